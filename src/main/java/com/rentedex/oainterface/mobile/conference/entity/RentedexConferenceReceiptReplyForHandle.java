/*
 * Reply variant for handling a receipt that carries attachment ids and a send-message flag on top
 * of the base reply fields. Its load and save run the base class first, then handle "attIDs" as a
 * long array and "isSendMsg" as text.
 */
package com.rentedex.oainterface.mobile.conference.entity;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

public class RentedexConferenceReceiptReplyForHandle extends RentedexConferenceReceiptReply_Base
{
    /**
     * 附件ID
     */
    private long[] attIDs;
    /**
     * 是否发送消息：默认true
     */
    private boolean isSendMsg = true;

    public RentedexConferenceReceiptReplyForHandle()
    {
        fTypeName = this.getClass().getName();
        fVersion = 1;
    }

    public long[] getAttIDs()
    {
        return attIDs;
    }

    public void setAttIDs(long[] attIDs)
    {
        this.attIDs = attIDs;
    }

    public boolean isSendMsg()
    {
        return isSendMsg;
    }

    public void setSendMsg(boolean isSendMsg)
    {
        this.isSendMsg = isSendMsg;
    }

    /**
     * The flag is stored as text, and Boolean.valueOf yields true only for "true" in any letter
     * case. A null or any other string, such as "1", therefore loads as false and replaces the
     * default of true.
     */
    @Override
    protected void loadFromPropertyList_currentVersion(PropertyList dataPropertyList) throws OAInterfaceException
    {
        super.loadFromPropertyList_currentVersion(dataPropertyList);
        attIDs = dataPropertyList.getLongArray("attIDs");

        // 是否发送消息
        isSendMsg = Boolean.valueOf(dataPropertyList.getString("isSendMsg"));
    }

    /**
     * The flag is written through String.valueOf as "true" or "false", which the load reads back
     * unchanged.
     */
    @Override
    protected void saveToPropertyList_currentVersion(PropertyList dataPropertyList) throws OAInterfaceException
    {
        super.saveToPropertyList_currentVersion(dataPropertyList);
        dataPropertyList.setLongArray("attIDs", attIDs);

        // 是否发送消息
        dataPropertyList.setString("isSendMsg", String.valueOf(isSendMsg));
    }
}
