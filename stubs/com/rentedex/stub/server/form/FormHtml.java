/*
 * Part of the office server replacement (stubs/com/rentedex/stub/server): a small stand-in for
 * the office server, which is not available here. See OfficeServer.
 */
package com.rentedex.stub.server.form;

import com.rentedex.apps.m1.form.vo.MEnumDesc;
import com.rentedex.apps.m1.form.vo.MFormFieldDesc;

import java.util.Map;

/**
 * The body of a no-flow form as the app shows it in its form web view: a table with one row per
 * field, inputs named by the field names when editable, the values as text when read only.
 */
class FormHtml {

	static String render(FormStore.Form form, long dataID, Map<String, Object> values, boolean editable) {
		StringBuilder html = new StringBuilder();
		html.append("<form id='rdx_form' data-form-id='").append(form.formID).append("' data-content-data-id='")
				.append(dataID).append("'><table class='form-table'>");
		for (MFormFieldDesc f : form.fields) {
			if (f.getInputType() != null && f.getInputType().startsWith("m1-")) {
				continue;
			}
			Object value = values == null ? null : values.get(f.getName());
			html.append("<tr><th>").append(escape(f.getDisplay())).append("</th><td>");
			if (!editable) {
				html.append("<span id='").append(escape(f.getName())).append("'>")
						.append(escape(FormStore.displayValue(f, value))).append("</span>");
			} else if (f.getEnumList() != null && !f.getEnumList().isEmpty()) {
				html.append("<select name='").append(escape(f.getName())).append("'>");
				for (MEnumDesc e : f.getEnumList()) {
					html.append("<option value='").append(escape(e.getValue())).append("'");
					if (value != null && String.valueOf(value).equals(e.getValue())) {
						html.append(" selected");
					}
					html.append(">").append(escape(e.getName())).append("</option>");
				}
				html.append("</select>");
			} else {
				html.append("<input type='").append("date".equals(f.getInputType()) ? "date" : "text").append("' name='")
						.append(escape(f.getName())).append("' value='").append(escape(value == null ? "" : value.toString()))
						.append("'/>");
			}
			html.append("</td></tr>");
		}
		html.append("</table></form>");
		return html.toString();
	}

	static String escape(String s) {
		if (s == null) {
			return "";
		}
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;")
				.replace("\"", "&quot;");
	}
}
