package com.rentedex.mobile.android.model.common.selector.offline.view.ngohung.example.models;

import com.rentedex.apps.m1.common.vo.MMemberIcon;
import com.rentedex.mobile.android.model.common.selector.offline.view.ngohung.widget.ContactItemInterface;

/**
 * Sort and index key is compareName, which stays null until setCompareName is called.
 */
public class ExampleContactItem implements ContactItemInterface {

    private String nickName;
    private long orgID;
    private MMemberIcon icon; 
    private String postName;

    private String compareName;

    /**
     * Only nickName is stored here. compareName stays null, so ContactItemComparator sorts this
     * item before those with a name.
     */
    public ExampleContactItem(String nickName, String fullName){
        this.nickName = nickName;
    }

    public ExampleContactItem() { }

    /**
     * Returns compareName, which may be null. The comparator sorts null keys first.
     */
    @Override
    public String getItemForIndex(){return compareName;}



    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public long getOrgID() {
        return orgID;
    }

    public void setOrgID(long orgID) {
        this.orgID = orgID;
    }

    public MMemberIcon getIcon() {
        return icon;
    }

    public void setIcon(MMemberIcon icon) {
        this.icon = icon;
    }

    public String getPostName() {
        return postName;
    }

    public void setPostName(String postName) {
        this.postName = postName;
    }

    /**比较用的字段
     * @return the compareName
     */
    public String getCompareName() {
        return compareName;
    }

    /**
     * 设置比较用的字段
     * @param compareName 
     */
    public void setCompareName(String compareName) {
        // This value drives both the section letter and the sort order.
        this.compareName = compareName;
    }
    
}
