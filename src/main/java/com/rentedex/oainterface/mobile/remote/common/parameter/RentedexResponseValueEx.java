/*
 * Adds an id and an optional reference to another result to RentedexResponseValue. A reference
 * entry saves only the referenced id, and getContent returns its separately set referenceContent.
 * A normal entry saves and returns the inherited success flag and content.
 */
package com.rentedex.oainterface.mobile.remote.common.parameter;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

public class RentedexResponseValueEx extends RentedexResponseValue {
	private String id;
	private boolean reference;
	private String referenceId;
	/**
	 * Held in memory only: it is never written or read, so after loading a reference entry
	 * getContent returns null until setReferenceContent is called.
	 */
	private PropertyList referenceContent;

	public boolean isReference() {
		return reference;
	}

	public void setReference(boolean reference) {
		this.reference = reference;
	}

	public String getReferenceId() {
		return referenceId;
	}

	public void setReferenceId(String referenceId) {
		this.referenceId = referenceId;
	}

	public PropertyList getReferenceContent() {
		return this.referenceContent;
	}

	public void setReferenceContent(PropertyList referencePropertyList) {
		this.referenceContent = referencePropertyList;
	}

	private final static String C_sPropertyName_Id = "id";
	private final static String C_sPropertyName_Reference = "reference";
	private final static String C_sPropertyName_ReferenceId = "referenceId";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Override
	public PropertyList getContent() {
		// Example: with reference true, getContent returns referenceContent even when inherited
		// content has been set.
		return !this.reference ? super.getContent() : this.referenceContent;
	}

	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList aObj)
			throws OAInterfaceException {
		this.id = aObj.getString(C_sPropertyName_Id);
		// Stored as 1 or 0; any other int loads as false.
		this.reference = aObj.getInt(C_sPropertyName_Reference)==1;
		if (this.reference) {
			// For a reference, success and content are neither loaded nor saved, so success keeps
			// whatever value it had, which is true on a new instance.
			this.referenceId = aObj.getString(C_sPropertyName_ReferenceId);
		} else {
			super.loadFromPropertyList_currentVersion(aObj);
		}
	}

	@Override
	protected void saveToPropertyList_currentVersion(PropertyList aObj)
			throws OAInterfaceException {
		aObj.setString(C_sPropertyName_Id, this.id);
		aObj.setInt(C_sPropertyName_Reference, this.reference?1:0);
		if (this.reference) {
			aObj.setString(C_sPropertyName_ReferenceId, this.referenceId);
		} else {
			super.saveToPropertyList_currentVersion(aObj);
		}
	}

}
