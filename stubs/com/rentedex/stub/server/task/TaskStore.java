/*
 * Part of the office server replacement (stubs/com/rentedex/stub/server): a small stand-in for
 * the office server, which is not available here. See OfficeServer.
 */
package com.rentedex.stub.server.task;

import com.rentedex.apps.m1.common.vo.MMemberIcon;
import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.common.vo.attachment.MAssociateDocument;
import com.rentedex.apps.m1.common.vo.attachment.MAttachment;
import com.rentedex.apps.m1.organization.vo.MOrgMember;
import com.rentedex.apps.m1.task.vo.MTask;
import com.rentedex.apps.m1.task.vo.MTaskChooseMember;
import com.rentedex.apps.m1.task.vo.MTaskComment;
import com.rentedex.apps.m1.task.vo.MTaskDetail;
import com.rentedex.apps.m1.task.vo.MTaskFeedback;
import com.rentedex.apps.m1.task.vo.MTasksCount;
import com.rentedex.apps.m1.task.vo.MTasksListItem;
import com.rentedex.stub.server.OfficeData;
import com.rentedex.stub.server.OrgStore;
import com.rentedex.stub.server.Records;
import com.rentedex.stub.server.ServerException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.codehaus.jackson.JsonNode;

/**
 * The tasks (任务) of the data section "tasks": MTaskDetail records whose managers, participators
 * and inspectors are member ids ("1001,1002" or the app's "Member|1001,"), with their comments
 * ("comments", MTaskComment) and progress reports ("feedbacks", MTaskFeedback).
 * <p>
 * Status: 1 未开始, 2 进行中, 4 已完成, 5 已取消. A list's state: -1 all, -2 unfinished, 0 due
 * today, 6 overdue, any other value one status. A list's type: "person" (负责或参与),
 * "tellme" (知会), "sent" (我创建的), none (all the member's tasks).
 * <p>
 * Rights: 1 edit, 2 delete, 4 comment, 5 report progress, 6 edit members (the creator has all;
 * managers and participators 4 and 5; inspectors 4).
 */
public class TaskStore {

	public static final int C_iStatus_NotStarted = 1;
	public static final int C_iStatus_Doing = 2;
	public static final int C_iStatus_Finished = 4;
	public static final int C_iStatus_Canceled = 5;

	static class Task {
		MTaskDetail detail;
		List<Long> managers;
		List<Long> participators;
		List<Long> inspectors;
		List<MTaskComment> comments = new ArrayList<MTaskComment>();
		List<MTaskFeedback> feedbacks = new ArrayList<MTaskFeedback>();
	}

	private final OfficeData data;
	private final List<Task> tasks = new ArrayList<Task>();

	public TaskStore(OfficeData data) {
		this.data = data;
		for (JsonNode n : data.nodes("tasks")) {
			Task t = new Task();
			t.detail = data.convert(n, MTaskDetail.class);
			readMembers(t);
			for (JsonNode c : n.path("comments")) {
				MTaskComment comment = data.convert(c, MTaskComment.class);
				comment.setTaskId(t.detail.getTaskId());
				t.comments.add(comment);
			}
			for (JsonNode f : n.path("feedbacks")) {
				MTaskFeedback feedback = data.convert(f, MTaskFeedback.class);
				feedback.setTaskId(t.detail.getTaskId());
				t.feedbacks.add(feedback);
			}
			tasks.add(t);
		}
	}

	/** A member's tasks of that type and state, soonest due first. */
	public synchronized List<MTasksListItem> list(OrgStore org, long memberId, String type, int state) {
		List<MTasksListItem> list = new ArrayList<MTasksListItem>();
		for (Task t : of(memberId, type)) {
			if (inState(t, state)) {
				list.add(listItem(org, t, memberId));
			}
		}
		return list;
	}

	/** 今日到期、未完成、已逾期、全部 of a member's tasks of that type */
	public synchronized MTasksCount count(long memberId, String type) {
		MTasksCount count = new MTasksCount();
		for (Task t : of(memberId, type)) {
			count.setAllCount(count.getAllCount() + 1);
			if (inState(t, -2)) {
				count.setNotCompleteCount(count.getNotCompleteCount() + 1);
			}
			if (inState(t, 0)) {
				count.setTodayCount(count.getTodayCount() + 1);
			}
			if (inState(t, 6)) {
				count.setExtendedCount(count.getExtendedCount() + 1);
			}
		}
		return count;
	}

