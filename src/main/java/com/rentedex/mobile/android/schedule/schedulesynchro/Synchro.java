/*
 * Writes schedule items into the device calendar through its content provider and keeps the
 * mapping table in step through DataBase. The first add builds an event for the first calendar
 * account, inserts it and its reminders, and returns {event ID, reminder ID}. The second add
 * inserts, or falls back to updating, a given event and its reminder. del removes both. The
 * wrappers share one DataBase that is created on first use, so close() ends a run.
 */
package com.rentedex.mobile.android.schedule.schedulesynchro;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import com.rentedex.mobile.android.schedule.database.DataBase;
import com.rentedex.mobile.android.schedule.util.TransitionDate;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 同步日程类
 * @ClassName: Synchro
 */
public class Synchro {
	/**
	 * Opened with the Context of the first wrapper call and reused afterwards, even when later
	 * calls pass another Context.
	 */
	private DataBase data;
	// 日程提醒的URL
	private static String calanderRemiderURL = "";
	// 日程事件的URL
	private static String calanderEventURL = "";
	// 日历账户的URL
	private static String calanderURL = "";
	// 判断Android版本
	static {
		// Build.VERSION.SDK is the API level as a string. Level 8 and above use the
		// com.android.calendar authority, and lower levels use the shorter calendar authority.
		if (Integer.parseInt(Build.VERSION.SDK) >= 8) {
			//根据不同的Android版本
			calanderURL = "content://com.android.calendar/calendars";
			calanderEventURL = "content://com.android.calendar/events";
			calanderRemiderURL = "content://com.android.calendar/reminders";
		} else {
			//根据不同的Android版本
			calanderURL = "content://calendar/calendars";
			calanderEventURL = "content://calendar/events";
			calanderRemiderURL = "content://calendar/reminders";
		}
	}

	/**
	 * 通过服务器ID查询对于本地同步日程ID
	 * @Title: calendarIdToId
	 * @param co
	 * @param id
	 *            服务器ID
	 * @return 同步日程数据库ID
	 */
	public Long[] calendarIdToId(Context co, long id) {
		// Returns null when no mapping row has this source ID.
		if (data == null) {
			data = new DataBase(co);
		}
		return data.findId(id);
	}
	/**
	 * 通过本地日程数据库ID查询对应本地提醒ID
	 * @param co
	 * @param id
	 * @return 本地提醒ID
	 */
	public Long calendarRemidIdToId(Context co, long id) {
		if (data == null) {
			data = new DataBase(co);
		}
		return data.findRemiandId(id);
	}
	
	/**
	 * 通过本地数据库ID查询修改日期
	 * @Title: getModifyDateByID
	 * @param co
	 * @param id
	 *            本地数据库ID
	 * @return 同步修改日期
	 */
	public String getModifyDateByID(Context co, long id) {
		if (data == null) {
			data = new DataBase(co);
		}
		
		return data.findModifyDateByID(id);
	}

	/**
	 * 对本地同步日程修改日期修改
	 * @Title: upDateModifyDate
	 * @param co
	 * @param id
	 *            本地同步日程数据库ID
	 * @param modifyDate
	 *            修改日期
	 */
	public void upDateModifyDate(Context co, long id, String modifyDate) {
		if (data == null) {
			data = new DataBase(co);
		}
		data.upDateMOdifyDate(id, modifyDate);
	}
	/**
	 * 更新提醒日程ID
	 * @Title: upDateRemindID
	 * @param co
	 * @param id
	 *            本地同步日程数据库ID
	 * @param remindID
	 *            提醒ID
	 */
	public void upDateRemindID(Context co, long id, long remindID) {
		if (data == null) {
			data = new DataBase(co);
		}
		data.upDateRemaidID(id, remindID);
	}
	
	/**
	 * 更新日志ID 与 SyID
	 * @param sId RentedexID
	 * @param canID 本地日志ID
	 * @param remianID 本地提醒ID
	 */
	public void upDateCanID(Context co, long sId, long canID, long remianID){
		if (data == null) {
			data = new DataBase(co);
		}
		data.upDateCandlerID(sId, canID, remianID);
	}

	/**
	 * 插入服务器ID 与 同步日程ID
	 * @param co
	 * @param calander_id
	 *            同步日程ID
	 * @param id
	 *            服务器ID
	 * @param modifyDate
	 *            修改时间
	 * @param remaindID
	 *            提醒ID
	 */
	public void insertID(Context co, long calander_id, long id, String modifyDate, long remaindID) {
		if (data == null) {
			data = new DataBase(co);
		}
		data.insert(calander_id, id, modifyDate, remaindID);
	}
	
