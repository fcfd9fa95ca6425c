/*
 * Shows a content view in a full-screen transparent Dialog, placed just below or above an anchor
 * view. A small triangle points at the anchor's horizontal centre. The setters only store settings
 * and return this for chaining. show() builds the content-and-triangle column, opens the dialog
 * and positions it after layout. dismiss() can fade the content out first. The anchor position is
 * captured when setLocationByAttachedView is called, so it must be called after the anchor is laid
 * out and before show.
 */
package com.rentedex.mobile.android.model.common.dialog;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * 附在某个控件旁边的浮动框：带一个指向该控件的小三角，可设背景色、出现/消失的渐变动画、点外面关闭。
 */
public class EasyDialog {

	/**
	 * TOP puts the box above the anchor and BOTTOM puts it below; only BOTTOM is checked, so any
	 * other value is treated as TOP.
	 */
	public static final int GRAVITY_TOP = 0;
	public static final int GRAVITY_BOTTOM = 1;

	private Activity activity;
	private Dialog dialog;
	private FrameLayout rootLayout;
	private LinearLayout llContent;
	private TriangleView triangle;
	private View contentView;
	private int gravity = GRAVITY_BOTTOM;
	private int backgroundColor = Color.WHITE;
	private int[] location = new int[] { 0, 0 };
	private int attachedHeight = 0;
	private int attachedWidth = 0;
	private boolean matchParent = true;
	private int marginLeft = 0;
	private int marginRight = 0;
	private long showDuration = 0;
	private float showFrom = 1f;
	private float showTo = 1f;
	private long dismissDuration = 0;
	private float dismissFrom = 1f;
	private float dismissTo = 1f;
	/**
	 * Set while a dismiss fade runs, so repeated dismiss calls do not start a second animation.
	 */
	private boolean dismissing = false;

