/*
 * Pushes a batch of calendar events into the device calendar one at a time, replacing any copy
 * that an earlier run already created. For each event, Synchro.calendarIdToId looks up a stored id
 * pair. When one exists, the pair is passed to del and the local DataBase row for the event id is
 * deleted before add creates the entry again. insertID then records the new pair against the event
 * id. Progress and timing are logged for every item, one message goes to the handler on the last
 * item, and the Synchro is closed once the loop ends.
 */
package com.rentedex.mobile.android.model.carlendar.schedulesynchro;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.rentedex.apps.m1.calendar.vo.MTimeCalEvent;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.mobile.android.model.carlendar.database.DataBase;

import java.util.List;

/**
 * 描述：增量同步日历逻辑
 */
public class ScheduleByIDSynchro {
    /**
     * A null or empty list does nothing; with a single item only the i == 0 branch runs, so no
     * handler message is sent.
     */
    public void synchro(Context co, List<MTimeCalEvent> data, Handler h) {
        long startTime = 0L;
        if (data != null && data.size() > 0) {
            Synchro sy = new Synchro();
            // Cleared the first time add returns null; the loop keeps running, but later items are
            // then only logged, not written.
            boolean flag = true;

            for (int i = 0; i < data.size(); ++i) {
                if (i == 0) {
                    startTime = System.currentTimeMillis();
                    CMPLog.i("同步开始时间" + startTime);
                } else if (i == data.size() - 1) {
                    CMPLog.i("同步结束时间" + System.currentTimeMillis());
                    CMPLog.i("同步耗时" + (System.currentTimeMillis() - startTime));
                    if (h != null) {
                        Message m = new Message();
                        m.what = 1010;
                        Bundle bundle = new Bundle();
                        // The division happens before the multiplication, so with 3 items the last
                        // index 2 gives 100 / 3 * 2 = 66 and the text is "66%100", not 100.
                        bundle.putString("sycD", 100 / data.size() * i + "%100");
                        m.setData(bundle);
                        h.sendMessageDelayed(m, 10L);
                    }
                }

                CMPLog.i("=========" + 100 / data.size() * i + "%100");
                if (flag) {
                    Long[] id = sy.calendarIdToId(co, data.get(i).getTimeCalEventID());
                    int[] alarmDate = new int[]{(int) data.get(i).getAlarmDate()};
                    if (id != null && id[0] != null) {
                        sy.del(co, id[0], id[1]);
                        new DataBase(co).delete(data.get(i).getTimeCalEventID());
                        long[] new_id = sy.add(co, data.get(i).getSubject(), data.get(i).getBeginDate(), data.get(i).getEndDate(), "", data.get(i).getSubject(), 1, alarmDate, 1);
                        if (new_id != null && new_id != null) {
                            sy.insertID(co, new_id[0], data.get(i).getTimeCalEventID(), null, new_id[1]);
                        } else {
                            flag = false;
                        }
                    } else {
                        long[] new_id = sy.add(co, data.get(i).getSubject(), data.get(i).getBeginDate(), data.get(i).getEndDate(), "", data.get(i).getSubject(), 1, alarmDate, 1);
                        if (new_id != null && new_id != null) {
                            sy.insertID(co, new_id[0], data.get(i).getTimeCalEventID(), null, new_id[1]);
                        } else {
                            flag = false;
                        }
                    }
                }
            }

            sy.close();
        }

    }
}
