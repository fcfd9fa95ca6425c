/*
 * Part of the office server replacement (stubs/com/rentedex/stub/server): a small stand-in for
 * the office server, which is not available here. See OfficeServer.
 */
package com.rentedex.stub.server.calendar;

import com.rentedex.apps.m1.calendar.parameters.MCalEventParams;
import com.rentedex.apps.m1.calendar.parameters.MCalendarParamValueConstant;
import com.rentedex.apps.m1.calendar.vo.MCalEvent;
import com.rentedex.apps.m1.calendar.vo.MCalReply;
import com.rentedex.apps.m1.calendar.vo.MSimpleCalEvent;
import com.rentedex.apps.m1.calendar.vo.MTimeCalEvent;
import com.rentedex.apps.m1.calendar.vo.sync.MCalendarSyncConfig;
import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.common.vo.MResultMessage;
import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.apps.m1.common.vo.datatype.MString;
import com.rentedex.apps.m1.meeting.vo.MMeetingDetail;
import com.rentedex.apps.m1.task.vo.MTaskDetail;
import com.rentedex.stub.server.CallContext;
import com.rentedex.stub.server.OrgStore;
import com.rentedex.stub.server.Records;
import com.rentedex.stub.server.meeting.MeetingStore;
import com.rentedex.stub.server.task.TaskStore;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * mCalendarManager: the caller's calendar. Its items are the calendar events it sees
 * ({@link CalendarStore}, type "event") together with the meetings it is invited to ("meeting")
 * and the tasks it takes part in ("task"); collaboration, edoc and plan items are kept by no part
 * of this server, so asking for them adds nothing.
 */
public class CalendarManager {

	/**
	 * calEventType (the item types), beginDate, endDate ("yyyy-MM-dd"), startIndex, size (-1: all),
	 * preSyncDateTime (the marker of the last sync), eventId, memberID
	 */
	public static class CalendarParams {
		public List<String> calEventType;
		public String beginDate;
		public String endDate;
		public int startIndex = -1;
		public int size = -1;
		public String preSyncDateTime;
		public long eventId;
		public String memberID;
	}

	/** One calendar item and when it last changed. */
	private static class Item {
		MTimeCalEvent event;
		long changed;
	}

	public MCalendarSyncConfig getCalendarSynConfig(CallContext ctx, CalendarParams params) {
		return ctx.store(CalendarStore.class).config(ctx.requireSession().getMemberId());
	}

	public MResultMessage transSaveCalendarSynConfig(CallContext ctx, MCalendarSyncConfig config) {
		ctx.store(CalendarStore.class).saveConfig(ctx.requireSession().getMemberId(), config);
		return Records.message(new MResultMessage(), true, "保存成功");
	}

	/** 列表视图：the items of the types between the two days, by start time */
	public MPageData<MTimeCalEvent> getCalendarPageDataByTime(CallContext ctx, CalendarParams params) {
		List<MTimeCalEvent> list = new ArrayList<MTimeCalEvent>();
		for (Item item : items(ctx, params)) {
			list.add(item.event);
		}
		return Records.page(list, params.startIndex, params.size);
	}

	/** 月视图：the days between beginDate and endDate that have items */
	public MList<MSimpleCalEvent> getCalendarListByViewType(CallContext ctx, CalendarParams params) {
		List<MSimpleCalEvent> list = new ArrayList<MSimpleCalEvent>();
		for (Item item : items(ctx, params)) {
			MSimpleCalEvent e = new MSimpleCalEvent();
			e.setCalEventId(item.event.getTimeCalEventID());
			e.setBeginDate(item.event.getBeginDate());
			e.setEndDate(item.event.getEndDate());
			list.add(e);
		}
		MList<MSimpleCalEvent> result = new MList<MSimpleCalEvent>();
		result.setValue(list);
		return result;
	}

