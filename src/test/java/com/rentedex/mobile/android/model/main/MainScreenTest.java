package com.rentedex.mobile.android.model.main;

import static com.rentedex.stub.server.OfficeSession.texts;
import static com.rentedex.stub.server.OfficeSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.rentedex.cmp.CMPMobileJS;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.common.menu.view.BaseDragGridView;
import com.rentedex.mobile.android.model.common.menu.view.Entity;
import com.rentedex.mobile.android.model.main.fragment.KuaijieFragmentDialog;
import com.rentedex.stub.server.OfficeSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The main screen after login: its four tabs show the server's data for the member, and the
 * shortcut dialog opens.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	private OfficeSession session;
	private MainActivity2 main;

	@Before
	public void setUp() throws Exception {
		session = OfficeSession.login("zhangsan");
		main = Robolectric.buildActivity(MainActivity2.class).setup().get();
	}

	@After
	public void tearDown() {
		session.close();
	}

	@Test
	public void tabsShowTheServersData() throws Exception {
		// to-do: the first pending column, with zhangsan's items
		assertTrue(waitFor(() -> shown().contains("关于年度预算编制的请示")));
		assertTrue(shown().contains("第一季度工作例会"));
		assertTrue(texts(main).contains("全部待办"));

		// portal: the columns the page asks the app for come from the server
		tab(10002);
		WebView page = (WebView) main.findViewById(R.id.web_portal);
		((CMPMobileJS) shadowOf(page).getJavascriptInterface("cmp_android_bridge")).reqeustNative("{\"requestID\":\"1\","
				+ "\"requestType\":1,\"serviceIdentifier\":{\"managerName\":\"MPortalComponentManager\","
				+ "\"managerMethod\":\"getAddedPortalColumns\"}}");
		assertTrue(waitFor(() -> String.valueOf(shadowOf(page).getLastLoadedUrl()).contains("新闻公告")));
		assertTrue(shadowOf(page).getLastLoadedUrl().contains("待办事项"));

		// all apps: the permitted modules, with their pending counts; a tap opens the module
		tab(10003);
		BaseDragGridView grid = find(main.getWindow().getDecorView(), BaseDragGridView.class);
		assertTrue(waitFor(() -> "2".equals(count(grid, main.getString(R.string.Menu_Collaboration)))));
		assertEquals("1", count(grid, main.getString(R.string.Menu_EDoc)));
		// chat is denied to zhangsan
		assertEquals(-1, position(grid, main.getString(R.string.Menu_UC)));
		int at = position(grid, main.getString(R.string.Menu_Collaboration));
		grid.performItemClick(grid.getChildAt(at), at, at);
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertEquals(CommonActivity.class.getName(), opened.getComponent().getClassName());
		assertTrue(opened.getStringExtra("s_entity").contains("\"type\":1,"));

		// contacts: the unit's departments, from the offline copy the main screen's service downloads
		OfficeSession.downloadOfflineContacts();
		tab(7);
		assertTrue(waitFor(() -> shown().contains("财务部")));

		// the shortcut dialog, from the middle of the bottom bar
		ViewGroup tabs = (ViewGroup) main.findViewById(R.id.bm_button_meun);
		for (int i = 0; i < tabs.getChildCount(); i++) {
			if (!(tabs.getChildAt(i).getTag() instanceof Entity)) {
				tabs.getChildAt(i).performClick();
			}
		}
		OfficeSession.idle(300, null);
		KuaijieFragmentDialog shortcuts = (KuaijieFragmentDialog) main.getSupportFragmentManager().findFragmentByTag("dialog");
		assertTrue(shortcuts.getDialog().isShowing());
		assertTrue(((GridView) shortcuts.getView().findViewById(R.id.gv_kuaijie_content)).getAdapter().getCount() > 0);
	}

	@Test
	public void portalLoadsOnlyItsOwnPagesBesideTheBridge() throws Exception {
		tab(10002);
		WebView page = (WebView) main.findViewById(R.id.web_portal);
		String portalPage = "file://" + session.app.getExternalFilesDir("app").getAbsolutePath() + "/plugins/portal/phone/index.html";
		assertTrue(waitFor(() -> portalPage.equals(shadowOf(page).getLastLoadedUrl())));
		// a link in a column to an outside site stays out of the portal's web view
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://www.example.com/news.html");
		assertEquals(portalPage, shadowOf(page).getLastLoadedUrl());
		// a page of the office server loads
		String serverPage = session.app.getBaseUrl() + "/rentedex/cmp/apps/business/phone/index.html";
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, serverPage);
		assertEquals(serverPage, shadowOf(page).getLastLoadedUrl());
	}

	/** All the main screen shows, as one text. */
	private String shown() {
		return String.join("|", texts(main));
	}

	/** Taps the bottom bar's tab of that type. */
	private void tab(int type) throws Exception {
		ViewGroup tabs = (ViewGroup) main.findViewById(R.id.bm_button_meun);
		for (int i = 0; i < tabs.getChildCount(); i++) {
			Object tab = tabs.getChildAt(i).getTag();
			if (tab instanceof Entity && ((Entity) tab).getType() == type) {
				tabs.getChildAt(i).performClick();
			}
		}
		OfficeSession.idle(300, null);
	}

	/** The count shown on the grid's entry of that name, or null if it shows none. */
	private String count(BaseDragGridView grid, String name) {
		texts(main);
		int at = position(grid, name);
		TextView count = at < 0 ? null : (TextView) grid.getChildAt(at).findViewById(R.id.tv_typeCounte);
		return count != null && count.isShown() ? count.getText().toString() : null;
	}

	/** Where the grid shows the entry of that name, or -1. */
	private static int position(BaseDragGridView grid, String name) {
		for (int i = 0; i < grid.getChildCount(); i++) {
			if (name.equals(((TextView) grid.getChildAt(i).findViewById(R.id.tv_modle)).getText().toString())) {
				return i;
			}
		}
		return -1;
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
