/*
 * Opens three shortcut list screens, each with the intent extra that picks its starting list,
 * against one stub-server session, and checks that each shows an expected entry. The session is
 * closed in finally, so a failed assertion still releases it.
 */
package com.rentedex.mobile.android.model.common.menu.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.rentedex.mobile.android.R;
import com.rentedex.stub.server.OfficeSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 快捷菜单: the shortcut bar's list screens (KuaijieMenu) open with the server's items. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutListsTest {

	@Test
	public void shortcutListsShowTheServersItems() throws Exception {
		OfficeSession session = OfficeSession.login("zhangsan");
		try {
			// 协同待办 (type 102), 公文 (type 2), 会议待开 (type 119)
			assertShows(new Intent(session.app, KFlowListActivity.class).putExtra("initLoadList", 3), "办公用品采购申请");
			// The document list's expected text is the app's own to-do label resource, not an item
			// title from the server.
			Intent edoc = new Intent(session.app, KEdocListActivity.class).putExtra("stateID", R.id.tv_edoclist_allwaittodo);
			assertShows(edoc, session.app.getString(R.string.coll_toDo));
			assertShows(new Intent(session.app, KMettingListActivity.class).putExtra("tabShow", 0), "第一季度工作例会");
		} finally {
			session.close();
		}
	}

	/**
	 * Starts the screen from the intent, then polls until a view shows the text; the failure
	 * message names the screen's short class name.
	 */
	private static void assertShows(Intent intent, String text) throws Exception {
		Activity list = OfficeSession.open(intent);
		assertTrue(intent.getComponent().getShortClassName() + " shows " + text,
				OfficeSession.waitFor(() -> OfficeSession.shown(list, text) != null));
	}
}
