package com.rentedex.mobile.android.model.flow;

import static com.rentedex.stub.server.OfficeSession.texts;
import static com.rentedex.stub.server.OfficeSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.rentedex.apps.m1.common.vo.MListItem;
import com.rentedex.apps.m1.common.vo.attachment.MAssociateDocument;
import com.rentedex.apps.m1.common.vo.attachment.MAttachment;
import com.rentedex.apps.m1.common.vo.chooseperson.MChooseOrg;
import com.rentedex.apps.m1.common.vo.opinion.MOpinion;
import com.rentedex.apps.m1.common.vo.opinion.MSupplementInfo;
import com.rentedex.apps.m1.template.vo.MTemplateListItem;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.M1EditText;
import com.rentedex.mobile.android.model.common.assdocument.AssDocumentActivity;
import com.rentedex.mobile.android.model.common.content.ContentFragmentTest;
import com.rentedex.mobile.android.model.common.form.RunJavaScript;
import com.rentedex.mobile.android.model.edoc.entity.EdocTypeEntity;
import com.rentedex.mobile.android.model.main.CommonActivity;
import com.rentedex.mobile.android.model.notification.broad.NotifacationBroadReciever;
import com.rentedex.mobile.android.model.template.TemplateListActivity;
import com.rentedex.mobile.android.model.template.TemplateShowActivity;
import com.rentedex.stub.server.OfficeSession;
import com.rentedex.stub.server.flow.FlowStore;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * 协同, run as a user runs it from the all-apps grid's collaboration entry (CommonActivity with
 * menu type 1, FlowListFragment): the pending list searched, a collaboration opened and handled
 * with agree (quickly, a branch chosen, a handler added, the flow sent back, with the opinion its
 * node requires), and a new one sent to two receivers one after the other (串发) and to one (with
 * an associated document); a sent one cancelled, supplemented and its handlers reminded, a done one
 * forwarded to two side by side (并发), and a template opened from the template list.
 */
@RunWith(RobolectricTestRunner.class)
public class FlowScreensTest {

	private static final String BUDGET = "关于年度预算编制的请示";
	private static final String SUPPLIES = "办公用品采购申请";
	private static final String PURCHASE = "关于办公设备采购渠道的请示";
	private static final String EXPENSES = "差旅费报销单";
	private static final String SUMMARY = "第四季度工作总结";
	private static final String LAYOUT = "关于调整办公室布局的方案";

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
	public void pendingListShowsTheItemsAndSearches() throws Exception {
		CommonActivity list = module(1);
		row(list, titled("办公用品采购申请"));
		row(list, titled(BUDGET));

		list.findViewById(R.id.iv_menu_search).performClick();
		FlowSearchActivity search = OfficeSession.open(OfficeSession.nextScreen(list));
		((EditText) search.findViewById(R.id.et_flow_search_title)).setText("预算");
		search.findViewById(R.id.imbtn_flow_search_search).performClick();
		row(search, titled(BUDGET));
		assertNull(row(search.getWindow().getDecorView(), titled("办公用品采购申请")));
	}

	@Test
	public void openedCollaborationShowsBodyAttachmentsAndOpinions() throws Exception {
		FlowShowActivity show = openFromList();
		assertTrue(waitFor(() -> OfficeSession.page(show).contains("预算编制方案")));
		assertTrue(waitFor(() -> !ContentFragmentTest.items(show).isEmpty()));
		List<Object> items = ContentFragmentTest.items(show);
		assertTrue(items.get(0) instanceof MAttachment);
		ExpandableListView list = (ExpandableListView) show.findViewById(R.id.wel);
		View attachment = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
		assertEquals("年度预算表.txt", ((TextView) attachment.findViewById(R.id.tv_commonatt_title)).getText().toString());
		assertEquals("预算表已按财务部意见修改。", ((MSupplementInfo) items.get(items.size() - 1)).getContent());
	}

