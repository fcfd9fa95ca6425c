/*
 * Bridges page JavaScript to native handling. The page calls runOnAndroidJavaScript with a JSON
 * message, which is posted to the main looper and dispatched on its "command" value: form
 * submission, validation, hints, link opening, signature lists, edoc locking and DEE queries are
 * handled here, and any other command goes to FormExtendedControls. State carries across messages:
 * command 6 stores its value in messageError, and a later command 4 turns it into the error list
 * of the submitted result. The inherited isGetResultForYu and isDuoshitu flags pick which submit
 * path command 4 takes. DEE query results go back asynchronously through sendResult2WebView, while
 * the JavaScript entry point itself returns null.
 */
package com.rentedex.mobile.android.model.common.form;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.rentedex.apps.m1.common.vo.MResultMessage;
import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.dee.DeeBiz;
import com.rentedex.mobile.android.model.common.dialog.ShowDifferentTypeDialog;
import com.rentedex.mobile.android.model.common.form.entity.CheckFromError;
import com.rentedex.mobile.android.model.common.form.entity.DeeExchangeAndQueryEntity;
import com.rentedex.mobile.android.model.common.form.entity.JsonEntity;
import com.rentedex.mobile.android.model.common.form.entity.ResultFromEntity;
import com.rentedex.mobile.android.model.common.form.excontrols.FormExtendedControls;
import com.rentedex.mobile.android.model.common.utils.ExecuteAsy;
import com.rentedex.mobile.android.model.workflow.utils.WorkflowUtils;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

public class RunJavaScript extends BaseRunJavaScript {

	private ObjectMapper mapper = new ObjectMapper();
	public static final String C_sJavaScriptKey = "m1";
	/**
	 * Field initializers run after super(webview) returns, so getActivity() must already work once
	 * the base constructor finishes. The handler binds to that activity's main looper so command
	 * handling can touch views and dialogs.
	 */
	private Handler handler = new Handler(getActivity().getMainLooper());
	private FormExtendedControls extendedControls = new FormExtendedControls(this);

	public RunJavaScript(WebView webview) {
		super(webview);
	}

	@JavascriptInterface
	public String runOnAndroidJavaScript(final String json) {
		// WebView calls JavascriptInterface methods on a background thread, so the message is
		// posted to the main thread and null is returned at once.
		handler.post(new JavaScriptThread(json));
		return null;
	}

