/*
 * Hosts the ViewText fragment in a bare FragmentActivity, sends a notification broadcast with
 * content and app type, and checks that the banner goes from GONE to VISIBLE with the content text
 * and type icon shown.
 */
package com.rentedex.mobile.android.model.text;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.notification.broad.NotifacationBroadReciever;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 提示条: hidden until a notification broadcast comes, then showing the broadcast's content and type. */
@RunWith(RobolectricTestRunner.class)
public class ViewTextTest {

	@Test
	public void broadcastShowsItsContentInTheBanner() {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		ViewText banner = new ViewText();
		// The fragment is added to the activity's content frame, so it has a view to check.
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, banner).commit();
		// Running the pending transactions creates the fragment's view now, so banner.view is not
		// null on the next line.
		activity.getSupportFragmentManager().executePendingTransactions();
		assertEquals(View.GONE, banner.view.getVisibility());

		Intent broadcast = new Intent("com.rentedex.mobile.test.notifacation");
		broadcast.putExtra(NotifacationBroadReciever.C_sNotifacationBroad_Content, "您有一条新消息");
		broadcast.putExtra(NotifacationBroadReciever.C_iNotifacationBroad_Type, NotifacationBroadReciever.C_iNotifacationBroad_Type_App);
		activity.sendBroadcast(broadcast);
		// Idling the main looper delivers the broadcast and runs whatever the receiver posts
		// before the checks.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(View.VISIBLE, banner.view.getVisibility());
		assertEquals("您有一条新消息", ((TextView) banner.getView().findViewById(R.id.tv_notification_content)).getText().toString());
		assertEquals(View.VISIBLE, banner.getView().findViewById(R.id.img_notifacation_type).getVisibility());
	}
}
