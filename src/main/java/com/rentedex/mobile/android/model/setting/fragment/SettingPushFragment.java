/*
 * Shows and edits the signed-in user's push-message settings: it fetches a message configuration
 * asynchronously, builds one checkbox row per module from it, and writes the ticked state back
 * into the same objects before sending them to be saved. Data flows from getPushConfig into
 * initPushWidgets, which hands each module's sub-object to its own initPush method. Those methods
 * store the sub-objects and their items in fields that onCheckedChanged, onClick and
 * prepareSubmitParam read later. Nothing is editable until the fetch callback has built the
 * widgets. Pressing back submits the edited configuration, saves two switch states to shared
 * preferences and updates public static fields that record the receive flag and time window.
 */
package com.rentedex.mobile.android.model.setting.fragment;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.rentedex.apps.m1.common.vo.MResultMessage;
import com.rentedex.apps.m1.message.vo.pushconfig.MArchivePushConfig;
import com.rentedex.apps.m1.message.vo.pushconfig.MBehavioranalysisPushCofig;
import com.rentedex.apps.m1.message.vo.pushconfig.MBulletinPushConfig;
import com.rentedex.apps.m1.message.vo.pushconfig.MCalendarPushConfig;
import com.rentedex.apps.m1.message.vo.pushconfig.MCollaborationPushConfig;
import com.rentedex.apps.m1.message.vo.pushconfig.MEdocPushConfig;
import com.rentedex.apps.m1.message.vo.pushconfig.MFormPushConfig;
import com.rentedex.apps.m1.message.vo.pushconfig.MHrPushConfig;
import com.rentedex.apps.m1.message.vo.pushconfig.MInquiryPushConfig;
import com.rentedex.apps.m1.message.vo.pushconfig.MMeetingPushConfig;
import com.rentedex.apps.m1.message.vo.pushconfig.MMessageConfig;
import com.rentedex.apps.m1.message.vo.pushconfig.MMessagePromptConfig;
import com.rentedex.apps.m1.message.vo.pushconfig.MNewsPushConfig;
import com.rentedex.apps.m1.message.vo.pushconfig.MOnlineMessagePushConfig;
import com.rentedex.apps.m1.message.vo.pushconfig.MPushConfigItem;
import com.rentedex.apps.m1.message.vo.pushconfig.MShowPushConfig;
import com.rentedex.apps.m1.message.vo.pushconfig.MUserMessagePushConfig;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.message.MessageBiz;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseFragment;
import com.rentedex.mobile.android.model.common.form.excontrols.controls.DateAndTimePicker;
import com.rentedex.mobile.android.model.uc.AppContext;
import com.rentedex.mobile.android.model.uc.utils.UCJumpUtils;

/**
 * Registers itself as the click listener and the checked-change listener on its own views, so one
 * onClick and one onCheckedChanged serve every row. They tell the sources apart by object identity
 * or by view id.
 */
