/*
 * Holds one interface call request, made of a manager name, a method name and a property list of
 * call arguments, and moves it to and from a PropertyList. The load and save methods use the same
 * three keys, so a saved request reads back with equal fields.
 */
package com.rentedex.oainterface.common;

/**
 * OA接口请求参数类型
 * 
 */
public class PropertyListRequestParams extends DataPojo_Base {
    private String methodName;
    private String managerName;
    private PropertyList callParameters = new PropertyList("", 1);

    public PropertyListRequestParams() {
        // The type name is a fixed string, not this class's own name, so the serialized form names
        // the type the receiving side expects.
        fTypeName = "com.esn.mobile.model.common.BaseRequestParameter";
        fVersion = 1;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public String getManagerName() {
        return managerName;
    }

    public void setManagerName(String managerName) {
        this.managerName = managerName;
    }

    public PropertyList getCallParameters() {
        return callParameters;
    }

    @Override
    protected void loadFromPropertyList_currentVersion(
            PropertyList propertyList) throws OAInterfaceException {
        managerName = propertyList.getString("managerName");
        methodName = propertyList.getString("methodName");
        // Replaces the default argument list with whatever is stored, so the getter then returns
        // the loaded object, not the one made at construction.
        callParameters = propertyList
                .getObject("callParameters");
    }

    @Override
    protected void saveToPropertyList_currentVersion(PropertyList propertyList)
            throws OAInterfaceException {
        // The key names here must match those read in the load method, or values are lost on a
        // round trip.
        propertyList.setString("managerName", managerName);
        propertyList.setString("methodName", methodName);
        propertyList.setObject("callParameters", callParameters);

    }
}
