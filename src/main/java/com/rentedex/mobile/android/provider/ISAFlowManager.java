package com.rentedex.mobile.android.provider;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.mobile.common.entity.RentedexAssociateDocument;
import com.rentedex.oainterface.mobile.common.entity.RentedexHandleOperationElement;
import com.rentedex.oainterface.mobile.common.entity.RentedexNameValuePair;
import com.rentedex.oainterface.mobile.common.entity.RentedexNodePermission;
import com.rentedex.oainterface.mobile.common.entity.RentedexPageObject;
import com.rentedex.oainterface.mobile.common.entity.RentedexRelativeRoleMessage;
import com.rentedex.oainterface.mobile.common.entity.RentedexSummary;
import com.rentedex.oainterface.mobile.common.entity.RentedexSupplementInformationForHandle;
import com.rentedex.oainterface.mobile.flow.entity.IRentedexFlowNodeHandle;
import com.rentedex.oainterface.mobile.flow.entity.IRentedexFlow_Base;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlow;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowHandleOpinion;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowHandleOpinionForHandle;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowHandleOpinionList;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowListItem;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowNode;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowNodeItemForHandle;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowNodePagination;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowOpinionReplyForHandle;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowUniqueIdentifier;
import com.rentedex.oainterface.mobile.flow.entity.form.RentedexFormEnumType;
import com.rentedex.oainterface.mobile.flow.entity.form.RentedexNoFlowFormItem;
import com.rentedex.oainterface.mobile.flow.entity.template.RentedexAssociateProject;
import com.rentedex.oainterface.mobile.flow.entity.template.RentedexTemplate;
import com.rentedex.oainterface.mobile.flow.entity.template.RentedexTemplateListItem;

import java.util.List;

/**
 * Contract for the flow calls the mobile client makes. Every method takes the session token as its
 * first argument and reports failure by throwing OAInterfaceException, so a boolean or int result
 * only describes a call that completed.
 */
public interface ISAFlowManager {

	/**
	 * <p>
	 * 描述：获取流程的处理意见
	 * </p>
	 * 
	 * @param token
	 * @param flowId
	 * @param nodeId
	 * @param opinionID
	 * @return RentedexFlowHandleOpinion
	 * @throws OAInterfaceException
	 */
	public RentedexFlowHandleOpinion getFlowOpinion(String token, long flowId,
			long nodeId, long opinionID) throws OAInterfaceException;

	/**
	 * <p>
	 * 描述：获取待办的流程列表
	 * </p>
	 * 
	 * @param pageNo
	 * @param pageSize
	 * @return RentedexPageObject<RentedexFlowListItem>
	 * @throws OAInterfaceException
	 */
	public RentedexPageObject<RentedexFlowListItem> getWaitToDoFlowList(
			String token, int pageNo, int pageSize) throws OAInterfaceException;

	/**
	 * <p>
	 * 描述：获取已办的流程列表
	 * </p>
	 * 
	 * @param pageNo
	 * @param pageSize
	 * @return RentedexPageObject<RentedexFlowListItem>
	 * @throws OAInterfaceException
	 */
	public RentedexPageObject<RentedexFlowListItem> getDoneFlowList(String token,
			int pageNo, int pageSize) throws OAInterfaceException;

	/**
	 * <p>
	 * 描述：获取已发或已委托流程列表
	 * </p>
	 * 
	 * @param token
	 * @param pageIndex
	 * @param pageSize
	 * @return RentedexPageObject<RentedexFlowListItem>
	 * @throws OAInterfaceException
	 */
	public RentedexPageObject<RentedexFlowListItem> getAlreadySentFlowList(
			String token, int pageIndex, int pageSize)
			throws OAInterfaceException;

	/**
	 * <p>
	 * 描述：获取我代理处理或我的的委托已代理处理流程列表
	 * </p>
	 * 
	 * @param pageNo
	 * @param pageSize
	 * @return RentedexPageObject<RentedexFlowListItem>
	 * @throws OAInterfaceException
	 */
	public RentedexPageObject<RentedexFlowListItem> getTraceFlowLst(String token,
			int pageNo, int pageSize) throws OAInterfaceException;

