/*
 * Shows one task either as a blank new-task form (type 1) or as a task detail page (any other
 * type), depending on the fragment arguments read in onCreate. In detail mode the task arrives as
 * a JSON argument or is fetched through TaskBiz, and setTaskInfo then fills every field, applies
 * the permission codes from getRight, and builds the bottom panel of comments or progress reports.
 * The shared progressDialog is shown while loading or switching tabs and is dismissed once
 * setCommentView or setReportView has rebuilt the panel. The date formats are created in
 * getCurrentDate, which runs inside buildCreateView, so the views must be built before any task
 * data is parsed. Taps can also delete the task, toggle praise on a comment, and open attachments
 * or associated documents.
 */
package com.rentedex.mobile.android.model.task.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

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
import com.rentedex.cmp.utils.log.CMPLog;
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
import com.rentedex.mobile.android.model.common.attachment.manager.AttDocInterface;
import com.rentedex.mobile.android.model.common.attachment.manager.AttDocManager;
import com.rentedex.mobile.android.model.common.content.utils.AssDocumentUtils;
import com.rentedex.mobile.android.model.common.dialog.ShowDifferentTypeDialog;
import com.rentedex.mobile.android.model.common.dialog.WaitDialog;
import com.rentedex.mobile.android.model.common.remotImage.widget.AsyncImageView;
import com.rentedex.mobile.android.model.common.selector.Entity.MListNode;
import com.rentedex.mobile.android.model.common.selector.Entity.NodeEntity;
import com.rentedex.mobile.android.model.common.selector.utils.ContactRequestToView;
import com.rentedex.mobile.android.model.common.updatedversion.HttpConfigration;
import com.rentedex.mobile.android.model.common.utils.ExecuteAsy;
import com.rentedex.mobile.android.model.common.utils.TransitionDate;
import com.rentedex.mobile.android.model.flow.fragment.FlowShowFragment;
import com.rentedex.mobile.android.model.task.ShowAttAssoActivity;
import com.rentedex.mobile.android.model.task.ShowTaskCommentActivity;
import com.rentedex.mobile.android.model.task.TaskReplyActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 
 * 类说明 任务新建和详情UI类.
 * 
 */