	/** The tasks a member takes part in, for the calendar. */
	public synchronized List<MTaskDetail> tasksOf(long memberId) {
		List<MTaskDetail> list = new ArrayList<MTaskDetail>();
		for (Task t : of(memberId, null)) {
			list.add(t.detail);
		}
		return list;
	}

	/** 任务详情 as the member sees it, with its first comments and reports. */
	public synchronized MTaskDetail detail(OrgStore org, long memberId, long taskId) {
		Task t = find(memberId, taskId);
		MTaskDetail d = data.getMapper().convertValue(t.detail, MTaskDetail.class);
		d.setManagers(memberString(t.managers));
		d.setParticipators(memberString(t.participators));
		d.setInspectors(memberString(t.inspectors));
		d.setManagersList(chooseMembers(org, t.managers));
		d.setParticipatorsList(chooseMembers(org, t.participators));
		d.setInspectorsList(chooseMembers(org, t.inspectors));
		d.setManagerNames(names(org, t.managers));
		d.setParticipatorsName(names(org, t.participators));
		d.setInspectorsName(names(org, t.inspectors));
		d.setCreateUserName(name(org, d.getCreateUser()));
		d.setImportantLevelText(levelText(d.getImportantLevel()));
		d.setRight(rights(t, memberId));
		d.setIsOverdue(inState(t, 6));
		d.setmTaskComments(Records.page(newestFirst(t.comments), 0, 20));
		d.setmTaskFeedbacks(Records.page(newestFirst(t.feedbacks), 0, 20));
		if (d.getAttachmentList() == null) {
			d.setAttachmentList(new ArrayList<MAttachment>());
		}
		if (d.getAssociateDocumentList() == null) {
			d.setAssociateDocumentList(new ArrayList<MAssociateDocument>());
		}
		d.setHasAttachments(!d.getAttachmentList().isEmpty());
		d.setHasAssociateDocuments(!d.getAssociateDocumentList().isEmpty());
		return d;
	}

	public synchronized MPageData<MTaskComment> comments(long memberId, long taskId, int startIndex, int size) {
		return Records.page(newestFirst(find(memberId, taskId).comments), startIndex, size);
	}

	public synchronized MPageData<MTaskFeedback> feedbacks(long memberId, long taskId, int startIndex, int size) {
		return Records.page(newestFirst(find(memberId, taskId).feedbacks), startIndex, size);
	}

	/**
	 * 汇报进度: sets the status and finish rate and records the report. An error message when the
	 * member may not report on the task.
	 */
	public synchronized String feedback(OrgStore org, long memberId, long taskId, int status, String finishRate,
			String content) {
		Task t = find(memberId, taskId);
		if (!rights(t, memberId).contains(5)) {
			return "您没有汇报该任务进度的权限";
		}
		String now = Records.format(new Date(), Records.C_sTime);
		MTaskDetail d = t.detail;
		d.setStatus(status);
		d.setFinishRate(finishRate);
		if (status != C_iStatus_NotStarted && empty(d.getActualStartTime())) {
			d.setActualStartTime(now);
		}
		if (status == C_iStatus_Finished) {
			d.setActualEndTime(now);
		}
		MTaskFeedback f = new MTaskFeedback();
		f.setTaskFeedbackId(data.nextId());
		f.setTaskId(taskId);
		f.setTaskName(d.getSubject());
		f.setCreateUserId(memberId);
		f.setCreateUser(name(org, memberId));
		f.setCreateTime(now);
		f.setTaskStatus(status);
		f.setFinishRate(finishRate);
		f.setElapsedTime("0");
		f.setContent(content == null ? "" : content);
		f.setTaskRiskLevel(d.getRiskLevel());
		f.setTaskWeight(d.getWeight());
		t.feedbacks.add(f);
		return null;
	}