	@Test
	public void agreedCollaborationLeavesThePendingList() throws Exception {
		FlowShowActivity show = openFromList();
		button(show, show.getString(R.string.coll_attitude_agree)).performClick();
		OfficeSession.idle(10000, show);
		assertTrue(show.isFinishing());

		CommonActivity list = module(1);
		row(list, titled("办公用品采购申请"));
		assertNull(row(list.getWindow().getDecorView(), titled(BUDGET)));
		// the done list opens it with zhangsan's agree (attitude 0) as its opinion
		OfficeSession.tap(list, list.getString(R.string.flow_sate_do));
		row(list, titled(BUDGET)).performClick();
		FlowShowActivity done = OfficeSession.open(OfficeSession.nextScreen(list));
		assertTrue(waitFor(() -> last(ContentFragmentTest.items(done)) instanceof MOpinion));
		assertEquals(0, ((MOpinion) last(ContentFragmentTest.items(done))).getAttitude());
		assertEquals("张三", ((MOpinion) last(ContentFragmentTest.items(done))).getStartMemberName());
	}

	@Test
	public void newCollaborationReachesTheReceiversPendingList() throws Exception {
		// the address book online (the offline copy is only used once its download service has run)
		M1ApplicationContext.isOffline = false;
		// the list's new-collaboration menu (HoverMenu) opens the standard new screen
		FlowNewActivity flowNew = OfficeSession.open(new Intent(session.app, FlowNewActivity.class).putExtra("type", 1));
		assertEquals("标题", ((EditText) flowNew.findViewById(R.id.et_flow_newstandard_title)).getHint().toString());
		((EditText) flowNew.findViewById(R.id.et_flow_newstandard_title)).setText("关于周末加班的通知");
		((M1EditText) flowNew.findViewById(R.id.cet_flow_newstandard_content)).setText("本周六加班，请准时到岗。");

		// the workflow: 李四 and 王五 chosen in the selector the node screen opens, 串发
		flowNew.findViewById(R.id.ll_flownew_flow).performClick();
		chosenOnTheNodeScreen(flowNew, "串发");

		flowNew.findViewById(R.id.tv_flow_new_submit).performClick();
		OfficeSession.idle(10000, flowNew);
		assertTrue(flowNew.isFinishing());

		// 李四 first; 王五 once 李四 has handled it
		assertNull(row(wangwusList().getWindow().getDecorView(), titled("关于周末加班的通知")));
		session.loginScreen("lisi", "123456");
		FlowShowActivity show = openFrom(R.id.tv_flowlist_waittodo, "关于周末加班的通知");
		handle(show);
		((M1EditText) show.findViewById(R.id.cet_flow_process_content)).setEtText("收到。");
		show.findViewById(R.id.tv_flow_process_submit).performClick();
		OfficeSession.idle(10000, show);
		assertTrue(show.isFinishing());
		row(wangwusList(), titled("关于周末加班的通知"));
	}

