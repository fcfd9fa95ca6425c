/*
 * Creates a task from module 23's list and edits it. The new task's screen is checked for its
 * title hint and participants row, whose tap must start SelectorActivity. That screen is only
 * checked, never opened, and the task is saved. The list goes through pause and resume, the task
 * is reopened as unfinished, and its state is changed from the unstarted label through the state
 * dialog. The edit screen is saved, and the task read back from the server by the id in the edit
 * screen's intent must have its subject and status 2.
 */
package com.rentedex.mobile.android.model.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.rentedex.apps.m1.task.vo.MTaskDetail;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.task.TaskBiz;
import com.rentedex.mobile.android.model.common.selector.SelectorActivity;
import com.rentedex.mobile.android.model.main.CommonActivity;
import com.rentedex.stub.server.OfficeSession;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** 任务 (module 23): a new task made from the list shows among the unfinished ones, and is edited to 进行中. */
@RunWith(RobolectricTestRunner.class)
public class TaskNewEditJobTest {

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
	public void newTaskIsListedAndEdited() throws Exception {
		ActivityController<CommonActivity> controller = OfficeSession.moduleScreen(23);
		TaskShowActivity created = OfficeSession.newTask(controller.get(), "整理年度档案");
		assertEquals(created.getString(R.string.task_new_input), ((TextView) created.findViewById(R.id.et_task_new1_title)).getHint().toString());
		// the participants row, labelled, opens the selector
		TextView participants = (TextView) created.findViewById(R.id.tv_task_new1_participate);
		assertEquals(created.getString(R.string.task_participate), participants.getHint().toString());
		OfficeSession.scrollTo(participants);
		OfficeSession.tap(participants);
		// Only the started intent is checked, so no participant is chosen before saving.
		assertEquals(SelectorActivity.class.getName(), OfficeSession.nextScreen(created).getComponent().getClassName());
		OfficeSession.tap(created, created.getString(R.string.common_use));
		assertTrue(OfficeSession.waitFor(created::isFinishing));

		controller.pause().resume();
		final TaskShowActivity edit = OfficeSession.openUnfinishedTask(controller.get(), "整理年度档案");
		assertEquals(edit.getString(R.string.task_new_input), ((TextView) edit.findViewById(R.id.et_task_edit_title)).getHint().toString());
		// A newly created task shows the unstarted state label.
		assertTrue(OfficeSession.waitFor(() -> OfficeSession.shown(edit, edit.getString(R.string.task_unstart)) != null));
		OfficeSession.scrollTo(edit.findViewById(R.id.tv_task_edit_state));
		OfficeSession.tap(edit.findViewById(R.id.tv_task_edit_state));
		// Item 1 of the state dialog is the choice expected to store status 2.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		OfficeSession.tap(edit, edit.getString(R.string.coll_new_save));
		assertTrue(OfficeSession.waitFor(edit::isFinishing));

		// The task id comes from the edit screen's intent extra "id", with -1 if it is absent.
		long id = edit.getIntent().getLongExtra("id", -1);
		Map<String, String> params = new HashMap<String, String>();
		params.put("taskId", String.valueOf(id));
		MTaskDetail detail = new TaskBiz().getMTaskDetailById(params, session.activity);
		assertEquals("整理年度档案", detail.getSubject());
		assertEquals(2, detail.getStatus());
	}
}
