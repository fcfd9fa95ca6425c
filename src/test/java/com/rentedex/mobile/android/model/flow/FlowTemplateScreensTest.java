/*
 * Robolectric tests drive the template screens reached from the new-collaboration screen, against
 * a stub server session logged in as zhangsan. Each test gets the template list from templateList,
 * then moves forward by taking the intent the current activity launched (nextScreen) and starting
 * it (open). On each screen the test waits for server data to show up before checking text. setUp
 * opens a new session before every test and tearDown closes it, and templateList needs that open
 * session for its context.
 */
package com.rentedex.mobile.android.model.flow;

import static com.rentedex.stub.server.OfficeSession.shown;
import static com.rentedex.stub.server.OfficeSession.texts;
import static com.rentedex.stub.server.OfficeSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.common.assdocument.AssDocumentActivity;
import com.rentedex.mobile.android.model.template.ShowTemplateFlowActivity;
import com.rentedex.mobile.android.model.template.TemplateListActivity;
import com.rentedex.mobile.android.model.template.TemplateSearchActivity;
import com.rentedex.mobile.android.model.template.TemplateShowActivity;
import com.rentedex.stub.server.OfficeSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 从模板新建 (the list's new-collaboration menu, as in FlowScreensTest): the templates the member
 * used lately, the templates searched by name, and a template's workflow and attachments from its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class FlowTemplateScreensTest {

	/**
	 * Created fresh in setUp and closed in tearDown, so no test sees another's state; templateList
	 * uses its app as the Intent context.
	 */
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
	public void recentTabShowsTheTemplatesTheMemberSentFrom() throws Exception {
		// zhangsan sent 差旅费报销单 from 费用报销: the 最近 tab opens first, with that template alone
		TemplateListActivity templates = templateList();
		assertTrue(waitFor(() -> shown(templates, "费用报销") != null));
		// Page 0 of the pager is the first tab, so the list opened on the recent tab rather than
		// the all tab.
		assertEquals(0, ((ViewPager) templates.findViewById(R.id.wp_templatelist_content)).getCurrentItem());
		// Checked only after the wait above, so the list has already loaded and a null here is not
		// just an empty screen.
		assertNull(shown(templates, "用车申请"));
	}

	@Test
	public void templateFoundBySearchOpensAsFromTheList() throws Exception {
		TemplateListActivity templates = templateList();
		templates.findViewById(R.id.iv_menu_search).performClick();
		TemplateSearchActivity search = OfficeSession.open(OfficeSession.nextScreen(templates));
		EditText title = (EditText) search.findViewById(R.id.et_template_search_title);
		// the field has the focus while the user types (Robolectric's activity keeps its own)
		assertTrue(title.requestFocus());
		shadowOf(search).setCurrentFocus(title);
		title.setText("报销");
		// The search runs on the text already set in the field, so setText must come before this
		// click.
		search.findViewById(R.id.imbtn_template_search_search).performClick();
		assertTrue(waitFor(() -> shown(search, "费用报销") != null));
		// 请假申请 does not contain 报销, so its absence shows the results were filtered by the typed
		// text.
		assertNull(shown(search, "请假申请"));

		OfficeSession.tap(search, "费用报销");
		TemplateShowActivity template = OfficeSession.open(OfficeSession.nextScreen(search));
		// This is the same detail text checked when the template is opened from the list, so both
		// routes lead to the same screen.
		assertTrue(waitFor(() -> texts(template).contains("李四、王五")));
	}

	@Test
	public void templateFlowShowsItsWorkflowFromTheServer() throws Exception {
		TemplateListActivity templates = templateList();
		// The all tab is selected by tapping its label, because the recent tab would not list
		// 用车申请.
		OfficeSession.tap(templates, templates.getString(R.string.template_all));
		assertTrue(waitFor(() -> shown(templates, "用车申请") != null));
		OfficeSession.tap(templates, "用车申请");
		TemplateShowActivity template = OfficeSession.open(OfficeSession.nextScreen(templates));
		assertTrue(waitFor(() -> texts(template).contains("王五")));

		// This image is the template's workflow entry; tapping it launches the flow screen picked
		// up by nextScreen below.
		template.findViewById(R.id.img_flow_newstandard_flow).performClick();
		ShowTemplateFlowActivity flow = OfficeSession.open(OfficeSession.nextScreen(template));
		// 发起 张三 -> 王五, the template's member
		assertTrue(waitFor(() -> texts(flow).contains("王五")));
		// Checked once 王五 has appeared, so it needs no wait of its own.
		assertTrue(texts(flow).contains("张三"));
	}

	@Test
	public void folderOpensWithItsTemplates() throws Exception {
		TemplateListActivity templates = templateList();
		OfficeSession.tap(templates, templates.getString(R.string.template_all));
		assertTrue(waitFor(() -> shown(templates, "行政类") != null));
		// The folder's templates are looked for in the same activity, not in a new screen from
		// nextScreen.
		OfficeSession.tap(templates, "行政类");
		// 请假申请 lies in the folder 行政类
		assertTrue(waitFor(() -> shown(templates, "请假申请") != null));
	}

	@Test
	public void templateAttachmentOffersTheAssociatedDocuments() throws Exception {
		TemplateListActivity templates = templateList();
		assertTrue(waitFor(() -> shown(templates, "费用报销") != null));
		OfficeSession.tap(templates, "费用报销");
		TemplateShowActivity template = OfficeSession.open(OfficeSession.nextScreen(templates));
		assertTrue(waitFor(() -> texts(template).contains("李四、王五")));
		// 附件, none yet: the ways to attach, 关联文档 opens the documents to pick from
		OfficeSession.tap(template, template.getString(R.string.flow_attachment));
		assertTrue(waitFor(() -> shown(template, template.getString(R.string.common_assdocument)) != null));
		OfficeSession.tap(template, template.getString(R.string.common_assdocument));
		// The launched intent is only inspected here, not opened, and the test passes if it
		// targets the associated-document screen.
		assertEquals(AssDocumentActivity.class.getName(), OfficeSession.nextScreen(template).getComponent().getClassName());
	}

	/** The new-collaboration menu's 从模板新建: the template list. */
	private TemplateListActivity templateList() throws Exception {
		// The template-new type extra makes the new-collaboration screen launch the template list
		// at once, which nextScreen then captures.
		FlowNewActivity flowNew = OfficeSession.open(new Intent(session.app, FlowNewActivity.class)
				.putExtra(FlowNewActivity.C_sNewFlowType_type, FlowNewActivity.C_iNewFlowType_templateNew));
		return OfficeSession.open(OfficeSession.nextScreen(flowNew));
	}
}
