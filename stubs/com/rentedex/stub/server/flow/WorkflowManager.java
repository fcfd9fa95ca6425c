/*
 * Part of the office server replacement (stubs/com/rentedex/stub/server): a small stand-in for
 * the office server, which is not available here. See OfficeServer.
 */
package com.rentedex.stub.server.flow;

import com.rentedex.apps.m1.common.parameters.workflow.MSelectConditionInfoParameter;
import com.rentedex.apps.m1.common.vo.MResultMessage;
import com.rentedex.apps.m1.common.vo.content.MContent;
import com.rentedex.apps.m1.common.vo.datatype.MBoolean;
import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.apps.m1.common.vo.datatype.MString;
import com.rentedex.apps.m1.common.vo.workflow.MCircleBackNode;
import com.rentedex.apps.m1.common.vo.workflow.MFlowNode;
import com.rentedex.apps.m1.common.vo.workflow.MFlowNodeItem;
import com.rentedex.apps.m1.common.vo.workflow.MFlowNodeSelectConditionInfo;
import com.rentedex.apps.m1.common.vo.workflow.MHandleOperationElement;
import com.rentedex.apps.m1.common.vo.workflow.MMoreSignSelectMembers;
import com.rentedex.apps.m1.common.vo.workflow.MNodePermission;
import com.rentedex.apps.m1.common.vo.workflow.MSelectPeopleAndConditionDESC;
import com.rentedex.apps.m1.common.vo.chooseperson.MChooseMember;
import com.rentedex.apps.m1.common.vo.chooseperson.MChooseOrg;
import com.rentedex.stub.server.CallContext;
import com.rentedex.stub.server.ServerException;
import com.rentedex.stub.server.chooseperson.ChooseOrgs;
import com.rentedex.stub.server.template.TemplateStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonNode;

/**
 * mWorkflowManager: a summary's workflow and what the member may do at its node (操作), the
 * next-node check before submitting, and the flow actions: 撤销 (cancel), 跟踪 (track), 取回
 * (take back), 催办 (remind).
 */
public class WorkflowManager {

	/*
	 * 操作 (MHandleOperationElement.C_iHandleOperation_*): a pending affair's come from the
	 * permission of its node (FlowStore.operations).
	 */
	/** 操作 of a sent affair: 撤销, 跟踪, 转发 */
	private static final List<Integer> C_iSentOperations = Arrays.asList(1, 2, 14);
	/** 操作 of a waiting affair: 发送, 附件, 关联文档 */
	private static final List<Integer> C_iWaitSendOperations = Arrays.asList(11, 16, 20);
	/** 操作 of a done affair: 转发, 跟踪 */
	private static final List<Integer> C_iDoneOperations = Arrays.asList(1, 14);
	/** 新建时: 附件, 关联文档 */
	private static final List<Integer> C_iCreateOperations = Arrays.asList(11, 20);
	/** 不同意后的选项, in the app's order: 提交 (shown as 继续), 回退, 终止, 撤销 */
	private static final int[] C_iDisagreeOperations = { 16, 12, 13, 2 };

	private static final String[] C_sOperationNames = { "", "转发", "撤销", "知会", "加签", "已阅", "同意", "不同意", "修改正文", "意见",
			"意见隐藏", "上传附件", "回退", "终止", "跟踪", "暂存待办", "提交", "归档", "会签", "常用语", "关联文档", "存为草稿", "移交事项",
			"删除流程", "附件修改", "删除节点", "公文修改", "传阅", "", "公文发文", "必须填写意见" };

	/** 循环回退的提交方式: 流程重走 */
	private static final String C_sCircle_RunAgain = "0";
	/** 不回退, 直接提交 */
	private static final String C_sCircle_Submit = "submit";

	/** 流程图: the nodes with their members and states */
	public MFlowNode getFlowNodes(CallContext ctx, int appType, long summaryId, long currentNodesId, int editType, String caseId,
			String openFrom, String from) {
		long me = ctx.requireSession().getMemberId();
		FlowStore store = FlowStore.of(ctx);
		FlowStore.Affair a;
		try {
			a = store.affairOf(me, currentNodesId, summaryId);
		} catch (ServerException e) {
			a = null;
		}
		FlowStore.Summary s = store.summary(a != null ? a.summaryId : summaryId);
		if (s == null) {
			// 模板的流程图 (ShowTemplateFlowActivity sends the template's id)
			TemplateStore.Template template = ctx.store(TemplateStore.class).template(summaryId);
			if (template == null) {
				throw new ServerException("-2004", "流程不存在");
			}
			return store.flowNode(store.templateFlow(me, template.members), null);
		}
		return store.flowNode(s, a);
	}

