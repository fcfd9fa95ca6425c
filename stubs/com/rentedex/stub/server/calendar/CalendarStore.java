/*
 * Part of the office server replacement (stubs/com/rentedex/stub/server): a small stand-in for
 * the office server, which is not available here. See OfficeServer.
 */
package com.rentedex.stub.server.calendar;

import com.rentedex.apps.m1.calendar.parameters.MCalEventParams;
import com.rentedex.apps.m1.calendar.vo.MCalEvent;
import com.rentedex.apps.m1.calendar.vo.MCalReply;
import com.rentedex.apps.m1.calendar.vo.MSimpleMember;
import com.rentedex.apps.m1.calendar.vo.sync.MCalendarSyncConfig;
import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.common.vo.attachment.MAssociateDocument;
import com.rentedex.apps.m1.common.vo.attachment.MAttachment;
import com.rentedex.apps.m1.common.vo.content.MContent;
import com.rentedex.apps.m1.common.vo.content.MHTMLContent;
import com.rentedex.apps.m1.organization.vo.MOrgMember;
import com.rentedex.stub.server.OfficeData;
import com.rentedex.stub.server.Records;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonNode;

/**
 * The calendar events (日程事件) of the data section "calendarEvents" (MCalEvent records with
 * their replies in "calReplies"), and each member's sync settings (section
 * "calendarSyncConfigs": "default" and one per member id). An event is seen by its creator and
 * by the members it is shared with (tranMemberIds "1001,1003").
 */
public class CalendarStore {

	static class Event {
		MCalEvent event;
		List<MCalReply> replies = new ArrayList<MCalReply>();
	}

	private final OfficeData data;
	private final List<Event> events = new ArrayList<Event>();
	private final Map<String, MCalendarSyncConfig> configs = new HashMap<String, MCalendarSyncConfig>();

	public CalendarStore(OfficeData data) {
		this.data = data;
		for (JsonNode n : data.nodes("calendarEvents")) {
			Event e = new Event();
			e.event = data.convert(n, MCalEvent.class);
			if (e.event.getCalReplies() != null && e.event.getCalReplies().getDataList() != null) {
				e.replies.addAll(e.event.getCalReplies().getDataList());
			}
			e.event.setCalReplies(null);
			events.add(e);
		}
		JsonNode section = data.node("calendarSyncConfigs");
		java.util.Iterator<String> names = section.getFieldNames();
		while (names != null && names.hasNext()) {
			String name = names.next();
			configs.put(name, data.convert(section.get(name), MCalendarSyncConfig.class));
		}
	}

	/** The events a member sees. */
	public synchronized List<MCalEvent> eventsOf(long memberId) {
		List<MCalEvent> list = new ArrayList<MCalEvent>();
		for (Event e : events) {
			if (sees(e, memberId)) {
				list.add(e.event);
			}
		}
		return list;
	}

	/** 日程详情 with its first replies; an event gone (or not shared) carries hasDeleteAlertMsg. */
	public synchronized MCalEvent detail(long memberId, long eventId, int size) {
		Event e = find(memberId, eventId);
		if (e == null) {
			MCalEvent gone = new MCalEvent();
			gone.setCalEventId(eventId);
			gone.setHasDeleteAlertMsg("该日程已被删除");
			return gone;
		}
		MCalEvent d = data.getMapper().convertValue(e.event, MCalEvent.class);
		d.setCalReplies(Records.page(e.replies, 0, size <= 0 ? 20 : size));
		if (d.getAttachments() == null) {
			d.setAttachments(new ArrayList<MAttachment>());
		}
		if (d.getAssociateDocumentList() == null) {
			d.setAssociateDocumentList(new ArrayList<MAssociateDocument>());
		}
		return d;
	}

	public synchronized MPageData<MCalReply> replies(long memberId, long eventId, int startIndex, int size) {
		Event e = find(memberId, eventId);
		return Records.page(e == null ? new ArrayList<MCalReply>() : e.replies, startIndex, size);
	}

