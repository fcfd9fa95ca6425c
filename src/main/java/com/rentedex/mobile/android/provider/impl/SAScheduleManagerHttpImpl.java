/*
 * Client-side access to schedule data, following the same pattern as the plan manager. Each
 * overriding method builds a RentedexRequestParameter with RentedexScheduleMethodParameterUtils,
 * forwarding companyID in every case, and passes it to the shared executor with an anonymous
 * handler. The handler fixes the result shape. getScheduleList fills a paged RentedexPageObject,
 * while getScheduleListByTimePeriod and getScheduleByID read the "list" entry. getScheduleSummary
 * and getSchedule fill a new entity, and the rest read a single "Result" value as a long id, an
 * int count or a boolean parsed from text. Only the executor is kept as state, so calls are
 * independent and need no order.
 */
package com.rentedex.mobile.android.provider.impl;

import com.rentedex.mobile.android.base.connection.AbsBizHttpResponseHandler;
import com.rentedex.mobile.android.base.connection.IDataRequestExecutor;
import com.rentedex.mobile.android.provider.ISAScheduleManager;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexPageObject;
import com.rentedex.oainterface.mobile.common.entity.RentedexSummary;
import com.rentedex.oainterface.mobile.common.util.PropertyListUtils;
import com.rentedex.oainterface.mobile.remote.client.utils.parameter.RentedexScheduleMethodParameterUtils;
import com.rentedex.oainterface.mobile.remote.common.parameter.RentedexRequestParameter;
import com.rentedex.oainterface.mobile.schedule.entity.RentedexCalendarListItem;
import com.rentedex.oainterface.mobile.schedule.entity.RentedexSchedule;
import com.rentedex.oainterface.mobile.schedule.entity.RentedexScheduleForHandle;
import com.rentedex.oainterface.mobile.schedule.entity.RentedexScheduleListItem;

import java.util.List;

/**
 * <p>Title: 日程管理</p>
 */
public class SAScheduleManagerHttpImpl implements ISAScheduleManager{
	
	/**
	 * Set once by the constructor and not checked for null; a null value would make each call
	 * throw NullPointerException at executeRequest.
	 */
	private IDataRequestExecutor dataRequestExecutor;
	
	/**
	 * Every request goes through this executor. Each method builds its parameters with
	 * RentedexScheduleMethodParameterUtils and parses the reply in an anonymous handler.
	 */
	public SAScheduleManagerHttpImpl(IDataRequestExecutor dataRequestExecutor){
		this.dataRequestExecutor = dataRequestExecutor;
	}
	
