/*
 * Part of the office server replacement (stubs/com/rentedex/stub/server): a small stand-in for
 * the office server, which is not available here. See OfficeServer.
 */
package com.rentedex.stub.server.portal;

import com.rentedex.stub.server.CallContext;

import java.util.List;

import org.codehaus.jackson.JsonNode;

/**
 * mPortalManager: the portal columns first shown on the portal tab, from the data section
 * "portals" (MPortalItem records, in display order).
 */
public class PortalManager {

	/** 初始栏目; the app sends two empty arguments. */
	public List<JsonNode> getInitPortals(CallContext ctx, Object spaceId, Object type) {
		return ctx.getData().nodes("portals");
	}
}
