/*
 * Logs in as zhangsan through OfficeSession before each test and closes the session after it. The
 * first test enters module 4's 部门文档库, opens its 规章制度 folder, searches first by creator and then by
 * title, and opens one document; each step waits for the expected text. The second test opens the
 * same folder, presses back, and checks that the list activity's request listener is again the
 * fragment that held the library's top level.
 */
package com.rentedex.mobile.android.model.archive;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.Spinner;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.main.CommonActivity;
import com.rentedex.stub.server.OfficeSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 文档 (module 4): a library's folder opened, documents found in it by creator and by title, and a document shown. */
@RunWith(RobolectricTestRunner.class)
public class ArchiveJobTest {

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
	public void folderIsOpenedAndADocumentFoundAndShown() throws Exception {
		final CommonActivity libraries = OfficeSession.moduleScreen(4).get();
		// Screens fill from server replies, so each check polls with waitFor instead of reading
		// the view at once.
		assertTrue(OfficeSession.waitFor(() -> OfficeSession.shown(libraries, "部门文档库") != null));
		OfficeSession.tap(libraries, "部门文档库");
		final ArchiveListActivity list = OfficeSession.open(OfficeSession.nextScreen(libraries));
		assertTrue(OfficeSession.waitFor(() -> OfficeSession.shown(list, "规章制度") != null));
		OfficeSession.tap(list, "规章制度");
		assertTrue(OfficeSession.waitFor(() -> OfficeSession.shown(list, "考勤管理办法") != null
				&& OfficeSession.shown(list, "差旅费管理办法") != null));

		// The bar's right button opens the search screen, which is then built from the list's next
		// started intent.
		OfficeSession.tap(list.getM1Bar().getRightBarButton());
		final ArchiveSearchActivity search = OfficeSession.open(OfficeSession.nextScreen(list));
		// 创建人: 李四's document, not 张三's
		((Spinner) search.findViewById(R.id.sp_archive_search_type)).setSelection(1);
		((EditText) search.findViewById(R.id.et_archive_search)).setText("李四");
		// The spinner position and the text are both set before the tap, so one search sends the
		// creator condition.
		OfficeSession.tap(search.findViewById(R.id.iv_archive_search));
		assertTrue(OfficeSession.waitFor(() -> OfficeSession.shown(search, "差旅费管理办法") != null));
		// Checked only after the creator match has shown, so the absence is judged against a
		// finished reply.
		assertNull(OfficeSession.shown(search, "考勤管理办法"));
		// 标题
		((Spinner) search.findViewById(R.id.sp_archive_search_type)).setSelection(0);
		((EditText) search.findViewById(R.id.et_archive_search)).setText("考勤");
		OfficeSession.tap(search.findViewById(R.id.iv_archive_search));
		// Both conditions sit in one poll: the title match is present and the earlier creator
		// result is gone, so the result list has been replaced.
		assertTrue(OfficeSession.waitFor(() -> OfficeSession.shown(search, "考勤管理办法") != null
				&& OfficeSession.shown(search, "差旅费管理办法") == null));
		OfficeSession.tap(search, "考勤管理办法");
		final ArchiveContentActivity document = OfficeSession.open(OfficeSession.nextScreen(search));
		assertTrue(OfficeSession.waitFor(() -> OfficeSession.shown(document, "考勤管理办法") != null));
	}

	@Test
	public void folderClosedByBackLeavesItsParentCollectingTheRequests() throws Exception {
		final CommonActivity libraries = OfficeSession.moduleScreen(4).get();
		assertTrue(OfficeSession.waitFor(() -> OfficeSession.shown(libraries, "部门文档库") != null));
		OfficeSession.tap(libraries, "部门文档库");
		final ArchiveListActivity list = OfficeSession.open(OfficeSession.nextScreen(libraries));
		assertTrue(OfficeSession.waitFor(() -> OfficeSession.shown(list, "规章制度") != null));
		// Taken before entering the folder, while the container still holds the library's top
		// level.
		Fragment parent = list.getSupportFragmentManager().findFragmentById(R.id.fl_archive_fragment);
		OfficeSession.tap(list, "规章制度");
		assertTrue(OfficeSession.waitFor(() -> OfficeSession.shown(list, "考勤管理办法") != null));
		list.onBackPressed();
		// the parent's later requests are cancelled with its own view, not kept by the closed folder
		assertSame(parent, list.asyRequestListener);
	}
}
