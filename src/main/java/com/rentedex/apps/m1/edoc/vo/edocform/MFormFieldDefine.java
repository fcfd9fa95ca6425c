/*
 * Describes one form field for the client: its identity and names, a data type, a control type, an
 * access level, a display format, and input rules such as length, nullability, default value and
 * decimal count. Each coded int is meant to hold a code from one of the constant groups declared
 * here, but every setter stores its argument without checking it. A field using the extend control
 * can also carry an MFormExtendFieldDefine for its plug-in.
 */
package com.rentedex.apps.m1.edoc.vo.edocform;

import com.rentedex.apps.m1.common.vo.MBaseVO;

public class MFormFieldDefine extends MBaseVO {

	/*
	 * 数据字段类型——无 控件类型有值就是把表单隐藏了，定义了表单样式的
	 */
	/**
	 * 字段类型：无
	 */
	public static final int C_iFormDataType_String = 0;
	/**
	 * 字段类型：整数
	 */
	public static final int C_iFormDataType_Integer = 1;
	/**
	 * 字段类型：小数
	 */
	public static final int C_iFormDataType_Decimal = 2;
	/**
	 * 字段类型：日期
	 */
	public static final int C_iFormDataType_Date = 3;
	/**
	 * 字段类型：日期+时间
	 */
	public static final int C_iFormDataType_DateTime = 4;
	/**
	 * 字段类型：布尔
	 */
	public static final int C_iFormDataType_Boolean = 5;
	/**
	 * 字段类型：枚举
	 */
	public static final int C_iFormDataType_Enumeration = 6;
	/**
	 * 字段类型：流水号
	 */
	public static final int C_iFormDataType_RunningNumber = 7;
	/**
	 * 字段类型：图片
	 */
	public static final int C_iFormDataType_Picture = 8;
	/**
	 * 字段类型：附件
	 */
	public static final int C_iFormDataType_Attachment = 9;
	/**
	 * 字段类型：签章
	 */
	public static final int C_iFormDataType_Signature = 10;
	/**
	 * 字段类型：意见类型
	 */
	public static final int C_iFormDataType_Opinion = 11;
	/**
	 * 字段类型：外部写入
	 */
	public static final int C_iFormDataType_OutWrite = 12;
	/**
	 * 字段类型：资料写入
	 */
	public static final int C_iFormDataType_DataWrite = 13;
		
	/*
	 * 控件类型——输入框 数据字段类型有值把表单隐藏了，定义了表单样式的
	 */
	/**
	 * 输入方式：文本框
	 */
	public static final int C_iFormControlType_Text = 1;
	/**
	 * 输入方式：文本域
	 */
	public static final int C_iFormControlType_TextArea = 2;
	/**
	 * 输入方式：单选按钮
	 */
	public static final int C_iFormControlType_Radio = 3;
	/**
	 * 输入方式：复选框
	 */
	public static final int C_iFormControlType_CheckBox = 4;
	/**
	 * 输入方式：下拉框（单选）
	 */
	public static final int C_iFormControlType_SelectSingle = 5;
	/**
	 * 输入方式：下拉框（多选）
	 */
	public static final int C_iFormControlType_SelectMutiple = 6;
	/**
	 * 输入方式：资料协同
	 */
	public static final int C_iFormControlType_DataAssociate = 101;
	/**
	 * 输入方式：插件扩展
	 */
	public static final int C_iFormControlType_ExtendControl = 100;

	/*
	 * 权限类型——无 控件类型有值就是把表单隐藏了，定义了表单样式的
	 */
	/**
	 * 控件字段权限：不可见
	 */
	public static final int C_iFormAccess_Invisible = 0;
	/**
	 * 控件字段权限：只读
	 */
	public static final int C_iFormAccess_ReadOnly = 1;
	/**
	 * 控件字段权限：编辑
	 */
	public static final int C_iFormAccess_Edit = 2;
	/**
	 * 控件字段权限：追加
	 */
	public static final int C_iFormAccess_Append = 3;
	
	/**
	 * 控制字段显示格式：ID
	 */
	public static final int C_iFormFieldDisplayType_ID = 1;
	
	/**
	 * 控制字段显示格式：Name
	 */
	public static final int C_iFormFieldDisplayType_Name = 2;
	
	/**
	 * 控制字段显示格式：长名称
	 */
	public static final int C_iFormFieldDisplayType_Long = 3;
	
	/**
	 * 控制字段显示格式：短名称
	 */
	public static final int C_iFormFieldDisplayType_Short = 4;

	private String fieldID;
	private String fieldName;
	private String displayName;
	/**
	 * Kept apart from accessType; neither setter touches the other field, so a caller that sets
	 * one must set the other to keep them in agreement.
	 */
	private boolean readOnly;
	private int dataType = C_iFormDataType_String;
	/**
	 * Starts as an empty string rather than null, so reads before any set return a non-null value.
	 */
	private String enumTypeID = "";
	private int accessType;
	private int controlType;
	/**
	 * length and decimalCount are unchecked ints, each 0 until set.
	 */
	private int length;
	private boolean isNull;
	private String defaultValue;
	private int decimalCount;
	private int displayType = C_iFormFieldDisplayType_Name;//默认显示NAME
	
	// 需要在客户端加载到页面才计算值的公式
	private String calculateExpression; 
	//扩展控件定义
	private MFormExtendFieldDefine extendFieldDefine;

	public String getFieldID() {
		return fieldID;
	}

	public void setFieldID(String fieldID) {
		this.fieldID = fieldID;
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
	 * Sole writer of displayName, the value getDisplayName returns; the setter's spelling differs
	 * from the getter's, so code pairing them by name must use this one.
	 */
	public void setDisplyName(String displyName) {
		this.displayName = displyName;
	}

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

	/**
	 * Nothing here links controlType to this field: an extend-control field has a plug-in
	 * definition only if the caller sets one, and it is null otherwise.
	 */
	public MFormExtendFieldDefine getExtendFieldDefine() {
		return extendFieldDefine;
	}

	public void setExtendFieldDefine(MFormExtendFieldDefine extendFieldDefine) {
		this.extendFieldDefine = extendFieldDefine;
	}

}
