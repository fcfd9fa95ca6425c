/*
 * Part of the office server replacement (stubs/com/rentedex/stub/server): a small stand-in for
 * the office server, which is not available here. See OfficeServer.
 */
package com.rentedex.stub.server.flow;

import com.rentedex.apps.m1.collaboration.parameters.MCollaborationParameter;
import com.rentedex.apps.m1.collaboration.parameters.MGetCollaborationParameter;
import com.rentedex.apps.m1.collaboration.parameters.MHandleCollaborationParameter;
import com.rentedex.apps.m1.collaboration.vo.MCollaboration;
import com.rentedex.apps.m1.collaboration.vo.MCollaborationListItem;
import com.rentedex.apps.m1.collaboration.vo.MCollaborationTemplate;
import com.rentedex.apps.m1.common.parameters.attachment.MAttachmentParameter;
import com.rentedex.apps.m1.common.parameters.workflow.MFlowNodeOperateItemParameter;
import com.rentedex.apps.m1.common.vo.MEachAffairCount;
import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.common.vo.MResultMessage;
import com.rentedex.apps.m1.common.vo.attachment.MAssociateDocument;
import com.rentedex.apps.m1.common.vo.attachment.MAttachment;
import com.rentedex.apps.m1.common.vo.content.MContent;
import com.rentedex.apps.m1.common.vo.datatype.MBoolean;
import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.apps.m1.common.vo.opinion.MForwardComment;
import com.rentedex.apps.m1.common.vo.opinion.MOpinion;
import com.rentedex.apps.m1.common.vo.opinion.MSupplementInfo;
import com.rentedex.apps.m1.common.vo.workflow.MFlowNextNode;
import com.rentedex.apps.m1.common.vo.workflow.MFlowNodeItem;
import com.rentedex.apps.m1.common.vo.workflow.MNodeMember;
import com.rentedex.apps.m1.common.vo.workflow.MNodePermission;
import com.rentedex.apps.m1.edoc.vo.MEdocQianPiRelationVo;
import com.rentedex.stub.server.CallContext;
import com.rentedex.stub.server.Records;
import com.rentedex.stub.server.ServerException;
import com.rentedex.stub.server.Session;
import com.rentedex.stub.server.bg.BGManager;
import com.rentedex.stub.server.file.FileStore;
import com.rentedex.stub.server.template.TemplateStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

/**
 * mCollaborationManager: the member's collaboration lists (待发 1, 已发 2, 待办 3, 已办 4), a
 * collaboration opened with its body, attachments and opinions, new ones sent or saved, handling,
 * forwarding, praise and the templates a new one starts from.
 */
public class CollaborationManager {

	// ---------------------------------------------------------------------------------------
	// 列表

	public MPageData<MCollaborationListItem> loadMoreColList(CallContext ctx, int affairState, long lastestID, int startIndex,
			int size) {
		return list(ctx, affairState, 0, null, startIndex, size);
	}

	/** 下拉刷新: the first page. */
	public MPageData<MCollaborationListItem> refreshCollaborationList(CallContext ctx, int affairState, int size, long lastestID) {
		return list(ctx, affairState, 0, null, 0, size);
	}

	/** 搜索: searchMethod 1 发起人, 2 时间 (start#end), 3 标题, 4 重要程度. */
	public MPageData<MCollaborationListItem> searchCollaborationList(CallContext ctx, int affairState, int searchMethod,
			String condition, int size, int startIndex) {
		return list(ctx, affairState, searchMethod, condition, startIndex, size);
	}

	/** 关联文档 chooses from the member's lists too. */
	public MPageData<MCollaborationListItem> loadMoreColListForOther(CallContext ctx, int affairState, long lastestID,
			int startIndex, int size, Map<String, String> params) {
		int method = 0;
		String condition = null;
		if (params != null && params.get("searchMethod") != null) {
			method = Integer.parseInt(params.get("searchMethod"));
			condition = params.get("condition");
		}
		return list(ctx, affairState, method, condition, startIndex, size);
	}

