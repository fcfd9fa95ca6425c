/*
 * Runs the native side of form controls shown in a WebView. A click on a control arrives as a map
 * of its attributes. displayExControl dispatches it by its numeric "type" to a selector activity,
 * a date picker, an upload dialog, a signature popup or a server lookup. The chosen value goes
 * back to the page through its sendResult2WebView JavaScript function. The last clicked control's
 * map is kept in tempMap, so results that arrive later land on that control's field. The host
 * activity must pass its activity results to setExControlOnResult for selector and upload results
 * to reach the page.
 */
package com.rentedex.mobile.android.template.utils;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.SABaseActivity;
import com.rentedex.mobile.android.base.connection.AbsSADataProccessHandler;
import com.rentedex.mobile.android.base.json.ObjectMapperFactory;
import com.rentedex.mobile.android.common.activity.RunJavaScript;
import com.rentedex.mobile.android.common.dialog.ShowDifferentTypeDialog;
import com.rentedex.mobile.android.common.entity.jf.JSONAttachmentFormResult;
import com.rentedex.mobile.android.common.entity.jf.JSONFlowFormFormResult;
import com.rentedex.mobile.android.common.entity.jf.JSONFlowFormXialaResult;
import com.rentedex.mobile.android.common.selector.DateAndTimePicker;
import com.rentedex.mobile.android.common.updownload.UpLoadItemEntity;
import com.rentedex.mobile.android.common.updownload.UploadFileActivityUtils;
import com.rentedex.mobile.android.common.utils.FileUtile;
import com.rentedex.mobile.android.common.utils.SignatureUtils;
import com.rentedex.mobile.android.service.SAFlowService;
import com.rentedex.oainterface.mobile.common.entity.RentedexAssociateDocument;
import com.rentedex.oainterface.mobile.common.entity.RentedexNameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * 处理表单控件的工具类
 */
public class TemplateHandlerUtils {

	/**
	 * 选人
	 */
	public static final int C_iRecode_Select = 1001;
	/**
	 * 单位
	 */
	public static final int C_iRecode_SelectDW = 1005;
	/**
	 * 部门
	 */
	public static final int C_iRecode_SelectDep = 1002;
	/**
	 * 职务
	 */
	public static final int C_iRecode_SelectZW = 1004;
	/**
	 * 岗位
	 */
	public static final int C_iRecode_SelectGw = 1003;
	/**
	 * 项目
	 */
	public static final int C_iRecode_Project = 1013;
	/**
	 * 关联表单普通表
	 */
	public static final int C_iRecode_noflowform = 1015;
	/**
	 * 关联表单流程表
	 */
	public static final int C_iRecode_flowform = 1014;
	/**
	 * 关联文档
	 */
	public static final int C_iRecode_Upload = 1006;
	/**
	 * 上传图片
	 */
	public static final int C_iRecode_Upload_Pic = 1007;
	/**
	 * 签章录入
	 */
	public static final int C_iRecode_Sign = 1008;

	/**
	 * Host callback that enables or disables its send action; it gets true on construction and is
	 * switched off and back on around relation-condition lookups.
	 */
	public interface CanSend {
		void send(boolean isable);
	}

	private RunJavaScript javascript;
	private SABaseActivity ctx;
	private CanSend can;
	/**
	 * Attribute map of the control most recently opened by displayExControl; later callbacks and
	 * activity results read its "field", "assistID", "width", "height" and "initValue" keys, so
	 * opening another control redirects any result still pending.
	 */
	private LinkedHashMap<String, Object> tempMap = null;
	/**
	 * Set by control type 7 and cleared by type 8; it decides whether an uploaded file is written
	 * as a picture value or appended to the attachment list.
	 */
	private boolean isUploadPic = false;
	private UploadFileActivityUtils upload;
	/**
	 * Attachments parsed from a control's initial value or added by uploads;
	 * setAssociateDocumentToForm merges this list with assDocList into one JSON result.
	 */
	private List<UpLoadItemEntity> upLoadAttList = new ArrayList<UpLoadItemEntity>();
	private List<RentedexAssociateDocument> assDocList = new ArrayList<RentedexAssociateDocument>();
	/**
	 * Opens the signature popup; control type 12 posts a message to it whose what is
	 * C_iRecode_Select, the same number as the person-selector request code.
	 */
	Handler drawSignHandler = null;
	/**
	 * Signature properties per field name, parsed from the control's initValue the first time that
	 * field is signed and reused on later clicks.
	 */
	private Map<String, Properties> signMap;
	/**
	 * One signature popup per field name, created on first use and reused afterwards, so a popup's
	 * callback keeps reading the shared tempMap.
	 */
	private Map<String, SignPopWindow> signPopWindowMap;
	public static final String C_sSelect = "com.rentedex.mobile.android.common.selector.SelectorForDocformActivity.RunACTION";

