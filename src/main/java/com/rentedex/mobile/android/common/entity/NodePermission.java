package com.rentedex.mobile.android.common.entity;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexNodePermission;
import com.rentedex.oainterface.mobile.common.util.PropertyListUtils;

import java.util.List;

/**
 * Wraps the RentedexNodePermission list stored under the key "list". Loading replaces the whole
 * list. The load and save keys must stay identical, or saved data will not reload.
 */
public class NodePermission extends DataPojo_Base
{
	private List<RentedexNodePermission> list;
	public List<RentedexNodePermission> getList() {
		return list;
	}
	
	public void setList(List<RentedexNodePermission> list) {
		this.list = list;
	}

	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList aPropertyList)
			throws OAInterfaceException {
		this.list = PropertyListUtils.loadListFromPropertyList("list", RentedexNodePermission.class, aPropertyList);
		
	}

	@Override
	protected void saveToPropertyList_currentVersion(PropertyList aPropertyList)
			throws OAInterfaceException {
		PropertyListUtils.saveListToPropertyList("list", this.list, aPropertyList);
		
	}
}
