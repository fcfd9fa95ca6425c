/*
 * Part of the office server replacement (stubs/com/rentedex/stub/server): a small stand-in for
 * the office server, which is not available here. See OfficeServer.
 */
package com.rentedex.stub.server.flow;

import com.rentedex.apps.m1.collaboration.parameters.MHandleCollaborationParameter;
import com.rentedex.apps.m1.collaboration.vo.MCollaborationListItem;
import com.rentedex.apps.m1.common.parameters.attachment.MAttachmentParameter;
import com.rentedex.apps.m1.common.parameters.opinion.MAffairHandleParameter;
import com.rentedex.apps.m1.common.parameters.workflow.MFlowNodeOperateItemParameter;
import com.rentedex.apps.m1.common.parameters.workflow.MFlowNodeOperateParameter;
import com.rentedex.apps.m1.common.vo.MListItem;
import com.rentedex.apps.m1.common.vo.MMemberIcon;
import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.common.vo.attachment.MAssociateDocument;
import com.rentedex.apps.m1.common.vo.attachment.MAttachment;
import com.rentedex.apps.m1.common.vo.content.MAttachmentContent;
import com.rentedex.apps.m1.common.vo.content.MContent;
import com.rentedex.apps.m1.common.vo.content.MFormContent;
import com.rentedex.apps.m1.common.vo.content.MHTMLContent;
import com.rentedex.apps.m1.common.vo.opinion.MComment;
import com.rentedex.apps.m1.common.vo.opinion.MForwardComment;
import com.rentedex.apps.m1.common.vo.opinion.MOpinion;
import com.rentedex.apps.m1.common.vo.opinion.MSupplementInfo;
import com.rentedex.apps.m1.common.vo.pending.MPendingListItem;
import com.rentedex.apps.m1.common.vo.workflow.MFlowNode;
import com.rentedex.apps.m1.common.vo.workflow.MFlowNextNode;
import com.rentedex.apps.m1.common.vo.workflow.MFlowNodeItem;
import com.rentedex.apps.m1.common.vo.workflow.MFlowNodeItemBase;
import com.rentedex.apps.m1.common.vo.workflow.MHandleOperationElement;
import com.rentedex.apps.m1.common.vo.workflow.MNodeMember;
import com.rentedex.apps.m1.common.vo.workflow.MNodePermission;
import com.rentedex.apps.m1.edoc.vo.MEdocListItem;
import com.rentedex.apps.m1.organization.vo.MOrgMember;
import com.rentedex.stub.server.CallContext;
import com.rentedex.stub.server.OfficeData;
import com.rentedex.stub.server.OrgStore;
import com.rentedex.stub.server.Records;
import com.rentedex.stub.server.ServerException;
import com.rentedex.stub.server.pending.PendingStore;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.codehaus.jackson.JsonNode;

/**
 * The collaborations (协同) and official documents (公文) the server keeps, read from the data
 * sections "collaborations" and "edocs", with the node permissions of "nodePermissions". Each
 * record (a summary) holds its title, body (HTML "content", or an office document of the section
 * "files" named by "contentFile"), attachments, its workflow as the app draws it (nodes with
 * parentIDList, "Root" the sender, person nodes, split/join, end), the affairs (事项: one per member
 * and node, with the state that puts it in that member's waiting/sent/pending/done list) and the
 * opinions.
 * <p>
 * A node is reached when all its parents are complete: a person node then gets a pending affair
 * for its member (a department node one for each of its members), split/join pass on at once,
 * and reaching the end (or completing every node) finishes the flow. Pending affairs are kept in
 * step with the to-do list ({@link PendingStore}).
 */
public class FlowStore {

	/** 事项状态 (MConstant.C_iAffairState_*) */
	public static final int C_iState_WaitSend = 1;
	public static final int C_iState_Sent = 2;
	public static final int C_iState_Pending = 3;
	public static final int C_iState_Done = 4;
	/** 公文"在办": done by the member while the flow still runs (a list, not a stored state) */
	public static final int C_iState_Doing = 5;

	/** 流程状态 (MConstant.C_iFlowState_*) */
	public static final int C_iFlow_Unstart = 1;
	public static final int C_iFlow_Running = 2;
	public static final int C_iFlow_Terminate = 3;
	public static final int C_iFlow_Finish = 4;

	/** 事项子状态 */
	public static final int C_iSub_Normal = 0;
	public static final int C_iSub_Back = 2;
	public static final int C_iSub_SendBack = 4;
	public static final int C_iSub_Stop = 15;
	public static final int C_iSub_ZCDB = 13;

	/** 处理态度 (the app's codes: 0 同意, 1 不同意, 2 撤销, 3 已阅, 4 回退, 5 暂存待办, 6 终止) */
	public static final int C_iAttitude_Revoke = 2;
	public static final int C_iAttitude_Back = 4;
	public static final int C_iAttitude_ZCDB = 5;
	public static final int C_iAttitude_Stop = 6;

	/** 节点类型 (MConstant.C_iFlowNodeType_*) */
	private static final int C_iNode_Person = 0;
	private static final int C_iNode_Department = 1;
	private static final int C_iNode_End = -4;
	private static final String C_sRoot = "Root";

	/** 处理状态 (MConstant.C_iFlowHandleState_*) */
	private static final int C_iHandle_UnDone = 0;
	private static final int C_iHandle_Done = 1;
	private static final int C_iHandle_Saw = 4;
	private static final int C_iHandle_UnReach = 5;

	/** One collaboration or document. */
	public static class Summary {
		public long id;
		/** 1 协同; 19 发文, 20 收文, 21 签报 */
		public int moduleType = 1;
		public String title;
		public long startMemberId;
		public int importLevel = 1;
		public Date createDate;
		public MContent content;
		public List<MAttachment> attachments = new ArrayList<MAttachment>();
		public List<MAssociateDocument> associates = new ArrayList<MAssociateDocument>();
		public List<MFlowNodeItem> nodes = new ArrayList<MFlowNodeItem>();
		/** Nodes passed without affairs (split, join, end, nodes without members). */
		public Set<String> passed = new HashSet<String>();
		/** 分支条件 (手动分支) of the branch nodes, by node id: they are reached only when chosen. */
		public Map<String, String> conditions = new HashMap<String, String>();
		/** The branch nodes the handlers chose (下一节点选择). */
		public Set<String> chosen = new HashSet<String>();
		/** 循环回退: the earlier nodes a node's handler may send the flow back to, by node id. */
		public Map<String, List<String>> circleBack = new HashMap<String, List<String>>();
		public List<MOpinion> opinions = new ArrayList<MOpinion>();
		public List<MSupplementInfo> supplements = new ArrayList<MSupplementInfo>();
		/** 转发: the opinions and notes of the collaboration it was forwarded from. */
		public List<MForwardComment> forwardComments = new ArrayList<MForwardComment>();
		public int flowState = C_iFlow_Running;
		public boolean forward;
		public long templateId;
		public int praiseNumber;
		// 公文
		public String docNumber;
		public String docInternalNumber;
		public int secretLevel;
		/** 新公文 (module 4, shown as a collaboration): 1 发文, 2 收文, 3 签报; 0 = none */
		public int govdocType;
		/** 新公文的签批单 (文单签批 file kept by the FileStore), 0 = none */
		public long qianpiFileId;
		/** The member handling it now (加锁), 0 = none. */
		public long lockedBy;

		public boolean isEdoc() {
			return moduleType != 1;
		}

		/** 公文的类型: 19 发文, 20 收文, 21 签报 (a 新公文 by its govdocType) */
		public int edocType() {
			return govdocType > 0 ? 18 + govdocType : moduleType;
		}
	}

	/** One member's affair (事项) in a summary. */
	public static class Affair {
		public long id;
		public long summaryId;
		public long memberId;
		public String nodeId;
		public int state;
		public int subState;
		public Date receiveDate;
		public Date dealDate;
		public boolean read;
		public boolean track;
		/** 暂存待办的意见 */
		public MOpinion draftOpinion;
		/** 循环回退: handled before the flow ran again from an earlier node, whose node is reached anew. */
		public boolean rerun;
	}

