/*
 * Serializable bean for one portal column. It carries the same properties as MPortalAddedColumn
 * plus a list of child items of its own type, so columns can nest into a tree of any depth.
 * Getters and setters store and return values as given, with no validation and no copying. Every
 * field except dynamicData starts as null, including the child list.
 */
package com.rentedex.apps.m1.portal.vo;

import com.rentedex.apps.m1.common.vo.MBaseVO;

import java.util.List;

public class MPortalColumnItem extends MBaseVO {

    /**
     * Java serialization checks this fixed value to decide whether stored instances can still be
     * read. Changing it makes data serialized under the old value fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 3524207601528128391L;

    private String columnID;
    private String title;
    private Integer pageSize;
    private Integer resourceType;
    private Integer showType;
    private String version;//服务版本
    private String baseDir;//根目录

    private String loadDataFun;
    private Integer refreshData;

    /**“更多”的跳转信息
     **/
    private String viewMoreAddr;
    private Integer viewMoreType;
    private String viewMoreParams;

    /**此门户的模板信息
     **/
    private String tplPackage;
    private String tplContentPath;
    private String tplContainerPath;

    /**
     * Defaults to false, so a freshly built item reports false. A later setDynamicData(null) makes
     * the getter return null, and unboxing that result throws NullPointerException.
     */
    private Boolean dynamicData=false;//内容为是否动态获取

    private String refResLinks;

    private Integer serviceType;
    private String serviceURL;
    private String serviceParams;

    /**
     * Starts as null, not as an empty list, so code walking the tree must check for null before
     * iterating. Each child may hold its own children, and a recursive walk goes as deep as the
     * nesting does.
     */
    private List<MPortalColumnItem> childMPortalColumnItem;


    public Integer getResourceType() {
        return resourceType;
    }

    public void setResourceType(Integer resourceType) {
        this.resourceType = resourceType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public List<MPortalColumnItem> getChildMPortalColumnItem() {
        return childMPortalColumnItem;
    }

    /**
     * Keeps the caller's list object itself. Adding to or removing from that list afterwards
     * changes this item's children, and the list returned by the getter is that same object.
     */
    public void setChildMPortalColumnItem(List<MPortalColumnItem> childMPortalColumnItem) {
        this.childMPortalColumnItem = childMPortalColumnItem;
    }

    public Integer getShowType() {
        return showType;
    }

    public void setShowType(Integer showType) {
        this.showType = showType;
    }

    public String getColumnID() {
        return columnID;
    }

    public void setColumnID(String columnID) {
        this.columnID = columnID;
    }

    public String getLoadDataFun() {
        return loadDataFun;
    }

    public void setLoadDataFun(String loadDataFun) {
        this.loadDataFun = loadDataFun;
    }

    public String getViewMoreAddr() {
        return viewMoreAddr;
    }

    public void setViewMoreAddr(String viewMoreAddr) {
        this.viewMoreAddr = viewMoreAddr;
    }

    public Integer getViewMoreType() {
        return viewMoreType;
    }

    public void setViewMoreType(Integer viewMoreType) {
        this.viewMoreType = viewMoreType;
    }

    public String getViewMoreParams() {
        return viewMoreParams;
    }

    public void setViewMoreParams(String viewMoreParams) {
        this.viewMoreParams = viewMoreParams;
    }

    public String getTplPackage() {
        return tplPackage;
    }

    public void setTplPackage(String tplPackage) {
        this.tplPackage = tplPackage;
    }

    public String getTplContainerPath() {
        return tplContainerPath;
    }

    public void setTplContainerPath(String tplContainerPath) {
        this.tplContainerPath = tplContainerPath;
    }

    public String getTplContentPath() {
        return tplContentPath;
    }

    public String getBaseDir() {
        return baseDir;
    }

    public void setBaseDir(String baseDir) {
        this.baseDir = baseDir;
    }

    public void setTplContentPath(String tplContentPath) {
        this.tplContentPath = tplContentPath;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getRefResLinks() {
        return refResLinks;
    }

    public void setRefResLinks(String refResLinks) {
        this.refResLinks = refResLinks;
    }

    public String getServiceParams() {
        return serviceParams;
    }

    public void setServiceParams(String serviceParams) {
        this.serviceParams = serviceParams;
    }

    public String getServiceURL() {
        return serviceURL;
    }

    public void setServiceURL(String serviceURL) {
        this.serviceURL = serviceURL;
    }

    public Integer getServiceType() {
        return serviceType;
    }

    public void setServiceType(Integer serviceType) {
        this.serviceType = serviceType;
    }

    public Boolean getDynamicData() {
        return dynamicData;
    }

    public void setDynamicData(Boolean dynamicData) {
        this.dynamicData = dynamicData;
    }

    public Integer getRefreshData() {
        return refreshData;
    }

    public void setRefreshData(Integer refreshData) {
        this.refreshData = refreshData;
    }
}
