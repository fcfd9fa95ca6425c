/*
 * Part of the office server replacement (stubs/com/rentedex/stub/server): a small stand-in for
 * the office server, which is not available here. See OfficeServer.
 */
package com.rentedex.stub.server.publicinfo;

import com.rentedex.apps.m1.bulletin.vo.MBulletin;
import com.rentedex.apps.m1.common.vo.MListItem;
import com.rentedex.apps.m1.news.vo.MNews;
import com.rentedex.stub.server.OfficeData;
import com.rentedex.stub.server.Records;
import com.rentedex.stub.server.ServerException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.codehaus.jackson.JsonNode;

/**
 * The published news (新闻, section "news", MNews records) and bulletins (公告, section
 * "bulletins", MBulletin records). Each record names its space ("spaceType", 3 the unit's) and
 * its type ("typeID"); a list asks for one space and one type, or type 0 for all types. Reading
 * an item marks it read for the reader.
 */
public class PublicInfoStore {

	/** A search: 1 by the publisher, 2 by the publish date ("yyyy-MM-dd" to "yyyy-MM-dd"), 3 by the title. */
	public static final int C_iSearch_Sender = 1;
	public static final int C_iSearch_Time = 2;
	public static final int C_iSearch_Title = 3;

	static class Entry<T extends MListItem> {
		int spaceType;
		long typeId;
		boolean top;
		T item;
		Set<Long> readers = new HashSet<Long>();
	}

	private final OfficeData data;
	private final List<Entry<MNews>> news = new ArrayList<Entry<MNews>>();
	private final List<Entry<MBulletin>> bulletins = new ArrayList<Entry<MBulletin>>();

	public PublicInfoStore(OfficeData data) {
		this.data = data;
		read("news", MNews.class, news);
		read("bulletins", MBulletin.class, bulletins);
	}

	private <T extends MListItem> void read(String section, Class<T> type, List<Entry<T>> into) {
		for (JsonNode n : data.nodes(section)) {
			Entry<T> e = new Entry<T>();
			e.spaceType = n.path("spaceType").asInt();
			e.typeId = n.path("typeID").asLong();
			e.top = n.path("topFlag").asBoolean();
			e.item = data.convert(n, type);
			into.add(e);
		}
		// 置顶的在前，其余按发布时间从新到旧
		Collections.sort(into, new Comparator<Entry<T>>() {
			public int compare(Entry<T> a, Entry<T> b) {
				if (a.top != b.top) {
					return a.top ? -1 : 1;
				}
				return b.item.getCreateDate().compareTo(a.item.getCreateDate());
			}
		});
	}

	public synchronized <T extends MListItem> List<T> newsList(Class<T> rowType, long memberId, int spaceType,
			long typeId, int searchMethod, String condition1, String condition2) {
		return list(news, rowType, memberId, spaceType, typeId, searchMethod, condition1, condition2);
	}

	public synchronized <T extends MListItem> List<T> bulletinList(Class<T> rowType, long memberId, int spaceType,
			long typeId, int searchMethod, String condition1, String condition2) {
		return list(bulletins, rowType, memberId, spaceType, typeId, searchMethod, condition1, condition2);
	}

	/** 新闻详情 */
	public synchronized MNews news(long memberId, long newsId) {
		for (Entry<MNews> e : news) {
			if (e.item.getNewsID() == newsId) {
				e.readers.add(memberId);
				MNews copy = data.getMapper().convertValue(e.item, MNews.class);
				copy.setReadFlag(true);
				return copy;
			}
		}
		throw new ServerException("-1", "该新闻不存在或已被删除");
	}

	/** 公告详情; each reading counts. */
	public synchronized MBulletin bulletin(long memberId, long bulletinId) {
		for (Entry<MBulletin> e : bulletins) {
			if (e.item.getBulletinID() == bulletinId) {
				e.readers.add(memberId);
				e.item.setReadCount(e.item.getReadCount() + 1);
				MBulletin copy = data.getMapper().convertValue(e.item, MBulletin.class);
				copy.setReadFlag(true);
				return copy;
			}
		}
		throw new ServerException("-1", "该公告不存在或已被删除");
	}

	/** The rows (the records' list fields) matching the space, type and search, read flag for the member. */
	private <E extends MListItem, T extends MListItem> List<T> list(List<Entry<E>> entries, Class<T> rowType,
			long memberId, int spaceType, long typeId, int searchMethod, String condition1, String condition2) {
		List<T> rows = new ArrayList<T>();
		for (Entry<E> e : entries) {
			if (e.spaceType != spaceType || (typeId != 0 && e.typeId != typeId)
					|| !matches(e.item, searchMethod, condition1, condition2)) {
				continue;
			}
			T row = data.getMapper().convertValue(e.item, rowType);
			row.setClassType(rowType.getSimpleName());
			row.setReadFlag(e.readers.contains(memberId));
			rows.add(row);
		}
		return rows;
	}

	private static boolean matches(MListItem item, int searchMethod, String condition1, String condition2) {
		String c1 = condition1 == null ? "" : condition1.trim();
		switch (searchMethod) {
		case C_iSearch_Sender:
			return item.getStartMemberName() != null && item.getStartMemberName().contains(c1);
		case C_iSearch_Title:
			return item.getTitle() != null && item.getTitle().contains(c1);
		case C_iSearch_Time:
			Date from = Records.parseTime(c1);
			Date to = Records.parseTime(condition2);
			Date created = item.getCreateDate();
			return created != null && (from == null || !created.before(from))
					&& (to == null || created.before(new Date(to.getTime() + 24L * 3600 * 1000)));
		default:
			return true;
		}
	}
}
