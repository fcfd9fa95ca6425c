/*
 * Shows a month calendar of the user's schedules and lets the user change months, return to the
 * current month, open the day list and start a sync. Every month change goes through updentDate,
 * which works out the visible date range from the ObjectCalendar, updates the title and the today
 * button, and calls getData. The server response is sorted into a per-day map by DataShunt and
 * drawn by Calendar(). The shunt field marks the latest request, so only that request's response
 * is drawn. getData assigns scheduleService, which the sync button later reuses, so the first
 * updentDate call in onCreate must run before any sync click.
 */
package com.rentedex.mobile.android.schedule.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.SABaseActivity;
import com.rentedex.mobile.android.RentedexMainActivity;
import com.rentedex.mobile.android.base.connection.AbsSADataProccessHandler;
import com.rentedex.mobile.android.common.user.entity.UserEntity;
import com.rentedex.mobile.android.common.user.util.UserDatabaseHelpere;
import com.rentedex.mobile.android.common.view.calendar.ObjectCalendar;
import com.rentedex.mobile.android.common.view.calendar.view.CalendarView;
import com.rentedex.mobile.android.schedule.schedulesynchro.ScheduleByIDSynchro;
import com.rentedex.mobile.android.schedule.util.CalendarData;
import com.rentedex.mobile.android.schedule.util.DataShunt;
import com.rentedex.mobile.android.schedule.util.ShuntDataMap;
import com.rentedex.mobile.android.schedule.util.TransitionDate;
import com.rentedex.mobile.android.service.SAScheduleService;
import com.rentedex.oainterface.mobile.schedule.entity.RentedexCalendarListItem;
import com.rentedex.oainterface.mobile.schedule.entity.RentedexScheduleListItem;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 显示日历界面
 * 
 */
public class ShowScheduleActivity extends SABaseActivity implements View.OnClickListener {

    /**
     * Result code that onBackPressed sets and that onActivityResult checks before it recomputes
     * the sync button's visibility.
     */
    public static final int C_iResultCode = 10028;
    /**
     * 自定义组件CalendarView对象
     */
    private CalendarView cv = null;
    /**
     * 获取相应处理对象
     */
    private Context co = this;
    /**
     * 日历Title显示数字的View
     */
    private TextView text = null;

    // 日期解析值
    private ShuntDataMap<RentedexScheduleListItem> map = null;

