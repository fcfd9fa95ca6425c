/*
 * Part of the office server replacement (stubs/com/rentedex/stub/server): a small stand-in for
 * the office server, which is not available here. See OfficeServer.
 */
package com.rentedex.stub.server.form;

import com.rentedex.apps.m1.form.vo.MEnumDesc;
import com.rentedex.apps.m1.form.vo.MFormBindAuth;
import com.rentedex.apps.m1.form.vo.MFormFieldDesc;
import com.rentedex.apps.m1.form.vo.MNoFlowFormAuth;
import com.rentedex.apps.m1.form.vo.MNoflowFormDataItem;
import com.rentedex.stub.server.OfficeData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonNode;

/**
 * The no-flow forms (信息管理/基础资料) of the business apps and their records, from the data
 * section "noFlowForms": each form has its id, the template (app binding) id, its fields
 * (MFormFieldDesc), which of them are list columns and search fields, the bound authorities and
 * its records (MNoflowFormDataItem, the field values in fieldDataMapper). State "3" marks a
 * locked record, as the app reads it.
 */
public class FormStore {

	/** 记录状态：正常、锁定 */
	public static final String C_sState_Normal = "1";
	public static final String C_sState_Locked = "3";

	public static class Form {
		public long formID;
		public long templateID;
		public String name;
		public int moduleType;
		/** 查看权限（视图.操作） */
		public String viewRightID;
		public List<MFormFieldDesc> fields = new ArrayList<MFormFieldDesc>();
		public List<String> columns = new ArrayList<String>();
		public List<String> searchFields = new ArrayList<String>();
		/** 移动视图: the columns a phone list shows (none: the list's columns as a table) */
		public List<String> mobileColumns = new ArrayList<String>();
		public MFormBindAuth bindAuth;
		public List<MNoFlowFormAuth> newAuthList = new ArrayList<MNoFlowFormAuth>();
		public List<MNoFlowFormAuth> editAuthList = new ArrayList<MNoFlowFormAuth>();
		public List<MNoflowFormDataItem> records = new ArrayList<MNoflowFormDataItem>();
		/** 必填字段 */
		public List<String> required = new ArrayList<String>();
		/** 计算字段：字段名 -> 公式，如 {field0002}*{field0003} */
		public Map<String, String> formulas = new LinkedHashMap<String, String>();

		public MFormFieldDesc field(String name) {
			for (MFormFieldDesc f : fields) {
				if (f.getName().equals(name)) {
					return f;
				}
			}
			return null;
		}
	}

	private final OfficeData data;
	private final List<Form> forms = new ArrayList<Form>();
	/** 新建表单时分配、尚未保存的数据ID -> 表单 */
	private final Map<Long, Form> reserved = new HashMap<Long, Form>();

	public FormStore(OfficeData data) {
		this.data = data;
		for (JsonNode n : data.nodes("noFlowForms")) {
			Form f = new Form();
			f.formID = n.path("formID").asLong();
			f.templateID = n.path("formTemplateID").asLong();
			f.name = n.path("templateName").asText();
			f.moduleType = n.path("moduleType").asInt(2);
			f.viewRightID = n.path("viewRightID").asText();
			for (JsonNode field : n.path("fields")) {
				f.fields.add(data.convert(field, MFormFieldDesc.class));
				if (field.path("notNull").asBoolean()) {
					f.required.add(field.path("name").asText());
				}
				if (field.has("formula")) {
					f.formulas.put(field.path("name").asText(), field.path("formula").asText());
				}
			}
			for (JsonNode c : n.path("columns")) {
				f.columns.add(c.asText());
			}
			for (JsonNode s : n.path("searchFields")) {
				f.searchFields.add(s.asText());
			}
			for (JsonNode c : n.path("mobileColumns")) {
				f.mobileColumns.add(c.asText());
			}
			f.bindAuth = data.convert(n.path("bindAuth"), MFormBindAuth.class);
			for (JsonNode a : n.path("newAuthList")) {
				f.newAuthList.add(auth(a));
			}
			for (JsonNode a : n.path("editAuthList")) {
				f.editAuthList.add(auth(a));
			}
			for (JsonNode r : n.path("records")) {
				f.records.add(data.convert(r, MNoflowFormDataItem.class));
			}
			forms.add(f);
		}
	}

	private MNoFlowFormAuth auth(JsonNode a) {
		MNoFlowFormAuth auth = data.convert(a, MNoFlowFormAuth.class);
		// 列表的更多操作直接读extAttrs
		if (auth.getExtAttrs() == null) {
			auth.setExtAttrs(new LinkedHashMap<String, Object>());
		}
		return auth;
	}