	/** 王五 logged in on his phone (the device his account is bound to): his pending list. */
	private CommonActivity wangwusList() throws Exception {
		shadowOf((TelephonyManager) session.app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("bound-device-0001");
		session.loginScreen("wangwu", "123456");
		return module(1);
	}

	@Test
	public void agreedWithABranchChosenOnTheNextNodeScreen() throws Exception {
		// lisi's node is followed by two manual branches (张三 集中采购, 李四 自行采购)
		session.loginScreen("lisi", "123456");
		agreeChoosing("n6011b");

		// the chosen branch's handler has it, the other's not
		CommonActivity after = module(1);
		row(after, titled(EXPENSES));
		assertNull(row(after.getWindow().getDecorView(), titled(PURCHASE)));
		session.loginScreen("zhangsan", "123456");
		row(module(1), titled(PURCHASE));

		// 撤销 by wangwu (on his phone, the device his account is bound to) and sent again: lisi
		// chooses anew (自行采购, his own), and only that branch is reached
		shadowOf((TelephonyManager) session.app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("bound-device-0001");
		session.loginScreen("wangwu", "123456");
		FlowShowActivity sent = openFrom(R.id.tv_flowlist_send, PURCHASE);
		sent.findViewById(R.id.ll_flow_handler_left).performClick();
		FlowCancelActivity cancel = OfficeSession.open(OfficeSession.nextScreen(sent));
		((M1EditText) cancel.findViewById(R.id.cet_flow_cancel_content)).setText("改选采购方式。");
		cancel.findViewById(R.id.tv_flow_cancel_submit).performClick();
		OfficeSession.idle(10000, cancel);
		FlowShowActivity waiting = openFrom(R.id.tv_flowlist_waitsend, PURCHASE);
		waiting.findViewById(R.id.ll_flow_handler_left).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		OfficeSession.idle(10000, waiting);
		assertTrue(waiting.isFinishing());
		session.loginScreen("lisi", "123456");
		agreeChoosing("n6011c");
		row(module(1), titled(PURCHASE));
		session.loginScreen("zhangsan", "123456");
		CommonActivity mine = module(1);
		row(mine, titled(BUDGET));
		assertNull(row(mine.getWindow().getDecorView(), titled(PURCHASE)));
	}

	/** lisi agrees to the purchase request, choosing that branch on the next node screen. */
	private void agreeChoosing(String branchNode) throws Exception {
		CommonActivity list = module(1);
		row(list, titled(PURCHASE)).performClick();
		FlowShowActivity show = OfficeSession.open(OfficeSession.nextScreen(list));
		OfficeSession.idle(1000, show);
		// a branch to choose: the full handling view, agree chosen already, 提交
		handle(show);
		submit(show);

		Intent nodesStarted = OfficeSession.nextScreen(show);
		Activity nodes = OfficeSession.open(nodesStarted);
		assertTrue(waitFor(() -> texts(nodes).stream().anyMatch(t -> t.startsWith("张三（集中采购）"))));
		for (CheckBox branch : all(nodes.getWindow().getDecorView(), CheckBox.class)) {
			if (branch.isChecked() != branchNode.equals(branch.getTag())) {
				OfficeSession.tap(branch);
			}
		}
		button(nodes, nodes.getString(R.string.common_finshed)).performClick();
		assertTrue(nodes.isFinishing());
		OfficeSession.returnTo(show, nodesStarted, nodes);
		OfficeSession.idle(10000, show);
		assertTrue(show.isFinishing());
	}

	@Test
	public void agreedWithTheFlowSentBackToAnEarlierNode() throws Exception {
		// lisi's node may send the layout plan back to zhangsan's (循环回退, 流程重走)
		session.loginScreen("lisi", "123456");
		CommonActivity list = module(1);
		row(list, titled(LAYOUT)).performClick();
		FlowShowActivity show = OfficeSession.open(OfficeSession.nextScreen(list));
		OfficeSession.idle(1000, show);
		button(show, show.getString(R.string.coll_attitude_agree)).performClick();

		Intent circleStarted = OfficeSession.nextScreen(show);
		Activity circle = OfficeSession.open(circleStarted);
		// zhangsan's node comes first, chosen already (流程重走); 确定
		assertTrue(texts(circle).contains("回退到张三，流程重走"));
		button(circle, circle.getString(R.string.common_sure)).performClick();
		assertTrue(circle.isFinishing());
		OfficeSession.returnTo(show, circleStarted, circle);
		OfficeSession.idle(10000, show);
		assertTrue(show.isFinishing());

		session.loginScreen("zhangsan", "123456");
		row(module(1), titled(LAYOUT));
	}

	@Test
	public void disagreedAndSteppedBackToThePreviousHandler() throws Exception {
		// lisi disagrees with the layout plan and picks 回退: zhangsan's node, before his, has it again
		session.loginScreen("lisi", "123456");
		CommonActivity list = module(1);
		row(list, titled(LAYOUT)).performClick();
		FlowShowActivity show = OfficeSession.open(OfficeSession.nextScreen(list));
		OfficeSession.idle(1000, show);
		button(show, show.getString(R.string.coll_attitude_disagree)).performClick();
		Object optionsDialog = ShadowAlertDialog.getLatestAlertDialog();
		View options = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
		assertTrue(texts(options).containsAll(List.of("继续", "回退", "终止")));
		all(options, TextView.class).stream().filter(t -> "回退".equals(t.getText().toString())).findFirst().get().performClick();
		// 确定回退吗？ once the flow is locked
		assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != optionsDialog));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		OfficeSession.idle(10000, show);
		assertTrue(show.isFinishing());

		CommonActivity after = module(1);
		row(after, titled(EXPENSES));
		assertNull(row(after.getWindow().getDecorView(), titled(LAYOUT)));
		session.loginScreen("zhangsan", "123456");
		row(module(1), titled(LAYOUT));
	}

