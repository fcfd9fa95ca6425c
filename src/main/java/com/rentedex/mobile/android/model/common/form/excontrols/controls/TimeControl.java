/*
 * Handles a form's date/time command by reading the picker type and current value from the
 * command's map and opening DateAndTimePicker. A selection is sent back to the page as a
 * time-command JsonEntity through transformEntityToFormstring. getInstance hands out one shared
 * instance, so replies go to whichever page the base class recorded last.
 */
package com.rentedex.mobile.android.model.common.form.excontrols.controls;

import android.content.Intent;

import com.rentedex.mobile.android.model.common.form.entity.JsonEntity;
import com.rentedex.mobile.android.model.common.form.excontrols.lang.Controlsable;
import com.rentedex.mobile.android.model.common.form.excontrols.lang.ExtendedControlsable;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 表单日期/时间控件：按type（1时间，2日期，3日期和时间）弹出选择框，把选中的值放进value回传给表单
 */
public class TimeControl extends ExtendedControlsable {

	private static Controlsable instance;

	public static synchronized Controlsable getInstance() {
		if (instance == null) {
			instance = new TimeControl();
		}
		return instance;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onFormContent(Object content) {
		if (!(content instanceof Map)) {
			return;
		}
		final Map<String, Object> map = (Map<String, Object>) content;
		int type = DateAndTimePicker.C_iShowDateAndTimeDialog;
		Object t = map.get("type");
		if (t != null) {
			try {
				// A missing type, or one that isn't a whole number such as "2.0", falls back to
				// the combined date-and-time dialog.
				type = Integer.parseInt(t.toString());
			} catch (NumberFormatException e) {
				type = DateAndTimePicker.C_iShowDateAndTimeDialog;
			}
		}
		Object v = map.get("value");
		String defaultDate = v == null ? "" : v.toString();
		new DateAndTimePicker().invokePickerDialog(getActivity(), type, defaultDate,
				new DateAndTimePicker.IReturnDate() {
					@Override
					public void selectDate(String selectDate) {
						// 取消时不改表单
						if (selectDate == null) {
							return;
						}
						// The copy keeps the form's other keys in the captured map's iteration
						// order and leaves that map unchanged.
						Map<String, Object> result = new LinkedHashMap<String, Object>(map);
						result.put("value", selectDate);
						JsonEntity<Map<String, Object>> json = new JsonEntity<Map<String, Object>>();
						json.setCommand(JsonEntity.C_iFormCommand_Time);
						json.setValue(result);
						transformEntityToFormstring(json);
					}
				});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
