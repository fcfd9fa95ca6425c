package com.rentedex.oainterface.mobile.remote.common.constant.parameters;

/**
 * 移动办公接口中与讨论栏目相关的常量
 *
 */
public interface RentedexDiscussionParameters {

	/**
	 * Runtime lookup name of the discussion manager.
	 */
	String C_sDiscussionManagerName_Discussion = "com.rentedex.oainterface.mobile.publicinfo.discussion.service.IRentedexDiscussionManager";

	/**
	 * 获取讨论右侧列表
	 * @param k/v ：DiscussionTypeID  String  必选   讨论栏目类型ID/  必选  starIndex   String   可选   起始位置  /     可选 rowCount  String   可选   每页显示条数 
	 * @return List<PropertyMap>   讨论栏目列表
	 */
	String C_sDiscussionMethodName_GetDiscussionList = "getDiscussionList";
	
	/**
	 * 获取讨论数量
	 * @return Map<String,Object>   
	 */
	String C_sDiscussionMethodName_GetLatestDiscussionTotal = "getLatestDiscussionTotal";

	/**
	 * 获取讨论右侧列表
	 * @param k/v ：starIndex   String   可选   起始位置  /     可选 rowCount  String   可选   每页显示条数 
	 * @return List<PropertyMap>   讨论栏目列表
	 */
	String C_sDiscussionMethodName_GetLatestDiscussionList = "getLatestDiscussionList";
	
	/**
	 * 获取讨论类型列表
	 * @param generalTypeID
	 * @return List<PropertyMap>   父讨论类型列表
	 */
	String C_sDiscussionMethodName_GetDiscussionTypes = "getDiscussionTypes";
	/**
	 * 获取讨论栏目类型
	 * @param （parameterName = discussionTypeID）   数据库数据标识符
	 * @return Map<String,Object>   讨论栏目父类型
	 */
	String C_sDiscussionMethodName_GetDiscussionTypeByTypeID = "getDiscussionTypeByTypeID";
	/**
	 * 获取讨论信息
	 * @param k/v ：parameterName=discussionID    必选     讨论ID
	 * @return Map<String,Object>   讨论信息
	 */
	String C_sDiscussionMethodName_GetDiscussion = "getDiscussion";
	
	/**
	 * 获取回复信息
	 * @param k/v ：parameterName=discussionID   必选     讨论ID  /     starIndex  String   可选   起始位置  /  rowCount   String   可选   每页显示条数 
	 * @return List<PropertyMap>   回复信息列表
	 */
	String C_sDiscussionMethodName_GetDiscussionReply = "getDiscussionReply";
	
	/**
	 * 查询讨论
	 * @param k/v   keyword  String    必选搜索关键字/  searchRequest  String   必选  查询请求(1.查询所有可查询的项目2.查询本项目中可查询的内容)
	 *                  starIndex   String   可选   起始位置  /     可选 rowCount  String   可选   每页显示条数 
	 *         	注： 1.查询所有可查询的项目
				2.查询本项目中可查询的内容
	
	 * @return List<PropertyMap>  讨论列表
	 */
	String C_sDiscussionMethodName_SearchDiscussions = "searchDiscussions";
	/**
	 * 回复讨论
	 * @param k/v  parameterName=discussionReplyForHandle   对象
	 * @return Map<String,Object>   数据操作结果
	 */
	String C_sDiscussionMethodName_ReplyDiscussion = "replyDiscussion";
	
	/**
	 * Carries a reply object for replyDiscussion rather than a plain String.
	 */
	String C_sDiscussionParameterName_DiscussionReplyForHandle = "discussionReplyForHandle";
	
	/**
	 * Read by getDiscussionTypeByTypeID and by the discussion list call.
	 */
	String C_sDiscussionParameterName_DiscussionTypeID = "discussionTypeID";
	
	/**
	 * Required by getDiscussion and getDiscussionReply, which also accepts paging keys.
	 */
	String C_sDiscussionParameterName_DiscussionID = "discussionID";
	
	String C_sDiscussionParameterName_ExtParam = "extParam";

}