	/**
	 * 新建／修改日程: calEventID above 0 modifies an event of the member's. An error message when
	 * the event cannot be saved.
	 */
	public synchronized String save(MOrgMember member, long accountId, MCalEventParams p) {
		Date begin = Records.parseTime(p.getBeginDate());
		Date end = Records.parseTime(p.getEndDate());
		if (p.getSubject() == null || p.getSubject().trim().length() == 0) {
			return "请输入日程标题";
		}
		if (begin == null || end == null || !begin.before(end)) {
			return "开始时间必须早于结束时间";
		}
		Event e;
		if (p.getCalEventID() > 0) {
			e = find(member.getOrgID(), p.getCalEventID());
			if (e == null) {
				return "该日程已被删除";
			}
			if (e.event.getCalEventCreateUser().getMemberId() != member.getOrgID()) {
				return "只能修改自己创建的日程";
			}
		} else {
			e = new Event();
			e.event = new MCalEvent();
			e.event.setCalEventId(data.nextId());
			MSimpleMember creator = new MSimpleMember();
			creator.setMemberId(member.getOrgID());
			creator.setMemberName(member.getOrgName());
			creator.setIcon(member.getIcon());
			e.event.setCalEventCreateUser(creator);
			e.event.setAccountID(accountId);
			e.event.setCreateDate(new Date());
			e.event.setCanReply(true);
			events.add(e);
		}
		MCalEvent ev = e.event;
		ev.setSubject(p.getSubject().trim());
		ev.setBeginDate(begin);
		ev.setEndDate(end);
		ev.setAlarmDate(p.getAlarmDate());
		ev.setBeforendAlarm(p.getBeforendAlarm());
		ev.setStates(p.getStates());
		ev.setSignifyType(p.getSignifyType());
		ev.setCalEventType(p.getCalEventType());
		ev.setWorkType(p.getWorkType());
		ev.setShareType(p.getShareType());
		ev.setRepeatType(p.getRepeatType());
		ev.setDayDate(p.getDayDate());
		ev.setDayWeek(p.getDayWeek());
		ev.setWeek(p.getWeek());
		ev.setMonth(p.getMonth());
		ev.setWeeks(p.getWeeks());
		ev.setEventflag(p.getEventflag());
		ev.setTranMemberIds(p.getTranMemberIds());
		ev.setTranMemberName(p.getTranMemberName());
		ev.setCompleteRate(p.getCompleteRate());
		ev.setContent(htmlContent(p.getContent()));
		if (p.getAttachmentList() != null) {
			ev.setAttachments(Records.attachments(p.getAttachmentList()));
		}
		if (p.getAssociateList() != null) {
			ev.setAssociateDocumentList(Records.associates(p.getAssociateList()));
		}
		ev.setHasAttachments(ev.getAttachments() != null && !ev.getAttachments().isEmpty());
		ev.setUpdateDate(new Date());
		return null;
	}

	/** A member's sync settings (the default ones until the member saves some). */
	public synchronized MCalendarSyncConfig config(long memberId) {
		MCalendarSyncConfig c = configs.get(String.valueOf(memberId));
		if (c == null) {
			c = configs.get("default");
		}
		return c == null ? new MCalendarSyncConfig() : data.getMapper().convertValue(c, MCalendarSyncConfig.class);
	}

	public synchronized void saveConfig(long memberId, MCalendarSyncConfig config) {
		configs.put(String.valueOf(memberId), config);
	}

	private Event find(long memberId, long eventId) {
		for (Event e : events) {
			if (e.event.getCalEventId() == eventId && sees(e, memberId)) {
				return e;
			}
		}
		return null;
	}

	private static boolean sees(Event e, long memberId) {
		if (e.event.getCalEventCreateUser() != null && e.event.getCalEventCreateUser().getMemberId() == memberId) {
			return true;
		}
		String shared = e.event.getTranMemberIds();
		return shared != null && Arrays.asList(shared.split("\\s*,\\s*")).contains(String.valueOf(memberId));
	}

	/** The content as the detail screen shows it: text content gets its HTML form. */
	private static MContent htmlContent(MContent content) {
		if (content == null) {
			return null;
		}
		if (content.getHtmlContent() == null) {
			MHTMLContent html = new MHTMLContent();
			html.setHtmlText(content.getContent() == null ? "" : content.getContent());
			content.setHtmlContent(html);
			content.setType(MContent.C_iContentType_Html);
		}
		return content;
	}
}
