package com.rentedex.mobile.android.model.lbs;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.webkit.WebView;
import android.widget.EditText;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.business.BusinessShowActivity;
import com.rentedex.mobile.android.model.business.BusinessShowActivityTest;
import com.rentedex.mobile.android.model.common.form.RunJavaScript;
import com.rentedex.stub.server.OfficeSession;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A form's location field (form command 25, LBSLabelPointMapActivity): the map marks the GPS fix,
 * an address searched moves the marker to its place (AMap's geocoding stand-in), a marker dragged
 * takes the address of the place it is dropped at (reverse geocoding), and 完成 hands that point
 * to the form page.
 */
@RunWith(RobolectricTestRunner.class)
public class LabelPointMapJobTest {

	@Test
	public void pointSearchedThenDraggedGoesBackToTheForm() throws Exception {
		OfficeSession session = OfficeSession.login("zhangsan");
		try {
			// 客户档案's 新建: the form page's location field asks for a point (the page's script runs not here)
			BusinessShowActivity list = BusinessShowActivityTest.list(8002, 8102);
			OfficeSession.idle(1000, list);
			OfficeSession.tap(list.findViewById(R.id.iv_business_new));
			BusinessShowActivity record = OfficeSession.open(OfficeSession.nextScreen(list));
			assertTrue(OfficeSession.waitFor(() -> BusinessShowActivityTest.formPage(record) != null));
			WebView page = BusinessShowActivityTest.formPage(record);
			((RunJavaScript) shadowOf(page).getJavascriptInterface(RunJavaScript.C_sJavaScriptKey))
					.runOnAndroidJavaScript("{\"command\":\"25\",\"value\":{\"lbsId\":\"-1\",\"canEdit\":\"true\",\"filedId\":\"field0007\","
							+ "\"miniType\":\"0\",\"recordId\":\"0\",\"referenceFormId\":\"8002\",\"referenceFormMasterDataId\":\"0\",\"referenceRecordId\":\"0\"}}");
			Intent started = OfficeSession.nextScreen(record);
			LBSLabelPointMapActivity map = OfficeSession.open(started);
			gpsFix(map, 39.9, 116.4);

			// the address searched: the marker moves to 润达餐厅, at 台基厂大街8号
			((EditText) map.findViewById(R.id.et_lbs_labelpoint)).setText("台基厂大街8号");
			OfficeSession.tap(map.findViewById(R.id.ib_lbs_labelpoint_add));
			assertTrue(OfficeSession.waitFor(() -> new LatLng(39.8987, 116.4052).equals(marker(map).getPosition())));

			// dragged to 东城大厦: the map hands the marker dropped to the listener the screen set
			marker(map).setPosition(new LatLng(39.9010, 116.4015));
			map.onMarkerDragEnd(marker(map));
			OfficeSession.idle(2000, map);
			OfficeSession.tap(OfficeSession.shown(map, "完成"));
			OfficeSession.returnTo(record, started, map);
			assertTrue(OfficeSession.waitFor(() -> shadowOf(page).getLastLoadedUrl() != null
					&& shadowOf(page).getLastLoadedUrl().contains("\"command\":25")));
			String sent = shadowOf(page).getLastLoadedUrl();
			assertTrue(sent, sent.contains("<br />北京市北京市东城大厦\"") && sent.contains("\"lbsLatitude\":39.901,\"lbsLongitude\":116.4015"));
		} finally {
			session.close();
		}
	}

	/** The device's GPS reports a fix there (with the satellites it used) while the clock runs, until the map marks it. */
	private static void gpsFix(LBSLabelPointMapActivity map, double latitude, double longitude) throws Exception {
		LocationManager gps = (LocationManager) map.getSystemService(Context.LOCATION_SERVICE);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		fix.setAltitude(45);
		fix.setAccuracy(10);
		Bundle extras = new Bundle();
		extras.putInt("satellites", 8);
		fix.setExtras(extras);
		for (long end = System.currentTimeMillis() + 30000; marker(map) == null && System.currentTimeMillis() < end;) {
			fix.setTime(System.currentTimeMillis());
			fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
			shadowOf(gps).simulateLocation(new Location(fix));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
		}
		assertNotNull("the fix marked", marker(map));
	}

	/** The marker the screen shows (the map lists none once the screen has destroyed one). */
	private static Marker marker(LBSLabelPointMapActivity map) throws Exception {
		Field marker = LBSLabelPointMapActivity.class.getDeclaredField("marker");
		marker.setAccessible(true);
		return (Marker) marker.get(map);
	}
}
