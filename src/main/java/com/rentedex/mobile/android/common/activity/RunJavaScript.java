/*
 * A bridge object that page script in a WebView calls with JSON strings; ShowContent registers it
 * under the name "m1". Jackson parses each string into an ordered map, which is dispatched on its
 * "command" value. Commands 1, 4, 5 and 99 are handed to the caller-supplied ComplieTodo callback.
 * Command 2 opens a form attachment preview. Command 3 with type 1 decodes signature data and
 * returns it to the script as JSON. Every other path, and any failure while parsing or reading
 * keys, returns null to the script. The activity, assId and callback have to be set before script
 * calls arrive.
 */
package com.rentedex.mobile.android.common.activity;

import android.util.Log;
import android.webkit.WebView;

import com.rentedex.mobile.android.SABaseActivity;
import com.rentedex.mobile.android.common.attachment.ShowAssDocActivity;
import com.rentedex.mobile.android.common.utils.SignatureData;
import com.rentedex.mobile.android.common.utils.SignatureUtils;
import com.rentedex.oainterface.mobile.document.entity.RentedexDocumentFildValueAtt;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

public class RunJavaScript {

	String ss = "";
	private SABaseActivity activity;
	private String picResult;
	private WebView webView;
	private String assId;
	private boolean isDoc = false;

	/**
	 * One mapper serves both for reading incoming messages and for writing the command 3 reply.
	 */
	private ObjectMapper mapper = new ObjectMapper();

	/**
	 * Callback that receives both the parsed map and the raw JSON text.
	 */
	public interface ComplieTodo {
		public void todo(LinkedHashMap<String, Object> o, String jsonText);
	}

	private ComplieTodo comTodo = null;

	/**
	 * True when created by ShowContent for the document-form view and false for the generic view;
	 * it is only read back through isDoc().
	 */
	public RunJavaScript(boolean isDoc) {
		this.isDoc = isDoc;
	}

	public boolean isDoc() {
		return isDoc;
	}

	public WebView getWebView() {
		return webView;
	}

	public void setWebView(WebView webView) {
		this.webView = webView;
	}

	public void setActivity(SABaseActivity activity) {
		this.activity = activity;
	}

	/**
	 * 获取签署信息
	 */
	public String runOnAndroidJavaScript(String jsonText) {
		// 处理数据
		picResult = seekDataForJS(jsonText);
		// The result is also kept in picResult. It is non-null only when command 3 produced
		// signature JSON.
		return picResult;
	}

	public void setAssId(String assId) {
		this.assId = assId;
	}

	public String getAssId() {
		return assId;
	}

	private String seekDataForJS(String jsonText) {
		try {

			String strZhengwen = null;
			Log.v("tag", jsonText);
			// Values come back as Jackson's plain types, so each comparison goes through toString.
			// Both a numeric 1 and the string "1" therefore match command 1. A missing "command"
			// key throws NullPointerException, which the final catch turns into a null result.
			LinkedHashMap<String, Object> o = mapper.readValue(jsonText, LinkedHashMap.class);

			// Only these two commands check for a null callback before calling it.
			if (o.get("command").toString().equals("1")||o.get("command").toString().equals("5")) {

				if (comTodo != null) {
					comTodo.todo(o, jsonText);
				}

			} else if (o.get("command").toString().equals("2")) {//表单附件预览
				// The attachment descriptor and the archive id are both taken from the same
				// message's "ID" field. The descriptor is null if any of its fields fail to parse.
				new ShowAssDocActivity(activity).setAssForm(adataToPropertyList(o), getAttArchiveId(o), assId);
			} else if (o.get("command").toString().equals("3")) { // 签章元素的签名查看
				strZhengwen = null;
					// Only signature type "1" is handled; other types fall through to the final
					// return null.
					if (o.get("type").toString().equals("1")) {
						// 获取签名信息
						SignatureData signatureData = SignatureUtils.getPicInfoForDocument(o.get("initValue").toString()
						        .replace("\r\n", ""));

						// Missing or empty picture data answers the script with null.
						if (null != signatureData.getPicData() && !"".equals(signatureData.getPicData())) {
							String encodingValue = signatureData.getPicData();
							int type = signatureData.getType();
							encodingValue = encodingValue.replace("\n", "");
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("type", type);// 签章类型
							map.put("picData",encodingValue);// 签章数据
							map.put("picFormat", 3);// 图片格式
							map.put("errorPath", null);// 错误路径
							ByteArrayOutputStream out = new  ByteArrayOutputStream();
							mapper.writeValue(out, map);
							// Jackson writes UTF-8 bytes, and String(byte[]) decodes them with the
							// platform default charset, which is UTF-8 on Android.
							return new String(out.toByteArray());
						}
						return strZhengwen;
				}

			} else if (o.get("command").toString().equals("4")) {
				comTodo.todo(o, jsonText);
			} else if(o.get("command").toString().equals("99")){
				comTodo.todo(o, jsonText);
			}

		} catch (JsonParseException e) {
			Log.e("tag", "seekDataForJS parse failed", e);
		} catch (JsonMappingException e) {
			Log.e("tag", "seekDataForJS mapping failed", e);
		} catch (IOException e) {
			Log.e("tag", "seekDataForJS io failed", e);
		}catch (Exception e) {
			String s = e.toString();
			Log.e("tag", "seekDataForJS failed: " + s, e);
		}
		return null;
	}

	// 动态数据的处理
	private RentedexDocumentFildValueAtt adataToPropertyList(LinkedHashMap<String, Object> o) {
		RentedexDocumentFildValueAtt p = null;
		try {
			p = new RentedexDocumentFildValueAtt();
			Log.i("tag", "DocumentFildValueAtt=" + o.toString());

			// "ID" may carry "fileId#archiveId". For example, "123#456" gives id 123 here and
			// archive id 456 in getAttArchiveId. A plain "123" gives id 123.
			String[] ids = o.get("ID").toString().split("#");
			if (ids.length > 1) {
				p.setId(Long.valueOf(ids[0]));
			} else {
				p.setId(Long.valueOf(o.get("ID").toString()));
			}

			if (null != o.get("assistID") && !o.get("assistID").toString().equals("")) {
				p.setAssistID(o.get("assistID").toString());
			}
			// A non-numeric "type" throws here, so the whole descriptor becomes null.
			p.setAssociateType(Integer.valueOf(o.get("type").toString()));

			// An empty displayName falls back to "IMG.jpg"; a missing key throws and yields null.
			if (o.get("displayName").toString().equals("")) {// 名称为空时使用默认名称
				p.setName("IMG.jpg");
			} else {
				p.setName(o.get("displayName").toString());
			}

		} catch (Exception e) {
			Log.i("tag", e.getMessage());
			p = null;
		}
		return p;
	}

	private long getAttArchiveId(LinkedHashMap<String, Object> o) {

		// Stays -1 when "ID" has no "#" part and archiveID is absent or empty. A bad number is not
		// caught here; it propagates to seekDataForJS.
		long id = -1;

		String[] ids = o.get("ID").toString().split("#");
		if (ids.length > 1) {
			id = Long.valueOf(ids[1]);
		} else {

			if (null != o.get("archiveID") && !"".equals(o.get("archiveID").toString())) {
				id = Long.valueOf(o.get("archiveID").toString());
			}
		}

		return id;
	}

	public void setComTodo(ComplieTodo comTodo) {
		this.comTodo = comTodo;
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
