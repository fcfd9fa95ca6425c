/*
 * Saves text attachments for offline reading with the attachment menu's save action, then opens
 * module 16 through CommonActivity to see them listed. External storage is shadowed as mounted
 * with registered space before login, so the save can write its file. The second test saves two
 * documents, searches one by part of its name in OfflineSearchActivity, opens it as a plain-text
 * view intent and reads the saved file, then long-presses to switch to the delete bar.
 */
package com.rentedex.mobile.android.model.offline.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import com.rentedex.apps.m1.common.vo.attachment.MAttachment;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.common.attachment.manager.AttDocManager;
import com.rentedex.mobile.android.model.main.CommonActivity;
import com.rentedex.mobile.android.model.offline.OfflineSearchActivity;
import com.rentedex.stub.server.OfficeSession;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Offline documents: an attachment saved for offline reading (the attachment menu's 保存, type
 * "100") is listed by OfflineListFragment (module 16).
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineListJobTest {

	@Test
	public void savedAttachmentIsListedForOfflineReading() throws Exception {
		// Without a mounted state and registered stats, the save has no external storage to write
		// to.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
		OfficeSession session = OfficeSession.login("zhangsan");
		try {
			MAttachment attachment = new MAttachment();
			attachment.setAttID(7001);
			attachment.setName("年度预算表.txt");
			attachment.setSuffix("txt");
			attachment.setCreateDate(new Date());
			// The same call the attachment menu makes, with type "100" for saving rather than
			// viewing.
			AttDocManager.getManager(attachment).showContent(session.activity, "100", attachment, 0);
			// A null activity makes this idle wait without driving any screen.
			OfficeSession.idle(3000, null);

			// The entity JSON's type 16 makes CommonActivity show the offline list.
			CommonActivity offline = Robolectric.buildActivity(CommonActivity.class,
					new Intent(session.app, CommonActivity.class).putExtra(CommonActivity.C_sCommonActivity_Entity, "{\"type\":16}"))
					.setup().get();
			OfficeSession.idle(1000, offline);
			// findViewById returns the first row's title; with one document saved, that row is the
			// saved attachment.
			assertEquals("年度预算表.txt", ((TextView) offline.findViewById(R.id.tv_offline_listitem_title)).getText().toString());
		} finally {
			session.close();
		}
	}

	/** Two saved documents: the search (action bar) finds one by part of its name, and tapping it opens the saved file. */
	@Test
	public void savedDocumentIsFoundBySearchAndOpened() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
		OfficeSession session = OfficeSession.login("zhangsan");
		try {
			save(session, 7001, "年度预算表.txt");
			save(session, 7002, "值班安排表.txt");
			CommonActivity offline = Robolectric.buildActivity(CommonActivity.class,
					new Intent(session.app, CommonActivity.class).putExtra(CommonActivity.C_sCommonActivity_Entity, "{\"type\":16}"))
					.setup().get();
			// Waiting on the second document saved means both saves have been listed.
			assertTrue(OfficeSession.waitFor(() -> OfficeSession.shown(offline, "值班安排表.txt") != null));
			OfficeSession.tap(offline.findViewById(R.id.iv_menu_search));
			OfflineSearchActivity search = OfficeSession.open(OfficeSession.nextScreen(offline));

			EditText word = (EditText) search.findViewById(R.id.et_offline_search_title);
			shadowOf(search).setCurrentFocus(word); // the keyboard is on the field
			word.setText("值班");
			OfficeSession.tap(search.findViewById(R.id.imbtn_offline_search_search));
			assertTrue(OfficeSession.waitFor(() -> OfficeSession.shown(search, "值班安排表.txt") != null));
			List<String> texts = OfficeSession.texts(search);
			assertTrue(texts.toString(), texts.contains("值班安排表.txt"));
			assertFalse(texts.toString(), texts.contains("年度预算表.txt"));
			// The delete bar must not show before any row is long-pressed.
			assertFalse(texts.toString(), texts.contains("删除"));

			OfficeSession.tap(search, "值班安排表.txt");
			Intent view = shadowOf(search).getNextStartedActivity();
			// The view intent's type comes from the txt suffix, and its data URI is the path of
			// the saved copy.
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals("text/plain", view.getType());
			File file = new File(view.getData().getPath());
			assertEquals("值班安排表.txt", file.getName());
			// The saved file's content must come from the server, so it holds text the local
			// attachment object never had.
			assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").contains("李四"));

			// a long press picks it for deleting: the search field gives way to the delete bar
			search.findViewById(R.id.ll_offline_listitem).performLongClick();
			// The search field hiding and the delete text showing mark the switch to delete mode.
			assertFalse(word.isShown());
			assertTrue(OfficeSession.shown(search, "删除") != null);
		} finally {
			session.close();
		}
	}

	/**
	 * Saves one text attachment the same way as the first test, then waits for the save to finish.
	 */
	private static void save(OfficeSession session, long attID, String name) throws Exception {
		MAttachment attachment = new MAttachment();
		attachment.setAttID(attID);
		attachment.setName(name);
		attachment.setSuffix("txt");
		attachment.setCreateDate(new Date());
		AttDocManager.getManager(attachment).showContent(session.activity, "100", attachment, 0);
		OfficeSession.idle(3000, null);
	}
}
