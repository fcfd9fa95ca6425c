/*
 * Full archive record that adds location, a modifier person, keywords, a description and a hit
 * count to the list-item fields of its parent. Loading and saving each run the parent's version
 * first and then read or write these five extra keys in the same PropertyList. Both directions
 * therefore cover the parent's keys plus these.
 */
package com.rentedex.oainterface.mobile.archive.entity;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexPerson;

//档案详细信息.
public class RentedexArchive extends RentedexArchiveListItem
{
    private String location;  
    private RentedexPerson modifier;  
    private String[] keywords;  
    private String decription;
    private int hits;  
    
    public RentedexArchive()
    {
        // Records the runtime class name and version 1, the same values the parent constructor has
        // already set.
        this.fTypeName=this.getClass().getName(); 
        this.fVersion=1;        
    }

    public String getLocation()
    {
        return location;
    }
    public void setLocation(String location)
    {
        this.location = location;
    }
    public RentedexPerson getModifier()
    {
        return modifier;
    }
    public void setModifier(RentedexPerson modifier)
    {
        this.modifier = modifier;
    }
    public String[] getKeywords()
    {
        return keywords;
    }
    public void setKeywords(String[] keywords)
    {
        this.keywords = keywords;
    }
    public String getDecription()
    {
        return decription;
    }
    public void setDecription(String decription)
    {
        this.decription = decription;
    }
    public int getHits()
    {
        return hits;
    }
    public void setHits(int hits)
    {
        this.hits = hits;
    }
    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    protected void loadFromPropertyList_currentVersion(PropertyList propertyList) throws OAInterfaceException
    {
        // Must come first so that the parent's fourteen keys are filled before this class reads
        // its own.
        super.loadFromPropertyList_currentVersion(propertyList);
        this.location=propertyList.getString("location");
        // modifier is stored under the key "person", not "modifier". Save uses the same key, so
        // both sides must change together.
        this.modifier=propertyList.getEntityData("person", RentedexPerson.class);
        this.keywords=propertyList.getStringArray("keywords");
        // The key is spelled "decription" on both load and save; renaming only one side would lose
        // the value on a round trip.
        this.decription=propertyList.getString("decription");
        this.hits=propertyList.getInt("hits");
   }//loadFromPropertyList_currentVersion()
  
   //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
   protected void saveToPropertyList_currentVersion(PropertyList propertyList)throws OAInterfaceException
   {
       // Writes the parent's keys first into the same list; the five keys below do not collide
       // with them.
       super.saveToPropertyList_currentVersion(propertyList);
       propertyList.setString("location",this.location);
       propertyList.setEntityData("person",this.modifier);
       propertyList.setStringArray("keywords",this.keywords);
       propertyList.setString("decription",this.decription);
       propertyList.setInt("hits",this.hits);
   }//saveToPropertyList_currentVersion()
}