	@Test
	public void handlerAddedWithAddNodeGetsItBeforeTheNextNode() throws Exception {
		M1ApplicationContext.isOffline = false;
		// zhangsan's 审批 node of the supplies request allows 加签: the full handling view
		FlowShowActivity show = openFrom(R.id.tv_flowlist_waittodo, SUPPLIES);
		handle(show);
		// 加签: the node screen opens on the selector, 李四 is added after zhangsan's node
		OfficeSession.tap(show.findViewById(R.id.ll_flow_process_add));
		lisiChosenOnTheNodeScreen(show);

		((M1EditText) show.findViewById(R.id.cet_flow_process_content)).setEtText("请李四核对报价。");
		submit(show);
		OfficeSession.idle(10000, show);
		assertTrue(show.isFinishing());
		session.loginScreen("lisi", "123456");
		row(module(1), titled(SUPPLIES));
	}

	@Test
	public void approvalIsSubmittedOnlyWithAnOpinion() throws Exception {
		// zhangsan's 审批 node of the supplies request requires an opinion: no quick bar, the full view
		FlowShowActivity show = openFrom(R.id.tv_flowlist_waittodo, SUPPLIES);
		assertTrue(waitFor(() -> show.findViewById(R.id.ll_flow_process_attitude_result) != null));
		assertFalse(texts(show).contains(show.getString(R.string.coll_attitude_agree)));
		handle(show);
		submit(show);
		OfficeSession.idle(1000, show);
		assertFalse(show.isFinishing());
		String mustOpinion = show.getString(R.string.coll_process_mustopinion);
		assertTrue(shadowOf(session.app).getBroadcastIntents().stream()
				.anyMatch(sent -> mustOpinion.equals(sent.getStringExtra(NotifacationBroadReciever.C_sNotifacationBroad_Content))));

		((M1EditText) show.findViewById(R.id.cet_flow_process_content)).setEtText("同意采购，控制在预算内。");
		submit(show);
		OfficeSession.idle(10000, show);
		assertTrue(show.isFinishing());
		List<MOpinion> opinions = session.server.store(FlowStore.class).summary(6002).opinions;
		assertEquals("同意采购，控制在预算内。", opinions.get(opinions.size() - 1).getContent());
	}

	@Test
	public void sentCollaborationCancelledLeavesTheHandlersList() throws Exception {
		FlowShowActivity show = openFrom(R.id.tv_flowlist_send, EXPENSES);
		assertTrue(show.findViewById(R.id.ll_flow_handler_left).isShown());
		show.findViewById(R.id.ll_flow_handler_left).performClick();
		FlowCancelActivity cancel = OfficeSession.open(OfficeSession.nextScreen(show));
		((M1EditText) cancel.findViewById(R.id.cet_flow_cancel_content)).setText("金额有误，重新填报。");
		cancel.findViewById(R.id.tv_flow_cancel_submit).performClick();
		OfficeSession.idle(10000, cancel);
		assertTrue(cancel.isFinishing());

		// back in zhangsan's waiting list, gone from lisi's pending list
		CommonActivity list = module(1);
		OfficeSession.tap(list.findViewById(R.id.tv_flowlist_waitsend));
		row(list, titled(EXPENSES));
		session.loginScreen("lisi", "123456");
		CommonActivity other = module(1);
		row(other, titled(PURCHASE));
		assertNull(row(other.getWindow().getDecorView(), titled(EXPENSES)));
	}

