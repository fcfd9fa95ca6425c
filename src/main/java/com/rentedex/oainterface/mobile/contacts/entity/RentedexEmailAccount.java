/*
 * Email entry of a contact that carries the scope inherited from RentedexContactElementBase. Load
 * and save call the parent first, which handles "scope", and then handle "emailAddress"
 * themselves.
 */
package com.rentedex.oainterface.mobile.contacts.entity;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

public class RentedexEmailAccount extends RentedexContactElementBase {

    private String emailAddress;

    public RentedexEmailAccount() {
        this.fTypeName = this.getClass().getName();
        this.fVersion = 1;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    @Override
    protected void loadFromPropertyList_currentVersion(PropertyList aList) throws OAInterfaceException {

        // Without this call the inherited scope would not be read and would stay at 0, which is
        // C_iContactElementScope_Family.
        super.loadFromPropertyList_currentVersion(aList);
        emailAddress = aList.getString("emailAddress");
    }

    @Override
    protected void saveToPropertyList_currentVersion(PropertyList aList) throws OAInterfaceException {

        super.saveToPropertyList_currentVersion(aList);
        aList.setString("emailAddress", emailAddress);
    }

}
