/*
 * Part of the office server replacement (stubs/com/rentedex/stub/server): a small stand-in for
 * the office server, which is not available here. See OfficeServer.
 */
package com.rentedex.stub.server.cmp;

import com.rentedex.apps.m1.cmp.ai.vo.MCmpAppInfoListItem;
import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.stub.server.CallContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonNode;

/**
 * mCmpAppInfoManager: the third-party apps published to the mobile clients, from the data
 * section "cmpApps" (MCmpAppInfoListItem records, each with the "clientTypes" it is published
 * for).
 */
public class CmpAppInfoManager {

	/** 第三方应用列表：params Number、size（-1 为全部）、clientType */
	public MPageData<MCmpAppInfoListItem> getAppInfoList(CallContext ctx, Map<String, Object> params) {
		ctx.requireSession();
		Object clientType = params == null ? null : params.get("clientType");
		List<MCmpAppInfoListItem> all = new ArrayList<MCmpAppInfoListItem>();
		for (JsonNode n : ctx.getData().nodes("cmpApps")) {
			if (clientType == null || publishedFor(n, clientType.toString())) {
				all.add(ctx.getData().convert(n, MCmpAppInfoListItem.class));
			}
		}
		int start = intOf(params, "Number", -1);
		int size = intOf(params, "size", -1);
		int from = start < 0 ? 0 : Math.min(start, all.size());
		int to = size < 0 ? all.size() : Math.min(all.size(), from + size);
		MPageData<MCmpAppInfoListItem> page = new MPageData<MCmpAppInfoListItem>();
		page.setDataList(new ArrayList<MCmpAppInfoListItem>(all.subList(from, to)));
		page.setTotal(all.size());
		return page;
	}

	private static boolean publishedFor(JsonNode app, String clientType) {
		if (!app.has("clientTypes")) {
			return true;
		}
		for (JsonNode t : app.path("clientTypes")) {
			if (t.asText().equalsIgnoreCase(clientType)) {
				return true;
			}
		}
		return false;
	}

	private static int intOf(Map<String, Object> params, String key, int def) {
		Object v = params == null ? null : params.get(key);
		try {
			return v == null ? def : Integer.parseInt(v.toString().trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}
}
