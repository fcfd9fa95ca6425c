/*
 * Carries an app update notice to and from a PropertyList: a numeric version code, a display
 * version string, an update address and update remarks. Save writes each of the four fields under
 * its own field name and load reads each back, with no optional keys.
 */
package com.rentedex.oainterface.mobile.common.entity;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

public class RentedexMobileUpdateInfo extends DataPojo_Base {

    public RentedexMobileUpdateInfo() {
        super();
        this.fTypeName = this.getClass().getName();
        this.fVersion = 1;
    }

    /**
     * 版本的code
     */
    private int vCode;

    /**
     * 显示的版本号
     */
    private String vDisplayName;
    /**
     * 升级地址
     */
    private String updateURL;
    /**
     * 更新说明
     */
    private String updateRemark;

    public int getvCode() {
        return this.vCode;
    }

    public void setvCode(int vCode) {
        this.vCode = vCode;
    }

    public String getvDisplayName() {
        return this.vDisplayName;
    }

    public void setvDisplayName(String vDisplayName) {
        this.vDisplayName = vDisplayName;
    }

    public String getUpdateURL() {
        return this.updateURL;
    }

    public void setUpdateURL(String updateURL) {
        this.updateURL = updateURL;
    }

    public String getUpdateRemark() {
        return this.updateRemark;
    }

    public void setUpdateRemark(String updateRemark) {
        this.updateRemark = updateRemark;
    }

    @Override
    protected void loadFromPropertyList_currentVersion(PropertyList propertyList)
            throws OAInterfaceException {
        // All four keys are read without a presence check, so stored data must hold every key that
        // save writes.
        this.vCode = propertyList.getInt("vCode");
        this.vDisplayName = propertyList.getString("vDisplayName");
        this.updateURL = propertyList.getString("updateURL");
        this.updateRemark = propertyList.getString("updateRemark");
    }

    @Override
    protected void saveToPropertyList_currentVersion(PropertyList propertyList)
            throws OAInterfaceException {
        // The int vCode goes through setInt while the other three go through setString. Load must
        // use the matching getter type for each key, or the values will not round-trip.
        propertyList.setInt("vCode", this.vCode);
        propertyList.setString("vDisplayName", this.vDisplayName);
        propertyList.setString("updateURL", this.updateURL);
        propertyList.setString("updateRemark", this.updateRemark);
    }
}
