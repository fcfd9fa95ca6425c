/*
 * Shows one of five modal pickers (time, date, date and time, two dates, or a free text entry) and
 * hands the chosen value back as a string through IReturnDate. invokePickerDialog records the
 * activity and callback, snapshots the current clock, optionally parses a default value into the
 * default_ fields, then posts a message whose code the handler maps to the matching show method.
 * Picker listeners write into shared changed_ and new_ fields and set changed flags. The positive
 * button reads those fields, falling back to default or current values for any part the user did
 * not touch. Cancel and the back key report null instead.
 */
package com.rentedex.mobile.android.common.selector;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.app.TimePickerDialog.OnTimeSetListener;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.TimePicker.OnTimeChangedListener;
import android.widget.Toast;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.SABaseActivity;
import com.rentedex.mobile.android.schedule.util.TransitionDate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateAndTimePicker {
	private int current_year;
	private int current_monthOfYear;
	private int current_dayOfMonth;
	private int current_hour;
	private int current_minute;

	private int changed_year;
	private int changed_month;
	private int changed_day;
	private int changed_hour;
	private int changed_minute;

	private int default_year;
	private int default_month;
	private int default_day;
	private int default_hour;
	private int default_minute;
	
	private int new_year1;
	private int new_month1;
	private int new_day1;
	
	private int new_year2;
	private int new_month2;
	private int new_day2;

	private SABaseActivity activity;

	/**
	 * These are the message codes for the handler, and the same values are the type argument of
	 * invokePickerDialog; any other type shows nothing.
	 */
	private final int C_iShowTimeDialog = 1,
	C_iShowDateDialog = 2,
	C_iShowDateAndTimeDialog = 3,
	C_iShowSuppContentDialog = 4,
	C_iShow2DateDialog = 5;

	/**
	 * Replaced with a fresh instance in getCurrentDateAndTime, so the "current" fallback values are
	 * the instant of each call.
	 */
	private Calendar calendar = Calendar.getInstance(Locale.CHINA);
	private DatePicker datePicker = null;
	private TimePicker timePicker = null;
	private String settedDate = "";

	/**
	 * Set by convertDefaultDateOrTime when a default of that shape parses. They are cleared only
	 * when invokePickerDialog gets an empty default for the matching type, so a flag can stay set
	 * across calls.
	 */
	private boolean hasDefaultTime = false;
	private boolean hasDefaultDate = false;
	private boolean hasDefaultDateAndTime = false;

	/**
	 * Track whether the user moved the pickers in the current date-and-time dialog; when false,
	 * the positive button uses the default or current value instead of the changed_ fields.
	 */
	private boolean isDateChanged = false;
	private boolean isTimeChanged = false;
	
	/**
	 * Same role for the two-date dialog, whose only fallback is the current date.
	 */
	private boolean isDate1Changed = false;
	private boolean isDate2Changed = false;

	private IReturnDate ownRetruen;
	
	private Looper looper = Looper.getMainLooper();

	public interface IReturnDate {
		public void selectDate(String settedDate);
	}

	private IReturnDate newDate;
	/**
	 * Shared by every dialog: the back key reports null to the last registered callback and
	 * dismisses, and returning true consumes the key.
	 */
	private OnKeyListener onkeyListener = new OnKeyListener() {

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (ownRetruen != null) {
					ownRetruen.selectDate(null);
				}
				dialog.dismiss();
				return true;
			}
			return false;
		}
	};


	/**
	 * Bound to the main looper, so each dialog is built and shown on the UI thread and only after
	 * invokePickerDialog has returned. The show methods read activity and newDate from fields at
	 * that later time, so a second invoke before the message is handled replaces them.
	 */
	private Handler handler = new Handler(looper) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case C_iShowTimeDialog:
				showTimePickerDialog(activity, newDate);// 时间对话框
				break;
			case C_iShowDateDialog:
				showDatePickerDialog(activity, newDate);// 日期对话框
				break;
			case C_iShowDateAndTimeDialog:
				showDateAndTimePickerDialog(activity, newDate);// 时间日期对话框
				break;
			case C_iShowSuppContentDialog:
				showSuppContnt(activity, newDate);// 追加内容对话框
				break;
			case C_iShow2DateDialog:
				showDateAndDatePicker(activity, newDate);// 日期 - 日期 对话框
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * An empty default opens the picker at the current time. A null or unparsable default shows a
	 * toast, reports null and shows nothing.
	 */
	public void invokePickerDialog(SABaseActivity activity, int type,
			String defaultDate, IReturnDate newDate) {
		this.ownRetruen = newDate;
		this.activity = activity;
		this.newDate = newDate;
		// Refreshed on every call, so "now" in each dialog is the moment of invocation, not of
		// construction.
		getCurrentDateAndTime();
		if ("".equals(defaultDate)) {
			switch (type) {
			case C_iShowTimeDialog:
				hasDefaultTime = false;
				break;
			case C_iShowDateDialog:
				hasDefaultDate = false;
				break;
			case C_iShowDateAndTimeDialog:
				hasDefaultDateAndTime = false;
				break;
			default:
				break;
			}
		} else {
			if (!convertDefaultDateOrTime(activity, defaultDate)) {
				Toast.makeText(activity.getApplicationContext(),
						"Convert to Date Failed", Toast.LENGTH_SHORT).show();
				newDate.selectDate(null);
				return;
			}
		}
		// A new Message has what 0, which no handler case matches, so an unknown type never calls
		// the callback.
		Message mes = new Message();
		switch (type) {
		case C_iShowTimeDialog:
			mes.what = C_iShowTimeDialog;
			break;
		case C_iShowDateDialog:
			mes.what = C_iShowDateDialog;
			break;
		case C_iShowDateAndTimeDialog:
			mes.what = C_iShowDateAndTimeDialog;
			break;
		case C_iShowSuppContentDialog:
			mes.what = C_iShowSuppContentDialog;
			break;
		case C_iShow2DateDialog:
			mes.what = C_iShow2DateDialog;
			break;
		default:
			break;
		}
		handler.sendMessage(mes);
	}

	private void showTimePickerDialog(final SABaseActivity activity,
			final IReturnDate returnDate) {
		OnTimeSetListener timeListener = new OnTimeSetListener() {
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				// hourOfDay is 24-hour because the dialog is built with is24HourView true; 9:05
				// gives the unpadded "9:5" before StrToStr is applied with the HH:mm pattern.
				settedDate = hourOfDay + ":" + minute;
				settedDate = TransitionDate.StrToStr(settedDate, "HH:mm",
						"HH:mm");
				Log.v("setTime", settedDate);
				returnDate.selectDate(settedDate);
			}
		};
		// Opens at the parsed default time if one was given, else at the time captured by
		// getCurrentDateAndTime.
		if (hasDefaultTime) {
			final TimePickerDialog t = new TimePickerDialog(activity,
					timeListener, default_hour, default_minute, true);
			// The dialog is its own listener for the confirm button, which is what calls
			// timeListener.onTimeSet with the picked time.
			t.setButton(activity.getString(R.string.common_sure), t);
			// Cancel dismisses and reports null; its label is a literal rather than a string
			// resource.
			t.setButton2("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					t.dismiss();
					returnDate.selectDate(null);
				}
			});
			t.setOnKeyListener(onkeyListener);
			t.show();
		} else {
			final TimePickerDialog t = new TimePickerDialog(activity,
					timeListener, current_hour, current_minute, true);

			t.setButton(activity.getString(R.string.common_sure), t);
			t.setButton2("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					t.dismiss();
					returnDate.selectDate(null);
				}
			});
			t.setOnKeyListener(onkeyListener);
			t.show();
		}
	}

	private void showDatePickerDialog(final SABaseActivity activity,
			final IReturnDate returnDate) {
		OnDateSetListener dateListener = new OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				// Example: 5 March 2024 arrives as monthOfYear 2 and becomes "2024-3-5".
				int month = monthOfYear + 1;// 因为DatePick得出的月份从0开始
				settedDate = year + "-" + month + "-" + dayOfMonth;
				settedDate = TransitionDate.StrToStr(settedDate, "yyyy-MM-dd",
						"yyyy-MM-dd");
				Log.v("setDate", settedDate);
				returnDate.selectDate(settedDate);
			}
		};
		// default_month is already 0-based, from Date.getMonth, matching what DatePickerDialog
		// expects.
		if (hasDefaultDate) {
			final DatePickerDialog d = new DatePickerDialog(activity,
					dateListener, default_year, default_month, default_day);
			d.setButton(activity.getString(R.string.common_sure), d);
			d.setButton2("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					d.dismiss();
					returnDate.selectDate(null);
				}
			});
			d.setOnKeyListener(onkeyListener);
			d.show();
		} else {
			final DatePickerDialog d = new DatePickerDialog(activity,
					dateListener, current_year, current_monthOfYear,
					current_dayOfMonth);

			d.setButton(activity.getString(R.string.common_sure), d);
			d.setButton2("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					d.dismiss();
					returnDate.selectDate(null);
				}
			});
			d.setOnKeyListener(onkeyListener);
			d.show();
		}
	}

	private void showDateAndTimePickerDialog(final SABaseActivity activity,
			final IReturnDate returnDate) {
		// The layout must contain a DatePicker with id datePicker and a TimePicker with id
		// timePicker. Both are kept in fields because initDatePicker and timePickerListener work
		// on them.
		View view = LayoutInflater.from(activity).inflate(
				R.layout.date_time_picker, null);

		datePicker = (DatePicker) view.findViewById(R.id.datePicker);
		timePicker = (TimePicker) view.findViewById(R.id.timePicker);
		// Reset before showing so edits from an earlier dialog, including a cancelled one, do not
		// count.
		isDateChanged = false;
		isTimeChanged = false;

		if (hasDefaultDateAndTime) {
			initDatePicker(default_year, default_month, default_day);
		} else {
			initDatePicker(current_year, current_monthOfYear, current_dayOfMonth);
		}
		// The time picker is moved only when there is a default date and time. An untouched time
		// still falls back to current_hour and current_minute on confirm.
		timePickerListener();

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.getResources().getString(R.string.set_date_time));
		builder.setView(view);
		builder.setPositiveButton(activity.getResources().getString(R.string.common_sure),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == Dialog.BUTTON_POSITIVE) {
							// Date and time fall back independently, and +1 turns the stored
							// 0-based month into a calendar month. Example: default "2024-03-05
							// 14:30" with only the time changed to 16:00 gives "2024-3-5 16:0"
							// before StrToStr.
							if (!isDateChanged) {
								if (!hasDefaultDateAndTime) {
									changed_year = current_year;
									changed_month = current_monthOfYear + 1;
									changed_day = current_dayOfMonth;
								} else {
									changed_year = default_year;
									changed_month = default_month + 1;
									changed_day = default_day;
								}
							}
							if (!isTimeChanged) {
								if (!hasDefaultDateAndTime) {
									changed_hour = current_hour;
									changed_minute = current_minute;
								} else {
									changed_hour = default_hour;
									changed_minute = default_minute;
								}
							}
							settedDate = changed_year + "-" + changed_month
									+ "-" + changed_day + " " + changed_hour
									+ ":" + changed_minute;
							settedDate = TransitionDate.StrToStr(settedDate,
									"yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm");
							Log.v("result", settedDate);
							returnDate.selectDate(settedDate);
							// Also cleared whenever the dialog is shown, so a cancelled or
							// backed-out session does not carry over to the next dialog.
							isDateChanged = false;
							isTimeChanged = false;
						}
					}
				});
		builder.setNegativeButton(activity.getResources().getString(R.string.common_cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						returnDate.selectDate(null);
						dialog.cancel();
					}
				});
		builder.setOnKeyListener(onkeyListener);
		AlertDialog dialog = builder.create();
		dialog.show();

	}
	
	private void showDateAndDatePicker(final SABaseActivity activity,
			final IReturnDate returnDate) {
		
		View view = LayoutInflater.from(activity).inflate(
				R.layout.date_date_picker, null);

		// Both pickers start at today's date; the confirm button is labelled with the search
		// string.
		DatePicker date1 = (DatePicker) view.findViewById(R.id.datePicker1);
		DatePicker date2 = (DatePicker) view.findViewById(R.id.datePicker2);
		
		isDate1Changed = false;
		isDate2Changed = false;
		initDatePickerNow(date1 , date2);

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.getResources().getString(R.string.set_date_time));
		builder.setView(view);
		builder.setPositiveButton(activity.getResources().getString(R.string.common_search),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == Dialog.BUTTON_POSITIVE) {
							// An untouched picker yields today's date. Example: the first picker
							// moved to 1 March 2024 and the second left on 15 March 2024 give
							// "2024-3-1——2024-3-15". Unlike the other dialogs, this string is not
							// passed through StrToStr.
							if (!isDate1Changed) {
								new_year1 = current_year;
								new_month1 = current_monthOfYear + 1;
								new_day1 = current_dayOfMonth;
							}
							if (!isDate2Changed) {
								new_year2 = current_year;
								new_month2 = current_monthOfYear + 1;
								new_day2 = current_dayOfMonth;
							}
							
							settedDate = new_year1 + "-" + new_month1
									+ "-" + new_day1 + "——" + new_year2
									+ "-" + new_month2 + "-"
									+ new_day2;
							Log.v("result", settedDate);
							returnDate.selectDate(settedDate);
							Log.v("date-date", settedDate);
							isDate1Changed = false;
							isDate2Changed = false;
						}
					}
				});
		builder.setNegativeButton(activity.getResources().getString(R.string.common_cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// This cancel button reports null to the caller and closes the dialog.
						returnDate.selectDate(null);
						dialog.cancel();
					}
				});
		builder.setOnKeyListener(onkeyListener);

		AlertDialog dialog = builder.create();
		dialog.show();

	}

	/**
	 * init date picker and set listener
	 */
	private void initDatePickerNow(DatePicker date1 , DatePicker date2) {
		
			// Each listener stores a 1-based month into its own new_ fields and marks only its own
			// picker as changed.
			date1.init(current_year, current_monthOfYear, current_dayOfMonth,
					new OnDateChangedListener() {
						@Override
						public void onDateChanged(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							new_year1 = year;
							new_month1 = monthOfYear + 1;
							new_day1 = dayOfMonth;
							isDate1Changed = true;
						}
					});
			
			date2.init(current_year, current_monthOfYear, current_dayOfMonth,
					new OnDateChangedListener() {
						@Override
						public void onDateChanged(DatePicker view, int year,
								int month, int day) {
							new_year2 = year;
							new_month2 = month + 1;
							new_day2 = day;
							isDate2Changed = true;
						}
					});
	}


	/**
	 * 追加内容
	 */
	private void showSuppContnt(final SABaseActivity activity,
			final IReturnDate returnDate) {
		// The layout must hold a text field with id et_content. Confirm returns its text as is,
		// possibly empty, and cancel returns null.
		final LayoutInflater factory = LayoutInflater.from(activity);
		final View textEntryView = factory.inflate(R.layout.common_edtix, null);
		new AlertDialog.Builder(activity).setTitle("追加内容").setView(
				textEntryView).setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						TextView tv = (TextView) textEntryView
								.findViewById(R.id.et_content);
						returnDate.selectDate(tv.getText().toString());
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				returnDate.selectDate(null);
			}
		}).setOnKeyListener(onkeyListener).create().show();
	}

	/**
	 * init date picker and set listener
	 */
	private void initDatePicker(int year, int monthOfYear, int dayOfMonth) {
		// Sets the starting date without marking it changed; only a user change fills the changed_
		// date fields, with a 1-based month.
		datePicker.init(year, monthOfYear, dayOfMonth,
				new OnDateChangedListener() {
					@Override
					public void onDateChanged(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						changed_year = year;
						changed_month = monthOfYear + 1;
						changed_day = dayOfMonth;
						isDateChanged = true;
					}
				});
	}

	/**
	 * set listener
	 */
	private void timePickerListener() {
		// setCurrentHour takes a 24-hour value, which default_hour is because it comes from
		// Date.getHours.
		if (hasDefaultDateAndTime) {
			timePicker.setCurrentHour(default_hour);
			timePicker.setCurrentMinute(default_minute);
		}
		timePicker.setOnTimeChangedListener(new OnTimeChangedListener() {
			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay,
					int minute) {
				changed_hour = hourOfDay;
				changed_minute = minute;
				isTimeChanged = true;
			}
		});
	}

	/**
	 * @param dateOrTime
	 *            "HH:mm"、"yyyy-MM-dd" 或 "yyyy-MM-dd HH:mm"
	 * @return 解析失败时返回 false，并给出Toast消息
	 */
	private boolean convertDefaultDateOrTime(SABaseActivity activity,
			String dateOrTime) {
		// Shapes are tried from shortest to longest. The length limit is needed because parse
		// reads only a prefix of the text, so "yyyy-MM-dd" alone would also accept "2024-03-05
		// 14:30". With the limit, that string falls through to the last branch and sets both the
		// default date and the default time.
		boolean result = true;
		try {
			if (isLegalDate(dateOrTime, "HH:mm")) {
				hasDefaultTime = true;
				SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
				Date date_time = dateFormat.parse(dateOrTime);
				setDefaultTime(date_time);
			} else if (isLegalDate(dateOrTime, "yyyy-MM-dd")&&dateOrTime.length()<=10) {
				hasDefaultDate = true;
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
				Date date_date = dateFormat.parse(dateOrTime);
				setDefaultDate(date_date);
			} else if (isLegalDate(dateOrTime, "yyyy-MM-dd HH:mm")) {
				hasDefaultDateAndTime = true;
				SimpleDateFormat dateFormat = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm");
				Date date_dateAndTime = dateFormat.parse(dateOrTime);
				setDefaultDate(date_dateAndTime);
				setDefaultTime(date_dateAndTime);
			} else {
				// Any other text, including null, which isLegalDate rejects, leads to false; the
				// caller then shows the toast.
				result = false;
			}
		} catch (ParseException e) {
			Toast.makeText(activity.getApplicationContext(),
					"Convert to Date Failed", Toast.LENGTH_SHORT).show();
			result = false;
		}
		return result;
	}

	/**
	 * 判断字符串是否是一个合法的日期格式
	 * 
	 * @param date
	 * @param date_format
	 * @return
	 */
	private boolean isLegalDate(String date, String date_format) {
		// Parsing is non-lenient, so out-of-range fields such as month 13 or hour 25 throw and
		// give false. Null returns false without parsing.
		boolean legalFlag = false;
		if (date != null) {
			SimpleDateFormat formatter = new SimpleDateFormat(date_format);
			formatter.setLenient(false);
			try {
				formatter.format(formatter.parse(date));
				legalFlag = true;
			} catch (ParseException e) {

			}
		}
		return legalFlag;
	}

	/**
	 * 获得当前的日期时间
	 */
	private void getCurrentDateAndTime() {
		// Calendar.MONTH is 0-based, so current_monthOfYear suits DatePicker directly and needs +1
		// in result strings. The locale affects week rules, not the time zone, which stays the
		// device default.
		calendar = Calendar.getInstance(Locale.CHINA);
		current_year = calendar.get(Calendar.YEAR);
		current_monthOfYear = calendar.get(Calendar.MONTH);
		current_dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
		current_hour = calendar.get(Calendar.HOUR_OF_DAY);
		current_minute = calendar.get(Calendar.MINUTE);
	}

	/**
	 * 设置默认时间
	 */
	private void setDefaultTime(Date date_time) {
		// getHours gives 0 to 23 in the default time zone, the same zone SimpleDateFormat used to
		// parse, so the hour round-trips unchanged.
		default_hour = date_time.getHours();
		default_minute = date_time.getMinutes();
	}

	/**
	 * 设置缺省日期
	 */
	private void setDefaultDate(Date date_date) {
		// getYear counts from 1900: a parsed 2024 date returns 124, restored to 2024 here.
		// getMonth stays 0-based for the pickers.
		default_year = date_date.getYear() + 1900;
		default_month = date_date.getMonth();
		default_day = date_date.getDate();
	}

}
