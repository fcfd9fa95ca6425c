/*
 * Part of the office server replacement (stubs/com/rentedex/stub/server): a small stand-in for
 * the office server, which is not available here. See OfficeServer.
 */
package com.rentedex.stub.server.opinion;

import com.rentedex.apps.m1.common.parameters.opinion.MCommentParameter;
import com.rentedex.apps.m1.common.parameters.opinion.MSupplementInfoParameter;
import com.rentedex.apps.m1.common.vo.datatype.MBoolean;
import com.rentedex.stub.server.CallContext;
import com.rentedex.stub.server.OrgStore;
import com.rentedex.stub.server.ServerException;
import com.rentedex.stub.server.flow.FlowStore;
import com.rentedex.stub.server.task.TaskStore;

/**
 * mOpinionManager: replies and comments on an item of some module, sent to the store of the
 * item's moduleType. Served: 30 (任务, a reply to the task when opinionID is 0, else to that
 * reply), 1 协同 and 4/19/20/21 公文 (a reply to an opinion, FlowStore). Other modules answer
 * an error until their part adds them here. Supplements (补充意见) go to the collaborations.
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
		case 1: // 协同
		case 4: // 公文
		case 19:
		case 20:
		case 21:
			FlowStore.of(ctx).reply(memberId, comment.getAffairID(), comment.getOpinionID(), comment.getContent(),
					comment.getHidden() == 1);
			break;
		default:
			throw new ServerException("-1003", "不支持该应用的回复：" + comment.getModuleType());
		}
		MBoolean result = new MBoolean();
		result.setValue(true);
		return result;
	}

	/** 补充意见 of a collaboration or document (moduleID the summary) */
	public MBoolean addSupplementInfo(CallContext ctx, MSupplementInfoParameter supplement) {
		long memberId = ctx.requireSession().getMemberId();
		FlowStore.of(ctx).addSupplement(memberId, supplement.getModuleID(), supplement.getContent(),
				supplement.getAttachmentList());
		MBoolean result = new MBoolean();
		result.setValue(true);
		return result;
	}
}
