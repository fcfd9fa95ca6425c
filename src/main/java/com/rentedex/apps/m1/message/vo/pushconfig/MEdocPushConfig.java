/*
 * Push settings for the edoc module, holding five independent config items (edocSend, edocRec,
 * edocSign, exchange and edocSupervise) on top of the base module type. Each is null until its
 * setter is called, and no item depends on another.
 */
package com.rentedex.apps.m1.message.vo.pushconfig;

public class MEdocPushConfig extends MPushConfigBase{
	
	private MPushConfigItem edocSend;
	private MPushConfigItem edocRec;
	private MPushConfigItem edocSign;
	private MPushConfigItem exchange;
	private MPushConfigItem edocSupervise;
	
	public MPushConfigItem getEdocSend() {
		return edocSend;
	}
	public void setEdocSend(MPushConfigItem edocSend) {
		this.edocSend = edocSend;
	}
	public MPushConfigItem getEdocRec() {
		return edocRec;
	}
	public void setEdocRec(MPushConfigItem edocRec) {
		this.edocRec = edocRec;
	}
	public MPushConfigItem getEdocSign() {
		return edocSign;
	}
	public void setEdocSign(MPushConfigItem edocSign) {
		this.edocSign = edocSign;
	}
	public MPushConfigItem getExchange() {
		return exchange;
	}
	public void setExchange(MPushConfigItem exchange) {
		this.exchange = exchange;
	}
	public MPushConfigItem getEdocSupervise() {
		return edocSupervise;
	}
	public void setEdocSupervise(MPushConfigItem edocSupervise) {
		this.edocSupervise = edocSupervise;
	}
	
	
}
