/*
 * Keeps the HTTP cookies by name in memory, loading them lazily from the stored JSON on the first
 * getSession and writing the whole map back on each saveSession. Cookie methods share the instance
 * monitor, while the request log locks requestList on its own, so logging never waits for cookie
 * storage. getSessionID goes through getSession, so it also triggers the first load.
 */
package com.rentedex.mobile.android.provider_local.utile;

import android.content.Context;

import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.base.connection.IHttpSessionHandler;
import com.rentedex.m1.base.connection.utile.RequestUtileEntity;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.utils.json.JSONUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.type.TypeReference;

/**
 * M1 会话：保存服务器返回的 Cookie（按名称，值为 "名称=值"），
 * 内存中一份，"M1" 配置文件中一份（JSON），并记录网络请求情况（调试用）
 */
public class M1HttpSessionHandler implements IHttpSessionHandler {

	/** 会话 Cookie 的名称 **/
	public static final String C_sSessionCookieName = "JSESSIONID";

	/** 最多记录的请求数 **/
	private static final int C_iMaxRequestCount = 200;

	private Context context;

	private Map<String, String> cookies;

	private final List<RequestUtileEntity> requestList = new ArrayList<RequestUtileEntity>();

	public M1HttpSessionHandler(Context context) {
		this.context = context;
	}

	@Override
	public synchronized String getSessionID() {
		Map<String, String> map = getSession();
		if (map == null) {
			return null;
		}
		String cookie = map.get(C_sSessionCookieName);
		if (cookie == null) {
			return null;
		}
		// Stored values look like name=value, so the text after the first '=' is the ID, e.g.
		// "JSESSIONID=abc123" gives "abc123"; a value without '=' is returned whole.
		int index = cookie.indexOf("=");
		return index >= 0 ? cookie.substring(index + 1) : cookie;
	}

	@Override
	public synchronized Map<String, String> getSession() {
		if (cookies == null) {
			// The map is created before parsing, so a missing or unreadable stored value still
			// leaves an empty map and the stored copy is not read again.
			cookies = new HashMap<String, String>();
			String stored = M1SharedPreferencesUtil.getCookiesForString(context);
			if (stored != null) {
				try {
					Map<String, String> map = JSONUtil.parseJSONString(stored, new TypeReference<Map<String, String>>() {
					});
					if (map != null) {
						cookies.putAll(map);
					}
				} catch (M1Exception e) {
					CMPLog.e("error", "读取会话出错：" + e.getDetails());
				}
			}
		}
		// 返回副本，调用方修改后通过 saveSession 保存
		return new HashMap<String, String>(cookies);
	}

	@Override
	public synchronized boolean saveSession(Map<String, String> map) {
		// A fresh map replaces the old one, so keys absent from the argument are dropped; a null
		// argument stores an empty map.
		cookies = new HashMap<String, String>();
		if (map != null) {
			cookies.putAll(map);
		}
		try {
			return M1SharedPreferencesUtil.saveCookiesForString(JSONUtil.writeEntityToJSONString(cookies), context);
		} catch (M1Exception e) {
			CMPLog.e("error", "保存会话出错：" + e.getDetails());
			return false;
		}
	}

	@Override
	public synchronized boolean clearSession() {
		cookies = new HashMap<String, String>();
		return M1SharedPreferencesUtil.saveCookiesForString("", context);
	}

	@Override
	public boolean putRequestDataToMap(RequestUtileEntity requestData) {
		synchronized (requestList) {
			requestList.add(requestData);
			// Oldest entries are dropped first, so at most 200 requests are kept.
			if (requestList.size() > C_iMaxRequestCount) {
				requestList.remove(0);
			}
		}
		return true;
	}

	/**
	 * 记录的网络请求（副本）
	 */
	public List<RequestUtileEntity> getRequestList() {
		synchronized (requestList) {
			return new ArrayList<RequestUtileEntity>(requestList);
		}
	}
}
