package com.rentedex.mobile.android.model.common.form.excontrols.lang;

import com.rentedex.mobile.android.model.common.form.RunJavaScript;

/**
 * 表单扩展控件：处理表单页面发来的一条命令
 */
public interface Controlsable {

	/**
	 * @param content    命令的value
	 * @param javaScript 发命令的表单页面
	 */
	public void onFormContent(Object content, RunJavaScript javaScript);
}
