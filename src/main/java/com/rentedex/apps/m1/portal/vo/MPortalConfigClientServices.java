/*
 * Mutable bean holding a portal's client-side service settings. pageSize, contentServiceAddr,
 * viewMoreAddr, tplContentPath and tplContainerPath are Map<String,String>, so one instance can
 * hold several string-keyed variants of each, where the column beans hold a single value. It has
 * no column ID, title, show type or dynamicData field, and it does not extend MBaseVO. Accessors
 * store and return references with no copying or checks.
 */
package com.rentedex.apps.m1.portal.vo;

import java.util.Map;

public class MPortalConfigClientServices {

    /**客户端服务
     **/
    private String version;//服务版本
    private String baseDir;//根目录

    private String loadDataFun;
    /**
     * Page sizes are held as strings. The column beans hold pageSize as Integer, so a value taken
     * from this map must be parsed, and Integer.parseInt throws NumberFormatException on
     * non-numeric text.
     */
    private Map<String,String> pageSize;
    private Integer refreshData;

    /**动态加载数据所需要的元数据信息
     **/
    private Map<String,String> contentServiceAddr;
    private Integer contentServiceType;

    /**“更多”的跳转信息
     **/
    private Map<String,String> viewMoreAddr;
    /**
     * Only the "more" address is keyed. This type and viewMoreParams below are single values that
     * apply whichever viewMoreAddr entry is used.
     */
    private Integer viewMoreType;
    private String viewMoreParams;

    /**模板信息
     **/

    //实际根据显示样式+展示类型来获取到此门户的模板信息
    private String tplPackage;
    private Map<String,String> tplContentPath;
    private Map<String,String> tplContainerPath;

    //此门户所引用的文件
    private String refResLinks;

    /**
     * Spelled servicesURL, plural, while both column beans use serviceURL. Copying properties by
     * name leaves one side unset.
     */
    private String servicesURL;
    private Integer serviceType;
    private String serviceParams;

    public String getBaseDir() {
        return baseDir;
    }

    public void setBaseDir(String baseDir) {
        this.baseDir = baseDir;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getLoadDataFun() {
        return loadDataFun;
    }

    public void setLoadDataFun(String loadDataFun) {
        this.loadDataFun = loadDataFun;
    }

    public Map<String, String> getViewMoreAddr() {
        return viewMoreAddr;
    }

    public void setViewMoreAddr(Map<String, String> viewMoreAddr) {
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

    public Map<String,String> getTplContentPath() {
        return tplContentPath;
    }

    public void setTplContentPath(Map<String,String> tplContentPath) {
        this.tplContentPath = tplContentPath;
    }
    public Map<String,String> getTplContainerPath() {
        return tplContainerPath;
    }
    public void setTplContainerPath(Map<String,String> tplContainerPath) {
        this.tplContainerPath = tplContainerPath;
    }
    public String getRefResLinks() {
        return refResLinks;
    }

    public void setRefResLinks(String refResLinks) {
        this.refResLinks = refResLinks;
    }

    public String getServicesURL() {
        return servicesURL;
    }

    public void setServicesURL(String servicesURL) {
        this.servicesURL = servicesURL;
    }

    public Integer getServiceType() {
        return serviceType;
    }

    public void setServiceType(Integer serviceType) {
        this.serviceType = serviceType;
    }

    public String getServiceParams() {
        return serviceParams;
    }

    public void setServiceParams(String serviceParams) {
        this.serviceParams = serviceParams;
    }

    public Map<String,String> getContentServiceAddr() {
        return contentServiceAddr;
    }

    public void setContentServiceAddr(Map<String,String> contentServiceAddr) {
        this.contentServiceAddr = contentServiceAddr;
    }

    public Integer getContentServiceType() {
        return contentServiceType;
    }

    public void setContentServiceType(Integer contentServiceType) {
        this.contentServiceType = contentServiceType;
    }

    /**
     * Returns the stored map itself, so changes made through it alter this object. It is null
     * until setPageSize is called.
     */
    public Map<String, String> getPageSize() {
        return pageSize;
    }

    public void setPageSize(Map<String, String> pageSize) {
        this.pageSize = pageSize;
    }

    public Integer getRefreshData() {
        return refreshData;
    }

    public void setRefreshData(Integer refreshData) {
        this.refreshData = refreshData;
    }
}
