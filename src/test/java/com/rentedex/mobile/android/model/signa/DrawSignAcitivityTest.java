/*
 * Checks that the signature screen turns a drawn stroke into an image file. The test sets a static
 * program flag and builds the activity through its full lifecycle. It then feeds the drawing view
 * one down, move and up touch sequence and clicks the button labelled 完成, which it finds by
 * searching the window's views. It expects the activity to finish with the screen's own result
 * code and an intent whose path extra names a non-empty file.
 */
package com.rentedex.mobile.android.model.signa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.stub.server.OfficeSession;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 签批: a stroke drawn on the board and 完成 save the drawing as a picture and hand back its path. */
@RunWith(RobolectricTestRunner.class)
public class DrawSignAcitivityTest {

	@Test
	public void drawnSignatureIsSavedAndItsPathReturned() throws Exception {
		// The static flag is set before the activity is built, so it already holds when the
		// activity is created.
		M1ApplicationContext.program_mark = 1;
		DrawSignAcitivity activity = Robolectric.buildActivity(DrawSignAcitivity.class).setup().get();
		assertTrue(OfficeSession.texts(activity).contains("完成"));
		// The board is reached by position, as the first child of the first child of the content
		// frame. A layout that reorders these children would send the touches to another view.
		View board = ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.fl_activity_content)).getChildAt(0)).getChildAt(0);
		long t = SystemClock.uptimeMillis();
		// All three events share down time t and step 50 ms apart. The pointer moves from (20,20)
		// through (120,90) to (200,150), so the stroke has length.
		board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
		board.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 120, 90, 0));
		board.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 200, 150, 0));
		// find returns null when no button matches, so a missing label fails here with a
		// NullPointerException.
		find(activity.getWindow().getDecorView(), "完成").performClick();

		assertTrue(activity.isFinishing());
		assertEquals(DrawSignAcitivity.C_iDrawSign_ResultCode, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		File picture = new File(result.getStringExtra(DrawSignAcitivity.C_sDrawSign_Path));
		// The path is the failure message, so a failed check shows which file was looked for.
		assertTrue(picture.getPath(), picture.isFile() && picture.length() > 0);
	}

	/**
	 * Depth-first search in child order that returns the first Button whose text equals the label
	 * exactly. A view that is not a ViewGroup ends the loop at once, because the instanceof test
	 * sits in the loop condition.
	 */
	private static Button find(View view, String text) {
		if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
			return (Button) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			Button found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
