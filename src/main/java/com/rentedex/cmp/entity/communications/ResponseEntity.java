/*
 * Carries a request ID, a state code and a JSON data string for one response, and serialises
 * itself through JSONUtil.
 */
package com.rentedex.cmp.entity.communications;

import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.utils.json.JSONUtil;

/**
 * 响应实体
 */

public class ResponseEntity {
	private String requestID;
	//返回什么状态
	public static final int C_iResponseState_Cancel = 0;//撤销通知
	public static final int C_iResponseState_Fail = -1;//失败，包括正常错误和异常错误
	public static final int C_iResponseState_Running = 1;//执行中
	public static final int C_iResponseState_Success = 2;//成功
	/**
	 * Meant to hold one of the C_iResponseState constants above, though setState accepts any int.
	 */
	private int state;
	private String data;//返回的数据是个json串
	
	public String getRequestID() {
		return requestID;
	}
	public void setRequestID(String requestID) {
		this.requestID = requestID;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public String getData() {
		return data;
	}
	public void setData(String data) {
		this.data = data;
	}
	public String toJson() {
		// Starting from null means a serialisation failure makes toJson return null, not a
		// fallback string.
		String userMapJson = null;
		try {
			userMapJson = JSONUtil.writeEntityToJSONStringCMP(this);
		} catch (M1Exception e) {
			// The M1Exception is only logged, so callers must check for null.
			CMPLog.v("wmci", "转化错误对象为json出错：" + e.toString());
		}
		return userMapJson;
	}
}
