/*
 * Edits one calendar event, either a new one or, when the host intent carries an eventId above 0,
 * an existing one that is loaded asynchronously and overwrites the defaults. The editable state is
 * selectStart and selectEnd (formatted strings), alarmIndex, repeatSetting and advanceSetting.
 * showSettings redraws every row from that state and is called after each change. save checks the
 * subject and the time order, builds MCalEventParams, and sends it through
 * CalendarBiz.transSaveCalEvent. On success it refreshes the previous page and closes.
 */
package com.rentedex.mobile.android.model.carlendar.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentedex.apps.m1.calendar.parameters.MCalEventParams;
import com.rentedex.apps.m1.calendar.parameters.MCalendarParamValueConstant;
import com.rentedex.apps.m1.calendar.vo.MCalEvent;
import com.rentedex.apps.m1.common.parameters.attachment.MAssociateDocumentParameter;
import com.rentedex.apps.m1.common.parameters.attachment.MAttachmentParameter;
import com.rentedex.apps.m1.common.vo.MResultMessage;
import com.rentedex.apps.m1.common.vo.attachment.MAssociateDocument;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.calendar.CalendarBiz;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseFragment;
import com.rentedex.mobile.android.model.carlendar.ShowCalendarRepeatActivity;
import com.rentedex.mobile.android.model.carlendar.pojo.CalendarAdvanceSetting;
import com.rentedex.mobile.android.model.carlendar.pojo.CalendarRepeatSetting;
import com.rentedex.mobile.android.model.carlendar.utils.RequestForCalendar;
import com.rentedex.mobile.android.model.common.form.excontrols.controls.DateAndTimePicker;
import com.rentedex.mobile.android.model.common.updownload.upload.entity.LocalAttachment;
import com.rentedex.mobile.android.model.common.utils.TransitionDate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 新建日程事件；带 "eventId"（大于0）进入时显示并修改该事件。
 * <p>
 * Repeat and advanced settings are edited on ShowCalendarRepeatActivity, started with request
 * code 10000; the host activity hands the results back through setRepeatSetting and
 * setAdavanceSetting.
 */