public class SettingPushFragment extends BaseFragment implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	// 是偶接收消息
	private ToggleButton receive;

	/**
	 * Stays -1 until prepareSubmitParam stores 1 or 0 from the receive switch. Because the field
	 * is static, the value outlives this fragment instance.
	 */
	public static int C_iReceiveMsg = -1;
	// 消息接收开始时间
	public static String C_sMsg_Start;
	// 消息接收结束时间
	public static String C_sMsg_End;

	// 推送设置
	private LinearLayout pushSettingArea;
	// 推送时间
	private TextView pushTime;

	/**
	 * The inflated layout root; every widget lookup in the init methods goes through it.
	 */
	private View mainView;
	/**
	 * The "settingShared" preferences file; only savePushToggleState writes to it.
	 */
	private SharedPreferences shared;

	private ActionBarBaseActivity baseActivity;
	/**
	 * Belongs to the host activity and is shared with other screens, so onCreateView clears it
	 * before adding this screen's controls.
	 */
	private ActionBarBaseActivity.M1ActionBar actionBar;
	/**
	 * Back button added to the action bar; onClick matches it by reference to start the
	 * submit-and-leave sequence.
	 */
	private ImageView bannerBack;
	private M1ApplicationContext m1Context;

	// 已办流程
	private LinearLayout llFlow;
	/**
	 * Expandable panel holding the three level checkboxes for this module; onClick opens and
	 * closes it, and unchecking the parent collapses it.
	 */
	private LinearLayout llFlowSetting;
	private TextView flow;
	private CheckBox cbFlow;
	private CheckBox cbFlowNormal;
	private CheckBox cbFlowImp;
	private CheckBox cbFlowVeryImp;

	// 已办表单
	private LinearLayout llTemplate;
	private LinearLayout llTemplateSetting;
	private TextView template;
	private CheckBox cbTemplate;
	private CheckBox cbTemplateNormal;
	private CheckBox cbTemplateImp;
	private CheckBox cbTemplateVeryImp;
	// 已办公文
	private LinearLayout llDoc;
	private LinearLayout llDocSetting;
	private TextView doc;
	private CheckBox cbDoc;
	private CheckBox cbDocSend;
	private CheckBox cbDocReceive;
	private CheckBox cbDocSign;

	// 知识
	private CheckBox cbKnowledge;
	// 新闻
	private CheckBox cbNews;
	// 公告
	private CheckBox cbBulletin;
	// 会议
	private CheckBox cbMeeting;
	// 日程
	private CheckBox cbCalendar;
	// 发布
	private CheckBox cbShow;
	// 找人
	private CheckBox cbInquiry;
	// 互动
	private LinearLayout llInteraction;
	private TextView interaction;
	private CheckBox cbInteraction;
	// 行为分析
	private CheckBox cbBehavior;
	// 人事
	private CheckBox cbHr;

	/**
	 * Each flag is cleared the first time its panel opens with saved levels present, so server
	 * state is re-applied to the children only once per fragment instance.
	 */
	private boolean isFlowFrist = true;
	private boolean isFormFrist = true;
	private boolean isEdocFrist = true;

	/**
	 * Adds nothing to the base class; all setup happens in onCreateView once the layout exists.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// With a null parent, the inflated root's own layout parameters are dropped and the
		// container decides the size.
		mainView = inflater.inflate(R.layout.fragment_setting_pushmsg, null);
		baseActivity = (ActionBarBaseActivity) getActivity();
		actionBar = baseActivity.getM1Bar();

		// The bar is cleared first so controls from the previous screen don't remain next to this
		// screen's back icon and title.
		actionBar.cleanAllView();
		actionBar.showNavigation(false);
		bannerBack = actionBar.addLaftIconButton(R.drawable.ic_banner_return);
		bannerBack.setOnClickListener(this);
		actionBar.setHeadTextViewContent(baseActivity.getString(R.string.Setting_Push_Message));

		m1Context = (M1ApplicationContext) baseActivity.getApplicationContext();
		// Mode 0 is Context.MODE_PRIVATE.
		shared = baseActivity.getSharedPreferences("settingShared", 0/* Context.MODE_PRIVATE */);

		// Only starts the request; the view is returned before any widget listener is registered,
		// and the rows become usable in the callback.
		getPushConfig();

		return mainView;
	}

	/**
	 * 获取推送消息的配置
	 */
	private void getPushConfig() {

		// The member's org id is sent as the user id parameter; getCurrMember must return a member
		// here.
		Long userId = m1Context.getCurrMember().getOrgID();
		Object[] params = new Object[2];
		params[0] = userId;
		params[1] = baseActivity;
		// The business method is resolved by name through MultiVersionController, so the params
		// array must match that method's signature in order: id first, then the activity.
		MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(MessageBiz.class,
				"getMessagePushConfig", null);

		// Both callbacks build the UI, so the screen always gets its rows; on error a null config
		// makes every module row hide itself.
		baseActivity.execute_asy(methodInfo, params, new BizExecuteListener<MMessageConfig>(baseActivity) {
			@Override
			public void error(M1Exception e) {
				initPushWidgets(null);
			}

			@Override
			public void sucess(MMessageConfig result) {

				initPushWidgets(result);

			}
		});
	}

	/**
	 * Root configuration from the server. It stays null after a failed fetch, and
	 * submitPushSetting then leaves without saving.
	 */
	private MMessageConfig msgConfig;
	private MUserMessagePushConfig msgPushConfig;
	private MMessagePromptConfig promptConfig;

	/**
	 * 初始化界面
	 */
	private void initPushWidgets(MMessageConfig result) {

		pushSettingArea = (LinearLayout) mainView.findViewById(R.id.ll_setting_push_all);

		// Its listener is registered before setChecked below, so any state change made here
		// already runs onCheckedChanged; turning it off that way also calls closeOfflinePush.
		receive = (ToggleButton) mainView.findViewById(R.id.tb_setting_pushmsg_receive);
		// 注册接收消息的事件
		receive.setOnCheckedChangeListener(this);

		LinearLayout pushTimeArea = (LinearLayout) mainView.findViewById(R.id.ll_setting_pushmsg_time);
		// Tapping the time row opens the time picker in onClick.
		pushTimeArea.setOnClickListener(this);

		pushTime = (TextView) mainView.findViewById(R.id.tv_setting_pushmsg_timeresult);
		// 根据推送消息的设置是否为空，构建界面初始化结构

		// 推送消息设置成功
		if (result != null) {

			// 获取推送消息配置的根对象
			msgConfig = result;
			// 获取用户的消息推送设置信息
			msgPushConfig = msgConfig.getmUserMessagePushConfig();
			// 获取消息提示的配置
			promptConfig = msgConfig.getPromptConfig();

			// Receiving is on only when the flag equals 1; any other value, or no prompt config at
			// all, turns the switch off and hides the settings area.
			if (promptConfig != null && promptConfig.getRecevieMessage() == 1)
			{
				receive.setChecked(true);
				pushSettingArea.setVisibility(View.VISIBLE);
			}
			else{
				receive.setChecked(false);
				pushSettingArea.setVisibility(View.GONE);
				}
			// The label must stay in "start-end" form because prepareSubmitParam splits it on "-".
			// For example, 8:00 and 18:00 give "8:00-18:00", which later splits back into 8:00 and
			// 18:00.
			if (promptConfig != null) {
				String startTime = promptConfig.getStartPushTime();
				String endTime = promptConfig.getEndPushTime();
				// If either end is an empty string, the whole window falls back to the full day.
				if (startTime.equals("") || endTime.equals(""))
					pushTime.setText("0:00-23:59");
				else {
					pushTime.setText(startTime + "-" + endTime);
				}
			} else
				pushTime.setText("0:00-23:59");

			// 加载已办流程信息
			initPushFlow(mainView, msgPushConfig.getmCollaborationPushConfig());

			// 加载已办表单信息
			initPushTemplate(mainView, msgPushConfig.getmFormPushConfig());

			// 加载已办公文信息
			initPushDoc(mainView, msgPushConfig.getmEdocPushConfig());

			// 加载知识信息
			initPushArchive(mainView, msgPushConfig.getmArchivePushConfig());

			// 加载互动信息
			initPushOnline(mainView, msgPushConfig.getmOnlineMessagePushConfig());

			// 加载新闻信息
			initPushNews(mainView, msgPushConfig.getmNewsPushConfig());

			// 加载公告信息
			initPushBulletin(mainView, msgPushConfig.getmBulletinPushConfig());

			// 加载会议信息
			initPushMeeting(mainView, msgPushConfig.getmMeetingPushConfig());

			// 加载日程信息
			initPushCalendar(mainView, msgPushConfig.getmCalendarPushConfig());

			// 加载发布信息
			initPushShow(mainView, msgPushConfig.getmShowPudhConfig());

			// 加载找人信息
			initPushInquiry(mainView, msgPushConfig.getmInquiryPushConfig());

			// 加载行为分析
			initPushBehavior(mainView, msgPushConfig.getmBehavioranalysisPushCofig());

			// 加载人事
			initPushhr(mainView, msgPushConfig.getmHrPushConfig());

		}
		// 推送消息设置失败
		else {

			// Failure path: every init method gets null, hides its row and makes its parent
			// checkbox unclickable, and msgConfig stays null. The receive switch and the time
			// label keep whatever the layout defined.
			pushSettingArea.setVisibility(View.GONE);
			// 已办流程
			initPushFlow(mainView, null);

			// 已办表单
			initPushTemplate(mainView, null);

			// 已办公文
			initPushDoc(mainView, null);

			// 知识推送设置
			initPushArchive(mainView, null);

			// 互动推送设置
			initPushOnline(mainView, null);

			// 新闻推送设置
			initPushNews(mainView, null);

			// 公告推送设置
			initPushBulletin(mainView, null);

			// 会议推送设置
			initPushMeeting(mainView, null);

			// 日程推送设置
			initPushCalendar(mainView, null);

			// 发布推送设置
			initPushShow(mainView, null);

			// 找人推送设置
			initPushInquiry(mainView, null);

			// 行为分析推送设置
			initPushBehavior(mainView, null);

			// 人事推送设置
			initPushhr(mainView, null);
		}

	}

	/**
	 * Kept so prepareSubmitParam can write the edited items back. A null value means the server
	 * sent no data for this module, and then submitPushSetting skips the save entirely.
	 */
	private MCollaborationPushConfig collaborationPushResult;
	private MPushConfigItem flowGeneral;
	private MPushConfigItem flowImportant;
	private MPushConfigItem flowVeryImportant;

	/**
	 * 加载已办流程推送设置信息
	 */
	private void initPushFlow(View pushView, MCollaborationPushConfig collaborationConfig) {

		llFlow = (LinearLayout) pushView.findViewById(R.id.ll_setting_pushmsg_flow);
		llFlowSetting = (LinearLayout) pushView.findViewById(R.id.ll_setting_pushmsg_flow_setting);
		llFlow.setOnClickListener(this);
		// Looked up through mainView rather than pushView; every caller passes mainView, so both
		// reach the same tree.
		flow = (TextView) mainView.findViewById(R.id.tv_setting_pushmsg_flow);
		cbFlow = (CheckBox) pushView.findViewById(R.id.cb_setting_pushmsg_flow);
		cbFlow.setOnCheckedChangeListener(this);

		cbFlowNormal = (CheckBox) pushView.findViewById(R.id.cb_setting_pushmsg_flow_normal);
		cbFlowNormal.setOnCheckedChangeListener(this);
		cbFlowImp = (CheckBox) pushView.findViewById(R.id.cb_setting_pushmsg_flow_imp);
		cbFlowImp.setOnCheckedChangeListener(this);
		cbFlowVeryImp = (CheckBox) pushView.findViewById(R.id.cb_setting_pushmsg_flow_veryimp);
		cbFlowVeryImp.setOnCheckedChangeListener(this);

		// Stored even when null, so a later submit can tell the module was absent.
		collaborationPushResult = collaborationConfig;
		// 已办流程的配置项设置成功
		if (collaborationConfig != null) {

			// 普通，重要，非常重要的配置项
			flowGeneral = collaborationConfig.getGeneral();
			flowImportant = collaborationConfig.getImportant();
			flowVeryImportant = collaborationConfig.getVeryImportant();

			// 设置名称
			cbFlowNormal.setText(flowGeneral.getItemName());
			// Each level is labelled with its server-provided name, and setCheckState hides the
			// checkbox when that level cannot be modified.
			setCheckState(flowGeneral, cbFlowNormal);

			cbFlowImp.setText(flowImportant.getItemName());
			setCheckState(flowImportant, cbFlowImp);

			cbFlowVeryImp.setText(flowVeryImportant.getItemName());
			setCheckState(flowVeryImportant, cbFlowVeryImp);

			// If none of the three levels can be modified, the whole row disappears.
			// onCheckedChanged then ignores the parent, because it requires the row to be visible.
			if (!flowGeneral.isCanModify() && !flowImportant.isCanModify() && !flowVeryImportant.isCanModify()) {
				llFlow.setVisibility(View.GONE);
			}
			else {

				// The parent is ticked only when all three levels have at least one delivery flag
				// on. For example, if general has only home-screen on and important has neither
				// flag, the parent stays unticked. Ticking it here runs the parent branch of
				// onCheckedChanged, which checks each modifiable level and sets the collapsed
				// arrow.
				if (flowGeneral.isShowHomeScreen() || flowGeneral.isShowMessageCenter()) {
					if (flowImportant.isShowHomeScreen() || flowImportant.isShowMessageCenter()) {
						if (flowVeryImportant.isShowHomeScreen() || flowVeryImportant.isShowMessageCenter()) {

							cbFlow.setChecked(true);
						}
					}
				}
			}

		}
		else{
			// Without data the row is hidden and the level items stay null, so later code that
			// reads them relies on this row never being usable.
			cbFlow.setClickable(false);
			llFlow.setVisibility(View.GONE);
		}

	}

	/**
	 * Same role as the flow fields, for the form module; prepareSubmitParam writes these back.
	 */
	private MFormPushConfig formPushResult;
	private MPushConfigItem formGeneral;
	private MPushConfigItem formImportant;
	private MPushConfigItem formVeryImportant;

	/**
	 * 加载已办表单推送设置信息
	 */
	private void initPushTemplate(View pushView, MFormPushConfig formConfig) {

		// Builds the form row the same way initPushFlow builds the flow row, with its own panel
		// and three level checkboxes.
		llTemplate = (LinearLayout) pushView.findViewById(R.id.ll_setting_pushmsg_template);
		llTemplateSetting = (LinearLayout) pushView.findViewById(R.id.ll_setting_pushmsg_template_setting);
		llTemplate.setOnClickListener(this);
		template = (TextView) mainView.findViewById(R.id.tv_setting_pushmsg_template);
		cbTemplate = (CheckBox) pushView.findViewById(R.id.cb_setting_pushmsg_template);
		cbTemplate.setOnCheckedChangeListener(this);
		cbTemplateNormal = (CheckBox) pushView.findViewById(R.id.cb_setting_pushmsg_template_normal);
		cbTemplateNormal.setOnCheckedChangeListener(this);
		cbTemplateImp = (CheckBox) pushView.findViewById(R.id.cb_setting_pushmsg_template_imp);
		cbTemplateImp.setOnCheckedChangeListener(this);
		cbTemplateVeryImp = (CheckBox) pushView.findViewById(R.id.cb_setting_pushmsg_template_veryimp);
		cbTemplateVeryImp.setOnCheckedChangeListener(this);

		// Stored even when null; a null value blocks the whole submit in submitPushSetting.
		formPushResult = formConfig;
		// 已办表单的配置项设置成功
		if (formConfig != null) {

			// 普通，重要，非常重要的配置项
			formGeneral = formConfig.getGeneral();
			formImportant = formConfig.getImportant();
			formVeryImportant = formConfig.getVeryImportant();

			// 设置名称
			cbTemplateNormal.setText(formGeneral.getItemName());
			setCheckState(formGeneral, cbTemplateNormal);

			cbTemplateImp.setText(formImportant.getItemName());
			setCheckState(formImportant, cbTemplateImp);

			cbTemplateVeryImp.setText(formVeryImportant.getItemName());
			setCheckState(formVeryImportant, cbTemplateVeryImp);

			// The row hides when none of the three form levels can be modified.
			if (!formGeneral.isCanModify() && !formImportant.isCanModify() && !formVeryImportant.isCanModify()) {
				llTemplate.setVisibility(View.GONE);
			}
			else {

				// The parent is ticked only if every one of the three levels has the home-screen
				// or the message-center flag set.
				if (formGeneral.isShowHomeScreen() || formGeneral.isShowMessageCenter()) {
					if (formImportant.isShowHomeScreen() || formImportant.isShowMessageCenter()) {
						if (formVeryImportant.isShowHomeScreen() || formVeryImportant.isShowMessageCenter()) {

							cbTemplate.setChecked(true);
						}
					}
				}
			}

		}
		else{
			// No form data: the row is hidden and its parent cannot be clicked.
			cbTemplate.setClickable(false);
			llTemplate.setVisibility(View.GONE);
			
		}

	}

	/**
	 * The document module uses send, receive and sign items in place of three importance levels.
	 */
	private MEdocPushConfig edocPushResult;
	private MPushConfigItem edocSend;
	private MPushConfigItem edocReceive;
	private MPushConfigItem edocSign;

	/**
	 * 加载已办公文推送设置信息
	 */
	private void initPushDoc(View pushView, MEdocPushConfig edocConfig) {

		llDoc = (LinearLayout) pushView.findViewById(R.id.ll_setting_pushmsg_doc);
		llDocSetting = (LinearLayout) pushView.findViewById(R.id.ll_setting_pushmsg_doc_setting);
		llDoc.setOnClickListener(this);
		doc = (TextView) mainView.findViewById(R.id.tv_setting_pushmsg_doc);
		cbDoc = (CheckBox) pushView.findViewById(R.id.cb_setting_pushmsg_doc);
		cbDoc.setOnCheckedChangeListener(this);
		cbDocSend = (CheckBox) pushView.findViewById(R.id.cb_setting_pushmsg_edoc_send);
		cbDocSend.setOnCheckedChangeListener(this);
		cbDocReceive = (CheckBox) pushView.findViewById(R.id.cb_setting_pushmsg_edoc_rec);
		cbDocReceive.setOnCheckedChangeListener(this);
		cbDocSign = (CheckBox) pushView.findViewById(R.id.cb_setting_pushmsg_edoc_sign);
		cbDocSign.setOnCheckedChangeListener(this);

		// Stored even when null, for the same submit check as the other two expandable modules.
		edocPushResult = edocConfig;
		// 已办公文的配置项设置成功
		if (edocConfig != null) {

			// 发文，签文，收文的配置项
			edocSend = edocConfig.getEdocSend();
			// Unlike the flow and form modules, this object exposes separate getters for the send,
			// receive and sign items.
			edocReceive = edocConfig.getEdocRec();
			edocSign = edocConfig.getEdocSign();

			// 设置名称
			cbDocSend.setText(edocSend.getItemName());
			setCheckState(edocSend, cbDocSend);

			cbDocReceive.setText(edocReceive.getItemName());
			setCheckState(edocReceive, cbDocReceive);

			cbDocSign.setText(edocSign.getItemName());
			setCheckState(edocSign, cbDocSign);

			// The row hides when none of send, receive or sign can be modified.
			if (!edocSend.isCanModify() && !edocReceive.isCanModify() && !edocSign.isCanModify()) {
				llDoc.setVisibility(View.GONE);
			}
			else {

				// The parent is ticked only when send, receive and sign each have at least one
				// delivery flag on.
				if (edocSend.isShowHomeScreen() || edocSend.isShowMessageCenter()) {
					if (edocReceive.isShowHomeScreen() || edocReceive.isShowMessageCenter()) {
						if (edocSign.isShowHomeScreen() || edocSign.isShowMessageCenter()) {

							cbDoc.setChecked(true);
						}
					}
				}
			}

		}
		else{
			// No document data: the row is hidden and its parent checkbox is made unclickable.
			cbDoc.setClickable(false);
			llDoc.setVisibility(View.GONE);
		}

	}

	// 知识档案
	private MArchivePushConfig archivePushResult;
	/**
	 * Single item for this module, read back at submit time; it stays null when the server sent no
	 * data for it.
	 */
	private MPushConfigItem archive;

	/**
	 * 加载知识档案推送设置信息
	 */
	private void initPushArchive(View pushView, MArchivePushConfig archiveConfig) {

		LinearLayout llArchive = (LinearLayout) pushView.findViewById(R.id.ll_setting_pushmsg_knowledge);
		// Single-item rows get no click handler and no checked listener, so their checkbox is only
		// read at submit time.
		llArchive.setOnClickListener(null);

		cbKnowledge = (CheckBox) pushView.findViewById(R.id.cb_setting_pushmsg_knowledge);
		// Stored even when null; prepareSubmitParam checks it before writing the item back.
		archivePushResult = archiveConfig;
		if (archiveConfig != null) {

			archive = archiveConfig.getArchiveConfigItem();
			TextView knowledge = (TextView) pushView.findViewById(R.id.tv_setting_pushmsg_knowledge);
			knowledge.setText(archive.getItemName());
			setCheckState(archive, cbKnowledge);
			// setCheckState has already hidden the checkbox; this hides the whole row, label
			// included.
			if(!archive.isCanModify())
			{
				
				llArchive.setVisibility(View.GONE);
			}
		}
		else{
			// No data: the checkbox cannot be clicked and the row is hidden, so its unchanged
			// state is ignored at submit.
			cbKnowledge.setClickable(false);
			llArchive.setVisibility(View.GONE);
			}

	}

	// 新闻
	private MNewsPushConfig newsPushResult;
	private MPushConfigItem news;

	/**
	 * 加载新闻推送的配置
	 * 
	 * @param pushView
	 *            主视图
	 * @param newsConfig
	 *            新闻推送设置
	 */
	private void initPushNews(View pushView, MNewsPushConfig newsConfig) {
		// The news row follows the same single-item pattern as the knowledge row: a label, one
		// checkbox and no listeners.
		LinearLayout llNews = (LinearLayout) pushView.findViewById(R.id.ll_setting_pushmsg_news);
		llNews.setOnClickListener(null);
		cbNews = (CheckBox) pushView.findViewById(R.id.cb_setting_pushmsg_news);
		newsPushResult = newsConfig;
		if (newsConfig != null) {

			// The item supplies both the row label and the initial checked state.
			news = newsConfig.getNewsConfigItem();
			TextView knowledge = (TextView) pushView.findViewById(R.id.tv_setting_pushmsg_news);
			knowledge.setText(news.getItemName());
			setCheckState(news, cbNews);
			// A news item that cannot be modified removes the row entirely rather than showing a
			// disabled checkbox.
			if(!news.isCanModify())
			{
				
				llNews.setVisibility(View.GONE);
			}
		}
		else{
			// No news data: the checkbox is made unclickable and the row hidden.
			cbNews.setClickable(false);
			llNews.setVisibility(View.GONE);
			
		}
	}

	// 公告
	private MBulletinPushConfig bulletinPushResult;
	private MPushConfigItem bulletin;

	/**
	 * 加载公告推送的配置
	 * 
	 * @param pushView
	 *            主视图
	 * @param bulletinConfig
	 *            公告推送设置
	 */
	private void initPushBulletin(View pushView, MBulletinPushConfig bulletinConfig) {
		// The bulletin row is built with the same single-item pattern as the news row.
		LinearLayout llBulletin = (LinearLayout) pushView.findViewById(R.id.ll_setting_pushmsg_bulletin);
		llBulletin.setOnClickListener(null);
		cbBulletin = (CheckBox) pushView.findViewById(R.id.cb_setting_pushmsg_bulletin);
		bulletinPushResult = bulletinConfig;
		if (bulletinConfig != null) {

			bulletin = bulletinConfig.getBulletinConfigItem();
			TextView knowledge = (TextView) pushView.findViewById(R.id.tv_setting_pushmsg_bulletin);
			knowledge.setText(bulletin.getItemName());
			setCheckState(bulletin, cbBulletin);
			// Hidden when the server marks the bulletin item as not modifiable.
			if(!bulletin.isCanModify())
			{
				
				llBulletin.setVisibility(View.GONE);
			}
		}
		else{
			// With no data the row hides; prepareSubmitParam then skips the write-back because
			// bulletinPushResult is null.
			cbBulletin.setClickable(false);
			llBulletin.setVisibility(View.GONE);
		}
	}

	// 会议
	private MMeetingPushConfig meetingPushResult;
	private MPushConfigItem meeting;

	/**
	 * 加载会议推送的配置
	 * 
	 * @param pushView
	 *            主视图
	 * @param meetingConfig
	 *            会议推送设置
	 */
	private void initPushMeeting(View pushView, MMeetingPushConfig meetingConfig) {
		// Same single-item pattern as the rows above, for meetings.
		LinearLayout llMeeting = (LinearLayout) pushView.findViewById(R.id.ll_setting_pushmsg_meeting);
		llMeeting.setOnClickListener(null);
		cbMeeting = (CheckBox) pushView.findViewById(R.id.cb_setting_pushmsg_meeting);
		meetingPushResult = meetingConfig;
		if (meetingConfig != null) {

			meeting = meetingConfig.getMeetingConfigItem();
			TextView tvMeeting = (TextView) pushView.findViewById(R.id.tv_setting_pushmsg_meeting);
			tvMeeting.setText(meeting.getItemName());
			setCheckState(meeting, cbMeeting);
			// A non-modifiable meeting item hides the whole row.
			if(!meeting.isCanModify())
			{
				
				llMeeting.setVisibility(View.GONE);
			}
		}
		else{
			// With no data, prepareSubmitParam skips this module entirely because
			// meetingPushResult is null.
			cbMeeting.setClickable(false);
			llMeeting.setVisibility(View.GONE);
		}
	}

	// 日程
	private MCalendarPushConfig calendarPushResult;
	private MPushConfigItem calendar;

	/**
	 * 加载日程推送的配置
	 * 
	 * @param pushView
	 *            主视图
	 * @param calendarConfig
	 *            日程推送设置
	 */
	private void initPushCalendar(View pushView, MCalendarPushConfig calendarConfig) {
		// Same single-item pattern, for the calendar module.
		LinearLayout llCalendar = (LinearLayout) pushView.findViewById(R.id.ll_setting_pushmsg_calendar);
		llCalendar.setOnClickListener(null);

		cbCalendar = (CheckBox) pushView.findViewById(R.id.cb_setting_pushmsg_calendar);
		calendarPushResult = calendarConfig;
		if (calendarConfig != null) {

			calendar = calendarConfig.getCalendarConfigItem();
			TextView tvCalendar = (TextView) pushView.findViewById(R.id.tv_setting_pushmsg_calendar);
			tvCalendar.setText(calendar.getItemName());
			setCheckState(calendar, cbCalendar);
			// The row is removed when the item cannot be modified.
			if(!calendar.isCanModify())
			{
				
				llCalendar.setVisibility(View.GONE);
			}
		}
		else{
			// No calendar data: the row is hidden and submit leaves this module alone.
			cbCalendar.setClickable(false);
			llCalendar.setVisibility(View.GONE);}
	}

	// 发布
	private MShowPushConfig showPushResult;
	private MPushConfigItem show;

	/**
	 * 加载发布推送设置信息
	 */
	private void initPushShow(View pushView, MShowPushConfig showConfig) {
		// Same single-item pattern, for the publishing module.
		LinearLayout llShow = (LinearLayout) pushView.findViewById(R.id.ll_setting_pushmsg_show);
		llShow.setOnClickListener(null);
		cbShow = (CheckBox) pushView.findViewById(R.id.cb_setting_pushmsg_show);

		showPushResult = showConfig;
		if (showConfig != null) {

			show = showConfig.getShowConfigItem();
			TextView tvShow = (TextView) pushView.findViewById(R.id.tv_setting_pushmsg_show);
			tvShow.setText(show.getItemName());
			setCheckState(show, cbShow);
			// The row is removed when the item cannot be modified.
			if(!show.isCanModify())
			{
				
				llShow.setVisibility(View.GONE);
			}
		}
		else{
			// No data: the row is hidden and, at submit, msgPushConfig keeps its existing value
			// for this module.
			cbShow.setClickable(false);
			llShow.setVisibility(View.GONE);}
	}

	// 找人
	private MInquiryPushConfig inquiryPushResult;
	private MPushConfigItem inquiry;

	/**
	 * 加载找人推送设置信息
	 */
	private void initPushInquiry(View pushView, MInquiryPushConfig inquiryConfig) {
		// Same single-item pattern, for the people-search module.
		LinearLayout llinquiry = (LinearLayout) pushView.findViewById(R.id.ll_setting_pushmsg_inquiry);
		llinquiry.setOnClickListener(null);
		cbInquiry = (CheckBox) pushView.findViewById(R.id.cb_setting_pushmsg_inquiry);

		inquiryPushResult = inquiryConfig;
		if (inquiryConfig != null) {

			// This config class names its getter getConfigItem, unlike the other single-item
			// modules.
			inquiry = inquiryConfig.getConfigItem();
			TextView tvinquiry = (TextView) pushView.findViewById(R.id.tv_setting_pushmsg_inquiry);
			tvinquiry.setText(inquiry.getItemName());
			setCheckState(inquiry, cbInquiry);
			// The row is removed when the item cannot be modified.
			if(!inquiry.isCanModify())
			{
				
				llinquiry.setVisibility(View.GONE);
			}
		}
		else{
			// No data: the row is hidden and the module is skipped at submit.
			cbInquiry.setClickable(false);
			llinquiry.setVisibility(View.GONE);
			
		}
	}

	// 人事
	private MHrPushConfig hrPushResult;
	private MPushConfigItem hr;

	/**
	 * 加载人事推送设置信息
	 */
	private void initPushhr(View pushView, MHrPushConfig hrConfig) {
		// Same single-item pattern, for the HR module.
		LinearLayout llhr = (LinearLayout) pushView.findViewById(R.id.ll_setting_pushmsg_hr);
		llhr.setOnClickListener(null);
		cbHr =  (CheckBox) pushView.findViewById(R.id.cb_setting_pushmsg_hr);

		hrPushResult = hrConfig;
		if (hrConfig != null) {

			hr = hrConfig.getHrConfigItem();
			TextView tvhr = (TextView) pushView.findViewById(R.id.tv_setting_pushmsg_hr);
			tvhr.setText(hr.getItemName());
			setCheckState(hr, cbHr);
			// The row is removed when the item cannot be modified.
			if(!hr.isCanModify())
			{
				
				llhr.setVisibility(View.GONE);
			}
		}
		else{
			// No data: the row is hidden and the module is skipped at submit.
			cbHr.setClickable(false);
			llhr.setVisibility(View.GONE);
			
		}
	}

	// 行为分析
	private MBehavioranalysisPushCofig behaviorPushResult;
	private MPushConfigItem behavior;

	/**
	 * 加载行为分析推送设置信息
	 */
	private void initPushBehavior(View pushView, MBehavioranalysisPushCofig behaviorConfig) {
		// Same single-item pattern, for the behaviour-analysis module.
		LinearLayout llbehavior = (LinearLayout) pushView.findViewById(R.id.ll_setting_pushmsg_behavior);
		llbehavior.setOnClickListener(null);
		cbBehavior = (CheckBox) pushView.findViewById(R.id.cb_setting_pushmsg_behavior);

		behaviorPushResult = behaviorConfig;
		if (behaviorConfig != null) {

			behavior = behaviorConfig.getBehavioranalysisConfigItem();
			TextView tvbehavior = (TextView) pushView.findViewById(R.id.tv_setting_pushmsg_behavior);
			tvbehavior.setText(behavior.getItemName());
			setCheckState(behavior, cbBehavior);
			// The row is removed when the item cannot be modified.
			if(!behavior.isCanModify())
			{
				
				llbehavior.setVisibility(View.GONE);
			}
		}
		else{
			// No data: the row is hidden and the module is skipped at submit.
			cbBehavior.setClickable(false);
			llbehavior.setVisibility(View.GONE);
		}
	}

	/**
	 * The interaction module keeps two items, person-to-person and group, behind one checkbox;
	 * both items receive that checkbox's state at submit.
	 */
	private MOnlineMessagePushConfig onlinePushResult;
	private MPushConfigItem interactionPerson;
	private MPushConfigItem interactionGroup;

	/**
	 * 加载互动推送设置信息
	 */
	private void initPushOnline(View pushView, MOnlineMessagePushConfig onlineConfig) {
		llInteraction = (LinearLayout) pushView.findViewById(R.id.ll_setting_pushmsg_interaction);
		// Unlike the single-item rows, tapping anywhere on this row flips the checkbox through
		// onClick.
		llInteraction.setOnClickListener(this);
		interaction = (TextView) mainView.findViewById(R.id.tv_setting_pushmsg_interaction);
		cbInteraction = (CheckBox) pushView.findViewById(R.id.cb_setting_pushmsg_interaction);
		cbInteraction.setOnCheckedChangeListener(this);

		onlinePushResult = onlineConfig;
		// 互动的配置项设置成功
		if (onlineConfig != null) {

			// 人与人，人与群
			interactionPerson = onlineConfig.getPersonalOnlineMessage();
			interactionGroup = onlineConfig.getGroupOnlineMessage();

			// The row hides only when neither item can be modified.
			if (!interactionPerson.isCanModify() && !interactionGroup.isCanModify()) {
				llInteraction.setVisibility(View.GONE);
			}
			else {

				// Unlike the three-level modules, one item with any delivery flag is enough to
				// tick the checkbox. For example, person with no flags and group with
				// message-center on still ticks it.
				if (interactionPerson.isShowHomeScreen() || interactionPerson.isShowMessageCenter()) {
					cbInteraction.setChecked(true);
				}
				else if (interactionGroup.isShowHomeScreen() || interactionGroup.isShowMessageCenter()) {
					cbInteraction.setChecked(true);
				}
			}
		}
		else{
			// No interaction data: the row is hidden and the checkbox made unclickable.
			cbInteraction.setClickable(false);
			llInteraction.setVisibility(View.GONE);	
		}

	}

	/**
	 * 根据配置的参数设置check的状态
	 */
	private void setCheckState(MPushConfigItem item, CheckBox check) {
		// A non-modifiable item only hides its checkbox and leaves its checked state alone. A
		// modifiable one is ticked if either flag is on; for example, home-screen off and
		// message-center on gives ticked.
		if (!item.isCanModify()) {
			check.setVisibility(View.GONE);
		} else if (item.isShowHomeScreen() || item.isShowMessageCenter()) {
			check.setChecked(true);
		} else
			check.setChecked(false);
	}

	/**
	 * 设置箭头图标
	 * 
	 * @param view
	 * @param drawable
	 */
	private void setDrawableRight(TextView view, int drawable) {
		// The zeros leave the left, top and bottom drawables empty, so only the right-hand arrow
		// is shown.
		view.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawable /* right */, 0);
	}

	/**
	 * 清楚箭头图标
	 * 
	 * @param view
	 */
	private void clearDrawableRight(TextView view) {
		// Passing all zeros removes every compound drawable, including the arrow.
		view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
	}

	/**
	 * 配置checkbox的选中改变事件
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// The receive switch is checked separately, before the if/else chain for the module
		// parents, because it shares no state with them.
		if (buttonView == receive) {
			if (isChecked) {
				pushSettingArea.setVisibility(View.VISIBLE);
			} else {
				// Turning receiving off stops offline pushes at once, without waiting for the
				// back-button submit.
				pushSettingArea.setVisibility(View.GONE);
				// 关闭离线消息推送
				closeOfflinePush();
			}
		}
		// 处理已办流程
		if (buttonView == cbFlow && llFlow.getVisibility() == View.VISIBLE) {

			// 选中时
			if (isChecked) {
				// 普通
				setCheckByModule(flowGeneral, cbFlowNormal);
				// 重要
				setCheckByModule(flowImportant, cbFlowImp);
				// 非常重要
				setCheckByModule(flowVeryImportant, cbFlowVeryImp);
				// 设置箭头
				setDrawableRight(flow, R.drawable.ic_progressive_b);

			}
			// 取消选中时
			else {

				// Unchecking the module parent collapses its panel, resets every level checkbox
				// and removes the arrow from the module label.
				llFlowSetting.setVisibility(View.GONE);

				// 明细界面重置
				cbFlowNormal.setChecked(false);
				// These level resets are themselves checked-change events and pass through the
				// child branches of this same method.
				cbFlowImp.setChecked(false);
				cbFlowVeryImp.setChecked(false);
				clearDrawableRight(flow);
			}

		}
		// 处理已办表单
		else if (buttonView == cbTemplate && llTemplate.getVisibility() == View.VISIBLE) {

			// Checking the form parent ticks each modifiable level and shows the collapsed arrow;
			// non-modifiable levels are left alone.
			if (isChecked) {
				// 普通
				setCheckByModule(formGeneral, cbTemplateNormal);
				// 重要
				setCheckByModule(formImportant, cbTemplateImp);
				// 非常重要
				setCheckByModule(formVeryImportant, cbTemplateVeryImp);
				// 设置箭头
				setDrawableRight(template, R.drawable.ic_progressive_b);

			} else {

				// Unchecking the form parent collapses its panel, clears all three levels and
				// drops the arrow.
				llTemplateSetting.setVisibility(View.GONE);
				// 明细界面重置
				cbTemplateNormal.setChecked(false);
				cbTemplateVeryImp.setChecked(false);
				cbTemplateImp.setChecked(false);
				clearDrawableRight(template);
			}
		}
		// 处理已办公文
		else if (buttonView == cbDoc && llDoc.getVisibility() == View.VISIBLE) {

			// Checking the document parent ticks each modifiable item among send, receive and
			// sign.
			if (isChecked) {
				// 发送
				setCheckByModule(edocSend, cbDocSend);
				// 签收
				setCheckByModule(edocReceive, cbDocReceive);
				// 签发
				setCheckByModule(edocSign, cbDocSign);
				// 设置箭头
				setDrawableRight(doc, R.drawable.ic_progressive_b);

			} else {
				// Unchecking the document parent collapses its panel and clears all three document
				// checkboxes.
				llDocSetting.setVisibility(View.GONE);
				// 明细界面重置
				cbDocReceive.setChecked(false);
				cbDocSend.setChecked(false);
				cbDocSign.setChecked(false);
				clearDrawableRight(doc);
			}
		}

		// 根据子项同步父级的选中状态:
		// 已办流程
		if (buttonView == cbFlowNormal) {
			// Child-to-parent sync: the parent stays ticked while this level or any modifiable
			// sibling is ticked. Non-modifiable siblings are ignored because their checkboxes are
			// hidden. For example, with important not modifiable, unticking general while
			// very-important is unticked unticks the parent.
			if (flowImportant.isCanModify() && flowVeryImportant.isCanModify()) {
				if (cbFlowImp.isChecked() || cbFlowVeryImp.isChecked() || isChecked == true) {
					cbFlow.setChecked(true);
				} else if (isChecked == false && !cbFlowImp.isChecked() && !cbFlowVeryImp.isChecked()) {
					cbFlow.setChecked(false);
				}
			} else if (!flowImportant.isCanModify() && flowVeryImportant.isCanModify()) {

				if (cbFlowVeryImp.isChecked() || isChecked == true) {
					cbFlow.setChecked(true);
				} else if (isChecked == false && !cbFlowVeryImp.isChecked()) {
					cbFlow.setChecked(false);
				}

			} else if (flowImportant.isCanModify() && !flowVeryImportant.isCanModify()) {

				if (cbFlowImp.isChecked() || isChecked == true) {
					cbFlow.setChecked(true);
				} else if (isChecked == false && !cbFlowImp.isChecked()) {
					cbFlow.setChecked(false);
				}

			} else if (isChecked) {
				// Both siblings are non-modifiable here, so the parent simply follows this
				// checkbox.
				cbFlow.setChecked(true);
			} else {
				cbFlow.setChecked(false);
			}
		} else if (buttonView == cbFlowImp) {

			// Same rule as for the general level, with general and very-important as the siblings
			// whose checkboxes count.
			if (flowGeneral.isCanModify() && flowVeryImportant.isCanModify()) {
				if (cbFlowNormal.isChecked() || cbFlowVeryImp.isChecked() || isChecked == true) {
					cbFlow.setChecked(true);
				} else if (isChecked == false && !cbFlowNormal.isChecked() && !cbFlowVeryImp.isChecked()) {
					cbFlow.setChecked(false);
				}
			} else if (!flowGeneral.isCanModify() && flowVeryImportant.isCanModify()) {

				if (cbFlowVeryImp.isChecked() || isChecked == true) {
					cbFlow.setChecked(true);
				} else if (isChecked == false && !cbFlowVeryImp.isChecked()) {
					cbFlow.setChecked(false);
				}

			} else if (flowGeneral.isCanModify() && !flowVeryImportant.isCanModify()) {

				if (cbFlowNormal.isChecked() || isChecked == true) {
					cbFlow.setChecked(true);
				} else if (isChecked == false && !cbFlowNormal.isChecked()) {
					cbFlow.setChecked(false);
				}

			} else if (isChecked) {
				cbFlow.setChecked(true);
			} else {
				cbFlow.setChecked(false);
			}
		} else if (buttonView == cbFlowVeryImp) {
			// Same rule, with general and important as the siblings whose checkboxes count.
			if (flowGeneral.isCanModify() && flowImportant.isCanModify()) {
				if (cbFlowNormal.isChecked() || cbFlowImp.isChecked() || isChecked == true) {
					cbFlow.setChecked(true);
				} else if (isChecked == false && !cbFlowNormal.isChecked() && !cbFlowImp.isChecked()) {
					cbFlow.setChecked(false);
				}
			} else if (!flowGeneral.isCanModify() && flowImportant.isCanModify()) {

				if (cbFlowImp.isChecked() || isChecked == true) {
					cbFlow.setChecked(true);
				} else if (isChecked == false && !cbFlowImp.isChecked()) {
					cbFlow.setChecked(false);
				}

			} else if (flowGeneral.isCanModify() && !flowImportant.isCanModify()) {

				if (cbFlowNormal.isChecked() || isChecked == true) {
					cbFlow.setChecked(true);
				} else if (isChecked == false && !cbFlowNormal.isChecked()) {
					cbFlow.setChecked(false);
				}

			} else if (isChecked) {
				cbFlow.setChecked(true);
			} else {
				cbFlow.setChecked(false);
			}
		}

		// 已办表单
		if (buttonView == cbTemplateNormal) {

			// Form levels use the same sync rule as flow levels, though the two partial cases are
			// tested in the opposite order; the result does not depend on that order.
			if (formImportant.isCanModify() && formVeryImportant.isCanModify()) {
				if (cbTemplateImp.isChecked() || cbTemplateVeryImp.isChecked() || isChecked == true) {
					cbTemplate.setChecked(true);
				} else if (isChecked == false && !cbTemplateImp.isChecked() && !cbTemplateVeryImp.isChecked()) {
					cbTemplate.setChecked(false);
				}
			} else if (formImportant.isCanModify() && !formVeryImportant.isCanModify()) {

				if (cbTemplateImp.isChecked() || isChecked == true) {
					cbTemplate.setChecked(true);
				} else if (isChecked == false && !cbTemplateImp.isChecked()) {
					cbTemplate.setChecked(false);
				}

			} else if (!formImportant.isCanModify() && formVeryImportant.isCanModify()) {

				if (cbTemplateVeryImp.isChecked() || isChecked == true) {
					cbTemplate.setChecked(true);
				} else if (isChecked == false && !cbTemplateVeryImp.isChecked()) {
					cbTemplate.setChecked(false);
				}

			} else if (isChecked) {
				cbTemplate.setChecked(true);
			} else {
				cbTemplate.setChecked(false);
			}
		} else if (buttonView == cbTemplateImp) {

			// For the important form level, general and very-important are the siblings whose
			// modifiable checkboxes count.
			if (formGeneral.isCanModify() && formVeryImportant.isCanModify()) {

				if (cbTemplateNormal.isChecked() || cbTemplateVeryImp.isChecked() || isChecked == true) {
					cbTemplate.setChecked(true);
				} else if (isChecked == false && !cbTemplateNormal.isChecked() && !cbTemplateVeryImp.isChecked()) {
					cbTemplate.setChecked(false);
				}
			} else if (formGeneral.isCanModify() && !formVeryImportant.isCanModify()) {

				if (cbTemplateNormal.isChecked() || isChecked == true) {
					cbTemplate.setChecked(true);
				} else if (isChecked == false && !cbTemplateImp.isChecked()) {
					cbTemplate.setChecked(false);
				}

			} else if (!formGeneral.isCanModify() && formVeryImportant.isCanModify()) {

				if (cbTemplateVeryImp.isChecked() || isChecked == true) {
					cbTemplate.setChecked(true);
				} else if (isChecked == false && !cbTemplateVeryImp.isChecked()) {
					cbTemplate.setChecked(false);
				}

			} else if (isChecked) {
				cbTemplate.setChecked(true);
			} else {
				cbTemplate.setChecked(false);
			}

		} else if (buttonView == cbTemplateVeryImp) {

			// For the very-important form level, general and important are the siblings that
			// count.
			if (formGeneral.isCanModify() && formImportant.isCanModify()) {
				if (cbTemplateNormal.isChecked() || cbTemplateImp.isChecked() || isChecked == true) {
					cbTemplate.setChecked(true);
				} else if (isChecked == false && !cbTemplateNormal.isChecked() && !cbTemplateImp.isChecked()) {
					cbTemplate.setChecked(false);
				}
			} else if (formGeneral.isCanModify() && !formImportant.isCanModify()) {

				if (cbTemplateNormal.isChecked() || isChecked == true) {
					cbTemplate.setChecked(true);
				} else if (isChecked == false && !cbTemplateNormal.isChecked()) {
					cbTemplate.setChecked(false);
				}

			} else if (!formGeneral.isCanModify() && formImportant.isCanModify()) {

				if (cbTemplateImp.isChecked() || isChecked == true) {
					cbTemplate.setChecked(true);
				} else if (isChecked == false && !cbTemplateImp.isChecked()) {
					cbTemplate.setChecked(false);
				}

			} else if (isChecked) {
				cbTemplate.setChecked(true);
			} else {
				cbTemplate.setChecked(false);
			}
		}

		// 已办公文
		if (buttonView == cbDocReceive) {
			// Document items follow the same sync rule, with send and sign as the siblings when
			// receive changes.
			if (edocSend.isCanModify() && edocSign.isCanModify()) {
				if (cbDocSend.isChecked() || cbDocSign.isChecked() || isChecked == true) {
					cbDoc.setChecked(true);
				} else if (isChecked == false && !cbDocSend.isChecked() && !cbDocSign.isChecked()) {
					cbDoc.setChecked(false);
				}
			} else if (edocSend.isCanModify() && !edocSign.isCanModify()) {

				if (cbDocSend.isChecked() || isChecked == true) {
					cbDoc.setChecked(true);
				} else if (isChecked == false && !cbDocSend.isChecked()) {
					cbDoc.setChecked(false);
				}

			} else if (!edocSend.isCanModify() && edocSign.isCanModify()) {

				if (cbDocSign.isChecked() || isChecked == true) {
					cbDoc.setChecked(true);
				} else if (isChecked == false && !cbDocSign.isChecked()) {
					cbDoc.setChecked(false);
				}

			} else if (isChecked) {
				cbDoc.setChecked(true);
			} else {
				cbDoc.setChecked(false);
			}
		} else if (buttonView == cbDocSend) {
			// When send changes, receive and sign are the siblings that count.
			if (edocReceive.isCanModify() && edocSign.isCanModify()) {
				if (cbDocReceive.isChecked() || cbDocSign.isChecked() || isChecked == true) {
					cbDoc.setChecked(true);
				} else if (isChecked == false && !cbDocReceive.isChecked() && !cbDocSign.isChecked()) {
					cbDoc.setChecked(false);
				}
			} else if (edocReceive.isCanModify() && !edocSign.isCanModify()) {

				if (cbDocReceive.isChecked() || isChecked == true) {
					cbDoc.setChecked(true);
				} else if (isChecked == false && !cbDocReceive.isChecked()) {
					cbDoc.setChecked(false);
				}

			} else if (!edocReceive.isCanModify() && edocSign.isCanModify()) {

				if (cbDocSign.isChecked() || isChecked == true) {
					cbDoc.setChecked(true);
				} else if (isChecked == false && !cbDocSign.isChecked()) {
					cbDoc.setChecked(false);
				}

			} else if (isChecked) {
				cbDoc.setChecked(true);
			} else {
				cbDoc.setChecked(false);
			}
		} else if (buttonView == cbDocSign) {

			// When sign changes, send and receive are the siblings that count.
			if (edocSend.isCanModify() && edocReceive.isCanModify()) {
				if (cbDocSend.isChecked() || cbDocReceive.isChecked() || isChecked == true) {
					cbDoc.setChecked(true);
				} else if (isChecked == false && !cbDocSend.isChecked() && !cbDocReceive.isChecked()) {
					cbDoc.setChecked(false);
				}
			} else if (edocSend.isCanModify() && !edocReceive.isCanModify()) {

				if (cbDocSend.isChecked() || isChecked == true) {
					cbDoc.setChecked(true);
				} else if (isChecked == false && !cbDocSend.isChecked()) {
					cbDoc.setChecked(false);
				}
			}

			else if (!edocSend.isCanModify() && edocReceive.isCanModify()) {
				if (cbDocReceive.isChecked() || isChecked == true) {
					cbDoc.setChecked(true);
				} else if (isChecked == false && !cbDocReceive.isChecked()) {
					cbDoc.setChecked(false);
				}
			} else if (isChecked) {
				cbDoc.setChecked(true);
			} else {
				cbDoc.setChecked(false);
			}
		}

	}

	/**
	 * 根据权限来设置选中状态
	 * 
	 * @param item
	 * @param checkBox
	 */
	private void setCheckByModule(MPushConfigItem item, CheckBox checkBox) {
		// Only ever ticks a checkbox and never unticks one, so a non-modifiable item keeps its
		// earlier state when the parent is checked.
		if (item.isCanModify()) {
			checkBox.setChecked(true);
		}
	}

	/*
	 * onclike属性的响应
	 */
	@Override
	public void onClick(View v) {

		// 处理返回事件
		if (v == bannerBack) {
			// Submit runs first, because it builds msgConfig from the checkboxes and starts the
			// save. Saving the toggles and collapsing the panels then run at once, before the
			// asynchronous save has answered.
			submitPushSetting();
			savePushToggleState();
			closeAllSetting();

		}

		// 处理箭头的单击事件
		switch (v.getId()) {
		// 流程
		case R.id.ll_setting_pushmsg_flow:

			// 子视图未打开时:
			if ((llFlowSetting.getVisibility() == View.GONE) && cbFlow.isChecked()) {
				// 不同级别打开另外的为关闭
				llFlowSetting.setVisibility(View.VISIBLE);
				// Opening one panel collapses the other two, so at most one level panel is open at
				// a time.
				llTemplateSetting.setVisibility(View.GONE);
				llDocSetting.setVisibility(View.GONE);

				// 设置箭头
				setDrawableRight(flow, R.drawable.ic_progressive_t);
				// Other modules whose parent is ticked show the collapsed arrow; the opened module
				// gets the expanded one.
				if (cbTemplate.isChecked()) {
					setDrawableRight(template, R.drawable.ic_progressive_b);
				}
				if (cbDoc.isChecked()) {
					setDrawableRight(doc, R.drawable.ic_progressive_b);
				}
				if (cbInteraction.isChecked()) {
				}
				// 如果子级别未选中，全部选中
				if (!flowGeneral.isShowHomeScreen() && !flowGeneral.isShowMessageCenter()
						&& !flowImportant.isShowHomeScreen() && !flowImportant.isShowMessageCenter()
						&& !flowVeryImportant.isShowHomeScreen() && !flowVeryImportant.isShowMessageCenter()) {
					// Reads the items as the server sent them, because setPushItem changes them
					// only at submit. If no level had any flag, opening the panel ticks all three.
					cbFlowNormal.setChecked(true);
					cbFlowImp.setChecked(true);
					cbFlowVeryImp.setChecked(true);
				} else if (isFlowFrist) {

					// On the first opening when the server had some flags, the server state is
					// restored over the all-ticked state left when the parent was checked. For
					// example, server general on and the other two off leaves only general ticked.
					// Later openings keep the user's edits.
					isFlowFrist = false;
					// 普通
					setCheckState(flowGeneral, cbFlowNormal);
					// 重要
					setCheckState(flowImportant, cbFlowImp);
					// 非常重要
					setCheckState(flowVeryImportant, cbFlowVeryImp);

				}
			}
			// 子视图打开时
			else if ((llFlowSetting.getVisibility() == View.VISIBLE) && cbFlow.isChecked()) {

				// Collapses the open panel. When the parent is unticked, neither branch runs and
				// tapping the row does nothing.
				llFlowSetting.setVisibility(View.GONE);
				setDrawableRight(flow, R.drawable.ic_progressive_b);
			}

			break;

		// 时间的设置
		case R.id.ll_setting_pushmsg_time:

			// 弹出时间选择框
			DateAndTimePicker picker = new DateAndTimePicker();
			// The current label is passed as the starting value. The callback overwrites it only
			// with a non-null result, which must keep the "start-end" form that prepareSubmitParam
			// splits.
			picker.invokePickerDialog(baseActivity, 5, pushTime.getText().toString(),
					new com.rentedex.mobile.android.model.common.form.excontrols.controls.DateAndTimePicker.IReturnDate() {
						
						@Override
						public void selectDate(String date) {
							if (date != null)
								pushTime.setText(date);	
							
						}
					});

			break;
		// 表单

		case R.id.ll_setting_pushmsg_template:

			// 子视图未打开时:
			if ((llTemplateSetting.getVisibility() == View.GONE) && cbTemplate.isChecked()) {
				// Opens the form panel and collapses the flow and document panels.
				llTemplateSetting.setVisibility(View.VISIBLE);
				// 不同级别打开另外的为关闭
				llFlowSetting.setVisibility(View.GONE);
				llDocSetting.setVisibility(View.GONE);
				// 设置箭头
				setDrawableRight(template, R.drawable.ic_progressive_t);
				// Refreshes the collapsed arrow on the other modules whose parent is ticked.
				if (cbFlow.isChecked()) {
					setDrawableRight(flow, R.drawable.ic_progressive_b);
				}
				if (cbDoc.isChecked()) {
					setDrawableRight(doc, R.drawable.ic_progressive_b);
				}
				if (cbInteraction.isChecked()) {
				}
				// 如果子级别未选中，全部选中
				if (!formGeneral.isShowHomeScreen() && !formGeneral.isShowMessageCenter()
						&& !formImportant.isShowHomeScreen() && !formImportant.isShowMessageCenter()
						&& !formVeryImportant.isShowHomeScreen() && !formVeryImportant.isShowMessageCenter()) {
					cbTemplateNormal.setChecked(true);
					cbTemplateImp.setChecked(true);
					cbTemplateVeryImp.setChecked(true);
				} else if (isFormFrist) {
					// On first opening, the saved form levels are re-applied over the all-ticked
					// state, as for the flow module.
					isFormFrist = false;

					setCheckState(formGeneral, cbTemplateNormal);
					setCheckState(formImportant, cbTemplateImp);
					setCheckState(formVeryImportant, cbTemplateVeryImp);

				}
			}
			// 子视图打开时
			else if ((llTemplateSetting.getVisibility() == View.VISIBLE) && cbTemplate.isChecked()) {
				// Collapses the form panel; nothing happens while the form parent is unticked.
				llTemplateSetting.setVisibility(View.GONE);
				setDrawableRight(template, R.drawable.ic_progressive_b);
			}

			break;

		// 公文
		case R.id.ll_setting_pushmsg_doc:

			// 子视图未打开时:
			if ((llDocSetting.getVisibility() == View.GONE) && cbDoc.isChecked()) {
				// Opens the document panel and collapses the other two.
				llDocSetting.setVisibility(View.VISIBLE);
				// 不同级别打开另外的为关闭
				llFlowSetting.setVisibility(View.GONE);
				llTemplateSetting.setVisibility(View.GONE);
				// 设置箭头
				setDrawableRight(doc, R.drawable.ic_progressive_t);
				if (cbFlow.isChecked()) {
					setDrawableRight(flow, R.drawable.ic_progressive_b);
				}
				if (cbTemplate.isChecked()) {
					setDrawableRight(template, R.drawable.ic_progressive_b);
				}
				if (cbInteraction.isChecked()) {
				}
				// 如果子级别未选中，全部选中
				if (!edocSend.isShowHomeScreen() && !edocSend.isShowMessageCenter() && !edocReceive.isShowHomeScreen()
						&& !edocReceive.isShowMessageCenter() && !edocSign.isShowHomeScreen()
						&& !edocSign.isShowMessageCenter()) {
					cbDocSend.setChecked(true);
					cbDocReceive.setChecked(true);
					cbDocSign.setChecked(true);
				} else if (isEdocFrist) {

					// On first opening, the saved send, receive and sign state is re-applied once.
					isEdocFrist = false;
					// 发送
					setCheckState(edocSend, cbDocSend);
					// 签收
					setCheckState(edocReceive, cbDocReceive);
					// 签发
					setCheckState(edocSign, cbDocSign);

				}

			}
			// 子视图打开时
			else if ((llDocSetting.getVisibility() == View.VISIBLE) && cbDoc.isChecked()) {
				// Collapses the document panel.
				llDocSetting.setVisibility(View.GONE);
				setDrawableRight(doc, R.drawable.ic_progressive_b);
			}
			break;

		case R.id.ll_setting_pushmsg_interaction:

			// The whole row acts as a toggle. onCheckedChanged has no branch for this checkbox, so
			// its state matters only at submit and in savePushToggleState.
			if (cbInteraction.isChecked()) {
				cbInteraction.setChecked(false);
			} else {
				cbInteraction.setChecked(true);
			}

			break;
		default:
			break;
		}

	}

	/**
	 * Adds nothing to the base behaviour; settings are submitted only from the back button.
	 */
	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * 关闭所有设置
	 */
	private void closeAllSetting() {
		// Back can be pressed before the fetch callback has built the widgets, when these panels
		// are still null. All three are assigned together in the init methods, so one null check
		// covers them.
		if (llFlowSetting != null && llTemplateSetting != null && llDocSetting != null) {
			llFlowSetting.setVisibility(View.GONE);
			llTemplateSetting.setVisibility(View.GONE);
			llDocSetting.setVisibility(View.GONE);
		}

	}

	/**
	 * 保存推送设置的开关状态
	 */
	private void savePushToggleState() {

		// Runs right after the submit starts, so the preferences reflect the switches whether or
		// not the server save succeeds.
		SharedPreferences.Editor editor = shared.edit();

		// 保存实时接收消息开关的状态
		if (receive != null)
			editor.putBoolean(C_sSetting_Shared_IsReceive, receive.isChecked());
		else
			editor.putBoolean(C_sSetting_Shared_IsReceive, false);

		// 保存互动开关的状态
		if (promptConfig != null)
			editor.putBoolean(C_sSetting_Shared_IsInteraction, cbInteraction.isChecked());
		else
			editor.putBoolean(C_sSetting_Shared_IsInteraction, false);
		// commit writes synchronously; its boolean result is not checked.
		editor.commit();
	}

	/**
	 * 保存配置的开关状态的key值
	 */
	public final static String C_sSetting_Shared_IsReceive = "isRecive";
	/**
	 * Preference keys for the two stored switch states; being public, other code can read the same
	 * entries.
	 */
	public final static String C_sSetting_Shared_IsInteraction = "isInteraction";

	@Override
	public void onStop() {
		super.onStop();

	}

	/**
	 * A non-null value in all three expandable modules also implies the fetch succeeded, because
	 * only the success path passes them non-null objects. Only then is anything sent.
	 */
	private void submitPushSetting() {

		// 提交修改

		final ProgressDialog progress = new ProgressDialog(baseActivity);
		progress.show();

		// 包含所有配置项
		if (collaborationPushResult != null && formPushResult != null && edocPushResult != null) {

			// Mutates msgConfig and its sub-objects in place from the current checkboxes; the same
			// objects are then sent.
			prepareSubmitParam();

			Object[] params = new Object[2];
			// Argument order must match the save method's signature: the configuration first, then
			// the activity.
			params[0] = msgConfig;
			params[1] = baseActivity;
			MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(MessageBiz.class,
					"transSaveMessagePushConfig", null);

			// On error the progress dialog is cancelled, the edited configuration is still passed
			// to notifaInterface if set, and the activity closes.
			baseActivity.execute_asy(methodInfo, params, new BizExecuteListener<MResultMessage>(baseActivity) {
				@Override
				public void error(M1Exception e) {

					if (progress.isShowing())
						progress.cancel();
					if (notifaInterface != null)
						notifaInterface.notifaMainActivity(msgConfig);

					baseActivity.finish();
				}

				@Override
				public void sucess(MResultMessage result) {
					// On success the screen closes only when the server reports success; otherwise
					// the dialog goes away and the user stays on this screen.
					if (progress.isShowing())
						progress.cancel();
					// 成功后返回前一界面刷新数据
					if (result.isSuccess()) {

						if (notifaInterface != null)
							notifaInterface.notifaMainActivity(msgConfig);

						baseActivity.finish();
					}
				}
			});
		}
		// 未包含所有配置项
		else {

			// Without the three core modules there is nothing to save, so the screen closes
			// straight away.
			progress.dismiss();
			baseActivity.finish();
		}
	}

	/**
	 * 提交前准备参数
	 */
	private void prepareSubmitParam() {
		// 提交已办流程
		setPushItem(flowGeneral, cbFlowNormal.isChecked());
		// The flow items are updated first, then set back on their parent object, which
		// prepareSubmitParam later places into msgPushConfig.
		setPushItem(flowImportant, cbFlowImp.isChecked());
		setPushItem(flowVeryImportant, cbFlowVeryImp.isChecked());
		collaborationPushResult.setGeneral(flowGeneral);
		collaborationPushResult.setImportant(flowImportant);
		collaborationPushResult.setVeryImportant(flowVeryImportant);

		// 提交已办表单
		setPushItem(formGeneral, cbTemplateNormal.isChecked());
		// The form levels are written back the same way as the flow levels.
		setPushItem(formImportant, cbTemplateImp.isChecked());
		setPushItem(formVeryImportant, cbTemplateVeryImp.isChecked());
		formPushResult.setGeneral(formGeneral);
		formPushResult.setImportant(formImportant);
		formPushResult.setVeryImportant(formVeryImportant);

		// 提交已办公文
		setPushItem(edocReceive, cbDocReceive.isChecked());
		// The document items are written back, with receive handled first.
		setPushItem(edocSend, cbDocSend.isChecked());
		setPushItem(edocSign, cbDocSign.isChecked());
		edocPushResult.setEdocRec(edocReceive);
		edocPushResult.setEdocSend(edocSend);
		edocPushResult.setEdocSign(edocSign);

		// 提交知识档案
		setPushItem(archive, cbKnowledge.isChecked());
		// setPushItem already skips a null item, so only the write-back onto the module object
		// needs a null check.
		if (archivePushResult != null)
			archivePushResult.setArchiveConfigItem(archive);

		// 提交新闻数据
		setPushItem(news, cbNews.isChecked());
		if (newsPushResult != null)
			newsPushResult.setNewsConfigItem(news);

		// 提交公告数据
		setPushItem(bulletin, cbBulletin.isChecked());
		if (bulletinPushResult != null)
			bulletinPushResult.setBulletinConfigItem(bulletin);

		// 提交会议数据
		if (meetingPushResult != null) {
			// From here on, both the item update and the write-back sit inside the null check on
			// the module object.
			setPushItem(meeting, cbMeeting.isChecked());
			meetingPushResult.setMeetingConfigItem(meeting);
		}

		// 提交日程数据
		if (calendarPushResult != null) {
			setPushItem(calendar, cbCalendar.isChecked());
			calendarPushResult.setCalendarConfigItem(calendar);
		}

		// 提交发布
		if (showPushResult != null) {

			setPushItem(show, cbShow.isChecked());
			showPushResult.setShowConfigItem(show);
		}

		// 提交找人
		if (inquiryPushResult != null) {
			setPushItem(inquiry, cbInquiry.isChecked());
			inquiryPushResult.setConfigItem(inquiry);
		}

		// 提交人事
		if (hrPushResult != null) {
			setPushItem(hr, cbHr.isChecked());
			hrPushResult.setHrConfigItem(hr);
		}

		// 提交行为分析
		if (behaviorPushResult != null) {
			setPushItem(behavior, cbBehavior.isChecked());
			behaviorPushResult.setBehavioranalysisConfigItem(behavior);
		}

		// 提交互动配置
		if (onlinePushResult != null) {
			// Person and group messages receive the same checkbox state.
			setPushItem(interactionPerson, cbInteraction.isChecked());
			setPushItem(interactionGroup, cbInteraction.isChecked());
			onlinePushResult.setPersonalOnlineMessage(interactionPerson);
			onlinePushResult.setGroupOnlineMessage(interactionGroup);
		}

		// The first seven modules are set unconditionally; the core three are non-null whenever
		// this runs, but the knowledge, interaction, news and bulletin ones may be null. The
		// remaining modules are set only when present.
		msgPushConfig.setmCollaborationPushConfig(collaborationPushResult);
		msgPushConfig.setmFormPushConfig(formPushResult);
		msgPushConfig.setmEdocPushConfig(edocPushResult);
		msgPushConfig.setmArchivePushConfig(archivePushResult);
		msgPushConfig.setmOnlineMessagePushConfig(onlinePushResult);
		msgPushConfig.setmNewsPushConfig(newsPushResult);
		msgPushConfig.setmBulletinPushConfig(bulletinPushResult);

		// 不为空才更新
		if (meetingPushResult != null)
			msgPushConfig.setmMeetingPushConfig(meetingPushResult);

		if (calendarPushResult != null)
			msgPushConfig.setmCalendarPushConfig(calendarPushResult);
		if (showPushResult != null)
			msgPushConfig.setmShowPudhConfig(showPushResult);
		if (inquiryPushResult != null)
			msgPushConfig.setmInquiryPushConfig(inquiryPushResult);
		if (behaviorPushResult != null)
			msgPushConfig.setmBehavioranalysisPushCofig(behaviorPushResult);
		if (hrPushResult != null)
			msgPushConfig.setmHrPushConfig(hrPushResult);

		// 推送接收消息
		int receiveMsg = getPromptState(receive);
		// Recorded in the static field as well as in the prompt config, so the value is still
		// there after the fragment is gone.
		C_iReceiveMsg = receiveMsg;

		// 提交消息提示配置项
		if (promptConfig != null) {
			promptConfig.setRecevieMessage(receiveMsg);
			// Voice and vibration come from static flags on SettingFragment and are sent as 1 or
			// 0.
			if (SettingFragment.isVoice)
				promptConfig.setVoiceReminder(1);
			else
				promptConfig.setVoiceReminder(0);

			if (SettingFragment.isVibration)
				promptConfig.setVibrateReminder(1);
			else
				promptConfig.setVibrateReminder(0);
		}

		// 推送接收消息时段
		String[] timePeriod = pushTime.getText().toString().split("-");
		// Splitting "8:00-18:00" on "-" gives index 0 = 8:00 and index 1 = 18:00; these become the
		// start and end times.
		if (promptConfig != null) {
			promptConfig.setStartPushTime(timePeriod[0]);
			promptConfig.setEndPushTime(timePeriod[1]);
		}

		// 记录可以接收消息的时段
		C_sMsg_Start = timePeriod[0];
		// The static window fields are updated even when there is no prompt config to store them
		// in.
		C_sMsg_End = timePeriod[1];

		// Re-attaches the edited objects to the root, which is the object submitPushSetting sends.
		msgConfig.setmUserMessagePushConfig(msgPushConfig);
		msgConfig.setPromptConfig(promptConfig);
	}

	/**
	 * 设置推送项设置
	 * 
	 * @param item
	 *            包含推送的子项
	 * @param isChecked
	 *            推送模式
	 */
	private void setPushItem(MPushConfigItem item, boolean isChecked) {
		if (item != null && item.isCanModify()) {
			// One checkbox sets both delivery flags. An item that had only the home-screen flag on
			// is shown checked and then submitted with both flags on. A null item, from a module
			// the server did not send, is ignored, and so is an item that cannot be modified.
			item.setShowHomeScreen(isChecked);
			item.setShowMessageCenter(isChecked);
		}
	}

	/**
	 * 获取勾选状态的值
	 * 
	 * @return 选中为1，否则为0
	 */
	private int getPromptState(ToggleButton toggle) {

		// Maps the switch state to the integer that the receive-message setter expects: 1 when on,
		// 0 when off.
		return toggle.isChecked() ? 1 : 0;

	}

	/**
	 * 关闭离线消息推送
	 */
	private void closeOfflinePush() {
		// Passes the app-wide AppContext instance and the application context to the singleton
		// helper.
		UCJumpUtils.getInstance().SettingStopReceiveUCOffLineMessage((AppContext) AppContext.getInstance(),
				baseActivity.getApplicationContext());

	}

}
