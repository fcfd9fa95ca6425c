package com.rentedex.mobile.android.model.main;

import static org.junit.Assert.assertTrue;

import com.rentedex.mobile.android.biz.login.LoginService;
import com.rentedex.stub.server.OfficeSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * 推送: after login the main screen registers its push token with the server (the server offers
 * its own push, MPMessagePush, so the token joins the three providers' tokens; no push SDK
 * delivers one here, so after its poll each is "default" and left out), and the server keeps it.
 */
@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest {

	private OfficeSession session;

	@Before
	public void setUp() throws Exception {
		session = OfficeSession.login("zhangsan");
	}

	@After
	public void tearDown() {
		session.close();
	}

	@Test
	public void mainScreenRegistersItsPushToken() throws Exception {
		MainActivity2 activity = Robolectric.buildActivity(MainActivity2.class).setup().get();
		OfficeSession.idle(26000, activity);
		// kept by the server: only a kept token can be unregistered
		assertTrue(new LoginService().unregisterPushServiceByToken("baidu___|||xiaomi___|||huawei___", activity).isValue());
	}
}
