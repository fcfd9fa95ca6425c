package com.rentedex.mobile.android.model.flow;

import static com.rentedex.stub.server.OfficeSession.texts;
import static com.rentedex.stub.server.OfficeSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.rentedex.mobile.android.model.main.CommonActivity;
import com.rentedex.stub.server.OfficeSession;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 协同: the jobs run from the all-apps grid's collaboration entry (CommonActivity, menu type 1). */
@RunWith(RobolectricTestRunner.class)
public class FlowScreensTest {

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
	public void probe() throws Exception {
		CommonActivity list = module(1);
		waitFor(() -> shown(list).contains("关于年度预算编制的请示"));
		System.out.println("PROBE list " + shown(list));
		for (AdapterView<?> v : all(list.getWindow().getDecorView(), AdapterView.class)) {
			Adapter a = v.getAdapter();
			System.out.println("PROBE adapterview " + v + " " + (a == null ? null : a.getCount()) + " shown " + v.isShown());
			for (int i = 0; a != null && i < a.getCount(); i++) {
				System.out.println("PROBE item " + a.getItem(i));
			}
		}
		row(list, "关于年度预算编制的请示").performClick();
		Intent next = OfficeSession.nextScreen(list);
		System.out.println("PROBE next " + next);
		FlowShowActivity show = OfficeSession.open(next);
		waitFor(() -> shown(show).contains("年度预算表.txt"));
		OfficeSession.idle(2000, show);
		System.out.println("PROBE show " + shown(show));
		for (WebView w : all(show.getWindow().getDecorView(), WebView.class)) {
			System.out.println("PROBE web " + shadowOf(w).getLastLoadedUrl() + " DATA " + (shadowOf(w).getLastLoadData() == null ? null : shadowOf(w).getLastLoadData().data) + " BASE " + (shadowOf(w).getLastLoadDataWithBaseURL() == null ? null : shadowOf(w).getLastLoadDataWithBaseURL().data));
		}
	}

	/** The list row drawn for the item of that title (MCollaborationListItem/MEdocListItem), once loaded. */
	static View row(Activity activity, String title) throws Exception {
		View[] found = new View[1];
		assertTrue("no row " + title, waitFor(() -> (found[0] = row(activity.getWindow().getDecorView(), title)) != null));
		return found[0];
	}

	private static View row(View root, String title) throws Exception {
		for (AdapterView<?> view : all(root, AdapterView.class)) {
			Adapter adapter = view.getAdapter();
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				Object item = adapter.getItem(i);
				if (item != null && title.equals(getTitle(item))) {
					return adapter.getView(i, null, view);
				}
			}
		}
		return null;
	}

	private static Object getTitle(Object item) {
		try {
			return item.getClass().getMethod("getTitle").invoke(item);
		} catch (Exception e) {
			return null;
		}
	}

	/** Opens the module as the all-apps grid does: CommonActivity with the menu entry. */
	private CommonActivity module(int type) throws Exception {
		CommonActivity activity = Robolectric.buildActivity(CommonActivity.class, new Intent(session.app, CommonActivity.class)
				.putExtra(CommonActivity.C_sCommonActivity_Entity, "{\"type\":" + type + "}")).setup().get();
		OfficeSession.idle(300, activity);
		return activity;
	}

	private static String shown(Activity activity) {
		return String.join("|", texts(activity));
	}

	static <T extends View> T find(View view, Class<T> type, int n) {
		List<T> found = all(view, type);
		return found.size() > n ? found.get(n) : null;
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