	private final OfficeData data;
	private final Map<Long, Summary> summaries = new LinkedHashMap<Long, Summary>();
	private final Map<Long, Affair> affairs = new LinkedHashMap<Long, Affair>();
	private final Map<Long, MOpinion> opinions = new LinkedHashMap<Long, MOpinion>();
	/** 点赞: opinion -> the members who praised it */
	private final Map<Long, Set<Long>> praises = new LinkedHashMap<Long, Set<Long>>();
	private OrgStore org;
	private PendingStore pending;

	public FlowStore(OfficeData data) {
		this.data = data;
		for (JsonNode n : data.nodes("collaborations")) {
			read(n, 1);
		}
		for (JsonNode n : data.nodes("edocs")) {
			read(n, n.path("edocType").asInt(19));
		}
	}

	/** The store of the caller's server, joined to the organisation and the to-do list. */
	public static FlowStore of(CallContext ctx) {
		FlowStore store = ctx.store(FlowStore.class);
		synchronized (store) {
			if (store.org == null) {
				store.org = ctx.store(OrgStore.class);
				store.pending = ctx.store(PendingStore.class);
			}
		}
		return store;
	}

	private void read(JsonNode n, int moduleType) {
		Summary s = new Summary();
		s.id = n.path("summaryID").asLong();
		s.moduleType = moduleType;
		s.title = n.path("title").asText();
		s.startMemberId = n.path("startMemberID").asLong();
		s.importLevel = n.path("importLevel").asInt(1);
		s.createDate = new Date(n.path("createDate").asLong());
		s.flowState = n.path("flowState").asInt(C_iFlow_Running);
		s.templateId = n.path("templateID").asLong(0);
		s.docNumber = n.has("docNumber") ? n.path("docNumber").asText() : null;
		s.docInternalNumber = n.has("docInternalNumber") ? n.path("docInternalNumber").asText() : null;
		s.secretLevel = n.path("secretLevel").asInt(1);
		s.govdocType = n.path("govdocType").asInt(0);
		s.qianpiFileId = n.path("qianpiFile").asLong(0);
		s.content = n.has("contentFile") ? officeContent(n.path("contentFile").asLong(), s.createDate)
				: htmlContent(n.path("content").asText(), moduleType == 1 ? 1 : 3);
		for (JsonNode a : n.path("attachments")) {
			s.attachments.add(attachment(s.id, a.path("fileUrl").asLong(), a.path("name").asText(), a.path("size").asLong(),
					new Date(s.createDate.getTime())));
		}
		for (JsonNode node : n.path("nodes")) {
			MFlowNodeItem item = new MFlowNodeItem();
			item.setNodeID(node.path("nodeID").asText());
			item.setFlowNodeType(node.path("flowNodeType").asInt(C_iNode_Person));
			item.setEntityID(node.path("entityID").asLong());
			item.setEntityName(node.path("entityName").asText());
			List<String> parents = new ArrayList<String>();
			for (JsonNode p : node.path("parentIDList")) {
				parents.add(p.asText());
			}
			item.setParentIDList(parents);
			item.setNodePermission(permission(node.has("permission") ? node.get("permission").getTextValue() : "审批"));
			// 节点权限的默认显示：表单（1）、文单（2）
			item.getNodePermission().setFormDefaultShow(node.path("formDefaultShow").asInt());
			item.getNodePermission().setEdocDefaultShow(node.path("edocDefaultShow").asInt());
			if (node.has("condition")) {
				s.conditions.put(item.getNodeID(), node.get("condition").getTextValue());
			}
			for (JsonNode back : node.path("circleBack")) {
				if (!s.circleBack.containsKey(item.getNodeID())) {
					s.circleBack.put(item.getNodeID(), new ArrayList<String>());
				}
				s.circleBack.get(item.getNodeID()).add(back.asText());
			}
			s.nodes.add(item);
		}
		for (JsonNode a : n.path("affairs")) {
			Affair affair = new Affair();
			affair.id = a.path("affairID").asLong();
			affair.summaryId = s.id;
			affair.memberId = a.path("memberID").asLong();
			affair.nodeId = a.path("nodeID").asText();
			affair.state = a.path("state").asInt();
			affair.subState = a.path("subState").asInt(C_iSub_Normal);
			affair.read = a.path("read").asBoolean(affair.state != C_iState_Pending);
			affair.receiveDate = new Date(a.path("receiveDate").asLong(s.createDate.getTime()));
			if (a.has("dealDate")) {
				affair.dealDate = new Date(a.path("dealDate").asLong());
			}
			affairs.put(affair.id, affair);
		}
		for (JsonNode o : n.path("opinions")) {
			MOpinion op = opinion(s, o.path("affairID").asLong(), o.path("memberID").asLong(), o.path("attitude").asInt(),
					o.path("content").asText(), new Date(o.path("createDate").asLong()));
			op.setOpinionID(o.path("opinionID").asLong());
			s.opinions.add(op);
			opinions.put(op.getOpinionID(), op);
		}
		for (JsonNode p : n.path("supplements")) {
			MSupplementInfo info = new MSupplementInfo();
			info.setSuppID(p.path("suppID").asLong());
			info.setContent(p.path("content").asText());
			info.setCreaterName(p.path("createrName").asText());
			info.setCreateDate(new Date(p.path("createDate").asLong()));
			s.supplements.add(info);
		}
		// 已走过的分支/聚合/结束节点
		for (MFlowNodeItem item : s.nodes) {
			if (item.getFlowNodeType() != C_iNode_Person && item.getFlowNodeType() != C_iNode_Department
					&& !C_sRoot.equals(item.getNodeID()) && parentsComplete(s, item)) {
				s.passed.add(item.getNodeID());
			}
		}
		summaries.put(s.id, s);
	}

	// ---------------------------------------------------------------------------------------
	// 查找

	public synchronized Summary summary(long id) {
		return summaries.get(id);
	}

	public synchronized Affair affair(long id) {
		return affairs.get(id);
	}

	/** The member's affair by id, else that member's latest affair in the summary, else an error. */
	public synchronized Affair affairOf(long memberId, long affairId, long summaryId) {
		Affair a = affairs.get(affairId);
		if (a != null && a.memberId == memberId) {
			return a;
		}
		Affair found = null;
		for (Affair x : affairs.values()) {
			if (x.summaryId == summaryId && x.memberId == memberId) {
				if (found == null || x.state == C_iState_Pending) {
					found = x;
				}
			}
		}
		if (found == null) {
			throw new ServerException("-2004", "您无权查看该事项或事项已不存在");
		}
		return found;
	}

	/** The caller's affair that the summary started from (the sender's one). */
	public synchronized Affair senderAffair(Summary s) {
		for (Affair a : affairs.values()) {
			if (a.summaryId == s.id && a.memberId == s.startMemberId && C_sRoot.equals(a.nodeId)) {
				return a;
			}
		}
		return null;
	}

	public synchronized List<Affair> affairsOf(long summaryId) {
		List<Affair> list = new ArrayList<Affair>();
		for (Affair a : affairs.values()) {
			if (a.summaryId == summaryId) {
				list.add(a);
			}
		}
		return list;
	}

	public synchronized MOpinion opinion(long opinionId) {
		return opinions.get(opinionId);
	}

	// ---------------------------------------------------------------------------------------
	// 列表

	/** What a list selects besides member and state. */
	public static class Filter {
		/** collaborations, or documents (of edocType when > 0) */
		public boolean edoc;
		public int edocType;
		/** MConstant.C_sSearchMethod_*: 1 发起人, 2 时间, 3 标题, 4 重要程度; 0 none */
		public int searchMethod;
		public String condition;
		/** 按模板 (业务生成器): the summaries sent from one of these templates; null = any */
		public Set<Long> templates;
	}

