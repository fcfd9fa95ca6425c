/*
 * Lets the user pick how a schedule repeats and passes the choice back to the host activity.
 * onCreateView sets up the shared action bar and takes the current setting from the intent, or a
 * new default one. It then fills a single-choice list from a string array and checks the row whose
 * index equals repeatType. onClick closes the activity on return; on confirm it copies the checked
 * row into that same setting object and hands its JSON to notifaInterface, so fields other than
 * repeatType come back unchanged.
 */
package com.rentedex.mobile.android.model.carlendar.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseFragment;
import com.rentedex.mobile.android.model.carlendar.pojo.CalendarRepeatSetting;

/**
 * 日程重复设置：不重复、每天、每周、每月、每年中选一项。The choice is handed to the host as the
 * JSON of a CalendarRepeatSetting. The launching intent may carry the current setting as JSON in
 * "repeatSetting".
 */
public class ShowRepeatSettingFragment extends BaseFragment implements View.OnClickListener {

	private ActionBarBaseActivity activity;
	private ImageView ivBarReturn;
	private Button btnBarSave;
	private ListView listView;
	private CalendarRepeatSetting repeatSetting;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The host must be an ActionBarBaseActivity; any other activity makes this cast throw.
		activity = (ActionBarBaseActivity) getActivity();
		ActionBarBaseActivity.M1ActionBar actionBar = activity.getM1Bar();
		// Clears what an earlier screen left on the shared bar before this screen adds its own
		// buttons.
		actionBar.cleanAllView();
		actionBar.showNavigation(false);
		actionBar.setHeadTextViewContent(getString(R.string.schedule_repeat));
		ivBarReturn = actionBar.addLaftIconButton(R.drawable.ic_banner_return);
		ivBarReturn.setOnClickListener(this);
		btnBarSave = actionBar.addRightButton(getString(R.string.common_sure));
		btnBarSave.setOnClickListener(this);

		Intent intent = activity.getIntent();
		if (intent.hasExtra("repeatSetting")) {
			try {
				repeatSetting = JSONUtil.parseJSONString(intent.getStringExtra("repeatSetting"), CalendarRepeatSetting.class);
			} catch (M1Exception e) {
				// A malformed extra is only logged; the null check below then supplies a default
				// setting.
				e.printStackTrace();
			}
		}
		if (repeatSetting == null) {
			repeatSetting = new CalendarRepeatSetting();
		}

		listView = (ListView) inflater.inflate(R.layout.view_common_list, null);
		String[] types = getResources().getStringArray(R.array.schedule_repeat_type);
		listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_single_choice, types));
		listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		// The list positions are the repeat type codes 0 (none) to 4 (yearly).
		int checked = repeatSetting.getRepeatType();
		// A code outside the list, such as 5 when the array has five entries, checks the first row
		// instead.
		if (checked < 0 || checked >= types.length) {
			checked = 0;
		}
		listView.setItemChecked(checked, true);
		return listView;
	}

	@Override
	public void onClick(View v) {
		if (v == ivBarReturn) {
			activity.finish();
		} else if (v == btnBarSave) {
			int position = listView.getCheckedItemPosition();
			// With no row checked, the type falls back to 0 (no repeat).
			repeatSetting.setRepeatType(position == AbsListView.INVALID_POSITION ? 0 : position);
			try {
				// This branch does not call finish, and if serialising fails nothing reaches the
				// host.
				notifaInterface.notifaMainActivity(JSONUtil.writeEntityToJSONString(repeatSetting));
			} catch (M1Exception e) {
				e.printStackTrace();
			}
		}
	}
}
