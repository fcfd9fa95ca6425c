/*
 * Shows either the repeat-setting editor or the reminder (advance) setting editor, chosen by the
 * integer "type" extra, and returns the choice to the caller. Both fragments report back through
 * notifaMainActivity. It puts a String as the "repeatSetting" extra, or a CalendarAdvanceSetting
 * serialized to JSON as "advanceSetting". It then sets result code 10000 and finishes. Results
 * that come back under request code 2 or 10005 update the stored advance setting.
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
import com.rentedex.mobile.android.model.base.BaseNotifaMainActivityInterface;
import com.rentedex.mobile.android.model.carlendar.fragment.ShowCalendarAdvanceFragment;
import com.rentedex.mobile.android.model.carlendar.fragment.ShowRepeatSettingFragment;
import com.rentedex.mobile.android.model.carlendar.pojo.CalendarAdvanceSetting;

public class ShowCalendarRepeatActivity extends ActionBarBaseActivity implements
		BaseNotifaMainActivityInterface {

	/**
	 * 类型的数
	 * */
	public static final String C_sShowCalendarRepeatActivity_Type = "type";

	/**
	 * 重复设置显示
	 * */
	public static final int C_iShowCalendarRepeatActivity_Type_RepeatSetting = 1;

	/**
	 * 提醒设置显示
	 * */
	public static final int C_iShowCalendarRepeatActivity_Type_AdvanceSetting = 2;

	private ShowRepeatSettingFragment repeatSettingFragment;

	private ShowCalendarAdvanceFragment advanceFragment;

	/**
	 * Advance setting parsed from a result under request code 2 or 10005; it starts null, so
	 * onCreate forwards it to the fragment only when it is non-null.
	 */
	private CalendarAdvanceSetting advance;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId("activity_common"));
		FragmentTransaction ftransaction = getSupportFragmentManager()
				.beginTransaction();
		// A missing type defaults to -1 and, like any unknown value, reaches the default branch.
		// That branch commits no fragment and leaves the content frame empty.
		int type = getIntent().getIntExtra(C_sShowCalendarRepeatActivity_Type,
				-1);
		switch (type) {
		case C_iShowCalendarRepeatActivity_Type_RepeatSetting: {
			ViewInfo viewInfo = MultiVersionController.getViewInfo(
					ShowRepeatSettingFragment.class.getName(), null);
			repeatSettingFragment = (ShowRepeatSettingFragment) viewGenerator
					.getView(viewInfo);
			// Registering this activity as the listener makes the fragment's chosen value arrive
			// in notifaMainActivity.
			repeatSettingFragment.setNotifaInterfacer(this);
			ftransaction.replace(R.id.fl_activity_content,
					repeatSettingFragment);
			ftransaction.commit();
			break;
		}
		case C_iShowCalendarRepeatActivity_Type_AdvanceSetting: {
			ViewInfo viewInfo = MultiVersionController.getViewInfo(
					ShowCalendarAdvanceFragment.class.getName(), null);
			advanceFragment = (ShowCalendarAdvanceFragment) viewGenerator
					.getView(viewInfo);
			advanceFragment.setNotifaInterfacer(this);
			if (advance != null) {
				advanceFragment.setAdvanceSetting(advance);
			}
			ftransaction.replace(R.id.fl_activity_content, advanceFragment);
			ftransaction.commit();
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void notifaMainActivity(Object notifa) {
		Intent intent = null;
		// A String is passed through unchanged as the repeat setting; ShowCalendarNewActivity
		// later parses it as JSON into CalendarRepeatSetting.
		if (notifa instanceof String) {
			String repeatSetting = (String) notifa;
			intent = new Intent();
			intent.putExtra("repeatSetting",
							repeatSetting);
		} else if (notifa instanceof CalendarAdvanceSetting) {
			CalendarAdvanceSetting advance = (CalendarAdvanceSetting) notifa;
			intent = new Intent();
			// If serialization fails, the intent is still returned, but without the advanceSetting
			// extra.
			try {
				String advanceStr = JSONUtil.writeEntityToJSONString(advance);
				intent.putExtra(
						"advanceSetting",
						advanceStr);

			} catch (M1Exception e) {
				e.printStackTrace();
			}
		}
		// For any other object type the intent stays null, so the caller gets result code 10000
		// with null data, which ShowCalendarNewActivity skips.
		setResult(10000, intent);
		finish();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			// Code 2 only stores the parsed setting for later use. Code 10005 also pushes it into
			// advanceFragment, so it relies on this screen having been opened with the advance
			// type.
			switch (requestCode) {
			case 2:
				if (data.hasExtra("advanceSetting")) {
					String advanceSetting = data.getStringExtra("advanceSetting");
					try {
						advance = JSONUtil.parseJSONString(advanceSetting, CalendarAdvanceSetting.class);
					} catch (M1Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case 10005:
				if (data.hasExtra("advanceSetting")) {
					String advanceSetting = data.getStringExtra("advanceSetting");
					try {
						advance = JSONUtil.parseJSONString(advanceSetting,
								CalendarAdvanceSetting.class);
						advanceFragment.setAdvanceSetting(advance);
					} catch (M1Exception e) {
						e.printStackTrace();
					}
				}
				break;
			default:
				break;
			}
		}
	}
}
