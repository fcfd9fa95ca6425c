/*
 * Holds a plain list of RentedexRequestParameter calls and saves or loads it as version 1 through
 * PropertyListUtils, under the property name paramters.
 */
package com.rentedex.oainterface.mobile.remote.common.parameter;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.util.PropertyListUtils;

import java.util.ArrayList;
import java.util.List;

public class RentedexRequestParameters  extends DataPojo_Base
{
	/**
	 * Stays null until setParamters, addParameter or a load assigns it, so getParamters can return
	 * null on a new instance.
	 */
	private List<RentedexRequestParameter> paramters;
	
	public RentedexRequestParameters() {
		this.fTypeName = this.getClass().getName();
		this.fVersion = 1;
	}

	public void setParamters(List<RentedexRequestParameter> paramters) {
		// Keeps the caller's list itself, so later changes to that list show up here.
		this.paramters = paramters;
	}
	public List<RentedexRequestParameter> getParamters() {
		return paramters;
	}
	
	public boolean addParameter(RentedexRequestParameter parameter)
	{
		// Creates the list on the first add; the return value is that of List.add, which is true
		// for an ArrayList.
		if(this.paramters==null){
			this.paramters = new ArrayList<RentedexRequestParameter>();
		}
		return this.paramters.add(parameter);
	}

	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList aObj)
			throws OAInterfaceException {
		// Replaces the current list with the loaded one instead of merging them.
		this.paramters = PropertyListUtils.loadListFromPropertyList("paramters", RentedexRequestParameter.class, aObj);
	}

	@Override
	protected void saveToPropertyList_currentVersion(PropertyList aObj)
			throws OAInterfaceException {
		PropertyListUtils.saveListToPropertyList("paramters", paramters, aObj);	
		
	}

}