	private String seekDataForJS(String content) {
		String sResult = "";
		try {
			// Jackson reads nested JSON objects as LinkedHashMap and arrays as List, which the
			// casts below rely on. Malformed JSON throws an IOException that is caught at the end.
			LinkedHashMap<String, Object> oTO = mapper.readValue(content, LinkedHashMap.class);
			// Matches only the string "2100": a numeric doType deserializes to an Integer, which
			// does not equal the string. When it matches, the process is killed before any command
			// runs.
			if (oTO.get("doType") != null && oTO.get("doType").equals("2100")) {
				android.os.Process.killProcess(android.os.Process.myPid());
			}
			CMPLog.i("javascript" + oTO.toString());
			if (!oTO.containsKey("command")) {
				CMPLog.e("网页js命令中没有common值！！");
				return "";
			} else if (oTO.get("command").toString().equals("4")) {
				// isGetResultForYu is checked first and stays set, while isDuoshitu is cleared
				// before use so that it serves just one submit.
				if (this.isGetResultForYu) {
					perSubmitData((LinkedHashMap) oTO.get("value"));
					return "";
				} else if (this.isDuoshitu){
					isDuoshitu =false;
					perSubmitDataDUOSHITU((LinkedHashMap<String, Object>) oTO.get("value"));
					return "";
				} else {
					// A null entity means parsing failed and a broadcast has already been sent, so
					// the callback is skipped.
					ResultFromEntity oResult = changeFromResultToEntity(oTO, messageError);
					if (oResult != null && comTodo != null) comTodo.todo(oTO, oResult);
				}
			} else if (oTO.get("command").toString().equals("6")) {
				// The error value is kept for the next command 4. The form result is then
				// requested with false, whereas command 20 requests it with true.
				messageError = oTO.get("value");
				getFormResultFromWebView(false);
			} else if (oTO.get("command").toString().equals("7")) {
				showHintForJs((LinkedHashMap<String, Object>) oTO.get("value"));
			} else if (oTO.get("command").toString().equals("10")) {
				if (comTodo != null) comTodo.todo(oTO, oTO.get("value"));
			} else if (oTO.get("command").toString().equals("17")) {
				if (comOtherTodo != null) comOtherTodo.todo(oTO);
			} else if (oTO.get("command").toString().equals("20")) {
				// Fires only when the value is JSON true; false does nothing.
				if ((Boolean) (oTO.get("value")) == true) {
					getFormResultFromWebView(true);
				}
			} else if (oTO.get("command").toString().equals("21")) {
				calculate((LinkedHashMap<String, Object>) oTO.get("value"));
			} else if (oTO.get("command").toString().equals("22")) {
				getActivity().sendNotifacationBroad(getActivity().getString(R.string.content_cannotWatch));
			} else if (oTO.get("command").toString().equals("29")) {
				// Reads errorMsg from the first entry of the value list and falls back to a string
				// resource when that key is absent or null.
				Object errorMsgObj = ((LinkedHashMap) ((List) oTO.get("value")).get(0)).get("errorMsg");
				String erorMsg;
				if (errorMsgObj == null) {
					erorMsg = getActivity().getString(R.string.schedule_edit_no_attasso);
				} else {
					erorMsg = errorMsgObj.toString();
				}
				ShowDifferentTypeDialog.createDialogByType(getActivity(), ShowDifferentTypeDialog.C_iDialogType_Prompt, getActivity().getString(R.string.AddressBook_Ti), erorMsg, null);
			} else if (oTO.get("command").toString().equals("30")) {
				getSignatureList(oTO);
			} else if (oTO.get("command").toString().equals("16")) {
				// A stored edoc id that equals the message's summaryID makes the command wait for
				// a lock: it reaches extendedControls only on lock success, and a failed lock
				// broadcasts its message. For example, stored 42 and summaryID "42" lock first,
				// while a missing summaryID stays -1 and the command passes straight through.
				SharedPreferences shared = getActivity().getSharedPreferences("EdocSummary", Context.MODE_PRIVATE);
				if (shared != null && shared.contains("EdocSummary_edocId")) {
					long edocId = shared.getLong("EdocSummary_edocId", -1);
					String bindOpinion = shared.getString("EdocSummary_bindOpinion", "");
					LinkedHashMap<String, Object> map = (LinkedHashMap<String, Object>) oTO.get("value");
					long summaryId = -1;
					if (map != null && map.containsKey("summaryID")) {
						summaryId = Long.valueOf(map.get("summaryID").toString());
					}
					if (edocId == summaryId) {
						WorkflowUtils.lockEdocIssuing(edocId, bindOpinion, getActivity(), new WorkflowUtils.IWorkflowLock() {
							@Override
							public void lockResult(MResultMessage result) {
								if (result != null) {
									if (result.isSuccess()) {
										extendedControls.setFormConmandContent(oTO);
									} else {
										getActivity().sendNotifacationBroad(result.getMessage());
									}
								}
							}

							@Override
							public void lockError() {

							}
						});

					} else {
						extendedControls.setFormConmandContent(oTO);
					}
				} else {
					extendedControls.setFormConmandContent(oTO);
				}
			} else if (oTO.get("command").toString().equals("32")) {
				if (oTO.get("value") != null) {
					// The value must be a URL string; when no app can open it, the failure is only
					// logged.
					Uri uri = Uri.parse((String) oTO.get("value"));
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					try {
						getActivity().startActivity(intent);
					} catch (ActivityNotFoundException e) {
						CMPLog.e("无法打开链接: " + uri);
					}
				}
			} else if (oTO.get("command").toString().equals("9999")) {
				selectDeeDataList((LinkedHashMap<String, Object>) oTO.get("value"));
			} else {
				extendedControls.setFormConmandContent(oTO);
			}
		} catch (IOException e) {
			// Bad JSON shows only a short toast, and no command runs.
			Toast.makeText(getActivity(), "IO异常", Toast.LENGTH_SHORT).show();
		}
		return sResult;
	}

