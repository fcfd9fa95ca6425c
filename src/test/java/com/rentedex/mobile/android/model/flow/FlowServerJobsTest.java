package com.rentedex.mobile.android.model.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rentedex.apps.m1.collaboration.parameters.MCollaborationParameter;
import com.rentedex.apps.m1.collaboration.parameters.MGetCollaborationParameter;
import com.rentedex.apps.m1.collaboration.parameters.MHandleCollaborationParameter;
import com.rentedex.apps.m1.collaboration.vo.MCollaboration;
import com.rentedex.apps.m1.collaboration.vo.MCollaborationListItem;
import com.rentedex.apps.m1.common.parameters.workflow.MFlowNodeOperateItemParameter;
import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.common.vo.MResultMessage;
import com.rentedex.apps.m1.common.vo.content.MContent;
import com.rentedex.apps.m1.common.vo.content.MHTMLContent;
import com.rentedex.apps.m1.common.vo.opinion.MOpinion;
import com.rentedex.apps.m1.common.vo.pending.MPendingListItem;
import com.rentedex.apps.m1.common.vo.workflow.MFlowNode;
import com.rentedex.apps.m1.common.vo.workflow.MFlowNodeItem;
import com.rentedex.mobile.android.biz.common.pending.PendingBiz;
import com.rentedex.mobile.android.biz.flow.FlowBiz;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.stub.server.OfficeSession;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The collaboration jobs against the office server, through the app's FlowBiz and PendingBiz as
 * the flow screens call them: the pending list, a collaboration opened, handled with agree, and
 * a new one sent to a receiver.
 */
@RunWith(RobolectricTestRunner.class)
public class FlowServerJobsTest {

	private static final int C_iPending = 3;
	private static final int C_iDone = 4;

	private OfficeSession session;
	private BaseActivity activity;

	@Before
	public void setUp() throws Exception {
		session = OfficeSession.login("zhangsan");
		activity = session.activity;
	}

	@After
	public void tearDown() {
		session.close();
	}

	@Test
	public void pendingListPagesAndSearches() throws Exception {
		MPageData<MCollaborationListItem> page = new FlowBiz().loadMoreColList(C_iPending, -1, 0, 1, activity);
		assertEquals(2, page.getTotal());
		assertEquals(1, page.getDataList().size());
		assertEquals("办公用品采购申请", page.getDataList().get(0).getTitle());
		page = new FlowBiz().loadMoreColList(C_iPending, -1, 1, 1, activity);
		assertEquals("关于年度预算编制的请示", page.getDataList().get(0).getTitle());
		assertEquals("李四", page.getDataList().get(0).getStartMemberName());

		page = new FlowBiz().searchCollaborationList(C_iPending, 3, "预算", 20, 0, activity);
		assertEquals(1, page.getTotal());
		assertEquals(5001, page.getDataList().get(0).getAffairID());
		assertEquals(1, new FlowBiz().loadMoreColList(C_iDone, -1, 0, 20, activity).getTotal());
	}

	@Test
	public void openedCollaborationShowsBodyAttachmentsAndWorkflow() throws Exception {
		MCollaboration flow = open(5001, 6001);
		assertEquals("关于年度预算编制的请示", flow.getTitle());
		assertTrue(((MContent) flow.getContent().get(0)).getHtmlContent().getHtmlText().contains("预算编制方案"));
		assertEquals("年度预算表.txt", flow.getAttachmentList().get(0).getName());
		assertEquals("预算表已按财务部意见修改。", flow.getSupplementInfoList().get(0).getContent());
		assertEquals(C_iPending, flow.getAffairState());
		assertTrue(flow.isSupportHandle());

		MFlowNode node = new FlowBiz().getFlowNode(1, 6001, 5001, 3, "", "", "", activity);
		assertEquals(flow.getCurrentNodeID(), node.getCurrentNodeID());
		List<String> names = new ArrayList<String>();
		for (MFlowNodeItem item : node.getNodes()) {
			names.add(item.getEntityName());
		}
		assertEquals(Arrays.asList("李四", "张三", "王五", "end"), names);
	}

