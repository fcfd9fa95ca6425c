/*
 * Plain-text document content: it adds a text field to RentedexDocumentContent_Base, reports the
 * plain-document content type, and extends the base load and save with a "text" key.
 */
package com.rentedex.oainterface.mobile.document.entity;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexContent;

public class RentedexDocumentPlainContent extends RentedexDocumentContent_Base {

	private String text;
	
	
	
	public RentedexDocumentPlainContent(){
		fTypeName = getClass().getName();
		fVersion = 1;
	}
	
	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	@Override
	public int getType() {
		return RentedexContent.C_iContentType_Document_Plain;
	}

	
	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList pl)
			throws OAInterfaceException {
		// Base fields are read first, then "text"; dropping the super call would lose the base
		// fields.
		super.loadFromPropertyList_currentVersion(pl);
		text = pl.getString("text");
	}

	@Override
	protected void saveToPropertyList_currentVersion(PropertyList pl)
			throws OAInterfaceException {
		// Mirrors the load order, so base fields are written before "text".
		super.saveToPropertyList_currentVersion(pl);
		
		pl.setString("text", text);
	}

	

}
