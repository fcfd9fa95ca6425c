/*
 * Part of the office server replacement (stubs/com/rentedex/stub/server): a small stand-in for
 * the office server, which is not available here. See OfficeServer.
 */
package com.rentedex.stub.server.lbs;

import com.rentedex.apps.lbs.vo.MAttendanceListItem;
import com.rentedex.apps.lbs.vo.MAttendanceListVO;
import com.rentedex.apps.lbs.vo.MAttendanceOther;
import com.rentedex.apps.lbs.vo.MLbsChooseMember;
import com.rentedex.apps.lbs.vo.MLbsScopeOfAuthority;
import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.common.vo.attachment.MAttachment;
import com.rentedex.apps.m1.common.vo.datatype.MBoolean;
import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.apps.m1.common.vo.datatype.MString;
import com.rentedex.apps.m1.organization.vo.MOrgMember;
import com.rentedex.stub.server.CallContext;
import com.rentedex.stub.server.OrgStore;
import com.rentedex.stub.server.ServerException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * mLbsManager: location sign-ins (考勤签到). A sign-in belongs to the member who made it and may
 * name (@) other members in senderIds ("12,34,"); members of the same account may view each
 * other's sign-ins. Sign-ins are kept in memory for the server's life.
 */
public class LbsManager {

	private static final String DATE = "yyyy-MM-dd HH:mm";

	private final List<MAttendanceOther> records = new ArrayList<MAttendanceOther>();
	private long nextId = 1;

	/** 服务器时间 */
	public MString getServerDate(CallContext ctx) {
		ctx.requireSession();
		MString result = new MString();
		result.setValue(new SimpleDateFormat(DATE).format(new Date()));
		return result;
	}

	/** 保存签到 (category 36) */
	public synchronized MBoolean transSaveAttendanceInfo(CallContext ctx, Map<String, Object> params) {
		save(ctx, params);
		MBoolean result = new MBoolean();
		result.setValue(true);
		return result;
	}

	/** 保存定位 (category 2, from a form's location field): the new sign-in's id */
	public synchronized MString transSaveAttendance(CallContext ctx, Map<String, Object> params) {
		MAttendanceOther item = save(ctx, params);
		MString result = new MString();
		result.setValue(String.valueOf(item.getLbsId()));
		return result;
	}