	/** The form of that id, or of that template (app binding) id when the form id is not known. */
	public synchronized Form form(long formID, long templateID) {
		for (Form f : forms) {
			if (f.formID == formID) {
				return f;
			}
		}
		for (Form f : forms) {
			if (templateID > 0 && f.templateID == templateID) {
				return f;
			}
		}
		return null;
	}

	public synchronized List<Form> forms() {
		return new ArrayList<Form>(forms);
	}

	/** The form holding the record of that id (or for which the id was reserved), or null. */
	public synchronized Form formOfRecord(long dataID) {
		for (Form f : forms) {
			if (find(f, dataID) != null) {
				return f;
			}
		}
		return reserved.get(dataID);
	}

	/** A new data id for a record of the form, made when the record is first saved. */
	public synchronized long reserve(Form form) {
		long id = data.nextId();
		reserved.put(id, form);
		return id;
	}

	public synchronized MNoflowFormDataItem record(Form form, long dataID) {
		return find(form, dataID);
	}

	/**
	 * The records of the form matching every condition, newest first. A condition is keyed by
	 * field name and is either {fieldName, fieldValue, operation} (MFormQueryCondition) or a
	 * date range [start, end] for date fields.
	 */
	public synchronized List<MNoflowFormDataItem> list(Form form, Map<String, Object> conditions) {
		List<MNoflowFormDataItem> list = new ArrayList<MNoflowFormDataItem>();
		for (MNoflowFormDataItem r : form.records) {
			if (matches(form, r, conditions)) {
				list.add(r);
			}
		}
		Collections.sort(list, new Comparator<MNoflowFormDataItem>() {
			public int compare(MNoflowFormDataItem a, MNoflowFormDataItem b) {
				return Long.compare(Long.parseLong(b.getDataID()), Long.parseLong(a.getDataID()));
			}
		});
		return list;
	}

	/** A copy of the record with select values shown by their names, as the list shows them. */
	public MNoflowFormDataItem display(Form form, MNoflowFormDataItem r) {
		MNoflowFormDataItem item = data.convert(data.getMapper().valueToTree(r), MNoflowFormDataItem.class);
		Map<String, Object> values = new LinkedHashMap<String, Object>();
		if (r.getFieldDataMapper() != null) {
			for (Map.Entry<String, Object> e : r.getFieldDataMapper().entrySet()) {
				values.put(e.getKey(), displayValue(form.field(e.getKey()), e.getValue()));
			}
		}
		item.setFieldDataMapper(values);
		return item;
	}

	/** The text of a value: an enum's name for select/radio fields, else the value itself. */
	public static String displayValue(MFormFieldDesc field, Object value) {
		if (value == null) {
			return "";
		}
		if (field != null && field.getEnumList() != null) {
			for (MEnumDesc e : field.getEnumList()) {
				if (String.valueOf(value).equals(e.getValue())) {
					return e.getName();
				}
			}
		}
		return String.valueOf(value);
	}

	/**
	 * Saves field values (only the form's own fields are kept) into the record of that id, made
	 * by the member when it does not exist yet. Throws IllegalStateException on a locked record.
	 */
	public synchronized MNoflowFormDataItem save(Form form, long dataID, long memberId, Map<String, Object> values) {
		MNoflowFormDataItem r = find(form, dataID);
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
		if (r == null) {
			r = new MNoflowFormDataItem();
			r.setDataID(String.valueOf(dataID));
			r.setState(C_sState_Normal);
			r.setStartMemberID(String.valueOf(memberId));
			r.setStartDate(now);
			r.setFieldDataMapper(new LinkedHashMap<String, Object>());
			form.records.add(r);
			reserved.remove(dataID);
		} else if (C_sState_Locked.equals(r.getState())) {
			throw new IllegalStateException("locked");
		}
		if (r.getFieldDataMapper() == null) {
			r.setFieldDataMapper(new LinkedHashMap<String, Object>());
		}
		for (MFormFieldDesc f : form.fields) {
			if (values.containsKey(f.getName())) {
				Object v = values.get(f.getName());
				r.getFieldDataMapper().put(f.getName(), v == null ? "" : String.valueOf(v));
			}
		}
		// 计算字段按公式重新算出
		for (Map.Entry<String, String> e : form.formulas.entrySet()) {
			try {
				r.getFieldDataMapper().put(e.getKey(),
						FormAjaxManager.evaluate(e.getValue(), r.getFieldDataMapper()).stripTrailingZeros().toPlainString());
			} catch (RuntimeException ex) {
				r.getFieldDataMapper().put(e.getKey(), "");
			}
		}
		r.setModifyMemberID(String.valueOf(memberId));
		r.setModifyDate(now);
		return r;
	}

