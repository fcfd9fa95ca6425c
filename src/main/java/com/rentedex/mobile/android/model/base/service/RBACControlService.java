/*
 * Keeps the privilege resource list in memory and as JSON in the private preferences file
 * "M1_Privilege" under key "data". setPrivilegeResourceMList collapses entries that share a
 * resource type, caches the list and writes it. getPrivilegeResourceMList returns the cached list,
 * or parses the stored JSON on first use. Both permission checks load the list lazily through that
 * getter: one looks only at top-level entries, the other searches the whole child tree. Load and
 * save failures are logged, broadcast with the notification action and shown as a long toast.
 */
package com.rentedex.mobile.android.model.base.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.SparseArray;
import android.widget.Toast;

import com.rentedex.apps.m1.bg.vo.MBGMenu;
import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.apps.m1.privilege.vo.MPrivilegeResource;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.model.notification.broad.NotifacationBroadReciever;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.type.TypeReference;

public class RBACControlService {
	
	private MList<MPrivilegeResource> mList;
	
	private Context context;
	
	/**
	 * Shared instance; getInstance builds it with the context of the first call and ignores the
	 * context passed by any later call.
	 */
	private static RBACControlService rbacControlService;
	
	public static RBACControlService getInstance(Context mcontext) {
		if(rbacControlService==null){
			rbacControlService = new RBACControlService(mcontext);
		}
		return rbacControlService;                                     
	}
	
	public RBACControlService(Context mcontext) {
		context = mcontext;
	}
	
	private List<MBGMenu> listMBGMenu;
	
	public List<MBGMenu> getListMBGMenu() {
		return listMBGMenu;
	}

	/**
	 * Copies the caller's entries into a fresh list, so later adds or removals on the caller's
	 * list do not change this one; the menu objects themselves are shared. Null clears the field.
	 */
	public void setListMBGMenu(List<MBGMenu> listMBGMenu) {
		if (listMBGMenu == null) {
			this.listMBGMenu = null;
		} else {
			this.listMBGMenu = new ArrayList<MBGMenu>();
			for (MBGMenu bGMenu : listMBGMenu) {
				this.listMBGMenu.add(bGMenu);
			}
		}
	}
	
	/**
	 * 获取权限资源数据
	 * @return
	 */
	public MList<MPrivilegeResource> getPrivilegeResourceMList() {
		// Returns the cached list when present, otherwise parses the stored JSON and caches it. An
		// empty or absent entry returns null and leaves the cache null, so the next call reads
		// preferences again.
		if (mList != null) {
			return mList;
		} else {
			SharedPreferences preferences = context.getSharedPreferences("M1_Privilege", Context.MODE_PRIVATE);
			String temp = preferences.getString("data", "");
			if (temp == null || "".equals(temp)) {
				return null;
			}
			try {
				mList = JSONUtil.parseJSONString(temp, new TypeReference<MList<MPrivilegeResource>>(){});//转换功能资源数据
			} catch (M1Exception e) {
				// On a parse error the cache stays null, the failure is logged, broadcast for
				// NotifacationBroadReciever and toasted, and null is returned.
				CMPLog.e("error", "加载RBAC资源文件出错");
				Intent intent = new Intent();
				intent.setAction("com.rentedex.mobile.notifacation");
				intent.putExtra(NotifacationBroadReciever.C_sNotifacationBroad_Content, "加载RBAC资源文件出错");
				context.sendBroadcast(intent);
				Toast.makeText(context, "加载RBAC资源文件出错！！！", Toast.LENGTH_LONG).show();
				return null;
			}
			return mList;
		}
	}
	
	/**
	 * 该权资源之下是否有权限，根据资源id 只要有一个权限的就pass
	 * @param recource
	 * @return
	 */
	public boolean hasPermissionsById(long recource){
		// Scans only top-level entries; children are never searched. It stops at the first entry
		// of the given type that has permission, so types [3 without, 3 with] give true for 3.
		boolean bResult = false;
		if(mList==null){
			getPrivilegeResourceMList();
		}
		if(mList!=null){
			for(MPrivilegeResource resource:mList.getValue()){
				if(resource.getResourceType()==recource){
					if(resource.isHasPermissions()){
						bResult=true;
						break;
					}else{
						continue;
					}
				}
			}
		}
		return bResult;
	}
	public boolean hasPermissionsByIdInAll(int recource){
		if(mList==null){
			getPrivilegeResourceMList();
		}
		if (mList == null) {
			return false;
		}
		
		// Unlike hasPermissionsById, this searches the whole tree below the top-level entries.
		return hasPermission(mList.getValue(),recource);
	}
	
	//这个树结构很恶心啊！！
	private boolean hasPermission(List<MPrivilegeResource> pList,int rescource){
		// Depth-first search: an entry whose type matches and has permission ends it with true,
		// and every other entry, matching or not, has its children searched in turn; a null child
		// list gives false for that branch. Example: a type-1 root without permission holding a
		// type-7 child with permission gives true for 7, but false for 1 unless another type-1
		// entry has permission.
		boolean bResult =false;
		if(pList != null){
			for(MPrivilegeResource resource:pList ){
				if(resource.getResourceType()==rescource){
					if(resource.isHasPermissions()){
						return true;
					}
					else{
						List<MPrivilegeResource> cList = resource.getChildMPrivilegeResource();
						bResult = hasPermission(cList,rescource);
						if(bResult)    return true;
						else continue;
					}
				}else{
					List<MPrivilegeResource> cList = resource.getChildMPrivilegeResource();
					bResult = hasPermission(cList,rescource);
					if(bResult)    return true;
					else continue;
				}
			}
		}
		return bResult;
	}
	
	public void setPrivilegeResourceMList(MList<MPrivilegeResource> mList) {
		if(mList.getValue() != null){
			// Keyed by resource type, so among duplicates the last entry wins, and SparseArray
			// keeps keys sorted, so the rebuilt list is in ascending type order. Example: types 5,
			// 2, 5 become [2, 5], holding the second type-5 entry.
			SparseArray<MPrivilegeResource> sa = new SparseArray<MPrivilegeResource>();
			for(MPrivilegeResource resource:mList.getValue() ){
				sa.put(resource.getResourceType(), resource);
			}
			List<MPrivilegeResource> prList = new ArrayList<MPrivilegeResource>();
			int nsize = sa.size();
			for(int i=0;i<nsize;i++){
				prList.add(sa.valueAt(i));
			}
			// The passed MList is changed in place before it is cached.
			mList.setValue(prList);
		}
		
		this.mList = mList;
		// The cache is set before saving, so it holds the new list even when serialising fails and
		// nothing is written.
		SharedPreferences preferences = context.getSharedPreferences("M1_Privilege", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		try {
			edit.putString("data", JSONUtil.writeEntityToJSONString(mList));
		} catch (Exception e) {
			Toast.makeText(context,"保存RBAC资源文件出错！！！"+e.toString(),Toast.LENGTH_LONG).show();
			CMPLog.e("error", "保存RBAC资源文件出错");
			Intent intent = new Intent();
			intent.setAction("com.rentedex.mobile.notifacation");
			intent.putExtra(NotifacationBroadReciever.C_sNotifacationBroad_Content, "保存RBAC资源文件出错");
			context.sendBroadcast(intent);
			return;
		}
		// commit writes synchronously and runs only after the JSON was produced.
		edit.commit();
	}

}
