/*
 * Part of the office server replacement (stubs/com/rentedex/stub/server): a small stand-in for
 * the office server, which is not available here. See OfficeServer.
 */
package com.rentedex.stub.server.edoc;

import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.common.vo.MResultMessage;
import com.rentedex.apps.m1.common.vo.attachment.MAssociateDocument;
import com.rentedex.apps.m1.common.vo.attachment.MAttachment;
import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.apps.m1.common.vo.opinion.MOpinion;
import com.rentedex.apps.m1.common.vo.opinion.MSupplementInfo;
import com.rentedex.apps.m1.common.vo.workflow.MFlowNodeItem;
import com.rentedex.apps.m1.edoc.parameters.MGetEdocParameter;
import com.rentedex.apps.m1.edoc.parameters.MHandleEdocParameter;
import com.rentedex.apps.m1.edoc.vo.MEdocCount;
import com.rentedex.apps.m1.edoc.vo.MEdocListItem;
import com.rentedex.apps.m1.edoc.vo.MEdocSummary;
import com.rentedex.stub.server.CallContext;
import com.rentedex.stub.server.Records;
import com.rentedex.stub.server.ServerException;
import com.rentedex.stub.server.chooseperson.ChooseOrgs;
import com.rentedex.stub.server.flow.FlowStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * mEdocManager: official documents (公文: 发文 19, 收文 20, 签报 21) kept with the
 * collaborations in {@link FlowStore}: the member's lists by state (待发 1, 已发 2, 待办 3, 已办 4,
 * 在办 5), search, the query over every document the member takes part in (公文查询), counts,
 * a document opened, its opinions and handling.
 */
public class EdocManager {

	/** 公文查询的公文类型: 0 发文, 1 收文, 2 全部 (公文库); 新公文 by their govdocType (Summary.edocType) */
	private static final int[][] C_iQueryTypes = { { 19 }, { 20 }, { 19, 20, 21 } };

	public MPageData<MEdocListItem> getMEdocList(CallContext ctx, int affairState, int edocType, int startIndex, int size) {
		return list(ctx, affairState, edocType, 0, null, startIndex, size);
	}

	/** 下拉刷新: the first page. */
	public MPageData<MEdocListItem> refreshMEdocList(CallContext ctx, int affairState, int edocType, int size, long lastestID) {
		return list(ctx, affairState, edocType, 0, null, 0, size);
	}

	/** 搜索: searchMethod 1 发起人, 2 时间 (start:end), 3 标题, 4 重要程度. */
	public MPageData<MEdocListItem> searchMEdocList(CallContext ctx, int affairState, int edocType, int searchMethod,
			String condition, int startIndex, int size) {
		return list(ctx, affairState, edocType, searchMethod, condition, startIndex, size);
	}

	/** 关联公文: the documents of that state (4 已办 when none), searchMethod as above. */
	public MPageData<MEdocListItem> getMEdocList4Quote(CallContext ctx, int edocState, int searchMethod, String condition1,
			String condition2, int startIndex, int size) {
		String condition = condition1;
		if (searchMethod == 2 && condition2 != null && condition2.length() > 0) {
			condition = condition1 + ":" + condition2;
		}
		return list(ctx, edocState > 0 ? edocState : FlowStore.C_iState_Done, 0, searchMethod, condition, startIndex, size);
	}

	private MPageData<MEdocListItem> list(CallContext ctx, int affairState, int edocType, int method, String condition,
			int startIndex, int size) {
		long me = ctx.requireSession().getMemberId();
		FlowStore store = FlowStore.of(ctx);
		FlowStore.Filter f = filter(edocType);
		f.searchMethod = method;
		f.condition = condition;
		List<MEdocListItem> items = new ArrayList<MEdocListItem>();
		for (FlowStore.Affair a : store.list(me, affairState, f)) {
			items.add(store.edocItem(store.summary(a.summaryId), a));
		}
		return Records.page(items, startIndex, size);
	}

	private static FlowStore.Filter filter(int edocType) {
		FlowStore.Filter f = new FlowStore.Filter();
		f.edoc = true;
		f.edocType = edocType;
		return f;
	}

	/**
	 * 公文查询: searchType 1 标题, 2 发起人/发文单位, 3 发起时间 and 5 登记时间 (start:end), 4 文号
	 * ("润办〔2025〕3", '%' any text); edocType 0 发文, 1 收文, 2 all.
	 */
	public MPageData<MEdocListItem> queryMEdocList(CallContext ctx, int searchType, int edocType, String keyWord, int startIndex,
			int size) {
		long me = ctx.requireSession().getMemberId();
		FlowStore store = FlowStore.of(ctx);
		Set<Integer> types = new HashSet<Integer>();
		for (int t : C_iQueryTypes[edocType >= 0 && edocType < C_iQueryTypes.length ? edocType : 2]) {
			types.add(t);
		}
		String key = keyWord == null ? "" : keyWord.trim();
		List<MEdocListItem> items = new ArrayList<MEdocListItem>();
		for (FlowStore.Summary s : store.visible(me, types)) {
			boolean match;
			switch (searchType) {
			case 1:
				match = s.title.contains(key);
				break;
			case 2:
				match = store.memberName(s.startMemberId).contains(key);
				break;
			case 3:
			case 5:
				match = FlowStore.inDays(s.createDate, key);
				break;
			case 4:
				match = FlowStore.markMatches(s.docNumber, key);
				break;
			default:
				match = true;
			}
			if (match || key.length() == 0) {
				items.add(store.edocItem(s, store.affairOf(me, -1, s.id)));
			}
		}
		return Records.page(items, startIndex, size);
	}

