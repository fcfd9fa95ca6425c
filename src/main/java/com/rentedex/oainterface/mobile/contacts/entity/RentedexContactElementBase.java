/*
 * Abstract base for a contact entry, such as a phone number or an email account, that gives each
 * entry a scope code of family, work, mobile or other. Subclasses call super in their load and
 * save, so the "scope" key is read and written once, here.
 */
package com.rentedex.oainterface.mobile.contacts.entity;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

public abstract class RentedexContactElementBase extends DataPojo_Base {

    /**
     * Scope codes run from 0 to 3; setScope and the load accept any int without checking it
     * against them.
     */
    public final static int C_iContactElementScope_Family = 0;
    public final static int C_iContactElementScope_Work = 1;
    public final static int C_iContactElementScope_Mobile = 2;
    public final static int C_iContactElementScope_Other = 3;

    private int scope;

    public RentedexContactElementBase() {
        this.fTypeName = this.getClass().getName();
        this.fVersion = 1;
    }

    public int getScope() {
        return scope;
    }

    public void setScope(int scope) {
        this.scope = scope;
    }

    @Override
    protected void loadFromPropertyList_currentVersion(PropertyList aList) throws OAInterfaceException {
        scope = aList.getInt("scope");
    }

    @Override
    protected void saveToPropertyList_currentVersion(PropertyList aList) throws OAInterfaceException {
        aList.setInt("scope", scope);
    }
}