	/**
	 * 返回同步ID[事件ID，提醒事件ID]
	 * 通过传参调用Android Calender的接口新建同步
	 * @param co
	 *            入力Activity
	 * @param title
	 *            标题
	 * @param startTime
	 *            开始时间 Str
	 * @param endTime
	 *            结束时间 Str
	 * @param location
	 *            区域
	 * @param description
	 *            描述
	 * @param visibility
	 *            可见性
	 * @param remindTimeList
	 *            提醒时间列表
	 * @param rrule_type
	 *            重复类型
	 */
	public long[] add(Context co, String title, String startTime, String endTime, String location, String description, int visibility, int[] remindTimeList,int rrule_type) {
		// 获取第一个日历账户
		String calId = "";
		// Stays null only when the account query returns null. A failed event or reminder insert
		// returns null directly instead.
		long[] arrayID;
		// When several calendars exist, the first row's _id is used. With no rows, calId stays
		// empty.
		Cursor userCursor = co.getContentResolver().query(Uri.parse(calanderURL), null, null, null, null);
		if (userCursor == null){
			arrayID=null;
			Toast.makeText(co, "同步失败，请添加账户", Toast.LENGTH_SHORT).show();
		}else{
			if (userCursor.getCount() > 0) {
				userCursor.moveToFirst();
				calId = userCursor.getString(userCursor.getColumnIndex("_id"));
			}
			// 时区
			ContentValues event = new ContentValues();
			event.put("eventTimezone", TimeZone.getDefault().getID());
			// 获取日历账户ID（主要是第一个被创建的,一般情况只有一个）
			event.put("title", title);
			event.put("calendar_id", calId);
			//日程重复类型
			event.put("rrule", getRrule(rrule_type,startTime));
			// 插入开始日程时间
			Calendar startCalendar = Calendar.getInstance();
			// Both strings are parsed with the pattern yyyy-MM-dd HH:mm:ss, and dtstart and dtend
			// are stored as epoch milliseconds of the parsed Dates.
			startCalendar.setTime(TransitionDate.StrToDate(startTime, "yyyy-MM-dd HH:mm:ss"));
			Calendar endCalendar = Calendar.getInstance();
			endCalendar.setTime(TransitionDate.StrToDate(endTime, "yyyy-MM-dd HH:mm:ss"));
			event.put("dtstart", startCalendar.getTime().getTime());
			event.put("dtend", endCalendar.getTime().getTime());
			if (location != null) {
				event.put("eventLocation", location);
			}
			if (description != null) {
				event.put("description", description);
			}
			
			// hasAlarm depends only on the list being non-empty, while reminders below also
			// require the first entry to be other than -1. For example, {-1} sets hasAlarm to 1,
			// inserts no reminder and returns -10028.
			if (remindTimeList != null && remindTimeList.length > 0) {
				event.put("hasAlarm", 1);
			} else {
				event.put("hasAlarm", 0);
			}
			// 这里就是添加一个事件，并返回事件所在的URI
			Uri newEvent = co.getContentResolver().insert(Uri.parse(calanderEventURL), event);
			// 获取新事件的ID
			if (newEvent == null || newEvent.getLastPathSegment() == null
					|| newEvent.getLastPathSegment().equals("")) {
				Toast.makeText(co, "同步失败，无法获得同步日程ID", Toast.LENGTH_SHORT).show();
				userCursor.close();
				return null;
			}
			arrayID = new long[2];
			// The last path segment of the returned URI is the new row ID. It is parsed as an int,
			// so a value beyond the int range throws NumberFormatException.
			long _id = Integer.parseInt(newEvent.getLastPathSegment());
			arrayID[0]=_id;
			// Inserts one reminder per entry, each with method 1. Only the last ID is kept, so
			// {10, 30} returns the ID of the 30-minute reminder.
			if (remindTimeList != null && remindTimeList.length > 0 && remindTimeList[0] != -1) {
				for (int time : remindTimeList) {
					ContentValues values = new ContentValues();
					values.put("event_id", _id);
					values.put("minutes", time);
					values.put("method", 1);
					Uri remainEvent = co.getContentResolver().insert(Uri.parse(calanderRemiderURL), values);
					if (remainEvent.getLastPathSegment() == null
							|| remainEvent.getLastPathSegment().equals("")) {
						Toast.makeText(co, "同步失败，无法获得同步日程ID", Toast.LENGTH_SHORT).show();
						userCursor.close();
						return null;
					}
					long remainID = Integer.parseInt(remainEvent.getLastPathSegment());
					arrayID[1] = remainID;
				}
			}else{
				// -10028 is the value that del and the second add test for when no reminder
				// exists.
				arrayID[1] = -10028;
			}
			userCursor.close();
		}
		return arrayID;
	}
	
