/*
 * Describes one entry in a template listing, which can be either a folder or a template. It
 * carries IDs, a display name, form information, the parent and topmost folder IDs, counts of
 * child templates and folders, and a last-modified time. Integer constants give the code values
 * for template type, template tag, item type and whether a template has a flow. Both serialization
 * methods handle the RentedexListItem base fields before reading or writing this class's keys, so
 * the two must keep the same order and set of keys.
 */
package com.rentedex.oainterface.mobile.flow.entity.template;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexListItem;

/**
 * 注释：模版列表项的定义
 */

public class RentedexTemplateListItem extends RentedexListItem {

	// 此处定义了该集合中出现的模版类别
	public static final int C_iTemplateType_System = 1; // 系统模版
	/**
	 * The values 1 to 4 follow the same numbering as the templateType field comment in
	 * RentedexTemplateFlow.
	 */
	public static final int C_iTemplateType_Flow = 2; // 流程模版
	/**
	 * Value 3, the form-template code, named C_iTemplateType_format as it stands.
	 */
	public static final int C_iTemplateType_format = 3; // 表单模版
	public static final int C_iTemplateType_Collaboration = 4; // 协同模版

	// 模版标记
	public static final int C_iTemplateTag_Collaboration = 1; // 协同模版标志
	/**
	 * Values 1 and 2 match the templateTag field comment in RentedexTemplateFlow.
	 */
	public static final int C_iTemplateTag_Document = 2; // 公文模版

	// 此处定义了模版列表项的类型
	public static int C_iTemplateItemType_Folder = 1; // 模版文件夹
	/**
	 * Item-type codes: 1 marks a folder entry and 2 marks a template entry.
	 */
	public static int C_iTemplateItemType_Template = 2; // 模版

	// 定义该模版是否有流程
	public static final int C_iTemplateFlowType_HavaFlow = 1; // 有流程
	/**
	 * Values for templateFlowType: 1 means the template has a flow, and 2 means it has none.
	 */
	public static final int C_iTemplateFlowType_NOFlow = 2; // 没有流程

	// /////////////////////////////////////////////////////////////////////////////////////////
	// 属性定义
	private String id; // ID的定义
	private String name; // 名称的定义
	/**
	 * A plain int. The setter does not check it against the item-type constants, so any value is
	 * stored and saved.
	 */
	private int itemType; // 模版列表项的类型
	private String formID; // 表单ID
	private String formName; // 表单名称
	private int templateTag; // 模版标记: 协同模版:1 - 公文模版:2;
	/**
	 * parentFolderID is the direct parent, while belongFolderID is the topmost ancestor. For a
	 * top-level entry the two can refer to the same folder.
	 */
	private String parentFolderID; // 父目录的ID
	private String belongFolderID; // 最上层父目录的ID
	private int templateType; // 模版类型: 系统模版:1 - 流程模版:2 - 表单模版:3 - 协同模版:4;
	private int templateFlowType; // 是否有流程
	/**
	 * Child counts are stored as given and are not derived from any list inside this object.
	 */
	private int childTemplateNum; // 子模版数量
	private int childFolderNum; // 子目录数量
	/**
	 * Kept as a string and stored and restored unchanged. No date parsing happens here.
	 */
	private String lastModifyTime; // 最后修改时间

	public RentedexTemplateListItem() {
		// The name of the runtime class and version 1 select the layout used by the
		// _currentVersion methods.
		this.fTypeName = this.getClass().getName();
		this.fVersion = 1;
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

	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	public String getFormID() {
		return formID;
	}

	public void setFormID(String formID) {
		this.formID = formID;
	}

	public String getFormName() {
		return formName;
	}

	public void setFormName(String formName) {
		this.formName = formName;
	}

	public int getTemplateTag() {
		return templateTag;
	}

	public void setTemplateTag(int templateTag) {
		this.templateTag = templateTag;
	}

	public String getParentFolderID() {
		return parentFolderID;
	}

	public void setParentFolderID(String parentFolderID) {
		this.parentFolderID = parentFolderID;
	}

	public String getBelongFolderID() {
		return belongFolderID;
	}

	public void setBelongFolderID(String belongFolderID) {
		this.belongFolderID = belongFolderID;
	}

	public int getTemplateType() {
		return templateType;
	}

	public void setTemplateType(int templateType) {
		this.templateType = templateType;
	}

	public int getTemplateFlowType() {
		return templateFlowType;
	}

	public void setTemplateFlowType(int templateFlowType) {
		this.templateFlowType = templateFlowType;
	}

	public int getChildTemplateNum() {
		return childTemplateNum;
	}

	public void setChildTemplateNum(int childTemplateNum) {
		this.childTemplateNum = childTemplateNum;
	}

	public int getChildFolderNum() {
		return childFolderNum;
	}

	public void setChildFolderNum(int childFolderNum) {
		this.childFolderNum = childFolderNum;
	}

	public String getLastModifyTime() {
		return lastModifyTime;
	}

	public void setLastModifyTime(String lastModifyTime) {
		this.lastModifyTime = lastModifyTime;
	}

	/**
	 * CVersion=1版本读取
	 * 
	 * @param propertyList
	 */
	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList propertyList) throws OAInterfaceException {
		// Reads the RentedexListItem base fields from the same property list first. Without this
		// call those fields stay unset after loading.
		super.loadFromPropertyList_currentVersion(propertyList);

		// Each key matches the one save writes, so a saved item loads back with the same values.
		id = propertyList.getString("id");
		name = propertyList.getString("name");
		formID = propertyList.getString("formID");
		formName = propertyList.getString("formName");
		templateTag = propertyList.getInt("templateTag");
		itemType = propertyList.getInt("itemType");
		parentFolderID = propertyList.getString("parentFolderID");
		belongFolderID = propertyList.getString("belongFolderID");
		templateType = propertyList.getInt("templateType");
		templateFlowType = propertyList.getInt("templateFlowType");
		childTemplateNum = propertyList.getInt("childTemplateNum");
		childFolderNum = propertyList.getInt("childFolderNum");
		lastModifyTime = propertyList.getString("lastModifyTime");
	}

	@Override
	protected void saveToPropertyList_currentVersion(PropertyList propertyList) throws OAInterfaceException {
		// Writes the base-class fields first, mirroring load, so the base and subclass keys go
		// into one property list.
		super.saveToPropertyList_currentVersion(propertyList);

		// Null strings are passed to setString unchanged. How they are stored depends on
		// PropertyList.
		propertyList.setString("id", id);
		propertyList.setString("name", name);
		propertyList.setString("formID", formID);
		propertyList.setString("formName", formName);
		propertyList.setInt("templateTag", templateTag);
		propertyList.setInt("itemType", itemType);
		propertyList.setString("parentFolderID", parentFolderID);
		propertyList.setString("belongFolderID", belongFolderID);
		propertyList.setInt("templateType", templateType);
		propertyList.setInt("templateFlowType", templateFlowType);
		propertyList.setInt("childTemplateNum", childTemplateNum);
		propertyList.setInt("childFolderNum", childFolderNum);
		// lastModifyTime goes out in the same string form it was loaded or set with.
		propertyList.setString("lastModifyTime", lastModifyTime);
	}
}
