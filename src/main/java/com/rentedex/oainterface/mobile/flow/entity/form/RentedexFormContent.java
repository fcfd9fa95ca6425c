/*
 * Carries a whole form for display or editing. It holds the master form definition and record, the
 * subordinate form definitions and their record lists, HTML content and several flags and ids. On
 * save it first writes the inherited properties, then its own scalars, nested entities via
 * setEntityData and lists via PropertyListUtils. Load reads the same keys back into the matching
 * types. Some fields are held only in memory and never written to the PropertyList.
 */
package com.rentedex.oainterface.mobile.flow.entity.form;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexContent;
import com.rentedex.oainterface.mobile.common.entity.RentedexPerson;
import com.rentedex.oainterface.mobile.common.util.PropertyListUtils;

import java.util.List;
import java.util.Map;

public class RentedexFormContent extends RentedexContent {
	/**
	 * Stored with setInt/getInt under "editable". Nothing here restricts its value.
	 */
	private int editable;
	
	private boolean hasSubordinateForm;
	private boolean hasSubordinateData;
	private String htmlContent;
	private String formType;
	/**
	 * Serialized under the key "masterFromDefine", with the spelling used as it stands. The load
	 * side must ask for RentedexFormDefine for it to rebuild correctly.
	 */
	private RentedexFormDefine masterFromDefine;
	private List<RentedexFormDefine> subordinateFormDefines;
	private RentedexFormRecordItem masterRecord;
	/**
	 * Each element is a RentedexSubordinateFormRecordList. RentedexFormHandle reads the same key
	 * "subordinateRecordList" as a list of a different element type.
	 */
	private List<RentedexSubordinateFormRecordList> subordinateRecordList;
	
	//下面是附加的，以方便调用
	private Map<String, List<RentedexFormEnumValue> >enumList;
	private int workFlag;
	private int formCategory;
	private boolean isNoneFlowForm;
	private RentedexPerson currentPerson;
	private boolean isSupportHandle;
	private int notSupportedType;
	private long loginCompanyId;
	//模板的扩展：templateId和specialTemplateId
	private long templateId;
	private long specialTemplateId;
	
	/**
	 * Like enumList, extraInfo, isSupportHandle and notSupportedType, this map is neither written
	 * on save nor read on load. Its contents do not survive a round trip through a PropertyList
	 * and must be set again after loading.
	 */
	private Map<String,Integer> sbfADCEnbaleMapping;
	
	//额外的信息
	private Map<String,String> extraInfo;
	
	//表单的编辑状态
	public static final int C_iFormEditState_Unable = 1;
	public static final int C_iFormEditState_Optional = 2;
	public static final int C_iFormEditState_Must = 3;
	
	//明细行的编辑权限
	public static final int C_iSubFormEditState_None= 1;
	public static final int C_iSubFormEditState_AddOnly = 2;
	public static final int C_iSubFormEditState_DeleteOnly = 3;
	public static final int C_iSubFormEditState_All = 4;
	
	
	/**
	 * None of the constant groups in this class is referenced by its own code. editable,
	 * formCategory and workFlag are plain ints with no range check, so any value from a setter or
	 * a payload is kept as is.
	 */
	public static final int C_iFormCategory_NoneAssociation = 1;
	public static final int C_iFormCategory_BasicInfoAssociation = 2;
	public static final int C_iFormCategory_SystemInfoAssociation = 3;
	public static final int C_iFormCategory_FormAssociation = 4;
	public static final int C_iFormCategory_FormAssociationProject = 5;
	

	
	/**
	 * Sets the inherited type name and version before any load or save call uses them.
	 */
	public RentedexFormContent()
	{
		   fTypeName = getClass().getName();   
	       fVersion = 1;   //版本号从1开始
	}
	

	
	public int getEditable() {
		return editable;
	}

	public void setEditable(int editable) {
		this.editable = editable;
	}

	public void setFormCategory(int formCategory) {
		this.formCategory = formCategory;
	}

	public int getFormCategory() {
		return formCategory;
	}
	
	
	

	public boolean isHasSubordinateForm() {
		return hasSubordinateForm;
	}

	public void setHasSubordinateForm(boolean hasSubordinateForm) {
		this.hasSubordinateForm = hasSubordinateForm;
	}

	public boolean isHasSubordinateData() {
		return hasSubordinateData;
	}

