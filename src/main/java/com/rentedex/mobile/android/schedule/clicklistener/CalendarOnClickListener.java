/*
 * Opens the day-list screen for one date. The constructor stores a context and a date string, and
 * each click starts an activity by the stored action string with that date as the "date" extra.
 */
package com.rentedex.mobile.android.schedule.clicklistener;

import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * 月日历，看日程事件.
 */
public class CalendarOnClickListener implements View.OnClickListener {

    /**
     * Intent传出值：显示日程界面.
     */
    private String  C_sForward_DayListSchedulActivity = "com.rentedex.mobile.android.schedul.DayListSchedulActivity.RunACTION";
    /**
     * 上下文.
     */
    private Context con;
    /**
     * 日期.
     */
    private String  data;

    /**
     * <pre>
     * data表示转入数据为2010-6-28格式
     * 例如：
     *   String date = newdat.get(Calendar.YEAR) + "-" + (newdat.get(Calendar.MONTH) + 1) + "-" + newdat.get(Calendar.DATE);
     * </pre>
     * 
     * @param data
     *            String:日期格式为：2010-6-28
     * @param con
     *            上下文
     */
    public CalendarOnClickListener(Context con, String data) {

        this.data = data;
        this.con = con;
    }

    @Override
    public void onClick(View v) {
        // The intent is built from the action string alone, so the system resolves the target
        // screen.
        Intent in = new Intent(C_sForward_DayListSchedulActivity, null);

        in.putExtra("date", data);

        con.startActivity(in);

    }
}
