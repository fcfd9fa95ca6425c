/*
 * Runs a screen where the user fills in a form template shown by a TemplateShowFragment and then
 * either sends it as a new flow or saves it as a draft. The fragment reports back through
 * notifaMainActivity. A template object fills the importance, tracking and attachment settings, a
 * Boolean enables the send button, and a form result starts the send chain. That chain builds an
 * MCollaborationParameter and, for a real send, runs a data check through DeeForFlowHandlerUtile
 * and a next-node choice through SelectNextNodeUtile. It ends in an asynchronous
 * FlowBiz.createFlow call. The fields sendType, checkType and isCompleteDeeCheck carry state
 * across these callbacks, and the ViewFlipper switches between the form (child 0) and the
 * attachment page (child 1), with the action bar rebuilt for each.
 */
package com.rentedex.mobile.android.model.template;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.rentedex.apps.m1.collaboration.parameters.MCollaborationParameter;
import com.rentedex.apps.m1.collaboration.vo.MCollaborationTemplate;
import com.rentedex.apps.m1.common.parameters.attachment.MAssociateDocumentParameter;
import com.rentedex.apps.m1.common.parameters.attachment.MAttachmentParameter;
import com.rentedex.apps.m1.common.vo.content.MContent;
import com.rentedex.apps.m1.common.vo.content.MFormContent;
import com.rentedex.apps.m1.common.vo.datatype.MBoolean;
import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.apps.m1.common.vo.workflow.MCircleBackNode;
import com.rentedex.apps.m1.common.vo.workflow.MFlowNextNode;
import com.rentedex.apps.m1.common.vo.workflow.MFlowNodeSelectConditionInfo;
import com.rentedex.apps.m1.common.vo.workflow.MHandleOperationElement;
import com.rentedex.apps.m1.template.vo.MTemplateListItem;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.m1.multiversion.controller.entity.ViewInfo;
import com.rentedex.m1.multiversion.factory.MultiVersionControllerFactory;
import com.rentedex.m1.utils.data.DateFormatUtils;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.flow.FlowBiz;
import com.rentedex.mobile.android.biz.template.TemplateBiz;
import com.rentedex.mobile.android.biz.workflow.WorkflowManager;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseNotifaMainActivityInterface;
import com.rentedex.mobile.android.model.common.adapter.ArrayListAdapter;
import com.rentedex.mobile.android.model.common.dialog.EasyDialog;
import com.rentedex.mobile.android.model.common.dialog.WaitDialog;
import com.rentedex.mobile.android.model.common.form.entity.CheckFromError;
import com.rentedex.mobile.android.model.common.form.entity.ResultFromEntity;
import com.rentedex.mobile.android.model.common.form.excontrols.controls.SingnatureControl;
import com.rentedex.mobile.android.model.common.updatedversion.HttpConfigration;
import com.rentedex.mobile.android.model.common.updownload.upload.UpLoadView;
import com.rentedex.mobile.android.model.common.utils.CommonUtil;
import com.rentedex.mobile.android.model.dee.utile.DeeForFlowHandlerUtile;
import com.rentedex.mobile.android.model.gesture.view.ActionSheetDialog;
import com.rentedex.mobile.android.model.selectnextnode.utile.SelectNextNodeUtile;
import com.rentedex.mobile.android.model.template.fragment.TemplateShowFragment;
import com.rentedex.mobile.android.model.template.util.TemplateDatabaseHelper;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模板加载
 */
