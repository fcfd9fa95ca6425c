/*
 * Holds title bar request parameters read from a JSON object: an int type, button text, an int
 * point and a callback name, stored under the keys named by the public constants.
 */
package com.rentedex.mobile.android.model.cmp.common.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class JSSetTitleBarParamEntity {
	
	public static final String TYPE = "type";
	public static final String BTN_TEXT = "text";
	public static final String POINT = "point";
	public static final String CALLBACK_NAME = "callBackName";
	
	private int type;
	private String btnText;
	private int point;
	private String callbackName;
	
	public JSSetTitleBarParamEntity(){
		
	}
	
	/**
	 * Reads the keys in the order type, text, point, callBackName. A missing or mistyped key stops
	 * parsing there, so earlier fields keep their values and later ones stay 0 or null. A null
	 * object leaves every field at its default.
	 */
	public JSSetTitleBarParamEntity(JSONObject jsonObject){
		if(jsonObject != null){
			try {
				type = jsonObject.getInt(TYPE);
				btnText = jsonObject.getString(BTN_TEXT);
				point = jsonObject.getInt(POINT);
				callbackName = jsonObject.getString(CALLBACK_NAME);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getBtnText() {
		return btnText;
	}

	public void setBtnText(String btnText) {
		this.btnText = btnText;
	}

	public int getPoint() {
		return point;
	}

	public void setPoint(int point) {
		this.point = point;
	}

	public String getCallbackName() {
		return callbackName;
	}

	public void setCallbackName(String callbackName) {
		this.callbackName = callbackName;
	}
	

}
