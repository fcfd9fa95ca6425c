/*
 * Part of the office server replacement (stubs/com/rentedex/stub/server): a small stand-in for
 * the office server, which is not available here. See OfficeServer.
 */
package com.rentedex.stub.server.form;

import com.rentedex.apps.m1.collaboration.vo.MCollaborationListItem;
import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.common.vo.MResultMessage;
import com.rentedex.apps.m1.common.vo.content.MContent;
import com.rentedex.apps.m1.common.vo.content.MFormContent;
import com.rentedex.apps.m1.form.vo.MFlowFormBasicInfo;
import com.rentedex.apps.m1.form.vo.MFormFieldDesc;
import com.rentedex.apps.m1.form.vo.MNoFlowForm;
import com.rentedex.apps.m1.form.vo.MNoFlowFormBasicInfo;
import com.rentedex.apps.m1.form.vo.MNoFlowFormColumnItem;
import com.rentedex.apps.m1.form.vo.MNoflowFormDataItem;
import com.rentedex.stub.server.CallContext;
import com.rentedex.stub.server.ServerException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * mFormManager: the no-flow form apps (信息管理/基础资料) of the business generator: a form's
 * basic info, its records page by page and searched by field conditions, one record as form
 * content, saving, deleting and locking records; and for a form field related to another form,
 * the records or the collaborations (FlowFormRelations) to pick from.
 */
public class FormManager {

	/** 表单数据不存在或不可用 */
	static final String C_sCode_FormData = "-1012";

	/** 表单基础信息（列表的列、查询字段、权限） */
	public MNoFlowFormBasicInfo getBasicInfo(CallContext ctx, long formID, long templateID) {
		return basicInfo(form(ctx, formID, templateID));
	}

	/** 关联表单（无流程）选择时的基础信息：params 里的 formID 是被关联的表单 */
	public MNoFlowFormBasicInfo getNoFlowRelationFormBasicInfo(CallContext ctx, Map<String, Object> params) {
		FormStore.Form form = form(ctx, longOf(params, "formID", -1), longOf(params, "formTemplateID", -1));
		MNoFlowFormBasicInfo info = basicInfo(form);
		info.setMultiSelect("true".equals(String.valueOf(params.get("multiSelect"))));
		Object init = params.get("relationInitParam");
		info.setRelationInitParam(init == null ? null : init.toString());
		info.setToFormBean(toFormBean(ctx, form.formID, form.name));
		return info;
	}

