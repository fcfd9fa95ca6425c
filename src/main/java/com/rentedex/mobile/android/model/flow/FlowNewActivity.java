/*
 * Hosts the screen for starting a new flow. The launching intent's "type" extra decides what
 * happens: a FlowNewStandardFragment is placed into R.id.fl_flow_new, with or without a "newType"
 * argument, or the template list screen is opened instead. The fragment comes from viewGenerator
 * using a ViewInfo resolved through MultiVersionController. It is kept in newFragment, which the
 * back-key and activity-result handlers later consult. A child result code of 2000 either
 * refreshes the previous page or just closes this one.
 */
package com.rentedex.mobile.android.model.flow;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.ViewInfo;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.flow.fragment.FlowNewStandardFragment;
import com.rentedex.mobile.android.model.template.TemplateListActivity;

/**
 * 
 * 新协同Activity
 *
 */
public class FlowNewActivity extends ActionBarBaseActivity{

	/**
	 * Values for the "type" extra read in onCreate. An absent or unrecognised value leaves the
	 * container empty.
	 */
	public static final String C_sNewFlowType_type = "type";
	public static final int C_iNewFlowType_standardNew = 1;//标准新建
	public static final int C_iNewFlowType_phoneNew = 2;//手机新建
	public static final int C_iNewFlowType_voiceNew = 3;//语音新建
	public static final int C_iNewFlowType_templateNew = 4;//从模板新建
	/**
	 * Stays null for the template type or when no view generator exists, so the key and result
	 * handlers skip it then.
	 */
	private FlowNewStandardFragment newFragment;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		CMPLog.i("meun","主页  onResume 自己   end");
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId("activity_flow_new"));
		

		// finish() only schedules closing and does not return, so the method carries on. Each
		// branch below therefore checks viewGenerator again before using it.
		if(viewGenerator == null ) {
			finish();
		}
		ftransaction = 
						this.getSupportFragmentManager().beginTransaction();
						// One ViewInfo and one Bundle are built up front and shared by whichever
						// case runs.
						ViewInfo viewInfo = MultiVersionController.getViewInfo(FlowNewStandardFragment.class.getName(),null);
						Bundle bunle = new Bundle();
		
		Intent intent = getIntent();
		if (intent.hasExtra(C_sNewFlowType_type)) {
			int type = intent.getIntExtra(C_sNewFlowType_type, 0);
			// Type 1 attaches the fragment with no arguments. Type 2 passes newType 2 and type 3
			// passes newType 1.
			switch (type) {
			case C_iNewFlowType_standardNew:
				if(viewGenerator!=null){
					newFragment = (FlowNewStandardFragment) viewGenerator.getView(viewInfo);	
				ftransaction.replace(R.id.fl_flow_new, newFragment);
				ftransaction.commit();}
				break;
			case C_iNewFlowType_phoneNew:
				if(	viewGenerator!=null){
					newFragment = (FlowNewStandardFragment) viewGenerator.getView(viewInfo);
				bunle.putInt("newType", 2);
				newFragment.setArguments(bunle);
				ftransaction.replace(R.id.fl_flow_new, newFragment);
				ftransaction.commit();}
				break;
			case C_iNewFlowType_voiceNew:
				if(	viewGenerator!=null){
					newFragment = (FlowNewStandardFragment) viewGenerator.getView(viewInfo);
				bunle.putInt("newType", 1);
				newFragment.setArguments(bunle);
				ftransaction.replace(R.id.fl_flow_new, newFragment);
				ftransaction.commit();}
				break;
			case C_iNewFlowType_templateNew:
				// The template case opens TemplateListActivity and leaves this activity open
				// behind it with no fragment attached.
				Intent tempIntent = new Intent(FlowNewActivity.this, TemplateListActivity.class);
				startActivity(tempIntent);
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Asks the previous page to refresh, then closes this screen. onActivityResult calls it with
	 * request code -9.
	 */
	@Override
	public void onRefresh(int requestCode) {
		super.onRefresh(requestCode);
		this.refreshPrePage(true);
		finish();
	}
	
	private FragmentTransaction ftransaction;
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		CMPLog.i("横竖屏切换");
		if (getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE) {			
		} else if (getResources().getConfiguration().orientation!=Configuration.ORIENTATION_PORTRAIT) {
			
		}
	}
	
	@Override
	public boolean m1OnKeyDown(int keyCode, KeyEvent event) {
		// Back presses go to the fragment first. When popExitConfirm returns true, the event is
		// consumed and the activity stays open.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (newFragment != null && newFragment.popExitConfirm() ) {
				return true;
			}
		}
		return super.m1OnKeyDown(keyCode, event);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For result code 2000, a null intent or a true "refresh" extra refreshes the previous
		// page and closes. An explicit false only closes.
		if(resultCode == 2000){
			if(data == null || data.getBooleanExtra("refresh", false)){
				onRefresh(-9);
			}else{
				finish();
			}
		}
		// Every result, including 2000, is then forwarded to the fragment when one exists.
		if(newFragment!=null){newFragment.onActivityResult(requestCode, resultCode, data);}}
}
