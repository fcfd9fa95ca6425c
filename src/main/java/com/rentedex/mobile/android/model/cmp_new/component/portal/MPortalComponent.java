/*
 * Keeps the current user's portal columns in MPortalDatabase, scoped by serverID (server ID plus
 * org ID) and userID. Stored columns form a chain: the head has prevId "-1", and every other
 * column holds the columnId of the one before it. sortPortalColumn walks that chain to recover the
 * order, and saving, sticking and deleting rewrite neighbours' prevId so the chain stays
 * connected. Overloads that take a string parse JSON into MPortalItem, convert it and delegate.
 * When nothing is stored on a first load, columns are fetched from the server and saved, and a
 * SharedPreferences flag records the load. portalColumnsMgr opens the settings screen and reports
 * back through onActivityResult.
 */
package com.rentedex.mobile.android.model.cmp_new.component.portal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Message;

import com.rentedex.apps.m1.organization.vo.MOrgMember;
import com.rentedex.cmp.IRequestCallBackInterface;
import com.rentedex.cmp.component.IComponent;
import com.rentedex.cmp.component.IComponentInterface;
import com.rentedex.cmp.entity.communications.ResponseEntity;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.base.connection.HttpRequestExecutor;
import com.rentedex.m1.base.connection.IHttpSessionHandler;
import com.rentedex.m1.base.connection.StringHttpResponseHandler;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.model.base.service.RBACControlService;
import com.rentedex.mobile.android.model.cmp_new.component.portal.database.MPortalDatabase;
import com.rentedex.mobile.android.model.cmp_new.component.portal.entity.MPortalItem;
import com.rentedex.mobile.android.model.cmp_new.component.portal.entity.MPortalItemForDatabase;
import com.rentedex.mobile.android.model.cmp_new.component.portal.ui.SettingPortalActivity;
import com.rentedex.mobile.android.model.cmp_new.component.ui.CmpBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.type.TypeReference;

public class MPortalComponent extends IComponent {
	/**
	 * Source of the application object, and the context for the database and preferences.
	 */
	private Activity activity;
	/**
	 * Set by portalColumnsMgr and read when the settings screen returns.
	 */
	private IRequestCallBackInterface callback;
	/**
	 * Scope key; the constructors replace the default with "<serverId>_<orgId>".
	 */
	private String serverID = "1";
	private String userID = "1";

	/**
	 * Always appends the org ID, so this constructor expects a current member to be set.
	 */
	public MPortalComponent(Activity activity) {
		super(null);
		this.activity = activity;
		M1ApplicationContext application = (M1ApplicationContext)this.activity.getApplication();
		serverID = application.getServerID();
		long unID = application.getCurrMember().getAccount().getOrgID();
		serverID = serverID +"_"+ unID;
		userID = application.getUserID() + "";
	}

	/**
	 * Without a current member the key is just the server ID: server "s1" with org 7 gives "s1_7",
	 * and with no member gives "s1", which scopes rows to a different key.
	 */
	public MPortalComponent(IComponentInterface componentInterfacace) {
		super(componentInterfacace);
		activity = componentInterfacace.getActivity();
		M1ApplicationContext application = (M1ApplicationContext)componentInterfacace.getActivity().getApplication();
		serverID = application.getServerID();
		MOrgMember orgMember = application.getCurrMember();
		if (orgMember != null) {
			orgMember.getAccount().getOrgID();
			long unID = orgMember.getAccount().getOrgID();
			serverID = serverID +"_"+ unID;
		}
		userID = application.getUserID() + "";
	}

	/**
	 * 获取添加的栏目
	 */
	public List<MPortalItemForDatabase> getAddedPortalColumnsForDatabase() {
		CMPLog.i("dev_tag", serverID);
		MPortalDatabase portalDataBase = new MPortalDatabase(activity.getApplicationContext());
		List<MPortalItemForDatabase> portalList = portalDataBase.getPortalItemList(serverID, userID);
		return sortPortalColumn(portalList);
	}

	/**
	 * Converts the stored chain to MPortalItem in order. The server fetch is tried only when
	 * nothing is stored and the first-load flag is still set. The flag is cleared only when the
	 * fetch returns a list, so a failed fetch returns null and the next call tries again.
	 */
	public List<MPortalItem> getAddedPortalColumns() {
		List<MPortalItemForDatabase> portalListData = getAddedPortalColumnsForDatabase();
		List<MPortalItem> portalList = new ArrayList<MPortalItem>();
		for (MPortalItemForDatabase itemData : portalListData) {
			MPortalItem item = getMPortalItem(itemData);
			portalList.add(item);
		}
		if ((portalList == null || portalList.size() == 0) && isFristLoad()) {
			portalList = getPortalItemForService();
			if (portalList != null) {
				setIsFristLoad(false);
			}
		}
		return portalList;
	}
	
	