	public MPageData<MEdocListItem> refreshQueryMEdocList(CallContext ctx, int searchType, int edocType, String keyWord,
			int startIndex, int size) {
		return queryMEdocList(ctx, searchType, edocType, keyWord, 0, size);
	}

	/** 各列表的数量 of a document type */
	public MEdocCount getMEdocCount(CallContext ctx, int edocType) {
		long me = ctx.requireSession().getMemberId();
		FlowStore store = FlowStore.of(ctx);
		FlowStore.Filter f = filter(edocType);
		MEdocCount count = new MEdocCount();
		count.setPendingCount(store.count(me, FlowStore.C_iState_Pending, f));
		count.setDoneCount(store.count(me, FlowStore.C_iState_Done, f));
		count.setSendCount(store.count(me, FlowStore.C_iState_Sent, f));
		count.setWaitSendCount(store.count(me, FlowStore.C_iState_WaitSend, f));
		count.setDoingCount(store.count(me, FlowStore.C_iState_Doing, f));
		return count;
	}

	/** 意见列表, one page */
	public MPageData<MOpinion> getEdocOpinions(CallContext ctx, long affairID, long edocID, int size, int startIndex) {
		long me = ctx.requireSession().getMemberId();
		FlowStore store = FlowStore.of(ctx);
		FlowStore.Affair a = store.affairOf(me, affairID, edocID);
		return store.opinions(store.summary(a.summaryId), me, startIndex, size);
	}

	/** 文号的字 (the part before the year) of the documents kept, for the query screen. */
	public MList<String> getMarks(CallContext ctx) {
		long me = ctx.requireSession().getMemberId();
		FlowStore store = FlowStore.of(ctx);
		List<String> marks = new ArrayList<String>();
		for (FlowStore.Summary s : store.visible(me, new HashSet<Integer>(Arrays.asList(19, 20, 21)))) {
			if (s.docNumber == null) {
				continue;
			}
			int cut = s.docNumber.indexOf('\u3014');
			String mark = cut > 0 ? s.docNumber.substring(0, cut) : s.docNumber;
			if (!marks.contains(mark)) {
				marks.add(mark);
			}
		}
		MList<String> result = new MList<String>();
		result.setValue(marks);
		return result;
	}

	/** 打开公文: by the caller's affair (or the document); it is read from now on. */
	public MEdocSummary getEdocSummary(CallContext ctx, MGetEdocParameter parameter) {
		long me = ctx.requireSession().getMemberId();
		if (parameter == null) {
			throw new ServerException("-2004", "参数为空");
		}
		FlowStore store = FlowStore.of(ctx);
		FlowStore.Affair a = store.affairOf(me, parameter.getAffairID(), parameter.getEdocID());
		FlowStore.Summary s = store.summary(a.summaryId);
		if (!s.isEdoc()) {
			throw new ServerException("-2004", "该事项不是公文");
		}
		store.markRead(a);
		MEdocSummary e = store.fillEdocItem(new MEdocSummary(), s, a);
		e.setContent(s.content);
		e.setAttachmentList(new ArrayList<MAttachment>(s.attachments));
		e.setAssociateDocumentList(new ArrayList<MAssociateDocument>(s.associates));
		e.setSupplementInfoList(new ArrayList<MSupplementInfo>(s.supplements));
		e.setOpinionList(store.opinions(s, me, 0, parameter.getSize() > 0 ? parameter.getSize() : 20));
		e.setZcdbOpinion(a.draftOpinion);
		e.setSupportHandle(a.state == FlowStore.C_iState_Pending);
		e.setCurrentMemberID(me);
		e.setCurrentNodeID(a.nodeId);
		MFlowNodeItem node = store.node(s, a.nodeId);
		e.setCurrentNodePermission(node == null ? FlowStore.permission("发起") : node.getNodePermission());
		e.setCurrentUser(new ChooseOrgs(ctx).member(me));
		e.setBindOpinionCtr("");
		e.setNullDocMark(s.moduleType == 19 && (s.docNumber == null || s.docNumber.length() == 0));
		return e;
	}

	/** 处理公文: the opinion is recorded and the affair leaves the pending list. */
	public MResultMessage transHandleEdoc(CallContext ctx, MHandleEdocParameter parameter) {
		long me = ctx.requireSession().getMemberId();
		if (parameter == null) {
			throw new ServerException("-2004", "处理参数为空");
		}
		String message = FlowStore.of(ctx).handle(me, parameter);
		MResultMessage result = new MResultMessage();
		result.setSuccess(true);
		result.setMessage(message);
		return result;
	}
}
