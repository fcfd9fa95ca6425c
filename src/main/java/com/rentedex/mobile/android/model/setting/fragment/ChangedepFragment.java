/*
 * Lists the user's concurrent organization accounts and lets them switch the login account by
 * tapping one row. onCreateView sets up the action bar and list and requests the accounts
 * asynchronously; the result fills the list and seeds checkState with every org ID unchecked. Each
 * row is drawn by loadList from checkState. A tap goes through itemClickEvent to changeDep, which
 * swaps the login result and then calls loadPrivilegeMenu to reload permissions. The wait dialog
 * opened in changeDep is closed either by changeDep's own failure paths or by loadPrivilegeMenu
 * once permissions arrive.
 */
package com.rentedex.mobile.android.model.setting.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.apps.m1.login.vo.MLoginResult;
import com.rentedex.apps.m1.organization.vo.MOrgAccount;
import com.rentedex.apps.m1.privilege.vo.MPrivilegeResource;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.login.LoginService;
import com.rentedex.mobile.android.biz.organization.OrganizationBiz;
import com.rentedex.mobile.android.biz.privilege.PrivilegeBiz;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseFragment;
import com.rentedex.mobile.android.model.base.service.RBACControlService;
import com.rentedex.mobile.android.model.common.adapter.TArrayListAdapter;
import com.rentedex.mobile.android.model.common.adapter.ViewGropMap;
import com.rentedex.mobile.android.model.common.dialog.WaitDialog;
import com.rentedex.mobile.android.model.common.selector.offline.utile.OffContactUtile;
import com.rentedex.mobile.android.model.common.skin.SkinCheckDownload;
import com.rentedex.mobile.android.model.common.utils.ExecuteAsy;
import com.rentedex.mobile.android.model.common.utils.FillListView;
import com.rentedex.mobile.android.model.common.view.RefreshListLayout;
import com.rentedex.mobile.android.provider_local.utile.M1SharedPreferencesUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 切换单位界面
 */
public class ChangedepFragment extends BaseFragment implements View.OnClickListener {
	
	private View mainView;
	
	private ActionBarBaseActivity.M1ActionBar actionBar;
	
	private ImageView ivClose;
	
	private RefreshListLayout listView;
	
	private FillListView<MOrgAccount> fillList;
	
	/**
	 * Maps each org ID to whether its row is checked; rows read their checkbox from here on every
	 * draw, so the single selection survives redraws.
	 */
	private Map<Long,Boolean> checkState=new HashMap<Long, Boolean>();
	
	/**
	 * Lets the current account's row be marked checked only once, on the first draw that finds it.
	 */
	private boolean isFirst = true;
	
	private ActionBarBaseActivity baseActivity;
	
	private MList<MPrivilegeResource> pdata = null;
	
	private SkinCheckDownload checkSkin = SkinCheckDownload.getInstance();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mainView = inflater.inflate(R.layout.fragment_setting_changedep, null);
		baseActivity = (ActionBarBaseActivity)this.getActivity();
		actionBar = baseActivity.getM1Bar();
		// The bar is cleared before the title and return button are added, so items from a
		// previous screen do not remain.
		actionBar.cleanAllView();
		actionBar.showNavigation(false);
		actionBar.setHeadTextViewContent(this.getString(R.string.Setting_Change_Account));
		ivClose = actionBar.addLaftIconButton(R.drawable.ic_banner_return);
		ivClose.setOnClickListener(this);
		
		listView = (RefreshListLayout) mainView.findViewById(R.id.rl_setting_changedep);
		listView.setIsHasGetMore(false);
		listView.setIsHasRefresh(false);
		fillList=new FillListView<MOrgAccount>(baseActivity,listView);
		
		// Runs asynchronously, so the adapter below is set before any account data arrives.
		getSelectedAccountList();
		
