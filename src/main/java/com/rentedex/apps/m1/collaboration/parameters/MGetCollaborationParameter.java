/*
 * Carries the inputs for a collaboration lookup request. These are IDs for the affair, summary,
 * archive and permission object, a menu operation ID, a record count, a style and a free-form
 * extension map. Accessors store and return values without checks.
 */
package com.rentedex.apps.m1.collaboration.parameters;

import com.rentedex.apps.m1.common.vo.MBaseVO;

import java.util.Map;

public class MGetCollaborationParameter  extends MBaseVO {
	private long affairID;//当前页签的ID
	private long summaryID;//协同摘要ID
	private String archiveID;//文档归档ID
	private String baseObjectID;//请求查看的权限ID
	private String operationID;//映射在manifant中的菜单配置ID
	/**
	 * Zero by default; per its comment, it tells requests from the old interface apart from the
	 * new one.
	 */
	private int from;//判断从旧的接口请求，还是从新的接口请求
	private int size;//这次请求几条记录
	/**
	 * Stays "1" when the caller never sets a style.
	 */
	private String style="1";//这次请求的样式
	/**
	 * Null unless set, so readers must check it before looking up entries.
	 */
	private Map<String,Object> exts;//用来扩展
	public long getSummaryID() {
		return summaryID;
	}
	public void setSummaryID(long summaryID) {
		this.summaryID = summaryID;
	}
	public long getAffairID() {
		return affairID;
	}
	public void setAffairID(long affairID) {
		this.affairID = affairID;
	}
	public int getFrom() {
		return from;
	}
	public void setFrom(int from) {
		this.from = from;
	}
	public String getArchiveID() {
		return archiveID;
	}
	public void setArchiveID(String archiveID) {
		this.archiveID = archiveID;
	}
	public String getBaseObjectID() {
		return baseObjectID;
	}
	public void setBaseObjectID(String baseObjectID) {
		this.baseObjectID = baseObjectID;
	}
	public String getOperationID() {
		return operationID;
	}
	public void setOperationID(String operationID) {
		this.operationID = operationID;
	}
	public int getSize() {
		return size;
	}
	public void setSize(int size) {
		this.size = size;
	}
	public String getStyle() {
		return style;
	}
	public void setStyle(String style) {
		this.style = style;
	}
	public Map<String,Object> getExts() {
		return exts;
	}
	public void setExts(Map<String,Object> exts) {
		this.exts = exts;
	}
}
