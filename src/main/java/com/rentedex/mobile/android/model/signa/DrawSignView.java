/*
 * Wraps a SignBoard in a FrameLayout sized from w and h, and turns the drawn strokes into a PNG in
 * the temp folder. The caller adds getView() to its layout, registers an IReturnDate with
 * setReturn, then calls confirm, clean or cancle. confirm writes a file only when the board has
 * strokes, and reports its path or an empty string, always with an empty sign name. Save errors
 * are logged, and are also shown as a notification when the BaseActivity constructor was used.
 */
package com.rentedex.mobile.android.model.signa;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.utils.file.FilePathUtils;
import com.rentedex.mobile.android.model.base.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 手写签批板：在给定大小的区域内手写，完成时把笔迹保存为png图片，通过IReturnDate返回图片路径
 */
public class DrawSignView {

	/**
	 * 签批结果回调
	 */
	public interface IReturnDate {
		/**
		 * @param path 签批图片路径，没有笔迹时为空串
		 * @param signName 签名名称，没有时为空串
		 */
		public void selectDate(String path, String signName);

		/**
		 * Called by cancle, and only when a callback has been registered.
		 */
		public void selectCancle();
	}

	private BaseActivity activity;
	private IReturnDate returnDate;
	private SignBoard signBoard;
	private FrameLayout view;

	/**
	 * Delegates to the Context constructor, then keeps the activity so save errors can be shown to
	 * the user.
	 */
	public DrawSignView(LayoutInflater inflater, int w, int h, BaseActivity activity) {
		this((Context) activity, w, h);
		this.activity = activity;
	}

	/**
	 * 不在 BaseActivity 中使用时（保存出错只记日志）
	 */
	public DrawSignView(Context context, int w, int h) {
		view = new FrameLayout(context);
		signBoard = new SignBoard(context);
		// 宽高为0时占满
		int width = w > 0 ? w : ViewGroup.LayoutParams.MATCH_PARENT;
		int height = h > 0 ? h : ViewGroup.LayoutParams.MATCH_PARENT;
		view.addView(signBoard, new FrameLayout.LayoutParams(width, height));
	}

	public View getView() {
		return view;
	}

	public void setReturn(IReturnDate returnDate) {
		this.returnDate = returnDate;
	}

	/**
	 * 清除笔迹
	 */
	public void clean() {
		signBoard.clean();
	}

	/**
	 * 取消签批
	 */
	public void cancle() {
		if (returnDate != null) {
			returnDate.selectCancle();
		}
	}

	/**
	 * 完成签批：保存笔迹图片并返回路径
	 */
	public void confirm() {
		String path = "";
		// An untouched board produces no file, and the path stays empty.
		if (!signBoard.isEmpty()) {
			path = saveBitmap(signBoard.getBitmap());
		}
		if (returnDate != null) {
			// When saving fails, saveBitmap returns null, which is reported as an empty string,
			// the same as an empty board.
			returnDate.selectDate(path == null ? "" : path, "");
		}
	}

	/**
	 * Returns the absolute path of the written PNG, or null for a null bitmap or an IOException.
	 * The name carries the current time in milliseconds, so saves in different milliseconds get
	 * different files.
	 */
	private String saveBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		File file = new File(FilePathUtils.getTempFolder(), "sign_" + System.currentTimeMillis() + ".png");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// For lossless PNG the quality value of 100 is ignored.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			return file.getAbsolutePath();
		} catch (IOException e) {
			CMPLog.e("DrawSignView", "保存签批图片出错：" + e.toString());
			if (activity != null) {
				activity.sendNotifacationBroad("保存签批图片出错");
			}
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * 手写区域：透明背景上画黑色笔迹
	 */
	private static class SignBoard extends View {

		private Paint paint = new Paint();
		private Path path = new Path();
		/**
		 * Stays true until the first touch-down; clean sets it back to true.
		 */
		private boolean empty = true;

		public SignBoard(Context context) {
			super(context);
			paint.setAntiAlias(true);
			paint.setColor(Color.BLACK);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeJoin(Paint.Join.ROUND);
			paint.setStrokeCap(Paint.Cap.ROUND);
			// A 4dp stroke, which is 8 px at density 2.0.
			paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			canvas.drawPath(path, paint);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			float x = event.getX();
			float y = event.getY();
			// DOWN starts a new subpath in the one shared Path, and MOVE and UP extend it with
			// line segments, so all strokes stay in a single Path.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				path.moveTo(x, y);
				empty = false;
				break;
			case MotionEvent.ACTION_MOVE:
				path.lineTo(x, y);
				break;
			case MotionEvent.ACTION_UP:
				path.lineTo(x, y);
				break;
			default:
				break;
			}
			invalidate();
			// Returning true claims the gesture, so the MOVE and UP events keep arriving.
			return true;
		}

		boolean isEmpty() {
			return empty;
		}

		void clean() {
			path.reset();
			empty = true;
			invalidate();
		}

		Bitmap getBitmap() {
			// Before layout the view has zero size. Returning null here leads confirm to report an
			// empty path.
			if (getWidth() <= 0 || getHeight() <= 0) {
				return null;
			}
			// Only the path is drawn onto a new ARGB_8888 bitmap, so the background stays
			// transparent.
			Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			canvas.drawPath(path, paint);
			return bitmap;
		}
	}
}
