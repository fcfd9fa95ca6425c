/*
 * Pairs one person with that person's workload result, as an element of a multi-person workload
 * list. Both fields are nested entities, written with setEntityData and read back with
 * getEntityData under the keys "person" and "workloadAccounItemt". The result's class is passed on
 * load so the nested entity can be rebuilt.
 */
package com.rentedex.oainterface.mobile.workload.entity;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexPerson;

/**
 * 多人工作量统计项<br>
 * 
 * 
 */
public class RentedexMultiWorkloadAccountItem extends DataPojo_Base {
	/**
	 * 人员实体
	 */
	private RentedexPerson person;

	/**
	 * 工作量统计结果
	 */
	private RentedexSingleWorkloadAccoun workloadAccounItemt;
	
	public RentedexMultiWorkloadAccountItem()
	{
		super();
		fTypeName = this.getClass().getName();
		fVersion = 1;
	}

	public RentedexPerson getPerson()
	{
		return person;
	}

	public void setPerson(RentedexPerson person)
	{
		this.person = person;
	}

	public RentedexSingleWorkloadAccoun getWorkloadAccounItemt()
	{
		return workloadAccounItemt;
	}

	public void setWorkloadAccounItemt(RentedexSingleWorkloadAccoun workloadAccounItemt)
	{
		this.workloadAccounItemt = workloadAccounItemt;
	}

	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList APropertyList) throws OAInterfaceException
	{
		person = APropertyList.getEntityData("person", RentedexPerson.class);
		// The key keeps the field's own spelling. It must stay identical to the string used in
		// saveToPropertyList_currentVersion, or this value is lost on a round trip.
		workloadAccounItemt = APropertyList.getEntityData("workloadAccounItemt",RentedexSingleWorkloadAccoun.class);
	}

	@Override
	protected void saveToPropertyList_currentVersion(PropertyList APropertyList) throws OAInterfaceException
	{
		APropertyList.setEntityData("person", person);
		APropertyList.setEntityData("workloadAccounItemt", workloadAccounItemt);
	}
}