	/** 业务生成器（BG）: the member's list of the collaborations sent from the template (or a business menu's templates). */
	public MPageData<MCollaborationListItem> loadMoreColListByTemplate(CallContext ctx, long templateID, int affairState,
			long lastestID, int startIndex, int size) {
		return list(ctx, affairState, BGManager.flowTemplates(ctx.getData(), templateID), 0, null, startIndex, size);
	}

	public MPageData<MCollaborationListItem> refreshCollaborationListByTemplate(CallContext ctx, long templateID,
			int affairState, int size, long lastestID) {
		return list(ctx, affairState, BGManager.flowTemplates(ctx.getData(), templateID), 0, null, 0, size);
	}

	public MPageData<MCollaborationListItem> searchCollaborationListByTemplate(CallContext ctx, long templateID,
			int affairState, int searchMethod, String condition, int size, int startIndex) {
		return list(ctx, affairState, BGManager.flowTemplates(ctx.getData(), templateID), searchMethod, condition,
				startIndex, size);
	}

	private MPageData<MCollaborationListItem> list(CallContext ctx, int affairState, int method, String condition,
			int startIndex, int size) {
		return list(ctx, affairState, null, method, condition, startIndex, size);
	}

	private MPageData<MCollaborationListItem> list(CallContext ctx, int affairState, Set<Long> templates, int method,
			String condition, int startIndex, int size) {
		long me = ctx.requireSession().getMemberId();
		FlowStore store = FlowStore.of(ctx);
		FlowStore.Filter f = new FlowStore.Filter();
		f.searchMethod = method;
		f.condition = condition;
		f.templates = templates;
		List<MCollaborationListItem> items = new ArrayList<MCollaborationListItem>();
		for (FlowStore.Affair a : store.list(me, affairState, f)) {
			items.add(store.collaborationItem(store.summary(a.summaryId), a));
		}
		return Records.page(items, startIndex, size);
	}

	/** 各列表的数量 */
	public MEachAffairCount getMCollaborationCount(CallContext ctx) {
		long me = ctx.requireSession().getMemberId();
		FlowStore store = FlowStore.of(ctx);
		FlowStore.Filter f = new FlowStore.Filter();
		MEachAffairCount count = new MEachAffairCount();
		count.setPendingCount(store.count(me, FlowStore.C_iState_Pending, f));
		count.setDoneCount(store.count(me, FlowStore.C_iState_Done, f));
		count.setSendCount(store.count(me, FlowStore.C_iState_Sent, f));
		count.setWaitSendCount(store.count(me, FlowStore.C_iState_WaitSend, f));
		return count;
	}

	// ---------------------------------------------------------------------------------------
	// 查看

	/** 打开协同: by the caller's affair (or the summary); it is read from now on. */
	public MCollaboration getCollaborationFromOther(CallContext ctx, MGetCollaborationParameter param) {
		long me = ctx.requireSession().getMemberId();
		FlowStore store = FlowStore.of(ctx);
		FlowStore.Affair a = store.affairOf(me, param.getAffairID(), param.getSummaryID());
		FlowStore.Summary s = store.summary(a.summaryId);
		store.markRead(a);
		MCollaboration c = store.fillCollaborationItem(new MCollaboration(), s, a);
		List<MContent> content = new ArrayList<MContent>();
		content.add(s.content);
		c.setContent(content);
		c.setAttachmentList(new ArrayList<MAttachment>(s.attachments));
		c.setAssociateDocumentList(new ArrayList<MAssociateDocument>(s.associates));
		c.setSupplementInfoList(new ArrayList<MSupplementInfo>(s.supplements));
		c.setOpinionList(store.opinions(s, me, 0, param.getSize() > 0 ? param.getSize() : 20));
		c.setOriginalColOpinionList(new ArrayList<MForwardComment>(s.forwardComments));
		c.setCurrentOpintion(a.draftOpinion);
		c.setCurrentNodeID(a.nodeId);
		MFlowNodeItem node = store.node(s, a.nodeId);
		c.setNodePermission(node == null ? FlowStore.permission("发起") : node.getNodePermission());
		boolean pending = a.state == FlowStore.C_iState_Pending;
		c.setSupportHandle(pending || a.state == FlowStore.C_iState_WaitSend);
		// 快速处理 by the node's permission and the flow after it
		c.setCanDoImmediate(store.immediate(s, a));
		if (pending) {
			c.setDisagreeOperationElements(WorkflowManager.disagreeOperations(store.operations(s, a)));
		}
		c.setCanForward(true);
		c.setForward(s.forward);
		c.setTemplate(s.templateId > 0);
		c.setPraiseNumber(s.praiseNumber);
		c.setCollectState(1);
		c.setGovdocType(s.govdocType);
		if (s.qianpiFileId > 0) {
			// 新公文的签批单: the app downloads it and opens it in the signing view
			FileStore.StoredFile file = ctx.store(FileStore.class).get(s.qianpiFileId);
			MEdocQianPiRelationVo qianpi = new MEdocQianPiRelationVo();
			qianpi.setFileId(s.qianpiFileId);
			qianpi.setEdocId(s.id);
			qianpi.setFileType("aip");
			qianpi.setFileCreateDate(Records.parseTime(file.createDate));
			c.setEdocQianPiRelationVo(qianpi);
			c.setCanQianpi(pending);
		}
		return c;
	}

