package com.rentedex.mobile.android.model.dajiawork;

import static com.rentedex.stub.server.OfficeSession.app;
import static com.rentedex.stub.server.OfficeSession.shown;
import static com.rentedex.stub.server.OfficeSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.common.menu.fragment.HideFolderActivity;
import com.rentedex.mobile.android.model.main.CommonActivity;
import com.rentedex.mobile.android.model.main.MainActivity2;
import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.apps.m1.third.vo.MMobileWebsiteItem;
import com.rentedex.stub.server.CallContext;
import com.rentedex.stub.server.OfficeSession;
import com.rentedex.stub.server.third.DajiaManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A mobile website the server publishes (mDajiaManager) and a third-party web app
 * (mCmpAppInfoManager) are added to the all-apps grid from the hidden-apps screen's third-party
 * section, and open from the grid in their own pages.
 */
@RunWith(RobolectricTestRunner.class)
public class DajiaWebsiteFragmentTest {

	private OfficeSession session;

	@Before
	public void setUp() throws Exception {
		session = OfficeSession.login("zhangsan");
		session.server.register("mDajiaManager", new LaterWebsites());
	}

	@After
	public void tearDown() {
		session.close();
	}

	@Test
	public void publishedWebsiteIsAddedToTheGridAndOpens() throws Exception {
		MainActivity2 main = Robolectric.buildActivity(MainActivity2.class).setup().get();
		OfficeSession.idle(300, null);
		OfficeSession.tab(main, 10003);
		assertTrue(waitFor(() -> app(main, main.getString(R.string.Menu_hide)) >= 0));
		// the third-party section lists the web app and the website; both are ticked and saved
		HideFolderActivity hidden = hiddenAppsListingTheWebsite(main);
		OfficeSession.tap(((View) shown(hidden, "集团门户").getParent()).findViewById(R.id.cb_menu_hide));
		OfficeSession.tap(((View) shown(hidden, "报销助手").getParent()).findViewById(R.id.cb_menu_hide));
		OfficeSession.tap(hidden, main.getString(R.string.coll_new_save));
		assertTrue(hidden.isFinishing());

		// the grid shows them; a tap opens the site
		assertTrue(waitFor(() -> app(main, "集团门户") >= 0));
		OfficeSession.openApp(main, "集团门户");
		Intent started = OfficeSession.nextScreen(main);
		assertEquals(CommonActivity.class.getName(), started.getComponent().getClassName());
		CommonActivity site = OfficeSession.open(started);
		WebView web = find(site.getWindow().getDecorView(), WebView.class);
		assertEquals("https://portal.rentedex.example/mobile/index.html", shadowOf(web).getLastLoadedUrl());
		assertTrue(OfficeSession.texts(site).contains("集团门户"));

		// the web app published to Android phones opens with the login's ticket
		OfficeSession.openApp(main, "报销助手");
		CommonActivity webApp = OfficeSession.open(OfficeSession.nextScreen(main));
		web = find(webApp.getWindow().getDecorView(), WebView.class);
		assertEquals("https://expense.rentedex.example/phone/index.html?ticket="
				+ session.app.getLoginResult().getExtAttrs().get("ticket"), shadowOf(web).getLastLoadedUrl());
	}

	/**
	 * The websites answered after the apps: the hidden-apps screen keeps them only then (the apps'
	 * answer clears the section), which a busy machine otherwise rarely gives.
	 */
	public static class LaterWebsites extends DajiaManager {
		public MList<MMobileWebsiteItem> getListMobileWebsite(CallContext ctx) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			return super.getListMobileWebsite(ctx);
		}
	}

	/**
	 * Opens the hidden-apps screen from the grid and its third-party section. The screen asks for
	 * the apps and the websites at once, and the apps' answer clears the section: when it comes
	 * second the websites are gone, and the user opens the screen again.
	 */
	private static HideFolderActivity hiddenAppsListingTheWebsite(MainActivity2 main)
			throws Exception {
		for (int tries = 0; tries < 5; tries++) {
			OfficeSession.openApp(main, main.getString(R.string.Menu_hide));
			Intent started = OfficeSession.nextScreen(main);
			assertEquals(HideFolderActivity.class.getName(), started.getComponent().getClassName());
			HideFolderActivity hidden = OfficeSession.open(started);
			assertTrue(waitFor(() -> shown(hidden, main.getString(R.string.Menu_hide_third)) != null));
			OfficeSession.tap(hidden, main.getString(R.string.Menu_hide_third));
			assertTrue(waitFor(() -> shown(hidden, "报销助手") != null));
			OfficeSession.idle(1500, null);
			if (shown(hidden, "集团门户") != null) {
				return hidden;
			}
			hidden.finish();
		}
		throw new AssertionError("the website is never listed");
	}

	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
