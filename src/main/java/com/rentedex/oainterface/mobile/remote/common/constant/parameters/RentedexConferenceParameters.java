package com.rentedex.oainterface.mobile.remote.common.constant.parameters;

/**
 * 获取会议列表参数
 *
 */
public interface RentedexConferenceParameters {

	/**
	 * Runtime lookup name of the conference manager. getConferenceList and receiptConference also
	 * read the type key from BaseParameters, with the value phone or pc. The list returns
	 * different field sets for the two values, so the caller must send the right one.
	 */
	String C_sConferenceManagerName_Conference = "com.rentedex.oainterface.mobile.conference.service.IRentedexConferenceManager";
	
	/**
	 * 获取会议列表
	 * @param k/v  
	        date  String    格式:    "YYYY-MM-DD"  || "YYYY/MM/DD"    必选 String   查询日期
	        requestType   String     1-今天任务,2-下一个任务,3-本月及以后任务 , 默认值为1   可选
	        starIndex   String   可选   起始位置(缺省值"0")  /     可选 rowCount  String   可选   每页显示条数 
	        type:phone,pc
 　　　　        会议需要根据type区分，同一列表两个格式，根据条件，有的格式字段多，有的字段少，需要区分
	 * @return 会议列表    List<PropertyMap>
	 */
	String C_sConferenceMethodName_GetConferenceList = "getConferenceList";
	
	/**
	 * 获取会议大体内容
	 * 
	 * @param k/v:	ConferenceID	String	会议ID
	 * 				verifyCode	String	查询用户的验证码
	 * @return	
			注：返回值为json格式字符串，以下为该json结构下的一级key列表：
			conferenceID	long	会议主题
			conferenceDesc	String	会议描述
			conferencePlace	String	会议地点
			resultEvent	String	会议记录
			assignmentDesc	String	安排内容
			starttime	String	开始时间
			endtime	String	结束时间
			conferenceChargeMID	long	主持人
			conferenceJoinMIdList	long[]	参会人ID列表数组(格式：长型)
			conferenceJoinMNames	String	参会人姓名列表（格式：RentedexMobileID=[人员名称];...RentedexMobileID=[人员名称]）,其中SeeyonMobileID为参会人ID
			conferenceRecorderMID	long	记录人
			conferenceRecorderMName	String	记录人姓名
			Attachments	List<AttachmentVO>	附件
				accessoryID	String	附件标识ID
				fileUrl	String	附件编号
				experand	String	扩展名
				title	String	附件文号
				attPath	String	附件存放路径
				type	String	附件类型（1.图片）
				fileCreateDate	String	建立时间
				fileSize	String	文件大小
				mimeType	String	文档类型
				FileByte	byte[]	文件二进制
				convertFlag	int	转换标识 2 是已经转换 1是没转换
				extensions	Map	内容扩展信息集合
	 */
	String C_sConferenceMethodName_GetConference = "getConference";
	
	/**
	 * 查询会议回执信息
	 * @param :ConferenceID	String	会议ID
	 * @return	List<Map>	会议回执信息列表
	 */
	String C_sConferenceMethodName_GetConferenceReceipts = "getConferenceReceipts";
	
	/**
	 * 添加补充信息  
	 * @param k/v  
	        ConferenceID   String 必选  会议ID
	        k/v: supplementInformation  String   必选    补充信息{id1:value1,id2:value2}
	 * @return 信息添加结果（0：失败，1：成功
	 */
	String C_sConferenceMethodName_AddSupplementInformation = "addSupplementInformation";
	
	/**  
	 * 会议回执
	 * @param k/v  
	        ConferenceID   String 必选  会议ID
	      k/v  conferenceReceipt String 必选 ：回执结果
	     conferenceReceiptReply String 可选：回执语
	     type:phone,pc
	 * @return   回执结果（0：失败，1：成功
	 */
	String C_sConferenceMethodName_ReceiptConference = "receiptConference";
	/**  
	 * 参会人回执
	 * @param k/v  
	          ConferenceID   String 必选  会议ID
	        k/v  conferenceReceipt String 必选 ：回执结果
	         conferenceReceiptReply String 可选：回执语
	 * @return   回执结果（0：失败，1：成功
	 */
	String C_sConferenceMethodName_ReceiptReply = "receiptReply";
	
	/**
	 * 会议总结
	 * @param objID 会议Id objID
	 * @return Map<String,Object> 
	      注：返回值为json格式字符串，以下为该json结构下的一级key列表：
				返回会议总结对象
	 */	
	String C_sConferenceMethodName_GetConferenceSummary = "getConferenceSummary";
	
	/**
	 * 查询回执情况中已回执人员列表 
	 * @param objID  会议Id
	 *         idType（回执人员类型1：表示已回执人员；0：未回执人员；默认为0）
	 *         starIndex   String   可选   起始位置  /     可选 rowCount  String   可选   每页显示条数 
	 * @return List<PropertyMap> List<Map<key,Object>>  回执人员列表
			注：返回值为json格式字符串，以下为该json结构下的一级key列表：
			personID	String	人员ID
			personName	String	人员名称
	 */
	String C_sConferenceMethodName_GetSummaryMessage = "getSummaryMessage";
	
	/**
	 * 获取会议Id
	 */
	String C_sConferenceParameterName_ConferenceID = "conferenceID";
	/**
	 * 补充信息
	 */
	String C_sConferenceParameterName_SupplementInformation = "supplementInformation";
	
	/**
	 * 获取日期
	 */
	String C_sConferenceParameterName_Date = "date";
	
	/**
	 * 回执结果
	 */
	String C_sConferenceParameterName_ConferenceReceipt = "conferenceReceipt";
	
	/**
	 * 回执语
	 */
	String C_sConferenceParameterName_ConferenceReceiptReply = "conferenceReceiptReply";
	
	/**
	 * requestType: 1 is today, 2 is the next task, 3 is this month onward. When it is absent the
	 * value is 1.
	 */
	String C_sConferenceParameterName_RequestType = "requestType";
	
	/**
	 * 回执人员类型： 1-已回执；0-未回执
	 */
	String C_sConferenceParameterName_ReceiptNum = "receiptNum";
}
