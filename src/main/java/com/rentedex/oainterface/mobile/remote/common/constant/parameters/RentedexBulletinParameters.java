package com.rentedex.oainterface.mobile.remote.common.constant.parameters;

/**
 * 移动办公接口中与公告栏目相关的常量
 *
 */
public interface RentedexBulletinParameters {

	/**
	 * Runtime lookup name of the bulletin manager; it is not checked at compile time.
	 */
	String C_sBulletinManagerName_Bulletin = "com.rentedex.oainterface.mobile.publicinfo.bulletin.service.IRentedexBulletinManager";
	
	/**
	 * 获取公告管理右侧的列表信息
	 * @param k/v ：BulletinTypeID  String   必选   公告栏目类型ID/  必选 
	 *                  starIndex   String   可选   起始位置  /     可选 rowCount  String   可选   每页显示条数 
	 * @return List<PropertyMap>   公告栏目列表
	 */
	String C_sBulletinMethodName_GetBulletinList = "getBulletinList";
	
	/**
	 * 获取公告总条数
	 * @param k/v  ：可选，所有可查询的项目，公告的总条数，本项目中公告的条数
	 * @return Map<String,Object>
	 */
	String C_sBulletinMethodName_GetLatestBulletinTotal = "getLatestBulletinTotal";
	
	/**
	 * 获取公告右侧列表
	 * @param k/v  ：starIndex   String   可选   起始位置  /     可选 rowCount  String   可选   每页显示条数 
	 * @return List<PropertyMap>
	 */
	String C_sBulletinMethodName_GetLatestBulletinList = "getLatestBulletinList";
	
	/**
	 * 根据公告ID获取公告
	 * @param k/v  ：BulletinID  String  必选  公告ID
	 * List<AttachmentVO> attachments  附件
	 * String content  新闻内容
	 * String readName 已阅人员
	 * String readMode 公告可见人员
	 * String notreadName 未阅人员
	 * @return 对象
	 */
	String C_sBulletinMethodName_GetBulletin = "getBulletin";
    
	/**
	 * 获取公告左侧列表
	 * @param k/v  ：parentTypeID  String  必选  公告父类型ID  
	 * @return Map<String, Object>
	 */
	String C_sBulletinMethodName_GetBulletinTypes = "getBulletinTypes";
	
	/**
	 * 获取公告父类型
	 * @param k/v  ：typeID  String  必选  公告栏目类型ID  
	 * @return 公告父类型对象 
	 */
	String C_sBulletinMethodName_GetBulletinTypeByTypeID = "getBulletinTypeByTypeID";
	
	/**
	 * 获取公告阅读情况
	 * @param k/v  ：typeID  String  必选 阅读情况类型ID/  公告ID
	 * @param List<PropertyMap> 
	 */
	String C_sBulletinMethodName_GetBulletinReadDetails = "getBulletinReadDetails";
	
	/**
	 * 查询公告信息列表
	 * @param k/v  ：keyword  String  必选 搜索关键字
	 *                 searchRequest String 可选 查询请求(1.查询所有可查询的项目2.查询本项目中可查询的内容)
	 *                 starIndex   String   可选   起始位置  /     可选 rowCount  String   可选   每页显示条数 
	 * @return List<PropertyMap>
	 */
	String C_sBulletinMethodName_SearchBulletins = "searchBulletins";
	
	/**
	 * Callers must send these keys in exactly this lower camel case. Paging and search keys are
	 * not repeated here; the shared names live in BaseParameters.
	 */
	String C_sBulletinParameterName_BulletinTypeID = "bulletinTypeID";
	String C_sBulletinParameterName_BulletinID = "bulletinID";


}
