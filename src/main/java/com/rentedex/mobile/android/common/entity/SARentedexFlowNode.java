package com.rentedex.mobile.android.common.entity;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.util.PropertyListUtils;

import java.util.List;

/**
 * Holds the SaRentedexNodeItem list stored under the key "nodes". Loading replaces the whole list.
 * Both methods must use the same key for saved data to reload.
 */
public class SARentedexFlowNode extends DataPojo_Base {
	private List<SaRentedexNodeItem> nodes;

	public List<SaRentedexNodeItem> getNodes() {
		return nodes;
	}

	public void setNodes(List<SaRentedexNodeItem> nodes) {
		this.nodes = nodes;
	}

	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList aPropertyList) throws OAInterfaceException {
		this.nodes = PropertyListUtils.loadListFromPropertyList("nodes", SaRentedexNodeItem.class, aPropertyList);
	}

	@Override
	protected void saveToPropertyList_currentVersion(PropertyList aPropertyList) throws OAInterfaceException {
		PropertyListUtils.saveListToPropertyList("nodes", this.nodes, aPropertyList);
	}
}