	/**
	 * The member's affairs of that state (公文 5 = 在办), newest first, matching the filter.
	 */
	public synchronized List<Affair> list(long memberId, int state, Filter f) {
		List<Affair> list = new ArrayList<Affair>();
		for (Affair a : affairs.values()) {
			Summary s = summaries.get(a.summaryId);
			if (a.memberId != memberId || s.isEdoc() != f.edoc || (f.edoc && f.edocType > 0 && s.moduleType != f.edocType)) {
				continue;
			}
			boolean inState = state == C_iState_Doing ? a.state == C_iState_Done && s.flowState == C_iFlow_Running
					: a.state == state;
			if (inState && matches(s, f.searchMethod, f.condition) && (f.templates == null || f.templates.contains(s.templateId))) {
				list.add(a);
			}
		}
		sortNewestFirst(list);
		return list;
	}

	/** Every summary of those modules that the member has an affair in (公文查询). */
	public synchronized List<Summary> visible(long memberId, Set<Integer> moduleTypes) {
		List<Summary> list = new ArrayList<Summary>();
		for (Summary s : summaries.values()) {
			if (!moduleTypes.contains(s.edocType())) {
				continue;
			}
			for (Affair a : affairs.values()) {
				if (a.summaryId == s.id && a.memberId == memberId) {
					list.add(s);
					break;
				}
			}
		}
		Collections.sort(list, new Comparator<Summary>() {
			public int compare(Summary x, Summary y) {
				return y.createDate.compareTo(x.createDate);
			}
		});
		return list;
	}

	/** The templates of the summaries the member started (sent or saved), the latest used first. */
	public synchronized List<Long> templatesUsedBy(long memberId) {
		List<Summary> started = new ArrayList<Summary>();
		for (Summary s : summaries.values()) {
			if (s.startMemberId == memberId && s.templateId > 0) {
				started.add(s);
			}
		}
		Collections.sort(started, new Comparator<Summary>() {
			public int compare(Summary x, Summary y) {
				return y.createDate.compareTo(x.createDate);
			}
		});
		List<Long> templates = new ArrayList<Long>();
		for (Summary s : started) {
			if (!templates.contains(s.templateId)) {
				templates.add(s.templateId);
			}
		}
		return templates;
	}

	private void sortNewestFirst(List<Affair> list) {
		Collections.sort(list, new Comparator<Affair>() {
			public int compare(Affair x, Affair y) {
				return Long.compare(time(y), time(x));
			}

			private long time(Affair a) {
				Date d = a.dealDate != null ? a.dealDate : a.receiveDate;
				return d == null ? 0 : d.getTime();
			}
		});
	}

	/** The count of the member's affairs in each state, for collaborations or documents. */
	public synchronized int count(long memberId, int state, Filter f) {
		return list(memberId, state, f).size();
	}

	public boolean matches(Summary s, int method, String condition) {
		if (method <= 0 || condition == null || condition.length() == 0) {
			return true;
		}
		switch (method) {
		case 1:
			return memberName(s.startMemberId).contains(condition);
		case 2:
			return inDays(s.createDate, condition);
		case 3:
			return s.title != null && s.title.contains(condition);
		case 4:
			return String.valueOf(s.importLevel).equals(condition.trim());
		default:
			return true;
		}
	}

	/** A date within "yyyy-MM-dd#yyyy-MM-dd" (or with ':'), either end open. */
	public static boolean inDays(Date date, String range) {
		String[] ends = range.split("[#:]", -1);
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		try {
			if (ends.length > 0 && ends[0].trim().length() > 0 && date.before(day.parse(ends[0].trim()))) {
				return false;
			}
			if (ends.length > 1 && ends[1].trim().length() > 0
					&& !date.before(new Date(day.parse(ends[1].trim()).getTime() + 24L * 3600 * 1000))) {
				return false;
			}
		} catch (ParseException e) {
			return true;
		}
		return true;
	}

	// ---------------------------------------------------------------------------------------
	// 新建, 发送

	/**
	 * A new summary sent by (or saved as draft of, send false) the member, with its workflow from
	 * the app's node list (or only the members to send to, in order).
	 */
	public synchronized Summary create(long senderId, int moduleType, String title, MContent content, int importLevel,
			List<? extends MFlowNodeItemBase> nodeList, List<Long> memberIds, boolean track, boolean send) {
		Summary s = new Summary();
		s.id = data.nextId();
		s.moduleType = moduleType;
		s.title = title;
		s.startMemberId = senderId;
		s.importLevel = importLevel <= 0 ? 1 : importLevel;
		s.createDate = new Date();
		s.content = content != null ? content : htmlContent("", 1);
		s.flowState = send ? C_iFlow_Running : C_iFlow_Unstart;
		setNodes(s, nodeList, memberIds);
		summaries.put(s.id, s);
		Affair mine = newAffair(s, senderId, C_sRoot, send ? C_iState_Sent : C_iState_WaitSend);
		mine.read = true;
		mine.track = track;
		if (send) {
			advance(s);
		}
		return s;
	}

	/**
	 * A template's workflow as it would be sent by the member (模板流程图), not kept: Root -> each of
	 * the template's members -> end.
	 */
	public synchronized Summary templateFlow(long senderId, List<Long> memberIds) {
		Summary s = new Summary();
		s.startMemberId = senderId;
		s.flowState = C_iFlow_Unstart;
		setNodes(s, null, memberIds);
		return s;
	}

	/** Sends a waiting (待发) summary again, its workflow replaced when nodes are given. */
	public synchronized void send(Summary s, Affair senderAffair, List<? extends MFlowNodeItemBase> nodeList,
			List<Long> memberIds) {
		if (senderAffair.state != C_iState_WaitSend) {
			throw new ServerException("-2004", "该协同已发送");
		}
		if ((nodeList != null && !nodeList.isEmpty()) || (memberIds != null && !memberIds.isEmpty())) {
			setNodes(s, nodeList, memberIds);
		}
		// 撤销/回退后重新发送: the others' old affairs go
		for (Affair a : affairsOf(s.id)) {
			if (a != senderAffair) {
				removeAffair(a);
			}
		}
		s.passed.clear();
		s.flowState = C_iFlow_Running;
		senderAffair.state = C_iState_Sent;
		senderAffair.subState = C_iSub_Normal;
		senderAffair.receiveDate = new Date();
		advance(s);
	}

	/** The workflow as the app sent it, or a chain Root -> each member -> end. */
	private void setNodes(Summary s, List<? extends MFlowNodeItemBase> nodeList, List<Long> memberIds) {
		s.nodes = new ArrayList<MFlowNodeItem>();
		MFlowNodeItem root = personNode(C_sRoot, s.startMemberId, "发起", null);
		s.nodes.add(root);
		String previous = C_sRoot;
		if (nodeList != null && !nodeList.isEmpty()) {
			for (MFlowNodeItemBase given : nodeList) {
				if (C_sRoot.equals(given.getNodeID())) {
					continue;
				}
				MFlowNodeItem item = new MFlowNodeItem();
				item.setNodeID(given.getNodeID() != null ? given.getNodeID() : "node" + data.nextId());
				item.setFlowNodeType(given.getFlowNodeType());
				item.setEntityID(given.getEntityID());
				item.setEntityName(given.getEntityName());
				List<String> parents = given.getParentIDList() == null ? new ArrayList<String>()
						: new ArrayList<String>(given.getParentIDList());
				if (parents.isEmpty()) {
					parents.add(previous);
				}
				item.setParentIDList(parents);
				String permission = given instanceof MFlowNodeOperateItemParameter
						? ((MFlowNodeOperateItemParameter) given).getPermissionName() : null;
				item.setNodePermission(permission(permission != null && permission.length() > 0 ? permission : "审批"));
				s.nodes.add(item);
				previous = item.getNodeID();
			}
		} else if (memberIds != null) {
			for (Long m : memberIds) {
				MFlowNodeItem item = personNode("node" + data.nextId(), m, "审批", previous);
				s.nodes.add(item);
				previous = item.getNodeID();
			}
		}
		boolean hasEnd = false;
		for (MFlowNodeItem n : s.nodes) {
			hasEnd |= n.getFlowNodeType() == C_iNode_End;
		}
		if (!hasEnd) {
			MFlowNodeItem end = new MFlowNodeItem();
			end.setNodeID("end" + s.id);
			end.setFlowNodeType(C_iNode_End);
			end.setEntityName("end");
			end.setNodePermission(permission("end"));
			List<String> parents = new ArrayList<String>();
			parents.add(previous);
			end.setParentIDList(parents);
			s.nodes.add(end);
		}
	}

