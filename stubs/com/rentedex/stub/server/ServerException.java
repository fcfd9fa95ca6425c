/*
 * Part of the office server replacement (stubs/com/rentedex/stub/server): a small stand-in for
 * the office server, which is not available here. See OfficeServer.
 */
package com.rentedex.stub.server;

/**
 * A failed call. The server answers it with status 500 and a gzipped MErrorInfo, which the app
 * turns into an M1Exception carrying the same code and message.
 */
public class ServerException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/** 会话失效或被踢出 */
	public static final String C_sCode_SessionInvalid = "10000";

	private final String code;
	private final String details;
	private final int errorType;

	public ServerException(String code, String message) {
		this(code, message, "", 1);
	}

	public ServerException(String code, String message, String details, int errorType) {
		super(message);
		this.code = code;
		this.details = details;
		this.errorType = errorType;
	}

	public String getCode() {
		return code;
	}

	public String getDetails() {
		return details;
	}

	public int getErrorType() {
		return errorType;
	}
}
