/*
 * Records one member of a flow node: an ID, the person, a handle state, a permission string and a
 * handle time kept as text. Load and save pass the same five keys through a PropertyList, with the
 * person nested as an entity rather than spread over separate keys.
 */
package com.rentedex.oainterface.mobile.flow.entity;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexPerson;

public class RentedexNodeMember extends DataPojo_Base
{
	/**
	 * 节点成员的id
	 */
	private long id;
	/**
	 * 节点成员
	 */
	private RentedexPerson nodeMember;
	/**
	 * 处理状态
	 */
	private int handleState;
	/**
	 * 等同于节点权限
	 */
	private String nodePermission;
	/**
	 * 处理时间
	 */
	private String handleTime;
	/**
	 * Records the runtime class name and version 1 in base-class fields; every other field starts
	 * at 0 or null.
	 */
	public RentedexNodeMember()
	{
		this.fTypeName = this.getClass().getName();
	    this.fVersion = 1;
	}
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public RentedexPerson getNodeMember() {
		return nodeMember;
	}
	public void setNodeMember(RentedexPerson nodeMember) {
		this.nodeMember = nodeMember;
	}
	public int getHandleState() {
		return handleState;
	}
	public void setHandleState(int handleState) {
		this.handleState = handleState;
	}
	public String getNodePermission() {
		return nodePermission;
	}
	public void setNodePermission(String nodePermission) {
		this.nodePermission = nodePermission;
	}
	public String getHandleTime() {
		return handleTime;
	}
	public void setHandleTime(String handleTime) {
		this.handleTime = handleTime;
	}

	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList data)throws OAInterfaceException
	{
		this.id = data.getLong("id");
		// Restored as a nested RentedexPerson. The cast assumes the list returns that class for this
		// argument.
		this.nodeMember = data.getEntityData("nodeMember", RentedexPerson.class);
		// handleState is a plain int with no constants defined here, so any value is read and
		// written as given.
		this.handleState = data.getInt("handleState");
		this.nodePermission = data.getString("nodePermission");
		this.handleTime = data.getString("handleTime");
	}
	
	@Override
	protected void saveToPropertyList_currentVersion(PropertyList data)throws OAInterfaceException
	{
		data.setLong("id", this.id);
		// The person goes out as a nested entity under nodeMember, the key that load reads with
		// getEntityData.
		data.setEntityData("nodeMember", this.nodeMember);
		data.setInt("handleState", this.handleState);
		data.setString("nodePermission", this.nodePermission);
		data.setString("handleTime", this.handleTime);
	}
}