	/**
	 * 通过传参调用Android Calender的接口更新同步
	 * @param co 入力Activity
	 * @param id 同步日程ID
	 * @param remainID 本地提醒ID
	 * @param title 标题 
	 * @param startTime 开始时间 Str
	 * @param endTime 结束时间 Str
	 * @param location 区域
	 * @param description 描述
	 * @param visibility 可见性
	 * @param remindTimeList 提醒时间列表
	 * @param rrule_type 重复类型
	 */
	public void add(Context co,long id,Long remainID, String title, String startTime, String endTime, String location, String description, int visibility, int[] remindTimeList,int rrule_type){
		//获取第一个日历账户
		String calId = "";
		// Returns without touching the mapping table unless a reminder is newly created.
		Cursor userCursor = co.getContentResolver().query(Uri.parse(calanderURL), null,null, null, null);
		if (userCursor == null) {
			Toast.makeText(co, "同步失败，请添加账户", Toast.LENGTH_SHORT).show();
			return;
		}
		if(userCursor.getCount() > 0){
			userCursor.moveToFirst();
			calId = userCursor.getString(userCursor.getColumnIndex("_id"));
		}
		ContentValues event = new ContentValues();
		//获取日历账户ID（主要是第一个被创建的,一般情况只有一个）
		event.put("title", title);
		event.put("calendar_id", calId);
		//日程重复类型
		event.put("rrule", getRrule(rrule_type,startTime));
		// 插入开始日程时间
		Calendar startCalendar = Calendar.getInstance();
		startCalendar.setTime(TransitionDate.StrToDate(startTime, "yyyy-MM-dd HH:mm:ss"));
		Calendar endCalendar = Calendar.getInstance();
		endCalendar.setTime(TransitionDate.StrToDate(endTime, "yyyy-MM-dd HH:mm:ss"));
		event.put("dtstart", startCalendar.getTime().getTime());
		event.put("dtend", endCalendar.getTime().getTime());
		if (location != null) {
			event.put("eventLocation", location);
		}
		if (description != null) {
			event.put("description", description);
		}
		event.put("visibility", visibility);
		// Sets hasAlarm to 1 if any entry is not -1. A list holding only -1 leaves hasAlarm unset,
		// and a null or empty list sets 0.
		if (remindTimeList != null && remindTimeList.length > 0) {
			for (int i : remindTimeList) {
				//关联一个提醒，如果没有增加一个提醒事件
				if (i != -1) {
					event.put("hasAlarm", 1);
				}
			}
		} else {
			event.put("hasAlarm", 0);
		}
		Uri newEvent = co.getContentResolver().insert(Uri.parse(calanderEventURL), event);
		int _id ;
		// The insert runs first. Only when it returns null is the event id updated with the same
		// values, and id is then used for the reminders.
		if(newEvent == null){
			//日程已经存在了
			co.getContentResolver().update(ContentUris.withAppendedId(Uri.parse(calanderEventURL), id), event, null,null);
			_id = (int) id;
		}else{
			//日历插入
			_id = Integer.parseInt(newEvent.getLastPathSegment());
		}
			if (remindTimeList != null && remindTimeList.length > 0) {
				for (int time : remindTimeList) {
					if (time != -1) {
						ContentValues values = new ContentValues();
						values.put("event_id", _id);
						values.put("minutes", time);
						values.put("method", 1);
						// A null or -10028 remainID means no reminder is known, so a reminder is
						// inserted and its ID is recorded through a second Synchro with its own
						// DataBase. Otherwise the known reminder row is updated, and each entry
						// other than -1 repeats this. With {10, 30}, that one row is updated twice
						// and ends at 30 minutes.
						if(remainID ==null || remainID==-10028){
							//日程数据库中没有数据,新建
							Uri remainEvent = co.getContentResolver().insert(Uri.parse(calanderRemiderURL), values);
							if (remainEvent.getLastPathSegment() == null
									|| remainEvent.getLastPathSegment().equals("")) {
								Toast.makeText(co, "同步失败，无法获得同步日程ID", Toast.LENGTH_SHORT).show();
								userCursor.close();
								return;
							}
							
							long rID = Integer.parseInt(remainEvent.getLastPathSegment());
							Synchro s = new Synchro();
							s.upDateRemindID(co, _id, rID);
						}else{
							//对本地数据进行更新
							co.getContentResolver().update(ContentUris.withAppendedId(Uri.parse(calanderRemiderURL), remainID), values, null, null);
						}
					}
				}
			}
			userCursor.close();
	}
	
