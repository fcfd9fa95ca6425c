/*
 * Client-side access to plan data: each overriding method passes its arguments to a
 * RentedexPlanMethodParameterUtils builder, sends the resulting RentedexRequestParameter through
 * the shared executor with an anonymous AbsBizHttpResponseHandler, and returns the executor's
 * value typed by that handler. The handler fixes the shape of the answer. List queries fill a
 * fresh RentedexPageObject, and viewPlan and getSummary fill a single new entity. getPlanSummary
 * reads the "list" entry, and the remaining calls read one "Result" value as a boolean or an int.
 * Apart from the executor no state is held, so calls need no particular order and do not affect
 * each other on this side.
 */
package com.rentedex.mobile.android.provider.impl;

import com.rentedex.mobile.android.base.connection.AbsBizHttpResponseHandler;
import com.rentedex.mobile.android.base.connection.IDataRequestExecutor;
import com.rentedex.mobile.android.provider.ISAPlanManager;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexPageObject;
import com.rentedex.oainterface.mobile.common.entity.RentedexSummary;
import com.rentedex.oainterface.mobile.common.util.PropertyListUtils;
import com.rentedex.oainterface.mobile.plan.entity.RentedexPlan;
import com.rentedex.oainterface.mobile.plan.entity.RentedexPlanHandleOpinion;
import com.rentedex.oainterface.mobile.plan.entity.RentedexPlanHandleOpinionForHandle;
import com.rentedex.oainterface.mobile.plan.entity.RentedexPlanListItem;
import com.rentedex.oainterface.mobile.plan.entity.RentedexPlanOpinionReplyForHandle;
import com.rentedex.oainterface.mobile.remote.client.utils.parameter.RentedexPlanMethodParameterUtils;
import com.rentedex.oainterface.mobile.remote.common.parameter.RentedexRequestParameter;

import java.util.List;

/**
 * <p>Title: 计划管理器接口</p>
 */
public class SAPlanManagerHttpImpl implements ISAPlanManager {
	
	/**
	 * Set only in the constructor and never reassigned. It is not checked for null, so with a null
	 * executor every call throws NullPointerException at executeRequest.
	 */
	private IDataRequestExecutor dataRequestExecutor;
	
	/**
	 * Every request goes through this executor. Each method builds its parameters with
	 * RentedexPlanMethodParameterUtils, sends them, and turns the reply PropertyList into the return
	 * type inside an anonymous handler.
	 */
	public SAPlanManagerHttpImpl(IDataRequestExecutor dataRequestExecutor){
		this.dataRequestExecutor = dataRequestExecutor;
	}
	
