/*
 * Holds the title, importance level and trace flag shared by flow records, and saves and loads
 * them as three keyed properties. The subclasses shown call these two methods before handling
 * their own keys.
 */
package com.rentedex.oainterface.mobile.flow.entity;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

public class RentedexFlowAttribute_Base extends DataPojo_Base {

    private String title;//协同标题
    private int importantLevel;//重要程度
    private boolean trace;//督办状态
    public RentedexFlowAttribute_Base() {
        this.fTypeName = this.getClass().getName();
        this.fVersion = 1;
        // trace starts as true, but loading replaces it: a stored value of null, or any text other
        // than "true" in any case, gives false.
        this.trace = true;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getImportantLevel() {
        return importantLevel;
    }

    public void setImportantLevel(int importantLevel) {
        this.importantLevel = importantLevel;
    }

    public boolean isTrace() {
        return trace;
    }

    public void setTrace(boolean trace) {
        this.trace = trace;
    }

    @Override
    protected void loadFromPropertyList_currentVersion(PropertyList propertyList)
            throws OAInterfaceException {
        this.title = propertyList.getString("title");
        this.importantLevel = propertyList.getInt("importantLevel");
        this.trace = Boolean.valueOf(propertyList.getString("trace"));
    }

    @Override
    protected void saveToPropertyList_currentVersion(PropertyList propertyList)
            throws OAInterfaceException {
        propertyList.setString("title", title);
        propertyList.setInt("importantLevel", importantLevel);
        // Stored as the text "true" or "false", the form read back by Boolean.valueOf in the load
        // method.
        propertyList.setString("trace", String.valueOf(trace).toString());
    }

}