	/**
	 * <p>
	 * 描述：获取督办的流程列表
	 * </p>
	 * 
	 * @param token
	 * @param pageIndex
	 * @param pageSize
	 * @return RentedexPageObject<RentedexFlowListItem>
	 * @throws OAInterfaceException
	 */
	public RentedexPageObject<RentedexFlowListItem> getSupervisingFlowList(
			String token, int pageIndex, int pageSize)
			throws OAInterfaceException;

	/**
	 * <p>
	 * 描述：获取我监控的流程列表
	 * </p>
	 * 
	 * @param token
	 * @param pageIndex
	 * @param pageSize
	 * @return RentedexPageObject<RentedexFlowListItem>
	 * @throws OAInterfaceException
	 */
	public RentedexPageObject<RentedexFlowListItem> getSupervisedFlowList(
			String token, int pageIndex, int pageSize)
			throws OAInterfaceException;

	/**
	 * <p>
	 * 描述:获取流程的不分页的三类数据
	 * </p>
	 * 
	 * @param token
	 * @return RentedexSummary
	 * @throws OAInterfaceException
	 */
	public RentedexSummary getFlowSummary(String token)
			throws OAInterfaceException;

	/**
	 * <p>
	 * 描述：获取节点权限信息
	 * </p>
	 * 
	 * @param token
	 * @return List<RentedexNodePermission>
	 * @throws OAInterfaceException
	 */
	public List<RentedexNodePermission> getNodePermissions(String token)
			throws OAInterfaceException;

	/**
	 * <p>
	 * 描述：获取指定节点的节点权限信息
	 * </p>
	 * 
	 * @param token
	 * @param flowId
	 * @param nodeId
	 * @return List<RentedexNodePermission>
	 * @throws OAInterfaceException
	 */
	public List<RentedexNodePermission> getEachNodePermissions(String token,
			long flowId, long nodeId) throws OAInterfaceException;

	/**
	 * <p>
	 * 描述：开始进行流程
	 * </p>
	 * 
	 * @param token
	 * @param flowId
	 * @param currentNodeId
	 * @param handleOpinion
	 * @param operationElementArray
	 * @return boolean
	 * @throws OAInterfaceException
	 */
	public boolean handleFlow(String token, long flowId,
			long currentNodeId, RentedexFlowHandleOpinionForHandle handleOpinion,
			List<IRentedexFlowNodeHandle> operationElementArray)
			throws OAInterfaceException;

	/**
	 * <p>
	 * 描述：给流程节点添加附件
	 * </p>
	 * 
	 * @param token
	 * @param flowId
	 * @param nodeId
	 * @param attPubID
	 * @param fileID
	 * @return boolean 是否成功
	 * @throws OAInterfaceException
	 */
	public boolean addAttachmentForOpinion(String token, long flowId,
			long nodeId, long attPubID, long fileID)
			throws OAInterfaceException;

	/**
	 * <p>
	 * 描述：给流程节点添加关联文档
	 * </p>
	 * 
	 * @param token
	 * @param flowId
	 * @param nodeId
	 * @param associateDocumentForHandleArray
	 * @return boolean
	 * @throws OAInterfaceException
	 */
	public boolean addAssociateDocumentForOpinion(String token,
			long flowId, long nodeId,
			List<RentedexAssociateDocument> associateDocumentForHandleArray)
			throws OAInterfaceException;

	/**
	 * <p>
	 * 描述：增加补充信息
	 * </p>
	 * 
	 * @param token
	 * @param flowId
	 * @param supplementInfo
	 * @return boolean
	 * @throws OAInterfaceException
	 */
	public boolean addSupplementInformation(String token, long flowId,
			RentedexSupplementInformationForHandle supplementInfo)
			throws OAInterfaceException;

	/**
	 * <p>
	 * 描述：流程终止
	 * </p>
	 * 
	 * @param token
	 * @param flowId
	 * @return boolean 操作是否成功
	 * @throws OAInterfaceException
	 */
	public boolean stopFlow(String token, long[] flowId)
			throws OAInterfaceException;

