/*
 * Keeps one entry per member in the private "gesture_lock" preferences, keyed by "pattern_"
 * followed by the member ID. A pattern becomes a digit string through patternToString and then a
 * lowercase hex digest, and checkPattern compares digests. Every instance method first resolves
 * the member through getCurrentMemberId. When no member is found, the method does nothing or
 * returns false.
 */
package com.rentedex.mobile.android.model.gesture.view;

import android.content.Context;
import android.content.SharedPreferences;

import com.rentedex.apps.m1.organization.vo.MOrgMember;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.provider_local.login.data.LoginDataBase;
import com.rentedex.mobile.android.provider_local.login.entity.MLoginInfo;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * 手势密码的保存与校验. 每个人员一份, 只保存图案的 SHA-1 摘要.
 * 当前人员: 已登录的人员; 未登录时(启动解锁)为本地保存的上次登录人员.
 */
public class LockPatternUtils {

	private static final String C_sShared_Name = "gesture_lock";
	private static final String C_sKey_Prefix = "pattern_";

	private Context context;

	public LockPatternUtils(Context context) {
		// Keeps the application context when one exists, so the M1ApplicationContext check in
		// getCurrentMemberId can match.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/**
	 * 当前人员是否设置了手势密码
	 */
	public boolean savedPatternExists() {
		return savedPatternExists(getCurrentMemberId());
	}

	/**
	 * 指定人员是否设置了手势密码
	 */
	public boolean savedPatternExists(String memberId) {
		if (memberId == null || "".equals(memberId)) {
			return false;
		}
		return getShared().contains(C_sKey_Prefix + memberId);
	}

	/**
	 * 保存当前人员的手势密码
	 */
	public void saveLockPattern(List<LockPatternView.Cell> pattern) {
		String memberId = getCurrentMemberId();
		if (memberId == null || pattern == null) {
			return;
		}
		// commit() writes synchronously, so a checkPattern call right afterwards sees the new
		// digest.
		getShared().edit().putString(C_sKey_Prefix + memberId, patternToHash(pattern)).commit();
	}

	/**
	 * 图案是否与当前人员保存的手势密码一致
	 */
	public boolean checkPattern(List<LockPatternView.Cell> pattern) {
		String memberId = getCurrentMemberId();
		if (memberId == null || pattern == null) {
			return false;
		}
		String saved = getShared().getString(C_sKey_Prefix + memberId, null);
		return saved != null && saved.equals(patternToHash(pattern));
	}

	/**
	 * 清除当前人员的手势密码
	 */
	public void clearLock() {
		String memberId = getCurrentMemberId();
		if (memberId != null) {
			getShared().edit().remove(C_sKey_Prefix + memberId).commit();
		}
	}

	/**
	 * 图案转为字符串: 每个点一位数字 row * 3 + column
	 */
	public static String patternToString(List<LockPatternView.Cell> pattern) {
		StringBuilder sb = new StringBuilder();
		for (LockPatternView.Cell cell : pattern) {
			// Cells map to the digits 0 to 8, row by row: (0,0), (1,1), (2,2) gives "048".
			sb.append(cell.getRow() * 3 + cell.getColumn());
		}
		return sb.toString();
	}

	private static String patternToHash(List<LockPatternView.Cell> pattern) {
		byte[] bytes = patternToString(pattern).getBytes();
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-1");
			byte[] hash = md.digest(bytes);
			StringBuilder sb = new StringBuilder();
			for (byte b : hash) {
				// Masking with 0xFF and formatting with %02x give two lowercase hex digits per
				// byte, which is 40 characters for the 20-byte digest.
				sb.append(String.format("%02x", b & 0xFF));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			return new String(bytes);
		}
	}

	private String getCurrentMemberId() {
		// Prefers the logged-in member's org ID. Without a login, it uses getExpandFild3 of the
		// user returned by LoginDataBase.getSavaUser.
		if (context instanceof M1ApplicationContext) {
			MOrgMember member = ((M1ApplicationContext) context).getCurrMember();
			if (member != null) {
				return String.valueOf(member.getOrgID());
			}
		}
		MLoginInfo info = new LoginDataBase(context).getSavaUser();
		if (info == null) {
			return null;
		}
		return info.getExpandFild3();
	}

	private SharedPreferences getShared() {
		return context.getSharedPreferences(C_sShared_Name, Context.MODE_PRIVATE);
	}
}
