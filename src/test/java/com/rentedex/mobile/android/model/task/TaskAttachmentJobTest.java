/*
 * Uploads a local file as the attachment of a new task and checks that the server keeps it. A
 * UTF-8 text file is written to the app's files directory, a task is created from module 23's
 * list, and the attachment screen's upload popup is used to reach the file picker. The picker is
 * not run: its result is injected with the file's path. Once the file's name shows, the attachment
 * screen returns its result to the task, the task is saved, and TaskStore is searched for the task
 * by subject.
 */
package com.rentedex.mobile.android.model.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.rentedex.apps.m1.task.vo.MTaskDetail;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.carlendar.ShowCalendarAttAssoActivity;
import com.rentedex.mobile.android.model.common.selectfile.FileSelectActivity;
import com.rentedex.stub.server.OfficeSession;
import com.rentedex.stub.server.task.TaskStore;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** 任务附件: a local file uploaded as the attachment of a new task, kept with the task on the server. */
@RunWith(RobolectricTestRunner.class)
public class TaskAttachmentJobTest {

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
	public void newTaskKeepsItsUploadedFile() throws Exception {
		// External storage is reported as mounted for the screens that follow.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The file lives in the app's private files directory, and its UTF-8 text gives it a
		// non-zero length.
		File file = new File(session.app.getFilesDir(), "档案目录.txt");
		Files.write(file.toPath(), "文书档案、会计档案".getBytes(StandardCharsets.UTF_8));

		TaskShowActivity created = OfficeSession.newTask(OfficeSession.moduleScreen(23).get(), "整理年度档案");

		OfficeSession.tap(created.findViewById(R.id.tv_task_new1_att));
		Intent attStarted = OfficeSession.nextScreen(created);
		final ShowCalendarAttAssoActivity att = OfficeSession.open(attStarted);
		OfficeSession.tap(att, att.getString(R.string.schedule_new_advance_att_upload));
		// The upload button opens a popup, and its local-file button starts the picker.
		OfficeSession.tap(OfficeSession.latestPopup().findViewById(R.id.btn_calendar_advance_local));
		Intent picker = OfficeSession.nextScreen(att);
		assertEquals(FileSelectActivity.class.getName(), picker.getComponent().getClassName());
		// the file picker hands back the file chosen
		shadowOf(att).receiveResult(picker, Activity.RESULT_OK,
				new Intent().putExtra(FileSelectActivity.C_sFileSelect_RESULT_Path, file.getPath()));
		// Waits until the file's base name appears among the screen's texts, which shows the
		// chosen file has been taken into the list.
		assertTrue(OfficeSession.waitFor(() -> OfficeSession.texts(att).toString().contains("档案目录")));
		att.findViewById(R.id.ll_m1bar_left).findViewById(R.id.iv_menu).performClick(); // the return icon
		assertTrue(att.isFinishing());
		OfficeSession.returnTo(created, attStarted, att);
		assertEquals("1", ((TextView) created.findViewById(R.id.tv_task_new1_att)).getText().toString());

		OfficeSession.tap(created, created.getString(R.string.common_use));
		assertTrue(OfficeSession.waitFor(created::isFinishing));
		for (MTaskDetail task : session.server.store(TaskStore.class).tasksOf(1001)) {
			if ("整理年度档案".equals(task.getSubject())) {
				assertEquals(1, task.getAttachmentList().size());
				// startsWith lets the stored name carry more after "档案目录.txt" and still pass.
				assertTrue(task.getAttachmentList().get(0).getName().startsWith("档案目录.txt"));
				// Only the first task with this subject is checked. The error below is reached
				// only when no task matches.
				return;
			}
		}
		throw new AssertionError("the task is not on the server");
	}
}
