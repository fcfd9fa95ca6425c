/*
 * Serves requests raised from the form page's script. Each method builds a new
 * MFormAjaxManagerImpl over an HTTP request executor made directly from the given Activity and
 * returns the manager's MString unchanged. Three calls take a parameter map, while the signature
 * list takes a single string.
 */
package com.rentedex.mobile.android.biz.form;

import android.app.Activity;

import com.rentedex.apps.m1.common.vo.datatype.MString;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.mobile.android.biz.utile.CreateRequestExecutorFactory;
import com.rentedex.mobile.android.provider.form.MFormAjaxManager;
import com.rentedex.mobile.android.provider.form.impl.MFormAjaxManagerImpl;

import java.util.Map;

/**
 * 表单页面（js）发起的ajax请求Biz
 */
public class FormAjaxBiz {

	/**
	 * 预提交表单数据，服务器校验后返回结果
	 */
	public MString preSubmitFormData(Activity activity, Map<String, Object> params)
			throws M1Exception {
		// Unlike the Application-based Biz classes, this hands the Activity straight to the
		// executor factory.
		MFormAjaxManager manager = new MFormAjaxManagerImpl(
				CreateRequestExecutorFactory.createHttpRequestExecutor(activity));
		return manager.preSubmitFormData(params);
	}

	/**
	 * 取签章列表
	 */
	public MString getSignatureList(Activity activity, String paramStr)
			throws M1Exception {
		MFormAjaxManager manager = new MFormAjaxManagerImpl(
				CreateRequestExecutorFactory.createHttpRequestExecutor(activity));
		// paramStr is forwarded as one string, not as a map.
		return manager.getSignatureList(paramStr);
	}

	/**
	 * 表单计算
	 */
	public MString calculate(Activity activity, Map<String, Object> params)
			throws M1Exception {
		MFormAjaxManager manager = new MFormAjaxManagerImpl(
				CreateRequestExecutorFactory.createHttpRequestExecutor(activity));
		return manager.calculate(params);
	}

	/**
	 * 取当前人员的签章key（参数userId）
	 */
	public MString getMemberIsignaturKey(Activity activity, Map<String, Object> params)
			throws M1Exception {
		MFormAjaxManager manager = new MFormAjaxManagerImpl(
				CreateRequestExecutorFactory.createHttpRequestExecutor(activity));
		return manager.getMemberIsignaturKey(params);
	}
}
