/*
 * Four independent tests on module 23's task list, each run with a fresh login that is closed
 * afterwards. Three open the unfinished task 编制年度预算草案 from the list. In the first, a reply is
 * submitted from the handle bar and read back through TaskBiz for task 8001. In the second, a
 * progress report is saved through TaskBiz before the task opens. In the third, a non-numeric
 * progress value is refused. The last checks that the 分配任务 tab lists only the unfinished task the
 * member created.
 */
package com.rentedex.mobile.android.model.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.task.TaskBiz;
import com.rentedex.mobile.android.model.base.M1EditText;
import com.rentedex.mobile.android.model.main.CommonActivity;
import com.rentedex.stub.server.OfficeSession;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** 任务 (module 23): the unfinished task in the list, opened, and a reply to it kept by the server; the list's tabs. */
@RunWith(RobolectricTestRunner.class)
public class TaskJobTest {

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
	public void unfinishedTaskIsOpenedAndRepliedTo() throws Exception {
		final TaskShowActivity task = OfficeSession.openUnfinishedTask(OfficeSession.moduleScreen(23).get(), "编制年度预算草案");
		// The detail page fills asynchronously, so the test waits for the subject before tapping
		// anything.
		assertTrue(OfficeSession.waitFor(() -> OfficeSession.shown(task, "编制年度预算草案") != null));

		OfficeSession.tap(task.findViewById(R.id.ll_task_hander_bar));
		TaskReplyActivity reply = OfficeSession.open(OfficeSession.nextScreen(task));
		((M1EditText) reply.findViewById(R.id.cet_flow_reopinion_content)).setEtText("草案已提交");
		OfficeSession.tap(reply.findViewById(R.id.tv_flow_reopinion_submit));
		// The reply screen finishes only once the submit has been handled.
		assertTrue(OfficeSession.waitFor(reply::isFinishing));

		Map<String, String> id = new HashMap<String, String>();
		id.put("taskId", "8001");
		// Task 8001 is looked up directly, and the first opinion in the returned list must be the
		// reply just sent.
		assertEquals("草案已提交", new TaskBiz().getMTaskOpinions(id, session.activity).getDataList().get(0).getContent());
	}

	@Test
	public void taskReportedInProgressIsOpened() throws Exception {
		// the report starts the task: it gets an actual start and no actual end yet
		Map<String, String> report = new HashMap<String, String>();
		// Status "2" with rate "95" and empty content, saved straight to the server so the page
		// reads it when opened.
		report.put("taskId", "8001");
		report.put("status", "2");
		report.put("finishrate", "95");
		report.put("content", "");
		new TaskBiz().saveMTaskFeedback(report, session.activity);
		final TaskShowActivity task = OfficeSession.openUnfinishedTask(OfficeSession.moduleScreen(23).get(), "编制年度预算草案");
		// The saved rate of 95 must show on the opened page.
		assertTrue(OfficeSession.waitFor(() -> OfficeSession.shown(task, "95") != null));
	}

	@Test
	public void progressThatIsNoNumberIsRefused() throws Exception {
		final TaskShowActivity task = OfficeSession.openUnfinishedTask(OfficeSession.moduleScreen(23).get(), "编制年度预算草案");
		final TextView rate = (TextView) task.findViewById(R.id.tv_task_edit_percent);
		// Waits for the loaded value 90, so the final check compares against server data rather
		// than an empty label.
		assertTrue(OfficeSession.waitFor(() -> "90".equals(rate.getText().toString())));
		// The rate field sits lower on the page, so it is scrolled into view before the tap.
		OfficeSession.scrollTo(rate);
		OfficeSession.tap(rate);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.et_task_modify_text)).setText("-");
		// "-" is not a number; after the positive button the label must still read 90.
		OfficeSession.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals("90", rate.getText().toString());
	}

	@Test
	public void assignedTabListsTheTasksTheMemberCreated() throws Exception {
		CommonActivity list = OfficeSession.moduleScreen(23).get();
		// Tabs are tapped only after the loading spinner is gone, so the tab switch is not
		// overwritten by the first load.
		assertTrue(OfficeSession.waitFor(() -> list.findViewById(R.id.task_list_pb_loading).getVisibility() == View.GONE));
		OfficeSession.tap(list, list.getString(R.string.task_unfinish));
		assertTrue(OfficeSession.waitFor(() -> OfficeSession.shown(list, "编制年度预算草案") != null));
		// 分配任务: the unfinished one zhangsan created (done by 王五), not the one he does for 李四
		OfficeSession.tap(list, "分配任务");
		assertTrue(OfficeSession.waitFor(() -> OfficeSession.shown(list, "整理办公用品台账") != null));
		// The task zhangsan works on for another member must be absent from the 分配任务 tab.
		assertNull(OfficeSession.shown(list, "编制年度预算草案"));
	}
}
