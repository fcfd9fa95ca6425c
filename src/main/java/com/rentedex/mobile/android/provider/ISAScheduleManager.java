package com.rentedex.mobile.android.provider;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.mobile.common.entity.RentedexPageObject;
import com.rentedex.oainterface.mobile.common.entity.RentedexSummary;
import com.rentedex.oainterface.mobile.schedule.entity.RentedexCalendarListItem;
import com.rentedex.oainterface.mobile.schedule.entity.RentedexSchedule;
import com.rentedex.oainterface.mobile.schedule.entity.RentedexScheduleForHandle;
import com.rentedex.oainterface.mobile.schedule.entity.RentedexScheduleListItem;

import java.util.List;

/**
 * Schedule calls; each takes the session token and throws OAInterfaceException on failure.
 * Argument order varies. getScheduleByID takes the id array before memberID. modifySchedule takes
 * scheduleID first and memberID last. getScheduleListByTimePeriod puts pageSize before the time
 * range and has no page number, so it returns one plain List. Batch reads and deletes take long
 * arrays of ids. getScheduleTotalByType reads type against different code sets depending on
 * whether it counts pending items or schedule events.
 */
public interface ISAScheduleManager {

	/**
	 * <p>描述:获取待办事项及所有日程事件的数量
	 * </p>
	 * 
	 * @param token
	 * @param type
	 *            number: 待办事项： 0为未处理；26/28为查看；1为接受；2为拒绝； schedule:
	 *            日程事件 0为个人日程；1为公共日程；2为节假日
	 * @param memberID
	 *            人员ID
	 * @return int
	 * @throws OAInterfaceException
	 */
	public int getScheduleTotalByType(String token, int type, long memberID)
			throws OAInterfaceException;

	/**
	 * <p>描述:待办日程列表
	 * </p>
	 * 
	 * @param token
	 * @param pageIndex
	 * @param pageSize
	 * @param keyword
	 * @param memberID
	 * @param status
	 *            枚举 {0: 降序,1: 尚未开始,2: 正在执行,3: 即将到期}
	 * @return RentedexPageObject<RentedexScheduleListItem>
	 * @throws OAInterfaceException
	 */
	public RentedexPageObject<RentedexScheduleListItem> getScheduleList(
			String token, int pageIndex, int pageSize, String keyword,
			long memberID, int status, int order) throws OAInterfaceException;

	/**
	 * <p>
	 * 描述：根据日程ID批量获取日程
	 * </p>
	 * 
	 * @param token
	 * @param memberID
	 * @param scheduleID
	 * @return List<RentedexCalendarListItem>
	 * @throws OAInterfaceException
	 */
	public List<RentedexCalendarListItem> getScheduleByID(String token,
			long[] scheduleID, long memberID) throws OAInterfaceException;

	/**
	 * <p>描述:筛选日程
	 * </p>
	 * 
	 * @param token
	 * @param startTime
	 * @param endTime
	 * @param memberID
	 * @param pageSize
	 * @return List<RentedexScheduleListItem>
	 * @throws OAInterfaceException
	 */
	public List<RentedexScheduleListItem> getScheduleListByTimePeriod(
			String token, int pageSize, String startTime, String endTime,
			long memberID) throws OAInterfaceException;

	/**
	 * <p>描述:获取日程内容
	 * </p>
	 * 
	 * @param token
	 * @param scheduleID
	 * @param scheduleType
	 * @return RentedexSchedule
	 * @throws OAInterfaceException
	 */
	public RentedexSchedule getSchedule(String token, long scheduleID,
			long scheduleType) throws OAInterfaceException;

	/**
	 * <p>
	 * 描述：获取日程摘要.
	 * </p>
	 * 
	 * @param token
	 * @param memberID
	 * @return RentedexSummary
	 * @throws OAInterfaceException
	 */
	public RentedexSummary getScheduleSummary(String token, long memberID)
			throws OAInterfaceException;

	/**
	 * <p>描述: 修改日程事件
	 * </p>
	 * 
	 * @param token
	 * @param memberID
	 *            人员ID
	 * @param scheduleEntity
	 * @return boolean
	 * @throws OAInterfaceException
	 */
	public boolean modifySchedule(String token, long scheduleID,
			RentedexScheduleForHandle scheduleEntity, long memberID)
			throws OAInterfaceException;

	/**
	 * <p>描述:创建个人日程事件
	 * </p>
	 * 
	 * @param token
	 * @param scheduleEntity
	 * @param memberID
	 * @return long
	 * @throws OAInterfaceException
	 */
	public long createPrivateSchedule(String token,
			RentedexScheduleForHandle scheduleEntity, long memberID)
			throws OAInterfaceException;

	/**
	 * <p>描述:删除日程事件
	 * </p>
	 * 
	 * @param token
	 * @param scheduleID
	 * @param memberID
	 * @return boolean
	 * @throws OAInterfaceException
	 */
	public boolean deleteSchedule(String token, long[] scheduleID,
			long memberID) throws OAInterfaceException;

}
