/*
 * Reply variant that carries only the fields of RentedexPlanOpinionReply_Base, with no id or
 * replyer. Its load and save just delegate to the base, so its PropertyList holds only the base
 * keys.
 */
package com.rentedex.oainterface.mobile.plan.entity;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

public class RentedexPlanOpinionReplyForHandle extends RentedexPlanOpinionReply_Base
{
	public RentedexPlanOpinionReplyForHandle()
    {
        super();
        
        fTypeName = getClass().getName();
        fVersion = 1;
    }
	
	protected void loadFromPropertyList_currentVersion(PropertyList propertyList) throws OAInterfaceException
    {
        super.loadFromPropertyList_currentVersion(propertyList);
    }
    
    protected void saveToPropertyList_currentVersion(PropertyList propertyList) throws OAInterfaceException
    {  
        super.saveToPropertyList_currentVersion(propertyList);
    }
}
