package com.rentedex.mobile.android.model.carlendar.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.widget.ToggleButton;

import com.rentedex.apps.m1.calendar.vo.MTimeCalEvent;
import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.organization.vo.MOrgMember;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.carlendar.schedulesynchro.ScheduleByIDSynchro;

import java.util.Date;

/**
 * 描述：实时同步日历逻辑
 */
public class CalendarSycnRT {

    /**
     * Created on the first getInstance call and reused after that, so activity, tb, handler and
     * the running loop are shared by every caller.
     */
    private static CalendarSycnRT calRT;//同步单例

    private Activity activity;//实时同步 的界面context
    private Thread thr = new Thread();//同步线程
    private ToggleButton tb;//同步信号
    private MyRun run;
    private SharedPreferences shareM;//同步时间缓存
    /**
     * 1*60*60*1000/2 = 1,800,000 ms, which is 30 minutes.
     */
    private static final long delayTime = 1 * 60 * 60 * 1000 / 2;//自动刷新 频率  半个小时刷新一次
    Handler handler;
    private long userID;//当前操作人员的ID
    public static final String C_sSycnKey = "calsycn"; //同步key
    public static final String C_sSycnDataKey = "calsycndata"; //同步type

    private CalendarSycnRT() {

    }

    public static CalendarSycnRT getInstance() {
        if (calRT == null) {
            calRT = new CalendarSycnRT();
        }
        return calRT;

    }

    /**
     * 实时同步／单次同步  日历信息
     * true 为实时
     * false 为单次   (开启和关闭实时)
     *
     * @param is
     * true 为实时
     * false 为关闭实时
     * @param activity
     */
    public void sycn(boolean is, Activity activity, ToggleButton tb) {
        // Nothing happens when there is no current member. is true starts a new loop thread unless
        // mobile data is connected; is false stops the loop.
        MOrgMember member;
        this.activity = activity;
        this.tb = tb;
        if (shareM == null) {
            shareM = activity.getSharedPreferences(C_sSycnKey, Context.MODE_PRIVATE);
        }
        member = ((M1ApplicationContext) activity.getApplication()).getCurrMember();
        if (member != null) {
            userID = member.getOrgID();
            if (handler == null) {
                // Bound to the main looper, so syvnCalendar runs on the UI thread. It is created
                // only once, but it reads the activity field when each message arrives.
                handler = new Handler(activity.getMainLooper()) {
                    @Override
                    public void dispatchMessage(android.os.Message msg) {
                        super.dispatchMessage(msg);
                        if (msg.what == 1002) {
                            syvnCalendar();
                        }
                    }
                };
            }
            shareM.edit();
            if (is) {
                // On mobile data with a toggle, the user is notified and the toggle is unchecked.
                // With no toggle, nothing starts. The activity must be an ActionBarBaseActivity
                // here.
                if (is3GNetwork()) {

                    if (tb != null) {
                        ((ActionBarBaseActivity) activity).sendNotifacationBroad(activity.getString(R.string.Schedule_NotSync_3G));
                        tb.setChecked(false);
                    }
                } else {

                    run = new MyRun();
                    thr = new Thread(run);
                    thr.start();

                }
            } else {//关停实时
                // Clearing isF ends the loop after the current pass. The interrupt wakes a
                // sleeping thread early. An interrupt during the first sleep is caught and
                // printed, so one more 1002 message is still sent before isF is read.
                if (run != null) {
                    run.setIsF(false);

                }
                thr.interrupt();

            }
        }

    }