	/**
	 * <p>
	 * 描述：判断某个流程是否可以进行流程还原
	 * </p>
	 * 
	 * @param token
	 * @param flowId
	 * @return boolean
	 * @throws OAInterfaceException
	 */
	public boolean isTraceFlow(String token, long flowId, int type)
			throws OAInterfaceException;

	/**
	 * <p>
	 * 描述：获取流程节点
	 * </p>
	 * 
	 * @param token
	 * @param fromNodeId
	 * @param flowId
	 * @return RentedexFlowNode
	 * @throws OAInterfaceException
	 */
	public RentedexFlowNode getFlowNodes(String token, long flowId,
			long fromNodeId) throws OAInterfaceException;

	/**
	 * <p>
	 * 描述：获取某个节点的可操作行为
	 * </p>
	 * 
	 * @param token
	 * @param flowId
	 * @param nodeId
	 * @return List<RentedexHandleOperationElement>
	 * @throws OAInterfaceException
	 */
	public List<RentedexHandleOperationElement> getFlowOperates(
			String token, long flowId, long nodeId)
			throws OAInterfaceException;

	/**
	 * <p>
	 * 描述：
	 * <ul>
	 * <li>获取流程节点的意见列表</li>
	 * <li>获取指定节点某个处理人处理的意见列表</li>
	 * <li>获取所有节点的意见列表</li>
	 * </ul>
	 * </p>
	 * 
	 * @param token
	 * @param flowId
	 * @param nodeId
	 * @param pageNo
	 * @param pageSize
	 * @return RentedexPageObject<RentedexFlowHandleOpinion>
	 * @throws OAInterfaceException
	 */
	public RentedexPageObject<RentedexFlowHandleOpinion> getFlowOpinions(
			String token, long flowId, long nodeId, int pageNo, int pageSize,
			int orderType) throws OAInterfaceException;

	/**
	 * <p>
	 * 描述：按类型获取流程节点的意见列表
	 * </p>
	 * 
	 * @param token
	 * @param type
	 * @param orderType
	 * @param flowId
	 * @param nodeId
	 * @param pageNo
	 * @param pageSize
	 * @return RentedexPageObject<RentedexFlowHandleOpinion>
	 * @throws OAInterfaceException
	 */
	public RentedexPageObject<RentedexFlowHandleOpinion> getFlowOpinionsByType(
			String token, int type, int orderType, long flowId, long nodeId,
			int pageNo, int pageSize) throws OAInterfaceException;
	
	/**
	 * <p>描述:获取指定节点某个处理人处理的意见
	 * </p>
	 * 
	 * @param token
	 * @param flowId
	 * @param memberId
	 * @throws OAInterfaceException
	 */
	public List<RentedexFlowHandleOpinion> getOpinionsByMember(String token,
            long flowId, long memberId)throws OAInterfaceException;

	/**
	 * <p>
	 * 描述：搜索指定节点某个处理人处理的意见
	 * </p>
	 * 
	 * @param token
	 * @param flowId
	 * @param nodeId
	 * @param pageSize
	 * @param pageNo
	 * @param memberId
	 * @return RentedexPageObject<RentedexFlowHandleOpinion>
	 * @throws OAInterfaceException
	 */
	public RentedexPageObject<RentedexFlowHandleOpinion> searchFlowOpinionsByPersonID(
			String token, long flowId, long nodeId, int pageSize, int pageNo,
			long memberId) throws OAInterfaceException;

	/**
	 * <p>
	 * 描述：获取指定节点所有处理人处理的意见列表（可用于实现iPhone客户端流程内容的板块化展示）
	 * </p>
	 * 
	 * @param token
	 * @param flowId
	 * @param nodeId
	 * @param pageNo
	 * @param pageSize
	 * @return RentedexPageObject<RentedexFlowHandleOpinionList>
	 * @throws OAInterfaceException
	 */
	public RentedexPageObject<RentedexFlowHandleOpinionList> getFlowOpinionsForIphone(
			String token, long flowId, long nodeId, int pageNo, int pageSize)
			throws OAInterfaceException;

