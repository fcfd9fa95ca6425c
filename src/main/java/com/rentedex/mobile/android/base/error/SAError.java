/*
 * Holds one error's type, code, messages, ID and remote log path, filled from one of three
 * sources. init reads a server error PropertyList, getHttpError takes an HTTP status, and
 * getServerInfoError takes a server status. Codes come from CommonErrorCode. msg is kept for a
 * local message set by the caller, while serviceMsg carries text sent by the server.
 */
package com.rentedex.mobile.android.base.error;

import org.apache.http.HttpStatus;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexServerInfo;

/**
 * 错误包装类 <br>
 * <p>
 * 主要实现功能: <li>包装错误 <br>
 */
public class SAError {

	//////////////////// 全局常量 ////////////////////

	public static final int C_iExceptionType_Local = 2;
	public static final int C_iExceptionType_Remote = 1;
	public static final int C_iExceptionType_Comunication = 3;
	// 服务停止服务
	public static final int C_iExceptionType_Remote_ServieStop = 4;
	// PropertyList 名称
	private static final String C_iPropertyList_ErrorCode = "ErrorCode";
	/**
	 * Keys read inside the nested "content" object of the server's error data.
	 */
	private static final String C_iPropertyList_ErrorMessage = "ErrorMessage";
	private static final String C_iPropertyList_ErrorLogFileName = "Filename";
	private static final String C_iPropertyList_ErrorID = "ErrorID";
	private static final String C_iPropertyList_ErrorTYPE = "ErrorType";
	private static final String C_iPropertyList_ErrorResult = "content";

	/**
	 * id and logPath are only written by init; errorType is written by init and by its setter.
	 */
	private int id;

	private int errorType;

	private int code;

	private String msg;//本地错误

	private String serviceMsg;// 服务器异常后的提示信息

	private String logPath;//远程日志路径

	//////////////////// 自定义函数 ////////////////////

	public int getErrorType() {
		return errorType;
	}

	public void setErrorType(int errorType) {
		this.errorType = errorType;
	}

	public int getErrorID() {
		return id;
	}

	public int getErorrCode() {
		return code;
	}

	public String getErrorMsg() {
		return msg;
	}

	public String getErrorLogPath() {
		return logPath;
	}

	public void setErrorCode(int code) {
		this.code = code;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getServiceMsg() {
		return serviceMsg;
	}

	public void setServiceMsg(String serviceMsg) {
		this.serviceMsg = serviceMsg;
	}

	/**
	 * Reads the "content" sub-object. code falls back to C_iError_UnknowException (1000000) when
	 * ErrorCode is absent, while each other field keeps its earlier value if its key is missing.
	 */
	public void init(PropertyList errorData) throws OAInterfaceException {
		PropertyList errorInfo = errorData.getObject(C_iPropertyList_ErrorResult);
		this.code = CommonErrorCode.C_iError_UnknowException;
		if (errorInfo.hasProperty(C_iPropertyList_ErrorCode)) {
			this.code = errorInfo.getInt(C_iPropertyList_ErrorCode);
		} // end if
		if (errorInfo.hasProperty(C_iPropertyList_ErrorMessage)) {
			this.serviceMsg = errorInfo.getString(C_iPropertyList_ErrorMessage);
		} // end if
		if (errorInfo.hasProperty(C_iPropertyList_ErrorLogFileName)) {
			this.logPath = errorInfo.getString(C_iPropertyList_ErrorLogFileName);
		} // end if
		if (errorInfo.hasProperty(C_iPropertyList_ErrorID)) {
			this.id = errorInfo.getInt(C_iPropertyList_ErrorID);
		} // end if
		if (errorInfo.hasProperty(C_iPropertyList_ErrorTYPE)) {
			this.errorType = errorInfo.getInt(C_iPropertyList_ErrorTYPE);
		} // end if
	}

	/*
	 * 把http响应码转换为错误
	 */
	public static SAError getHttpError(int responseCode) {
		// Maps four HTTP statuses to CommonErrorCode values and leaves msg and serviceMsg unset.
		// For example, 404 becomes C_iError_Http_NoFound (400006), and any status not listed, such
		// as 502, becomes 1000000.
		SAError result = new SAError();
		if (responseCode == HttpStatus.SC_INTERNAL_SERVER_ERROR) {
			result.setErrorCode(CommonErrorCode.C_iError_Http_InternalError);
		} else if (responseCode == HttpStatus.SC_FORBIDDEN) {
			result.setErrorCode(CommonErrorCode.C_iError_Http_Fobidden);
		} else if (responseCode == HttpStatus.SC_NOT_FOUND) {
			result.setErrorCode(CommonErrorCode.C_iError_Http_NoFound);
		} else if (responseCode == HttpStatus.SC_SERVICE_UNAVAILABLE) {
			result.setErrorCode(CommonErrorCode.C_iError_Http_Unavailale);
		} else {
			result.setErrorCode(CommonErrorCode.C_iError_UnknowException);
		}
		return result;
	}

	public static SAError getServerInfoError(RentedexServerInfo serverInfo) {
		SAError result = null;
		if (serverInfo != null) {
			int status = serverInfo.getServerStatus();
			// Returns null when serverInfo is null or its status is 1, so only other statuses
			// produce an error. Status 2 gives the reject code 500000, and any other value, e.g.
			// 3, gives the will-close code 500001.
			if (status != 1) {
				result = new SAError();
				if (status == 2) {
					//拒绝执行
					result.setErrorCode(CommonErrorCode.C_iError_ServerInfo_Reject);
				} else {
					//将要关闭
					result.setErrorCode(CommonErrorCode.C_iError_ServerInfo_WillClose);
				}
				result.setServiceMsg(serverInfo.getServerMessage());
			}
		}
		return result;
	}
}
