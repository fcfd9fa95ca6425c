/*
 * Describes one extended form control: a numeric ID, icon and data URLs, an implementing class
 * name, a support flag, form and referenced-form app IDs, and the fields and condition used for
 * data association. Integer constants name the control kinds, the selection types and the data
 * association types, but no code here checks id or any other field against them. Load and save
 * pass fifteen keys through a PropertyList, with the support flag kept as text. A
 * RentedexFieldDefine holds one of these as a nested entity.
 */
package com.rentedex.oainterface.mobile.flow.entity.form;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

public class RentedexExtendFieldDefine extends DataPojo_Base
{
	/**
	 * 关联表单流程选择类型：用户
	 */
	public final static int ASSOCIATEFORMFLOW_SELECTTYPE_USER = 1;

	/**
	 * 关联表单流程选择类型：系统
	 */
	public final static int ASSOCIATEFORMFLOW_SELECTTYPE_SYSTEM = 2;

	/**
	 * 控件类型：人员选择框
	 */
	public final static int C_iExtendFieldDefaultID_ChoosePerson = 1;

	/**
	 * 控件类型：部门选择框
	 */
	public final static int C_iExtendFieldDefaultID_ChooseDepartment = 2;

	/**
	 * 控件类型：组织模型选择框
	 */
	public final static int C_iExtendFieldDefaultID_ChooseOType = 3;

	/**
	 * 控件类型：职务
	 */
	public final static int C_iExtendFieldDefaultID_ChooseOccupation = 4;

	/**
	 * 控件类型：时间选择框,具体到日
	 */
	public final static int C_iExtendFieldDefaultID_ChooseDate = 5;

	/**
	 * 控件类型：时间选择框,具体到分钟
	 */
	public final static int C_iExtendFieldDefaultID_ChooseDateTime = 6;

	/**
	 * 控件类型：图片
	 */
	public final static int C_iExtendFieldDefaultID_ChoosePicture = 7;

	/**
	 * 控件类型：附件
	 */
	public final static int C_iExtendFieldDefaultID_ChooseAttachment = 8;

	/**
	 * 控件类型：单位
	 */
	public final static int C_iExtendFieldDefaultID_ChooseCompany = 9;

	/**
	 * 控件类型：人事档案
	 */
	public final static int C_iExtendFieldDefaultID_ChooseHRArchive = 10;
	
	/**
	 * 控件类型：追加
	 */
	public final static int C_iExtendFieldDefaultID_Append = 11;
	
	/**
	 * 控件类型：签章
	 */
	public final static int C_iExtendFieldDefaultID_Signature = 12;
	
	/**
	 * 控件类型：项目
	 */
	public final static int C_iExtendFieldDefaultID_AssociationProject = 13;	

	/**
	 * 控件类型：表单流程
	 */
	public final static int C_iExtendFieldDefaultID_FORMFLOW = 14;
	
	/**
	 * 控件类型：表单
	 */
	public final static int C_iExtendFieldDefaultID_FORM = 15;

	/**
	 * 数据关联类型：列表选择
	 */
	public final static int DATAASSOCIATETYPE_SELECT = 16;

	/**
	 * 数据关联类型：人员选择
	 */
	public final static int DATAASSOCIATETYPE_PERSON = 17;

	/**
	 * 数据关联类型：表单关联
	 */
	public final static int DATAASSOCIATETYPE_FORM = 18;
	
	/**
	 * ID
	 */
	private int id;
	/**
	 * 标志图标地址，用于控件上显示
	 */
	private String iconURL;
	/**
	 * 控件技术实现类名称
	 */
	private String extendClassName;
	/**
	 * 数据地址，关联此控件数据地址，用于数据关联
	 */
	private String dataURL;
	/**
	 * 当前控件是否支持
	 */
	private boolean isSupport;
	
	/**
	 * 选择的表单的AppId
	 */
	private String formAppId;

	/** 
	 * 用户能否选择控件
	 */
	private int canShow;

	/**
	 * 由用户选择的选择类型
	 */
	private int selectType;

	/**
	 * 表单关联控件对应的被关联表单的ID
	 */
	private String refFormAppId;

	/**
	 * 数据关联窗口中，新数据筛选条件控件的id
	 */
	private String relationConditionId;
	/**
	 * 数据关联控件相关字段作为数据关联条件的id
	 */
	private String refInput;
	
	/**
	 * 数据关联控件相关字段作为数据关联结果字段id
	 */
	private String refOutInput;
	
	/**
	 * 扩展字段是否允许修改初始值
	 */
	private int allowModifyInit;
	
	/** 引用控件类型 */
	private int refControlType;
	
	/** 引用控件Id */
	private int refExtendControlId;
	
