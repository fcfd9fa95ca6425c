/*
 * Base for form controls. The two-argument onFormContent records the sending page, moves the
 * activity-result listener to that page's activity, then passes the content to the subclass's
 * one-argument onFormContent. Results go back through transformEntityToFormstring, which turns the
 * entity into JSON for the page.
 */
package com.rentedex.mobile.android.model.common.form.excontrols.lang;

import android.content.Intent;

import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.listener.OnActivityResultListener;
import com.rentedex.mobile.android.model.common.form.RunJavaScript;
import com.rentedex.mobile.android.model.common.form.entity.FormJsonable;

/**
 * 表单扩展控件的基类：记下发命令的表单页面，接收所在页面的onActivityResult，并把结果回传给表单。
 */
public abstract class ExtendedControlsable implements Controlsable, OnActivityResultListener {

	/** 最近一次发命令的表单页面 */
	protected RunJavaScript javaScript;

	@Override
	public void onFormContent(Object content, RunJavaScript javaScript) {
		ActionBarBaseActivity old = getActivity();
		// The old activity loses the listener only when a different page's activity arrives. A
		// null javaScript leaves the old registration in place and registers nothing new, because
		// getActivity then returns null.
		if (old != null && javaScript != null && old != javaScript.getActivity()) {
			old.removeOnActivityResultListener(this);
		}
		this.javaScript = javaScript;
		ActionBarBaseActivity activity = getActivity();
		if (activity != null) {
			activity.setOnActivityResultListener(this);
		}
		onFormContent(content);
	}

	/**
	 * 处理命令
	 */
	public abstract void onFormContent(Object content);

	@Override
	public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

	/**
	 * 表单所在的页面，还没有收到命令时为null
	 */
	public ActionBarBaseActivity getActivity() {
		return javaScript == null ? null : javaScript.getActivity();
	}

	/**
	 * 把结果转成JSON交给表单页面
	 */
	public void transformEntityToFormstring(FormJsonable entity) {
		String json = entity.pasrJsonString();
		// Nothing is sent when no page has been recorded yet, or when the JSON is null or empty.
		if (javaScript != null && json != null && !"".equals(json)) {
			javaScript.sendResult2WebView(json);
		}
	}
}
