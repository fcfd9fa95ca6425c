/*
 * Shows date and time picker dialogs and reports the chosen value as a string through an
 * IReturnDate callback. invokePickerDialog records the activity and callback in fields, refreshes
 * the current date and time, and parses an optional default string to choose starting values. It
 * then posts the dialog type as a Message to a Handler on the main looper, whose handleMessage
 * builds and shows the matching dialog. Picker listeners copy values into shared fields and set
 * changed flags, and each confirm button falls back to default or current values for any picker
 * left untouched. Cancel, clear and back-key paths report the default, an empty string or null
 * instead.
 */
package com.rentedex.mobile.android.model.common.form.excontrols.controls;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;
import android.widget.Toast;

import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.common.utils.TransitionDate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * @ClassName: DateAndTimePicker
 * @Description: 调用时间（日期）对话框
 */
public class DateAndTimePicker {
    /**
     * Set on each invokePickerDialog call and read later by the Handler, so the dialog is built
     * for the activity of the most recent call.
     */
    private Activity activity;
    /**
     * The calendar is read only in getCurrentDateAndTime, which refreshes it first, so the
     * "current" values reflect the moment of each call.
     */
    private Calendar calendar = Calendar.getInstance(Locale.CHINA);
    /**
     * Held in a field because the cancel and clear listeners created in showDatePickerDialog must
     * reach the dialog to dismiss it.
     */
    private DatePickerDialog dateDialog;
    /**
     * Fields rather than locals so initDatePicker and timePickerListener can reach the views that
     * showDateAndTimePickerDialog inflates.
     */
    private DatePicker datePicker = null;
    private TimePicker timePicker = null;

    /**
     * Callback of the latest call; the Handler reads it when the message is handled, not when it
     * is posted.
     */
    private IReturnDate newDate;
    /**
     * Last result string built by whichever confirm listener ran most recently.
     */
    private String settedDate = "";
    private String defaultDate;

    /**
     * Date-and-time results; changed_month is one-based, because the listeners add 1 to the
     * picker's zero-based month.
     */
    private int changed_year;
    private int changed_month;
    private int changed_day;
    private int changed_hour;
    private int changed_minute;

    /**
     * Filled by getCurrentDateAndTime; current_monthOfYear is zero-based, as Calendar.MONTH is, so
     * it can go straight into DatePicker.init.
     */
    private int current_year;
    private int current_monthOfYear;
    private int current_dayOfMonth;
    private int current_hour;
    private int current_minute;

    /**
     * Start and fallback values for the two-time dialog: the first picker defaults to 0:00 and the
     * second to 23:59. set2TimePickers overwrites them, and since they are instance fields, a
     * parsed value stays in place for later calls on the same object.
     */
    private int defaultHour1 = 0;
    private int defaultMinute1 = 0;
    private int defaultHour2 = 23;
    private int defaultMinute2 = 59;
    /**
     * Values last reported by the two time pickers' listeners; used only when the matching
     * isTime1Changed or isTime2Changed flag is set.
     */
    private int hourOfDay1;
    private int minute1;
    private int hourOfDay2;
    private int minute2;

    /**
     * Parsed from the default string; default_month is zero-based, like Calendar and DatePicker.
     */
    private int default_year;
    private int default_month;
    private int default_day;
    private int default_hour;
    private int default_minute;

    /**
     * Set true by convertDefaultDateOrTime for the format that matched; an empty default resets
     * only the flag for the requested type among the first three types.
     */
    private boolean hasDefaultTime = false;
    private boolean hasDefaultDate = false;
    private boolean hasDefaultDateAndTime = false;

    /**
     * Changed flags let the confirm listeners tell a value the user picked apart from a field left
     * over from an earlier dialog; each is cleared after a confirm.
     */
    private boolean isDateChanged = false;
    private boolean isTimeChanged = false;
    private boolean isDate1Changed = false;
    private boolean isDate2Changed = false;
    private boolean isTime1Changed;
    private boolean isTime2Changed;

