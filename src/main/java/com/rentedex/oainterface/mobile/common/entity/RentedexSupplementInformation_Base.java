/*
 * Abstract core shared by both forms of supplement record: a reference ID, a time kept as a plain
 * string, a content object and a list of associated documents. Subclasses call the super load or
 * save first and then handle their own keys. Their key names must therefore not reuse "refID",
 * "time", "associateDocuments" or the key the content helper writes.
 */
package com.rentedex.oainterface.mobile.common.entity;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.util.PropertyListUtils;

import java.util.List;

public abstract class RentedexSupplementInformation_Base extends DataPojo_Base {
	private String time;
	private RentedexContent content;
	private long refID;
	private List<RentedexAssociateDocument> associateDocuments;

	public RentedexSupplementInformation_Base(){
		// Each subclass shown sets fTypeName again after this constructor returns, so this value
		// is only the starting one.
		fTypeName = RentedexSupplementInformation.class.getName();
		fVersion = 1;
	}
	
	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public RentedexContent getContent() {
		return content;
	}

	public void setContent(RentedexContent content) {
		this.content = content;
	}

	public long getRefID() {
		return refID;
	}

	public void setRefID(long refID) {
		this.refID = refID;
	}
	
	public List<RentedexAssociateDocument> getAssociateDocuments() {
		return associateDocuments;
	}

	public void setAssociateDocuments(
			List<RentedexAssociateDocument> associateDocuments) {
		this.associateDocuments = associateDocuments;
	}

	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList pl)
			throws OAInterfaceException {
		refID = pl.getLong("refID");
		time = pl.getString("time");
		// Content goes through a PropertyListUtils helper that takes no key name, so the key it
		// uses is fixed inside that helper and must match on save.
		content = PropertyListUtils.loadContentFromPropertyList(pl);
		associateDocuments = PropertyListUtils.loadListFromPropertyList("associateDocuments",
		RentedexAssociateDocument.class, pl);
	}

	@Override
	protected void saveToPropertyList_currentVersion(PropertyList pl)
			throws OAInterfaceException {
		pl.setLong("refID", refID);
		pl.setString("time", time);
		PropertyListUtils.saveContentToPropertyList(content, pl);
		PropertyListUtils.saveListToPropertyList("associateDocuments", associateDocuments, pl);
	}
}
