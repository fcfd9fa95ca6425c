package com.rentedex.mobile.android.model.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rentedex.apps.m1.common.parameters.opinion.MCommentParameter;
import com.rentedex.apps.m1.common.vo.MConstant;
import com.rentedex.apps.m1.task.vo.MFeedbackTaskResult;
import com.rentedex.apps.m1.task.vo.MTaskDetail;
import com.rentedex.apps.m1.task.vo.MTaskListAndCount;
import com.rentedex.apps.m1.task.vo.MTasksListItem;
import com.rentedex.mobile.android.biz.common.opinion.OpinionBiz;
import com.rentedex.mobile.android.biz.task.TaskBiz;
import com.rentedex.stub.server.OfficeSession;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 任务: the member's unfinished tasks, a progress report (反馈) and a reply kept by the server. */
@RunWith(RobolectricTestRunner.class)
public class TaskServerTest {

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
	public void tasksAreListedAndFeedbackIsSaved() throws Exception {
		TaskBiz biz = new TaskBiz();
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", "person");
		params.put("state", "-2");
		params.put("startIndex", "0");
		params.put("size", "20");
		MTaskListAndCount unfinished = biz.getMTaskListAndConut(params, session.activity);
		List<MTasksListItem> items = unfinished.getmTasksListBO().get(0).getSuffixList();
		assertEquals(1, items.size());
		assertEquals(8001, items.get(0).getTaskId());
		assertEquals(2, unfinished.getmTasksCount().getAllCount());
		assertEquals(1, unfinished.getmTasksCount().getNotCompleteCount());

		Map<String, String> feedback = new HashMap<String, String>();
		feedback.put("taskId", "8001");
		feedback.put("status", "4");
		feedback.put("finishrate", "100");
		MFeedbackTaskResult result = biz.saveMTaskFeedback(feedback, session.activity);
		assertTrue(result.isSuccess());

		MCommentParameter reply = new MCommentParameter();
		reply.setModuleType(MConstant.C_iModuleType_TaskManager);
		reply.setModuleID(8001);
		reply.setAffairID(8001);
		reply.setContent("草案已提交");
		assertTrue(new OpinionBiz().addComment(reply, session.activity).isValue());

		Map<String, String> id = new HashMap<String, String>();
		id.put("taskId", "8001");
		MTaskDetail detail = biz.getMTaskDetailById(id, session.activity);
		assertEquals(4, detail.getStatus());
		assertEquals("100", detail.getFinishRate());
		assertEquals(2, detail.getmTaskFeedbacks().getTotal());
		assertEquals("张三", detail.getmTaskFeedbacks().getDataList().get(0).getCreateUser());
		assertEquals(2, detail.getmTaskComments().getTotal());
		assertEquals("草案已提交", biz.getMTaskOpinions(id, session.activity).getDataList().get(0).getContent());

		// finished now: no longer among the unfinished ones
		assertEquals(0, biz.getMTaskListAndConut(params, session.activity).getmTasksCount().getNotCompleteCount());
	}
}
