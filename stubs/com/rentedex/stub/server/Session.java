/*
 * Part of the office server replacement (stubs/com/rentedex/stub/server): a small stand-in for
 * the office server, which is not available here. See OfficeServer.
 */
package com.rentedex.stub.server;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One logged-in client: the JSESSIONID cookie value, the member and account it belongs to, the
 * device and address it logged in from, and attributes the managers keep for it.
 */
public class Session {

	private final String id;
	private final long memberId;
	private final long accountId;
	private final String deviceCode;
	private final int deviceType;
	private final String ip;
	private final long createTime = System.currentTimeMillis();
	private final Map<String, Object> attributes = new ConcurrentHashMap<String, Object>();

	Session(String id, long memberId, long accountId, String deviceCode, int deviceType, String ip) {
		this.id = id;
		this.memberId = memberId;
		this.accountId = accountId;
		this.deviceCode = deviceCode;
		this.deviceType = deviceType;
		this.ip = ip;
	}

	public String getId() {
		return id;
	}

	public long getMemberId() {
		return memberId;
	}

	public long getAccountId() {
		return accountId;
	}

	public String getDeviceCode() {
		return deviceCode;
	}

	/** 0 = PC, 3 = iPhone, 4 = iPad, 5 = Android, 6 = Android pad */
	public int getDeviceType() {
		return deviceType;
	}

	/** The address the client logged in from. */
	public String getIp() {
		return ip;
	}

	public long getCreateTime() {
		return createTime;
	}

	public Object getAttribute(String name) {
		return attributes.get(name);
	}

	public void setAttribute(String name, Object value) {
		if (value == null) {
			attributes.remove(name);
		} else {
			attributes.put(name, value);
		}
	}
}