	/**
	 * 删除某个栏目，同时更新它下一个栏目的prevID
	 */
	public boolean deletePortalColumn(String columnID) {
		// Example: with chain A(-1) → B(prev A) → C(prev B), deleting B first sets C's prevId to A
		// and then removes B, leaving A → C.
		MPortalDatabase portalDataBase = new MPortalDatabase(activity.getApplicationContext());
		List<MPortalItemForDatabase> portalList = portalDataBase.getPortalItemList(serverID, userID);
		portalList = sortPortalColumn(portalList);
		MPortalItemForDatabase currItem = null;
		// If the column occurs more than once, the last match wins.
		for (MPortalItemForDatabase item : portalList) {
			if (columnID.equals(item.getColumnId())) {
				currItem = item;
			}
		}
		for (MPortalItemForDatabase item : portalList) {
			if (columnID.equals(item.getPrevId())) {
				item.setPrevId(currItem.getPrevId());
				portalDataBase.setPortalItem(item);
			}
		}
		return portalDataBase.deletePortalItem(serverID, userID, columnID);
	}

	/**
	 * Returns false without touching storage when the JSON cannot be parsed.
	 */
	public boolean stickColumn(String items) {
		MPortalItem item = null;
		try {
			item = JSONUtil.parseJSONString(items, MPortalItem.class);
		} catch (M1Exception e) {
			CMPLog.e("解析js传递过来参数错误" + e.toString());
			return false;
		}
		MPortalItemForDatabase itemData = getMPortalItemForDataBase(item);
		return stickColumn(itemData);
	}

	/**
	 * 置顶某个栏目
	 */
	public boolean stickColumn(MPortalItemForDatabase item) {
		// Moves the column to the head. Example: A(-1), B(A), C(B), stick C: A now follows C, C's
		// successor (none here) takes C's old prevId, and C gets "-1", giving C, A, B.
		MPortalDatabase portalDataBase = new MPortalDatabase(activity.getApplicationContext());
		List<MPortalItemForDatabase> portalList = portalDataBase.getPortalItemList(serverID, userID);
		portalList = sortPortalColumn(portalList);
		String currItemID = item.getColumnId();
		for (MPortalItemForDatabase tItem : portalList) {
			// The old head now points at the stuck column.
			if ("-1".equals(tItem.getPrevId())) {
				tItem.setPrevId(item.getColumnId());
				portalDataBase.setPortalItem(tItem);
			} else {
				// The moved column's successor inherits the column's old prevId, closing the gap
				// it leaves.
				if (currItemID.equals(tItem.getPrevId())) {
					tItem.setPrevId(item.getPrevId());
					portalDataBase.setPortalItem(tItem);
				}
			}
			// The list is in chain order, so the stored row replaces the passed one here before
			// its successor is reached; the successor branch above therefore reads the stored
			// prevId.
			if (currItemID.equals(tItem.getColumnId())) {
				item = tItem;
			}
		}
		item.setPrevId("-1");
		return portalDataBase.setPortalItem(item);
	}

	public boolean updatePortalColumn(String items) {
		MPortalItem item = null;
		try {
			item = JSONUtil.parseJSONString(items, MPortalItem.class);
		} catch (M1Exception e) {
			CMPLog.e("解析js传递过来参数错误" + e.toString());
			return false;
		}
		MPortalItemForDatabase itemData = getMPortalItemForDataBase(item);
		return updatePortalColumn(itemData);
	}

	/**
	 * Stamps the scope keys and saves without changing prevId, so the caller decides the position.
	 */
	public boolean updatePortalColumn(MPortalItemForDatabase item) {
		item.setServerId(serverID);
		item.setUserId(userID);
		MPortalDatabase portalDataBase = new MPortalDatabase(activity.getApplicationContext());
		return portalDataBase.setPortalItem(item);
	}

	/**
	 * 栏目管理
	 */
	public void portalColumnsMgr(IRequestCallBackInterface callback) {
		this.callback = callback;
		Intent intent = new Intent();
		intent.setClass(componentInterfacace.getActivity(), SettingPortalActivity.class);
		componentInterfacace.startActivityForResult(this, intent, 203);
	}

