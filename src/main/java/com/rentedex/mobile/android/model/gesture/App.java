/*
 * Extends AppContext with a lazily built LockPatternUtils. The instance is cached until
 * clearLockPatternUtils discards it.
 */
package com.rentedex.mobile.android.model.gesture;

import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.model.gesture.view.LockPatternUtils;
import com.rentedex.mobile.android.model.uc.AppContext;

/**
 * 应用 Application (清单中声明的类): 在 AppContext 之上提供手势密码工具.
 */
public class App extends AppContext {

	private LockPatternUtils mLockPatternUtils;

	public static App getInstance() {
		// The cast succeeds only when the running application object is this class.
		return (App) M1ApplicationContext.getInstance();
	}

	/**
	 * 当前用户的手势密码工具, 首次使用时创建
	 */
	public LockPatternUtils getLockPatternUtils() {
		if (mLockPatternUtils == null) {
			// Built against this application object on first use and then reused. After
			// clearLockPatternUtils, the next call builds a fresh one.
			mLockPatternUtils = new LockPatternUtils(this);
		}
		return mLockPatternUtils;
	}

	/**
	 * 丢弃缓存的手势密码工具(切换用户、注销时), 下次使用时重新创建
	 */
	public void clearLockPatternUtils() {
		mLockPatternUtils = null;
	}
}
