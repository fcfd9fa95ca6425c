/*
 * Carries a single workload result as an int array of counts. It is stored with setIntArray and
 * read back with getIntArray under the one key "workloadAccountList".
 */
package com.rentedex.oainterface.mobile.workload.entity;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

/**
 * 工作量统计结果实体
 */
public class RentedexSingleWorkloadAccoun extends DataPojo_Base {
	/**
	 * 工作量统计数值列表
	 */
	private int[] workloadAccountList;
	
	public RentedexSingleWorkloadAccoun()
	{
		super();
		fTypeName = this.getClass().getName();
		fVersion = 1;
	}
	
	/**
	 * Returns the stored array itself, not a copy, so a caller that changes its elements also
	 * changes this object. The setter keeps the caller's array in the same way.
	 */
	public int[] getWorkloadAccountList() {
		return workloadAccountList;
	}

	public void setWorkloadAccountList(int[] workloadAccountList) {
		this.workloadAccountList = workloadAccountList;
	}

	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList APropertyList) throws OAInterfaceException {
		workloadAccountList = APropertyList.getIntArray("workloadAccountList");
	}

	@Override
	protected void saveToPropertyList_currentVersion(PropertyList APropertyList) throws OAInterfaceException {
		APropertyList.setIntArray("workloadAccountList", workloadAccountList);
	}

	
}