	/** 新建或修改任务 (taskId above 0 modifies, which needs the edit right). */
	public synchronized String save(long memberId, MTask task) {
		Task t;
		if (task.getTaskId() > 0) {
			t = find(memberId, task.getTaskId());
			if (!rights(t, memberId).contains(1)) {
				return "您没有修改该任务的权限";
			}
		} else {
			t = new Task();
			t.detail = new MTaskDetail();
			t.detail.setTaskId(data.nextId());
			t.detail.setCreateUser(memberId);
			t.detail.setStatus(C_iStatus_NotStarted);
			t.detail.setFinishRate("0");
			tasks.add(t);
		}
		MTaskDetail d = t.detail;
		d.setSubject(task.getTitle());
		d.setContent(task.getContent());
		d.setPlannedStartTime(task.getPlannedStartTime());
		d.setPlannedEndTime(task.getPlannedEndTime());
		d.setFulltime(task.getFulltime());
		d.setImportantLevel(task.getImportantLevel() == 0 ? 1 : task.getImportantLevel());
		d.setRemindStartTime(task.getRemindStartTime());
		d.setRemindEndTime(task.getRemindEndTime());
		d.setWeight(task.getWeight());
		d.setMilestone(task.getMilestone());
		if (task.getTaskId() > 0 && task.getStatus() > 0) {
			d.setStatus(task.getStatus());
			d.setFinishRate(task.getFinishRate());
		}
		if (task.getAttachmentList() != null) {
			d.setAttachmentList(Records.attachments(task.getAttachmentList()));
		}
		if (task.getAssociateList() != null) {
			d.setAssociateDocumentList(Records.associates(task.getAssociateList()));
		}
		d.setManagers(task.getManagers() == null ? String.valueOf(memberId) : task.getManagers());
		d.setParticipators(task.getParticipators());
		d.setInspectors(task.getInspectors());
		readMembers(t);
		return null;
	}

	/** 回复任务 (opinionID 0) or a comment (opinionID): the comment, added newest. */
	public synchronized MTaskComment comment(OrgStore org, long memberId, long taskId, long opinionId, String content) {
		Task t = find(memberId, taskId);
		if (!rights(t, memberId).contains(4)) {
			throw new ServerException("-2003", "您没有回复该任务的权限");
		}
		MTaskComment c = new MTaskComment();
		c.setReplyId(data.nextId());
		c.setTaskId(taskId);
		c.setUserId(memberId);
		c.setReplyName(name(org, memberId));
		MOrgMember me = org.member(memberId);
		c.setIcon(me == null ? null : me.getIcon());
		String text = content;
		for (MTaskComment earlier : t.comments) {
			if (opinionId > 0 && earlier.getReplyId() == opinionId) {
				text = "回复" + earlier.getReplyName() + "：" + content;
			}
		}
		c.setContent(text);
		c.setReplyTime(Records.format(new Date(), Records.C_sTime));
		c.setFromInfo("来自Android");
		t.comments.add(c);
		return c;
	}

	// ---------------------------------------------------------------------------------------

	private List<Task> of(long memberId, String type) {
		List<Task> list = new ArrayList<Task>();
		for (Task t : tasks) {
			boolean doer = t.managers.contains(memberId) || t.participators.contains(memberId);
			boolean told = t.inspectors.contains(memberId);
			boolean created = t.detail.getCreateUser() == memberId;
			boolean in;
			if ("person".equals(type)) {
				in = doer;
			} else if ("tellme".equals(type)) {
				in = told;
			} else if ("sent".equals(type)) {
				in = created;
			} else {
				in = doer || told || created;
			}
			if (in) {
				list.add(t);
			}
		}
		Collections.sort(list, new Comparator<Task>() {
			public int compare(Task a, Task b) {
				return String.valueOf(a.detail.getPlannedEndTime()).compareTo(String.valueOf(b.detail.getPlannedEndTime()));
			}
		});
		return list;
	}

	private Task find(long memberId, long taskId) {
		for (Task t : of(memberId, null)) {
			if (t.detail.getTaskId() == taskId) {
				return t;
			}
		}
		throw new ServerException("-2003", "任务不存在或已被删除");
	}

	private static boolean inState(Task t, int state) {
		int status = t.detail.getStatus();
		boolean unfinished = status == C_iStatus_NotStarted || status == C_iStatus_Doing;
		Date end = Records.parseTime(t.detail.getPlannedEndTime());
		switch (state) {
		case -1:
			return true;
		case -2:
			return unfinished;
		case 0:
			return unfinished && end != null
					&& Records.format(end, Records.C_sDay).equals(Records.format(new Date(), Records.C_sDay));
		case 6:
			return unfinished && end != null && end.before(new Date());
		default:
			return status == state;
		}
	}

