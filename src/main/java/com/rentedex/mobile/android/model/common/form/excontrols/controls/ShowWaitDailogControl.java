/*
 * Shows or hides the activity's HTML5 progress dialog when a form asks. The payload must be a map
 * with an "open" key. The text "true" shows the dialog and any other value hides it. The request
 * is ignored when there is no current activity, no map payload or no "open" key.
 */
package com.rentedex.mobile.android.model.common.form.excontrols.controls;

import android.content.Intent;

import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.common.form.excontrols.lang.Controlsable;
import com.rentedex.mobile.android.model.common.form.excontrols.lang.ExtendedControlsable;

import java.util.Map;

public class ShowWaitDailogControl extends ExtendedControlsable {
	private static ShowWaitDailogControl instance;

	public static  synchronized Controlsable getInstance() {
		if (instance == null) {
			instance = new ShowWaitDailogControl();
		}
		return instance;
	}
	/**
	 * 开启或者关闭等待框
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onFormContent(Object o) {
		ActionBarBaseActivity baseActity = getActivity();
		if(baseActity!=null){
			if(o instanceof Map<?, ?>){
				Map<String,Object> t = (Map<String,Object>)o;
				if(t.containsKey("open")){
					if (t.containsKey("msg")) {
						t.get("msg").toString();
					}
					// Only the exact text "true" opens the dialog; "TRUE" or "1" hides it.
					if("true".equals(t.get("open").toString())){
						getActivity().ShowHTML5ProgressDialog();
					}else{
						getActivity().HideHTML5ProgressDialog();
					}
				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
