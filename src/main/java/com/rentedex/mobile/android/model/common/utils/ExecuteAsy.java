/*
 * Runs one business method call, described by a MethodInvokeInfo and its arguments, on a
 * background task and reports its stages to an optional BizExecuteListener. The executor comes
 * from MultiVersionControllerFactory, and its result is returned to onPostExecute. An M1Exception
 * has its message rewritten for error code -1000 and is then handed to pulicError. The task is
 * started before it is returned to the caller.
 */
package com.rentedex.mobile.android.model.common.utils;

import android.os.Build;

import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.base.handler.MAsyncTask;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.biz.IBizExecutor;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.m1.multiversion.factory.MultiVersionControllerFactory;
import com.rentedex.m1.utils.net.NetworkUtiles;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;

import java.util.concurrent.Executors;

public class ExecuteAsy {

	/** 使用任务集合初始后台线程 **/
	public static <T> MAsyncTask<Void, Integer, T> execute_asy(
			final MethodInvokeInfo info, final Object[] paramArray,
			final BizExecuteListener<T> callBack) {
		// Each lifecycle override checks callBack for null, so passing null runs the call and
		// drops its result.
		MAsyncTask<Void, Integer, T> task = new MAsyncTask<Void, Integer, T>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if (callBack != null) {
					callBack.onPreExecute();
				}
			}

			@Override
			protected T doInBackground(Void... params) {
				CMPLog.i("qipa", "task开始===============");
				IBizExecutor bizExecutor = null;
				// The executor is fetched from the factory on every run of the task.
				if (bizExecutor == null) {
					bizExecutor = MultiVersionControllerFactory
							.getBizExecutor();
				}
				Object output = null;
				try {
					output = bizExecutor.execute(info, paramArray);
					CMPLog.i("***************************1234", info
							.getMethod().getName()
							+ info.getMethod().getDeclaringClass());
				} catch (M1Exception e) {
					// For code -1000 the message is replaced: a network-error text when no network
					// is active, otherwise a server-error text. A call to getUCLoginInfo overrides
					// both with its own login-info text.
					if (e.getErrorCode() == -1000) {
						M1ApplicationContext context = M1ApplicationContext
								.getInstance();
						CMPLog.i("***************************1234",  
								e.getMessage()+info.getMethod().getName());
						if (!NetworkUtiles
								.checkNetActive(context)) {
							e.setMessage(context
									.getString(R.string.common_NetworkError));
						} else {
							e.setMessage(context
									.getString(R.string.common_ServerError));
						}
						if("getUCLoginInfo".equals(info.getMethod().getName())){
							e.setMessage(context
									.getString(R.string.uc_error_get_login_info));
						}
						
					}
					// After an exception, output stays null, so the task returns null.
					pulicError(e);
				}
				CMPLog.i("qipa", "task======结束===============");
				// The cast to T is unchecked; a result of the wrong type fails only where the
				// caller uses it.
				return (T) output;

			}

			@Override
			protected void onProgressUpdate(Integer... values) {
				super.onProgressUpdate(values);
				if (callBack != null) {
					callBack.onProgressUpdate(values[0]);
				}
			}

			@Override
			protected void onPostExecute(T result) {
				super.onPostExecute(result);
				// sucess is skipped for a null result, which covers every failed call, but
				// onPostExecute is always called once callBack is set.
				if (callBack != null && result != null) {
					callBack.sucess(result);
				}
				if (callBack != null) {
					callBack.onPostExecute();
				}
			}

			@Override
			public void onError(M1Exception e) {
				super.onError(e);
				if (callBack != null) {
					callBack.error(e);
				}
			}

		};
		// Build.VERSION.SDK is a string and is parsed here. From API 11 on, each call gets a new
		// cached thread pool, so tasks run in parallel instead of queuing on the default executor.
		if (Integer.valueOf(Build.VERSION.SDK).intValue() >= 11) {
			task.executeOnExecutor(Executors.newCachedThreadPool());
		} else {
			task.execute();
		}
		return task;
	}
}
