/*
 * Part of the office server replacement (stubs/com/rentedex/stub/server): a small stand-in for
 * the office server, which is not available here. See OfficeServer.
 */
package com.rentedex.stub.server.dee;

import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.apps.m1.common.vo.datatype.MString;
import com.rentedex.apps.m1.dee.vo.MDeeData;
import com.rentedex.apps.m1.dee.vo.MDeeDataField;
import com.rentedex.apps.m1.dee.vo.MDeeTaskResult;
import com.rentedex.apps.m1.dee.vo.MFormDevTaskResult;
import com.rentedex.apps.m1.dee.vo.MSubDeeData;
import com.rentedex.stub.server.CallContext;
import com.rentedex.stub.server.ServerException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonNode;

/**
 * mDeeManager: the DEE data exchange tasks bound to form fields, from the data section
 * "deeTasks": each task is bound to a form field (formID, formFieldName) and has the columns it
 * lists ("fields", MDeeDataField), its rows ("rows": dataID, extendFlag, datas, and "subTables"
 * with tableName, displaySubTableName, column and rows), and "formMapping" from its columns to
 * the form's fields, used when a row is written back into the form. The section "deeEvents"
 * holds the tasks run when a flow is handled (handleWay, msgType info/error, reason).
 */
public class DeeManager {

	/** 按条件查出的主数据ID（逗号分隔）：条件按任务的列名过滤 */
	public MString getMDeeMasterIds(CallContext ctx, Map<String, Object> conditions) {
		JsonNode task = task(ctx, conditions);
		StringBuilder ids = new StringBuilder();
		for (JsonNode row : task.path("rows")) {
			if (matches(task, row, conditions)) {
				ids.append(ids.length() == 0 ? "" : ",").append(row.path("dataID").asLong());
			}
		}
		MString result = new MString();
		result.setValue(ids.toString());
		return result;
	}

	/** 数据列表：masterIds（逗号分隔，没有时为全部，空为没有）、Number、size */
	public MPageData<MDeeData> getMDeeDataList(CallContext ctx, Map<String, Object> conditions) {
		JsonNode task = task(ctx, conditions);
		Object masterIds = conditions.get("masterIds");
		List<String> ids = masterIds == null ? null : Arrays.asList(masterIds.toString().trim().split("\\s*,\\s*"));
		List<MDeeData> all = new ArrayList<MDeeData>();
		for (JsonNode row : task.path("rows")) {
			if (ids == null || ids.contains(row.path("dataID").asText())) {
				MDeeData data = new MDeeData();
				data.setDataID(row.path("dataID").asLong());
				data.setExtendFlag(row.path("subTables").size() > 0);
				data.setDatas(strings(row.path("datas")));
				all.add(data);
			}
		}
		int start = intOf(conditions, "Number", 0);
		int size = intOf(conditions, "size", 20);
		int from = Math.max(0, Math.min(start, all.size()));
		int to = Math.min(all.size(), from + Math.max(size, 0));
		MPageData<MDeeData> page = new MPageData<MDeeData>();
		page.setDataList(new ArrayList<MDeeData>(all.subList(from, to)));
		page.setTotal(all.size());
		return page;
	}

	/** 列表显示的列 */
	public MList<MDeeDataField> getMDeeDataFieldList(CallContext ctx, Map<String, Object> conditions) {
		JsonNode task = task(ctx, conditions);
		List<MDeeDataField> fields = new ArrayList<MDeeDataField>();
		for (JsonNode f : task.path("fields")) {
			fields.add(ctx.getData().convert(f, MDeeDataField.class));
		}
		MList<MDeeDataField> result = new MList<MDeeDataField>();
		result.setValue(fields);
		return result;
	}

	/** 一条主数据（masterId）的从表数据，每行一条 */
	public MList<MSubDeeData> getMSubDeeDataList(CallContext ctx, Map<String, Object> conditions) {
		JsonNode row = row(task(ctx, conditions), String.valueOf(conditions.get("masterId")));
		List<MSubDeeData> list = new ArrayList<MSubDeeData>();
		for (JsonNode table : row.path("subTables")) {
			int sort = 0;
			for (JsonNode r : table.path("rows")) {
				MSubDeeData sub = new MSubDeeData();
				sub.setTableName(table.path("tableName").asText());
				sub.setDisplaySubTableName(table.path("displaySubTableName").asText());
				sub.setColumn(table.path("column").asText());
				sub.setDatas(strings(r));
				sub.setSort(sort++);
				list.add(sub);
			}
		}
		MList<MSubDeeData> result = new MList<MSubDeeData>();
		result.setValue(list);
		return result;
	}

	/** 选中一条数据（dataID）后写回表单的值：{表单字段名: 值} 的JSON */
	public MString getMDeeFormData(CallContext ctx, Map<String, Object> conditions) {
		JsonNode task = task(ctx, conditions);
		MString result = new MString();
		result.setValue(formData(ctx, task, row(task, String.valueOf(conditions.get("dataID")))));
		return result;
	}

	/** 选中的多条数据（dataIDs，逗号分隔）各自写回表单的值 */
	public MList<String> selectDeeDataList(CallContext ctx, Map<String, Object> conditions) {
		JsonNode task = task(ctx, conditions);
		Object ids = conditions.get("dataIDs") != null ? conditions.get("dataIDs") : conditions.get("masterIds");
		List<String> list = new ArrayList<String>();
		if (ids != null) {
			for (String id : ids.toString().split("\\s*,\\s*")) {
				if (id.length() > 0) {
					list.add(formData(ctx, task, row(task, id)));
				}
			}
		}
		MList<String> result = new MList<String>();
		result.setValue(list);
		return result;
	}

