/*
 * A flow node returned by a paged query, adding the integer level of the node to
 * RentedexFlowNodeItem. The constructor stamps the runtime class name and version 1. Load and save
 * let the parent handle its fields first, then move "level" as an int.
 */
package com.rentedex.oainterface.mobile.flow.entity;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

/**
 * 分页取到的流程节点：在 RentedexFlowNodeItem 之上带节点所在的级数
 */
public class RentedexFlowNodeItemForPagination extends RentedexFlowNodeItem {

	private int level; // 节点所在级数

	public RentedexFlowNodeItemForPagination() {
		super();
		this.fTypeName = this.getClass().getName();
		this.fVersion = 1;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList propertyList) throws OAInterfaceException {
		// Without the parent call, the inherited node fields would stay unset after load.
		super.loadFromPropertyList_currentVersion(propertyList);
		this.level = propertyList.getInt("level");
	}

	@Override
	protected void saveToPropertyList_currentVersion(PropertyList propertyList) throws OAInterfaceException {
		super.saveToPropertyList_currentVersion(propertyList);
		propertyList.setInt("level", this.level);
	}
}
