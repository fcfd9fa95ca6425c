/*
 * Extended control that sends form-supplied parameters to DeeBiz.getMDeeFormData and returns any
 * non-empty text result to the form as a JsonEntity under the exchange command. The static
 * getDeeFormData is shared: DeeQueryControl reuses it with its own command after the user picks a
 * row.
 */
package com.rentedex.mobile.android.model.common.form.excontrols.controls;

import android.content.Intent;

import com.rentedex.apps.m1.common.vo.datatype.MString;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.mobile.android.biz.dee.DeeBiz;
import com.rentedex.mobile.android.model.common.form.entity.DeeExchangeAndQueryEntity;
import com.rentedex.mobile.android.model.common.form.entity.JsonEntity;
import com.rentedex.mobile.android.model.common.form.excontrols.lang.Controlsable;
import com.rentedex.mobile.android.model.common.form.excontrols.lang.ExtendedControlsable;

import java.util.HashMap;
import java.util.Map;

/**
 * 表单DEE数据交换控件：用表单传来的条件向服务器取交换后的表单数据，回填到表单
 */
public class DeeExchangeControl extends ExtendedControlsable {

	/**
	 * One lazily created instance, guarded by the synchronized getInstance.
	 */
	private static Controlsable instance;

	public static synchronized Controlsable getInstance() {
		if (instance == null) {
			instance = new DeeExchangeControl();
		}
		return instance;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onFormContent(Object content) {
		Map<String, Object> params = new HashMap<String, Object>();
		// The entries are copied into a new map, so the caller's map is not changed; content that
		// is not a map leaves the parameters empty.
		if (content instanceof Map) {
			params.putAll((Map<String, Object>) content);
		}
		getDeeFormData(this, params, JsonEntity.C_iFormCommand_DeeExchange);
	}

	/**
	 * 取DEE表单数据，并以command回传给表单
	 */
	static void getDeeFormData(final ExtendedControlsable control, Map<String, Object> params, final int command) {
		// The call is built by name through MultiVersionController, and the flow continues only in
		// the listener's sucess handler.
		MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(DeeBiz.class, "getMDeeFormData", null);
		Object[] args = new Object[] { params, control.getActivity() };
		control.getActivity().execute_asy(methodInfo, args, new BizExecuteListener<MString>(control.getActivity()) {
			@Override
			public void sucess(MString result) {
				// A null result, a null value or empty text ends here without any reply to the
				// form.
				if (result == null || result.getValue() == null || "".equals(result.getValue())) {
					return;
				}
				DeeExchangeAndQueryEntity entity = new DeeExchangeAndQueryEntity();
				entity.setValue(result.getValue());
				JsonEntity<DeeExchangeAndQueryEntity> json = new JsonEntity<DeeExchangeAndQueryEntity>();
				json.setCommand(command);
				json.setValue(entity);
				control.transformEntityToFormstring(json);
			}
		});
	}

	/**
	 * This control starts no activity, so it has no result to handle.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