	/** Deletes the records; false (and nothing deleted) if one is missing or locked. */
	public synchronized boolean delete(Form form, List<Long> ids) {
		List<MNoflowFormDataItem> found = new ArrayList<MNoflowFormDataItem>();
		for (Long id : ids) {
			MNoflowFormDataItem r = id == null ? null : find(form, id);
			if (r == null || C_sState_Locked.equals(r.getState())) {
				return false;
			}
			found.add(r);
		}
		form.records.removeAll(found);
		return true;
	}

	/** Locks or unlocks the records; false if one of them is missing. */
	public synchronized boolean setLocked(Form form, List<Long> ids, boolean locked) {
		List<MNoflowFormDataItem> found = new ArrayList<MNoflowFormDataItem>();
		for (Long id : ids) {
			MNoflowFormDataItem r = find(form, id);
			if (r == null) {
				return false;
			}
			found.add(r);
		}
		for (MNoflowFormDataItem r : found) {
			r.setState(locked ? C_sState_Locked : C_sState_Normal);
		}
		return true;
	}

	private static MNoflowFormDataItem find(Form form, long dataID) {
		for (MNoflowFormDataItem r : form.records) {
			if (String.valueOf(dataID).equals(r.getDataID())) {
				return r;
			}
		}
		return null;
	}

	// ------------------------------------------------------------------------------ 查询条件

	private static boolean matches(Form form, MNoflowFormDataItem r, Map<String, Object> conditions) {
		if (conditions == null) {
			return true;
		}
		for (Map.Entry<String, Object> e : conditions.entrySet()) {
			MFormFieldDesc field = form.field(e.getKey());
			if (field == null || e.getValue() == null) {
				continue;
			}
			String value = valueOf(r, field);
			Object c = e.getValue();
			if (c instanceof List) {
				if (!inRange(value, (List<?>) c)) {
					return false;
				}
			} else if (c instanceof Map) {
				Map<?, ?> con = (Map<?, ?>) c;
				Object operation = con.get("operation");
				Object fieldValue = con.get("fieldValue");
				if (!compare(value, operation == null ? "like" : operation.toString(),
						fieldValue == null ? "" : fieldValue.toString())) {
					return false;
				}
			} else if (!compare(value, "like", c.toString())) {
				return false;
			}
		}
		return true;
	}

	/** The record's value of the field; the system fields m1-startmember/-startdate/-modifydate. */
	private static String valueOf(MNoflowFormDataItem r, MFormFieldDesc field) {
		String type = field.getInputType();
		if ("m1-startmember".equals(type)) {
			return r.getStartMemberID();
		}
		if ("m1-startdate".equals(type)) {
			return r.getStartDate();
		}
		if ("m1-modifydate".equals(type)) {
			return r.getModifyDate();
		}
		Object v = r.getFieldDataMapper() == null ? null : r.getFieldDataMapper().get(field.getName());
		return v == null ? "" : v.toString();
	}

	/** A date range [start, end] ("yyyy-MM-dd" or with time), either end may be empty. */
	private static boolean inRange(String value, List<?> range) {
		if (value == null || value.length() == 0) {
			return false;
		}
		String start = range.size() > 0 && range.get(0) != null ? range.get(0).toString().trim() : "";
		String end = range.size() > 1 && range.get(1) != null ? range.get(1).toString().trim() : "";
		String v = value.trim();
		if (start.length() > 0 && v.compareTo(start) < 0) {
			return false;
		}
		// 结束日期当天整天都算在内
		if (end.length() > 0 && v.substring(0, Math.min(v.length(), end.length())).compareTo(end) > 0) {
			return false;
		}
		return true;
	}

	/**
	 * like: contains (for multi-value fields, any of the comma separated values); =, !=, >, <,
	 * >=, <=: as numbers when both are numbers, else as text.
	 */
	private static boolean compare(String value, String operation, String condition) {
		String op = operation.trim();
		if ("like".equalsIgnoreCase(op) || op.length() == 0) {
			for (String part : condition.split(",")) {
				if (part.trim().length() > 0 && value.contains(part.trim())) {
					return true;
				}
			}
			return condition.trim().length() == 0;
		}
		int c;
		try {
			c = Double.compare(Double.parseDouble(value), Double.parseDouble(condition));
		} catch (NumberFormatException e) {
			c = value.compareTo(condition);
		}
		if ("=".equals(op) || "==".equals(op)) {
			return c == 0;
		}
		if ("!=".equals(op) || "<>".equals(op)) {
			return c != 0;
		}
		if (">".equals(op)) {
			return c > 0;
		}
		if ("<".equals(op)) {
			return c < 0;
		}
		if (">=".equals(op)) {
			return c >= 0;
		}
		if ("<=".equals(op)) {
			return c <= 0;
		}
		return value.contains(condition);
	}
}
