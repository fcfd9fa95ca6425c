package com.rentedex.mobile.android.model.common.attachment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.widget.ExpandableListView;

import com.almetix.iappoffice.IAppOffice;
import com.rentedex.apps.m1.common.parameters.attachment.MAttachmentParameter;
import com.rentedex.apps.m1.common.vo.attachment.MAttachment;
import com.rentedex.mobile.android.SABaseActivity;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.common.attachment.third.AttEntity;
import com.rentedex.mobile.android.common.attachment.third.ShowAttByThirdPartySoftware;
import com.rentedex.mobile.android.common.attachment.third.db.AttThridDB;
import com.rentedex.mobile.android.common.utils.FileUtile;
import com.rentedex.mobile.android.model.common.content.ContentFragmentTest;
import com.rentedex.mobile.android.model.common.selectfile.FileSelectActivity;
import com.rentedex.mobile.android.model.common.updownload.upload.UpLoadView;
import com.rentedex.mobile.android.model.flow.FlowShowActivity;
import com.rentedex.stub.server.OfficeSession;
import com.rentedex.stub.server.file.FileStore;
import com.rentedex.stub.server.flow.FlowStore;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/**
 * Attachments: a document's attachment listed on its page, downloaded from the office server and
 * handed to a viewer; an office document body downloaded for editing and handed to the office
 * plug-in; a local file picked in the attachment bar and uploaded to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class AttachmentTest {

	private OfficeSession session;
	private FlowShowActivity page;

	@Before
	public void setUp() throws Exception {
		session = OfficeSession.login("zhangsan");
		// a device with its storage card in and room on it
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
		page = ContentFragmentTest.open(session, 5001, 6001, 3);
		assertTrue(OfficeSession.waitFor(() -> !ContentFragmentTest.items(page).isEmpty()));
	}

	@After
	public void tearDown() {
		session.close();
	}

	@Test
	public void attachmentIsDownloadedAndOpened() throws Exception {
		ExpandableListView list = (ExpandableListView) page.findViewById(R.id.wel);
		assertTrue(list.getExpandableListAdapter().getChild(0, 0) instanceof MAttachment);
		// the row the page shows under its 附件 header (the list has room on the screen)
		OfficeSession.texts(page);
		list.getChildAt(1).findViewById(R.id.ll_common_att).performClick();
		OfficeSession.latestPopup().findViewById(R.id.btn_local_picture).performClick(); // 查看

		assertTrue(OfficeSession.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null));
		Intent viewer = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		assertEquals("2025年度预算：办公费12万元，差旅费8万元，培训费5万元。",
				new String(Files.readAllBytes(new File(viewer.getData().getPath()).toPath()), StandardCharsets.UTF_8));
	}

	/**
	 * 修改正文: a collaboration whose body is an office document (采购申请.doc) offers to edit it;
	 * the document is locked for the member, downloaded and handed to the office plug-in, whose
	 * licence check refuses (there is no licence), so the office program (on the phone) is not started.
	 */
	@Test
	public void officeBodyGoesToThePluginWhichRefuses() throws Exception {
		PackageInfo office = new PackageInfo();
		office.packageName = IAppOffice.C_sOfficePackage;
		office.versionName = "9.2.9";
		shadowOf(page.getPackageManager()).installPackage(office);
		FlowShowActivity body = ContentFragmentTest.open(session, 5002, 6002, 3);
		String modify = body.getString(R.string.tv_flownew_standard_modify);
		assertTrue(OfficeSession.waitFor(() -> OfficeSession.shown(body, modify) != null));
		OfficeSession.shown(body, modify).performClick(); // a button the page adds over its web view, which takes no touches here

		assertTrue(OfficeSession.waitFor(() -> ShadowToast.getLatestToast() != null));
		assertEquals(IAppOffice.UNKNOWN_ERROR, ShadowToast.getTextOfLatestToast());
		assertEquals(1001, session.server.store(FlowStore.class).summary(6002).lockedBy);
		for (Intent started; (started = shadowOf(body).getNextStartedActivity()) != null;) {
			assertNotEquals(IAppOffice.C_sOfficePackage, started.getPackage());
		}
	}

	@Test
	public void localFileIsUploaded() throws Exception {
		File file = new File(page.getFilesDir(), "会议记录.txt");
		Files.write(file.toPath(), "三点开会".getBytes(StandardCharsets.UTF_8));
		UpLoadView bar = new UpLoadView(page);
		bar.findViewById(R.id.ll_process_att_local).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 本地文件
		assertEquals(FileSelectActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		bar.getOnViewResultListener().OnViewResult(1306, Activity.RESULT_OK,
				new Intent().putExtra(FileSelectActivity.C_sFileSelect_RESULT_Path, file.getPath()));

		assertTrue(OfficeSession.waitFor(() -> bar.getAttachmentList() != null));
		List<MAttachmentParameter> uploaded = bar.getAttachmentList();
		assertEquals("会议记录.txt", uploaded.get(0).getName());
		FileStore.StoredFile stored = session.server.store(FileStore.class).get(Long.parseLong(uploaded.get(0).getFileUrl()));
		assertNotNull(stored);
		assertEquals("三点开会", new String(stored.content, StandardCharsets.UTF_8));
	}

	/** An attachment of the older screens whose download fails: the wait dialog closes and nothing is opened. */
	@Test
	public void failedAttachmentDownloadClosesItsWaitDialog() throws Exception {
		SABaseActivity screen = Robolectric.buildActivity(SABaseActivity.class).setup().get();
		AttEntity att = new AttEntity();
		att.setType(2);
		att.setAttType("TXT");
		att.setId(7001);
		att.setName("预算.txt");
		// the older screens have no server address here, so the download fails
		new ShowAttByThirdPartySoftware().ShowAtt(screen, ShowAttByThirdPartySoftware.C_iOpenForAttContent, att);
		assertTrue(OfficeSession.waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast())));
		OfficeSession.idle(500, screen);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	/** An attachment changed on the server whose new download fails is not opened from its old copy, then or on the next open. */
	@Test
	public void changedAttachmentWhoseDownloadFailsIsNotOpenedFromItsOldCopy() throws Exception {
		SABaseActivity screen = Robolectric.buildActivity(SABaseActivity.class).setup().get();
		AttEntity att = new AttEntity();
		att.setType(2);
		att.setAttType("TXT");
		att.setId(7002);
		att.setName("预算.txt");
		att.setModifyDate("2025-03-01 09:00");
		// opened before at its earlier version: the download, its copy and their time are kept
		Files.write(new File(FileUtile.getPath("att") + "7002.TXT").toPath(), "旧版".getBytes(StandardCharsets.UTF_8));
		Files.write(new File(ShowAttByThirdPartySoftware.getCopyPath(0) + "7002.TXT").toPath(), "旧版".getBytes(StandardCharsets.UTF_8));
		AttThridDB db = new AttThridDB(screen);
		db.open();
		db.insert(7002, "2025-01-01 08:00");
		db.close();
		for (int open = 0; open < 2; open++) {
			ShadowToast.reset();
			new ShowAttByThirdPartySoftware().ShowAtt(screen, ShowAttByThirdPartySoftware.C_iOpenForAttContent, att);
			assertTrue(OfficeSession.waitFor(() -> ShadowToast.getLatestToast() != null));
			OfficeSession.idle(500, screen);
			assertNull(shadowOf(screen).getNextStartedActivity());
		}
	}
}
