/*
 * Checks under Robolectric that Share2Wechat, built on the activity of a freshly logged-in office
 * session, reports that both WeChat and its timeline sharing are unavailable; each test gets its
 * own login and server.
 */
package com.rentedex.mobile.android.wxapi.utils;

import static org.junit.Assert.assertFalse;

import com.rentedex.stub.server.OfficeSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 分享至微信 over the WeChat SDK stand-in: WeChat is not installed, nor the timeline supported. */
@RunWith(RobolectricTestRunner.class)
public class Share2WechatTest {

	private OfficeSession session;

	@Before
	public void setUp() throws Exception {
		session = OfficeSession.login("zhangsan");
	}

	@After
	public void tearDown() {
		// Stops the server that login started on a free port, so no test shares a server with
		// another.
		session.close();
	}

	@Test
	public void wechatIsReportedNotInstalled() throws Exception {
		Share2Wechat share = new Share2Wechat(session.activity);
		assertFalse(share.isInstalledWexin());
		assertFalse(share.isSupportCircle());
	}
}
