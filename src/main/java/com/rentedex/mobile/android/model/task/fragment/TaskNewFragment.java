/*
 * Collects the fields of a new task on one form and submits it in the background. onCreateView
 * sets up the action bar, binds the widgets, seeds the start and end times and puts the current
 * member in the in-charge list. After that, every change arrives through click, touch, dialog or
 * activity-result callbacks. These update shared fields: selectStart, selectEnd, the three member
 * lists, the alarm and importance indexes and advanceSetting. The people selector and the
 * attachment screen are separate activities whose results return through onActivityResult, matched
 * by request code. Saving turns that shared state into an MTask with generateTaskobj, runs
 * createOrModifyMTask of TaskBiz through MultiVersionController, and closes the activity on
 * success.
 */
package com.rentedex.mobile.android.model.task.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.rentedex.apps.m1.common.parameters.attachment.MAssociateDocumentParameter;
import com.rentedex.apps.m1.common.parameters.attachment.MAttachmentParameter;
import com.rentedex.apps.m1.common.vo.attachment.MAssociateDocument;
import com.rentedex.apps.m1.common.vo.datatype.MBoolean;
import com.rentedex.apps.m1.organization.vo.MOrgMember;
import com.rentedex.apps.m1.task.vo.MTask;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.task.TaskBiz;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseFragment;
import com.rentedex.mobile.android.model.carlendar.ShowCalendarAttAssoActivity;
import com.rentedex.mobile.android.model.carlendar.pojo.CalendarAdvanceSetting;
import com.rentedex.mobile.android.model.common.dialog.WaitDialog;
import com.rentedex.mobile.android.model.common.form.excontrols.controls.DateAndTimePicker;
import com.rentedex.mobile.android.model.common.selector.Entity.MListNode;
import com.rentedex.mobile.android.model.common.selector.Entity.NodeEntity;
import com.rentedex.mobile.android.model.common.selector.SelectorActivity;
import com.rentedex.mobile.android.model.common.updownload.upload.entity.LocalAttachment;
import com.rentedex.mobile.android.model.common.utils.TransitionDate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TaskNewFragment extends BaseFragment implements View.OnClickListener,View.OnTouchListener {

	/**
	 * Root of the inflated layout; every findViewById lookup in this class goes through it.
	 */
	private View m_ParentView;

	/**
	 * Request code for the people selector; onActivityResult reads selectType to know which of the
	 * three role lists the returned people belong to.
	 */
	private static final int C_iTaskNewFragment_Selector = 3000;
	/**
	 * Both request codes hold the same value, so onActivityResult handles attachment and
	 * associated-document results in one branch that reads both lists from the returned setting.
	 */
	private static final int C_iTaskNewFragment_Att = 3001,C_iTaskNewFragment_Asso = 3001;;

	/**
	 * 0是负责人，1是参与人，2是知会人
	 */
	private int selectType = 0;
	private TextView tvStart,tvEnd,tvIncharge,tvParticipate,tvInfo,tvAtt,tvAsso,tvImportant;
	private EditText etTitle,etDes;
	/**
	 * datetimeFormat parses and formats selectStart and selectEnd; dateFormat compares only their
	 * date parts in all-day mode. Both are created in getCurrentDatetime.
	 */
	private SimpleDateFormat datetimeFormat,dateFormat;
	/**
	 * Chosen start and end kept as "yyyy-MM-dd HH:mm" strings. The text views show relative labels
	 * instead, so comparisons and the submitted times come from these strings, never from the
	 * views. In all-day mode only the date part is replaced and the earlier time part is kept.
	 */
	private String selectStart,selectEnd;
	private LinearLayout tipSettingView;
	private TextView tvTipStart,tvTipEnd;
	/**
	 * Labels for the reminder choices; entry i here matches alarmValueArray[i], so both arrays
	 * must keep the same length and order.
	 */
	private String[] tipArray;
	private WaitDialog waitDialog;
	private ToggleButton tbTip;
	private CheckBox cbAllday;

	/**
	 * Index into alarmValueArray for the reminder before the start; 1 selects the 5-minute lead by
	 * default.
	 */
	private int startAlarmIndex = 1;
	/**
	 * Index for the reminder before the end; the default 0 selects the -1 entry, whose negative
	 * lead in milliseconds passes every span check.
	 */
	private int endAlarmIndex = 0;
	private Long[] alarmValueArray;
	/**
	 * 0, 1 or 2 from the importance dialog; generateTaskobj maps it to level 1, 2 or 3.
	 */
	private int implevelIndex = 0;

	/**
	 * People chosen for the three roles. Only chargeList starts non-empty, seeded by
	 * setCurrentEntity. After setup the lists are cleared and refilled in place, never reassigned.
	 */
	private List<NodeEntity> chargeList,participateList,infoList;

	/**
	 * Attachments and associated documents chosen on the attachment screen. It is null until
	 * getAdvanceJson creates an empty one or onActivityResult replaces it with the returned
	 * setting.
	 */
	private CalendarAdvanceSetting advanceSetting;

	private ImageView actionBarReturn,ivFold,ivUnfold,ivSep;
	private Button actionBarSave;
	private ActionBarBaseActivity baseActivity;
	private ActionBarBaseActivity.M1ActionBar actionBar;
	private View unfoldView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		m_ParentView = inflater
				.inflate(R.layout.fragment_task_new, null);

		// The host activity must be an ActionBarBaseActivity; the cast throws for any other host.
		baseActivity = (ActionBarBaseActivity) getActivity();
		actionBar = baseActivity.getM1Bar();
		actionBar.setHeadTextViewContent(getString(R.string.task_new));
		actionBarReturn = actionBar.addLaftIconButton(R.drawable.ic_banner_close);
		actionBarReturn.setOnClickListener(this);

		actionBarSave = actionBar.addRightButton(getString(R.string.common_use));
		actionBarSave.setOnClickListener(this);
		// initWidgets must run first, because getCurrentDatetime and setCurrentEntity write into
		// tvStart, tvEnd and tvIncharge.
		initWidgets();
		getCurrentDatetime();
		setCurrentEntity();
		// 提醒提前量，单位为分钟，与 tipArray 的选项一一对应
		alarmValueArray = new Long[]{-1L,
				5L,10L,15L,
				30L,60L,
				120L,180L,
				240L,720L,
				1440L,2880L,
				4320L,10080L};
		waitDialog = new WaitDialog(baseActivity);
		return m_ParentView;
	}


	/**
	 * Looks up each view, attaches listeners and loads tipArray. Nothing here reads the time or
	 * member fields, which onCreateView fills afterwards.
	 */
	private void initWidgets(){
		etTitle = (EditText) m_ParentView.findViewById(R.id.et_task_new1_title);
		etTitle.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable editable) {

				if(editable !=null){
					int start = etTitle.getSelectionStart();
					int end = etTitle.getSelectionEnd();
					// The watcher detaches itself before editing and re-attaches at the end;
					// otherwise each deletion below would call afterTextChanged again.
					etTitle.removeTextChangedListener(this);
					// Past 85 counted units, characters before the cursor are removed until the
					// title fits again.
					if(calculateLength(editable.toString())>85){
						// Typing an 86th character removes it again through the first delete, and
						// the loop is not entered. A longer paste goes through the loop, which
						// deletes one character at a time before the cursor, or from the end once
						// the cursor reaches 0.
						sendNotifacationBroad(getString(R.string.task_new_title_limit));
						editable.delete(start-1, end);
						start = start-1;
						while(calculateLength(editable.toString())>85){
							if(start>0){
								start--;
								editable.delete(start, start+1);
							}else{
								editable.delete(editable.length()-1, editable.length());
							}
						}
						// Puts the cursor where the deletions stopped, so the caret stays at the
						// edit point rather than jumping.
						etTitle.setSelection(start);
					}else{
						etTitle.setSelection(start);
					}
					etTitle.addTextChangedListener(this);
				}
			}
		});

		etDes = (EditText) m_ParentView.findViewById(R.id.et_task_new1_des);
		etDes.setOnTouchListener(this);
		etDes.setMovementMethod(ScrollingMovementMethod.getInstance());

		cbAllday = (CheckBox) m_ParentView.findViewById(R.id.cb_task_new1_allday);
		// Switching all-day only relabels the two text views; selectStart and selectEnd keep their
		// full date and time in both states.
		cbAllday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				String startStr = "";
				String endStr = "";
				try {
				    // DateFormat.parse(String) reads from the start of the text and ignores
				    // anything after a complete match, so only the first date and time in the
				    // string decide the parsed value. On a parse failure both labels stay empty
				    // strings.
				    startStr = TransitionDate.getDaysBeforeNow(datetimeFormat.parse(selectStart+selectStart.substring(selectStart.indexOf(" "), selectStart.length())),baseActivity);
				    endStr = TransitionDate.getDaysBeforeNow(datetimeFormat.parse(selectEnd+selectEnd.substring(selectEnd.indexOf(" "), selectEnd.length())),baseActivity);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				if(isChecked){
				    // When checked, a relative label starting with today, yesterday or tomorrow is
				    // cut to its part before the first space, and any other date shows the date
				    // part of the stored string. Both paths rely on a space being present.
				    if(startStr.startsWith(getString(R.string.common_time_today))
			                ||startStr.startsWith(getString(R.string.common_time_yesterday))
			                ||startStr.startsWith(getString(R.string.common_time_tomorrow))){
			            tvStart.setText(startStr.substring(0, startStr.indexOf(" ")));
			        }else{
			            tvStart.setText(selectStart.substring(0, selectStart.indexOf(" ")));
			        }
				    if(endStr.startsWith(getString(R.string.common_time_today))
			                ||endStr.startsWith(getString(R.string.common_time_yesterday))
			                ||endStr.startsWith(getString(R.string.common_time_tomorrow))){
			            tvEnd.setText(endStr.subSequence(0,endStr.indexOf(" ")));
			        }else{
			            tvEnd.setText(selectEnd.substring(0, selectEnd.indexOf(" ")));
			        }
				}else{
				    // Unchecking restores the full relative labels, including the time.
				    tvStart.setText(startStr);
				    tvEnd.setText(endStr);
				}
			}
		});
		tvStart = (TextView) m_ParentView.findViewById(R.id.tv_task_new1_start);
		tvStart.setOnClickListener(this);
		tvEnd = (TextView) m_ParentView.findViewById(R.id.tv_task_new1_end);
		tvEnd.setOnClickListener(this);
		tvIncharge = (TextView) m_ParentView.findViewById(R.id.tv_task_new1_incharge);
		tvIncharge.setOnClickListener(this);
		tvParticipate = (TextView) m_ParentView.findViewById(R.id.tv_task_new1_participate);
		tvParticipate.setOnClickListener(this);
		tvInfo = (TextView) m_ParentView.findViewById(R.id.tv_task_new1_info);
		tvInfo.setOnClickListener(this);
		tvAtt = (TextView) m_ParentView.findViewById(R.id.tv_task_new1_att);
		tvAtt.setOnClickListener(this);
		tvAsso = (TextView) m_ParentView.findViewById(R.id.tv_task_new1_asso);
		tvAsso.setOnClickListener(this);
		tvImportant = (TextView) m_ParentView.findViewById(R.id.tv_task_new1_implevel);
		tvImportant.setOnClickListener(this);

		tvTipStart = (TextView) m_ParentView.findViewById(R.id.tv_task_new1_tipsetting_start);
		tvTipStart.setOnClickListener(this);
		tvTipEnd = (TextView) m_ParentView.findViewById(R.id.tv_task_new1_tipsetting_end);
		tvTipEnd.setOnClickListener(this);
		tipSettingView = (LinearLayout) m_ParentView.findViewById(R.id.ll_task_new1_tipsetting);
		tbTip = (ToggleButton) m_ParentView.findViewById(R.id.tb_calendar_new1_tip);
		tbTip.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// The reminder rows only change visibility here; generateTaskobj sends reminder
				// values only while this toggle is checked.
				if(isChecked){
					tipSettingView.setVisibility(View.VISIBLE);
				}else{
					tipSettingView.setVisibility(View.GONE);
				}
			}
		});

		ivUnfold = (ImageView) m_ParentView.findViewById(R.id.iv_task_new1_unfold);
		ivUnfold.setOnClickListener(this);
		unfoldView = m_ParentView.findViewById(R.id.view_task_new1_unfold);
		// The extra section starts hidden; ivUnfold and ivFold swap visibility as it opens and
		// closes.
		unfoldView.setVisibility(View.GONE);
		ivFold = (ImageView) m_ParentView.findViewById(R.id.iv_task_new1_fold);
		ivFold.setOnClickListener(this);
		ivSep = (ImageView) m_ParentView.findViewById(R.id.iv_task_new1_infocreator_sep);
		tipArray = getResources().getStringArray(R.array.schedule_new_tip_setting);
	}

	/**
	 * Builds a NodeEntity from the logged-in member held by M1ApplicationContext, so the in-charge
	 * role starts with that member and a matching label. The participant and notify lists start
	 * empty. Must run after initWidgets, which sets tvIncharge.
	 */
	private void setCurrentEntity(){
		 chargeList = new ArrayList<NodeEntity>();
		NodeEntity currentEntity = new NodeEntity();
		MOrgMember member = ((M1ApplicationContext) baseActivity.getApplicationContext()).getCurrMember();
		String name = member.getOrgName();
		currentEntity.setIcon(member.getIcon());
		currentEntity.setId(member.getOrgID());
		currentEntity.setName(name);
		currentEntity.setAccountID(member.getPost().getAccountID());
		currentEntity.setType(member.getOrgType());
		currentEntity.setAccountName(member.getAccount().getAccountShortname());
		currentEntity.setPostName(member.getPost().getOrgName());
		tvIncharge.setText(name);
		chargeList.add(currentEntity);
		participateList = new ArrayList<NodeEntity>();
		infoList = new ArrayList<NodeEntity>();

	}

	@Override
	public void onClick(View view) {

		// Any click first hides the soft keyboard of the focused view, before a dialog or another
		// activity opens.
		View view2 = baseActivity.getCurrentFocus();
		if (view2 != null) {
			IBinder binder = view2.getWindowToken();
			if (binder != null) {
				InputMethodManager inputMethod = ((InputMethodManager) baseActivity
						.getSystemService(baseActivity.INPUT_METHOD_SERVICE));
				inputMethod.hideSoftInputFromWindow(binder,
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		// Return and save are matched by object identity, separately from the id switch below.
		if(view == actionBarReturn){
			baseActivity.finish();
		}else if(view == actionBarSave){
			createTask();
		}
		switch (view.getId()) {
		case R.id.tv_task_new1_start:
			showDatatimeDialog(tvStart);
			break;
			case R.id.tv_task_new1_end:
				showDatatimeDialog(tvEnd);
				break;
			case R.id.tv_task_new1_incharge:
				// selectType must be set before selectPeople. It decides which lists are excluded
				// there and which list onActivityResult updates. The label stays disabled until a
				// result arrives, so repeated taps cannot open a second selector. onActivityResult
				// re-enables it when data is null or after it parses the returned list.
				selectType = 0;
				selectPeople(chargeList);
				tvIncharge.setEnabled(false);
				break;
			case R.id.tv_task_new1_participate:
				selectType = 1;
				selectPeople(participateList);
				tvParticipate.setEnabled(false);
				break;
			case R.id.tv_task_new1_info:
				selectType = 2;
				selectPeople(infoList);
				tvInfo.setEnabled(false);
				break;
			case R.id.iv_task_new1_unfold:
				// Tapping unfold while the section is visible only hides the section; when it is
				// hidden, it shows the section and swaps the arrow icons.
				if(unfoldView.getVisibility() == View.VISIBLE){
					unfoldView.setVisibility(View.GONE);
				}else{
					unfoldView.setVisibility(View.VISIBLE);
					ivUnfold.setVisibility(View.GONE);
					ivFold.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.tv_task_new1_tipsetting_start:
				showTipSettingDialog(R.id.tv_task_new1_tipsetting_start);
				break;
			case R.id.tv_task_new1_tipsetting_end:
				showTipSettingDialog(R.id.tv_task_new1_tipsetting_end);
				break;
			case R.id.tv_task_new1_att:
				Intent intentAtt = new Intent(baseActivity,ShowCalendarAttAssoActivity.class);
                // One activity serves both attachments and associated documents, told apart by the
                // type extra. It receives the current advanceSetting as JSON and is allowed to
                // edit it.
                intentAtt.putExtra("type", 1);
                intentAtt.putExtra("advanceStr", getAdvanceJson());
                intentAtt.putExtra("canEdit", true);
                baseActivity.startActivityForResult(intentAtt, C_iTaskNewFragment_Att);
				break;
			case R.id.tv_task_new1_asso:
				Intent intentAsso = new Intent(baseActivity,ShowCalendarAttAssoActivity.class);
                intentAsso.putExtra("type", 2);
                intentAsso.putExtra("advanceStr", getAdvanceJson());
                intentAsso.putExtra("canEdit", true);
                baseActivity.startActivityForResult(intentAsso, C_iTaskNewFragment_Asso);
				break;
			case R.id.tv_task_new1_implevel:
				showImplevelDialog();
				break;
			case R.id.iv_task_new1_fold:
				// Folding hides the section and brings back the unfold icon and the separator.
				unfoldView.setVisibility(View.GONE);
				ivFold.setVisibility(View.GONE);
				ivUnfold.setVisibility(View.VISIBLE);
				ivSep.setVisibility(View.VISIBLE);
				break;
		default:
			break;
		}
	}

	/**
	 * Serialises advanceSetting to JSON, creating an empty setting first when none exists. If
	 * serialisation throws M1Exception, it returns an empty string.
	 */
	private String getAdvanceJson(){
        if(advanceSetting == null){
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
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == C_iTaskNewFragment_Selector){
			// A null intent from the selector means nothing was returned; only the disabled label
			// is re-enabled and the role list stays as it was.
			if(data == null){
				switch (selectType) {
				case 0:
					tvIncharge.setEnabled(true);
					break;
				case 1:
					tvParticipate.setEnabled(true);
					break;
				case 2:
					tvInfo.setEnabled(true);
					break;

				default:
					break;
				}
			}else{
				// Names are joined with commas and the trailing comma is cut: nodes A and B give
				// "A,B," and then "A,B". An empty list leaves an empty label.
				String dataStr = data.getStringExtra("personlist");
				try {
					MListNode entity = JSONUtil.parseJSONString(dataStr, MListNode.class);
					List<NodeEntity> nodeList = entity.getNodeList();
					StringBuilder builder = new StringBuilder();
					for(NodeEntity node:nodeList){
						builder.append(node.getName()+",");
					}
					String nodeStr = builder.toString();
					String nodeStr1 = "";
					if(nodeStr.contains(",")){
						nodeStr1 = nodeStr.substring(0, nodeStr.lastIndexOf(","));
					}
					switch (selectType) {
					case 0:
						tvIncharge.setEnabled(true);
						tvIncharge.setText(nodeStr1);
						// The list is cleared and refilled, so later calls to selectPeople and
						// generateTaskobj see the new members.
						chargeList.clear();
						chargeList.addAll(nodeList);
						break;
					case 1:
						tvParticipate.setEnabled(true);
						tvParticipate.setText(nodeStr1);
						participateList.clear();
						participateList.addAll(nodeList);
						break;
					case 2:
						tvInfo.setEnabled(true);
						tvInfo.setText(nodeStr1);
						infoList.clear();
						infoList.addAll(nodeList);
						break;
					default:
						break;
					}
				} catch (M1Exception e) {
					e.printStackTrace();
				}
			}
		}else if((requestCode == C_iTaskNewFragment_Att)||requestCode == C_iTaskNewFragment_Asso){
            // Only a result that carries advanceSetting replaces the stored setting. A null list
            // leaves its label unchanged, and an empty list shows the no-items string instead of a
            // count.
            if(data != null){
                if(data.hasExtra("advanceSetting")){
                    String advanceSettingStr = data.getStringExtra("advanceSetting");
                    try {
                        advanceSetting = JSONUtil.parseJSONString(advanceSettingStr, CalendarAdvanceSetting.class);
                        List<LocalAttachment> attList = advanceSetting.getAttList();
                        List<MAssociateDocument> assoList = advanceSetting.getAssoList();
                        if(attList!=null){
                            int attSize = attList.size();
                            tvAtt.setText(attSize>0?attSize+"":getString(R.string.schedule_edit_no_attasso));
                        }
                        if(assoList!=null){
                            int assoSize = assoList.size();
                            tvAsso.setText(assoSize>0?assoSize+"":getString(R.string.schedule_edit_no_attasso));
                        }
                    } catch (M1Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
	}

	/**
	 * Reopens with the last chosen level checked; picking one stores its index, updates the label
	 * and closes the dialog.
	 */
	private void showImplevelDialog(){
		final AlertDialog.Builder builder = new AlertDialog.Builder(baseActivity);
		final String[] items = new String[]{getString(R.string.flownew_level_notimp),
				getString(R.string.flownew_level_imp),
				getString(R.string.flownew_level_urge)};
		builder.setTitle(getString(R.string.tv_flownew_implevel)).setSingleChoiceItems(items, implevelIndex, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				implevelIndex = which;
				tvImportant.setText(items[which]);
				dialogInterface.cancel();
			}
		});
		final AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Both branches add one per character, so the result equals c.length(), and Math.round leaves
	 * the whole number unchanged; for example "ab中" gives 3.
	 */
	private long calculateLength(CharSequence c) {
		double len = 0;
		for (int i = 0; i < c.length(); i++) {
			int tmp = (int) c.charAt(i);
			if (tmp > 0 && tmp < 127) {
				len += 1;
			} else {
				len += 1;
			}
		}
		return Math.round(len);
	}

	/**
	 * 获取当前的日期与时间
	 */
	@SuppressLint("SimpleDateFormat")
	private void getCurrentDatetime(){
		// The Date constructor used below counts years from 1900, hence the subtraction. The month
		// stays zero-based, as Calendar returns it.
		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		int current_year = calendar.get(Calendar.YEAR) - 1900;
		int current_monthOfYear = calendar.get(Calendar.MONTH);
		int current_dayOfMonth = calendar.get(Calendar.DATE);
		int current_hour = calendar.get(Calendar.HOUR_OF_DAY);
		int current_minute = calendar.get(Calendar.MINUTE);
		Date startDate = new Date(current_year, current_monthOfYear, current_dayOfMonth, current_hour, current_minute);
		// The default end is one day after the start at the same hour and minute. A day past the
		// end of the month rolls into the next month, because the Date constructor normalises
		// out-of-range fields.
		Date endDate;
		if(current_hour+1>24){
			endDate  = new Date(current_year, current_monthOfYear, current_dayOfMonth+1, current_hour+1, current_minute);
		}else{
			endDate  = new Date(current_year, current_monthOfYear, current_dayOfMonth+1, current_hour, current_minute);
		}
		// These formats are created only here, so this method must run before any picker, all-day
		// toggle or save uses them.
		datetimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		tvStart.setText(TransitionDate.getDaysBeforeNow(startDate,baseActivity));
		selectStart = datetimeFormat.format(startDate);
		tvEnd.setText(TransitionDate.getDaysBeforeNow(endDate,baseActivity));
		selectEnd = datetimeFormat.format(endDate);
	}

	/**
	 * Opens the shared picker preset to the stored value of the tapped field. In all-day mode the
	 * picker type changes from 3 to 2 and only the date part is passed as the default.
	 */
	private void showDatatimeDialog(final TextView view){
		DateAndTimePicker picker = new DateAndTimePicker();
		int type = 3;
		String defaultDate = "";
		switch (view.getId()) {
		case R.id.tv_task_new1_start:
			defaultDate = selectStart;
			break;
		case R.id.tv_task_new1_end:
			defaultDate = selectEnd;
			break;
		default:
			break;
		}
		if( cbAllday.isChecked()){
			type = 2;
			if(defaultDate.contains(" ")){
				defaultDate = defaultDate.substring(0, defaultDate.indexOf(" "));
			}
		}
		picker.invokePickerDialog(baseActivity, type, defaultDate,false,
				new DateAndTimePicker.IReturnDate() {

					@Override
					public void selectDate(String date) {
						// A null date means nothing was chosen, and no field changes.
						if(date!=null){
							try {
								String dateBeforeNow;
								// In all-day mode the picker's bare date is shown as it is;
								// otherwise the date is parsed and shown as a relative label.
								if(cbAllday.isChecked()){
									dateBeforeNow = date;
								}else{
									dateBeforeNow = TransitionDate.getDaysBeforeNow(datetimeFormat.parse(date),baseActivity);
								}
								switch (view.getId()) {
								case R.id.tv_task_new1_start:
									if(cbAllday.isChecked()){
										// A new start is accepted only if strictly before the end;
										// an equal value is rejected too. In all-day mode only
										// dates are compared, and the picked date D keeps the old
										// start time, so a stored "... 09:30" becomes "D 09:30".
										if(dateFormat.parse(date).compareTo(dateFormat.parse(selectEnd))>=0){
											sendNotifacationBroad(getString(R.string.task_new_startlate));
										}else{
											selectStart = date + selectStart.substring(selectStart.indexOf(" "), selectStart.length());
											view.setText(dateBeforeNow);
										}
									}else{
										if(datetimeFormat.parse(date).compareTo(datetimeFormat.parse(selectEnd))>=0){
											sendNotifacationBroad(getString(R.string.task_new_startlate));
										}else{
											selectStart = date;
											view.setText(dateBeforeNow);
										}
									}

									break;
								case R.id.tv_task_new1_end:
									if(cbAllday.isChecked()){
										// The break inside the rejected branch leaves the whole
										// switch, so the reminder check below runs only after an
										// accepted end.
										if(dateFormat.parse(selectStart).compareTo(dateFormat.parse(date))>=0){
											sendNotifacationBroad(getString(R.string.task_new_endbefore));
											break;
										}else{
											tvEnd.setText(dateBeforeNow);
											selectEnd = date + selectEnd.substring(selectEnd.indexOf(" "), selectEnd.length());
										}
									}else{
										if(datetimeFormat.parse(selectStart).compareTo(datetimeFormat.parse(date))>=0){
											sendNotifacationBroad(getString(R.string.task_new_endbefore));
											break;
										}else{
											tvEnd.setText(dateBeforeNow);
											selectEnd = date;
										}
									}
									// Recomputes the span from the stored strings, by date only in
									// all-day mode, so whole days are compared.
									Date selectStartDate = null,selectEndDate = null;
									try {
										if(cbAllday.isChecked()){
											selectStartDate = dateFormat.parse(selectStart);
											selectEndDate = dateFormat.parse(selectEnd);
										}else{
											selectStartDate = datetimeFormat.parse(selectStart);
											selectEndDate = datetimeFormat.parse(selectEnd);
										}
									} catch (ParseException e) {
										e.printStackTrace();
									}
									long between = (selectEndDate.getTime() - selectStartDate.getTime());
									// If the end reminder's lead no longer fits in the new span,
									// the loop walks down to the largest smaller lead that does
									// fit. A 90-minute span with index 6 (120 minutes) tries index
									// 5 (60 minutes) and keeps it. The search stops at index 0 at
									// the latest, because -1 minutes is negative and the span is
									// positive once the end is after the start.
									if(alarmValueArray[endAlarmIndex]*60L*1000L>between){
										sendNotifacationBroad(getString(R.string.task_new_beforeend_alarm));
										for(int i = (endAlarmIndex-1);i < endAlarmIndex;i--){
											if(alarmValueArray[i]*60L*1000L<=between){
												endAlarmIndex = i;
												tvTipEnd.setText(tipArray[i]);
												break;
											}
										}
									}
									break;

								default:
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
	 * Starts the selector with the current role's members under nodes_key and the members of the
	 * other two roles under cannotSelect. isSureForNull is added only for the participant and
	 * notify roles. The result returns to onActivityResult under C_iTaskNewFragment_Selector.
	 */
	private void selectPeople(List<NodeEntity> thisNodeList){

		Intent intent = new Intent(baseActivity,SelectorActivity.class);
		intent.putExtra("canselect_company", false);
		intent.putExtra("sendtype_key", 1);
		intent.putExtra("type_key", 12);
		if(selectType == 1 ||selectType == 2){
			intent.putExtra("isSureForNull", true);
		}
		MListNode mListNode = new MListNode();
		mListNode.setNodeList(thisNodeList);
		try {
			String str = JSONUtil.writeEntityToJSONString(mListNode);
			intent.putExtra("nodes_key", str);
		} catch (M1Exception e) {
			e.printStackTrace();
		}
		List<NodeEntity> otherList = new ArrayList<NodeEntity>();
		if(selectType ==0){
			otherList.addAll(participateList);
			otherList.addAll(infoList);
		}else if(selectType==1){
			otherList.addAll(chargeList);
			otherList.addAll(infoList);
		}else if(selectType==2){
			otherList.addAll(participateList);
			otherList.addAll(chargeList);
		}
		MListNode otherListNode = new MListNode();
		otherListNode.setNodeList(otherList);
		try {
			String otherStr = JSONUtil.writeEntityToJSONString(otherListNode);
			intent.putExtra("cannotSelect", otherStr);
		} catch (M1Exception e) {
			e.printStackTrace();
		}
		baseActivity.startActivityForResult(intent,C_iTaskNewFragment_Selector);
	}

	/**
	 * 显示提醒设置小弹窗
	 * @param id
	 */
	private void showTipSettingDialog(int id){
		AlertDialog.Builder builder = new AlertDialog.Builder(baseActivity);
		// Any choice for the start reminder is taken as it is; choices for the end reminder are
		// first checked against the current span.
		if(id == R.id.tv_task_new1_tipsetting_start){
			builder.setTitle(getString(R.string.schedule_new_tip_start)).setSingleChoiceItems(tipArray, startAlarmIndex, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialogInterface, int which) {
					startAlarmIndex = which;
					tvTipStart.setText(tipArray[which]);
					dialogInterface.dismiss();
				}
			});
		}else{
			builder.setTitle(getString(R.string.schedule_new_tip_end)).setSingleChoiceItems(tipArray, endAlarmIndex, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialogInterface, int which) {
					// If parsing fails, between stays -1, and every choice except index 0 is then
					// refused, since only the -1 entry gives a lead not above -1.
					long between = (long) -1;
					try {
						if(cbAllday.isChecked()){
							between = (dateFormat.parse(selectEnd).getTime() - dateFormat.parse(selectStart).getTime());
						}else{
							between = (datetimeFormat.parse(selectEnd).getTime() - datetimeFormat.parse(selectStart).getTime());
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
					// A lead longer than the span is refused and the index is unchanged. A
					// 60-minute task refuses index 6 (120 minutes) but accepts index 5 (60
					// minutes), because an equal lead passes.
					if(alarmValueArray[which]*60L*1000L>between){
						sendNotifacationBroad(getString(R.string.task_new_beyond));
						dialogInterface.dismiss();
					}else{
						endAlarmIndex = which;
						tvTipEnd.setText(tipArray[which]);
						dialogInterface.dismiss();
					}
				}
			});
		}
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * 创建任务
	 */
	private void createTask(){
		// The wait dialog opens before validation and is dismissed on each outcome: an empty
		// title, success, or error.
		if(waitDialog!=null && !waitDialog.isShowing()){
			waitDialog.show();
		}
		final MTask task = generateTaskobj();
		if(task==null){
			if(waitDialog!=null && waitDialog.isShowing()){
				waitDialog.dismiss();
			}
		}else{
			// The task and the activity are passed as the arguments of createOrModifyMTask, which
			// is looked up by name through MultiVersionController and run by execute_asy.
			Object[] params = new Object[]{task,baseActivity};
			MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(TaskBiz.class, "createOrModifyMTask",null);
			baseActivity.execute_asy(methodInfo, params, new BizExecuteListener<MBoolean>(baseActivity) {

				@Override
				public void sucess(MBoolean result) {
					if(waitDialog!=null && waitDialog.isShowing()){
						waitDialog.dismiss();
					}
					// Only a non-null true result reports success and closes the activity; a false
					// or null result shows the failure message and keeps the form open.
					if(result != null && result.isValue()){
						sendNotifacationBroad(getString(R.string.task_new_success));
						baseActivity.finish();
					}else{
						sendNotifacationBroad(getString(R.string.task_new_failed));
					}
				}

				@Override
				public void error(M1Exception e) {
					// super.error handles the failure first; this override only closes the wait
					// dialog.
					super.error(e);
					if(waitDialog!=null && waitDialog.isShowing()){
						waitDialog.dismiss();
					}
				}
			});
		}
	}

	/**
	 * Returns null after showing a message when the title is empty or only whitespace; otherwise
	 * it builds an MTask from the shared fields.
	 */
	private MTask generateTaskobj(){
		MTask task = new MTask();
		String title = etTitle.getText().toString();
		if(title==null||title.equals("")||title.trim().equals("")){
			sendNotifacationBroad(getString(R.string.task_new_input));
			task = null;
		}else{
			// Line breaks are removed from the title; the description is sent unchanged.
			task.setTitle(title.replaceAll("\n", ""));

			// All-day tasks send each date part plus the fixed " 00:59" for both start and end,
			// with fulltime 1; other tasks send the stored strings as they are, with fulltime 0.
			if(cbAllday.isChecked()){
				task.setFulltime(1);
				if(selectStart.contains(" ")){
					String start = selectStart.substring(0,selectStart.indexOf(" ")) + " 00:59";
					task.setPlannedStartTime(start);
				}else{
					task.setPlannedStartTime(selectStart + " 00:59");
				}
				if(selectEnd.contains(" ")){
					String end = selectEnd.substring(0,selectEnd.indexOf(" ")) + " 00:59";
					task.setPlannedEndTime(end);
				}else{
					task.setPlannedEndTime(selectEnd + " 00:59");
				}

			}else{
				task.setFulltime(0);
				task.setPlannedStartTime(selectStart);
				task.setPlannedEndTime(selectEnd);
			}
			// A role is sent only when its list is non-empty, which is also what builderMemberStr
			// needs.
			if(chargeList != null && chargeList.size() > 0){
				task.setManagers(builderMemberStr(chargeList));
			}
			if(participateList != null &&participateList.size() > 0){
				task.setParticipators(builderMemberStr(participateList));
			}
			if(infoList != null && infoList.size() > 0){
				task.setInspectors(builderMemberStr(infoList));
			}

			task.setContent(etDes.getText().toString());
			// The attachment and associated-document lists are set only when advanceSetting
			// exists; a null list inside it is sent as an empty list.
			if(advanceSetting != null){
				List<LocalAttachment> attList = advanceSetting.getAttList();
				List<MAttachmentParameter> attParamList = new ArrayList<MAttachmentParameter>();
				if(attList != null){
					for(LocalAttachment att:attList){
						MAttachmentParameter params = new MAttachmentParameter();
						// Each local attachment is copied into a parameter: creation date
						// formatted with datetimeFormat, attID as the file URL, and name and
						// suffix joined by a dot.
						params.setCreateDate(datetimeFormat.format(att.getCreateDate()));
						params.setFileUrl(att.getAttID());
						params.setMimeType(att.getMimeType());
						params.setName(att.getName()+"."+att.getSuffix());
						params.setReference(att.getReference());
						params.setSize(att.getSize());
						params.setSubReference(att.getSubReference());
						attParamList.add(params);
					}
					task.setAttachmentList(attParamList);
				}else{
					task.setAttachmentList(attParamList);
				}
				List<MAssociateDocument> assoList = advanceSetting.getAssoList();
				List<MAssociateDocumentParameter> assoParamList = new ArrayList<MAssociateDocumentParameter>();
				if(assoList != null){
					for(MAssociateDocument asso:assoList){
						MAssociateDocumentParameter param = new MAssociateDocumentParameter();
						param.setModuleType(asso.getModuleType());
						param.setDocID(asso.getDocID());
						param.setSourceID(asso.getSourceID());
						param.setName(asso.getName());
						assoParamList.add(param);
					}
					task.setAssociateList(assoParamList);
				}else{
					task.setAssociateList(assoParamList);
				}
			}

			// Reminder leads, in minutes from alarmValueArray, are sent only while the reminder
			// toggle is on.
			if(tbTip.isChecked()){
				task.setRemindStartTime(alarmValueArray[startAlarmIndex].intValue());
				task.setRemindEndTime(alarmValueArray[endAlarmIndex].intValue());
			}
			// Dialog index 0, 1 or 2 becomes importance level 1, 2 or 3.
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
			default:
				break;
			}

			task.setFrom("new");
			task.setLocalPath("");
		}
		return task;
	}

	/**
	 * Encodes each entity as "Member|id" and joins them with commas: ids 7 and 9 give
	 * "Member|7,Member|9". The list must hold at least one entity; otherwise lastIndexOf returns
	 * -1 and substring throws.
	 */
	private String builderMemberStr(List<NodeEntity> entityList){
		StringBuilder builder = new StringBuilder();
		for(NodeEntity entity:entityList){
			builder.append("Member"+"|"+entity.getId()+",");
		}
		String str = builder.toString();
		return str.substring(0, str.lastIndexOf(","));
	}

	/**
	 * Climbs to the nearest ScrollView ancestor and asks it not to intercept touches while the
	 * finger is down, so the description field can scroll its own text. ACTION_UP releases the
	 * request. Returning false lets the EditText handle the event as usual. The field must sit
	 * inside a ScrollView, or the upward walk fails.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ViewParent parent = v.getParent();
		while (!(parent instanceof ScrollView)) {
			parent = parent.getParent();
		}
		parent.requestDisallowInterceptTouchEvent(true);
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_UP:
			parent.requestDisallowInterceptTouchEvent(false);
			break;
		}
		return false;
	}

}
