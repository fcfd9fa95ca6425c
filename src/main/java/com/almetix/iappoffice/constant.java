/*
 * Groups package-wide constants: mode names, broadcast action strings, dialog and request codes,
 * and the registration messages that checkAuthorized stores in AuthorizedResult.result.
 */
package com.almetix.iappoffice;

/**
 * 
 * 常量定义
 * 
 */
public interface constant {
	int LOAD_IMAGE_FIAL = 0; 
	String NORMAL = "Normal";
	String OPEN_MODE= "OpenMode";
	String CLEAR_TRACE = "ClearTrace";
	int MIDDLE_PAGE_NUMBER = 1;
	String TABLE_DEFAULT = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";		// 编码表
	int TRANSMODE_DEFAULT = 0; 
	int TRANSMODE_ZHIYUAN = 1;    

	String BROADCAST_IMG_PATH = "com.almetix.imgpath";
	String BROADCAST_SIGN_IMG_PATH = "com.almetix.signimgpath";
	String BROADCAST_VIS_IMG = "cn.kg.broadcast.visibleimg";

    int INIT_FAIL = 0;
    int INIT_SUCCESS = 1;
	/**
	 * These codes overlap other groups, for example PROGRESS_DIALOG_SHOW and INIT_SUCCESS are both
	 * 1. A value can only be told apart within its own group.
	 */
	int PROGRESS_DIALOG_SHOW = 1;
	int PROGRESS_DIALOG_HIDE = 2;
	int ALERT_DIALOG_SHOW = 3;
	int SIGNATURE_DIALOG_SHOW = 4;

	String UPLOAD_SUCCESS = "上传成功";
	String UPLOAD_FAIL = "上传失败";
	String DOWNLOAD_SUCCESS = "下载成功";
	String DOWNLOAD_FAIL = "下载失败";
    
	/**
	 * 1001 and 1002 are also the values of REGISTERPROMPTINFO and REGISTERDUEINFO in
	 * AuthorizedCheck.
	 */
	int COPYRIGHT_VALUE_NULL = 1000;
	int COPYRIGHT_RESULT_FAIL = 1001;
    int COPYRIGHT_RESULT_SUCCESS = 1002;
    
    int PROBATION_TIME_YEAR = 2014;
	int PROBATION_TIME_MONTH = 12;
	
	int FOR_RESULT_HANDWRITE = 2006;
	int FOR_RESULT_PENSET = 2007;
	
	/**
	 * Each message shares its name with a code in AuthorizedRegisterResult and is chosen by
	 * checkAuthorized's switch. PROBATION_TIME_OUT has no matching code there.
	 */
	String PROBATION_TIME_INVALID = "试用期时间无效";
	String NET_ERROR_AND_TIME_INVALID = "网络错误和时间无效";
	String AFTER_REGISTER_TIME_INVALID = "注册时间无效后";
	String FILE_TIME_INVALID = "文件时间无效";
	String REGISTER_FAILED = "注册失败";
	String COMPANY_ERROR = "公司错误";
	String NET_ERROR = "网络错误";
	String COPYRIGHTISNULL = "授权码为空";
	String SUCCESS_VALIDTIMEANDCOMPANY = "需要获取有效时间和公司名称";
	String SUCCESS_COMPANY = "需要获取公司名称";
	String SUCCESS_UNLIMIT_TYPE = "无限许可";
	String FAILED_REASON = "注册失败，需要原因";
	String PROBATION_TIME_OUT = "试用期已过";
	String UNKNOWN_ERROR = "未知错误";
}
