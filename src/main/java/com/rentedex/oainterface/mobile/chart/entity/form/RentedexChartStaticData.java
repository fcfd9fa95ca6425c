/*
 * One fixed row of a cross summary chart: an id, a name, an array of text values, a totals flag
 * with its total text, and a reference to the cross data it belongs to, all copied to and from a
 * PropertyList. The total is kept as a String, so nothing here adds up values or checks them
 * against it. The owning cross data is stored as nested entity data under belongCrossData.
 */
package com.rentedex.oainterface.mobile.chart.entity.form;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

/**
 * 固定数据
 *
 */
public class RentedexChartStaticData extends DataPojo_Base{

	private String id; //交叉汇总的id
	private String name;//名称
	private String amountValue;//合计值
	/**
	 * needAmount and amountValue are independent of each other: amountValue is saved and loaded
	 * whatever needAmount holds.
	 */
	private boolean needAmount;//是否需要有合计
	private String[] values;//数据
	/**
	 * Separate from the crossData list that RentedexFlowChart keeps; this reference is saved under
	 * its own key on each static row.
	 */
	private RentedexChartCrossData belongCrossData;//所属交叉汇总数据
	
	public RentedexChartStaticData(){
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
	
	public String getAmountValue() {
		return amountValue;
	}

	public void setAmountValue(String amountValue) {
		this.amountValue = amountValue;
	}

	public boolean isNeedAmount() {
		return needAmount;
	}

	public void setNeedAmount(boolean needAmount) {
		this.needAmount = needAmount;
	}

	public String[] getValues() {
		return values;
	}

	public void setValues(String[] values) {
		this.values = values;
	}

	public RentedexChartCrossData getBelongCrossData() {
		return belongCrossData;
	}

	public void setBelongCrossData(RentedexChartCrossData belongCrossData) {
		this.belongCrossData = belongCrossData;
	}

	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList propertyList) throws OAInterfaceException {
		this.id = propertyList.getString("id");
		this.name = propertyList.getString("name");	
		this.amountValue=propertyList.getString("amountValue");
		// Boolean.valueOf returns true only for "true" in any letter case; any other text, or
		// null, loads as false.
		this.needAmount=Boolean.valueOf(propertyList.getString("needAmount"));
		this.belongCrossData=propertyList.getEntityData("belongCrossData", RentedexChartCrossData.class);
		this.values=propertyList.getStringArray("values");
	}

	@Override
	protected void saveToPropertyList_currentVersion(PropertyList propertyList) throws OAInterfaceException {

		// The keys are written in a different order from the one load reads them in; each field
		// uses the same key name in both methods.
		propertyList.setString("id", this.id);
		propertyList.setString("name", this.name);	
		propertyList.setStringArray("values", this.values);
		// Written as "true" or "false", so the Boolean.valueOf read in load restores the same
		// flag.
		propertyList.setString("needAmount", String.valueOf(this.needAmount));
		propertyList.setString("amountValue", this.amountValue);
		propertyList.setEntityData("belongCrossData", this.belongCrossData);
		
	}
	
	
}
