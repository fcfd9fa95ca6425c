/*
 * Mutable bean describing one portal column: its ID, title, page size and display codes, the
 * client service version and base directory, data-loading settings, the "more" link, template
 * paths, referenced resources and a service endpoint. Each of its twenty fields is private and has
 * a plain getter and setter with no checks, so any value, null included, is stored as given. Its
 * properties match MPortalColumnItem's, but it has no list of child columns, does not extend
 * MBaseVO and declares no serialVersionUID.
 */
package com.rentedex.apps.m1.portal.vo;

public class MPortalAddedColumn {

    private String columnID;
    private String title;
    /**
     * pageSize and the other Integer fields are boxed and start as null, so an unset value reaches
     * callers as null rather than 0.
     */
    private Integer pageSize;
    private Integer showType;
    private Integer resourceType;
    /**
     * Because the field starts as false, getDynamicData returns false until a setter runs. After
     * setDynamicData(null) it returns null, and unboxing that to boolean throws
     * NullPointerException.
     */
    private Boolean dynamicData=false;//内容为是否动态获取
    private String version;//服务版本
    private String baseDir;//根目录

    private String loadDataFun;
    private Integer refreshData;

    /**“更多”的跳转信息
    **/
    private String viewMoreAddr;
    /**
     * viewMoreAddr above is a single String here. In MPortalConfigClientServices the field of the
     * same name is a Map<String,String>, so a value cannot be copied across as it stands.
     */
    private Integer viewMoreType;
    private String viewMoreParams;

    /**此门户的模板信息
    **/
    private String tplPackage;
    /**
     * tplContentPath and tplContainerPath each hold one String here. In
     * MPortalConfigClientServices both are maps of strings.
     */
    private String tplContentPath;
    private String tplContainerPath;


    private String refResLinks;


    private Integer serviceType;
    /**
     * This property is named serviceURL, while MPortalConfigClientServices names it servicesURL.
     * Tools that copy bean properties by name therefore treat them as different properties.
     */
    private String serviceURL;
    private String serviceParams;

    public String getColumnID() {
        return columnID;
    }

    public void setColumnID(String columnID) {
        this.columnID = columnID;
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

    public Integer getResourceType() {
        return resourceType;
    }

    public void setResourceType(Integer resourceType) {
        this.resourceType = resourceType;
    }

    public Integer getShowType() {
        return showType;
    }

    public void setShowType(Integer showType) {
        this.showType = showType;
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

    public void setTplContentPath(String tplContentPath) {
        this.tplContentPath = tplContentPath;
    }

    public String getRefResLinks() {
        return refResLinks;
    }

    public void setRefResLinks(String refResLinks) {
        this.refResLinks = refResLinks;
    }

    public Integer getServiceType() {
        return serviceType;
    }

    public void setServiceType(Integer serviceType) {
        this.serviceType = serviceType;
    }

    public String getServiceURL() {
        return serviceURL;
    }

    public void setServiceURL(String serviceURL) {
        this.serviceURL = serviceURL;
    }

    public String getServiceParams() {
        return serviceParams;
    }

    public void setServiceParams(String serviceParams) {
        this.serviceParams = serviceParams;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getBaseDir() {
        return baseDir;
    }

    public void setBaseDir(String baseDir) {
        this.baseDir = baseDir;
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