    /**
     * Results of the two-date dialog, with one-based months.
     */
    private int new_year1, new_month1, new_day1, new_year2, new_month2, new_day2;// 日期-日期
    /**
     * Same callback as newDate, kept separately for the shared back-key listener.
     */
    private IReturnDate ownRetruen;
    // 显示TimePickerDialog的标志
    public static final int C_iShowTimeDialog = 1;
    // 显示DatePickerDialog的标志
    public static final int C_iShowDateDialog = 2;
    // 同时显示DatePickerDialog和TimePickerDialog的标志
    public static final int C_iShowDateAndTimeDialog = 3;
    // 同时显示DatePickerDialog和DatePickerDialog的标志
    public static final int C_iShow2DateDialog = 4;
    // 同时显示两个TimePickerDialog的标志
    public static final int C_iShow2TimeDialog = 5;

    /**
     * 定义一个要返回日期值的接口
     */
    public interface IReturnDate {
        /**
         * 返回selectDate
         *
         * @param selectDate
         * @return void
         * @throws
         * @Title: selectDate
         */
        void selectDate(String selectDate);
    }

    /**
     * Convenience overload that always shows the clear button.
     */
    public void invokePickerDialog(Activity activity, int type, String defaultDate,
            IReturnDate newDate) {
        // defaultDate is recorded for the date dialog's cancel button to report back.
        this.defaultDate = defaultDate;
        // Passes true as isShowClear, so the date and date-time dialogs get a clear button.
        invokePickerDialog(activity, type, defaultDate, true, newDate);
    }

    /**
     * 调用时间（日期）对话框
     *
     * @param @param activity 入口
     * @param @param type void 类型，1:time.
     * @param @param defaultDate
     * @param @param isShowClear
     * @param @param newDate
     * @return void
     * @throws
     * @Title: invokePickerDialog
     */
    public void invokePickerDialog(Activity activity, int type, String defaultDate,
            boolean isShowClear, IReturnDate newDate) {
        // Stored before anything else, so the back-key listener reports to this call's callback.
        ownRetruen = newDate;
        this.defaultDate = defaultDate;
        this.activity = activity;
        this.newDate = newDate;
        // Refreshed on every call so untouched pickers fall back to the moment of this call and
        // not to when the object was built.
        getCurrentDateAndTime();

        // With no default, the pickers start at the current time; types 4 and 5 leave all flags as
        // they are.
        if (defaultDate == null || "".equals(defaultDate)) {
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
            }
        } else {
            // Parse failure reports null and returns, so no dialog is shown and no message is
            // posted. convertDefaultDateOrTime may already have shown its own toast on a
            // ParseException.
            if (!convertDefaultDateOrTime(activity, defaultDate)) {
                Toast.makeText(activity.getApplicationContext(), "Convert to Date Failed",
                        Toast.LENGTH_SHORT).show();
                newDate.selectDate(null);
                return;
            } else {
                // The two-time default is checked first by convertDefaultDateOrTime; "08:00-18:00"
                // passes its "HH:mm" check because parsing stops after "08:00". It is then split
                // on "-" into the two picker defaults.
                if (type == C_iShow2TimeDialog) {
                    String[] times = defaultDate.split("-");
                    set2TimePickers(times);
                }
            }
        }

