package com.rentedex.oainterface.mobile.remote.common.constant.parameters;

/**
 * 移动办公接口中与协同相关的常量
 * 
 */
public interface RentedexFlowParameters {
	/**
	 * Result key inside a PropertyMap, not a method name, unlike most constants below.
	 */
	public final static String C_sPropertyListKey_FlowNodePermissions = "nodePermissions";

	/**
	 * Manager类的名字
	 */
	String C_sFlowManagerName_Flow = "com.rentedex.oainterface.mobile.flow.service.IRentedexFlowManager";

	/**
	 * 查看流程
	 * 
	 * @param objIDArray
	 *            String summaryIDs 必选 摘要ID alertID String 可选 消息ID affairIDs String
	 *            from String fromNode(可选,为空时直接进行权限校验，如果权限不对则只能查看表单权限
	 *            优先级：affairId > alertId > summaryId) extParams 对应Constants中的各项常量
	 *            1.该格式化为 Map&lta,Object> key: value: 2.其中可嵌入其他Map<a,b> 3.该格式不能出现空字符串 4. 例： Map<String,String> test = new HashMap<String,String>(); Map<String,Object> test = new HashMap<String,Object>();
	 * 
	 *            5.返回的结果内参数：
	 * @return flowData Map<String,Object>
	 *         列出了对应（具体的顺序，层次，和Constants常量数组中的1，2，3，4，5，6中的内容一致，
	 *         如果Constants数组中对应的内容存在，则返回数据中必定有对应的key）
	 */
	String C_sFlowMethodName_ViewFlow = "viewFlow";

	/**
	 * 删除协同
	 * 
	 * @param flowIDs
	 *            String[]
	 * @return 删除是否成功 boolean
	 */
	String C_sFlowMethodName_DeleteFlows = "deleteFlows";

	/** 获取流程操作 */
	String C_sFlowMethodName_GetFlowOperates = "getFlowOperates";

	/**
	 * 创建协同
	 * 
	 * @param flowData
	 *            FlowData 流程数据包
	 * @return 操作是否成功 boolean 成功则返回 true 失败则返回false flowData String
	 */
	String C_sFlowMethodName_CreateFlow = "createFlow";

	/** 按类型获取流程总数 */
	String C_sFlowMethodName_GetFlowTotalByType = "getFlowTotalByType";

	/** 获得流程节点权限 */
	String C_sFlowMethodName_GetFlowNodes = "getFlowNodes";
	/** 供手机端使用 */
	String C_sFlowMethodName_GetFlowNodeWithPagination = "getFlowNodeWithPagination";

	/** 获得流程摘要 */
	String C_sFlowMethodName_GetFlowSummary = "getFlowSummary";

	/**
	 * Dispatched by name like the other method constants, so the string must match the manager
	 * method.
	 */
	String C_sFlowMethodName_GetTemplate = "getTemplate";

	/** 获得流程意见 */
	String C_sFlowMethodName_GetFlowOpinions = "getFlowOpinions";

	/** 获得流程意见 */
	String C_sFlowMethodName_GetFlowOpinionsForIphone = "getFlowOpinionsForIphone";

	/** 根据影响ID与节点ID，获得流程意见 */
	String C_sFlowMethodName_SearchFlowOpinionsByPersonID = "searchFlowOpinionsByPersonID";
	
	/**
	 * 处理流程
	 * 
	 * @param key
	 *            : flow 消息任务,每一层都有或者是表单或流程设置
				logId: 必选 操作日志ID
				docOpinions: 必选 文档意见数组
				docAttachments: 必选 文档附件数组
				docInformation: 必填 文档信息
				nodeId: 必填 操作节点id
				accessoryId：必选 附件标识ID 
				fileId：必选 附件唯一id 
				fileName：必选 下载文件名
				subReference: 必选 子引用id
				type: 必选 决定是转发还是发送 1 转发 2 发送
	 * @param key
	 *            : aclList 消息任务,每一层都有或者是表单或流程设置
	 * @param key
	 *            : data 消息任务,每一层都有或者是表单或流程设置
	 * @param key
	 *            : handles 消息任务,每一层都有或者是表单或流程设置
	 * @param key
	 *            : fromNode 必填 操作节点id
	 * @param key
	 *            : isTrace 必填 是否监控
	 * @param key
	 *            : sendTo 必填 发送到
	 * @return 处理结果 boolean 成功则返回 true 失败则返回 false
	 */
	String C_sFlowMethodName_HandleFlow = "handleFlow";

	/** 终止流程 */
	String C_sFlowMethodName_StopFlow = "stopFlow";

	/** 查看扩展问卷 */
	String C_sFlowMethodName_ViewNoFlowForm = "viewNoFlowForm";