	/**
	 * <p>
	 * 描述：添加处理意见的回复
	 * </p>
	 * 
	 * @param token
	 * @param flowOpinionReplyForHandle
	 * @return boolean
	 * @throws OAInterfaceException
	 */
	public boolean replyOpinion(String token,
			RentedexFlowOpinionReplyForHandle flowOpinionReplyForHandle)
			throws OAInterfaceException;

	/**
	 * <p>
	 * 描述：获取关联项目的列表
	 * </p>
	 * 
	 * @param token
	 * @param type
	 * @param pageNo
	 * @param pageSize
	 * @return RentedexPageObject<RentedexAssociateProject>
	 * @throws OAInterfaceException
	 */
	public RentedexPageObject<RentedexAssociateProject> getListOfAssociateProject(
			String token, int type, String name, int pageNo, int pageSize)
			throws OAInterfaceException;

	/**
	 * <p>
	 * 描述：关联协同表单的数据列表
	 * </p>
	 * 
	 * @param token
	 * @param templateID
	 * @param pageNo
	 * @param pageSize
	 * @return RentedexPageObject<RentedexFlowListItem>
	 * @throws OAInterfaceException
	 */
	public RentedexPageObject<RentedexFlowListItem> getListOfAssociateColForm(
			String token, long templateID, int type, String[] columns,
			int version, int pageNo, int pageSize) throws OAInterfaceException;

	/**
	 * <p>
	 * 描述: 获取表单关联人员的字段取值
	 * </p>
	 * 
	 * @param token
	 * @param formID
	 * @param columnName
	 * @param otherData
	 * @return List<RentedexNameValuePair>
	 * @throws OAInterfaceException
	 */
	public List<RentedexNameValuePair> getAssociatePersonValues(String token,
			long formID, String[] columnName, String otherData)
			throws OAInterfaceException;

	/**
	 * <p>
	 * 描述: 获取表单枚举类型数据集合
	 * </p>
	 * 
	 * @param token
	 * @param enumId
	 * @return List<RentedexFormEnumType>
	 * @throws OAInterfaceException
	 */
	public List<RentedexFormEnumType> getFormEnumTypeList(String token,
			long[] enumId) throws OAInterfaceException;

	/**
	 * <p>描述:获取某个模板信息
	 * </p>
	 * 
	 * @param token
	 * @param mold
	 *            模板code,是模板的唯一标识
	 * @param isAdvanced
	 * @param isRole
	 * @return RentedexTemplate
	 * @throws OAInterfaceException
	 */
	public RentedexTemplate getTemplate(String token, String mold,
			String isAdvanced, String isRole) throws OAInterfaceException;

	/**
	 * <p>
	 * 描述：获取模板列表
	 * </p>
	 * 
	 * @param token
	 * @param categoryId
	 * @param type
	 * @param pageNo
	 * @param pageSize
	 * @return RentedexPageObject<RentedexTemplateListItem>
	 * @throws OAInterfaceException
	 */
	public RentedexPageObject<RentedexTemplateListItem> getTemplateListItem(
			String token, long categoryId, String type, int pageNo,
			int pageSize) throws OAInterfaceException;

	/**
	 * <p>
	 * 描述：搜索模板列表
	 * </p>
	 * 
	 * @param token
	 * @param categoryId
	 * @param type
	 * @param keyword
	 * @param pageNo
	 * @param pageSize
	 * @return RentedexPageObject<RentedexTemplateListItem>
	 * @throws OAInterfaceException
	 */
	public RentedexPageObject<RentedexTemplateListItem> searchTemplateListItem(
			String token, long categoryId, int type, String keyword,
			int pageNo, int pageSize) throws OAInterfaceException;

