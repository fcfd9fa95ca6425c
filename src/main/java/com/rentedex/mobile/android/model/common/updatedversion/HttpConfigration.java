/*
 * Holds process-wide static settings that the update check reads when it builds its request: base
 * address, server version, client type, client version and a key. Plain getters and setters read
 * and replace them. The server version is also mirrored in the "updateV" preferences file under
 * "sversion": the Context setter writes it there, and the Context getter copies a non-empty stored
 * value back into the static field. compareVersion orders dotted version strings numerically, and
 * isNewUcLogin uses it on the in-memory server version.
 */
package com.rentedex.mobile.android.model.common.updatedversion;

import android.content.Context;
import android.content.SharedPreferences;

public class HttpConfigration {
	// 地址：协议+主机+端口
	public static String C_sHttpURL = "http://update.example";
	// 服务器版本号
	public static String C_sServerversion = "6.1.1";
	// 客户端类型
	public static String C_sClienttype = "androidphone";
	// 客户端版本号
	public static String C_sClientversion = "6.1.3";
	// 密钥
	public static String C_sEncryptKey = "ENCRYPT_KEY_PLACEHOLDER";

	public static String getC_sEncryptKey() {
		return C_sEncryptKey;
	}

	public static void setC_sEncryptKey(String C_sEncryptKey) {
		HttpConfigration.C_sEncryptKey = C_sEncryptKey;
	}

	public static String getC_sClientversion() {
		return C_sClientversion;
	}

	public static void setC_sClientversion(String c_sClientversion) {
		C_sClientversion = c_sClientversion;
	}

	/**
	 * @return c_sHttpURL
	 */
	public static String getC_sHttpURL() {
		return C_sHttpURL;
	}

	public static void setC_sHttpURL(String c_sHttpURL) {
		C_sHttpURL = c_sHttpURL;
	}

	public static String getC_sServerversion() {
		return C_sServerversion;
	}

	/**
	 * 按段以数字比较两个版本号（"5.10"高于"5.6.0"），缺的段算0；a低于、等于、高于b时返回负数、0、正数
	 */
	public static int compareVersion(String a, String b) {
		// split takes a regex, so the dot must be escaped; "5.10" becomes ["5","10"].
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		// Runs to the longer array so that missing segments count as 0: "6.1" against "6.1.0"
		// compares 6=6, 1=1, 0=0 and returns 0.
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			// Keeps only the leading digits of a segment: "3beta" becomes "3", and "rc1" becomes
			// "", which counts as 0.
			String p = i < x.length ? x[i].replaceAll("\\D.*", "") : "";
			String q = i < y.length ? y[i].replaceAll("\\D.*", "") : "";
			// A digit run too large for a long makes parseLong throw NumberFormatException out of
			// this method.
			long m = p.length() == 0 ? 0 : Long.parseLong(p);
			long n = q.length() == 0 ? 0 : Long.parseLong(q);
			if (m != n) {
				// The first differing segment decides, and the result is always -1 or 1, never the
				// difference.
				return m < n ? -1 : 1;
			}
		}
		return 0;
	}

	public static String getC_sServerversion(Context _context) {
		SharedPreferences spretemp = _context.getSharedPreferences("updateV",
				Context.MODE_PRIVATE);
		String sversion = spretemp.getString("sversion", "");
		// An empty string means nothing is stored, so the current static value is kept and
		// returned.
		if (!sversion.equals("")) {
			C_sServerversion = sversion;

		}
		return C_sServerversion;
	}

	public static void setC_sServerversion(String c_sServerversion,
			Context _context) {

		SharedPreferences spretemp = _context.getSharedPreferences("updateV",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = spretemp.edit();

		// The static field changes first; commit then writes the preference synchronously on the
		// calling thread.
		HttpConfigration.C_sServerversion = c_sServerversion;
		ed.putString("sversion", HttpConfigration.C_sServerversion);
		ed.commit();
	}

	/**
	 * @return c_sClienttype
	 */
	public static String getC_sClienttype() {
		return C_sClienttype;
	}

	/**
	 * @param c_sClienttype
	 *            要设置的 c_sClienttype
	 */
	public static void setC_sClienttype(String c_sClienttype) {
		C_sClienttype = c_sClienttype;
	}

	/**
	 * 判断是否是新版 uc 登录（服务器版本 6.1.0 及以上）
	 */
	public static boolean isNewUcLogin() {
		// Reads only the static field, not the preferences: "6.1.1" gives 1 at the third segment,
		// so true; "6.0.9" gives -1, so false.
		if (HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "6.1.0") >= 0) {
			return true;
		}
		return false;

	}
}
