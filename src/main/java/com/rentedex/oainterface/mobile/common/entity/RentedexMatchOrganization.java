/*
 * Reports the outcome of matching a node user name as a name, an error code and a list of
 * RentedexAujustOrganization entries, and moves all three through a PropertyList. Load and save
 * use the same three keys, and both hand the list to PropertyListUtils under
 * "aujustOrganizations".
 */
package com.rentedex.oainterface.mobile.common.entity;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.util.PropertyListUtils;

import java.util.List;

public class RentedexMatchOrganization extends DataPojo_Base {

    /**
     * These are the values errorCode is compared with, and 0 is its default. Nothing in this class
     * checks that a loaded errorCode is one of them.
     */
    public static final int C_iMatch_Succeed = 0;        //匹配成功
    public static final int C_iMatch_Fail = 1;        //匹配失败
    public static final int C_iMatch_Multi = 2;        //多个匹配

    public RentedexMatchOrganization() {
        super();
        this.fTypeName = this.getClass().getName();
        this.fVersion = 1;
    }

    private String name; // 节点用户名称

    /**
     * Starts at C_iMatch_Succeed, but load replaces it with the stored int, so the default holds
     * only for objects that are built and not loaded.
     */
    private int errorCode = C_iMatch_Succeed;

    private List<RentedexAujustOrganization> aujustOrganizations;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public List<RentedexAujustOrganization> getAujustOrganizations() {
        return aujustOrganizations;
    }

    public void setAujustOrganizations(List<RentedexAujustOrganization> aujustOrganizations) {
        this.aujustOrganizations = aujustOrganizations;
    }


    @Override
    protected void loadFromPropertyList_currentVersion(PropertyList propertyList)
            throws OAInterfaceException {
        this.name = propertyList.getString("name");
        this.errorCode = propertyList.getInt("errorCode");
        // The list is rebuilt as RentedexAujustOrganization instances, read under the same key
        // that save writes.
        this.aujustOrganizations = PropertyListUtils.loadListFromPropertyList("aujustOrganizations", RentedexAujustOrganization.class, propertyList);
    }

    @Override
    protected void saveToPropertyList_currentVersion(PropertyList propertyList)
            throws OAInterfaceException {
        propertyList.setString("name", this.name);
        propertyList.setInt("errorCode", this.errorCode);
        PropertyListUtils.saveListToPropertyList("aujustOrganizations", this.aujustOrganizations, propertyList);
    }
}