	private MFlowNodeItem personNode(String nodeId, long memberId, String permission, String parent) {
		MFlowNodeItem item = new MFlowNodeItem();
		item.setNodeID(nodeId);
		item.setFlowNodeType(C_iNode_Person);
		item.setEntityID(memberId);
		item.setEntityName(memberName(memberId));
		List<String> parents = new ArrayList<String>();
		if (parent != null) {
			parents.add(parent);
		}
		item.setParentIDList(parents);
		item.setNodePermission(permission(permission));
		return item;
	}

	/** Reaches every node whose parents are complete; finishes the flow at its end. */
	private void advance(Summary s) {
		boolean changed = true;
		while (changed && s.flowState == C_iFlow_Running) {
			changed = false;
			for (MFlowNodeItem n : s.nodes) {
				if (C_sRoot.equals(n.getNodeID()) || reached(s, n) || !parentsComplete(s, n)) {
					continue;
				}
				changed = true;
				// 未选中的分支 (and the nodes only they lead to): passed without affairs
				if (skipped(s, n)) {
					s.passed.add(n.getNodeID());
					continue;
				}
				if (n.getFlowNodeType() == C_iNode_End) {
					s.passed.add(n.getNodeID());
					s.flowState = C_iFlow_Finish;
					break;
				}
				List<Long> members = membersOf(n);
				if (members.isEmpty()) {
					s.passed.add(n.getNodeID());
				}
				for (Long m : members) {
					newAffair(s, m, n.getNodeID(), C_iState_Pending);
				}
			}
		}
		if (s.flowState == C_iFlow_Running) {
			boolean all = true;
			for (MFlowNodeItem n : s.nodes) {
				all &= C_sRoot.equals(n.getNodeID()) || complete(s, n);
			}
			if (all) {
				s.flowState = C_iFlow_Finish;
			}
		}
	}

	/** An unchosen branch, or a node whose parents are all skipped: a join/end is reached only through a chosen one. */
	private boolean skipped(Summary s, MFlowNodeItem n) {
		if (s.conditions.containsKey(n.getNodeID()) && !s.chosen.contains(n.getNodeID())) {
			return true;
		}
		List<String> parents = n.getParentIDList();
		if (parents == null || parents.isEmpty()) {
			return false;
		}
		for (String p : parents) {
			MFlowNodeItem parent = node(s, p);
			if (parent == null || !skipped(s, parent)) {
				return false;
			}
		}
		return true;
	}

	private boolean reached(Summary s, MFlowNodeItem n) {
		if (s.passed.contains(n.getNodeID())) {
			return true;
		}
		for (Affair a : affairs.values()) {
			if (a.summaryId == s.id && n.getNodeID().equals(a.nodeId) && !a.rerun) {
				return true;
			}
		}
		return false;
	}

	private boolean complete(Summary s, MFlowNodeItem n) {
		if (C_sRoot.equals(n.getNodeID()) || s.passed.contains(n.getNodeID())) {
			return true;
		}
		boolean any = false;
		for (Affair a : affairs.values()) {
			if (a.summaryId == s.id && n.getNodeID().equals(a.nodeId) && !a.rerun) {
				any = true;
				if (a.state != C_iState_Done) {
					return false;
				}
			}
		}
		return any;
	}

	private boolean parentsComplete(Summary s, MFlowNodeItem n) {
		List<String> parents = n.getParentIDList();
		if (parents == null || parents.isEmpty()) {
			return true;
		}
		for (String p : parents) {
			MFlowNodeItem parent = node(s, p);
			if (parent != null && !complete(s, parent)) {
				return false;
			}
		}
		return true;
	}

	private List<Long> membersOf(MFlowNodeItem n) {
		List<Long> list = new ArrayList<Long>();
		if (n.getFlowNodeType() == C_iNode_Person && org.record(n.getEntityID()) != null) {
			list.add(n.getEntityID());
		} else if (n.getFlowNodeType() == C_iNode_Department) {
			for (MOrgMember m : org.membersOfDepartment(n.getEntityID())) {
				list.add(m.getOrgID());
			}
		}
		return list;
	}

	public MFlowNodeItem node(Summary s, String nodeId) {
		for (MFlowNodeItem n : s.nodes) {
			if (n.getNodeID().equals(nodeId)) {
				return n;
			}
		}
		return null;
	}

	private Affair newAffair(Summary s, long memberId, String nodeId, int state) {
		Affair a = new Affair();
		a.id = data.nextId();
		a.summaryId = s.id;
		a.memberId = memberId;
		a.nodeId = nodeId;
		a.state = state;
		a.receiveDate = new Date();
		affairs.put(a.id, a);
		if (state == C_iState_Pending) {
			pending.add(memberId, pendingItem(s, a));
		}
		return a;
	}

	private void removeAffair(Affair a) {
		affairs.remove(a.id);
		if (a.state == C_iState_Pending) {
			pending.remove(a.id);
		}
	}

	private MPendingListItem pendingItem(Summary s, Affair a) {
		MPendingListItem item = new MPendingListItem();
		item.setAffairID(a.id);
		item.setMmoduleID(s.id);
		item.setModuleType(s.moduleType);
		item.setName(s.title);
		item.setStartMemberID(s.startMemberId);
		item.setStartMemberName(memberName(s.startMemberId));
		item.setImportLevel(s.importLevel);
		item.setHasAttsFlag(!s.attachments.isEmpty());
		item.setCreateDate(s.createDate);
		item.setReceiveDate(a.receiveDate);
		item.setReadFlag(a.read);
		item.setDocNumber(s.docNumber);
		item.setDocInternalNumber(s.docInternalNumber);
		item.setSupportView(true);
		return item;
	}

	// ---------------------------------------------------------------------------------------
	// 处理

	/** Opens an affair: it is read now (also in the to-do list). */
	public synchronized void markRead(Affair a) {
		if (!a.read) {
			a.read = true;
			pending.markRead(a.id);
		}
	}

