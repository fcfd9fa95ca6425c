/*
 * One selectable value of a chart group: a string id, a display name and the value returned when
 * it is chosen. The constructor stamps the runtime class name and format version 1. Both
 * property-list overrides use the same three keys in the same order, so a saved object loads back
 * unchanged.
 */
package com.rentedex.oainterface.mobile.chart.entity.form;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

/**
 * 分组数据的一个取值：id、显示名称与返回值
 */
public class RentedexChartGroupValue extends DataPojo_Base {

	private String id;
	private String name;
	private String returnValue;

	public RentedexChartGroupValue() {
		super();
		// The type name comes from getClass() at run time, so a subclass records its own name.
		this.fTypeName = this.getClass().getName();
		this.fVersion = 1;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getReturnValue() {
		return returnValue;
	}

	public void setReturnValue(String returnValue) {
		this.returnValue = returnValue;
	}

	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList propertyList) throws OAInterfaceException {
		// All three fields are strings, including the id. A key missing from the list is handled
		// by PropertyList.getString, not here.
		this.id = propertyList.getString("id");
		this.name = propertyList.getString("name");
		this.returnValue = propertyList.getString("returnValue");
	}

	@Override
	protected void saveToPropertyList_currentVersion(PropertyList propertyList) throws OAInterfaceException {
		propertyList.setString("id", this.id);
		propertyList.setString("name", this.name);
		propertyList.setString("returnValue", this.returnValue);
	}
}
