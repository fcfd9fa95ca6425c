/*
 * Instant messaging account of a contact, made of an address, a name and a type code drawn from
 * the C_iIMType_ constants. It extends DataPojo_Base directly rather than
 * RentedexContactElementBase, so it has no scope, and its load and save touch only its own three
 * keys.
 */
package com.rentedex.oainterface.mobile.contacts.entity;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

public class RentedexInstantCommunicationAccount extends DataPojo_Base {

    /**
     * Type codes run from 1 to 8. A new object holds type 0, which matches none of them until
     * setType or a load assigns a value.
     */
    public final static int C_iIMType_AIM = 1;

    public final static int C_iIMType_WindowsLive = 2;

    public final static int C_iIMType_Yahoo = 3;

    public final static int C_iIMType_Skype = 4;

    public final static int C_iIMType_QQ = 5;

    public final static int C_iIMType_GTalk = 6;

    public final static int C_iIMType_ICQ = 7;

    public final static int C_iIMType_Other = 8;

    private String address;

    private String name;

    private int type;

    public RentedexInstantCommunicationAccount() {
        this.fTypeName = this.getClass().getName();
        this.fVersion = 1;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    @Override
    protected void loadFromPropertyList_currentVersion(PropertyList aList) throws OAInterfaceException {
        address = aList.getString("address");
        name = aList.getString("name");
        // The type is read as a raw int and is not checked against the C_iIMType_ range.
        type = aList.getInt("type");
    }

    @Override
    protected void saveToPropertyList_currentVersion(PropertyList aList) throws OAInterfaceException {
        aList.setString("address", address);
        aList.setString("name", name);
        aList.setInt("type", type);
    }

}
