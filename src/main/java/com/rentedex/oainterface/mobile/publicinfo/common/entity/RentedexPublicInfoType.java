/*
 * Base for the kinds of public-information board, holding what they share: id, owning company,
 * name, item total, administrators, description and child boards. Saving writes these fields plus
 * the subclass's board code. Loading reads the same keys back. Because the child list is typed by
 * this abstract class, each child is built by generatePublicInfoType, which picks the concrete
 * subclass from the stored board code or type name and lets it load itself. Children load their
 * own children the same way, so a whole board tree is rebuilt from one property list.
 */
package com.rentedex.oainterface.mobile.publicinfo.common.entity;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexPerson;
import com.rentedex.oainterface.mobile.common.util.BaseCreater;
import com.rentedex.oainterface.mobile.common.util.PojoCreater_Entity;
import com.rentedex.oainterface.mobile.common.util.PropertyListUtils;
import com.rentedex.oainterface.mobile.publicinfo.bulletin.entity.RentedexBulletinType;
import com.rentedex.oainterface.mobile.publicinfo.discussion.entity.RentedexDiscussionType;
import com.rentedex.oainterface.mobile.publicinfo.news.entity.RentedexNewsType;
import com.rentedex.oainterface.mobile.publicinfo.survey.entity.RentedexSurveyType;

import java.util.List;

public abstract class RentedexPublicInfoType extends DataPojo_Base {

    /**
     * Key for the board code. saveToPropertyList_currentVersion writes it and
     * generatePublicInfoType reads it, but loading never stores it in a field, because each
     * subclass supplies its code through getPublicInfoBoardType.
     */
    public final static String C_sBoardType = "boardType";

    /**
     * One code per concrete board kind; for example, RentedexDiscussionType returns
     * C_iPublicInfoBoardType_Discussion (2000).
     */
    public final static int C_iPublicInfoBoardType_Bulletin = 1000;

    public final static int C_iPublicInfoBoardType_Discussion = 2000;

    public final static int C_iPublicInfoBoardType_News = 3000;

    public final static int C_iPublicInfoBoardType_Survey = 4000;

    /**
     * 类型id
     */
    private long id;
    
    /**
     * 所属企业id
     */
    private long companyID;
    
    /**
     * 名称
     */
    private String name;
    
    /**
     * 公告/新闻等总数
     */
    private int total;
    
    /**
     * 管理员列表
     */
    private List<RentedexPerson> administrators;
    
    /**
     * 说明
     */
    private String description;
    
