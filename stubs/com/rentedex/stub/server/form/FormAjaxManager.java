/*
 * Part of the office server replacement (stubs/com/rentedex/stub/server): a small stand-in for
 * the office server, which is not available here. See OfficeServer.
 */
package com.rentedex.stub.server.form;

import com.rentedex.apps.m1.common.vo.datatype.MString;
import com.rentedex.apps.m1.form.vo.MFormFieldDesc;
import com.rentedex.apps.m1.form.vo.MNoflowFormDataItem;
import com.rentedex.stub.server.CallContext;
import com.rentedex.stub.server.ServerException;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.codehaus.jackson.JsonNode;

/**
 * mFormAjaxManager: what the form page asks while it is filled in: the member's signature key
 * and signatures (data section "formSignatures"), the values of calculated fields, and the
 * check before a form is submitted. The page's values come keyed by field name, with formID
 * (or the record's contentDataId) naming the form.
 */
public class FormAjaxManager {

	private static final Pattern C_pField = Pattern.compile("\\{([^}]+)\\}");

	/** 当前人员的签章key（params: userId），没有签章时 value 为 null */
	public MString getMemberIsignaturKey(CallContext ctx, Map<String, Object> params) {
		long memberId = FormManager.longOf(params, "userId", ctx.requireSession().getMemberId());
		JsonNode sign = signatureOf(ctx, memberId);
		MString result = new MString();
		result.setValue(sign == null || !sign.has("signatureKey") ? null : sign.path("signatureKey").asText());
		return result;
	}

	/** 当前人员可用的签章（JSON 数组） */
	public MString getSignatureList(CallContext ctx, String paramStr) {
		JsonNode sign = signatureOf(ctx, ctx.requireSession().getMemberId());
		MString result = new MString();
		result.setValue(sign == null ? "[]" : sign.path("signatures").toString());
		return result;
	}

	/** 计算：按表单计算字段的公式，用页面当前的值算出各计算字段，返回 {字段名: 值} */
	public MString calculate(CallContext ctx, Map<String, Object> params) {
		FormStore.Form form = formOf(ctx, params);
		Map<String, Object> values = new LinkedHashMap<String, Object>(params);
		Map<String, String> result = new LinkedHashMap<String, String>();
		for (Map.Entry<String, String> e : form.formulas.entrySet()) {
			String value;
			try {
				value = evaluate(e.getValue(), values).stripTrailingZeros().toPlainString();
			} catch (RuntimeException ex) {
				value = "";
			}
			result.put(e.getKey(), value);
			values.put(e.getKey(), value);
		}
		return json(ctx, result);
	}

	/**
	 * 提交前校验：必填字段不能为空，数字字段必须是数字，锁定的数据不能修改。返回
	 * {"success":bool,"errorMsg":"…"}。
	 */
	public MString preSubmitFormData(CallContext ctx, Map<String, Object> params) {
		FormStore.Form form = formOf(ctx, params);
		List<String> errors = new ArrayList<String>();
		for (MFormFieldDesc f : form.fields) {
			Object v = params.get(f.getName());
			String s = v == null ? "" : v.toString().trim();
			if (form.required.contains(f.getName()) && s.length() == 0) {
				errors.add(f.getDisplay() + "不能为空");
			} else if (f.isOnlyNumber() && s.length() > 0 && !isNumber(s)) {
				errors.add(f.getDisplay() + "必须是数字");
			}
		}
		long dataID = FormManager.longOf(params, "contentDataId", -1);
		MNoflowFormDataItem record = ctx.store(FormStore.class).record(form, dataID);
		if (record != null && FormStore.C_sState_Locked.equals(record.getState())) {
			errors.add("该数据已锁定，不能修改");
		}
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		result.put("success", errors.isEmpty());
		StringBuilder msg = new StringBuilder();
		for (String e : errors) {
			msg.append(msg.length() == 0 ? "" : "；").append(e);
		}
		result.put("errorMsg", msg.toString());
		return json(ctx, result);
	}

	// ---------------------------------------------------------------------------------------

	private static FormStore.Form formOf(CallContext ctx, Map<String, Object> params) {
		FormStore store = ctx.store(FormStore.class);
		FormStore.Form form = store.formOfRecord(FormManager.longOf(params, "contentDataId", -1));
		if (form == null) {
			form = FormManager.form(ctx, FormManager.longOf(params, "formID", -1), FormManager.longOf(params, "templateId", -1));
		}
		return form;
	}

	private static JsonNode signatureOf(CallContext ctx, long memberId) {
		for (JsonNode n : ctx.getData().nodes("formSignatures")) {
			if (n.path("memberID").asLong() == memberId) {
				return n;
			}
		}
		return null;
	}

	private static MString json(CallContext ctx, Object value) {
		MString result = new MString();
		try {
			result.setValue(ctx.getServer().getMapper().writeValueAsString(value));
		} catch (IOException e) {
			throw new ServerException("-1", "服务器处理出错", String.valueOf(e), 1);
		}
		return result;
	}

	private static boolean isNumber(String s) {
		try {
			new BigDecimal(s);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/** 公式求值：{字段名} 取值（空为0），支持 + - * / 和括号 */
	static BigDecimal evaluate(String formula, Map<String, Object> values) {
		Matcher m = C_pField.matcher(formula);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			Object v = values.get(m.group(1));
			String s = v == null || v.toString().trim().length() == 0 ? "0" : v.toString().trim();
			m.appendReplacement(sb, "(" + new BigDecimal(s).toPlainString() + ")");
		}
		m.appendTail(sb);
		Expression e = new Expression(sb.toString().replace(" ", ""));
		BigDecimal result = e.sum();
		if (e.pos != e.text.length()) {
			throw new IllegalArgumentException("bad formula " + formula);
		}
		return result;
	}

	private static class Expression {
		final String text;
		int pos;

		Expression(String text) {
			this.text = text;
		}

		BigDecimal sum() {
			BigDecimal v = product();
			while (pos < text.length() && (text.charAt(pos) == '+' || text.charAt(pos) == '-')) {
				char op = text.charAt(pos++);
				v = op == '+' ? v.add(product()) : v.subtract(product());
			}
			return v;
		}

		BigDecimal product() {
			BigDecimal v = factor();
			while (pos < text.length() && (text.charAt(pos) == '*' || text.charAt(pos) == '/')) {
				char op = text.charAt(pos++);
				v = op == '*' ? v.multiply(factor()) : v.divide(factor(), 10, BigDecimal.ROUND_HALF_UP);
			}
			return v;
		}

		BigDecimal factor() {
			if (pos < text.length() && text.charAt(pos) == '-') {
				pos++;
				return factor().negate();
			}
			if (pos < text.length() && text.charAt(pos) == '(') {
				pos++;
				BigDecimal v = sum();
				if (pos >= text.length() || text.charAt(pos++) != ')') {
					throw new IllegalArgumentException("missing )");
				}
				return v;
			}
			int start = pos;
			while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.')) {
				pos++;
			}
			return new BigDecimal(text.substring(start, pos));
		}
	}
}
