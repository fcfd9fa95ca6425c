/*
 * Adds one string id to the request parameter. Load and save read or write that id under the key
 * "id" first, and then let the parent class handle its own properties in the same PropertyList.
 */
package com.rentedex.oainterface.mobile.remote.common.parameter;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

/**
 * 请求参数列表中的一个请求：在 RentedexRequestParameter 之上带 id，
 * 参数传递定义与返回结果按这个 id 对应
 */
public class RentedexRequestParameterEx extends RentedexRequestParameter {

	private final static String C_sPropertyName_Id = "id";

	private String id;

	public RentedexRequestParameterEx() {
		super();
		// Only the type name is reset to this subclass; fVersion keeps whatever the parent
		// constructor set.
		fTypeName = getClass().getName();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList aObj) throws OAInterfaceException {
		this.id = aObj.getString(C_sPropertyName_Id);
		super.loadFromPropertyList_currentVersion(aObj);
	}

	@Override
	protected void saveToPropertyList_currentVersion(PropertyList aObj) throws OAInterfaceException {
		aObj.setString(C_sPropertyName_Id, this.id);
		super.saveToPropertyList_currentVersion(aObj);
	}
}
