package com.rentedex.mobile.android.model.task;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.main.CommonActivity;
import com.rentedex.stub.server.OfficeSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 任务汇报: a task with six progress reports shows five on its page and all of them in the full list. */
@RunWith(RobolectricTestRunner.class)
public class TaskFeedbackJobTest {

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
	public void allProgressReportsAreListed() throws Exception {
		final CommonActivity list = Robolectric.buildActivity(CommonActivity.class,
				new Intent(session.app, CommonActivity.class).putExtra(CommonActivity.C_sCommonActivity_Entity, "{\"type\":23}"))
				.setup().get();
		OfficeSession.idle(1000, list);
		OfficeSession.tap(list.findViewById(R.id.ll_tasklist_category_unfinish));
		assertTrue(OfficeSession.waitFor(() -> OfficeSession.shown(list, "编制年度预算草案") != null));
		OfficeSession.tap(list, "编制年度预算草案");
		final TaskShowActivity task = OfficeSession.open(OfficeSession.nextScreen(list));
		assertTrue(OfficeSession.waitFor(() -> task.findViewById(R.id.tv_task_bottom_report) != null
				&& task.findViewById(R.id.tv_task_bottom_report).isShown()));

		// the page's placeholder layout is longer than the screen: these rows are clicked, not touched
		task.findViewById(R.id.tv_task_bottom_report).performClick();
		assertTrue(OfficeSession.waitFor(() -> OfficeSession.shown(task, "50%") != null));
		assertNull(OfficeSession.shown(task, "40%"));
		OfficeSession.shown(task, task.getString(R.string.task_info_check_more)).performClick();
		final ShowTaskCommentActivity reports = OfficeSession.open(OfficeSession.nextScreen(task));
		// scrolled to the end of the list, the oldest report shows
		final ListView all = (ListView) reports.findViewById(R.id.refresh_task_comment_list);
		assertTrue(OfficeSession.waitFor(() -> {
			all.setSelection(all.getCount() - 1 - all.getFooterViewsCount());
			return OfficeSession.shown(reports, "40%") != null;
		}));
	}
}
