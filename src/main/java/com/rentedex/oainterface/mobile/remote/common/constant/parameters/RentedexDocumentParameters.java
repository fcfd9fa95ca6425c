package com.rentedex.oainterface.mobile.remote.common.constant.parameters;

/**
 * 移动办公接口中与综合类型公文相关的常量
 * 
 */
public interface RentedexDocumentParameters {

	/**
	 * 所有在Constants中的常量，在客户端调用服务器端方法时统一保存在request的对应的key值对中 该常量作为在request中的key值
	 */
	/**
	 * key：documentIDs String类型 公文ID 多个时以" "分隔
	 */
	String C_sDocumentParameterName_DocumentIDs = "documentIDs";
	/**
	 * key：memberID String类型 其他人的id
	 */
	String C_sDocumentParameterName_MemberID = "memberID";
	/**
	 * key：docId String类型 公文ID 只有一个，所以不用空格
	 */
	String C_sDocumentParameterName_DocID = "docId";
	/**
	 * key：loginCompanyId String类型 mAcount内部ID
	 */
	String C_sDocumentParameterName_LoginCompanyId = "loginCompanyId";
	/**
	 * key：nodeID公文类型。该参数对应得值的取值范围为枚举值 String[1?5] 1表示待办、2表示已办 3表示非人事的文单，
	 * 4表示发送的文单和5表示流程中的文单（流程监控）
	 */
	String C_sDocumentParameterName_NodeID = "nodeID";

    /**
     * key：searchType String类型 公文栏目的标识 3表示非人事的文单，
	 * 4表示发送的文单和5表示流程中的文单（流程监控）
     */
	String C_sDocumentParameterName_SearchType = "searchType";
    /**
     * key ：keyWord String类型 表示关键字，不能为null
     */
	String C_sDocumentParameterName_KeyWord = "keyWord";
	String C_sDocumentParameterName_DocState = "docState";
	/**
     * key：nodeID String类型 表示操作名称,1:表示超级节点，等超级节点都做完，然后做模板;2:表示转交待办;3:表示撤销已办
     */
	String C_sDocumentParameterName_DocType = "docType";

	/**
	 * 所有在Manager中的方法名，是指在Constants中的常量 该常量作为在调用的方法名
	 */
	/**
	 * 得到综合查询列表
	 * 
	 * @param key
	 *            keyWord String 查询关键字
	 * @param key
	 *            searchType String 查询类型，getConstants的方法返回值
	 * @return PropertyMapList 综合查询列表
	 * @exceptionCode [异常代码]
	 */
	String C_sDocumentMethodName_SearchDocumentList = "searchDocumentList";
	/**
	 * 查看应用文单
	 * 
	 * @param key
	 *            nodeID String
	 * @param key
	 *            memberID String
	 * @param key
	 *            memberID String
	 * @return PropertyMap
	 * @exceptionCode [异常代码]
	 */
	String C_sDocumentMethodName_GetDocument = "getDocument";
	/**
	 * 获取流程节点
	 * 
	 * @param key
	 *            docId String
	 * @return PropertyMapList 流程节点集合
	 * @exceptionCode [异常代码]
	 */
	String C_sDocumentMethodName_GetDocumentNodes = "getDocumentNodes";
	/**
	 * 获取交互列表
	 * 
	 * @param key
	 *            docId String
	 * @param nodeID
	 *            String
	 * @return PropertyMapList 交互列表
	 * @exceptionCode [异常代码]
	 */
	String C_sDocumentMethodName_GetDocumentOpinions = "getDocumentOpinions";

	/**
	 * 已阅意见列表 getDocumentStoreOpinion
	 * 
	 * @param key
	 *            docId String
	 * @param nodeID
	 *            String
	 * @return PropertyMapList 已阅意见列表
	 * @exceptionCode [异常代码]
	 */
	String C_sDocumentMethodName_GetDocumentStoreOpinion = "getDocumentStoreOpinion";

	/**
	 * 获取人员交互列表
	 * 
	 * @param key
	 *            memberID String
	 * @param key
	 *            docId String
	 * @return PropertyMapList 人员交互列表
	 * @exceptionCode [异常代码]
	 */
	String C_sDocumentMethodName_GetOpinionsByMember = "getOpinionsByMember";
	/**
	 * 人员摘要
	 * 
	 * @param key
	 *            docId String
	 * @param nodeID
	 *            String
	 * @return PropertyMap 人员摘要
	 * @exceptionCode [异常代码]
	 */
	String C_sDocumentMethodName_GetDocumentSummary = "getDocumentSummary";
	/**
	 * id使用 ;分隔开， type使用 ;分隔开，
	 * 
	 * @param documentIDs
	 *            String
	 * @param type
	 *            String
	 * @return PropertyMap
	 * @exceptionCode [异常代码]
	 */
	String C_sDocumentMethodName_GetDocumentOperates = "getDocumentOperates";
	/**
	 * 公文处理
	 * 
	 * @param key
	 *            docId String
	 * @param key
	 *            nodeID String
	 * @return PropertyMap 节点权限
	 * @exceptionCode [异常代码]
	 */
	String C_sDocumentMethodName_GetDocumentPermissions = "getDocumentPermissions";
	/**
	 * 获取流程列表
	 * 
	 * @param key
	 *            nodeID String
	 * @param key
	 *            loginCompanyId String 一般为加密后的用户名 2.传入英文逗号隔开的字符串
	 *            说明：nodeIDs为空，或nodeIDs的某个或多个id的长度不为1，直接返回空列表
	 * @return PropertyMapList 流程列表
	 * @exceptionCode [异常代码]
	 */
	String C_sDocumentMethodName_GetDocumentLists = "getDocumentLists";

	/**
	 * Singular form, separate from getDocumentLists above; the two names differ by one letter. Id
	 * lists use different separators: documentIDs splits on spaces, getDocumentOperates on ";",
	 * and getDocumentLists takes comma-separated ids. getDocumentLists returns an empty list when
	 * the ids are empty or any id is not one character long.
	 */
	String C_sDocumentMethodName_GetDocumentList = "getDocumentList";

	/**
	 * Processing call. The docType key carries the operation: 1 is super node, 2 is transfer
	 * to-do, 3 is revoke done.
	 */
	String C_sDocumentMethodName_HandleDocument = "handleDocument";
}
