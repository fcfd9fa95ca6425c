/*
 * Hosts ShowCalendarNewFragment in the common content frame and relays results from screens that
 * use its request code back into it. Each result carries one setting as a JSON string extra. That
 * string is parsed into CalendarRepeatSetting or CalendarAdvanceSetting and handed to the matching
 * fragment setter.
 */
package com.rentedex.mobile.android.model.carlendar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.ViewInfo;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.carlendar.fragment.ShowCalendarNewFragment;
import com.rentedex.mobile.android.model.carlendar.pojo.CalendarAdvanceSetting;
import com.rentedex.mobile.android.model.carlendar.pojo.CalendarRepeatSetting;

public class ShowCalendarNewActivity extends ActionBarBaseActivity {
	
	
	/**
	 * Held so that onActivityResult can reach the fragment; it is assigned in onCreate.
	 */
	private ShowCalendarNewFragment newFragment;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId("activity_common"));
		FragmentTransaction ftransaction = getSupportFragmentManager().beginTransaction();
		ViewInfo viewInfo = MultiVersionController.getViewInfo(ShowCalendarNewFragment.class.getName(), null);
		newFragment = (ShowCalendarNewFragment) viewGenerator.getView(viewInfo);
		ftransaction.replace(R.id.fl_activity_content, newFragment);
		ftransaction.commit();
	}
	
	public void onActivityResult (int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// A result with null data is ignored, as is any request code other than the fragment's
		// own. A null-data result comes from ShowCalendarRepeatActivity when it returns an object
		// that is neither a String nor an advance setting.
		if(data!=null){
			if(requestCode == ShowCalendarNewFragment.C_iShowCalendarNewFragment_RequestCode){
				// Only one extra is applied per result: if both keys are present, repeatSetting is
				// used and advanceSetting is skipped.
				if(data.hasExtra("repeatSetting")){
					String repeatSettingStr = data.getStringExtra("repeatSetting");
					// A parse failure is only logged, and the fragment keeps whatever setting it
					// had before.
					try {
						CalendarRepeatSetting repeatSetting = JSONUtil.parseJSONString(repeatSettingStr, CalendarRepeatSetting.class);
						newFragment.setRepeatSetting(repeatSetting);
					} catch (M1Exception e) {
						e.printStackTrace();
					}
				}else if(data.hasExtra("advanceSetting")){
					String advanceSettingStr = data.getStringExtra("advanceSetting");
					try {
						CalendarAdvanceSetting advanceSetting = JSONUtil.parseJSONString(advanceSettingStr, CalendarAdvanceSetting.class);
						newFragment.setAdavanceSetting(advanceSetting);
					} catch (M1Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

}
