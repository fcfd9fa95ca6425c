/*
 * Drives the sign-in tabs screen, a CommonActivity opened with the entity {"type":15}, against the
 * stub office server behind an OfficeSession logged in as a member. Each test logs in, and most
 * first make sign-ins, either through SignInJobTest.signInHere or by saving one directly with
 * LbsBiz.transSaveAttendanceInfo. It then builds the tabs screen, taps a tab, row or button, and
 * waits for the text or the started screen it expects. When a sign-in is 李四's but is viewed by 张三,
 * the order matters: sign in as lisi, then switch members with session.loginScreen, and only then
 * build the tabs. Each test closes the session in a finally block.
 */
package com.rentedex.mobile.android.model.lbs.amap.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.rentedex.mobile.android.biz.lbs.LbsBiz;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.common.selector.Entity.NodeEntity;
import com.rentedex.mobile.android.model.lbs.LBSCommentActivity;
import com.rentedex.mobile.android.model.lbs.LBSSearchActivity;
import com.rentedex.mobile.android.model.lbs.LBSShowPhotoActivity;
import com.rentedex.mobile.android.model.lbs.LBSTracksMapActivity;
import com.rentedex.mobile.android.model.lbs.amap.activity.MapModeActivity;
import com.rentedex.mobile.android.model.lbs.amap.activity.AuthorizeToMeDetailActivity;
import com.rentedex.mobile.android.model.lbs.amap.activity.CurrentDistributeActivity;
import com.rentedex.mobile.android.model.lbs.fragment.SignInJobTest;
import com.rentedex.mobile.android.model.main.CommonActivity;
import com.rentedex.mobile.android.provider_local.lbs.amap.base.BaseMapView;
import com.rentedex.stub.server.OfficeSession;
import com.rentedex.stub.server.file.FileStore;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The 授权给我的 tab of the sign-in tabs (TabAuthorizeToMeFragment, module 15): the other members
 * of the account whose sign-ins the member may see, each under its department; a tap opens his sign-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTabsJobTest {

	@Test
	public void authorizedToMeTabListsTheOtherMembersOfTheAccount() throws Exception {
		OfficeSession session = OfficeSession.login("zhangsan");
		try {
			// Robolectric's setup() takes the activity through create, start and resume, so the
			// tabs have made their first request before any tap.
			final CommonActivity tabs = Robolectric.buildActivity(CommonActivity.class,
					new Intent(session.app, CommonActivity.class).putExtra(CommonActivity.C_sCommonActivity_Entity, "{\"type\":15}"))
					.setup().get();
			OfficeSession.idle(1000, tabs);
			OfficeSession.tap(tabs, "授权给我的");
			// The condition holds only when both other members are listed and 张三 is not, so the
			// tab must leave out the member who is looking.
			assertTrue("李四 and 王五 listed", OfficeSession.waitFor(() -> OfficeSession.shown(tabs, "李四") != null
					&& OfficeSession.shown(tabs, "王五") != null && OfficeSession.shown(tabs, "张三") == null));
			// a member opens his sign-ins (AuthorizeToMeDetailActivity)
			OfficeSession.tap(tabs, "李四");
			Intent detail = OfficeSession.nextScreen(tabs);
			assertEquals(AuthorizeToMeDetailActivity.class.getName(), detail.getComponent().getClassName());
			// 1002 is the id 李四 must be passed under; getLongExtra defaults to 0 here, so a
			// missing extra fails the check instead of throwing.
			assertEquals(1002L, detail.getLongExtra("member_id", 0));
		} finally {
			session.close();
		}
	}

	/**
	 * 签到搜索: 李四 signed in today; 张三 opens 李四's sign-ins from 授权给我的, sees them on the map and
	 * searches them by date (today).
	 */
	@Test
	public void signInsOfAnAuthorizedMemberAreFoundBySearch() throws Exception {
		OfficeSession session = OfficeSession.login("lisi");
		try {
			// 李四 signs in while still logged in as himself, so the sign-in is his; 张三 takes over
			// the same session on the next line.
			SignInJobTest.signInHere(session, "北京市西城区", "拜访客户");
			session.loginScreen("zhangsan", "123456");
			final CommonActivity tabs = Robolectric.buildActivity(CommonActivity.class,
					new Intent(session.app, CommonActivity.class).putExtra(CommonActivity.C_sCommonActivity_Entity, "{\"type\":15}"))
					.setup().get();
			OfficeSession.idle(1000, tabs);
			OfficeSession.tap(tabs, "授权给我的");
			assertTrue(OfficeSession.waitFor(() -> OfficeSession.shown(tabs, "李四") != null));
			OfficeSession.tap(tabs, "李四");
			AuthorizeToMeDetailActivity detail = OfficeSession.open(OfficeSession.nextScreen(tabs));
			// his sign-ins on the map (地图模式)
			assertTrue(OfficeSession.waitFor(() -> OfficeSession.shown(detail, "北京市西城区") != null));
			OfficeSession.tap(detail.findViewById(R.id.iv_map_authorize_detail));
			final MapModeActivity map = OfficeSession.open(OfficeSession.nextScreen(detail));
			// The screen's texts serve as the failure message, so a timed-out wait shows what the
			// map screen did list.
			assertTrue(OfficeSession.texts(map).toString(),
					OfficeSession.waitFor(() -> OfficeSession.shown(map, "北京市西城区") != null));
			// The search button is on the detail screen, not the map, so the search screen is
			// taken from the detail's started screens.
			OfficeSession.tap(detail.findViewById(R.id.ib_search_authorize_detail));
			final LBSSearchActivity search = OfficeSession.open(OfficeSession.nextScreen(detail));
			// searched by date only: the date range's buttons show
			assertTrue(search.findViewById(R.id.btn_flow_search_starttime).isShown() && search.findViewById(R.id.btn_flow_search_endtime).isShown());
			// No dates are entered before searching, so today's sign-in must fall within the range
			// the search screen starts with.
			OfficeSession.tap(search.findViewById(R.id.imbtn_flow_search_search));
			assertTrue(OfficeSession.texts(search).toString(),
					OfficeSession.waitFor(() -> OfficeSession.shown(search, "北京市西城区") != null));
			OfficeSession.tap(search, "地图");
			final LBSTracksMapActivity tracks = OfficeSession.open(OfficeSession.nextScreen(search));
			assertTrue(OfficeSession.texts(tracks).toString(),
					OfficeSession.waitFor(() -> OfficeSession.shown(tracks, "北京市西城区") != null));
		} finally {
			session.close();
		}
	}

	/** @我的: 李四 signs in naming 张三 (@, from the member selector); 张三's @我的 tab lists it. */
	@Test
	public void atMeTabListsASignInThatNamesMe() throws Exception {
		OfficeSession session = OfficeSession.login("lisi");
		try {
			// This id, 1001, is 张三's; senderIds in the tests below name him by the same number.
			NodeEntity zhangsan = new NodeEntity();
			zhangsan.setId(1001);
			zhangsan.setName("张三");
			// Passing a member makes signInHere go through the @ selector, which is what puts the
			// sign-in on 张三's @我的 tab.
			SignInJobTest.signInHere(session, "北京市海淀区", "请张三查看", zhangsan);
			session.loginScreen("zhangsan", "123456");
			final CommonActivity tabs = Robolectric.buildActivity(CommonActivity.class,
					new Intent(session.app, CommonActivity.class).putExtra(CommonActivity.C_sCommonActivity_Entity, "{\"type\":15}"))
					.setup().get();
			OfficeSession.idle(1000, tabs);
			OfficeSession.tap(tabs, "@我的");
			assertTrue(OfficeSession.texts(tabs).toString(),
					OfficeSession.waitFor(() -> OfficeSession.shown(tabs, "北京市海淀区") != null));
		} finally {
			session.close();
		}
	}
	/** 地图模式: 张三 signed in; from 我的签到 the map mode shows it on the map and in its gallery. */
	@Test
	public void mapModeShowsMySignInsOnTheMap() throws Exception {
		OfficeSession session = OfficeSession.login("zhangsan");
		try {
			SignInJobTest.signInHere(session, "北京市朝阳区", "开会");
			final CommonActivity tabs = Robolectric.buildActivity(CommonActivity.class,
					new Intent(session.app, CommonActivity.class).putExtra(CommonActivity.C_sCommonActivity_Entity, "{\"type\":15}"))
					.setup().get();
			// No idle comes first here; the wait alone covers the tabs' first load.
			assertTrue(OfficeSession.waitFor(() -> OfficeSession.shown(tabs, "北京市朝阳区") != null));
			OfficeSession.tap(tabs.findViewById(R.id.iv_show_in_list));
			final MapModeActivity map = OfficeSession.open(OfficeSession.nextScreen(tabs));
			assertTrue(OfficeSession.texts(map).toString(),
					OfficeSession.waitFor(() -> OfficeSession.shown(map, "北京市朝阳区") != null));
			BaseMapView mapView = (BaseMapView) map.findViewById(R.id.mapView__search_map_mode);
			// A non-empty marker list shows the sign-in was drawn on the map itself, not only
			// shown as text.
			assertTrue(OfficeSession.waitFor(() -> !mapView.getMap().getMapScreenMarkers().isEmpty()));
		} finally {
			session.close();
		}
	}

	/**
	 * 刷新: 当前分布 (the tabs' 地图 button, which shows and counts the member's sign-in) and the @我的 tab
	 * reload from the server when their refresh button is tapped, showing a sign-in made meanwhile on
	 * another device.
	 */
	@Test
	public void refreshButtonsShowASignInMadeMeanwhile() throws Exception {
		OfficeSession session = OfficeSession.login("zhangsan");
		try {
			SignInJobTest.signInHere(session, "北京市朝阳区", "开会");
			final CommonActivity tabs = Robolectric.buildActivity(CommonActivity.class,
					new Intent(session.app, CommonActivity.class).putExtra(CommonActivity.C_sCommonActivity_Entity, "{\"type\":15}"))
					.setup().get();
			assertTrue(OfficeSession.waitFor(() -> OfficeSession.shown(tabs, "北京市朝阳区") != null));
			OfficeSession.tap(tabs, "地图");
			final CurrentDistributeActivity distribute = OfficeSession.open(OfficeSession.nextScreen(tabs));
			assertTrue(OfficeSession.texts(distribute).toString(),
					OfficeSession.waitFor(() -> OfficeSession.shown(distribute, "北京市朝阳区") != null
							&& OfficeSession.texts(distribute).toString().contains("签到次数：1")));
			OfficeSession.tap(tabs, "@我的");
			OfficeSession.idle(1000, tabs);

			// The map mirrors what the sign-in screen sends: category 36, the address, and
			// senderIds "1001," naming 张三, so the sign-in also belongs on his @我的 tab.
			Map<String, Object> elsewhere = new HashMap<String, Object>();
			elsewhere.put("category", 36);
			elsewhere.put("lbsAddr", "北京市丰台区");
			elsewhere.put("senderIds", "1001,");
			// It is saved straight to the server, bypassing both open screens, so neither of them
			// hears of it.
			new LbsBiz().transSaveAttendanceInfo(elsewhere, session.activity);
			// These checks run at once, with no wait, so they hold only if neither screen reloads
			// by itself.
			assertNull(OfficeSession.shown(distribute, "北京市丰台区"));
			assertNull(OfficeSession.shown(tabs, "北京市丰台区"));

			// Each screen has its own refresh button, so each is tapped and waited on separately.
			OfficeSession.tap(distribute.findViewById(R.id.iv_refresh_curr));
			assertTrue(OfficeSession.waitFor(() -> OfficeSession.shown(distribute, "北京市丰台区") != null));
			OfficeSession.tap(tabs.findViewById(R.id.iv_refresh_at_me));
			assertTrue(OfficeSession.waitFor(() -> OfficeSession.shown(tabs, "北京市丰台区") != null));
		} finally {
			session.close();
		}
	}

	/**
	 * A sign-in with a remark, a photo and a voice note, as a row of 我的签到 and of @我的: the remark
	 * button shows the remark, the photo button pages the downloaded photo, the voice button downloads
	 * the note and hands it to the player.
	 */
	@Test
	public void rowButtonsShowTheRemarkPhotoAndVoiceOfASignIn() throws Exception {
		OfficeSession session = OfficeSession.login("zhangsan");
		try {
			// The download code is given mounted external storage, with stats of 1000 blocks (all
			// of them free) for its directory.
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
			// Attachment contents live in the stub server's FileStore; each put returns the
			// StoredFile whose id the sign-in then refers to.
			FileStore files = session.server.store(FileStore.class);
			Map<String, Object> signIn = new HashMap<String, Object>();
			signIn.put("category", 36);
			signIn.put("lbsAddr", "北京市通州区");
			signIn.put("lbsComment", "仓库盘点完毕");
			signIn.put("senderIds", "1001,");
			// Two attachments: a two-byte PNG and a voice file that starts with the AMR header
			// "#!AMR\n".
			signIn.put("listAttachment", Arrays.asList(attachment(files.put("仓库.png", "image/png", new byte[] { 1, 2 })),
					attachment(files.put("说明.amr", "audio/amr", "#!AMR\n".getBytes("UTF-8")))));
			new LbsBiz().transSaveAttendanceInfo(signIn, session.activity);

			final CommonActivity tabs = Robolectric.buildActivity(CommonActivity.class,
					new Intent(session.app, CommonActivity.class).putExtra(CommonActivity.C_sCommonActivity_Entity, "{\"type\":15}"))
					.setup().get();
			assertTrue(OfficeSession.waitFor(() -> OfficeSession.shown(tabs, "北京市通州区") != null));
			// The list view itself is passed as the row; findViewById returns the first match in
			// its subtree, so the buttons tapped are those of the list's first row.
			tapRowButtons(tabs, tabs.findViewById(R.id.lv_my_sign_in));
			OfficeSession.tap(tabs, "@我的");
			assertTrue(OfficeSession.waitFor(() -> OfficeSession.shown(tabs, "北京市通州区") != null));
			// The same buttons must work on @我的, which lists the sign-in because senderIds names
			// 1001.
			tapRowButtons(tabs, tabs.findViewById(R.id.lv_at_me));
		} finally {
			session.close();
		}
	}

	/**
	 * Each button starts its screen from the tabs activity, so every check reads the next screen
	 * started by tabs, not by the row.
	 */
	private static void tapRowButtons(CommonActivity tabs, View row) throws Exception {
		OfficeSession.tap(row.findViewById(R.id.iv_remark));
		LBSCommentActivity remark = OfficeSession.open(OfficeSession.nextScreen(tabs));
		assertTrue(OfficeSession.texts(remark).contains("仓库盘点完毕"));

		OfficeSession.tap(row.findViewById(R.id.iv_attachment_pic));
		final LBSShowPhotoActivity photos = OfficeSession.open(OfficeSession.nextScreen(tabs));
		// The wait ends only once the progress bar is gone, taken here as the photo having
		// finished downloading.
		assertTrue("photo downloaded", OfficeSession.waitFor(
				() -> photos.findViewById(R.id.pb_lbs_showphoto).getVisibility() == View.GONE));

		OfficeSession.tap(row.findViewById(R.id.iv_voice));
		Intent player = OfficeSession.nextScreen(tabs);
		// The voice button opens no app screen; it hands the player a VIEW intent typed with the
		// note's mime type.
		assertEquals(Intent.ACTION_VIEW, player.getAction());
		assertEquals("audio/amr", player.getType());
		// A non-empty file at the intent's path shows the note was downloaded to local storage
		// before being handed over.
		assertTrue(new File(player.getData().getPath()).length() > 0);
	}

	/**
	 * Builds one entry of listAttachment from a stored file: fileUrl holds the store id, and size
	 * is the byte count, so the PNG above gives size 2.
	 */
	private static Map<String, Object> attachment(FileStore.StoredFile file) {
		Map<String, Object> att = new HashMap<String, Object>();
		att.put("fileUrl", file.id);
		att.put("name", file.name);
		att.put("mimeType", file.mimeType);
		att.put("size", file.content.length);
		return att;
	}
}
