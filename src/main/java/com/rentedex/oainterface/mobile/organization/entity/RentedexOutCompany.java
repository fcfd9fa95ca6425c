/*
 * External company that adds one total head count, held as a long, to the RentedexCompany fields.
 * On load and on save the base class handles its own keys first, then personAllTotal is read or
 * written.
 */
package com.rentedex.oainterface.mobile.organization.entity;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexCompany;

/**
 * 代表外部单位。
 *
 */
public class RentedexOutCompany extends RentedexCompany
{
	/**外部单位对应的所有人数**/
	private long personAllTotal;

	public long getPersonAllTotal() {
		return personAllTotal;
	}

	public void setPersonAllTotal(long personAllTotal) {
		this.personAllTotal = personAllTotal;
	}

	/**
	 * Sets the type name from the runtime class and the version to 1. personAllTotal starts at 0
	 * until it is set or loaded.
	 */
	public RentedexOutCompany()
	{
		fTypeName = getClass().getName();
		fVersion = 1;
	}

	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList pl) throws OAInterfaceException
	{
		super.loadFromPropertyList_currentVersion(pl);
		// Read after the RentedexCompany fields. It is stored as a long, unlike the int counts in
		// RentedexDeparamentPesonBrewing.
		personAllTotal=pl.getLong("personAllTotal");
	}

	@Override
	protected void saveToPropertyList_currentVersion(PropertyList pl) throws OAInterfaceException
	{
		super.saveToPropertyList_currentVersion(pl);
		pl.setLong("personAllTotal",personAllTotal);
		
	}
}
