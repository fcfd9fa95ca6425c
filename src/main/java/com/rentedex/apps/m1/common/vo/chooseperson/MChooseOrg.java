/*
 * Holds one entry returned by the person-choosing screen for an organisation structure. It has a
 * type code, the account ID and short name, and the parent department's ID and name. It also has
 * four nested holders: member, unit, post and level. No code here links the type code to which
 * holder is filled. Each holder stays null until its setter is called, so readers must null-check
 * the one they need.
 */
package com.rentedex.apps.m1.common.vo.chooseperson;

import com.rentedex.apps.m1.common.vo.MBaseVO;

/**
 * <p>Title       ：选人界面，如果是组织结构返回的数据</p>
 * <p>Description : 选人界面，如果是组织结构返回的数据</p>
 */
public class MChooseOrg extends MBaseVO {
    
    /**
       * 类型
       */
    private int type;
    /**
     * type is an int with no constants here and defaults to 0.
     */
    public int getType() {
        return type;
    }
    public void setType(int type) {
        this.type = type;
    }
    
    /**
     * Account and parent IDs are primitive longs, so an unset ID reads as 0, not null.
     */
    private long accountID;
    private String accountShortName;
    
    public long getAccountID() {
        return accountID;
    }
    public void setAccountID(long accountID) {
        this.accountID = accountID;
    }
    public String getAccountShortName() {
        return accountShortName;
    }
    public void setAccountShortName(String accountShortName) {
        this.accountShortName = accountShortName;
    }
    
    //父部门相关 parentID、parentDepartName
    private long parentID;
    /**
     * parentDepartName is set independently of parentID; nothing keeps the two consistent.
     */
    private String parentDepartName;
    
    public long getParentID() {
        return parentID;
    }
    public void setParentID(long parentID) {
        this.parentID = parentID;
    }
    public String getParentDepartName() {
        return parentDepartName;
    }
    public void setParentDepartName(String parentDepartName) {
        this.parentDepartName = parentDepartName;
    }
    
    /**
     * The four nested objects are stored as given; getters return the same instances, not copies.
     */
    private MChooseMember personInfo;
    private MChooseUnit orgUnit;
    private MChoosePost post;
    private MChooseLevel level;
    
    public MChooseMember getPersonInfo() {
        return personInfo;
    }
    public void setPersonInfo(MChooseMember personInfo) {
        this.personInfo = personInfo;
    }
    public MChooseUnit getOrgUnit() {
        return orgUnit;
    }
    public void setOrgUnit(MChooseUnit orgUnit) {
        this.orgUnit = orgUnit;
    }
    public MChoosePost getPost() {
        return post;
    }
    public void setPost(MChoosePost post) {
        this.post = post;
    }
    public MChooseLevel getLevel() {
        return level;
    }
    public void setLevel(MChooseLevel level) {
        this.level = level;
    }
}
