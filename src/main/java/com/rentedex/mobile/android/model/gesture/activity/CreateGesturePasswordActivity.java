/*
 * Runs a two-stage draw-and-confirm flow on a LockPatternView. A null mChosenPattern marks the
 * first stage, and onPatternDetected either stores the first pattern or compares the second one
 * against it. Errors show a red, shaking message and clear the drawing after a delay; any new
 * touch cancels that pending clear. A matching second pattern is saved through the application's
 * LockPatternUtils, a per-user flag is written to shared preferences, and the result is returned.
 */
package com.rentedex.mobile.android.model.gesture.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.gesture.App;
import com.rentedex.mobile.android.model.gesture.view.LockPatternView;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建手势密码: 绘制两次相同的图案(至少 4 个点)后保存.
 * 保存成功返回 C_CREATE_RESULT_OK; 按返回键放弃, 返回 RESULT_CANCELED.
 */
public class CreateGesturePasswordActivity extends BaseActivity implements View.OnClickListener {

	/** 请求码 */
	public static final int C_CREATE_REQUEST_CODE = 2430;
	/** 手势密码设置成功 */
	public static final int C_CREATE_RESULT_OK = 2431;

	/** 图案至少的点数 */
	private static final int C_iMinCells = 4;
	/** 错误图案停留的时间 */
	private static final long DELAY_CLEAR_PATTERN = 1000;

	private LockPatternView mLockPatternView;
	private TextView mHeadTextView;
	private TextView tvRedraw;
	private Animation mShakeAnim;

	/** 第一次绘制的图案, 为 null 时处于第一次绘制 */
	private List<LockPatternView.Cell> mChosenPattern = null;

	/**
	 * Posted by showError. It is removed when a new drawing starts, when the pattern is cleared,
	 * or on reset, so a quick redraw is not wiped mid-stroke.
	 */
	private Runnable mClearPatternRunnable = new Runnable() {
		public void run() {
			mLockPatternView.clearPattern();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gesturepassword_create);

		mLockPatternView = (LockPatternView) findViewById(R.id.gesturepwd_create_lockview);
		mLockPatternView.setGestureMode(LockPatternView.GESTURE_MODE_CREATE);
		mLockPatternView.setOnPatternListener(mChooseNewLockPatternListener);
		mLockPatternView.setTactileFeedbackEnabled(true);
		mHeadTextView = (TextView) findViewById(R.id.gesturepwd_create_text);
		tvRedraw = (TextView) findViewById(R.id.gesturepwd_create_redraw);
		tvRedraw.setOnClickListener(this);
		mShakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake_x);

		// Starts in the first stage with the record prompt and the redraw link hidden.
		resetStage();
	}

	/**
	 * 回到第一次绘制
	 */
	private void resetStage() {
		mChosenPattern = null;
		// Drops any pending clear so it cannot fire after the reset.
		mLockPatternView.removeCallbacks(mClearPatternRunnable);
		mLockPatternView.clearPattern();
		mHeadTextView.setText(R.string.gesture_record_password);
		mHeadTextView.setTextColor(Color.WHITE);
		// Invisible rather than gone, so the layout keeps the link's space.
		tvRedraw.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.gesturepwd_create_redraw) {
			resetStage();
		}
	}

	private void showError(int resId) {
		mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
		mHeadTextView.setText(resId);
		mHeadTextView.setTextColor(Color.RED);
		mHeadTextView.startAnimation(mShakeAnim);
		// The pattern shown in wrong mode stays on screen for DELAY_CLEAR_PATTERN before the
		// runnable clears it.
		mLockPatternView.postDelayed(mClearPatternRunnable, DELAY_CLEAR_PATTERN);
	}

	/**
	 * 保存手势密码并标记当前用户已开启手势密码
	 */
	private void saveChosenPattern(List<LockPatternView.Cell> pattern) {
		App.getInstance().getLockPatternUtils().saveLockPattern(pattern);
		SharedPreferences shared = getSharedPreferences("settingShared", MODE_PRIVATE);
		// The key joins the user id and "isGesture". For user id 42 it is "42isGesture", so each
		// user keeps a separate flag.
		String isGestureKey = ((M1ApplicationContext) getApplication()).getUserID() + "isGesture";
		// commit writes synchronously, so the flag is stored before the page finishes.
		shared.edit().putBoolean(isGestureKey, true).commit();
		Toast.makeText(this, getString(R.string.gesture_create_success), Toast.LENGTH_SHORT).show();
		// The result is set before finish, so the caller receives C_CREATE_RESULT_OK.
		setResult(C_CREATE_RESULT_OK);
		finish();
	}

	protected LockPatternView.OnPatternListener mChooseNewLockPatternListener = new LockPatternView.OnPatternListener() {

		public void onPatternStart() {
			mLockPatternView.removeCallbacks(mClearPatternRunnable);
		}

		public void onPatternCleared() {
			mLockPatternView.removeCallbacks(mClearPatternRunnable);
		}

		public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
		}

		public void onPatternDetected(List<LockPatternView.Cell> pattern) {
			if (pattern == null) {
				return;
			}
			if (mChosenPattern == null) {
				// 第一次绘制
				if (pattern.size() < C_iMinCells) {
					showError(R.string.gesture_input_length_less);
					return;
				}
				// A copy is kept, so later changes to the list passed in do not alter the stored
				// pattern.
				mChosenPattern = new ArrayList<LockPatternView.Cell>(pattern);
				mLockPatternView.clearPattern();
				mHeadTextView.setText(R.string.gesture_confirm_password);
				mHeadTextView.setTextColor(Color.WHITE);
				// From here the user can start over through the redraw link, which calls
				// resetStage.
				tvRedraw.setVisibility(View.VISIBLE);
			} else {
				// 确认绘制
				if (mChosenPattern.equals(pattern)) {
					mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
					saveChosenPattern(mChosenPattern);
				} else {
					// On a mismatch the first pattern is kept, so the user can try the
					// confirmation again or go back with the redraw link.
					showError(R.string.gesture_confirm_error);
				}
			}
		}
	};

	/**
	 * Starts the page with C_CREATE_REQUEST_CODE. The caller matches that code and
	 * C_CREATE_RESULT_OK in its onActivityResult.
	 */
	public static void startActionForResult(Activity activity) {
		Intent intent = new Intent(activity, CreateGesturePasswordActivity.class);
		activity.startActivityForResult(intent, C_CREATE_REQUEST_CODE);
	}
}
