/*
 * A person entry that also carries an int reply attitude, written and read under the key
 * "replierAttitude" after the inherited person fields.
 */
package com.rentedex.oainterface.mobile.conference.entity;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexPerson;

/**
 * Rentedex attendee.
 * 协同会议之出席人、主持人、记录人
 * 
 *
 */
public class RentedexAttendee extends RentedexPerson {

    /**
     * Constructor.
     */
    public RentedexAttendee() {
    }
    
    private int replierAttitude;

    public int getReplierAttitude() {
        return replierAttitude;
    }

    public void setReplierAttitude(int replierAttitude) {
        this.replierAttitude = replierAttitude;
    }
    
    /**
     * Parent fields are restored first, then the attitude. The key must match the one used in
     * save, or the value is lost on a round trip.
     */
    @Override
    protected void loadFromPropertyList_currentVersion(PropertyList pl) throws OAInterfaceException {
        super.loadFromPropertyList_currentVersion(pl);
        replierAttitude = pl.getInt("replierAttitude");
    }

    @Override
    protected void saveToPropertyList_currentVersion(PropertyList pl) throws OAInterfaceException {
        super.saveToPropertyList_currentVersion(pl);
        pl.setInt("replierAttitude", replierAttitude);
    }
}