	/** 被关联表单的描述（JSON：id、name），选择结果按其 id 交回表单 */
	static String toFormBean(CallContext ctx, long formID, String name) {
		Map<String, Object> bean = new LinkedHashMap<String, Object>();
		bean.put("id", String.valueOf(formID));
		bean.put("name", name);
		try {
			return ctx.getServer().getMapper().writeValueAsString(bean);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** 关联表单（流程表单）选择时的基础信息：params 里的 formID（或 toFormID）是被关联的流程表单 */
	public MFlowFormBasicInfo getFlowRelationFormBasicInfo(CallContext ctx, Map<String, Object> params) {
		return FlowFormRelations.basicInfo(ctx, params);
	}

	/**
	 * 关联流程表单的协同：params 是基础信息的 listDateRequestParams（formID），加上 Number、size、
	 * colType，搜索时再有 searchMethod、condition。
	 */
	public MPageData<MCollaborationListItem> loadRelationCollForLatestVersion(CallContext ctx, Map<String, Object> params) {
		Object condition = params.get("condition");
		return FlowFormRelations.list(ctx, longOf(params, "formID", -1), (int) longOf(params, "colType", 1),
				(int) longOf(params, "searchMethod", 0), condition == null ? null : condition.toString(),
				(int) longOf(params, "Number", 0), (int) longOf(params, "size", 20));
	}

	/** 加载更多（5.6.0以前的服务器） */
	public MPageData<MNoflowFormDataItem> loadMoreFormData(CallContext ctx, long formID, long templateID, String sortStr,
			long lastDataID, int startIndex, int size) {
		FormStore.Form form = form(ctx, formID, templateID);
		return page(ctx, form, null, startIndex, size);
	}

	/** 按条件查询（5.6.0以前的服务器） */
	public MPageData<MNoflowFormDataItem> searchFormData(CallContext ctx, long formID, long templateID, String sortStr,
			Map<String, Object> conditions, int startIndex, int size) {
		FormStore.Form form = form(ctx, formID, templateID);
		return page(ctx, form, conditions, startIndex, size);
	}

	/**
	 * 列表与查询：params 是基础信息的 listDateRequestParams（formID、formTemplateID），加上
	 * Number（开始位置）、size，以及按字段名放的查询条件。
	 */
	public MPageData<MNoflowFormDataItem> loadMoreFormDataForLatestVersion(CallContext ctx, Map<String, Object> params) {
		FormStore.Form form = form(ctx, longOf(params, "formID", -1), longOf(params, "formTemplateID", -1));
		return page(ctx, form, params, (int) longOf(params, "Number", 0), (int) longOf(params, "size", 20));
	}

	/** 一条数据的表单（5.6.1以前的服务器） */
	public MNoFlowForm getNoFlowForm(CallContext ctx, long moduleID, int moduleType, String rightID, int viewState,
			boolean isNew) {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("moduleID", moduleID);
		params.put("moduleType", moduleType);
		params.put("rightID", rightID);
		params.put("viewState", viewState);
		params.put("isNew", isNew);
		return getNoFlowLightForm(ctx, params);
	}

	/**
	 * 一条数据的表单：moduleID 数据ID，viewState 1 可编辑、2 只读，isNew 新建（formID 或
	 * templateId 指出表单，数据ID由服务器分配，保存时建出）。
	 */
	public MNoFlowForm getNoFlowLightForm(CallContext ctx, Map<String, Object> params) {
		boolean isNew = "true".equals(String.valueOf(params.get("isNew")));
		boolean editable = longOf(params, "viewState", 2) == 1 || isNew;
		FormStore store = ctx.store(FormStore.class);
		if (isNew) {
			FormStore.Form form = form(ctx, longOf(params, "formID", -1), longOf(params, "templateId", -1));
			return formOf(form, store.reserve(form), null, true, null);
		}
		long dataID = longOf(params, "moduleID", -1);
		FormStore.Form form = store.formOfRecord(dataID);
		MNoflowFormDataItem record = form == null ? null : store.record(form, dataID);
		if (record == null) {
			throw new ServerException(C_sCode_FormData, "该数据已被删除");
		}
		return formOf(form, dataID, record.getFieldDataMapper(), editable, record.getState());
	}

	/**
	 * 保存表单：每个元素是页面交来的表单数据 JSON，contentDataId 指出数据（不存在时新建），表单
	 * 字段名对应的值写入数据。
	 */
	public MResultMessage saveNoFlowForm(CallContext ctx, List<String> formDataStrList) {
		long memberId = ctx.requireSession().getMemberId();
		int saved = 0;
		if (formDataStrList != null) {
			for (String json : formDataStrList) {
				save(ctx, memberId, parse(ctx, json));
				saved++;
			}
		}
		MResultMessage result = new MResultMessage();
		result.setSuccess(saved > 0);
		result.setMessage(saved > 0 ? "保存成功" : "没有要保存的数据");
		return result;
	}

	/**
	 * 保存并复制：按 formDataList 保存，再给出一张新表单，带着刚保存的值（数据ID由服务器新分配）。
	 */
	@SuppressWarnings("unchecked")
	public MNoFlowForm saveAndCopyFlowForm(CallContext ctx, Map<String, Object> params) {
		long memberId = ctx.requireSession().getMemberId();
		Object list = params.get("formDataList");
		MNoflowFormDataItem last = null;
		if (list instanceof List) {
			for (Object json : (List<Object>) list) {
				last = save(ctx, memberId, parse(ctx, String.valueOf(json)));
			}
		}
		if (last == null) {
			throw new ServerException(C_sCode_FormData, "没有要保存的数据");
		}
		FormStore store = ctx.store(FormStore.class);
		FormStore.Form form = store.formOfRecord(Long.parseLong(last.getDataID()));
		return formOf(form, store.reserve(form), last.getFieldDataMapper(), true, null);
	}

	/** 删除数据，锁定的数据不能删除 */
	public MResultMessage transDelFormData(CallContext ctx, long formID, List<Long> delIDList, long templateID) {
		FormStore.Form form = form(ctx, formID, templateID);
		boolean ok = delIDList != null && !delIDList.isEmpty() && ctx.store(FormStore.class).delete(form, delIDList);
		MResultMessage result = new MResultMessage();
		result.setSuccess(ok);
		result.setMessage(ok ? "删除成功" : "数据不存在或已锁定，不能删除");
		return result;
	}

	/** 锁定/解锁数据，dataIds 以逗号分隔 */
	public MResultMessage setLock(CallContext ctx, String formId, String dataIds, String templateId, boolean isLock) {
		FormStore.Form form = form(ctx, parseLong(formId, -1), parseLong(templateId, -1));
		List<Long> ids = new ArrayList<Long>();
		for (String id : dataIds == null ? new String[0] : dataIds.split(",")) {
			if (id.trim().length() > 0) {
				ids.add(parseLong(id.trim(), -1));
			}
		}
		boolean ok = !ids.isEmpty() && ctx.store(FormStore.class).setLocked(form, ids, isLock);
		MResultMessage result = new MResultMessage();
		result.setSuccess(ok);
		result.setMessage(ok ? (isLock ? "已锁定" : "已解锁") : "数据不存在");
		return result;
	}

	// ---------------------------------------------------------------------------------------

	static FormStore.Form form(CallContext ctx, long formID, long templateID) {
		ctx.requireSession();
		FormStore.Form form = ctx.store(FormStore.class).form(formID, templateID);
		if (form == null) {
			throw new ServerException(C_sCode_FormData, "表单不存在");
		}
		return form;
	}

	private static MNoFlowFormBasicInfo basicInfo(FormStore.Form form) {
		MNoFlowFormBasicInfo info = new MNoFlowFormBasicInfo();
		info.setFormID(form.formID);
		info.setFormTemplateID(form.templateID);
		info.setModuleType(form.moduleType);
		info.setFormType(form.moduleType);
		info.setTemplateName(form.name);
		info.setSortStr("");
		info.setBindAuth(form.bindAuth);
		info.setNewAuthList(form.newAuthList);
		info.setEditAuthList(form.editAuthList);
		info.setReadOnlyAuthStr(form.viewRightID);
		info.setNewAuthStr(form.newAuthList.isEmpty() ? "" : form.newAuthList.get(0).getRightID());
		info.setEditAuthStr(form.editAuthList.isEmpty() ? "" : form.editAuthList.get(0).getRightID());
		List<MNoFlowFormColumnItem> columns = columns(form, form.columns);
		info.setColumnList(columns);
		info.setSearchColumnList(columns);
		List<MFormFieldDesc> search = new ArrayList<MFormFieldDesc>();
		for (String name : form.searchFields) {
			MFormFieldDesc f = form.field(name);
			if (f != null) {
				search.add(f);
			}
		}
		info.setSearchFieldList(search);
		// 移动视图: its columns, searched by the same fields
		if (!form.mobileColumns.isEmpty()) {
			info.setMobileViewColumnList(columns(form, form.mobileColumns));
			info.setMobileSearchFieldList(search);
		}
		Map<String, Object> request = new LinkedHashMap<String, Object>();
		request.put("formID", form.formID);
		request.put("formTemplateID", form.templateID);
		info.setListDateRequestParams(request);
		return info;
	}

	private static List<MNoFlowFormColumnItem> columns(FormStore.Form form, List<String> names) {
		List<MNoFlowFormColumnItem> columns = new ArrayList<MNoFlowFormColumnItem>();
		for (String name : names) {
			MFormFieldDesc f = form.field(name);
			if (f != null) {
				MNoFlowFormColumnItem c = new MNoFlowFormColumnItem();
				c.setName(f.getName());
				c.setDisplayName(f.getDisplay());
				c.setInputType(f.getInputType());
				columns.add(c);
			}
		}
		return columns;
	}

	private static MPageData<MNoflowFormDataItem> page(CallContext ctx, FormStore.Form form, Map<String, Object> conditions,
			int startIndex, int size) {
		FormStore store = ctx.store(FormStore.class);
		List<MNoflowFormDataItem> all = store.list(form, conditions);
		int from = Math.max(0, Math.min(startIndex, all.size()));
		int to = Math.min(all.size(), from + Math.max(size, 0));
		List<MNoflowFormDataItem> list = new ArrayList<MNoflowFormDataItem>();
		for (MNoflowFormDataItem r : all.subList(from, to)) {
			list.add(store.display(form, r));
		}
		MPageData<MNoflowFormDataItem> page = new MPageData<MNoflowFormDataItem>();
		page.setDataList(list);
		page.setTotal(all.size());
		return page;
	}

	/** 表单正文（类型5）：字段表格，可编辑时为输入框 */
	private static MNoFlowForm formOf(FormStore.Form form, long dataID, Map<String, Object> values, boolean editable,
			String state) {
		MFormContent formContent = new MFormContent();
		formContent.setFormContent(FormHtml.render(form, dataID, values, editable));
		if (editable && FormStore.C_sState_Locked.equals(state)) {
			formContent.setLocked(true);
			formContent.setLockMassage("该数据已锁定，不能修改");
		}
		MContent content = new MContent();
		content.setType(MContent.C_iContentType_Form);
		content.setTitle(form.name);
		content.setFormContent(formContent);
		Map<String, Object> extras = new LinkedHashMap<String, Object>();
		extras.put("contentDataId", String.valueOf(dataID));
		extras.put("formID", String.valueOf(form.formID));
		extras.put("phoneView", false);
		content.setExtrasAttrs(extras);
		MNoFlowForm result = new MNoFlowForm();
		result.setContent(Collections.singletonList(content));
		return result;
	}

	private static MNoflowFormDataItem save(CallContext ctx, long memberId, Map<String, Object> values) {
		FormStore store = ctx.store(FormStore.class);
		long dataID = longOf(values, "contentDataId", -1);
		FormStore.Form form = store.formOfRecord(dataID);
		if (form == null) {
			form = form(ctx, longOf(values, "formID", -1), longOf(values, "templateId", -1));
		}
		if (dataID <= 0) {
			dataID = store.reserve(form);
		}
		try {
			return store.save(form, dataID, memberId, values);
		} catch (IllegalStateException e) {
			throw new ServerException(C_sCode_FormData, "该数据已锁定，不能修改");
		}
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> parse(CallContext ctx, String json) {
		try {
			return ctx.getServer().getMapper().readValue(json, Map.class);
		} catch (IOException e) {
			throw new ServerException("-1001", "表单数据格式错误", String.valueOf(e), 1);
		}
	}

	static long longOf(Map<String, Object> params, String key, long def) {
		Object v = params == null ? null : params.get(key);
		return v == null ? def : parseLong(v.toString(), def);
	}

	private static long parseLong(String s, long def) {
		try {
			return Long.parseLong(s.trim());
		} catch (RuntimeException e) {
			return def;
		}
	}
}
