/*
 * Opens an in-app screen from a JSON parameter string. isNeedTransfer reads the "module" field
 * and, for content modules, passes the parsed object to transferContent. transferContent takes the
 * second "/" segment of module as a command, reads that command's fields, and starts the matching
 * activity. sendM1ServicesBroadCast separately sends an error string as a broadcast.
 */
package com.rentedex.mobile.android.model.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.mobile.android.model.carlendar.ShowCalendarActivity;
import com.rentedex.mobile.android.model.cmp.changeview.CommonActivity;
import com.rentedex.mobile.android.model.edoc.EdocShowActivity;
import com.rentedex.mobile.android.model.edoc.fragment.EdocShowFragment;
import com.rentedex.mobile.android.model.flow.FlowShowActivity;
import com.rentedex.mobile.android.model.flow.fragment.FlowShowFragment;
import com.rentedex.mobile.android.model.publicinfo.bulletin.BulletinContentActivity;
import com.rentedex.mobile.android.model.publicinfo.news.NewsContentActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe: 第三方跳转
 */
public class ThirdTransferActivity {

	public static final String C_sContentParams = "serviceParams";
	public static final String C_sM1Services_Brodcast = "com.M1Services.Brodcast";
	/**
	 * @describe: 服务端发送广播
	 * @param error
	 * @param ac
	 */
	public static void sendM1ServicesBroadCast(String error, Activity ac) {
		// Receivers registered for C_sM1Services_Brodcast get the text in the "error" extra.
		CMPLog.i("WU", "##"+error);
		Intent intent = new Intent();
		intent.setAction(C_sM1Services_Brodcast);
		intent.putExtra("error", error);
		ac.sendBroadcast(intent);
	}

	public static boolean isNeedTransfer(String contentParams, Activity ac) {
		boolean flag = false;
		// A null or empty string returns false without parsing. Malformed JSON or a missing
		// "module" field is caught and also returns false.
		if (contentParams != null && !"".equals(contentParams)) {
			try {
				JSONObject json = new JSONObject(contentParams);
				String module = json.getString("module");
				// 判断是否为个人首页模块
				if (module.contains("home")) {

				} else if (module.contains("content")) {
					flag = true;
					transferContent(json, ac);
				}
			} catch (JSONException e) {
			}
		}
		return flag;
	}

	/** 内容数据 **/
	public static void transferContent(JSONObject json, Activity ac) {
		String[] moduleParts;
		String commond;
		try {
			// Example: "content/flow/x" splits into three parts, and the command is "flow".
			// "content/flow" has only two parts, so nothing opens. "/content/flow" gives "content"
			// as the command, which matches no branch.
			moduleParts = json.getString("module").split("/");
			if (moduleParts.length >= 3) {
				commond = moduleParts[1];
				if ("flow".equals(commond)) {
					// All four fields are required; a missing one throws before the activity
					// starts. archiveID is stored as a string, unlike the other IDs.
					int from = json.getInt("from");
					long affairID = json.getLong("affairID");
					long summaryID = json.getLong("summaryID");
					long archiveID = json.getLong("archiveID");
					Intent intentFlow = new Intent();
					intentFlow.setClass(ac, FlowShowActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt(FlowShowFragment.C_iFlow_From, from);
					bundle.putLong(FlowShowFragment.C_iFlow_AffairID, affairID);
					bundle.putLong(FlowShowFragment.C_iFlow_SummaryID,
							summaryID);
					bundle.putString(FlowShowFragment.C_iFlow_ArchiveID,
							archiveID + "");
					intentFlow.putExtra("data", bundle);
					ac.startActivity(intentFlow);
				} else if ("edoc".equals(commond)) {
					int from = json.getInt("from");
					long affairID = json.getLong("affairID");
					long summaryID = json.getLong("summaryID");
					long archiveID = json.getLong("archiveID");
					Intent intentDoc = new Intent();
					intentDoc.setClass(ac, EdocShowActivity.class);
					Bundle bundleDoc = new Bundle();
					bundleDoc.putInt(EdocShowFragment.C_iEdoc_From, from);
					bundleDoc.putLong(EdocShowFragment.C_iEdoc_AffairID,
							affairID);
					// The edoc screen receives summaryID under its document-ID key.
					bundleDoc.putLong(EdocShowFragment.C_iEdoc_EdocID, summaryID);
					bundleDoc.putString(EdocShowFragment.C_iEdoc_ArchiveID,
							archiveID + "");
					intentDoc.putExtra("data", bundleDoc);
					ac.startActivity(intentDoc);
				} else if ("news".equals(commond)) {
					// The JSON "type" value is passed on under the "module" extra.
					long id = json.getLong("id");
					int module = json.getInt("type");
					Intent intent = new Intent();
					intent.setClass(ac, NewsContentActivity.class);
					intent.putExtra("id", id);
					intent.putExtra("module", module);
					ac.startActivity(intent);
				} else if ("bulltin".equals(commond)) {
					long id = json.getLong("id");
					int module = json.getInt("type");
					Intent intent = new Intent();
					intent.setClass(ac, BulletinContentActivity.class);
					intent.putExtra("id", id);
					intent.putExtra("module", module);
					ac.startActivity(intent);
				} else if ("meetting".equals(commond)) {
					long id = json.getLong("id");
					int meetingSource = json.getInt("from");
					// Meetings open the common activity with a relative page URL built from id and
					// from, with isLocal set to false.
					Intent intent = new Intent(ac, CommonActivity.class);
					intent.putExtra("isLocal", false);
					intent.putExtra("titleText", "会议");
					intent.putExtra("url", "/rentedex/cmp/apps/meeting/phone/meeting_details.jsp?id=" + id +"&from="+meetingSource);
					ac.startActivity(intent);
				} else if ("calender".equals(commond)) {
					long id = json.getLong("id");
					Intent intent = new Intent();
					intent.setClass(ac, ShowCalendarActivity.class);
					intent.putExtra("id", id);
					ac.startActivity(intent);
				} else if ("...".equals(commond)) {

				}
			}
		} catch (JSONException e) {
			// Any missing or mistyped field stops the method before startActivity and shows a
			// short toast instead.
			e.printStackTrace();
			Toast.makeText(ac, "json解析出错", Toast.LENGTH_SHORT).show();
		}
	}
}