	/** 处理操作 the member has on the affair, by its state (pending: by its node's permission). */
	public MList<MHandleOperationElement> getFlowOperates(CallContext ctx, int appType, long affairId) {
		long me = ctx.requireSession().getMemberId();
		FlowStore store = FlowStore.of(ctx);
		FlowStore.Affair a = store.affair(affairId);
		List<Integer> ids = new ArrayList<Integer>();
		if (a != null && a.memberId == me) {
			FlowStore.Summary s = store.summary(a.summaryId);
			switch (a.state) {
			case FlowStore.C_iState_Pending:
				ids = store.operations(s, a);
				if (s.content.getType() == MContent.C_iContentType_Attachment) {
					ids.add(MHandleOperationElement.C_iHandleOperation_Modify); // 修改正文 of an office body
				}
				break;
			case FlowStore.C_iState_Sent:
				ids = s.flowState == FlowStore.C_iFlow_Running ? C_iSentOperations : C_iDoneOperations;
				break;
			case FlowStore.C_iState_WaitSend:
				ids = C_iWaitSendOperations;
				break;
			default:
				ids = C_iDoneOperations;
			}
		}
		return operations(ids);
	}

	/**
	 * 不同意 的选项 of a pending affair (from 6.0.0 on the app takes them from the collaboration): of
	 * its 操作, those the disagree list offers, as the app would build them.
	 */
	static List<MHandleOperationElement> disagreeOperations(List<Integer> ids) {
		List<MHandleOperationElement> pending = operations(ids).getValue();
		List<MHandleOperationElement> list = new ArrayList<MHandleOperationElement>();
		for (int id : C_iDisagreeOperations) {
			for (MHandleOperationElement e : pending) {
				if (e.getOperateID() == id) {
					if (id == MHandleOperationElement.C_iHandleOperation_Submit) {
						e.setDescription("继续");
					}
					list.add(e);
				}
			}
		}
		return list;
	}

	/** 新建/转发/补充 screens' operations */
	public MList<MHandleOperationElement> getCreateFlowOperates(CallContext ctx, Map<String, Object> paramsMap) {
		ctx.requireSession();
		return operations(C_iCreateOperations);
	}

	private static MList<MHandleOperationElement> operations(List<Integer> ids) {
		List<MHandleOperationElement> list = new ArrayList<MHandleOperationElement>();
		for (int id : ids) {
			MHandleOperationElement e = new MHandleOperationElement();
			e.setOperateID(id);
			e.setName(id < C_sOperationNames.length ? C_sOperationNames[id] : "");
			e.setDescription(e.getName());
			list.add(e);
		}
		MList<MHandleOperationElement> result = new MList<MHandleOperationElement>();
		result.setValue(list);
		return result;
	}

	/**
	 * 节点权限 to choose from when the handler adds nodes: those of the flow's account, for the
	 * member's pending affair (none for another one).
	 */
	public MList<MNodePermission> getNodePermissionsByAffairID(CallContext ctx, int moduleType, long affairID) {
		long me = ctx.requireSession().getMemberId();
		FlowStore store = FlowStore.of(ctx);
		FlowStore.Affair a = store.affair(affairID);
		List<MNodePermission> list = new ArrayList<MNodePermission>();
		if (a != null && a.memberId == me && a.state == FlowStore.C_iState_Pending) {
			list = store.permissions(store.summary(a.summaryId));
		}
		MList<MNodePermission> result = new MList<MNodePermission>();
		result.setValue(list);
		return result;
	}

