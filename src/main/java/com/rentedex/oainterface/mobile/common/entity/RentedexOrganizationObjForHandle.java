/*
 * Base for organization entries, each with an id, a name, an optional number and a type code
 * defined by the subclass, moved through a PropertyList. Save writes the three fields plus the
 * result of getType under "orgType". Load reads the fields but not "orgType", because each
 * concrete subclass returns its own fixed code.
 */
package com.rentedex.oainterface.mobile.common.entity;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

public abstract class RentedexOrganizationObjForHandle extends DataPojo_Base {
    // 用于区分节点操作用户是节点用户组还是节点用户
    public static final int C_iFlowNodeType_SubGrouping = 2; // 子配置方式下对应的节点用户组
    public int C_iOrganization_DefaultCompanyID = 1;

    // 节点设置的关联人员类型 与OrganizationObj对象的类型区分开来
    public static final int C_iAssociatePerson_Leader = 1; // 相关人员的领导
    /**
     * Associated-person codes share numbers with the organization type codes below; for example 1
     * is both Leader and Department. A value alone therefore does not show which group it belongs
     * to, and -1 selects all associated persons.
     */
    public static final int C_iAssociatePerson_Subordinate = 2; // 相关人员的下级
    public static final int C_iAssociatePerson_Colleagues = 3; // 相关人员的同事
    public static final int C_iAssociatePerson_Assistant = 4; // 相关人员的助理
    public static final int C_iAssociatePerson_All = -1; // 所有相关人员

    /**
     * Type codes returned by getType and written under "orgType"; no code 2 appears in this list.
     */
    public static final int C_iOrganizationType_Person = 0;
    public static final int C_iOrganizationType_Department = 1;
    public static final int C_iOrganizationType_Otype = 3;
    public static final int C_iOrganizationType_Occupation = 4;
    public static final int C_iOrganizationType_Company = 5;
    public static final int C_iOrganizationType_Subgrouping = 6;

    // 团队类型
    public static final int C_iTeamType_SystemTeam = 1;

    public static final int C_iTeamType_PrivateTeam = 2;

    public static final int C_iTeamType_PrivateContactTeam = 3;


    public static final String C_sOrganizationType = "orgType";

    public RentedexOrganizationObjForHandle() {
        super();
        this.fTypeName = this.getClass().getName();
        this.fVersion = 1;
    }

    private long id;

    private String name;

    private String number;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    /**
     * Each concrete subclass returns one fixed constant; for example RentedexOccupationForHandle
     * returns 4, and save stores that value.
     */
    public abstract int getType();

    @Override
    protected void loadFromPropertyList_currentVersion(PropertyList propertyList)
            throws OAInterfaceException {
        this.id = propertyList.getLong("id");
        this.name = propertyList.getString("name");
        // number is optional on load: without the key the field keeps its prior value, which is
        // null on a new object.
        if (propertyList.hasProperty("number")) {
            this.number = propertyList.getString("number");
        }
    }

    @Override
    protected void saveToPropertyList_currentVersion(PropertyList propertyList)
            throws OAInterfaceException {
        propertyList.setLong("id", this.id);
        propertyList.setString("name", this.name);
        propertyList.setString("number", this.number);
        // Written from getType rather than from a field, so it always reflects the runtime
        // subclass; load never reads it back.
        propertyList.setInt(C_sOrganizationType, this.getType());
    }
}
