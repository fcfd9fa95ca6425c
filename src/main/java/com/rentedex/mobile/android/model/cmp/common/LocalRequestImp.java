/*
 * Runs a page request on a local component that LocalComponentFactory picks by doType. Before the
 * component runs, a one-shot result listener is set on the activity. Any Activity the component
 * starts then hands its result back to that same component.
 */
package com.rentedex.mobile.android.model.cmp.common;

import android.content.Intent;
import android.widget.Toast;

import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.listener.OnActivityResultListener;
import com.rentedex.mobile.android.model.cmp.component.local.ILocalComponent;
import com.rentedex.mobile.android.model.cmp.component.local.LocalComponentFactory;

/**
 * 本地请求：按doType找到本地组件执行，组件启动的Activity返回结果时转给该组件
 */
public class LocalRequestImp implements IRequestInterface {

	private ActionBarBaseActivity activity;

	public LocalRequestImp(ActionBarBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void request(String doType, String data, IRequestCallBackInterface callBackInterface) {
		final ILocalComponent component = LocalComponentFactory.getInstens().getLocalComponent(doType, activity);
		// For an unknown doType the only effect is a toast; the callback is never called, so the
		// page gets no reply.
		if (component == null) {
			Toast.makeText(activity, "不支持的请求：" + doType, Toast.LENGTH_SHORT).show();
			return;
		}
		// 组件可能启动Activity等待结果，收到一次结果后移除监听
		activity.setOnActivityResultListener(new OnActivityResultListener() {

			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {
				// The listener removes itself first, so a later, unrelated result does not reach
				// this component.
				activity.removeOnActivityResultListener(this);
				component.onResult(requestCode, resultCode, data);
			}
		});
		// execute runs after the listener is set, so a result from an Activity started inside
		// execute is already caught.
		component.execute(doType, data, callBackInterface);
	}
}