	/**
	 * Records the runtime class name and version 1 in base-class fields; every other field starts
	 * at a Java default of 0, false or null until a setter or a load fills it.
	 */
	public RentedexExtendFieldDefine()
	{
		this.fTypeName = this.getClass().getName();
	    this.fVersion = 1;
	}
	public String getFormAppId() {
		return formAppId;
	}
	public void setFormAppId(String formAppId) {
		this.formAppId = formAppId;
	}
	public String getExtendClassName() {
		return extendClassName;
	}
	public void setExtendClassName(String extendClassName) {
		this.extendClassName = extendClassName;
	}
	public String getRefInput() {
		return refInput;
	}
	public void setRefInput(String refInput) {
		this.refInput = refInput;
	}
	public String getRefOutInput() {
		return refOutInput;
	}
	public void setRefOutInput(String refOutInput) {
		this.refOutInput = refOutInput;
	}
	public int getCanShow() {
		return canShow;
	}
	public void setCanShow(int canShow) {
		this.canShow = canShow;
	}
	/**
	 * Takes any int; nothing here limits it to the two ASSOCIATEFORMFLOW_SELECTTYPE values, 1 for
	 * user and 2 for system.
	 */
	public int getSelectType() {
		return selectType;
	}
	public void setSelectType(int selectType) {
		this.selectType = selectType;
	}
	public String getRefFormAppId() {
		return refFormAppId;
	}
	public void setRefFormAppId(String refFormAppId) {
		this.refFormAppId = refFormAppId;
	}
	public String getRelationConditionId() {
		return relationConditionId;
	}
	public void setRelationConditionId(String relationConditionId) {
		this.relationConditionId = relationConditionId;
	}
	/**
	 * The id here is an int, while RentedexFieldDefine keeps its id as a String.
	 */
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}

	public String getIconURL() {
		return iconURL;
	}
	public void setIconURL(String iconURL) {
		this.iconURL = iconURL;
	}
	public String getDataURL() {
		return dataURL;
	}
	public void setDataURL(String dataURL) {
		this.dataURL = dataURL;
	}

	/**
	 * Backed by the isSupport field; save writes it as the text "true" or "false", not as a
	 * boolean key.
	 */
	public boolean isSupport() {
		return isSupport;
	}
	public void setSupport(boolean isSupport) {
		this.isSupport = isSupport;
	}
	public int getAllowModifyInit() {
		return allowModifyInit;
	}
	public void setAllowModifyInit(int allowModifyInit) {
		this.allowModifyInit = allowModifyInit;
	}
	/**
	 * Any int is accepted; nothing here ties it to the control-type constants above.
	 */
	public int getRefControlType() {
		return refControlType;
	}
	public void setRefControlType(int refControlType) {
		this.refControlType = refControlType;
	}
	public int getRefExtendControlId() {
		return refExtendControlId;
	}
	public void setRefExtendControlId(int refExtendControlId) {
		this.refExtendControlId = refExtendControlId;
	}
	
	/**
	 * Reads each field by its key string, so every key here must stay spelled exactly as in save.
	 * Int keys are read with getInt and text keys with getString.
	 */
	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList data)throws OAInterfaceException
	{
		this.id = data.getInt("id");
		this.iconURL = data.getString("iconURL");
		this.dataURL = data.getString("dataURL"); 
		// Boolean.valueOf gives true only for "true" in any case, so a stored null or any other
		// text leaves the control marked unsupported.
		this.isSupport = Boolean.valueOf(data.getString("isSupport"));
		this.formAppId = data.getString("formAppId");
		this.canShow = data.getInt("canShow");
		this.extendClassName = data.getString("extendClassName");
		this.refFormAppId = data.getString("refFormAppId");
		this.refInput = data.getString("refInput");
		this.refOutInput = data.getString("refOutInput");
		this.relationConditionId = data.getString("relationConditionId");
		this.selectType = data.getInt("selectType");
		this.allowModifyInit = data.getInt("allowModifyInit");
		this.refControlType = data.getInt("refControlType");
		this.refExtendControlId = data.getInt("refExtendControlId");
	}
	
	/**
	 * Writes the same fifteen keys that load reads, though in a different order, so a new field
	 * has to be added to both methods under one key name.
	 */
	@Override
	protected void saveToPropertyList_currentVersion(PropertyList data)throws OAInterfaceException
	{
		data.setInt("id", this.id);
		data.setString("iconURL", this.iconURL);
		data.setString("dataURL", this.dataURL);
		// Sent as text through String.valueOf so that load's getString and Boolean.valueOf pair
		// can read it back; for example, true is stored as "true".
		data.setString("isSupport", String.valueOf(this.isSupport));
		data.setInt("canShow", this.canShow);
		data.setInt("selectType", this.selectType);

		data.setString("formAppId",this.formAppId);
		data.setString("extendClassName",this.extendClassName);
		data.setString("refFormAppId",this.refFormAppId);
		data.setString("refInput",this.refInput);
		data.setString("refOutInput",this.refOutInput);
		data.setString("relationConditionId",this.relationConditionId);
		// allowModifyInit is an int, not a boolean, so any value passes through unchanged.
		data.setInt("allowModifyInit", this.allowModifyInit);
		data.setInt("refControlType", this.refControlType);
		data.setInt("refExtendControlId", this.refExtendControlId);
	}
}