	@Override
	public RentedexPageObject<RentedexScheduleListItem> getScheduleList(
			String token, int type, int requestType, String date, long companyID, int startIndex, int rowCount)
			throws OAInterfaceException {
		// type, requestType and date are forwarded as given, and startIndex and rowCount select
		// the page requested.
		RentedexRequestParameter rd = RentedexScheduleMethodParameterUtils.createGetScheduleListParameter(token, type, requestType, date, companyID, startIndex, rowCount);
		
		RentedexPageObject<RentedexScheduleListItem> result = dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<RentedexPageObject<RentedexScheduleListItem>>(){

			@Override
			public RentedexPageObject<RentedexScheduleListItem> getResult(PropertyList pl) throws OAInterfaceException{
				// Passing RentedexScheduleListItem.class lets the page build typed entries, since
				// the generic argument is erased at run time.
				RentedexPageObject<RentedexScheduleListItem> schedule = new RentedexPageObject<RentedexScheduleListItem>(RentedexScheduleListItem.class);
				schedule.loadFromPropertyList(pl);
				return schedule;
			}
			
		});
		
		
		return result;
	}

	@Override
	public List<RentedexScheduleListItem> getScheduleListByTimePeriod(
			String token, int type, String beginTime, String endTime, long companyID)
			throws OAInterfaceException {
		// There are no paging arguments: whatever the reply holds under "list" for the beginTime
		// to endTime span is returned in one piece.
		RentedexRequestParameter rd = RentedexScheduleMethodParameterUtils.createGetScheduleListByTimePeriodParameter(token, type, beginTime, endTime, companyID);
		
		List<RentedexScheduleListItem> result = dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<List<RentedexScheduleListItem>>(){

			@Override
			public List<RentedexScheduleListItem> getResult(PropertyList pl) throws OAInterfaceException{
				List<RentedexScheduleListItem> schedule = PropertyListUtils.loadListFromPropertyList("list", RentedexScheduleListItem.class, pl);					
				return schedule;
			}
			
		});
		
		
		return result;
	}
	@Override
	public long createPrivateSchedule(String token,
			RentedexScheduleForHandle handle, long companyID)
			throws OAInterfaceException {
		RentedexRequestParameter rd = RentedexScheduleMethodParameterUtils.createCreatePrivateScheduleParameter(token,handle, companyID);
		// The new schedule's id comes back as a long under "Result". getLong's primitive is boxed
		// to Long in getResult and unboxed here, so a null from the executor would throw
		// NullPointerException.
		long result = dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<Long>(){

			@Override
			public Long getResult(PropertyList pl) throws OAInterfaceException{
				long schedule = pl.getLong("Result");						
				return schedule;
			}
			
		});
		return result;
	}
	@Override
	public int getScheduleTotalByType(String token, int scheduleState,
			long companyID) throws OAInterfaceException {
		RentedexRequestParameter rd = RentedexScheduleMethodParameterUtils.createGetScheduleTotalByTypeParameter(token,scheduleState,companyID);
		int result = dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<Integer>(){

			@Override
			public Integer getResult(PropertyList pl) throws OAInterfaceException{
				// The count is read as an int and returned without any range check.
				int total = pl.getInt("Result");						
				return total;
			}
			
		});
		return result;
	}
	@Override
	public boolean deleteSchedule(String token, long[] scheduleIds,
			long companyID) throws OAInterfaceException {
		// scheduleIds goes to the builder as one array, so a single request covers all the ids and
		// the one boolean answers for all of them.
		RentedexRequestParameter rd = RentedexScheduleMethodParameterUtils.createDeleteScheduleParameter(token,scheduleIds,companyID);
		boolean result = dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<Boolean>(){

			@Override
			public Boolean getResult(PropertyList pl) throws OAInterfaceException{
				// Boolean.valueOf gives true only for "true" in any letter case; anything else,
				// including a null string, gives false.
				String strDelete = pl.getString("Result");
				boolean delete = Boolean.valueOf(strDelete);						
				return delete;
			}
			
		});
		return result;
	}
	@Override
	public boolean modifySchedule(String token, long schID,
			RentedexScheduleForHandle handle, long companyID)
			throws OAInterfaceException {
		// schID and handle are forwarded together in one request, and the result is parsed like
		// deleteSchedule's.
		RentedexRequestParameter rd = RentedexScheduleMethodParameterUtils.createModifyScheduleParameter(token,schID,handle,companyID);
		boolean result = dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<Boolean>(){

			@Override
			public Boolean getResult(PropertyList pl) throws OAInterfaceException{
				String strModify = pl.getString("Result");
				boolean modify = Boolean.valueOf(strModify);						
				return modify;
			}
			
		});
		return result;
	}
	@Override
	public RentedexSummary getScheduleSummary(String token, long companyID)
			throws OAInterfaceException {
		RentedexRequestParameter rd = RentedexScheduleMethodParameterUtils.createGetScheduleSummaryParameter(token,companyID);
		RentedexSummary result = dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<RentedexSummary>(){

			@Override
			public RentedexSummary getResult(PropertyList pl) throws OAInterfaceException{
				// A new RentedexSummary is created for each reply, so every call returns a
				// separate object.
				RentedexSummary scheSummary = new RentedexSummary();
				scheSummary.loadFromPropertyList(pl);				
				return scheSummary;
			}
			
		});
		return result;
	}
	@Override
	public List<RentedexCalendarListItem> getScheduleByID(String token,
			long[] idList, long companyID) throws OAInterfaceException {
		RentedexRequestParameter rd = RentedexScheduleMethodParameterUtils.createGetScheduleByIDParameter(token,idList,companyID);
		// This returns RentedexCalendarListItem entries, not the RentedexScheduleListItem type
		// used by the list queries, read from the reply's "list" entry.
		List<RentedexCalendarListItem> result = dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<List<RentedexCalendarListItem>>(){

			@Override
			public List<RentedexCalendarListItem> getResult(PropertyList pl) throws OAInterfaceException{
				return PropertyListUtils.loadListFromPropertyList("list", RentedexCalendarListItem.class, pl);
			}
			
		});
		return result;
	}
	@Override
	public RentedexSchedule getSchedule(String token, long scheduleID,
			long companyID) throws OAInterfaceException {
		RentedexRequestParameter rd = RentedexScheduleMethodParameterUtils.createGetScheduleParameter(token,scheduleID,companyID);
		RentedexSchedule result = dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<RentedexSchedule>(){

			@Override
			public RentedexSchedule getResult(PropertyList pl) throws OAInterfaceException{
				// A new RentedexSchedule is filled from each reply; nothing is kept between calls.
				RentedexSchedule schedule = new RentedexSchedule();
				schedule.loadFromPropertyList(pl);						
				return schedule;
			}
			
		});
		return result;
	}


}