	@Test
	public void agreeRecordsTheOpinionAndLeavesThePendingList() throws Exception {
		MCollaboration flow = open(5001, 6001);
		MHandleCollaborationParameter handle = new MHandleCollaborationParameter();
		handle.setAffairID(flow.getAffairID());
		handle.setCurrentNodeID(flow.getCurrentNodeID());
		handle.setAttitude(0);
		handle.setContent("同意，按方案执行");
		handle.setModuleID(flow.getSummaryID());
		handle.setModuleType(1);
		handle.setWayOfHandle(0);
		MResultMessage result = new FlowBiz().transHandleCollaboration(handle, activity);
		assertTrue(result.isSuccess());

		for (MCollaborationListItem item : new FlowBiz().loadMoreColList(C_iPending, -1, 0, 20, activity).getDataList()) {
			assertFalse(item.getAffairID() == 5001);
		}
		assertFalse(pendingAffairs().contains(5001L));
		assertEquals(2, new FlowBiz().loadMoreColList(C_iDone, -1, 0, 20, activity).getTotal());
		MPageData<MOpinion> opinions = new FlowBiz().getCollaborationOpinions(5001, 6001, 20, 0, activity);
		assertEquals("同意，按方案执行", opinions.getDataList().get(0).getContent());
		assertEquals("张三", opinions.getDataList().get(0).getStartMemberName());
	}

	@Test
	public void newCollaborationReachesTheReceiversPendingList() throws Exception {
		MCollaborationParameter col = new MCollaborationParameter();
		col.setTitle("关于周末加班的通知");
		MContent content = new MContent();
		MHTMLContent html = new MHTMLContent();
		html.setHtmlText("本周六加班，请准时到岗。");
		content.setHtmlContent(html);
		content.setType(1);
		col.setContent(content);
		col.setImportLevel(1);
		col.setSendType(1);
		col.setNodeList(Arrays.asList(node("Root", 1001, "张三", "发起", null, 0), node("t1", 1002, "李四", "审批", "Root", 0),
				node("t2", 0, "end", "end", "t1", -4)));
		assertTrue(new FlowBiz().createFlow(col, activity).isValue());
		assertEquals("关于周末加班的通知", new FlowBiz().loadMoreColList(2, -1, 0, 20, activity).getDataList().get(0).getTitle());

		activity = session.loginScreen("lisi", "123456");
		assertEquals(1002, session.app.getCurrMember().getOrgID());
		MCollaborationListItem received = new FlowBiz().loadMoreColList(C_iPending, -1, 0, 20, activity).getDataList().get(0);
		assertEquals("关于周末加班的通知", received.getTitle());
		assertEquals("张三", received.getStartMemberName());
		assertTrue(pendingAffairs().contains(received.getAffairID()));
	}

	private MCollaboration open(long affairId, long summaryId) throws Exception {
		MGetCollaborationParameter param = new MGetCollaborationParameter();
		param.setAffairID(affairId);
		param.setSummaryID(summaryId);
		param.setFrom(3);
		param.setSize(20);
		return new FlowBiz().getCollaborationFromOther(param, activity);
	}

	private List<Long> pendingAffairs() throws Exception {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("index", 0);
		params.put("size", 20);
		params.put("condition", "all");
		List<Long> ids = new ArrayList<Long>();
		for (MPendingListItem item : new PendingBiz().getMPendingList(params, activity).getDataList()) {
			ids.add(item.getAffairID());
		}
		return ids;
	}

	private static MFlowNodeOperateItemParameter node(String id, long member, String name, String permission, String parent,
			int type) {
		MFlowNodeOperateItemParameter node = new MFlowNodeOperateItemParameter();
		node.setNodeID(id);
		node.setEntityID(member);
		node.setEntityName(name);
		node.setFlowNodeType(type);
		node.setPermissionName(permission);
		node.setParentIDList(parent == null ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(parent)));
		return node;
	}
}
