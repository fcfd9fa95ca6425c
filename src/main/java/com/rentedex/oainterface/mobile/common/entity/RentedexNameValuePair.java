/*
 * Holds one named string value with an optional associated id, data type and display value, and
 * moves it through a PropertyList. Load requires only name and value and skips the other three
 * keys when they are absent. The static toMap turns a list of these pairs into a map from name to
 * value and rejects repeated names.
 */
package com.rentedex.oainterface.mobile.common.entity;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.util.BaseCreater;

import java.util.List;
import java.util.Map;

public class RentedexNameValuePair extends DataPojo_Base {

    public RentedexNameValuePair() {
        super();
        this.fTypeName = this.getClass().getName();
        this.fVersion = 1;
    }

    private String name;

    private String value;

    private String associateID;

    private int dataType;

    private String displayValue;

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getAssociateID() {
        return associateID;
    }

    public void setAssociateID(String associateID) {
        this.associateID = associateID;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public int getDataType() {
        return this.dataType;
    }

    public String getDisplayValue() {
        return displayValue;
    }

    public void setDisplayValue(String displayValue) {
        this.displayValue = displayValue;
    }

    @Override
    protected void loadFromPropertyList_currentVersion(PropertyList propertyList)
            throws OAInterfaceException {
        this.name = propertyList.getString("name");
        this.value = propertyList.getString("value");
        // A missing optional key leaves associateID, dataType or displayValue unchanged, which on
        // a freshly built object is null, 0 and null.
        if (propertyList.hasProperty("associateID")) {
            this.associateID = propertyList.getString("associateID");
        }
        if (propertyList.hasProperty("dataType")) {
            this.dataType = propertyList.getInt("dataType");
        }
        if (propertyList.hasProperty("displayValue")) {
            this.displayValue = propertyList.getString("displayValue");
        }
    }

    @Override
    protected void saveToPropertyList_currentVersion(PropertyList propertyList)
            throws OAInterfaceException {
        propertyList.setString("name", this.name);
        propertyList.setString("value", this.value);
        propertyList.setString("associateID", this.associateID);
        propertyList.setInt("dataType", this.dataType);
        propertyList.setString("displayValue", this.displayValue);
    }

    /**
     * Builds the map in list order, checking containsKey before each put. For example, pairs
     * (a,1),(b,2) give {a=1, b=2}, while pairs (a,1),(a,2) store a=1 and then throw on the second
     * pair, so no map is returned. A null or empty list returns an empty map, not null. Only name
     * and value are copied; associateID, dataType and displayValue are dropped.
     */
    public static Map<String, String> toMap(List<RentedexNameValuePair> source) {
        Map<String, String> result = BaseCreater.createHashMap();
        if (source == null || source.size() <= 0) {
            return result;
        }

        for (RentedexNameValuePair nameValuePair : source) {
            String name = nameValuePair.getName();
            String value = nameValuePair.getValue();
            if (result.containsKey(name)) {
                throw BaseCreater.createRuntimeException("RentedexNameValuePaire List can only place object which name isn't different!");
            } else {
                result.put(name, value);
            }
        }
        return result;
    }
}