	/**
	 * 提交前的下一节点: the handlers here are fixed; the manual branches (分支) right after the
	 * member's node are listed for the member to choose from (selectPeople), and lastNode tells
	 * whether the end comes after the member's node.
	 */
	public MFlowNodeSelectConditionInfo getSelectConditionsAndNodesInfo(CallContext ctx,
			MSelectConditionInfoParameter selectConditionInfoParam) {
		long me = ctx.requireSession().getMemberId();
		MFlowNodeSelectConditionInfo info = new MFlowNodeSelectConditionInfo();
		info.setCanSubmit(true);
		info.setSendAgain(false);
		info.setSelectPeople(false);
		info.setListMSelectPeopleAndConditionDESC(new ArrayList<MSelectPeopleAndConditionDESC>());
		info.setResultJson(selectConditionInfoParam == null ? "" : selectConditionInfoParam.getResultJson());
		if (selectConditionInfoParam != null && selectConditionInfoParam.getExtAttr() != null) {
			info.setExtAttr(selectConditionInfoParam.getExtAttr());
		}
		FlowStore store = FlowStore.of(ctx);
		long affairId = contextId(ctx, selectConditionInfoParam, "affairID");
		FlowStore.Affair a = store.affair(affairId);
		if (a != null && a.memberId == me) {
			FlowStore.Summary s = store.summary(a.summaryId);
			boolean last = true;
			for (MFlowNodeItem n : s.nodes) {
				if (n.getParentIDList() != null && n.getParentIDList().contains(a.nodeId) && n.getFlowNodeType() != -4) {
					last = false;
				}
			}
			info.setLastNode(last);
			ChooseOrgs orgs = new ChooseOrgs(ctx);
			for (MFlowNodeItem n : store.branchesAfter(s, a.nodeId)) {
				info.getListMSelectPeopleAndConditionDESC().add(branch(orgs, s, n));
			}
			info.setSelectPeople(!info.getListMSelectPeopleAndConditionDESC().isEmpty());
			// 循环回退: the earlier nodes the member may send it back to (流程重走)
			List<MCircleBackNode> circle = new ArrayList<MCircleBackNode>();
			List<String> back = s.circleBack.get(a.nodeId);
			for (int i = 0; back != null && i < back.size(); i++) {
				MFlowNodeItem n = store.node(s, back.get(i));
				if (n != null) {
					MCircleBackNode c = new MCircleBackNode();
					c.setNodeID(n.getNodeID());
					c.setNodeName(n.getEntityName());
					c.setConditionDesc("回退到" + n.getEntityName() + "，流程重走");
					c.setSubmitStyle(C_sCircle_RunAgain);
					c.setEnableStyle(C_sCircle_RunAgain);
					c.setMessage("流程将从" + n.getEntityName() + "重新流转");
					circle.add(c);
				}
			}
			if (!circle.isEmpty()) {
				// or on as the flow goes (提交 without going back)
				MCircleBackNode on = new MCircleBackNode();
				on.setNodeID(a.nodeId);
				on.setNodeName("不回退");
				on.setConditionDesc("按流程继续流转");
				on.setSubmitStyle(C_sCircle_RunAgain);
				on.setEnableStyle(C_sCircle_Submit);
				on.setMessage("不回退，流程继续流转");
				circle.add(on);
			}
			info.setCircleNodes(circle);
		}
		info.setCurrentSelectNodes(new ArrayList<String>());
		info.setCurrentSelectInformNodes(new ArrayList<String>());
		return info;
	}

	/** 手动分支: a person node, its member named, taken only when the handler chooses it. */
	private static MSelectPeopleAndConditionDESC branch(ChooseOrgs orgs, FlowStore.Summary s, MFlowNodeItem n) {
		MSelectPeopleAndConditionDESC d = new MSelectPeopleAndConditionDESC();
		d.setNodeID(n.getNodeID());
		String condition = s.conditions.get(n.getNodeID());
		d.setNodeName(condition == null || condition.length() == 0 ? n.getEntityName() : n.getEntityName() + "（" + condition + "）");
		d.setNodeType(n.getFlowNodeType());
		d.setPermissionName(n.getNodePermission() == null ? "" : n.getNodePermission().getName());
		d.setBranchCondition(true);
		d.setConditionType(1);
		d.setForceType(2);
		d.setMatchState(false);
		d.setPerformMode(0);
		List<MChooseMember> members = new ArrayList<MChooseMember>();
		MChooseOrg member = n.getFlowNodeType() == 0 ? orgs.member(n.getEntityID()) : null;
		if (member != null) {
			members.add(member.getPersonInfo());
		}
		d.setNodeItems(members);
		d.setMemberNum(members.size());
		return d;
	}

	private static long contextId(CallContext ctx, MSelectConditionInfoParameter p, String key) {
		if (p == null || p.getContextJson() == null || p.getContextJson().length() == 0) {
			return -1;
		}
		try {
			JsonNode n = ctx.getServer().getMapper().readTree(p.getContextJson());
			return n.path(key).asLong(-1);
		} catch (Exception e) {
			return -1;
		}
	}

