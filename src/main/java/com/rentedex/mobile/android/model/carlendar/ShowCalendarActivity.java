/*
 * Shows the detail screen for one schedule entry, or hands off to ShowCalendarNewActivity,
 * depending on the server version. On the older-server path it gets ShowCalendarContentFragment
 * through the multi-version view lookup and places it in the shared content frame. It then sets
 * the header bar title and adds a back icon that closes the screen.
 */
package com.rentedex.mobile.android.model.carlendar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.ViewInfo;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.carlendar.fragment.ShowCalendarContentFragment;
import com.rentedex.mobile.android.model.common.updatedversion.HttpConfigration;

public class ShowCalendarActivity extends ActionBarBaseActivity {

	private FragmentTransaction ftransaction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId("activity_common"));
		ftransaction = getSupportFragmentManager().beginTransaction();
		// Servers at "5.6.0" or above, compared part by part as numbers, are sent to ShowCalendarNewActivity
		// and this screen finishes at once. The transaction begun above is then never committed.
		if (HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.6.0") >= 0) {
			// The caller's "id" extra is read here, defaulting to -1 when absent, and forwarded
			// under the key "eventId", so the newer screen receives the same value under a
			// different name.
			long id = this.getIntent().getLongExtra("id", -1);
			Intent intent = new Intent(this,
					ShowCalendarNewActivity.class);
			intent.putExtra("eventId", id);
			startActivity(intent);
			finish();
		} else {
			// The fragment comes from MultiVersionController and viewGenerator by class name
			// rather than being built here, and the result is cast, so the lookup must yield a
			// ShowCalendarContentFragment.
			ViewInfo viewInfo = MultiVersionController.getViewInfo(
					ShowCalendarContentFragment.class.getName(), null);
			ShowCalendarContentFragment contentFragment = (ShowCalendarContentFragment) viewGenerator
					.getView(viewInfo);

			ftransaction.replace(R.id.fl_activity_content, contentFragment);
			ftransaction.commit();
			/* 头部bar */
			m1Bar = this.getM1Bar();
			m1Bar.setHeadTextViewContent(this
					.getString(R.string.Schedule_Detail));// 给中心的textview设置文本
			/* 返回图标 */
			ImageView ivReturn = m1Bar.addLaftIconButton(R.drawable.ic_banner_return);
			// The back icon only finishes this activity, so no result is set for the caller.
			ivReturn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ShowCalendarActivity.this.finish();
				}
			});
		}
	}

}