	private MAttendanceOther save(CallContext ctx, Map<String, Object> params) {
		long memberId = ctx.requireSession().getMemberId();
		OrgStore org = ctx.store(OrgStore.class);
		MOrgMember me = org.member(memberId);
		MAttendanceOther item = new MAttendanceOther();
		item.setLbsId(nextId++);
		item.setBelongUserID(memberId);
		item.setBelongUserName(me == null ? "" : me.getOrgName());
		item.setBelongUserIcon(me == null ? null : me.getIcon());
		item.setLbsLongitude(number(params.get("lbsLongitude")));
		item.setLbsLatitude(number(params.get("lbsDimensionality")));
		item.setLbsAddr(text(params.get("lbsAddr")));
		item.setLbsContinent(text(params.get("lbsContinent")));
		item.setLbsCountry(text(params.get("lbsCountry")));
		item.setLbsProvince(text(params.get("lbsProvince")));
		item.setLbsCity(text(params.get("lbsCity")));
		item.setLbsTown(text(params.get("lbsTown")));
		item.setLbsStreet(text(params.get("lbsStreet")));
		item.setLbsComment(text(params.get("lbsComment")));
		item.setCategory((int) number(params.get("category")));
		item.setLbsType((int) number(params.get("lbsType")));
		item.setCreateDate(date(text(params.get("createDate")), new Date()));
		String senderIds = text(params.get("senderIds"));
		item.setSenderIds(senderIds);
		List<String> senderNames = new ArrayList<String>();
		for (String id : senderIds.split(",")) {
			if (id.trim().length() > 0) {
				MOrgMember sender = org.member(Long.parseLong(id.trim()));
				if (sender != null) {
					senderNames.add(sender.getOrgName());
				}
			}
		}
		item.setSenderNames(senderNames);
		List<MAttachment> attachments = new ArrayList<MAttachment>();
		Object list = params.get("listAttachment");
		if (list instanceof List) {
			for (Object o : (List<?>) list) {
				if (o instanceof Map) {
					Map<?, ?> att = (Map<?, ?>) o;
					MAttachment attachment = new MAttachment();
					attachment.setAttID((long) number(att.get("fileUrl")));
					attachment.setName(text(att.get("name")));
					attachment.setMimeType(text(att.get("mimeType")));
					attachment.setSize((long) number(att.get("size")));
					attachment.setCategory((int) number(att.get("type")));
					String name = attachment.getName();
					attachment.setSuffix(name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.') + 1));
					attachment.setCreateDate(date(text(att.get("createDate")), new Date()));
					attachments.add(attachment);
				}
			}
		}
		item.setAttachmentList(attachments);
		records.add(item);
		return item;
	}

	/** 签到详情 */
	public synchronized MAttendanceListItem getAttendanceInfoById(CallContext ctx, long attendanceId) {
		return getMAttendanceOtherById(ctx, attendanceId);
	}

	/** 签到详情（带签到人） */
	public synchronized MAttendanceOther getMAttendanceOtherById(CallContext ctx, long attendanceId) {
		ctx.requireSession();
		for (MAttendanceOther item : records) {
			if (item.getLbsId() == attendanceId) {
				return item;
			}
		}
		throw new ServerException("-6001", "签到记录不存在");
	}

	/** 删除签到: only the member who made it */
	public synchronized MBoolean transDeleteAttendanceInfo(CallContext ctx, long attendanceId) {
		long memberId = ctx.requireSession().getMemberId();
		MBoolean result = new MBoolean();
		for (int i = 0; i < records.size(); i++) {
			MAttendanceOther item = records.get(i);
			if (item.getLbsId() == attendanceId && item.getBelongUserID() != null
					&& item.getBelongUserID() == memberId) {
				records.remove(i);
				result.setValue(true);
				return result;
			}
		}
		result.setValue(false);
		return result;
	}

	/**
	 * 某人的签到（userId），可按 startTime/endTime（yyyy-MM-dd）过滤，index/size 分页，新的在前
	 */
	public synchronized MAttendanceListVO getAttendanceListInfo(CallContext ctx, Map<String, Object> params) {
		long me = ctx.requireSession().getMemberId();
		long userId = (long) number(params.get("userId"));
		if (userId == 0) {
			userId = me;
		}
		List<MAttendanceListItem> matched = new ArrayList<MAttendanceListItem>();
		for (MAttendanceOther item : sorted()) {
			if (item.getBelongUserID() != null && item.getBelongUserID() == userId
					&& inRange(item, text(params.get("startTime")), text(params.get("endTime")))) {
				matched.add(item);
			}
		}
		MAttendanceListVO vo = new MAttendanceListVO();
		vo.setLstMAttendanceListItem(page(matched, (int) number(params.get("index")), (int) number(params.get("size"))));
		MOrgMember owner = ctx.store(OrgStore.class).member(userId);
		vo.setBelongUserID(userId);
		vo.setBelongUserName(owner == null ? "" : owner.getOrgName());
		vo.setBelongUserIcon(owner == null ? null : owner.getIcon());
		vo.setCanViewOthers(true);
		return vo;
	}

	/** @我的签到 */
	public synchronized MPageData<MAttendanceOther> getOtherLbsList(CallContext ctx, Map<String, Object> params) {
		long me = ctx.requireSession().getMemberId();
		List<MAttendanceOther> matched = new ArrayList<MAttendanceOther>();
		for (MAttendanceOther item : sorted()) {
			if (mentions(item, me)) {
				matched.add(item);
			}
		}
		return page(matched, (int) number(params.get("startIndex")), (int) number(params.get("size")));
	}

	/** 搜索@我的签到（按时间） */
	public synchronized MPageData<MAttendanceOther> searchAllAttendanceList(CallContext ctx, Map<String, Object> params) {
		long me = ctx.requireSession().getMemberId();
		List<MAttendanceOther> matched = new ArrayList<MAttendanceOther>();
		for (MAttendanceOther item : sorted()) {
			if (mentions(item, me) && inRange(item, text(params.get("startTime")), text(params.get("endTime")))) {
				matched.add(item);
			}
		}
		return page(matched, (int) number(params.get("startIndex")), (int) number(params.get("size")));
	}

	/** 当前分布: today's latest sign-in of every member of the caller's account */
	public synchronized MList<MAttendanceOther> getDistributeList(CallContext ctx) {
		long accountId = ctx.requireSession().getAccountId();
		OrgStore org = ctx.store(OrgStore.class);
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		Map<Long, MAttendanceOther> latest = new LinkedHashMap<Long, MAttendanceOther>();
		for (MAttendanceOther item : sorted()) {
			OrgStore.MemberRecord r = item.getBelongUserID() == null ? null : org.record(item.getBelongUserID());
			if (r != null && r.accountId == accountId && !latest.containsKey(r.id)
					&& today.equals(new SimpleDateFormat("yyyy-MM-dd").format(item.getCreateDate()))) {
				latest.put(r.id, item);
			}
		}
		MList<MAttendanceOther> result = new MList<MAttendanceOther>();
		result.setValue(new ArrayList<MAttendanceOther>(latest.values()));
		return result;
	}

	/** 授权给我查看的人员: the other members of the caller's account, grouped by department */
	public synchronized MLbsScopeOfAuthority getLbsScopeOfAuthorityInfo(CallContext ctx) {
		long me = ctx.requireSession().getMemberId();
		long accountId = ctx.requireSession().getAccountId();
		OrgStore org = ctx.store(OrgStore.class);
		Map<String, List<MLbsChooseMember>> members = new LinkedHashMap<String, List<MLbsChooseMember>>();
		for (OrgStore.MemberRecord r : org.records()) {
			if (r.id == me || r.accountId != accountId) {
				continue;
			}
			MOrgMember m = org.member(r.id);
			String key = m.getDepartment() == null ? "" : m.getDepartment().getOrgName();
			List<MLbsChooseMember> list = members.get(key);
			if (list == null) {
				list = new ArrayList<MLbsChooseMember>();
				members.put(key, list);
			}
			MLbsChooseMember member = new MLbsChooseMember();
			member.setMemberID(r.id);
			member.setMemberName(m.getOrgName());
			member.setDepartmentName(key);
			member.setPostName(m.getPost() == null ? "" : m.getPost().getOrgName());
			member.setIcon(m.getIcon());
			list.add(member);
		}
		MLbsScopeOfAuthority result = new MLbsScopeOfAuthority();
		result.setMembers(members);
		result.setKeyOrder(new ArrayList<String>(members.keySet()));
		return result;
	}

	private List<MAttendanceOther> sorted() {
		List<MAttendanceOther> list = new ArrayList<MAttendanceOther>(records);
		Collections.sort(list, new Comparator<MAttendanceOther>() {
			@Override
			public int compare(MAttendanceOther a, MAttendanceOther b) {
				return b.getCreateDate().compareTo(a.getCreateDate());
			}
		});
		return list;
	}

	private static boolean mentions(MAttendanceListItem item, long memberId) {
		for (String id : text(item.getSenderIds()).split(",")) {
			if (id.trim().equals(String.valueOf(memberId))) {
				return true;
			}
		}
		return false;
	}

	private static boolean inRange(MAttendanceListItem item, String start, String end) {
		String day = new SimpleDateFormat("yyyy-MM-dd").format(item.getCreateDate());
		if (start.length() >= 10 && day.compareTo(start.substring(0, 10)) < 0) {
			return false;
		}
		return !(end.length() >= 10 && day.compareTo(end.substring(0, 10)) > 0);
	}

	private static <T> MPageData<T> page(List<? extends T> list, int start, int size) {
		MPageData<T> page = new MPageData<T>();
		List<T> data = new ArrayList<T>();
		int from = Math.max(0, start);
		int to = size <= 0 ? list.size() : Math.min(list.size(), from + size);
		for (int i = from; i < to; i++) {
			data.add(list.get(i));
		}
		page.setDataList(data);
		page.setTotal(list.size());
		return page;
	}

	private static String text(Object value) {
		return value == null ? "" : String.valueOf(value);
	}

	private static double number(Object value) {
		if (value instanceof Number) {
			return ((Number) value).doubleValue();
		}
		try {
			return value == null || String.valueOf(value).trim().length() == 0 ? 0 : Double.parseDouble(String
					.valueOf(value).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static Date date(String text, Date def) {
		try {
			return text.length() == 0 ? def : new SimpleDateFormat(DATE).parse(text);
		} catch (ParseException e) {
			return def;
		}
	}
}