	/** 意见列表, one page */
	public MPageData<MOpinion> getCollaborationOpinions(CallContext ctx, long affairId, long moduleId, int size, int startIndex) {
		long me = ctx.requireSession().getMemberId();
		FlowStore store = FlowStore.of(ctx);
		FlowStore.Affair a = store.affairOf(me, affairId, moduleId);
		return store.opinions(store.summary(a.summaryId), me, startIndex, size);
	}

	/** 多正文: a collaboration has one body, so every index gives it. */
	public MContent getMutiContentByIndex(CallContext ctx, Map<String, Object> params) {
		long me = ctx.requireSession().getMemberId();
		FlowStore store = FlowStore.of(ctx);
		FlowStore.Affair a = store.affairOf(me, number(params, "affairID"), number(params, "summaryID"));
		return store.summary(a.summaryId).content;
	}

	/** 点赞 of an opinion (moduleID = the opinion), on or off as praiseStatus says. */
	public MResultMessage handlePraiseHandleByStatus(CallContext ctx, Map<String, Object> params) {
		long me = ctx.requireSession().getMemberId();
		Object status = params == null ? null : params.get("praiseStatus");
		boolean on = status == null || Boolean.parseBoolean(status.toString());
		boolean done = FlowStore.of(ctx).praise(number(params, "moduleID"), me, on);
		MResultMessage result = new MResultMessage();
		result.setSuccess(done);
		result.setMessage(done ? (on ? "点赞成功" : "已取消点赞") : "意见不存在");
		return result;
	}

	/** 节点权限 for new collaborations of the account (the member's own when none is given) */
	public MList<MNodePermission> getNodePermissions(CallContext ctx, Long accountId) {
		Session session = ctx.requireSession();
		MList<MNodePermission> result = new MList<MNodePermission>();
		result.setValue(FlowStore.of(ctx).permissions(accountId != null ? accountId : session.getAccountId(), 1));
		return result;
	}

	// ---------------------------------------------------------------------------------------
	// 新建, 处理, 转发