	@Test
	public void supplementAddedToASentCollaborationIsShown() throws Exception {
		FlowShowActivity show = openFrom(R.id.tv_flowlist_send, EXPENSES);
		OfficeSession.tap(show, show.getString(R.string.coll_supplement));
		Intent started = OfficeSession.nextScreen(show);
		FlowSupplementActivity supplement = OfficeSession.open(started);
		((M1EditText) supplement.findViewById(R.id.cet_flow_supplement_content)).setText("发票已补交财务部。");
		supplement.findViewById(R.id.tv_flow_supplement_submit).performClick();
		OfficeSession.idle(10000, supplement);
		assertTrue(supplement.isFinishing());
		OfficeSession.returnTo(show, started, supplement);
		assertTrue(waitFor(() -> last(ContentFragmentTest.items(show)) instanceof MSupplementInfo));
		assertEquals("发票已补交财务部。", ((MSupplementInfo) last(ContentFragmentTest.items(show))).getContent());
	}

	@Test
	public void doneCollaborationForwardedReachesTheReceiver() throws Exception {
		M1ApplicationContext.isOffline = false;
		FlowShowActivity show = openFrom(R.id.tv_flowlist_done, SUMMARY);
		assertTrue(show.findViewById(R.id.ll_flow_hander_center).isShown());
		show.findViewById(R.id.ll_flow_hander_center).performClick();
		Intent forwardStarted = OfficeSession.nextScreen(show);
		FlowForwardActivity forward = OfficeSession.open(forwardStarted);
		forward.findViewById(R.id.ll_flow_forward_flow).performClick();
		chosenOnTheNodeScreen(forward, "并发");
		button(forward, forward.getString(R.string.coll_new_send)).performClick();
		OfficeSession.idle(10000, forward);
		assertTrue(forward.isFinishing());

		// 李四 and 王五 have it at once
		row(wangwusList(), titled(SUMMARY));
		session.loginScreen("lisi", "123456");
		row(module(1), titled(SUMMARY));
	}

	@Test
	public void templateSentReachesItsWorkflowsPendingList() throws Exception {
		TemplateShowActivity template = openTemplate("费用报销");
		assertTrue(waitFor(() -> texts(template).contains("李四、王五")));
		// 发送: the template's form page is asked to check its values (verifyForm), answers with its
		// check errors (command 6, none), is asked for its values and hands them back (command 4);
		// the WebView here runs no script, so the test answers for the page
		template.findViewById(R.id.tv_flow_new_submit).performClick();
		WebView[] page = new WebView[1];
		assertTrue(waitFor(() -> (page[0] = loaded(template, "javascript:verifyForm(")) != null));
		RunJavaScript script = (RunJavaScript) shadowOf(page[0]).getJavascriptInterface(RunJavaScript.C_sJavaScriptKey);
		script.runOnAndroidJavaScript("{\"command\":\"6\",\"value\":[]}");
		assertTrue(waitFor(() -> loaded(template, "javascript:getFormResultFromWebView(") != null));
		script.runOnAndroidJavaScript("{\"command\":\"4\",\"value\":{\"checkResult\":true}}");
		OfficeSession.idle(10000, template);
		assertTrue(template.isFinishing());

		// the template's workflow sends it to 李四 (and 王五)
		session.loginScreen("lisi", "123456");
		row(module(1), titled("费用报销"));
	}

	/** The list's new-collaboration menu, 从模板新建, all templates: the screen of the template of that name. */
	private TemplateShowActivity openTemplate(String name) throws Exception {
		FlowNewActivity flowNew = OfficeSession.open(new Intent(session.app, FlowNewActivity.class)
				.putExtra(FlowNewActivity.C_sNewFlowType_type, FlowNewActivity.C_iNewFlowType_templateNew));
		TemplateListActivity templates = OfficeSession.open(OfficeSession.nextScreen(flowNew));
		OfficeSession.tap(templates, templates.getString(R.string.template_all));
		row(templates, item -> item instanceof MTemplateListItem && name.equals(((MTemplateListItem) item).getTemplateName()))
				.performClick();
		return OfficeSession.open(OfficeSession.nextScreen(templates));
	}

