/*
 * Workflow notification that adds a form item id under the formID key in the inherited
 * extendsParameters map.
 */
package com.rentedex.oainterface.mobile.notification.entity;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

public class RentedexNotificationForm extends RentedexNotificationFlow {
	
	/**
	 * 设置表单 FormItem ID
	 * @param formID 表单 FormItem ID
	 */
	public void setFormID(String formID){
		// Stored as given, with no format check; getFormID returns the same text, or null when
		// none is held.
		extendsParameters.put(C_sNotificationExtendParameterKey_FormID, formID);
	}
	
	/**
	 * 获取 表单 FormItem ID。
	 * @return 表单 FormItem ID
	 */
	public String getFormID(){
		return extendsParameters.get(C_sNotificationExtendParameterKey_FormID);
	}

	public RentedexNotificationForm() {
		super();
	}

	@Override
	public void loadFromPropertyList(PropertyList propertyList) throws OAInterfaceException {
		super.loadFromPropertyList_currentVersion(propertyList);
	}

	@Override
	protected void saveToPropertyList_currentVersion(PropertyList propertyList) throws OAInterfaceException {
		// Saving goes through the workflow parent and from there to the base notification.
		super.saveToPropertyList_currentVersion(propertyList);
	}
	
}
