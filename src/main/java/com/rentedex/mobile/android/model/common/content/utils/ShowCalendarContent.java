/*
 * Fills the detail header of a calendar event. It shows the content container, hides the progress
 * bar and inflates a header layout into the expandable list. It then writes the time range, the
 * alarm time, the state label and the optional HTML text into that header's text views. The alarm
 * time is the begin date moved back by getAlarmDate() minutes, and getState turns the state number
 * into a localized label.
 */
package com.rentedex.mobile.android.model.common.content.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentedex.apps.m1.calendar.vo.MCalEvent;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.carlendar.utils.RequestForCalendar;
import com.rentedex.mobile.android.model.common.content.view.M1ContentExpandableListView;
import com.rentedex.mobile.android.model.common.utils.TransitionDate;

import java.util.Calendar;

public class ShowCalendarContent {

    public void showContent(View v, MCalEvent data){
        //展示配置信息
        M1ContentExpandableListView exList = (M1ContentExpandableListView) v.findViewById(R.id.wel);
        v.findViewById(R.id.rl_wel).setVisibility(View.VISIBLE);
        v.findViewById(R.id.web_pb).setVisibility(View.GONE);
        LinearLayout calendarContent = (LinearLayout) LayoutInflater.from(v.getContext()).inflate(R.layout.view_calendar_content, null);
        // A newly inflated header is added on every call, so calling showContent twice on the same
        // view stacks two headers.
        exList.addHeaderView(calendarContent);

        //展示时间！状态！
        ((TextView) calendarContent.findViewById(R.id.tv_calendar_time)).setText(v.getContext().getString(R.string.Schedule_Time) + RequestForCalendar.getStartEndTime(data.getBeginDate(), data.getEndDate(), ""));
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(data.getBeginDate());
        // The alarm offset is cast to int and subtracted in minutes, so a begin time of 09:30 with
        // an alarm value of 15 shows 09:15.
        calendar.add(Calendar.MINUTE, -(int) data.getAlarmDate());
        ((TextView) calendarContent.findViewById(R.id.tv_calendar_alar)).setText(v.getContext().getString(R.string.Schedule_Alarm_Date) + TransitionDate.DateToStr(calendar.getTime(), "HH:mm"));
        ((TextView) calendarContent.findViewById(R.id.tv_calendar_state)).setText(v.getContext().getString(R.string.Schedule_Event_State) + getState(data.getStates(), v.getContext()));
        // When the event has no content, the text view keeps whatever text the layout gives it.
        if (data.getContent()!=null)
        ((TextView) calendarContent.findViewById(R.id.tv_calendar_content)).setText(data.getContent().getHtmlContent().getHtmlText());
    }

    /**
     * Maps the state codes 1 to 4 to string resources; any other value returns an empty string, so
     * the state label is followed by nothing.
     */
    private String getState(int state,Context context){
        String s = "";
        switch (state){
            case 1:
                //未设置
                s = context.getString(R.string.Schedule_Not_Set);
                break;
            case 2:
                //已设置
                s = context.getString(R.string.Schedule_Did_Set);
                break;
            case 3:
                //进行中
                s = context.getString(R.string.Schedule_Doing);
                break;
            case 4:
                //已完成
                s = context.getString(R.string.Schedule_Finished);
                break;
        }
        return s;
    }
}
