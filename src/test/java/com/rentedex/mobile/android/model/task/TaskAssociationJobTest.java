/*
 * Walks the 关联文档 flow of a new task through three nested screens: the association list, the
 * document chooser and the pending collaborations. In the last of these the budget request is
 * ticked and submitted. Each child screen must be finishing before its result goes back to the
 * screen that started it, innermost first. After the task is saved, the server's TaskStore is read
 * for member 1001 to check that exactly this one document is kept. The task is then reopened from
 * the list to check that it still shows the document.
 */
package com.rentedex.mobile.android.model.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.rentedex.apps.m1.task.vo.MTaskDetail;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.carlendar.ShowCalendarAttAssoActivity;
import com.rentedex.mobile.android.model.common.assdocument.AssDocumentActivity;
import com.rentedex.mobile.android.model.flow.AssDocumentFlowActivity;
import com.rentedex.mobile.android.model.main.CommonActivity;
import com.rentedex.stub.server.OfficeSession;
import com.rentedex.stub.server.task.TaskStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** 任务关联文档: a pending collaboration chosen as the associated document of a new task, kept and shown again. */
@RunWith(RobolectricTestRunner.class)
public class TaskAssociationJobTest {

	/**
	 * The same subject is looked for in the pending list and compared with the stored document's
	 * name.
	 */
	private static final String BUDGET = "关于年度预算编制的请示";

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
	public void newTaskKeepsItsAssociatedCollaboration() throws Exception {
		// The list's controller is kept so the list can later go through pause and resume before
		// the task is reopened from it.
		ActivityController<CommonActivity> controller = OfficeSession.moduleScreen(23);
		TaskShowActivity created = OfficeSession.newTask(controller.get(), "预算编制的跟进");

		// 关联文档: added from the pending collaborations, the budget request chosen
		OfficeSession.tap(created.findViewById(R.id.tv_task_new1_asso));
		Intent assoStarted = OfficeSession.nextScreen(created);
		final ShowCalendarAttAssoActivity asso = OfficeSession.open(assoStarted);
		OfficeSession.tap(asso, asso.getString(R.string.scheudle_new_advance_asso_add));
		Intent assStarted = OfficeSession.nextScreen(asso);
		AssDocumentActivity ass = OfficeSession.open(assStarted);
		OfficeSession.tap(ass, ass.getString(R.string.coll_toDo));
		Intent flowsStarted = OfficeSession.nextScreen(ass);
		final AssDocumentFlowActivity flows = OfficeSession.open(flowsStarted);
		// The pending list fills asynchronously, so the test polls until the budget row appears; a
		// tap made before that would find nothing.
		assertTrue(OfficeSession.waitFor(() -> OfficeSession.shown(flows, BUDGET) != null));
		OfficeSession.tap(flows, BUDGET);
		flows.findViewById(R.id.tv_assdoc_submit).performClick();
		assertTrue(flows.isFinishing());
		// Results go back in reverse order of opening: flows to ass, then ass to asso, then asso
		// to created, each with the intent that started it.
		OfficeSession.returnTo(ass, flowsStarted, flows);
		assertTrue(ass.isFinishing());
		OfficeSession.returnTo(asso, assStarted, ass);
		assertTrue(OfficeSession.waitFor(() -> OfficeSession.shown(asso, BUDGET) != null));
		asso.findViewById(R.id.ll_m1bar_left).findViewById(R.id.iv_menu).performClick(); // the return icon
		assertTrue(asso.isFinishing());
		OfficeSession.returnTo(created, assoStarted, asso);
		// The association label shows the count of attached documents, here one.
		assertEquals("1", ((TextView) created.findViewById(R.id.tv_task_new1_asso)).getText().toString());

		OfficeSession.tap(created, created.getString(R.string.common_use));
		assertTrue(OfficeSession.waitFor(created::isFinishing));
		// If several stored tasks share the subject, the loop keeps the last one in list order.
		MTaskDetail kept = null;
		for (MTaskDetail task : session.server.store(TaskStore.class).tasksOf(1001)) {
			if ("预算编制的跟进".equals(task.getSubject())) {
				kept = task;
			}
		}
		assertNotNull("the task is not on the server", kept);
		// Exactly one associated document, so a duplicate added by the nested screens would fail
		// here.
		assertEquals(1, kept.getAssociateDocumentList().size());
		assertEquals(BUDGET, kept.getAssociateDocumentList().get(0).getName());

		// reopened from the list, the task shows its associated document
		controller.pause().resume();
		final TaskShowActivity edit = OfficeSession.openUnfinishedTask(controller.get(), "预算编制的跟进");
		// The edit page fills after it opens, so the count is polled rather than read once.
		assertTrue(OfficeSession.waitFor(() -> "1".equals(((TextView) edit.findViewById(R.id.tv_task_edit_asso)).getText().toString())));
		edit.findViewById(R.id.tv_task_edit_asso).performClick();
		final ShowCalendarAttAssoActivity shown = OfficeSession.open(OfficeSession.nextScreen(edit));
		assertTrue(OfficeSession.waitFor(() -> OfficeSession.shown(shown, BUDGET) != null));
	}
}
