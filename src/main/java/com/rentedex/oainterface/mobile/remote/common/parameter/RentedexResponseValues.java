/*
 * Carries a list of response values and persists it through PropertyListUtils. The list stays null
 * until it is set or loaded. getFirstElement gives callers a value even when the list is null or
 * empty.
 */
package com.rentedex.oainterface.mobile.remote.common.parameter;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.util.PropertyListUtils;

import java.util.List;

/**
 * Wraps a list of RentedexResponseValue, saved and loaded under the "values" key.
 */
public class RentedexResponseValues extends DataPojo_Base {

    /**
	 * 一个返回值实体的List数组，用于从服务器返回一个实体List数据
	 */
	private List<RentedexResponseValue> values;

	/**
	 * 返回值实体对象，用于从服务端接收数据
	 */
	public RentedexResponseValues() {
		super();
		fTypeName = this.getClass().getName();
		fVersion = 1;
	}

	public void setValues(List<RentedexResponseValue> values) {
		this.values = values;
	}

	public List<RentedexResponseValue> getValues() {
		return values;
	}
	
	
	/**
     * 获取第一个Value元素
     * @return 第一个Value元素
	 */
	public RentedexResponseValue getFirstElement()
	{
		RentedexResponseValue fResult;
		// When there is no first element, a new empty RentedexResponseValue is returned but not
		// added to the list, so changes made to it are not kept.
		if(this.values!=null && !this.values.isEmpty())
			fResult = this.values.get(0);
		else
			fResult = new RentedexResponseValue();
		return fResult;
	}

    @Override
    protected void loadFromPropertyList_currentVersion(PropertyList propertyList) throws OAInterfaceException {
        // Loading assigns a new list object rather than filling the existing one, so a list passed
        // earlier to setValues is not updated.
        this.values = PropertyListUtils.loadListFromPropertyList("values", RentedexResponseValue.class, propertyList);
    }

    @Override
    protected void saveToPropertyList_currentVersion(PropertyList propertyList) throws OAInterfaceException {
        PropertyListUtils.saveListToPropertyList("values", this.values, propertyList);
    }

}
