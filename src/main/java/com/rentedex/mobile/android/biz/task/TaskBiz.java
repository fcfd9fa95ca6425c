/*
 * Forwards each task operation to a task manager over an HTTP request executor. The operations are
 * the list with counts, more lists by category, detail, opinions, the feedback list, saving
 * feedback, and creating or modifying a task. Every method builds a fresh manager from the given
 * activity's application, and TaskBiz itself keeps no fields. The parameter map or task object is
 * passed on untouched, and errors reach the caller as M1Exception.
 */
package com.rentedex.mobile.android.biz.task;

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
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.biz.utile.CreateRequestExecutorFactory;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.provider.task.MTaskManager;
import com.rentedex.mobile.android.provider.task.impl.MTaskManagerImpl;

import java.util.Map;

public class TaskBiz  {

	/************************
	 * 获取任务列表及统计数
	 *
	 * @param params
	 *            参数
	 * @param baseActivity
	 *            界面
	 * @throws M1Exception
	 */
	public MTaskListAndCount getMTaskListAndConut(Map<String, String> params,BaseActivity baseActivity) throws M1Exception {
		// The cast throws ClassCastException if the activity's application is of another type. A
		// null baseActivity ends in NullPointerException before any request is made.
		M1ApplicationContext app = (M1ApplicationContext) baseActivity.getApplication();
		MTaskManager taskManager = new MTaskManagerImpl(
				CreateRequestExecutorFactory.createHttpRequestExecutor(app));

		// params is handed over as is, and the keys it must hold are set by the manager, not
		// checked here.
		return taskManager.getMTaskListAndConut(params);
	}
	/*********
	 * 获取按分类统计更多任务列表
	 *
	 * @param params
	 * @param baseActivity
	 * @throws M1Exception
	 */
	public MList<MTasksListBO> getMMoreTasksList(Map<String, String> params,
			BaseActivity baseActivity) throws M1Exception {
		M1ApplicationContext app = (M1ApplicationContext) baseActivity
				.getApplication();
		MTaskManager taskManager = new MTaskManagerImpl(
				CreateRequestExecutorFactory.createHttpRequestExecutor(app));

		// Follows the same steps as the list-and-count call; only the manager method differs, and
		// it returns an MList of MTasksListBO.
		return taskManager.getMMoreTasksList(params);
	}

	/***********
	 * 获取任务详情
	 *
	 * @param params
	 * @param baseActivity
	 * @throws M1Exception
	 */
	public MTaskDetail getMTaskDetailById(Map<String, String> params,
			BaseActivity baseActivity) throws M1Exception {
		M1ApplicationContext app = (M1ApplicationContext) baseActivity
				.getApplication();
		MTaskManager taskManager = new MTaskManagerImpl(
				CreateRequestExecutorFactory.createHttpRequestExecutor(app));

		return taskManager.getMTaskDetailById(params);
	}
	/**************
	 * 获取任务意见
	 *
	 * @param params
	 * @param baseActivity
	 * @throws M1Exception
	 */
	public MPageData<MTaskComment> getMTaskOpinions(Map<String, String> params,
			BaseActivity baseActivity) throws M1Exception {
		M1ApplicationContext app = (M1ApplicationContext) baseActivity
				.getApplication();
		MTaskManager taskManager = new MTaskManagerImpl(
				CreateRequestExecutorFactory.createHttpRequestExecutor(app));

		// Returns a page of MTaskComment, so any paging values must travel inside params, since
		// the method takes no other arguments.
		return taskManager
				.getMTaskOpinions(params);
	}

	/*************
	 * 任务反馈信息列表
	 *
	 * @param params
	 * @param baseActivity
	 * @throws M1Exception
	 */
	public MPageData<MTaskFeedback> getMFeedbackList(
			Map<String, String> params, BaseActivity baseActivity)
			throws M1Exception {
		M1ApplicationContext app = (M1ApplicationContext) baseActivity
				.getApplication();

		MTaskManager taskManager = new MTaskManagerImpl(
				CreateRequestExecutorFactory.createHttpRequestExecutor(app));

		// The feedback list also comes back paged, and as with opinions, the map is the only
		// channel for paging and filter values.
		return taskManager
				.getMFeedbackList(params);

	}
	/***************
	 * 保存任务反馈
	 *
	 * @param params
	 * @param baseActivity
	 * @throws M1Exception
	 */
	public MFeedbackTaskResult saveMTaskFeedback(Map<String, String> params,
			BaseActivity baseActivity) throws M1Exception {
		M1ApplicationContext app = (M1ApplicationContext) baseActivity
				.getApplication();
		MTaskManager taskManager = new MTaskManagerImpl(
				CreateRequestExecutorFactory.createHttpRequestExecutor(app));

		// Saving goes through the same per-call manager, and a failed save surfaces only as
		// M1Exception from the manager, with no retry here.
		return taskManager.saveMTaskFeedback(params);
	}
	/************
	 * 创建，更新任务
	 *
	 * @param task
	 * @param baseActivity
	 * @throws M1Exception
	 */
	public MBoolean createOrModifyMTask(MTask task, BaseActivity baseActivity)
			throws M1Exception {
		M1ApplicationContext app = (M1ApplicationContext) baseActivity
				.getApplication();
		MTaskManager taskManager = new MTaskManagerImpl(
				CreateRequestExecutorFactory.createHttpRequestExecutor(app));

		// Create and modify share this one call, so whatever tells them apart travels in task, and
		// the MBoolean result is returned without inspection.
		return taskManager.createOrModifyMTask(task);
	}
}
