package com.rentedex.mobile.android.provider.calendar;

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

import java.util.Map;

/**
 * MCalendarManager接口类。参数Map的KEY见MCalendarParamKeyConstant。
 */
public interface MCalendarManager {
	/**
	 * 获取日程同步设置
	 * @param params memberID
	 */
	public MCalendarSyncConfig getCalendarSynConfig(Map<String, Object> params) throws M1Exception;

	/**
	 * 保存日程同步设置
	 */
	public MResultMessage transSaveCalendarSynConfig(MCalendarSyncConfig config) throws M1Exception;

	/**
	 * 按时间段获取日程列表
	 * @param params calEventType, beginDate, endDate, startIndex, size
	 */
	public MPageData<MTimeCalEvent> getCalendarPageDataByTime(Map<String, Object> params) throws M1Exception;

	/**
	 * 按视图（月）获取有日程的日期
	 * @param params calEventType, beginDate, endDate
	 */
	public MList<MSimpleCalEvent> getCalendarListByViewType(Map<String, Object> params) throws M1Exception;

	/**
	 * 日程详情
	 * @param params eventId, size
	 */
	public MCalEvent getCalEventDetailInfo(Map<String, Object> params) throws M1Exception;

	/**
	 * 日程回复列表
	 * @param params eventId, startIndex, size
	 */
	public MPageData<MCalReply> getCalReplyPageDataByEventId(Map<String, Object> params) throws M1Exception;

	/**
	 * 增量同步日程
	 * @param params calEventType, preSyncDateTime, startIndex, size
	 */
	public MPageData<MTimeCalEvent> syncCalendarList(Map<String, Object> params) throws M1Exception;

	/**
	 * 需要同步的日程条数
	 * @param params calEventType, preSyncDateTime
	 */
	public MString getSyncCalendarListSize(Map<String, Object> params) throws M1Exception;

	/**
	 * 新建／修改日程事件，calEventID不大于0时新建
	 */
	public MResultMessage transSaveCalEvent(MCalEventParams calEvent) throws M1Exception;
}
