/*
 * Opens the CustomHandwrite pad as a dialog on a bare activity and drives its writing canvas with
 * synthetic touch events. It then presses save and follows the broadcast with action
 * com.almetix.imgpath to the PNG file it names. One test looks for a black pixel left by a drawn
 * stroke. One saves after a tap alone and needs only a decodable image. One undoes the second of
 * two strokes and expects the image to stay narrower than the second stroke would reach. NATIVE
 * graphics mode makes drawing and pixel reads act on real bitmaps.
 */
package com.almetix.iappoffice.handwrite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.almetix.iappoffice.R;
import com.rentedex.stub.server.OfficeSession;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * 手写板：在签字板上写一笔，保存后得到裁好的签名图片，并广播其路径。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomHandwriteTest {

	@Test
	public void strokeIsSavedAsImage() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		new CustomHandwrite(activity, activity.getFilesDir().getPath(), "单位").showHandwrite();
		// The pad is shown through posted work, so the main looper is run until idle before the
		// latest dialog is fetched.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog pad = ShadowDialog.getLatestDialog();
		View canvas = pad.findViewById(R.id.writing_canvas);
		// One stroke from (20,20) to (120,80): down, move and up with rising event times and no
		// meta state.
		canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
		canvas.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 120, 80, 0));
		canvas.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 120, 80, 0));
		pad.findViewById(R.id.btn_save).performClick();

		Intent saved = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
		assertEquals("com.almetix.imgpath", saved.getAction());
		byte[] png = Files.readAllBytes(Paths.get(saved.getStringExtra("imgpath")));
		Bitmap image = BitmapFactory.decodeByteArray(png, 0, png.length);
		assertNotNull(image);
		// Scans column by column and stops at the first pixel that is exactly opaque black, the
		// colour the stroke is expected to leave.
		boolean ink = false;
		for (int x = 0; x < image.getWidth() && !ink; x++) {
			for (int y = 0; y < image.getHeight() && !ink; y++) {
				ink = image.getPixel(x, y) == Color.BLACK;
			}
		}
		assertTrue(ink);
	}

	@Test
	public void padTappedOnlyIsSavedWithoutCrash() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Dialog pad = showPad(activity);
		// A tap with no drag before saving; the test only asks that a readable PNG comes out.
		OfficeSession.tap(pad.findViewById(R.id.writing_canvas));
		OfficeSession.tap(pad.findViewById(R.id.btn_save));

		Intent saved = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
		byte[] png = Files.readAllBytes(Paths.get(saved.getStringExtra("imgpath")));
		assertNotNull(BitmapFactory.decodeByteArray(png, 0, png.length));
	}

	@Test
	public void undoneStrokeIsLeftOutOfTheSavedImage() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Dialog pad = showPad(activity);
		View canvas = pad.findViewById(R.id.writing_canvas);
		// The first stroke spans x 20 to 120 and the second x 180 to 260. With the second undone,
		// the ink is about 100 wide, well under the 150 limit, while both strokes together would
		// span at least 240.
		stroke(canvas, 20, 20, 120, 80);
		stroke(canvas, 180, 100, 260, 160);
		OfficeSession.tap(pad.findViewById(R.id.btn_undo));
		OfficeSession.tap(pad.findViewById(R.id.btn_save));

		Intent saved = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
		byte[] png = Files.readAllBytes(Paths.get(saved.getStringExtra("imgpath")));
		// 只剩第一笔：图片裁到第一笔的范围，够不到第二笔
		assertTrue(BitmapFactory.decodeByteArray(png, 0, png.length).getWidth() < 150);
	}

	/**
	 * Shows a fresh pad and returns its dialog after idling the main looper, the same steps the
	 * first test takes inline.
	 */
	private static Dialog showPad(Activity activity) {
		new CustomHandwrite(activity, activity.getFilesDir().getPath(), "单位").showHandwrite();
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Sends one straight stroke: down at the start point, then move and up at the end point.
	 */
	private static void stroke(View canvas, float x1, float y1, float x2, float y2) {
		canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x1, y1, 0));
		canvas.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x2, y2, 0));
		canvas.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x2, y2, 0));
	}
}
