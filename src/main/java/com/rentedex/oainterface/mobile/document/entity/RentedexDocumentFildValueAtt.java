/*
 * Metadata for one attachment on a document: its IDs, name, type, size in bytes, modify time,
 * create date and archive ID. The two timestamps are kept as plain strings, so no parsing or
 * formatting happens here and their format is whatever the sender supplied. Loading and saving go
 * through the same eight keys in the same order, and each Java type matches its PropertyList
 * accessor: long for the IDs and size, int for the type, String for the rest.
 */
package com.rentedex.oainterface.mobile.document.entity;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

/**
 * 单证文件附件实体
 */
public class RentedexDocumentFildValueAtt extends DataPojo_Base{

	/**
	 * Records the concrete class name and version 1 for the serializer.
	 */
	public RentedexDocumentFildValueAtt() {
		super();
		fTypeName = this.getClass().getName();
		fVersion  = 1;
	}

	// 附件ID
	private long	id;
	// 附件名称
	private String	name;
	// 附件类型
	private int		associateType;
	// 附件唯一标识
	private String	assistID;
	// 大小 以字节为单位
	private long	size;
	// 更新时间
	private String	modifyTime;
	// 创建日期
	private String	createDate;
	// 档案ID
	private long	archiveID;

	
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getAssociateType() {
		return associateType;
	}

	public void setAssociateType(int associateType) {
		this.associateType = associateType;
	}

	public String getAssistID() {
		return assistID;
	}

	public void setAssistID(String assistID) {
		this.assistID = assistID;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public String getModifyTime() {
		return modifyTime;
	}

	public void setModifyTime(String modifyTime) {
		this.modifyTime = modifyTime;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public long getArchiveID() {
		return archiveID;
	}

	public void setArchiveID(long archiveID) {
		this.archiveID = archiveID;
	}

	
	/*
	 * (non-Javadoc)
	 * @see com.rentedex.oainterface.common.DataPojo_Base#loadFromPropertyList_currentVersion(com.rentedex.oainterface.common.PropertyList)
	 */
	@Override
	protected void loadFromPropertyList_currentVersion(
			PropertyList propertyList) throws OAInterfaceException {
		// Every key must match its counterpart in saveToPropertyList_currentVersion. id, size and
		// archiveID go through getLong, so a value above the int range, such as a file size of
		// 3,000,000,000 bytes, survives the round trip.
		id = propertyList.getLong("id");
		name = propertyList.getString("name");
		associateType = propertyList.getInt("associateType");
		assistID = propertyList.getString("assistID");
		size = propertyList.getLong("size");
		modifyTime = propertyList.getString("modifyTime");
		createDate = propertyList.getString("createDate");
		archiveID = propertyList.getLong("archiveID");
	}

	/*
	 * (non-Javadoc)
	 * @see com.rentedex.oainterface.common.DataPojo_Base#saveToPropertyList_currentVersion(com.rentedex.oainterface.common.PropertyList)
	 */
	@Override
	protected void saveToPropertyList_currentVersion(PropertyList propertyList)
			throws OAInterfaceException {
		// Writes the same eight keys that loadFromPropertyList_currentVersion reads, with matching
		// accessor types.
		propertyList.setLong("id" , id);
		propertyList.setString("name", name);
		propertyList.setInt("associateType", associateType);
		propertyList.setString("assistID", assistID);
		propertyList.setLong("size", size);
		propertyList.setString("modifyTime", modifyTime);
		propertyList.setString("createDate", createDate);
		propertyList.setLong("archiveID", archiveID);
	}
}
