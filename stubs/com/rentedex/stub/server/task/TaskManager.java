/*
 * Part of the office server replacement (stubs/com/rentedex/stub/server): a small stand-in for
 * the office server, which is not available here. See OfficeServer.
 */
package com.rentedex.stub.server.task;

import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.common.vo.datatype.MBoolean;
import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.apps.m1.task.vo.MFeedbackTaskResult;
import com.rentedex.apps.m1.task.vo.MTask;
import com.rentedex.apps.m1.task.vo.MTaskComment;
import com.rentedex.apps.m1.task.vo.MTaskDetail;
import com.rentedex.apps.m1.task.vo.MTaskFeedback;
import com.rentedex.apps.m1.task.vo.MTaskListAndCount;
import com.rentedex.apps.m1.task.vo.MTasksListBO;
import com.rentedex.apps.m1.task.vo.MTasksListItem;
import com.rentedex.stub.server.CallContext;
import com.rentedex.stub.server.OrgStore;
import com.rentedex.stub.server.Records;
import com.rentedex.stub.server.ServerException;

import java.util.ArrayList;
import java.util.List;

/**
 * mTaskManager: the caller's tasks ({@link TaskStore}). Every call takes one map of strings,
 * bound here to the keys the screens send.
 */
public class TaskManager {

	/** type, state, startIndex, size; taskId; status, finishrate, content */
	public static class TaskParams {
		public String type;
		public int state = -1;
		public int startIndex;
		public int size = 20;
		public long taskId;
		public int status;
		public String finishrate;
		public String content;
	}

	/** 任务汇总 (state -1) groups the tasks by status; the counters count the type's tasks. */
	public MTaskListAndCount getMTaskListAndConut(CallContext ctx, TaskParams params) {
		long memberId = ctx.requireSession().getMemberId();
		TaskStore store = ctx.store(TaskStore.class);
		List<MTasksListBO> groups = new ArrayList<MTasksListBO>();
		if (params.state == -1) {
			String[] names = { "未开始", "进行中", "已完成", "已取消" };
			int[] states = { TaskStore.C_iStatus_NotStarted, TaskStore.C_iStatus_Doing, TaskStore.C_iStatus_Finished,
					TaskStore.C_iStatus_Canceled };
			for (int i = 0; i < states.length; i++) {
				groups.add(group(ctx, states[i], names[i], params.type, 0, params.size));
			}
		} else {
			groups.add(group(ctx, params.state, "", params.type, params.startIndex, params.size));
		}
		MTaskListAndCount result = new MTaskListAndCount();
		result.setmTasksListBO(groups);
		result.setmTasksCount(store.count(memberId, params.type));
		return result;
	}

	/** 更多任务: the next page of one state */
	public MList<MTasksListBO> getMMoreTasksList(CallContext ctx, TaskParams params) {
		List<MTasksListBO> groups = new ArrayList<MTasksListBO>();
		groups.add(group(ctx, params.state, "", params.type, params.startIndex, params.size));
		MList<MTasksListBO> result = new MList<MTasksListBO>();
		result.setValue(groups);
		return result;
	}

	public MTaskDetail getMTaskDetailById(CallContext ctx, TaskParams params) {
		long memberId = ctx.requireSession().getMemberId();
		return ctx.store(TaskStore.class).detail(ctx.store(OrgStore.class), memberId, params.taskId);
	}

	/** 任务回复 */
	public MPageData<MTaskComment> getMTaskOpinions(CallContext ctx, TaskParams params) {
		long memberId = ctx.requireSession().getMemberId();
		return ctx.store(TaskStore.class).comments(memberId, params.taskId, params.startIndex, params.size);
	}

	/** 任务汇报 */
	public MPageData<MTaskFeedback> getMFeedbackList(CallContext ctx, TaskParams params) {
		long memberId = ctx.requireSession().getMemberId();
		return ctx.store(TaskStore.class).feedbacks(memberId, params.taskId, params.startIndex, params.size);
	}

	/** 汇报进度: status and finishrate (0-100) */
	public MFeedbackTaskResult saveMTaskFeedback(CallContext ctx, TaskParams params) {
		long memberId = ctx.requireSession().getMemberId();
		int rate;
		try {
			rate = Integer.parseInt(params.finishrate.trim());
		} catch (RuntimeException e) {
			rate = -1;
		}
		if (rate < 0 || rate > 100) {
			return Records.message(new MFeedbackTaskResult(), false, "完成率不能大于100%或小于0%");
		}
		int status = params.status > 0 ? params.status : rate == 100 ? TaskStore.C_iStatus_Finished : TaskStore.C_iStatus_Doing;
		String error = ctx.store(TaskStore.class).feedback(ctx.store(OrgStore.class), memberId, params.taskId, status,
				String.valueOf(rate), params.content);
		return Records.message(new MFeedbackTaskResult(), error == null, error == null ? "进度修改成功" : error);
	}

	/** 新建、修改任务 */
	public MBoolean createOrModifyMTask(CallContext ctx, MTask task) {
		long memberId = ctx.requireSession().getMemberId();
		if (task.getTitle() == null || task.getTitle().trim().length() == 0) {
			throw new ServerException("-2003", "任务标题不能为空");
		}
		String error = ctx.store(TaskStore.class).save(memberId, task);
		if (error != null) {
			throw new ServerException("-2003", error);
		}
		MBoolean result = new MBoolean();
		result.setValue(true);
		return result;
	}

	private MTasksListBO group(CallContext ctx, int state, String name, String type, int startIndex, int size) {
		long memberId = ctx.requireSession().getMemberId();
		List<MTasksListItem> all = ctx.store(TaskStore.class).list(ctx.store(OrgStore.class), memberId, type, state);
		MTasksListBO group = new MTasksListBO();
		group.setStateId(state);
		group.setName(name);
		group.setCount(all.size());
		group.setSuffixList(Records.page(all, startIndex, size).getDataList());
		return group;
	}
}
