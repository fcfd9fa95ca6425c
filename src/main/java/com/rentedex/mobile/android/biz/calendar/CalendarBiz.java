/*
 * Covers calendar sync settings, event lists, month markers, details, replies, syncing to the
 * phone calendar and saving events, each as a thin call to MCalendarManagerImpl. Parameters and
 * results pass through untouched, so the keys each map needs are set by the manager and the
 * server.
 */
package com.rentedex.mobile.android.biz.calendar;

import android.app.Activity;

import com.rentedex.apps.m1.calendar.parameters.MCalEventParams;
import com.rentedex.apps.m1.calendar.vo.MCalEvent;
import com.rentedex.apps.m1.calendar.vo.MCalReply;
import com.rentedex.apps.m1.calendar.vo.MSimpleCalEvent;
import com.rentedex.apps.m1.calendar.vo.MTimeCalEvent;
import com.rentedex.apps.m1.calendar.vo.sync.MCalendarSyncConfig;
import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.common.vo.MResultMessage;
import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.apps.m1.common.vo.datatype.MString;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.biz.utile.CreateRequestExecutorFactory;
import com.rentedex.mobile.android.provider.calendar.MCalendarManager;
import com.rentedex.mobile.android.provider.calendar.impl.MCalendarManagerImpl;

import java.util.Map;

/**
 * 日程功能处理。The callers pass any Activity (RequestForCalendar and ExecuteAsy work on plain
 * activities); its application must be an M1ApplicationContext. Each method builds a new manager
 * and returns its result unchanged.
 */
public class CalendarBiz {

	/**
	 * 获取日程同步设置
	 */
	public MCalendarSyncConfig getCalendarSynConfig(Map<String, Object> params, Activity activity) throws M1Exception {
		// This throws ClassCastException if the activity's application is not an
		// M1ApplicationContext; the same cast opens every method.
		M1ApplicationContext app = (M1ApplicationContext) activity.getApplication();
		MCalendarManager calendarManager = new MCalendarManagerImpl(CreateRequestExecutorFactory.createHttpRequestExecutor(app));
		// The params map is forwarded as is, and nothing here checks its keys.
		return calendarManager.getCalendarSynConfig(params);
	}

	/**
	 * 保存日程同步设置
	 */
	public MResultMessage transSaveCalendarSynConfig(MCalendarSyncConfig config, Activity activity) throws M1Exception {
		M1ApplicationContext app = (M1ApplicationContext) activity.getApplication();
		MCalendarManager calendarManager = new MCalendarManagerImpl(CreateRequestExecutorFactory.createHttpRequestExecutor(app));
		// This is a write: the whole config object is sent, and the server's result message comes
		// back.
		return calendarManager.transSaveCalendarSynConfig(config);
	}

	/**
	 * 按时间段获取日程列表
	 */
	public MPageData<MTimeCalEvent> getCalendarPageDataByTime(Map<String, Object> params, Activity activity) throws M1Exception {
		M1ApplicationContext app = (M1ApplicationContext) activity.getApplication();
		MCalendarManager calendarManager = new MCalendarManagerImpl(CreateRequestExecutorFactory.createHttpRequestExecutor(app));
		// Returns one page of timed events for the range the map describes.
		return calendarManager.getCalendarPageDataByTime(params);
	}

	/**
	 * 获取月视图中有日程的日期
	 */
	public MList<MSimpleCalEvent> getCalendarListByViewType(Map<String, Object> params, Activity activity) throws M1Exception {
		M1ApplicationContext app = (M1ApplicationContext) activity.getApplication();
		MCalendarManager calendarManager = new MCalendarManagerImpl(CreateRequestExecutorFactory.createHttpRequestExecutor(app));
		// Unlike the paged calls, this returns a plain MList of simple events, used for marking
		// days.
		return calendarManager.getCalendarListByViewType(params);
	}

	/**
	 * 获取日程详情
	 */
	public MCalEvent getCalEventDetailInfo(Map<String, Object> params, Activity activity) throws M1Exception {
		M1ApplicationContext app = (M1ApplicationContext) activity.getApplication();
		MCalendarManager calendarManager = new MCalendarManagerImpl(CreateRequestExecutorFactory.createHttpRequestExecutor(app));
		// Returns the detail of the one event that the map selects.
		return calendarManager.getCalEventDetailInfo(params);
	}

	/**
	 * 获取日程回复
	 */
	public MPageData<MCalReply> getCalReplyPageDataByEventId(Map<String, Object> params, Activity activity) throws M1Exception {
		M1ApplicationContext app = (M1ApplicationContext) activity.getApplication();
		MCalendarManager calendarManager = new MCalendarManagerImpl(CreateRequestExecutorFactory.createHttpRequestExecutor(app));
		// Replies come back paged like the lists, for the event that the map selects.
		return calendarManager.getCalReplyPageDataByEventId(params);
	}

	/**
	 * 获取需要同步到手机日历的日程
	 */
	public MPageData<MTimeCalEvent> syncCalendarList(Map<String, Object> params, Activity activity) throws M1Exception {
		M1ApplicationContext app = (M1ApplicationContext) activity.getApplication();
		MCalendarManager calendarManager = new MCalendarManagerImpl(CreateRequestExecutorFactory.createHttpRequestExecutor(app));
		// Returns the events to sync as a page; getSyncCalendarListSize below reports their count
		// as an MString rather than a number.
		return calendarManager.syncCalendarList(params);
	}

	/**
	 * 获取需要同步的日程条数
	 */
	public MString getSyncCalendarListSize(Map<String, Object> params, Activity activity) throws M1Exception {
		M1ApplicationContext app = (M1ApplicationContext) activity.getApplication();
		MCalendarManager calendarManager = new MCalendarManagerImpl(CreateRequestExecutorFactory.createHttpRequestExecutor(app));
		return calendarManager.getSyncCalendarListSize(params);
	}

	/**
	 * 新建／修改日程事件
	 */
	public MResultMessage transSaveCalEvent(MCalEventParams calEvent, Activity activity) throws M1Exception {
		M1ApplicationContext app = (M1ApplicationContext) activity.getApplication();
		// A new manager is built on each call, as in every method here, so nothing is shared
		// between calls.
		MCalendarManager calendarManager = new MCalendarManagerImpl(CreateRequestExecutorFactory.createHttpRequestExecutor(app));
		// The returned message carries the server's outcome for the create or update.
		return calendarManager.transSaveCalEvent(calEvent);
	}
}