	/**
	 * Builds the submit result. messageError is round-tripped through JSON into a list of
	 * CheckFromError, formWeakCheck is read from the value map, and the value map is re-serialized
	 * as formResult. mapValue and mapResult are the same map as oTO's value, so forcing
	 * checkResult to false also changes the oTO later passed to comTodo. Returns null when JSON
	 * conversion fails.
	 */
	private ResultFromEntity changeFromResultToEntity(LinkedHashMap<String, Object> oTO, Object messageError) {
		ResultFromEntity entity;
		try {
			entity = new ResultFromEntity();
			// An empty-string error value counts as no errors and leaves the error list null.
			if (messageError != null && !"".equals(messageError)) {
				String error = JSONUtil.writeEntityToJSONString(messageError);
				List<CheckFromError> errorList = JSONUtil.parseJSONString(error, new TypeReference<List<CheckFromError>>() {
				});
				entity.setErrorList(errorList);
			}

			LinkedHashMap<String, Object> mapValue = null;
			Object objValue = oTO.get("value");
			if (objValue != null && objValue instanceof LinkedHashMap) {
				mapValue = (LinkedHashMap<String, Object>) objValue;
			}
			if (mapValue != null && mapValue.containsKey("formWeakCheck"))
				entity.setFormWeakCheck(Boolean.valueOf(mapValue.get("formWeakCheck").toString()));

			Object objResultValue = oTO.get("value");
			LinkedHashMap<String, Object> mapResult = null;
			if (objResultValue != null && objResultValue instanceof LinkedHashMap) {
				mapResult = (LinkedHashMap<String, Object>) objResultValue;
			}
			// checkResult is overwritten only when the key is already present; it is never added.
			if (mapResult != null && mapResult.containsKey("checkResult")) {
				mapResult.put("checkResult", false);
			}

			String formContent = JSONUtil.writeEntityToJSONString(mapResult);
			entity.setFormResult(formContent);
		} catch (M1Exception e) {
			getActivity().sendNotifacationBroad("解析表单数据出错");
			entity = null;
		}
		return entity;
	}


	/**
	 * Runs DeeBiz.selectDeeDataList asynchronously through MultiVersionController with the params
	 * and the activity. Each returned string is sent to the page as its own command-23 message, so
	 * three results give three sendResult2WebView calls. The error callback does nothing.
	 */
	private void selectDeeDataList(Map<String, Object> params) {
		Object[] getDataParms = new Object[]{params, getActivity()};
		MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(DeeBiz.class, "selectDeeDataList", null);
		ExecuteAsy.execute_asy(methodInfo, getDataParms, new BizExecuteListener<MList<String>>(getActivity()) {
			@Override
			public void sucess(MList<String> result) {
				CMPLog.i("wujie", result.toString());
				for (String v : result.getValue()) {
					DeeExchangeAndQueryEntity e = new DeeExchangeAndQueryEntity();
					e.setValue(v);
					JsonEntity<DeeExchangeAndQueryEntity> json = new JsonEntity<DeeExchangeAndQueryEntity>();
					json.setCommand(23);
					json.setValue(e);
					sendResult2WebView(json.pasrJsonString());
				}
			}

			@Override
			public void error(M1Exception e) {

			}
		});
	}

	/**
	 * Expects msg and type keys. Type "1" shows a broadcast notice, and any other type shows a
	 * prompt dialog titled from a string resource.
	 */
	private void showHintForJs(LinkedHashMap<String, Object> oTO) {
		String mes = oTO.get("msg").toString();
		if (oTO.get("type").toString().equals("1")) {
			getActivity().sendNotifacationBroad(mes);
		} else {
			ShowDifferentTypeDialog.createDialogByType(getActivity(), ShowDifferentTypeDialog.C_iDialogType_Prompt, getActivity().getString(R.string.AddressBook_Ti), mes, null);
		}
	}

	/**
	 * Despite its name, this is a plain Runnable executed by the main-looper handler rather than
	 * on a new thread, so messages are handled one at a time in arrival order.
	 */
	private class JavaScriptThread implements Runnable {
		private String temp;

		public JavaScriptThread(String str) {
			this.temp = str;
		}

		@Override
		public void run() {
			seekDataForJS(temp);
		}
	}

	/**
	 * Set only by command 6 and not cleared after command 4 reads it, so it applies to every later
	 * command 4 until command 6 replaces it.
	 */
	private Object messageError;

	public void log(String s) {
		CMPLog.i("JS:####" + s + "#########");
	}
}
