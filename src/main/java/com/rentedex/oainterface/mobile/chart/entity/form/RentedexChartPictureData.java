/*
 * Copies the picture data of one chart to and from a PropertyList under keys equal to the field
 * names. RentedexFlowChart keeps a list of these under pictureData, so these objects are nested
 * one level below the chart. Each entry's pictureValues list is nested one level further and is
 * handled through PropertyListUtils.
 */
package com.rentedex.oainterface.mobile.chart.entity.form;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.util.PropertyListUtils;

import java.util.List;

/**
 * Picture data of a chart. groupName and staticName are name arrays, and each
 * RentedexChartPicturevalue in pictureValues holds groupValue and staticValue arrays. Nothing here
 * checks that these array lengths agree.
 */
public class RentedexChartPictureData extends DataPojo_Base{
	
	private String id; //交叉汇总的id
	private String name;//名称
	/**
	 * Both name arrays are kept by reference, so a caller who edits an array after setGroupName or
	 * setStaticName changes what the next save writes.
	 */
	private String[] groupName;//分组名称
	private String[] staticName;//固定名称,来源从成员中选择
	private List<RentedexChartPicturevalue> pictureValues;//数据
	
	public RentedexChartPictureData() {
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

	public String[] getGroupName() {
		return groupName;
	}

	public void setGroupName(String[] groupName) {
		this.groupName = groupName;
	}

	public String[] getStaticName() {
		return staticName;
	}

	public void setStaticName(String[] staticName) {
		this.staticName = staticName;
	}

	public List<RentedexChartPicturevalue> getPictureValues() {
		return pictureValues;
	}

	public void setPictureValues(List<RentedexChartPicturevalue> pictureValues) {
		this.pictureValues = pictureValues;
	}

	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList propertyList) throws OAInterfaceException {
		this.id = propertyList.getString("id");
		this.name = propertyList.getString("name");
		// Both arrays are read with getStringArray here and written with setStringArray in save,
		// under the same key names.
		this.groupName = propertyList.getStringArray("groupName");
		this.staticName = propertyList.getStringArray("staticName");
		// Uses RentedexChartPicturevalue as the element class, matching the saveListToPropertyList
		// call under pictureValues.
		pictureValues = PropertyListUtils.loadListFromPropertyList("pictureValues", RentedexChartPicturevalue.class, propertyList);
		
	}

	@Override
	protected void saveToPropertyList_currentVersion(PropertyList propertyList) throws OAInterfaceException {
		propertyList.setString("id", this.id);
		propertyList.setString("name", this.name);
		propertyList.setStringArray("groupName", this.groupName);
		propertyList.setStringArray("staticName", this.staticName);
		PropertyListUtils.saveListToPropertyList("pictureValues", this.pictureValues, propertyList);
	}
	
}
