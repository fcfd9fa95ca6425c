/*
 * One group of chart data: an id, a name, an int data type and a list of RentedexChartGroupValue
 * entries, copied to and from a PropertyList. The list goes through PropertyListUtils under the
 * key values; the other fields use plain string and int entries.
 */
package com.rentedex.oainterface.mobile.chart.entity.form;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.util.PropertyListUtils;

import java.util.List;

public class RentedexChartGroupData extends DataPojo_Base{
	private String id; //交叉汇总的id
	private String name;//名称
	/**
	 * Defaults to 0 for a new object; load overwrites it with the stored dataType.
	 */
	private int dataType = 0;
	private List<RentedexChartGroupValue> values;//数据
	
	public RentedexChartGroupData() {
		fTypeName=this.getClass().getName();
		fVersion=1;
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
	
	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public List<RentedexChartGroupValue> getValues() {
		return values;
	}

	public void setValues(List<RentedexChartGroupValue> values) {
		this.values = values;
	}

	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList propertyList) throws OAInterfaceException {
		this.id = propertyList.getString("id");
		this.name = propertyList.getString("name");
		this.dataType = propertyList.getInt("dataType");
		// Loaded with RentedexChartGroupValue as the element class, which matches the declared
		// type of the values field and the list written in save.
		values = PropertyListUtils.loadListFromPropertyList("values", RentedexChartGroupValue.class, propertyList);
	}

	@Override
	protected void saveToPropertyList_currentVersion(PropertyList propertyList) throws OAInterfaceException {
		propertyList.setString("id", this.id);
		propertyList.setString("name", this.name);
		propertyList.setInt("dataType", this.dataType);
		PropertyListUtils.saveListToPropertyList("values", this.values, propertyList);		
	}
}
