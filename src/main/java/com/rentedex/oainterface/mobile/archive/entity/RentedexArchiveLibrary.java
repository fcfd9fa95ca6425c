/*
 * Electronic archive library record with seven id, name and classification fields and their
 * accessors, copied to and from a PropertyList under keys named after the fields. Load and save
 * handle the same seven keys with matching types. Neither calls a superclass version, so only
 * these keys take part.
 */
package com.rentedex.oainterface.mobile.archive.entity;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

//电子档案库
public class RentedexArchiveLibrary extends DataPojo_Base
{
    private long id;
    private long companyID;
    private String name;
    private int level;
    private int type;
    private long creatorID;
    private int lendType;
    /**
     * @return the lendType
     */
    public int getLendType()
    {
        return lendType;
    }


    /**
     * @param lendType the lendType to set
     */
    public void setLendType(int lendType)
    {
        this.lendType = lendType;
    }



    public int getLevel()
    {
        return level;
    }

    
    public void setLevel(int level)
    {
        this.level = level;
    }

    
    public int getType()
    {
        return type;
    }

    
    public void setType(int type)
    {
        this.type = type;
    }

    
    public long getCreatorID()
    {
        return creatorID;
    }

    
    public void setCreatorID(long creatorID)
    {
        this.creatorID = creatorID;
    }

    public RentedexArchiveLibrary()
    {
        // Sets the inherited type name to the runtime class name and the version to 1.
        this.fTypeName=this.getClass().getName(); 
        this.fVersion=1;
    }


    public long getId()
    {
        return id;
    }
    public void setId(long id)
    {
        this.id = id;
    }
    public long getCompanyID()
    {
        return companyID;
    }
    public void setCompanyID(long companyID)
    {
        this.companyID = companyID;
    }
    public String getName()
    {
        return name;
    }
    public void setName(String name)
    {
        this.name = name;
    }

//////////////////////////////////////////////////////////////////////////////////////////////////////////
protected void loadFromPropertyList_currentVersion(PropertyList propertyList) throws OAInterfaceException
{
    // The ids use getLong, and level, type and lendType use getInt, each matching the setter used
    // for the same key in save.
    this.id=propertyList.getLong("id");
    this.companyID=propertyList.getLong("companyID");
    this.name=propertyList.getString("name");
    this.level=propertyList.getInt("level");
    this.type=propertyList.getInt("type");
    this.creatorID=propertyList.getLong("creatorID");
    this.lendType=propertyList.getInt("lendType");
}//loadFromPropertyList_currentVersion()
//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
protected void saveToPropertyList_currentVersion(PropertyList propertyList)throws OAInterfaceException
{
          // Writes the same seven keys that load reads, with creatorID and lendType placed after
          // type.
          propertyList.setLong("id", this.id);
          propertyList.setLong("companyID", this.companyID);
          propertyList.setString("name", this.name);
          propertyList.setInt("level", this.level);
          propertyList.setInt("type", this.type);
          
          propertyList.setLong("creatorID", this.creatorID);
          propertyList.setInt("lendType", this.lendType);
}//saveToPropertyList_currentVersion()
///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////            

}
