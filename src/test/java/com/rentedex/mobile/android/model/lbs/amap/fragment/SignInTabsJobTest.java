package com.rentedex.mobile.android.model.lbs.amap.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.common.selector.Entity.NodeEntity;
import com.rentedex.mobile.android.model.lbs.LBSSearchActivity;
import com.rentedex.mobile.android.model.lbs.LBSTracksMapActivity;
import com.rentedex.mobile.android.model.lbs.amap.activity.MapModeActivity;
import com.rentedex.mobile.android.model.lbs.amap.activity.AuthorizeToMeDetailActivity;
import com.rentedex.mobile.android.model.lbs.fragment.SignInJobTest;
import com.rentedex.mobile.android.model.main.CommonActivity;
import com.rentedex.mobile.android.provider_local.lbs.amap.base.BaseMapView;
import com.rentedex.stub.server.OfficeSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
			final CommonActivity tabs = Robolectric.buildActivity(CommonActivity.class,
					new Intent(session.app, CommonActivity.class).putExtra(CommonActivity.C_sCommonActivity_Entity, "{\"type\":15}"))
					.setup().get();
			OfficeSession.idle(1000, tabs);
			OfficeSession.tap(tabs, "授权给我的");
			assertTrue("李四 and 王五 listed", OfficeSession.waitFor(() -> OfficeSession.shown(tabs, "李四") != null
					&& OfficeSession.shown(tabs, "王五") != null && OfficeSession.shown(tabs, "张三") == null));
			// a member opens his sign-ins (AuthorizeToMeDetailActivity)
			OfficeSession.tap(tabs, "李四");
			Intent detail = OfficeSession.nextScreen(tabs);
			assertEquals(AuthorizeToMeDetailActivity.class.getName(), detail.getComponent().getClassName());
			assertEquals(1002L, detail.getLongExtra("member_id", 0));
		} finally {
			session.close();
		}
	}

	/** 签到搜索: 李四 signed in today; 张三 opens 李四's sign-ins from 授权给我的 and searches them by date (today). */
	@Test
	public void signInsOfAnAuthorizedMemberAreFoundBySearch() throws Exception {
		OfficeSession session = OfficeSession.login("lisi");
		try {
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
			OfficeSession.tap(detail.findViewById(R.id.ib_search_authorize_detail));
			final LBSSearchActivity search = OfficeSession.open(OfficeSession.nextScreen(detail));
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
			NodeEntity zhangsan = new NodeEntity();
			zhangsan.setId(1001);
			zhangsan.setName("张三");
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
			assertTrue(OfficeSession.waitFor(() -> OfficeSession.shown(tabs, "北京市朝阳区") != null));
			OfficeSession.tap(tabs.findViewById(R.id.iv_show_in_list));
			final MapModeActivity map = OfficeSession.open(OfficeSession.nextScreen(tabs));
			assertTrue(OfficeSession.texts(map).toString(),
					OfficeSession.waitFor(() -> OfficeSession.shown(map, "北京市朝阳区") != null));
			BaseMapView mapView = (BaseMapView) map.findViewById(R.id.mapView__search_map_mode);
			assertTrue(OfficeSession.waitFor(() -> !mapView.getMap().getMapScreenMarkers().isEmpty()));
		} finally {
			session.close();
		}
	}
}
