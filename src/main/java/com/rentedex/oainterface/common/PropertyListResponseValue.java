/*
 * Holds an interface call result: a property list of content plus a success flag that defaults to
 * true. When written to a PropertyList the flag is stored as text and parsed back on load.
 */
package com.rentedex.oainterface.common;

/**
 * OA 接口响应结果值
 */
public class PropertyListResponseValue extends DataPojo_Base {
    private PropertyList content;
    private boolean success = true;

    public PropertyListResponseValue() {
        // Uses the runtime class name, so a subclass records its own name rather than this one.
        fTypeName = getClass().getName();
        fVersion = 1;
    }

    public void setSuccess(boolean isSuccess){
    	this.success=isSuccess;
    }
    public boolean isSuccess(){
    	return this.success;
    }
    public PropertyList getContent() {
        return content;
    }

    public void setContent(PropertyList content) {
        this.content = content;
    }

    @Override
    protected void loadFromPropertyList_currentVersion(
            PropertyList propertyList) throws OAInterfaceException {
        this.content = propertyList.getObject("content");
        // Boolean.valueOf gives true only for "true", ignoring case; a missing or any other value
        // gives false, overriding the default of true.
        this.success=Boolean.valueOf(propertyList.getString("success"));

    }

    @Override
    protected void saveToPropertyList_currentVersion(PropertyList propertyList)
            throws OAInterfaceException {
        propertyList.setObject("content", this.content);
        propertyList.setString("success", String.valueOf(success));
    }
}