    /**
     * Touch listener shared by the calendar cells through CalendarData. A vertical drag of more
     * than 100 pixels between press and release changes the month: an upward drag goes forward one
     * month and a downward drag goes back one. For example, a press at y 400 released at y 250
     * gives 150, which loads the next month.
     */
    private View.OnTouchListener detector = new View.OnTouchListener() {

        // 获取X,Y坐标的值
        private float e1_x;
        // Press coordinates saved on ACTION_DOWN; the Y value is compared with the release point
        // on ACTION_UP.
        private float e1_y;

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Read on every event, so the month offset starts from whatever month the calendar
            // shows at that moment.
            ObjectCalendar obj_calendar = cv.getObj_calendar();
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Highlights the touched cell while it is pressed; ACTION_UP sets it back to
                // white.
                v.setBackgroundColor(getResources().getColor(R.color.Item_color));
                e1_x = event.getX();
                e1_y = event.getY();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {

                v.setBackgroundColor(Color.WHITE);
                // 上下滑动超过100切换月份
                if (e1_y - event.getY() > 100) {
                    ObjectCalendar cal = cv.getMonth(obj_calendar.getYear(), obj_calendar.getMonth() + 1
                            , obj_calendar.getDay());
                    updentDate(cal);
                } else if (e1_y - event.getY() < -100) {
                    ObjectCalendar cal = cv.getMonth(obj_calendar.getYear(), obj_calendar.getMonth() - 1
                            , obj_calendar.getDay());
                    updentDate(cal);
                }
            }

            // Returning false leaves the event unconsumed, so the view's own touch handling, such
            // as a click listener, still runs.
            return false;
        }
    };

    /**
     * Intent action for the day-list screen; YueLiButton starts it with today's date.
     */
    private String activity = "com.rentedex.mobile.android.schedul.DayListSchedulActivity.RunACTION";
    private SAScheduleService scheduleService;
	/**
	 * Set to an empty array before each sync request and sent as the ID list.
	 */
	private long[] idList;
    // 日程数据分拣
    private DataShunt<RentedexScheduleListItem> shunt;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schedule_show_activity);

        findViewById(R.id.zhong).setBackgroundColor(getResources().getColor(R.color.white));

        // The sync button is shown only when isSynchro finds sync enabled for the stored user.
        Button bu = (Button) findViewById(R.id.btn_flowsend_send);
        bu.setOnClickListener(this);
        // /判断是否需要同步按钮
        if (isSynchro()) {
            bu.setVisibility(View.VISIBLE);
        } else {
            bu.setVisibility(View.GONE);
        }

        Button bu2 = (Button) findViewById(R.id.button1);
        // Alpha 170 out of 255 makes the today button's background partly transparent.
        bu2.getBackground().setAlpha(170);
        bu2.setOnClickListener(this);

        View bu1 = findViewById(R.id.btn_flowsend_back);
        bu1.setOnClickListener(this);

        View back = findViewById(R.id.ll_template_more);
        back.setOnClickListener(this);

        cv = (CalendarView) findViewById(R.id.calendarView1);

        // First load takes the month from cv.getMonth() with no arguments, the same path the today
        // button uses.
        ObjectCalendar cal = cv.getMonth();

        updentDate(cal);
    }

    /**
     * 是否需要显示同步按钮.
     * 
     * @return
     */
    private boolean isSynchro() {
        // Looks up the user named in the SCHEDULE preferences under the server mark and closes the
        // database helper before testing. The result is true only when the user exists,
        // getIsScheduleSynchro() is "1" and getSynchroWay() is null, "0" or "1". Any other
        // combination, or no user, gives false.
        boolean z;
        // 获取服务器标记
        String serviceMark = getServerMarck();
        SharedPreferences prefs = getSharedPreferences("SCHEDULE", MODE_PRIVATE);
        // 当前用户
        String name = prefs.getString(RentedexMainActivity.K_username, String.class.getName());
        UserEntity user_entity = null;
        UserDatabaseHelpere userdb = new UserDatabaseHelpere(co);
        if (name != null) {
            user_entity = userdb.selectPersonByName(serviceMark, name);
        }
        userdb.close();
        z = (user_entity != null && user_entity.getIsScheduleSynchro() != null
                && (user_entity.getIsScheduleSynchro().equals("1") && 
                		(user_entity != null && user_entity.getSynchroWay() != null
                		&& (user_entity.getSynchroWay().equals("0")
                		|| user_entity.getSynchroWay().equals("1")))))
                
                || (user_entity != null && user_entity.getIsScheduleSynchro() != null
                		&& user_entity.getIsScheduleSynchro().equals("1")
                && user_entity.getSynchroWay() == null);
        return z;
    }

    /**
     * 月历日期操作.
     * 
     * @param cal
     *            ObjectCalendar
     */
    private void updentDate(ObjectCalendar cal) {
        // Fetches the calendar view again if it is still null, so this method does not depend on
        // onCreate having stored it.
        if (cv == null) {
            cv = (CalendarView) findViewById(R.id.calendarView1);
        }
        // lestDate is the date of the first grid cell and nextDate is 41 days later, so the
        // request covers 42 days, which is six weeks of cells.
        String lestDate = getLastDate(cal);

        String nextDate = getNextDate(lestDate);

        text = (TextView) findViewById(R.id.calendar_text);
        // The title is built from year and month with localized suffix strings. The same format is
        // built for today's month below, and string equality between the two decides whether the
        // today button shows.
        String cal_data = cal.getYear() + getResources().getString(R.string.nian) + cal.getMonth()
                + getResources().getString(R.string.yue);
        text.setText(cal_data);
        Calendar newdat = Calendar.getInstance();
        String date = newdat.get(Calendar.YEAR) + getResources().getString(R.string.nian)
                + (newdat.get(Calendar.MONTH) + 1) + getResources().getString(R.string.yue);
        Button bu = (Button) findViewById(R.id.button1);
        if (date.equals(cal_data)) {
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            bu.setVisibility(View.INVISIBLE);
        } else {
            bu.setVisibility(View.VISIBLE);
        }

        getData(lestDate, nextDate);

    }

    /**
     * 获取日历数据.
     * 
     * @param beginTime
     *            开始时间
     * @param endTime
     *            结束时间
     */
    private void getData(final String beginTime, final String endTime) {

        // Each call creates a new DataShunt and stores it in shunt before sending. The callback
        // compares its own instance with the field and drops the response if a later month change
        // has replaced it. For example, two quick swipes send two requests, and only the second
        // one's data is drawn even if the first arrives last.
        scheduleService = SAScheduleService.getInstance();
        String token = this.getToken();
        final DataShunt<RentedexScheduleListItem> requestShunt = new DataShunt<RentedexScheduleListItem>();
        shunt = requestShunt;
        scheduleService.getScheduleListByTimePeriod(token, 1, beginTime, endTime
                , getCompanyID(),
				new AbsSADataProccessHandler<Void, Void, List<RentedexScheduleListItem>>(ctx,
						getBizURL(), getSessionHandler()) {
			@Override
			public void onSuccess(List<RentedexScheduleListItem> data) {
				if (requestShunt != shunt) {
					return;
				}
				// Sorts the list into per-day buckets before redrawing; Calendar() reads the map
				// from this field.
				map = getShuntDataMap(requestShunt, data);
				ShowScheduleActivity.this.Calendar();
			}
		});
        
    }
    /**
     * 获取DataShunt值.并对开始，结束时间进行处理
     * @param shunt
     * @param data
     * @return ShuntDataMap<RentedexScheduleListItem>
     */
    private ShuntDataMap<RentedexScheduleListItem> getShuntDataMap(DataShunt<RentedexScheduleListItem> shunt,
			List<RentedexScheduleListItem> data) {
		// The callback gives DataShunt each item's start and end time by appending them to the
		// supplied buffers; a null item leaves both buffers empty.
		return shunt
		        .getDayMap(data, new DataShunt.TimeImp<RentedexScheduleListItem>() {
		            public void setTime(StringBuffer starttime, StringBuffer endtime, RentedexScheduleListItem t) {
		                if (t != null) {
		                    starttime.append(t.getStartTime());
		                    endtime.append(t.getEndTime());
		                }

		            }

		        });
	}

    /**
     * 月历绘画.
     */
    private void Calendar() {
        // Builds a new CalendarData on every draw with the current map and the swipe listener,
        // then hands it to the calendar view before createCalendar renders it.
        CalendarData data = new CalendarData(ShowScheduleActivity.this);
        data.setDataList(map);
        data.setOnTouchListener(detector);
        cv.addCalendarView(data);
        cv.createCalendar();

    }

    /**
     * 月历第一格显示的日期.
     * 
     * @param obj_calendar
     * @return
     */
    public String getLastDate(ObjectCalendar obj_calendar) {

        // With getHeadDays() 30 and getFirstday() 4, day is 30 - 2 = 28. That is not above 30, so
        // the month steps back and the result is day 28 of the previous month. With getFirstday()
        // 1, day is 31, which is above 30, so the result is day 1 of the shown month. A month of 1
        // steps back to 12 of the previous year.
        int day = obj_calendar.getHeadDays() - (obj_calendar.getFirstday() - 2);
        int month = obj_calendar.getMonth();
        int year = obj_calendar.getYear();
        if (day > obj_calendar.getHeadDays()) {
            day = 1;
        } else {
            month = month - 1;
            if (month == 0) {
                month = 12;
                year = year - 1;
            }
        }
        // The parts are not zero-padded; for example, month 3 gives "-3-".
        return year + "-" + month + "-" + day;
    }

    /**
     * 获取给定日期41天后的日期.
     * 
     * <pre>
     * 例如：
     *    2009-08-12   ===>   2009-09-22
     *    2009-10-10   ===>   2009-11-20
     * </pre>
     * 
     * @param obj_calendar
     * @return
     */
    public String getNextDate(String obj_calendar) {
        // If parsing or setTime fails, the exception is printed and the 41-day addition is
        // skipped, so the result is today's date.
        Calendar calCalendar = Calendar.getInstance();
        try {
            Date date = TransitionDate.StrToDate(obj_calendar, "yyyy-MM-dd");
            calCalendar.setTime(date);
            // Adding to DAY_OF_YEAR rolls into later months and years; for example, 28 January
            // plus 41 days gives 10 March in a non-leap year.
            calCalendar.add(Calendar.DAY_OF_YEAR, 41);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Calendar.MONTH is zero-based, hence the +1.
        return calCalendar.get(Calendar.YEAR) + "-" + (calCalendar.get(Calendar.MONTH) + 1) + "-"
                + calCalendar.get(Calendar.DATE);
    }

    @Override
    public void onClick(View v) {
        // Routes the four registered views: sync, today, the day-list button, and the back area
        // that closes the screen.
        switch (v.getId()) {
        case R.id.btn_flowsend_send:
        	SynchroButton();
            break;
        case R.id.button1:
            JinTianButton();
            break;
        case R.id.btn_flowsend_back:
            YueLiButton();
            break;
        case R.id.ll_template_more:
            finish();
            break;
        default: 
        	break;
        }

    }

    /**
     * 日程表中同步按钮事件.
     */
    private void SynchroButton() {

		// The button stays disabled until release re-enables it when the request ends, so repeated
		// taps cannot start parallel syncs.
		final Button btn = (Button) super.findViewById(R.id.btn_flowsend_send);
		btn.setEnabled(false);
		btn.setText("\u540c\u6b65\u4e2d...");
		// Every sync request sends an empty ID array.
		idList = new long[0];
		// Uses the scheduleService assigned in getData, so a sync depends on a month having been
		// loaded first.
		scheduleService.getScheduleByID(super.getToken(), idList, super.getCompanyID(),
				new AbsSADataProccessHandler<Void, Void, List<RentedexCalendarListItem>>(ctx, super.getBizURL(), super.getSessionHandler()) {
					@Override
					public void onSuccess(List<RentedexCalendarListItem> data) {
						// Hands the received items to ScheduleByIDSynchro together with the
						// activity context.
						ScheduleByIDSynchro syn = new ScheduleByIDSynchro();
						syn.synchro(co, data);
					}

					@Override
					public void release() {
						btn.setEnabled(true);
						btn.setText("\u540c\u6b65\u5230\u672c\u5730");
						super.release();
					}

					// Overridden with an empty body, so the base handler's own pre-execute step
					// does not run for this request.
					@Override
					public void onPreExecute() {
					}

        });

    }

    /**
     * 日程表中今天按钮点击事件.
     */
    private void JinTianButton() {
        // Same call as in onCreate, so the calendar returns to the month that cv.getMonth()
        // reports.
        ObjectCalendar cal = cv.getMonth();

        updentDate(cal);
    }

    /**
     * 日程表中日历按钮事件点击事件.
     */
    private void YueLiButton() {

        // The date is sent as unpadded year-month-day, the format CalendarOnClickListener also
        // documents.
        Calendar newdat = Calendar.getInstance();
        String date = newdat.get(Calendar.YEAR) + "-" + (newdat.get(Calendar.MONTH) + 1) + "-"
                + newdat.get(Calendar.DATE);
        Intent in = new Intent(activity);
        in.putExtra("date", date);
        startActivity(in);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results carrying C_iResultCode re-read the user's sync settings through isSynchro
        // and register the click listener again.
        if (resultCode == C_iResultCode) {

            Button bu = (Button) findViewById(R.id.btn_flowsend_send);
            bu.setOnClickListener(this);
            // /判断是否需要同步按钮
            if (isSynchro()) {
                bu.setVisibility(View.VISIBLE);

            } else {
                bu.setVisibility(View.GONE);

            }
        }

    }

    @Override
    public void onBackPressed() {

        // Sets C_iResultCode so that a caller using onActivityResult can tell this screen was left
        // with back.
        setResult(C_iResultCode);
        finish();
        super.onBackPressed();
    }

}
