/*
 * One column row as MPortalDatabase stores it, with one field per table column in the same order
 * as that class's projection. Fields are only set and read through the getters and setters.
 * serverId, userId and columnId together identify the row for updates, deletes and lookups.
 */
package com.rentedex.mobile.android.model.cmp_new.component.portal.entity;

/**
 * 本地保存的首页栏目：按服务器、人员区分，prevId把栏目串成有序链表
 */
public class MPortalItemForDatabase {

	/**
	 * Part of the row key and NOT NULL in the table, so a null here makes an insert fail.
	 */
	private String columnId;// 栏目ID
	/**
	 * Only stored and returned; MPortalDatabase returns rows in insertion order and does not
	 * follow this link.
	 */
	private String prevId;// 前一个栏目的ID，-1为第一个
	/**
	 * Part of the row key and NOT NULL in the table.
	 */
	private String serverId;// 服务器标识_单位ID
	/**
	 * Part of the row key and NOT NULL in the table.
	 */
	private String userId;// 人员ID
	/**
	 * Integer rather than int, so a NULL column read back by MPortalDatabase stays null; the same
	 * holds for the other Integer fields.
	 */
	private Integer resourceType;// 资源类型（权限用）
	private Integer serviceType;// 服务类型
	private Integer pageSize;// 显示条数
	private Integer showType;// 显示方式
	private String version;// 版本
	private String loadDataFun;// 取数据的js方法
	private String viewMoreAddr;// 更多的打开地址
	private Integer viewMoreType;// 更多的打开方式
	private String viewMoreParams;// 更多的参数（JSON）
	private String title;// 标题
	private String templatePackage;// 模板包
	private String serviceUrl;// 服务地址
	private String servicesParams;// 服务参数
	private String refResLink;// 引用的资源
	private String tplContainerPath;// 容器模板路径
	private String tplContentPath;// 内容模板路径
	private String baseDir;// 根目录
	/**
	 * Stored as an INTEGER column; this class keeps whatever number it is given, with no check for
	 * 0 or 1.
	 */
	private Integer refreshData;// 是否刷新数据

	public String getColumnId() {
		return columnId;
	}

	public void setColumnId(String columnId) {
		this.columnId = columnId;
	}

	public String getPrevId() {
		return prevId;
	}

	public void setPrevId(String prevId) {
		this.prevId = prevId;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Integer getResourceType() {
		return resourceType;
	}

	public void setResourceType(Integer resourceType) {
		this.resourceType = resourceType;
	}

	public Integer getServiceType() {
		return serviceType;
	}

	public void setServiceType(Integer serviceType) {
		this.serviceType = serviceType;
	}

	public Integer getPageSize() {
		return pageSize;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}

	public Integer getShowType() {
		return showType;
	}

	public void setShowType(Integer showType) {
		this.showType = showType;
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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTemplatePackage() {
		return templatePackage;
	}

	public void setTemplatePackage(String templatePackage) {
		this.templatePackage = templatePackage;
	}

	public String getServiceUrl() {
		return serviceUrl;
	}

	public void setServiceUrl(String serviceUrl) {
		this.serviceUrl = serviceUrl;
	}

	public String getServicesParams() {
		return servicesParams;
	}

	public void setServicesParams(String servicesParams) {
		this.servicesParams = servicesParams;
	}

	public String getRefResLink() {
		return refResLink;
	}

	public void setRefResLink(String refResLink) {
		this.refResLink = refResLink;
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

	public String getBaseDir() {
		return baseDir;
	}

	public void setBaseDir(String baseDir) {
		this.baseDir = baseDir;
	}

	public Integer getRefreshData() {
		return refreshData;
	}

	public void setRefreshData(Integer refreshData) {
		this.refreshData = refreshData;
	}

}
