package com.rentedex.mobile.android.model.task;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.rentedex.mobile.android.R;
import com.rentedex.stub.server.OfficeSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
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
		final TaskShowActivity task = OfficeSession.openUnfinishedTask(OfficeSession.moduleScreen(23).get(), "编制年度预算草案");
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