	/**
	 * Handles a pending affair (协同/公文处理): by wayOfHandle, 0 提交 records the opinion and the
	 * flow moves on, 12 暂存待办 keeps it pending with the opinion saved, 2 回退 returns it to the
	 * previous node (or the sender's waiting list), 3 终止 ends the flow. The affair leaves the
	 * member's pending list except for 暂存待办.
	 */
	public synchronized String handle(long memberId, MAffairHandleParameter p) {
		Affair a = affairs.get(p.getAffairID());
		if (a == null || a.memberId != memberId) {
			throw new ServerException("-1004", "该事项不存在或已被撤销");
		}
		if (a.state != C_iState_Pending) {
			throw new ServerException("-1005", "该事项已处理");
		}
		Summary s = summaries.get(a.summaryId);
		if (s.flowState != C_iFlow_Running) {
			throw new ServerException("-1005", "该流程已结束");
		}
		if (s.lockedBy != 0 && s.lockedBy != memberId) {
			throw new ServerException("-1007", memberName(s.lockedBy) + "正在处理该流程，请稍后再试");
		}
		int way = p.getWayOfHandle();
		Date now = new Date();
		if (way == 12) {
			a.draftOpinion = opinion(s, a.id, memberId, C_iAttitude_ZCDB, p.getContent(), now);
			a.draftOpinion.setHidden(p.isHidden());
			a.subState = C_iSub_ZCDB;
			a.read = true;
			return "暂存待办成功";
		}
		// 分支: one of the branches after the member's node has to be chosen, unless it goes back
		// (the nodes a handler adds come before them)
		boolean circle = p instanceof MHandleCollaborationParameter && ((MHandleCollaborationParameter) p).isCircleNode();
		boolean adds = p.getFlowNodeOperateList() != null && !p.getFlowNodeOperateList().isEmpty();
		if (way != 2 && way != 3 && !circle && !adds && !branchesAfter(s, a.nodeId).isEmpty()
				&& !choosesBranch(s, p.getNextNodeList())) {
			throw new ServerException("-2004", "请选择分支");
		}
		// 循环回退: only to the nodes this one may go back to
		MFlowNodeItem back = null;
		if (circle && ((MHandleCollaborationParameter) p).getBackNode() != null) {
			back = node(s, ((MHandleCollaborationParameter) p).getBackNode().getNodeID());
			List<String> allowed = s.circleBack.get(a.nodeId);
			if (back == null || allowed == null || !allowed.contains(back.getNodeID())) {
				throw new ServerException("-2004", "该节点不能循环回退");
			}
		}
		int attitude = way == 2 ? C_iAttitude_Back : way == 3 ? C_iAttitude_Stop : p.getAttitude();
		MOpinion op = opinion(s, a.id, memberId, attitude, p.getContent(), now);
		op.setHidden(p.isHidden());
		op.setAttachmentList(attachments(s.id, p.getAttachmentList()));
		op.setHasAttachments(!op.getAttachmentList().isEmpty());
		op.setPraiseSummary(p.getPraise() == 1);
		addOpinion(s, op);
		if (p.getPraise() == 1) {
			s.praiseNumber++;
		}
		s.associates.addAll(Records.associates(p.getAssociateList()));
		a.state = C_iState_Done;
		a.subState = C_iSub_Normal;
		a.dealDate = now;
		a.read = true;
		a.draftOpinion = null;
		a.track = p.isTrace();
		pending.remove(a.id);
		s.lockedBy = 0;
		if (way == 3) {
			stop(s, now);
			return "流程已终止";
		}
		if (way == 2) {
			stepBack(s, a, now);
			return "回退成功";
		}
		// 加签/知会/会签: the nodes the handler added come right after the handler's node
		if (p.getFlowNodeOperateList() != null) {
			for (MFlowNodeOperateParameter operate : p.getFlowNodeOperateList()) {
				addNodes(s, a.nodeId, operate.getNodeList());
			}
		}
		// 循环回退: the flow runs again from the node chosen
		if (back != null) {
			runAgainFrom(s, back, a);
			return "已回退到" + back.getEntityName();
		}
		// 选择的下一节点: the branches chosen go on, the others are passed by
		if (p.getNextNodeList() != null) {
			for (MFlowNextNode next : p.getNextNodeList()) {
				if (next.isChoosed() && s.conditions.containsKey(next.getNodeID())) {
					s.chosen.add(next.getNodeID());
				}
			}
		}
		advance(s);
		return "处理成功";
	}

	private void stop(Summary s, Date now) {
		for (Affair x : affairsOf(s.id)) {
			if (x.state == C_iState_Pending) {
				x.state = C_iState_Done;
				x.subState = C_iSub_Stop;
				x.dealDate = now;
				pending.remove(x.id);
			}
		}
		s.flowState = C_iFlow_Terminate;
	}

	/** 回退: the previous node's handlers get it again; before them is the sender's waiting list. */
	private void stepBack(Summary s, Affair a, Date now) {
		List<String> previous = new ArrayList<String>();
		nodesBefore(s, node(s, a.nodeId), previous);
		for (Affair x : affairsOf(s.id)) {
			if (previous.contains(x.nodeId) && x.state == C_iState_Done && !x.rerun) {
				x.state = C_iState_Pending;
				x.subState = C_iSub_SendBack;
				x.read = false;
				x.receiveDate = now;
				pending.add(x.memberId, pendingItem(s, x));
			}
		}
		// the stepped-back node is reached again later
		for (Affair x : affairsOf(s.id)) {
			if (a.nodeId.equals(x.nodeId)) {
				removeAffair(x);
			}
		}
		// the previous handlers choose again: the branches after them, and the nodes passed by, open again
		Set<String> after = new HashSet<String>();
		for (String p : previous) {
			nodesAfter(s, p, after);
		}
		s.passed.removeAll(after);
		s.chosen.removeAll(after);
		if (previous.contains(C_sRoot)) {
			Affair mine = senderAffair(s);
			for (Affair x : affairsOf(s.id)) {
				if (x != mine) {
					removeAffair(x);
				}
			}
			if (mine != null) {
				mine.state = C_iState_WaitSend;
				mine.subState = C_iSub_SendBack;
				mine.receiveDate = now;
			}
			s.passed.clear();
			s.flowState = C_iFlow_Unstart;
		}
	}

	/** Every node after a node. */
	private void nodesAfter(Summary s, String nodeId, Set<String> out) {
		for (MFlowNodeItem n : s.nodes) {
			if (n.getParentIDList() != null && n.getParentIDList().contains(nodeId) && out.add(n.getNodeID())) {
				nodesAfter(s, n.getNodeID(), out);
			}
		}
	}

	/** The handler nodes (or Root) right before a node, through split/join nodes, which open again. */
	private void nodesBefore(Summary s, MFlowNodeItem n, List<String> out) {
		if (n == null || n.getParentIDList() == null) {
			return;
		}
		for (String p : n.getParentIDList()) {
			MFlowNodeItem parent = node(s, p);
			if (parent == null || C_sRoot.equals(p)) {
				out.add(C_sRoot);
			} else if (parent.getFlowNodeType() == C_iNode_Person || parent.getFlowNodeType() == C_iNode_Department) {
				out.add(p);
			} else {
				s.passed.remove(p);
				nodesBefore(s, parent, out);
			}
		}
	}

	/** The affairs of the handler nodes right after a node, through split/join nodes, which open again. */
	private void affairsAfter(Summary s, String nodeId, List<Affair> out) {
		for (MFlowNodeItem n : s.nodes) {
			if (n.getParentIDList() == null || !n.getParentIDList().contains(nodeId)) {
				continue;
			}
			if (n.getFlowNodeType() == C_iNode_Person || n.getFlowNodeType() == C_iNode_Department) {
				for (Affair x : affairsOf(s.id)) {
					if (n.getNodeID().equals(x.nodeId) && !x.rerun) {
						out.add(x);
					}
				}
			} else if (s.passed.remove(n.getNodeID())) {
				affairsAfter(s, n.getNodeID(), out);
			}
		}
	}

	/**
	 * 撤销: the sender takes the whole flow back to the waiting list; the others' affairs go.
	 */
	public synchronized void cancel(long memberId, Summary s, String comment) {
		if (s.startMemberId != memberId) {
			throw new ServerException("-2004", "只有发起人可以撤销流程");
		}
		if (s.flowState != C_iFlow_Running) {
			throw new ServerException("-2004", "流程已结束，不能撤销");
		}
		Affair mine = senderAffair(s);
		for (Affair x : affairsOf(s.id)) {
			if (x != mine) {
				removeAffair(x);
			}
		}
		Date now = new Date();
		if (mine != null) {
			mine.state = C_iState_WaitSend;
			mine.subState = C_iSub_Back;
			mine.receiveDate = now;
		}
		addOpinion(s, opinion(s, mine == null ? 0 : mine.id, memberId, C_iAttitude_Revoke, comment, now));
		s.passed.clear();
		s.chosen.clear();
		s.lockedBy = 0;
		s.flowState = C_iFlow_Unstart;
	}

	/**
	 * 取回: a handler takes a handled affair back to pending, while the nodes after it have not
	 * handled anything yet.
	 */
	public synchronized void takeBack(long memberId, Affair a) {
		Summary s = summaries.get(a.summaryId);
		if (a.memberId != memberId || a.state != C_iState_Done || a.rerun || s.flowState != C_iFlow_Running) {
			throw new ServerException("-2004", "该事项不能取回");
		}
		List<Affair> after = new ArrayList<Affair>();
		Set<String> passedBefore = new HashSet<String>(s.passed);
		affairsAfter(s, a.nodeId, after);
		for (Affair x : after) {
			if (x.state == C_iState_Done) {
				s.passed.addAll(passedBefore);
				throw new ServerException("-2004", "下一节点已处理，不能取回");
			}
		}
		for (Affair x : after) {
			removeAffair(x);
		}
		// the opinion it was handled with goes back too
		for (int i = s.opinions.size() - 1; i >= 0; i--) {
			if (s.opinions.get(i).getAffairID() == a.id) {
				opinions.remove(s.opinions.remove(i).getOpinionID());
				break;
			}
		}
		a.state = C_iState_Pending;
		a.dealDate = null;
		a.receiveDate = new Date();
		pending.add(a.memberId, pendingItem(s, a));
	}

