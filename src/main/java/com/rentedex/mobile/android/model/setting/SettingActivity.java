/*
 * Shows one settings screen inside a shared container, chosen by the integer "type" extra of the
 * launching intent. onCreate looks up view info for the matching fragment class, gets an instance
 * from viewGenerator and commits one replace transaction. Some fragments receive the intent's
 * "data" bundle as arguments; others register this activity as their notification target. Later
 * results and integer notifications reach the main settings or feedback fragment, whichever this
 * instance created.
 */
package com.rentedex.mobile.android.model.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.ViewInfo;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseNotifaMainActivityInterface;
import com.rentedex.mobile.android.model.setting.fragment.AboutFragment;
import com.rentedex.mobile.android.model.setting.fragment.AccountManageFragment;
import com.rentedex.mobile.android.model.setting.fragment.ChangedepFragment;
import com.rentedex.mobile.android.model.setting.fragment.FeedbackFragment;
import com.rentedex.mobile.android.model.setting.fragment.KuaijieFragment;
import com.rentedex.mobile.android.model.setting.fragment.PushOptionsFragment;
import com.rentedex.mobile.android.model.setting.fragment.SettingCalendarFragment;
import com.rentedex.mobile.android.model.setting.fragment.SettingFragment;
import com.rentedex.mobile.android.model.setting.fragment.SettingPushFragment;
import com.rentedex.mobile.android.model.setting.fragment.ShortcutFragment;

