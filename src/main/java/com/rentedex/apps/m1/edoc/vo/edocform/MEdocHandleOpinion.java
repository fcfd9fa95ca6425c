/*
 * Carries one handling opinion on a document: its attitude, text, time and signature data, the
 * handler, the opinion and affair it belongs to, attached files and several display flags. Setters
 * store values as given, so keeping related fields consistent is left to whoever fills the object.
 */
package com.rentedex.apps.m1.edoc.vo.edocform;

import com.rentedex.apps.m1.common.vo.MBaseVO;
import com.rentedex.apps.m1.organization.vo.MOrgMember;

import java.util.List;

public class MEdocHandleOpinion extends MBaseVO {

	/**
	 * Reply-state codes meant for the hidden field; setHidden stores any int without checking it
	 * against them, and an unset field reads as 0, the NoHidden code.
	 */
	public static final int C_iOpinionReplyState_NoHidden = 0;
	public static final int C_iOpinionReplyState_HiddenForOthers = 1;
	public static final int C_iOpinionReplyState_HiddenForOthersAndIssuer = 2;
	
	private int attitude;
	private String content;
	/**
	 * Kept as a plain string, so its format is whatever the producer supplies; nothing here parses
	 * it.
	 */
	private String time;
	private String signatureData;
	private MOrgMember handler;
	/**
	 * Primitive longs, so an opinion or affair ID that was never set reads as 0 rather than null.
	 */
	private long opinionID;
	private long affairID;
	private List<MEdocFildValueAtt> attachments;
	/**
	 * Stored separately from attachments; setting the list does not update this flag, so callers
	 * keep the two in step.
	 */
	private boolean hasAttachments;// 是否有附件
	private String theRealSignature;// 如果是UKEY签章，这个字段是签章姓名，否则是null
	private boolean newLine;// 是否为新行
	private String proxy;// 代理人姓名
	// 是否显示ukey签章人姓名
	private boolean showTheRealSignature;
	//设置意见回复人是否显示
	private int hidden;

	/**
	 * Returns only the stored flag; it does not look at whether theRealSignature is null.
	 */
	public boolean isShowTheRealSignature() {
		return showTheRealSignature;
	}

	public void setShowTheRealSignature(boolean showTheRealSignature) {
		this.showTheRealSignature = showTheRealSignature;
	}

	public String getProxy() {
		return proxy;
	}

	public void setProxy(String proxy) {
		this.proxy = proxy;
	}

	public boolean isNewLine() {
		return newLine;
	}

	public void setNewLine(boolean newLine) {
		this.newLine = newLine;
	}

	public String getTheRealSignature() {
		return theRealSignature;
	}

	public void setTheRealSignature(String theRealSignature) {
		this.theRealSignature = theRealSignature;
	}

	public List<MEdocFildValueAtt> getAttachments() {
		return attachments;
	}

	public void setAttachments(List<MEdocFildValueAtt> attachments) {
		this.attachments = attachments;
	}

	public boolean isHasAttachments() {
		return hasAttachments;
	}

	public void setHasAttachments(boolean hasAttachments) {
		this.hasAttachments = hasAttachments;
	}

	public long getOpinionID() {
		return opinionID;
	}

	public void setOpinionID(long opinionID) {
		this.opinionID = opinionID;
	}

	public MOrgMember getHandler() {
		return handler;
	}

	public void setHandler(MOrgMember handler) {
		this.handler = handler;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public long getAffairID() {
		return affairID;
	}

	public void setAffairID(long affairID) {
		this.affairID = affairID;
	}

	public String getSignatureData() {
		return signatureData;
	}

	public void setSignatureData(String signatureData) {
		this.signatureData = signatureData;
	}

	public int getAttitude() {
		return attitude;
	}

	public void setAttitude(int attitude) {
		this.attitude = attitude;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setHidden(int hidden) {
		this.hidden = hidden;
	}

	public int getHidden() {
		return hidden;
	}
	
}
