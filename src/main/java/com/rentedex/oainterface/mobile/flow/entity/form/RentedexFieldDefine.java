/*
 * Describes one form field: its ID and names, access type, data type, control type, length,
 * default value, decimal places, display style, a calculation expression and an optional nested
 * extended-control definition. Integer constants give the codes for access, data type, display
 * type and control type, though every setter accepts any int. Load and save move the same fifteen
 * keys through a PropertyList in the same order, with the two flags kept as text and the extended
 * definition nested as an entity.
 */
package com.rentedex.oainterface.mobile.flow.entity.form;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

public class RentedexFieldDefine extends DataPojo_Base
{
	/**
	 * 不可见
	 */
	public final static int C_iFormAccess_Invisible = 0;

	/**
	 * 只读
	 */
	public final static int C_iFormAccess_ReadOnly = 1;

	/**
	 * 可编辑
	 */
	public final static int C_iFormAccess_Edit = 2;

	/**
	 * 追加
	 */
	public final static int C_iFormAccess_Append = 3;

	/**
	 * 字符串型
	 */
	public final static int C_iFormDataType_String = 0;

	/**
	 * 数值型
	 */
	public final static int C_iFormDataType_Integer = 1;

	/**
	 * 浮点型
	 */
	public final static int C_iFormDataType_Decimal = 2;

	/**
	 * 日期型
	 */
	public final static int C_iFormDataType_Date = 3;

	/**
	 * 日期时间型
	 */
	public final static int C_iFormDataType_DateTime = 4;

	/**
	 * 布尔型
	 */
	public final static int C_iFormDataType_Boolean = 5;

	/**
	 * 枚举型
	 */
	public final static int C_iFormDataType_Enumeration = 6;

	/**
	 * 自动产生编号
	 */
	public final static int C_iFormDataType_RunningNumber = 7;

	/**
	 * 图片
	 */
	public final static int C_iFormDataType_Picture = 8;

	/**
	 * 附件
	 */
	public final static int C_iFormDataType_Attachment = 9;

	/**
	 * 签名型
	 */
	public final static int C_iFormDataType_Signature = 10;

	/**
	 * 意见
	 */
	public final static int C_iFormDataType_Opinion = 11;

	/**
	 * 外写
	 */
	public final static int C_iFormDataType_OutWrite = 12;

	/**
	 * 回写
	 */
	public final static int C_iFormDataType_DataWrite = 13;

	/**
	 * 文件显示方式：id
	 */
	public final static int C_iFormFieldDisplayType_ID = 1;
	/**
	 * 文件显示方式：名称
	 */
	public final static int C_iFormFieldDisplayType_Name = 2;
	/**
	 * 文件显示方式：长id
	 */
	public final static int C_iFormFieldDisplayType_Long = 3;
	/**
	 * 文件显示方式：短名称
	 */
	public final static int C_iFormFieldDisplayType_Short = 4;

	/**
	 * 文本
	 */
	public final static int C_iFormControlType_Text = 1;
	/**
	 * 文本域
	 */
	public final static int C_iFormControlType_TextArea = 2;
	/**
	 * 单选框
	 */
	public final static int C_iFormControlType_Radio = 3;
	/**
	 * 复选框
	 */
	public final static int C_iFormControlType_CheckBox = 4;
	/**
	 * 下拉菜单单选
	 */
	public final static int C_iFormControlType_SelectSingle = 5;
	/**
	 * 下拉菜单多选
	 */
	public final static int C_iFormControlType_SelectMutiple = 6;
	/**
	 * 扩展控件
	 */
	public final static int C_iFormControlType_ExtendControl = 100;
	
	/**
	 * 数据关联控件
	 */
	public final static int C_iFormControlType_DataAssociate = 101;
	
	/**
	 * 字段ID
	 */
	private String id;
	
	/**
	 * 字段名
	 */
	private String fieldName;
	
	/**
	 * 显示名称
	 */
	private String displayName;
	
	/**
	 * 字段定义
	 */
	private RentedexExtendFieldDefine extendFieldDefine;

	/**
	 * 字段显示方式
	 */
	private int displayType = C_iFormFieldDisplayType_Name;
	/**
	 * 字段是否只读
	 */
	private boolean readOnly;
	/**
	 * 字段访问类型
	 */
	private int accessType;
	/**
	 * 是否必填
	 */
	private boolean isNull;
	/**
	 * 计算表达式
	 */
	private String calculateExpression;
	/**
	 * 字段数据类型：参照常量 
	 * @see #C_iFormDataType_Attachment
	 * @see #C_iFormDataType_Boolean
	 * @see #C_iFormDataType_Date
	 * @see #C_iFormDataType_DateTime
	 * @see #C_iFormDataType_Decimal
	 * @see #C_iFormDataType_Enumeration
	 * @see #C_iFormDataType_Integer
	 * @see #C_iFormDataType_Picture
	 * @see #C_iFormDataType_RunningNumber
	 * @see #C_iFormDataType_String
	 */
	private int dataType = C_iFormDataType_String;
	/**
	 * 枚举ID（只在dataType为枚举型时有意义）
	 */
	private String enumTypeID = "";
	/**
	 * 字段控件类型<br>
	 * @see #C_iFormControlType_CheckBox
	 * @see #C_iFormControlType_Radio
	 * @see #C_iFormControlType_SelectMutiple
	 * @see #C_iFormControlType_SelectSingle
	 * @see #C_iFormControlType_Text
	 * @see #C_iFormControlType_TextArea
	 */
	private int controlType;
	/**
	 * 字段长度
	 */
	private int length;
	/**
	 * 字段默认值
	 */
	private String defaultValue;
	/**
	 * 浮点数小数保留位数(dataType为C_iFormDataType_Decimal时，此项数据才有意义)
	 */
	private int decimalCount;

