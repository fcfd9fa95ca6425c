/*
 * One group entry for a multi-dimension chart, with a string id and a display name. The
 * constructor records the runtime class name and version 1. The load and save overrides read and
 * write both fields under the keys "id" and "name". Because the keys match, a saved object loads
 * back the same.
 */
package com.rentedex.oainterface.mobile.chart.entity.form;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

/**
 * 交叉汇总数据的一项：id 与名称（多维度图表的分组）
 */
public class RentedexChartCrossData extends DataPojo_Base {

	private String id;
	private String name;

	public RentedexChartCrossData() {
		super();
		// getClass() gives the runtime class, so a subclass would record its own name instead of
		// this one.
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

	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList propertyList) throws OAInterfaceException {
		// The id here is a string, not a long as in several sibling entities, so it is read with
		// getString.
		this.id = propertyList.getString("id");
		this.name = propertyList.getString("name");
	}

	@Override
	protected void saveToPropertyList_currentVersion(PropertyList propertyList) throws OAInterfaceException {
		propertyList.setString("id", this.id);
		propertyList.setString("name", this.name);
	}
}
