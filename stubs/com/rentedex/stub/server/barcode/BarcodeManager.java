/*
 * Part of the office server replacement (stubs/com/rentedex/stub/server): a small stand-in for
 * the office server, which is not available here. See OfficeServer.
 */
package com.rentedex.stub.server.barcode;

import com.rentedex.apps.m1.barcode.vo.MBarcodeResult;
import com.rentedex.apps.m1.form.vo.MNoFlowFormAuth;
import com.rentedex.apps.m1.form.vo.MNoflowFormDataItem;
import com.rentedex.stub.server.CallContext;
import com.rentedex.stub.server.form.FormStore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonNode;

/**
 * mBarcodeManager: the codes this office system printed for form records, from the data
 * section "barcodes" (code, formID, dataID). A printed code holds JSON with its "content" (the
 * code) and "codeType", which the app sends whole. Decoding one gives the record the app opens: the
 * form, its data id, and the app with its view right and the edit rights (the options the app
 * reads as its ScanBusinessEntity).
 */
public class BarcodeManager {

	/** 无流程表单 */
	private static final int C_iModuleType_NoFlow = 2;

	public MBarcodeResult decodeUrl(CallContext ctx, String barcodeStr) {
		ctx.requireSession();
		MBarcodeResult result = new MBarcodeResult();
		String content = null;
		try {
			content = barcodeStr == null ? null : ctx.getData().getMapper().readTree(barcodeStr).path("content").getTextValue();
		} catch (IOException e) {
			// 不是 JSON: 不是本系统生成的二维码
		}
		JsonNode code = null;
		for (JsonNode n : ctx.getData().nodes("barcodes")) {
			if (content != null && n.path("code").asText().equals(content.trim())) {
				code = n;
			}
		}
		if (code == null) {
			result.setSuccess(false);
			result.setErrorMsg("不是本系统生成的二维码");
			return result;
		}
		FormStore store = ctx.store(FormStore.class);
		FormStore.Form form = store.form(code.path("formID").asLong(), -1);
		long dataID = code.path("dataID").asLong();
		MNoflowFormDataItem record = form == null ? null : store.record(form, dataID);
		if (record == null) {
			result.setSuccess(false);
			result.setErrorMsg("二维码对应的数据已被删除");
			return result;
		}
		String viewRight = form.viewRightID;
		List<Map<String, Object>> updateAuths = new ArrayList<Map<String, Object>>();
		if (form.bindAuth != null && form.bindAuth.isEnableUpdate()) {
			for (MNoFlowFormAuth auth : form.editAuthList) {
				if (!"true".equals(String.valueOf(auth.getExtAttrs().get("allowlock")))) {
					Map<String, Object> a = new LinkedHashMap<String, Object>();
					a.put("rightID", auth.getRightID());
					a.put("viewID", auth.getViewID());
					a.put("displayName", auth.getDisplayName());
					updateAuths.add(a);
				}
			}
		}
		Map<String, Object> app = new LinkedHashMap<String, Object>();
		app.put("appId", form.templateID);
		app.put("appName", form.name);
		app.put("rightID", viewRight);
		app.put("updateAuthList", updateAuths);
		List<Map<String, Object>> apps = new ArrayList<Map<String, Object>>();
		apps.add(app);
		Map<String, Object> options = new LinkedHashMap<String, Object>();
		options.put("formID", String.valueOf(form.formID));
		options.put("moduleType", C_iModuleType_NoFlow);
		options.put("moduleID", dataID);
		options.put("state", record.getState());
		options.put("rightID", viewRight);
		options.put("viewState", 2);
		options.put("apps", apps);
		result.setSuccess(true);
		result.setBarcodeOptions(options);
		result.setErrorMsg("");
		return result;
	}
}
