/*
 * Part of the office server replacement (stubs/com/rentedex/stub/server): a small stand-in for
 * the office server, which is not available here. See OfficeServer.
 */
package com.rentedex.stub.server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The open sessions of one server, keyed by their JSESSIONID value.
 */
public class SessionStore {

	private final Map<String, Session> sessions = new ConcurrentHashMap<String, Session>();
	private final SecureRandom random = new SecureRandom();

	Session open(long memberId, long accountId, String deviceCode, int deviceType, String ip) {
		byte[] bytes = new byte[16];
		random.nextBytes(bytes);
		StringBuilder id = new StringBuilder();
		for (byte b : bytes) {
			id.append(String.format("%02X", b & 0xFF));
		}
		Session session = new Session(id.toString(), memberId, accountId, deviceCode, deviceType, ip);
		sessions.put(session.getId(), session);
		return session;
	}

	public Session get(String id) {
		return id == null ? null : sessions.get(id);
	}

	public void close(String id) {
		if (id != null) {
			sessions.remove(id);
		}
	}

	/** The open sessions of one member, oldest first. */
	public List<Session> ofMember(long memberId) {
		List<Session> list = new ArrayList<Session>();
		for (Session s : sessions.values()) {
			if (s.getMemberId() == memberId) {
				list.add(s);
			}
		}
		java.util.Collections.sort(list, new java.util.Comparator<Session>() {
			public int compare(Session a, Session b) {
				return Long.compare(a.getCreateTime(), b.getCreateTime());
			}
		});
		return list;
	}
}
