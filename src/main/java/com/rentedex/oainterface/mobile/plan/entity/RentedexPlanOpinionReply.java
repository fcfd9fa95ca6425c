/*
 * Plan opinion reply entity that adds its own id and replying person to the shared reply fields of
 * RentedexPlanOpinionReply_Base, and moves them to and from a PropertyList. Loading and saving
 * each call the base first and then read or write the "id" and "replyer" keys, so the base keys
 * are always handled before this class's own.
 */
package com.rentedex.oainterface.mobile.plan.entity;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexPerson;

public class RentedexPlanOpinionReply extends RentedexPlanOpinionReply_Base
{
    private long id;
    private RentedexPerson replyer;
    
    public RentedexPlanOpinionReply()
    {
        super();
        
        // getClass() returns the runtime class, so this records the concrete class name, the same
        // value the base constructor already set.
        fTypeName = getClass().getName();
        fVersion = 1;
    }
    
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public RentedexPerson getReplyer() {
		return replyer;
	}
	public void setReplyer(RentedexPerson replyer) {
		this.replyer = replyer;
	}
    
	protected void loadFromPropertyList_currentVersion(PropertyList propertyList) throws OAInterfaceException
    {
        super.loadFromPropertyList_currentVersion(propertyList);

        id = propertyList.getLong("id");
        // The replyer is stored as nested entity data and rebuilt as RentedexPerson, matching
        // setEntityData on save.
        replyer = propertyList.getEntityData("replyer", RentedexPerson.class);
    }
    
    protected void saveToPropertyList_currentVersion(PropertyList propertyList) throws OAInterfaceException
    {  
        super.saveToPropertyList_currentVersion(propertyList);
        
        propertyList.setLong("id", id);
        propertyList.setEntityData("replyer", replyer);
    }
}
