/*
 * Personal-center data holding two long IDs, myDocumentID and myPlanDocumentID. Its hooks read and
 * write them under keys of the same names and do not call the superclass hooks, so these two keys
 * are the only ones handled here.
 */
package com.rentedex.oainterface.mobile.personal.entity;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

/**
 * 个人中心
 *
 */
public class RentedexPersonalOtherInfo extends DataPojo_Base{
	
	/** 我的档案ID-myDocument  */
	private long myDocumentID;
    
    /** 我的计划ID-myPlan  */
	private long myPlanDocumentID;

	/**
	 * Takes the type name from the runtime class and sets the version to 1. Both IDs stay 0 until
	 * they are set or loaded.
	 */
	public RentedexPersonalOtherInfo() {
		fTypeName = getClass().getName();
		fVersion = 1;
	}
	
	public long getMyDocumentID() {
		return myDocumentID;
	}

	public void setMyDocumentID(long myDocumentID) {
		this.myDocumentID = myDocumentID;
	}
	
	public long getMyPlanDocumentID() {
		return myPlanDocumentID;
	}

	public void setMyPlanDocumentID(long myPlanDocumentID) {
		this.myPlanDocumentID = myPlanDocumentID;
	}

	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList pl)
			throws OAInterfaceException {

		myDocumentID = pl.getLong("myDocumentID");
		myPlanDocumentID = pl.getLong("myPlanDocumentID");
	}

	@Override
	protected void saveToPropertyList_currentVersion(PropertyList pl)
			throws OAInterfaceException {
		
		pl.setLong("myDocumentID", myDocumentID);
		pl.setLong("myPlanDocumentID", myPlanDocumentID);

	}

}