	/**
	 * 催办: the pending handlers among the receivers are reminded (their item shows unread again
	 * in their lists); their count.
	 */
	public synchronized int hasten(Summary s, List<String> receivers) {
		int count = 0;
		for (Affair x : affairsOf(s.id)) {
			if (x.state == C_iState_Pending && (receivers == null || receivers.isEmpty()
					|| receivers.contains(String.valueOf(x.memberId)))) {
				x.read = false;
				pending.remove(x.id);
				pending.add(x.memberId, pendingItem(s, x));
				count++;
			}
		}
		return count;
	}

	/** 补充意见 by one who takes part in the summary (moduleID). */
	public synchronized MSupplementInfo addSupplement(long memberId, long summaryId, String content,
			List<MAttachmentParameter> atts) {
		if (content == null || content.trim().length() == 0) {
			throw new ServerException("-2004", "补充内容不能为空");
		}
		Affair a = affairOf(memberId, -1, summaryId);
		return supplement(summaries.get(a.summaryId), memberId, content, atts);
	}

	/** 回复 an opinion, by one who takes part in its summary. */
	public synchronized MComment reply(long memberId, long affairId, long opinionId, String content, boolean hidden) {
		MOpinion opinion = opinions.get(opinionId);
		if (opinion == null) {
			throw new ServerException("-2004", "回复的意见不存在");
		}
		affairOf(memberId, affairId, opinion.getModuleID());
		return comment(memberId, opinion, content, hidden);
	}

	/** 补充/附言 of a member. */
	public synchronized MSupplementInfo supplement(Summary s, long memberId, String content, List<MAttachmentParameter> atts) {
		MSupplementInfo info = new MSupplementInfo();
		info.setSuppID(data.nextId());
		info.setContent(content);
		info.setCreaterName(memberName(memberId));
		info.setCreateDate(new Date());
		info.setAttachmentList(attachments(s.id, atts));
		s.supplements.add(info);
		return info;
	}

	/** 回复意见 */
	public synchronized MComment comment(long memberId, MOpinion parent, String content, boolean hidden) {
		MComment c = new MComment();
		c.setPid(parent.getOpinionID());
		c.setOpinionID(data.nextId());
		c.setAffairID(parent.getAffairID());
		c.setModuleID(parent.getModuleID());
		c.setModuleType(parent.getModuleType());
		c.setStartMemberID(memberId);
		c.setStartMemberName(memberName(memberId));
		c.setIcon(icon());
		c.setContent(content);
		c.setHidden(hidden);
		c.setCreateDate(Records.format(new Date(), Records.C_sTime));
		c.setOpinionLevel(parent.getOpinionLevel() + 1);
		if (parent.getCommentList() == null) {
			parent.setCommentList(new ArrayList<MComment>());
		}
		parent.getCommentList().add(c);
		parent.setHasComment(true);
		return c;
	}

	/**
	 * 转发: a new collaboration with the original's title, body and attachments, sent by the
	 * member to the given nodes; the original's opinions and notes go along when asked.
	 */
	public synchronized Summary forward(long memberId, Summary original, List<? extends MFlowNodeItemBase> nodeList,
			boolean withOpinions, boolean withNotes, String note, List<MAttachmentParameter> atts, boolean track) {
		MContent content = original.content;
		Summary s = create(memberId, original.moduleType, original.title, content, original.importLevel, nodeList, null, track,
				false);
		s.forward = true;
		s.attachments.addAll(original.attachments);
		s.attachments.addAll(attachments(s.id, atts));
		MForwardComment fc = new MForwardComment();
		fc.setForwardTimes(original.forwardComments.size() + 1);
		fc.setOriginalColPraiseNumber(original.praiseNumber);
		fc.setOpinionList(withOpinions ? new ArrayList<MOpinion>(original.opinions) : new ArrayList<MOpinion>());
		fc.setSupplementInfoList(withNotes ? new ArrayList<MSupplementInfo>(original.supplements)
				: new ArrayList<MSupplementInfo>());
		s.forwardComments.addAll(original.forwardComments);
		s.forwardComments.add(fc);
		if (note != null && note.trim().length() > 0) {
			supplement(s, memberId, note, null);
		}
		Affair mine = senderAffair(s);
		send(s, mine, null, null);
		return s;
	}

	/**
	 * Puts the nodes a handler added (加签) after his node: they hang from it (or from each other,
	 * as the app linked them) and the nodes that followed it follow the last of them.
	 */
	private void addNodes(Summary s, String after, List<MFlowNodeOperateItemParameter> given) {
		if (given == null || given.isEmpty()) {
			return;
		}
		// the app's temporary node ids, made unique in the summary (by place: several may have none)
		Map<Integer, String> ids = new HashMap<Integer, String>();
		for (int i = 0; i < given.size(); i++) {
			MFlowNodeOperateItemParameter g = given.get(i);
			String id = g.getNodeID() == null || node(s, g.getNodeID()) != null ? "node" + data.nextId() : g.getNodeID();
			ids.put(i, id);
		}
		List<MFlowNodeItem> added = new ArrayList<MFlowNodeItem>();
		Set<String> parentsOfAdded = new HashSet<String>();
		for (int i = 0; i < given.size(); i++) {
			MFlowNodeOperateItemParameter g = given.get(i);
			MFlowNodeItem item = new MFlowNodeItem();
			item.setNodeID(ids.get(i));
			item.setFlowNodeType(g.getFlowNodeType());
			item.setEntityID(g.getEntityID());
			item.setEntityName(g.getEntityName());
			List<String> parents = new ArrayList<String>();
			if (g.getParentIDList() != null) {
				for (String parent : g.getParentIDList()) {
					for (int j = 0; j < given.size(); j++) {
						if (parent != null && parent.equals(given.get(j).getNodeID())) {
							parents.add(ids.get(j));
						}
					}
				}
			}
			if (parents.isEmpty()) {
				parents.add(after);
			}
			item.setParentIDList(parents);
			parentsOfAdded.addAll(parents);
			String permission = g.getPermissionName();
			item.setNodePermission(permission(permission != null && permission.length() > 0 ? permission : "审批"));
			added.add(item);
		}
		List<String> last = new ArrayList<String>();
		for (MFlowNodeItem item : added) {
			if (!parentsOfAdded.contains(item.getNodeID())) {
				last.add(item.getNodeID());
			}
		}
		for (MFlowNodeItem n : s.nodes) {
			if (n.getParentIDList() != null && n.getParentIDList().contains(after)) {
				List<String> parents = new ArrayList<String>(n.getParentIDList());
				parents.remove(after);
				parents.addAll(last);
				n.setParentIDList(parents);
			}
		}
		s.nodes.addAll(added);
	}

	/**
	 * 循环回退 (流程重走): the nodes from the one chosen up to the handler's own are open again (their
	 * affairs go); the chosen node's handlers have it pending now, and the rest follow as before.
	 */
	private void runAgainFrom(Summary s, MFlowNodeItem back, Affair handler) {
		Set<String> again = new HashSet<String>();
		nodesFrom(s, back.getNodeID(), handler.nodeId, again);
		for (Affair x : affairsOf(s.id)) {
			if (x == handler) {
				// handled (his opinion points at it); his node is reached anew
				x.rerun = true;
			} else if (again.contains(x.nodeId)) {
				removeAffair(x);
			}
		}
		s.passed.removeAll(again);
		s.chosen.removeAll(again);
		for (Long m : membersOf(back)) {
			newAffair(s, m, back.getNodeID(), C_iState_Pending);
		}
	}

