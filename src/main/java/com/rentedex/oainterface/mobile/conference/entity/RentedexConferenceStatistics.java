/*
 * Conference attendance tally holding four counts: participating, not participating, unreceipt and
 * undetermined. Each count is written and read as an int under a key equal to its field name, so a
 * saved object loads back with the same numbers. The class only carries these values and does not
 * compute or cross-check them, so nothing here ties the four counts to any total.
 */
package com.rentedex.oainterface.mobile.conference.entity;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

public class RentedexConferenceStatistics extends DataPojo_Base
{
    private int participateCount;
    private int unparticipateCount;
    private int unreceipt;
    private int undetermined;

    public RentedexConferenceStatistics()
    {
        fTypeName = this.getClass().getName();
        fVersion = 1;
    }

    public int getParticipateCount()
    {
        return participateCount;
    }

    public void setParticipateCount(int participateCount)
    {
        this.participateCount = participateCount;
    }

    public int getUnparticipateCount()
    {
        return unparticipateCount;
    }

    public void setUnparticipateCount(int unparticipateCount)
    {
        this.unparticipateCount = unparticipateCount;
    }

    public int getUnreceipt()
    {
        return unreceipt;
    }

    public void setUnreceipt(int unreceipt)
    {
        this.unreceipt = unreceipt;
    }

    public int getUndetermined()
    {
        return undetermined;
    }

    public void setUndetermined(int undetermined)
    {
        this.undetermined = undetermined;
    }

    /**
     * Reads the four counts. For example, a list holding participateCount 5 and unparticipateCount
     * 2 makes getParticipateCount() return 5 and getUnparticipateCount() return 2.
     */
    protected void loadFromPropertyList_currentVersion(PropertyList dataPropertyList) throws OAInterfaceException
    {
        participateCount = dataPropertyList.getInt("participateCount");
        unparticipateCount = dataPropertyList.getInt("unparticipateCount");
        unreceipt = dataPropertyList.getInt("unreceipt");
        undetermined = dataPropertyList.getInt("undetermined");
    }

    /**
     * Writes the four counts in the same order and under the same keys the load uses.
     */
    protected void saveToPropertyList_currentVersion(PropertyList dataPropertyList) throws OAInterfaceException
    {
        dataPropertyList.setInt("participateCount", participateCount);
        dataPropertyList.setInt("unparticipateCount", unparticipateCount);
        dataPropertyList.setInt("unreceipt", unreceipt);
        dataPropertyList.setInt("undetermined", undetermined);
    }
}
