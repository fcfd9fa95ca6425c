/*
 * Chart entity that adds form details, a chart type, a totals flag and four lists of chart data
 * (static, group, cross and picture) to the list entry it extends, and copies them to and from a
 * PropertyList. Load and save each run the base class's step first on the same PropertyList and
 * then handle this class's own keys, so new key names here must not clash with the base class's
 * keys. Each nested list is passed to PropertyListUtils under its own key, together with its
 * element class.
 */
package com.rentedex.oainterface.mobile.chart.entity;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.chart.entity.form.RentedexChartCrossData;
import com.rentedex.oainterface.mobile.chart.entity.form.RentedexChartGroupData;
import com.rentedex.oainterface.mobile.chart.entity.form.RentedexChartPictureData;
import com.rentedex.oainterface.mobile.chart.entity.form.RentedexChartStaticData;
import com.rentedex.oainterface.mobile.common.util.PropertyListUtils;

import java.util.List;

public class RentedexFlowChart extends RentedexFlowChartListItem{
	/**
	 * Expected values of chartType; nothing in this class checks the stored value against them, so
	 * any int that is set or loaded is kept as it is.
	 */
	public static final int C_iChartType_Common=1;//普通图表
	public static final int C_iChartType_Cross=2;//交叉汇总图表
	private String formName;//表单名称
	private String formId;//表单id
	private boolean hasAmount;//是否有：合计
	private int chartType;//图表类型
	
	private List<RentedexChartStaticData> staticData;//交叉汇总时候：固定数据
	private List<RentedexChartGroupData> groupData;
	private List<RentedexChartCrossData> crossData;
	private List<RentedexChartPictureData> pictureData;
	
	/**
	 * getClass() gives the runtime class, so fTypeName records this concrete type; the base
	 * constructor runs first and has already stored the same name.
	 */
	public RentedexFlowChart(){
		fTypeName=this.getClass().getName();
		fVersion=1;
	}
	public String getFormName() {
		return formName;
	}
	public void setFormName(String formName) {
		this.formName = formName;
	}
	public String getFormId() {
		return formId;
	}
	public void setFormId(String formId) {
		this.formId = formId;
	}
	public boolean isHasAmount() {
		return hasAmount;
	}
	public void setHasAmount(boolean hasAmount) {
		this.hasAmount = hasAmount;
	}
	public List<RentedexChartStaticData> getStaticData() {
		return staticData;
	}
	public void setStaticData(List<RentedexChartStaticData> staticData) {
		this.staticData = staticData;
	}
	public List<RentedexChartGroupData> getGroupData() {
		return groupData;
	}
	public void setGroupData(List<RentedexChartGroupData> groupData) {
		this.groupData = groupData;
	}
	public List<RentedexChartCrossData> getCrossData() {
		return crossData;
	}
	public void setCrossData(List<RentedexChartCrossData> crossData) {
		this.crossData = crossData;
	}
	public List<RentedexChartPictureData> getPictureData() {
		return pictureData;
	}
	public void setPictureData(List<RentedexChartPictureData> pictureData) {
		this.pictureData = pictureData;
	}
	public int getChartType() {
		return chartType;
	}
	public void setChartType(int chartType) {
		this.chartType = chartType;
	}
	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList propertyList) throws OAInterfaceException {
		// Runs first, so the list-entry fields (id, name, creator, the condition arrays, type,
		// childNum and belongLibrary) are filled from the same PropertyList before this class's
		// own keys are read.
		super.loadFromPropertyList_currentVersion(propertyList);
		formName = propertyList.getString("formName");
		formId = propertyList.getString("formId");
		// hasAmount is stored as text; Boolean.valueOf returns true only for "true" in any letter
		// case, so "1", "yes" or null all load as false.
		hasAmount=Boolean.valueOf(propertyList.getString("hasAmount"));
		staticData = PropertyListUtils.loadListFromPropertyList("staticData", RentedexChartStaticData.class, propertyList);
		groupData = PropertyListUtils.loadListFromPropertyList("groupData", RentedexChartGroupData.class, propertyList);
		crossData = PropertyListUtils.loadListFromPropertyList("crossData", RentedexChartCrossData.class, propertyList);
		pictureData = PropertyListUtils.loadListFromPropertyList("pictureData", RentedexChartPictureData.class, propertyList);
		chartType = propertyList.getInt("chartType");
	}
	@Override
	protected void saveToPropertyList_currentVersion(PropertyList propertyList)
			throws OAInterfaceException {
		super.saveToPropertyList_currentVersion(propertyList);
		propertyList.setString("formName", formName);
		propertyList.setString("formId", formId);
		// Written as "true" or "false", so the Boolean.valueOf read in the load method gets the
		// same flag back.
		propertyList.setString("hasAmount", String.valueOf(hasAmount));
		// Each list is written under the same key and with the same element type that the load
		// method uses to read it back.
		PropertyListUtils.saveListToPropertyList("staticData", staticData, propertyList);
		PropertyListUtils.saveListToPropertyList("groupData", groupData, propertyList);
		PropertyListUtils.saveListToPropertyList("crossData", crossData, propertyList);
		PropertyListUtils.saveListToPropertyList("pictureData", pictureData, propertyList);
		propertyList.setInt("chartType", chartType);
	}
	
}