	/** The node and those after it on the paths up to (and with) upTo; whether upTo is after it. */
	private boolean nodesFrom(Summary s, String nodeId, String upTo, Set<String> out) {
		if (nodeId.equals(upTo) || out.contains(nodeId)) {
			out.add(nodeId);
			return true;
		}
		boolean leads = false;
		for (MFlowNodeItem n : s.nodes) {
			if (n.getParentIDList() != null && n.getParentIDList().contains(nodeId)
					&& n.getFlowNodeType() != C_iNode_End) {
				leads |= nodesFrom(s, n.getNodeID(), upTo, out);
			}
		}
		if (leads) {
			out.add(nodeId);
		}
		return leads;
	}

	private static boolean choosesBranch(Summary s, List<MFlowNextNode> nextNodes) {
		for (int i = 0; nextNodes != null && i < nextNodes.size(); i++) {
			if (nextNodes.get(i).isChoosed() && s.conditions.containsKey(nextNodes.get(i).getNodeID())) {
				return true;
			}
		}
		return false;
	}

	/** The branch nodes right after a node (through split/join nodes), for the handler to choose from. */
	public synchronized List<MFlowNodeItem> branchesAfter(Summary s, String nodeId) {
		List<MFlowNodeItem> out = new ArrayList<MFlowNodeItem>();
		for (MFlowNodeItem n : s.nodes) {
			if (n.getParentIDList() == null || !n.getParentIDList().contains(nodeId)) {
				continue;
			}
			if (s.conditions.containsKey(n.getNodeID())) {
				out.add(n);
			} else if (n.getFlowNodeType() != C_iNode_Person && n.getFlowNodeType() != C_iNode_Department
					&& n.getFlowNodeType() != C_iNode_End) {
				out.addAll(branchesAfter(s, n.getNodeID()));
			}
		}
		return out;
	}

	/**
	 * 节点权限 of an account for collaborations (appType 1) or documents (4), as the data section
	 * "nodePermissions" defines them: each with its name, description and operations.
	 */
	public List<MNodePermission> permissions(long accountId, int appType) {
		List<MNodePermission> list = new ArrayList<MNodePermission>();
		for (JsonNode n : permissionNodes(accountId, appType)) {
			MNodePermission p = permission(n.path("name").asText());
			p.setDescription(n.path("description").asText());
			list.add(p);
		}
		return list;
	}

	/** The permissions a summary's nodes take: its sender's account's, for its application. */
	public synchronized List<MNodePermission> permissions(Summary s) {
		return permissions(org.record(s.startMemberId).accountId, s.isEdoc() ? 4 : 1);
	}

	/** The operations (MHandleOperationElement ids) that the permission of the affair's node gives. */
	public synchronized List<Integer> operations(Summary s, Affair a) {
		MFlowNodeItem node = node(s, a.nodeId);
		String name = node == null || node.getNodePermission() == null ? "" : node.getNodePermission().getName();
		List<Integer> ids = new ArrayList<Integer>();
		for (JsonNode n : permissionNodes(org.record(s.startMemberId).accountId, s.isEdoc() ? 4 : 1)) {
			if (n.path("name").asText().equals(name)) {
				for (JsonNode id : n.path("operations")) {
					ids.add(id.asInt());
				}
			}
		}
		return ids;
	}

	/**
	 * 快速处理 (the attitude buttons alone): a pending affair whose node asks for nothing more, no
	 * opinion required and no 加签, and has no branch to choose after it.
	 */
	public synchronized boolean immediate(Summary s, Affair a) {
		List<Integer> ids = operations(s, a);
		return a.state == C_iState_Pending && !ids.contains(MHandleOperationElement.C_iHandleOperation_MustOpinionText)
				&& !ids.contains(MHandleOperationElement.C_iHandleOperation_AddNode) && branchesAfter(s, a.nodeId).isEmpty();
	}

	private List<JsonNode> permissionNodes(long accountId, int appType) {
		List<JsonNode> list = new ArrayList<JsonNode>();
		for (JsonNode n : data.nodes("nodePermissions")) {
			if (n.path("accountID").asLong() == accountId && n.path("appType").asInt(1) == appType) {
				list.add(n);
			}
		}
		return list;
	}

	/** 加锁 for handling; false when another member holds it. */
	public synchronized boolean lock(Summary s, long memberId) {
		if (s.lockedBy != 0 && s.lockedBy != memberId) {
			return false;
		}
		s.lockedBy = memberId;
		return true;
	}

	public synchronized void unlock(Summary s, long memberId) {
		if (s.lockedBy == memberId) {
			s.lockedBy = 0;
		}
	}

	// ---------------------------------------------------------------------------------------
	// VO

	/** The list-item fields shared by every list. */
	public void fillListItem(MListItem item, Summary s, Affair a) {
		item.setTitle(s.title);
		item.setImportLevel(s.importLevel);
		item.setStartMemberID(s.startMemberId);
		item.setStartMemberName(memberName(s.startMemberId));
		item.setBelongUserID(a.memberId);
		item.setBelongUserName(memberName(a.memberId));
		item.setHasAttsFlag(!s.attachments.isEmpty());
		item.setCreateDate(s.createDate);
		item.setModuleType(s.moduleType);
		item.setReadFlag(a.read);
		item.setContextJson(contextJson(s, a));
		item.setLocked(s.lockedBy != 0 && s.lockedBy != a.memberId);
		if (item.isLocked()) {
			item.setLockedMessage(memberName(s.lockedBy) + "正在处理");
		}
	}

	public synchronized MCollaborationListItem collaborationItem(Summary s, Affair a) {
		return fillCollaborationItem(new MCollaborationListItem(), s, a);
	}

	public synchronized <T extends MCollaborationListItem> T fillCollaborationItem(T item, Summary s, Affair a) {
		fillListItem(item, s, a);
		item.setSummaryID(s.id);
		item.setAffairID(a.id);
		item.setAffairState(a.state);
		item.setAffairSubState(a.subState);
		item.setFlowState(s.flowState);
		item.setTrack(a.track);
		item.setReceiveDate(a.receiveDate);
		item.setDealDate(a.dealDate);
		item.setIcon(icon());
		item.setRightID("");
		item.setBeBack(a.subState == C_iSub_SendBack || a.subState == C_iSub_Back);
		return item;
	}

	public synchronized MEdocListItem edocItem(Summary s, Affair a) {
		return fillEdocItem(new MEdocListItem(), s, a);
	}

	public synchronized <T extends MEdocListItem> T fillEdocItem(T item, Summary s, Affair a) {
		fillListItem(item, s, a);
		item.setEdocID(s.id);
		item.setAffairID(a.id);
		item.setAffairState(a.state);
		item.setAffairSubState(a.subState);
		item.setFlowState(s.flowState);
		item.setEdocType(s.moduleType);
		item.setDocNumber(s.docNumber);
		item.setDocInternalNumber(s.docInternalNumber);
		item.setSecretLevel(s.secretLevel);
		item.setReceiveDate(a.receiveDate);
		item.setHandleDate(a.dealDate);
		item.setTrace(a.track);
		item.setIcon(icon());
		item.setSupportView(true);
		return item;
	}

	/** What the next-node choice sends back (MSelectConditionInfoParameter.contextJson). */
	public String contextJson(Summary s, Affair a) {
		return "{\"summaryID\":\"" + s.id + "\",\"affairID\":\"" + a.id + "\",\"moduleType\":" + s.moduleType + "}";
	}

	/** The opinions of a summary in the order given, with their praise as the viewer sees it. */
	public synchronized MPageData<MOpinion> opinions(Summary s, long viewerId, int startIndex, int size) {
		List<MOpinion> list = new ArrayList<MOpinion>();
		for (MOpinion op : s.opinions) {
			MOpinion copy = data.getMapper().convertValue(op, MOpinion.class);
			Set<Long> by = praises.get(op.getOpinionID());
			copy.setPraiseNumber(by == null ? 0 : by.size());
			copy.setPraiseStatus(by != null && by.contains(viewerId));
			StringBuilder names = new StringBuilder();
			if (by != null) {
				for (Long m : by) {
					names.append(names.length() > 0 ? "、" : "").append(memberName(m));
				}
			}
			copy.setPraiseUserNames(names.toString());
			list.add(copy);
		}
		return Records.page(list, startIndex, size);
	}