public class ShowCalendarNewFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * One request code serves both the repeat screen and the advanced screen. The type extra on
	 * the intent is what tells them apart.
	 */
	public static final int C_iShowCalendarNewFragment_RequestCode = 10000;

	/** 提醒提前量（分钟），与 R.array.schedule_new_tip_setting 一一对应，-1 为不提醒 */
	private static final long[] C_lAlarmValues = { -1L, 5L, 10L, 15L, 30L, 60L, 120L, 180L, 240L, 720L, 1440L, 2880L, 4320L, 10080L };

	/**
	 * onCreateView casts the host activity, so this fragment needs an ActionBarBaseActivity.
	 */
	private ActionBarBaseActivity activity;
	private View mainView;
	private ImageView ivBarReturn;
	private Button btnBarSave;
	private EditText etSubject;
	private TextView tvStart;
	private TextView tvEnd;
	private TextView tvAlarm;
	private TextView tvRepeat;
	private TextView tvAdvance;

	/**
	 * The pattern is fixed-width and zero-padded, so comparing two formatted strings character by
	 * character gives the same order as comparing the times. For example, "… 09:30" sorts before
	 * "… 10:00". The time checks in selectDate and save depend on this.
	 */
	private SimpleDateFormat datetimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private String selectStart;
	private String selectEnd;
	/**
	 * Indexes both the tip-setting string array and C_lAlarmValues. Index 0 is the -1 entry.
	 */
	private int alarmIndex = 0;
	/**
	 * Stays -1 for a new event. Any value above 0 means an existing event is shown and saved under
	 * that ID.
	 */
	private long eventId = -1;
	/**
	 * setRepeatSetting ignores null, so repeatSetting is never null. advanceSetting stays null
	 * until the advanced screen returns or an event is loaded.
	 */
	private CalendarRepeatSetting repeatSetting = new CalendarRepeatSetting();
	private CalendarAdvanceSetting advanceSetting;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		activity = (ActionBarBaseActivity) getActivity();
		mainView = inflater.inflate(R.layout.fragment_calendar_new, null);
		// The ID comes from the host activity's intent, not from the fragment arguments.
		eventId = activity.getIntent().getLongExtra("eventId", -1);

		ActionBarBaseActivity.M1ActionBar actionBar = activity.getM1Bar();
		// Views already in the bar are removed before this screen's buttons are added.
		actionBar.cleanAllView();
		actionBar.showNavigation(false);
		actionBar.setHeadTextViewContent(getString(eventId > 0 ? R.string.Schedule_Detail : R.string.schedule_new_title));
		ivBarReturn = actionBar.addLaftIconButton(R.drawable.ic_banner_return);
		ivBarReturn.setOnClickListener(this);
		btnBarSave = actionBar.addRightButton(getString(R.string.schedule_save));
		btnBarSave.setOnClickListener(this);

		etSubject = (EditText) mainView.findViewById(R.id.et_calendar_new_subject);
		tvStart = (TextView) mainView.findViewById(R.id.tv_calendar_new_start);
		tvEnd = (TextView) mainView.findViewById(R.id.tv_calendar_new_end);
		tvAlarm = (TextView) mainView.findViewById(R.id.tv_calendar_new_alarm);
		tvRepeat = (TextView) mainView.findViewById(R.id.tv_calendar_new_repeat);
		tvAdvance = (TextView) mainView.findViewById(R.id.tv_calendar_new_advance);
		tvStart.setOnClickListener(this);
		tvEnd.setOnClickListener(this);
		tvAlarm.setOnClickListener(this);
		tvRepeat.setOnClickListener(this);
		tvAdvance.setOnClickListener(this);

		// A new event starts at the next full hour and lasts one hour.
		Calendar start = Calendar.getInstance();
		// For example, at 14:37 the minutes and seconds become 0, giving 14:00. Adding an hour
		// gives a start of 15:00 and an end of 16:00. At 23:20 the start rolls over to 00:00 of
		// the next day. Milliseconds are left as they are, but the format drops them.
		start.set(Calendar.MINUTE, 0);
		start.set(Calendar.SECOND, 0);
		start.add(Calendar.HOUR_OF_DAY, 1);
		selectStart = datetimeFormat.format(start.getTime());
		start.add(Calendar.HOUR_OF_DAY, 1);
		selectEnd = datetimeFormat.format(start.getTime());
		// This must run after the rows are found, because showSettings writes to all of them.
		showSettings();

		if (eventId > 0) {
			// The defaults stay on screen until the load finishes and replaces them.
			loadEvent();
		}
		return mainView;
	}

	/**
	 * 重复设置页返回的设置
	 */
	public void setRepeatSetting(CalendarRepeatSetting repeatSetting) {
		// A null setting is ignored, which keeps the current one.
		if (repeatSetting != null) {
			this.repeatSetting = repeatSetting;
			showSettings();
		}
	}

	/**
	 * 高级设置页返回的设置
	 */
	public void setAdavanceSetting(CalendarAdvanceSetting advanceSetting) {
		// Unlike the repeat setting, a null is accepted here and clears the advanced settings.
		this.advanceSetting = advanceSetting;
		showSettings();
	}

	private void showSettings() {
		tvStart.setText(selectStart);
		tvEnd.setText(selectEnd);
		tvAlarm.setText(getResources().getStringArray(R.array.schedule_new_tip_setting)[alarmIndex]);
		String[] repeatTypes = getResources().getStringArray(R.array.schedule_repeat_type);
		int repeatType = repeatSetting.getRepeatType();
		// A repeat type outside the array shows the first entry instead of throwing. For example,
		// 99 shows repeatTypes[0].
		tvRepeat.setText(repeatType >= 0 && repeatType < repeatTypes.length ? repeatTypes[repeatType] : repeatTypes[0]);
		// The count is attachments plus associated documents. A missing list counts as 0.
		int count = 0;
		if (advanceSetting != null) {
			count += advanceSetting.getAttList() == null ? 0 : advanceSetting.getAttList().size();
			count += advanceSetting.getAssoList() == null ? 0 : advanceSetting.getAssoList().size();
		}
		boolean hasContent = advanceSetting != null && advanceSetting.getContent() != null
				&& advanceSetting.getContent().getHtmlContent() != null;
		// There are three outcomes. With 2 attachments and 1 document the row shows "3". With only
		// HTML content it shows empty text. With nothing it shows the "no attachments or
		// associations" string.
		tvAdvance.setText(count > 0 || hasContent ? (count > 0 ? String.valueOf(count) : "") : getString(R.string.schedule_edit_no_attasso));
	}

	/**
	 * 读取已有事件
	 */
	private void loadEvent() {
		RequestForCalendar.getCalEventDetailInfo(activity, eventId, new BizExecuteListener<MCalEvent>(activity) {
			@Override
			public void sucess(MCalEvent result) {
				// A null result keeps the defaults on screen.
				if (result == null) {
					return;
				}
				// A non-null delete message means the event is gone, so the message is shown and
				// the screen closes.
				if (result.getHasDeleteAlertMsg() != null) {
					activity.sendNotifacationBroad(result.getHasDeleteAlertMsg());
					activity.finish();
					return;
				}
				etSubject.setText(result.getSubject());
				if (result.getBeginDate() != null) {
					// Dates are re-formatted with the same pattern so the later string comparisons
					// still hold. A missing date keeps its default.
					selectStart = datetimeFormat.format(result.getBeginDate());
				}
				if (result.getEndDate() != null) {
					selectEnd = datetimeFormat.format(result.getEndDate());
				}
				// Looks up the alarm minutes in the table. For example, 30 gives index 4. A value
				// that is not in the table falls back to index 0, the "no alarm" entry.
				alarmIndex = 0;
				for (int i = 0; i < C_lAlarmValues.length; i++) {
					if (C_lAlarmValues[i] == result.getAlarmDate()) {
						alarmIndex = i;
					}
				}
				// The loaded repeat fields are copied into the existing object, so the setting
				// stays non-null.
				repeatSetting.setRepeatType(result.getRepeatType());
				repeatSetting.setDayDate(result.getDayDate());
				repeatSetting.setDayWeek(result.getDayWeek());
				repeatSetting.setWeek(result.getWeek());
				repeatSetting.setMonth(result.getMonth());
				repeatSetting.setWeeks(result.getWeeks());
				// The new advanced setting gets content, associated documents and status, but no
				// attachment list is set on it here.
				advanceSetting = new CalendarAdvanceSetting();
				advanceSetting.setContent(result.getContent());
				advanceSetting.setAssoList(result.getAssociateDocumentList());
				advanceSetting.setEventStatus(result.getStates());
				showSettings();
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v == ivBarReturn) {
			// The keyboard is hidden from the subject field before the screen closes or saves.
			hideInput();
			activity.finish();
		} else if (v == btnBarSave) {
			hideInput();
			save();
		} else if (v == tvStart || v == tvEnd) {
			// Both rows share one dialog, and the tapped TextView decides which time is updated.
			showDatetimeDialog((TextView) v);
		} else if (v == tvAlarm) {
			new AlertDialog.Builder(activity).setItems(R.array.schedule_new_tip_setting, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// which is the row tapped in the same string array, so it is also the index
					// into C_lAlarmValues.
					alarmIndex = which;
					showSettings();
					dialog.dismiss();
				}
			}).show();
		} else if (v == tvRepeat) {
			Intent intent = new Intent(activity, ShowCalendarRepeatActivity.class);
			intent.putExtra(ShowCalendarRepeatActivity.C_sShowCalendarRepeatActivity_Type,
					ShowCalendarRepeatActivity.C_iShowCalendarRepeatActivity_Type_RepeatSetting);
			// The current setting is sent as JSON so the repeat screen opens with it.
			putJson(intent, "repeatSetting", repeatSetting);
			activity.startActivityForResult(intent, C_iShowCalendarNewFragment_RequestCode);
		} else if (v == tvAdvance) {
			Intent intent = new Intent(activity, ShowCalendarRepeatActivity.class);
			intent.putExtra(ShowCalendarRepeatActivity.C_sShowCalendarRepeatActivity_Type,
					ShowCalendarRepeatActivity.C_iShowCalendarRepeatActivity_Type_AdvanceSetting);
			// The extra is left out while there is no advanced setting yet.
			if (advanceSetting != null) {
				putJson(intent, "advanceSetting", advanceSetting);
			}
			activity.startActivityForResult(intent, C_iShowCalendarNewFragment_RequestCode);
		}
	}

	/**
	 * If serialization fails, the extra is skipped after the stack trace is printed, and the
	 * caller still starts the screen.
	 */
	private void putJson(Intent intent, String key, Object value) {
		try {
			intent.putExtra(key, JSONUtil.writeEntityToJSONString(value));
		} catch (M1Exception e) {
			e.printStackTrace();
		}
	}

	private void hideInput() {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(etSubject.getWindowToken(), 0);
	}

	private void showDatetimeDialog(final TextView view) {
		DateAndTimePicker picker = new DateAndTimePicker();
		// The dialog opens on the current value of the tapped row.
		String defaultDate = view == tvStart ? selectStart : selectEnd;
		picker.invokePickerDialog(activity, DateAndTimePicker.C_iShowDateAndTimeDialog, defaultDate, false,
				new DateAndTimePicker.IReturnDate() {
					@Override
					public void selectDate(String date) {
						// A null date leaves both times unchanged.
						if (date == null) {
							return;
						}
						if (view == tvStart) {
							selectStart = date;
							// The end follows a start moved past it, keeping the old length of one
							// hour.
							if (date.compareTo(selectEnd) >= 0) {
								// For example, with a start of 10:00 and an end of 11:00, picking
								// 11:30 as the new start moves the end to 12:30.
								selectEnd = datetimeFormat.format(new Date(parse(date).getTime() + 60L * 60L * 1000L));
							}
						} else {
							// An end at or before the start is rejected with a notice and is not
							// stored. For example, with a start of 10:00, picking 10:00 as the end
							// is rejected.
							if (date.compareTo(selectStart) <= 0) {
								sendNotifacationBroad(getString(R.string.task_new_startlate));
								return;
							}
							selectEnd = date;
						}
						showSettings();
					}
				});
	}

	/**
	 * A string that does not match the pattern gives the current time instead of an exception.
	 */
	private Date parse(String date) {
		try {
			return datetimeFormat.parse(date);
		} catch (ParseException e) {
			return new Date();
		}
	}

	/**
	 * 保存日程事件
	 */
	private void save() {
		// The subject is trimmed, so a subject made only of spaces counts as empty.
		String subject = etSubject.getText().toString().trim();
		if (subject.length() == 0) {
			sendNotifacationBroad(getString(R.string.schedule_new_input));
			return;
		}
		// Equal start and end times are rejected as well.
		if (selectStart.compareTo(selectEnd) >= 0) {
			sendNotifacationBroad(getString(R.string.task_new_startlate));
			return;
		}
		MCalEventParams params = new MCalEventParams();
		// -1 marks a new event, and any positive ID saves over that event.
		params.setCalEventID(eventId > 0 ? eventId : -1);
		params.setSubject(subject);
		// The same two strings fill both the date fields and the date-time fields.
		params.setBeginDate(selectStart);
		params.setEndDate(selectEnd);
		params.setBeginDateTime(selectStart);
		params.setEndDateTime(selectEnd);
		params.setAlarmDate(C_lAlarmValues[alarmIndex]);
		// The creator ID is the current member's org ID.
		params.setCalCreateUserID(((M1ApplicationContext) activity.getApplication()).getCurrMember().getOrgID());

		// Weekly, monthly and yearly repeats fall on the weekday, date and month of the start.
		Calendar start = Calendar.getInstance();
		// Only the repeat type comes from repeatSetting. Every other repeat field is recomputed
		// from the start. For example, a start on a Wednesday that is the 15th day of the third
		// month gives dayDate 15, dayWeek 4, week 3 (the third Wednesday), month 2 (zero-based)
		// and weeks "4".
		start.setTime(parse(selectStart));
		params.setRepeatType(repeatSetting.getRepeatType());
		if (repeatSetting.getRepeatType() != MCalendarParamValueConstant.C_iCalendarRepeatType_none) {
			params.setDayDate(start.get(Calendar.DAY_OF_MONTH));
			params.setDayWeek(start.get(Calendar.DAY_OF_WEEK));
			params.setWeek(start.get(Calendar.DAY_OF_WEEK_IN_MONTH));
			params.setMonth(start.get(Calendar.MONTH));
			params.setWeeks(String.valueOf(start.get(Calendar.DAY_OF_WEEK)));
		}

		// A status of 0 in the advanced setting keeps the Arranged default.
		int states = MCalendarParamValueConstant.C_iCalendarState_Arranged;
		if (advanceSetting != null) {
			if (advanceSetting.getEventStatus() != 0) {
				states = advanceSetting.getEventStatus();
			}
			// The content is sent even when it is null.
			params.setContent(advanceSetting.getContent());
			// A list never opened here stays null, so an edited event keeps what the server has.
			if (advanceSetting.getAttList() != null) {
				params.setAttachmentList(toAttachmentParams(advanceSetting.getAttList()));
			}
			if (advanceSetting.getAssoList() != null) {
				params.setAssociateList(toAssociateParams(advanceSetting.getAssoList()));
			}
		}
		params.setStates(states);

		// The values are passed positionally to the method that MultiVersionController resolves,
		// so this order must match that method's parameters.
		Object[] loginParms = { params, activity };
		MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(CalendarBiz.class, "transSaveCalEvent", null);
		activity.execute_asy(methodInfo, loginParms, new BizExecuteListener<MResultMessage>(activity) {
			@Override
			public void sucess(MResultMessage result) {
				// On success the previous page is told to refresh and the screen closes. A failure
				// with a message shows that message. A null result, or a failure without a
				// message, does nothing.
				if (result != null && result.isSuccess()) {
					sendNotifacationBroad(getString(R.string.schedule_save_success));
					activity.refreshPrePage(true);
					activity.finish();
				} else if (result != null && result.getMessage() != null) {
					sendNotifacationBroad(result.getMessage());
				}
			}
		});
	}

	private List<MAttachmentParameter> toAttachmentParams(List<LocalAttachment> attList) {
		List<MAttachmentParameter> attParamList = new ArrayList<MAttachmentParameter>();
		for (LocalAttachment att : attList) {
			MAttachmentParameter param = new MAttachmentParameter();
			// The creation date is formatted with the same pattern as the event times.
			param.setCreateDate(TransitionDate.DateToStr(att.getCreateDate(), "yyyy-MM-dd HH:mm"));
			// The attachment ID is sent in the file URL field.
			param.setFileUrl(att.getAttID());
			param.setMimeType(att.getMimeType());
			// the attachment screen names each file with its suffix already
			param.setName(att.getName());
			param.setReference(att.getReference());
			param.setSize(att.getSize());
			param.setSubReference(att.getSubReference());
			attParamList.add(param);
		}
		return attParamList;
	}

	private List<MAssociateDocumentParameter> toAssociateParams(List<MAssociateDocument> assoList) {
		List<MAssociateDocumentParameter> assoParamList = new ArrayList<MAssociateDocumentParameter>();
		for (MAssociateDocument asso : assoList) {
			MAssociateDocumentParameter param = new MAssociateDocumentParameter();
			// Four fields are copied from each document, and list order is kept.
			param.setModuleType(asso.getModuleType());
			param.setDocID(asso.getDocID());
			param.setSourceID(asso.getSourceID());
			param.setName(asso.getName());
			assoParamList.add(param);
		}
		return assoParamList;
	}
}
