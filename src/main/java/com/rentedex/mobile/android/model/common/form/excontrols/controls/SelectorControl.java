/*
 * Turns the form's selector request into a FormJsonSelectorEntity by writing the content to JSON
 * and reading it back, then opens SelectorActivity with the mapped selector type, the prior
 * selections and a limit. On return the chosen nodes are parsed into that same entity, which goes
 * back to the form under the selector command. The entity field links the two calls, so
 * onActivityResult does nothing until onFormContent has parsed one.
 */
package com.rentedex.mobile.android.model.common.form.excontrols.controls;

import android.content.Intent;

import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.model.common.form.entity.FormJsonSelectorEntity;
import com.rentedex.mobile.android.model.common.form.entity.JsonEntity;
import com.rentedex.mobile.android.model.common.form.excontrols.lang.Controlsable;
import com.rentedex.mobile.android.model.common.form.excontrols.lang.ExtendedControlsable;
import com.rentedex.mobile.android.model.common.selector.Entity.MListNode;
import com.rentedex.mobile.android.model.common.selector.SelectorActivity;

/**
 * 表单选人（选部门、单位、岗位、职务）控件：打开选人页面，把选中的结果回传给表单
 */
public class SelectorControl extends ExtendedControlsable {

	private static final int C_iRequestCode = 101;

	private static Controlsable instance;

	private FormJsonSelectorEntity entity;

	public static synchronized Controlsable getInstance() {
		if (instance == null) {
			instance = new SelectorControl();
		}
		return instance;
	}

	@Override
	public void onFormContent(Object content) {
		try {
			// The round trip through JSON lets a map or any other object become the typed entity.
			entity = JSONUtil.parseJSONString(JSONUtil.writeEntityToJSONString(content), FormJsonSelectorEntity.class);
			if (entity == null) {
				return;
			}
			Intent in = new Intent();
			in.setClass(getActivity(), SelectorActivity.class);
			in.putExtra(SelectorActivity.C_sSelectorType_KEY, getSelectorType(entity.getSelectType()));
			in.putExtra(SelectorActivity.C_sSelectNodes_KEY, JSONUtil.writeEntityToJSONString(entity.transform()));
			// Single selection allows 1; multiple selection allows maxSize, or 10000 when maxSize
			// is 0 or less, e.g. maxSize 5 gives 5 and maxSize 0 gives 10000.
			int limit = 1;
			if (entity.getIsMulti()) {
				limit = entity.getMaxSize() > 0 ? entity.getMaxSize() : 10000;
			}
			in.putExtra(SelectorActivity.C_sSelectLimit_KEY, limit);
			in.putExtra(SelectorActivity.C_sIsSureForNull_Key, true);
			getActivity().startActivityForResult(in, C_iRequestCode);
		} catch (M1Exception e) {
			// A conversion failure is only printed, so the selector does not open.
			e.printStackTrace();
		}
	}

	/**
	 * 表单的选择类型对应选人页面的类型，人员用表单选人
	 */
	private int getSelectorType(String selectType) {
		if (FormJsonSelectorEntity.C_sChoosePersonDataType_Department.equals(selectType)) {
			return SelectorActivity.C_iSelector_Department;
		} else if (FormJsonSelectorEntity.C_sChoosePersonDataType_Account.equals(selectType)) {
			return SelectorActivity.C_iSelector_Company;
		} else if (FormJsonSelectorEntity.C_sChoosePersonDataType_Post.equals(selectType)) {
			return SelectorActivity.C_iSelector_Post;
		} else if (FormJsonSelectorEntity.C_sChoosePersonDataType_Level.equals(selectType)) {
			return SelectorActivity.C_iSelector_duty;
		}
		// Any other or null type, including people, falls back to the form people selector.
		return SelectorActivity.C_iSelector_personForform;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked; any returned data carrying this request code is processed.
		if (requestCode != C_iRequestCode || data == null || entity == null) {
			return;
		}
		// The chosen nodes come back as JSON text under the personlist extra.
		String result = data.getStringExtra("personlist");
		try {
			MListNode nodes = JSONUtil.parseJSONString(result, MListNode.class);
			if (nodes == null) {
				return;
			}
			entity.parsValue(nodes);
			JsonEntity<FormJsonSelectorEntity> json = new JsonEntity<FormJsonSelectorEntity>();
			json.setCommand(JsonEntity.C_iFormCommand_Selector);
			json.setValue(entity);
			transformEntityToFormstring(json);
		} catch (M1Exception e) {
			e.printStackTrace();
		}
	}
}
