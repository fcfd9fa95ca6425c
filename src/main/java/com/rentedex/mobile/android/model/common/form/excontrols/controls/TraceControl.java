/*
 * Opens the flow or business record named by a JavaScript form request. onFormContent reads
 * showType and dataID from the map and sends a notice when dataID is null. showType 1, 3 and 4
 * start FlowShowActivity with a bundle under "data". They differ in whether dataID is the affair
 * id or the summary id and in the from code. showType 2 starts BusinessShowActivity for result
 * with request code 1002; other show types do nothing, and onActivityResult ignores results.
 */
package com.rentedex.mobile.android.model.common.form.excontrols.controls;

import android.content.Intent;
import android.os.Bundle;

import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.business.BusinessShowActivity;
import com.rentedex.mobile.android.model.common.form.excontrols.lang.Controlsable;
import com.rentedex.mobile.android.model.common.form.excontrols.lang.ExtendedControlsable;
import com.rentedex.mobile.android.model.flow.FlowShowActivity;
import com.rentedex.mobile.android.model.flow.fragment.FlowShowFragment;

import java.util.LinkedHashMap;

/**
 * @Description: 显示流程信息或新闻数据js处理类
 */
public class TraceControl extends ExtendedControlsable {
	private static Controlsable instance;

	/**
	 * 单例模式的取得对象
	 * 
	 * @return Controlsable
	 */
	public static synchronized Controlsable getInstance() {
		if (instance == null) {
			instance = new TraceControl();
		}
		return instance;
	}

	/**
	 * 响应js的回调接口
	 * 
	 * @return void
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void onFormContent(Object o) {
		LinkedHashMap<String, Object> map = (LinkedHashMap<String, Object>) o;
		// showType is parsed before the dataID check, so it must be present and numeric even when
		// dataID is missing.
		int showType = Integer.valueOf(map.get("showType").toString());

		// A null dataID means the item has been deleted; the user gets a notice and no screen
		// opens.
		if (map.get("dataID") == null) {
			ActionBarBaseActivity activity = getActivity();
			activity.sendNotifacationBroad("事项已被删除");
		} else {
			long dataID = Long.valueOf(map.get("dataID").toString());
			// Type 1 treats dataID as the affair ID, with summary ID -1 and from code 8.
			if (showType == 1) {
				Intent intent=new Intent();
				intent.setClass(getActivity(), FlowShowActivity.class);
		 		Bundle bundle=new Bundle();
				bundle.putInt(FlowShowFragment.C_iFlow_From, 8);
				bundle.putLong(FlowShowFragment.C_iFlow_AffairID,dataID);
				bundle.putLong(FlowShowFragment.C_iFlow_SummaryID,-1);
				// The current model id is passed as a string base object id.
				bundle.putString(FlowShowFragment.C_iFlow_BaseObjectID,""+javaScript.getCurrentModelID());
				intent.putExtra( "data",bundle);
				getActivity().startActivity(intent);
			} else if (showType == 2) {
				String rightID = map.get("rightID").toString();
				int moduletype = Integer.valueOf(map.get("moduleType").toString());
				Intent intent=new Intent();
		 		intent.setClass(getActivity(), BusinessShowActivity.class);
		 		intent.putExtra("typeKey", 4);
		 		Bundle bundlee=new  Bundle();
		 		bundlee.putInt("from", 2);
		 		bundlee.putLong("dataID", dataID);
		 		bundlee.putString("rightID", rightID);
		 		bundlee.putInt("moduleType", moduletype);
			    intent.putExtra("data", bundlee);
			    getActivity().startActivityForResult(intent,1002);
			} else if (showType == 3) {
				Intent intent=new Intent();
				intent.setClass(getActivity(), FlowShowActivity.class);
				Bundle bundle=new Bundle();
				bundle.putInt(FlowShowFragment.C_iFlow_From, 8);
				bundle.putLong(FlowShowFragment.C_iFlow_AffairID, -1);
				bundle.putLong(FlowShowFragment.C_iFlow_SummaryID,dataID);
				bundle.putString(FlowShowFragment.C_iFlow_BaseObjectID,""+javaScript.getCurrentModelID());
				intent.putExtra( "data",bundle);
				getActivity().startActivity(intent);
			} else if (showType == 4) {
				String operationID = map.get("rightID").toString();
				Intent intent = new Intent();
				intent.setClass(getActivity(), FlowShowActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt(FlowShowFragment.C_iFlow_From, 12);
				bundle.putLong(FlowShowFragment.C_iFlow_AffairID,-1);
				bundle.putLong(FlowShowFragment.C_iFlow_SummaryID, dataID);
				bundle.putString(FlowShowFragment.C_iFlow_BaseObjectID,""+javaScript.getCurrentModelID());
				bundle.putString("operationID", operationID);
				intent.putExtra("data", bundle);
				getActivity().startActivity(intent);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

}
