/*
 * Describes a project linked to a flow template: its identity, creation data, a nested project
 * type, a state code and two person lists. Loading and saving use the same eight keys. The creator
 * and proType are held as nested entities through getEntityData and setEntityData, and the two
 * person lists go through PropertyListUtils.
 */
package com.rentedex.oainterface.mobile.flow.entity.template;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexPersonForHandle;
import com.rentedex.oainterface.mobile.common.util.PropertyListUtils;

import java.util.List;

public class RentedexAssociateProject extends DataPojo_Base{
	/**
	 * Known values for proState. The setter and the load accept any int without checking it
	 * against them.
	 */
	public static final int PROJECTSTATE_START=1;//开始
	public static final int PROJECTSTATE_END=2;//结束
	private String id;
	private String name;
	/**
	 * Kept as a string exactly as it is received; no date parsing happens here.
	 */
	private String createTime;
	private RentedexPersonForHandle creator;//创建者
	private RentedexAssociateProjectType proType;//项目类型
	private int proState;//项目状态
	private List<RentedexPersonForHandle> proManagers;//项目管理者
	/**
	 * A second list of persons, saved under the key lstPerson and kept separate from proManagers.
	 */
	private List<RentedexPersonForHandle> lstPerson;
	public RentedexAssociateProject(){
		fTypeName=this.getClass().getName();
		fVersion=1;
	}

	public RentedexAssociateProjectType getProType() {
		return proType;
	}

	public void setProType(RentedexAssociateProjectType proType) {
		this.proType = proType;
	}

	public int getProState() {
		return proState;
	}

	public void setProState(int proState) {
		this.proState = proState;
	}

	public List<RentedexPersonForHandle> getProManagers() {
		return proManagers;
	}

	public void setProManagers(List<RentedexPersonForHandle> proManagers) {
		this.proManagers = proManagers;
	}
	
	
	public List<RentedexPersonForHandle> getLstPerson() {
		return lstPerson;
	}

	public void setLstPerson(List<RentedexPersonForHandle> lstPerson) {
		this.lstPerson = lstPerson;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public RentedexPersonForHandle getCreator() {
		return creator;
	}

	public void setCreator(RentedexPersonForHandle creator) {
		this.creator = creator;
	}

	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList list)throws OAInterfaceException {
		id=list.getString("id");
		name=list.getString("name");
		createTime=list.getString("createTime");
		creator=list.getEntityData("creator", RentedexPersonForHandle.class);
		// proState is a primitive int, so unlike the object fields it cannot stay null after
		// loading.
		proState=list.getInt("proState");
		proType=list.getEntityData("proType", RentedexAssociateProjectType.class);
		proManagers=PropertyListUtils.loadListFromPropertyList("proManagers", RentedexPersonForHandle.class, list);
		lstPerson=PropertyListUtils.loadListFromPropertyList("lstPerson", RentedexPersonForHandle.class, list);
	}

	@Override
	protected void saveToPropertyList_currentVersion(PropertyList list)throws OAInterfaceException {
		list.setString("id", id);
		list.setString("name", name);
		list.setString("createTime", createTime);
		// These key names must match the ones read in loadFromPropertyList_currentVersion, or a
		// saved project will not load back into the same fields.
		list.setEntityData("creator", creator);
		list.setInt("proState", proState);
		list.setEntityData("proType", proType);
		PropertyListUtils.saveListToPropertyList("proManagers", proManagers, list);
		PropertyListUtils.saveListToPropertyList("lstPerson", lstPerson, list);
	}

}
