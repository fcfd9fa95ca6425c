/*
 * Carries the summary fields of one bulletin as shown in a list: its ID, keywords, category ID and
 * name, read count, space type and a top flag, built on the shared list-item base. Nothing is
 * validated or derived, and each field stays at zero, null or false until its setter is called.
 */
package com.rentedex.apps.m1.bulletin.vo;

import com.rentedex.apps.m1.common.vo.MListItem;

public class MBulletinListItem extends MListItem{
	
	
	private static final long serialVersionUID = -4543951703219649034L;
	
	private long bulletinID;// -- 公告ID
	private String keywords; //-- 关键字
	private long  typeID; //-- 公告类别ID
	private String  typeName;//-- 公告类别名称
	private int readCount;//阅读次数
	
	private int spaceType;
	private boolean topFlag;
	
	
	public int getSpaceType() {
		return spaceType;
	}
	public void setSpaceType(int spaceType) {
		this.spaceType = spaceType;
	}
	/**
	 * The boolean getter uses the is prefix, so JavaBeans-based mappers see it as the property
	 * topFlag.
	 */
	public boolean isTopFlag() {
		return topFlag;
	}
	public void setTopFlag(boolean topFlag) {
		this.topFlag = topFlag;
	}
	public long getBulletinID() {
		return bulletinID;
	}
	public void setBulletinID(long bulletinID) {
		this.bulletinID = bulletinID;
	}
	public String getKeywords() {
		return keywords;
	}
	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}
	public long getTypeID() {
		return typeID;
	}
	public void setTypeID(long typeID) {
		this.typeID = typeID;
	}
	public String getTypeName() {
		return typeName;
	}
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
	public int getReadCount() {
		return readCount;
	}
	public void setReadCount(int readCount) {
		this.readCount = readCount;
	}
	
	
}
