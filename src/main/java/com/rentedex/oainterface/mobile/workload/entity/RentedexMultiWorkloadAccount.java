/*
 * Holds a multi-person workload statistics result: a query start date, an end date and a list of
 * per-person items. The load and save overrides move these three values to and from a PropertyList
 * under matching keys. Dates pass through as plain strings. The list goes through
 * PropertyListUtils helpers, which are given the item class when reading.
 */
package com.rentedex.oainterface.mobile.workload.entity;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.util.PropertyListUtils;

import java.util.List;

/**
 * 多人工作量统计<br>
 * 
 * 
 */
public class RentedexMultiWorkloadAccount extends DataPojo_Base {
	/**
	 * 待办事宜
	 */
	public static final int C_iWorkloadAccount_ToDo = 0x0000_000A;
	/**
	 * 已办事宜
	 */
	public static final int C_iWorkloadAccount_Done = 0x0000_0014;
	/**
	 * 我发起的事项
	 */
	public static final int C_iWorkloadAccount_Sent = 0x0000_001E;

	/**
	 * 按周统计
	 */
	public static final int C_iWorkloadAccountWays_Week = 2;
	
	/**
	 * 按天统计
	 */
	public static final int C_iWorkloadAccountWays_Day = 1;
	
	/**
	 * 按月统计
	 */
	public static final int C_iWorkloadAccountWays_Month = 3;
	
	/**
	 * 按季度统计
	 */
	public static final int C_iWorkloadAccountWays_Quarter = 4;
	
	/**
	 * 按年统计
	 */
	public static final int C_iWorkloadAccountWays_Year = 5;
	
	/**
	 * These category codes run 1 to 4 and reuse the same numbers as the Ways codes above (Day and
	 * Flow are both 1), so a bare value does not show which set it came from.
	 */
	public static final int C_iWorkloadAccountCategory_Flow = 1;

	public static final int C_iWorkloadAccountCategory_Document = 2;

	public static final int C_iWorkloadAccountCategory_Conference = 3;

	public static final int C_iWorkloadAccountCategory_Plan = 4;
	
	public RentedexMultiWorkloadAccount()
	{
		super();
		// getClass() is resolved at run time, so a subclass records its own name here rather than
		// this class's name.
		fTypeName = this.getClass().getName();
		fVersion = 1;
	}
	
	/**
	 * 查询起始日期
	 */
	private String startDate; 
	
	/**
	 * 查询结束日期
	 */
	private String endDate;
	
	/**
	 * 多人工作量统计项列表
	 */
	private List<RentedexMultiWorkloadAccountItem> multiWorkloadAccountItemList;

	public String getStartDate()
	{
		return startDate;
	}

	public void setStartDate(String startDate)
	{
		this.startDate = startDate;
	}

	public String getEndDate()
	{
		return endDate;
	}

	public void setEndDate(String endDate)
	{
		this.endDate = endDate;
	}

	public List<RentedexMultiWorkloadAccountItem> getMultiWorkloadAccountItemList()
	{
		return multiWorkloadAccountItemList;
	}

	public void setMultiWorkloadAccountItemList(List<RentedexMultiWorkloadAccountItem> multiWorkloadAccountItemList)
	{
		this.multiWorkloadAccountItemList = multiWorkloadAccountItemList;
	}

	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList APropertyList) throws OAInterfaceException
	{
		// These key strings must match those in saveToPropertyList_currentVersion exactly, or a
		// saved value will not come back on load.
		startDate = APropertyList.getString("startDate");
		endDate = APropertyList.getString("endDate");
		// Passing the item class lets the helper know which type to build for each element it
		// reads.
		multiWorkloadAccountItemList = PropertyListUtils.loadListFromPropertyList("multiWorkloadAccountItemList",
				RentedexMultiWorkloadAccountItem.class, APropertyList);
	}

	@Override
	protected void saveToPropertyList_currentVersion(PropertyList APropertyList) throws OAInterfaceException
	{
		// The date strings are written unchanged, with no parsing or format check, so whatever
		// text a caller set is stored as is.
		APropertyList.setString("startDate", startDate);
		APropertyList.setString("endDate", endDate);
		// The list is written under the same key that loadListFromPropertyList reads back, with
		// each element a RentedexMultiWorkloadAccountItem.
		PropertyListUtils.saveListToPropertyList("multiWorkloadAccountItemList", multiWorkloadAccountItemList,
				APropertyList);
	}
}
