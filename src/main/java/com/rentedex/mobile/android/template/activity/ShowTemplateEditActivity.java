/*
 * Loads a template from the server using intent extras, renders its content in a web view through
 * ShowContent, and then lets the user send it or save it as a pending item. Sending runs as a
 * relay between Java and page JavaScript. A button calls isNeedPerform(), and the page answers
 * with command 99 and a count of unfinished related forms. Form content is then checked with
 * verifyForm(type), which answers with command 5. A clean check calls getFormResultFromWebView(),
 * whose command 4 reply reaches sendTemplate, then optional next-node selection, then
 * service.createFlow. The static isTemporaryToDo flag, set by the button pressed, decides at each
 * step whether the flow is saved or sent. A success stores the list item in the local template
 * database and finishes the activity.
 */
package com.rentedex.mobile.android.template.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.SABaseActivity;
import com.rentedex.mobile.android.base.connection.AbsSADataProccessHandler;
import com.rentedex.mobile.android.common.activity.RunJavaScript;
import com.rentedex.mobile.android.common.activity.ShowContent;
import com.rentedex.mobile.android.common.dialog.ShowDifferentTypeDialog;
import com.rentedex.mobile.android.common.utils.PropertyListUtils;
import com.rentedex.mobile.android.selectnextnode.utile.SelectNextNodeUtile;
import com.rentedex.mobile.android.service.SAFlowService;
import com.rentedex.mobile.android.template.adapter.TemplateDatabaseHelper;
import com.rentedex.mobile.android.template.utils.TemplateHandlerUtils;
import com.rentedex.mobile.android.template.utils.TemplateUtils;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.mobile.common.entity.RentedexContent;
import com.rentedex.oainterface.mobile.common.entity.RentedexRelativeRoleDesc;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowNextNode;
import com.rentedex.oainterface.mobile.flow.entity.template.RentedexTemplate;
import com.rentedex.oainterface.mobile.flow.entity.template.RentedexTemplateFlow;
import com.rentedex.oainterface.mobile.flow.entity.template.RentedexTemplateListItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

public class ShowTemplateEditActivity extends SABaseActivity {

	// 模板不存在时的结果码
	public static final int C_iNoTempleResultCode = 10001;
	// 发送成功后返回流程列表的结果码
	public static final int C_iToFlowListResultCode = 10002;
	// 点击表单更多按钮
	public static final int C_iRequestCodeMore = 1000;
	public static final int C_iResultCodeMore = 1001;
	// 是否是保存（暂存待办）
	public static boolean isTemporaryToDo = false;

	// 通信对象
	private SAFlowService service;
	/**
	 * Created only when rendering the content yields a JavaScript bridge, so it stays null for
	 * templates without content; onActivityResult checks it before forwarding results.
	 */
	private TemplateHandlerUtils handler;
	// 执行JavaScript
	private RunJavaScript javascript;

