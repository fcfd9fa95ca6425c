/*
 * Represents a definition with no "=" after its first character: the whole trimmed line is the
 * property name to copy, and the provider is unused.
 */
package com.rentedex.oainterface.common.propertyfilter;

public class PropertyConvert_Copy implements IPropertyConvertInfo {

	//==================成员变量===================
	private String propertyName;
	
	/**
	 * 获取当前对象的转换类别。
	 * */
	public int getConvertType(){return IPropertyConvertInfo.C_iConvertType_Copy;};
	/**
	 * 原始属性名。
	 * */
	public String getPropertyName(){return propertyName;};
	
	/**
	 * 根据配置文件中的一行 配置的一行来解释内容。
	 * 如：fromid
	 * */
	public void loadFromDefin(String aDefine,IFilterProvider aProvider){
		propertyName=aDefine.trim();
	};
	
	
	public String toString(){
		return "copy  PropertyName='"+propertyName+"'";
	}
}