public class TaskShowFragment extends BaseFragment implements View.OnClickListener,
		View.OnTouchListener {
	/**
	 * Request code that onActivityResult checks before it reads a "personlist" result; any other
	 * request code is ignored there.
	 */
	public static final int C_iTaskShowFragment_Selector = 1000;
	private Button actionBarSave;
	private ImageView actionBarReturn;
	private TextView title;
	private TextView startTitle;
	private TextView endTitle;
	private TextView start;
	private TextView end;
	private TextView impLevel;
	private TextView incharge;
	private TextView participate;
	private TextView inform;
	private TextView creator;// 创建人
	private TextView realStart;
	private TextView realEnd;
	private TextView belongto;
	private TextView above;
	private CheckBox cbAllday;
	private LinearLayout llInfo;
	private LinearLayout llBelongto;
	private LinearLayout llAbove;
	private LinearLayout llSource;
	private LinearLayout llStateAndPer;
	private LinearLayout llRealDate;
	private LinearLayout llDivider;
	private LinearLayout llCreator;
	private TextView source;
	private TextView rate;
	private TextView state;
	private ImageView fold;
	private View foldView;
	private ImageView unfold;
	private ImageView sepBetweenParInfo;
	private TextView taskContent;
	private TextView att;
	private TextView asso;

	private ActionBarBaseActivity baseActivity;
	private ActionBarBaseActivity.M1ActionBar actionBar;

	/**
	 * Screen mode: 1 builds the new-task form, and every other value, including this 0 when no
	 * "type" argument is given, builds the detail page.
	 */
	private int type = 0;
	/**
	 * -1 means no "id" argument was given; the "more" links in the bottom panel then take the id
	 * from taskDetail instead.
	 */
	private long taskId = -1;
	/**
	 * Set from the "detail" argument or by getTaskDetail; it stays null when that JSON fails to
	 * parse, which makes onCreateView fetch the task.
	 */
	private MTaskDetail taskDetail;
	private View mainView;
	/**
	 * Date-only texts of the default start and end, set by getCurrentDate when the views are
	 * built.
	 */
	private String defaultStart;
	private String defaultEnd;
	/**
	 * Both formats are created in getCurrentDate; setTaskInfo parses planned and actual times with
	 * them, so they must exist before task data is shown.
	 */
	private SimpleDateFormat dateFormat;
	private SimpleDateFormat datetimeFormat;
	private TextView bottomReply;
	private TextView bottomReport;
	/**
	 * Created only in detail mode; setCommentView and setReportView dismiss it, so those two
	 * methods must only run in detail mode.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Cached from the last detail so that the reply and report tabs can be rebuilt without a new
	 * request.
	 */
	private List<MTaskComment> commentList;
	private List<MTaskFeedback> feedbackList;
	private WaitDialog waitDialog;
	private CheckBox cbAlldayReal;
	private ToggleButton tbTip;
	private LinearLayout tipSettingView;
	private TextView tvTipStart;
	private TextView tvTipEnd;
	private Button btnDelete;
	/**
	 * Kept so that onClick can serialize the current lists to JSON for ShowAttAssoActivity.
	 */
	private List<MAttachment> attList;
	private List<MAssociateDocument> assoList;
	/**
	 * Org ID of the signed-in member, sent as the praising member in praiseClick.
	 */
	private long currentUserId;
	private boolean isBelow = false; // 服务器版本是否低于5.6.3

	/**
	 * 这里初始化data域和bundle域的信息
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each argument is optional: a missing key leaves the field's default as it is.
		Bundle arg = getArguments();
		if (arg != null && arg.containsKey("type")) {
			// The key has already been checked, so the fallback 2 is used only if the stored value
			// is not an int.
			type = arg.getInt("type",2);
		}
		if (arg != null && arg.containsKey("id")) {
			taskId = arg.getLong("id");
		}
		if (arg != null && arg.containsKey("detail")) {
			// A parse failure is only logged and leaves taskDetail null, which makes onCreateView
			// load the task from the server.
			String detailStr = arg.getString("detail");
			try {
				taskDetail = JSONUtil.parseJSONString(detailStr,
						MTaskDetail.class);
			} catch (M1Exception e) {
				e.printStackTrace();
			}
		}
		// Versions are compared part by part as numbers: "5.6.3" itself and anything
		// above it count as a current server. The result is computed once here and read
		// by setTaskReplyView.
		if (HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.6.3") >= 0) {
			isBelow = false;
		} else {
			isBelow = true;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Inflated without a parent, so the layout's root layout parameters are not applied
		// against a container.
		mainView = inflater.inflate(R.layout.fragment_task_info, null);// 引用的layout

		// 设置标题caption
		baseActivity = (ActionBarBaseActivity) getActivity();
		// The host activity cast just above must be an ActionBarBaseActivity; its M1 bar gets a
		// return icon and a save button, and onClick handles both.
		actionBar = baseActivity.getM1Bar();
		actionBarReturn = actionBar.addLaftIconButton(R.drawable.ic_banner_return);
		actionBarReturn.setOnClickListener(this);
		actionBarSave = actionBar.addRightButton(getString(R.string.coll_new_save));
		actionBarSave.setOnClickListener(this);
		unfold = (ImageView) mainView.findViewById(R.id.iv_task_new_unfold);
		unfold.setOnClickListener(this);
		foldView = mainView.findViewById(R.id.view_task_unfold);
		fold = (ImageView) mainView.findViewById(R.id.iv_task_new_fold);
		fold.setOnClickListener(this);

		// Create mode builds only the shared views and shows hint text; the detail rows, bottom
		// tabs and wait dialog are left uninitialised.
		if (type == 1) {
			actionBar.setHeadTextViewContent(getString(R.string.task_new));
			buildCreateView();
			startTitle.setText(getString(R.string.schedule_new_start));
			endTitle.setText(getString(R.string.schedule_new_end));
			taskContent.setHint(getString(R.string.task_info_texthint));
		} else {
			// Shown before any data arrives and dismissed by setCommentView, by setReportView, or
			// in getTaskDetail's error path.
			progressDialog = new ProgressDialog(baseActivity);
			progressDialog.setMessage(getString(R.string.common_Loading));
			progressDialog.show();
			actionBar.setHeadTextViewContent(getString(R.string.task_info_detail));
			buildDetailView();
			startTitle.setText(getString(R.string.task_info_start_plan));
			endTitle.setText(getString(R.string.task_info_end_plan));
			// These rows exist only in detail mode; buildDetailView has just looked them up.
			llBelongto.setVisibility(View.VISIBLE);
			llAbove.setVisibility(View.VISIBLE);
			llSource.setVisibility(View.VISIBLE);
			llStateAndPer.setVisibility(View.VISIBLE);
			llRealDate.setVisibility(View.VISIBLE);
			llCreator.setVisibility(View.VISIBLE);
			bottomReply = (TextView) mainView.findViewById(R.id.tv_task_bottom_reply);
			bottomReply.setOnClickListener(this);
			bottomReport = (TextView) mainView.findViewById(R.id.tv_task_bottom_report);
			bottomReport.setOnClickListener(this);
			waitDialog = new WaitDialog(baseActivity);
			// 如果detail的Json串未传递过来，则要获取任务详情
			if (taskDetail == null) {
				getTaskDetail();
			} else {
				setTaskInfo(taskDetail);
			}
		}
		// Read after setTaskInfo may already have run synchronously; the value is used only later,
		// when a user taps praise.
		currentUserId = ((M1ApplicationContext) baseActivity.getApplicationContext()).getCurrMember().getOrgID();
		return mainView;
	}

	/**
	 * Loads the task asynchronously; the id goes to the server as a decimal string, so "-1" is
	 * sent when no id argument was given.
	 */
	private void getTaskDetail() {
		Map<String, String> paraMap = new HashMap<String, String>();
		paraMap.put("taskId", "" + taskId);
		Object[] params = { paraMap, baseActivity };
		// The business method is looked up by name through MultiVersionController, so the name
		// must match a method of TaskBiz.
		MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(TaskBiz.class, "getMTaskDetailById", null);
		baseActivity.execute_asy(methodInfo, params, new BizExecuteListener<MTaskDetail>(baseActivity) {
			public void sucess(MTaskDetail result) {
				taskDetail = result;
				setTaskInfo(result);
				// notifaInterface is an inherited listener; it gets the loaded detail only when
				// one has been set.
				if (notifaInterface != null) {
					notifaInterface.notifaMainActivity(result);
				}
			}

			@Override
			public void error(M1Exception e) {
				// Server code "-2003" shows a dialog whose only button closes the activity; any
				// other code goes to the listener's default error handling.
				if (e.getCode().equals("-2003")) {
					showErrorDialog(e.getMessage());
				} else {
					super.error(e);
				}
				// Runs for both error kinds so that a failed load never leaves the loading dialog
				// on screen.
				progressDialog.dismiss();
			}

		});
	}

	/**
	 * Fills every detail field from one MTaskDetail; getSubject, getPlannedStartTime,
	 * getPlannedEndTime, getInspectorsList, getRight and both comment containers must be non-null.
	 */
	private void setTaskInfo(MTaskDetail result) {
		// Line breaks are removed so that the title shows as a single line.
		title.setText(result.getSubject().replaceAll("\n", ""));
		// 开始日期、结束日期
		String selectedStart = result.getPlannedStartTime();
		String selectedEnd = result.getPlannedEndTime();
		String planStart = "";
		String planEnd = "";
		try {
			// Both planned times must contain a space to be parsed as "yyyy-MM-dd HH:mm";
			// otherwise both are parsed as "yyyy-MM-dd".
			if (selectedStart.contains(" ") && selectedEnd.contains(" ")) {
				planStart = TransitionDate.getDaysBeforeNow(
						datetimeFormat.parse(selectedStart), baseActivity);
				planEnd = TransitionDate.getDaysBeforeNow(
						datetimeFormat.parse(selectedEnd), baseActivity);
			} else {
				planStart = TransitionDate.getDaysBeforeNow(
						dateFormat.parse(selectedStart), baseActivity);
				planEnd = TransitionDate.getDaysBeforeNow(
						dateFormat.parse(selectedEnd), baseActivity);
			}
		} catch (ParseException e) {
			// On a parse error planStart and planEnd keep whatever was set before the failure,
			// possibly "", and the texts below are shown as they are.
			e.printStackTrace();
		}
		// 是否全天
		int fullTime = result.getFulltime();
		// For a full-day task only the part before the first space of the formatted text is shown,
		// which drops the clock part.
		if (fullTime == 1) {
			if (planStart.contains(" ")) {
				start.setText(planStart.substring(0, planStart.indexOf(" ")));
			} else {
				start.setText(planStart);
			}
			if (planEnd.contains(" ")) {
				end.setText(planEnd.substring(0, planEnd.indexOf(" ")));
			} else {
				end.setText(planEnd);
			}
			cbAllday.setChecked(true);
			cbAlldayReal.setChecked(true);
		} else {
			start.setText(planStart);
			end.setText(planEnd);
			cbAllday.setChecked(false);
			cbAlldayReal.setChecked(false);
		}
		// 完成情况和状态/进度
		setStateAndRate(result, state, rate);

		// 负责人、参与人、知会人
		incharge.setText(result.getManagerNames());
		// A null or empty participant string shows the shared "none" text.
		participate.setText(result.getParticipatorsName() != null
				&& !result.getParticipatorsName().equals("") ? result
				.getParticipatorsName() : getString(R.string.schedule_edit_no_attasso));
		List<MTaskChooseMember> members = result.getInspectorsList();
		// Inspectors are joined with "、" and the trailing separator is cut off: members A and B
		// build "A、B、", which becomes "A、B".
		StringBuilder sb = new StringBuilder();
		for (MTaskChooseMember member : members) {
			sb.append(member.getUserName() + "、");
		}
		if (sb.length() != 0) {
			String s = sb.substring(0, sb.length() - 1);
			inform.setText(s.length() == 0 ? getString(R.string.schedule_edit_no_attasso)
					: s.toString());
		} else {
			inform.setText(getString(R.string.schedule_edit_no_attasso));
		}
		// 表示创建者
		creator.setText(result.getCreateUserName());

		// 实际开始时间、实际结束时间
		String selectedStartReal = result.getActualStartTime() == null ? "" : result.getActualStartTime();
		// Null actual times are turned into "" so that the checks below need only test for the
		// empty string.
		String selectedEndReal = result.getActualEndTime() == null ? "" : result.getActualEndTime();
		if ((selectedStartReal != null && !selectedStartReal.equals(""))
				|| (selectedEndReal != null && !selectedEndReal.equals(""))) {
			// Each non-empty actual time must carry a space for the pair to be treated as date and
			// time; if either lacks one, each non-empty time gets the fixed clock part.
			if ((selectedStartReal.equals("") || selectedStartReal.contains(" "))
					&& (selectedEndReal.equals("") || selectedEndReal.contains(" "))) {
				// Both non-empty values already carry a clock part, so the actual-time pair is not
				// marked as full-day.
				cbAlldayReal.setChecked(false);
			} else {
				if (!selectedStartReal.equals("")) {
					// The fixed clock part lets datetimeFormat parse a date-only value below, and
					// the checkbox marks the actual pair as full-day.
					selectedStartReal = selectedStartReal + " 00:59";
				}
				if (!selectedEndReal.equals("")) {
					selectedEndReal = selectedEndReal + " 00:59";
				}
				cbAlldayReal.setChecked(true);
			}
		} else {
			// 设置为全天不可点击
			cbAlldayReal.setEnabled(false);
			// With neither actual time set, the real full-day checkbox is disabled as well as
			// unchecked.
			cbAlldayReal.setChecked(false);
		}
		// An empty actual start shows "none"; any other value is always parsed with
		// datetimeFormat, which is why date-only values got a clock part above.
		if (selectedStartReal != null && selectedStartReal.equals("")) {
			realStart.setText(getString(R.string.schedule_edit_no_attasso));
		} else {
			String realStartStr = "";
			try {
				realStartStr = TransitionDate.getDaysBeforeNow(
						datetimeFormat.parse(selectedStartReal), baseActivity);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// In a full-day task the displayed actual start is cut before its first space;
			// otherwise the whole formatted text is shown.
			if (fullTime == 1) { // 如果是全天，那么就要过滤开始日期和结束日期
				if (selectedStartReal.contains(" ")) {
					realStart.setText(realStartStr.subSequence(0,
							realStartStr.indexOf(" ")));
				} else {
					realStart.setText(realStartStr);
				}
			} else {
				realStart.setText(realStartStr);
			}
		}
		if (selectedEndReal != null && selectedEndReal.equals("")) {
			realEnd.setText(getString(R.string.schedule_edit_no_attasso));
		} else {
			String realEndStr = "";
			try {
				realEndStr = TransitionDate.getDaysBeforeNow(
						datetimeFormat.parse(selectedEndReal), baseActivity);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if (fullTime == 1) {
				if (selectedEndReal.contains(" ")) {
					realEnd.setText(realEndStr.substring(0,realEndStr.indexOf(" ")));
				} else {
					realEnd.setText(realEndStr);
				}
			} else {
				realEnd.setText(realEndStr);
			}
		}
		// 重要级别
		impLevel.setText(result.getImportantLevelText());
		// 所属项目
		if (result.getProjectName() == null) {
			belongto.setText(getString(R.string.schedule_edit_no_attasso));
		} else {
			belongto.setText(result.getProjectName().equals("") ? getString(R.string.schedule_edit_no_attasso) : result.getProjectName());
		}
		// 上级任务
		if (result.getParentTaskSubject() == null) {
			above.setText(getString(R.string.schedule_edit_no_attasso));
		} else {
			// The weight is appended to the parent subject, for example subject "Plan" with weight
			// 30 shows "Plan[权重：30%]".
			above.setText(result.getParentTaskSubject() + "[权重：" + result.getWeight() + "%]");
		}
		// 任务来源
		if (result.getSourceName() == null) {
			source.setText(getString(R.string.schedule_edit_no_attasso));
		} else {
			source.setText(result.getSourceName().equals("") ? getString(R.string.schedule_edit_no_attasso) : result.getSourceName());
		}
		// 内容
		String contentStr = result.getContent();
		// A null content leaves the hint or earlier text in place; only an empty string is turned
		// into "none".
		if (contentStr != null) {
			taskContent.setText(contentStr.equals("") ? getString(R.string.schedule_edit_no_attasso) : contentStr);
		}
		// 相关附件和关联文档
		setAttAndAsso(result);

		// 底部用户评论和进度汇报
		setInfoBottom(result);
		// 提醒设置
		setTip(result);
	}

	/**
	 * 设置状态和进度
	 * 
	 * @param result
	 * @param state
	 * @param rate
	 */
	private void setStateAndRate(MTaskDetail result, TextView state,
			TextView rate) {
		// Right codes used here: 2 shows the delete button, 4 builds the bottom panel, 1 keeps the
		// task fields editable, and 5 keeps state and rate editable.
		List<Integer> rightList = result.getRight();
		// 1、删除任务
		if (rightList.contains(2)) {
			// The delete button stays hidden in the layout unless this right is present; its tap
			// leads to deleteTaskDialog.
			btnDelete.setVisibility(View.VISIBLE);
			btnDelete.setOnClickListener(this);
		}
		// 2、处理任务评论
		if (rightList.contains(4)) {
			// setTaskInfo calls setInfoBottom again at its end whatever the rights, so the bottom
			// panel is built there in every case.
			setInfoBottom(result);
		}
		// 3、编辑进度统一处理
		state.setOnClickListener(this);
		rate.setOnClickListener(this);
		// 4、编辑任务相关属性
		if (!rightList.contains(1)) {
			// Without right 1 every editable field is made non-clickable and loses its compound
			// drawables.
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

			// Enabled state is cleared as well as clickability for the three member fields.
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
		// 5、编辑任务进度
		if (!rightList.contains(5)) {
			// Without right 5 state and rate keep their click listener but become non-clickable
			// and lose their drawables.
			state.setClickable(false);
			rate.setClickable(false);
			state.setCompoundDrawables(null, null, null, null);
			rate.setCompoundDrawables(null, null, null, null);
		}
		// 6、 如果上面两种属性都没有，则消去提交按钮
		if (!rightList.contains(5) && !rightList.contains(1)) {
			// The save button is hidden only when neither edit right (1 or 5) is present.
			actionBarSave.setVisibility(View.GONE);
		}

		// The finish rate text is shown exactly as the server sends it.
		rate.setText(result.getFinishRate());

		int stateInt = result.getStatus();
		// Finished (4) and cancelled (5) get their colours whether or not the task is overdue; for
		// all other statuses the overdue flag decides first.
		if (stateInt == 4) {
			rate.setTextColor(getResources().getColor(R.color.task_list_finished));
			state.setTextColor(getResources().getColor(R.color.task_list_finished));

		} else if (stateInt == 5) {
			rate.setTextColor(getResources().getColor(R.color.task_list_canceled));
			state.setTextColor(getResources().getColor(R.color.task_list_canceled));

		} else {
			// An overdue task gets the overdue text and colour; the switch below still sets the
			// text again for the listed statuses.
			if (result.getIsOverdue()) {
				state.setText(getString(R.string.task_overdue));
				state.setTextColor(getResources().getColor(
						R.color.task_list_overdue_textbg));
				rate.setTextColor(getResources().getColor(
						R.color.task_list_overdue_textbg));
			} else {
				switch (stateInt) {
					case -2:
						state.setText(getString(R.string.task_unfinish));
						break;
					case 1:
						state.setText(getString(R.string.task_unstart));
						rate.setTextColor(getResources().getColor(
								R.color.task_list_canceled));
						state.setTextColor(getResources().getColor(
								R.color.task_list_canceled));
						break;
					case 2:
						state.setText(getString(R.string.task_progress));
						rate.setTextColor(getResources().getColor(
								R.color.task_list_progress));
						state.setTextColor(getResources().getColor(
								R.color.task_list_progress));
						break;
					case 6:
						state.setText(getString(R.string.task_overdue));
						rate.setTextColor(getResources().getColor(
								R.color.task_list_overdue_textbg));
						state.setTextColor(getResources().getColor(
								R.color.task_list_overdue_textbg));
				}
			}
		}
		// This switch runs last and sets the final text for the known statuses; for example status
		// 2 with the overdue flag ends with the in-progress text in the overdue colour.
		switch (stateInt) {
			case -2:
				state.setText(getString(R.string.task_unfinish));
				break;
			case 1:
				state.setText(getString(R.string.task_unstart));
				break;
			case 2:
				state.setText(getString(R.string.task_progress));
				break;
			case 4:
				state.setText(getString(R.string.task_finished));
				break;
			case 5:
				state.setText(getString(R.string.task_canceled));
				break;
			case 6:
				state.setText(getString(R.string.task_overdue));
				break;
		}
	}

	/**
	 * 设置附件和关联文档，如果没有则清除图标并显示"无"
	 * 
	 * @param result
	 *            :当前任务详情
	 */
	private void setAttAndAsso(MTaskDetail result) {
		// A non-empty list shows its size as a count; a null or empty list removes the icon and
		// shows "none", which also makes taps in onClick do nothing.
		attList = result.getAttachmentList();
		if (attList != null && attList.size() > 0) {
			att.setText(attList.size() + "");
		} else {
			att.setCompoundDrawables(null, null, null, null);
			att.setText(getString(R.string.schedule_edit_no_attasso));
		}
		// Same rule for associated documents, whose list is kept for onClick.
		assoList = result.getAssociateDocumentList();
		if (assoList != null && assoList.size() > 0) {
			asso.setText(assoList.size() + "");
		} else {
			asso.setCompoundDrawables(null, null, null, null);
			asso.setText(getString(R.string.schedule_edit_no_attasso));
		}
	}

	/**
	 * 底部信息显示
	 * 
	 * @param result
	 */
	private void setInfoBottom(MTaskDetail result) {
		// 获取评论和汇报的内容
		commentList = result.getmTaskComments().getDataList();
		// The comment tab is selected by default; the labels show each container's getTotal, which
		// can exceed the rows shown, for example a total of 12 with five rows and a "more" link.
		feedbackList = result.getmTaskFeedbacks().getDataList();
		int commentSize = result.getmTaskComments().getTotal();
		int feedbackSize = result.getmTaskFeedbacks().getTotal();
		// Only the comment list decides the branch; the feedback list is cached either way for the
		// report tab.
		if (commentList != null) {
			bottomReply.setText(getString(R.string.task_info_reply) + " " + commentSize);
			bottomReply.setTextColor(getResources().getColor(R.color.task_show_bottom_selected));
			mainView.findViewById(R.id.view_task_reply_icon).setVisibility(View.VISIBLE);
			bottomReport.setText(getString(R.string.task_info_progress) + " " + feedbackSize);
			bottomReport.setTextColor(getResources().getColor(R.color.black));
			mainView.findViewById(R.id.view_task_report_icon).setVisibility(View.GONE);
			setCommentView(commentList);
		} else {
			// 当出现错误时，至少也要让进度条消失
			progressDialog.dismiss();
			// With no comment list the panel shows the "no feedback" placeholder, and
			// setCommentView dismisses the dialog again.
			setCommentView(commentList);
		}
	}

	/**
	 * 任务提醒设置
	 * 
	 * @param result
	 */
	private void setTip(MTaskDetail result) {
		// A value above zero for either reminder turns the toggle on and shows the settings row;
		// otherwise the toggle is off and disabled.
		int startTime = result.getRemindStartTime();
		int endTime = result.getRemindEndTime();
		if (startTime > 0 || endTime > 0) {
			tbTip.setChecked(true);
			tipSettingView.setVisibility(View.VISIBLE);
		} else {
			tbTip.setChecked(false);
			tbTip.setEnabled(false);
		}
		// Reminder values are matched by equality to an index into the string array
		// schedule_new_tip_setting, which must list its labels in the same order and hold at least
		// 14 entries; for example 60 picks index 5.
		Long[] alarmValueArray = new Long[] { -1L, 5L, 10L, 15L, 30L, 60L,
				120L, 180L, 240L, 720L, 1440L, 2880L, 4320L, 10080L };
		String[] tipArray = getResources().getStringArray(
				R.array.schedule_new_tip_setting);
		// A value that is not in the table leaves that text as the layout set it.
		for (int i = 0; i < alarmValueArray.length; i++) {
			if (startTime == alarmValueArray[i]) {
				tvTipStart.setText(tipArray[i]);
			}
			if (endTime == alarmValueArray[i]) {
				tvTipEnd.setText(tipArray[i]);
			}
		}
	}

	/**
	 * 初始化新建和详情UI共有的控件
	 */
	private void buildCreateView() {
		// Builds the views shared by both modes; buildDetailView calls it first and then adds the
		// detail-only views.
		title = (TextView) mainView.findViewById(R.id.et_task_new_title);
		// The touch listener lets a long title scroll inside the surrounding ScrollView; see
		// onTouch.
		title.setOnTouchListener(this);
		title.setMovementMethod(ScrollingMovementMethod.getInstance());
		startTitle = (TextView) mainView.findViewById(R.id.tv_task_new_start_title);
		start = (TextView) mainView.findViewById(R.id.tv_task_new_start);
		endTitle = (TextView) mainView.findViewById(R.id.tv_task_new_end_title);
		end = (TextView) mainView.findViewById(R.id.tv_task_new_end);
		// Must run here because it fills start and end and also creates the two date formats that
		// setTaskInfo uses.
		getCurrentDate();// 获取当前日期，赋予start和end
		incharge = (TextView) mainView.findViewById(R.id.tv_task_new_incharge);
		incharge.setOnTouchListener(this);
		incharge.setMovementMethod(new ScrollingMovementMethod());
		participate = (TextView) mainView.findViewById(R.id.tv_task_new_participate);
		participate.setMovementMethod(new ScrollingMovementMethod());
		participate.setOnTouchListener(this);
		inform = (TextView) mainView.findViewById(R.id.tv_task_new_info);
		inform.setOnTouchListener(this);
		inform.setMovementMethod(new ScrollingMovementMethod());

		creator = (TextView) mainView.findViewById(R.id.tv_task_new_creator);
		creator.setOnTouchListener(this);
		creator.setMovementMethod(new ScrollingMovementMethod());

		impLevel = (TextView) mainView.findViewById(R.id.tv_task_new_implevel);
		taskContent = (TextView) mainView.findViewById(R.id.et_task_new_content);
		taskContent.setOnTouchListener(this);
		taskContent.setMovementMethod(ScrollingMovementMethod.getInstance());

		att = (TextView) mainView.findViewById(R.id.tv_task_new_att);
		att.setOnClickListener(this);
		asso = (TextView) mainView.findViewById(R.id.tv_task_new_asso);
		asso.setOnClickListener(this);
		llDivider = (LinearLayout) mainView.findViewById(R.id.ll_task_new_divider);
		llDivider.setVisibility(View.VISIBLE);
		// Looked up but left visible here; detail mode hides it, and the fold toggle in onClick
		// shows it again.
		llInfo = (LinearLayout) mainView.findViewById(R.id.ll_task_new_info);
	}

	/**
	 * 由于建和详情UI共有的控件调用buildCreateView(),这里是详情所特有的
	 */
	private void buildDetailView() {
		// The shared views must exist before the detail views are added, since the rows below are
		// hidden and shown beside them.
		buildCreateView();
		// Detail mode starts with the extra info row and divider hidden; unfolding reveals the
		// info row.
		llInfo.setVisibility(View.GONE);
		llDivider.setVisibility(View.GONE);
		realStart = (TextView) mainView.findViewById(R.id.tv_task_new_start_real);
		realEnd = (TextView) mainView.findViewById(R.id.tv_task_new_end_real);
		llBelongto = (LinearLayout) mainView.findViewById(R.id.ll_task_new_belongto);
		llAbove = (LinearLayout) mainView.findViewById(R.id.ll_task_new_above);
		belongto = (TextView) mainView.findViewById(R.id.tv_task_new_belongto);
		above = (TextView) mainView.findViewById(R.id.tv_task_new_above);
		llSource = (LinearLayout) mainView.findViewById(R.id.ll_task_new_source);
		source = (TextView) mainView.findViewById(R.id.tv_task_new_source);
		llStateAndPer = (LinearLayout) mainView.findViewById(R.id.ll_task_new_stateandper);
		llRealDate = (LinearLayout) mainView.findViewById(R.id.ll_task_new_realdate);
		llCreator = (LinearLayout) mainView.findViewById(R.id.ll_task_new_creator);

		rate = (TextView) mainView.findViewById(R.id.tv_task_new_percent);
		state = (TextView) mainView.findViewById(R.id.tv_task_new_state);
		sepBetweenParInfo = (ImageView) mainView.findViewById(R.id.iv_task_new_parinfo);
		cbAllday = (CheckBox) mainView.findViewById(R.id.cb_task_new_allday);
		// Both full-day checkboxes are display-only in detail mode; setTaskInfo only sets their
		// checked state.
		cbAllday.setEnabled(false);
		cbAlldayReal = (CheckBox) mainView.findViewById(R.id.cb_task_new_real_allday);
		cbAlldayReal.setEnabled(false);
		tbTip = (ToggleButton) mainView.findViewById(R.id.tb_calendar_new1_tip);
		tipSettingView = (LinearLayout) mainView.findViewById(R.id.ll_task_new1_tipsetting);
		tvTipStart = (TextView) mainView.findViewById(R.id.tv_task_new1_tipsetting_start);
		tvTipEnd = (TextView) mainView.findViewById(R.id.tv_task_new1_tipsetting_end);
		// Also fires when setTip checks the toggle, so the settings row follows the toggle in both
		// directions.
		tbTip.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (arg1) {
					tipSettingView.setVisibility(View.VISIBLE);
				} else {
					tipSettingView.setVisibility(View.GONE);
				}
			}
		});

		// Kept hidden until setStateAndRate finds delete right 2.
		btnDelete = (Button) mainView.findViewById(R.id.btn_task_new_info_delete);
	}

	/**
	 * 点击事件处理
	 */
	@Override
	public void onClick(View v) {
		// The action-bar views are compared by reference first; their ids fall through to the
		// default case of the switch below.
		if (v == actionBarReturn) {
			baseActivity.finish();
		} else if (v == actionBarSave) {
			// 修改不做保存处理
			if (type == 1) {

			} else if (type == 2) {

			}
		}
		// The rest of the handling is chosen by view id; the ids used here are those of views set
		// up with this listener in the build methods.
		switch (v.getId()) {
			case R.id.iv_task_new_unfold:
				foldView.setVisibility(View.VISIBLE);
				unfold.setVisibility(View.GONE);
				fold.setVisibility(View.VISIBLE);
				// Only detail mode has the separator view, so the info row and separator are
				// swapped only there.
				if (type != 1) {
					llInfo.setVisibility(View.VISIBLE);
					sepBetweenParInfo.setVisibility(View.GONE);
				}
				break;
			case R.id.iv_task_new_fold:
				foldView.setVisibility(View.GONE);
				unfold.setVisibility(View.VISIBLE);
				fold.setVisibility(View.GONE);
				if (type != 1) {
					llInfo.setVisibility(View.GONE);
					sepBetweenParInfo.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.btn_task_new_info_delete:
				deleteTaskDialog();
				break;

			case R.id.tv_task_bottom_reply:
				// Shown here and dismissed by setCommentView once the cached comments are rebuilt;
				// the report tab below works the same way with setReportView.
				progressDialog.show();
				mainView.findViewById(R.id.view_task_reply_icon).setVisibility(View.VISIBLE);
				bottomReply.setTextColor(getResources().getColor(R.color.task_show_bottom_selected));
				mainView.findViewById(R.id.view_task_report_icon).setVisibility(View.GONE);
				bottomReport.setTextColor(getResources().getColor(R.color.black));
				setCommentView(commentList);
				break;
			case R.id.tv_task_bottom_report:
				progressDialog.show();
				mainView.findViewById(R.id.view_task_reply_icon).setVisibility(View.GONE);
				bottomReply.setTextColor(getResources().getColor(R.color.black));
				mainView.findViewById(R.id.view_task_report_icon).setVisibility(View.VISIBLE);
				bottomReport.setTextColor(getResources().getColor(R.color.task_show_bottom_selected));
				setReportView(feedbackList);
				break;
			case R.id.tv_task_new_att:
				// Opens only when the attachment list is non-null and non-empty, which matches the
				// count shown by setAttAndAsso.
				if (attList != null && (attList == null || attList.size() > 0)) {
					Intent attIntent = new Intent(baseActivity, ShowAttAssoActivity.class);
					attIntent.putExtra("type", 1);
					try {
						// If serialization fails the activity still starts, with type 1 but no
						// "data" extra.
						String attStr = JSONUtil.writeEntityToJSONString(attList);
						attIntent.putExtra("data", attStr);
					} catch (M1Exception e) {
						e.printStackTrace();
					}
					baseActivity.startActivity(attIntent);
				}
				break;
			case R.id.tv_task_new_asso:
				// Same rule for associated documents, sent with type 2.
				if (assoList != null && (assoList == null || assoList.size() > 0)) {
					Intent assoIntent = new Intent(baseActivity, ShowAttAssoActivity.class);
					assoIntent.putExtra("type", 2);
					try {
						String attStr = JSONUtil.writeEntityToJSONString(assoList);
						assoIntent.putExtra("data", attStr);
					} catch (M1Exception e) {
						e.printStackTrace();
					}
					// The base object id is this fragment's taskId, which is -1 when no id
					// argument was given.
					assoIntent.putExtra(FlowShowFragment.C_iFlow_BaseObjectID, taskId);
					baseActivity.startActivity(assoIntent);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Parses the selected people as an MListNode and only logs their names joined with commas,
		// for example "A,B,"; no view is changed.
		if (requestCode == C_iTaskShowFragment_Selector && data != null) {
			String str = data.getStringExtra("personlist");
			try {
				MListNode entity = JSONUtil.parseJSONString(str,
						MListNode.class);
				if (entity != null) {
					StringBuilder builder = new StringBuilder();
					for (NodeEntity node : entity.getNodeList()) {
						builder.append(node.getName() + ",");
					}
					CMPLog.i("selector", builder.toString());
				}
			} catch (M1Exception e) {
				e.printStackTrace();
			}
		}
	}

	@SuppressLint("SimpleDateFormat")
	private void getCurrentDate() {
		// The fields read below are passed to the Date constructor, which counts years from 1900
		// and months from 0.
		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		int current_year = calendar.get(Calendar.YEAR) - 1900;// 因为date的构造要减去1900
		int current_monthOfYear = calendar.get(Calendar.MONTH);
		int current_dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
		int current_hour = calendar.get(Calendar.HOUR_OF_DAY);// 24小时制
		int current_minute = calendar.get(Calendar.MINUTE);
		Date startDate = new Date(current_year, current_monthOfYear,
				current_dayOfMonth, current_hour, current_minute);
		Date endDate;
		// The Date constructor adds overflowing fields on, so an end hour of 24 becomes 00 of the
		// next day; for example 23:40 gives an end at 00:40 and the end text shows the next date.
		if (current_hour + 1 > 24) {
			endDate = new Date(current_year, current_monthOfYear,
					current_dayOfMonth + 1, current_hour + 1, current_minute);
		} else {
			endDate = new Date(current_year, current_monthOfYear,
					current_dayOfMonth, current_hour + 1, current_minute);
		}
		// Start and end are shown with the date-only pattern, so the clock time is computed but
		// not displayed.
		dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		defaultStart = dateFormat.format(startDate);
		start.setText(defaultStart);
		defaultEnd = dateFormat.format(endDate);
		end.setText(defaultEnd);
		// Created after the defaults are formatted; setTaskInfo parses times with it later.
		datetimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	}

	/*
	 * 添加回复界面
	 */
	private void setCommentView(List<MTaskComment> commentList) {
		// Clears the shared bottom container and refills it: null or empty lists show a
		// placeholder, one to five comments are all shown, and more than five show the first five
		// plus a "more" link.
		LinearLayout bottomContent = (LinearLayout) mainView
				.findViewById(R.id.ll_task_bottom_content);
		bottomContent.removeAllViews();
		if (commentList != null) {
			int size = commentList.size();
			if (size <= 0) {
				View nocontentView = LayoutInflater.from(baseActivity).inflate(
						R.layout.view_task_nobottom, null);
				((TextView) nocontentView.findViewById(R.id.tv_task_bottom))
						.setText(getString(R.string.task_edit_nofeedback));
				bottomContent.addView(nocontentView);
			} else if (size <= 5 && size > 0) {
				for (final MTaskComment comment : commentList) {
					bottomContent.addView(setTaskReplyView(comment));
				}
			} else {
				// Only the first five rows are built; the rest are reached through
				// ShowTaskCommentActivity with type 1.
				for (int i = 0; i < 5; i++) {
					bottomContent.addView(setTaskReplyView(commentList.get(i)));
				}
				View listBottom = LayoutInflater.from(baseActivity).inflate(
						R.layout.view_refresh_bottomer, null);
				TextView tvTip = (TextView) listBottom
						.findViewById(R.id.pull_bo_refresh_text);
				tvTip.setText(getString(R.string.task_info_check_more));
				((TextView) listBottom.findViewById(R.id.tv_bo_refresh_count))
						.setVisibility(View.GONE);
				tvTip.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(baseActivity,
								ShowTaskCommentActivity.class);
						intent.putExtra("type", 1); // 1表示评论
						// By the time this link can be tapped, taskDetail has been set by
						// setTaskInfo's caller, so the fallback id is always available.
						if (taskId == -1) {// 未传入任务id时，从任务详情中获取
							taskId = taskDetail.getTaskId();
						}
						intent.putExtra("taskId", taskId);
						baseActivity.startActivity(intent);
					}
				});
				bottomContent.addView(listBottom);
			}
		} else {
			View nocontentView = LayoutInflater.from(baseActivity).inflate(
					R.layout.view_task_nobottom, null);
			((TextView) nocontentView.findViewById(R.id.tv_task_bottom))
					.setText(getString(R.string.task_edit_nofeedback));
			bottomContent.addView(nocontentView);
		}
		bottomContent.setVisibility(View.VISIBLE);
		// Closes the dialog shown on load or by a tab tap; it also runs for the empty placeholder.
		progressDialog.dismiss();
	}

	@SuppressLint("SimpleDateFormat")
	private View setTaskReplyView(final MTaskComment templateItem) {
		// Builds one comment row from its layout; the version check below is the same one onCreate
		// uses, but it is evaluated again for each row.
		View replyView = LayoutInflater.from(baseActivity).inflate(
				R.layout.view_taskinfo_reply, null);
		AsyncImageView imgHandler = (AsyncImageView) replyView
				.findViewById(R.id.iv_flowlist_hander);
		imgHandler.setHandlerInfo("", templateItem.getIcon());
		// The contact card is attached only for servers at 5.6.3 or later, using the same
		// comparison as in onCreate.
		if (HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.6.3") >= 0) {
			ContactRequestToView.showContatCard(imgHandler,
					templateItem.getUserId());
		}
		TextView userName = (TextView) replyView
				.findViewById(R.id.tv_taskinfo_reply_name);
		userName.setText(templateItem.getReplyName());
		TextView content = (TextView) replyView
				.findViewById(R.id.tv_taskinfo_reply_content);
		String contentStr = templateItem.getContent();
		if (contentStr != null && !contentStr.equals("")) {
			content.setVisibility(View.VISIBLE);
			content.setText(contentStr);
		} else {
			content.setVisibility(View.GONE);
		}
		TextView createTime = (TextView) replyView
				.findViewById(R.id.tv_taskinfo_reply_datetime);
		// The reply time must match "yyyy-MM-dd HH:mm"; on a parse error the time view keeps its
		// layout text.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			createTime.setText(TransitionDate.getDaysBeforeNow(
					format.parse(templateItem.getReplyTime()),
					baseActivity.getApplicationContext()));
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		TextView tvFrom = (TextView) replyView
				.findViewById(R.id.tv_taskinfo_reply_fromclient);
		tvFrom.setText(templateItem.getFromInfo());
		// The icon reflects the stored praise state; praiseClick changes both the icon and the
		// count in place after a successful request.
		boolean isPraise = templateItem.isPraiseStatus();
		final ImageView praise = (ImageView) replyView
				.findViewById(R.id.iv_taskinfo_reply_praise);
		if (isPraise) {
			praise.setImageResource(R.drawable.ic_praise_yes);
		} else {
			praise.setImageResource(R.drawable.ic_praise_no);
		}
		final TextView tvPraiseNum = (TextView) replyView
				.findViewById(R.id.tv_taskinfo_reply_praisenum);
		int praiseNum = templateItem.getPraiseNumber();
		tvPraiseNum.setText(praiseNum + "");
		// 点赞和回复
		// 点赞
		praise.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes this row's own icon and count views so that the result updates only this
				// row.
				praiseClick(templateItem, praise, tvPraiseNum);
			}
		});
		// 回复
		Button reopinion = (Button) replyView.findViewById(R.id.btn_taskinfo_reply);
		// Replying opens TaskReplyActivity with type 2, the reply id, the comment's own task id,
		// and isComment set to true.
		reopinion.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(baseActivity, TaskReplyActivity.class);
				intent.putExtra("type", 2);
				intent.putExtra("replyId", templateItem.getReplyId());
				intent.putExtra("taskId", templateItem.getTaskId());
				intent.putExtra("isComment", true);
				baseActivity.startActivity(intent);
			}
		});
		// 处理服务器版本低于5.6.3的情况
		if (isBelow) {// 低于5.6.3的话，点赞和回复的地方都不可见
			// On servers older than 5.6.3, praise, the count and the reply button are hidden even
			// though their listeners stay attached.
			praise.setVisibility(View.GONE);
			tvPraiseNum.setVisibility(View.GONE);
			reopinion.setVisibility(View.GONE);
		} else {
			praise.setVisibility(View.VISIBLE);
			tvPraiseNum.setVisibility(View.VISIBLE);
			reopinion.setVisibility(View.VISIBLE);
		}

		// 以下几项的操作都是只做处理View的显示与隐藏和内容的显示
		// 附件
		LinearLayout attView = (LinearLayout) replyView.findViewById(R.id.ll_taskinfo_reply_att);
		// A local list that hides the field of the same name; only this comment's attachments are
		// rendered.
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
		// 关联文档
		LinearLayout assoView = (LinearLayout) replyView.findViewById(R.id.ll_taskinfo_reply_ass);
		List<MAssociateDocument> assoList = templateItem.getAssociateDocumentList();
		assoView.removeAllViews();
		if (assoList != null && assoList.size() > 0) {
			assoView.setVisibility(View.VISIBLE);
			for (MAssociateDocument assDoc : assoList) {
				// Each associated document is opened with this fragment's taskId as the base
				// object id, sent as text, so "-1" is sent when no id was given.
				assoView.addView(setAssoView(taskId + "", assDoc));
			}
		} else {
			assoView.setVisibility(View.GONE);
		}
		// 引用回复
		LinearLayout zdView = (LinearLayout) replyView.findViewById(R.id.ll_taskinfo_reply_zd);
		zdView.removeAllViews();
		List<MTaskCommentBase> commentBaseList = templateItem.getmTaskCommentBaseList();
		if (commentBaseList != null && commentBaseList.size() > 0) {
			zdView.setVisibility(View.VISIBLE);
			// Every quoted reply except the last shows a separator; three quotes give true, true,
			// false.
			for (int i = 0; i < commentBaseList.size(); i++) {
				if (i == commentBaseList.size() - 1) {
					zdView.addView(setTaskCommentView(commentBaseList.get(i), false));
				} else {
					zdView.addView(setTaskCommentView(commentBaseList.get(i), true));
				}
			}
		} else {
			zdView.setVisibility(View.GONE);
		}
		return replyView;
	}

	@SuppressLint("SimpleDateFormat")
	private View setTaskCommentView(MTaskCommentBase commentBase,
			boolean isShowSep) {
		// Builds one quoted reply inside a comment row; the avatar card and the time parsing
		// follow the same rules as setTaskReplyView.
		View commentView = LayoutInflater.from(baseActivity).inflate(
				R.layout.view_flow_zdopinion, null);
		LinearLayout attView = (LinearLayout) commentView
				.findViewById(R.id.ll_flowzdopin_att);
		attView.removeAllViews();
		LinearLayout assView = (LinearLayout) commentView
				.findViewById(R.id.ll_flowzdopin_ass);
		assView.removeAllViews();
		TextView writer = (TextView) commentView
				.findViewById(R.id.tv_flowzdopin_name);
		writer.setText(commentBase.getReplyName());
		AsyncImageView imgHandler = (AsyncImageView) commentView
				.findViewById(R.id.iv_flowlist_hander);
		imgHandler.setHandlerInfo("", commentBase.getIcon());
		if (HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.6.3") >= 0) {
			ContactRequestToView.showContatCard(imgHandler,
					commentBase.getUserId());
		}
		TextView datetime = (TextView) commentView
				.findViewById(R.id.tv_flowzdopin_datetime);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			datetime.setText(TransitionDate.getDaysBeforeNow(
					format.parse(commentBase.getReplyTime()),
					baseActivity.getApplicationContext()));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		TextView content = (TextView) commentView
				.findViewById(R.id.tv_flowzdopin_content);
		String contentStr = commentBase.getContent();
		if (contentStr != null && !contentStr.equals("")) {
			content.setVisibility(View.VISIBLE);
			content.setText(contentStr);
		} else {
			content.setVisibility(View.GONE);
		}
		TextView fromClient = (TextView) commentView
				.findViewById(R.id.tv_flowzdopin_fromclient);
		fromClient.setText(commentBase.getFromInfo());
		ImageView ivSep = (ImageView) commentView.findViewById(R.id.iv_flowzdopin_sep);
		// The caller passes false for the last quote so that no separator trails the list.
		if (isShowSep) {
			ivSep.setVisibility(View.VISIBLE);
		} else {
			ivSep.setVisibility(View.GONE);
		}
		return commentView;
	}

	@SuppressLint("DefaultLocale")
	private View setAttView(final MAttachment attachment) {
		View commAttView = LayoutInflater.from(baseActivity).inflate(
				R.layout.view_common_attre, null);
		// The suffix is lower-cased before icon matching, so "PDF" and "pdf" pick the same icon.
		String suffix = attachment.getSuffix() == null ? null : attachment.getSuffix().toLowerCase();
		String name = attachment.getName();
		// With no suffix the text after the last dot of the name is used; for a name with no dot
		// lastIndexOf gives -1 and the whole name, lower-cased, becomes the suffix.
		if (suffix == null) {// 没有后缀时从文件名中截取
			suffix = name.substring(name.lastIndexOf(".") + 1).toLowerCase();
		}
		ImageView icon = (ImageView) commAttView
				.findViewById(R.id.iv_commonatt_icon);
		icon.setImageResource(ArchiveUtils.matchAttIcon(suffix));
		TextView title = (TextView) commAttView
				.findViewById(R.id.tv_commonatt_title);
		if (suffix == null) {
			title.setText(name);
		} else {
			// The suffix is appended only when the name does not already contain it, for example
			// name "Report" with suffix "docx" shows "Report.docx".
			if (name.contains(suffix)) {
				title.setText(name);
			} else {
				title.setText(name + "." + suffix);
			}
		}

		TextView size = (TextView) commAttView
				.findViewById(R.id.tv_commonatt_size);
		size.setText(AssDocumentUtils.handleAttSize(attachment.getSize()));
		commAttView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A tap opens the attachment through the handler that AttDocManager picks for the
				// object, with the arguments "-1" and 0.
				AttDocInterface att = AttDocManager.getManager(attachment);
				att.showContent(baseActivity, "-1", attachment, 0);
			}
		});
		commAttView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View arg0) {
				// 手机震动
				setVibrator();
				// A long press vibrates first, then asks in saveQuery whether to save; returning
				// true stops a normal click from also firing.
				saveQuery(attachment);
				return true;
			}
		});
		return commAttView;
	}

	private View setAssoView(final String baseObjectID,
			final MAssociateDocument assDoc) {
		View commAssoView = LayoutInflater.from(baseActivity).inflate(
				R.layout.view_common_assre, null);
		ImageView icon = (ImageView) commAssoView
				.findViewById(R.id.iv_commonassre_icon);
		MString mass = new MString();
		// The icon is chosen by AssDocumentUtils from the document; the MString passed in is
		// created fresh for each row.
		icon.setImageResource(AssDocumentUtils.matchAssoIcon(assDoc,
				baseActivity, mass));
		TextView title = (TextView) commAssoView
				.findViewById(R.id.tv_commonassre_title);
		title.setText(assDoc.getName());
		commAssoView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AttDocInterface att = AttDocManager.getManager(assDoc);
				// A tap opens the document with the comment's base object id and the argument 30.
				att.showContent(baseActivity, baseObjectID, assDoc, 30);
			}
		});
		return commAssoView;
	}

	/**
	 * 手机震动的方法
	 */
	private void setVibrator() {
		// "vibrator" is the system service name for the Vibrator; a null result skips the
		// vibration.
		Vibrator vibrator = (Vibrator) baseActivity
				.getSystemService("vibrator");
		if (vibrator != null) {
			// Vibrates for 100 milliseconds as feedback for the long press.
			vibrator.vibrate(100);
		}
	}

	/**
	 * 询问是否保存附件
	 * 
	 * @param obj
	 */
	private void saveQuery(final Object obj) {
		// Shows a confirm dialog with an empty title; only the positive button does anything.
		ShowDifferentTypeDialog.createDialogByType(baseActivity,
				ShowDifferentTypeDialog.C_iDialogType_Confirm, "",
				getString(R.string.offline_att_save_query),
				new ShowDifferentTypeDialog.DialogCallBack() {

					@Override
					public void dialogToDo(int whichButton) {
						switch (whichButton) {
							// On confirm the same AttDocManager handler is called with the
							// arguments "100" and 1, while any other button simply closes the
							// dialog.
							case DialogInterface.BUTTON_POSITIVE:
								AttDocInterface att = AttDocManager.getManager(obj);
								att.showContent(
										baseActivity,
										"100",
										obj,
										1);
								break;
						}
					}
				});
	}

	/**
	 * 点赞
	 * 
	 * @param templateItem
	 * @param praise
	 * @param tvPraiseNum
	 */
	private void praiseClick(final MTaskComment templateItem,
			final ImageView praise, final TextView tvPraiseNum) {
		// Sends a praise toggle through FlowBiz, looked up by name via MultiVersionController, and
		// runs it with the static ExecuteAsy helper.
		MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(
						FlowBiz.class, "handlePraiseHandleByStatus", null);
		Object[] loginParms = new Object[2];
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("moduleID", templateItem.getReplyId());
		params.put("praiseMemberId", currentUserId);
		params.put("subject", templateItem.getTaskId());
		// The requested state is the opposite of the one currently stored on the comment.
		params.put("praiseStatus", !templateItem.isPraiseStatus());
		loginParms[0] = params;
		loginParms[1] = baseActivity;
		// The parameter order is fixed: the map first, then the activity.
		ExecuteAsy.execute_asy(methodInfo, loginParms,
				new BizExecuteListener<MResultMessage>(baseActivity) {
					@Override
					public void sucess(MResultMessage result) {
						// The branch reads the pre-toggle state, so the status is flipped only at
						// the end; for example an unpraised comment with 3 praises shows the "yes"
						// icon and 4, then is marked praised.
						if (!templateItem.isPraiseStatus()) {
							praise.setImageResource(R.drawable.ic_praise_yes);
							tvPraiseNum.setText((templateItem
									.getPraiseNumber() + 1)
									+ "");
							templateItem.setPraiseNumber(templateItem
									.getPraiseNumber() + 1);
						} else {
							praise.setImageResource(R.drawable.ic_praise_no);
							tvPraiseNum.setText((templateItem
									.getPraiseNumber() - 1)
									+ "");
							templateItem.setPraiseNumber(templateItem
									.getPraiseNumber() - 1);
						}
						// Flipping last keeps the stored state, icon and count in step for the
						// next tap on the same row.
						templateItem.setPraiseStatus(!templateItem
								.isPraiseStatus());
					}

					@Override
					public void error(M1Exception e) {
						// On failure only the default error handling runs; the icon, count and
						// stored state stay unchanged.
						super.error(e);
					}
				});
	}

	/*
	 * 处理任务的回报UI显示
	 */
	private void setReportView(List<MTaskFeedback> feedbackList) {
		// Same layout rules as setCommentView, but for progress reports, and each row gets two
		// flags: whether to show the top connecting line and whether it is the last row.
		LinearLayout bottomContent = (LinearLayout) mainView.findViewById(R.id.ll_task_bottom_content);
		bottomContent.removeAllViews();
		if (feedbackList != null) {
			int size = feedbackList.size();
			if (size <= 0) {
				View nocontentView = LayoutInflater.from(baseActivity).inflate(
						R.layout.view_task_nobottom, null);
				((TextView) nocontentView.findViewById(R.id.tv_task_bottom)).setText(getString(R.string.task_edit_noprogress));
				bottomContent.addView(nocontentView);

			} else if (size <= 5 && size > 0) {
				// A single report gets no top line and no separator (false, true).
				if (size == 1) // 只有一条汇报
				{
					bottomContent.addView(bindReportView(feedbackList.get(0), false, true));
				} else {
					// The first row has no top line and only the last hides its separator; three
					// reports give (false,false), (true,false), (true,true).
					for (int i = 0; i < size; i++) {
						if (i == 0) {
							bottomContent.addView(bindReportView(feedbackList.get(0), false, false));
						} else if (i == size - 1) {
							bottomContent.addView(bindReportView(feedbackList.get(i), true, true));
						} else {
							bottomContent.addView(bindReportView(feedbackList.get(i), true, false));
						}
					}
				}
			} else // 超过5条时只显示前5条，点击更多跳到详情界面
			{
				// More than five reports show the first five with the same flags, the fifth
				// treated as last, plus a "more" link to ShowTaskCommentActivity with type 2.
				for (int i = 0; i < 5; i++) {
					if (i == 0) {
						bottomContent.addView(bindReportView(feedbackList.get(0), false, false));
					} else if (i == 4) {
						bottomContent.addView(bindReportView(feedbackList.get(4), true, true));
					} else {
						bottomContent.addView(bindReportView(feedbackList.get(i), true, false));
					}
				}

				View listBottom = LayoutInflater.from(baseActivity).inflate(R.layout.view_refresh_bottomer, null);
				TextView tvTip = (TextView) listBottom.findViewById(R.id.pull_bo_refresh_text);
				tvTip.setText(getString(R.string.task_info_check_more));
				((TextView) listBottom.findViewById(R.id.tv_bo_refresh_count)).setVisibility(View.GONE);
				tvTip.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// 跳到新页面
						Intent intent = new Intent(baseActivity, ShowTaskCommentActivity.class);
						intent.putExtra("type", 2); // 2表示汇报
						if (taskId == -1) {// 未传入任务id时，从任务详情中获取
							taskId = taskDetail.getTaskId();
						}
						intent.putExtra("taskId", taskId);
						baseActivity.startActivity(intent);
					}
				});
				bottomContent.addView(listBottom);
			}
		} else {
			View nocontentView = LayoutInflater.from(baseActivity).inflate(
					R.layout.view_task_nobottom, null);
			((TextView) nocontentView.findViewById(R.id.tv_task_bottom)).setText(getString(R.string.task_edit_noprogress));
			bottomContent.addView(nocontentView);
		}
		bottomContent.setVisibility(View.VISIBLE);
		progressDialog.dismiss();
	}

	private View bindReportView(MTaskFeedback feedback, boolean visible, boolean isLast) {
		// createTime must contain a space: the part before it is shown as the date and the part
		// after it as the time.
		View view = LayoutInflater.from(baseActivity).inflate(R.layout.view_task_report, null);
		// 时间逻辑处理
		String createTime = feedback.getCreateTime();
		TextView date = (TextView) view.findViewById(R.id.tv_task_report_date);
		// getWeek is given the full timestamp together with the pattern "yyyy-MM-dd HH:mm".
		date.setText(TransitionDate.getStDate(createTime.substring(0, createTime.indexOf(" "))));
		TextView week = (TextView) view.findViewById(R.id.tv_task_report_week);
		week.setText(TransitionDate.getWeek(createTime, "yyyy-MM-dd HH:mm", baseActivity.getResources()));

		// 选择前两列的图标显示
		ImageView icon = (ImageView) view.findViewById(R.id.iv_task_report_icon);
		TextView firstLine = (TextView) view.findViewById(R.id.tv_task_report_line);
		// The connecting line above the icon is shown for every row except the first.
		if (visible) {
			firstLine.setVisibility(View.VISIBLE);
		} else {
			firstLine.setVisibility(View.GONE);
		}
		TextView time = (TextView) view.findViewById(R.id.tv_task_report_time);
		time.setText(createTime.substring(createTime.indexOf(" ") + 1, createTime.length()));
		TextView name = (TextView) view.findViewById(R.id.tv_task_report_name);
		name.setText(feedback.getCreateUser());
		// 状态对应的图标颜色进度颜色状态颜色
		TextView stateStr = (TextView) view.findViewById(R.id.tv_task_report_state);
		int progressColor = R.color.menu_bar;
		int status = feedback.getTaskStatus();
		// progressColor starts as menu_bar and is replaced by the status colour here; it tints the
		// filled part of the progress bar below.
		if (status == 4) {
			icon.setBackgroundResource(R.drawable.ic_task_report_finish);
			progressColor = R.color.task_list_finished;
		} else if (status == 5) {
			icon.setBackgroundResource(R.drawable.ic_task_report_unfinish);
			progressColor = R.color.task_list_canceled;
		} else {
			// The overdue flag is checked only for statuses other than 4 and 5; its text is
			// replaced by the switch below for the listed statuses.
			if (feedback.isOverdueFlag()) { // 判断是否过期
				stateStr.setText(getString(R.string.task_overdue));
				icon.setBackgroundResource(R.drawable.ic_task_report_unfinish);
				progressColor = R.color.task_list_overdue;
			} else {
				switch (status) {
					case -2:
						icon.setBackgroundResource(R.drawable.ic_task_report_unfinish);
						progressColor = R.color.task_list_unfinish;
						break;
					case 1:
						icon.setBackgroundResource(R.drawable.ic_task_report_unfinish);
						progressColor = R.color.menu_bar;
						break;
					case 2:
						icon.setBackgroundResource(R.drawable.ic_task_report_unfinish);
						progressColor = R.color.task_list_progress;
						break;
					case 6:
						icon.setBackgroundResource(R.drawable.ic_task_report_unfinish);
						progressColor = R.color.task_list_overdue;
						break;
					default:
						break;
				}
			}
		}
		icon.invalidate();// 加上有些时候背景切换不够及时
		// Sets the final state text, so an overdue report with status 2 shows the in-progress text
		// with the overdue bar colour.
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
		// 进度的显示，按完成率分配两段进度条的权重
		TextView statePro1 = (TextView) view.findViewById(R.id.tv_task_report_stateicon1);
		TextView statePro2 = (TextView) view.findViewById(R.id.tv_task_report_stateicon2);
		// "0" shows only the unfilled bar and "100" only the filled bar; the match is exact, so
		// "0.0" takes the weighted path.
		if (feedback.getFinishRate().equals("0")) {
			statePro1.setVisibility(View.GONE);
			statePro2.setVisibility(View.VISIBLE);
			statePro2.setBackgroundColor(getResources().getColor(R.color.task_list_unfinish));
		} else if (feedback.getFinishRate().equals("100")) {
			statePro1.setVisibility(View.VISIBLE);
			statePro2.setVisibility(View.GONE);
			statePro1.setBackgroundColor(getResources().getColor(R.color.task_list_finished));
		} else {
			String finishRate = feedback.getFinishRate();
			statePro1.setVisibility(View.VISIBLE);
			statePro2.setVisibility(View.VISIBLE);
			statePro1.setBackgroundColor(getResources().getColor(progressColor));
			if (finishRate.contains(".")) {
				// The two bars share the row by weight: "37.5" gives weights 37.5 and 62.5, and
				// "40" gives 40 and 60; the rate text must parse as a number.
				statePro1.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT,
						Float.parseFloat(finishRate)));
				statePro2.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT,
						100f - Float.parseFloat(finishRate)));
			} else {
				// Whole-number rates are parsed as int; the same split applies.
				statePro1.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT,
						Integer.parseInt(finishRate)));
				statePro2.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT,
						100 - Integer.parseInt(finishRate)));
			}
			statePro1.postInvalidate();// 加上有些时候背景切换不够及时
		}
		// 百分比的显示
		TextView statePer = (TextView) view.findViewById(R.id.tv_task_report_stateper);
		statePer.setText(feedback.getFinishRate() + "%");
		// 添加消耗时间
		TextView occp = (TextView) view.findViewById(R.id.tv_task_report_occup);
		occp.setText(getString(R.string.task_info_consume) + feedback.getElapsedTime() + getString(R.string.task_info_consume_unit));
		// 根据风险的选项显示风险
		TextView risk = (TextView) view.findViewById(R.id.tv_task_report_risk);
		String riskStr = getString(R.string.task_info_risk);
		// Risk levels 0 to 3 map to none, low, medium and high; any other value leaves the
		// layout's text.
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
		ImageView ivSep = (ImageView) view.findViewById(R.id.iv_task_report_sep);
		// The caller's isLast flag hides the separator under the final row.
		if (isLast)// 最后一行不显示分隔线
		{
			ivSep.setVisibility(View.GONE);
		} else {
			ivSep.setVisibility(View.VISIBLE);
		}
		return view;
	}

	private void showErrorDialog(String msg) {
		// Used for server error "-2003"; confirming the dialog closes the whole activity.
		AlertDialog.Builder builder = new AlertDialog.Builder(baseActivity);
		builder.setTitle(getString(R.string.common_tip))
				.setMessage(msg)
				.setNegativeButton(getString(R.string.common_sure),
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int whichButton) {
								baseActivity.finish();
							}
						}).create().show();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Climbs the parents until it finds a ScrollView, so the touched view must sit inside one;
		// the loop has no other exit.
		ViewParent parent = v.getParent();
		// Stopping the ScrollView from intercepting lets the touched multi-line field scroll its
		// own text.
		while (!(parent instanceof ScrollView)) {
			parent = parent.getParent();
		}
		// ScrollView requestDisallowInterceptTouchEvent
		parent.requestDisallowInterceptTouchEvent(true); // 请求Touch Event
		switch (event.getAction() & MotionEvent.ACTION_MASK // 获得Event时的Action
		)
		{

			case MotionEvent.ACTION_UP:
				parent.requestDisallowInterceptTouchEvent(false); // 松开按键保持原样
				break;
		}
		// Returns false so that the view still receives the event for its own scrolling and
		// clicks.
		return false;
	}

	@Override
	public void resultRefesh(int requestCode) {
		super.resultRefesh(requestCode);
		// Reloads the task from the server after a returning page asks for a refresh, without
		// showing the loading dialog again.
		getTaskDetail();
	}

	/**
	 * 删除任务对话框
	 */
	private void deleteTaskDialog() {
		// Confirming cancels the dialog and calls deleteTask; cancelling only closes it.
		AlertDialog.Builder builder = new AlertDialog.Builder(baseActivity);
		builder.setTitle(getString(R.string.common_tip))
				.setMessage(getString(R.string.task_edit_delete_query))
				.setPositiveButton(R.string.common_sure,
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
								deleteTask();
							}
						})
				.setNegativeButton(R.string.common_cancel,
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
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
		// The wait dialog is shown only if it is not already showing, and both callbacks dismiss
		// it.
		if (waitDialog != null && !waitDialog.isShowing()) {
			waitDialog.show();
		}
		Object[] params = new Object[2];
		// Deletion goes through createOrModifyMTask with "delete" as its source and only the task
		// id set, so taskDetail must already be loaded.
		MTask task = new MTask();
		task.setFrom("delete");
		task.setTaskId(taskDetail.getTaskId());
		params[0] = task;
		params[1] = baseActivity;
		MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(TaskBiz.class, "createOrModifyMTask", null);
		baseActivity.execute_asy(methodInfo, params, new BizExecuteListener<MBoolean>(baseActivity) {
			@Override
			public void sucess(MBoolean result) {
				if (waitDialog != null && waitDialog.isShowing()) {
					waitDialog.dismiss();
				}
				// Only a non-null true result broadcasts the success message, asks the previous
				// page to refresh, and closes the activity; a false result only dismisses the wait
				// dialog.
				if (result != null && result.isValue()) {
					sendNotifacationBroad(getString(R.string.task_edit_delete_success));
					baseActivity.refreshPrePage(true);
					baseActivity.finish();// 取消当前fragment的
				}
			}

			@Override
			public void error(M1Exception e) {
				// After the default error handling a failure toast is shown and the wait dialog is
				// closed.
				super.error(e);
				Toast.makeText(baseActivity, getString(R.string.task_edit_delete_fail), Toast.LENGTH_SHORT).show();
				if (waitDialog != null && waitDialog.isShowing()) {
					waitDialog.dismiss();
				}
			}
		});
	}
}
