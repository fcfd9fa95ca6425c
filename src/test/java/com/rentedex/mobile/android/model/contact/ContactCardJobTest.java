package com.rentedex.mobile.android.model.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.rentedex.apps.m1.common.vo.chooseperson.MChooseUnit;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.common.selector.offline.service.OffContactService;
import com.rentedex.mobile.android.model.common.selector.offline.view.ngohung.example.models.ExampleContactItem;
import com.rentedex.mobile.android.model.common.selector.view.contact.OffContactListView;
import com.rentedex.stub.server.OfficeSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The contacts tab: the offline address book downloads (OffContactService), the contacts list
 * shows the account's members from it, and a member tapped opens the contact card, whose call,
 * SMS and mail buttons hand the member's number or address to the phone's apps.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactCardJobTest {

	@Test
	public void memberTappedInTheOfflineListOpensTheContactCard() throws Exception {
		OfficeSession session = OfficeSession.login("zhangsan");
		try {
			Robolectric.buildService(OffContactService.class).create().startCommand(0, 1);
			for (int i = 0; i < 100 && OffContactService.updateFinishMap.isEmpty(); i++) {
				OfficeSession.idle(100, null);
			}
			OffContactListView contacts = new OffContactListView(session.activity);
			contacts.setContent(1, new MChooseUnit());
			OfficeSession.idle(1000, null);
			ListView list = (ListView) contacts.findViewById(R.id.lv_selector_off);
			assertEquals(3, list.getAdapter().getCount());
			ShowContactActivity activity = card(session, list, 1002);
			assertEquals("李四", ((TextView) activity.findViewById(R.id.tv_contact_name)).getText().toString());
			assertEquals("13800000002", ((TextView) activity.findViewById(R.id.tv_contact_moblie)).getText().toString());
			// the card scrolls below its QR code: the post and the office phone have their lines
			assertTrue(OfficeSession.shown(activity, "职员").getHeight() > 0 && OfficeSession.shown(activity, "010-80000002").getHeight() > 0);

			// the dialer, SMS and mail apps are outside the program: the intent sent is the end of the job
			installed(Intent.ACTION_CALL, "tel");
			installed(Intent.ACTION_SENDTO, "smsto");
			installed(Intent.ACTION_SENDTO, "mailto");
			assertSent(activity, R.id.iv_contact_mobilephone_call, Intent.ACTION_CALL, "tel:13800000002");
			assertSent(activity, R.id.iv_contact_workphone_call, Intent.ACTION_CALL, "tel:010-80000002");
			assertSent(activity, R.id.iv_contact_mobilephone_sms, Intent.ACTION_SENDTO, "smsto:13800000002");
			assertSent(activity, R.id.iv_contact_workphone_mail, Intent.ACTION_SENDTO, "mailto:lisi@rentedex.example");

			// 王五 has no office number: his card has no office phone row, nor its call button
			ShowContactActivity wangwu = card(session, list, 1003);
			assertTrue(OfficeSession.shown(wangwu, "13800000003") != null);
			assertFalse(wangwu.findViewById(R.id.ll_contact_workphone).isShown() || wangwu.findViewById(R.id.iv_contact_workphone_call).isShown());
		} finally {
			session.close();
		}
	}

	/** The card of the member tapped in the offline list. */
	private static ShowContactActivity card(OfficeSession session, ListView list, long orgID) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((ExampleContactItem) list.getAdapter().getItem(i)).getOrgID() == orgID) {
				list.performItemClick(null, i, i);
			}
		}
		Intent card = shadowOf(session.activity).getNextStartedActivity();
		return Robolectric.buildActivity(ShowContactActivity.class, card).setup().get();
	}

	/** An app on the phone that takes that action for that scheme. */
	private static void installed(String action, String scheme) {
		ComponentName app = new ComponentName("phone." + scheme, "phone." + scheme + ".Main");
		IntentFilter filter = new IntentFilter(action);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme(scheme);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(app);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(app, filter);
	}

	/** The card's button tapped sends that action with that address. */
	private static void assertSent(ShowContactActivity card, int button, String action, String uri) {
		OfficeSession.tap(card.findViewById(button));
		Intent sent = shadowOf(card).getNextStartedActivity();
		assertEquals(action, sent.getAction());
		assertEquals(Uri.parse(uri), sent.getData());
	}
}
