/*
 * Shows one existing task in an editable form and lets the user save changes to it or delete it,
 * with the task's replies and progress reports listed underneath. onCreate reads the task id and
 * an optional JSON detail from the arguments. onCreateView binds every view through
 * buildDetailView, then either fills the form with setTaskInfo or fetches the detail by id first.
 * Edits live in fields (selected times, the three people lists, advanceSetting, defaultState,
 * implevelIndex, the alarm indexes), not in view text. getTaskObj turns those fields into an MTask
 * for createOrModifyMTask. buildCreateView also creates dateFormat and datetimeFormat, so
 * setTaskInfo and every date parse must come after it.
 */
package com.rentedex.mobile.android.model.task.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.rentedex.apps.m1.common.parameters.attachment.MAssociateDocumentParameter;
import com.rentedex.apps.m1.common.parameters.attachment.MAttachmentParameter;
import com.rentedex.apps.m1.common.vo.MResultMessage;
import com.rentedex.apps.m1.common.vo.attachment.MAssociateDocument;
import com.rentedex.apps.m1.common.vo.attachment.MAttachment;
import com.rentedex.apps.m1.common.vo.datatype.MBoolean;
import com.rentedex.apps.m1.common.vo.datatype.MString;
import com.rentedex.apps.m1.task.vo.MTask;
import com.rentedex.apps.m1.task.vo.MTaskChooseMember;
import com.rentedex.apps.m1.task.vo.MTaskComment;
import com.rentedex.apps.m1.task.vo.MTaskCommentBase;
import com.rentedex.apps.m1.task.vo.MTaskDetail;
import com.rentedex.apps.m1.task.vo.MTaskFeedback;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.flow.FlowBiz;
import com.rentedex.mobile.android.biz.task.TaskBiz;
import com.rentedex.mobile.android.model.archive.utils.ArchiveUtils;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseFragment;
import com.rentedex.mobile.android.model.carlendar.ShowCalendarAttAssoActivity;
import com.rentedex.mobile.android.model.carlendar.pojo.CalendarAdvanceSetting;
import com.rentedex.mobile.android.model.common.attachment.manager.AttDocInterface;
import com.rentedex.mobile.android.model.common.attachment.manager.AttDocManager;
import com.rentedex.mobile.android.model.common.content.utils.AssDocumentUtils;
import com.rentedex.mobile.android.model.common.dialog.ShowDifferentTypeDialog;
import com.rentedex.mobile.android.model.common.dialog.WaitDialog;
import com.rentedex.mobile.android.model.common.form.excontrols.controls.DateAndTimePicker;
import com.rentedex.mobile.android.model.common.remotImage.widget.AsyncImageView;
import com.rentedex.mobile.android.model.common.selector.Entity.MListNode;
import com.rentedex.mobile.android.model.common.selector.Entity.NodeEntity;
import com.rentedex.mobile.android.model.common.selector.SelectorActivity;
import com.rentedex.mobile.android.model.common.selector.utils.ContactRequestToView;
import com.rentedex.mobile.android.model.common.updatedversion.HttpConfigration;
import com.rentedex.mobile.android.model.common.updownload.upload.entity.LocalAttachment;
import com.rentedex.mobile.android.model.common.utils.ExecuteAsy;
import com.rentedex.mobile.android.model.common.utils.TransitionDate;
import com.rentedex.mobile.android.model.flow.fragment.FlowShowFragment;
import com.rentedex.mobile.android.model.task.ShowTaskCommentActivity;
import com.rentedex.mobile.android.model.task.TaskReplyActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 修改计划Fragment
 * 
 */
