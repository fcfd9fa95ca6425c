/*
 * Part of the office server replacement (stubs/com/rentedex/stub/server): a small stand-in for
 * the office server, which is not available here. See OfficeServer.
 */
package com.rentedex.stub.server.opinion;

import com.rentedex.apps.m1.common.parameters.opinion.MCommentParameter;
import com.rentedex.apps.m1.common.vo.datatype.MBoolean;
import com.rentedex.stub.server.CallContext;
import com.rentedex.stub.server.OrgStore;
import com.rentedex.stub.server.ServerException;
import com.rentedex.stub.server.task.TaskStore;

/**
 * mOpinionManager: replies and comments on an item of some module, sent to the store of the
 * item's moduleType. Served: 30 (任务, a reply to the task when opinionID is 0, else to that
 * reply). Other modules answer an error until their part adds them here.
 */
public class OpinionManager {

	/** 任务 */
	private static final int C_iModuleType_Task = 30;

	/** 回复 */
	public MBoolean addComment(CallContext ctx, MCommentParameter comment) {
		long memberId = ctx.requireSession().getMemberId();
		if (comment.getContent() == null || comment.getContent().trim().length() == 0) {
			throw new ServerException("-1", "回复内容不能为空");
		}
		switch (comment.getModuleType()) {
		case C_iModuleType_Task:
			ctx.store(TaskStore.class).comment(ctx.store(OrgStore.class), memberId, comment.getModuleID(),
					comment.getOpinionID(), comment.getContent());
			break;
		default:
			throw new ServerException("-1003", "不支持该应用的回复：" + comment.getModuleType());
		}
		MBoolean result = new MBoolean();
		result.setValue(true);
		return result;
	}
}
