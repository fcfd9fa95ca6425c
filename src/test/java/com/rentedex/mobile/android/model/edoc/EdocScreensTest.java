package com.rentedex.mobile.android.model.edoc;

import static com.rentedex.stub.server.OfficeSession.texts;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.rentedex.apps.m1.common.vo.MListItem;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.edoc.entity.EdocTypeEntity;
import com.rentedex.mobile.android.model.main.CommonActivity;
import com.rentedex.stub.server.OfficeSession;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 公文: the all-apps grid's official-documents entry (CommonActivity, menu type 2), a pending document opened. */
@RunWith(RobolectricTestRunner.class)
public class EdocScreensTest {

	@Test
	public void pendingDocumentIsListedAndOpened() throws Exception {
		OfficeSession session = OfficeSession.login("zhangsan");
		try {
			CommonActivity edoc = Robolectric.buildActivity(CommonActivity.class, new Intent(session.app, CommonActivity.class)
					.putExtra(CommonActivity.C_sCommonActivity_Entity, "{\"type\":2}")).setup().get();
			// the first page (发文), its 待办 row (affair state 3)
			View[] send = new View[1];
			assertTrue(OfficeSession.waitFor(() -> (send[0] = row(shownPage(edoc),
					item -> item instanceof EdocTypeEntity && ((EdocTypeEntity) item).getEdocType() == 3)) != null));
			send[0].findViewById(R.id.rl).performClick();
			EdocListActivity list = OfficeSession.open(OfficeSession.nextScreen(edoc));
			row(list, item -> item instanceof MListItem && "关于做好节假日值班工作的通知".equals(((MListItem) item).getTitle()))
					.findViewById(R.id.ll_edoc_item).performClick();
			EdocShowActivity show = OfficeSession.open(OfficeSession.nextScreen(list));
			assertTrue(OfficeSession.waitFor(() -> body(show).contains("请各部门做好值班安排")));
		} finally {
			session.close();
		}
	}

	private static String body(Activity activity) {
		for (WebView view : all(activity.getWindow().getDecorView(), WebView.class)) {
			if (shadowOf(view).getLastLoadDataWithBaseURL() != null) {
				return shadowOf(view).getLastLoadDataWithBaseURL().data;
			}
		}
		return "";
	}

	/** The page of the document types' pager that is on the screen. */
	private static View shownPage(Activity activity) {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_edoc_content);
		texts(activity);
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				return pager.getChildAt(i);
			}
		}
		return pager;
	}

	/** The list row drawn for the first item that matches, once loaded. */
	static View row(Activity activity, Predicate<Object> match) throws Exception {
		View[] found = new View[1];
		assertTrue("no row", OfficeSession.waitFor(() -> (found[0] = row(activity.getWindow().getDecorView(), match)) != null));
		return found[0];
	}

	private static View row(View root, Predicate<Object> match) {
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
