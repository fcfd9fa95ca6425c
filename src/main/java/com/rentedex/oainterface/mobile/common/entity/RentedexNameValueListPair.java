/*
 * Stores a name, parallel string arrays of values, associated ids and display values, and a data
 * type, and moves them through a PropertyList. Save writes all five keys. Load treats name and
 * valueList as required and the other three as optional, so data written without them still loads.
 */
package com.rentedex.oainterface.mobile.common.entity;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

public class RentedexNameValueListPair extends DataPojo_Base {

    public RentedexNameValueListPair() {
        super();
        this.fTypeName = this.getClass().getName();
        this.fVersion = 1;
    }

    private String name;

    private String[] valueList;

    private String[] associateIDList;

    /**
     * Stays 0 when a loaded list has no "dataType" key.
     */
    private int dataType;

    private String[] displayValueList;

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String[] getValueList() {
        return this.valueList;
    }

    public void setValueList(String[] valueList) {
        this.valueList = valueList;
    }

    public String[] getAssociateIDList() {
        return this.associateIDList;
    }

    public void setAssociateIDList(String[] associateIDList) {
        this.associateIDList = associateIDList;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public int getDataType() {
        return this.dataType;
    }

    public String[] getDisplayValueList() {
        return displayValueList;
    }

    public void setDisplayValueList(String[] displayValueList) {
        this.displayValueList = displayValueList;
    }

    @Override
    protected void loadFromPropertyList_currentVersion(PropertyList propertyList)
            throws OAInterfaceException {
        this.name = propertyList.getString("name");
        this.valueList = propertyList.getStringArray("valueList");
        // Each hasProperty check skips a missing key and leaves the field as it was: null for the
        // arrays and 0 for dataType on a new object. Loading into a reused object therefore keeps
        // the old associateIDList, dataType or displayValueList when the key is absent.
        if (propertyList.hasProperty("associateIDList")) {
            this.associateIDList = propertyList.getStringArray("associateIDList");
        }
        if (propertyList.hasProperty("dataType")) {
            this.dataType = propertyList.getInt("dataType");
        }
        if (propertyList.hasProperty("displayValueList")) {
            this.displayValueList = propertyList.getStringArray("displayValueList");
        }
    }

    @Override
    protected void saveToPropertyList_currentVersion(PropertyList propertyList)
            throws OAInterfaceException {
        propertyList.setString("name", this.name);
        propertyList.setStringArray("valueList", this.valueList);
        // These three keys are written on every save whatever their value, so data saved here
        // always carries them for the optional reads in load.
        propertyList.setStringArray("associateIDList", this.associateIDList);
        propertyList.setInt("dataType", this.dataType);
        propertyList.setStringArray("displayValueList", this.displayValueList);
    }
}
