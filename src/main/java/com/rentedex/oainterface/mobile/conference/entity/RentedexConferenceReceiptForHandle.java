/*
 * A receipt for handling that keeps the inherited receipt fields and adds a raw array of
 * attachment ids, written and read under "attIDs" after the base fields.
 */
package com.rentedex.oainterface.mobile.conference.entity;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

/**
 * Rentedex conference receipt for handling.
 * 
 *
 */
public class RentedexConferenceReceiptForHandle extends RentedexConferenceReceipt_Base {
    
    /**
     * Constructor.
     */
    public RentedexConferenceReceiptForHandle() {
        // Unlike RentedexConferenceReceipt, this type carries only attachment ids rather than
        // attachment entities.
        fTypeName = getClass().getName();
        fVersion = 1;
    }
    
    /**
     * The array is held by reference. The getter returns the same array and the setter stores the
     * caller's array, so later changes by either side are seen by both.
     */
    private long[] attIDs;

    public long[] getAttIDs() {
        return attIDs;
    }

    public void setAttIDs(long[] attIDs) {
        this.attIDs = attIDs;
    }
    
    /**
     * The base fields are restored first, then the id array.
     */
    @Override
    protected void loadFromPropertyList_currentVersion(PropertyList pl) throws OAInterfaceException {
        super.loadFromPropertyList_currentVersion(pl);
        this.attIDs = pl.getLongArray("attIDs");
    }

    @Override
    protected void saveToPropertyList_currentVersion(PropertyList pl) throws OAInterfaceException {
        super.saveToPropertyList_currentVersion(pl);
        pl.setLongArray("attIDs", this.attIDs);
    }
}
