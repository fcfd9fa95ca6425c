/*
 * Wraps LockBiz lock and unlock calls for workflows, collaborations, documents and form data. Each
 * public method packs its arguments plus the activity into an array and hands it to execute, which
 * resolves the named LockBiz method through MultiVersionController and runs it asynchronously.
 * Outcomes reach the optional IWorkflowLock: lockResult for a non-null reply, lockError for a null
 * reply, a request error or a missing activity.
 */
package com.rentedex.mobile.android.model.workflow.utils;

import com.rentedex.apps.m1.common.vo.MResultMessage;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.mobile.android.biz.common.lock.LockBiz;
import com.rentedex.mobile.android.model.base.BaseActivity;

import java.util.List;

/**
 * 流程、协同、公文与表单数据的加锁/解锁，异步调用 LockBiz，结果通过 IWorkflowLock 回调。
 */
public class WorkflowUtils {

	/**
	 * 加锁/解锁结果回调
	 */
	public interface IWorkflowLock {
		/** 服务器返回结果 */
		public void lockResult(MResultMessage result);

		/** 请求出错 */
		public void lockError();
	}

	/**
	 * 流程加锁
	 * 
	 * @param summaryId 协同/公文ID
	 * @param affairId 事项ID
	 * @param handleType 要加锁的操作类型
	 */
	public static void lockWorkflowProcess(long summaryId, long affairId, int handleType, BaseActivity activity,
			IWorkflowLock lock) {
		// Arguments are passed by position, so this order is what the named method receives.
		Object[] params = { summaryId, affairId, handleType, activity };
		execute("lockWorkflowProcess", params, activity, lock);
	}

	/**
	 * 流程解锁
	 * 
	 * @param actionList 已加锁的操作
	 */
	public static void unlockWorkFlowProcess(long summaryId, long affairId, List<String> actionList,
			BaseActivity activity, IWorkflowLock lock) {
		Object[] params = { summaryId, affairId, actionList, activity };
		execute("unlockWorkFlowProcess", params, activity, lock);
	}

	/**
	 * 协同解锁
	 */
	public static void unlockCollaboration(long affairId, BaseActivity activity, IWorkflowLock lock) {
		Object[] params = { affairId, activity };
		execute("unlockCollaboration", params, activity, lock);
	}

	/**
	 * 公文解锁
	 */
	public static void unLockEdoc(long edocId, String bindOpinionCtr, BaseActivity activity, IWorkflowLock lock) {
		Object[] params = { edocId, bindOpinionCtr, activity };
		execute("unLockEdoc", params, activity, lock);
	}

	/**
	 * 公文发文加锁
	 */
	public static void lockEdocIssuing(long edocId, String bindOpinionCtr, BaseActivity activity, IWorkflowLock lock) {
		Object[] params = { edocId, bindOpinionCtr, activity };
		execute("lockEdocIssuing", params, activity, lock);
	}

	/**
	 * 表单数据解锁
	 */
	public static void unlockFormData(long masterDataId, BaseActivity activity, IWorkflowLock lock) {
		Object[] params = { masterDataId, activity };
		execute("unlockFormData", params, activity, lock);
	}

	private static void execute(String methodName, Object[] params, BaseActivity activity, final IWorkflowLock lock) {
		// Without an activity no request is made, and lockError is called at once, before this
		// method returns.
		if (activity == null) {
			if (lock != null) {
				lock.lockError();
			}
			return;
		}
		MethodInvokeInfo info = MultiVersionController.getMethodInvokeInfo(LockBiz.class, methodName, null);
		activity.execute_asy(info, params, new BizExecuteListener<MResultMessage>(activity) {
			@Override
			public void sucess(MResultMessage result) {
				// With no callback the server result is dropped.
				if (lock == null) {
					return;
				}
				// A null reply is reported as an error, not as a result.
				if (result != null) {
					lock.lockResult(result);
				} else {
					lock.lockError();
				}
			}

			@Override
			public void error(M1Exception e) {
				// The listener's default error handling runs first, then the callback is told.
				super.error(e);
				if (lock != null) {
					lock.lockError();
				}
			}
		});
	}
}
