/*
 * Turns JSON parameter strings into Android screen launches. loadBusinessDate binds
 * data.MBGChildMenu to a menu object and hands it to toMBGList, which picks an activity by the
 * menu's source type and flow menu type, sometimes through loadPublicInfo or lead2List, which read
 * the menu's extra map. loadStatisticsFromBusinessDate opens a web view from data.url and
 * data.title. loadBusinessDateFromStatistics picks by data.moduleType between the flow screen and
 * BusinessLoadScanResultUtile.openBusinessDetailed. A bad JSON string or bad structure ends in a
 * short toast and an early return rather than an exception.
 */
package com.rentedex.mobile.android.model.business.utile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.rentedex.apps.m1.bg.vo.MBGChildMenu;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.model.archive.ArchiveListActivity;
import com.rentedex.mobile.android.model.business.BusinessShowActivity;
import com.rentedex.mobile.android.model.business.fragment.BusinessNoflowList2;
import com.rentedex.mobile.android.model.flow.FlowShowActivity;
import com.rentedex.mobile.android.model.flow.fragment.FlowShowFragment;
import com.rentedex.mobile.android.model.publicinfo.activity.ShowPublicinfoSectionsActivity;
import com.rentedex.mobile.android.model.template.TemplateShowActivity;
import com.rentedex.mobile.android.model.webview.WebviewActivity;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BusinessLoadForHtmlUtile {
	
	/**
	 * 根据传入的参数跳转到对应的业务页面
	 * 
	 * @param busParm
	 * 		传递过来的参数，其中包括MBGChildMenu
	 */
	public static void loadBusinessDate(String busParm,Activity baseActivity){
		
		//第一步解析参数
		Object obj = null;
		JSONObject jo = null;
		try {
			jo = new JSONObject(busParm);
		} catch (JSONException e) {
			Toast.makeText(baseActivity, "数据格式错误！", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
			CMPLog.e("error" , e.toString());
			return ;
		}
		// optJSONObject returns null for a missing or non-object value, so both levels are checked
		// before use; for example {"data":{}} reaches the toast just below.
		JSONObject joData = jo.optJSONObject("data");
		JSONObject joChildMenu = joData == null ? null : joData.optJSONObject("MBGChildMenu");
		if(joChildMenu == null){
			Toast.makeText(baseActivity, "数据格式错误！", Toast.LENGTH_SHORT).show();
			return ;
		}
		String sChildMenu = joChildMenu.toString();
		try {
			// Round-trips the nested object through its string form so JSONUtil can bind it to
			// MBGChildMenu; a binding failure ends the same way as a bad JSON string.
			obj = JSONUtil.parseJSONString(sChildMenu, MBGChildMenu.class);
		} catch (M1Exception e) {
			Toast.makeText(baseActivity, "数据格式错误！", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
			CMPLog.e("error" , e.toString());
			return ;
		}
		
		//跳转具体页面
		MBGChildMenu childMeun = (MBGChildMenu)obj;
		toMBGList(childMeun,baseActivity);
	}
	
	/**
	 * 根据传入参数中的url和title打开网页
	 * 
	 * @param busParm
	 * 		传递过来的参数，其中data包括url和title
	 */
	public static void loadStatisticsFromBusinessDate(String busParm, Activity baseActivity) {
		// A null activity skips everything, parsing included, because both the toast and the
		// launch need it.
		if(baseActivity != null){
			//第一步解析参数
			String url = "";
			String title = "";
			JSONObject jo = null;
			try {
				jo = new JSONObject(busParm);
				// getJSONObject throws when data is missing, which lands in the catch; optString
				// then gives "" for a missing url or title, so the web view can still open with
				// empty values.
				JSONObject data = jo.getJSONObject("data");
				url = data.optString("url");
				title = data.optString("title");
			} catch (JSONException e) {
				Toast.makeText(baseActivity, "数据格式错误！", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
				CMPLog.e("error" , e.toString());
				return ;
			}
	
			
			//跳转 WebviewActivity
		
			Intent salaryIntent = new Intent(baseActivity,WebviewActivity.class);
			salaryIntent.putExtra("type", 1007);
			salaryIntent.putExtra("poratalurl", url);
			salaryIntent.putExtra("poratalTitle", title);
			baseActivity.startActivity(salaryIntent);
		}
		
	}

	/**
	 * Opens a record from statistics parameters. Module type 1 opens the flow screen, 2 and 3 open
	 * the detail screen with operation type "1000", and any other number shows an unsupported-type
	 * toast that includes that number.
	 */
	public static void loadBusinessDateFromStatistics(String busParm, Activity baseActivity) {
		//第一步解析参数
		JSONObject jo = null;
		try {
			jo = new JSONObject(busParm);
		} catch (JSONException e) {
			Toast.makeText(baseActivity, "数据格式错误！", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
			CMPLog.e("error" , e.toString());
			return ;
		}
		JSONObject objData = jo.optJSONObject("data");
		if(objData == null){
			Toast.makeText(baseActivity, "解析参数错误！", Toast.LENGTH_SHORT).show();
			return ;
		}
		try {
			
			// getInt throws for a missing or non-numeric moduleType, and the outer catch turns
			// that into a parse-error toast; org.json also accepts a numeric string such as "2"
			// here.
			int moduleType = objData.getInt("moduleType");
			switch (moduleType) {
			case 1:
			{//协同
				Intent intent = new  Intent();
				intent.setClass(baseActivity, FlowShowActivity.class);
				Bundle bundle = new Bundle();
				// Origin code 17 is the default; it is replaced below only when data.from parses
				// as an int.
				bundle.putInt(FlowShowFragment.C_iFlow_From, 17);
				if(objData.has("affairID")){
					String sAffairID = objData.getString("affairID");
					if(sAffairID != null && !"".equals(sAffairID)){
						try{
							// A non-numeric id such as "12a" throws NumberFormatException, which
							// is only logged, so that id is left out of the bundle and the launch
							// still goes ahead.
							long affairID = Long.valueOf(sAffairID);
							bundle.putLong(FlowShowFragment.C_iFlow_AffairID, affairID);
						}catch (Exception e) {
							CMPLog.e("error", e.toString());
						}
					}
				}
				if(objData.has("summaryID")){
					String sSummaryID = objData.getString("summaryID");
					if(sSummaryID != null && !"".equals(sSummaryID)){
						try{
							long summaryID  = Long.valueOf(sSummaryID);
							bundle.putLong(FlowShowFragment.C_iFlow_SummaryID, summaryID);
						}catch (Exception e) {
							CMPLog.e("error", e.toString());
						}
					}
				}
				if(objData.has("operationID")){
					String operationID = objData.getString("operationID");
					// org.json's getString turns a JSON null into the text "null", so that text is
					// filtered out along with the empty string.
					if(operationID != null && !"".equals(operationID) && !"null".equals(operationID)){
						bundle.putString("operationID", operationID);
					}
				}
				if(objData.has("archiveID")){
					String archiveID = objData.getString("archiveID");
					if(archiveID != null && !"".equals(archiveID) && !"null".equals(archiveID)){
						bundle.putString(FlowShowFragment.C_iFlow_ArchiveID, archiveID);
					}
				}
				if(objData.has("from")){
					String sfrom = objData.getString("from");
					if(sfrom != null && !"".equals(sfrom)){
						try {
							// A non-numeric from value is logged and the default 17 stays.
							bundle.putInt(FlowShowFragment.C_iFlow_From, Integer.valueOf(sfrom));
						} catch (Exception e) {
							CMPLog.e("error", e.toString());
						}
					}
				}
				intent.putExtra("data", bundle);
				baseActivity.startActivity(intent);
				break;
			}
			case 2:
			case 3:
			{ //无流程表单、查询表单
				// optString gives "" for a missing moduleID, and Long.valueOf rejects it, so
				// moduleID stays 0 and the screen still opens.
				String sModuleID = objData.optString("moduleID");
				long moduleID = 0L;
				try{
					moduleID = Long.valueOf(sModuleID);
				}catch (Exception e) {
					CMPLog.e("error", e.toString());
				}
				// rightID is required: getString throws when it is missing, which ends in the
				// parse-error toast with no launch.
				String rightID = objData.getString("rightID");
				String relObjID = "";
				int from = 0;
				// relObjId and from are optional; without them relObjID stays "" and from stays 0.
				if(objData.has("relObjId")){
					relObjID = objData.getString("relObjId");
				}
				if(objData.has("from")){
					String sfrom = objData.getString("from");
					if(sfrom != null && !"".equals(sfrom)){
						try {
							from = Integer.valueOf(sfrom);
						} catch (Exception e) {
							CMPLog.e("error", e.toString());
						}
					}
				}
				// Passes template id 0 and operation type "1000", the same operation type the scan
				// handling uses for its view-only paths.
				BusinessLoadScanResultUtile.openBusinessDetailed(baseActivity, moduleID, 0L, moduleType, rightID,"1000",relObjID,from);
				break;
			}

			default:
				Toast.makeText(baseActivity, "未支持的类型！"+ moduleType, Toast.LENGTH_SHORT).show();
				break;
			}
			
			
		} catch (JSONException e) {
			CMPLog.e("error", "解析参数错误！" + e.toString());
			Toast.makeText(baseActivity, "解析参数错误！", Toast.LENGTH_SHORT).show();
		}
	
	}

	/**
	 * Routes a parsed menu by its source type. Type 1 uses the flow menu type to open either the
	 * template screen or the no-flow business list. Types 2 and 3 build identical business-screen
	 * extras with typeKey 3. Types 4 and 5 only show a toast, 6 goes to lead2List, 7/11 and 8/12
	 * go to loadPublicInfo with module 7 or 8, and 15 passes the serialized child menus on. Source
	 * types not listed launch nothing.
	 */
	private static void toMBGList(MBGChildMenu childMenu,Activity baseActivity){
		
		Intent intent = new Intent();
		switch (childMenu.getSourceType()) {
		case 1:{
			switch (childMenu.getFlowMenuType()) {
				case 1:
					/**
					 * 表单模板
					 */

					//进入列表
					intent.setClass(baseActivity, TemplateShowActivity.class);

					intent.putExtra("templateID", childMenu.getSourceID());
					intent.putExtra("affairID", -1);
					intent.putExtra("listItem", "");
					intent.putExtra("modetype", 2);

					// The result comes back to baseActivity's onActivityResult under request code
					// 111, unlike the plain startActivity branches of this switch.
					baseActivity.startActivityForResult(intent,111);
					break;
				case 2:
					/**
					 * 无流程表单
					 */
					intent.setClass(baseActivity, BusinessShowActivity.class);
					intent.putExtra("typeKey", 2);
					Bundle bundle = new Bundle();
					bundle.putInt("modleType", 2);
					bundle.putLong("templateID", childMenu.getSourceID());
					bundle.putString("title", childMenu.getName());
					// isNewOperate returns false for every menu, so hasNew is false on this path.
					bundle.putBoolean("hasNew", isNewOperate(childMenu));
					intent.putExtra("data", bundle);
					baseActivity.startActivity(intent);
					break;
				// Flow menu types other than 1 and 2 fall through to the outer break, and the
				// prepared intent is never started.
				default:
					break;
			}

			break;
		}
		case 2:{
			/**
			 * 无流程表单
			 */
			intent.setClass(baseActivity, BusinessShowActivity.class);
			// Source types 2 and 3 fill identical extras: typeKey 3, plus the form app main id
			// under BusinessNoflowList2's form id key.
			intent.putExtra("typeKey", 3);
			Bundle bundle = new Bundle();
			bundle.putLong(BusinessNoflowList2.C_sBusinessNoflowList_FormID, childMenu.getFormAppMainID());
			bundle.putInt("modleType", 2);
			bundle.putLong("templateID", childMenu.getSourceID());
			bundle.putString("title", childMenu.getName());
			intent.putExtra("data", bundle);
			baseActivity.startActivity(intent);
			break;
		}
		case 3:{
			/**
			 * 查询表单
			 */
			intent.setClass(baseActivity, BusinessShowActivity.class);
			intent.putExtra("typeKey", 3);
			Bundle bundle = new Bundle();
			bundle.putLong(BusinessNoflowList2.C_sBusinessNoflowList_FormID, childMenu.getFormAppMainID());
			bundle.putInt("modleType", 2);
			bundle.putLong("templateID", childMenu.getSourceID());
			bundle.putString("title", childMenu.getName());
			intent.putExtra("data", bundle);
			baseActivity.startActivity(intent);
			break;
		}
		case 4:
			/**
			 * 统计魔方
			 */
			Toast.makeText(baseActivity, "统计功能还未接通", Toast.LENGTH_SHORT).show();
			break;
		case 5:
			Toast.makeText(baseActivity, "统计功能还未接通", Toast.LENGTH_SHORT).show();
			/**
			 * 查询统计
			 */
			break;
		case 6:{
			/**
			 * 档案查询
			 */
			Map<String,Object> extraMap = childMenu.getExtra();
			// A null extra map makes containsKey throw inside lead2List's try block, which shows
			// the parameter-format toast instead of crashing.
			lead2List(baseActivity,extraMap,childMenu.getName());
			break;
		}
		case 7:
		case 11:{
			/**
			 * 新闻
			 */
			Map<String,Object> extraMap = childMenu.getExtra();
			// Source types 7 and 11 share module 7; types 8 and 12 below share module 8.
			loadPublicInfo(baseActivity, 7, extraMap,childMenu.getName());
			break;
		}
		case 8:
		case 12:{
			/**
			 * 公告
			 */
			Map<String,Object> extraMap = childMenu.getExtra();
			loadPublicInfo(baseActivity, 8, extraMap,childMenu.getName());
			break;
		}
		case 15:{
			List<MBGChildMenu> childMenuList = childMenu.getChildMenuList();
			// A null child list launches nothing, while an empty list still opens the screen.
			if(childMenuList != null){
				intent.setClass(baseActivity, BusinessShowActivity.class);
				intent.putExtra("typeKey", 5);
				Bundle bundle = new Bundle();
				bundle.putString("title", childMenu.getName());
				String archiveList = "";
				try {
					// If serialization fails, the screen still opens, with an empty archiveList
					// string.
					archiveList = JSONUtil.writeEntityToJSONString(childMenuList);
				} catch (M1Exception e) {
					e.printStackTrace();
				}
				bundle.putString("archiveList",archiveList);
				intent.putExtra("data", bundle);
				baseActivity.startActivity(intent);
			}
			break;
		}
		}
	}
	
	/**
	 * Reads the optional typeID and level through their toString forms, each defaulting to 0, and
	 * starts the section screen with level as spaceType and request code 0. A value such as "3.0",
	 * a null value, or a null map throws inside the try, which ends in a toast with no launch.
	 */
	private static void loadPublicInfo(Activity activity,int showModule, Map<String,Object> extraMapt,String name) {
		long typeID = 0;
		int level = 0;
		try{
			if(extraMapt.containsKey("typeID")){
				typeID = Long.valueOf(extraMapt.get("typeID").toString());
			}
			if(extraMapt.containsKey("level")){
				level = Integer.valueOf(extraMapt.get("level").toString());
			}
		}catch (Exception e) {
			Toast.makeText(activity, "参数格式错误！", Toast.LENGTH_SHORT).show();
			return ;
		}

		Intent intent = new Intent();
		intent.setClass(activity, ShowPublicinfoSectionsActivity.class);
		intent.putExtra("spaceType", level);
		intent.putExtra("typeID",typeID);
		intent.putExtra("name", name);
		intent.putExtra("showModule", showModule);
		activity.startActivityForResult(intent, 0);
	}

	/**
	 * The defaults are an empty projectTypeId, from 5 and archive id 0; each key that is present
	 * overrides its default through its toString form, so an Integer 8 under from becomes "8" and
	 * then 8. A parse error or a null map aborts with a toast.
	 */
	private static void lead2List(Activity activity,Map<String, Object> extraMap,String name) {
		String projectTypeId = "";
		int from = 5;
		long archiveID = 0;
		try{
			if(extraMap.containsKey("projectTypeId")){
				projectTypeId = extraMap.get("projectTypeId").toString();
			}
			if(extraMap.containsKey("from")){
				from = Integer.valueOf(extraMap.get("from").toString());
			}
			if(extraMap.containsKey("archiveID")){
				archiveID = Long.valueOf(extraMap.get("archiveID").toString());
			}
		}catch (Exception e) {
			Toast.makeText(activity, "参数格式错误！", Toast.LENGTH_SHORT).show();
			return ;
		}
		Intent intent =  new Intent();
		intent.setClass(activity, ArchiveListActivity.class);
		Bundle bundle = new Bundle();
		bundle.putLong("id" , archiveID);
		// A null name is stored as the text "null" rather than as a null extra.
		bundle.putString("name" ,name == null ? "null" : name);
		bundle.putInt("from",from);
		bundle.putString("projectTypeId", projectTypeId);
		intent.putExtra("data", bundle);
		activity.startActivityForResult(intent, 0);
	}
	
	
	/**
	 * Ignores its argument and returns false.
	 */
	private static boolean isNewOperate(MBGChildMenu childMenu){
		return false;
	}
}
