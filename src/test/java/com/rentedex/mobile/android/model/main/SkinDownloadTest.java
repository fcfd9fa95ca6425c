/*
 * Checks the skin flow end to end under Robolectric: starting MainActivity2 makes the app fetch
 * the company skin into the "SKIN" preferences, and a LoginMainActivity built afterwards draws
 * that image as its root layout's background. Before each test, setUp clears SkinCheckDownload's
 * static "sign" field and logs in, and tearDown closes the session, so every run starts its
 * download from scratch.
 */
package com.rentedex.mobile.android.model.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.common.skin.SkinCheckDownload;
import com.rentedex.mobile.android.model.login.LoginMainActivity;
import com.rentedex.stub.server.OfficeSession;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 换肤: the main screen fetches the company's skin from the server, and the login screen then shows it. */
@RunWith(RobolectricTestRunner.class)
public class SkinDownloadTest {

	private OfficeSession session;

	@Before
	public void setUp() throws Exception {
		// SkinCheckDownload keeps its first instance (and activity) for the life of the process
		Field sign = SkinCheckDownload.class.getDeclaredField("sign");
		sign.setAccessible(true);
		// The null target works because the field is static; without this reset a test would reuse
		// the instance an earlier test left behind.
		sign.set(null, null);
		session = OfficeSession.login("zhangsan");
	}

	@After
	public void tearDown() {
		session.close();
	}

	@Test
	public void skinIsDownloadedAndShownOnTheLoginScreen() throws Exception {
		Robolectric.buildActivity(MainActivity2.class).setup().get();
		final SharedPreferences skin = session.app.getSharedPreferences("SKIN", Context.MODE_PRIVATE);
		// Polls until the download has stored its entry under key "1" and cleared "isdowning"; the
		// default true keeps the wait going while the flag has never been written.
		assertTrue("skin kept", OfficeSession.waitFor(() -> skin.getString("1", "").endsWith("xlx20122026-12-01 09:30")
				&& !skin.getBoolean("isdowning", true)));
		// The default -1 would show that the main company was never recorded.
		assertEquals(1, skin.getLong("mainCompany", -1));

		LoginMainActivity login = Robolectric.buildActivity(LoginMainActivity.class).setup().get();
		// Gives the login screen's background work time to apply the saved skin before its view is
		// read.
		OfficeSession.idle(500, login);
		Drawable background = login.findViewById(R.id.resizeLayout_login_prent).getBackground();
		assertTrue(String.valueOf(background), background instanceof BitmapDrawable);
		// A bitmap 800 pixels tall, rather than any other drawable, is taken as the downloaded
		// skin replacing the default background.
		assertEquals(800, ((BitmapDrawable) background).getBitmap().getHeight());
	}
}
