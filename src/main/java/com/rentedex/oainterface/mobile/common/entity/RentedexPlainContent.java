/*
 * Plain-text content: it reports the plain content type code and stores one string under the key
 * text.
 */
package com.rentedex.oainterface.mobile.common.entity;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

public class RentedexPlainContent extends RentedexContent {

	private String text;

	/**
	 * The type name comes from this class literal rather than getClass(), so a subclass instance
	 * would still record this class's name.
	 */
	public RentedexPlainContent() {
		fTypeName = RentedexPlainContent.class.getName();
		fVersion = 1;
	}
	
	@Override
	public int getType() {
		return RentedexContent.C_iContentType_Plain;
	}
	
	/**
	 * 返回文本内容
	 */
	public String getContent() {
		return this.text;
	}

	/**
	 * 传入文本内容
	 * 
	 * @param content
	 */
	public void setContent(String content) {
		this.text = content;
	}
	

	@Override
	protected void loadFromPropertyList_currentVersion(
			PropertyList propertyList) throws OAInterfaceException {

		this.text = propertyList.getString("text");
	}

	@Override
	protected void saveToPropertyList_currentVersion(PropertyList propertyList)
			throws OAInterfaceException {
		super.saveToPropertyList_currentVersion(propertyList);
		// Parent properties are written before text.
		propertyList.setString("text", this.text);
	}
}