	/** 点赞/取消点赞 of an opinion; false when there is no such opinion. */
	public synchronized boolean praise(long opinionId, long memberId, boolean on) {
		if (!opinions.containsKey(opinionId)) {
			return false;
		}
		Set<Long> by = praises.get(opinionId);
		if (by == null) {
			by = new LinkedHashSet<Long>();
			praises.put(opinionId, by);
		}
		if (on) {
			by.add(memberId);
		} else {
			by.remove(memberId);
		}
		return true;
	}

	/** The workflow as the app draws it, each node with its members and their handling state. */
	public synchronized MFlowNode flowNode(Summary s, Affair current) {
		MFlowNode flow = new MFlowNode();
		flow.setProcessId(String.valueOf(s.id));
		flow.setSummaryId(s.id);
		flow.setCurrentNodeID(current == null ? null : current.nodeId);
		List<MFlowNodeItem> nodes = new ArrayList<MFlowNodeItem>();
		for (MFlowNodeItem n : s.nodes) {
			MFlowNodeItem copy = data.getMapper().convertValue(n, MFlowNodeItem.class);
			List<MNodeMember> members = new ArrayList<MNodeMember>();
			int state = C_iHandle_UnReach;
			boolean reached = reached(s, n) || C_sRoot.equals(n.getNodeID());
			if (C_sRoot.equals(n.getNodeID())) {
				members.add(nodeMember(n, s.startMemberId, C_iHandle_Done));
				state = C_iHandle_Done;
			} else if (n.getFlowNodeType() == C_iNode_Person || n.getFlowNodeType() == C_iNode_Department) {
				boolean any = false;
				for (Affair x : affairsOf(s.id)) {
					if (n.getNodeID().equals(x.nodeId)) {
						any = true;
						int h = x.state == C_iState_Done ? C_iHandle_Done : x.read ? C_iHandle_Saw : C_iHandle_UnDone;
						members.add(nodeMember(n, x.memberId, h));
					}
				}
				if (!any) {
					for (Long m : membersOf(n)) {
						members.add(nodeMember(n, m, C_iHandle_UnReach));
					}
				}
				state = !reached ? C_iHandle_UnReach : complete(s, n) ? C_iHandle_Done : C_iHandle_UnDone;
			} else if (reached) {
				state = C_iHandle_Done;
			}
			copy.setHandleState(state);
			copy.setNodeMembers(members);
			copy.setBelongCompany(org.account(org.record(s.startMemberId).accountId));
			copy.setPerformMode(1);
			nodes.add(copy);
		}
		// 有子节点的标记
		for (MFlowNodeItem n : nodes) {
			for (MFlowNodeItem m : nodes) {
				if (m.getParentIDList() != null && m.getParentIDList().contains(n.getNodeID())) {
					n.setHasChild(true);
				}
			}
		}
		flow.setNodes(nodes);
		return flow;
	}

	private MNodeMember nodeMember(MFlowNodeItem n, long memberId, int handleState) {
		MNodeMember m = new MNodeMember();
		m.setNodeID(n.getNodeID());
		m.setMemberID(memberId);
		m.setMemberState(1);
		m.setHandleState(handleState);
		MOrgMember member = org.member(memberId);
		if (member != null) {
			m.setName(member.getOrgName());
			m.setAccountName(member.getAccount() == null ? "" : member.getAccount().getOrgName());
			m.setPostName(member.getPost() == null ? "" : member.getPost().getOrgName());
		}
		m.setIcon(icon());
		return m;
	}

	// ---------------------------------------------------------------------------------------
	// 小工具

	public String memberName(long memberId) {
		MOrgMember m = org == null ? null : org.member(memberId);
		return m == null ? "" : m.getOrgName();
	}

	public static MMemberIcon icon() {
		MMemberIcon icon = new MMemberIcon();
		icon.setIconPath("");
		icon.setIconType(0);
		return icon;
	}

	/** 节点权限 by name: 审批, 协同, 知会, 阅读 (and the app's own 发起/end/split/join). */
	public static MNodePermission permission(String name) {
		MNodePermission p = new MNodePermission();
		p.setName(name);
		p.setDescription(name);
		return p;
	}

	public static MContent htmlContent(String html, int type) {
		MContent content = new MContent();
		MHTMLContent h = new MHTMLContent();
		h.setHtmlText(html);
		content.setHtmlContent(h);
		if (type == 3 || type == MContent.C_iContentType_Form) {
			// 公文的正文是文单（type 3），模板的正文是表单（type 5），app 从 formContent 取页面显示
			MFormContent form = new MFormContent();
			form.setFormContent(html);
			content.setFormContent(form);
		}
		content.setType(type);
		content.setTitle("正文");
		return content;
	}

	/** 正文是office文档 (type 2): the file of the data section "files", as the body's attachment. */
	private MContent officeContent(long fileId, Date created) {
		MContent content = new MContent();
		content.setType(MContent.C_iContentType_Attachment);
		content.setTitle("正文");
		for (JsonNode f : data.nodes("files")) {
			if (f.path("fileUrl").asLong() == fileId) {
				MAttachmentContent att = new MAttachmentContent();
				att.setAttID(fileId);
				att.setTitle(f.path("name").asText());
				att.setSuffix(att.getTitle().substring(att.getTitle().lastIndexOf('.') + 1));
				att.setMimeType(f.path("mimeType").asText());
				att.setCreateDate(created);
				att.setModifyTime(created);
				content.setAttContent(att);
			}
		}
		return content;
	}

	private MOpinion opinion(Summary s, long affairId, long memberId, int attitude, String content, Date date) {
		MOpinion op = new MOpinion();
		op.setOpinionID(data.nextId());
		op.setAffairID(affairId);
		op.setModuleID(s.id);
		op.setModuleType(s.moduleType);
		op.setStartMemberID(memberId);
		op.setStartMemberName(memberName(memberId));
		op.setIcon(icon());
		op.setAttitude(attitude);
		op.setContent(content == null ? "" : content);
		op.setCreateDate(Records.format(date, Records.C_sTime));
		op.setCommentList(new ArrayList<MComment>());
		op.setAttachmentList(new ArrayList<MAttachment>());
		return op;
	}

	private void addOpinion(Summary s, MOpinion op) {
		s.opinions.add(op);
		opinions.put(op.getOpinionID(), op);
	}

	private MAttachment attachment(long summaryId, long fileId, String name, long size, Date created) {
		MAttachment att = new MAttachment();
		att.setAttID(fileId);
		// the app shows (and sends back) the name with "." + suffix appended
		int dot = name == null ? -1 : name.lastIndexOf('.');
		att.setName(dot < 0 ? name : name.substring(0, dot));
		att.setSuffix(dot < 0 ? "" : name.substring(dot + 1));
		att.setReference(summaryId);
		att.setSubReference(fileId);
		att.setCategory(1);
		att.setSize(size);
		att.setCreateDate(created);
		att.setModifyTime(created);
		return att;
	}

	/** The uploaded files the app names (fileUrl = file id) as attachments of a summary. */
	public static List<MAttachment> attachments(long summaryId, List<MAttachmentParameter> params) {
		List<MAttachment> list = Records.attachments(params);
		for (MAttachment att : list) {
			att.setReference(summaryId);
			att.setSubReference(att.getAttID());
		}
		return list;
	}

	/** A doc mark pattern of the query screen ('%' any text) matches from the start. */
	public static boolean markMatches(String docNumber, String pattern) {
		if (docNumber == null) {
			return false;
		}
		StringBuilder regex = new StringBuilder();
		for (String part : pattern.split("%", -1)) {
			if (regex.length() > 0) {
				regex.append(".*");
			}
			regex.append(Pattern.quote(part));
		}
		return Pattern.compile(regex.toString()).matcher(docNumber).lookingAt();
	}
}
