/*
 * Drives the all-apps grid through a drag, a drop on the hide bar and a restore from the
 * hidden-apps screen. Each change is checked on a freshly built MainActivity2, so what is asserted
 * is what was stored, not what the old views hold. Helpers build and tab-select the main screen,
 * lay out every window at a fixed 480x800 so hit tests and coordinates are real, make touch-up
 * events, and walk the view tree depth-first for a view of a type or text. Each test logs in
 * before and closes the session after.
 */
package com.rentedex.mobile.android.model.common.menu.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.common.menu.view.BaseDragGridView;
import com.rentedex.mobile.android.model.common.menu.view.Entity;
import com.rentedex.mobile.android.model.common.menu.view.MenuLayout;
import com.rentedex.mobile.android.model.main.MainActivity2;
import com.rentedex.stub.server.OfficeSession;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The all-apps menu: an entry dragged to another place and one dropped on the hide bar stay so on
 * the next start (LunchDataBaseAdapter); the hidden entry is listed by the hidden-apps screen
 * (HideFoldorFragment) and comes back when it is ticked and saved.
 */
@RunWith(RobolectricTestRunner.class)
public class HideFoldorFragmentTest {

	/**
	 * Set in setUp, used by the tests and closed in tearDown, one session per test.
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
	public void reorderedAndHiddenEntriesAreKeptAndRestored() throws Exception {
		MainActivity2 main = allApps();
		BaseDragGridView grid = find(main.getWindow().getDecorView(), BaseDragGridView.class);
		// The expected order is worked out before touching the grid. For [A, B, C, D], moving A to
		// index 2 gives [B, C, A, D], the order after the drag; removing the new first gives [C,
		// A, D] and B is the hidden entry.
		List<String> expected = names(grid);
		String first = expected.remove(0);
		expected.add(2, first);
		String hidden = expected.remove(0);

		// the first entry dragged onto the third
		grid.onItemLongClick(grid, grid.getChildAt(0), 0, 0);
		View third = grid.getChildAt(2);
		grid.onTouchEvent(touch(third.getLeft() + 1, third.getTop() + 1));
		// the new first entry dropped on the hide bar
		grid.onItemLongClick(grid, grid.getChildAt(0), 0, 0);
		MenuLayout menu = (MenuLayout) main.findViewById(R.id.ll_main);
		// The hide bar's rectangle is read from laid-out positions, so layout must run first or
		// the drop point would be wrong.
		layout(main);
		Rect bar = new Rect();
		View hide = main.findViewById(R.id.rl_menu_hide);
		hide.getDrawingRect(bar);
		// Turns the bar's rectangle into the menu's coordinates, which dispatchTouchEvent on the
		// menu expects.
		menu.offsetDescendantRectToMyCoords(hide, bar);
		menu.dispatchTouchEvent(touch(bar.centerX(), bar.centerY()));

		// the next start
		main = allApps();
		grid = find(main.getWindow().getDecorView(), BaseDragGridView.class);
		assertEquals(expected, names(grid));

		// the last entry opens the hidden apps; the hidden one ticked and saved comes back
		int last = grid.getAdapter().getCount() - 1;
		grid.performItemClick(grid.getChildAt(last), last, last);
		// The click only records the started intent; the screen is built from it here.
		HideFolderActivity hiddenApps = Robolectric.buildActivity(HideFolderActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		View row = row(hiddenApps.getWindow().getDecorView(), hidden);
		row.findViewById(R.id.cb_menu_hide).performClick();
		find(hiddenApps.getWindow().getDecorView(), TextView.class, hiddenApps.getString(R.string.coll_new_save)).performClick();
		// Saving finishes the hidden-apps screen.
		assertTrue(hiddenApps.isFinishing());
		assertTrue(names(find(allApps().getWindow().getDecorView(), BaseDragGridView.class)).contains(hidden));
	}

	@Test
	public void thirdPartyAppTickedThenUntickedStaysHidden() throws Exception {
		MainActivity2 main = allApps();
		BaseDragGridView grid = find(main.getWindow().getDecorView(), BaseDragGridView.class);
		// Precondition: this entry starts out hidden.
		assertFalse(names(grid).contains("差旅"));

		// 差旅 (a short name of 差旅申请) ticked and unticked again on the hidden apps, then saved
		int last = grid.getAdapter().getCount() - 1;
		grid.performItemClick(grid.getChildAt(last), last, last);
		HideFolderActivity hiddenApps = Robolectric.buildActivity(HideFolderActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		assertTrue(OfficeSession.waitFor(() -> find(hiddenApps.getWindow().getDecorView(), TextView.class, "差旅") != null));
		layout(hiddenApps);
		// Laying out before and after the tab switch lets the tap and the row search hit
		// positioned views.
		OfficeSession.tap(hiddenApps, hiddenApps.getString(R.string.Menu_hide_third));
		layout(hiddenApps);
		View tick = row(hiddenApps.getWindow().getDecorView(), "差旅").findViewById(R.id.cb_menu_hide);
		// Two taps leave the tick as it was, so saving must keep the entry hidden.
		OfficeSession.tap(tick);
		OfficeSession.tap(tick);
		OfficeSession.tap(hiddenApps, hiddenApps.getString(R.string.coll_new_save));
		assertTrue(hiddenApps.isFinishing());
		assertFalse(names(find(allApps().getWindow().getDecorView(), BaseDragGridView.class)).contains("差旅"));
	}

	/** The main screen opened on its all-apps tab, laid out. */
	private MainActivity2 allApps() throws Exception {
		MainActivity2 main = Robolectric.buildActivity(MainActivity2.class).setup().get();
		OfficeSession.idle(300, null);
		ViewGroup tabs = (ViewGroup) main.findViewById(R.id.bm_button_meun);
		for (int i = 0; i < tabs.getChildCount(); i++) {
			Object tab = tabs.getChildAt(i).getTag();
			// Tag type 10003 marks the all-apps tab; every tab with that type is clicked.
			if (tab instanceof Entity && ((Entity) tab).getType() == 10003) {
				tabs.getChildAt(i).performClick();
			}
		}
		OfficeSession.idle(300, null);
		layout(main);
		return main;
	}

	private static void layout(Activity activity) {
		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
	}

	private static MotionEvent touch(int x, int y) {
		// Only an up event is sent, with down and event time equal; the drag started by the long
		// click ends on it.
		return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0);
	}

	private static List<String> names(BaseDragGridView grid) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Every adapter item is read as an Entity.
			names.add(((Entity) grid.getAdapter().getItem(i)).getName());
		}
		return names;
	}

	/** The hidden-apps row showing that name. */
	private static View row(View view, String name) {
		TextView label = find(view, TextView.class, name);
		View row = label;
		// findViewById also checks the view itself, so the climb stops at the nearest ancestor
		// holding the checkbox, which is taken as the row.
		while (row.findViewById(R.id.cb_menu_hide) == null) {
			row = (View) row.getParent();
		}
		return row;
	}

	private static <T extends View> T find(View view, Class<T> type) {
		return find(view, type, null);
	}

	private static <T extends View> T find(View view, Class<T> type, String text) {
		// Pre-order search: the view itself matches before its children. When text is given, the
		// matched view is cast to TextView.
		if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
			return type.cast(view);
		}
		// The instanceof check in the loop condition makes leaf views skip the child scan.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type, text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
