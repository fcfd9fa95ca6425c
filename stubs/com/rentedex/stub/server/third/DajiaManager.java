/*
 * Part of the office server replacement (stubs/com/rentedex/stub/server): a small stand-in for
 * the office server, which is not available here. See OfficeServer.
 */
package com.rentedex.stub.server.third;

import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.apps.m1.third.vo.MMobileWebsiteItem;
import com.rentedex.stub.server.CallContext;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonNode;

/**
 * mDajiaManager: the mobile websites (自定义网址) the server publishes to the clients, from the
 * data section "mobileWebsites" (MMobileWebsiteItem records: title, linkURL).
 */
public class DajiaManager {

	/** 自定义网址列表 */
	public MList<MMobileWebsiteItem> getListMobileWebsite(CallContext ctx) {
		ctx.requireSession();
		List<MMobileWebsiteItem> sites = new ArrayList<MMobileWebsiteItem>();
		for (JsonNode n : ctx.getData().nodes("mobileWebsites")) {
			sites.add(ctx.getData().convert(n, MMobileWebsiteItem.class));
		}
		MList<MMobileWebsiteItem> list = new MList<MMobileWebsiteItem>();
		list.setValue(sites);
		return list;
	}
}