	/** 添加补充信息 */
	String C_sFlowMethodName_AddSupplementInformation = "addSupplementInformation";

	/** 回复意见 */
	String C_sFlowMethodName_ReplyOpinion = "replyOpinion";

	/** 添加附件 */
	String C_sFlowMethodName_AddAttachmentForOpinion = "addAttachmentForOpinion";

	/** 添加关联文档 */
	String C_sFlowMethodName_AddAssociateDocumentForOpinion = "addAssociateDocumentForOpinion";

	/** 根据人员Id,节点ID，获得电子签章 */
	String C_sFlowMethodName_GetOpinionsByMember = "getOpinionsByMember";

	/** 根据FormID获取表内表信息 getTemplateListItem */
	String C_sFlowMethodName_GetTemplateListItem = "getTemplateListItem";
	/** 查询模板列表 */
	String C_sFlowMethodName_SearchTemplateListItem = "searchTemplateListItem";
	/** 获得已发协同列表 */
	String C_sFlowMethodName_GetAlreadySentFlowList = "getAlreadySentFlowList";

	/** 获得流程是否回调 */
	String C_sFlowMethodName_IsTraceFlow = "isTraceFlow";

	/** 获取操作权限列表 */
	String C_sFlowMethodName_GetNodePermissions = "getNodePermissions";
	/** 获取流程是否回退 */
	String C_sFlowMethodName_GetTraceFlowLst = "getTraceFlowLst";

	/** 获取已办列表 */
	String C_sFlowMethodName_GetDoneFlowList = "getDoneFlowList";

	/** 获取被督办列表 */
	String C_sFlowMethodName_GetSupervisedFlowList = "getSupervisedFlowList";

	/** 获取督办列表 */
	String C_sFlowMethodName_GetSupervisingFlowList = "getSupervisingFlowList";

	/** 获取待办列表 */
	String C_sFlowMethodName_GetWaitToDoFlowList = "getWaitToDoFlowList";

	/** 获取待发列表 */
	String C_sFlowMethodName_GetWaitSendFlowList = "getWaitSendFlowList";

	/** 发送待发协同 */
	String C_sFlowMethodName_SendWaitSendFlow = "sendWaitSendFlow";

	/** 根据自定信息获取流程 */
	String C_sFlowMethodName_SearchFlowList = "searchFlowList";

	/** 查看由我创建列表 */
	String C_sFlowMethodName_ViewFlowByCreator = "viewFlowByCreator";

	/** 获课每个节点的权限 */
	String C_sFlowMethodName_GetEachNodePermissions = "getEachNodePermissions";

	/** 获取某节点的权限信息 */
	String C_sFlowMethodName_GetFlowOpinionsByType = "getFlowOpinionsByType";

	/** 根据关联表单，获得关联文档 (个人) */
	String C_sFlowMethodName_GetAssociateFormFileValues = "getAssociateFormFileValues";

	/** 根据关联列表表单ID，获得关联文档（单位） */
	String C_sFlowMethodName_GetListOfAssociateColForm = "getListOfAssociateColForm";

	/** 根据关联表单，获得关联文档（单位） */
	String C_sFlowMethodName_GetListOfAssociateProject = "getListOfAssociateProject";

	/** 获得同部门的人 */
	String C_sFlowMethodName_GetAssociatePersonValues = "getAssociatePersonValues";

	/** 获取已关联的流程 */
	String C_sFlowMethodName_GetAssociatedFlowList = "getAssociatedFlowList";

	/***
	 * 查询表单枚举类型数据
	 */
	String C_sFlowMethodName_GetFormEnumTypeList = "getFormEnumTypeList";

	/***
	 * xml 根据表单枚举类型数据 获取枚举类型的子枚举数据
	 */
	String C_sFlowMethodName_GetAssociateEnumChildItemByItemId = "getAssociateEnumChildItemByItemId";

	/***
	 * 联动表单字段值加载
	 */
	String C_sFlowMethodName_GetValueMapByRelationCondition = "getValueMapByRelationCondition";

	/***
	 * 获取表单数据
	 */
	String C_sFlowMethodName_GetAppFormData = "getAppFormData";
	
	/**
	 * Singular getFlowOpinion, a separate method from getFlowOpinions above.
	 */
	String C_sFlowMethodName_GetFlowOpinion="getFlowOpinion";
	
    String C_sFlowMethodName_GetRelativeRoleDesc="getRelativeRoleDesc";
    
    
    /**
	 * 获得意见列表参数名
	 */
	String C_sFlowParameterName_OpinionType = "opinionType";

	/**
	 * Holds the data package for handleFlow; that method's doc lists the fields it must contain.
	 */
	String C_sFlowParameterName_Flow = "flow";

