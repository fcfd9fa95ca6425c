/*
 * A company record that extends RentedexOrganizationObj with a short name and a total count. It
 * reports the company type code through a final getType and chains both persistence hooks to the
 * superclass before handling its own two keys. Both of those keys are optional on load.
 */
package com.rentedex.oainterface.mobile.common.entity;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

public class RentedexCompany extends RentedexOrganizationObj {
    private String shortName;

    private int perAllTotal;

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    /**
     * Returns the int field widened to long, while the setter and the stored property both use
     * int.
     */
    public long getPerAllTotal() {
        return perAllTotal;
    }

    public void setPerAllTotal(int perAllTotal) {
        this.perAllTotal = perAllTotal;
    }

    /**
     * 5 marks a company. RentedexCompanyForHandle returns the same value, and departments use 1.
     */
    @Override
    public final int getType() {
        return RentedexOrganizationObjForHandle.C_iOrganizationType_Company;
    }

    @Override
    protected void loadFromPropertyList_currentVersion(PropertyList propertyList)
            throws OAInterfaceException {
        // The superclass fields are read first. shortName and perAllTotal keep their previous
        // values when their keys are absent.
        super.loadFromPropertyList_currentVersion(propertyList);
        if (propertyList.hasProperty("shortName")) {
            this.shortName = propertyList.getString("shortName");
        }
        if (propertyList.hasProperty("perAllTotal")) {
            this.perAllTotal = propertyList.getInt("perAllTotal");
        }
    }

    @Override
    protected void saveToPropertyList_currentVersion(PropertyList propertyList)
            throws OAInterfaceException {
        // The shared organization fields are written before the two company-specific keys.
        super.saveToPropertyList_currentVersion(propertyList);
        propertyList.setString("shortName", this.shortName);
        propertyList.setInt("perAllTotal", this.perAllTotal);
    }

}