	/** eventId, size (replies shown) */
	public MCalEvent getCalEventDetailInfo(CallContext ctx, CalendarParams params) {
		return ctx.store(CalendarStore.class).detail(ctx.requireSession().getMemberId(), params.eventId, params.size);
	}

	public MPageData<MCalReply> getCalReplyPageDataByEventId(CallContext ctx, CalendarParams params) {
		return ctx.store(CalendarStore.class).replies(ctx.requireSession().getMemberId(), params.eventId,
				params.startIndex, params.size);
	}

	/**
	 * 同步到手机日历: the items of the types changed since preSyncDateTime (all of them when it is
	 * empty); extend is the marker to send next time.
	 */
	public MPageData<MTimeCalEvent> syncCalendarList(CallContext ctx, CalendarParams params) {
		String marker = String.valueOf(System.currentTimeMillis());
		List<MTimeCalEvent> list = new ArrayList<MTimeCalEvent>();
		for (Item item : changedSince(ctx, params)) {
			list.add(item.event);
		}
		MPageData<MTimeCalEvent> page = Records.page(list, params.startIndex, params.size);
		page.setExtend(marker);
		return page;
	}

	/** The number of items a sync would bring. */
	public MString getSyncCalendarListSize(CallContext ctx, CalendarParams params) {
		MString result = new MString();
		result.setValue(String.valueOf(changedSince(ctx, params).size()));
		return result;
	}

	/** 新建／修改日程事件 */
	public MResultMessage transSaveCalEvent(CallContext ctx, MCalEventParams calEvent) {
		long memberId = ctx.requireSession().getMemberId();
		OrgStore org = ctx.store(OrgStore.class);
		String error = ctx.store(CalendarStore.class).save(org.member(memberId), org.record(memberId).accountId, calEvent);
		return Records.message(new MResultMessage(), error == null, error == null ? "保存成功" : error);
	}

	// ---------------------------------------------------------------------------------------

	private List<Item> changedSince(CallContext ctx, CalendarParams params) {
		long since = 0;
		try {
			since = params.preSyncDateTime == null || params.preSyncDateTime.length() == 0 ? 0
					: Long.parseLong(params.preSyncDateTime.trim());
		} catch (NumberFormatException e) {
			since = 0;
		}
		CalendarParams all = new CalendarParams();
		all.calEventType = params.calEventType;
		List<Item> list = new ArrayList<Item>();
		for (Item item : items(ctx, all)) {
			if (since == 0 || item.changed > since) {
				list.add(item);
			}
		}
		return list;
	}

	/** The caller's items of the asked types that overlap the days asked (any day when none). */
	private List<Item> items(CallContext ctx, CalendarParams params) {
		long memberId = ctx.requireSession().getMemberId();
		List<String> types = params.calEventType;
		Date from = Records.parseTime(params.beginDate);
		Date end = Records.parseTime(params.endDate);
		Date to = end == null ? null : new Date(end.getTime() + 24L * 3600 * 1000);
		List<Item> list = new ArrayList<Item>();
		if (types == null || types.contains("event")) {
			for (MCalEvent e : ctx.store(CalendarStore.class).eventsOf(memberId)) {
				Date changed = e.getUpdateDate() != null ? e.getUpdateDate() : e.getCreateDate();
				for (Date[] span : occurrences(e, from, to)) {
					add(list, "event", e.getCalEventId(), e.getSubject(), span[0], span[1], e.getAlarmDate(),
							e.getSignifyType(), String.valueOf(e.getStates()), e.isHasAttachments(), changed, from, to);
				}
			}
		}
		if (types == null || types.contains("meeting")) {
			for (MMeetingDetail m : ctx.store(MeetingStore.class).meetingsOf(memberId)) {
				add(list, "meeting", m.getMeetingId(), m.getTitle(), m.getBeginDate(), m.getEndDate(), 0, 1,
						String.valueOf(m.getMeetingState()), m.isHasAttsFlag(), m.getCreateDate(), from, to);
			}
		}
		if (types == null || types.contains("task")) {
			for (MTaskDetail t : ctx.store(TaskStore.class).tasksOf(memberId)) {
				add(list, "task", t.getTaskId(), t.getSubject(), Records.parseTime(t.getPlannedStartTime()),
						Records.parseTime(t.getPlannedEndTime()), 0, t.getImportantLevel(), String.valueOf(t.getStatus()),
						t.isHasAttachments(), null, from, to);
			}
		}
		Collections.sort(list, new Comparator<Item>() {
			public int compare(Item a, Item b) {
				return a.event.getBeginDate().compareTo(b.event.getBeginDate());
			}
		});
		return list;
	}

