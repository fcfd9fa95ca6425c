/*
 * Builds request parameters for the schedule service: listing events by page or by time span,
 * reading, creating, modifying and deleting them, and counting or summarising them. Each public
 * method takes a new parameter from createBaseScheduleParameter, bound to IRentedexScheduleManager
 * and a method name. It then sets the token and writes its values into the call list. Every public
 * builder adds a companyID entry. The create and modify builders also store a
 * RentedexScheduleForHandle under "handle", which is why only those two declare
 * OAInterfaceException.
 */
package com.rentedex.oainterface.mobile.remote.client.utils.parameter;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.remote.client.utils.PojoRemoteCreater_Entity;
import com.rentedex.oainterface.mobile.remote.common.parameter.RentedexRequestParameter;
import com.rentedex.oainterface.mobile.schedule.entity.RentedexScheduleForHandle;

public class RentedexScheduleMethodParameterUtils {
	
	/**
	 * 生成caller的基层方法，其中远程服务接口名固定
	 */
	private static RentedexRequestParameter createBaseScheduleParameter(
			String methodName) {
		// All schedule builders share this interface name. The method name string alone selects
		// the remote method, and it is not checked here.
		return PojoRemoteCreater_Entity
				.createRentedexRequestParameter(
						"com.rentedex.oainterface.mobile.schedule.service.IRentedexScheduleManager",
						methodName);
	}
	
	//获取日程事件列表的参数
	public static RentedexRequestParameter createGetScheduleListParameter(
			String token, int type, int requestType, String date, long companyID, int startIndex, int rowCount) {
		// Example: type 1, requestType 2, companyID 7, startIndex 0 and rowCount 20 produce six
		// entries under getScheduleList. These are type 1, requestType 2, date as a string,
		// companyID 7, startIndex 0 and rowCount 20, none of them range-checked.
		RentedexRequestParameter parameter = createBaseScheduleParameter("getScheduleList");
		parameter.setToken(token);
		PropertyList list = parameter.getCallParameters();
		list.setInt("type", type);
		list.setInt("requestType", requestType);
		list.setString("date", date);
		list.setLong("companyID", companyID);
		list.setInt("startIndex", startIndex);
		list.setInt("rowCount", rowCount);
		return parameter;
	}
	
	//获取指定时间段的日程事件列表相关
	public static RentedexRequestParameter createGetScheduleListByTimePeriodParameter(
			String token, int type, String beginTime, String endTime, long companyID) {
		RentedexRequestParameter parameter = createBaseScheduleParameter("getScheduleListByTimePeriod");
		parameter.setToken(token);
		PropertyList list = parameter.getCallParameters();
		list.setInt("type", type);
		// beginTime and endTime are stored as plain strings; this builder neither parses them nor
		// checks that beginTime comes before endTime.
		list.setString("beginTime", beginTime);
		list.setString("endTime", endTime);
		list.setLong("companyID", companyID);
		return parameter;
	}
	
	//获取单个的scheduleVO的相关信息
	public static RentedexRequestParameter createGetScheduleParameter(
			String token, long scheduleID, long companyID) {
		RentedexRequestParameter parameter = createBaseScheduleParameter("getSchedule");
		parameter.setToken(token);
		PropertyList list = parameter.getCallParameters();
		// The single schedule is addressed by scheduleID plus companyID; the modify builder uses
		// the same "scheduleID" key.
		list.setLong("scheduleID", scheduleID);
		list.setLong("companyID", companyID);
		return parameter;
	}
	
	//创建个人日程事件
	public static RentedexRequestParameter createCreatePrivateScheduleParameter(
			String token, RentedexScheduleForHandle handle, long companyID) throws OAInterfaceException {
		RentedexRequestParameter parameter = createBaseScheduleParameter("createPrivateSchedule");
		parameter.setToken(token);
		PropertyList list = parameter.getCallParameters();
		// A failure from setEntityData goes to the caller, so no half-filled parameter is returned.
		list.setEntityData("handle", handle);
		list.setLong("companyID", companyID);
		return parameter;
	}
	
	//获取日程的各类事件总数的数据
	public static RentedexRequestParameter createGetScheduleTotalByTypeParameter(
			String token, int scheduleState,long companyID) {
		RentedexRequestParameter parameter = createBaseScheduleParameter("getScheduleTotalByType");
		parameter.setToken(token);
		PropertyList list = parameter.getCallParameters();
		// The scheduleState argument is stored under the key "type", so only that key string, not
		// the argument name, reaches the call.
		list.setInt("type", scheduleState);
		list.setLong("companyID", companyID);
		return parameter;
	}

	//删除个人日程事件
	public static RentedexRequestParameter createDeleteScheduleParameter(
			String token, long[] scheduleIds,long companyID) {
		RentedexRequestParameter parameter = createBaseScheduleParameter("deleteSchedule");
		parameter.setToken(token);
		PropertyList list = parameter.getCallParameters();
		// The id array is stored as given under "scheduleIds", with no null or empty check here.
		list.setLongArray("scheduleIds",scheduleIds);
		list.setLong("companyID", companyID);
		return parameter;
	}

	//修改个人日程
	public static RentedexRequestParameter createModifyScheduleParameter(
			String token, long schID, RentedexScheduleForHandle handle,long companyID) throws OAInterfaceException {
		RentedexRequestParameter parameter = createBaseScheduleParameter("modifySchedule");
		parameter.setToken(token);
		PropertyList list = parameter.getCallParameters();
		// schID goes under "scheduleID", the key getSchedule also uses. The entity and companyID
		// follow, so all three must be supplied for a modify call.
		list.setLong("scheduleID",schID);
		list.setEntityData("handle", handle);
		list.setLong("companyID", companyID);
		return parameter;
	}

	//得到用户所有日程事件的参数
	public static RentedexRequestParameter createGetScheduleSummaryParameter(
			String token, long companyID) {
		RentedexRequestParameter parameter = createBaseScheduleParameter("getScheduleSummary");
		parameter.setToken(token);
		PropertyList list = parameter.getCallParameters();
		list.setLong("companyID", companyID);
		return parameter;
	}

	//根据日程事件的id得到日程事件本身数据
	public static RentedexRequestParameter createGetScheduleByIDParameter(
			String token, long[] existIDArray,long companyID) {
		RentedexRequestParameter parameter = createBaseScheduleParameter("getScheduleByID");
		parameter.setToken(token);
		PropertyList list = parameter.getCallParameters();
		// The ids go under "idList", whereas deleteSchedule uses "scheduleIds" for its array. Each
		// builder's key string must be kept as it stands.
		list.setLongArray("idList", existIDArray);
		list.setLong("companyID", companyID);
		return parameter;
	}


}
