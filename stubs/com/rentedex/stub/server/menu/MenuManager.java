/*
 * Part of the office server replacement (stubs/com/rentedex/stub/server): a small stand-in for
 * the office server, which is not available here. See OfficeServer.
 */
package com.rentedex.stub.server.menu;

import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.apps.m1.common.vo.menu.MMenuItemsCount;
import com.rentedex.stub.server.CallContext;
import com.rentedex.stub.server.pending.PendingStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * mMenuManager: the number of pending items on each app of the all-apps grid.
 */
public class MenuManager {

	public MList<MMenuItemsCount> getMenusCount(CallContext ctx) {
		long memberId = ctx.requireSession().getMemberId();
		List<MMenuItemsCount> counts = new ArrayList<MMenuItemsCount>();
		for (Map.Entry<Integer, Integer> e : ctx.store(PendingStore.class).countByMenuType(memberId).entrySet()) {
			MMenuItemsCount count = new MMenuItemsCount();
			count.setModuleType(e.getKey());
			count.setCount(e.getValue());
			counts.add(count);
		}
		MList<MMenuItemsCount> result = new MList<MMenuItemsCount>();
		result.setValue(counts);
		return result;
	}
}