	/**
	 * <p>
	 * 描述:根据查询条件获取某个模板的关联模板
	 * </p>
	 * 
	 * @param token
	 * @param currentTemplateID
	 * @param conditionName
	 * @param conditionOther
	 * @return List<RentedexNameValuePair>
	 * @throws OAInterfaceException
	 */
	public List<RentedexNameValuePair> getValueMapByRelationCondition(
			String token, Long currentTemplateID, Long conditionName,
			Long conditionOther, String[] associateFiledName)
			throws OAInterfaceException;

	/**
	 * <p>
	 * 描述: 新建文单时获取关联表单的字段关联取值<!--能从数据库中读取,但是表单文件不是表单根据主管id</para>-->
	 * </p>
	 * 
	 * @param token
	 * @param formID
	 * @param fieldName
	 * @param columnName
	 * @param otherData
	 * @return List<RentedexNameValuePair>
	 * @throws OAInterfaceException
	 */
	public List<RentedexNameValuePair> getAssociateFormFileValues(String token,
			long formID, String fieldName, String[] columnName, String otherData, long associateType, int formVersion, String tableName)
			throws OAInterfaceException;

	/**
	 * <p>
	 * 描述如:登记,投票等）
	 * </p>
	 * 
	 * @param token
	 * @param templateId
	 * @param moduleType
	 * @return RentedexFlow
	 * @throws OAInterfaceException
	 */
	public RentedexFlow ViewNoFlowForm(String token, long templateId, 
	        String templateName, Long formMainId, String moduleType)
			throws OAInterfaceException;

	/**
	 * <p>
	 * 描述:在创建事发流程时用户枚举类型的某个数据其下一级子类的列表
	 * </p>
	 * 
	 * @param token
	 * @param enumId
	 * @return List<RentedexNameValuePair>
	 * @throws OAInterfaceException
	 */
	public List<RentedexNameValuePair> getAssociateEnumChildItemByItemId(
			String token, Long enumId) throws OAInterfaceException;

	/**
	 * <p>
	 * 描述：此接口是用于在流程或事发流程提交整个流程时会提交关联表单的数据
	 * </p>
	 * 
	 * @param token
	 * @param flow
	 * @param nodeItems
	 * @return long 返回数据的ID
	 * @throws OAInterfaceException
	 */
	public long createFlow(String token, IRentedexFlow_Base flow,
			List<RentedexFlowNodeItemForHandle> nodeItems)
			throws OAInterfaceException;

	/**
	 * <p>
	 * 描述：流程删除时接口
	 * </p>
	 * 
	 * @param token
	 * @param iddentifiers
	 * @return int
	 * @throws OAInterfaceException
	 */
	public int deleteFlows(String token,
			List<RentedexFlowUniqueIdentifier> iddentifiers, int type)
			throws OAInterfaceException;

	/**
	 * <p>
	 * 描述：查询单位表单中的数据项
	 * </p>
	 * 
	 * @param token
	 * @param templateID
	 * @param associateFlowID
	 * @param fields
	 * @param pageIndex
	 * @param pageSize
	 * @return RentedexPageObject<RentedexNoFlowFormItem>
	 * @throws OAInterfaceException
	 */
	public RentedexPageObject<RentedexNoFlowFormItem> getAppFormData(String token,
			long templateID, String associateFlowID, String[] fields,
			int pageIndex, int pageSize) throws OAInterfaceException;

	/**
	 * <p>
	 * 描述：获取未发送的表单
	 * </p>
	 * 
	 * @param token
	 * @param pageIndex
	 * @param pageSize
	 * @return RentedexPageObject<RentedexFlowListItem>
	 * @throws OAInterfaceException
	 */
	public RentedexPageObject<RentedexFlowListItem> getWaitSendFlowList(
			String token, int pageIndex, int pageSize)
			throws OAInterfaceException;

	/**
	 * <p>
	 * 描述：发送待发流程
	 * </p>
	 * 
	 * @param token
	 * @param flowId
	 * @return List<RentedexNameValuePair>
	 * @throws OAInterfaceException
	 */
	public List<RentedexNameValuePair> sendWaitSendFlow(String token, long[] flowId)
			throws OAInterfaceException;

