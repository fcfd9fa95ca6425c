/*
 * Abstract base for the content of one document as it moves through a PropertyList: the form
 * definition, the record data, the rendered form HTML, the login company, the current person, a
 * work flag and the creator ID. loadFromPropertyList_currentVersion and
 * saveToPropertyList_currentVersion read and write the same seven keys, so a key renamed on one
 * side must be renamed on the other. formType and enumList are held only in memory, since neither
 * method reads or writes them. clearAllAttr drops the larger object references so that the
 * instance can be reused or released.
 */
package com.rentedex.oainterface.mobile.document.entity;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexContent;
import com.rentedex.oainterface.mobile.common.entity.RentedexPerson;
import com.rentedex.oainterface.mobile.flow.entity.form.RentedexFormDefine;
import com.rentedex.oainterface.mobile.flow.entity.form.RentedexFormEnumValue;

import java.util.List;
import java.util.Map;

public abstract class RentedexDocumentContent_Base extends RentedexContent
{
	/**
	 * Sets the inherited type name to the runtime class of the concrete subclass rather than to
	 * this abstract class, and marks the data as version 1.
	 */
	public  RentedexDocumentContent_Base()
	{
		fTypeName = this.getClass().getName();
		fVersion = 1;		
	}
	

	
	/*
	 * 读取PropertyList对象数据中当前版本数据对象
	 */
	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList propertyList) throws OAInterfaceException
	{
		// Each key here must match the one written in saveToPropertyList_currentVersion; entity
		// values are rebuilt as the class passed in, so docFormRecords comes back as a
		// RentedexDocumentFormRecordItem.
		docFormDefine = propertyList.getEntityData("docFormDefine" , RentedexFormDefine.class);
		docFormRecords = propertyList.getEntityData("docFormRecords" , RentedexDocumentFormRecordItem.class);
		docFormHTML = propertyList.getString("docFormHTML");
		// loginCompanyId and workFlag are primitives, so whatever getLong and getInt return for an
		// absent key is what the fields end up holding.
		loginCompanyId = propertyList.getLong("loginCompanyId");
		currentPerson = propertyList.getEntityData("currentPerson" , RentedexPerson.class);
		workFlag = propertyList.getInt("workFlag");
		creatorID = propertyList.getString("creatorID");
	}

	/*
	 * 将单据对象中的当前版本数据信息保存到PropertyList对象中
	 */
	@Override
	protected void saveToPropertyList_currentVersion(PropertyList propertyList) throws OAInterfaceException
	{
		// The superclass writes its own data into the same list first, and this class then adds
		// its keys alongside.
		super.saveToPropertyList_currentVersion(propertyList) ;
		propertyList.setEntityData("docFormDefine", this.docFormDefine );
		propertyList.setEntityData("docFormRecords", this.docFormRecords);
		propertyList.setString("docFormHTML", docFormHTML);
		propertyList.setLong("loginCompanyId", loginCompanyId);
		propertyList.setEntityData("currentPerson", this.currentPerson);
		propertyList.setInt("workFlag", this.workFlag);
		propertyList.setString("creatorID", this.creatorID);
	}

	// 登录人所属的Org_Account_ID
	private long loginCompanyId;
	// 记录单状态下，枚举类型的所有枚举值
	private Map<String, List<RentedexFormEnumValue>> enumList;
	// 当前登录人
	private RentedexPerson currentPerson;	
	// 表单类型（'formson' 表单子表，'formmain' 表单主表）
	private String formType;
	// 表单定义信息
	private RentedexFormDefine docFormDefine;
	// 数据信息
	private RentedexDocumentFormRecordItem docFormRecords;
	// 表单HTML
	private String docFormHTML;
	// 0-非工作流转换过来的单据，1-工作流转换过来的单据
	private int workFlag;
	
	// 制单人ID
	private String creatorID;
	
	
	public long getLoginCompanyId() {
		return loginCompanyId;
	}
	public void setLoginCompanyId(long loginCompanyId) {
		this.loginCompanyId = loginCompanyId;
	}
	public void setEnumList(Map<String, List<RentedexFormEnumValue>> enumList) {
		this.enumList = enumList;
	}
	public Map<String, List<RentedexFormEnumValue>> getEnumList() {
		return enumList;
	}
	public RentedexFormDefine getDocFormDefine() {
		return docFormDefine;
	}
	
	public void setDocFormDefine(RentedexFormDefine docFormDefine) {
		this.docFormDefine = docFormDefine;
	}
	public RentedexDocumentFormRecordItem getDocFormRecords() {
		return docFormRecords;
	}
	public void setDocFormRecords(RentedexDocumentFormRecordItem docFormRecords) {
		this.docFormRecords = docFormRecords;
	}
	public String getDocFormHTML() {
		return docFormHTML;
	}
	public void setDocFormHTML(String docFormHTML) {
		this.docFormHTML = docFormHTML;
	}
	
	public RentedexPerson getCurrentPerson() {
		return currentPerson;
	}

	public void setCurrentPerson(RentedexPerson currentPerson) {
		this.currentPerson = currentPerson;
	}

	public String getFormType() {
		return formType;
	}

	public void setFormType(String formType) {
		this.formType = formType;
	}
	public void setWorkFlag(int workFlag) {
		this.workFlag = workFlag;
	}
	public int getWorkFlag() {
		return workFlag;
	}
	public String getCreatorID() {
		return creatorID;
	}
	public void setCreatorID(String creatorID) {
		this.creatorID = creatorID;
	}
	/**
	 * Nulls only the four object references: person, form definition, records and enum map.
	 * loginCompanyId, formType, docFormHTML, workFlag and creatorID keep their values.
	 */
	public void clearAllAttr()
	{
		setCurrentPerson(null);
		setDocFormDefine(null);
		setDocFormRecords(null);
		setEnumList(null);
	}
	
}