	private static List<Integer> rights(Task t, long memberId) {
		if (t.detail.getCreateUser() == memberId) {
			return new ArrayList<Integer>(Arrays.asList(1, 2, 4, 5, 6));
		}
		if (t.managers.contains(memberId) || t.participators.contains(memberId)) {
			return new ArrayList<Integer>(Arrays.asList(4, 5));
		}
		return new ArrayList<Integer>(Arrays.asList(4));
	}

	private MTasksListItem listItem(OrgStore org, Task t, long memberId) {
		MTaskDetail d = t.detail;
		MTasksListItem item = new MTasksListItem();
		item.setTaskId(d.getTaskId());
		item.setTitle(d.getSubject());
		item.setWeight(d.getWeight());
		item.setFinishRate(d.getFinishRate());
		item.setManagers(names(org, t.managers));
		item.setParticipators(names(org, t.participators));
		item.setPlannedEndTime(d.getPlannedEndTime());
		item.setStatus(d.getStatus());
		item.setOverdueFlag(inState(t, 6));
		item.setRight(rights(t, memberId));
		List<MMemberIcon> icons = new ArrayList<MMemberIcon>();
		for (long id : t.managers) {
			MOrgMember m = org.member(id);
			if (m != null && m.getIcon() != null) {
				icons.add(m.getIcon());
			}
		}
		item.setMembers(icons);
		item.setReplyCount(t.comments.size());
		int atts = d.getAttachmentList() == null ? 0 : d.getAttachmentList().size();
		item.setAttachmentsCount(atts);
		item.setHasAttachments(atts > 0);
		item.setAssociateDocumentsCount(d.getAssociateDocumentList() == null ? 0 : d.getAssociateDocumentList().size());
		item.setImportantLevel(d.getImportantLevel() == 0 ? 1 : d.getImportantLevel());
		item.setImportantLevelText(levelText(item.getImportantLevel()));
		return item;
	}

	private static void readMembers(Task t) {
		t.managers = ids(t.detail.getManagers());
		t.participators = ids(t.detail.getParticipators());
		t.inspectors = ids(t.detail.getInspectors());
	}

	/** "1001,1002" or "Member|1001,Member|1002," */
	private static List<Long> ids(String text) {
		List<Long> ids = new ArrayList<Long>();
		if (text == null) {
			return ids;
		}
		for (String part : text.split(",")) {
			String p = part.substring(part.indexOf('|') + 1).trim();
			if (p.length() > 0) {
				try {
					ids.add(Long.parseLong(p));
				} catch (NumberFormatException e) {
					// 不是人员，略过
				}
			}
		}
		return ids;
	}

	private static String memberString(List<Long> ids) {
		StringBuilder b = new StringBuilder();
		for (long id : ids) {
			b.append("Member|").append(id).append(',');
		}
		return b.toString();
	}

	private static List<MTaskChooseMember> chooseMembers(OrgStore org, List<Long> ids) {
		List<MTaskChooseMember> list = new ArrayList<MTaskChooseMember>();
		for (long id : ids) {
			MTaskChooseMember m = new MTaskChooseMember();
			m.setUserID(id);
			m.setUserName(name(org, id));
			MOrgMember member = org.member(id);
			m.setUserIcon(member == null ? null : member.getIcon());
			list.add(m);
		}
		return list;
	}

	private static String names(OrgStore org, List<Long> ids) {
		StringBuilder b = new StringBuilder();
		for (long id : ids) {
			b.append(b.length() == 0 ? "" : "、").append(name(org, id));
		}
		return b.toString();
	}

	private static String name(OrgStore org, long id) {
		MOrgMember m = org.member(id);
		return m == null ? String.valueOf(id) : m.getOrgName();
	}

	private static String levelText(int level) {
		return level == 3 ? "非常重要" : level == 2 ? "重要" : "普通";
	}

	private static <T> List<T> newestFirst(List<T> list) {
		List<T> copy = new ArrayList<T>(list);
		Collections.reverse(copy);
		return copy;
	}

	private static boolean empty(String s) {
		return s == null || s.length() == 0;
	}
}