	/**
	 * Does anything only when the activity is a CmpBaseActivity: it posts message 6 with the
	 * parsed item to that activity's handler and records the item in the desktop table. A parse
	 * failure returns without notice.
	 */
	public void addDesktop(String items) {
		MPortalItem item = null;
		try {
			item = JSONUtil.parseJSONString(items, MPortalItem.class);
		} catch (M1Exception e) {
			CMPLog.e("解析js传递过来参数错误" + e.toString());
			return;
		}
		if (activity instanceof CmpBaseActivity) {
			CmpBaseActivity cmpActivity = (CmpBaseActivity)activity;
			Message message = cmpActivity.cmpBaseHandler.obtainMessage(6, item);
			message.sendToTarget();
			MPortalDatabase portalDataBase = new MPortalDatabase(activity.getApplicationContext());
			MPortalItemForDatabase portalItem = getMPortalItemForDataBase(item);
			portalItem.setServerId(serverID);
			portalItem.setUserId(userID);
			portalDataBase.insertPortalItemForDesktop(portalItem);
		}

	}

	/**
	 * 保存添加的栏目
	 */
	public boolean savePortalColumn(String items) {
		MPortalItem item = null;
		try {
			item = JSONUtil.parseJSONString(items, MPortalItem.class);
		} catch (M1Exception e) {
			CMPLog.e("解析js传递过来参数错误" + e.toString());
			return false;
		}
		MPortalItemForDatabase portalItem = getMPortalItemForDataBase(item);
		return savePortalColumn(portalItem);
	}

	/**
	 * 保存添加的栏目，排在已有栏目的最后
	 */
	public boolean savePortalColumn(MPortalItemForDatabase item) {
		item.setServerId(serverID);
		item.setUserId(userID);
		MPortalDatabase portalDataBase = new MPortalDatabase(activity.getApplicationContext());
		List<MPortalItemForDatabase> portalList = portalDataBase.getPortalItemList(serverID, userID);
		portalList = sortPortalColumn(portalList);
		if (portalList == null || portalList.size() == 0) {
			// 数据库里没有数据
			item.setPrevId("-1");
		} else {
			String prevId = portalList.get((portalList.size() - 1)).getColumnId();
			item.setPrevId(prevId);
		}
		return portalDataBase.setPortalItem(item);
	}

	/**
	 * The flag is kept per scope under "<serverID>_<userID>" and reads true until it has been set.
	 */
	private boolean isFristLoad() {
		SharedPreferences sp = activity.getSharedPreferences("portal_load", Activity.MODE_PRIVATE);
		return sp.getBoolean(serverID+"_"+userID, true);
	}