        // The what value equals type for the five known types; any other type leaves what at 0,
        // which handleMessage matches to no case, so nothing is shown.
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
            case C_iShow2DateDialog:
                mes.what = C_iShow2DateDialog;
                break;
            case C_iShow2TimeDialog:
                mes.what = C_iShow2TimeDialog;
                break;
        }
        // isShowClear travels as a boxed Boolean in obj and is unboxed in handleMessage.
        mes.obj = isShowClear;
        // Posting to a main-looper Handler means the dialog is built on the UI thread, after the
        // current call returns.
        handler.sendMessage(mes);
    }

    /**
     * 显示时间对话框
     *
     * @param @param activity
     * @param @param newDate void
     * @throws
     * @Title: showTimePickerDialog
     */
    private void showTimePickerDialog(Activity activity, final IReturnDate newDate) {
        // Builds "H:m" without padding, for example 9 and 5 give "9:5", and passes it to
        // TransitionDate.StrToStr with "HH:mm" as both patterns before reporting.
        TimePickerDialog.OnTimeSetListener timeListener = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                settedDate = hourOfDay + ":" + minute;
                settedDate = TransitionDate.StrToStr(settedDate, "HH:mm", "HH:mm");
                CMPLog.i("setTime", settedDate);
                newDate.selectDate(settedDate);
            }
        };

        // Both branches build the same dialog; they differ only in starting at the parsed default
        // or at the current hour and minute.
        if (hasDefaultTime) {
            final TimePickerDialog t = new TimePickerDialog(activity, timeListener, default_hour,
                    default_minute, true);
            // The dialog is its own listener for the confirm button, so pressing it goes through
            // the dialog's own handling, which reports the time to timeListener.
            t.setButton(activity.getString(R.string.common_sure), t);
            // Cancel reports null, unlike the date dialog's cancel, which reports the recorded
            // default.
            t.setButton2(activity.getString(R.string.common_cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            t.dismiss();
                            newDate.selectDate(null);
                        }
                    });
            t.setOnKeyListener(onkeyListener);
            t.show();
        } else {
            final TimePickerDialog t = new TimePickerDialog(activity, timeListener, current_hour,
                    current_minute, true);
            t.setButton(activity.getString(R.string.common_sure), t);
            t.setButton2(activity.getString(R.string.common_cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            t.dismiss();
                            newDate.selectDate(null);
                        }
                    });
            t.setOnKeyListener(onkeyListener);
            t.show();
        }
    }

    /**
     * 显示日期对话框
     *
     * @param @param activity
     * @param @param isShowClear
     * @param @param newDate void
     * @throws
     * @Title: showDatePickerDialog
     */
    private void showDatePickerDialog(Activity activity, boolean isShowClear,
            final IReturnDate newDate) {
        // DatePicker months are zero-based, so 1 is added: year 2024, month 2, day 5 becomes
        // "2024-3-5" before TransitionDate.StrToStr with "yyyy-MM-dd" as both patterns.
        DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                monthOfYear += 1;
                settedDate = year + "-" + monthOfYear + "-" + dayOfMonth;
                settedDate = TransitionDate.StrToStr(settedDate, "yyyy-MM-dd", "yyyy-MM-dd");
                CMPLog.i("setDate", settedDate);
                newDate.selectDate(settedDate);
            }
        };

        // default_month and current_monthOfYear are both zero-based, matching what
        // DatePickerDialog expects.
        if (hasDefaultDate) {
            dateDialog = new DatePickerDialog(activity, dateListener, default_year, default_month,
                    default_day);
        } else {
            dateDialog = new DatePickerDialog(activity, dateListener, current_year,
                    current_monthOfYear, current_dayOfMonth);
        }

        dateDialog.setButton(activity.getString(R.string.common_sure), dateDialog);
        dateDialog.setButton2(activity.getString(R.string.common_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dateDialog.dismiss();
                        // Cancel reports the recorded default unchanged, while clear reports "".
                        newDate.selectDate(defaultDate);
                    }
                });
        // The clear button is added only when isShowClear is true; it reports "" to the callback.
        if (isShowClear) {
            dateDialog.setButton3(activity.getString(R.string.common_clear),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dateDialog.dismiss();
                            newDate.selectDate("");
                        }
                    });
        }
        // The shared key listener makes the back key report null and dismiss.
        dateDialog.setOnKeyListener(onkeyListener);

        dateDialog.show();
    }

    /**
     * 日期-时间
     */
    private void showDateAndTimePickerDialog(Activity activity, boolean isShowClear,
            final IReturnDate newDate) {
        View view = LayoutInflater.from(activity).inflate(R.layout.date_time_picker, null);
        datePicker = (DatePicker) view.findViewById(R.id.datePicker);
        timePicker = (TimePicker) view.findViewById(R.id.timePicker);
        // The date picker starts at the parsed default when one was given, otherwise at the
        // current date.
        if (hasDefaultDateAndTime) {
            initDatePicker(default_year, default_month, default_day);
        } else {
            initDatePicker(current_year, current_monthOfYear, current_dayOfMonth);
        }
        // Must run after the views are found, because it sets the time picker's start value and
        // listener through the timePicker field.
        timePickerListener();
        // Reset because these flags are fields that a previous dialog may have left true.
        isDateChanged = false;
        isTimeChanged = false;

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getResources().getString(R.string.AddressBook_Select_DateTime));
        builder.setView(view);
        builder.setPositiveButton(activity.getString(R.string.common_sure),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            // An untouched date picker has not fired its listener, so changed_*
                            // may be stale; the start date is used instead, adding 1 to the
                            // zero-based month.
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

                            // The hour and minute read here are replaced by the current or default
                            // time when the time picker was not touched.
                            changed_hour = timePicker.getCurrentHour();
                            changed_minute = timePicker.getCurrentMinute();
                            if (!isTimeChanged) {
                                if (!hasDefaultDateAndTime) {
                                    changed_hour = current_hour;
                                    changed_minute = current_minute;
                                } else {
                                    changed_hour = default_hour;
                                    changed_minute = default_minute;
                                }
                            }

                            // Unpadded, for example 2024-3-5 9:7 gives "2024-3-5 9:7", which goes
                            // through TransitionDate.StrToStr with "yyyy-MM-dd HH:mm" as both
                            // patterns.
                            settedDate = changed_year + "-" + changed_month + "-" + changed_day
                                    + " " + changed_hour + ":" + changed_minute;
                            settedDate = TransitionDate.StrToStr(settedDate, "yyyy-MM-dd HH:mm",
                                    "yyyy-MM-dd HH:mm");
                            CMPLog.i("result", settedDate);

                            newDate.selectDate(settedDate);
                            isDateChanged = false;
                            isTimeChanged = false;
                        }
                    }
                });

        // Clear reports "" and closes; the neutral cancel below closes without calling the
        // callback.
        if (isShowClear) {
            builder.setNegativeButton(activity.getString(R.string.common_clear),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            newDate.selectDate("");
                            dialog.cancel();
                        }
                    });
        }

        builder.setNeutralButton(activity.getString(R.string.common_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        builder.setOnKeyListener(onkeyListener);

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 日期-日期
     */
    private void showDateAndDatePicker(Activity activity, final IReturnDate newDate) {
        View view = LayoutInflater.from(activity).inflate(R.layout.date_date_picker, null);
        DatePicker date1 = (DatePicker) view.findViewById(R.id.datePicker1);
        DatePicker date2 = (DatePicker) view.findViewById(R.id.datePicker2);
        // Both pickers start at today and ignore any default string.
        initDatePickerNow(date1, date2);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getResources().getString(R.string.AddressBook_Select_DateTime));
        builder.setView(view);
        builder.setPositiveButton(activity.getString(R.string.common_sure),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            // An untouched picker reports today's date, not whatever new_year1 or
                            // new_year2 held before.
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
                            // The two dates are joined by "——" with no zero padding: picking March
                            // 1 and leaving the second picker on March 5 of 2024 gives
                            // "2024-3-1——2024-3-5". This string does not go through
                            // TransitionDate.
                            settedDate = new_year1 + "-" + new_month1 + "-" + new_day1 + "——"
                                    + new_year2 + "-" + new_month2 + "-" + new_day2;
                            Log.v("result", settedDate);
                            newDate.selectDate(settedDate);
                            CMPLog.i("date-date", settedDate);

                            isDate1Changed = false;
                            isDate2Changed = false;
                        }
                    }
                });
        // Cancel closes without calling the callback; only the back key reports null.
        builder.setNegativeButton(activity.getResources().getString(R.string.common_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        builder.setOnKeyListener(onkeyListener);

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 两个时间选择器
     */
    private void show2TimePicker(Activity activity, final IReturnDate newDate) {

        View view = LayoutInflater.from(activity).inflate(R.layout.time_time_picker, null);
        TimePicker time1 = (TimePicker) view.findViewById(R.id.timePicker_timer1);
        // 24-hour view, so the hours shown match the 0–23 values held in the fields.
        time1.setIs24HourView(true);
        // Starts at 0:00 or at the first part of the default string parsed by set2TimePickers.
        time1.setCurrentHour(defaultHour1);
        time1.setCurrentMinute(defaultMinute1);
        time1.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                hourOfDay1 = hourOfDay;
                minute1 = minute;
                isTime1Changed = true;
            }
        });

        TimePicker time2 = (TimePicker) view.findViewById(R.id.timePicker_timer2);
        time2.setIs24HourView(true);
        // Starts at 23:59 or at the second part of the default string.
        time2.setCurrentHour(defaultHour2);
        time2.setCurrentMinute(defaultMinute2);
        time2.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                hourOfDay2 = hourOfDay;
                minute2 = minute;
                isTime2Changed = true;
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getResources().getString(R.string.setting_select_timeperiod));
        builder.setView(view);
        builder.setPositiveButton(activity.getResources().getString(R.string.common_sure),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            // An untouched picker falls back to its start value, since hourOfDay1
                            // and minute1 may hold values from an earlier dialog.
                            if (!isTime1Changed) {
                                hourOfDay1 = defaultHour1;
                                minute1 = defaultMinute1;
                            }
                            if (!isTime2Changed) {
                                hourOfDay2 = defaultHour2;
                                minute2 = defaultMinute2;
                            }

                            // Only minutes below 10 get a leading zero, and hours never do. The
                            // untouched defaults give "0:00-23:59", and 8:05 to 18:30 gives
                            // "8:05-18:30".
                            if (minute1 < 10) {
                                if (minute2 < 10) {
                                    settedDate = hourOfDay1 + ":0" + minute1 + "-" + hourOfDay2
                                            + ":0" + minute2;
                                } else {
                                    settedDate = hourOfDay1 + ":0" + minute1 + "-" + hourOfDay2
                                            + ":" + minute2;
                                }
                            } else {
                                if (minute2 < 10) {
                                    settedDate = hourOfDay1 + ":" + minute1 + "-" + hourOfDay2
                                            + ":0" + minute2;
                                } else {
                                    settedDate = hourOfDay1 + ":" + minute1 + "-" + hourOfDay2
                                            + ":" + minute2;
                                }
                            }

                            newDate.selectDate(settedDate);
                            isTime1Changed = false;
                            isTime2Changed = false;
                        }
                    }
                });
        builder.setNegativeButton(activity.getResources().getString(R.string.common_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        builder.setOnKeyListener(onkeyListener);

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Both pickers start on the current date; each listener stores a one-based month and marks its
     * picker as changed.
     */
    private void initDatePickerNow(DatePicker date1, DatePicker date2) {
        date1.init(current_year, current_monthOfYear, current_dayOfMonth,
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker arg0, int year, int monthOfYear,
                            int dayOfMonth) {
                        new_year1 = year;
                        new_month1 = monthOfYear + 1;
                        new_day1 = dayOfMonth;
                        isDate1Changed = true;
                    }
                });

        date2.init(current_year, current_monthOfYear, current_dayOfMonth,
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker arg0, int year, int month, int day) {
                        new_year2 = year;
                        new_month2 = month + 1;
                        new_day2 = day;
                        isDate2Changed = true;
                    }
                });
    }

    /**
     * Month arguments are zero-based; the listener stores a one-based changed_month for the
     * confirm button to use.
     */
    private void initDatePicker(int year, int monthOfYear, int dayOfMonth) {
        datePicker.init(year, monthOfYear, dayOfMonth, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                changed_year = year;
                changed_month = monthOfYear + 1;
                changed_day = dayOfMonth;
                isDateChanged = true;
            }
        });
    }

    /**
     * The time is set only when a default exists; otherwise the picker keeps its own starting
     * value, and confirm substitutes the current time when the picker is left untouched.
     */
    private void timePickerListener() {
        if (hasDefaultDateAndTime) {
            timePicker.setCurrentHour(default_hour);
            timePicker.setCurrentMinute(default_minute);
        }

        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                changed_hour = hourOfDay;
                changed_minute = minute;
                isTimeChanged = true;
            }
        });
    }

    /**
     * @param @param  activity
     * @param @param  dateOrTime
     * @param @return
     * @return boolean
     * @throws
     * @Title: convertDefaultDateOrTime
     */
    private boolean convertDefaultDateOrTime(Activity activity, String dateOrTime) {
        // Checks the formats in order: time only, date only, then date and time. The first that
        // matches sets its flag and default fields, and returns true.
        try {
            if (isLegalDate(dateOrTime, "HH:mm")) {
                hasDefaultTime = true;
                SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
                Date date_time = dateFormat.parse(dateOrTime);
                setDefaultTime(date_time);
                return true;
            } else if (isLegalDate(dateOrTime, "yyyy-MM-dd") && dateOrTime.length() <= 10) {
                hasDefaultDate = true;
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date date_date = dateFormat.parse(dateOrTime);
                setDefaultDate(date_date);
                return true;
            } else if (isLegalDate(dateOrTime, "yyyy-MM-dd HH:mm")) {
                // "2024-03-05 14:30" gives default_year 2024, default_month 2, default_day 5,
                // default_hour 14 and default_minute 30.
                hasDefaultDateAndTime = true;
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date date_dateAndTime = dateFormat.parse(dateOrTime);
                setDefaultDate(date_dateAndTime);
                setDefaultTime(date_dateAndTime);
                return true;
            } else {
                return false;
            }

        } catch (ParseException e) {
            Toast.makeText(activity.getApplicationContext(), "Convert to Date Failed",
                    Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * 判断date是否满足日期格式
     *
     * @param @param  date
     * @param @param  date_format
     * @param @return
     * @return boolean
     * @throws
     * @Title: isLegalDate
     */
    private boolean isLegalDate(String date, String date_format) {
        // A null date returns false without parsing.
        if (date != null) {
            SimpleDateFormat formatter = new SimpleDateFormat(date_format);
            // Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling
            // them over. Only a ParseException counts as failure; the formatted string is
            // discarded, and trailing text after a valid prefix is still accepted.
            formatter.setLenient(false);
            try {
                formatter.format(formatter.parse(date));
            } catch (ParseException e) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Builds a new Calendar on each call to take the present moment; the month stays zero-based.
     */
    private void getCurrentDateAndTime() {
        calendar = Calendar.getInstance(Locale.CHINA);
        current_year = calendar.get(Calendar.YEAR);
        current_monthOfYear = calendar.get(Calendar.MONTH);
        current_dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        current_hour = calendar.get(Calendar.HOUR_OF_DAY);
        current_minute = calendar.get(Calendar.MINUTE);
    }

    /**
     * set default Time
     *
     * @param @param date_time
     * @return void
     * @throws
     * @Title: setDefaultTime
     */
    private void setDefaultTime(Date date_time) {
        // Deprecated Date getters return the local hour and minute of the parsed time.
        default_hour = date_time.getHours();
        default_minute = date_time.getMinutes();
    }

    /**
     * set default Date
     *
     * @param @param date_date
     * @return void
     * @throws
     * @Title: setDefaultDate
     */
    private void setDefaultDate(Date date_date) {
        // Date.getYear counts from 1900, so 1900 is added back; getMonth is zero-based and is kept
        // that way for DatePicker.
        default_year = date_date.getYear() + 1900;
        default_month = date_date.getMonth();
        default_day = date_date.getDate();
    }

    /**
     * 两个timepicker的默认时间
     *
     * @param @param times
     * @return void
     * @throws
     * @Title: set2TimePickers
     */
    private void set2TimePickers(String[] times) {
        // Reads the first two parts of the split default; each part is checked on its own, so an
        // invalid part leaves that picker's existing default in place.
        if (times != null) {
            String time1_ = times[0];
            if (isLegalDate(time1_, "HH:mm")) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
                Date date_time;
                try {
                    date_time = dateFormat.parse(time1_);
                    defaultHour1 = date_time.getHours();
                    defaultMinute1 = date_time.getMinutes();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            String time2_ = times[1];
            if (isLegalDate(time2_, "HH:mm")) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
                Date date_time;
                try {
                    date_time = dateFormat.parse(time2_);
                    defaultHour2 = date_time.getHours();
                    defaultMinute2 = date_time.getMinutes();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Shared by all dialogs: the back key reports null to the latest callback, dismisses the
     * dialog and consumes the key; other keys pass through.
     */
    private DialogInterface.OnKeyListener onkeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            boolean consume = false;
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (ownRetruen != null) {
                    ownRetruen.selectDate(null);
                }
                dialog.dismiss();
                consume = true;
            }
            return consume;
        }
    };

    private Looper looper = Looper.getMainLooper();
    /**
     * Bound to the main looper so dialog creation runs on the UI thread. It reads activity and
     * newDate from fields when the message is handled, so the values of the latest
     * invokePickerDialog call are used.
     */
    private Handler handler = new Handler(looper) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Unboxes the Boolean that invokePickerDialog placed in obj.
            boolean isShowClear = (Boolean) msg.obj;

            switch (msg.what) {
                case C_iShowTimeDialog:
                    // 弹出时间选择器
                    showTimePickerDialog(activity, newDate);
                    break;

                case C_iShowDateDialog:
                    // 弹出日期选择器
                    showDatePickerDialog(activity, isShowClear, newDate);
                    break;
                case C_iShowDateAndTimeDialog:
                    // 弹出日期、时间选择器
                    showDateAndTimePickerDialog(activity, isShowClear, newDate);
                    break;
                case C_iShow2DateDialog:
                    // 弹出两个日期选择器
                    showDateAndDatePicker(activity, newDate);
                    break;
                case C_iShow2TimeDialog:
                    // 弹出两个时间选择器
                    show2TimePicker(activity, newDate);
                    break;
            }
        }
    };
}
