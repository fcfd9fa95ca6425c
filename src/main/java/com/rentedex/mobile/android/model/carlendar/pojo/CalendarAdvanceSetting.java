package com.rentedex.mobile.android.model.carlendar.pojo;

import com.rentedex.apps.m1.common.vo.attachment.MAssociateDocument;
import com.rentedex.apps.m1.common.vo.content.MContent;
import com.rentedex.mobile.android.model.common.updownload.upload.entity.LocalAttachment;

import java.util.List;

/**
 * 日程（任务）高级设置：内容、附件、关联文档和事件状态。It travels between screens as JSON, so
 * every field has a getter and setter. A new setting has no lists (null) and status 0.
 */
public class CalendarAdvanceSetting {

	/** 内容 */
	private MContent content;
	/** 附件 */
	private List<LocalAttachment> attList;
	/** 关联文档 */
	private List<MAssociateDocument> assoList;
	/** 事件状态：3 进行中，4 已办结 */
	private int eventStatus;

	public MContent getContent() {
		return content;
	}

	public void setContent(MContent content) {
		this.content = content;
	}

	public List<LocalAttachment> getAttList() {
		return attList;
	}

	public void setAttList(List<LocalAttachment> attList) {
		this.attList = attList;
	}

	public List<MAssociateDocument> getAssoList() {
		return assoList;
	}

	public void setAssoList(List<MAssociateDocument> assoList) {
		this.assoList = assoList;
	}

	public int getEventStatus() {
		return eventStatus;
	}

	public void setEventStatus(int eventStatus) {
		this.eventStatus = eventStatus;
	}
}
