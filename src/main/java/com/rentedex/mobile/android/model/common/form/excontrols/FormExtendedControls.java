/*
 * Dispatches each form command map to an extended control. The command entry is parsed to an int,
 * ControlsFactory maps that number to a control, and the map's value entry goes to that control
 * together with the RunJavaScript given at construction.
 */
package com.rentedex.mobile.android.model.common.form.excontrols;

import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.mobile.android.model.common.form.RunJavaScript;
import com.rentedex.mobile.android.model.common.form.excontrols.factory.ControlsFactory;
import com.rentedex.mobile.android.model.common.form.excontrols.lang.Controlsable;

import java.util.Map;

/**
 * 把表单页面的命令按command交给对应的扩展控件
 */
public class FormExtendedControls {

	private RunJavaScript javaScript;

	public FormExtendedControls(RunJavaScript javaScript) {
		this.javaScript = javaScript;
	}

	/**
	 * @param command 表单页面发来的命令：command为控件类型，value为内容
	 */
	public void setFormConmandContent(Map<String, Object> command) {
		int type;
		try {
			type = Integer.parseInt(command.get("command").toString());
		} catch (NumberFormatException e) {
			CMPLog.e("表单命令不是数字：" + command.get("command"));
			return;
		}
		Controlsable control = ControlsFactory.creator(type);
		// Command numbers with no matching control are logged and dropped.
		if (control == null) {
			CMPLog.e("表单命令没有对应的控件：" + type);
			return;
		}
		control.onFormContent(command.get("value"), javaScript);
	}
}