    private void syvnCalendar() {


        CMPLog.i("#########################开始实时同步###########################################");
        if (is3GNetwork()) {
            CMPLog.i("3G网络");

        } else {


            // The last sync marker is stored per member id in "Syc", and "" is used when none
            // exists. The server returns the next marker in getExtend, which is saved only after
            // the events are mirrored.
            SharedPreferences share = activity.getSharedPreferences("Syc", Context.MODE_PRIVATE);
            MOrgMember me = ((M1ApplicationContext) activity.getApplication()).getCurrMember();

            if (activity != null && share != null && me != null) {
                final String sycDate;
                sycDate = share.getString(me.getOrgID() + "", "");


                RequestForCalendar.syncCalendarList(activity, sycDate, new BizExecuteListener<MPageData<MTimeCalEvent>>(activity) {
                    @Override
                    public void sucess(MPageData<MTimeCalEvent> result) {
                        ScheduleByIDSynchro syn = new ScheduleByIDSynchro();
                        // A null handler means no progress messages are sent for this sync.
                        syn.synchro(CalendarSycnRT.this.activity, result.getDataList(), null);
                        MOrgMember me = ((M1ApplicationContext) CalendarSycnRT.this.activity.getApplication()).getCurrMember();
                        SharedPreferences.Editor editor = share.edit();
                        editor.putString(me.getOrgID() + "", result.getExtend());
                        editor.commit();
                    }


                });
            }


        }
    }

    /**
     * true 为3G
     * false 为非3G
     *
     * @return
     */
    private boolean is3GNetwork() {
        // Returns true only when the mobile network state is CONNECTED. If the mobile network info
        // is absent, the NullPointerException is treated as false.
        boolean z = false;
        ConnectivityManager connManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State state = null;
        try {
            state = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
        } catch (NullPointerException e) {
            if (state == null) {

                return z;
            }
        }

        if (NetworkInfo.State.CONNECTED == state) {
            z = true;
        }

        return z;
    }

    /**
     * Only clears the flag without interrupting, so the thread exits after its current sleep
     * finishes.
     */
    public void cleanSycn() {
        if (run != null) {
            run.setIsF(false);
        }
    }

    class MyRun implements Runnable {
        private boolean isF = true;

        public void setIsF(boolean is) {
            isF = is;

        }

        @Override
        public void run() {
            while (isF) {
                // Last-run time is stored per user under userID + "ledayT"; 0 means it has never
                // run.
                long delayt = shareM.getLong(userID + "ledayT", 0);
                CMPLog.i("上一次同步的时间是" + new Date(delayt));
                // With no toggle and a recent run, the loop sleeps only for the remainder. For
                // example, a run 10 minutes ago gives a 20-minute sleep. With a toggle, it always
                // waits the full interval first. Otherwise it syncs at once.
                if (delayt != 0
                        && System.currentTimeMillis() - delayt < delayTime
                        && tb == null) {
                    try {
                        CMPLog.i("先休息" + ((delayTime - (System.currentTimeMillis() - delayt))));
                        Thread.sleep(delayTime
                                - (System.currentTimeMillis() - delayt));
                    } catch (InterruptedException e) {

                        e.printStackTrace();
                    }

                } else if (tb != null) {
                    try {
                        Thread.sleep(delayTime);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // The sync is posted to the main thread. The timestamp is written right after
                // posting, not after the sync finishes.
                Message m = new Message();
                m.what = 1002;
                handler.sendMessage(m);


                SharedPreferences.Editor edit = shareM.edit();
                edit.putLong(userID + "ledayT", System.currentTimeMillis());
                edit.commit();

                try {
                    Thread.sleep(delayTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }

    }

    /**
     * Does nothing if the context is null or finishing. OK starts a loop; Cancel unchecks tb.
     */
    public void createDialogByType(BaseActivity dialogContext, String title, String message, final ToggleButton tb) {
        if (dialogContext == null || dialogContext.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext);
        builder.setTitle(title);
        builder.setMessage(message);

        builder.setPositiveButton(dialogContext
                        .getResources()
                        .getString(R.string.common_ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // The isAlive check keeps a second loop thread from starting.
                        if (!thr.isAlive()) {
                            run = new MyRun();
                            thr = new Thread(run);
                            thr.start();

                        }
                    }
                });

        builder.setNegativeButton(
                dialogContext.getResources()
                        .getString(R.string.common_no),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        tb.setChecked(false);
                    }
                });

        final Dialog dialog = builder.create();

        dialog.show();
    }
}