	// 从模板列表带过来的数据
	private String templeType;
	private String templateID;
	// 是否由于未结束的关联表单，而导致不能发送
	private boolean isSend = true;
	// 跳转到下一个页面的Action
	private String showTemplateMoreAction = "com.rentedex.mobile.android.template.ShowTemplateMoreActivity.RunACTION";
	// 得到选择人员的数据
	List<RentedexRelativeRoleDesc> rolList = null;
	/**
	 * Set only by getChooseType; onActivityResult uses it to turn the result of the
	 * person-selection screen into next nodes.
	 */
	SelectNextNodeUtile selectUtils = null;
	// 模板
	private RentedexTemplate template;
	// 是否由于未结束的关联表单，而导致不能发送
	private boolean isSendForNOflow = true;
	// 模板Flow
	private RentedexTemplateFlow templateFlow;
	// 从列表带过来的item值
	private RentedexTemplateListItem listItem;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.template_edit);
		service = SAFlowService.getInstance();
		listItem = new RentedexTemplateListItem();
		// The flag is static and outlives earlier instances of this screen, so each new screen
		// starts in send mode.
		isTemporaryToDo = false;
		// If the call parameters fail to load, the stack trace is printed and the empty list item
		// is kept; the screen still opens.
		try {
			listItem.loadFromPropertyList(PropertyListUtils
					.getCallParameters(getIntent()));
		} catch (OAInterfaceException e) {
			e.printStackTrace();
		}
		// Listeners are registered before the asynchronous load, but the more, save and send views
		// are made visible only after a successful load.
		setLinearLayoutClick();
		initData();
	}

	private void setLinearLayoutClick() {
		// 点击更多
		setLinearLayoutOnClick(R.id.ll_template_more,
				getDefaultViewOnClickListenter());
		// 表单暂存待办
		setLinearLayoutOnClick(R.id.ll_template_wait,
				getDefaultViewOnClickListenter());
		// 返回
		setButtonOnClick(R.id.btn_flowsend_back,
				getDefaultViewOnClickListenter());
		// 发送
		setButtonOnClick(R.id.btn_flowsend_send,
				getDefaultViewOnClickListenter());
	}

	/**
	 * All four clickable views share the default listener, and this switch dispatches on the view
	 * id.
	 */
	@Override
	public void defaultViewOnClickEvent(int id, View v,
			android.view.View.OnClickListener aListener) {
		switch (id) {
		case R.id.btn_flowsend_back:
			// 返回
			showTip();
			break;
		case R.id.btn_flowsend_send:
			// 发送
			if (template.getNodes() == null) {
				Toast.makeText(this, "流程数据为空，不能发送该表单。", Toast.LENGTH_SHORT)
						.show();
			} else {
				// isSend is false when the server reported a nonzero send tag, and isSendForNOflow
				// comes from the TemplateHandlerUtils callback; both must be true before the page
				// is queried.
				if (isSend) {
					if (isSendForNOflow) {
						// The page's answer comes back as command 99 in the ComplieTodo callback,
						// which reads isTemporaryToDo to choose between sending and saving.
						javascript.getWebView().loadUrl(
								"javascript:isNeedPerform()");
						isTemporaryToDo = false;
					} else {
						Toast.makeText(this, "表单关联还未结束", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					// 不能发送时提示不能发送
					Toast.makeText(this, getString(R.string.template_cantsend),
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.ll_template_more:
			// 更多
			if (template != null) {
				// The more screen is started by an implicit action string; when it returns with
				// its own result code, onActivityResult reloads the template stored under the key
				// "template".
				Intent intent = new Intent(showTemplateMoreAction);
				startActivityForResult(intent, C_iRequestCodeMore);
			}
			break;
		case R.id.ll_template_wait:
			// 暂存待办
			if (isSend) {
				if (isSendForNOflow) {
					javascript.getWebView().loadUrl(
							"javascript:isNeedPerform()");
					// Same path as the send button, except the flag marks this as a save, which
					// later sets way of handle 2 and skips person selection.
					isTemporaryToDo = true;
				} else {
					Toast.makeText(this, "表单关联还未结束", Toast.LENGTH_SHORT).show();
				}
			} else {
				// 不能保存时提示不能保存
				Toast.makeText(this, getString(R.string.template_cantsave),
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	// 检查表单关联是否完毕，若完毕就直接发送表单
	private void sendTempleAfterCheckNoFlowRlated(boolean flag) {
		// flag is the save flag: for form content a save verifies with type 2 and a send with type
		// 1; non-form content skips verification and goes straight to sendTemplate with a null
		// form result.
		if (flag) {
			if (template.getContent().getType() == RentedexContent.C_iContentType_Form) {
				checkAndSendTemplate(2);
			} else {
				sendTemplate(null, isTemporaryToDo);
			}
		} else {
			if (template.getContent().getType() == RentedexContent.C_iContentType_Form) {
				checkAndSendTemplate(1);
			} else {
				sendTemplate(null, isTemporaryToDo);
			}
		}
	}

	private void checkAndSendTemplate(int type) {
		// The page replies through the command 5 branch, passing its error list to
		// checkFromValuble.
		javascript.getWebView().loadUrl("javascript:verifyForm(" + type + ")");
	}

	// 初始化数据
	private void initData() {
		// 从列表带过来的数据
		Intent intent = getIntent();
		((TextView) findViewById(R.id.tv_template_title)).setText(intent
				.getStringExtra("title"));// 标题
		// Type and id are kept in fields because both error dialogs return them to the caller when
		// the template no longer exists.
		templeType = intent.getStringExtra("type");// 模板类型
		templateID = intent.getStringExtra("templateID");// 模板ID
		String formID = intent.getStringExtra("formID");// 表单ID
		String formName = intent.getStringExtra("formName");// 表单名称
		// 从服务端得到内容
		service.getTemplate(getToken(), templateID, formID, formName,
				new AbsSADataProccessHandler<Void, Void, RentedexTemplate>(ctx,
						getBizURL(), getSessionHandler()) {

					// Runs after the server returns the template; a null result leaves the screen
					// empty, with no template set.
					@Override
					public void onSuccess(RentedexTemplate data) {
						if (data != null) {
							// A nonzero send tag blocks both sending and saving and shows the hint
							// text; only a zero tag reveals the more, save and send controls.
							if (data.getSendTag() != 0) {
								// 显示提示框“由于该表单模板有关联表单未结束，请等模板关联结束”
								isSend = false;
								((TextView) ShowTemplateEditActivity.this
										.findViewById(R.id.tv_off_handlerhiti))
										.setVisibility(View.VISIBLE);
							} else {
								ShowTemplateEditActivity.this.findViewById(R.id.ll_template_more)
										.setVisibility(View.VISIBLE);
								ShowTemplateEditActivity.this.findViewById(R.id.ll_template_wait)
										.setVisibility(View.VISIBLE);
								ShowTemplateEditActivity.this.findViewById(R.id.btn_flowsend_send)
										.setVisibility(View.VISIBLE);
							}
							// The template is rendered whatever the send tag is, so a blocked
							// template can still be viewed.
							ShowTemplateEditActivity.this.getTemplate(data);
							// Stored under "template" so that onActivityResult can read it back
							// under the same key after the more screen returns.
							ShowTemplateEditActivity.this.setKeyValue("template", template);
						}
					}

					@Override
					public void handlerError(OAInterfaceException e) {
						super.handlerError(e);
						// 这个表单已经不存在了
						if (e.getErrcode() == -1) {
							ShowDifferentTypeDialog.createDialogByType(
									ShowTemplateEditActivity.this, ShowDifferentTypeDialog.C_iDialogType_PromptNotCancelable, "提示",
									e.getServiceMsg(),
									new ShowDifferentTypeDialog.DialogCallBack() {
										@Override
										public void dialogToDo(int whichButton) {
											Intent intent = new Intent();
											intent.putExtra("type",
													templeType);
											intent.putExtra("id", templateID);
											ShowTemplateEditActivity.this.setResult(C_iNoTempleResultCode,
													intent);
											ShowTemplateEditActivity.this.finish();
										}
									});
						}
					}
				});
	}

	private void getChooseType(String formResult) {
		// The template id must parse as a long, or Long.valueOf throws NumberFormatException; the
		// same value is passed as both document ids.
		long docID = Long.valueOf(template.getId());
		selectUtils = new SelectNextNodeUtile(
				3, this, docID, "0", docID,
				formResult);

		// If the next nodes are known at once, returnReloe creates the flow directly; otherwise
		// nextNodeChoose opens selection, whose result comes back through onActivityResult.
		selectUtils
				.isNeedPerson(null, new SelectNextNodeUtile.CallBackGetNextNode() {

					@Override
					public void returnReloe(List<RentedexFlowNextNode> nextNode) {
						createFlow(nextNode);
					}

					@Override
					public void gotoSelectPerson() {
						selectUtils.nextNodeChoose();
					}
				});
	}

	// 重画模版
	private void getTemplate(RentedexTemplate data) {
		// The field is set before rendering, so the send paths see the new template even when it
		// has no content.
		template = data;
		// 重新画界面
		ShowContent showC = new ShowContent(this);
		// Without content, javascript and handler both stay null.
		if (data.getContent() != null) {
			javascript = showC.showContent(data.getContent(),
					R.id.ll_notification_list1, false, "-1#1");
			if (javascript != null) {
				handler = new TemplateHandlerUtils(this, javascript,
						new TemplateHandlerUtils.CanSend() {

							@Override
							public void send(boolean falg) {
								isSendForNOflow = falg; // 暂存待办、发送标志
							}
						});

				// Every page reply is routed by its "command" value: 5 carries validation errors,
				// 1 a special component, 4 the form result in the function string, and 99 the
				// count of unfinished related forms.
				javascript.setComTodo(new RunJavaScript.ComplieTodo() {
					@Override
					public void todo(LinkedHashMap<String, Object> aMap,
							String function) {
						// 表单内容
						if (aMap != null) {
							if (aMap.get("command").toString().equals("5")) {
								// 检查表单数据
								checkFromValuble(aMap);
							} else if (aMap.get("command").toString()
									.equals("1")) {// 处理特殊的组件
								handler.displayExControl(aMap);
							} else if (aMap.get("command").toString()
									.equals("4")) {// 发送表单
								sendTemplate(function, isTemporaryToDo);
							} else if (aMap.get("command").toString()
									.equals("99")) {
								// 未结束的关联表单数
								int count = Integer.valueOf(aMap.get("count")
										.toString());
								Log.i("tag", "count=" + count);
								// Unfinished related forms stop the send and make the page fire
								// its related-form prompt; a count of 0 continues in the current
								// send or save mode.
								if (count > 0) {
									Toast.makeText(
											ShowTemplateEditActivity.this,
											"表单关联还未结束", Toast.LENGTH_SHORT).show();
									javascript.getWebView().loadUrl(
											"javascript:fireNeedPerform()");
								} else {
									sendTempleAfterCheckNoFlowRlated(isTemporaryToDo);
								}
							}
						}
					}
				});
			}
		}
	}

	// 检查表单输入的合法性
	private void checkFromValuble(LinkedHashMap<String, Object> aMap) {
		// 表单内容
		if (aMap != null) {
			@SuppressWarnings("unchecked")
			List<LinkedHashMap<String, Object>> errorList = (List<LinkedHashMap<String, Object>>) aMap
					.get("errorInfoList");
			// Each error becomes a line "displayName:errorInfo" followed by a newline; for
			// example, two errors give two lines in one toast.
			if (errorList != null && errorList.size() >= 1) {
				ArrayList<String> errerList = new ArrayList<String>();
				String s = "";
				for (int i = 0; i < errorList.size(); i++) {
					errerList.add(errorList.get(i).get("displayName")
							.toString()
							+ ":"
							+ errorList.get(i).get("errorInfo").toString());
					s += (errorList.get(i).get("displayName").toString() + ":"
							+ errorList.get(i).get("errorInfo").toString() + "\n");
				}
				Toast.makeText(ctx, s, Toast.LENGTH_SHORT).show();
				// Returning here stops the relay, so no form result is requested and nothing is
				// sent until the user retries.
				return;
			} else {
				// 调用解析表单结果的JAVASCRIPT
				javascript.getWebView().loadUrl(
						"javascript:getFormResultFromWebView()");
			}
		} else {
			// 调用解析表单结果的JAVASCRIPT
			javascript.getWebView().loadUrl(
					"javascript:getFormResultFromWebView()");
		}

	}

	/**
	 * The parameter shadows the static flag of the same name; callers pass the static value in.
	 */
	private void sendTemplate(String formResult, boolean isTemporaryToDo) {
		if (template != null) {
			// The flow is built from the template each time; formResult is null for non-form
			// content, and then no form handle is set.
			templateFlow = TemplateUtils.getRentedexTemplateFlow(template);
			if (formResult != null) {
				templateFlow.setFormHandle(TemplateUtils
						.ResolveFromRsult(formResult));
			}
			if (isTemporaryToDo) {
				// 暂存待办
				templateFlow.setWayOfHandle(2);
				createFlow(null);

			} else {
				// A send chooses next nodes only when the template asks for a person to be chosen;
				// otherwise the flow is created with null next nodes.
				if (!template.isNeedChoosePerson()) {
					createFlow(null);
				} else {
					getChooseType(formResult);
				}
			}
		}
	}

	private void createFlow(List<RentedexFlowNextNode> nextNodes) {
		// nextNodes is null for saves and for templates that need no person chosen, and holds the
		// selection otherwise.
		templateFlow.setNextNodes(nextNodes);
		Log.i("tag", "send" + templateFlow.getFlowID());
		service.createFlow(this.getToken(), templateFlow,
				new ArrayList<>(),
				new AbsSADataProccessHandler<Void, Void, Long>(ctx,
						this.getBizURL(), this.getSessionHandler()) {

					@Override
					public void onSuccess(Long data) {
						if (data != null) {
							Log.i("tag", "data=" + data);
						}
						// The static flag picks the save-success or send-success message, so it
						// must still hold the mode of the current request.
						if (ShowTemplateEditActivity.isTemporaryToDo) {
							showToast(ShowTemplateEditActivity.this.getString(R.string.template_savesuccess));
						} else {
							showToast(ShowTemplateEditActivity.this.getString(R.string.template_success));
						}
						// The list item is recorded in the local database before the result is set
						// and the screen finishes.
						itemClickForTemplate(listItem);
						ShowTemplateEditActivity.this.setResult(C_iToFlowListResultCode);
						ShowTemplateEditActivity.this.finish();
					}

					@Override
					public void handlerError(OAInterfaceException e) {
						// 这个表单已经不存在了
						super.handlerError(e);
						// Same handling as the template load: error code -1 returns the type and
						// id with C_iNoTempleResultCode.
						if (e.getErrcode() == -1) {
							ShowDifferentTypeDialog.createDialogByType(
									ShowTemplateEditActivity.this, ShowDifferentTypeDialog.C_iDialogType_PromptNotCancelable, "提示",
									e.getServiceMsg(),
									new ShowDifferentTypeDialog.DialogCallBack() {
										@Override
										public void dialogToDo(int whichButton) {
											Intent intent = new Intent();
											intent.putExtra("type",
													templeType);
											intent.putExtra("id", templateID);
											ShowTemplateEditActivity.this.setResult(C_iNoTempleResultCode,
													intent);
											ShowTemplateEditActivity.this.finish();
										}
									});
						}
					}
				});
	}

	// 其他页面返回处理
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// EXCONTROL页面返回处理
		if (handler != null) {
			handler.setExControlOnResult(requestCode, resultCode, data);
		}
		// Results without data skip the template reload and the next-node handling.
		if (data != null) {
			if (resultCode == ShowTemplateMoreActivity.C_iShowTemplateMoreActivity_ResultCode) {
				// 取回保存的模板
				template = (RentedexTemplate) getKeyValue("template");
			}
			if (selectUtils != null) {
				// Node selection is finished here; gotoSelectPerson is left empty because
				// selection has already taken place.
				selectUtils.onActivityResult(requestCode, resultCode, data,
						new SelectNextNodeUtile.CallBackGetNextNode() {
							@Override
							public void returnReloe(
									List<RentedexFlowNextNode> nextNode) {
								createFlow(nextNode);
							}

							@Override
							public void gotoSelectPerson() {
							}
						});
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Back is consumed and sent to showTip, so leaving always passes through backTemplateData.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showTip();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	private void showToast(String tip) {
		Toast.makeText(this, tip, Toast.LENGTH_SHORT).show();
	}

	// 可发送时先确认再返回
	private void showTip() {
		// Confirmation is asked only when the template is editable; a blocked template returns its
		// data and finishes at once.
		if (isSend) {
			ShowDifferentTypeDialog.createDialogByType(this, ShowDifferentTypeDialog.C_iDialogType_Confirm, "提示",
					"输入的内容将不会被保存，确定要这样做么？",
					new ShowDifferentTypeDialog.DialogCallBack() {
						@Override
						public void dialogToDo(int whichButton) {
							backTemplateData();
							ShowTemplateEditActivity.this.finish();
						}
					});
		} else {
			backTemplateData();
			ShowTemplateEditActivity.this.finish();
		}
	}

	private void backTemplateData() {
		Intent intent = new Intent();
		// 模板可能尚未加载
		if (template != null) {
			// The extras are "date", "name" and "id"; if the template never loaded, the intent is
			// empty but the result code is still set.
			intent.putExtra("date", template.getLastModifyTime());
			intent.putExtra("name", template.getName());
			intent.putExtra("id", template.getId());
		}
		setResult(ShowTemplateListActivity.C_iResultCodeFromEdit, intent);
	}

	// 将模板保存到数据库中
	private void itemClickForTemplate(RentedexTemplateListItem listItem) {
		TemplateDatabaseHelper templateDatabase = new TemplateDatabaseHelper(
				this);
		// A template is matched by its id, the server mark and the current user id together.
		String templateID = listItem.getId();
		String[] idAndMarks = new String[] { templateID, getServerMarck(),
				String.valueOf(getSession().getUserID()) };
		// 根据id、服务器标识和用户来判断，该模板是否存在
		int count = templateDatabase.selectTemplateByIDS(idAndMarks);

		// An existing row gets its use time, in yyyy-MM-dd HH:mm:ss format, and its name updated;
		// otherwise the item is given that time and inserted.
		if (count >= 1) {
			// 更新模板使用日期
			templateDatabase.updateTemplate(
					new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
							.format(new Date()), template.getName(),
					templateID, String.valueOf(getSession().getUserID()));
		} else {
			listItem.setLastModifyTime(new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss").format(new Date()));
			templateDatabase.insertArrayTemplate(listItem, getServerMarck(),
					String.valueOf(getSession().getUserID()));
		}
	}
}
