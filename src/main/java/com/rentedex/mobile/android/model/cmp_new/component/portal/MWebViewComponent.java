/*
 * Turns a page path sent from a web view into native navigation. openView reads "serviceAddr" (the
 * path), "serviceParam" (arguments) and "jumpType" from the argument map. Jump type 1 matches the
 * path against the constants and opens the matching screen with extras. Types 2 and 4 pass the raw
 * path to a common screen or a web view screen; 3 and any other value do nothing. Screens open
 * through componentInterfacace.startActivityForResult with request code 1. Calendar items go
 * through openCalendar, which picks a target by business type.
 */
package com.rentedex.mobile.android.model.cmp_new.component.portal;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.rentedex.cmp.IRequestCallBackInterface;
import com.rentedex.cmp.component.IComponent;
import com.rentedex.cmp.component.IComponentInterface;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.carlendar.ShowCalendarActivity;
import com.rentedex.mobile.android.model.cmp_new.component.portal.ui.SettingPortalActivity;
import com.rentedex.mobile.android.model.cmp_new.component.ui.CmpCommonActivity;
import com.rentedex.mobile.android.model.common.attachment.impl.AttDocUtils;
import com.rentedex.mobile.android.model.common.menu.activity.KBulletinListActivity;
import com.rentedex.mobile.android.model.common.menu.activity.KCalenderListActivity;
import com.rentedex.mobile.android.model.common.menu.activity.KNewListActivity;
import com.rentedex.mobile.android.model.common.menu.activity.KOffLineActivity;
import com.rentedex.mobile.android.model.edoc.EdocShowActivity;
import com.rentedex.mobile.android.model.edoc.fragment.EdocShowFragment;
import com.rentedex.mobile.android.model.flow.FlowShowActivity;
import com.rentedex.mobile.android.model.flow.fragment.FlowShowFragment;
import com.rentedex.mobile.android.model.offline.OfflineUtils;
import com.rentedex.mobile.android.model.publicinfo.bulletin.BulletinContentActivity;
import com.rentedex.mobile.android.model.publicinfo.news.NewsContentActivity;
import com.rentedex.mobile.android.model.task.TaskUtils;
import com.rentedex.mobile.android.model.template.TemplateListActivity;
import com.rentedex.mobile.android.model.template.TemplateShowActivity;
import com.rentedex.mobile.android.model.webview.WebviewActivity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * WebView 通过地址控制界面打开
 *
 */
public class MWebViewComponent extends IComponent {
	
	//打开信息汇报列表界面
	private static final String C_sWebView_OpenView_News_List = "authentication/news/list";
	//打开信息汇报详情
	private static final String C_sWebView_OpenView_News_Content = "authentication/news/content";
	//打开公告列表界面
	private static final String C_sWevView_OpenView_Bulletin_List = "authentication/bulletin/list";
	//打开公告详情界面
	private static final String C_sWevView_OpenView_Bulletin_Content = "authentication/bulletin/content";
	//打开日程列表
	private static final String C_sWevView_OpenView_Calender_List = "authentication/calender/list";
	//打开日程详情
	private static final String C_sWevView_OpenView_Calender_Content = "authentication/calender/content";
	//打开表单模板新建表单(templateID)
	private static final String C_sWevView_OpenView_Form_Create = "authentication/form/create";
	//打开表单常用模板列表
	private static final String C_sWevView_OpenView_Form_List = "authentication/form/recentTemplateList";
	//个性化设置界面
	private static final String C_sWevView_OpenView_Portal_List = "authentication/cmp/portalColumns/list";
	//日程事例列表
	private static final String C_sWevView_OpenView_TimeCalEvent_List = "authentication/timeCalEvent/list";
	
