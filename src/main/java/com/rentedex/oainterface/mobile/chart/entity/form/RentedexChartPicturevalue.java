/*
 * Has no id or name of its own. Neither array is copied: the getters return, and the setters
 * store, the caller's array. Load and save move both arrays as string arrays under keys that match
 * the field names.
 */
package com.rentedex.oainterface.mobile.chart.entity.form;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

/**
 * One entry of RentedexChartPictureData.pictureValues: two text arrays saved and loaded under the
 * keys groupValue and staticValue.
 */
public class RentedexChartPicturevalue  extends DataPojo_Base{
	private String[] groupValue;//分组值
	private String[] staticValue;//固定值，来源从成员中选择
	
	public RentedexChartPicturevalue() {
		fTypeName=this.getClass().getName();
		fVersion=1;
	}

	public String[] getGroupValue() {
		return groupValue;
	}

	public void setGroupValue(String[] groupValue) {
		this.groupValue = groupValue;
	}

	public String[] getStaticValue() {
		return staticValue;
	}

	public void setStaticValue(String[] staticValue) {
		this.staticValue = staticValue;
	}

	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList propertyList) throws OAInterfaceException {
		// Reads the same two keys that save writes; neither array's length or content is checked
		// here.
		this.groupValue = propertyList.getStringArray("groupValue");
		this.staticValue = propertyList.getStringArray("staticValue");
	}

	@Override
	protected void saveToPropertyList_currentVersion(PropertyList propertyList) throws OAInterfaceException {
		propertyList.setStringArray("groupValue", this.groupValue);
		propertyList.setStringArray("staticValue", this.staticValue);
	}

}
