/*
 * Phone number entry of a contact that carries the scope inherited from
 * RentedexContactElementBase. Load and save call the parent first, which handles "scope", and then
 * handle "phoneNumber".
 */
package com.rentedex.oainterface.mobile.contacts.entity;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

public class RentedexPhoneNumber extends RentedexContactElementBase {

    private String phoneNumber;

    public RentedexPhoneNumber() {
        this.fTypeName = this.getClass().getName();
        this.fVersion = 1;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @Override
    protected void loadFromPropertyList_currentVersion(PropertyList aList) throws OAInterfaceException {

        // Without this call the inherited scope would not be read and would stay at 0, which is
        // C_iContactElementScope_Family.
        super.loadFromPropertyList_currentVersion(aList);
        phoneNumber = aList.getString("phoneNumber");
    }

    @Override
    protected void saveToPropertyList_currentVersion(PropertyList aList) throws OAInterfaceException {
        super.saveToPropertyList_currentVersion(aList);
        aList.setString("phoneNumber", phoneNumber);
    }

}