public class SettingActivity extends ActionBarBaseActivity implements
		BaseNotifaMainActivityInterface {
	/**
	 * Values for the "type" extra; 0 is also the default when the extra is absent.
	 */
	public static final int C_iSetting = 0x0000;
	//切换单位添加type
	public static final int C_iSetting_ChangeDep=0x0001;
	public static final int C_iSetting_Feedback = 0x0002;
	public static final int C_iSetting_Function = 0x0003;
	public static final int C_iSetting_About = 0x0004;
	public static final int C_iSetting_Push = 0x0005;
	public static final int C_iSetting_Calendar = 0x0006;
	public static final int C_iSetting_Kuaijie = 0x0007;
	public static final int C_iSetting_Yijian = 0x0008;
	public static final int C_iSetting_Account=0x0009;
	public static final int C_iSetting_PushOptions= 10;


	/**
	 * Set only when type is C_iSetting, so onActivityResult can forward results to it; stays null
	 * otherwise.
	 */
	private SettingFragment sDepFragment;
	/**
	 * Set only for the feedback type; it receives request 100 data and integer notifications.
	 */
	private FeedbackFragment feedbackFragment;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is looked up by name and must contain fl_activity_content, the container
		// every case replaces.
		setContentView(getLayoutId("activity_common"));
		FragmentTransaction ftransaction = this.getSupportFragmentManager()
				.beginTransaction();
		Intent intent = this.getIntent();
		int type = intent.getIntExtra("type", C_iSetting);
		// May be null when the intent carries no "data" extra; it is passed to setArguments
		// unchanged.
		Bundle bundle=intent.getBundleExtra("data");
		getM1Bar().showNavigation(false);
		// A type with no case below adds no fragment, but the empty transaction is still
		// committed.
		switch (type) {
		case C_iSetting:
			// The generator's result is cast to the requested class, so it must return that class
			// or a subclass.
			ViewInfo view=MultiVersionController.getViewInfo(SettingFragment.class.getName(), null);
			sDepFragment = (SettingFragment) SettingActivity.this.viewGenerator.getView(view);
			// Lets the fragment call notifaMainActivity on this activity.
			sDepFragment.setNotifaInterfacer(this);
			ftransaction.replace(R.id.fl_activity_content, sDepFragment);
			break;
		case C_iSetting_ChangeDep:
			ViewInfo viewChangedep=MultiVersionController.getViewInfo(ChangedepFragment.class.getName(), null);
			ChangedepFragment changeDepFragment = (ChangedepFragment) SettingActivity.this.viewGenerator.getView(viewChangedep);
			changeDepFragment.setNotifaInterfacer(this);
			ftransaction.replace(R.id.fl_activity_content, changeDepFragment);
			break;
		case C_iSetting_Feedback:
			ViewInfo viewFeedback=MultiVersionController.getViewInfo(FeedbackFragment.class.getName(), null);
			feedbackFragment = (FeedbackFragment) SettingActivity.this.viewGenerator.getView(viewFeedback);
			feedbackFragment.setNotifaInterfacer(this);
			ftransaction.replace(R.id.fl_activity_content, feedbackFragment);
			break;
		// The about and account screens get neither the bundle nor a notification callback.
		case C_iSetting_About:
			ViewInfo viewAbout=MultiVersionController.getViewInfo(AboutFragment.class.getName(), null);
			AboutFragment aboutFragment = (AboutFragment)SettingActivity.this.viewGenerator.getView(viewAbout);
			ftransaction.replace(R.id.fl_activity_content, aboutFragment);
			break;
		case C_iSetting_Push:
			ViewInfo viewPush=MultiVersionController.getViewInfo(SettingPushFragment.class.getName(), null);
			SettingPushFragment pushFragment = (SettingPushFragment) SettingActivity.this.viewGenerator.getView(viewPush);
			// The push, calendar, shortcut-style and push-option screens read their input from
			// these arguments.
			pushFragment.setArguments(bundle);
			ftransaction.replace(R.id.fl_activity_content, pushFragment);
			break;
		case C_iSetting_Calendar:
			ViewInfo viewC=MultiVersionController.getViewInfo(SettingCalendarFragment.class.getName(), null);
			SettingCalendarFragment cFragment = (SettingCalendarFragment) SettingActivity.this.viewGenerator.getView(viewC);
			cFragment.setArguments(bundle);
			ftransaction.replace(R.id.fl_activity_content, cFragment);
			break;
		case C_iSetting_Kuaijie:
			ViewInfo viewK=MultiVersionController.getViewInfo(KuaijieFragment.class.getName(), null);
			KuaijieFragment KFragment = (KuaijieFragment) SettingActivity.this.viewGenerator.getView(viewK);
			KFragment.setArguments(bundle);
			ftransaction.replace(R.id.fl_activity_content, KFragment);
			break;
		case C_iSetting_Yijian:
			ViewInfo viewShort=MultiVersionController.getViewInfo(ShortcutFragment.class.getName(), null);
			ShortcutFragment sFragment = (ShortcutFragment) SettingActivity.this.viewGenerator.getView(viewShort);
			sFragment.setArguments(bundle);
			ftransaction.replace(R.id.fl_activity_content, sFragment);
			break;
			case C_iSetting_Account://账号管理
				ViewInfo accountInfo=MultiVersionController.getViewInfo(AccountManageFragment.class.getName(),null);
				AccountManageFragment accountFragment = (AccountManageFragment) SettingActivity.this.viewGenerator.getView(accountInfo);
				ftransaction.replace(R.id.fl_activity_content, accountFragment);
				break;
            case C_iSetting_PushOptions:  //推送设置
                ViewInfo viewP = MultiVersionController.getViewInfo(PushOptionsFragment.class.getName(), null);
                PushOptionsFragment pFragment = (PushOptionsFragment) SettingActivity.this.viewGenerator.getView(viewP);
                pFragment.setArguments(bundle);
                ftransaction.replace(R.id.fl_activity_content, pFragment);
                break;
		}
		// Committed once, after the switch, so at most one fragment is placed per launch.
		ftransaction.commit();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each case sets at most one of the two fields, so only one branch can act. For example,
		// with type 2, request 100 hands its data to setIntentData, and request 114 is ignored.
		if(requestCode==100&&feedbackFragment!=null)
		{
			feedbackFragment.setIntentData(data);
		}
		// The main settings fragment gets the full result only for requests 100 and 114; every
		// other request code is dropped.
		if(sDepFragment!=null&&(requestCode == 100||requestCode == 114))
		{
			sDepFragment.onActivityResult(requestCode, resultCode, data);
		}
	}
	@Override
	public void notifaMainActivity(Object notifa) {
		// Only Integer payloads are handled; the unboxed value goes to refreshOnDelete and any
		// other object is ignored.
		if(notifa instanceof Integer)
		{
			feedbackFragment.refreshOnDelete((Integer)notifa);
		}
	}
}