	/**
	 * The times an event falls on: a repeated one (每天、每周、每月、每年) once per period from its
	 * start until the end of the days asked; when no days are asked, its first time only.
	 */
	private static List<Date[]> occurrences(MCalEvent e, Date from, Date to) {
		List<Date[]> spans = new ArrayList<Date[]>();
		Date begin = e.getBeginDate();
		Date end = e.getEndDate();
		int field;
		int step = 1;
		switch (e.getRepeatType()) {
		case MCalendarParamValueConstant.C_iCalendarRepeatType_day:
			field = Calendar.DAY_OF_MONTH;
			break;
		case MCalendarParamValueConstant.C_iCalendarRepeatType_week:
			field = Calendar.DAY_OF_MONTH;
			step = 7;
			break;
		case MCalendarParamValueConstant.C_iCalendarRepeatType_month:
			field = Calendar.MONTH;
			break;
		case MCalendarParamValueConstant.C_iCalendarRepeatType_year:
			field = Calendar.YEAR;
			break;
		default:
			field = -1;
		}
		if (begin == null || end == null || field < 0 || to == null) {
			spans.add(new Date[] { begin, end });
			return spans;
		}
		long length = end.getTime() - begin.getTime();
		Calendar at = Calendar.getInstance();
		// skip the periods that end before the days asked: whole days/weeks by time, months/years by counting
		int first = 0;
		if (from != null && from.getTime() - length > begin.getTime()) {
			long skip = from.getTime() - length - begin.getTime();
			if (field == Calendar.DAY_OF_MONTH) {
				first = (int) (skip / (step * 24L * 3600 * 1000));
			} else {
				at.setTime(begin);
				Calendar since = Calendar.getInstance();
				since.setTime(new Date(from.getTime() - length));
				int years = since.get(Calendar.YEAR) - at.get(Calendar.YEAR);
				first = field == Calendar.YEAR ? years : years * 12 + since.get(Calendar.MONTH) - at.get(Calendar.MONTH);
			}
			// one period back, for days of 23/25 hours and months of unequal length
			first = Math.max(0, first - 1);
		}
		for (int n = first; n < first + 5000; n++) {
			// counted from the first time, so the 31st of a month stays the 31st where there is one
			at.setTime(begin);
			at.add(field, n * step);
			if (!at.getTime().before(to)) {
				break;
			}
			Date spanEnd = new Date(at.getTimeInMillis() + length);
			if (from == null || !spanEnd.before(from)) {
				spans.add(new Date[] { at.getTime(), spanEnd });
			}
		}
		return spans;
	}

	private static void add(List<Item> list, String type, long id, String subject, Date begin, Date end, long alarm,
			int signify, String states, boolean hasAttachments, Date changed, Date from, Date to) {
		if (begin == null || end == null || (to != null && !begin.before(to)) || (from != null && end.before(from))) {
			return;
		}
		MTimeCalEvent e = new MTimeCalEvent();
		e.setTimeCalEventID(id);
		e.setType(type);
		e.setSubject(subject);
		e.setBeginDate(begin);
		e.setEndDate(end);
		e.setAlarmDate(alarm);
		e.setSignifyType(signify);
		e.setStates(states);
		e.setHasAttachments(hasAttachments);
		Item item = new Item();
		item.event = e;
		item.changed = changed == null ? 0 : changed.getTime();
		list.add(item);
	}
}
