package com.rentedex.mobile.android.provider;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.mobile.common.entity.RentedexPageObject;
import com.rentedex.oainterface.mobile.common.entity.RentedexSummary;
import com.rentedex.oainterface.mobile.plan.entity.RentedexPlan;
import com.rentedex.oainterface.mobile.plan.entity.RentedexPlanHandleOpinion;
import com.rentedex.oainterface.mobile.plan.entity.RentedexPlanHandleOpinionForHandle;
import com.rentedex.oainterface.mobile.plan.entity.RentedexPlanListItem;
import com.rentedex.oainterface.mobile.plan.entity.RentedexPlanOpinionReplyForHandle;

import java.util.List;

/**
 * <p>
 * <b>描述：计划的接口</b>
 * </p>
 * 
 */
public interface ISAPlanManager {

	/**
	 * <p>
	 * 描述：获取我的的计划
	 * </p>
	 * 
	 * @param token
	 * @param pageNo
	 * @param pageSize
	 * @return RentedexPageObject<RentedexPlanListItem>
	 * @throws OAInterfaceException
	 */
	public RentedexPageObject<RentedexPlanListItem> getMyPlanOfDaily(String token,
			String yearMonth, int pageNo, int pageSize)
			throws OAInterfaceException;

	/**
	 * Weekly plans are filtered by a year string, whereas daily and arbitrary plans take a
	 * yearMonth string; paging follows as pageNo then pageSize.
	 */
	public RentedexPageObject<RentedexPlanListItem> getMyPlanOfWeekly(String token,
			String year, int pageNo, int pageSize) throws OAInterfaceException;

	/**
	 * Monthly plans, like weekly ones, are filtered by year only.
	 */
	public RentedexPageObject<RentedexPlanListItem> getMyPlanOfMonthly(String token,
			String year, int pageNo, int pageSize) throws OAInterfaceException;

	/**
	 * Arbitrary plans take the same yearMonth filter as the daily call. The four getMyPlanOf
	 * methods share this argument layout and differ only in which kind of plan they list.
	 */
	public RentedexPageObject<RentedexPlanListItem> getMyPlanOfArbitrary(
			String token, String yearMonth, int pageNo, int pageSize)
			throws OAInterfaceException;

	/**
	 * <p>描述:获取我管理的的计划
	 * </p>
	 * 
	 * @param token
	 * @param status
	 *            计划状态（1：草稿 2：审批中 3：审批不通过 4：审批通过）
	 * @param departmentId
	 *            部门Id
	 * @param pageNo
	 * @param pageSize
	 * @return RentedexPageObject<RentedexPlanListItem>
	 * @throws OAInterfaceException
	 */

	public RentedexPageObject<RentedexPlanListItem> getManagePlanOfDaily(
			String token, String status, long departmentId, int pageNo,
			int pageSize) throws OAInterfaceException;

	/**
	 * Same arguments as the daily manage call above. status is a String holding the plan state
	 * codes listed there, and departmentId narrows the list.
	 */
	public RentedexPageObject<RentedexPlanListItem> getManagePlanOfWeekly(
			String token, String status, long departmentId, int pageNo,
			int pageSize) throws OAInterfaceException;

	/**
	 * Monthly counterpart of the manage calls; status stays a String code and departmentId a long.
	 */
	public RentedexPageObject<RentedexPlanListItem> getManagePlanOfMonthly(
			String token, String status, long departmentId, int pageNo,
			int pageSize) throws OAInterfaceException;

	/**
	 * Arbitrary counterpart of the manage calls, with the same argument order as the daily one.
	 */
	public RentedexPageObject<RentedexPlanListItem> getManagePlanOfArbitrary(
			String token, String status, long departmentId, int pageNo,
			int pageSize) throws OAInterfaceException;

	/**
	 * <p>
	 * 描述：计划的审批意见列表
	 * </p>
	 * 
	 * @param token
	 * @param planId
	 * @param pageNo
	 * @param pageSize
	 * @return RentedexPageObject<RentedexPlanHandleOpinion>
	 * @throws OAInterfaceException
	 */
	public RentedexPageObject<RentedexPlanHandleOpinion> getPlanOpinions(
			String token, long planId, int pageNo, int pageSize)
			throws OAInterfaceException;

	/**
	 * <p>
	 * 描述：查看计划详情
	 * </p>
	 * 
	 * @param token
	 * @param planID
	 * @param source
	 *            来源
	 * @return RentedexPlan
	 * @throws OAInterfaceException
	 */
	public RentedexPlan viewPlan(String token, long planID, int source)
			throws OAInterfaceException;

	/**
	 * <p>
	 * 描述:计划的摘要
	 * </p>
	 * 
	 * @param token
	 * @param planType
	 *            枚举(1,"日计划"),(2,"周计划"),(3,"月计划"),(4,"自由计划")
	 * @param userID
	 * @return RentedexSummary
	 * @throws OAInterfaceException
	 */
	public RentedexSummary getSummary(String token, int planType, long userID)
			throws OAInterfaceException;

	/**
	 * <p>
	 * 描述; 获取总结详细内容
	 * </p>
	 * 
	 * @param token
	 * @param planId
	 * @return List<RentedexPlanHandleOpinion>
	 * @throws OAInterfaceException
	 */
	public List<RentedexPlanHandleOpinion> getPlanSummary(String token,
			long planId) throws OAInterfaceException;

	/**
	 * <p>
	 * 描述:针对计划执行操作
	 * </p>
	 * 
	 * @param token
	 * @param handleOpinion
	 * @return boolean
	 * @throws OAInterfaceException
	 */
	public boolean handlePlan(String token,
			RentedexPlanHandleOpinionForHandle handleOpinion)
			throws OAInterfaceException;

	/**
	 * <p>
	 * 描述:回复计划相关意见
	 * </p>
	 * 
	 * @param token
	 * @param handleOpinionReplyForHandle
	 * @return boolean
	 * @throws OAInterfaceException
	 */
	public boolean replyOpinion(String token,
			RentedexPlanOpinionReplyForHandle handleOpinionReplyForHandle)
			throws OAInterfaceException;

	/**
	 * <p>
	 * 描述：获取可管理的计划总条数
	 * </p>
	 * 
	 * @param token
	 * @param planType
	 *            枚举(1,"日计划"),(2,"周计划"),(3,"月计划"),(4,"自由计划")
	 * @param status
	 *            枚举(1,"草稿"),(2,"已经次送审"),(3,"审核不通过"),(4,"审核通过")
	 * @return int
	 * @throws OAInterfaceException
	 */
	public int getPlanManagerTotalByType(String token, int planType,
			String status, long departmentId) throws OAInterfaceException;

	/**
	 * <p>
	 * 描述:获取我的计划总条数
	 * </p>
	 * 
	 * @param token
	 * @param planType
	 *            枚举(1,"日计划"),(2,"周计划"),(3,"月计划"),(4,"自由计划")
	 * @param accountID
	 * @return int
	 * @throws OAInterfaceException
	 */
	public int getMyPlanTotalByType(String token, int planType, String accountID)
			throws OAInterfaceException;
}
