/*
 * Serializes the selected nodes to JSON, returns them under "personlist" with result code 11, and
 * closes the activity.
 */
package com.rentedex.mobile.android.model.common.selector.utils;

import android.app.Activity;
import android.content.Intent;

import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.model.common.selector.Entity.MListNode;

/**
 * 把选人结果返回给打开选人页面的页面：JSON放在"personlist"中，结果码为C_iSelector_ResultCode
 */
public class SelectorPersonTransportData {

	public static final int C_iSelector_ResultCode = 11;
	public static final String C_sSelector_Result_Key = "personlist";

	public static void setResult(MListNode nodes, Activity activity) {
		try {
			Intent intent = new Intent();
			intent.putExtra(C_sSelector_Result_Key, JSONUtil.writeEntityToJSONString(nodes));
			activity.setResult(C_iSelector_ResultCode, intent);
		} catch (M1Exception e) {
			e.printStackTrace();
		}
		// Runs even when serialization fails, in which case the activity closes without this
		// result being set.
		activity.finish();
	}
}
