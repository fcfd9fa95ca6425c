/*
 * Part of the office server replacement (stubs/com/rentedex/stub/server): a small stand-in for
 * the office server, which is not available here. See OfficeServer.
 */
package com.rentedex.stub.server.pending;

import com.rentedex.apps.m1.common.vo.pending.MPendingColumn;
import com.rentedex.apps.m1.common.vo.pending.MPendingListItem;
import com.rentedex.stub.server.OfficeData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonNode;

/**
 * Every member's pending items (待办), from the data section "pendingItems" (MPendingListItem
 * records, each with the "memberID" it waits on), and the to-do columns of "pendingColumns".
 * Managers that send or handle affairs add and remove items here.
 * <p>
 * A column's condition: "all", "moduleType=1,4" (application types), or "importLevel=2,3".
 */
public class PendingStore {

	/** 应用类型 -> 菜单类型 (协同 1; 公文 4,19-24 -> 2; 会议 6 -> 11) */
	private static final Map<Integer, Integer> C_mMenuOfModule = new HashMap<Integer, Integer>();
	static {
		C_mMenuOfModule.put(1, 1);
		for (int m : new int[] { 4, 19, 20, 21, 22, 23, 24 }) {
			C_mMenuOfModule.put(m, 2);
		}
		C_mMenuOfModule.put(6, 11);
	}

	private static class Entry {
		long memberId;
		MPendingListItem item;
	}

	private final List<MPendingColumn> columns;
	private final List<Entry> entries = new ArrayList<Entry>();

	public PendingStore(OfficeData data) {
		columns = data.list("pendingColumns", MPendingColumn.class);
		for (JsonNode n : data.nodes("pendingItems")) {
			Entry e = new Entry();
			e.memberId = n.path("memberID").asLong();
			e.item = data.convert(n, MPendingListItem.class);
			// 可查看, as FlowStore's items, unless the item says otherwise (联合发文)
			e.item.setSupportView(n.path("supportView").asBoolean(true));
			entries.add(e);
		}
	}

	public synchronized List<MPendingColumn> columns() {
		return new ArrayList<MPendingColumn>(columns);
	}

	/** Adds a pending item for a member. */
	public synchronized void add(long memberId, MPendingListItem item) {
		Entry e = new Entry();
		e.memberId = memberId;
		e.item = item;
		entries.add(e);
	}

	/** Removes the pending item of that affair (handled or withdrawn); false if none. */
	public synchronized boolean remove(long affairId) {
		for (int i = 0; i < entries.size(); i++) {
			if (entries.get(i).item.getAffairID() == affairId) {
				entries.remove(i);
				return true;
			}
		}
		return false;
	}

	/** Marks the item of that affair read. */
	public synchronized void markRead(long affairId) {
		for (Entry e : entries) {
			if (e.item.getAffairID() == affairId) {
				e.item.setReadFlag(true);
			}
		}
	}

	/**
	 * A member's items matching the column condition and the search, newest first.
	 * @param searchType "subject", "sender", "createDate" ("yyyy-MM-dd#yyyy-MM-dd") or
	 *        "applicationEnum" (1 协同, 4 公文, 6 会议); empty for none
	 */
	public synchronized List<MPendingListItem> list(long memberId, String condition, String searchType, String searchCondition) {
		List<MPendingListItem> list = new ArrayList<MPendingListItem>();
		for (Entry e : entries) {
			if (e.memberId == memberId && matchesColumn(e.item, condition) && matchesSearch(e.item, searchType, searchCondition)) {
				list.add(e.item);
			}
		}
		Collections.sort(list, new Comparator<MPendingListItem>() {
			public int compare(MPendingListItem a, MPendingListItem b) {
				return Long.compare(time(b.getReceiveDate()), time(a.getReceiveDate()));
			}
		});
		return list;
	}

	/** The number of a member's items per menu type (协同 1, 公文 2, 会议 11, ...). */
	public synchronized Map<Integer, Integer> countByMenuType(long memberId) {
		Map<Integer, Integer> counts = new HashMap<Integer, Integer>();
		for (Entry e : entries) {
			if (e.memberId == memberId) {
				Integer menu = C_mMenuOfModule.get(e.item.getModuleType());
				int type = menu != null ? menu : e.item.getModuleType();
				Integer c = counts.get(type);
				counts.put(type, c == null ? 1 : c + 1);
			}
		}
		return counts;
	}

	private static long time(Date d) {
		return d == null ? 0 : d.getTime();
	}

	private static boolean matchesColumn(MPendingListItem item, String condition) {
		if (condition == null || condition.length() == 0 || "all".equals(condition)) {
			return true;
		}
		int eq = condition.indexOf('=');
		if (eq < 0) {
			return true;
		}
		String field = condition.substring(0, eq).trim();
		List<String> values = Arrays.asList(condition.substring(eq + 1).split("\\s*,\\s*"));
		if ("moduleType".equals(field)) {
			return values.contains(String.valueOf(item.getModuleType()));
		}
		if ("importLevel".equals(field)) {
			return values.contains(String.valueOf(item.getImportLevel()));
		}
		return true;
	}

	private static boolean matchesSearch(MPendingListItem item, String searchType, String searchCondition) {
		if (searchType == null || searchType.length() == 0 || searchCondition == null) {
			return true;
		}
		if ("subject".equals(searchType)) {
			return item.getName() != null && item.getName().contains(searchCondition);
		}
		if ("sender".equals(searchType)) {
			return item.getStartMemberName() != null && item.getStartMemberName().contains(searchCondition);
		}
		if ("createDate".equals(searchType)) {
			String[] range = searchCondition.split("#", -1);
			Date created = item.getCreateDate() != null ? item.getCreateDate() : item.getReceiveDate();
			if (created == null) {
				return false;
			}
			SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
			try {
				if (range.length > 0 && range[0].length() > 0 && created.before(day.parse(range[0]))) {
					return false;
				}
				if (range.length > 1 && range[1].length() > 0
						&& !created.before(new Date(day.parse(range[1]).getTime() + 24L * 3600 * 1000))) {
					return false;
				}
			} catch (ParseException e) {
				return true;
			}
			return true;
		}
		if ("applicationEnum".equals(searchType)) {
			int module = item.getModuleType();
			if ("4".equals(searchCondition)) {
				return C_mMenuOfModule.get(module) != null && C_mMenuOfModule.get(module) == 2;
			}
			return searchCondition.equals(String.valueOf(module));
		}
		return true;
	}
}
