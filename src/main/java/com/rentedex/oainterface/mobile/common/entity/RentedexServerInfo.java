/*
 * Server status record made of a status code, a message and a comment string. It is written to and
 * read from a PropertyList under keys named after the fields.
 */
package com.rentedex.oainterface.mobile.common.entity;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

/** 说明:服务器状态数据 */
public class RentedexServerInfo extends DataPojo_Base {

	/** 正常状态 */
	public static final int C_iServerStatus_Normal = 1;
	/** 阻塞状态 */
	public static final int C_iServerStatus_Block = 2;
	/** 即将关闭 */
	public static final int C_iServerStatus_WillClose = 3;

	/** 服务器提示信息 */
	private String serverMessage;
	/** 服务器关闭倒计时 */
	private String comment;
	/** 服务器状态（1-正常 2-阻塞 3-将要关闭） */
	private int serverStatus;

	/**
	 * serverStatus stays 0 until it is set or loaded, and 0 is none of the three status codes.
	 */
	public RentedexServerInfo() {
		fTypeName = this.getClass().getName();
		fVersion = 1;
	}

	public String getServerMessage() {
		return serverMessage;
	}

	public void setServerMessage(String serverMessage) {
		this.serverMessage = serverMessage;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public int getServerStatus() {
		return serverStatus;
	}

	/**
	 * Any int is accepted; nothing checks it against the C_iServerStatus codes.
	 */
	public void setServerStatus(int serverStatus) {
		this.serverStatus = serverStatus;
	}

	@Override
	protected void loadFromPropertyList_currentVersion(
			PropertyList propertyList) throws OAInterfaceException {
		// Load and save use the same three keys in the same order, so a saved record reads back
		// field for field.
		this.serverStatus = propertyList.getInt("serverStatus");
		this.serverMessage = propertyList.getString("serverMessage");
		this.comment = propertyList.getString("comment");
	}

	@Override
	protected void saveToPropertyList_currentVersion(
			PropertyList propertyList) throws OAInterfaceException {
		propertyList.setInt("serverStatus", this.serverStatus);
		propertyList.setString("serverMessage", this.serverMessage);
		propertyList.setString("comment", this.comment);
	}
}
