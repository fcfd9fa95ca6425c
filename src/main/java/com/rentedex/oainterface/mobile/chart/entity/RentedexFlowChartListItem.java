/*
 * Holds an id, a name, a creator, four int arrays of search conditions, the owning library and a
 * child count, and copies them to and from a PropertyList. The creator and the owning library are
 * stored as nested entity data. The other values are stored as long, string, int or int-array
 * entries. Any class that extends this one relies on this load and save to handle these keys.
 */
package com.rentedex.oainterface.mobile.chart.entity;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexPerson;

/**
 * List entry for either a library or a chart, told apart by type (C_iType_library or
 * C_iType_chart). It is also the base of RentedexFlowChart, whose load and save call these methods
 * first.
 */
public class RentedexFlowChartListItem extends DataPojo_Base{
	
	public static final int C_iFlowAttitudeCon_CheckPass = 1;//审核通过
	public static final int C_iFlowAttitudeCon_CheckUnpass = 2;//审核不通过
	public static final int C_iFlowAttitudeCon_UnCheck = 3;//未审核
	public static final int C_iFlowAttitudeCon_Draft = 4;//草稿
	/**
	 * Values that type is meant to hold; type itself is a plain int and is loaded and saved
	 * without being checked against them.
	 */
	public static final int C_iType_library=1;//有下级的类型
	public static final int C_iType_chart=2;//没有下级的类型
	private long id;//图表id
	private String name;//图表名称
	private int type;//类型
	private RentedexPerson creator;//创建人
	/**
	 * The four condition arrays are kept by reference: the getters return, and the setters store,
	 * the caller's own array, so later changes to that array show up here and in the next save.
	 */
	private int attitudeCon[]; //待办，已办，督办,拟稿，已发搜索条件条件
	private int flowCon[]; //流程条件
	private int attitudeCon2[]; //  公文情况搜索条件
	private int flowCon2[]; //流程 情况搜索条件
	/**
	 * Refers to a separate RentedexFlowChartLibrary object, saved as nested entity data under the
	 * key belongLibrary.
	 */
	private RentedexFlowChartLibrary belongLibrary;//所属图表库
	/**
	 * Starts at 0; load overwrites it from the childNum key.
	 */
	private int childNum=0;

	/**
	 * Because getClass() returns the runtime class, a subclass such as RentedexFlowChart already
	 * gets its own class name here, before its own constructor body runs.
	 */
	public RentedexFlowChartListItem(){
		fTypeName=this.getClass().getName();
		fVersion=1;
	}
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
	public RentedexPerson getCreator() {
		return creator;
	}
	public void setCreator(RentedexPerson creator) {
		this.creator = creator;
	}
	public int[] getAttitudeCon() {
		return attitudeCon;
	}
	public void setAttitudeCon(int[] attitudeCon) {
		this.attitudeCon = attitudeCon;
	}
	public int[] getFlowCon() {
		return flowCon;
	}
	public void setFlowCon(int[] flowCon) {
		this.flowCon = flowCon;
	}
	public int[] getAttitudeCon2() {
		return attitudeCon2;
	}
	public void setAttitudeCon2(int[] attitudeCon2) {
		this.attitudeCon2 = attitudeCon2;
	}
	public int[] getFlowCon2() {
		return flowCon2;
	}
	public void setFlowCon2(int[] flowCon2) {
		this.flowCon2 = flowCon2;
	}
	public RentedexFlowChartLibrary getBelongLibrary() {
		return belongLibrary;
	}
	public void setBelongLibrary(RentedexFlowChartLibrary belongLibrary) {
		this.belongLibrary = belongLibrary;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getChildNum() {
		return childNum;
	}
	public void setChildNum(int childNum) {
		this.childNum = childNum;
	}
	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList propertyList) throws OAInterfaceException {
		this.id = propertyList.getLong("id");
		this.name = propertyList.getString("name");
		// creator and belongLibrary are read as nested entities of the class named here, matching
		// the setEntityData calls in save under the same keys.
		this.creator=propertyList.getEntityData("creator", RentedexPerson.class);
		this.attitudeCon=propertyList.getIntArray("attitudeCon");
		this.flowCon=propertyList.getIntArray("flowCon");
		this.attitudeCon2=propertyList.getIntArray("attitudeCon2");
		this.flowCon2=propertyList.getIntArray("flowCon2");
		type=propertyList.getInt("type");
		childNum=propertyList.getInt("childNum");
		this.belongLibrary=propertyList.getEntityData("belongLibrary", RentedexFlowChartLibrary.class);
	}

	@Override
	protected void saveToPropertyList_currentVersion(PropertyList propertyList) throws OAInterfaceException {
		propertyList.setLong("id", this.id);
		propertyList.setString("name", this.name);	
		propertyList.setEntityData("creator", this.creator);
		propertyList.setIntArray("attitudeCon", this.attitudeCon);
		propertyList.setIntArray("flowCon", this.flowCon);
		propertyList.setIntArray("attitudeCon2", this.attitudeCon2);
		propertyList.setIntArray("flowCon2", this.flowCon2);
		propertyList.setEntityData("belongLibrary", this.belongLibrary);
		propertyList.setInt("type", this.type);
		propertyList.setInt("childNum", this.childNum);
	}
	
}