	/**
	 * 新建协同: sendType 1 sends it, 2 saves it to the waiting list, 3 sends a waiting one
	 * (summaryID). The receivers come from the node list the app built, else the chosen next
	 * nodes, else the template's members.
	 */
	public MBoolean transCreateCollaboration(CallContext ctx, MCollaborationParameter col) {
		long me = ctx.requireSession().getMemberId();
		FlowStore store = FlowStore.of(ctx);
		if (col == null) {
			throw new ServerException("-2004", "协同参数为空");
		}
		List<Long> members = nextNodeMembers(col.getNextNodeList());
		TemplateStore.Template template = col.getTemplateID() > 0 ? ctx.store(TemplateStore.class).template(col.getTemplateID())
				: null;
		if (members.isEmpty() && template != null) {
			members = template.members;
		}
		List<MFlowNodeOperateItemParameter> nodes = col.getNodeList();
		FlowStore.Summary s;
		if (col.getSendType() == 3 && col.getSummaryID() != null && col.getSummaryID() > 0) {
			FlowStore.Affair mine = store.affairOf(me, col.getAffairID() == null ? -1 : col.getAffairID(), col.getSummaryID());
			s = store.summary(mine.summaryId);
			if (s.startMemberId != me) {
				throw new ServerException("-2004", "只有发起人可以发送");
			}
			if (col.getSupplementInfo() != null && col.getSupplementInfo().trim().length() > 0) {
				store.supplement(s, me, col.getSupplementInfo(), null);
			}
			store.send(s, mine, nodes, members);
		} else {
			String title = col.getTitle();
			if ((title == null || title.trim().length() == 0) && template != null) {
				title = template.item.getTemplateName();
			}
			if (title == null || title.trim().length() == 0) {
				throw new ServerException("-2004", "标题不能为空");
			}
			boolean send = col.getSendType() != 2;
			if (send && (nodes == null || nodes.isEmpty()) && members.isEmpty()) {
				throw new ServerException("-2004", "请选择流程");
			}
			MContent content = col.getContent();
			// 模板新建时 app 发回的是模板表单页面的取值（type 5），协同正文仍按模板正文（HTML）保存
			if (template != null && (content == null || col.isFormTemplate())) {
				content = FlowStore.htmlContent(template.content, 1);
			}
			s = store.create(me, 1, title.trim(), content, col.getImportLevel(), nodes, members, col.isTrack(), send);
			s.templateId = col.getTemplateID();
			s.attachments.addAll(store.attachments(s.id, col.getAttachmentList()));
			s.associates.addAll(Records.associates(col.getAssociateList()));
			if (col.getSupplementInfo() != null && col.getSupplementInfo().trim().length() > 0) {
				store.supplement(s, me, col.getSupplementInfo(), null);
			}
		}
		MBoolean result = new MBoolean();
		result.setValue(true);
		return result;
	}

	private static List<Long> nextNodeMembers(List<MFlowNextNode> nextNodes) {
		List<Long> members = new ArrayList<Long>();
		if (nextNodes != null) {
			for (MFlowNextNode n : nextNodes) {
				if (n.getNodeMembers() == null) {
					continue;
				}
				for (MNodeMember m : n.getNodeMembers()) {
					if (!members.contains(m.getMemberID())) {
						members.add(m.getMemberID());
					}
				}
			}
		}
		return members;
	}

	/** 处理协同: the opinion is recorded and the affair leaves the pending list. */
	public MResultMessage transHandleCollaboration(CallContext ctx, MHandleCollaborationParameter handleParameter) {
		long me = ctx.requireSession().getMemberId();
		if (handleParameter == null) {
			throw new ServerException("-2004", "处理参数为空");
		}
		String message = FlowStore.of(ctx).handle(me, handleParameter);
		MResultMessage result = new MResultMessage();
		result.setSuccess(true);
		result.setMessage(message);
		return result;
	}

	/**
	 * 转发: params summaryID, affairID, nodeList (the receivers' nodes), track,
	 * forwardOriginalopinion, forwardOriginalNote, supplementInfo, attachmentList.
	 */
	public MBoolean transForwardMCollaboration(CallContext ctx, Map<String, Object> params) {
		long me = ctx.requireSession().getMemberId();
		FlowStore store = FlowStore.of(ctx);
		FlowStore.Affair a = store.affairOf(me, number(params, "affairID"), number(params, "summaryID"));
		ObjectMapper mapper = ctx.getServer().getMapper();
		List<MFlowNodeOperateItemParameter> nodes = params.get("nodeList") == null ? null
				: mapper.<List<MFlowNodeOperateItemParameter>> convertValue(params.get("nodeList"),
						new TypeReference<List<MFlowNodeOperateItemParameter>>() {
						});
		if (nodes == null || nodes.isEmpty()) {
			throw new ServerException("-2004", "请选择转发的人员");
		}
		List<MAttachmentParameter> atts = params.get("attachmentList") == null ? null
				: mapper.<List<MAttachmentParameter>> convertValue(params.get("attachmentList"),
						new TypeReference<List<MAttachmentParameter>>() {
						});
		Object note = params.get("supplementInfo");
		store.forward(me, store.summary(a.summaryId), nodes, flag(params, "forwardOriginalopinion"),
				flag(params, "forwardOriginalNote"), note == null ? null : note.toString(), atts, flag(params, "track"));
		MBoolean result = new MBoolean();
		result.setValue(true);
		return result;
	}