		fillList.setListViewAdapter(R.layout.view_setting_changeitem, new TArrayListAdapter.IOnDrawViewEx<MOrgAccount>() {

			@Override
			public void OnDrawViewEx(Context aContext, final MOrgAccount templateItem,
					ViewGropMap vm, final int index) {
				loadList(templateItem, vm, index);
			}
		});
		return mainView;
	}
	
	/**
	 * 获取所有兼职的单位
	 */
	private void getSelectedAccountList(){
		// Asks OrganizationBiz for the concurrent accounts through MultiVersionController; a null
		// result leaves the list empty and checkState untouched.
		MethodInvokeInfo methodInfo =
				MultiVersionController.getMethodInvokeInfo(OrganizationBiz.class, "getConcurrentAccounts", null);
		Object[] params = new Object[] { baseActivity };
		baseActivity.execute_asy(methodInfo, params,new BizExecuteListener<MList<MOrgAccount>>(baseActivity){

			@Override
			public void sucess(MList<MOrgAccount> result) {
				if(result==null){
					return;
				}
				MPageData<MOrgAccount> pageData = new MPageData<MOrgAccount>();
				pageData.setDataList(result.getValue());
				fillList.setListViewContent(pageData);
				List<MOrgAccount> dataList =result.getValue();
				if(dataList!=null&&dataList.size()>0){
					for (MOrgAccount orgAccount : dataList) {
						// Every account starts unchecked; loadList later checks the one matching
						// the current login.
						checkState.put(orgAccount.getOrgID(), false);
					}
				}
			}
		});
	}
	
	private void loadList(final MOrgAccount templateItem,
			 ViewGropMap vm,final int aIndex) {
		
		final CheckBox select = (CheckBox)vm.getView(R.id.cb_setting_change_select);
		long accountID = templateItem.getOrgID();
		select.setChecked(checkState.get(accountID));
		
		TextView name = (TextView) vm
				.getView(R.id.tv_setting_change_name);
		String accountName = templateItem.getOrgName();
		name.setText(accountName);
		if(isFirst){
			// The current account comes from the application's member, so it reflects the latest
			// successful switch.
			long currentAccountID = ((M1ApplicationContext) baseActivity.getApplicationContext()).getCurrMember().getAccount().getOrgID();
			// The containsKey test skips rows whose ID was never seeded; after a match, isFirst
			// stops further lookups.
			if(checkState.containsKey(accountID)&&currentAccountID==accountID){
				checkState.put(currentAccountID, true);
				select.setChecked(true);
				isFirst=false;
			}
		}
		
		//选择单位事件
		LinearLayout listItem =(LinearLayout) vm.getView(R.id.ll_setting_change_listitem);
		listItem.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// index is the row position, which changeDep later uses to choose the skin-check
				// flag.
				itemClickEvent(templateItem,select,aIndex);
			}
		});
	}
	
	
	@Override
	public void onClick(View v) {
		if(v==ivClose){
			// The return button added in onCreateView closes the whole hosting activity, not just
			// this fragment.
			baseActivity.finish();
		}
	}
	
	private void loadPrivilegeMenu(final MLoginResult result) {
		// 保存权限列表
		pdata = null;
		
		MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(PrivilegeBiz.class, "getMemberResourcesById", null);
		// Passes the current user's org ID, then the org ID of that user's account, both taken
		// from the new login result.
		Object[] loginParms = new Object[] { result.getCurrentUser().getOrgID(), result.getCurrentUser().getAccount().getOrgID(), baseActivity };
		CMPLog.i("chagedepFragment", "loginParms[0]=" + loginParms[0] +  "loginParms[1]" + loginParms[1]);
		ExecuteAsy.execute_asy(methodInfo, loginParms, new BizExecuteListener<MList<MPrivilegeResource>>(baseActivity) {

			@Override
			public void sucess(MList<MPrivilegeResource> result) {
				if(result != null) {
					pdata = result;
					
					RBACControlService controlService = (RBACControlService) M1ApplicationContext.getInstance().getM1Service("rbac");
					controlService.setPrivilegeResourceMList(pdata);
					// Permissions are handed to the "rbac" service before the action bar saves its
					// launch data.
					actionBar.saveLunchData();
				} 
				
			}
			
			@Override
			public void onPostExecute() {
				// On success this is where the dialog opened in changeDep finally closes.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				if (pdata == null) {
					// If no permission list came back, the user is sent to the login screen.
					baseActivity.toLoadLogin();
				}
			}
		});
	}
	 /**
	  * Shared by changeDep, which creates and shows it, and by loadPrivilegeMenu, which dismisses
	  * it.
	  */
	 WaitDialog dialog = null;
	
	private void itemClickEvent(MOrgAccount templateItem,CheckBox cbSelect,final int index){
		long accountID = templateItem.getOrgID();
		// Tapping the already checked row does nothing, so the current account is never switched
		// to itself.
		if(!cbSelect.isChecked()){
			checkState.put(accountID, true);
			cbSelect.setChecked(true);
			
			Set<Long> idSet = checkState.keySet();
			for (Long id : idSet) {
				// id is a Long and accountID a long, so the comparison unboxes and compares
				// values; every other entry becomes false.
				if(id!=accountID){
					checkState.put(id, false);
				}
			}
			fillList.getAdapter().notifyDataSetChanged();
			
			// The new row is shown checked before the server confirms; changeDep's error handler
			// undoes this if the switch fails.
			changeDep(accountID,index);
		}
	}
	
	/**
	 * 切换登录单位
	 * @param id
	 */
	private void changeDep(final long id,final int index){
		// The dialog stays open across both requests; it is dismissed here only on a null result
		// or an error.
		dialog = new WaitDialog(baseActivity).setContext(getString(R.string.Setting_Changing_Account));
		dialog.show();
		Object[] params=new Object[]{id,baseActivity};
		MethodInvokeInfo methodInfo =MultiVersionController.getMethodInvokeInfo(LoginService.class, "changeLoginAccount", null);
		baseActivity.execute_asy(methodInfo, params, new BizExecuteListener<MLoginResult>(baseActivity){

			@Override
			public void sucess(MLoginResult result) {
				if(result!=null){
					//判断是否为第一个单位
					if (index == 0) {
						checkSkin.checkSkin(true);
					} else {
						checkSkin.checkSkin(false);
					}
					
					if(result.getExtAttrs() != null){
						// The "" concatenation stores the offline flag as a string in the extra
						// attributes, and only when that map exists.
						result.getExtAttrs().put("isOffLine",""+OffContactUtile.getIsUseOff(0l));
					}
					M1ApplicationContext.getInstance().setLoginResult(result);
					
					// Stored in memory and in preferences before the privilege reload, which reads
					// the new user from the same result.
					M1SharedPreferencesUtil.saveCurrMember(result,baseActivity);
					
					//切换单位后重新获取用户的权限数据
					loadPrivilegeMenu(result);
					
					SharedPreferences shared = baseActivity.getSharedPreferences("SettingChangeDep", Context.MODE_PRIVATE);
					// commit writes synchronously, so the "ischanged" flag is saved before this
					// callback returns.
					shared.edit().putBoolean("ischanged", true).commit();
				} else if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
			@Override
			public void error(M1Exception e) {
				super.error(e);
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				// The switch failed, so the application still holds the old account; its row is
				// rechecked and the tapped row unchecked.
				long currentAccountID = ((M1ApplicationContext) baseActivity.getApplicationContext()).getCurrMember().getAccount().getOrgID();
				checkState.put(id, false);
				checkState.put(currentAccountID, true);
				fillList.getAdapter().notifyDataSetChanged();
			}
		});
	}
}
