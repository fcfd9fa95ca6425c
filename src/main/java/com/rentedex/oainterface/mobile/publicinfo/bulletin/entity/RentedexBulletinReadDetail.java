/*
 * Read status of one bulletin for one department: the department and a list of per-person read
 * records. It is an element of RentedexBulletinReadInformation's list, and its own list holds
 * RentedexPersonReadBulletinInformation entries, so the three classes nest as bulletin,
 * department, then person. Unlike the bulletin classes, load and save here do not call super, so
 * only the "department" and "personReadInfos" keys pass through this class.
 */
package com.rentedex.oainterface.mobile.publicinfo.bulletin.entity;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexDepartment;
import com.rentedex.oainterface.mobile.common.util.PropertyListUtils;

import java.util.List;

public class RentedexBulletinReadDetail extends DataPojo_Base
{
    private RentedexDepartment department;
    private List<RentedexPersonReadBulletinInformation> personReadInfos;
    
    public RentedexBulletinReadDetail()
    {
        super();
        fTypeName = getClass().getName();
        fVersion = 1;
    }

    public RentedexDepartment getDepartment()
    {
        return department;
    }

    public void setDepartment(RentedexDepartment department)
    {
        this.department = department;
    }

    public List<RentedexPersonReadBulletinInformation> getPersonReadInfos()
    {
        return personReadInfos;
    }

    public void setPersonReadInfos(List<RentedexPersonReadBulletinInformation> personReadInfos)
    {
        this.personReadInfos = personReadInfos;
    }
    
    protected void loadFromPropertyList_currentVersion(PropertyList propertyList) throws OAInterfaceException
    {
        // The department is rebuilt as RentedexDepartment, and the list elements as
        // RentedexPersonReadBulletinInformation, matching what the save side writes.
        department = propertyList.getEntityData("department", RentedexDepartment.class);
        personReadInfos = PropertyListUtils.loadListFromPropertyList("personReadInfos", RentedexPersonReadBulletinInformation.class, propertyList);
    }
    
    protected void saveToPropertyList_currentVersion(PropertyList propertyList) throws OAInterfaceException
    {
        propertyList.setEntityData("department", department);
        PropertyListUtils.saveListToPropertyList("personReadInfos", personReadInfos, propertyList);
    }
}
