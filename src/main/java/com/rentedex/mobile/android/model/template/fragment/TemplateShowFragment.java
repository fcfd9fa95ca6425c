/*
 * Shows a form template in an embedded web view so a flow can be started from it. When the view is
 * created, ids and a mode are read from the host activity's intent. initData then picks one of
 * four asynchronous server calls, based on the mode (2 takes the BG path) and on the server
 * version, and every success goes to initView, which renders the content and wires the title,
 * style and scan buttons. The isLoding flag blocks overlapping loads and is cleared in each call's
 * onPostExecute. Style toggles reload through initData, while title edits and scans come back
 * through onActivityResult and are passed to the parent through notifaInterface.
 */
package com.rentedex.mobile.android.model.template.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentedex.apps.m1.collaboration.vo.MCollaborationTemplate;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.bg.MBGBiz;
import com.rentedex.mobile.android.biz.flow.FlowBiz;
import com.rentedex.mobile.android.model.base.BaseFragment;
import com.rentedex.mobile.android.model.common.content.utils.ShowWebContent;
import com.rentedex.mobile.android.model.common.form.BaseRunJavaScript;
import com.rentedex.mobile.android.model.common.form.RunJavaScript;
import com.rentedex.mobile.android.model.common.form.entity.DeeExchangeAndQueryEntity;
import com.rentedex.mobile.android.model.common.form.entity.JsonEntity;
import com.rentedex.mobile.android.model.common.form.entity.ResultFromEntity;
import com.rentedex.mobile.android.model.common.updatedversion.HttpConfigration;
import com.rentedex.mobile.android.model.template.TemplateEditeTitle;
import com.rentedex.mobile.android.model.template.util.TemplateDatabaseHelper;
import com.zxing.activity.CaptureActivity2;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TemplateShowFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Request code used when onClick launches the title editor.
	 */
	public static final int C_iTemplate_RequestCode = 20001;
	private View v;
	private RunJavaScript javaScript;
	private MCollaborationTemplate templat;
	/**
	 * Read from the "modetype" extra with a default of 1. The value 2 selects the BG calls, and 3
	 * makes initView keep the intent's summary and affair ids.
	 */
	private int modleType = 1;
	long affairID = -1;
	long templateID = -1;
	long summaryID = -1;
	private Button btnChangeStyle;
	private Button btnScan;
	/**
	 * Sent as "style" in the 5.6.1 calls. The web content replaces it with the style it reports,
	 * and the style button then toggles it between "1" and "4".
	 */
	private String formStyle = "0";
	/**
	 * True until the first initView hands the template to the parent. It is also sent as
	 * firstPreCreate, so later reloads are marked as not first and keep the current title.
	 */
	boolean isFrist = true;// 去掉多次加载
	private TextView tvTitle;
	private LinearLayout ll;
	/**
	 * Set when a load starts and cleared in the onPostExecute of whichever call ran. While it is
	 * set, a second initData only logs and returns.
	 */
	private boolean isLoding = false;// 正在加载

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		v = inflater.inflate(R.layout.fragment_template_show, null);

		// The ids come from the host activity's intent, not from fragment arguments. Missing
		// extras give -1, and a missing modetype gives 1.
		affairID = getActivity().getIntent().getLongExtra("affairID", -1);
		templateID = getActivity().getIntent().getLongExtra("templateID", -1);
		summaryID = getActivity().getIntent().getLongExtra("summaryID", -1);
		modleType = getActivity().getIntent().getIntExtra("modetype", 1);
		btnChangeStyle = (Button) v.findViewById(R.id.btn_changeform_template);
		btnScan = (Button)v.findViewById(R.id.btn_template_scan);
		// Reset whenever the view is created, so a recreated view counts as a first load again.
		isFrist = true;
		initData(summaryID, affairID, templateID);

		return v;
	}

	private void initData(long summaryID, long affairID,
			long templateID) {
        // Guards against a reload, for example a quick second style toggle, starting while a call
        // is still in flight.
        if(isLoding){
        	CMPLog.d("新建表单，重复加载信息");
        	return ;
        }
        isLoding = true;
		// The progress bar is shown here and hidden by the web view's onFinished, or when a style
		// switch gets a null form result.
		if (v.findViewById(R.id.web_pb) != null) {
			v.findViewById(R.id.web_pb).setVisibility(View.VISIBLE);
		}
		// 区分是否公文
		if (modleType == 2) {
			initDataForBG(summaryID, affairID, templateID);
		} else {
			/** 服务器5.6.1及以上使用接口preCreateCollWithStyle，
			 *  否则使用原有接口(preCreateCollaboration)
			 */
			if(HttpConfigration.compareVersion("5.6.1", HttpConfigration.getC_sServerversion()) <= 0){
				preCreateCollWithStyle_5_6_1();
			}else{
				// 非公文
				Object[] loginParms = { summaryID, affairID, templateID,
						baseActivity };

				// The biz method is named by a string, so the compiler cannot catch a mismatch in
				// its name or parameters.
				MethodInvokeInfo methodInvokeInfo = MultiVersionController
						.getMethodInvokeInfo(FlowBiz.class,
								"preCreateCollaboration", null);
				baseActivity.execute_asy(methodInvokeInfo, loginParms,
						new BizExecuteListener<MCollaborationTemplate>(
								baseActivity) {

							@Override
							public void error(M1Exception e) {
								/** 
								 * 如果发起流程失败，对于版本号小于5.6.0的版本，要删除本地的模板
								 */
								
								if(HttpConfigration.compareVersion("5.6.0", HttpConfigration.getC_sServerversion()) > 0){
									deleteTempFromDB();
								}
								
								showErrorDialog(e);
								
							}
							@Override
							public void onPostExecute() {
								super.onPostExecute();
								// Clearing the flag here lets a later style toggle reload again.
								isLoding = false;
							}
							@Override
							public void sucess(MCollaborationTemplate result) {
								initView(result);
							}
						});
			}
		}
	}

	/**
	 * 服务器是5.6.1以上时，调用5.6.1新的接口(preCreateCollWithStyle)
	 */
	private void preCreateCollWithStyle_5_6_1() {
		// The style-aware call takes two slots: the parameter map and the activity.
		Object[] invoPara = new Object[2];
		Map<String, Object> parms = new HashMap<String, Object>();

		parms.put("summaryID", summaryID);
		parms.put("affairID", affairID);
		parms.put("templateID", templateID);
		// A reload after a toggle sends the new formStyle, so the server returns the form in that
		// style.
		parms.put("style", formStyle);
		/** 是否首次预创建表单 */
		parms.put("firstPreCreate", isFrist);

		invoPara[0] = parms;
		invoPara[1] = baseActivity;

		MethodInvokeInfo methodInvokeInfo = MultiVersionController
				.getMethodInvokeInfo(FlowBiz.class, "preCreateCollWithStyle",
						null);
		baseActivity.execute_asy(methodInvokeInfo, invoPara,
				new BizExecuteListener<MCollaborationTemplate>(baseActivity) {

					@Override
					public void error(M1Exception e) {
						/** 
						 * 如果发起流程失败，对于版本号小于5.6.0的版本，要删除本地的模板
						 */
						if(HttpConfigration.compareVersion("5.6.0", HttpConfigration.getC_sServerversion()) > 0){
							deleteTempFromDB();
						}
						showErrorDialog(e);
					}

					@Override
					public void sucess(MCollaborationTemplate result) {
						initView(result);
					}
					@Override
					public void onPostExecute() {
						super.onPostExecute();
						isLoding = false;
					}
				});
	}

	private void initDataForBG(long summaryID, long affairID,
			long templateID) {
		
		if(HttpConfigration.compareVersion("5.6.1", HttpConfigration.getC_sServerversion()) <= 0){
			// 设置点击事件
			if(btnChangeStyle == null){
				btnChangeStyle = 
						(Button)v.findViewById(R.id.btn_changeform_template);
			}
			btnChangeStyle.setOnClickListener(this);
			preCreateCollForBGWithStyle_5_6_1();
		}else{
			Object[] loginParms = { baseActivity, summaryID, affairID, templateID };
			MethodInvokeInfo methodInvokeInfo = MultiVersionController.getMethodInvokeInfo(
					MBGBiz.class, "preCreateCollaborationForBG", null);
			baseActivity.execute_asy(methodInvokeInfo, loginParms,
					new BizExecuteListener<MCollaborationTemplate>(baseActivity) {

						@Override
						public void sucess(MCollaborationTemplate result) {
							initView(result);
						}

						@Override
						public void error(M1Exception e) {
							// BG failures use the default error handling and then close the
							// activity. There is no dialog and no local template deletion here.
							super.error(e);
							baseActivity.finish();
						}
						@Override
						public void onPostExecute() {
							super.onPostExecute();
							isLoding = false;
						}
					});
			
		}
	}

	private void preCreateCollForBGWithStyle_5_6_1() {
		// Uses the same map keys as preCreateCollWithStyle_5_6_1 but calls the BG biz class.
		Map<String, Object> parms = new HashMap<String, Object>();

		parms.put("summaryID", summaryID);
		parms.put("affairID", affairID);
		parms.put("templateID", templateID);
		parms.put("style", formStyle);
		parms.put("firstPreCreate", isFrist);
		
		Object[] loginParms = { parms, baseActivity };
		
		MethodInvokeInfo methodInvokeInfo = MultiVersionController.getMethodInvokeInfo(
				MBGBiz.class, "preCreateCollForBGWithStyle", null);
		baseActivity.execute_asy(methodInvokeInfo, loginParms,
				new BizExecuteListener<MCollaborationTemplate>(baseActivity) {

					@Override
					public void sucess(MCollaborationTemplate result) {
						initView(result);
					}

					@Override
					public void error(M1Exception e) {
						super.error(e);
						baseActivity.finish();
					}
					@Override
					public void onPostExecute() {
						super.onPostExecute();
						isLoding = false;
					}
				});
	}
	
	private void initView(MCollaborationTemplate result) {
		ll = (LinearLayout) v.findViewById(R.id.ll_template_content);
		// The server's summary id is captured before mode 3 overwrites it, so the web content
		// always gets the server's value.
		long temSummaryID = result.getSummaryID();
		if (modleType == 3) {
			result.setSummaryID(summaryID);
			result.setAffairID(affairID);
		} else {
			// 设置affairID为-1
			result.setAffairID(-1);
		}
		// 取出title
		tvTitle = (TextView) baseActivity.findViewById(R.id.tv_template_title);
		// Only the first load sets the title, so a title edited by the user survives reloads
		// caused by style changes.
		if (isFrist) {
			tvTitle.setText(result.getFormName());
		}
		tvTitle.setOnClickListener(this);
		// 设置v显示的内容
		ShowWebContent webContent = new ShowWebContent(baseActivity,
				null);
		webContent.setWebViewLoadListener(new ShowWebContent.WebViewLoadListener() {

			@Override
			public void onStart() {

			}

			@Override
			public void onFinished() {
				// When the page finishes, the progress bar is hidden and the parent is told with
				// true.
				if (v.findViewById(R.id.web_pb) != null) {
					v.findViewById(R.id.web_pb).setVisibility(View.GONE);
				}
				if (notifaInterface != null) {
					notifaInterface.notifaMainActivity(true);
				}
			}

		});
		
		// 设置是否显示表单样式的切换按钮
		webContent
				.setLightFormStyleListener(new ShowWebContent.LightFormStyleListener() {
					@Override
					public void lightFormStyle(String style, boolean photoView, boolean isShowScan) {
						// Storing the reported style makes the next toggle flip from the style
						// actually shown. For example, reported "4" becomes "1" on the next click.
						formStyle = style;
						if (btnChangeStyle == null) {
							btnChangeStyle = (Button) v
									.findViewById(R.id.btn_changeform_template);
						}
						if (photoView) {
							btnChangeStyle.setVisibility(View.VISIBLE);
							btnChangeStyle.setOnClickListener(TemplateShowFragment.this);
							// Style "1" gets the light drawable, and every other style gets the
							// original one.
							if (style.equals("1")) {
								btnChangeStyle
										.setBackgroundResource(R.drawable.btn_form_change_light);
							} else {
								btnChangeStyle
										.setBackgroundResource(R.drawable.btn_form_change_original);
							}
						} else {
							btnChangeStyle.setVisibility(View.GONE);
						}
						//设置二维码、条形码扫描
						if(isShowScan){
							// The scan opens with request code 110, and onActivityResult passes
							// the result to the page.
							btnScan.setVisibility(View.VISIBLE);
							btnScan.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) { 
									Intent intent = new Intent();
									intent.setClass(baseActivity, CaptureActivity2.class); 
									startActivityForResult(intent, 110);
								}
							});
						}else{
							btnScan.setVisibility(View.GONE);
						}
						
					}
				});
		webContent.setSummeryID(temSummaryID);
		// The bridge returned here carries all later form commands. It stays null until the first
		// success, so the public form methods do nothing before then.
		javaScript = webContent.showContent(result.getContent(), ll, null);
		this.templat = result;
		// The template reaches the parent only once. After that isFrist is false, and reloads just
		// re-render.
		if (notifaInterface != null && isFrist) {
			notifaInterface.notifaMainActivity(this.templat);
			isFrist = false;
		}
	}

	/**
	 * Wraps the given data in a command-23 JSON envelope and pushes it into the page. If
	 * serialization yields null or an empty string, nothing is sent.
	 */
	public void setDeeDataToForm(String formData) {
		if (javaScript != null) {
			DeeExchangeAndQueryEntity deeItem = new DeeExchangeAndQueryEntity();
			deeItem.setValue(formData);
			JsonEntity<DeeExchangeAndQueryEntity> entity = new JsonEntity<DeeExchangeAndQueryEntity>();
			entity.setCommand(23);
			entity.setValue(deeItem);
			String jsons = entity.pasrJsonString();
			// 回执给js
			if (jsons != null && !"".equals(jsons)) {
				javaScript.sendResult2WebView(jsons);
			}
		}

	}

	/**
	 * Asks the page to submit its current form (command 11 with the template id) before switching
	 * style. A null result shows a notice and hides the bar, and any other result reloads through
	 * initData using the new formStyle.
	 */
	private void changeFromStyleSubmitFrom() {
		if (javaScript != null) {
			if (v.findViewById(R.id.web_pb) != null) {
				v.findViewById(R.id.web_pb).setVisibility(View.VISIBLE);
			}
			// 设置点击切换后得到的事件
			javaScript.setComTodo(new BaseRunJavaScript.ComplieTodo() {

				@Override
				public void todo(LinkedHashMap<String, Object> aMap, Object s) {
					if (s == null) {
						// 给出提示
						sendNotifacationBroad(getString(R.string.coll_fromResult_null));
						if (v.findViewById(R.id.web_pb) != null) {
							v.findViewById(R.id.web_pb).setVisibility(
									View.GONE);
						}
					} else {
						initData(summaryID, affairID,
								templateID);
					}
				}
			});
			javaScript.sendForm(11, ""
					+ templat.getTemplateID());

		}
	}

	/**
	 * 按type获取表单内容
	 */
	public void getFromContent(final int type) {
		if (javaScript != null) {
			// The callback casts the page's answer to ResultFromEntity and forwards it to the
			// parent. An answer of another type throws ClassCastException, while null is passed
			// through.
			javaScript.sendForm(type, "" + templat.getTemplateID());
			javaScript.setComTodo(new BaseRunJavaScript.ComplieTodo() {
				@Override
				public void todo(LinkedHashMap<String, Object> aMap, Object o) {
					ResultFromEntity resultEntity = (ResultFromEntity) o;
					if (notifaInterface != null) {
						notifaInterface.notifaMainActivity(resultEntity);

					}
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		// The title listener is attached in initView, so templat is already set when this runs.
		// The editor opens only if the template allows renaming the flow.
		if (v == tvTitle) {
			if (templat.isCanModifyFlowName()) {
				// 是否可以编辑流程名称
				Intent intent = new Intent();
				intent.setClass(baseActivity, TemplateEditeTitle.class);
				intent.putExtra("title", templat.getFormName());
				startActivityForResult(intent,
						TemplateShowFragment.C_iTemplate_RequestCode);
			}
		} else if (v == btnChangeStyle) {
			// "1" switches to "4", and any other value, including the initial "0", switches to
			// "1".
			if (formStyle.equals("1")) {
				formStyle = "4";
			} else {
				formStyle = "1";
			}
			changeFromStyleSubmitFrom();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This branch is chosen by result code 20000 whatever the request code was. The returned
		// title updates the view, the template and the parent.
		if (resultCode == 20000) {
			String tTitle = data.getStringExtra("title");
			tvTitle.setText(tTitle);
			this.templat.setFormName(tTitle);
			if (notifaInterface != null) {
				// 通知父窗口，将标题的变化回执
				notifaInterface.notifaMainActivity(tTitle);
			}
		}else if(requestCode == 110 && data!=null){
			Bundle bundle = data.getExtras();//接收二维码、条形码return的值
			if(bundle!=null){
				String scanResult = bundle.getString("result");
				if(scanResult!=null && !"".equals(scanResult)){
					try{
						// Valid JSON is passed as an object literal, so {"a":1} becomes
						// barCodeFillBack({"a":1}). Other text goes in as a quoted, escaped
						// JavaScript string, so AB12 becomes barCodeFillBack("AB12").
						JSONObject scanJson = new JSONObject(scanResult);
						javaScript.getWebView().loadUrl("javascript:barCodeFillBack("+scanJson.toString()+")");
					}catch(JSONException e){
						// 非JSON时按字符串传入
						e.printStackTrace();
						javaScript.getWebView().loadUrl("javascript:barCodeFillBack("+JSONObject.quote(scanResult)+")");
					}
				}
			}
		}
	}
	/**
	 * 将模板从数据库中删除
	 */
	public void deleteTempFromDB(){
		TemplateDatabaseHelper databaseHelper = new TemplateDatabaseHelper(
				baseActivity);
		// A local template is keyed by the template id together with the current member's org id,
		// both as strings.
		long userId = ((M1ApplicationContext) getActivity().getApplication())
				.getCurrMember().getOrgID();
		String[] userTempId = new String[] { String.valueOf(templateID),
				String.valueOf(userId) };

		// The delete runs only if a matching row exists, and its return value is logged.
		if (databaseHelper.isTemplateExist(userTempId)) {
			int result = databaseHelper.deleteTemplateByID(userTempId);
			CMPLog.i(result + "");
		}
	}
	/**
	 * 显示错误详情信息
	 */
	private void showErrorDialog(final M1Exception e){
		AlertDialog.Builder builder = new AlertDialog.Builder(
				baseActivity);
		builder.setTitle(getString(R.string.common_tip))
				.setMessage(e.getMessage())
				.setNegativeButton(getString(R.string.common_sure),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Pressing OK forwards the exception to the parent to handle.
								notifaInterface.notifaMainActivity(e);
							}
						}).create().show();
	}
}
