/*
 * Opens RelatedFormActivity to pick a project, passing the form's current name and value so it can
 * be preselected. On return the picked name and value go back to the form under the project
 * command. onFormContent must run before onActivityResult, because the result is merged into the
 * map kept from that call.
 */
package com.rentedex.mobile.android.model.common.form.excontrols.controls;

import android.content.Intent;

import com.rentedex.mobile.android.model.common.form.entity.JsonEntity;
import com.rentedex.mobile.android.model.common.form.excontrols.lang.Controlsable;
import com.rentedex.mobile.android.model.common.form.excontrols.lang.ExtendedControlsable;
import com.rentedex.mobile.android.model.common.form.relatedform.ProjectFragment;
import com.rentedex.mobile.android.model.common.form.relatedform.RelatedFormActivity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 表单关联项目控件：打开项目选择页面，把选中的项目（name、value）回传给表单
 */
public class ProjectControl extends ExtendedControlsable {

	/**
	 * Request code 109 ties the returned result to this control; results with other codes are
	 * ignored.
	 */
	private static final int C_iRequestCode = 109;

	private static Controlsable instance;

	/**
	 * Held by the single shared instance, so a second open before the first returns replaces it.
	 */
	private Map<String, Object> map;

	public static synchronized Controlsable getInstance() {
		if (instance == null) {
			instance = new ProjectControl();
		}
		return instance;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onFormContent(Object content) {
		map = content instanceof Map ? (Map<String, Object>) content : new LinkedHashMap<String, Object>();
		Intent in = new Intent();
		in.setClass(getActivity(), RelatedFormActivity.class);
		// 已选的项目，页面中默认选中
		if (map.get("value") != null) {
			in.putExtra("projectID", map.get("value").toString());
		}
		if (map.get("name") != null) {
			in.putExtra("projectName", map.get("name").toString());
		}
		getActivity().startActivityForResult(in, C_iRequestCode);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != C_iRequestCode || resultCode != ProjectFragment.C_iProject_ResultCode || data == null) {
			return;
		}
		// Copies the original map so any other keys go back to the form unchanged, with name and
		// value overwritten.
		Map<String, Object> result = new LinkedHashMap<String, Object>(map);
		result.put("name", data.getStringExtra(ProjectFragment.C_sProjectKey_Name));
		result.put("value", data.getStringExtra(ProjectFragment.C_sProjectKey_Value));
		JsonEntity<Map<String, Object>> json = new JsonEntity<Map<String, Object>>();
		json.setCommand(JsonEntity.C_iFormCommand_Project);
		json.setValue(result);
		transformEntityToFormstring(json);
	}
}
