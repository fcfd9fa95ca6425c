/*
 * Full form of a supplement record. On top of the reference, time, content and associated
 * documents kept by RentedexSupplementInformation_Base, it carries its own numeric id and complete
 * attachment objects, and it serializes these after the base fields.
 */
package com.rentedex.oainterface.mobile.common.entity;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.util.PropertyListUtils;

import java.util.List;

public class RentedexSupplementInformation extends RentedexSupplementInformation_Base {
	private long id;
	private List<RentedexAttachment> attachments;

	public RentedexSupplementInformation(){
		// Uses the class literal, so an instance of a subclass still records this class name.
		fTypeName = RentedexSupplementInformation.class.getName();
		fVersion = 1;
	}
	
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public List<RentedexAttachment> getAttachments() {
		return attachments;
	}

	public void setAttachments(List<RentedexAttachment> attachments) {
		this.attachments = attachments;
	}
	
	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList pl)
			throws OAInterfaceException {
		// Base fields are read first. Save follows the same order and adds the keys "id" and
		// "attachments".
		super.loadFromPropertyList_currentVersion(pl);
		id = pl.getLong("id");
		attachments = PropertyListUtils.loadListFromPropertyList("attachments",
		RentedexAttachment.class, pl);
	}

	@Override
	protected void saveToPropertyList_currentVersion(PropertyList pl)
			throws OAInterfaceException {
		super.saveToPropertyList_currentVersion(pl);
		pl.setLong("id", id);
		PropertyListUtils.saveListToPropertyList("attachments", attachments, pl);
	}
}
