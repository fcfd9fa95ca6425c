package com.rentedex.mobile.android.model.lbs.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.LatLng;
import com.rentedex.apps.lbs.vo.MAttendanceListItem;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.biz.lbs.LbsBiz;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.M1EditText;
import com.rentedex.mobile.android.model.common.selector.Entity.MListNode;
import com.rentedex.mobile.android.model.common.selector.Entity.NodeEntity;
import com.rentedex.mobile.android.model.lbs.LBSSignInLocActivity;
import com.rentedex.mobile.android.model.lbs.LBSSingnInActivity;
import com.rentedex.mobile.android.model.lbs.amap.activity.SignInDetailActivity;
import com.rentedex.mobile.android.model.lbs.view.LBSRefreshListLayout;
import com.rentedex.mobile.android.model.main.CommonActivity;
import com.rentedex.mobile.android.model.notification.broad.NotifacationBroadReciever;
import com.rentedex.mobile.android.provider_local.lbs.amap.base.BaseMapView;
import com.rentedex.mobile.android.provider_local.lbs.SaBaseMapController;
import com.rentedex.mobile.android.provider_local.lbs.amap.domain.AMapLocationInfo;
import com.rentedex.mobile.android.provider_local.lbs.entity.SaBaseGeoPoint;
import com.rentedex.mobile.android.provider_local.lbs.imp.SaBaseMapPointCallBack;
import com.rentedex.stub.server.OfficeSession;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Location sign-in: signing in at a place near the fix (LBSSignInLocActivity, its places from AMap's
 * place search stand-in, then LBSSignInFragment), finding it under 我的签到 of the sign-in tabs
 * (SignInMainFragment, module 15) and opening its detail (the map of today's sign-ins and another
 * member's 授权给我的 show a sign-in as SignInTabsJobTest shows them).
 */
@RunWith(RobolectricTestRunner.class)
public class SignInJobTest {

	@Test
	public void signInAtTheCurrentPlaceIsListedUnderMySignIns() throws Exception {
		OfficeSession session = OfficeSession.login("zhangsan");
		try {
			// the location screen: the fix, as AMap's location SDK hands it to its listener, brings
			// the places around it, nearest first within the 2000 m asked for
			final LBSSignInLocActivity loc = Robolectric.buildActivity(LBSSignInLocActivity.class).setup().get();
			AMapLocation fix = new AMapLocation("gps");
			fix.setLatitude(39.9);
			fix.setLongitude(116.4);
			fix.setCity("北京市");
			loc.onLocationChanged(fix);
			assertTrue(OfficeSession.waitFor(() -> OfficeSession.shown(loc, "润达餐厅") != null));
			ListAdapter places = ((ListView) loc.findViewById(R.id.info_list)).getAdapter();
			List<Object> names = new ArrayList<Object>();
			for (int i = 0; i < places.getCount(); i++) {
				names.add(((Map<?, ?>) places.getItem(i)).get("building"));
			}
			assertEquals(Arrays.asList("润达示范单位", "东城大厦", "润达餐厅", "王府井书店", "东单地铁站"), names);
			// the map moved 1.1 km north: a point tapped there is over 500 m from the fix, out of range
			// (the map takes a single tap once the double-tap time is over)
			BaseMapView map = (BaseMapView) loc.findViewById(R.id.MapView_LocInfo);
			map.getMap().moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(39.91, 116.4)));
			OfficeSession.tap(map);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			assertEquals(loc.getString(R.string.lbs_out_of_range), ShadowToast.getTextOfLatestToast());
			// 下一步 takes the place marked (the nearest); a tap on a place takes that one
			OfficeSession.tap(loc.findViewById(R.id.iv_next));
			assertEquals("润达示范单位", OfficeSession.nextScreen(loc).getStringExtra("building"));
			OfficeSession.tap(loc, "润达餐厅");
			Intent chosen = OfficeSession.nextScreen(loc);
			LBSSingnInActivity signIn = OfficeSession.open(chosen);
			((M1EditText) signIn.findViewById(R.id.et_lbs_sign_remark)).setEtText("到达客户处");
			OfficeSession.tap(signIn.findViewById(R.id.btn_bar_btnitem));
			OfficeSession.idle(5000, signIn);
			OfficeSession.returnTo(loc, chosen, signIn);
			assertTrue("signed in", loc.isFinishing());
			String address = "北京市北京市东城区台基厂大街8号-润达餐厅";

			final CommonActivity tabs = Robolectric.buildActivity(CommonActivity.class,
					new Intent(session.app, CommonActivity.class).putExtra(CommonActivity.C_sCommonActivity_Entity, "{\"type\":15}"))
					.setup().get();
			OfficeSession.idle(2000, tabs);
			ListAdapter list = ((LBSRefreshListLayout) tabs.findViewById(R.id.lv_my_sign_in)).getListView().getAdapter();
			MAttendanceListItem item = null;
			for (int i = 0; i < list.getCount(); i++) {
				item = list.getItem(i) instanceof MAttendanceListItem ? (MAttendanceListItem) list.getItem(i) : item;
			}
			assertEquals("到达客户处", item.getLbsComment());
			assertEquals(address, item.getLbsAddr());

			// one made on another device shows once the refresh button is tapped
			Map<String, Object> elsewhere = new HashMap<String, Object>();
			elsewhere.put("category", 36);
			elsewhere.put("lbsAddr", "北京市丰台区");
			new LbsBiz().transSaveAttendanceInfo(elsewhere, session.activity);
			OfficeSession.tap(tabs.findViewById(R.id.iv_refresh));
			assertTrue(OfficeSession.waitFor(() -> OfficeSession.shown(tabs, "北京市丰台区") != null));

			// tapping its address opens its detail (SignInDetailActivity)
			OfficeSession.tap(tabs, address);
			SignInDetailActivity detail = OfficeSession.open(OfficeSession.nextScreen(tabs));
			assertTrue(OfficeSession.texts(detail).containsAll(Arrays.asList("张三", address, "到达客户处")));
		} finally {
			session.close();
		}
	}

	@Test
	public void signInTheServerCannotTakeClosesItsWaitDialog() throws Exception {
		OfficeSession session = OfficeSession.login("zhangsan");
		try {
			AMapLocationInfo here = new AMapLocationInfo();
			here.setDate(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
			Intent intent = new Intent(session.app, LBSSingnInActivity.class)
					.putExtra("jsonString", JSONUtil.writeEntityToJSONString(here))
					.putExtra(LBSSignInFragment.C_sLBS_SinginAddressKEY, "北京市东城区").putExtra("building", "东城大厦");
			LBSSingnInActivity signIn = Robolectric.buildActivity(LBSSingnInActivity.class, intent).setup().get();
			// the office server is out of reach
			session.server.stop();
			OfficeSession.tap(signIn.findViewById(R.id.btn_bar_btnitem));
			OfficeSession.idle(5000, signIn);
			assertFalse("not signed in", signIn.isFinishing());
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		} finally {
			session.close();
		}
	}

	/** A fix the geocoder finds no address for fails the locating once and stops it (LBSTrackListFragment's 签到). */
	@Test
	public void fixWithNoAddressStopsLocating() throws Exception {
		OfficeSession session = OfficeSession.login("zhangsan");
		try {
			LocationManager manager = (LocationManager) session.app.getSystemService(Context.LOCATION_SERVICE);
			shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
			final List<String> fails = new ArrayList<String>();
			new SaBaseMapController(session.activity, null).location(new SaBaseMapPointCallBack() {
				@Override
				public void getPoint(SaBaseGeoPoint p) {
				}

				@Override
				public void getFail(String error) {
					fails.add(error);
				}
			});
			Location fix = new Location(LocationManager.NETWORK_PROVIDER);
			fix.setLatitude(39.9);
			fix.setLongitude(116.4);
			shadowOf(manager).simulateLocation(fix);
			assertTrue(OfficeSession.waitFor(() -> !fails.isEmpty()));
			assertEquals(Arrays.asList(session.app.getString(R.string.lbs_cannotlocation)), fails);
			assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
		} finally {
			session.close();
		}
	}

	/** A recording the office server can't take (out of reach): the screen says its upload failed. */
	@Test
	public void recordingThatFailsToUploadIsNoticed() throws Exception {
		OfficeSession session = OfficeSession.login("zhangsan");
		try {
			AMapLocationInfo here = new AMapLocationInfo();
			here.setDate(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
			Intent intent = new Intent(session.app, LBSSingnInActivity.class)
					.putExtra("jsonString", JSONUtil.writeEntityToJSONString(here))
					.putExtra(LBSSignInFragment.C_sLBS_SinginAddressKEY, "北京市东城区").putExtra("building", "东城大厦");
			LBSSingnInActivity signIn = Robolectric.buildActivity(LBSSingnInActivity.class, intent).setup().get();
			OfficeSession.tap(signIn.findViewById(R.id.ll_record_sign));
			Intent recorder = OfficeSession.nextScreen(signIn);
			File voice = new File(signIn.getCacheDir(), "说明.amr");
			Files.write(voice.toPath(), "#!AMR\n".getBytes("UTF-8"));
			session.server.stop();
			shadowOf(signIn).receiveResult(recorder, Activity.RESULT_OK, new Intent().putExtra("path", voice.getPath())
					.putExtra("name", voice.getName()).putExtra("size", voice.length()).putExtra("time", "0:00:03"));
			assertTrue(OfficeSession.waitFor(() -> signIn.getString(R.string.common_upload_tip_2).equals(notice(session))));
		} finally {
			session.close();
		}
	}

	/** The content of the latest notice the app broadcast, or null. */
	private static String notice(OfficeSession session) {
		String shown = null;
		for (Intent sent : shadowOf(session.app).getBroadcastIntents()) {
			if ("com.rentedex.mobile.notifacation".equals(sent.getAction())) {
				shown = sent.getStringExtra(NotifacationBroadReciever.C_sNotifacationBroad_Content);
			}
		}
		return shown;
	}

	/**
	 * Signs the member in at the address with the remark, naming (@) the members given
	 * (LBSSingnInActivity as LBSSignInLocActivity opens it, with the place it located: AMap's
	 * location service does not run here).
	 */
	public static void signInHere(OfficeSession session, String address, String remark, NodeEntity... at) throws Exception {
		AMapLocationInfo here = new AMapLocationInfo();
		here.setLatitudeME6(39.9);
		here.setLongitudeME6(116.4);
		here.setDate(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		Intent intent = new Intent(session.app, LBSSingnInActivity.class)
				.putExtra("jsonString", JSONUtil.writeEntityToJSONString(here))
				.putExtra(LBSSignInFragment.C_sLBS_SinginAddressKEY, address).putExtra("building", "东城大厦");
		LBSSingnInActivity signIn = Robolectric.buildActivity(LBSSingnInActivity.class, intent).setup().get();
		((M1EditText) signIn.findViewById(R.id.et_lbs_sign_remark)).setEtText(remark);
		if (at.length > 0) {
			// @: the member selector hands back the chosen members (result 11, "personlist")
			OfficeSession.tap(signIn.findViewById(R.id.ll_at_sign));
			Intent selector = OfficeSession.nextScreen(signIn);
			MListNode chosen = new MListNode();
			chosen.setNodeList(Arrays.asList(at));
			shadowOf(signIn).receiveResult(selector, 11,
					new Intent().putExtra("personlist", JSONUtil.writeEntityToJSONString(chosen)));
		}
		// the @ box shows only once members are chosen
		assertEquals(at.length > 0, signIn.findViewById(R.id.tv_atUsers).isShown());
		OfficeSession.tap(signIn.findViewById(R.id.btn_bar_btnitem));
		OfficeSession.idle(5000, signIn);
		assertTrue("signed in", signIn.isFinishing());
	}
}
