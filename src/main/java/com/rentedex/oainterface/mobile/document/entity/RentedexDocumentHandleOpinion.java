/*
 * Carries one handling opinion on a document: who handled it and when, their attitude, the opinion
 * text, the signature data, a hidden flag and any attachments. The load and save methods use the
 * same ten keys. The two sides must stay paired: the attachment list goes through
 * PropertyListUtils under "attachments", and the boolean is stored as its string form.
 */
package com.rentedex.oainterface.mobile.document.entity;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexPerson;
import com.rentedex.oainterface.mobile.common.util.PropertyListUtils;

import java.util.List;

/**
 *<b>单证处理意见时的传输对象。</b></br>
 *<b>用于传递单证处理过程中填写内容。</b></br>
 */
public class RentedexDocumentHandleOpinion extends DataPojo_Base
{

	/**
	 * Records the concrete class name and version 1 for the serializer.
	 */
	public RentedexDocumentHandleOpinion()
	{
		super();
		fTypeName = this.getClass().getName();
		fVersion = 1;
	}

	public List<RentedexDocumentFildValueAtt> getAttachments()
	{
		return attachments;
	}

	public void setAttachments(List<RentedexDocumentFildValueAtt> attachments)
	{
		this.attachments = attachments;
	}

	/**
	 * hasAttachments is stored independently of the attachments list and is never derived from it,
	 * so callers must keep the two consistent.
	 */
	public boolean isHasAttachments()
	{
		return hasAttachments;
	}

	public void setHasAttachments(boolean hasAttachments)
	{
		this.hasAttachments = hasAttachments;
	}

	public long getId()
	{
		return id;
	}

	public void setId(long id)
	{
		this.id = id;
	}

	public RentedexPerson getHandler()
	{
		return handler;
	}

	public void setHandler(RentedexPerson handler)
	{
		this.handler = handler;
	}

	public String getTime()
	{
		return time;
	}

	public void setTime(String time)
	{
		this.time = time;
	}

	public long getMemberID()
	{
		return memberID;
	}

	public void setMemberID(long memberID)
	{
		this.memberID = memberID;
	}

	public String getSignatureData()
	{
		return signatureData;
	}

	public void setSignatureData(String signatureData)
	{
		this.signatureData = signatureData;
	}

	public int getAttitude()
	{
		return attitude;
	}

	public void setAttitude(int attitude)
	{
		this.attitude = attitude;
	}

	public String getContent()
	{
		return content;
	}

	public void setContent(String content)
	{
		this.content = content;
	}

	/**
	 * Per the field comment, 0 means the opinion is shown on the form and 1 means it is hidden;
	 * the setter accepts any int.
	 */
	public void setHidden(int hidden) {
		this.hidden = hidden;
	}
	public int getHidden() {
		return hidden;
	}
	// 附件列表
	private List<RentedexDocumentFildValueAtt> attachments;
	// 是否有附件
	private boolean                                              hasAttachments;
	// ID
	private long                                                 id;
	// 处理人
	private RentedexPerson                                         handler;
	// 处理时间
	private String                                               time;
	// 人员ID
	private long                                                 memberID;
	// 加密的签名数据
	private String                                               signatureData;
	// 处理态度
	private int                                                  attitude;
	// 处理意见内容
	private String                                               content;
	// 处理意见显示表单是否可见：0可见，1不可见
	private int hidden;
	

	/**
	 * 当前版本数据载入方法
	 * 
	 * @param propertyList
	 *            属性列表对象
	 */
	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList propertyList)
			throws OAInterfaceException
	{
		// The attachment list is read under "attachments" and rebuilt as
		// RentedexDocumentFildValueAtt entries; the key must match the save side.
		attachments = PropertyListUtils.loadListFromPropertyList("attachments", RentedexDocumentFildValueAtt.class, propertyList);
		// Boolean.valueOf returns true only for the string "true", case ignored; null or any other
		// text yields false. A missing key therefore reads as false.
		hasAttachments = Boolean.valueOf(propertyList.getString("hasAttachments")).booleanValue();
		id = propertyList.getLong("id");
		// The handler is rebuilt as a RentedexPerson under the same "handler" key that the save
		// side writes.
		handler = propertyList.getEntityData("handler" , RentedexPerson.class);
		time = propertyList.getString("time");
		memberID = propertyList.getLong("memberID");
		signatureData = propertyList.getString("signatureData");
		attitude = propertyList.getInt("attitude");
		content = propertyList.getString("content");
		hidden = propertyList.getInt("hidden");
	}

	/**
	 * 当前版本数据保存方法
	 * 
	 * @param propertyList
	 *            属性列表对象
	 */
	@Override
	protected void saveToPropertyList_currentVersion(PropertyList propertyList)
			throws OAInterfaceException
	{
		// Written under "attachments", the same key the load side reads back into
		// RentedexDocumentFildValueAtt entries.
		PropertyListUtils.saveListToPropertyList("attachments", attachments, propertyList);
		// String.valueOf writes "true" or "false", which the load side turns back into the
		// boolean.
		propertyList.setString("hasAttachments", String.valueOf(hasAttachments));
		propertyList.setLong("id", id);
		propertyList.setEntityData("handler", handler);
		propertyList.setString("time", time);
		propertyList.setLong("memberID", memberID);
		propertyList.setString("signatureData",signatureData);
		propertyList.setInt("attitude", attitude);
		propertyList.setString("content", content);
		propertyList.setInt("hidden", hidden);
	}

}
