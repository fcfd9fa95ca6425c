/*
 * Declares the attachment service contract. It holds constant strings for the action parameter and
 * its values, the other request parameter keys, and integer codes for client and download types.
 * It has two calls: upload, which returns a long, and download, which is generic in Result.
 */
package com.rentedex.mobile.android.provider;

import com.rentedex.mobile.android.base.connection.IAttachmentCallback;
import com.rentedex.oainterface.common.OAInterfaceException;

public interface ISAAttachmentManager<Result> {
	/**
	 * 公用参数
	 * 
	 * @description 常量参数
	 */

	public static final String C_sParameterKey_Action = "action";
	/**
	 * Holds the same text as C_sParameterKey_Action, so either constant gives the key action;
	 * editing one without the other would make them differ.
	 */
	public static final String C_sAttachmentParameter_Action = "action";
	/**
	 * 附件请求的操作名称
	 */
	public static final String C_sAttachmentAction_Upload = "upload";
	/**
	 * These are values for the action parameter. The word and excel picture values are getWordPic
	 * and getExcelPic, which are shorter than their constant names.
	 */
	public static final String C_sAttachmentAction_GetUserAvatar = "getUserAvatar";
	public static final String C_sAttachmentAction_UploadUserAvatar = "uploadUserAvatar";
	public static final String C_sAttachmentAction_Download = "download";
	public static final String C_sAttachmentAction_GetLogoPic = "getLogoPic";
	public static final String C_sAttachmentAction_GetPictures = "getPictures";
	public static final String C_sAttachmentAction_GetWordPictures = "getWordPic";
	public static final String C_sAttachmentAction_GetExcelPictures = "getExcelPic";

	/**
	 * The string values are the keys themselves, so renaming a constant leaves the key unchanged,
	 * while editing a value changes the key.
	 */
	public static final String C_sAttachmentParameter_Token = "token";
	public static final String C_sAttachmentParameter_CilentType = "cilentType";
	public static final String C_sAttachmentParameter_ContentType = "contentType";
	public static final String C_sAttachmentParameter_CreateDate = "createDate";
	public static final String C_sAttachmentParameter_PersonID = "personID";
	public static final String C_sAttachmentParameter_CompanyID = "companyID";
	public static final String C_sAttachmentParameter_AttID = "attID";
	/**
	 * 客户端类型标识
	 */
	public static final int C_iLoginType_AndroidPhone = 5;
	public static final int C_iLoginType_AndroidPad = 6;
	/**
	 * The two download type codes are 0 and 1, separate from the login type codes 5 and 6 above.
	 */
	public static final int C_iDownloadType_Att = 0;
	public static final int C_iDownloadType_Content = 1;
	
	
	public abstract long upload(String strToken, String strFileText,
			int iContentType) throws OAInterfaceException;

	/**
	 * The callback is typed on the same Result as the return value, so each implementation fixes
	 * one type for both.
	 */
	public abstract Result download(String strToken, String strAttID,
			long dCreateDate, int iType, String strCompanyID, int iResultCode,
			IAttachmentCallback<Result> callBack) throws OAInterfaceException;
}
