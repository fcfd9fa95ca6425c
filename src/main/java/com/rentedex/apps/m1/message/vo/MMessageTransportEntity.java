/*
 * Maps one push payload's short keys onto fields: message ID, type, module, related ID, receiver
 * action, text, link type, two text booleans, an archive ID and an extension map. Every field is a
 * String except the extension map, and none is parsed or checked here.
 */
package com.rentedex.apps.m1.message.vo;

import com.rentedex.apps.m1.common.vo.MBaseVO;

import java.util.Map;

/**
 * 推送消息的传输体（推送内容里的 json），字段名是缩写
 */
public class MMessageTransportEntity extends MBaseVO {
	private static final long serialVersionUID = 1L;
	// 消息ID
	private String mid;
	// 消息类型
	private String mt;
	// 消息所属模块
	private String mm;
	// 关联数据ID
	private String mr;
	// 接收者动作
	private String mra;
	// 消息内容
	private String mc;
	// 消息链接类型
	private String mlt;
	// 是否只显示公文正文，"true"/"false"
	private String mshowE;
	// 是否系统触发，"true"/"false"
	private String msys;
	// 档案ID
	private String aid;
	// 扩展属性
	private Map<String, Object> ext;

	/**
	 * Message ID as text; no numeric parsing happens in this class.
	 */
	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getMt() {
		return mt;
	}

	public void setMt(String mt) {
		this.mt = mt;
	}

	public String getMm() {
		return mm;
	}

	public void setMm(String mm) {
		this.mm = mm;
	}

	public String getMr() {
		return mr;
	}

	public void setMr(String mr) {
		this.mr = mr;
	}

	public String getMra() {
		return mra;
	}

	public void setMra(String mra) {
		this.mra = mra;
	}

	public String getMc() {
		return mc;
	}

	public void setMc(String mc) {
		this.mc = mc;
	}

	public String getMlt() {
		return mlt;
	}

	public void setMlt(String mlt) {
		this.mlt = mlt;
	}

	/**
	 * Kept as text, so callers compare with "true" themselves; null means never set.
	 */
	public String getMshowE() {
		return mshowE;
	}

	public void setMshowE(String mshowE) {
		this.mshowE = mshowE;
	}

	/**
	 * Same text flag form as mshowE; Boolean.parseBoolean would read null as false.
	 */
	public String getMsys() {
		return msys;
	}

	public void setMsys(String msys) {
		this.msys = msys;
	}

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	/**
	 * Returns the stored map reference; null when no extension map was set.
	 */
	public Map<String, Object> getExt() {
		return ext;
	}

	public void setExt(Map<String, Object> ext) {
		this.ext = ext;
	}
}
