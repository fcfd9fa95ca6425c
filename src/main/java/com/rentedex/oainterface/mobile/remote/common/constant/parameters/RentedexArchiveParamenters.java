package com.rentedex.oainterface.mobile.remote.common.constant.parameters;

/**
 * 移动办公档案模块接口常量
 *
 */
public interface RentedexArchiveParamenters {
	
	/**
	 * Fully qualified name used to look up the archive manager. The compiler never checks this
	 * string, so it must match the real interface name exactly.
	 */
	String C_sArchiveManagerName_Archive = "com.rentedex.oainterface.mobile.archive.service.IRentedexArchiveManager";
	
    /**
     * 获取档案目录列表
     * @param k/v: parentIdentifier  查询图纸或文件的档案目录的父级目录标识符  必选 String 
     * @param  k/v: verifyCode       查询用户的验证码                      必选 String
     * @return 档案目录信息列表
     *    注：返回值为json格式字符串,以下为该json结构下的一级key列表
     *    directoryName         String         目录名称
     *    identifier            String         目录资源ID    
     *    parentIdentifier      String         父目录资源ID    
     *    expandSign            boolean        适用点节状态，默认为false
     *    resourcePath          String         当前目录路径
     *    blnRoot               boolean        是否为根目录(true:是根目录,false不是)           
     */
	String C_sArchiveMethodName_GetArchiveLibraries = "getArchiveLibraries";
	
	/**
	 * 获取资源树节点下，资源列表信息
	 * @param k/v:	libraryType	String	资源类型 资源标识符 1-图纸；2-文件 必选
	 * 				verifyCode	String	查询用户的验证码 必选
	 * 				parentIdentifier	String	查询图纸或文件的档案目录的父级目录标识符 必选
	 * @return	档案内容信息列表对象
				注：返回值为json格式字符串，以下为该json结构下的一级key列表：
				resourceIdentifie	String	资源标识符
				resourceName	String	资源名称
				resourceType	String	资源类型
				resourceTypeName	String	资源类型名称
				resourcePath	String	资源目录路径
				saveTime	String	档案目录保存时间
				makeTime	String	档案目录创建时间
				extName	String	文件扩展名
				attId	String	图标ID
				convertFlag	int	转换标识2是已经转换1是没转换
				convertStateId	boolean	是否转换的标识（只有在图纸方式下是才有已转换，未转换的标识，文件时，全部为未转换）
				fileUrl	String	FileUrl
				fileSize	String	档案大小
	 */
	String C_sArchiveMethodName_GetArchiveList = "getArchiveList";
	
	/**
	 * 查询档案内容信息列表 
	 * @param k/v:	libraryType	String	资源类型 资源标识符 1-图纸；2-文件 必选
	 * 				verifyCode	String	查询用户的验证码 必选
	 * 				keywords	String	查询标题关键字	必选
	 * @return 档案内容信息列表对象
				注：返回值为json格式字符串，以下为该json结构下的一级key列表：
				resourceIdentifie	String	资源标识符
				resourceName	String	资源名称
				resourceType	String	资源类型
				resourceTypeName	String	资源类型名称
				resourcePath	String	资源目录路径
				saveTime	String	档案目录保存时间
				makeTime	String	档案目录创建时间
				extName	String	文件扩展名
				attId	String	图标ID
				convertFlag	int	转换标识2是已经转换1是没转换
				convertStateId	boolean	是否转换的标识（只有在图纸方式下是才有已转换，未转换的标识，文件时，全部为未转换）
				fileUrl	String	FileUrl
				fileSize	String	档案大小
	 */
	String C_sArchiveMethodName_SearchArchive = "searchArchive";
	
	/**
	 * 查询资源标准文件基本信息
	 * @param k/v:	ArchiveID	String	档案ID 必选
	 * 				verifyCode	String	查询用户的验证码 必选
	 * @return	档案实体对象
				注：返回值为json格式字符串，以下为该json结构下的一级key列表：
				archiveID	String	档案ID
				archiveTitle	String	档案标题
				fontSize	String	字体大小
				makeTime	String	创建时间
				makeManID	String	创建者
				sender	String	发送人
				archiveType	String	档案类型  1-图纸 2-文件
				receiveTime	String	收件名称
				description	String	描述信息
				pigeonholeDate	String	归档日期
	 */
	String C_sArchiveMethodName_GetArchiveByID = "getArchiveByID";
	
	/**
	 * 获取首页资源标准文件图纸或文件的总数
	 * @param String libraryType 资源类型 1-图纸；2-文件 必选 
	 * @param String verifyCode 查询用户的验证码 必选
	 * @return 结果对象
	 */
	String C_sArchiveMethodName_GetArchiveTotalByLibrarie = "getArchiveTotalByLibrarie";
	
	/**
	 * Request keys for the methods above. libraryType takes 1 for drawings and 2 for files.
	 * parentIdentifier is shared by the directory and list calls, and keywords is used by
	 * searchArchive. The strings here are what goes into the request.
	 */
	String C_sArchiveParameterName_LibraryType = "libraryType";
	String C_sArchiveParameterName_Keywords = "keywords";
	String C_sArchiveParameterName_ParentIdentifier = "parentIdentifier";
	String C_sArchiveParameterName_ArchiveID = "archiveID";
}
