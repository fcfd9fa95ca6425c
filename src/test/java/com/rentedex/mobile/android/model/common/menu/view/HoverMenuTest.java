package com.rentedex.mobile.android.model.common.menu.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rentedex.apps.m1.common.vo.attachment.MAttachment;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.common.recod.RecordVoiceActivity;
import com.rentedex.mobile.android.model.flow.FlowNewActivity;
import com.rentedex.mobile.android.model.main.CommonActivity;
import com.rentedex.mobile.android.model.main.MainActivity2;
import com.rentedex.mobile.android.model.template.TemplateListActivity;
import com.rentedex.stub.server.OfficeSession;
import com.rentedex.stub.server.file.FileStore;
import com.rentedex.stub.server.flow.FlowStore;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * 协同列表的悬浮菜单 (HoverMenu): the all-apps grid's 协同, the menu button, and its note, photo,
 * voice and form buttons, each to the new screen it opens; the camera and the recorder are the
 * device's, so the test hands back what they give.
 */
@RunWith(RobolectricTestRunner.class)
public class HoverMenuTest {

	private OfficeSession session;

	@Before
	public void setUp() throws Exception {
		session = OfficeSession.login("zhangsan");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void tearDown() {
		session.close();
	}

	@Test
	public void noteSavedAsDraftIsInTheWaitingList() throws Exception {
		CommonActivity list = collaborations();
		FlowNewActivity note = fromMenu(list, R.id.ivNote_res);
		savedAsDraft(note, "周五例会议程");

		list.findViewById(R.id.tv_flowlist_waitsend).performClick();
		assertTrue(OfficeSession.waitFor(() -> OfficeSession.shown(list, "周五例会议程") != null));
	}

	@Test
	public void photoTakenGoesWithTheDraft() throws Exception {
		shadowOf(session.app).grantPermissions(Manifest.permission.CAMERA);
		Robolectric.setupContentProvider(PhoneMediaStore.class, MediaStore.AUTHORITY);
		FlowNewActivity photo = fromMenu(collaborations(), R.id.ivPhoto_res);
		// the camera opens at once; it writes the picture where the app asked
		Intent camera = OfficeSession.nextScreen(photo);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		File picture = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		byte[] jpeg = "\u00ff\u00d8\u00ff picture".getBytes(StandardCharsets.ISO_8859_1);
		picture.getParentFile().mkdirs();
		Files.write(picture.toPath(), jpeg);
		shadowOf(photo).receiveResult(camera, Activity.RESULT_OK, null);

		assertArrayEquals(jpeg, draftAttachment(photo, "仓库现场照片"));
	}

	@Test
	public void voiceRecordedGoesWithTheDraft() throws Exception {
		FlowNewActivity voice = fromMenu(collaborations(), R.id.ivVoice_res);
		// the recorder opens at once; it hands back its recording
		Intent recorder = OfficeSession.nextScreen(voice);
		assertEquals(RecordVoiceActivity.class.getName(), recorder.getComponent().getClassName());
		File recording = new File(voice.getExternalCacheDir(), "note.amr");
		byte[] amr = "#!AMR\n voice".getBytes(StandardCharsets.US_ASCII);
		Files.write(recording.toPath(), amr);
		shadowOf(voice).receiveResult(recorder, RecordVoiceActivity.C_iRecordVoiceActivity_ResultCode,
				new Intent().putExtra("path", recording.getPath()));

		assertArrayEquals(amr, draftAttachment(voice, "客户回访录音"));
	}

	@Test
	public void formButtonOpensTheTemplates() throws Exception {
		FlowNewActivity form = fromMenu(collaborations(), R.id.ivTable_res);
		TemplateListActivity templates = OfficeSession.open(OfficeSession.nextScreen(form));
		templates.findViewById(R.id.tv_flownew_template_all).performClick();
		// the server's templates; a template opened from the list is FlowTemplateScreensTest's
		assertTrue(OfficeSession.waitFor(() -> OfficeSession.shown(templates, "用车申请") != null));
	}

	/** The all-apps grid's 协同: the collaboration lists, with the hover menu. */
	private CommonActivity collaborations() throws Exception {
		MainActivity2 main = OfficeSession.mainScreen(10003);
		OfficeSession.openApp(main, main.getString(R.string.Menu_Collaboration));
		return OfficeSession.open(OfficeSession.nextScreen(main));
	}

	/** The hover menu opened and that button tapped: the new screen it starts. */
	private static FlowNewActivity fromMenu(CommonActivity list, int button) throws Exception {
		assertFalse(list.findViewById(button).isShown());
		OfficeSession.tap(list.findViewById(R.id.ivMenu));
		assertTrue(list.findViewById(button).isShown());
		OfficeSession.tap(list.findViewById(button));
		return OfficeSession.open(OfficeSession.nextScreen(list));
	}

	/** Titled, closed and 保存到草稿: the content of the attachment the saved draft has on the server. */
	private byte[] draftAttachment(FlowNewActivity flowNew, String title) throws Exception {
		savedAsDraft(flowNew, title);
		for (FlowStore.Summary s : session.server.store(FlowStore.class).visible(1001, Collections.singleton(1))) {
			if (title.equals(s.title)) {
				assertEquals(1, s.attachments.size());
				MAttachment att = s.attachments.get(0);
				return session.server.store(FileStore.class).get(att.getAttID()).content;
			}
		}
		throw new AssertionError("no draft " + title);
	}

	/**
	 * Titled, closed (from the attachments, back to the form first) and 保存到草稿 chosen in the sheet
	 * it asks with; while an attachment is still uploading the app says so and stays, so again.
	 */
	private static void savedAsDraft(FlowNewActivity flowNew, String title) throws Exception {
		((EditText) flowNew.findViewById(R.id.et_flow_newstandard_title)).setText(title);
		View close = flowNew.findViewById(R.id.ll_m1bar_left).findViewById(R.id.iv_menu);
		assertTrue(OfficeSession.waitFor(() -> {
			close.performClick();
			TextView save = ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing() ? null
					: OfficeSession.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), flowNew.getString(R.string.flow_template_save2drafe));
			if (save != null) {
				save.performClick();
			}
			OfficeSession.idle(500, flowNew);
			return flowNew.isFinishing();
		}));
	}

	/**
	 * The phone's media store: the system has it scan the file a camera is given (apps of this
	 * target version) and gives the camera the address it hands back, here the file's own.
	 */
	public static class PhoneMediaStore extends ContentProvider {

		@Override
		public Bundle call(String method, String path, Bundle extras) {
			Bundle scanned = new Bundle();
			scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return scanned;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}
}