	/**
	 * <p>
	 * 描述：查看更多的相关角色信息
	 * </p>
	 * 
	 * @param token
	 * @param flowId
	 * @param nodeId
	 * @param relativeRole
	 * @param remark
	 * @param type
	 * @return RentedexRelativeRoleMessage
	 * @throws OAInterfaceException
	 */
	public RentedexRelativeRoleMessage getRelativeRoleDesc(String token,
			long flowId, long nodeId, String relativeRole,
			RentedexFlowHandleOpinionForHandle remark, int type)
			throws OAInterfaceException;

	/**
	 * <p>描述:搜索流程列表（包含已发，待办，已办，委托，督办，在途）
	 * </p>
	 * 
	 * @param token
	 * @param pageSize
	 * @param pageNo
	 * @param keyword
	 * @param order （状态 0为降序，1为升序）
	 * @param status
	 * -100（事发）-1（待办）0（已办）1（已知）2（督办）3（监控）4（在途）5（待发）
	 * @throws OAInterfaceException
	 */
	public RentedexPageObject<RentedexFlowListItem> searchFlowList(
			String token, int pageSize, int pageNo, String keyword,
			int order, int status) throws OAInterfaceException;
	
	/**
	 * <p>描述:显示流程(用于处理页面) </p>
	 * @param token
	 * @param flowId
	 * @param affairID
	 * @param entryType
	 * @param nodeId
	 * <p>
	 * 节点Key,如果节点id为-3则在xml文档中不需要显示
	 * </p>
	 * </p>
	 * <p>
	 * 注：如果传递的是待办或者待发affairID和nodeID为无效值
	 * </p>
	 * <p>
	 * 如果flowType是流程，此值为-100
	 * </p>
	 * @param searchConditions
	 * @return RentedexFlow
	 * @throws OAInterfaceException
	 */
	public RentedexFlow viewFlow(String token, long flowId, long affairID,
			int entryType, long nodeId, String searchConditions)
			throws OAInterfaceException;
	
	/**
     * <p>描述: 根据收发员帐号获取流程
     * </p>
     * @param token
     * @param status 状态
     * 0：可编辑，
     * -1：接收，
     * 1：签收，
     * 2：分发，
     * 3：待分发，
     * 4：回退，
     * 5：暂存待办
     * @throws OAInterfaceException
     */
	public int getFlowTotalByType(String token, int status)
			throws OAInterfaceException;
	
	/**
     * <p>描述: 查看待办流程,此接口返回内容不包含formvalue字段
     * </p>
     * @param token
     * @param itemID
     * @throws OAInterfaceException
     */
	public RentedexFlow viewFlowByCreator(String token, long itemID,int appName)
			throws OAInterfaceException;
	
	 /**
     * <p>描述: 获得数据被关联的协同
     * </p>
     * @param token
     * @param dataId 当前表单记录id
     * @param type
     * @param pageNo
     * @param pageSize
     * @return RentedexPageObject<RentedexFlowListItem>
     * @throws OAInterfaceException
     */
	public RentedexPageObject<RentedexFlowListItem> getAssociatedFlowList(
            String token, long dataId, int type,
            int pageNo, int pageSize)throws OAInterfaceException;
	
	 /**
     * <p>描述: 获得当前流程之前或之后的流程节点列表
     * </p>
     * @param token
     * @param flowId 流程id
     * @param nodeId 事务id
     * @param type
     * flag=2,代表从指定节点之后获取后续节点列表，且不包含指定节点及指定节点的所有子节点；
     * flag=1,代表从指定节点之后获取后续节点列表，且包含指定节点但不包含指定节点的所有子节点；
     * flag为其他值，则代表从指定节点之前获取前继节点列表，且不包含指定节点；
     * @param pageNo
     * @param pageSize
     * @param condition
     * @return RentedexFlowNodePagination
     * @throws OAInterfaceException
     */
    public RentedexFlowNodePagination getFlowNodeWithPagination(
            String token, long flowId, long nodeId, int type, int pageNo,
            int pageSize, String condition) throws OAInterfaceException;
}