	// ---------------------------------------------------------------------------------------
	// 模板, 预新建

	/** 预新建: from a template (templateID), or a waiting collaboration (summaryID) to edit. */
	public MCollaborationTemplate preCreateCollaboration(CallContext ctx, long summaryID, long affairID, long templateID) {
		long me = ctx.requireSession().getMemberId();
		MCollaborationTemplate t = new MCollaborationTemplate();
		t.setSummaryID(-1);
		t.setAffairID(-1);
		t.setEditFlow(true);
		t.setEditAttachment(true);
		t.setCanModifyFlowName(true);
		if (summaryID > 0) {
			FlowStore store = FlowStore.of(ctx);
			FlowStore.Affair a = store.affairOf(me, affairID, summaryID);
			FlowStore.Summary s = store.summary(a.summaryId);
			t.setSummaryID(s.id);
			t.setAffairID(a.id);
			t.setTitle(s.title);
			t.setImportLevel(s.importLevel);
			t.setContent(s.content);
			t.setAttachmentList(new ArrayList<MAttachment>(s.attachments));
			t.setContextJson(store.contextJson(s, a));
			t.setTemplateID(s.templateId);
			t.setWorkflowNodesInfo(nodeNames(store, s));
			return t;
		}
		TemplateStore.Template template = ctx.store(TemplateStore.class).template(templateID);
		if (template == null) {
			throw new ServerException("-2004", "模板不存在");
		}
		t.setTemplateID(templateID);
		t.setTemplateName(template.item.getTemplateName());
		t.setTemplateType(template.item.getTemplateType());
		t.setTemplateFlowType(template.item.getTemplateFlowType());
		t.setTitle(template.item.getTemplateName());
		// 模板页显示并随发送带回的标题
		t.setFormName(template.item.getTemplateName());
		t.setImportLevel(template.importLevel);
		// app 的模板页（TemplateShowActivity）只经表单页面的脚本取正文发送，模板正文因此以表单（type 5）给出
		t.setContent(FlowStore.htmlContent(template.content, MContent.C_iContentType_Form));
		t.setAttachmentList(new ArrayList<MAttachment>());
		t.setContextJson("{\"templateID\":\"" + templateID + "\"}");
		StringBuilder names = new StringBuilder();
		FlowStore store = FlowStore.of(ctx);
		for (Long m : template.members) {
			names.append(names.length() > 0 ? "、" : "").append(store.memberName(m));
		}
		t.setWorkflowNodesInfo(names.toString());
		t.setEditFlow(template.members.isEmpty());
		return t;
	}

	/** 预新建 (5.6.1+): params summaryID, affairID, templateID, style. */
	public MCollaborationTemplate preCreateCollWithStyle(CallContext ctx, Map<String, Object> params) {
		return preCreateCollaboration(ctx, number(params, "summaryID"), number(params, "affairID"), number(params, "templateID"));
	}

	private static String nodeNames(FlowStore store, FlowStore.Summary s) {
		StringBuilder names = new StringBuilder();
		for (MFlowNodeItem n : s.nodes) {
			if (n.getFlowNodeType() >= 0 && !"Root".equals(n.getNodeID())) {
				names.append(names.length() > 0 ? "、" : "").append(n.getEntityName());
			}
		}
		return names.toString();
	}

	// ---------------------------------------------------------------------------------------

	static long number(Map<String, ?> params, String key) {
		Object v = params == null ? null : params.get(key);
		if (v == null) {
			return -1;
		}
		try {
			return Long.parseLong(v.toString().trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	static boolean flag(Map<String, ?> params, String key) {
		Object v = params == null ? null : params.get(key);
		return v != null && Boolean.parseBoolean(v.toString());
	}
}