	private void setIsFristLoad(boolean isFristLoad) {
		SharedPreferences.Editor sharedata = activity.getSharedPreferences("portal_load", Context.MODE_PRIVATE).edit();
		sharedata.putBoolean(serverID+"_"+userID, isFristLoad);
		// commit writes synchronously, so the flag is stored before the method returns.
		sharedata.commit();
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Reports state 2 whatever resultCode is, then lets the base class handle the result too.
		if (requestCode == 203) {
			if (callback != null) {
				ResponseEntity returnValue = new ResponseEntity();
				returnValue.setState(2);
				callback.callback(returnValue);
			}
		}
		return super.onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * 根据PrevId排序
	 * 
	 * @param portalList 未排序的栏目
	 */
	public List<MPortalItemForDatabase> sortPortalColumn(List<MPortalItemForDatabase> portalList) {
		List<MPortalItemForDatabase> portalListTemp = new ArrayList<MPortalItemForDatabase>();
		if (portalList != null) {
			Map<String, MPortalItemForDatabase> map = new HashMap<String, MPortalItemForDatabase>();
			for (MPortalItemForDatabase item : portalList) {
				String prevID = item.getPrevId();
				if (prevID == null || "".equals(prevID)) {
					map.put("-1", item);
				} else {
					map.put(prevID, item);
				}
			}
			String key = "-1";
			while (map.containsKey(key)) {
				MPortalItemForDatabase item = map.get(key);
				portalListTemp.add(item);
				key = item.getColumnId();
			}
		}
		return portalListTemp;
	}

	/**
	 * Removes stored columns whose resource type the RBAC service denies; column
	 * "cmp_column_000005" is never checked.
	 */
	public void syncPortalItemForRBAC() {
		RBACControlService controlService = (RBACControlService)M1ApplicationContext.getInstance().getM1Service("rbac");
		List<MPortalItemForDatabase> dataList = getAddedPortalColumnsForDatabase();
		List<MPortalItemForDatabase> delDataList = new ArrayList<MPortalItemForDatabase>();
		for (MPortalItemForDatabase dataItem : dataList) {
			if(!"cmp_column_000005".equals(dataItem.getColumnId())){
				boolean hasPermiss = controlService.hasPermissionsByIdInAll(dataItem.getResourceType());
				if (!hasPermiss) {
					delDataList.add(dataItem);
				}
			}
		}
		// Deletion runs after the scan, and each delete rereads the database, so relinking always
		// uses the current chain.
		for(MPortalItemForDatabase item:delDataList){
			deletePortalColumn(item.getColumnId());
		}
	}

	/**
	 * Posts a form naming mPortalManager.getInitPortals with the arguments [null,null] to the
	 * business URL through the session handler, then parses the reply as a column list. Any
	 * M1Exception makes it return null.
	 */
	private List<MPortalItem> getPortalItemForService() {
		List<MPortalItem> list = null;
		try {
			List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
			formParamList.add(new BasicNameValuePair("managerName", "mPortalManager"));
			formParamList.add(new BasicNameValuePair("managerMethod", "getInitPortals"));
			Object[] arguments = { null, null };
			formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONStringCMP(arguments)));
			M1ApplicationContext app = (M1ApplicationContext)componentInterfacace.getActivity().getApplication();
			String bizUrl = app.getBizUrl();
			IHttpSessionHandler sessionHandler = componentInterfacace.getHandlerSession();
			HttpRequestExecutor httpRequestExecutor = new HttpRequestExecutor(bizUrl, sessionHandler);
			String result = httpRequestExecutor.execute(formParamList, new StringHttpResponseHandler());
			list = JSONUtil.parseJSONString(result, new TypeReference<List<MPortalItem>>() {
			});
			if (list != null) {
				// Stores the columns in server order: the first gets "-1" and each later one
				// points at the columnId before it.
				String p = "-1";
				int size = list.size();
				for (int i = 0; i < size; i++) {
					MPortalItem item = list.get(i);
					MPortalItemForDatabase itemData = getMPortalItemForDataBase(item);
					itemData.setPrevId(p);
					p = itemData.getColumnId();
					updatePortalColumn(itemData);
				}
			}
		} catch (M1Exception e) {
			CMPLog.e(e.toString());
			list = null;
		}
		return list;
	}

	/**
	 * Copies fields one by one; prevId, serverId and userId are not set here, so each caller sets
	 * the ones it needs.
	 */
	private MPortalItemForDatabase getMPortalItemForDataBase(MPortalItem item) {
		MPortalItemForDatabase itemData = new MPortalItemForDatabase();
		itemData.setLoadDataFun(item.getLoadDataFun());
		itemData.setPageSize(item.getPageSize());
		itemData.setResourceType(item.getResourceType());
		itemData.setServiceType(item.getServiceType());
		itemData.setVersion(item.getVersion());
		itemData.setViewMoreAddr(item.getViewMoreAddr());
		itemData.setShowType(item.getShowType());
		itemData.setColumnId(item.getColumnID());
		itemData.setTitle(item.getTitle());
		itemData.setTemplatePackage(item.getTplPackage());
		itemData.setServiceUrl(item.getServiceURL());
		itemData.setServicesParams(item.getServiceParams());
		itemData.setRefResLink(item.getRefResLinks());
		itemData.setViewMoreType(item.getViewMoreType());
		itemData.setViewMoreParams(item.getViewMoreParams());
		itemData.setTplContainerPath(item.getTplContainerPath());
		itemData.setTplContentPath(item.getTplContentPath());
		itemData.setBaseDir(item.getBaseDir());
		itemData.setRefreshData(item.getRefreshData());
		return itemData;
	}

	/**
	 * Reverse copy for the page; the chain link and scope keys are not carried over.
	 */
	private MPortalItem getMPortalItem(MPortalItemForDatabase item) {
		MPortalItem itemData = new MPortalItem();
		itemData.setColumnID(item.getColumnId());
		itemData.setLoadDataFun(item.getLoadDataFun());
		itemData.setPageSize(item.getPageSize());
		itemData.setRefResLinks(item.getRefResLink());
		itemData.setResourceType(item.getResourceType());
		itemData.setServiceParams(item.getServicesParams());
		itemData.setServiceType(item.getServiceType());
		itemData.setServiceURL(item.getServiceUrl());
		itemData.setShowType(item.getShowType());
		itemData.setTitle(item.getTitle());
		itemData.setTplPackage(item.getTemplatePackage());
		itemData.setVersion(item.getVersion());
		itemData.setViewMoreAddr(item.getViewMoreAddr());
		itemData.setViewMoreType(item.getViewMoreType());
		itemData.setViewMoreParams(item.getViewMoreParams());
		itemData.setTplContainerPath(item.getTplContainerPath());
		itemData.setTplContentPath(item.getTplContentPath());
		itemData.setBaseDir(item.getBaseDir());
		itemData.setRefreshData(item.getRefreshData());
		return itemData;
	}

}