	/** 流程处理前的校验任务（5.0.9及以前）：handleWay 上有阻止的任务时 flowState 为 C */
	public MFormDevTaskResult beforeHandleFormColl(CallContext ctx, Map<String, Object> conditions) {
		ctx.requireSession();
		MFormDevTaskResult result = new MFormDevTaskResult();
		List<JsonNode> events = events(ctx, conditions);
		result.setTaskExists(!events.isEmpty());
		result.setTaskType(2);
		result.setFlowState("R");
		result.setResultReason("");
		for (JsonNode e : events) {
			if ("error".equals(e.path("msgType").asText())) {
				result.setFlowState("C");
				result.setResultState(false);
				result.setResultReason(e.path("reason").asText());
				break;
			}
			result.setResultReason(e.path("reason").asText());
		}
		return result;
	}

	/**
	 * 流程处理前逐个执行的任务：currentEventId 之后的下一个；没有任务时各项为空，流程继续。
	 */
	public MDeeTaskResult executeTaskbeforeHandleColl(CallContext ctx, Map<String, Object> conditions) {
		ctx.requireSession();
		List<JsonNode> events = events(ctx, conditions);
		Object current = conditions.get("currentEventId");
		int next = 0;
		if (current != null) {
			for (int i = 0; i < events.size(); i++) {
				if (events.get(i).path("eventId").asText().equals(current.toString())) {
					next = i + 1;
				}
			}
		}
		MDeeTaskResult result = new MDeeTaskResult();
		if (next < events.size()) {
			JsonNode e = events.get(next);
			result.setCurrentEventId(e.path("eventId").asText());
			result.setHasNaxtEvent(next + 1 < events.size() ? "true" : "false");
			result.setSkipConcurrent("false");
			result.setBlockInfoMsgType(e.path("msgType").asText());
			result.setBlockInfoReason(e.path("reason").asText());
			result.setBlockFormWriteBackJson(e.has("writeBack") ? e.path("writeBack").toString() : "");
		}
		return result;
	}

	// ---------------------------------------------------------------------------------------

	/** The task bound to the form field (formID, formFieldName). */
	private static JsonNode task(CallContext ctx, Map<String, Object> conditions) {
		ctx.requireSession();
		String formID = String.valueOf(conditions.get("formID"));
		Object fieldName = conditions.get("formFieldName");
		for (JsonNode t : ctx.getData().nodes("deeTasks")) {
			if (t.path("formID").asText().equals(formID)
					&& (fieldName == null || t.path("formFieldName").asText().equals(fieldName.toString()))) {
				return t;
			}
		}
		throw new ServerException("-1", "没有绑定该字段的数据交换任务");
	}

	private static JsonNode row(JsonNode task, String dataID) {
		for (JsonNode r : task.path("rows")) {
			if (r.path("dataID").asText().equals(dataID)) {
				return r;
			}
		}
		throw new ServerException("-1", "数据不存在");
	}

	/** The row matches every condition keyed by one of the task's columns (contains). */
	private static boolean matches(JsonNode task, JsonNode row, Map<String, Object> conditions) {
		for (JsonNode f : task.path("fields")) {
			String name = f.path("name").asText();
			Object c = conditions.get(name);
			if (c != null && c.toString().length() > 0 && !row.path("datas").path(name).asText().contains(c.toString())) {
				return false;
			}
		}
		return true;
	}

	private static String formData(CallContext ctx, JsonNode task, JsonNode row) {
		Map<String, String> datas = strings(row.path("datas"));
		Map<String, String> values = new LinkedHashMap<String, String>();
		JsonNode mapping = task.path("formMapping");
		for (Map.Entry<String, String> e : datas.entrySet()) {
			String target = mapping.has(e.getKey()) ? mapping.path(e.getKey()).asText() : null;
			if (target != null || mapping.size() == 0) {
				values.put(target != null ? target : e.getKey(), e.getValue());
			}
		}
		try {
			return ctx.getServer().getMapper().writeValueAsString(values);
		} catch (IOException e) {
			throw new ServerException("-1", "服务器处理出错", String.valueOf(e), 1);
		}
	}

	/** The events to run for the handling way, in order. */
	private static List<JsonNode> events(CallContext ctx, Map<String, Object> conditions) {
		List<JsonNode> list = new ArrayList<JsonNode>();
		Object way = conditions.get("handleWay");
		for (JsonNode e : ctx.getData().nodes("deeEvents")) {
			if (way != null && e.path("handleWay").asText().equals(way.toString())) {
				list.add(e);
			}
		}
		return list;
	}

	private static Map<String, String> strings(JsonNode object) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		Iterator<Map.Entry<String, JsonNode>> it = object.getFields();
		while (it.hasNext()) {
			Map.Entry<String, JsonNode> e = it.next();
			map.put(e.getKey(), e.getValue().asText());
		}
		return map;
	}

	private static int intOf(Map<String, Object> params, String key, int def) {
		Object v = params.get(key);
		try {
			return v == null ? def : Integer.parseInt(v.toString().trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}
}
