/*
 * Static holder, shared across the process, for one pending pair of transition animation resource
 * IDs; set stores them before navigation and clear resets both to 0, meaning none.
 */
package com.rentedex.mobile.android.model.uc.common;

/**
 * 页面切换动画：打开聊天页前记下进入、退出动画，由页面在切换时取用后清除
 */
public class AnimCommon {

	/** 进入动画，0 表示没有 */
	public static int in = 0;
	/** 退出动画，0 表示没有 */
	public static int out = 0;

	public static void set(int in, int out) {
		AnimCommon.in = in;
		AnimCommon.out = out;
	}

	public static void clear() {
		AnimCommon.in = 0;
		AnimCommon.out = 0;
	}
}