	public void setHasSubordinateData(boolean hasSubordinateData) {
		this.hasSubordinateData = hasSubordinateData;
	}

	
	public RentedexFormDefine getMasterFromDefine() {
		return masterFromDefine;
	}

	public void setMasterFromDefine(RentedexFormDefine masterFromDefine) {
		this.masterFromDefine = masterFromDefine;
	}

	public List<RentedexFormDefine> getSubordinateFormDefines() {
		return subordinateFormDefines;
	}

	public void setSbfADCEnbaleMapping(Map<String,Integer> sbfADCEnbaleMapping)
	{
		this.sbfADCEnbaleMapping = sbfADCEnbaleMapping;
	}
	
	public Map<String,Integer> getSbfADCEnbaleMapping()
	{
		return this.sbfADCEnbaleMapping;
	}
	
	
	public void setSubordinateFormDefines(
			List<RentedexFormDefine> subordinateFormDefines) {
		this.subordinateFormDefines = subordinateFormDefines;
	}

	public RentedexFormRecordItem getMasterRecord() {
		return masterRecord;
	}

	public void setMasterRecord(RentedexFormRecordItem masterRecord) {
		this.masterRecord = masterRecord;
	}

	public String getFormType() {
		return formType;
	}

	public void setFormType(String formType) {
		this.formType = formType;
	}

	public void setSubordinateRecordList(
			List<RentedexSubordinateFormRecordList> subordinateRecordList) {
		this.subordinateRecordList = subordinateRecordList;
	}
	
	public List<RentedexSubordinateFormRecordList> getSubordinateRecordList() {
		return subordinateRecordList;
	}

	public void setHtmlContent(String htmlContent) {
		this.htmlContent = htmlContent;
	}

	public String getHtmlContent() {
		return htmlContent;
	}

	/**
	 * The map is held by reference and is not serialized, so it exists only on the instance it was
	 * set on.
	 */
	public void setEnumList(Map<String, List<RentedexFormEnumValue>> enumList) {
		this.enumList = enumList;
	}

	public Map<String,List<RentedexFormEnumValue>> getEnumList() {
		return enumList;
	}
	
	public void setWorkFlag(int workFlag) {
		this.workFlag = workFlag;
	}
	
	public int getWorkFlag() {
		return workFlag;
	}
	
	public void setNoneFlowForm(boolean isNoneFlowForm) {
		this.isNoneFlowForm = isNoneFlowForm;
	}
	
	public boolean isNoneFlowForm() {
		return isNoneFlowForm;
	}
	

	public RentedexPerson getCurrentPerson()
	{
		return this.currentPerson;
	}
	
	public void setCurrentPerson(RentedexPerson currentPerson)
	{
		this.currentPerson = currentPerson;
	}
	
	
	/**
	 * Like notSupportedType, this is in-memory state only and is not part of the PropertyList form
	 * of this object.
	 */
	public boolean isSupportHandle()
	{
		return this.isSupportHandle;
	}
	
	
	public void setSupportHandle(boolean isSupportHandle)
	{
		this.isSupportHandle = isSupportHandle;
	}
	
	public int getNotSupportedType()
	{
		return this.notSupportedType;
	}
	
	public void setNotSupportedType(int notSupportedType)
	{
		this.notSupportedType = notSupportedType;
	}
	
	public long getLoginCompanyId()
	{
		return this.loginCompanyId;
	}
	
	public void setLoginCompanyId(long loginCompanyId)
	{
		this.loginCompanyId = loginCompanyId;
	}
	
	/**
	 * Kept only in memory. A loaded instance has whatever extraInfo was already on it, which is
	 * null for a freshly constructed one.
	 */
	public Map<String,String> getExtraInfo()
	{
		return extraInfo;
	}
	
	public void setExtraInfo(Map<String,String> extraInfo)
	{
		this.extraInfo = extraInfo;
	}
	
	
	public long getTemplateId()
	{
		return templateId;
	}
	
	public void setTemplateId(long templateId)
	{
		this.templateId= templateId;
	}
	
	
	public long getSpecialTemplateId()
	{
		return specialTemplateId;
	}
	
	public void setSpecialTemplateId(long specialTemplateId)
	{
		this.specialTemplateId= specialTemplateId;
	}
	
	
	
	
	
	
	//300: 表单
	@Override
	public int getType()
	{
		return RentedexContent.C_iContentType_Form;
	}






