/*
 * Hosts the login screen. onCreate loads the layout, places a LoginFragment in the container with
 * slide animations and registers this activity as the fragment's callback target. If the launching
 * intent has the show-message extra set to true, it also broadcasts the session-overdue text. The
 * fragment reports back through notifaMainActivity, which either finishes with result code 2001 or
 * opens the service settings screen. When state is restored, a VPN is set up again if VpnManager
 * reports it open.
 */
package com.rentedex.mobile.android.model.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.base.BaseFragment;
import com.rentedex.mobile.android.model.base.BaseNotifaMainActivityInterface;
import com.rentedex.mobile.android.model.login.fragment.LoginFragment;
import com.rentedex.mobile.android.model.login.vpn.VpnManager;

public class LoginMainActivity extends BaseActivity implements BaseNotifaMainActivityInterface{

	public static final int C_iLogin_Result_OK=2001;
	public static final String C_sLogin_ShowMsg="isShowMsg";
	public static final String C_sLogin_ClearName="isClearName";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CMPLog.i("aaaaaaa","加载登陆页");
		setContentView(getLayoutId("activity_login"));
		FragmentTransaction ftransaction = this.getSupportFragmentManager().beginTransaction();
		ftransaction.setCustomAnimations(R.anim.reght_in,R.anim.laft_out, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		BaseFragment newFragment =new LoginFragment();
		// The fragment reaches notifaMainActivity only through this link, so it is set before the
		// transaction is committed.
		newFragment.setNotifaInterfacer(this);
		ftransaction.replace(R.id.fl_login_replay, newFragment);
		ftransaction.commit();
		
		Intent intent=this.getIntent();
		if(intent!=null){
			// The flag is read only when the extra exists; a missing or false value broadcasts
			// nothing.
			if(intent.hasExtra(LoginMainActivity.C_sLogin_ShowMsg)){
				boolean isShow=intent.getBooleanExtra(LoginMainActivity.C_sLogin_ShowMsg, false);
				if(isShow){
					sendNotifacationBroad(getString(R.string.Login_Session_overdue));
				}
			}
		}	
		
	}

	@Override
	public void notifaMainActivity(Object notifa) {
		// Only these two strings are handled; any other notification object is ignored.
		if(notifa.equals("LoginFragment_login")){
			// Code 2001 tells the caller the fragment reported a login before this screen closes.
			setResult(LoginMainActivity.C_iLogin_Result_OK);
			this.finish();
		}else if(notifa.equals("LoginFragment_setting")){
			Intent inte=new Intent();
			inte.setClass(this, ServieceSettingActivity.class);
			this.startActivity(inte);
		}
		
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState){
		super.onRestoreInstanceState(savedInstanceState);
		// On restore, the VPN is initialised again for login only when the stored setting says it
		// is open.
		boolean open=VpnManager.getVpnOpenString(this);
		if(open){
			VpnManager vpn=new VpnManager();
			vpn.init(this);
			vpn.initSslVpnForLoginM(this,null);
		}
	}
	
	/**
	 * Starts LoadActivity, not this class, with request code 1000. CLEAR_TOP removes activities
	 * above an existing instance, and buttonName is stored under the clear-name key.
	 */
	public static void toLoginActivty(Activity activity,boolean isShowMsg,String buttonName){
		Intent inte=new Intent();
		inte.setClass(activity, LoadActivity.class);
		inte.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		inte.putExtra(C_sLogin_ShowMsg, isShowMsg);
		inte.putExtra(C_sLogin_ClearName, buttonName);
		activity.startActivityForResult(inte, 1000);
	}
}
