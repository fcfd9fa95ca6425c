package com.rentedex.mobile.android.model.lbs.amap.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.rentedex.mobile.android.model.lbs.amap.activity.AuthorizeToMeDetailActivity;
import com.rentedex.mobile.android.model.main.CommonActivity;
import com.rentedex.stub.server.OfficeSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The 授权给我的 tab of the sign-in tabs (TabAuthorizeToMeFragment, module 15): the other members
 * of the account whose sign-ins the member may see, each under its department; a tap opens his sign-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTabsJobTest {

	@Test
	public void authorizedToMeTabListsTheOtherMembersOfTheAccount() throws Exception {
		OfficeSession session = OfficeSession.login("zhangsan");
		try {
			final CommonActivity tabs = Robolectric.buildActivity(CommonActivity.class,
					new Intent(session.app, CommonActivity.class).putExtra(CommonActivity.C_sCommonActivity_Entity, "{\"type\":15}"))
					.setup().get();
			OfficeSession.idle(1000, tabs);
			OfficeSession.tap(tabs, "授权给我的");
			assertTrue("李四 and 王五 listed", OfficeSession.waitFor(() -> OfficeSession.shown(tabs, "李四") != null
					&& OfficeSession.shown(tabs, "王五") != null && OfficeSession.shown(tabs, "张三") == null));
			// a member opens his sign-ins (AuthorizeToMeDetailActivity)
			OfficeSession.tap(tabs, "李四");
			Intent detail = OfficeSession.nextScreen(tabs);
			assertEquals(AuthorizeToMeDetailActivity.class.getName(), detail.getComponent().getClassName());
			assertEquals(1002L, detail.getLongExtra("member_id", 0));
		} finally {
			session.close();
		}
	}
}