public class TemplateShowActivity extends ActionBarBaseActivity implements
		View.OnClickListener, BaseNotifaMainActivityInterface {
	/**
	 * Intent extra keys read in onCreate; a non-empty supplementary info value is copied into the
	 * parameter's supplement info when sending.
	 */
	public static final String C_sTemplate_SuppInfo = "suppInfo";
	/**
	 * 模板ID
	 */
	public final static String C_sTemplate_TemplateID = "templateID";
	/**
	 * 模板列表item
	 */
	public final static String C_sTemplate_TemplateListItem = "listItem";
	/**
	 * 事务ID
	 */
	public final static String C_sTemplate_AffairID = "affairID";
	/**
	 * 摘要ID
	 */
	public final static String C_sTemplate_SummaryID = "summaryID";
	/**
	 * 模板加载类型
	 */
	public final static String C_sTemplate_ModleType = "modetype";
	/**
	 * 表单加载标志(列表)
	 */
	public final static int C_iTemplate_ModleType_List = 1;
	/**
	 * Mode-type values; onCreate reads the mode type into modleType (default 1), and the code here
	 * only forwards it to ShowTemplateFlowActivity.
	 */
	public final static int C_iTemplate_ModleType_BG = 2;

	public static final int C_iTemplate_ModleType_WaitSent = 3;

	/**
	 * Result code set before closing when the form fails to load or the flow is reported
	 * unavailable; it is also the request code passed to the data check.
	 */
	public static final int C_iTemplate_ShowResultCode = 1000;

	/**
	 * dialog holds the most recent message dialog; singleDialog is the importance picker, first
	 * built in initSingleDialog and rebuilt in initSingleDialogData once template data arrives.
	 */
	private AlertDialog dialog, singleDialog;
	/**
	 * level1 to level3 are the three importance labels loaded in onCreate, and level holds the
	 * label currently chosen.
	 */
	private String level, level1, level2, level3;
	private LinearLayout attachment, send_ll;
	private LinearLayout llAttListView, bottomView;
	private RelativeLayout rlLevel, rlTrack;
	private Button btnAttUpload;
	private TextView tvAttCount, impLevel, tvNewflow, send, tvTrace,
			tvAttCancel;
	private EasyDialog setDialog;
	private InputMethodManager inputMethod;
	private UpLoadView attView;
	private View settingView, showFrom;
	private ViewFlipper vfContent;
	private ImageView close, more, imgHasAtt, ivNewFlow;
	private MCollaborationTemplate templat;
	private TemplateShowFragment searchFragment = null;
	/**
	 * iLevel is the chosen importance (1 to 3) sent to the server. sendType is 1 for send, 2 for
	 * save to draft, and becomes 3 when the template already has an affair or summary. checkType
	 * is compared with CheckFromError.getErrorType: 2 on send, 1 on save.
	 */
	private int iLevel, sendType = 1, checkType = 2, modleType = 1;
	/**
	 * -1 marks an ID that was not supplied in the Intent; summaryID != -1 later selects the
	 * summary as the node-selection source.
	 */
	private long affairID = -1, templateID = -1, summaryID = -1;
	private MBoolean resultt;
	private MTemplateListItem templateListItem;
	private String suppInfo = "";
	/**
	 * Last form result from the fragment, kept so the continue button of a weak-check dialog can
	 * send it without asking the fragment again.
	 */
	private ResultFromEntity resultEntity;

	/**
	 * Created anew for each send attempt in sendTemplate1 and also receives activity results while
	 * it is set.
	 */
	private SelectNextNodeUtile nextNodeUtile = null;
	/**
	 * Becomes true once the data check has started or finished, so a later form result skips the
	 * check and goes to node selection; the send button resets it.
	 */
	private boolean isCompleteDeeCheck = false;
	/**
	 * Form content supplied by the data check through fromEditer; when set, doNext writes it into
	 * the form and asks the fragment for the content again.
	 */
	private String deeFrom = null;

	private WaitDialog wd = null;

	/**
	 * Only message what == 3 is handled: it carries a form-check error posted by
	 * notifaMainActivity, closes the wait dialog and shows the error. The same handler runs the
	 * delayed re-show in controlKeyboardLayout.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 3) {
				if (wd != null && wd.isShowing()) {
					wd.dismiss();
				}
				boolean isFormWeakCheck = false;
				if (resultEntity != null)
					isFormWeakCheck = resultEntity.isFormWeakCheck();
				// A weak-check error gets a continue button that sends anyway; any other error
				// only gets an OK button.
				exitConfirmCheckFrom(msg.obj.toString(), isFormWeakCheck);
			}
		}
	};

	/**
	 * Reads the IDs and mode from the Intent, builds the action bar, attaches the form fragment,
	 * initialises the widgets and parses the optional template list item. The send button stays
	 * disabled until the fragment reports true.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId("activity_template_show"));
		// Missing ID extras default to -1 and the mode to 1; suppInfo can be null here, which
		// getCollaborationParameter tolerates.
		affairID = getIntent().getLongExtra(C_sTemplate_AffairID, -1);
		templateID = getIntent().getLongExtra(C_sTemplate_TemplateID, -1);
		summaryID = getIntent().getLongExtra(C_sTemplate_SummaryID, -1);
		modleType = getIntent().getIntExtra(C_sTemplate_ModleType, 1);
		suppInfo = getIntent().getStringExtra(C_sTemplate_SuppInfo);
		((M1ApplicationContext) getApplication()).settemplateID(String
				.valueOf(templateID));
		// The left button becomes the close button and the right button opens the settings popup;
		// both go through onClick.
		m1Bar.showNavigation(false);
		m1Bar.cleanLeftView();
		close = m1Bar.addLaftIconButton(R.drawable.ic_banner_close);
		close.setOnClickListener(this);
		m1Bar.setHeadTextViewContent(getResources().getString(
				R.string.coll_newAffair));
		// 初始化Actionbar右边按钮
		m1Bar.cleanRight();
		more = m1Bar.addRightButton(R.drawable.ic_banner_more);
		more.setOnClickListener(this);
		send = (TextView) findViewById(R.id.tv_flow_new_submit);
		send.setOnClickListener(this);
		send.setEnabled(false);

		level1 = getResources().getString(R.string.flownew_level_notimp);
		level2 = getResources().getString(R.string.flownew_level_imp);
		level3 = getResources().getString(R.string.flownew_level_urge);
		inputMethod = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// With adjust-resize the visible window frame shrinks when the keyboard opens, which is
		// what the layout listener in controlKeyboardLayout measures.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		showFrom = findViewById(R.id.tv_template_flow);
		FragmentTransaction ftransaction = getSupportFragmentManager()
				.beginTransaction();

		ViewInfo viewInfo = MultiVersionController.getViewInfo(
				TemplateShowFragment.class.getName(), null);
		// If no generator is available, the activity finishes and onCreate returns before getView.
		if (viewGenerator == null) {
			// viewGenerator is only created here when it is still null, so one already set is
			// reused.
			viewGenerator = MultiVersionControllerFactory.getViewGenerator();
			if (viewGenerator == null) {
				this.finish();
				return;
			}
		}
		// The fragment calls notifaMainActivity on this activity for every result it reports.
		searchFragment = (TemplateShowFragment) viewGenerator
				.getView(viewInfo);
		searchFragment.setNotifaInterfacer(this);
		ftransaction.replace(R.id.ll_template_show, searchFragment);
		// commit schedules the fragment transaction, and initWidgets then works on views of the
		// activity layout.
		ftransaction.commit();
		initWidgets();

		String temListItemStr = getIntent().getStringExtra(
				C_sTemplate_TemplateListItem);
		// An empty or unparsable list item leaves templateListItem null; the parse error is
		// swallowed and templateDBOperation later does nothing.
		if (temListItemStr != null && !"".equals(temListItemStr)) {
			try {
				templateListItem = JSONUtil.parseJSONString(temListItemStr,
						MTemplateListItem.class);
			} catch (M1Exception e) {
			}
		}

		// The whole "Flow4Signature" preference file is cleared, but only when it contains a
		// "belongUserId" entry.
		SharedPreferences flowShared = getSharedPreferences("Flow4Signature",
				MODE_PRIVATE);
		if (flowShared != null && flowShared.contains("belongUserId"))
			flowShared.edit().clear().commit();

	}

	/**
	 * 解决键盘遮挡问题
	 * 
	 * @param root
	 * @param scrollToView
	 */
	private void controlKeyboardLayout(final View root,
			final View scrollToView) {
		// On every global layout the hidden height is the root view height minus the bottom of the
		// visible frame. For example, a height of 1920 with a frame bottom of 1100 gives 820,
		// which is over 100, so the view is hidden at once. A frame bottom of 1920 gives 0, so the
		// view is shown again 500 ms later. Each call adds another listener, and initWidgets calls
		// it once.
		root.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						Rect rect = new Rect();
						root.getWindowVisibleDisplayFrame(rect);
						// 计算root视图不可见部分的高度
						int rootInvisibleHeight = root.getRootView()
								.getHeight() - rect.bottom;
						// This only logs the root height and has no effect on the layout.
						Log.i("tag",
								"最外层的高度" + root.getRootView().getHeight());
						// 不可见高度大于100说明键盘已弹出
						if (rootInvisibleHeight > 100) {
							// 隐藏按钮
							scrollToView.setVisibility(View.GONE);
						} else {
							// 延迟500毫秒后再显示按钮
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											// 显示按钮
											scrollToView
													.setVisibility(View.VISIBLE);

										}
									});
								}
							}, 500);
						}
					}
				});
	}

	/**
	 * Binds the form and attachment widgets. It creates the attachment view right away for servers
	 * older than 6.0.0, and otherwise only after the server lists the allowed operations.
	 */
	private void initWidgets() {
		send_ll = (LinearLayout) findViewById(R.id.tv_flow_new_submit_ll);
		vfContent = (ViewFlipper) findViewById(R.id.vf_template_content);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		attachment = (LinearLayout) findViewById(R.id.ll_template_att);
		tvAttCount = (TextView) findViewById(R.id.tv_template_att);
		attachment.setOnClickListener(this);
		imgHasAtt = (ImageView) findViewById(R.id.img_temp_att);
		bottomView = (LinearLayout) findViewById(R.id.ll_templat_bottom);
		// 初始化附加信息列表
		llAttListView = (LinearLayout) findViewById(R.id.ll_template_attlist);
		// 服务器版本低于6.0.0时使用默认的上传类型
		if (HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "6.0.0") < 0) {
			// The server version is compared part by part as numbers.
			initAttView(1, llAttListView);
		} else {
			// On this path attView stays null until the asynchronous reply arrives, and until then
			// attachment clicks and initAtt do nothing.
			getCreateFlowOperates();
		}
		// 初始化设置项控件
		initSettingView(inflater);
		tvNewflow = (TextView) findViewById(R.id.tv_template_flow);
		tvNewflow.setOnClickListener(this);
		ivNewFlow = (ImageView) findViewById(R.id.img_flow_newstandard_flow);
		ivNewFlow.setOnClickListener(this);
		// Touching the flow text closes the attachment panel; returning false lets the touch go on
		// to the click listener.
		showFrom.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				setBottomView(false);
				return false;
			}
		});
		// The submit bar is hidden while the keyboard is open over the content flipper.
		controlKeyboardLayout(vfContent, send_ll);
	}

	/**
	 * 初始化附件上传控件
	 */
	private void initAttView(int type, LinearLayout llAttListView) {
		// type selects what the upload view offers. getCreateFlowOperates passes 1 (attachments
		// and associated documents), 2 (attachments only), 4 (associated documents only) or 10
		// (default), and servers older than 6.0.0 use 1.
		attView = new UpLoadView(TemplateShowActivity.this, type,
				llAttListView);
		if (attView == null)
			return;

		attView.setTextCount(tvAttCount);
		// The attachment icon follows the visibility of the count text, which attView updates
		// through setTextCount: invisible means the empty icon.
		attView.setDataChange(new ArrayListAdapter.RentedexNotifyDataChange() {
			@Override
			public void NotifyDataChange() {
				if (tvAttCount.getVisibility() == View.INVISIBLE) {
					imgHasAtt
							.setImageResource(R.drawable.ic_flow_new_att_no);
				} else {
					imgHasAtt.setImageResource(R.drawable.ic_flow_new_att);
				}
			}
		});

		// Picking an item in the upload view closes the bottom panel.
		attView.setOnViewItemListener(new UpLoadView.OnViewItemListener() {
			@Override
			public void onItemSelect() {
				setBottomView(false);
			}
		});

		// The cancel text lives inside attView's layout, so it only exists once attView has been
		// built.
		tvAttCancel = (TextView) attView
				.findViewById(R.id.tv_flow_process_att_cancel);
		tvAttCancel.setOnClickListener(this);
	}

	/**
	 * 初始化右上角设置项
	 * 
	 * @param inflater
	 */
	private void initSettingView(LayoutInflater inflater) {
		// The settings layout is inflated without a parent and is only placed into an EasyDialog
		// when the more button is first clicked.
		settingView = inflater.inflate(R.layout.view_flow_new_setting, null);
		rlLevel = (RelativeLayout) settingView
				.findViewById(R.id.rl_flownew_set_level);
		impLevel = (TextView) settingView.findViewById(R.id.tv_flownew_level);
		impLevel.setText(level1);
		rlLevel.setOnClickListener(this);
		// 初始化重要程度弹出框数据
		initSingleDialog();

		rlTrack = (RelativeLayout) settingView
				.findViewById(R.id.rl_flownew_set_istrack);
		tvTrace = (TextView) settingView.findViewById(R.id.tv_flownew_istrack);
		rlTrack.setOnClickListener(this);

		// Tracking starts on; initAtt later replaces it with the login setting or the template
		// value. The Boolean tag is the source of truth read by the tracking toggle and by
		// getCollaborationParameter.
		boolean defaultTrace = true;
		if (defaultTrace) {
			tvTrace.setText(getString(R.string.common_flow_switch_on));
			tvTrace.setTextColor(getResources().getColor(
					R.color.flow_process_switch));
		} else {
			tvTrace.setText(getString(R.string.common_flow_switch_off));
			tvTrace.setTextColor(getResources().getColor(R.color.white));
		}
		tvTrace.setTag(defaultTrace);
	}

	/**
	 * 控制下方附件布局是否显示
	 * 
	 * @param show
	 */
	private void setBottomView(boolean show) {
		// Shows or removes the bottom panel that holds the attachment view.
		if (show) {
			bottomView.setVisibility(View.VISIBLE);
		} else {
			bottomView.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds the importance picker with level 1 preselected. Choice index i maps to iLevel i + 1,
	 * so index 2 gives iLevel 3 and the third label.
	 */
	private void initSingleDialog() {
		impLevel.setText(level1);
		level = level1;
		iLevel = 1;
		final String[] items = { level1, level2, level3 };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setSingleChoiceItems(items, 0,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int i) {
						switch (i) {
						case 0:
							impLevel.setText(level1);
							level = level1;
							iLevel = 1;
							break;
						case 1:
							impLevel.setText(level2);
							level = level2;
							iLevel = 2;
							break;
						case 2:
							impLevel.setText(level3);
							level = level3;
							iLevel = 3;
							break;
						}
						singleDialog.dismiss();
					}
				});
		singleDialog = builder.create();
	}

	/**
	 * Rebuilds the picker so the template's import level is preselected: level 2 sets the check
	 * index s to 1. A level outside 1 to 3 changes nothing and preselects index 0.
	 */
	private void initSingleDialogData() {
		if (templat != null) {
			int s = 0;
			switch (templat.getImportLevel()) {
			case 1:
				impLevel.setText(level1);
				level = level1;
				iLevel = 1;
				s = 0;
				break;
			case 2:
				impLevel.setText(level2);
				level = level2;
				iLevel = 2;
				s = 1;
				break;
			case 3:
				impLevel.setText(level3);
				level = level3;
				iLevel = 3;
				s = 2;
				break;
			}
			final String[] items = { level1, level2, level3 };
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setSingleChoiceItems(items, s,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int i) {
							switch (i) {
							case 0:
								impLevel.setText(level1);
								level = level1;
								iLevel = 1;
								break;
							case 1:
								impLevel.setText(level2);
								level = level2;
								iLevel = 2;
								break;
							case 2:
								impLevel.setText(level3);
								level = level3;
								iLevel = 3;
								break;
							}
							singleDialog.dismiss();
						}
					});
			singleDialog = builder.create();
		}
	}

	/**
	 * Requires both the template and the attachment view. It loads the template's attachments and
	 * associated documents into attView, then sets tracking and importance.
	 */
	private void initAtt() {
		if (templat != null && attView != null) {
			attView.setOrgAssociateDocumentList(templat
					.getAssociateDocumentList());
			attView.setOrgAttachmentList(templat.getAttachmentList());
			// For a new item (no affair ID in the Intent), tracking comes from the login attribute
			// "track_send", which is parsed so that only "true" in any case gives true. A missing
			// or null attribute keeps true.
			if (affairID == -1) {
				boolean defaultTrace = true;
				Map<String, Object> loginExtAttMap = ((M1ApplicationContext) this
						.getApplicationContext()).getLoginResult()
						.getExtAttrs();
				if (loginExtAttMap != null
						&& loginExtAttMap.containsKey("track_send")
						&& loginExtAttMap.get("track_send") != null) {
					defaultTrace = Boolean.parseBoolean((String) loginExtAttMap
							.get("track_send"));
				}
				if (defaultTrace) {
					tvTrace.setText(getString(R.string.common_flow_switch_on));
					tvTrace.setTextColor(getResources().getColor(
							R.color.flow_process_switch));
				} else {
					tvTrace.setText(getString(R.string.common_flow_switch_off));
					tvTrace.setTextColor(getResources().getColor(
							R.color.white));
				}
				tvTrace.setTag(defaultTrace);
			} else {

				// For an existing affair, the template's own tracking flag is shown instead.
				if (templat.isTrack()) {
					tvTrace.setText(getString(R.string.common_flow_switch_on));
					tvTrace.setTextColor(getResources().getColor(
							R.color.flow_process_switch));
				} else {
					tvTrace.setText(getString(R.string.common_flow_switch_off));
					tvTrace.setTextColor(getResources().getColor(
							R.color.white));
				}
				tvTrace.setTag(templat.isTrack());
			}
			switch (templat.getImportLevel()) {
			case 1:
				impLevel.setText(level1);
				level = level1;
				iLevel = 1;
				break;
			case 2:
				impLevel.setText(level2);
				level = level2;
				iLevel = 2;
				break;
			case 3:
				impLevel.setText(level3);
				level = level3;
				iLevel = 3;
				break;
			}
		}

	}

	/**
	 * Hides the soft keyboard. When nothing has focus, getCurrentFocus returns null and the
	 * resulting exception is swallowed.
	 */
	private void inputControl() {
		try {
			if (inputMethod.isActive()) {
				inputMethod.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Results go first to the upload view. When it reports a change, the attachment page is shown
	 * and the method returns, so the node selector never sees that result.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (attView != null) {
			boolean haschange = attView.getOnViewResultListener().OnViewResult(
					requestCode, resultCode, data);
			if (haschange) {
				vfContent.setDisplayedChild(1);
				initUploadActionbar();
				return;
			}
		}

		if (nextNodeUtile != null) {

			if (wd != null && wd.isShowing()) {
				// A null result Intent closes the wait dialog before the node selector handles the
				// result.
				if (data == null) {
					wd.dismiss();
				}
			}

			nextNodeUtile.onActivityResult(requestCode, resultCode, data);
		}

	}

	/**
	 * Views with fixed IDs are matched first. The remaining views are compared by reference in the
	 * default branch, which ignores fast double clicks.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_flow_newstandard_flow:
		case R.id.tv_template_flow:
			if (templat != null) {
				Intent intent = new Intent();
				intent.setClass(this, ShowTemplateFlowActivity.class);
				intent.putExtra("templateID", templat.getTemplateID());
				intent.putExtra("affairID", affairID);
				intent.putExtra("summaryID", summaryID);
				intent.putExtra("modetype", modleType);
				startActivity(intent);
			}
			break;
		// Opens the importance picker.
		case R.id.tv_flownew_level: // 紧急程度选择
			singleDialog.show();
			break;
		case R.id.tv_flow_process_att_cancel:
			setBottomView(false);
			break;
		// With no attachments yet, the bottom panel opens with its cancel text; otherwise the
		// attachment page is shown. In both cases attView replaces whatever the bottom panel held.
		case R.id.ll_template_att:
			if (attView != null) {
				inputControl();
				if (attView.getCount() == 0) {
					setBottomView(true);
					tvAttCancel.setVisibility(View.VISIBLE);
				} else {
					vfContent.setDisplayedChild(1);
					initUploadActionbar();
				}
				bottomView.removeAllViews();
				bottomView.addView(attView, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
			}
			break;
		default:
			if (CommonUtil.isFastDoubleClick()) {
				break;
			}
			// Moving focus to the submit bar takes it away from the form fields, and the fragment
			// is then asked for its content with check type 2. The result returns through
			// notifaMainActivity as a ResultFromEntity.
			if (v == send) {
				send_ll.setFocusable(true);
				send_ll.setFocusableInTouchMode(true);
				send_ll.requestFocus();
				showWaitDilog();
				searchFragment.getFromContent(2);
				checkType = 2;
				sendType = 1;
				isCompleteDeeCheck = false;
			} else if (v == close) {
				if (vfContent.getDisplayedChild() == 1) {
					vfContent.setDisplayedChild(0);
					setBottomView(false);
					initCreateActionbar();
				} else {
					exitConfirm();
				}
			} else if (tvNewflow == v) {
				if (templat != null) {
					Intent intent = new Intent();
					intent.setClass(this, ShowTemplateFlowActivity.class);
					intent.putExtra("templateID", templat.getTemplateID());
					intent.putExtra("affairID", affairID);
					intent.putExtra("summaryID", summaryID);
					intent.putExtra("modetype", modleType);
					startActivity(intent);
					setBottomView(false);
				}
			} else if (v == rlLevel) {
				if (setDialog != null && setDialog.isShowing()) {
					setDialog.dismiss();
				}
				singleDialog.show();
			} else if (v == rlTrack) {
				// Flips the Boolean tag and the label together, so the value sent always matches
				// what is shown.
				boolean isTrace = (Boolean) tvTrace.getTag();
				if (!isTrace) {
					tvTrace.setText(getString(R.string.common_flow_switch_on));
					tvTrace.setTextColor(getResources().getColor(
							R.color.flow_process_switch));
				} else {
					tvTrace.setText(getString(R.string.common_flow_switch_off));
					tvTrace.setTextColor(getResources().getColor(
							R.color.white));
				}
				tvTrace.setTag(!isTrace);
				if (setDialog != null && setDialog.isShowing()) {
					setDialog.dismiss();
				}
			} else if (v == more) {
				if (setDialog != null) {
					setDialog.show();
					break;
				}
				// settingView is detached from any earlier parent before it is handed to the new
				// dialog.
				ViewParent parentView = settingView.getParent();
				if (parentView != null) {
					((ViewGroup) parentView).removeAllViews();
				}
				setDialog = new EasyDialog(this)
						.setLayout(settingView)
						.setBackgroundColor(
								getResources().getColor(
										R.color.background_color_black))
						.setLocationByAttachedView(more)
						.setGravity(EasyDialog.GRAVITY_BOTTOM)
						.setAnimationAlphaShow(1000, 0.3f, 1.0f)
						.setAnimationAlphaDismiss(500, 1.0f, 0.0f)
						.setTouchOutsideDismiss(true).setMatchParent(false)
						.setMarginLeftAndRight(24, 5).show();
			} else if (v == btnAttUpload) {
				setBottomView(true);
				tvAttCancel.setVisibility(View.VISIBLE);
			}
			break;
		}
	}

	/**
	 * Builds the parameter and stops if it is null. A draft save (sendType 2) calls createFlow
	 * directly. A send first runs the data check once per attempt, then next-node selection in
	 * sendTemplate1.
	 */
	private void sendTemplate(final String formContent) {
		final MCollaborationParameter coll = getCollaborationParameter(formContent);
		if (coll != null) {
			if (sendType == 2) {
				sendTemplate(coll);
			} else {
				if (!isCompleteDeeCheck) {
					// "-1" is used when the template content has no data ID or right ID in its
					// extra attributes.
					String contentID = "-1";
					String rightID = "-1";
					Map<String, Object> contentMap = templat.getContent()
							.getExtrasAttrs();
					if (contentMap != null) {
						Object obj1 = contentMap.get("contentDataId");
						if (obj1 != null)
							contentID = obj1.toString();
						Object obj2 = contentMap.get("rightId");
						if (obj2 != null)
							rightID = obj2.toString();
					}
					DeeForFlowHandlerUtile deeHanderUtile = new DeeForFlowHandlerUtile(
							contentID, rightID, templat.getAffairID(), "",
							new DeeForFlowHandlerUtile.DeeHanderInterface() {
								@Override
								public void stop(String message) {
									if (wd != null && wd.isShowing()) {
										wd.dismiss();
									}
								}

								@Override
								public void doNext() {
									// When the check supplied edited content, it is written into
									// the form and the form is read again. That result comes back
									// here with isCompleteDeeCheck true and goes on to node
									// selection.
									isCompleteDeeCheck = true;
									if (deeFrom != null && !"".equals(deeFrom)) {
										searchFragment
												.setDeeDataToForm(deeFrom);
										searchFragment.getFromContent(2);
									} else {
										sendTemplate1(formContent, coll);
									}
								}

								@Override
								public void fromEditer(String content) {
									deeFrom = content;
								}
							});
					// The flag is set before the check starts, so a form result that arrives
					// during or after the check is not checked again.
					isCompleteDeeCheck = true;
					deeHanderUtile.checkDeeDate(
							TemplateShowActivity.C_iTemplate_ShowResultCode,
							TemplateShowActivity.this);

				} else {
					sendTemplate1(formContent, coll);
				}

			}
		}
	}

	/**
	 * The node selection source is the summary (form type 1) when a summary ID was given,
	 * otherwise the template (form type 0). A chosen node list is stored in the parameter and
	 * createFlow is called.
	 */
	private void sendTemplate1(final String formContent,
			final MCollaborationParameter coll) {
		long sourceId;
		int formType;
		if (summaryID != -1) {
			sourceId = summaryID;
			formType = 1;
		} else {
			sourceId = templat.getTemplateID();
			formType = 0;
		}
		nextNodeUtile = new SelectNextNodeUtile(
				TemplateShowActivity.this,
				templat.getContextJson(), "",
				1, sourceId,
				templat.getAffairID(), formType,
				templat.getHandSelectOptionsNumber());
		nextNodeUtile.isNeedPerson(true, null, null,
				new SelectNextNodeUtile.CallBackGetNextNode() {

					@Override
					public void returnReloe(List<MFlowNextNode> nextNode) {
						coll.setNextNodeList(nextNode);
						sendTemplate(coll);
					}

					@Override
					public void returnReloe(List<MFlowNextNode> nextNode,
							MFlowNodeSelectConditionInfo conditionInfo) {
						coll.setNextNodeList(nextNode);
						// The conditional variant also copies the condition's extra attributes
						// into the parameter before sending.
						coll.setExtAttr(conditionInfo.getExtAttr());
						sendTemplate(coll);
					}

					@Override
					public void returnCircleBackNode(MCircleBackNode backNode) {
					}

					@Override
					public void gotoSelectPerson() {
						nextNodeUtile.nextNodeChoose();
					}

					@Override
					public void cancel(String error) {
						if (wd != null && wd.isShowing()) {
							wd.dismiss();
						}

						// An error containing the flow-unavailable text deletes the local template
						// record, sets the result code and closes the screen. Any other non-null
						// error is shown in a dialog.
						if (error != null) {
							// 判断流程不可用，删除模板，返回列表
							if (error.contains("流程不可用")) {
								TemplateShowActivity.this.searchFragment
										.deleteTempFromDB();
								TemplateShowActivity.this
										.setResult(TemplateShowActivity.C_iTemplate_ShowResultCode);
								TemplateShowActivity.this.finish();
								return;
							}
							exitConfirm(error);
						}

					}
				});
	}

	/**
	 * Calls FlowBiz.createFlow asynchronously with the parameter and this activity. The outcome is
	 * reported by a broadcast message and, on error, by a dialog.
	 */
	private void sendTemplate(MCollaborationParameter coll) {
		Object[] loginParms = { coll, this };
		final MethodInvokeInfo methodInfo = MultiVersionController
				.getMethodInvokeInfo(FlowBiz.class, "createFlow", null);

		execute_asy(methodInfo, loginParms, new BizExecuteListener<MBoolean>(
				this) {

			@Override
			public void sucess(MBoolean result) {
				resultt = result;
				String s;
				// The message starts with the save text for sendType 2 and with the send text for
				// 1 or 3. For example, sendType 2, a US locale and a true result give the save
				// text, a space and the success text.
				if (sendType == 1) {
					s = getString(R.string.coll_new_send);
				} else if (sendType == 2) {
					s = getString(R.string.coll_new_save);
				} else {
					s = getString(R.string.coll_new_send);
				}
				// A true value records the template use locally, marks refresh index 5, refreshes
				// the previous page and closes. A false or null result keeps the screen open.
				if (resultt != null) {
					if (resultt.isValue()) {
						if (isCH()) {
							s += getString(R.string.common_sucess);
						} else {
							s += " " + getString(R.string.common_sucess);
						}
						// 发送成功,更新本地模板记录
						templateDBOperation();
						((M1ApplicationContext) getApplication())
								.setRefreshIndex(5);
						refreshPrePage(true);
						finish();
					} else {
						if (isCH()) {
							s += getString(R.string.common_fial);
						} else {
							s += " " + getString(R.string.common_fial);
						}
					}
				} else {
					if (isCH()) {
						s += getString(R.string.common_error);
					} else {
						s += " " + getString(R.string.common_error);
					}
				}
				if (wd != null && wd.isShowing()) {
					wd.dismiss();
				}
				sendNotifacationBroad(s);
			}

			@Override
			public void onPostExecute() {
				super.onPostExecute();
				if (wd != null && wd.isShowing()) {
					wd.dismiss();
				}

			}

			// A JSON error message with "ruleError" is shown as the plain text of that HTML. A
			// message that is not JSON is shown unchanged.
			@Override
			public void error(M1Exception e) {
				String message = e.getMessage();
				String showMessage = message;
				try {
					JSONObject json = new JSONObject(message);
					if (json != null && json.has("ruleError")) {
						String ruleError = json.get("ruleError").toString();
						showMessage = Html.fromHtml(ruleError).toString();
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
					showMessage = message;
				}

				exitConfirm(showMessage);
			}
		});
	}

	/**
	 * True only when the default locale's country is "CN"; the language alone does not count, so
	 * zh_TW gives false.
	 */
	private boolean isCH() {
		return Locale.getDefault().getCountry().equals("CN");
	}

	/**
	 * Builds the request from the form content (content type 5), the template fields, the chosen
	 * importance and tracking, and the attachments. It returns null when attView exists but gives
	 * a null attachment list, and then nothing is sent.
	 */
	private MCollaborationParameter getCollaborationParameter(String formContent) {
		MCollaborationParameter parameter = new MCollaborationParameter();
		MContent content = new MContent();
		MFormContent form = new MFormContent();
		form.setFormContent(formContent);
		content.setFormContent(form);
		parameter.setContent(content);
		content.setType(5);
		parameter.setTitle(templat.getFormName());
		parameter.setTemplateID(templat.getTemplateID());
		parameter.setFormTemplate(true);
		parameter.setImportLevel(iLevel);
		// The tag was set as a Boolean in initSettingView, so the cast cannot fail.
		boolean isTrace = (Boolean) tvTrace.getTag();
		parameter.setTrack(isTrace);
		parameter.setSendType(sendType);
		parameter.setProjectID(templat.getProjectID());
		parameter.setSupervise(templat.getSupervise());
		parameter.setNotify(templat.getNotify());
		parameter.setPreArchiveID(templat.getPreArchiveID());
		parameter.setFlowLimited(templat.getFlowLimited());
		parameter.setTemplateNum(templat.getTemplateNum());
		// The supplementary info is sent only when it is non-null and non-empty.
		if (suppInfo != null && !"".equals(suppInfo)) {
			parameter.setSupplementInfo(suppInfo.toString());
		}
		// 已有事务或摘要时,发送类型改为3
		if (sendType == 1
				&& (templat.getAffairID() != -1 || templat.getSummaryID() != -1)) {
			// This also changes the field, so the later success message and any retry in this
			// activity use sendType 3.
			sendType = 3;
			parameter.setSendType(sendType);
		}
		parameter.setAffairID(templat.getAffairID());
		parameter.setSummaryID(templat.getSummaryID());
		// Without an attachment view, the parameter carries no attachment or association lists.
		if (attView != null) {
			List<MAssociateDocumentParameter> assList = attView
					.getAssociateDocumentList();
			parameter.setAssociateList(assList);
			List<MAttachmentParameter> attList = attView.getAttachmentList();
			if (attList == null) {
				parameter = null;
			} else {
				parameter.setAttachmentList(attList);

			}
		}
		return parameter;

	}

	/**
	 * Keyed by template ID and the current member's org ID. An existing row gets its modify time
	 * set to now ("yyyy-MM-dd HH:mm:ss"); otherwise the template is inserted. Nothing happens
	 * without a list item.
	 */
	private void templateDBOperation() {
		if (templateListItem != null) {
			long userId = ((M1ApplicationContext) getApplication())
					.getCurrMember().getOrgID();
			TemplateDatabaseHelper database = new TemplateDatabaseHelper(
					TemplateShowActivity.this);
			String[] userTempId = { String.valueOf(templateListItem
					.getTemplateID()), String.valueOf(userId) };
			if (database.isTemplateExist(userTempId)) {
				database.updateTemplateModify(userTempId, DateFormatUtils
						.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
			} else {
				saveTemplate2DB(templateListItem, userId);
			}
		}
	}

	/**
	 * 保存模板到数据库
	 * 
	 * @param templateListItem
	 * @param userId
	 */
	private void saveTemplate2DB(MTemplateListItem templateListItem, long userId) {
		// The insert runs asynchronously through TemplateBiz.insertTemplate with the item, the
		// user ID as text and this activity.
		Object[] params = { templateListItem,
				String.valueOf(userId), TemplateShowActivity.this };
		final MethodInvokeInfo methodInfo = MultiVersionController
				.getMethodInvokeInfo(TemplateBiz.class, "insertTemplate", null);
		execute_asy(methodInfo, params, new BizExecuteListener<Long>(this) {

			@Override
			public void sucess(Long result) {
				long r = result.longValue();
				if (r == 1) {

				}
			}
		});

	}

	/**
	 * Dispatches on the runtime type of the fragment's notification: template, form result,
	 * Boolean, exception or String. Other types are ignored.
	 */
	@Override
	public void notifaMainActivity(Object notifa) {
		if (notifa instanceof MCollaborationTemplate) {
			templat = (MCollaborationTemplate) notifa;
			String workInfo = templat.getWorkflowNodesInfo();
			TextView tvFlow = (TextView) findViewById(R.id.tv_template_flow);
			if (workInfo != null && !"".equals(workInfo)) {
				tvFlow.setText(workInfo);
				tvFlow.setOnClickListener(this);
			}
			// For servers older than 6.0.0, this hint text and colour replace any flow node text
			// set above, and the flow icon is hidden.
			if (HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "6.0.0") < 0) {
				tvFlow.setText(getString(R.string.coll_new_node_tip));
				tvFlow.setTextColor(getResources().getColor(
						R.color.hint_text_color));
				ivNewFlow.setVisibility(View.GONE);
			}
			initSingleDialogData();
			initAtt();

		} else if (notifa instanceof ResultFromEntity) {
			resultEntity = (ResultFromEntity) notifa;
			// The first error that has occurred and whose type equals checkType stops the send and
			// is shown through the handler. For example, on a save (checkType 1), errors of type 2
			// do not block it.
			List<CheckFromError> errorList = resultEntity.getErrorList();
			if (errorList != null) {
				for (CheckFromError error : errorList) {
					if (error.isAriseError() && checkType == error.getErrorType()) {
						Message message = new Message();
						message.what = 3;
						message.obj = error.getErrorMsg();
						handler.sendMessage(message);
						return;
					}
				}
			}
			// When no error blocks it, a non-null form result is sent; a null one is ignored.
			String contentFrom = resultEntity.getFormResult();
			if (contentFrom != null) {
				sendTemplate(contentFrom);
			}
		} else if (notifa instanceof Boolean) {
			Boolean b = (Boolean) notifa;
			// Only true enables sending, and nothing here disables the button again.
			if (b) {
				send.setEnabled(true);
			}
		} else if (notifa instanceof M1Exception) {
			// A load failure closes the screen with the template result code.
			setResult(TemplateShowActivity.C_iTemplate_ShowResultCode);
			finish();
		} else if (notifa instanceof String) {
			// A String renames the template's form name, which becomes the title of the request.
			if (templat != null) {
				templat.setFormName((String) notifa);
			}
		}
	}

	/**
	 * A dialog that is already showing is kept, so repeated sends do not stack dialogs.
	 */
	private void showWaitDilog() {
		if (wd == null || !wd.isShowing()) {
			wd = new WaitDialog(this).setContext(getString(R.string.common_sending));
			wd.show();
		}

	}

	/**
	 * A draft save reads the form with check type 1 and marks sendType 2; the result goes through
	 * notifaMainActivity like a send.
	 */
	private void saveTemp() {
		showWaitDilog();
		searchFragment.getFromContent(1);
		checkType = 1;
		sendType = 2;
	}

	/**
	 * Shows a non-cancelable action sheet with a save-to-draft item and an abandon item. Both
	 * listeners act on the index passed back by ActionSheetDialog: 1 starts a draft save and 2
	 * closes the screen.
	 */
	private void exitConfirm() {
		ActionSheetDialog dialog = new ActionSheetDialog(this);
		dialog.builder().setCancelable(false).setCanceledOnTouchOutside(false);
		dialog.addSheetItem(getString(R.string.flow_template_save2drafe),
				ActionSheetDialog.SheetItemColor.Blue,
				new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						if (which == 1) {
							saveTemp();
						} else if (which == 2) {
							finish();
						}
					}
				});
		dialog.addSheetItem(getString(R.string.flow_template_abandon),
				ActionSheetDialog.SheetItemColor.Red,
				new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						if (which == 1) {
							saveTemp();
						} else if (which == 2) {
							finish();
						}
					}
				});
		dialog.show();
	}

	/**
	 * Every exit path clears the SingnatureControl instance before the activity finishes.
	 */
	@Override
	public void finish() {
		SingnatureControl.clearInstance();
		super.finish();
	}

	/**
	 * Shows a message dialog with a single OK button and stores it in the dialog field.
	 */
	private void exitConfirm(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.common_tip)).setMessage(message);
		builder.setNegativeButton(getString(R.string.common_sure),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		dialog = builder.create();
		dialog.show();
		
	}

	/**
	 * A weak-check error offers continue and cancel; any other error offers only OK.
	 */
	private void exitConfirmCheckFrom(String message, boolean isFromWeakCheck) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.common_tip)).setMessage(message);
		if (isFromWeakCheck) {
			builder.setPositiveButton(getString(R.string.common_goOn),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Continue sends the stored form result again with the current
							// sendType and isCompleteDeeCheck, so the form check is not repeated.
							if (resultEntity != null) {
								String contentFrom = resultEntity
										.getFormResult();
								if (contentFrom != null) {
									sendTemplate(contentFrom);
								}
							}
						}
					}).setNegativeButton(getString(R.string.common_cancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
		} else {
			builder.setNegativeButton(getString(R.string.common_sure),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
		}

		dialog = builder.create();
		dialog.show();
	}

	/**
	 * 新建时的标题和右边按钮
	 */
	private void initCreateActionbar() {
		// Restores the form title. It creates a new more button, so the more field then points to
		// it and the old settings dialog's anchor is no longer on screen.
		m1Bar.setHeadTextViewContent(getResources().getString(
				R.string.coll_formColl));
		m1Bar.cleanRight();
		more = m1Bar.addRightButton(R.drawable.ic_banner_more);
		more.setOnClickListener(this);
		close.setImageResource(R.drawable.ic_banner_close);
	}

	/**
	 * 附件页面的标题和右边按钮
	 */
	private void initUploadActionbar() {
		// On the attachment page the close button becomes a back button, and a continue button
		// replaces the more button and opens the upload panel.
		m1Bar.setHeadTextViewContent(getString(R.string.Schedule_Att));
		close.setImageResource(R.drawable.ic_banner_return);
		m1Bar.cleanRight();
		btnAttUpload = m1Bar
				.addRightButton(getString(R.string.common_goOn1));
		btnAttUpload.setOnClickListener(this);
	}

	/**
	 * 控制上传模块的内容
	 */
	private void getCreateFlowOperates() {
		// Asks the server, with an empty parameter map, which operations a new flow allows, then
		// builds the attachment view to match.
		Object[] params = { new HashMap<String, String>(), this };
		final MethodInvokeInfo methodInfo = MultiVersionController
				.getMethodInvokeInfo(WorkflowManager.class,
						"getCreateFlowOperates", null);
		execute_asy(methodInfo, params,
				new BizExecuteListener<MList<MHandleOperationElement>>(this) {

					@Override
					public void sucess(MList<MHandleOperationElement> result) {
						// An empty or missing reply uses type 10 and hides the custom section if
						// the layout has it.
						if (result == null || result.getValue() == null
								|| result.getValue().isEmpty()) {
							// 服务器未返回值,使用默认类型并隐藏自定义部分
							initAttView(10, llAttListView);
							if (findViewById(R.id.ll_custom_apc) != null) {
								findViewById(R.id.ll_custom_apc).setVisibility(
										View.GONE);
							}

						} else {
							boolean hasAtt = false;
							boolean hasAsso = false;
							List<MHandleOperationElement> elementList = result
									.getValue();
							// Operation ID 11 marks attachments and 20 marks associated documents.
							// For example, IDs [11, 20] give type 1, [11] gives 2, [20] gives 4
							// and [7] keeps 10.
							for (MHandleOperationElement element : elementList) {
								int operateId = element.getOperateID();
								if (operateId == 11) {
									hasAtt = true;
								} else if (operateId == 20) {
									hasAsso = true;
								}
							}

							int type = 10;
							if (hasAtt && hasAsso) {
								type = 1;
							} else if (hasAtt && !hasAsso) {
								type = 2;
							} else if (!hasAtt && hasAsso) {
								type = 4;
							}
							initAttView(type, llAttListView);
						}

					}
				});
	}
}