	/** 获得加密流程信息节点ID（HTML编辑器中的HideName） */
	String C_sFlowParameterName_FlowID = "flowID";

	/**
	 * A separate key from flowID above; the two strings differ in case and plurality.
	 */
	String C_sFlowParameterName_FlowIds = "flowIds";

	String C_sFlowParameterName_NodeCount = "nodeCount";

	String C_sFlowParameterName_LevelCount = "levelCount";

	String C_sFlowParameterName_OpinionID = "opinionID";

	String C_sFlowParameterName_AttachmentID = "attachmentID";

	/**
	 * Same string as the parentID key in RentedexChartFlowParameters.
	 */
	String C_sFlowParameterName_ParentID = "parentID";

	String C_sFlowParameterName_ExtendClassName = "extendClassName";

	String C_sFlowParameterName_FlowState = "flowState";

	/**
	 * Request keys are matched letter for letter, so send this one exactly as spelled.
	 */
	String C_sFlowParameterName_ShwoRef = "shwoRef";

	/**
	 * One of the handleFlow inputs, alongside aclList, data, fromNode, isTrace and sendTo.
	 */
	String C_sFlowParameterName_Handles = "handles";

	/**
	 * Same string as the supplementInformation key in RentedexConferenceParameters.
	 */
	String C_sFlowParameterName_SupplementInformation = "supplementInformation";

	String C_sFlowParameterName_AssociateDocuments = "associateDocuments";

	String C_sFlowParameterName_Nodes = "nodes";

	/**
	 * searchType and keyWord share their strings with RentedexDocumentParameters. Note that keyWord
	 * has a capital W, unlike "keyword" in BaseParameters.
	 */
	String C_sFlowParameterName_SearchType = "searchType";

	String C_sFlowParameterName_KeyWord = "keyWord";

	/**
	 * Sent exactly as spelled; a corrected spelling would be a different request key.
	 */
	String C_sFlowParameterName_MemeberID = "memeberID";

	String C_sFlowParameterName_pairs = "pairs";

	String C_sFlowParameterName_Keys = "keys";

	/**
	 * Same string as the type key in BaseParameters, which carries phone or pc.
	 */
	String C_sFlowParameterName_type = "type";

	String C_sFlowParameterName_SelfFlowID = "selfFlowID";

	String C_sFlowParameterName_ItemId = "itemId";

	String C_sFlowParameterName_SubRecordId = "subRecordId";
	/** 更改后的流程信息节点ID */
	String C_sFlowParameterName_NodeID = "nodeID";

	String C_sFlowParameterName_FormID = "formID";

	String C_sFlowParameterName_FormData = "formData";

	String C_sFlowParameterName_RelationConditionId = "relationConditionId";

	String C_sFlowParameterName_FormAppId = "formAppId";
	
	String C_sFlowParameterName_FormName = "formName";

	String C_sFlowParameterName_RefFormAppId = "refFormAppId";

	/** 获得节点信息参数名称，一次读取多少数据 */
	String C_sFlowParameterName_CurrentMaxNum = "currentMaxNum";

	String C_sFlowParameterName_SummaryId = "summaryId";

	/**
	 * seachValue and seachType are matched as written; they are not the searchType key above.
	 */
	String C_sFlowParameterName_SeachValue = "seachValue";

	String C_sFlowParameterName_SeachType = "seachType";

	String C_sFlowParameterName_TemplateID = "templateID";

	String C_sFlowParameterName_CanShow = "canShow";

	/**
	 * The same string as the deleteFlows method name, used here as a request key.
	 */
	String C_sFlowParameterName_deleteFlows = "deleteFlows";

	/**
	 * Same string as C_sFlowParameterName_OpinionID; both constants name one request key.
	 */
	String C_sFlowParameterName_opinionID = "opinionID";

	/**
	 * Required by handleFlow to say whether the flow is traced.
	 */
	String C_sFlowParameterName_isTrace = "isTrace";

	String C_sFlowParameterName_Condition = "condition";

	/**
	 * Matched exactly as written, and distinct from the fieldName key below.
	 */
	String C_sFlowParameterName_FiledNames = "filedNames";

	String C_sFlowParameterName_EnumIDList = "enumIDList";

	String C_sFlowParameterName_FlowHandleOpinionForHandle = "flowHandleOpinionForHandle";

	String C_sFlowParameterName_FlowOpinionReplyForHandle = "flowOpinionReplyForHandle";

	String C_sFlowParameterName_FieldValueArray = "fieldValueArray";

	String C_sFlowParameterName_FieldName = "fieldName";

	String C_sFlowParameterName_ArgNames = "argNames";
	
	String C_sFlowParameterName_PersonId="personId";
}