	/** The page whose script was last called with that start, or null. */
	private static WebView loaded(Activity activity, String script) {
		for (WebView view : all(activity.getWindow().getDecorView(), WebView.class)) {
			String url = shadowOf(view).getLastLoadedUrl();
			if (url != null && url.startsWith(script)) {
				return view;
			}
		}
		return null;
	}

	@Test
	public void departmentNodeRemindedFromTheWorkflow() throws Exception {
		// zhangsan's notice waits on the 财务部 node (李四): its workflow tab, the node, 全部催办
		FlowShowActivity show = openFrom(R.id.tv_flowlist_send, "关于报送季度财务报表的通知");
		OfficeSession.tap(show, show.getString(R.string.flow_send_l));
		View[] node = new View[1];
		assertTrue(waitFor(() -> (node[0] = tagged(show.getWindow().getDecorView(), "n6012a"::equals)) != null));
		node[0].performClick();
		FlowNodeInfoActivity info = OfficeSession.open(OfficeSession.nextScreen(show));
		button(info, info.getString(R.string.flow_nodeinfo_reminder_all)).performClick();
		FlowReminderActivity remind = OfficeSession.open(OfficeSession.nextScreen(info));
		((M1EditText) remind.findViewById(R.id.cet_flow_supplement_content)).setText("请尽快报送。");
		remind.findViewById(R.id.tv_flow_supplement_submit).performClick();
		// it closes once the server has reminded a pending handler
		OfficeSession.idle(10000, remind);
		assertTrue(remind.isFinishing());
	}