	//打开离线附件
	private static final String C_sWevView_OpenView_OffLineFile_List = "authentication/offlineFile/list";
	/**
	 * Needs a "filePath" parameter; the extension is the text after the last dot, so
	 * "/a/report.docx" gives "docx". A path with no dot gives the whole path, because lastIndexOf
	 * returns -1 and substring starts at 0.
	 */
	private static final String C_sWevView_OpenView_OffLineFile_Detail = "authentication/offlineFile/detail";
	public MWebViewComponent(IComponentInterface componentInterfacace) {
		super(componentInterfacace);
	}

	//结束当前界面
	public void finishView() {
		// Closes the activity that hosts this component, not a screen it opened.
		componentInterfacace.getActivity().finish();
	}
	
	/**
	 * objArgs is cast to LinkedHashMap and "serviceParam" likewise, so both must be that type. Any
	 * other object is ignored silently, because it fails the Map check.
	 */
	public void openView(Object objArgs, final IRequestCallBackInterface callback) {
		//根据界面路径判断具体打开哪个界面
		//参数包含 key = serviceAddr,包含界面路径
		//key = serviceParam,参数
		//key = jumpType,跳转方式
		String module = null;
		LinkedHashMap<String, Object> param = null;
		// Defaults to 1 (native screen by path) when "jumpType" is absent.
		int jumpType = 1;
		if (objArgs instanceof Map) {
			LinkedHashMap<String, Object> args = (LinkedHashMap<String, Object>)objArgs;
			if (args.containsKey("serviceParam")) {
				param = (LinkedHashMap<String, Object>)args.get("serviceParam");
			}
			if (args.containsKey("serviceAddr")) {
				module = args.get("serviceAddr").toString();
			}
			if (args.containsKey("jumpType")) {
				// Parsed from the value's string form, so both 2 and "2" work; a non-numeric value
				// throws NumberFormatException.
				jumpType = Integer.valueOf(args.get("jumpType").toString());
			}
			// An empty or missing path shows a short toast and opens nothing.
			if (module == null || "".equals(module)) {
				//如果打开路径为空
				Toast.makeText(componentInterfacace.getActivity(),
						"打开路径为空！", Toast.LENGTH_SHORT).show();
			} else {
				if (jumpType == 1) {
					// Detail paths require params. With param null, this test fails, no later
					// constant matches the same path, and nothing opens.
					if (C_sWebView_OpenView_News_Content.equals(module) && param != null) {
						//信息汇报详情
						String newID = param.get("id").toString();
						// Both "id" and "from" must be present; the id must parse as a long and is
						// sent as a Long extra, with "from" sent as "module".
						String from = param.get("from").toString();
						Intent intent = new Intent();
						intent.setClass(componentInterfacace.getActivity(), NewsContentActivity.class);
						intent.putExtra("id", Long.valueOf(newID));
						intent.putExtra("module", from);
						componentInterfacace.startActivityForResult(this, intent, 1);
					} else if (C_sWebView_OpenView_News_List.equals(module)) {
						// A typeID selects one category, and then "level" and "title" must also be
						// present. Without it the screen opens with no extras and shows the
						// category list.
						if (param != null && param.containsKey("typeID")) {
							long typeID = Long.valueOf(param.get("typeID").toString());
							int level = Integer.valueOf(param.get("level").toString());
							//具体信息汇报类型
							Intent intent = new Intent();
							intent.setClass(componentInterfacace.getActivity(), KNewListActivity.class);
							intent.putExtra("p_typeID", typeID);
							intent.putExtra("p_Level", level);
							intent.putExtra("p_Title", param.get("title").toString());
							intent.putExtra("p_from", 10);
							componentInterfacace.startActivityForResult(this, intent, 1);
						} else {
							//信息汇报类型列表
							Intent intent = new Intent();
							intent.setClass(componentInterfacace.getActivity(), KNewListActivity.class);
							componentInterfacace.startActivityForResult(this, intent, 1);
						}
					} else if (C_sWevView_OpenView_Portal_List.equals(module)) {
						Intent intent = new Intent();
						intent.setClass(componentInterfacace.getActivity(), SettingPortalActivity.class);
						componentInterfacace.startActivityForResult(this, intent, 1);
					} else if (C_sWevView_OpenView_Calender_List.equals(module)) {
						//日程列表
						Intent intent = new Intent();
						intent.setClass(componentInterfacace.getActivity(), KCalenderListActivity.class);
						// This list is marked with from 2; the event list path below opens the
						// same activity without this extra.
						intent.putExtra("from", 2);		//模块类型
						componentInterfacace.startActivityForResult(this, intent, 1);
					} else if (C_sWevView_OpenView_Calender_Content.equals(module) && param != null) {
						//日程详情
						String calenderID = param.get("id").toString();
						// The type string decides the target in openCalendar; for example, "edoc"
						// with id "42" opens the document screen with 42 as both affair and
						// document id.
						String type = param.get("type").toString();
						//打开一个日程
						openCalendar(Long.valueOf(calenderID), type);
					} else if (C_sWevView_OpenView_TimeCalEvent_List.equals(module)) {
						//日程列表
						Intent intent = new Intent();
						intent.setClass(componentInterfacace.getActivity(), KCalenderListActivity.class);
						componentInterfacace.startActivityForResult(this, intent, 1);
					} else if (C_sWevView_OpenView_Bulletin_Content.equals(module) && param != null) {
						//公告内容
						long bulletinID = Long.valueOf(param.get("id").toString());
						String from = param.get("from").toString();
						Intent intent = new Intent();
						intent.putExtra("id", bulletinID);
						intent.putExtra("module", from);
						intent.setClass(componentInterfacace.getActivity(), BulletinContentActivity.class);
						componentInterfacace.startActivityForResult(this, intent, 1);
					} else if (C_sWevView_OpenView_Bulletin_List.equals(module)) {
						if (param != null && param.containsKey("typeID")) {
							long typeID = Long.valueOf(param.get("typeID").toString());
							int level = Integer.valueOf(param.get("level").toString());
							//公告类型内容
							Intent intent = new Intent();
							intent.setClass(componentInterfacace.getActivity(), KBulletinListActivity.class);
							intent.putExtra("p_typeID", typeID);
							intent.putExtra("p_Level", level);
							intent.putExtra("p_Title", param.get("title").toString());
							intent.putExtra("p_from", 10);
							componentInterfacace.startActivityForResult(this, intent, 1);
						} else {
							//公告类型列表
							Intent intent = new Intent();
							intent.setClass(componentInterfacace.getActivity(), KBulletinListActivity.class);
							componentInterfacace.startActivityForResult(this, intent, 1);
						}
					} else if (C_sWevView_OpenView_Form_Create.equals(module) && param != null) {
						// The form id is forwarded as the "templateID" extra.
						long formID = Long.valueOf(param.get("formID").toString());
						Intent intent = new Intent();
						intent.setClass(componentInterfacace.getActivity(), TemplateShowActivity.class);
						intent.putExtra("templateID",formID);
						componentInterfacace.startActivityForResult(this, intent, 1);
					} else if (C_sWevView_OpenView_Form_List.equals(module)) {//最近使用的模板列表
						// Opens with no extras, unlike the parameterised list branches.
						Intent tempIntent = new Intent(componentInterfacace.getActivity(), TemplateListActivity.class);

						componentInterfacace.startActivityForResult(this, tempIntent, 1);
					} else if (C_sWevView_OpenView_OffLineFile_Detail.equals(module)) {
						//打开文件
						if (param != null && param.containsKey("filePath")) {
							//获取路径
							String path = param.get("filePath").toString();
							//自己取后缀
							String attType = path.substring(path.lastIndexOf(".") + 1);
							//离线文件采用第三方应用打开
							OfflineUtils.displayByThirdPartySoftware(componentInterfacace.getActivity(), attType, path);
						}
					} else if (C_sWevView_OpenView_OffLineFile_List.equals(module)) {
						//离线文件列表
						Intent tempIntent = new Intent(componentInterfacace.getActivity(), KOffLineActivity.class);
						// Opens the offline file list with no extras.
						componentInterfacace.startActivityForResult(this, tempIntent, 1);
					}
				} else if (jumpType == 2) {
					//通过通用界面打开该路径
					Intent intent = new Intent();
					// Jump type 2 hands the unmatched path itself to the common screen as
					// "jumpPath".
					intent.setClass(componentInterfacace.getActivity(), CmpCommonActivity.class);
					intent.putExtra("jumpPath", module);
					componentInterfacace.startActivityForResult(this, intent, 1);
				} else if (jumpType == 3) {
					//不做处理
				} else if (jumpType == 4) {
					//跳转到WebView界面打开该地址
					Intent intent = new Intent();
					// Jump type 4 treats the path as an address and passes it in the "poratalurl"
					// extra.
					intent.setClass(componentInterfacace.getActivity(), WebviewActivity.class);
					intent.putExtra("poratalurl", module);
					intent.putExtra("type",2001);
					componentInterfacace.startActivityForResult(this, intent, 1);
				}
			}
		}
	}

