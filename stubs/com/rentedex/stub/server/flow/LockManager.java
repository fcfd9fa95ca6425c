/*
 * Part of the office server replacement (stubs/com/rentedex/stub/server): a small stand-in for
 * the office server, which is not available here. See OfficeServer.
 */
package com.rentedex.stub.server.flow;

import com.rentedex.apps.m1.common.vo.MResultMessage;
import com.rentedex.stub.server.CallContext;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * mLockManager: while a member handles a collaboration or document (or changes its flow), it is
 * locked to that member; others are refused until it is unlocked or handled. Form records are
 * locked the same way while edited.
 */
public class LockManager {

	/** 流程加锁: moduleId is the summary (the app sends the summary, the affair, the action). */
	public MResultMessage lockWorkflowProcess(CallContext ctx, Long moduleId, Long instanceId, int subject) {
		return lock(ctx, moduleId);
	}

	public MResultMessage unlockWorkFlowProcess(CallContext ctx, Long moduleId, Long processId, List<String> affairIds) {
		return unlock(ctx, moduleId != null ? moduleId : processId);
	}

	/** 协同解锁 by the member's affair */
	public MResultMessage unlockCollaboration(CallContext ctx, Long affairId) {
		FlowStore.Affair a = affairId == null ? null : FlowStore.of(ctx).affair(affairId);
		return unlock(ctx, a == null ? null : a.summaryId);
	}

	public MResultMessage unLockEdoc(CallContext ctx, Long edocId, String formDataId) {
		return unlock(ctx, edocId);
	}

	/** 公文文单发文加锁 */
	public MResultMessage lockEdocIssuing(CallContext ctx, Long edocId, String bindOpinionCtr) {
		return lock(ctx, edocId);
	}

	/** 表单数据加锁 (无流程表单): the member holding each record */
	private final Map<Long, Long> formLocks = new HashMap<Long, Long>();

	public synchronized MResultMessage lockFormData(CallContext ctx, Long masterDataId) {
		long me = ctx.requireSession().getMemberId();
		Long holder = formLocks.get(masterDataId);
		MResultMessage result = new MResultMessage();
		result.setSuccess(holder == null || holder == me);
		if (result.isSuccess()) {
			formLocks.put(masterDataId, me);
			result.setMessage("");
		} else {
			result.setMessage(FlowStore.of(ctx).memberName(holder) + "正在编辑该数据，请稍后再试");
		}
		return result;
	}

	public synchronized MResultMessage unlockFormData(CallContext ctx, Long masterDataId) {
		long me = ctx.requireSession().getMemberId();
		Long holder = formLocks.get(masterDataId);
		if (holder != null && holder == me) {
			formLocks.remove(masterDataId);
		}
		MResultMessage result = new MResultMessage();
		result.setSuccess(true);
		result.setMessage("");
		return result;
	}

	private MResultMessage lock(CallContext ctx, Long summaryId) {
		long me = ctx.requireSession().getMemberId();
		FlowStore store = FlowStore.of(ctx);
		FlowStore.Summary s = summaryId == null ? null : store.summary(summaryId);
		MResultMessage result = new MResultMessage();
		if (s == null) {
			result.setSuccess(false);
			result.setMessage("流程不存在");
		} else if (store.lock(s, me)) {
			result.setSuccess(true);
			result.setMessage("");
		} else {
			result.setSuccess(false);
			result.setMessage(store.memberName(s.lockedBy) + "正在处理该流程，请稍后再试");
		}
		return result;
	}

	private MResultMessage unlock(CallContext ctx, Long summaryId) {
		long me = ctx.requireSession().getMemberId();
		FlowStore store = FlowStore.of(ctx);
		FlowStore.Summary s = summaryId == null ? null : store.summary(summaryId);
		if (s != null) {
			store.unlock(s, me);
		}
		MResultMessage result = new MResultMessage();
		result.setSuccess(true);
		result.setMessage("");
		return result;
	}
}
