/*
 * Holds the shared fields of one reply on a task: the reply and task IDs, the replier's ID, name
 * and icon, the text, the reply time and the client it came from. Every accessor stores or returns
 * the value unchanged, and nothing ties the IDs to one another.
 */
package com.rentedex.apps.m1.task.vo;

import com.rentedex.apps.m1.common.vo.MBaseVO;
import com.rentedex.apps.m1.common.vo.MMemberIcon;

/**
 * 任务回复的公共信息
 */
public class MTaskCommentBase extends MBaseVO {
	private static final long serialVersionUID = 1L;
	// 回复ID
	private long replyId;
	// 任务ID
	private long taskId;
	// 回复人ID
	private long userId;
	// 回复人姓名
	private String replyName;
	// 回复人头像
	private MMemberIcon icon;
	// 内容
	private String content;
	// 回复时间，格式 yyyy-MM-dd HH:mm
	private String replyTime;
	// 来自（客户端）
	private String fromInfo;

	public long getReplyId() {
		return replyId;
	}

	public void setReplyId(long replyId) {
		this.replyId = replyId;
	}

	public long getTaskId() {
		return taskId;
	}

	public void setTaskId(long taskId) {
		this.taskId = taskId;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getReplyName() {
		return replyName;
	}

	public void setReplyName(String replyName) {
		this.replyName = replyName;
	}

	public MMemberIcon getIcon() {
		return icon;
	}

	public void setIcon(MMemberIcon icon) {
		this.icon = icon;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getReplyTime() {
		return replyTime;
	}

	/**
	 * The time stays the raw string the caller passes; nothing here parses it or checks it against
	 * the minute-precision pattern, so any other layout is kept as it is.
	 */
	public void setReplyTime(String replyTime) {
		this.replyTime = replyTime;
	}

	public String getFromInfo() {
		return fromInfo;
	}

	public void setFromInfo(String fromInfo) {
		this.fromInfo = fromInfo;
	}
}
