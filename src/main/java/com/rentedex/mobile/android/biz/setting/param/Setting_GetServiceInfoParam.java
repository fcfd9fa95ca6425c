/*
 * Mutable holder with public fields serviceAdd, servicePort and connType, and no behaviour.
 */
package com.rentedex.mobile.android.biz.setting.param;

public class Setting_GetServiceInfoParam {
	public String serviceAdd;
	public String servicePort;
	public int connType;
}