	@Override
	public RentedexPageObject<RentedexPlanListItem> getMyPlanOfDaily(String token,
			String date, int startIndex, int rowCount) throws OAInterfaceException {
		RentedexRequestParameter rd = RentedexPlanMethodParameterUtils.createGetMyPlanOfDailyParameter(token, date, startIndex, rowCount);
		
		// This method has no try/catch, so any OAInterfaceException raised by executeRequest
		// reaches the caller; the same holds for every method below.
		RentedexPageObject<RentedexPlanListItem> result = dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<RentedexPageObject<RentedexPlanListItem>>(){

			@Override
			public RentedexPageObject<RentedexPlanListItem> getResult(PropertyList pl) throws OAInterfaceException{
				// The element class is passed so the page can build RentedexPlanListItem entries
				// from the reply, because the generic argument is erased at run time.
				RentedexPageObject<RentedexPlanListItem> dailyPlan = new RentedexPageObject<RentedexPlanListItem>(RentedexPlanListItem.class);
				// The page's contents come only from the reply PropertyList. startIndex and
				// rowCount affect the request alone, and nothing here trims or checks the page
				// against rowCount.
				dailyPlan.loadFromPropertyList(pl);
				return dailyPlan;
			}
			
		});
		
		
		return result;
	}

	
	
	@Override
	public RentedexPageObject<RentedexPlanListItem> getMyPlanOfWeekly(String token,
			String date, int startIndex, int rowCount) throws OAInterfaceException {
		// Identical to getMyPlanOfDaily apart from the builder call; the weekly choice lives
		// entirely in the request parameters, so the reply is parsed the same way.
		RentedexRequestParameter rd = RentedexPlanMethodParameterUtils.createGetMyPlanOfWeeklyParameter(token, date, startIndex, rowCount);
		
		RentedexPageObject<RentedexPlanListItem> result = dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<RentedexPageObject<RentedexPlanListItem>>(){

			@Override
			public RentedexPageObject<RentedexPlanListItem> getResult(PropertyList pl) throws OAInterfaceException{
				RentedexPageObject<RentedexPlanListItem> weeklyPlan = new RentedexPageObject<RentedexPlanListItem>(RentedexPlanListItem.class);
				weeklyPlan.loadFromPropertyList(pl);
				return weeklyPlan;
			}
			
		});
		
		
		return result;
	}
	
	@Override
	public RentedexPageObject<RentedexPlanListItem> getMyPlanOfMonthly(String token,
			String date, int startIndex, int rowCount) throws OAInterfaceException {
		// Only the monthly builder differs; parsing matches the daily and weekly variants.
		RentedexRequestParameter rd = RentedexPlanMethodParameterUtils.createGetMyPlanOfMonthlyParameter(token, date, startIndex, rowCount);
		
		RentedexPageObject<RentedexPlanListItem> result = dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<RentedexPageObject<RentedexPlanListItem>>(){

			@Override
			public RentedexPageObject<RentedexPlanListItem> getResult(PropertyList pl) throws OAInterfaceException{
				RentedexPageObject<RentedexPlanListItem> monthlyPlan = new RentedexPageObject<RentedexPlanListItem>(RentedexPlanListItem.class);
				monthlyPlan.loadFromPropertyList(pl);
				return monthlyPlan;
			}
			
		});
		
		
		return result;
	}
	
	@Override
	public RentedexPageObject<RentedexPlanListItem> getMyPlanOfArbitrary(String token,
			String date, int startIndex, int rowCount) throws OAInterfaceException {
		// Only the builder call, createGetMyPlanOfArbitraryParameter, distinguishes this from the
		// other getMyPlan methods; the page is built the same way.
		RentedexRequestParameter rd = RentedexPlanMethodParameterUtils.createGetMyPlanOfArbitraryParameter(token, date, startIndex, rowCount);
		
		RentedexPageObject<RentedexPlanListItem> result = dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<RentedexPageObject<RentedexPlanListItem>>(){

			@Override
			public RentedexPageObject<RentedexPlanListItem> getResult(PropertyList pl) throws OAInterfaceException{
				RentedexPageObject<RentedexPlanListItem> arbitraryPlan = new RentedexPageObject<RentedexPlanListItem>(RentedexPlanListItem.class);
				arbitraryPlan.loadFromPropertyList(pl);
				return arbitraryPlan;
			}
			
		});
		
		
		return result;
	}
	
	@Override
	public RentedexPageObject<RentedexPlanListItem> getManagePlanOfDaily(String token,
			String date, long depID, int startIndex, int rowCount)
			throws OAInterfaceException {
		// The builder takes depID last, after rowCount, although this method's signature puts it
		// before startIndex. For example, getManagePlanOfDaily(t, "d", 7L, 0, 20) calls the
		// builder as (t, "d", 0, 20, 7L). The four getManagePlan methods all follow this order, so
		// keep it when adding arguments.
		RentedexRequestParameter rd = RentedexPlanMethodParameterUtils.createGettManagePlanOfDailyParameter(token,date,startIndex,rowCount,depID);
		RentedexPageObject<RentedexPlanListItem> result = dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<RentedexPageObject<RentedexPlanListItem>>(){

			@Override
			public RentedexPageObject<RentedexPlanListItem> getResult(PropertyList pl) throws OAInterfaceException{
				RentedexPageObject<RentedexPlanListItem> mDailyPlan = new RentedexPageObject<RentedexPlanListItem>(RentedexPlanListItem.class);
				mDailyPlan.loadFromPropertyList(pl);
				return mDailyPlan;
			}
			
		});
		return result;
	}

	@Override
	public RentedexPageObject<RentedexPlanListItem> getManagePlanOfWeekly(String token,
			String date, long depID, int startIndex, int rowCount)
			throws OAInterfaceException {
		// Same as getManagePlanOfDaily except for the builder, including the depID-last argument
		// order.
		RentedexRequestParameter rd = RentedexPlanMethodParameterUtils.createGetManagePlanOfWeeklyParameter(token,date,startIndex,rowCount,depID);
		RentedexPageObject<RentedexPlanListItem> result = dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<RentedexPageObject<RentedexPlanListItem>>(){

			@Override
			public RentedexPageObject<RentedexPlanListItem> getResult(PropertyList pl) throws OAInterfaceException{
				RentedexPageObject<RentedexPlanListItem> mWeeklyPlan = new RentedexPageObject<RentedexPlanListItem>(RentedexPlanListItem.class);
				mWeeklyPlan.loadFromPropertyList(pl);
				return mWeeklyPlan;
			}
			
		});
		return result;
	}

	@Override
	public RentedexPageObject<RentedexPlanListItem> getManagePlanOfMonthly(String token,
			String date, long depID, int startIndex, int rowCount)
			throws OAInterfaceException {
		// Same flow and argument order as the other getManagePlan methods; only the monthly
		// builder differs.
		RentedexRequestParameter rd = RentedexPlanMethodParameterUtils.createGetManagePlanOfMonthlyParameter(token,date,startIndex,rowCount,depID);
		RentedexPageObject<RentedexPlanListItem> result = dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<RentedexPageObject<RentedexPlanListItem>>(){

			@Override
			public RentedexPageObject<RentedexPlanListItem> getResult(PropertyList pl) throws OAInterfaceException{
				RentedexPageObject<RentedexPlanListItem> mMonthlyPlan = new RentedexPageObject<RentedexPlanListItem>(RentedexPlanListItem.class);
				mMonthlyPlan.loadFromPropertyList(pl);
				return mMonthlyPlan;
			}
			
		});
		return result;
	}

	@Override
	public RentedexPageObject<RentedexPlanListItem> getManagePlanOfArbitrary(String token,
			String date, long depID, int startIndex, int rowCount)
			throws OAInterfaceException {
		// Same flow and depID-last argument order; only the builder call distinguishes this
		// variant.
		RentedexRequestParameter rd = RentedexPlanMethodParameterUtils.createGetManagePlanOfArbitraryParameter(token,date,startIndex,rowCount,depID);
		RentedexPageObject<RentedexPlanListItem> result = dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<RentedexPageObject<RentedexPlanListItem>>(){

			@Override
			public RentedexPageObject<RentedexPlanListItem> getResult(PropertyList pl) throws OAInterfaceException{
				RentedexPageObject<RentedexPlanListItem> mArbitraryPlan = new RentedexPageObject<RentedexPlanListItem>(RentedexPlanListItem.class);
				mArbitraryPlan.loadFromPropertyList(pl);
				return mArbitraryPlan;
			}
			
		});
		return result;
	}

	
	
	@Override
	public RentedexPlan viewPlan(String token, long planID, int from) throws OAInterfaceException {
		// A new RentedexPlan is filled from each reply; nothing is kept between calls.
		RentedexRequestParameter rd = RentedexPlanMethodParameterUtils.createViewPlanParameter(token,planID,from);
		// from is only forwarded to the request builder; the reply is parsed into a RentedexPlan
		// the same way whatever its value.
		RentedexPlan result = dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<RentedexPlan>(){

			@Override
			public RentedexPlan getResult(PropertyList pl) throws OAInterfaceException{
				RentedexPlan view = new RentedexPlan();
				view.loadFromPropertyList(pl);
				return view;
			}
			
		});
		return result;
	}

	@Override
	public RentedexPageObject<RentedexPlanHandleOpinion> getPlanOpinions(
			String token, long planID, int startIndex, int rowCount)
			throws OAInterfaceException {
		// planID selects the plan whose opinions are requested; startIndex and rowCount are passed
		// through unchanged to the builder.
		RentedexRequestParameter rd = RentedexPlanMethodParameterUtils.createGetPlanOpinionsParameter(token,planID,startIndex,rowCount);
		RentedexPageObject<RentedexPlanHandleOpinion> result = dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<RentedexPageObject<RentedexPlanHandleOpinion>>(){

			@Override
			public RentedexPageObject<RentedexPlanHandleOpinion> getResult(PropertyList pl) throws OAInterfaceException{
				// RentedexPlanHandleOpinion.class is given for the same reason as in
				// getMyPlanOfDaily, so the entries are built as opinions rather than plan list
				// items.
				RentedexPageObject<RentedexPlanHandleOpinion> opinions = new RentedexPageObject<RentedexPlanHandleOpinion>(RentedexPlanHandleOpinion.class);
				opinions.loadFromPropertyList(pl);
				return opinions;
			}
			
		});
		return result;
	}

	@Override
	public boolean handlePlan(String token,
			RentedexPlanHandleOpinionForHandle opinion) throws OAInterfaceException {
		RentedexRequestParameter rd = RentedexPlanMethodParameterUtils.createHandlePlanParameter(token,opinion);
		// The handler yields a Boolean that is unboxed into the primitive result here. A null from
		// the executor would make this line throw NullPointerException instead of returning false.
		boolean result = dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<Boolean>(){

			@Override
			public Boolean getResult(PropertyList pl) throws OAInterfaceException{
				// Boolean.valueOf(String) is true only for "true" in any letter case: "TRUE" gives
				// true, while "1", "yes" or a null string give false. An absent or unexpected
				// "Result" therefore reads as false.
				String strOpinion = pl.getString("Result");
				boolean opinion = Boolean.valueOf(strOpinion);						
				return opinion;
			}
			
		});
		return result;
	}

	@Override
	public boolean replyOpinion(String token, RentedexPlanOpinionReplyForHandle reply)
			throws OAInterfaceException {
		RentedexRequestParameter rd = RentedexPlanMethodParameterUtils.createReplyOpinionParameter(token,reply);
		// Parsed exactly like handlePlan: the primitive is unboxed from the handler's Boolean, and
		// only a "Result" of "true" in any case yields true.
		boolean result = dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<Boolean>(){

			@Override
			public Boolean getResult(PropertyList pl) throws OAInterfaceException{
				String strOpinion = pl.getString("Result");
				boolean opinion = Boolean.valueOf(strOpinion);						
				return opinion;
			}
			
		});
		return result;
	}

	@Override
	public int getMyPlanTotalByType(String token, int planType, String date)
			throws OAInterfaceException {
		RentedexRequestParameter rd = RentedexPlanMethodParameterUtils.createGetMyPlanTotalByTypeParameter(token,planType,date);
		// getInt returns a primitive that getResult boxes into Integer and this line unboxes
		// again. A null from the executor would throw NullPointerException here.
		int result = dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<Integer>(){

			@Override
			public Integer getResult(PropertyList pl) throws OAInterfaceException{
				// The count is returned as read, with no range check, so zero or a negative value
				// passes straight to the caller.
				int total = pl.getInt("Result");						
				return total;
			}
			
		});
		return result;
	}

	@Override
	public int getPlanManagerTotalByType(String token, int planType, String date,
			long depID) throws OAInterfaceException {
		// Unlike the getManagePlan builders, this builder takes depID after date, matching the
		// method's own argument order.
		RentedexRequestParameter rd = RentedexPlanMethodParameterUtils.createGetPlanManagerTotalByTypeParameter(token,planType,date,depID);
		int result = dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<Integer>(){

			@Override
			public Integer getResult(PropertyList pl) throws OAInterfaceException{
				int total = pl.getInt("Result");						
				return total;
			}
			
		});
		return result;
	}

	@Override
	public List<RentedexPlanHandleOpinion> getPlanSummary(String token, long planID)
			throws OAInterfaceException {
		RentedexRequestParameter rd = RentedexPlanMethodParameterUtils.createGetPlanSummaryParameter(token,planID);
		List<RentedexPlanHandleOpinion> result = dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<List<RentedexPlanHandleOpinion>>(){

			@Override
			public List<RentedexPlanHandleOpinion> getResult(PropertyList pl) throws OAInterfaceException{
				// The opinions come from the "list" entry of the reply. There are no paging
				// arguments, so the whole list is returned at once.
				return PropertyListUtils.loadListFromPropertyList("list", RentedexPlanHandleOpinion.class, pl);
			}
			
		});
		return result;
	}

	@Override
	public RentedexSummary getSummary(String token, int moduleType, long depID)
			throws OAInterfaceException {
		// moduleType and depID are forwarded unchanged to the builder; the summary parsing below
		// does not depend on them.
		RentedexRequestParameter rd = RentedexPlanMethodParameterUtils.createGetSummaryParameter(token, moduleType, depID);
		RentedexSummary result = dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<RentedexSummary>(){

			@Override
			public RentedexSummary getResult(PropertyList pl) throws OAInterfaceException{
				// A new RentedexSummary is created for each reply, so every call returns a
				// separate object.
				RentedexSummary summary = new RentedexSummary();
				summary.loadFromPropertyList(pl);				
				return summary;
			}
			
		});
		return result;
	}

}