	//打开业务
	private void openCalendar(long id,String type) {
		// One intent is created up front but is only filled and started by the first three types;
		// "meeting", "task" and "plan" call helpers instead, and an unknown type does nothing.
		Intent intent = new Intent();
		// type must be non-null; openView always passes a toString result, so it is never null
		// there.
		if (type.equals("collaboration")) {
			//打开协同界面
			intent.setClass(componentInterfacace.getActivity(),FlowShowActivity.class);
			Bundle bundle = new Bundle();
			bundle.putLong(FlowShowFragment.C_iFlow_AffairID, id);
			// A summary id of -1 leaves only the affair id to identify the item.
			bundle.putLong(FlowShowFragment.C_iFlow_SummaryID, -1);
			bundle.putInt(FlowShowFragment.C_iFlow_From, 3);
			intent.putExtra("data", bundle);
			componentInterfacace.startActivityForResult(this, intent, 1);
		}else if (type.equals("edoc")) {
			//公文
			intent.setClass(componentInterfacace.getActivity(),EdocShowActivity.class);
			Bundle bundle = new Bundle();
			bundle.putLong(EdocShowFragment.C_iEdoc_AffairID,id);
			// The same id is used as both the affair id and the document id, with the base object
			// and archive ids set to "-1".
			bundle.putLong(EdocShowFragment.C_iEdoc_EdocID, id);
			bundle.putString(EdocShowFragment.C_iEdoc_BaseObjectID, "-1");
			bundle.putInt(EdocShowFragment.C_iEdoc_From, 7);
			bundle.putString(EdocShowFragment.C_iEdoc_ArchiveID, "-1");
			intent.putExtra("data", bundle);
			componentInterfacace.startActivityForResult(this, intent, 1);
		}else if (type.equals("event")) {
			//日程
			//查看记录
			intent.setClass(componentInterfacace.getActivity(), ShowCalendarActivity.class);
			// For events the id goes straight into an "id" extra rather than a bundle.
			intent.putExtra("id", id);
			componentInterfacace.startActivityForResult(this, intent, 1);
		} else if (type.equals("meeting")) {
			//会议
			AttDocUtils.showConference(componentInterfacace.getActivity(), id,14);
		} else if (type.equals("task")) {
			//task 
			TaskUtils.judgeTaskRight(id,(ActionBarBaseActivity)componentInterfacace.getActivity());
		} else if (type.equals("plan")) {
			//plan
			((ActionBarBaseActivity)componentInterfacace.getActivity())
				.sendNotifacationBroad(componentInterfacace.getActivity().getString(R.string.Schedule_Plan_Can_Not_Be_Show));
		}
	}
	
}
