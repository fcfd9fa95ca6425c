/*
 * Keeps the link between server schedule ids and phone calendar ids in this package's DataBase,
 * which is opened on the first lookup or insert and released by close. The Date-based add formats
 * both times and delegates to the inherited String-based add.
 */
package com.rentedex.mobile.android.model.carlendar.schedulesynchro;

import android.content.Context;

import com.rentedex.mobile.android.model.carlendar.database.DataBase;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 同步日程类：写入手机日历的做法与旧版相同，服务器ID与手机日历ID的对应关系记在本包的
 * DataBase（SampleDemo.db）中，与ScheduleByIDSynchro删除旧记录的库一致。
 */
public class Synchro extends com.rentedex.mobile.android.schedule.schedulesynchro.Synchro {

	/**
	 * Null until first needed and again after close, so a call made after close reopens the
	 * database.
	 */
	private DataBase data;

	/**
	 * 通过服务器ID查询对应的本地同步日程ID
	 * @param co
	 * @param id 服务器ID
	 * @return {日历事件ID, 提醒ID}，没有记录时为null
	 */
	@Override
	public Long[] calendarIdToId(Context co, long id) {
		if (data == null) {
			data = new DataBase(co);
		}
		return data.findId(id);
	}

	/**
	 * 记录服务器ID与同步日程ID
	 */
	@Override
	public void insertID(Context co, long calander_id, long id, String modifyDate, long remaindID) {
		if (data == null) {
			data = new DataBase(co);
		}
		data.insert(calander_id, id, modifyDate, remaindID);
	}

	/**
	 * 按开始、结束时间新建同步日程；时间按旧版接口的 "yyyy-MM-dd HH:mm:ss" 格式交给手机日历。
	 * @return {日历事件ID, 提醒ID}，失败时为null
	 */
	public long[] add(Context co, String title, Date startTime, Date endTime, String location, String description,
			int visibility, int[] remindTimeList, int rrule_type) {
		// A missing time gives the same null result as a failed add.
		if (startTime == null || endTime == null) {
			return null;
		}
		// Formats in the device's default time zone and locale.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return add(co, title, format.format(startTime), format.format(endTime), location, description, visibility,
				remindTimeList, rrule_type);
	}

	/**
	 * 关闭数据库
	 */
	@Override
	public void close() {
		if (data != null) {
			data.close();
			data = null;
		}
		super.close();
	}
}
