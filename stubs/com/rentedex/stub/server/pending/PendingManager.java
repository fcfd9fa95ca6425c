/*
 * Part of the office server replacement (stubs/com/rentedex/stub/server): a small stand-in for
 * the office server, which is not available here. See OfficeServer.
 */
package com.rentedex.stub.server.pending;

import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.common.vo.pending.MPendingColumn;
import com.rentedex.apps.m1.common.vo.pending.MPendingListItem;
import com.rentedex.stub.server.CallContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * mPendingManager: the to-do columns and the caller's pending items.
 */
public class PendingManager {

	/** 待办栏目 */
	public MPageData<MPendingColumn> getPendingConditionList(CallContext ctx) {
		List<MPendingColumn> columns = ctx.store(PendingStore.class).columns();
		MPageData<MPendingColumn> page = new MPageData<MPendingColumn>();
		page.setDataList(columns);
		page.setTotal(columns.size());
		return page;
	}

	/**
	 * 待办列表: params index, size, condition (the column's), and for a search searchtype and
	 * searchcondition.
	 */
	public MPageData<MPendingListItem> getMPendingList(CallContext ctx, Map<String, Object> params) {
		long memberId = ctx.requireSession().getMemberId();
		String condition = string(params, "condition");
		List<MPendingListItem> all = ctx.store(PendingStore.class).list(memberId, condition,
				string(params, "searchtype"), string(params, "searchcondition"));
		int index = integer(params, "index", 0);
		int size = integer(params, "size", 20);
		int from = Math.max(0, Math.min(index, all.size()));
		int to = Math.min(all.size(), from + Math.max(size, 0));
		MPageData<MPendingListItem> page = new MPageData<MPendingListItem>();
		page.setDataList(new ArrayList<MPendingListItem>(all.subList(from, to)));
		page.setTotal(all.size());
		return page;
	}

	private static String string(Map<String, Object> params, String key) {
		Object v = params == null ? null : params.get(key);
		return v == null ? null : v.toString();
	}

	private static int integer(Map<String, Object> params, String key, int def) {
		String v = string(params, key);
		if (v == null) {
			return def;
		}
		try {
			return Integer.parseInt(v.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}
}