	/** 多人会签: the members of each department named. */
	public MList<MMoreSignSelectMembers> getMoreSignSelectPersons(CallContext ctx, List<String> nodeId) {
		ctx.requireSession();
		List<MMoreSignSelectMembers> list = new ArrayList<MMoreSignSelectMembers>();
		ChooseOrgs orgs = new ChooseOrgs(ctx);
		if (nodeId != null) {
			for (String id : nodeId) {
				if (!id.matches("-?\\d+") || orgs.department(Long.parseLong(id)) == null) {
					continue;
				}
				MMoreSignSelectMembers m = new MMoreSignSelectMembers();
				m.setDptId(Long.parseLong(id));
				m.setDptName(orgs.department(m.getDptId()).getOrgName());
				m.setSelectPersons(orgs.membersOfDepartment(m.getDptId()));
				list.add(m);
			}
		}
		MList<MMoreSignSelectMembers> result = new MList<MMoreSignSelectMembers>();
		result.setValue(list);
		return result;
	}

	/**
	 * 撤销 by the sender, with a comment: the app sends [moduleType, "showDiagram", comment,
	 * summaryID, affairID].
	 */
	public MBoolean transCancelFlow(CallContext ctx, int moduleType, String typeStr, String comment, long summaryId,
			long affairId) {
		long me = ctx.requireSession().getMemberId();
		FlowStore store = FlowStore.of(ctx);
		FlowStore.Affair a = store.affairOf(me, affairId, summaryId);
		store.cancel(me, store.summary(a.summaryId), comment);
		MBoolean result = new MBoolean();
		result.setValue(true);
		return result;
	}

	/** 跟踪: the app sends [affairID, summaryID, oldTrack, newTrack, members, senderID]. */
	public MBoolean transTrackFlow(CallContext ctx, long affairId, long summaryId, String oldTrackFlag, String trackFlag,
			List<String> trackMemberId, long senderId) {
		long me = ctx.requireSession().getMemberId();
		FlowStore store = FlowStore.of(ctx);
		FlowStore.Affair a = store.affairOf(me, affairId, summaryId);
		synchronized (store) {
			a.track = trackFlag != null && !"0".equals(trackFlag.trim()) && !"false".equalsIgnoreCase(trackFlag.trim());
		}
		MBoolean result = new MBoolean();
		result.setValue(true);
		return result;
	}

	/** 取回 (old servers): the app sends [moduleType, summaryID, affairID, saveOpinion]. */
	public MString transTackBackFlow(CallContext ctx, int appType, long summaryId, long affairId, boolean trackFlag) {
		MResultMessage r = transTackBackFlowNew(ctx, appType, summaryId, affairId, trackFlag);
		MString result = new MString();
		result.setValue(r.getMessage());
		return result;
	}

	/** 取回: the handled affair comes back to the member's pending list. */
	public MResultMessage transTackBackFlowNew(CallContext ctx, int appType, long summaryId, long affairId, boolean remindSwitch) {
		long me = ctx.requireSession().getMemberId();
		FlowStore store = FlowStore.of(ctx);
		FlowStore.Affair a = store.affairOf(me, affairId, summaryId);
		MResultMessage result = new MResultMessage();
		try {
			store.takeBack(me, a);
			result.setSuccess(true);
			result.setMessage("取回成功");
		} catch (ServerException e) {
			result.setSuccess(false);
			result.setMessage(e.getMessage());
		}
		return result;
	}

	/**
	 * 催办: the app sends [processId (= summary), moduleType, nodeId, members, {comment}]; the
	 * pending handlers among the members are reminded.
	 */
	public MResultMessage transHastenFlow(CallContext ctx, String processId, int appType, String nodeId, List<String> receivers,
			Map<String, Object> paramsMap) {
		ctx.requireSession();
		FlowStore store = FlowStore.of(ctx);
		FlowStore.Summary s = processId != null && processId.matches("-?\\d+") ? store.summary(Long.parseLong(processId)) : null;
		if (s == null) {
			throw new ServerException("-2004", "流程不存在");
		}
		int count = store.hasten(s, receivers);
		MResultMessage result = new MResultMessage();
		result.setSuccess(count > 0);
		result.setMessage(count > 0 ? "催办成功" : "没有需要催办的人员");
		return result;
	}
}
