/*
 * Pushes a list of items into the device calendar and replaces any event already mapped to the
 * same source ID. For each item it looks up the stored {event ID, reminder ID}. When it finds
 * them, it deletes that event and reminder and the mapping row, then adds a fresh event and
 * records the new IDs. Otherwise it only adds and records. The modify date is stored as null.
 */
package com.rentedex.mobile.android.schedule.schedulesynchro;

import android.content.Context;

import com.rentedex.mobile.android.schedule.database.DataBase;
import com.rentedex.oainterface.mobile.schedule.entity.RentedexCalendarListItem;

import java.util.List;

/**
 * 根据ID进行修改/删除同步日程的类
 * @ClassName: ScheduleByIDSynchro
 */
public class ScheduleByIDSynchro{
	/**
	 * 行为参数传递Activity和需要同步的日程数据
	 * @param co 入力Activity
	 * @param data 需要同步的日程数据
	 */
	public void  synchro(Context co, List<RentedexCalendarListItem> data){
		if (data != null && data.size() > 0) {
			// Becomes false after the first add that returns null. Later items are then skipped,
			// but the loop still ends at close().
			boolean flag = true;
			Synchro sy = new Synchro();
			for (RentedexCalendarListItem ca : data) {
				if (flag) {
					Long[] id = sy.calendarIdToId(co, ca.getSourceID());
					if (id != null && id[0] != null) {
						// 直接删除之前已添加到本地日程里的事务
						sy.del(co, id[0], id[1]);	
						//同步数据库数据
						DataBase cdb =  new DataBase(co);
						cdb.delete(ca.getSourceID());

						// 再添加新的日程
						long[] new_id = sy.add(co, ca.getTitle(), ca.getStartTime(), ca.getEndTime(), ca.getLocation(), ca.getDescription(), ca.getVisibility(), ca.getRemindTimeList(), ca.getRepeatType());
						if (new_id != null && new_id != null) {
							sy.insertID(co, new_id[0], ca.getSourceID(), null, new_id[1]);
						} else {
							flag = false;
						}
					} else {
						// 添加新的日程
						long[] new_id = sy.add(co, ca.getTitle(), ca.getStartTime(), ca.getEndTime(), ca.getLocation(), ca.getDescription(), ca.getVisibility(), ca.getRemindTimeList(), ca.getRepeatType());
						if (new_id != null && new_id != null) {
							sy.insertID(co, new_id[0], ca.getSourceID(), null, new_id[1]);
						} else {
							flag = false;
						}
					}
				}

			}
			sy.close();
		} else {
			return;
		}
	}
}