	/**
	 * 通过日程ID删除相应日程
	 * @Title: del
	 * @param co
	 * @param id
	 *            //同步日程ID
	 * @param remindId
	 *            提醒ID
	 * @return 删除的日程数
	 */
	public int del(Context co, long id,long remindId) {
		// The returned count covers only the event delete. The reminder is deleted by ID unless
		// remindId is -10028.
		int i = co.getContentResolver().delete(
				ContentUris.withAppendedId(Uri.parse(calanderEventURL), id), null, null);
			if(remindId != -10028){
				co.getContentResolver().delete(ContentUris.withAppendedId(Uri.parse(calanderRemiderURL), remindId), null, null);
			}
		return i;
	}
	
	/**
	 * Maps Calendar.DAY_OF_WEEK from 1 (Sunday) to 7 (Saturday) onto iCalendar day codes. Any
	 * other value gives null.
	 */
	private String getWeek(int week) {
		String weekStr = null;
		switch (week) {
		case 2:
			weekStr = "MO";
			break;
		case 3:
			weekStr = "TU";
			break;
		case 4:
			weekStr = "WE";
			break;
		case 5:
			weekStr = "TH";
			break;
		case 6:
			weekStr = "FR";
			break;
		case 7:
			weekStr = "SA";
			break;
		case 1:
			weekStr = "SU";
			break;
		}
		return weekStr;
	}
	/**
	 * 时间重复类型
	 * @param i
	 * @param date
	 * @return 重复规则
	 */
	private String getRrule(int i,String date){
		// Derives the rule from the start date. Type 7 and any type outside 1–6 and 8 give null.
		String rrule_time = null;
		
		Calendar nowCalendar = Calendar.getInstance();
		nowCalendar.setTime(TransitionDate.StrToDate(date, "yyyy-MM-dd HH:mm:ss"));
		int month = nowCalendar.get(Calendar.DAY_OF_WEEK_IN_MONTH);
		switch (i) {
		case 1:
			//每日
			rrule_time = "FREQ=DAILY;WKST=SU";
			break;
		case 2:
			//每个工作日
			rrule_time = "FREQ=WEEKLY;WKST=SU;BYDAY=MO,TU,WE,TH,FR";
			break;
		case 3:
			//每周
			rrule_time="FREQ=WEEKLY;WKST=SU;BYDAY="+getWeek(nowCalendar.get(Calendar.DAY_OF_WEEK));
			break;
		case 4:
			//每月
			rrule_time = "FREQ=MONTHLY;WKST=SU;BYDAY="+nowCalendar.get(Calendar.DAY_OF_WEEK_IN_MONTH)+getWeek(nowCalendar.get(Calendar.DAY_OF_WEEK));
			break;
		case 5:
			//每月
			rrule_time = "FREQ=MONTHLY;WKST=SU;BYMONTHDAY="+nowCalendar.get(Calendar.DAY_OF_MONTH);
			break;
		case 6:
			//每年
			rrule_time = "FREQ=YEARLY;WKST=SU;BYMONTHDAY="+nowCalendar.get(Calendar.DAY_OF_MONTH)+";BYMONTH="+(nowCalendar.get(Calendar.MONTH)+1);
			break;
		case 8:
			//每年
			rrule_time = "FREQ=YEARLY;WKST=SU;BYDAY="+nowCalendar.get(Calendar.WEEK_OF_YEAR)+getWeek(nowCalendar.get(Calendar.DAY_OF_WEEK));
			break;
		}
		return rrule_time;
	}
	/**
	 * 关闭数据库
	 * @Title: close 
	 */
	public void close(){
		// data is closed but not reset, so this Synchro must not be used for database calls
		// afterwards.
		if(data!=null){
			data.close();
		}
	}
}