	/**
	 * Enables sending at once, then builds the upload helper and the signature handler; the
	 * no-argument Handler binds to the calling thread's Looper, so this must run on a thread that
	 * has one, such as the main thread.
	 */
	public TemplateHandlerUtils(SABaseActivity contxt, RunJavaScript javascript, CanSend can) {
		this.can = can;
		ctx = contxt;
		this.javascript = javascript;
		if (can != null) {
			can.send(true);
		}
		upload = new UploadFileActivityUtils(ctx, true, 0, 101);
		drawSignHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
					case C_iRecode_Select:
						// Without external storage the signature flow stops here, and clicks are
						// re-enabled first so the page is not left locked.
						if (!FileUtile.judgeIsExistSdCard()) {
							if (javascript != null && javascript.getWebView() != null) {
								javascript.getWebView().setClickable(true);
							}
							if(TemplateHandlerUtils.this.ctx != null){
								ShowDifferentTypeDialog.createDialogByType(ctx, ShowDifferentTypeDialog.C_iDialogType_Prompt, "\u63d0\u793a", ctx.getStringFromResources(R.string.flow_noSD), null);
							}
							return;
						}
						List<RentedexNameValuePair> rList = ctx.getSession().getRight();
						// Only a right named "3" whose value is "false" blocks signing; other
						// entries, or an empty list, let the flow continue.
						for (RentedexNameValuePair nR : rList) {
							if ("3".equals(nR.getName()) && "false".equals(nR.getValue())) {
								if (javascript != null && javascript.getWebView() != null) {
									javascript.getWebView().setClickable(true);
								}
								ShowDifferentTypeDialog.createDialogByType(TemplateHandlerUtils.this.ctx, ShowDifferentTypeDialog.C_iDialogType_Prompt, "\u63d0\u793a", "\u6ca1\u6709\u6743\u9650\u8fdb\u884c\u7b7e\u7ae0\u64cd\u4f5c", null);
								return;
							}
						}

						if (tempMap != null) {
							if (signMap == null) {
								signMap = new HashMap<String, Properties>();
							}
							// "field" keys both caches, so two controls with the same field name
							// share one set of properties and one popup.
							String sSign = tempMap.get("field").toString();
							if (!signMap.containsKey(sSign)) {
								signMap.put(sSign, SignatureUtils.getProperties(tempMap.get("initValue").toString()));
							}
							if (signPopWindowMap == null) {
								signPopWindowMap = new HashMap<String, SignPopWindow>();
							}
							SignPopWindow spop = null;
							if (signPopWindowMap.containsKey(sSign)) {
								spop = signPopWindowMap.get(sSign);
							} else {
								spop = new SignPopWindow(ctx, new SignPopWindow.IReturnDate() {

									@Override
									public void selectDate(String path, String signName) {
										if (javascript != null && javascript.getWebView() != null) {
											javascript.getWebView().setClickable(true);
										}
										// A null or empty path means nothing was signed, and the
										// form is left unchanged.
										if (path != null && !"".equals(path)) {

											String returndata = path;
											String sSing = tempMap.get("field").toString();
											Properties mapProperties = null;
											if (signMap.containsKey(sSing)) {
												mapProperties = signMap.get(sSing);
											}
											boolean hasSign = false;
											if (signName != null && !"".equals(signName)) {
												Log.v("bbb", signName);
												hasSign = true;
											}
											// Width and height are reduced to their digits by
											// getNum, e.g. "120px" gives 120, and passed as the
											// signature image size.
											String sw = tempMap.get("width").toString();
											String sh = tempMap.get("height").toString();
											int w = Integer.valueOf(getNum(sw));
											int h = Integer.valueOf(getNum(sh));
											String displayS = SignatureUtils.creatDisplayBitmap(ctx.getUserTrueName(), returndata,
													mapProperties, w, h, javascript.isDoc());
											String valueS = SignatureUtils.creatValueString(ctx.getUserTrueName(), returndata,
													mapProperties, w, h, javascript.isDoc(), hasSign);

											setSignDataToFrom(valueS, displayS, signName);

										}
									}

									@Override
									public void selectCancle() {
										if (javascript != null && javascript.getWebView() != null) {
											javascript.getWebView().setClickable(true);
										}
									}
								});
								signPopWindowMap.put(sSign, spop);
							}

							// The popup is anchored on the WebView; its selectDate or selectCancle
							// callback re-enables clicks.
							spop.showSignPopWindow(javascript.getWebView());
						}
						break;
					default:
						break;
				}
			}
		};
	}

	/**
	 * Entry point for a control click. It returns without effect when the map or bridge is null,
	 * or when the WebView is already unclickable. That blocks a second control while one is still
	 * open. Otherwise it disables clicks, records the map in tempMap and switches on the integer
	 * in "type". A missing or non-numeric "type" makes parseInt throw.
	 */
	public void displayExControl(final LinkedHashMap<String, Object> oMap) {
		if (oMap == null || javascript == null) {
			return;
		}
		if (javascript != null && javascript.getWebView() != null) {
			if(!javascript.getWebView().isClickable()){
				return;
			}
			javascript.getWebView().setClickable(false);
		}
		tempMap = oMap;
		Log.i("tag", "formClickType=" + Integer.parseInt(oMap.get("type").toString()));
		switch (Integer.parseInt(oMap.get("type").toString())) {
			// Types 1 to 4 and 9 open selector activities; each result returns through
			// setExControlOnResult under the request code given here.
			case 1:
				Intent intent = new Intent("com.rentedex.mobile.android.contacts.ShowContactListForA8.RunACTION");
				intent.putExtra("canselectDepartment", false);
				intent.putExtra("flagForDisModuel", 0);
				intent.putExtra("limit", "1");
				intent.putExtra("canselectDepartment", false);
				ctx.startActivityForResult(intent, C_iRecode_Select);
				break;
			case 2:
				Intent in2 = new Intent(C_sSelect);
				in2.putExtra("type", 2);
				ctx.startActivityForResult(in2, C_iRecode_SelectDep);
				break;
			case 3:
				Intent in3 = new Intent(C_sSelect);
				in3.putExtra("type", 3);
				ctx.startActivityForResult(in3, C_iRecode_SelectZW);
				break;
			case 4:
				Intent in4 = new Intent(C_sSelect);
				in4.putExtra("type", 4);
				ctx.startActivityForResult(in4, C_iRecode_SelectGw);
				break;
			case 5:
				// Types 5, 6 and 11 open the picker in modes 2, 3 and 4; the picked string is
				// written as both value and display.
				DateAndTimePicker dp = new DateAndTimePicker();
				dp.invokePickerDialog(ctx, 2, "", new DateAndTimePicker.IReturnDate() {

					@Override
					public void selectDate(String returndate) {
						setValueToFrom(returndate, returndate, oMap);
					}
				});
				break;
			case 6:
				DateAndTimePicker dpp = new DateAndTimePicker();
				dpp.invokePickerDialog(ctx, 3, "", new DateAndTimePicker.IReturnDate() {

					@Override
					public void selectDate(String returndate) {
						setValueToFrom(returndate, returndate, oMap);
					}
				});
				break;
			case 7:
				// Clicks are re-enabled before the upload dialog opens, because the upload result
				// arrives later through setExControlOnResult.
				javascript.getWebView().setClickable(true);
				isUploadPic = true;
				upload.showUpLoadDilag(1, null, 0, new UploadFileActivityUtils.CallBack_DillogDissmiss() {
					@Override
					public void dissmiss() {
						if (javascript != null && javascript.getWebView() != null) {
							javascript.getWebView().setClickable(true);
						}
					}
				});
				break;
			case 8:
				javascript.getWebView().setClickable(true);
				isUploadPic = false;
				// Upload dialog type 4 is the default and type 2 is used for one server type; the
				// documents parsed from initValue are passed so the dialog can show them.
				int upType = 4;
				if ("A6".equals(ctx.getServerType())) {
					upType = 2;
				}
				// getAssociateDocumentFromJSon also refills upLoadAttList before the dialog opens,
				// so a later upload is appended to the control's existing attachments.
				upload.showUpLoadDilag(upType, getAssociateDocumentFromJSon(oMap), 0, new UploadFileActivityUtils.CallBack_DillogDissmiss() {
					@Override
					public void dissmiss() {
						if (javascript != null && javascript.getWebView() != null) {
							javascript.getWebView().setClickable(true);
						}

					}
				});
				break;
			case 9:
				Intent in5 = new Intent(C_sSelect);
				in5.putExtra("type", 9);
				ctx.startActivityForResult(in5, C_iRecode_SelectDW);
				break;
			case 10:
				// Type 10 has no native action and only re-enables clicks.
				if (javascript != null && javascript.getWebView() != null) {
					javascript.getWebView().setClickable(true);
				}
				break;
			case 11:
				DateAndTimePicker dppp = new DateAndTimePicker();
				dppp.invokePickerDialog(ctx, 4, "", new DateAndTimePicker.IReturnDate() {

					@Override
					public void selectDate(String returndate) {
						if(returndate != null){
							// Newlines become a literal backslash-n so the value stays on one line
							// inside the JavaScript call built by setValueToFrom.
							returndate = returndate.replace("\n", "\\n");
						}
						setValueToFrom(returndate, returndate, oMap);
					}
				});
				break;
			case 12:
				// Signing goes through drawSignHandler, so the popup opens when the handler
				// processes the message, after this call returns.
				Message message = new Message();
				message.what = C_iRecode_Select;
				drawSignHandler.sendMessage(message);
				break;
			case 13:
				Intent in = new Intent("common.relatedForm.activity.ShowRelatedProjectActivity.RunACTION");
				ctx.startActivityForResult(in, C_iRecode_Project);
				break;
			case 14:
				Intent in14 = new Intent("common.relatedForm.activity.ShowFlowFormListAcitivty.RunACTION");
				// "formID" must parse as a long and "args" must hold a list of strings, or this
				// case throws.
				in14.putExtra("formID", Long.valueOf(oMap.get("formID").toString()));
				in14.putExtra("extendClassName", oMap.get("extendClassName").toString());
				List<String> list1 = (ArrayList<String>) oMap.get("args");
				String[] s1 = new String[list1.size()];
				for (int i1 = 0; i1 < s1.length; i1++) {
					s1[i1] = list1.get(i1);
				}
				in14.putExtra("filedNames", s1);
				// The part of the assId before the first '#' names the current flow; "123#5" gives
				// "123", while "-1#5" gives an empty string.
				String selfFlowID = javascript.getAssId().split("#")[0];
				if ("-1".equals(selfFlowID)) {
					selfFlowID = "";
				}
				in14.putExtra("shwoRef", oMap.get("showAttr").toString());
				in14.putExtra("selfFlowID", selfFlowID);
				ctx.startActivityForResult(in14, C_iRecode_flowform);
				break;
			case 15:
				int selectType = Integer.valueOf(oMap.get("selectType").toString());
				selectNoFlowWays(selectType, oMap);
				break;
			case 16:
				setXialaForm(oMap);
				break;
			case 17:
				setPersonForm(oMap);
				break;

			default:
				if (javascript != null && javascript.getWebView() != null) {
					javascript.getWebView().setClickable(true);
				}
				break;
		}

	}

	/**
	 * selectType 1 opens the relation-form list activity; selectType 2 asks the server for values
	 * that match the relation condition.
	 */
	private void selectNoFlowWays(int selectType, final LinkedHashMap<String, Object> oMap) {
		if (selectType == 1) {
			Intent in15 = new Intent("common.relatedForm.activity.ShowNoFlowFormListActivity.RunACTION");
			in15.putExtra("formID", Long.valueOf(oMap.get("formID").toString()));
			in15.putExtra("extendClassName", oMap.get("extendClassName").toString());
			List<String> list = (ArrayList<String>) oMap.get("args");
			String[] s = new String[list.size()];
			for (int i = 0; i < s.length; i++) {
				s[i] = list.get(i);

			}
			in15.putExtra("filedNames", s);
			String selfFlowID = javascript.getAssId().split("#")[0];
			if ("-1".equals(selfFlowID)) {
				selfFlowID = "";
			}
			in15.putExtra("selfFlowID", selfFlowID);
			in15.putExtra("shwoRef", oMap.get("showAttr").toString());
			in15.putExtra("canShow", Integer.valueOf(oMap.get("canShow").toString()));
			ctx.startActivityForResult(in15, C_iRecode_noflowform);
		} else if (selectType == 2) {
			// The counter rises before each lookup and falls in release, so sending stays off
			// until all overlapping lookups end; two quick lookups take it to 2, and only the
			// second release, at 0, re-enables sending.
			sendIndex++;
			Log.i("tag", "@@" + sendIndex);
			if (can != null) {
				can.send(false);
			}
			setNoFlowFormForSystemSelect(oMap);
		}
	}

	/**
	 * An empty "personID" writes one empty entry without a server call; otherwise the server
	 * returns the values of the "args" fields for that person, and a null result writes nothing.
	 */
	private void setPersonForm(final LinkedHashMap<String, Object> oMap) {
		if (javascript != null && javascript.getWebView() != null) {
			javascript.getWebView().setClickable(true);
		}
		if (!oMap.get("personID").toString().equals("")) {
			long personId = Long.valueOf(oMap.get("personID").toString());
			List<String> list = (ArrayList<String>) oMap.get("args");
			String[] argNames = new String[list.size()];
			for (int i = 0; i < argNames.length; i++) {
				argNames[i] = list.get(i);
			}
			String extendClassName = oMap.get("extendClassName").toString();
			SAFlowService service = SAFlowService.getInstance();
			service.getAssociatePersonValues(ctx.getToken(), personId, argNames, extendClassName, new AbsSADataProccessHandler<Void, Void, List<RentedexNameValuePair>>(ctx, ctx.getBizURL(), ctx.getSessionHandler()) {

				@Override
				public void onSuccess(List<RentedexNameValuePair> results) {
					if (results != null) {
						JSONFlowFormFormResult json = new JSONFlowFormFormResult();
						for (RentedexNameValuePair p : results) {
							json.setValue(p.getName(), p.getValue(), p.getDisplayValue());
						}
						json.setType("17");
						setFlowFormToForm(oMap, json);
					}
				}
			});
		} else {
			JSONFlowFormFormResult json = new JSONFlowFormFormResult();
			json.setValue("", "", "");
			json.setType("17");
			setFlowFormToForm(oMap, json);
		}
	}

	/**
	 * Fetches the child items of the enum item in "itemID" and writes them as a type "16" result;
	 * entries are keyed by associate ID rather than by name.
	 */
	private void setXialaForm(final LinkedHashMap<String, Object> oMap) {
		if (javascript != null && javascript.getWebView() != null) {
			javascript.getWebView().setClickable(true);
		}
		SAFlowService service = SAFlowService.getInstance();
		long itemId = Long.valueOf(oMap.get("itemID").toString());
		service.getAssociateEnumChildItemByItemId(ctx.getToken(), itemId, new AbsSADataProccessHandler<Void, Void, List<RentedexNameValuePair>>(ctx, ctx.getBizURL(), ctx.getSessionHandler()) {

			@Override
			public void onSuccess(List<RentedexNameValuePair> results) {
				if (results != null) {
					JSONFlowFormXialaResult json = new JSONFlowFormXialaResult();
					for (RentedexNameValuePair p : results) {
						json.setValue(p.getAssociateID(), p.getValue(), p.getDisplayValue());
					}
					json.setType("16");
					setFlowXialaFormToForm(json, oMap);
				}
			}

		});

	}

	/**
	 * Number of relation-condition lookups still running; see selectNoFlowWays and release below.
	 */
	private int sendIndex = 0;

	/**
	 * Sends the form id, relation condition id, referenced form id and "args" values to the
	 * server. It writes the returned name/value/display triples back as a type "15" result.
	 */
	private void setNoFlowFormForSystemSelect(final LinkedHashMap<String, Object> oMap) {
		if (javascript != null && javascript.getWebView() != null) {
			javascript.getWebView().setClickable(true);
		}
		long formAppId = Long.valueOf(oMap.get("formID").toString());
		long relationConditionId = Long.valueOf(oMap.get("relationConditionId").toString());
		long refFormAppId = Long.valueOf(oMap.get("refFormAppId").toString());
		List<String> list = (ArrayList<String>) oMap.get("args");
		String[] fieldValueArray = new String[list.size()];
		for (int i = 0; i < fieldValueArray.length; i++) {
			fieldValueArray[i] = list.get(i);
		}
		SAFlowService service = SAFlowService.getInstance();

		service.getValueMapByRelationCondition(ctx.getToken(), formAppId, relationConditionId, refFormAppId, fieldValueArray,
				new AbsSADataProccessHandler<Void, Void, List<RentedexNameValuePair>>(ctx, ctx.getBizURL(), ctx.getSessionHandler()) {

					@Override
					public void onPreExecute() {
					}

					@Override
					public void onSuccess(List<RentedexNameValuePair> results) {
						if (results != null) {
							JSONFlowFormFormResult json = new JSONFlowFormFormResult();
							for (RentedexNameValuePair p : results) {
								json.setValue(p.getName(), p.getValue(), p.getDisplayValue());
							}
							json.setType("15");
							setFlowFormToForm(oMap, json);
						} else {
							// A null result still writes one empty entry, so the dependent fields
							// on the page are cleared.
							JSONFlowFormFormResult json = new JSONFlowFormFormResult();
							json.setValue("", "", "");
							json.setType("15");
							setFlowFormToForm(oMap, json);
						}
					}

					@Override
					public void release() {
						sendIndex--;
						Log.i("tag", "##" + sendIndex);
						if (sendIndex == 0 && can != null) {
							can.send(true);
						}
						super.release();
					}
				});
	}

	/**
	 * Fills the sign template resource with five arguments: field, value, display prefixed with
	 * "PNG", assistID or the literal "undefined", and the signature name. The result is passed to
	 * sendResult2WebView; an empty signature name is replaced by a fixed default.
	 */
	private void setSignDataToFrom(String value, String dispalyName, String signName) {
		if (javascript != null && javascript.getWebView() != null) {
			javascript.getWebView().setClickable(true);
		}
		if (signName == null || "".equals(signName)) {
			signName = "\u624b\u5199\u7b7e\u7ae0";
		}
		if (value != null) {
			String s = "PNG" + dispalyName;
			if (tempMap != null) {
				String tempS = ctx.getString(R.string.template_fomate_sign);
				String field = tempMap.get("field").toString();
				Object ass = tempMap.get("assistID");
				if (ass == null || "".equals(ass.toString())) {
					tempS = String.format(tempS, field, value, s, "undefined", signName);
				} else {
					tempS = String.format(tempS, field, value, s, ass.toString(), signName);
				}
				javascript.getWebView().loadUrl("javascript:sendResult2WebView(" + tempS + ")");
			}
			javascript.getWebView().setNextFocusUpId(javascript.getWebView().getNextFocusUpId());
		}
	}

	/**
	 * Fills the template resource with field, escaped value, escaped display and assistID or
	 * "undefined", and passes it to sendResult2WebView. Nothing is written when value or oMap is
	 * null. The return value is always an empty string.
	 */
	private String setValueToFrom(String dispaly, String value, final LinkedHashMap<String, Object> oMap) {
		Log.i("tag", "display=" + value);
		if (javascript != null && javascript.getWebView() != null) {
			javascript.getWebView().setClickable(true);
		}
		if (value != null) {
			if (oMap != null) {
				String tempS = ctx.getString(R.string.template_fomate);
				String field = oMap.get("field").toString();
				Object ass = oMap.get("assistID");
				String escValue = escapeQuotes(value);
				String escDisplay = escapeQuotes(dispaly);
				if (ass == null || "".equals(ass.toString())) {
					tempS = String.format(tempS, field, escValue, escDisplay, "undefined");
				} else {
					tempS = String.format(tempS, field, escValue, escDisplay, ass.toString());
				}
				Log.v("tag", "tempS=" + tempS);
				javascript.getWebView().loadUrl("javascript:sendResult2WebView(" + tempS + ")");
			}
			javascript.getWebView().setNextFocusUpId(javascript.getWebView().getNextFocusUpId());
		}
		return "";
	}

	/**
	 * Backslashes are doubled first, so the escapes added for quotes are not doubled again; for
	 * example it's "x" becomes it\'s \"x\".
	 */
	private String escapeQuotes(String s) {
		if (s == null) {
			return null;
		}
		return s.replace("\\", "\\\\").replace("\"", "\\\"").replace("'", "\\'");
	}

	/**
	 * Builds one attachment result for the tempMap control, with one entry per uploaded file
	 * followed by one per associated document. It serializes the result and passes it to
	 * sendResult2WebView.
	 */
	private void setAssociateDocumentToForm() {
		JSONAttachmentFormResult result = new JSONAttachmentFormResult();
		if (tempMap != null) {
			String field = tempMap.get("field").toString();
			Object ass = tempMap.get("assistID");
			result.setField(field);
			if (ass != null && !"".equals(ass.toString())) {
				result.setAssistID(ass.toString());
			}
			if (upLoadAttList != null) {
				for (UpLoadItemEntity att : upLoadAttList) {
					result.setValue(att.getId() + "", att.getPath() + att.getName(), "", "", "", att.getCreateTime());
				}
			}
			if (assDocList != null) {
				for (RentedexAssociateDocument doc : assDocList) {
					int state = doc.getState();
					String SourceID = "";
					// For states 101 to 103 and 401 to 403 the SourceID stays empty; other states
					// carry the document's source id.
					if (state != 101 && state != 103 && state != 102
						&& state != 402 && state != 403 && state != 401) {
						SourceID = doc.getSourceID() + "";
					}
					// For one server type, documents with an empty SourceID or state 202 or 208
					// are keyed by their member id; all others by their source detail id.
					if ("A8".equals(ctx.getServerType()) && SourceID.equals("")) {
						result.setValue(doc.getRelMemberID() + "", doc.getName(), doc.getRelMemberID() + "", doc.getState() + "", SourceID, doc.getCreateTime());
					} else if ("A8".equals(ctx.getServerType()) && (state == 202 || state == 208)) {
						result.setValue(doc.getRelMemberID() + "", doc.getName(), doc.getRelMemberID() + "", doc.getState() + "", SourceID, doc.getCreateTime());
					} else {
						result.setValue(doc.getSourceDetailID() + "", doc.getName(), doc.getRelMemberID() + "", doc.getState() + "", SourceID, doc.getCreateTime());
					}
				}
			}
			String JSONResult = ObjectToJson(result);
			Log.v("tag", "JSONResult=" + JSONResult);
			javascript.getWebView().loadUrl("javascript:sendResult2WebView(" + JSONResult + ")");
		}
		javascript.getWebView().setNextFocusUpId(javascript.getWebView().getNextFocusUpId());
	}

	/**
	 * Sets the control's field and any non-empty assistID on the lookup result, serializes it and
	 * passes it to sendResult2WebView.
	 */
	private void setFlowFormToForm(LinkedHashMap<String, Object> temMap, JSONFlowFormFormResult json) {
		if (temMap != null) {
			String field = temMap.get("field").toString();
			Object ass = temMap.get("assistID");
			json.setField(field);
			if (ass != null && !"".equals(ass.toString())) {
				json.setAssistID(ass.toString());
			}
			String JSONResult = ObjectToJson(json);
			Log.v("tag", "JSONResult=" + JSONResult);
			javascript.getWebView().loadUrl("javascript:sendResult2WebView(" + JSONResult + ")");
		}
		javascript.getWebView().setNextFocusUpId(javascript.getWebView().getNextFocusUpId());
	}

	/**
	 * Same as setFlowFormToForm but for the enum child-item result of control type 16.
	 */
	private void setFlowXialaFormToForm(JSONFlowFormXialaResult json, LinkedHashMap<String, Object> oMap) {
		if (oMap != null) {
			String field = oMap.get("field").toString();
			Object ass = oMap.get("assistID");
			json.setField(field);
			if (ass != null && !"".equals(ass.toString())) {
				json.setAssistID(ass.toString());
			}
			String JSONResult = ObjectToJson(json);
			javascript.getWebView().loadUrl("javascript:sendResult2WebView(" + JSONResult + ")");
		}
		javascript.getWebView().setNextFocusUpId(javascript.getWebView().getNextFocusUpId());
	}

	/**
	 * Writes a single uploaded file as the attachment value of the tempMap control; a null
	 * attachment gives a result that carries only the field.
	 */
	private void setAttachmentToForm(UpLoadItemEntity att) {
		JSONAttachmentFormResult result = new JSONAttachmentFormResult();
		if (tempMap != null) {
			String field = tempMap.get("field").toString();
			Object ass = tempMap.get("assistID");
			result.setField(field);
			if (ass != null && !"".equals(ass.toString())) {
				result.setAssistID(ass.toString());
			}
			if (att != null) {
				result.setValue(att.getId() + "", att.getPath() + att.getName(), "", att.getState() + "", "", "2012-01-09 10:53:15");
			}
			String JSONResult = ObjectToJson(result);
			Log.v("tag", "JSONResult=" + JSONResult);
			javascript.getWebView().loadUrl("javascript:sendResult2WebView(" + JSONResult + ")");
		}
		javascript.getWebView().setNextFocusUpId(javascript.getWebView().getNextFocusUpId());
	}

	/**
	 * Serializes with the shared Jackson mapper. If writing fails, the stack trace is printed and
	 * whatever was already written, possibly empty, is returned. The bytes are decoded with the
	 * platform default charset.
	 */
	private String ObjectToJson(Object result) {
		ObjectMapper mapper = ObjectMapperFactory.getInstance();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			mapper.writeValue(out, result);
		} catch (JsonGenerationException e1) {
			e1.printStackTrace();
		} catch (JsonMappingException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return out.toString();
	}

	/**
	 * Clears both lists, then walks the control's "initValue" entries and skips any with an empty
	 * "returnValue". An entry with an "associateType" becomes an associated document; one without
	 * becomes an uploaded attachment. Returns null when no associated document was found, even if
	 * attachments were.
	 */
	private List<RentedexAssociateDocument> getAssociateDocumentFromJSon(final LinkedHashMap<String, Object> aMap) {
		assDocList.clear();
		upLoadAttList.clear();
		List<LinkedHashMap<String, Object>> initValue = (List<LinkedHashMap<String, Object>>) aMap.get("initValue");
		for (LinkedHashMap<String, Object> value : initValue) {
			if (!"".equals(value.get("returnValue").toString())) {
				String states = value.get("associateType").toString();
				if (!states.equals("")) {
					int state = Integer.valueOf(states);
					RentedexAssociateDocument ass = new RentedexAssociateDocument();
					// For states other than 101 to 103 the source id comes from "archiveID"; for
					// those three it is the same as "returnValue".
					if (state != 101 && state != 103 && state != 102) {
						ass.setSourceID(Long.valueOf(value.get("archiveID").toString()));
					} else {
						ass.setSourceID(Long.valueOf(value.get("returnValue").toString()));
					}
					ass.setSourceDetailID(Long.valueOf(value.get("returnValue").toString()));
					ass.setState(state);
					ass.setCreateTime(value.get("createDate").toString());
					ass.setName(value.get("displayValue").toString());
					ass.setRelMemberID(Long.valueOf(value.get("memberID").toString()));
					assDocList.add(ass);
				} else {
					UpLoadItemEntity upAtt = new UpLoadItemEntity();
					upAtt.setId(Long.valueOf(value.get("returnValue").toString()));
					upAtt.setCreateTime(value.get("createDate").toString());
					String path = value.get("displayValue").toString();
					// The slash stays on the name, so "docs/a.txt" gives path "docs" and name
					// "/a.txt"; setAssociateDocumentToForm joins path and name back into the
					// original.
					int index = path.lastIndexOf("/");
					if (index == -1) {
						upAtt.setPath("");
						upAtt.setName(path);
					} else {
						upAtt.setPath(path.substring(0, index));
						upAtt.setName(path.substring(index));
					}
					upLoadAttList.add(upAtt);
				}
			}
		}
		if (assDocList.size() == 0) {
			return null;
		}
		return assDocList;

	}

	/**
	 * Re-enables clicks, then hands the result to the upload helper first, which calls returnAttID
	 * or returnAssID for upload results. It then switches on requestCode for selector and
	 * relation-form results and writes them to the tempMap control.
	 */
	public void setExControlOnResult(final int requestCode, int resultCode, final Intent data) {
		if (javascript != null && javascript.getWebView() != null) {
			javascript.getWebView().setClickable(true);
		}
		if (upload != null) {
			upload.onActivityResult(0, requestCode, resultCode, data, new UploadFileActivityUtils.CallBack_One() {
				@Override
				public void returnAttID(UpLoadItemEntity att) {
					// An id of 0 means no file was stored, and nothing is written.
					if (att.getId() != 0) {
						if (isUploadPic) {
							// A picture shows as a file URL built from path and name, while its id
							// is sent as the value.
							setValueToFrom("file:///" + att.getPath() + att.getName(), att.getId() + "", tempMap);
						} else {
							upLoadAttList.add(att);
							Log.i("tag", "atttype=" + att.getState() + att.getCreateTime());
							setAssociateDocumentToForm();
						}
					}
				}

				@Override
				public void returnAssID(List<RentedexAssociateDocument> list) {
					Log.i("tag", "AssDocSize=" + list.size());
					// The returned list replaces the previous documents; uploaded attachments in
					// upLoadAttList are kept.
					assDocList.clear();
					assDocList = list;
					setAssociateDocumentToForm();
				}
			});
		}
		switch (requestCode) {
			case C_iRecode_noflowform:
			case C_iRecode_flowform:
				if (data != null) {
					// Both relation-form request codes return their result in the serializable
					// "json" extra.
					JSONFlowFormFormResult json = (JSONFlowFormFormResult) data.getSerializableExtra("json");
					setFlowFormToForm(tempMap, json);
				}
				break;
			case C_iRecode_Project:
				if (data != null) {
					String name = data.getStringExtra("name");
					String id = data.getStringExtra("id");
					setValueToFrom(name, id, tempMap);
				}
				break;
			case C_iRecode_Select:
			case C_iRecode_SelectDep:
			case C_iRecode_SelectGw:
			case C_iRecode_SelectZW:
			case C_iRecode_SelectDW:
				if (data != null) {
					ArrayList<String> names = data.getStringArrayListExtra("nameList");
					ArrayList<String> ids = data.getStringArrayListExtra("idList");
					ArrayList<String> cname = data.getStringArrayListExtra("cname");
					ArrayList<String> cID = data.getStringArrayListExtra("cID");
					// Only the first selected name and id are used; an empty or missing list
					// writes nothing.
					if (names != null && names.size() > 0 && ids != null && ids.size() > 0) {
						String name = "";
						// For one server type, a selection from another company gets its company
						// name appended; with company id 3 and cID ["7"], the display becomes the
						// first name followed by the first cname in parentheses.
						if (cID != null && ctx.getSession().getCompanyID() != Long.valueOf(cID.get(0)).longValue() && ctx.getServerType().equals("A8")) {
							name = names.get(0) + "(" + cname.get(0) + ")";
						} else {
							name = names.get(0);
						}
						String id = ids.get(0);
						setValueToFrom(name, id, tempMap);
					}
				}
				break;
			default:
				break;
		}
	}

	// Collects the digits of s; falls back to 10 if they do not form a number, 0 for null
	private int getNum(String s) {
		if (s != null) {
			String b = "";
			char[] cs = s.toCharArray();
			for (char c : cs) {
				if (c >= '0' && c <= '9') {
					b += c;
				}
			}
			// For "w=80px" the digits give 80. For "auto" the digit string is empty,
			// Integer.valueOf throws NumberFormatException, and 10 is returned.
			try {
				return Integer.valueOf(b);
			} catch (Exception e) {
				Log.v("tag", "error get pic wdith or higth " + e.toString());
				return 10;
			}
		}
		return 0;
	}
}
