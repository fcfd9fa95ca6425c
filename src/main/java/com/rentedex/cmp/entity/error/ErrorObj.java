package com.rentedex.cmp.entity.error;

import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.utils.json.JSONUtil;

/**
 * CMP规定的异常返回参数
 */
public class ErrorObj {

	/**
	 * 成功 默认false
	 */
	private boolean success = false ;
	
	/**
	 * Fallback text returned by toJson on failure; it is a fixed literal, so it never contains
	 * this object's code, message or location.
	 */
	private String defError = "{success : false,errorcode : aErrorCode,errormsg : aMsg,aLocation : aLocation}";
	
	/**
	 * 错误代码
	 */
	private String errorcode;
	
	private String errormsg;
	
	private String aLocation;
	
	/**
	 * Arguments come message first, then code, then location; success stays false.
	 */
	public ErrorObj(String aMsg, String aErrorCode,String aLocation) {
		errormsg = aMsg;
		errorcode = aErrorCode;
		this.aLocation = aLocation;
	}
	
	/**
	 * @return the success
	 */
	public boolean isSuccess() {
		return success;
	}

	/**
	 * @param success the success to set
	 */
	public void setSuccess(boolean success) {
		this.success = success;
	}

	/**
	 * @return the errorcode
	 */
	public String getErrorcode() {
		return errorcode;
	}

	/**
	 * @param errorcode the errorcode to set
	 */
	public void setErrorcode(String errorcode) {
		this.errorcode = errorcode;
	}

	/**
	 * @return the errormsg
	 */
	public String getErrormsg() {
		return errormsg;
	}

	/**
	 * @param errormsg the errormsg to set
	 */
	public void setErrormsg(String errormsg) {
		this.errormsg = errormsg;
	}

	/**
	 * @return the aLocation
	 */
	public String getaLocation() {
		return aLocation;
	}

	/**
	 * @param aLocation the aLocation to set
	 */
	public void setaLocation(String aLocation) {
		this.aLocation = aLocation;
	}

	/**
	 * 转化对象为Json字符串格式
	 */
	public String toJson() {
		// Starting from defError means a serialisation failure still returns a string, unlike
		// ResponseEntity.toJson.
		String userMapJson = defError;
		try {
			userMapJson = JSONUtil.writeEntityToJSONStringCMP(this);
		} catch (M1Exception e) {
			CMPLog.v("wmci", "转化错误对象为json出错：" + e.toString());
		}
		return userMapJson;
	}
}
