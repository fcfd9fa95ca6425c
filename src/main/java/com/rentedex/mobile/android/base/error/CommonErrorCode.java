package com.rentedex.mobile.android.base.error;

/**
 * 本地友好提示错误代码 <br>
 * <p>
 * 主要作用: <li>把错误代码分类 <br>
 */
public class CommonErrorCode {

	//////////////////// 全局常量 ////////////////////

	// 1错误
	public static final int C_iError_UnknowException = 1000000;// 异常错误

	// 2错误
	public static final int C_iError_PropertyList = 2000000;// 属性解析错误

	// 3错误
	public static final int C_iError_JSON_Other = 3000000;// json其他错误

	// 4错误
	public static final int C_iError_Http = 4000000;// http错误

	/**
	 * Http错误说明: <li>404 not found->没有找到服务 <li>500 内部错误 <li>403 FORBIDDEN 禁止错误
	 * <li>503 服务不可用
	 */
	// http错误,没有找到服务
	public static final int C_iError_Http_NotFindService = 4000001;

	public static final int C_iError_Http_TimeOut = 4000002;// http超时错误

	// http错误,内部错误
	public static final int C_iError_Http_InternalError = 400003;

	// 禁止访问错误
	public static final int C_iError_Http_Fobidden = 400004;

	// 服务不可用
	public static final int C_iError_Http_Unavailale = 400005;

	// 未发现要的内容
	public static final int C_iError_Http_NoFound = 400006;

	// 协议错误
	public static final int C_iError_Http_Protocol = 400007;

	// url 错误
	public static final int C_iError_Http_UrlError = 400008;

	// 5错误,服务器端返回的业务规则错误
	public static final int C_iError_ServerInfo_Reject = 500000;// 拒绝执行

	// 将要关闭
	public static final int C_iError_ServerInfo_WillClose = 500001;

	// 7错误
	public static final int C_iError_NetworkNotAvailable = 700000;// 网络错误，没找到可用网络

	// 8错误
	public static final int C_iError_GZIP = 800000;// 压缩 错误

	// 6错误
	public static final int C_iError_Attachment_Download = 600000;// 附件 下载错误

}
