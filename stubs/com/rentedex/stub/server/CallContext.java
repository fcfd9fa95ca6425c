/*
 * Part of the office server replacement (stubs/com/rentedex/stub/server): a small stand-in for
 * the office server, which is not available here. See OfficeServer.
 */
package com.rentedex.stub.server;

/**
 * What a manager method sees of the request it serves. A manager method whose first parameter
 * is a CallContext gets it injected; the JSON arguments fill the parameters after it.
 */
public class CallContext {

	private final OfficeServer server;
	private final String remoteIp;
	private Session session;
	private String newSessionId;

	CallContext(OfficeServer server, Session session, String remoteIp) {
		this.server = server;
		this.session = session;
		this.remoteIp = remoteIp;
	}

	public OfficeServer getServer() {
		return server;
	}

	public OfficeData getData() {
		return server.getData();
	}

	/** A store shared by the managers (see OfficeServer.store). */
	public <T> T store(Class<T> type) {
		return server.store(type);
	}

	/** The address the request came from. */
	public String getRemoteIp() {
		return remoteIp;
	}

	/** The caller's session, null before login. */
	public Session getSession() {
		return session;
	}

	/** The caller's session; throws code 10000 when there is none. */
	public Session requireSession() {
		if (session == null) {
			throw new ServerException(ServerException.C_sCode_SessionInvalid, "会话已失效，请重新登录");
		}
		return session;
	}

	/**
	 * Opens a new session for a member (login). The reply then sets the JSESSIONID cookie.
	 */
	public Session openSession(long memberId, long accountId, String deviceCode, int deviceType) {
		session = server.getSessions().open(memberId, accountId, deviceCode, deviceType, remoteIp);
		newSessionId = session.getId();
		return session;
	}

	/** Ends the caller's session (logout). */
	public void closeSession() {
		if (session != null) {
			server.getSessions().close(session.getId());
			session = null;
		}
	}

	String getNewSessionId() {
		return newSessionId;
	}
}