	/**
	 * Records the runtime class name and version 1. The field defaults (display type Name, 2; data
	 * type String, 0; an empty enumTypeID) hold only until a load, which overwrites each of them
	 * from the list.
	 */
	public RentedexFieldDefine()
	{
		this.fTypeName = this.getClass().getName();
	    this.fVersion = 1;
	}
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getDisplayName() {
		return displayName;
	}

	/**
	 * Writes displayName; apart from load, this is the only way to change it.
	 */
	public void setDisplyName(String displyName) {
		this.displayName = displyName;
	}

	/**
	 * readOnly is kept apart from accessType; setting accessType to C_iFormAccess_ReadOnly (1)
	 * does not change this flag, and setting the flag does not change accessType.
	 */
	public boolean isReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	public int getAccessType() {
		return accessType;
	}

	public void setAccessType(int accessType) {
		this.accessType = accessType;
	}

	public String getCalculateExpression() {
		return calculateExpression;
	}

	/**
	 * Any int is accepted; decimalCount is described as meaningful only for
	 * C_iFormDataType_Decimal (2) and enumTypeID only for Enumeration (6), but nothing here
	 * enforces either pairing.
	 */
	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public String getEnumTypeID() {
		return enumTypeID;
	}

	public void setEnumTypeID(String enumTypeID) {
		this.enumTypeID = enumTypeID;
	}

	/**
	 * Codes 1 to 6 are plain controls, while 100 and 101 are the extended and data-association
	 * controls; any other int is kept as given.
	 */
	public int getControlType() {
		return controlType;
	}

	public void setControlType(int controlType) {
		this.controlType = controlType;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}
	
	/**
	 * Saved as the text "true" or "false" and parsed back with Boolean.valueOf in load.
	 */
	public boolean isNull() {
		return isNull;
	}

	public void setNull(boolean isNull) {
		this.isNull = isNull;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public int getDecimalCount() {
		return decimalCount;
	}

	public void setDecimalCount(int decimalCount) {
		this.decimalCount = decimalCount;
	}

	public void setCalculateExpression(String calculateExpression) {
		this.calculateExpression = calculateExpression;
	}

	public int getDisplayType() {
		return displayType;
	}

	public void setDisplayType(int displayType) {
		this.displayType = displayType;
	}

	public RentedexExtendFieldDefine getExtendFieldDefine() {
		return extendFieldDefine;
	}

	public void setExtendFieldDefine(RentedexExtendFieldDefine extendFieldDefine) {
		this.extendFieldDefine = extendFieldDefine;
	}

	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList data)throws OAInterfaceException
	{
		// The ID is a String here, unlike the int id of RentedexExtendFieldDefine, so it is read
		// with getString.
		this.id = data.getString("id");
		this.fieldName = data.getString("fieldName");
		this.displayName = data.getString("displayName");
		this.accessType = data.getInt("accessType");
		this.calculateExpression = data.getString("calculateExpression");
		this.dataType = data.getInt("dataType");
		this.enumTypeID = data.getString("enumTypeID");
		this.controlType = data.getInt("controlType");
		this.length = data.getInt("length");
		// Boolean.valueOf yields true only for "true" ignoring case; null or other text gives
		// false. The readOnly flag below is read the same way.
		this.isNull = Boolean.valueOf(data.getString("isNull"));
		this.defaultValue = data.getString("defaultValue");
		this.decimalCount = data.getInt("decimalCount");
		
		// Read back with the class passed in, under the same key that save uses with
		// setEntityData.
		this.extendFieldDefine = data.getEntityData("extendFieldDefine", RentedexExtendFieldDefine.class);
		this.readOnly = Boolean.valueOf(data.getString("readOnly"));
		// Overwrites the Name default set at construction with whatever int the list returns for
		// displayType.
		this.displayType = data.getInt("displayType");
	}
	
	@Override
	protected void saveToPropertyList_currentVersion(PropertyList data)throws OAInterfaceException
	{
		// Writes the keys in the same order that load reads them, so a new field should be added
		// at matching places in both methods.
		data.setString("id", this.id);
		data.setString("fieldName", this.fieldName);
		data.setString("displayName", this.displayName);
		data.setInt("accessType", this.accessType);
		data.setString("calculateExpression", this.calculateExpression);
		data.setInt("dataType", this.dataType);
		data.setString("enumTypeID", this.enumTypeID);
		data.setInt("controlType", this.controlType);
		data.setInt("length", this.length);
		data.setString("isNull", String.valueOf(this.isNull));
		data.setString("defaultValue", this.defaultValue);
		data.setInt("decimalCount", this.decimalCount);
		// The nested definition is written as an entity, not as separate keys, so its own fields
		// stay under the extendFieldDefine key.
		data.setEntityData("extendFieldDefine", this.extendFieldDefine);
		data.setString("readOnly", String.valueOf(this.readOnly));
		data.setInt("displayType", this.displayType);
	}
}
