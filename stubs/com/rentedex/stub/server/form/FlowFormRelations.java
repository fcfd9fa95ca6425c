/*
 * Part of the office server replacement (stubs/com/rentedex/stub/server): a small stand-in for
 * the office server, which is not available here. See OfficeServer.
 */
package com.rentedex.stub.server.form;

import com.rentedex.apps.m1.collaboration.vo.MCollaborationListItem;
import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.form.vo.MFlowFormBasicInfo;
import com.rentedex.stub.server.CallContext;
import com.rentedex.stub.server.Records;
import com.rentedex.stub.server.ServerException;
import com.rentedex.stub.server.flow.FlowStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonNode;

/**
 * 关联表单（流程表单）：a form field that relates to a flow form picks among the collaborations
 * sent with that form. The flow forms are the data section "flowForms" ({formID, templateName,
 * summaries: the collaborations sent with it}); the collaborations are the flow part's
 * (FlowStore), seen by the member who has an affair in them.
 */
class FlowFormRelations {

	/** 我发起的 */
	static final int C_iColType_Mine = 1;
	/** 他人发起的 */
	static final int C_iColType_Others = 2;

	/** 选择时的基础信息：formID（或toFormID）为被关联的流程表单 */
	static MFlowFormBasicInfo basicInfo(CallContext ctx, Map<String, Object> params) {
		long formID = FormManager.longOf(params, "formID", FormManager.longOf(params, "toFormID", -1));
		JsonNode form = form(ctx, formID);
		MFlowFormBasicInfo info = new MFlowFormBasicInfo();
		info.setToFormBean(FormManager.toFormBean(ctx, formID, form.path("templateName").asText()));
		info.setMultiSelect("true".equals(String.valueOf(params.get("multiSelect"))));
		Object init = params.get("relationInitParam");
		info.setRelationInitParam(init == null ? null : init.toString());
		info.setContainSubTable(false);
		Map<String, Object> request = new LinkedHashMap<String, Object>();
		request.put("formID", formID);
		info.setListDateRequestParams(request);
		return info;
	}

	/**
	 * The collaborations sent with the form that the member takes part in: colType 1 those the
	 * member sent, 2 those others sent; searchMethod as the collaboration search (1 发起人, 2 时间,
	 * 3 标题), newest first.
	 */
	static MPageData<MCollaborationListItem> list(CallContext ctx, long formID, int colType, int searchMethod,
			String condition, int startIndex, int size) {
		long me = ctx.requireSession().getMemberId();
		JsonNode form = form(ctx, formID);
		FlowStore store = FlowStore.of(ctx);
		List<MCollaborationListItem> items = new ArrayList<MCollaborationListItem>();
		for (JsonNode id : form.path("summaries")) {
			FlowStore.Summary s = store.summary(id.asLong());
			if (s == null || (colType == C_iColType_Mine) != (s.startMemberId == me)
					|| !store.matches(s, searchMethod, condition)) {
				continue;
			}
			for (FlowStore.Affair a : store.affairsOf(s.id)) {
				if (a.memberId == me && a.state != FlowStore.C_iState_WaitSend) {
					items.add(store.collaborationItem(s, a));
					break;
				}
			}
		}
		Collections.sort(items, new Comparator<MCollaborationListItem>() {
			public int compare(MCollaborationListItem x, MCollaborationListItem y) {
				return y.getCreateDate().compareTo(x.getCreateDate());
			}
		});
		return Records.page(items, startIndex, size);
	}

	private static JsonNode form(CallContext ctx, long formID) {
		ctx.requireSession();
		for (JsonNode n : ctx.getData().nodes("flowForms")) {
			if (n.path("formID").asLong() == formID) {
				return n;
			}
		}
		throw new ServerException(FormManager.C_sCode_FormData, "表单不存在");
	}
}
