/*
 * Holds a value array and the string that follows it; both are set and read through plain
 * accessors and stay null until set.
 */
package com.rentedex.oainterface.common.propertyfilter;

//用来记录类似<C[0]>[,%V]<C[1]>%V\((((              ))(-1)))<C[2]>%V\[\[<C[3]>[<C[4]> 列表的对象.
public class SplitTagResult
{
    private String[] valuelist;
    private String   followString;
    
    public SplitTagResult()
    {
    }
    
    
    public void setValuelist(String[] valuelist)
    {
        // Keeps the caller's array itself, so later changes to it show through getValuelist.
        this.valuelist = valuelist;
    }
    public void setFollowString(String followString)
    {
        this.followString = followString;
    }
    public String[] getValuelist()
    {
        return valuelist;
    }
    public String getFollowString()
    {
        return followString;
    }


    

}