public class TaskEditFragment extends BaseFragment implements View.OnClickListener,
		View.OnTouchListener {
	// 选择参与人员的requestCode
	private static final int C_iTaskEditFragment_Selector = 4000;
	// 选择添加附件的requestCode
	private static final int C_iTaskEditFragment_Att = 4001;
	// 选择添加关联文档的requestCode
	private static final int C_iTaskEditFragment_Asso = 4002;

	/**
	 * Root of the inflated layout; every findViewById in the class goes through it, including the
	 * bottom container that setCommentView and setReportView clear and refill on each tab switch.
	 */
	private View mainView;
	/**
	 * Display-only text for most fields; the values actually saved are kept in the selected*
	 * strings, the NodeEntity lists and the index fields, so changing a text here does not change
	 * what getTaskObj sends.
	 */
	private TextView start, end, incharge, participate, inform, creator,
			impLevel, realStart, realEnd, belongto, above, source, rate, state,
			att, asso, bottomReply, bottomReport;
	/**
	 * Title and body are the only values getTaskObj reads straight from views; both are disabled
	 * when the rights list lacks 1.
	 */
	private EditText title, taskContent;
	private LinearLayout llUnfold, llFold, tipSettingView;
	/**
	 * Host activity cast in onCreateView; all dialogs, pickers, async calls and finish() go
	 * through it, so the fragment only works inside an ActionBarBaseActivity.
	 */
	private ActionBarBaseActivity baseActivity;
	private ActionBarBaseActivity.M1ActionBar actionBar;
	private ImageView actionBarReturn, infoSep;
	private Button actionBarSave;
	private ToggleButton tbTip;
	private TextView tvTipStart, tvTipEnd;
	/**
	 * Shown before each of the three server calls (load, save, delete) and dismissed in both the
	 * success and the error callbacks, each time after an isShowing check.
	 */
	private WaitDialog waitDialog;
	/**
	 * Attachment and associated-document state: filled from the detail in setAttAndAsso, replaced
	 * whole by the result of ShowCalendarAttAssoActivity, serialized by getAdvanceJson to open
	 * that activity and read by getTaskObj to build the request lists.
	 */
	private CalendarAdvanceSetting advanceSetting;
	private View foldView;
	private CheckBox cbAllday,cbAlldayReal;
	/**
	 * Made visible and clickable only in setStateAndRate when the rights list contains 2.
	 */
	private Button btnDelete;
	// 任务详情
	private MTaskDetail taskDetail;
	// 用户选择负责人，参与人，知会人。0为负责人，1为参与人，2为知会人
	private int selectType;
	// 任务ID
	private long taskId = -1;
	// 实体化的节点列表
	private List<NodeEntity> chargeList, participateList, infoList;
	// 日期转换格式
	private SimpleDateFormat dateFormat, datetimeFormat;
	// 选择的时间
	private String selectedStart, selectedEnd, selectedStartReal, selectedEndReal;
	// 提醒设置选项
	private String[] tipArray;
	// 提醒设置对应的值数组
	private Long[] alarmValueArray;
	// 开始、结束任务提醒设置的索引
	private int startAlarmIndex = 1, endAlarmIndex = 0;
	// 是否是5.6.3以下版本
	private boolean isBelow = false;
	// 默认批复状态
	private int defaultState = 0;
	// 重要程度的索引 0-不重要 1-重要 2-紧急
	private int implevelIndex = 0;
	// 回复，汇报视图
	private List<MTaskComment> commentList;
	/**
	 * Reply and report lists are kept after loading so the two bottom tabs can switch by redrawing
	 * from memory without a server call; both stay null unless the rights list contains 4.
	 */
	private List<MTaskFeedback> feedbackList;
	// 当前用户的ID
    private long currentUserId;

	/**
	 * Runs before onCreateView, so taskId, taskDetail and isBelow are ready when the views are
	 * bound; an argument bundle without "id" leaves taskId at -1.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null && bundle.containsKey("id")) {
			taskId = bundle.getLong("id");
		}
		if (bundle != null && bundle.containsKey("detail")) {
			String detailStr = bundle.getString("detail");
			try {
				// If the "detail" JSON fails to parse, taskDetail stays null and onCreateView
				// falls back to loading the task by taskId.
				taskDetail = JSONUtil.parseJSONString(detailStr,
						MTaskDetail.class);
			} catch (M1Exception e) {
				e.printStackTrace();
			}
		}
		// The server version is compared part by part as numbers.
		// "5.6.3" itself counts as not below; "5.6.2" counts as below. isBelow later
		// hides the praise and reply controls on each reply row.
		if (HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.6.3") >= 0) {
			isBelow = false;
		} else {
			isBelow = true;
		}
	}

	/**
	 * Binds views, wires the action bar, prepares the reminder tables and then fills the form,
	 * either from the detail passed in arguments or from an asynchronous load.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Inflated without a parent; the fragment framework attaches the returned view itself.
		mainView = inflater.inflate(R.layout.fragment_task_edit, null);
		baseActivity = (ActionBarBaseActivity) getActivity();
		actionBar = baseActivity.getM1Bar();
		actionBarReturn = actionBar.addLaftIconButton(R.drawable.ic_banner_return);
		actionBarReturn.setOnClickListener(this);
		actionBarSave = actionBar.addRightButton(getString(R.string.coll_new_save));
		actionBarSave.setOnClickListener(this);
		llUnfold = (LinearLayout) mainView.findViewById(R.id.ll_task_edit_unfold);
		llUnfold.setOnClickListener(this);
		foldView = mainView.findViewById(R.id.view_task_unfold);
		llFold = (LinearLayout) mainView.findViewById(R.id.ll_task_edit_fold);
		llFold.setOnClickListener(this);
		infoSep = (ImageView) mainView.findViewById(R.id.iv_task_edit_parinfo);
		actionBar.setHeadTextViewContent(getString(R.string.task_info_detail));
		// Must run before setTaskInfo: it assigns every view field and, through buildCreateView
		// and getCurrentDate, the two date formats that setTaskInfo parses with.
		buildDetailView();
		// 底部标签
		bottomReply = (TextView) mainView.findViewById(R.id.tv_task_bottom_reply);
		bottomReply.setOnClickListener(this);
		bottomReport = (TextView) mainView.findViewById(R.id.tv_task_bottom_report);
		bottomReport.setOnClickListener(this);
		tipArray = getResources().getStringArray(R.array.schedule_new_tip_setting);
		// Reminder offsets in minutes, index-aligned with tipArray; showTipSettingDialog
		// multiplies an entry by 60 * 1000 to get milliseconds. Example: index 5 is 60 minutes,
		// 3,600,000 ms. The first entry, -1, is what index 0 sends.
		alarmValueArray = new Long[] { -1L, 5L, 10L, 15L, 30L, 60L, 120L,
				180L, 240L, 720L, 1440L, 2880L, 4320L, 10080L };
		// Created after buildDetailView but before the load below, since getTaskDetail shows it at
		// once.
		waitDialog = new WaitDialog(baseActivity);
		
		// With a detail from the arguments the form fills synchronously; otherwise getTaskDetail
		// fills it later in its success callback.
		if(taskDetail == null){
			getTaskDetail();
		}else{
			setTaskInfo(taskDetail);
		}
		// 当前用户不存在时关闭页面
        if(((M1ApplicationContext)baseActivity.getApplicationContext()).getCurrMember() == null){
            baseActivity.finish();
            return mainView;
        }
        // Organization id of the current member, sent as praiseMemberId by praiseClick. When no
        // current member exists the activity is finished above and this stays 0.
        currentUserId = ((M1ApplicationContext)baseActivity.getApplicationContext()).getCurrMember().getOrgID();
		return mainView;
	}

	/**
	 * 获取任务详情
	 */
	private void getTaskDetail() {
		// Loads the detail by taskId through the multi-version controller, which resolves
		// TaskBiz.getMTaskDetailById; the params array holds the argument map and then the
		// activity, in that order. Also used by resultRefesh to reload.
		if (waitDialog != null && !waitDialog.isShowing()) {
			waitDialog.show();
		}
		Map<String, String> paraMap = new HashMap<String, String>();
		// Sent as text; a fragment opened without an "id" argument sends "-1".
		paraMap.put("taskId", taskId + "");
		Object[] params = new Object[] { paraMap, baseActivity };
		MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(TaskBiz.class, "getMTaskDetailById",null);
		baseActivity.execute_asy(methodInfo, params, new BizExecuteListener<MTaskDetail>(baseActivity) {
						@Override
						public void sucess(MTaskDetail result) {
							// Stored before setTaskInfo so later handlers (getTaskObj, the
							// att/asso rights check, isBeyondParent, setTaskState) read the
							// freshly loaded detail.
							taskDetail = result;
							setTaskInfo(result);
							if (waitDialog != null && waitDialog.isShowing()) {
								waitDialog.dismiss();
							}
							// notifaInterface comes from BaseFragment; the loaded detail is
							// forwarded to the host after the form is filled.
							if (notifaInterface != null) {
								notifaInterface.notifaMainActivity(result);
							}
						}

						@Override
						public void error(M1Exception e) {
							// Error code "-2003" shows its message in a dialog whose button also
							// finishes the activity; any other code gets the listener's default
							// error handling. In both cases the activity is finished below.
							if (e.getCode().equals("-2003")) {
								showErrorDialog(e.getMessage());
							} else {
								super.error(e);
							}
							if (waitDialog != null && waitDialog.isShowing()) {
								waitDialog.dismiss();
							}
							baseActivity.finish();
						}
					});
	}

	/**
	 * 设置任务信息
	 * 
	 * @param result 任务信息
	 */
	private void setTaskInfo(MTaskDetail result) {
		// 设置标题
		title.setText(result.getSubject().replaceAll("\n", ""));
		// Copies one detail into the form. The planned times are kept raw in selectedStart and
		// selectedEnd, while the fields show the relative form from
		// TransitionDate.getDaysBeforeNow; the all-day box, rights, people, actual times,
		// importance, optional rows, body, attachments and reminders follow.
		selectedStart = result.getPlannedStartTime();
		selectedEnd = result.getPlannedEndTime();
		// 设置开始和结束时间
		String planStart = "", planEnd = "";
		try {
			// Both values need a time part for datetimeFormat; otherwise both go through
			// dateFormat. A failed parse leaves planStart and planEnd as "", so the fields show
			// empty text.
			if (selectedStart.contains(" ") && selectedEnd.contains(" ")) {
				planStart = TransitionDate.getDaysBeforeNow(datetimeFormat.parse(selectedStart), baseActivity);
				planEnd = TransitionDate.getDaysBeforeNow(datetimeFormat.parse(selectedEnd), baseActivity);
			} else {
				planStart = TransitionDate.getDaysBeforeNow(dateFormat.parse(selectedStart), baseActivity);
				planEnd = TransitionDate.getDaysBeforeNow(dateFormat.parse(selectedEnd), baseActivity);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// 设置全天状态
		int fullTime = result.getFulltime();
		// Full time 1 means all-day: only the text before the first space of the relative string
		// is shown, dropping its time part. Setting the box afterwards can fire the cbAllday
		// listener, which rewrites the start and end texts from selectedStart and selectedEnd.
		if (fullTime == 1) {
			if (planStart.contains(" ")) {
				start.setText(planStart.substring(0,
						planStart.indexOf(" ")));
			}else{
				start.setText(planStart);
			}
			if (planEnd.contains(" ")) {
				end.setText(planEnd.substring(0, planEnd.indexOf(" ")));
			}else{
				end.setText(planEnd);
			}
			cbAllday.setChecked(true);
		} else {
			start.setText(planStart);
			end.setText(planEnd);
			cbAllday.setChecked(false);
		}
		// 权限设置/状态设置
		setStateAndRate(result, state, rate);
		// 设置负责人，参与人等数据
		setPeopleInfo(result);
		// 设置实际开始/结束时间
		selectedStartReal = result.getActualStartTime();
		// Both actual times empty or null disables the actual all-day box; otherwise null becomes
		// "" here so the equals and contains calls in the listener, the pickers and getTaskObj do
		// not meet null.
		selectedEndReal = result.getActualEndTime();
		if((selectedStartReal == null || selectedStartReal.equals("")) && (selectedEndReal == null || selectedEndReal.equals(""))){
		    cbAlldayReal.setEnabled(false);
            cbAlldayReal.setChecked(false);
		}else{
		    cbAlldayReal.setEnabled(true);
		    // Null is normalized only inside this branch; when both were null they stay null,
		    // which the checks at the display code below allow for.
		    if (selectedStartReal == null) {
		        selectedStartReal = "";
		    }
		    if (selectedEndReal == null) {
		        selectedEndReal = "";
		    }
    		// If either set actual time lacks a time part, " 00:59" is appended to each set one so
    		// datetimeFormat can parse them below, and the box shows all-day. getTaskObj cuts the
    		// time back off while the box is checked. Example: "yyyy-MM-dd" becomes "yyyy-MM-dd
    		// 00:59".
    		if((selectedStartReal.equals("") || selectedStartReal.contains(" ")) && (selectedEndReal.equals("") || selectedEndReal.contains(" "))){
    		    cbAlldayReal.setChecked(false);
    		}else{
    		    if (!selectedStartReal.equals("")) {
    		        selectedStartReal += " 00:59";
    		    }
    		    if (!selectedEndReal.equals("")) {
    		        selectedEndReal += " 00:59";
    		    }
    		    cbAlldayReal.setChecked(true);
    		}
		}
		// Unset actual times show the no-value string; set ones are parsed with datetimeFormat,
		// which is why date-only values got " 00:59" appended above. A parse failure leaves the
		// relative text empty.
		if (selectedStartReal != null && !selectedStartReal.equals("")) {
			String realStartStr = "";
			try {
				realStartStr = TransitionDate.getDaysBeforeNow(datetimeFormat.parse(selectedStartReal), baseActivity);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// When the box is checked, the relative string is cut at its first space so only the
			// day part shows.
			if(cbAlldayReal.isChecked()){
			    if(selectedStartReal.contains(" ")){
			        realStart.setText(realStartStr.subSequence(0, realStartStr.indexOf(" ")));
	            }else{
	                realStart.setText(realStartStr);
	            }
			}else{
			    realStart.setText(realStartStr);
			}
		} else {
		    realStart.setText(getString(R.string.schedule_edit_no_attasso));
		}
		if (selectedEndReal != null && !selectedEndReal.equals("")) {
			String realEndStr = "";
			try {
				realEndStr = TransitionDate.getDaysBeforeNow(datetimeFormat.parse(selectedEndReal), baseActivity);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if(cbAlldayReal.isChecked()){
			    if(selectedEndReal.contains(" ")){
			        realEnd.setText(realEndStr.substring(0, realEndStr.indexOf(" ")));
	            }else{
	                realEnd.setText(realEndStr);
	            }
			}else{
			    realEnd.setText(realEndStr);
			}
		} else {
		    realEnd.setText(getString(R.string.schedule_edit_no_attasso));
		}
		// 设置显示重要程度
		String impLevelStr = result.getImportantLevelText();
		// The importance index is found by comparing the server's text with the three localized
		// labels; text matching none leaves implevelIndex at its previous value (0 at first),
		// which getTaskObj sends as level 1.
		impLevel.setText(impLevelStr);
		if (impLevelStr.equals(getString(R.string.flownew_level_notimp))) {
			implevelIndex = 0;
		} else if (impLevelStr.equals(getString(R.string.flownew_level_imp))) {
			implevelIndex = 1;
		} else if (impLevelStr.equals(getString(R.string.flownew_level_urge))) {
			implevelIndex = 2;
		}
		// 设置项目名称
		LinearLayout projectNameView = (LinearLayout) mainView.findViewById(R.id.ll_task_edit_belongto);
		LinearLayout parentTaskView = (LinearLayout) mainView.findViewById(R.id.ll_task_edit_above);
		LinearLayout sourceView = (LinearLayout) mainView.findViewById(R.id.ll_task_edit_source);
		// Project, parent task and source rows are each hidden when their value is null or empty
		// and shown otherwise.
		String projectName = result.getProjectName(); 
		if (projectName != null && !projectName.equals("")) {
		    projectNameView.setVisibility(View.VISIBLE);
		    belongto.setText(projectName);
		} else {
		    projectNameView.setVisibility(View.GONE);
		}
		// 设置上级任务名称
		String parentTaskSubject = result.getParentTaskSubject();
		if (parentTaskSubject != null && !parentTaskSubject.equals("")) {
		    parentTaskView.setVisibility(View.VISIBLE);
		    // The parent row shows the subject followed by the weight as a percentage in brackets;
		    // weight 30 gives the subject plus "[…30%]".
		    above.setText(parentTaskSubject + "[权重：" + result.getWeight()+ "%]");
		} else {
		    parentTaskView.setVisibility(View.GONE);
		}
		// 设置所依附空间名称
		String sourceName = result.getSourceName();
		if (sourceName != null && !sourceName.equals("")) {
		    sourceView.setVisibility(View.VISIBLE);
		    source.setText(sourceName);
		} else {
		    sourceView.setVisibility(View.GONE);
		}
		// The separator under the source row is shown only when the source row is hidden, so the
		// layout keeps exactly one divider either way.
		ImageView sourceSep = (ImageView) mainView.findViewById(R.id.iv_task_edit_sourcesep);
		// 设置分割视图
		if(sourceView.getVisibility() == View.GONE){
		    sourceSep.setVisibility(View.VISIBLE);
		}else{
            sourceSep.setVisibility(View.GONE);
		}
		// 设置任务内容
		String contentStr = result.getContent();
		// An empty body shows a hint instead; setSelection(0) keeps the cursor at the start of
		// long content.
		if (contentStr != null && !contentStr.equals("")) {
		    taskContent.setText(contentStr);
		    taskContent.setSelection(0);
		} else {
		    taskContent.setHint(R.string.task_edit_nodes);
		}
		// 设置附件和关联文档数量
		setAttAndAsso(result);
		// 设置提醒时间
		setTip(result);
	}

	/**
	 * 任务状态和进度设置
	 * 
	 * @param result 任务详情对象
	 * @param state 任务状态对象
	 * @param rate 任务进度对象
	 */
    private void setStateAndRate(MTaskDetail result, TextView state, TextView rate) {
		// The rights list drives everything here by integer code: 2 shows delete, 4 loads the
		// bottom reply and report lists, missing 1 locks the general fields, missing 5 locks state
		// and rate, and missing both hides save.
		List<Integer> rightList = result.getRight();
		// 有删除权限
		if (rightList.contains(2)) {
			btnDelete.setVisibility(View.VISIBLE);
			btnDelete.setOnClickListener(this);
		}
		// 底部信息自动加载
		if (rightList.contains(4)) {
			// Without right 4 the comment and feedback lists stay null, so both bottom tabs later
			// draw only the empty placeholder.
			setInfoBottom(result);
		}
		// Listeners are attached before the locks below: setOnClickListener makes a view clickable
		// again, so calling it after setClickable(false) would undo the lock.
		state.setOnClickListener(this);
		rate.setOnClickListener(this);
		// 没有编辑权限
		if (!rightList.contains(1)) {
		    // Removing the compound drawables hides each field's edit marker along with disabling
		    // clicks; the participant fields are also disabled outright.
		    cbAllday.setClickable(false);
			title.setClickable(false);
			title.setEnabled(false);
			realStart.setClickable(false);
			realStart.setCompoundDrawables(null, null, null, null);
			realEnd.setClickable(false);
			realEnd.setCompoundDrawables(null, null, null, null);
			creator.setClickable(false);
			creator.setCompoundDrawables(null, null, null, null);
			incharge.setClickable(false);
			incharge.setCompoundDrawables(null, null, null, null);
			participate.setClickable(false);
			participate.setCompoundDrawables(null, null, null, null);
			inform.setClickable(false);
			inform.setCompoundDrawables(null, null, null, null);
			incharge.setEnabled(false);
			incharge.setCompoundDrawables(null, null, null, null);
			participate.setEnabled(false);
			participate.setCompoundDrawables(null, null, null, null);
			inform.setEnabled(false);
			inform.setCompoundDrawables(null, null, null, null);
			impLevel.setClickable(false);
			impLevel.setCompoundDrawables(null, null, null, null);
			taskContent.setClickable(false);
			taskContent.setEnabled(false);
			tbTip.setClickable(false);
			tbTip.setCompoundDrawables(null, null, null, null);
			start.setClickable(false);
			end.setClickable(false);
			start.setCompoundDrawables(null, null, null, null);
			end.setCompoundDrawables(null, null, null, null);
		}
		// 没有修改完成率／进度的权限
		if (!rightList.contains(5)) {
			state.setClickable(false);
			rate.setClickable(false);
			state.setCompoundDrawables(null, null, null, null);
			rate.setCompoundDrawables(null, null, null, null);
		}
		// 没有修改进度和信息的权限
		if ((!rightList.contains(5)) && (!rightList.contains(1))) {
		    // Save disappears only when the user can neither edit fields (1) nor change progress
		    // (5); with either right getTaskObj still sends the whole task.
		    actionBarSave.setVisibility(View.GONE);
		}
		// 显示进度和状态
		rate.setText(result.getFinishRate());
		// The first pass picks colors: 4 and 5 by status, otherwise the overdue flag wins over the
		// status switch. The second switch then sets the label and defaultState, so an overdue
		// status-2 task ends with the progress label in the overdue color.
		int stateInt = result.getStatus();
		// 根据不同状态设置显示不同颜色
		if (stateInt == 4) {
			rate.setTextColor(getResources().getColor(R.color.task_list_finished));
			state.setTextColor(getResources().getColor(R.color.task_list_finished));
		} else if (stateInt == 5) {
			rate.setTextColor(getResources().getColor(R.color.task_list_canceled));
			state.setTextColor(getResources().getColor(R.color.task_list_canceled));
		} else {
			if(result.getIsOverdue()){
				state.setText(getString(R.string.task_overdue));
				state.setTextColor(getResources().getColor(R.color.task_list_overdue_textbg));
	            rate.setTextColor(getResources().getColor(R.color.task_list_overdue_textbg));
			}else{
				switch (stateInt) {
				case -2:
					state.setText(getString(R.string.task_unfinish));
					break;
				case 1:
					state.setText(getString(R.string.task_unstart));
					rate.setTextColor(getResources().getColor(R.color.task_list_canceled));
					state.setTextColor(getResources().getColor(R.color.task_list_canceled));
					break;
				case 2:
					state.setText(getString(R.string.task_progress));
					rate.setTextColor(getResources().getColor(R.color.task_list_progress));
					state.setTextColor(getResources().getColor(R.color.task_list_progress));
					break;
				case 6:
					state.setText(getString(R.string.task_overdue));
				    rate.setTextColor(getResources().getColor(R.color.task_list_overdue_textbg));
				    state.setTextColor(getResources().getColor(R.color.task_list_overdue_textbg));
					break;
				}
			}
		}
		// 同步更新批复的状态
		switch (stateInt) {
		// Maps server status to defaultState, the index used by setTaskState's dialog and by
		// getTaskObj: 1 to 0, 2 to 1, 4 to 2, 5 to 3. Statuses -2 and 6 leave defaultState
		// unchanged, 0 initially.
		case -2:
			state.setText(getString(R.string.task_unfinish));
			break;
		case 1:
			defaultState = 0;
			state.setText(getString(R.string.task_unstart));
			rate.setEnabled(false);
			rate.setCompoundDrawables(null, null, null, null);
			break;
		case 2:
			defaultState = 1;
			state.setText(getString(R.string.task_progress));
			rate.setEnabled(true);
			break;
		case 4:
			defaultState = 2;
			state.setText(getString(R.string.task_finished));
			rate.setEnabled(false);
			rate.setCompoundDrawables(null, null, null, null);
			break;
		case 5:
			defaultState = 3;
			state.setText(getString(R.string.task_canceled));
			rate.setEnabled(true);
			break;
		case 6:
			state.setText(getString(R.string.task_overdue));
			break;
		}
	}

	/**
	 * 设置附件和关联信息
	 * 
	 * @param result 任务详情对象
	 */
	private void setAttAndAsso(MTaskDetail result) {
		// Created lazily so getAdvanceJson and getTaskObj have an object even when the detail has
		// no attachments.
		if (advanceSetting == null) {
			advanceSetting = new CalendarAdvanceSetting();
		}
		List<MAttachment> attList = result.getAttachmentList();
		// Each MAttachment is copied field by field into a LocalAttachment, the form
		// ShowCalendarAttAssoActivity and getTaskObj work with; the numeric id becomes text. The
		// field shows the count, e.g. "3", or the no-value string.
		if (attList != null && attList.size() > 0) {
			att.setText("" + attList.size());
			List<LocalAttachment> localAttList = new ArrayList<LocalAttachment>();
			for (MAttachment att : attList) {
				LocalAttachment localAtt = new LocalAttachment();
				localAtt.setAttID("" + att.getAttID());
				localAtt.setCategory(att.getCategory());
				localAtt.setCreateDate(att.getCreateDate());
				localAtt.setIdentifier(att.getIdentifier());
				localAtt.setMimeType(att.getMimeType());
				localAtt.setModifyTime(att.getModifyTime());
				localAtt.setName(att.getName());
				localAtt.setReference(att.getReference());
				localAtt.setSize(att.getSize());
				localAtt.setSubReference(att.getSubReference());
				localAtt.setSuffix(att.getSuffix());
				localAtt.setVerifyCode(att.getVerifyCode());
				localAttList.add(localAtt);
			}
			advanceSetting.setAttList(localAttList);
		} else {
			att.setText(getString(R.string.schedule_edit_no_attasso));
		}
		// Associated documents go into advanceSetting as they are, with no conversion; an empty or
		// null list only changes the displayed text.
		List<MAssociateDocument> assoList = result.getAssociateDocumentList();
		if (assoList != null && assoList.size() > 0) {
			asso.setText("" + assoList.size());
			advanceSetting.setAssoList(assoList);
		} else {
			asso.setText(getString(R.string.schedule_edit_no_attasso));
		}
	}

	/**
	 * 设置人员信息
	 * 
	 * @param result 任务详情
	 */
	private void setPeopleInfo(MTaskDetail result) {
		// 设置负责人
		 incharge.setText(result.getManagerNames().equals("")?getString(R.string.schedule_edit_no_attasso):result.getManagerNames());
		// 设置参与人
		participate.setText(result.getParticipatorsName() == null ? getString(R.string.schedule_edit_no_attasso)
			: result.getParticipatorsName().equals("") ? getString(R.string.schedule_edit_no_attasso): result.getParticipatorsName());
		// 设置监督人
		inform.setText(result.getInspectorsName() == null ? getString(R.string.schedule_edit_no_attasso)
			: result.getInspectorsName().equals("") ? getString(R.string.schedule_edit_no_attasso): result.getInspectorsName());
		// 设置创建人
		creator.setText(result.getCreateUserName());
		
		// 构造负责人列表
		chargeList = new ArrayList<NodeEntity>();
		// The three role lists are rebuilt from the detail on every fill, each member becoming a
		// node of type 5 with id, name and icon; this drops unsaved selections after a reload. The
		// lists are passed to SelectorActivity and joined by builderMemberStr on save.
		List<MTaskChooseMember> managerList = result.getManagersList();
		if (managerList != null && managerList.size() > 0) {
		    for (MTaskChooseMember chooseMember : managerList) {
		        NodeEntity node = new NodeEntity();
		        node.setIcon(chooseMember.getUserIcon());
		        node.setId(chooseMember.getUserID());
		        node.setName(chooseMember.getUserName());
		        node.setType(5);
		        chargeList.add(node);
		    }
		}
		// 构造参与人列表
		participateList = new ArrayList<NodeEntity>();
		List<MTaskChooseMember> participatorList = result.getParticipatorsList();
		if (participatorList != null && participatorList.size() > 0) {
		    for (MTaskChooseMember chooseMember : participatorList) {
		        NodeEntity node = new NodeEntity();
		        node.setIcon(chooseMember.getUserIcon());
		        node.setId(chooseMember.getUserID());
		        node.setName(chooseMember.getUserName());
		        node.setType(5);
		        participateList.add(node);
		    }
		}
		// 构造知会人列表
		infoList = new ArrayList<NodeEntity>();
		List<MTaskChooseMember> inspectorList = result.getInspectorsList();
		if (inspectorList != null && inspectorList.size() > 0) {
		    for (MTaskChooseMember chooseMember : inspectorList) {
		        NodeEntity node = new NodeEntity();
		        node.setIcon(chooseMember.getUserIcon());
		        node.setId(chooseMember.getUserID());
		        node.setName(chooseMember.getUserName());
		        node.setType(5);
		        infoList.add(node);
		    }
		}
	}	
	
	/**
	 * 设置底部信息
	 * 
	 * @param result 任务详情
	 */
	private void setInfoBottom(MTaskDetail result) {
		// 设置回复/汇报
		commentList = result.getmTaskComments().getDataList();
		// The tab labels show the server totals from getTotal, which can exceed the number of
		// entries held in the lists. When the reply list exists, the reply tab is marked selected
		// and drawn; a null list draws the empty placeholder.
		feedbackList = result.getmTaskFeedbacks().getDataList();
		int commentSize = result.getmTaskComments().getTotal();
		int feedbackSize = result.getmTaskFeedbacks().getTotal();
		if (commentList != null) {
			bottomReply.setText(getString(R.string.task_info_reply) + " "+ commentSize);
			bottomReply.setTextColor(getResources().getColor(R.color.task_show_bottom_selected));
			mainView.findViewById(R.id.view_task_reply_icon).setVisibility(View.VISIBLE);
			bottomReport.setText(getString(R.string.task_info_progress) + " "+ feedbackSize);
			bottomReport.setTextColor(getResources().getColor(R.color.black));
			mainView.findViewById(R.id.view_task_report_icon).setVisibility(View.GONE);
			setCommentView(commentList);
		} else {
			setCommentView(commentList);
		}
	}

	/**
	 * 设置任务提醒设置
	 * 
	 * @param result 任务详情
	 */
	private void setTip(MTaskDetail result) {
		// 设置提醒设置
		int startTime = result.getRemindStartTime();
		// Reminder minutes from the server are matched against alarmValueArray to recover indexes.
		// Example: start 15 finds index 3 and shows tipArray[3]. A value not in the table leaves
		// the index at its default (start 1, end 0) and the text as laid out.
		int endTime = result.getRemindEndTime();
		if (startTime > 0 || endTime > 0) {
			tbTip.setChecked(true);
			tipSettingView.setVisibility(View.VISIBLE);
		}
		// Local copy loaded from the same resource as the field, so the two arrays hold identical
		// labels.
		String[] tipArray = getResources().getStringArray(
				R.array.schedule_new_tip_setting);
		for (int i = 0; i < alarmValueArray.length; i++) {
			if (startTime == alarmValueArray[i]) {
				tvTipStart.setText(tipArray[i]);
				startAlarmIndex = i;
			}
			if (endTime == alarmValueArray[i]) {
				tvTipEnd.setText(tipArray[i]);
				endAlarmIndex = i;
			}
		}
	}

	/**
	 * 构造创建任务的界面
	 */
	private void buildCreateView() {
		// Binds the fields shared with task creation and, through getCurrentDate, creates the date
		// formats everything else parses with.
		title = (EditText) mainView.findViewById(R.id.et_task_edit_title);
		title.setMovementMethod(ScrollingMovementMethod.getInstance());
		start = (TextView) mainView.findViewById(R.id.tv_task_edit_start);
		start.setOnClickListener(this);
		end = (TextView) mainView.findViewById(R.id.tv_task_edit_end);
		end.setOnClickListener(this);
		// Must run before any parse; buildDetailView calls this method first for that reason.
		getCurrentDate();
		incharge = (TextView) mainView.findViewById(R.id.tv_task_edit_incharge);
		incharge.setOnClickListener(this);
		incharge.setMovementMethod(new ScrollingMovementMethod());
		participate = (TextView) mainView.findViewById(R.id.tv_task_edit_participate);
		participate.setOnClickListener(this);
		participate.setMovementMethod(new ScrollingMovementMethod());
		inform = (TextView) mainView.findViewById(R.id.tv_task_edit_info);
		inform.setOnClickListener(this);
		inform.setMovementMethod(new ScrollingMovementMethod());
		creator = (TextView) mainView.findViewById(R.id.tv_task_edit_creator);
		creator.setOnClickListener(this);
		creator.setMovementMethod(new ScrollingMovementMethod());
		impLevel = (TextView) mainView.findViewById(R.id.tv_task_edit_implevel);
		impLevel.setOnClickListener(this);
		taskContent = (EditText) mainView.findViewById(R.id.et_task_edit_content);
		taskContent.setMovementMethod(ScrollingMovementMethod.getInstance());
		att = (TextView) mainView.findViewById(R.id.tv_task_edit_att);
		att.setOnClickListener(this);
		asso = (TextView) mainView.findViewById(R.id.tv_task_edit_asso);
		asso.setOnClickListener(this);
	}

	/**
	 * 构造详情界面
	 */
	private void buildDetailView() {
		// Adds the detail-only views on top of buildCreateView and installs the two all-day
		// listeners and the reminder toggle.
		buildCreateView();
		realStart = (TextView) mainView.findViewById(R.id.tv_task_edit_start_real);
		realStart.setOnClickListener(this);
		realEnd = (TextView) mainView.findViewById(R.id.tv_task_edit_end_real);
		realEnd.setOnClickListener(this);
		belongto = (TextView) mainView.findViewById(R.id.tv_task_edit_belongto);
		above = (TextView) mainView.findViewById(R.id.tv_task_edit_above);
		source = (TextView) mainView.findViewById(R.id.tv_task_edit_source);
		rate = (TextView) mainView.findViewById(R.id.tv_task_edit_percent);
		state = (TextView) mainView.findViewById(R.id.tv_task_edit_state);
		cbAllday = (CheckBox) mainView.findViewById(R.id.cb_task_edit_allday);
		// Rewrites only the displayed start and end; selectedStart and selectedEnd are left
		// untouched, so toggling never loses the stored time part and getTaskObj sends fulltime
		// from the box state alone.
		cbAllday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Stay "" if a parse fails, in which case the relative checks below fail and the
				// raw stored values are shown.
				String startStr = "", endStr = "";
				try {
					// A value with a time part is parsed with datetimeFormat; a date-only value is
					// parsed with dateFormat.
					startStr = TransitionDate.getDaysBeforeNow(selectedStart.contains(" ") ? datetimeFormat.parse(
							selectedStart) : dateFormat.parse(selectedStart), baseActivity);
					endStr = TransitionDate.getDaysBeforeNow(selectedEnd.contains(" ") ? datetimeFormat
							.parse(selectedEnd) : dateFormat.parse(selectedEnd), baseActivity);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// 如果时间显示是今天，昨天，明天的都要做格式处理
				if (isChecked) {
					// 时间修改
					if (startStr.startsWith(getString(R.string.common_time_today))|| startStr.startsWith(getString(R.string.common_time_yesterday))|| startStr.startsWith(getString(R.string.common_time_tomorrow))) {
						// A relative label (today, yesterday, tomorrow) followed by a time is cut
						// to the label alone; other values show the date part of the stored
						// string.
						start.setText(startStr.substring(0,startStr.indexOf(" ")));
					} else {
						start.setText(selectedStart.contains(" ") ? selectedStart.substring(0,selectedStart.indexOf(" ")) : selectedStart);
					}
					// 时间修改
					if (endStr.startsWith(getString(R.string.common_time_today))|| endStr.startsWith(getString(R.string.common_time_yesterday))|| endStr.startsWith(getString(R.string.common_time_tomorrow))) {
						end.setText(endStr.substring(0, endStr.indexOf(" ")));
					} else {
						end.setText(selectedEnd.contains(" ") ? selectedEnd.substring(0, selectedEnd.indexOf(" ")) : selectedEnd);
					}
				} else {
					// 时间修改
					if (startStr.startsWith(getString(R.string.common_time_today))|| startStr.startsWith(getString(R.string.common_time_yesterday))|| startStr.startsWith(getString(R.string.common_time_tomorrow))) {
						start.setText(startStr);
					} else {
						start.setText(selectedStart);
					}
					// 时间修改
					if (endStr.startsWith(getString(R.string.common_time_today))|| endStr.startsWith(getString(R.string.common_time_yesterday))|| endStr.startsWith(getString(R.string.common_time_tomorrow))) {
						end.setText(endStr);
					} else {
						end.setText(selectedEnd);
					}
				}
			}
		});
		cbAlldayReal = (CheckBox) mainView.findViewById(R.id.cb_task_edit_real_allday);
		cbAlldayReal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Runs only when both actual times are set, and parses both with datetimeFormat,
                // so both must carry a time part; setTaskInfo appends " 00:59" to date-only actual
                // times for this reason.
                if(!selectedStartReal.equals("") && !selectedEndReal.equals("")){
                    String startRealStr = "", endRealStr = "";
                    try {
                        startRealStr = TransitionDate.getDaysBeforeNow(datetimeFormat.parse(selectedStartReal), baseActivity);
                        endRealStr = TransitionDate.getDaysBeforeNow(datetimeFormat.parse(selectedEndReal), baseActivity);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // 如果时间显示是今天，昨天，明天的都要做格式处理
                    if (isChecked) {
                        // 时间修改
                        if (startRealStr.startsWith(getString(R.string.common_time_today))|| startRealStr.startsWith(getString(R.string.common_time_yesterday))|| startRealStr.startsWith(getString(R.string.common_time_tomorrow))) {
                            realStart.setText(startRealStr.substring(0,startRealStr.indexOf(" ")));
                        } else {
                            realStart.setText(selectedStartReal.substring(0,selectedStartReal.indexOf(" ")));
                        }
                        // 时间修改
                        if (endRealStr.startsWith(getString(R.string.common_time_today))|| endRealStr.startsWith(getString(R.string.common_time_yesterday))|| endRealStr.startsWith(getString(R.string.common_time_tomorrow))) {
                            realEnd.setText(endRealStr.substring(0, endRealStr.indexOf(" ")));
                        } else {
                            realEnd.setText(selectedEndReal.substring(0, selectedEndReal.indexOf(" ")));
                        }
                    } else {
                        // 时间修改
                        if (startRealStr.startsWith(getString(R.string.common_time_today))|| startRealStr.startsWith(getString(R.string.common_time_yesterday))|| startRealStr.startsWith(getString(R.string.common_time_tomorrow))) {
                            realStart.setText(startRealStr);
                        } else {
                            realStart.setText(selectedStartReal);
                        }
                        // 时间修改
                        if (endRealStr.startsWith(getString(R.string.common_time_today))|| endRealStr.startsWith(getString(R.string.common_time_yesterday))|| endRealStr.startsWith(getString(R.string.common_time_tomorrow))) {
                            realEnd.setText(endRealStr);
                        } else {
                            realEnd.setText(selectedEndReal);
                        }
                    }
                }
            }
        });
		// The toggle only shows or hides the reminder rows; getTaskObj reads its checked state to
		// decide whether reminder minutes are sent at all.
		tbTip = (ToggleButton) mainView.findViewById(R.id.tb_calendar_edit_tip);
		tipSettingView = (LinearLayout) mainView.findViewById(R.id.ll_task_edit_tipsetting);
		tvTipStart = (TextView) mainView.findViewById(R.id.tv_task_edit_tipsetting_start);
		tvTipStart.setOnClickListener(this);
		tvTipEnd = (TextView) mainView.findViewById(R.id.tv_task_edit_tipsetting_end);
		tvTipEnd.setOnClickListener(this);
		tbTip.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if (isChecked) {
					tipSettingView.setVisibility(View.VISIBLE);
				} else {
					tipSettingView.setVisibility(View.GONE);
				}
			}
		});
		// 删除任务按钮
		btnDelete = (Button) mainView.findViewById(R.id.btn_task_edit_delete);
	}

	/**
	 * The two action bar buttons are matched by identity, then the same view is also run through
	 * the id switch below; the action bar views have no case there.
	 */
	@Override
	public void onClick(View view) {
		// 标题栏返回
		if (view == actionBarReturn) {
			baseActivity.finish();
		} else if (view == actionBarSave) { // 修改任务详情
			modifyTask();
		}
		switch (view.getId()) {
		case R.id.tv_task_edit_start: // 选择开始日期
			showDateDialog(R.id.tv_task_edit_start, selectedStart);
			break;
		case R.id.tv_task_edit_end: // 选择结束日期
			showDateDialog(R.id.tv_task_edit_end, selectedEnd);
			break;
		case R.id.tv_task_edit_state: // 设置任务状态
			setTaskState();
			break;
		case R.id.tv_task_edit_percent: // 编辑完成率
			setTaskProgress();
			break;
		case R.id.tv_task_edit_incharge: // 选择负责人视图
			// selectType is set before launching the selector so onActivityResult knows which list
			// and field to update and which view to enable again.
			selectType = 0;
			selectPeople(chargeList);
			// Disabled until onActivityResult returns, so a second tap cannot launch a second
			// selector.
			incharge.setEnabled(false);
			break;
		case R.id.tv_task_edit_participate: // 选择参与人视图
			selectType = 1;
			selectPeople(participateList);
			participate.setEnabled(false);
			break;
		case R.id.tv_task_edit_info: // 选择知会人视图
			selectType = 2;
			selectPeople(infoList);
			inform.setEnabled(false);
			break;
		case R.id.ll_task_edit_unfold: // 展开信息视图
			foldView.setVisibility(View.VISIBLE);
			llUnfold.setVisibility(View.GONE);
			llFold.setVisibility(View.VISIBLE);
			infoSep.setVisibility(View.GONE);
			break;
		case R.id.btn_task_edit_delete: // 删除任务
			deleteTaskDialog();
			break;
		case R.id.tv_task_edit_att: // 选择附件
			Intent intentAtt = new Intent(baseActivity,ShowCalendarAttAssoActivity.class);
			intentAtt.putExtra("type", 1);
			intentAtt.putExtra("advanceStr", getAdvanceJson());
			// Attachments and documents are editable in the next screen only when the rights list
			// contains both 1 and 6.
			if (taskDetail.getRight().contains(1)
					&& taskDetail.getRight().contains(6)) { // 编辑权限
				intentAtt.putExtra("canEdit", true);
			} else {
				intentAtt.putExtra("canEdit", false);
			}
			baseActivity.startActivityForResult(intentAtt,
					C_iTaskEditFragment_Att);
			// Re-enabled in onActivityResult for the matching request code, whatever the result
			// code.
			att.setEnabled(false);
			break;
		case R.id.tv_task_edit_asso: // 选择关联文档
			Intent intentAsso = new Intent(baseActivity,ShowCalendarAttAssoActivity.class);
			intentAsso.putExtra("type", 2);
			intentAsso.putExtra("advanceStr", getAdvanceJson());
			if (taskDetail.getRight().contains(1)
					&& taskDetail.getRight().contains(6)) { // 编辑权限
				intentAsso.putExtra("canEdit", true);
			} else {
				intentAsso.putExtra("canEdit", false);
			}
			// The document screen also receives taskId as its base object id; it is -1 when the
			// fragment was opened with a detail but no id.
			intentAsso.putExtra(FlowShowFragment.C_iFlow_BaseObjectID, taskId);
			baseActivity.startActivityForResult(intentAsso, C_iTaskEditFragment_Asso);
			asso.setEnabled(false);
			break;
		case R.id.tv_task_edit_implevel: // 设置重要程度
			showImpLevelDialog();
			break;
		case R.id.tv_task_edit_start_real: // 选择实际开始时间
			showDateDialog4Real(R.id.tv_task_edit_start_real, selectedStartReal);
			break;
		case R.id.tv_task_edit_end_real: // 选择实际结束时间
			showDateDialog4Real(R.id.tv_task_edit_end_real, selectedEndReal);
			break;
		case R.id.tv_task_edit_tipsetting_start: // 开始提醒设置
			showTipSettingDialog(R.id.tv_task_edit_tipsetting_start);
			break;
		case R.id.tv_task_edit_tipsetting_end: // 结束提醒设置
			showTipSettingDialog(R.id.tv_task_edit_tipsetting_end);
			break;
		case R.id.ll_task_edit_fold: // 隐藏详情信息
			foldView.setVisibility(View.GONE);
			llUnfold.setVisibility(View.VISIBLE);
			llFold.setVisibility(View.GONE);
			infoSep.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_task_bottom_reply: // 点击回复
			mainView.findViewById(R.id.view_task_reply_icon).setVisibility(View.VISIBLE);
			bottomReply.setTextColor(getResources().getColor(R.color.task_show_bottom_selected));
			mainView.findViewById(R.id.view_task_report_icon).setVisibility(View.GONE);
			bottomReport.setTextColor(getResources().getColor(R.color.black));
			setCommentView(commentList);
			break;
		case R.id.tv_task_bottom_report: // 点击汇报
			mainView.findViewById(R.id.view_task_reply_icon).setVisibility(View.GONE);
			bottomReply.setTextColor(getResources().getColor(R.color.black));
			mainView.findViewById(R.id.view_task_report_icon).setVisibility(View.VISIBLE);
			bottomReport.setTextColor(getResources().getColor(R.color.task_show_bottom_selected));
			setReportView(feedbackList);
			break;
		}
	}

	/**
	 * 显示提醒设置对话框
	 * 
	 * @param id 视图。提醒设置，id的唯一标识
	 */
	private void showTipSettingDialog(int id) {
		// Start reminders are accepted as picked; end reminders are checked against the planned
		// span first. Each pick updates the index used by getTaskObj and the field text.
		AlertDialog.Builder builder = new AlertDialog.Builder(baseActivity);
		if (id == R.id.tv_task_edit_tipsetting_start) {
			builder.setTitle(getString(R.string.schedule_new_tip_start))
					.setSingleChoiceItems(tipArray, startAlarmIndex,new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									startAlarmIndex = which;
									tvTipStart.setText(tipArray[which]);
									dialog.dismiss();
								}
							});
		} else {
			builder.setTitle(getString(R.string.schedule_new_tip_end))
					.setSingleChoiceItems(tipArray, endAlarmIndex,new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,int which) {
									// Span between planned start and end in ms, by date only when
									// all-day. Stays -1 if a parse fails, so only index 0 (-1 ×
									// 60000 = -60000) can pass the check.
									long between = -1;
									try {
										if (cbAllday.isChecked()) {
											between = dateFormat.parse(selectedEnd).getTime()- dateFormat.parse(selectedStart).getTime();
										} else {
											between = datetimeFormat.parse(selectedEnd).getTime()- datetimeFormat.parse(selectedStart).getTime();
										}
									} catch (ParseException e) {
										e.printStackTrace();
									}
									// A reminder longer than the task span is rejected. Example:
									// all-day task ending the next day, span 86,400,000 ms: 1440
									// minutes gives exactly 86,400,000 and passes, 2880 is
									// refused.
									if ((alarmValueArray[which] * 60 * 1000) > between) {
										sendNotifacationBroad(getString(R.string.task_new_beyond));
										dialog.dismiss();
									} else {
										endAlarmIndex = which;
										tvTipEnd.setText(tipArray[which]);
										dialog.dismiss();
									}
								}
							});
		}
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * 修改任务状态
	 */
	private void setTaskState() {
		// Item order is the defaultState index: 0 not started, 1 in progress, 2 finished, 3
		// paused, which getTaskObj maps to statuses 1, 2, 4 and 5.
		final String[] items = new String[] { getString(R.string.task_unstart),getString(R.string.task_progress),getString(R.string.task_finished),getString(R.string.task_canceled) };
		AlertDialog.Builder builder = new AlertDialog.Builder(baseActivity);
		builder.setTitle(getString(R.string.task_info_state))
				.setSingleChoiceItems(items,defaultState,new DialogInterface.OnClickListener() {
							@SuppressLint("NewApi") @Override
							public void onClick(DialogInterface dialog, int which) {
								// Overdue changes only the colors for choices 0 and 1; finished
								// and paused keep their own colors either way.
								boolean isOverdue = taskDetail.getIsOverdue();
								switch (which) {
								case 0: // 未开始
									if(isOverdue){
										rate.setTextColor(getResources().getColor(R.color.task_list_overdue_textbg));
										state.setTextColor(getResources().getColor(R.color.task_list_overdue_textbg));
									}else{
									    rate.setTextColor(getResources().getColor(R.color.task_list_canceled));
		                                state.setTextColor(getResources().getColor(R.color.task_list_canceled));
									}
									// Every choice resets the displayed rate, 0% except finished
									// at 100%, so getTaskObj sends a rate consistent with the new
									// state.
									rate.setText("0%");
									rate.setEnabled(false);
									rate.setCompoundDrawables(null, null,null, null);
									break;
								case 1: // 进行中
									if(isOverdue){
										rate.setTextColor(getResources().getColor(R.color.task_list_overdue_textbg));
										state.setTextColor(getResources().getColor(R.color.task_list_overdue_textbg));
									}else{
					                    rate.setTextColor(getResources().getColor(R.color.task_list_progress));
                                        state.setTextColor(getResources().getColor(R.color.task_list_progress));
									}
									rate.setText("0%");
									rate.setEnabled(true);
									// setCompoundDrawables draws nothing sensible without bounds,
									// so the arrow's bounds are set to its minimum size first.
									Drawable drawable1 = getResources().getDrawable(R.drawable.ic_progressive_r);
									drawable1.setBounds(0, 0,drawable1.getMinimumWidth(),drawable1.getMinimumHeight());
									rate.setCompoundDrawables(null, null,drawable1, null);
									break;
								case 2: // 已完成
									rate.setTextColor(getResources().getColor(R.color.task_list_finished));
									state.setTextColor(getResources().getColor(R.color.task_list_finished));
									rate.setText("100%");
									rate.setEnabled(false);
									rate.setCompoundDrawables(null, null,null, null);
									break;
								case 3: // 暂停
									rate.setTextColor(getResources().getColor(R.color.task_list_canceled));
									state.setTextColor(getResources().getColor(R.color.task_list_canceled));
									rate.setText("0%");
									rate.setEnabled(true);
									Drawable drawable3 = getResources().getDrawable(R.drawable.ic_progressive_r);
									drawable3.setBounds(0, 0,drawable3.getMinimumWidth(),drawable3.getMinimumHeight());
									rate.setCompoundDrawables(null, null,drawable3, null);
									break;
								}
								// Stored before the label changes; getTaskObj reads this index,
								// not the label.
								defaultState = which;
								dialog.dismiss();
								state.setText(items[which]);
							}
						});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * 设置完成进度
	 */
	private void setTaskProgress() {
		// Rate entry dialog: whole numbers 0 to 100 are accepted and may also move the state; the
		// stored state index changes only on the paths that set defaultState below.
		AlertDialog.Builder builder = new AlertDialog.Builder(baseActivity);
		final View view = baseActivity.getLayoutInflater().inflate(R.layout.view_task_modify_progress, null);
		final EditText perText = (EditText) view.findViewById(R.id.et_task_modify_text);
		builder.setView(view)
				.setNegativeButton(getString(R.string.common_cancel),new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
								dialog.cancel();
							}
						})
				.setPositiveButton(getString(R.string.common_sure),new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
								dialog.cancel();
								// Empty input is ignored and leaves rate and state as they were.
								String rateStr = perText.getText().toString();
								if (rateStr != null && !rateStr.equals("")) {
									int rateInt;
									try {
										// Non-integer text such as "50.5" or "abc" becomes -1 and
										// is rejected by the range check with the same message as
										// "120".
										rateInt = Integer.parseInt(rateStr);
									} catch (NumberFormatException e) {
										rateInt = -1;
									}
									if (rateInt < 0 || rateInt > 100) {
										baseActivity.sendNotifacationBroad("完成率不能大于100%或小于0%，请输入有效值");
									} else {
										// 逾期特殊处理
				                        if(taskDetail.getIsOverdue()){
				                            // For an overdue task a rate under 100 keeps the
				                            // current state and only applies the overdue color,
				                            // and only when the state index is 0 or 1; 100 still
				                            // marks it finished.
				                            if (rateInt >=0 && rateInt < 100 && (defaultState == 0 || defaultState == 1)) {
				                                state.setTextColor(getResources().getColor(R.color.task_list_overdue_textbg));
				                                rate.setTextColor(getResources().getColor(R.color.task_list_overdue_textbg));
				                            } else if (rateInt == 100) {
				                                defaultState = 2;
				                                state.setText(getString(R.string.task_finished));
				                                rate.setTextColor(getResources().getColor(R.color.task_list_finished));
				                                state.setTextColor(getResources().getColor(R.color.task_list_finished));
				                            }
				                        }else{
				                            // For a task that is not overdue, 100 means finished
				                            // (index 2) and anything else means in progress (index
				                            // 1); e.g. "40" sets in progress and shows "40%".
				                            if (rateInt == 100) {
												defaultState = 2;
												state.setText(getString(R.string.task_finished));
												rate.setTextColor(getResources().getColor(R.color.task_list_finished));
												state.setTextColor(getResources().getColor(R.color.task_list_finished));
											} else {
												defaultState = 1;
												state.setText(getString(R.string.task_progress));
												rate.setTextColor(getResources().getColor(R.color.task_list_progress));
												state.setTextColor(getResources().getColor(R.color.task_list_progress));
											}
				                        }
										rate.setText(rateStr + "%");
									}
								}
							}
						});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * 选择任务参与人员
	 * 
	 * @param thisNodeList 已选择的列表
	 */
	private void selectPeople(List<NodeEntity> thisNodeList) {
		// Opens the people selector for one role with the current selection and, as not
		// selectable, the members of the other two roles, so one person cannot hold two roles.
		Intent intent = new Intent(baseActivity, SelectorActivity.class);
		// 不允许选择部门
		intent.putExtra("canselect_company", false);
		intent.putExtra("sendtype_key", 1);
		intent.putExtra("type_key", 12);
		// This flag is sent only for participants and inspectors; for managers the extra is left
		// out.
		if(selectType == 1 || selectType == 2){
			intent.putExtra("isSureForNull", true);
		}
		// The current selection is serialized as an MListNode; a serialization error leaves
		// "nodes_key" out and the selector opens without a preset selection.
		MListNode mListNode = new MListNode();
		mListNode.setNodeList(thisNodeList);
		try {
			String nodesStr = JSONUtil.writeEntityToJSONString(mListNode);
			intent.putExtra("nodes_key", nodesStr);
		} catch (M1Exception e) {
			e.printStackTrace();
		}

		// 将其余的不能选中的List传过去
		List<NodeEntity> otherList = new ArrayList<NodeEntity>();
		// 负责人
		if (selectType == 0) {
			otherList.addAll(participateList);
			otherList.addAll(infoList);
		} else if (selectType == 1) {
			otherList.addAll(chargeList);
			otherList.addAll(infoList);
		} else if (selectType == 2) {
			otherList.addAll(participateList);
			otherList.addAll(chargeList);
		}
		// Built from the two other role lists for selectType 0, 1 or 2 as chosen above.
		MListNode otherListNode = new MListNode();
		otherListNode.setNodeList(otherList);
		try {
			String otherStr = JSONUtil.writeEntityToJSONString(otherListNode);
			intent.putExtra("cannotSelect", otherStr);
		} catch (M1Exception e) {
			e.printStackTrace();
		}
		baseActivity.startActivityForResult(intent, C_iTaskEditFragment_Selector);
	}

	/**
	 * 获取高级设置的Json
	 * 
	 * @return JSON String
	 */
	private String getAdvanceJson() {
		// Returns the JSON form of advanceSetting, or "" if serialization fails; creates an empty
		// setting first so the next screen always receives an object.
		if (advanceSetting == null) {
			advanceSetting = new CalendarAdvanceSetting();
		}
		String s = "";
		try {
			s = JSONUtil.writeEntityToJSONString(advanceSetting);
		} catch (M1Exception e) {
			e.printStackTrace();
		}
		return s;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The view disabled in onClick is enabled again first, even when the selector was
		// cancelled and no data came back.
		if (requestCode == C_iTaskEditFragment_Selector) {
			switch (selectType) {
			case 0:
				incharge.setEnabled(true);
				break;
			case 1:
				participate.setEnabled(true);
				break;
			case 2:
				inform.setEnabled(true);
				break;
			}
			if (data != null) {
				String dataStr = data.getStringExtra("personlist");
				try {
					MListNode entity = JSONUtil.parseJSONString(dataStr,MListNode.class);
					List<NodeEntity> nodeList = entity.getNodeList();
					// Names are joined with "、" and the trailing one cut off: A and B give "A、B".
					// An empty selection gives no separator, so the field shows the no-value
					// string.
					StringBuilder builder = new StringBuilder();
					for (NodeEntity node : nodeList) {
						builder.append(node.getName() + "、");
					}
					String nodeStr = builder.toString();
					if (nodeStr.contains("、")) {
						nodeStr = nodeStr.substring(0,nodeStr.lastIndexOf("、"));
					} else {
						nodeStr = getString(R.string.schedule_edit_no_attasso);
					}
					switch (selectType) {
					case 0:
						incharge.setText(nodeStr);
						// The existing list objects are cleared and refilled in place rather than
						// replaced.
						chargeList.clear();
						chargeList.addAll(nodeList);
						break;
					case 1:
						participate.setText(nodeStr);
						participateList.clear();
						participateList.addAll(nodeList);
						break;
					case 2:
						inform.setText(nodeStr);
						infoList.clear();
						infoList.addAll(nodeList);
						break;
					}
				} catch (M1Exception e) {
					e.printStackTrace();
				}
			}
		} else if (requestCode == C_iTaskEditFragment_Att|| requestCode == C_iTaskEditFragment_Asso) {
			if (requestCode == C_iTaskEditFragment_Att) {
				att.setEnabled(true);
			} else if (requestCode == C_iTaskEditFragment_Asso) {
				asso.setEnabled(true);
			}

			// The returned JSON replaces advanceSetting entirely; a result without the extra keeps
			// the previous setting, and a parse failure keeps it too.
			if (data != null && data.hasExtra("advanceSetting")) {
				String advanceSettingStr = data.getStringExtra("advanceSetting");
				try {
					advanceSetting = JSONUtil.parseJSONString(advanceSettingStr, CalendarAdvanceSetting.class);
					List<LocalAttachment> attList = advanceSetting.getAttList();
					List<MAssociateDocument> assoList = advanceSetting.getAssoList();
					// Counts update only for lists present in the result; a missing list keeps the
					// old text.
					if (attList != null) {
						int attSize = attList.size();
						att.setText(attSize > 0 ? "" + attSize: getString(R.string.schedule_edit_no_attasso));
					}
					if (assoList != null) {
						int assoSize = assoList.size();
						asso.setText(assoSize > 0 ? "" + assoSize : getString(R.string.schedule_edit_no_attasso));
					}
				} catch (M1Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 选择日期对话框
	 * 
	 * @param viewId 对应的视图id
	 * @param defaultDate 默认的日期
	 */
	private void showDateDialog(final int viewId, String defaultDate) {
		// Picker type 2 with a date-only default is used while all-day, type 3 with the full value
		// otherwise. The chosen value is checked against the other end, then against the parent
		// task's range, and stored only if both checks pass.
		DateAndTimePicker datetimePicker = new DateAndTimePicker();
		int type = 3;
		if (cbAllday.isChecked()) {
			type = 2;
			if (defaultDate.contains(" ")) {
				defaultDate = defaultDate.substring(0, defaultDate.indexOf(" "));
			}
		}
		datetimePicker.invokePickerDialog(baseActivity, type,defaultDate, false, new DateAndTimePicker.IReturnDate() {
			@Override
			public void selectDate(String dateStr) {
				// The relative string is used only to decide whether the field shows a
				// today/yesterday/tomorrow label or the plain date or time.
				if (dateStr != null) {
					try {
						String dateBeforeNow;
						if (cbAllday.isChecked()) {
							dateBeforeNow = TransitionDate.getDaysBeforeNow(dateFormat.parse(dateStr), baseActivity);
						} else {
							dateBeforeNow = TransitionDate.getDaysBeforeNow(datetimeFormat.parse(dateStr), baseActivity);
						}
						// 用于判断是否需要进行时间的再次修改
						boolean isYear = true;
						if (dateBeforeNow.startsWith(getString(R.string.common_time_today))
								|| dateBeforeNow.startsWith(getString(R.string.common_time_yesterday))
								|| dateBeforeNow.startsWith(getString(R.string.common_time_tomorrow))) {
							isYear = false;
						}
						switch (viewId) {
						case R.id.tv_task_edit_start: // 开始时间
							// DateFormat.parse reads only the leading date, so dateFormat parses
							// selectedEnd even when it carries a time. A start equal to the end is
							// allowed; only a strictly later start is refused.
							if (cbAllday.isChecked()) {
								// 检查是否晚于结束时间段
								if (dateFormat.parse(dateStr).after(dateFormat.parse(selectedEnd))) {
									sendNotifacationBroad(getString(R.string.task_new_startlate));
								} else {
									// In all-day mode the picked date keeps the stored time part:
									// stored "yyyy-MM-dd 09:00" and picked day D give "D 09:00",
									// so the value still suits datetimeFormat.
									String startStr = dateStr
											+ selectedStart.substring(
													selectedStart.indexOf(" "),
													selectedStart.length());
									// 是否超出父任务期限
									if (isBeyondParent(startStr,
											selectedEnd)) {
										// A rejected pick leaves selectedStart and the text
										// unchanged; the message is the only feedback.
										sendNotifacationBroad(getString(R.string.task_new_beyond));
									} else {
										// 保存下选择的开始时间
										selectedStart = startStr;
										// The date part is shown unless the pick falls on today,
										// yesterday or tomorrow, where the relative label is shown
										// instead.
										if (isYear) {
											// 时间修改
											start.setText(selectedStart
													.substring(0,
															selectedStart
																	.indexOf(" ")));
										} else {
											// 时间修改
											start.setText(dateBeforeNow);
										}
									}
								}
							} else {
								// 检查是否晚于结束时间段
								if (datetimeFormat.parse(dateStr).after(datetimeFormat.parse(selectedEnd))) {
									// Without all-day the full date and time is compared, and the
									// picked string is stored and shown as returned by the picker.
									sendNotifacationBroad(getString(R.string.task_new_startlate));
								} else {
									// 是否超出父任务期限
									if (isBeyondParent(dateStr,
											selectedEnd)) {
										sendNotifacationBroad(getString(R.string.task_new_beyond));
									} else {
										// 保存下选择的开始时间
										selectedStart = dateStr;
										// The raw string is shown here, not the relative form,
										// until the form is filled again.
										start.setText(dateStr);
									}
								}
							}
							break;
						case R.id.tv_task_edit_end: // 结束时间
							// Mirrors the start case: an end strictly before the start is refused,
							// equal is allowed, and the stored time part of selectedEnd is reused
							// in all-day mode.
							if (cbAllday.isChecked()) {
								// 检查结束时间段是否晚于开始时间
								if (dateFormat.parse(dateStr).before(dateFormat.parse(selectedStart))) {
									sendNotifacationBroad(getString(R.string.task_new_endbefore));
								} else {
									String endStr = dateStr
											+ selectedEnd.substring(
													selectedEnd.indexOf(" "),
													selectedEnd.length());
									// 是否超出父任务期限
									if (isBeyondParent(selectedStart,
											endStr)) {
										sendNotifacationBroad(getString(R.string.task_new_beyond));
									} else {
										// 保存下选择的结束时间
										selectedEnd = endStr;
										if (isYear) {
											// 时间修改
											end.setText(selectedEnd.subSequence(
													0,
													selectedEnd.indexOf(" ")));
										} else {
											// 时间修改
											end.setText(dateBeforeNow);
										}
									}
								}
							} else {
								// 检查结束时间段是否晚于开始时间
								if (datetimeFormat.parse(dateStr).before(
										datetimeFormat.parse(selectedStart))) {
									sendNotifacationBroad(getString(R.string.task_new_endbefore));
								} else {
									// 是否超出父任务期限
									if (isBeyondParent(selectedStart, dateStr)) {
										sendNotifacationBroad(getString(R.string.task_new_beyond));
									} else {
										// 保存下选择的结束时间
										selectedEnd = dateStr;
										end.setText(dateStr);
									}
								}
							}
							break;
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	
	/**
	 * 选择实际日期对话框
	 * 
	 * @param viewId 对应的id
	 * @param defaultDate 默认日期
	 */
	private void showDateDialog4Real(final int viewId, String defaultDate) {
		// Actual-time picker. Besides the order check it fills the other end with a default one
		// day away when that end is empty, and leaves the parent-range check out.
		DateAndTimePicker datetimePicker = new DateAndTimePicker();
		int type = 3;
		// The default is cut to its date part while the actual all-day box is checked.
		if (cbAlldayReal.isChecked()) {
			type = 2;
			if (defaultDate.contains(" ")) {
				defaultDate = defaultDate.substring(0, defaultDate.indexOf(" "));
			}
		}
		datetimePicker.invokePickerDialog(baseActivity, type,defaultDate, false, new DateAndTimePicker.IReturnDate() {
					@Override
					public void selectDate(String dateStr) {
						if (dateStr != null) {
							try {
								String dateBeforeNow;
								// In all-day mode the picked string is shown as is; otherwise it
								// is shown in relative form.
								if (cbAlldayReal.isChecked()) {
									dateBeforeNow = dateStr;
								} else {
									dateBeforeNow = TransitionDate.getDaysBeforeNow(
											datetimeFormat.parse(dateStr),
											baseActivity);
								}
								switch (viewId) {
								case R.id.tv_task_edit_start_real: // 编辑实际开始时间
								    if(cbAlldayReal.isChecked()){
								        // 检查是否早于结束时间段
				                        if (!selectedEndReal.equals("")&& dateFormat.parse(dateStr).after(dateFormat.parse(selectedEndReal))) {
				                            sendNotifacationBroad(getString(R.string.task_edit_startlate_real));
				                            // break leaves the whole switch, so a rejected pick
				                            // also skips the display update and enabling of the
				                            // box below.
				                            break;
				                        } else {
				                            // 根据开始时间推算一个默认结束时间
				                            if (selectedEndReal.equals("")) {
				                                String beforDayOfStart = dateStr.substring(0, dateStr.lastIndexOf("-"));
				                                String dayOfStart = dateStr.substring(dateStr.lastIndexOf("-") + 1, dateStr.length());
				                                String afterSpace = dateStr.substring(dateStr.indexOf(" "), dateStr.length());
				                                // 天数加１
				                                int day = Integer.parseInt(dayOfStart) + 1;
				                                String dayStr = "";
				                                if (day > 0 && day < 10) {
				                                    dayStr = "0" + day;
				                                }
				                                String realEndStr = beforDayOfStart + dayStr;
				                                realEnd.setText(realEndStr);

                                                selectedEndReal = realEndStr + afterSpace;
				                            }
				                            // The picked date keeps the time part already stored,
				                            // so the value still parses with datetimeFormat.
				                            selectedStartReal = dateStr + selectedStartReal.substring(selectedStartReal.indexOf(" "), selectedStartReal.length());
				                        }
								    }else{
								        // 检查是否早于结束时间段
		                                if (!selectedEndReal.equals("")&& datetimeFormat.parse(dateStr).after(datetimeFormat.parse(selectedEndReal))) {
		                                    sendNotifacationBroad(getString(R.string.task_edit_startlate_real));
		                                    break;
		                                } else {
		                                    // 根据开始时间推算一个默认结束时间
		                                    if (selectedEndReal.equals("")) {
		                                        // Day-of-month arithmetic on the text: "yyyy-MM-05
		                                        // 10:30" splits into "yyyy-MM-", 5 and " 10:30", and
		                                        // 5 + 1 gives "yyyy-MM-06 10:30".
		                                        String beforDayOfStart = dateStr.substring(0, dateStr.lastIndexOf("-") + 1);
		                                        String dayOfStart = dateStr.substring(dateStr.lastIndexOf("-") + 1, dateStr.indexOf(" "));
		                                        String afterSpace = dateStr.substring(dateStr.indexOf(" "), dateStr.length());
		                                        // 天数加１
		                                        int day = Integer.parseInt(dayOfStart) + 1;
		                                        String realEndStr;
		                                        if (day >= 1 && day < 10) {
		                                            realEndStr = beforDayOfStart + "0" + day + afterSpace;
		                                        } else {
		                                            realEndStr = beforDayOfStart + day + afterSpace;
		                                        }
		                                        // Shown through datetimeFormat, which is lenient by
		                                        // default, so a day number past the month's end
		                                        // rolls into the next month for display.
		                                        realEnd.setText(TransitionDate.getDaysBeforeNow(datetimeFormat.parse(realEndStr), baseActivity));
		                                        // 保存下选择的结束时间
		                                        selectedEndReal = realEndStr;
		                                    }
		                                    // 保存下选择的开始时间
		                                    selectedStartReal = dateStr;
		                                }
								    }
									// 时间设置
									realStart.setText(dateBeforeNow);
									// Once an actual time exists, the all-day box becomes usable.
									cbAlldayReal.setEnabled(true);
									break;
								case R.id.tv_task_edit_end_real: // 编辑实际结束时间
								    if(cbAlldayReal.isChecked()){
								        // 检查结束时间段是否晚于开始时间
	                                    if (!selectedStartReal.equals("")&& dateFormat.parse(dateStr).before(dateFormat.parse(selectedStartReal))) {
	                                        sendNotifacationBroad(getString(R.string.task_edit_endbefore_real));
	                                        break;
	                                    } else {
	                                        // 根据结束时间推算一个默认开始时间
	                                        if (selectedStartReal.equals("")) {
	                                            String beforDayOfStart = dateStr.substring( 0, dateStr.lastIndexOf("-") + 1);
	                                            String dayOfStart = dateStr.substring(dateStr.lastIndexOf("-") + 1, dateStr.indexOf(" "));
	                                            // 天数－１
	                                            int day = Integer.parseInt(dayOfStart) - 1;
	                                            String dayStr = "";
	                                            if (day > 0 && day < 10) {
	                                                dayStr = "0" + day;
	                                            }
	                                            String afterSpace = dateStr.substring(dateStr.indexOf(" "), dateStr.length());
	                                            String realStartStr = beforDayOfStart + dayStr + afterSpace;
	                                            realStart.setText(realStartStr);
	                                            selectedStartReal = realStartStr;
	                                        }
	                                        // 保存下选择的结束时间
	                                        selectedEndReal = dateStr + selectedEndReal.substring(selectedEndReal.indexOf(" "), selectedEndReal.length());
	                                    }
								    }else{
								        // 检查结束时间段是否晚于开始时间
                                        if (!selectedStartReal.equals("")&& datetimeFormat.parse(dateStr).before(datetimeFormat.parse(selectedStartReal))) {
                                            sendNotifacationBroad(getString(R.string.task_edit_endbefore_real));
                                            break;
                                        } else {
                                            // 根据结束时间推算默认开始时间
                                            if (selectedStartReal.equals("")) {
                                                // Derives a start one day before the picked end by
                                                // the same text split.
                                                String beforDayOfStart = dateStr.substring(0, dateStr.lastIndexOf("-") + 1);
                                                String dayOfStart = dateStr.substring(dateStr.lastIndexOf("-") + 1, dateStr.indexOf(" "));
                                                String afterSpace = dateStr.substring(dateStr.indexOf(" "), dateStr.length());
                                                // 天数－１
                                                int day = Integer.parseInt(dayOfStart) - 1;
                                                String dayStr = "" + day;
                                                if (day >= 0 && day < 10) {
                                                    dayStr = "0" + day;
                                                }
                                                // Formatting the parsed text normalizes it: with
                                                // lenient parsing, day 01 minus one gives "-00",
                                                // which parses as the last day of the previous month
                                                // and is written back in full.
                                                String startRealStr = datetimeFormat.format(datetimeFormat.parse(beforDayOfStart + dayStr + afterSpace));
                                                realStart.setText(TransitionDate.getDaysBeforeNow(datetimeFormat.parse(startRealStr), baseActivity));
                                                // 保存下选择的开始时间
                                                selectedStartReal = startRealStr;
                                            }
                                            // 保存下选择的结束时间
                                            selectedEndReal = dateStr;
                                        }
								    }
                                    // 时间设置
                                    realEnd.setText(dateBeforeNow);
                                    cbAlldayReal.setEnabled(true);
									break;
								}
							} catch (ParseException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	/**
	 * 获取当前时间，并初始化日期格式
	 */
	@SuppressLint("SimpleDateFormat") private void getCurrentDate() {
		// Only the two SimpleDateFormat assignments at the end are used by the rest of the class;
		// every parse and format goes through them.
		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		int current_year = calendar.get(Calendar.YEAR) - 1900;
		int current_monthOfYear = calendar.get(Calendar.MONTH);
		int current_dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
		int current_hour = calendar.get(Calendar.HOUR_OF_DAY);
		int current_minute = calendar.get(Calendar.MINUTE);
		Date startDate = new Date(current_year, current_monthOfYear,current_dayOfMonth, current_hour, current_minute);
		Date endDate;
		if ((current_hour + 1) > 24) {
			endDate = new Date(current_year, current_monthOfYear,current_dayOfMonth + 1, current_hour + 1, current_minute);
		} else {
			endDate = new Date(current_year, current_monthOfYear,current_dayOfMonth, current_hour + 1, current_minute);
		}
		// Both use the device's default locale; values with a time part always go through
		// datetimeFormat, date-only values through dateFormat.
		dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		datetimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	}

	/**
	 * 设置任务的重要程度
	 */
	private void showImpLevelDialog() {
		// Choice order is the implevelIndex that getTaskObj maps to levels 1, 2 and 3.
		AlertDialog.Builder builder = new AlertDialog.Builder(baseActivity);
		final String[] level = new String[] {
				getString(R.string.flownew_level_notimp),
				getString(R.string.flownew_level_imp),
				getString(R.string.flownew_level_urge) };
		builder.setTitle(getString(R.string.tv_flownew_implevel))
				.setSingleChoiceItems(level, implevelIndex,new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
								dialog.cancel();
								impLevel.setText(level[which]);
								implevelIndex = which;
							}
						});
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	/**
	 * 设置回复视图
	 * 
	 * @param commentList 回复列表
	 */
	private void setCommentView(final List<MTaskComment> commentList) {
		// Clears the shared bottom container first so switching tabs replaces rather than stacks
		// rows. Null or empty shows a placeholder, up to five shows all, more shows five plus a
		// link.
		LinearLayout bottomContent = (LinearLayout) mainView.findViewById(R.id.ll_task_bottom_content);
		bottomContent.removeAllViews();
		if (commentList != null) {
			int commentSize = commentList.size();
			// 回复为0时，显示空白视图
			if (commentSize <= 0) {
				View nocontentView = LayoutInflater.from(baseActivity).inflate(
						R.layout.view_task_nobottom, null);
				TextView noContent = (TextView) nocontentView
						.findViewById(R.id.tv_task_bottom);
				noContent.setText(getString(R.string.task_edit_nofeedback));
				bottomContent.addView(nocontentView);
			} else if (commentSize <= 5 && commentSize > 0) { // 不超过5条直接显示
				for (MTaskComment comment : commentList) {
					bottomContent.addView(setTaskReplyView(comment));
				}
			} else { // 大于5条先显示5条回复
				// 显示前5条
				for (int i = 0; i < 5; i++) {
					bottomContent.addView(setTaskReplyView(commentList.get(i)));
				}
				// 增加底部的查看更多回复
				View listBottom = LayoutInflater.from(baseActivity).inflate(R.layout.view_refresh_bottomer, null);
				TextView tvTip = (TextView) listBottom.findViewById(R.id.pull_bo_refresh_text);
				tvTip.setText(getString(R.string.task_info_check_more));
				TextView tvCount = (TextView) listBottom.findViewById(R.id.tv_bo_refresh_count);
				tvCount.setVisibility(View.GONE);
				// Opens the full reply list with type 1; reports use type 2 in setReportView.
				tvTip.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(baseActivity, ShowTaskCommentActivity.class);
						intent.putExtra("type", 1);
						// taskId未传入时从详情中获取
						if (taskId == -1) {
							// A fragment opened with only a detail has taskId -1; the id is filled
							// from the detail on first use.
							taskId = taskDetail.getTaskId();
						}
						intent.putExtra("taskId", taskId);
						baseActivity.startActivity(intent);
					}
				});
				bottomContent.addView(listBottom);
			}
		} else {
			// 回复为空时，显示空白视图
			View nocontentView = LayoutInflater.from(baseActivity).inflate(R.layout.view_task_nobottom, null);
			TextView noContent = (TextView) nocontentView.findViewById(R.id.tv_task_bottom);
			noContent.setText(getString(R.string.task_edit_nofeedback));
			bottomContent.addView(nocontentView);
		}
	}

	/**
	 * 构造底部回复视图
	 * 
	 * @param templateItem 回复信息对象
	 * @return 回复视图
	 */
	private View setTaskReplyView(final MTaskComment templateItem) {
		// Builds one reply row: avatar, name, text, time, client, praise state and count,
		// attachments, associated documents and nested directed replies.
		View replyView = LayoutInflater.from(baseActivity).inflate(
				R.layout.view_taskinfo_reply, null);
		// 人员头像
		AsyncImageView imgHandler = (AsyncImageView) replyView
				.findViewById(R.id.iv_flowlist_hander);
		imgHandler.setHandlerInfo("", templateItem.getIcon());
		// Contact cards use the same version test as onCreate.
		if (HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.6.3") >= 0) {
			ContactRequestToView.showContatCard(imgHandler,
					templateItem.getUserId());
		}
		// 姓名
		TextView userName = (TextView) replyView
				.findViewById(R.id.tv_taskinfo_reply_name);
		userName.setText(templateItem.getReplyName());
		// 回复内容
		TextView content = (TextView) replyView
				.findViewById(R.id.tv_taskinfo_reply_content);
		String contentStr = templateItem.getContent();
		if (contentStr != null && !contentStr.equals("")) {
			content.setVisibility(View.VISIBLE);
			content.setText(contentStr);
		} else {
			content.setVisibility(View.GONE);
		}
		// 日期
		TextView createTime = (TextView) replyView
				.findViewById(R.id.tv_taskinfo_reply_datetime);
		// Reply times must match "yyyy-MM-dd HH:mm"; a parse failure leaves the layout's text.
		try {
			createTime.setText(TransitionDate.getDaysBeforeNow(
					datetimeFormat.parse(templateItem.getReplyTime()),
					baseActivity.getApplicationContext()));
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		// 回复来源
		TextView tvFrom = (TextView) replyView.findViewById(R.id.tv_taskinfo_reply_fromclient);
		tvFrom.setText(templateItem.getFromInfo());
		// 点赞图标和点赞数量，并且设置点赞按钮的点击事件
		boolean isPraise = templateItem.isPraiseStatus();
		// Praise icon and count come from the comment object, which praiseClick updates in place
		// so a redraw keeps the new state.
		final ImageView praise = (ImageView) replyView.findViewById(R.id.iv_taskinfo_reply_praise);
		if (isPraise) {
			praise.setImageResource(R.drawable.ic_praise_yes);
		} else {
			praise.setImageResource(R.drawable.ic_praise_no);
		}
		final TextView tvPraiseNum = (TextView) replyView.findViewById(R.id.tv_taskinfo_reply_praisenum);
		int praiseNum = templateItem.getPraiseNumber();
		tvPraiseNum.setText(praiseNum + "");
		praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                praiseClick(templateItem, praise, tvPraiseNum);
            }
        });
		
		Button reopinion = (Button) replyView
				.findViewById(R.id.btn_taskinfo_reply);
		// Opens the reply editor with this comment's reply id and task id and type 2.
		reopinion.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent toEdit = new Intent(baseActivity, TaskReplyActivity.class);
				toEdit.putExtra("type", 2);
				toEdit.putExtra("replyId", templateItem.getReplyId());
				toEdit.putExtra("taskId", templateItem.getTaskId());
				toEdit.putExtra("isComment", true);
				baseActivity.startActivity(toEdit);
			}
		});
		// On servers older than 5.6.3 the praise and reply controls are hidden.
		if (isBelow) {
			praise.setVisibility(View.GONE);
			tvPraiseNum.setVisibility(View.GONE);
			reopinion.setVisibility(View.GONE);
		} else {
			praise.setVisibility(View.VISIBLE);
			tvPraiseNum.setVisibility(View.VISIBLE);
			reopinion.setVisibility(View.VISIBLE);
		}
		// 设置附件
		LinearLayout attView = (LinearLayout) replyView.findViewById(R.id.ll_taskinfo_reply_att);
		// Rows are recycled from a fresh inflate, yet the containers are cleared anyway before
		// adding entries.
		List<MAttachment> attList = templateItem.getAttachmentList();
		attView.removeAllViews();
		if (attList != null && attList.size() > 0) {
			attView.setVisibility(View.VISIBLE);
			for (MAttachment attachment : attList) {
				attView.addView(setAttView(attachment));
			}
		} else {
			attView.setVisibility(View.GONE);
		}
		// 设置关联文档
		LinearLayout assoView = (LinearLayout) replyView.findViewById(R.id.ll_taskinfo_reply_ass);
		final List<MAssociateDocument> assoList = templateItem.getAssociateDocumentList();
		assoView.removeAllViews();
		if (assoList != null && assoList.size() > 0) {
			assoView.setVisibility(View.VISIBLE);
			for (final MAssociateDocument assDoc : assoList) {
				// Associated documents in a reply use this fragment's taskId as base object id, -1
				// when it was never set.
				assoView.addView(setAssoView(taskId + "", assDoc));
			}
		} else {
			assoView.setVisibility(View.GONE);
		}
		// 指定对象
		LinearLayout zdView = (LinearLayout) replyView.findViewById(R.id.ll_taskinfo_reply_zd);
		zdView.removeAllViews();
		List<MTaskCommentBase> commentBaseList = templateItem.getmTaskCommentBaseList();
		if(commentBaseList != null && commentBaseList.size() > 0){
			zdView.setVisibility(View.VISIBLE);
			for (int i = 0; i < commentBaseList.size(); i++) {
				// Each nested reply gets a separator except the last: three entries give true,
				// true, false.
				if(i == commentBaseList.size() - 1){
					zdView.addView(setTaskCommentView(commentBaseList.get(i), false));
				}else{
					zdView.addView(setTaskCommentView(commentBaseList.get(i), true));
				}
			}
		}else{
			zdView.setVisibility(View.GONE);
		}
		return replyView;
	}

    /**
     * 添加底部指定回复视图
     * @param commentBase 指定回复信息
     * @param isShowSep 是否显示分割线
     * @return 指定回复视图
     */
    private View setTaskCommentView(MTaskCommentBase commentBase, boolean isShowSep) {
        // Nested replies show no attachments or documents; both containers are cleared and left
        // empty.
        View commentView = LayoutInflater.from(baseActivity).inflate(R.layout.view_flow_zdopinion, null);
        // 附件和关联文档不显示
        LinearLayout attView = (LinearLayout) commentView.findViewById(R.id.ll_flowzdopin_att);
        attView.removeAllViews();
        LinearLayout assView = (LinearLayout) commentView.findViewById(R.id.ll_flowzdopin_ass);
        assView.removeAllViews();
        // 回复人
        TextView writer = (TextView) commentView.findViewById(R.id.tv_flowzdopin_name);
        writer.setText(commentBase.getReplyName());
        // 头像
        AsyncImageView imgHandler = (AsyncImageView) commentView.findViewById(R.id.iv_flowlist_hander);
        imgHandler.setHandlerInfo("", commentBase.getIcon());
        if (HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.6.3") >= 0) {
            ContactRequestToView.showContatCard(imgHandler, commentBase.getUserId());
        }
        // 回复日期
        TextView datetime = (TextView) commentView.findViewById(R.id.tv_flowzdopin_datetime);
        try {
            datetime.setText(TransitionDate.getDaysBeforeNow(datetimeFormat.parse(commentBase.getReplyTime()),
                    baseActivity.getApplicationContext()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // 回复内容
        TextView content = (TextView) commentView.findViewById(R.id.tv_flowzdopin_content);
        String contentStr = commentBase.getContent();
        if (contentStr != null && !contentStr.equals("")) {
            content.setVisibility(View.VISIBLE);
            content.setText(contentStr);
        }else{
            content.setVisibility(View.GONE);
        }
        // 回复来源
        TextView fromClient = (TextView) commentView.findViewById(R.id.tv_flowzdopin_fromclient);
        fromClient.setText(commentBase.getFromInfo());
        // The separator flag comes from setTaskReplyView so the last nested reply has none.
        ImageView ivSep = (ImageView) commentView.findViewById(R.id.iv_flowzdopin_sep);
        if(isShowSep){
            ivSep.setVisibility(View.VISIBLE);
        }else{
            ivSep.setVisibility(View.GONE);
        }
        return commentView;
    }

	/**
	 * 添加底部附件视图
	 * 
	 * @param attachment 附件信息
	 * @return 附件视图
	 */
	@SuppressLint("DefaultLocale") 
	private View setAttView(final MAttachment attachment) {
		// The suffix comes from the attachment or, if null, from the name after its last dot,
		// lower-cased: "report.PDF" with no suffix gives "pdf".
		View commAttView = LayoutInflater.from(baseActivity).inflate(R.layout.view_common_attre, null);
		String suffix = attachment.getSuffix();
		String name = attachment.getName();
		if (suffix == null) {
			suffix = name.substring(name.lastIndexOf(".") + 1).toLowerCase();
		} else {
			suffix = suffix.toLowerCase();
		}
		ImageView icon = (ImageView) commAttView.findViewById(R.id.iv_commonatt_icon);
		icon.setImageResource(ArchiveUtils.matchAttIcon(suffix));
		TextView title = (TextView) commAttView
				.findViewById(R.id.tv_commonatt_title);
		if (suffix == null) {
			title.setText(name);
		} else {
			// The suffix is appended only when the name does not already contain it: name
			// "report", suffix "DOC" gives "report.doc".
			if (name.contains(suffix)) {
				title.setText(name);
			} else {
				title.setText(name + "." + suffix);
			}
		}
		TextView size = (TextView) commAttView
				.findViewById(R.id.tv_commonatt_size);
		size.setText(AssDocumentUtils.handleAttSize(attachment.getSize()));
		// Tap opens the attachment through the manager chosen for it; a long press vibrates and
		// offers to save it.
		commAttView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AttDocInterface att = AttDocManager.getManager(attachment);
                att.showContent(baseActivity, "-1",  attachment, 0);
            }
		});
		commAttView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                setVibrator();
                saveQuery(attachment);
                return true;
            }
		});
		return commAttView;
	}

	/**
	 * 添加底部关联文档视图
	 * 
	 * @param baseObjectID  流程，公告等对应id（指明是那个对象的关联文档）
	 * @param assDoc 关联文档对象
	 * @return 关联文档视图
	 */
	private View setAssoView(final String baseObjectID,final MAssociateDocument assDoc) {
		View commAssoView = LayoutInflater.from(baseActivity).inflate(
				R.layout.view_common_assre, null);
		ImageView icon = (ImageView) commAssoView.findViewById(R.id.iv_commonassre_icon);
		MString mass = new MString();
		// An MString is passed along with the document and activity to pick the icon.
		icon.setImageResource(AssDocumentUtils.matchAssoIcon(assDoc,baseActivity, mass));
		TextView title = (TextView) commAssoView.findViewById(R.id.tv_commonassre_title);
		title.setText(assDoc.getName());
		// Opening passes the base object id given by the caller together with the document.
		commAssoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AttDocInterface att = AttDocManager.getManager(assDoc);
				att.showContent(baseActivity, baseObjectID, assDoc, 30);
			}
		});
		return commAssoView;
	}

	/**
	 * 开启震动
	 */
	private void setVibrator() {
		Vibrator vibrator = (Vibrator) baseActivity.getSystemService(Context.VIBRATOR_SERVICE);
		// getSystemService may return null when the device has no vibrator service, hence the
		// check; the pulse lasts 100 ms.
		if (vibrator != null) {
			vibrator.vibrate(100);
		}
	}

	/**
	 * 保存附件对话框
	 * 
	 * @param obj 对象，可能是附件，可能是关联文档
	 */
	private void saveQuery(final Object obj) {
		// Confirm dialog; only the positive button acts, handing the object to the manager chosen
		// for it; the negative button does nothing.
		ShowDifferentTypeDialog.createDialogByType(baseActivity,ShowDifferentTypeDialog.C_iDialogType_Confirm, "", getString(R.string.offline_att_save_query),
			new ShowDifferentTypeDialog.DialogCallBack() {
                @Override
                public void dialogToDo(int whichButton) {
                    switch (whichButton) {
                    case DialogInterface.BUTTON_POSITIVE:
                        AttDocInterface att = AttDocManager.getManager(obj);
                        att.showContent(baseActivity, "100", obj, 1);
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        break;
                    }
                }
        });
	}

	/**
     * 设置汇报数据
     * 
     * @param feedbackList 汇报列表
     */
	private void setReportView(List<MTaskFeedback> feedbackList) {
		// Same layout rules as setCommentView. Each row gets two flags: a connector line above for
		// every row but the first, and no separator under the last drawn row.
		LinearLayout bottomContent = (LinearLayout) mainView.findViewById(R.id.ll_task_bottom_content);
		bottomContent.removeAllViews();
		if (feedbackList != null) {
			int size = feedbackList.size();
			// 当汇报总数量为0时，显示图标
			if (size <= 0) {
				View nocontentView = LayoutInflater.from(baseActivity).inflate(
						R.layout.view_task_nobottom, null);
				TextView noContent = (TextView) nocontentView
						.findViewById(R.id.tv_task_bottom);
				noContent.setText(getString(R.string.task_edit_noprogress));
				bottomContent.addView(nocontentView);
			} else if (size <= 5 && size > 0) { // 当数量小于等于5条时，直接显示
				// A single report has neither line nor separator; three reports give (false,
				// false), (true, false), (true, true).
				if (size == 1) {
					bottomContent.addView(bindReportView(feedbackList.get(0),
							false, true));
				} else {
					for (int i = 0; i < size; i++) {
						if (i == 0) {
							bottomContent.addView(bindReportView(
									feedbackList.get(0), false, false));
						} else if (i == (size - 1)) {
							bottomContent.addView(bindReportView(
									feedbackList.get(i), true, true));
						} else {
							bottomContent.addView(bindReportView(
									feedbackList.get(i), true, false));
						}
					}
				}
			} else { // 合并显示，前5条
				// Above five, only the first five are drawn; the fifth gets its connector but no
				// separator and is followed by a link to the full list with type 2.
				for (int i = 0; i < 5; i++) {
					if (i == 0) {
						bottomContent.addView(bindReportView(feedbackList.get(0), false, false));
					} else if (i == 4) {
						bottomContent.addView(bindReportView(feedbackList.get(4), true, true));
					} else {
						bottomContent.addView(bindReportView(feedbackList.get(i), true, false));
					}
				}
				// 增加底部的查看更多按钮
				View listBottom = LayoutInflater.from(baseActivity).inflate(R.layout.view_refresh_bottomer, null);
				TextView tvTip = (TextView) listBottom.findViewById(R.id.pull_bo_refresh_text);
				tvTip.setText(getString(R.string.task_info_check_more));
				TextView tvCount = (TextView) listBottom.findViewById(R.id.tv_bo_refresh_count);
				tvCount.setVisibility(View.GONE);
				// Opens the full report list with type 2, filling taskId from the detail when it
				// is -1.
				tvTip.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(baseActivity, ShowTaskCommentActivity.class);
						intent.putExtra("type", 2);
						if (taskId == -1) {
							taskId = taskDetail.getTaskId();
						}
						intent.putExtra("taskId", taskId);
						baseActivity.startActivity(intent);
					}
				});
				bottomContent.addView(listBottom);
			}
		} else {
			// 当汇报总数量为0时，显示图标
			View nocontentView = LayoutInflater.from(baseActivity).inflate(R.layout.view_task_nobottom, null);
			TextView noContent = (TextView) nocontentView.findViewById(R.id.tv_task_bottom);
			noContent.setText(getString(R.string.task_edit_noprogress));
			bottomContent.addView(nocontentView);
		}
	}

	/**
     * 加载汇报数据
     * 
     * @param feedback
     *            返回的汇报数据
     * @param visible
     *            上方连线是否显示
     * @param isLast
     *            是否是最后一条数据，最后一条不显示分割线
     * @return 已经将数据添加的视图
     */
	private View bindReportView(final MTaskFeedback feedback, boolean visible,
			boolean isLast) {
		// Builds one report row; createTime must be "yyyy-MM-dd HH:mm", because the date, week and
		// time pieces are cut at its first space.
		View view = LayoutInflater.from(baseActivity).inflate(R.layout.view_task_report, null);
		String createTime = feedback.getCreateTime();
		// 日期
		TextView date = (TextView) view.findViewById(R.id.tv_task_report_date);
		// The date part goes to getStDate, the whole string to getWeek with the same pattern, and
		// the text after the space becomes the time.
		date.setText(TransitionDate.getStDate(createTime.substring(0,createTime.indexOf(" "))));
		// 周
		TextView week = (TextView) view.findViewById(R.id.tv_task_report_week);
		week.setText(TransitionDate.getWeek(createTime, "yyyy-MM-dd HH:mm",baseActivity.getResources()));
		// 线上图标
		ImageView icon = (ImageView) view.findViewById(R.id.iv_task_report_icon);
		// 线上图片
		TextView firstLine = (TextView) view.findViewById(R.id.tv_task_report_line);
		if (visible) {
			firstLine.setVisibility(View.VISIBLE);
		} else {
			firstLine.setVisibility(View.GONE);
		}
		// 时间
		TextView time = (TextView) view.findViewById(R.id.tv_task_report_time);
		time.setText(createTime.substring(createTime.indexOf(" ") + 1,createTime.length()));
		// 汇报人
		TextView name = (TextView) view.findViewById(R.id.tv_task_report_name);
		name.setText(feedback.getCreateUser());
		// 状态
		TextView stateStr = (TextView) view.findViewById(R.id.tv_task_report_state);
		// 进度图色
		int progressColor = R.color.menu_bar;
		// Bar color defaults to the menu bar color, which status 1 keeps; the statuses below and
		// the overdue flag replace it.
		int status = feedback.getTaskStatus();
		// 完成
		if (status == 4) {
			// Finished and canceled are decided before the overdue flag, so an overdue finished
			// report still gets the finished icon and color.
			icon.setBackgroundResource(R.drawable.ic_task_report_finish);
			progressColor = R.color.task_list_finished;
		} else if (status == 5) {
			icon.setBackgroundResource(R.drawable.ic_task_report_unfinish);
			progressColor = R.color.task_list_canceled;
		} else {
			if(feedback.isOverdueFlag()){
				stateStr.setText(getString(R.string.task_overdue));
				icon.setBackgroundResource(R.drawable.ic_task_report_unfinish);
		        progressColor = R.color.task_list_overdue;
			}else{
				switch (status) {
				case -2:
					icon.setBackgroundResource(R.drawable.ic_task_report_unfinish);
					progressColor = R.color.task_list_unfinish;
					break;
				case 1:
					icon.setBackgroundResource(R.drawable.ic_task_report_unfinish);
					break;
				case 2:
					icon.setBackgroundResource(R.drawable.ic_task_report_unfinish);
					progressColor = R.color.task_list_progress;
					break;
				case 6:
					icon.setBackgroundResource(R.drawable.ic_task_report_unfinish);
			        progressColor = R.color.task_list_overdue;
					break;
				}
			}
		}
		icon.invalidate();
		// The label comes from the status alone and overwrites the overdue label set above for any
		// status listed here.
		switch (status) {
		case -2:
			stateStr.setText(getString(R.string.task_unfinish));
			break;
		case 1:
			stateStr.setText(getString(R.string.task_unstart));
			break;
		case 2:
			stateStr.setText(getString(R.string.task_progress));
			break;
		case 4:
			stateStr.setText(getString(R.string.task_finished));
			break;
		case 5:
			stateStr.setText(getString(R.string.task_canceled));
			break;
		case 6:
			stateStr.setText(getString(R.string.task_overdue));
			break;
		}
		// 完成率形象显示
		TextView statePro1 = (TextView) view.findViewById(R.id.tv_task_report_stateicon1);
		TextView statePro2 = (TextView) view.findViewById(R.id.tv_task_report_stateicon2);
		// 当为0的时候，只显示未完成部分
		if (feedback.getFinishRate().equals("0")) {
			// The rate bar is two weighted views: "0" shows only the unfinished part, "100" only
			// the finished one.
			statePro1.setVisibility(View.GONE);
			statePro2.setVisibility(View.VISIBLE);
			statePro2.setBackgroundColor(getResources().getColor(
					R.color.task_list_unfinish));
		} else if (feedback.getFinishRate().equals("100")) { // 当为100的时候，只显示完成部分
			statePro1.setVisibility(View.VISIBLE);
			statePro2.setVisibility(View.GONE);
			statePro1.setBackgroundColor(getResources().getColor(
					R.color.task_list_finished));
		} else { // 其余状态，按比例显示
			String finishRate = feedback.getFinishRate();
			statePro1.setVisibility(View.VISIBLE);
			statePro2.setVisibility(View.VISIBLE);
			statePro1.setBackgroundColor(getResources().getColor(progressColor));
			// Other rates become layout weights: "30" gives 30 and 70, "12.5" gives 12.5 and 87.5.
			if (finishRate.contains(".")) { // .的情况设置对应比例显示
				statePro1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT, Float.parseFloat(finishRate)));
				statePro2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT, 100- Float.parseFloat(finishRate)));
			} else { // 其余情况设置对应比例显示
				statePro1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT, Integer.parseInt(finishRate)));
				statePro2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 100- Integer.parseInt(finishRate)));
			}
			statePro1.postInvalidate();
		}
		// 完成进度数值
		TextView statePer = (TextView) view.findViewById(R.id.tv_task_report_stateper);
		// The rate is shown as received with a percent sign appended.
		statePer.setText(feedback.getFinishRate() + "%");
		// 时间占用
		TextView occp = (TextView) view.findViewById(R.id.tv_task_report_occup);
		occp.setText(getString(R.string.task_info_consume)
				+ feedback.getElapsedTime()
				+ getString(R.string.task_info_consume_unit));
		// 设置风险等级
		TextView risk = (TextView) view.findViewById(R.id.tv_task_report_risk);
		String riskStr = getString(R.string.task_info_risk);
		// Risk levels 0 to 3 pick the label; any other value leaves the layout's text.
		switch (feedback.getTaskRiskLevel()) {
		case 0:
			risk.setText(riskStr + getString(R.string.schedule_edit_no_attasso));
			break;
		case 1:
			risk.setText(riskStr + getString(R.string.task_info_risk_low));
			break;
		case 2:
			risk.setText(riskStr + getString(R.string.task_info_risk_mid));
			break;
		case 3:
			risk.setText(riskStr + getString(R.string.task_info_risk_high));
			break;
		}
		// 设置分割线
		ImageView ivSep = (ImageView) view.findViewById(R.id.iv_task_report_sep);
		// The separator is hidden only for the last drawn row.
		if (isLast) {
			ivSep.setVisibility(View.GONE);
		} else {
			ivSep.setVisibility(View.VISIBLE);
		}
		return view;
	}

	/**
	 * 显示不允许编辑任务的Dialog
	 * 
	 * @param msg 提示信息
	 */
	private void showErrorDialog(String msg) {
		// The only button finishes the activity, so the user cannot stay on a task they may not
		// open.
		AlertDialog.Builder builder = new AlertDialog.Builder(baseActivity);
		builder.setTitle(getString(R.string.common_tip)).setMessage(msg)
				.setNegativeButton(getString(R.string.common_sure), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
								baseActivity.finish();
							}
						}).create().show();
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Lets a scrollable child scroll inside the enclosing ScrollView: while a touch is down
		// the ScrollView is told not to intercept, and the hold is released on ACTION_UP.
		ViewParent parent = view.getParent();
		// Walks up the parents until it reaches a ScrollView.
		while (!(parent instanceof ScrollView)) {
			parent = parent.getParent();
		}
		parent.requestDisallowInterceptTouchEvent(true);
		// ACTION_MASK strips the pointer index bits so multi-touch events still match ACTION_UP.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_UP:
			parent.requestDisallowInterceptTouchEvent(false);
			break;
		}
		// Returning false lets the view itself still handle the event.
		return false;
	}

	/**
	 * 修改计划信息
	 */
	private void modifyTask() {
		// Builds the task and, when valid, sends it to createOrModifyMTask; success with a true
		// result refreshes the previous page and finishes.
		if (waitDialog != null && !waitDialog.isShowing()) {
			waitDialog.show();
		}
		// Null means the title was empty and a message was already shown, so no request is made.
		MTask task = getTaskObj();
		if (task == null) {
			if (waitDialog != null && waitDialog.isShowing()) {
				waitDialog.dismiss();
			}
		} else {
			Object[] params = new Object[] { task, baseActivity };
			MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(TaskBiz.class,"createOrModifyMTask",null);
			baseActivity.execute_asy(methodInfo, params,new BizExecuteListener<MBoolean>(baseActivity) {
						@Override
						public void sucess(MBoolean result) {
							if (waitDialog != null && waitDialog.isShowing()) {
								waitDialog.dismiss();
							}
							// A null or false result only dismisses the dialog and keeps the
							// screen open.
							if (result != null && result.isValue()) {
								sendNotifacationBroad(getString(R.string.task_edit_success));
								baseActivity.refreshPrePage(true);
								baseActivity.finish();
							}
						}

						@Override
						public void error(M1Exception e) {
							super.error(e);
							if (waitDialog != null && waitDialog.isShowing()) {
								waitDialog.dismiss();
							}
						}
					});
		}
	}

	/**
	 * 获取任务对象
	 * 
	 * @return 任务对象
	 */
	private MTask getTaskObj() {
		// Assembles the edit request from fields, not from view text, except title, body and rate.
		// Returns null only for an empty or blank title.
		MTask task = new MTask();
		String titleStr = title.getText().toString();
		// A whitespace-only title is treated as empty.
		if (titleStr == null || titleStr.equals("") || titleStr.trim().equals("")) {
			sendNotifacationBroad(getString(R.string.task_new_input));
			task = null;
		} else {
			task.setTitle(titleStr);
			task.setPlannedStartTime(selectedStart);
			task.setPlannedEndTime(selectedEnd);
			if (cbAllday.isChecked()) {
				task.setFulltime(1);
			} else {
				task.setFulltime(0);
			}
			// 状态和完成率字段
			String rateStr = rate.getText().toString();
			// The displayed rate loses its percent sign: "45%" becomes "45".
			if (rateStr.contains("%")) {
				task.setFinishRate(rateStr.substring(0, rateStr.indexOf("%")));
			} else {
				task.setFinishRate(rateStr);
			}
			// The state index overrides the rate where it must: not started forces "0", finished
			// forces "100".
			switch (defaultState) {
			case 0: // 未开始
				task.setStatus(1);
				task.setFinishRate("0");
				break;
			case 1: // 进行中
				task.setStatus(2);
				break;
			case 2: // 已完成
				task.setStatus(4);
				task.setFinishRate("100");
				break;
			case 3: // 暂停
				task.setStatus(5);
				break;
			}
			// 状态和完成率未变化时不标记状态修改
			if(taskDetail.getStatus() == task.getStatus() && taskDetail.getFinishRate().equals(task.getFinishRate()+"%")){
				// The flag is false only when status and rate both match the loaded detail; the
				// detail's rate is compared with "%" appended, e.g. status 2 with "45%" unchanged.
				task.setStatusFlag(false);
			}else{
				task.setStatusFlag(true);
			}
			// Empty role lists send nothing for that role; builderMemberStr also needs a non-empty
			// list.
			if (chargeList != null && chargeList.size() > 0) {
				task.setManagers(builderMemberStr(chargeList));
			}
			if (participateList != null && participateList.size() > 0) {
				task.setParticipators(builderMemberStr(participateList));
			}
			if (infoList != null && infoList.size() > 0) {
				task.setInspectors(builderMemberStr(infoList));
			}
			// When advanceSetting exists both request lists are always set, empty rather than null
			// when a side has no items.
			if (advanceSetting != null) {
				// 设置附件列表
				List<LocalAttachment> attList = advanceSetting.getAttList();
				List<MAttachmentParameter> attParamList = new ArrayList<MAttachmentParameter>();
				if (attList != null) {
					for (LocalAttachment att : attList) {
						MAttachmentParameter params = new MAttachmentParameter();
						// Attachment dates are written with datetimeFormat; the file URL carries
						// the attachment id and the name gets its suffix back.
						params.setCreateDate(datetimeFormat.format(att.getCreateDate()));
						params.setFileUrl(att.getAttID());
						params.setMimeType(att.getMimeType());
						params.setName(att.getName() + "." + att.getSuffix());
						params.setReference(att.getReference());
						params.setSize(att.getSize());
						params.setSubReference(att.getSubReference());
						attParamList.add(params);
					}
					task.setAttachmentList(attParamList);
				} else {
					task.setAttachmentList(attParamList);
				}
				// 设置关联文档列表
				List<MAssociateDocument> assoList = advanceSetting.getAssoList();
				List<MAssociateDocumentParameter> assoParamList = new ArrayList<MAssociateDocumentParameter>();
				if (assoList != null) {
					for (MAssociateDocument asso : assoList) {
						MAssociateDocumentParameter param = new MAssociateDocumentParameter();
						param.setModuleType(asso.getModuleType());
						param.setDocID(asso.getDocID());
						param.setSourceID(asso.getSourceID());
						param.setName(asso.getName());
						assoParamList.add(param);
					}
					task.setAssociateList(assoParamList);
				} else {
					task.setAssociateList(assoParamList);
				}
			}
			// Importance index 0, 1, 2 becomes level 1, 2, 3.
			switch (implevelIndex) {
			case 0:
				task.setImportantLevel(1);
				break;
			case 1:
				task.setImportantLevel(2);
				break;
			case 2:
				task.setImportantLevel(3);
				break;
			}
			task.setContent(taskContent.getText().toString());
			// With the actual all-day box checked, the time part is cut off: "yyyy-MM-dd 00:59" is
			// sent as "yyyy-MM-dd".
			if(cbAlldayReal.isChecked()){
	            if(selectedStartReal.contains(" ")){
	                task.setActualStartTime(selectedStartReal.substring(0, selectedStartReal.indexOf(" ")));
	            }else{
	                task.setActualStartTime(selectedStartReal);
	            }
	            if(selectedEndReal.contains(" ")){
	                task.setActualEndTime(selectedEndReal.substring(0, selectedEndReal.indexOf(" ")));
	            }else{
	                task.setActualEndTime(selectedEndReal);
	            }
			}else{
	            task.setActualStartTime(selectedStartReal);
	            task.setActualEndTime(selectedEndReal);
			}
			// Reminder minutes are sent only with the toggle on; with it off the fields are not
			// set.
			if (tbTip.isChecked()) {
				task.setRemindStartTime(alarmValueArray[startAlarmIndex].intValue());
				task.setRemindEndTime(alarmValueArray[endAlarmIndex].intValue());
			}
			// Identity, parent, weight, project, source and milestone fields are copied from the
			// loaded detail unchanged.
			task.setTaskId(taskDetail.getTaskId());
			task.setFrom("edit");
			task.setWeight(taskDetail.getWeight());
			task.setParentId(taskDetail.getParentId());
			task.setParentTaskSubject(taskDetail.getParentTaskSubject());
			// Project and phase ids are set only when present in the detail.
			Long projectId = taskDetail.getProjectId();
			if (projectId != null) {
				task.setProjectId(projectId);
			}
			Long projectPhaseId = taskDetail.getProjectPhaseId();
			if (projectPhaseId != null) {
				task.setProjectPhaseId(projectPhaseId);
			}
			task.setSourceId(taskDetail.getSourceId());
			task.setMilestone(taskDetail.getMilestone());
			task.setSourceType(taskDetail.getSourceType());
			// A null logical path is sent as "".
			String logicalPath = taskDetail.getLogicalPath();
			if (logicalPath == null) {
				task.setLocalPath("");
			} else {
				task.setLocalPath(taskDetail.getLogicalPath());
			}
		}
		return task;
	}

	/**
	 * 以逗号隔开的id字符串
	 * 
	 * @param entityList ID结合
	 * @return 构造的拼接好的字符串
	 */
	private String builderMemberStr(List<NodeEntity> entityList) {
		// Joins ids as "Member|id" items: ids 7 and 9 give "Member|7,Member|9".
		StringBuilder builder = new StringBuilder();
		for (NodeEntity entity : entityList) {
			builder.append("Member|" + entity.getId() + ",");
		}
		String memberStr = builder.toString();
		// An empty list has no comma, lastIndexOf returns -1 and substring would throw, which is
		// why getTaskObj calls this only for non-empty lists.
		return memberStr.substring(0, memberStr.lastIndexOf(","));
	}

	/**
	 * 显示删除任务对话框
	 */
	private void deleteTaskDialog() {
		// Asks for confirmation; only the positive button calls deleteTask.
		AlertDialog.Builder builder = new AlertDialog.Builder(baseActivity);
		builder.setTitle(getString(R.string.common_tip))
				.setMessage(getString(R.string.task_edit_delete_query))
				.setPositiveButton(R.string.common_sure,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
								dialog.cancel();
								deleteTask();
							}
						})
				.setNegativeButton(R.string.common_cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
								dialog.cancel();
							}
						});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * 删除任务
	 */
	private void deleteTask() {
		// Deletion uses the same createOrModifyMTask call as saving, with from set to "delete" and
		// only the task id filled in.
		if (waitDialog != null && !waitDialog.isShowing()) {
			waitDialog.show();
		}
		Object[] params = new Object[] { null, baseActivity };
		MTask task = new MTask();
		task.setFrom("delete");
		task.setTaskId(taskDetail.getTaskId());
		params[0] = task;
		MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(TaskBiz.class,"createOrModifyMTask",null);
		baseActivity.execute_asy(methodInfo, params,new BizExecuteListener<MBoolean>(baseActivity) {
					@Override
					public void sucess(MBoolean result) {
						if (waitDialog != null && waitDialog.isShowing()) {
							waitDialog.dismiss();
						}
						if (result != null && result.isValue()) {
							sendNotifacationBroad(getString(R.string.task_edit_delete_success));
							baseActivity.refreshPrePage(true);
							baseActivity.finish();
						}
					}

					@Override
					public void error(M1Exception e) {
						// After the default error handling, a toast shows the delete-failed
						// message as well.
						super.error(e);
						Toast.makeText(baseActivity, getString(R.string.task_edit_delete_fail), Toast.LENGTH_SHORT).show();
						if (waitDialog != null && waitDialog.isShowing()) {
							waitDialog.dismiss();
						}
					}
				});
	}

	/**
	 * 检查是否超出上级时间期限
	 * 
	 * @param start 开始时间
	 * @param end 结束时间
	 * @return ture超出，反之则不超出
	 */
	private boolean isBeyondParent(String start, String end) {
		// True when the given start is before the parent's planned start or the end after the
		// parent's planned end. Missing parent times mean no limit.
		String parentEnd = taskDetail.getParentPlannedEndTime();
		String parentStart = taskDetail.getParentPlannedStartTime();
		if (parentEnd == null || parentEnd.equals("")
				|| parentStart == null || parentStart.equals("")) {
			return false;
		} else {
			try {
				// All four values go through datetimeFormat, so each needs a time part; any parse
				// failure falls through and returns false, allowing the pick.
				Date parentStartDate = datetimeFormat.parse(parentStart);
				Date parentEndDate = datetimeFormat.parse(parentEnd);
				Date startDate = datetimeFormat.parse(start);
				Date endDate = datetimeFormat.parse(end);
				if (startDate.before(parentStartDate) || endDate.after(parentEndDate)) {
					return true;
				} else {
					return false;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * 刷新详情
	 * 
	 * @param requestCode 请求码
	 */
	@Override
	public void resultRefesh(int requestCode) {
		// Reloads the detail from the server, which refills the whole form and discards unsaved
		// edits.
		super.resultRefesh(requestCode);
		getTaskDetail();
	}

    /**
     * 点赞
     * @param templateItem 回复信息对象
     * @param praise 点赞图标
     * @param tvPraiseNum 点赞数量
     */
    private void praiseClick(final MTaskComment templateItem, final ImageView praise, final TextView tvPraiseNum) {
        // Sends the opposite of the comment's current praise state; the icon, count and state
        // change only after the call succeeds.
        MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(FlowBiz.class, "handlePraiseHandleByStatus",null);
        Object loginParms[] = new Object[2];
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("moduleID", templateItem.getReplyId());
        params.put("praiseMemberId", currentUserId);
        params.put("subject", templateItem.getTaskId());
        // The request asks for the inverse state, so a second tap after success undoes the first.
        params.put("praiseStatus", !templateItem.isPraiseStatus());
        loginParms[0] = params;
        loginParms[1] = baseActivity;
        ExecuteAsy.execute_asy(methodInfo, loginParms, new BizExecuteListener<MResultMessage>(baseActivity) {
            @Override
            public void sucess(MResultMessage result) {
                // Adjusts the count by one in the view and on the comment object, so later redraws
                // and taps start from the new value.
                if (!templateItem.isPraiseStatus()) {
                    praise.setImageResource(R.drawable.ic_praise_yes);
                    tvPraiseNum.setText((templateItem.getPraiseNumber() + 1) + "");
                    templateItem.setPraiseNumber(templateItem.getPraiseNumber() + 1);
                } else {
                    praise.setImageResource(R.drawable.ic_praise_no);
                    tvPraiseNum.setText((templateItem.getPraiseNumber() - 1) + "");
                    templateItem.setPraiseNumber(templateItem.getPraiseNumber() - 1);
                }
                // Flipped last, since the branch above reads the old state.
                templateItem.setPraiseStatus(!templateItem.isPraiseStatus());
            }

            @Override
            public void error(M1Exception e) {
                super.error(e);
            }
        });
    }

}