	/** The view in the window whose tag matches, or null. */
	private static View tagged(View view, Predicate<Object> tag) {
		if (tag.test(view.getTag())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = tagged(((ViewGroup) view).getChildAt(i), tag);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void associatedCollaborationChosenGoesWithTheNewOne() throws Exception {
		M1ApplicationContext.isOffline = false;
		FlowNewActivity flowNew = OfficeSession.open(new Intent(session.app, FlowNewActivity.class).putExtra("type", 1));
		((EditText) flowNew.findViewById(R.id.et_flow_newstandard_title)).setText("预算请示的补充说明");
		((M1EditText) flowNew.findViewById(R.id.cet_flow_newstandard_content)).setText("见关联的预算请示。");

		// 关联文档: the pending collaborations, the budget request chosen and handed back
		flowNew.findViewById(R.id.ll_flownew_att).performClick();
		flowNew.findViewById(R.id.ll_process_att_asso).performClick();
		Intent assStarted = OfficeSession.nextScreen(flowNew);
		AssDocumentActivity ass = OfficeSession.open(assStarted);
		row(ass, item -> item instanceof EdocTypeEntity && ((EdocTypeEntity) item).getEdocType() == 3).findViewById(R.id.rl)
				.performClick();
		Intent flowsStarted = OfficeSession.nextScreen(ass);
		AssDocumentFlowActivity flows = OfficeSession.open(flowsStarted);
		row(flows, titled(BUDGET)).performClick();
		flows.findViewById(R.id.tv_assdoc_submit).performClick();
		assertTrue(flows.isFinishing());
		OfficeSession.returnTo(ass, flowsStarted, flows);
		assertTrue(ass.isFinishing());
		OfficeSession.returnTo(flowNew, assStarted, ass);
		OfficeSession.idle(300, flowNew);
		// its row: a tap offers 查看 and 删除, 取消 keeps it
		OfficeSession.tap(flowNew, BUDGET);
		View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertTrue(texts(sheet).containsAll(Arrays.asList("查看", "删除")));
		OfficeSession.tap(OfficeSession.shown(sheet, "取消"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// sent to 李四, who finds the budget request among its associated documents
		flowNew.findViewById(R.id.ll_flownew_flow).performClick();
		lisiChosenOnTheNodeScreen(flowNew);
		flowNew.findViewById(R.id.tv_flow_new_submit).performClick();
		OfficeSession.idle(10000, flowNew);
		assertTrue(flowNew.isFinishing());

		session.loginScreen("lisi", "123456");
		FlowShowActivity show = openFrom(R.id.tv_flowlist_waittodo, "预算请示的补充说明");
		assertTrue(waitFor(() -> ContentFragmentTest.items(show).stream()
				.anyMatch(item -> item instanceof MAssociateDocument && BUDGET.equals(((MAssociateDocument) item).getName()))));
	}

	@Test
	public void associatedDocumentDeletedBeforeTheApprovalIsNotSubmitted() throws Exception {
		FlowShowActivity show = openFrom(R.id.tv_flowlist_waittodo, SUPPLIES);
		handle(show);
		// 关联文档: the budget request chosen on the opinion page
		show.findViewById(R.id.ll_custom_att).performClick();
		show.findViewById(R.id.ll_process_att_asso).performClick();
		Intent assStarted = OfficeSession.nextScreen(show);
		AssDocumentActivity ass = OfficeSession.open(assStarted);
		row(ass, item -> item instanceof EdocTypeEntity && ((EdocTypeEntity) item).getEdocType() == 3).findViewById(R.id.rl)
				.performClick();
		Intent flowsStarted = OfficeSession.nextScreen(ass);
		AssDocumentFlowActivity flows = OfficeSession.open(flowsStarted);
		row(flows, titled(BUDGET)).performClick();
		flows.findViewById(R.id.tv_assdoc_submit).performClick();
		OfficeSession.returnTo(ass, flowsStarted, flows);
		OfficeSession.returnTo(show, assStarted, ass);
		OfficeSession.idle(300, show);
		// the back arrow asks whether to give up the handling; 取消 stays
		Field barLeft = FlowShowActivity.class.getDeclaredField("barLeft");
		barLeft.setAccessible(true);
		OfficeSession.tap((View) barLeft.get(show));
		OfficeSession.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
		// the budget request deleted again, then the approval submitted with an opinion
		OfficeSession.tap(((View) OfficeSession.shown(show, BUDGET).getParent().getParent()).findViewById(R.id.img_ass_delete));
		OfficeSession.idle(300, show);
		assertNull(OfficeSession.shown(show, BUDGET));
		((M1EditText) show.findViewById(R.id.cet_flow_process_content)).setEtText("同意采购。");
		submit(show);
		OfficeSession.idle(10000, show);
		assertTrue(show.isFinishing());
		assertFalse(session.server.store(FlowStore.class).summary(6002).associates.stream()
				.anyMatch(doc -> BUDGET.equals(doc.getName())));
	}

	/** The full handling view's 处理, once its bar shows: the opinion page. */
	private static void handle(FlowShowActivity show) throws Exception {
		View[] bar = new View[1];
		assertTrue(waitFor(() -> (bar[0] = show.findViewById(R.id.ll_flow_process_attitude_result)) != null));
		bar[0].performClick();
	}

	/** The handling view's 提交, scrolled to and tapped. */
	private static void submit(Activity show) {
		OfficeSession.scrollTo(show.findViewById(R.id.tv_flow_process_submit));
		OfficeSession.tap(show.findViewById(R.id.tv_flow_process_submit));
	}

	/** The list's row in that tab, tapped: the collaboration screen it opens. */
	private FlowShowActivity openFrom(int tab, String title) throws Exception {
		CommonActivity list = module(1);
		OfficeSession.tap(list.findViewById(tab));
		row(list, titled(title)).performClick();
		FlowShowActivity show = OfficeSession.open(OfficeSession.nextScreen(list));
		OfficeSession.idle(1000, show);
		return show;
	}

	/** The pending list's row for the budget request, tapped: the collaboration screen it opens. */
	private FlowShowActivity openFromList() throws Exception {
		CommonActivity list = module(1);
		row(list, titled(BUDGET)).performClick();
		FlowShowActivity show = OfficeSession.open(OfficeSession.nextScreen(list));
		OfficeSession.idle(1000, show);
		return show;
	}

	/** Opens the module as the all-apps grid does: CommonActivity with the menu entry. */
	private CommonActivity module(int type) throws Exception {
		CommonActivity activity = Robolectric.buildActivity(CommonActivity.class, new Intent(session.app, CommonActivity.class)
				.putExtra(CommonActivity.C_sCommonActivity_Entity, "{\"type\":" + type + "}")).setup().get();
		OfficeSession.idle(300, activity);
		return activity;
	}

	private static Predicate<Object> titled(String title) {
		return item -> item instanceof MListItem && title.equals(((MListItem) item).getTitle());
	}

	/** The last row of the page's sections (the newest opinion). */
	private static Object last(List<Object> items) {
		return items.isEmpty() ? null : items.get(items.size() - 1);
	}

	/**
	 * The node screen that the last tap on from opened: 李四 of 财务部 chosen in the selector it opens,
	 * finished, and back on from.
	 */
	private static void lisiChosenOnTheNodeScreen(Activity from) throws Exception {
		chosenOnTheNodeScreen(from, null);
	}

	/**
	 * As lisiChosenOnTheNodeScreen; with a way (串发 or 并发), 王五 of 信息中心 (under 办公室) is chosen
	 * after 李四 and the way tapped on the selector's bar.
	 */
	private static void chosenOnTheNodeScreen(Activity from, String way) throws Exception {
		Intent nodesStarted = OfficeSession.nextScreen(from);
		Activity nodes = OfficeSession.open(nodesStarted);
		Intent selectorStarted = OfficeSession.nextScreen(nodes);
		Activity selector = OfficeSession.open(selectorStarted);
		person(selector, "信息中心"); // the first unit's list loaded before another unit is opened
		person(selector, "财务部").findViewById(R.id.rl_selector_onedep).performClick();
		person(selector, "李四").findViewById(R.id.ll_selector_contentitem).performClick();
		if (way != null) {
			person(selector, "办公室").findViewById(R.id.rl_selector_onedep).performClick();
			person(selector, "信息中心").findViewById(R.id.rl_selector_arr).performClick();
			person(selector, "王五").findViewById(R.id.ll_selector_contentitem).performClick();
			OfficeSession.tap(selector, way);
		}
		OfficeSession.tap(selector.findViewById(R.id.rl_selector_sure));
		OfficeSession.returnTo(nodes, selectorStarted, selector);
		OfficeSession.idle(300, nodes);
		button(nodes, nodes.getString(R.string.common_finshed)).performClick();
		OfficeSession.returnTo(from, nodesStarted, nodes);
		OfficeSession.idle(300, from);
	}

	/** The selector's row for the department or member of that name. */
	private static View person(Activity selector, String name) throws Exception {
		return row(selector, item -> item instanceof MChooseOrg && name.equals(((MChooseOrg) item).getPersonInfo() != null
				? ((MChooseOrg) item).getPersonInfo().getName() : ((MChooseOrg) item).getOrgUnit().getName()));
	}

	/** The list row drawn for the first item that matches, once loaded. */
	static View row(Activity activity, Predicate<Object> match) throws Exception {
		View[] found = new View[1];
		assertTrue("no row", waitFor(() -> (found[0] = row(activity.getWindow().getDecorView(), match)) != null));
		return found[0];
	}

	static View row(View root, Predicate<Object> match) {
		for (AdapterView<?> view : all(root, AdapterView.class)) {
			Adapter adapter = view.getAdapter();
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				if (match.test(adapter.getItem(i))) {
					return adapter.getView(i, null, view);
				}
			}
		}
		return null;
	}

	/** The shown button (or text) with that text. */
	private static View button(Activity activity, String text) {
		texts(activity);
		for (TextView view : all(activity.getWindow().getDecorView(), TextView.class)) {
			if (view.isShown() && text.equals(view.getText().toString())) {
				return view;
			}
		}
		throw new AssertionError("no button " + text);
	}

	static <T extends View> List<T> all(View view, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(view)) {
			found.add(type.cast(view));
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			found.addAll(all(((ViewGroup) view).getChildAt(i), type));
		}
		return found;
	}
}