	public EasyDialog(Context context) {
		// The context must be an Activity or this cast throws.
		this.activity = (Activity) context;
		rootLayout = new FrameLayout(context);
		llContent = new LinearLayout(context);
		llContent.setOrientation(LinearLayout.VERTICAL);
		triangle = new TriangleView(context);
		rootLayout.addView(llContent, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(rootLayout);
		Window window = dialog.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	private int dp(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				activity.getResources().getDisplayMetrics());
	}

	public EasyDialog setLayout(View layout) {
		this.contentView = layout;
		return this;
	}

	public EasyDialog setBackgroundColor(int color) {
		this.backgroundColor = color;
		return this;
	}

	/**
	 * 以控件位置定位，小三角指向控件中间
	 */
	public EasyDialog setLocationByAttachedView(View attachedView) {
		// Reads screen coordinates and size at this moment; a zero-size anchor gives a zero-size
		// reference point.
		attachedView.getLocationOnScreen(location);
		attachedHeight = attachedView.getHeight();
		attachedWidth = attachedView.getWidth();
		return this;
	}

	public EasyDialog setGravity(int gravity) {
		this.gravity = gravity;
		return this;
	}

	public EasyDialog setAnimationAlphaShow(long duration, float from, float to) {
		this.showDuration = duration;
		this.showFrom = from;
		this.showTo = to;
		return this;
	}

	public EasyDialog setAnimationAlphaDismiss(long duration, float from, float to) {
		this.dismissDuration = duration;
		this.dismissFrom = from;
		this.dismissTo = to;
		return this;
	}

	public EasyDialog setTouchOutsideDismiss(boolean touchOutsideDismiss) {
		if (touchOutsideDismiss) {
			// Any press reaching the full-screen root starts a dismiss; the touch is consumed
			// either way.
			rootLayout.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						dismiss();
					}
					return true;
				}
			});
		} else {
			rootLayout.setOnTouchListener(null);
		}
		return this;
	}

	public EasyDialog setMatchParent(boolean matchParent) {
		this.matchParent = matchParent;
		return this;
	}

	/**
	 * 左右边距（dp）
	 */
	public EasyDialog setMarginLeftAndRight(int left, int right) {
		// Values are converted to pixels here, so later density changes do not affect them.
		this.marginLeft = dp(left);
		this.marginRight = dp(right);
		return this;
	}

	public EasyDialog show() {
		// Removing the old children first lets show be called again without adding a view that
		// already has a parent, which would throw.
		llContent.removeAllViews();
		int triangleSize = dp(10);
		LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
				matchParent ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams triangleParams = new LinearLayout.LayoutParams(triangleSize * 2, triangleSize);
		if (contentView != null) {
			contentView.setBackgroundColor(backgroundColor);
			// 内容不接收根布局的关闭触摸
			contentView.setClickable(true);
		}
		triangle.setColor(backgroundColor);
		// Below the anchor the triangle sits on top and points up; above it, the triangle comes
		// last and points down.
		triangle.setPointUp(gravity == GRAVITY_BOTTOM);
		if (gravity == GRAVITY_BOTTOM) {
			llContent.addView(triangle, triangleParams);
			if (contentView != null) {
				llContent.addView(contentView, contentParams);
			}
		} else {
			if (contentView != null) {
				llContent.addView(contentView, contentParams);
			}
			llContent.addView(triangle, triangleParams);
		}
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) llContent.getLayoutParams();
		params.width = matchParent ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
		params.leftMargin = marginLeft;
		params.rightMargin = marginRight;
		llContent.setLayoutParams(params);
		dialog.show();
		// 窗口显示后再按内容尺寸摆放
		llContent.post(new Runnable() {
			@Override
			public void run() {
				place();
			}
		});
		if (showDuration > 0) {
			ObjectAnimator.ofFloat(llContent, "alpha", showFrom, showTo).setDuration(showDuration).start();
		}
		return this;
	}

	private void place() {
		int[] rootLocation = new int[2];
		rootLayout.getLocationOnScreen(rootLocation);
		int anchorCenterX = location[0] + attachedWidth / 2 - rootLocation[0];
		int width = llContent.getWidth();
		int maxX = rootLayout.getWidth() - marginRight - width;
		// For a root 1080 px wide at screen x 0, zero margins, a 400 px box and an anchor at x 900
		// with width 100, the centre is 950. The target 750 is capped to 680, so the box ends
		// flush with the right edge.
		int x = Math.max(marginLeft, Math.min(anchorCenterX - width / 2, Math.max(marginLeft, maxX)));
		int y;
		if (gravity == GRAVITY_BOTTOM) {
			y = location[1] - rootLocation[1] + attachedHeight;
		} else {
			// Placing above needs the laid-out box height, which is why positioning waits until
			// after layout.
			y = location[1] - rootLocation[1] - llContent.getHeight();
		}
		llContent.setX(x);
		llContent.setY(y);
		// With the example above and a 60 px-wide triangle, it moves to 950 - 680 - 30 = 240
		// inside the box and still points at the anchor centre.
		triangle.setX(anchorCenterX - x - triangle.getWidth() / 2);
	}

	public boolean isShowing() {
		return dialog.isShowing();
	}

	public void dismiss() {
		if (!dialog.isShowing() || dismissing) {
			return;
		}
		if (dismissDuration > 0) {
			dismissing = true;
			ObjectAnimator animator = ObjectAnimator.ofFloat(llContent, "alpha", dismissFrom, dismissTo);
			animator.setDuration(dismissDuration);
			animator.addListener(new android.animation.AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(android.animation.Animator animation) {
					dismissing = false;
					// Alpha is reset to 1 so the next show is visible even when it runs no
					// fade-in.
					llContent.setAlpha(1f);
					// The dialog may already have been closed by other means during the fade.
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			});
			animator.start();
		} else {
			dialog.dismiss();
		}
	}

	/**
	 * 指向控件的小三角
	 */
	private static class TriangleView extends View {
		private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private boolean pointUp = true;

		TriangleView(Context context) {
			super(context);
		}

		void setColor(int color) {
			paint.setColor(color);
			invalidate();
		}

		void setPointUp(boolean pointUp) {
			this.pointUp = pointUp;
			invalidate();
		}

		@Override
		protected void onDraw(Canvas canvas) {
			int w = getWidth();
			int h = getHeight();
			Path path = new Path();
			// Pointing up, the tip is at the top centre and the base along the bottom edge;
			// pointing down, the shape is flipped.
			if (pointUp) {
				path.moveTo(w / 2f, 0);
				path.lineTo(w, h);
				path.lineTo(0, h);
			} else {
				path.moveTo(0, 0);
				path.lineTo(w, 0);
				path.lineTo(w / 2f, h);
			}
			path.close();
			canvas.drawPath(path, paint);
		}
	}
}
