/*
 * Handle-side form of a supplement record. It adds only an array of attachment IDs to the base
 * fields, and on both save and load it stores them under the key "attIDs" after those fields.
 */
package com.rentedex.oainterface.mobile.common.entity;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.publicinfo.discussion.entity.RentedexDiscussionReplyForHandle;

public class RentedexSupplementInformationForHandle extends RentedexSupplementInformation_Base {
	/**
	 * Holds attachment IDs only, where RentedexSupplementInformation holds full RentedexAttachment
	 * objects.
	 */
	private long []attIDs;
	
	public RentedexSupplementInformationForHandle(){
		// Runs after the base constructor, which set the type name to
		// RentedexSupplementInformation, so this replaces it with this class's own name.
		fTypeName = RentedexSupplementInformationForHandle.class.getName();
		fVersion = 1;
	}
	public void setAttIDs(long[] attIDs) {
		this.attIDs = attIDs;
	}
	public long[] getAttIDs() {
		return attIDs;
	}
	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList pl)
			throws OAInterfaceException {
		super.loadFromPropertyList_currentVersion(pl);
		attIDs = pl.getLongArray("attIDs");
	}

	@Override
	protected void saveToPropertyList_currentVersion(PropertyList pl)
			throws OAInterfaceException {
		super.saveToPropertyList_currentVersion(pl);
		pl.setLongArray("attIDs", attIDs);
	}
}
