/*
 * Runs a four-step chain for a DEE query field: fetch master ids, fetch the fields to display,
 * fetch the first page of data rows, then let the user pick one row from a list dialog. Each step
 * begins only in the previous step's sucess handler, and all of them write into one shared
 * parameter map. That map finally carries masterIds, the paging values and the picked dataID into
 * DeeExchangeControl.getDeeFormData with the query command.
 */
package com.rentedex.mobile.android.model.common.form.excontrols.controls;

import android.content.Intent;

import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.apps.m1.common.vo.datatype.MString;
import com.rentedex.apps.m1.dee.vo.MDeeData;
import com.rentedex.apps.m1.dee.vo.MDeeDataField;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.mobile.android.biz.dee.DeeBiz;
import com.rentedex.mobile.android.model.common.dialog.ShowDifferentTypeDialog;
import com.rentedex.mobile.android.model.common.form.entity.JsonEntity;
import com.rentedex.mobile.android.model.common.form.excontrols.lang.Controlsable;
import com.rentedex.mobile.android.model.common.form.excontrols.lang.ExtendedControlsable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 表单DEE数据查询控件：按表单条件查出数据列表让用户选一条，再取这条数据对应的表单数据回填
 */
public class DeeQueryControl extends ExtendedControlsable {

	/** 一次列出的条数 */
	private static final int C_iPageSize = 20;

	private static Controlsable instance;

	public static synchronized Controlsable getInstance() {
		if (instance == null) {
			instance = new DeeQueryControl();
		}
		return instance;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onFormContent(Object content) {
		// A fresh map lets the chain add keys without touching the form's content.
		final Map<String, Object> params = new HashMap<String, Object>();
		if (content instanceof Map) {
			params.putAll((Map<String, Object>) content);
		}
		// 先取主数据ID
		MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(DeeBiz.class, "getMDeeMasterIds", null);
		getActivity().execute_asy(methodInfo, new Object[] { params, getActivity() },
				new BizExecuteListener<MString>(getActivity()) {
					@Override
					public void sucess(MString result) {
						// A null result still continues the chain, with an empty masterIds.
						params.put("masterIds", result == null ? "" : result.getValue());
						getFieldList(params);
					}
				});
	}

	/**
	 * 取列表要显示的字段
	 */
	private void getFieldList(final Map<String, Object> params) {
		MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(DeeBiz.class, "getMDeeDataFieldList", null);
		getActivity().execute_asy(methodInfo, new Object[] { params, getActivity() },
				new BizExecuteListener<MList<MDeeDataField>>(getActivity()) {
					@Override
					public void sucess(MList<MDeeDataField> result) {
						// A null field list is passed on; getItemText then shows every value of a
						// row.
						getDataList(params, result == null ? null : result.getValue());
					}
				});
	}

	/**
	 * 取数据列表并让用户选择
	 */
	private void getDataList(final Map<String, Object> params, final List<MDeeDataField> fields) {
		// Always asks for the first page of 20 rows; no later page is fetched, so rows beyond 20
		// cannot be picked.
		params.put("Number", 0);
		params.put("size", C_iPageSize);
		MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(DeeBiz.class, "getMDeeDataList", null);
		getActivity().execute_asy(methodInfo, new Object[] { params, getActivity() },
				new BizExecuteListener<MPageData<MDeeData>>(getActivity()) {
					@Override
					public void sucess(MPageData<MDeeData> result) {
						// With no rows the user gets a notification and the chain stops before any
						// dialog.
						if (result == null || result.getDataList() == null || result.getDataList().isEmpty()) {
							getActivity().sendNotifacationBroad("没有数据");
							return;
						}
						showSelect(params, fields, result.getDataList());
					}
				});
	}

	private void showSelect(final Map<String, Object> params, List<MDeeDataField> fields, final List<MDeeData> datas) {
		String[] items = new String[datas.size()];
		for (int i = 0; i < datas.size(); i++) {
			items[i] = getItemText(fields, datas.get(i));
		}
		ShowDifferentTypeDialog.createSingleItemDiloag(getActivity(), null, items,
				new ShowDifferentTypeDialog.DialogCallBack() {
					@Override
					public void dialogToDo(int whichButton) {
						// Only an index inside the row list is used; anything else is ignored.
						if (whichButton < 0 || whichButton >= datas.size()) {
							return;
						}
						// dataID joins the same map that already holds masterIds and the paging
						// keys, so all of them reach getMDeeFormData.
						params.put("dataID", datas.get(whichButton).getDataID());
						DeeExchangeControl.getDeeFormData(DeeQueryControl.this, params,
								JsonEntity.C_iFormCommand_DeeQuery);
					}
				});
	}

	/**
	 * 一条数据在列表中的文字：各显示字段的值，用空格隔开
	 */
	private String getItemText(List<MDeeDataField> fields, MDeeData data) {
		Map<String, String> values = data.getDatas();
		// A row with no value map is shown by its dataID alone.
		if (values == null) {
			return String.valueOf(data.getDataID());
		}
		StringBuilder sb = new StringBuilder();
		// With fields, values follow the field order and missing ones are skipped, e.g. fields A,
		// B over values {B: x} gives "x"; without fields, all values are joined in the map's own
		// order.
		if (fields != null && !fields.isEmpty()) {
			for (MDeeDataField field : fields) {
				String v = values.get(field.getName());
				if (v != null) {
					sb.append(v).append(' ');
				}
			}
		} else {
			for (String v : values.values()) {
				sb.append(v).append(' ');
			}
		}
		// trim drops the space appended after the last value.
		return sb.toString().trim();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