    /**
     * 其子类型列表
     */
    private List<RentedexPublicInfoType> childTypes;
    
    
    public long getId() {
        return id;
    }
    public void setId(long id) {
        this.id = id;
    }
    public long getCompanyID() {
        return companyID;
    }
    public void setCompanyID(long companyID) {
        this.companyID = companyID;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public int getTotal() {
        return total;
    }
    public void setTotal(int total) {
        this.total = total;
    }
    public void setAdministrators(List<RentedexPerson> administrators) {
        this.administrators = administrators;
    }
    public List<RentedexPerson> getAdministrators() {
        return administrators;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    public String getDescription() {
        return description;
    }
    
    public List<RentedexPublicInfoType> getChildTypes() {
        return childTypes;
    }
    
    public void setChildTypes(List<RentedexPublicInfoType> childTypes) {
        this.childTypes = childTypes;
    }
    
    /**
     * A null property list gives null. Otherwise the subclass is chosen from the board code or the
     * fully qualified type name, and the new object then loads all its fields from the same list.
     */
    private static RentedexPublicInfoType generatePublicInfoType(PropertyList propertyList) throws OAInterfaceException {
        RentedexPublicInfoType pojo = null;
        if (propertyList != null) {
            String sClassName = propertyList.getTypeName();
            if (sClassName == null) {
                sClassName = "";
            }
            // Stays -1 when the list has no boardType entry. Since -1 matches none of the four
            // codes, only the type name can then pick the subclass.
            int iBoardType = -1;
            if (propertyList.hasProperty(C_sBoardType)) {
                iBoardType = propertyList.getInt(C_sBoardType);
            }
            // Either test selects a branch, and branches are tried in the order Bulletin, News,
            // Discussion, Survey, so the first match wins. Example: boardType 2000 with the type
            // name of RentedexNewsType takes the News branch, because the News test is met before
            // the Discussion test is reached.
            if (C_iPublicInfoBoardType_Bulletin == iBoardType || RentedexBulletinType.class.getName().equals(sClassName)) {
                pojo = PojoCreater_Entity.createRentedexBulletinType();
            } else if (C_iPublicInfoBoardType_News == iBoardType || RentedexNewsType.class.getName().equals(sClassName)) {
                pojo = PojoCreater_Entity.createRentedexNewsType();
            } else if (C_iPublicInfoBoardType_Discussion == iBoardType || RentedexDiscussionType.class.getName().equals(sClassName)) {
                pojo = PojoCreater_Entity.createRentedexDiscussionType();
            } else if (C_iPublicInfoBoardType_Survey == iBoardType || RentedexSurveyType.class.getName().equals(sClassName)) {
                pojo = PojoCreater_Entity.createRentedexSurveyType();
            }
            // The new object's load reads its own childTypes through
            // loadPublicInfoTypeListFromPropertyList, which calls back into this method, so nested
            // boards are built depth first.
            pojo.loadFromPropertyList(propertyList);
        }
        return pojo;
    }

    /**
     * saveToPropertyList_currentVersion stores this code under boardType, so
     * generatePublicInfoType can pick the same subclass when the data is read back.
     */
    abstract public int getPublicInfoBoardType();
    
    /**
     * Returns null when the attribute is absent or its array is null. Otherwise it returns a new
     * list with one element per array entry, in the same order; a null entry adds a null element,
     * since generatePublicInfoType returns null for it.
     */
    private List<RentedexPublicInfoType> loadPublicInfoTypeListFromPropertyList(String attributeName,  
            PropertyList propertyList) throws OAInterfaceException {
        List<RentedexPublicInfoType> list = null;
        if (propertyList.hasProperty(attributeName)) {
            PropertyList[] tempArray = propertyList.getArray(attributeName);
            if (tempArray != null) {
                list = BaseCreater.createArrayList();
                for (PropertyList pl : tempArray) {
                    RentedexPublicInfoType pojo = generatePublicInfoType(pl);
                    list.add(pojo);
                }
                return list;
            }
        }
        return list;
    }
    /**
     * Builds childTypes through the board-code dispatch rather than a single-class loader, because
     * the element type is abstract. boardType is not read here, as the concrete class already
     * fixes it.
     */
    @Override
    protected void loadFromPropertyList_currentVersion(PropertyList propertyList)
            throws OAInterfaceException {
        this.id = propertyList.getLong("id");
        this.companyID = propertyList.getLong("companyID");
        this.name = propertyList.getString("name");
        
        //childTypes
        this.childTypes = loadPublicInfoTypeListFromPropertyList("childTypes", propertyList);
        this.administrators = PropertyListUtils.loadListFromPropertyList("administrators", RentedexPerson.class, propertyList);
        this.description = propertyList.getString("description");
        this.total = propertyList.getInt("total");
    }
    /**
     * Writes the shared fields under the keys the loader reads, then the board code, which is what
     * lets generatePublicInfoType rebuild the right subclass for a nested child.
     */
    @Override
    protected void saveToPropertyList_currentVersion(PropertyList propertyList)
            throws OAInterfaceException {
        propertyList.setLong("id", id);
        propertyList.setLong("companyID", companyID);
        propertyList.setString("name", name);
        PropertyListUtils.saveListToPropertyList("childTypes", childTypes, propertyList);
        PropertyListUtils.saveListToPropertyList("administrators", administrators, propertyList);
        propertyList.setString("description", description);
        propertyList.setInt("total", total);
        propertyList.setInt(C_sBoardType, getPublicInfoBoardType());
    }
}