	/**
	 * Reads the keys written by saveToPropertyList_currentVersion into matching types: ints with
	 * getInt, booleans from strings, nested entities with getEntityData, lists through
	 * PropertyListUtils. The three long ids are read only when present.
	 */
	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList propertyList)
			throws OAInterfaceException {
		editable = propertyList.getInt("editable");
		// Boolean.valueOf gives true only for the string "true" in any letter case. Any other
		// text, or null, yields false. For example "TRUE" becomes true and "1" becomes false.
		hasSubordinateForm = Boolean.valueOf( propertyList.getString("hasSubordinateForm"));
		hasSubordinateData= Boolean.valueOf( propertyList.getString("hasSubordinateData"));
		
		// getEntityData is given the concrete class so the nested PropertyList is rebuilt as a
		// RentedexFormDefine.
		masterFromDefine = propertyList.getEntityData("masterFromDefine", RentedexFormDefine.class);
		// The element class passed here must be the one each element was saved as, because the
		// list elements are rebuilt as that type.
		subordinateFormDefines = PropertyListUtils.loadListFromPropertyList("subordinateFormDefines", RentedexFormDefine.class, propertyList);
		
		masterRecord = propertyList.getEntityData("masterRecord", RentedexFormRecordItem.class);
		subordinateRecordList = PropertyListUtils.loadListFromPropertyList("subordinateRecordList",  RentedexSubordinateFormRecordList.class,  propertyList);
		htmlContent = propertyList.getString("htmlContent");
		formType= propertyList.getString("formType");
	    
		formCategory= propertyList.getInt("formCategory");
		workFlag = propertyList.getInt("workFlag");
		isNoneFlowForm = Boolean.valueOf(propertyList.getString("isNoneFlowForm"));
		currentPerson = propertyList.getEntityData("currentPerson", RentedexPerson.class);
		
		// These three longs are optional on load. If a key is absent the field keeps its current
		// value, which is 0 on a freshly constructed object. Save always writes all three, so a
		// payload written by this class has them.
		if(propertyList.hasProperty("loginCompanyId"))
		{
			loginCompanyId = propertyList.getLong("loginCompanyId");
		}
		if(propertyList.hasProperty("templateId"))
		{
			templateId= propertyList.getLong("templateId");
		}
		if(propertyList.hasProperty("specialTemplateId"))
		{
			specialTemplateId= propertyList.getLong("specialTemplateId");
		}
	}






	/**
	 * Calls the superclass hook first so the inherited content properties share the same
	 * PropertyList, then writes this class's keys.
	 */
	@Override
	protected void saveToPropertyList_currentVersion(PropertyList propertyList)
			throws OAInterfaceException {
		
		super.saveToPropertyList_currentVersion(propertyList);
		propertyList.setInt("editable", editable);
		// The booleans are stored as the strings "true" or "false" via String.valueOf, which is
		// the form Boolean.valueOf expects on load.
		propertyList.setString("hasSubordinateForm",  String.valueOf(hasSubordinateForm) );
		propertyList.setString("hasSubordinateData", String.valueOf( hasSubordinateData));
		propertyList.setEntityData("masterFromDefine", masterFromDefine);
		PropertyListUtils.saveListToPropertyList("subordinateFormDefines", subordinateFormDefines, propertyList);
		
		propertyList.setEntityData("masterRecord", masterRecord  );
		PropertyListUtils.saveListToPropertyList("subordinateRecordList", subordinateRecordList, propertyList);
		propertyList.setString("htmlContent", htmlContent );
		propertyList.setString("formType", formType);
		
		propertyList.setInt("formCategory", formCategory );
		propertyList.setString("isNoneFlowForm", String.valueOf(isNoneFlowForm) );
		propertyList.setInt("workFlag", workFlag);
		
		propertyList.setEntityData("currentPerson", currentPerson);
		
		// Written even when still 0, so a later load sees the key and takes 0 rather than leaving
		// the field untouched.
		propertyList.setLong("loginCompanyId", loginCompanyId);
		
		//下面为模板扩展
		propertyList.setLong("specialTemplateId", specialTemplateId);
		propertyList.setLong("templateId", templateId);
	}


	

}
