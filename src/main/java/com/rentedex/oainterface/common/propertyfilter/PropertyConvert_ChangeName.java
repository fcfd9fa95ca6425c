/*
 * Holds a rename parsed from a name=newName line; getPropertyName returns the old name and
 * getNewPropertyName the new one, both trimmed.
 */
package com.rentedex.oainterface.common.propertyfilter;

public class PropertyConvert_ChangeName implements IPropertyConvertInfo {
	
	//==================成员变量===================
	private String newPropertyName;
	private String oldPropertyName;
	
	
	/**
	 * 确定当前转换定义所属的转换类别。
	 * */
	public int getConvertType(){
		return IPropertyConvertInfo.C_iConvertType_ChangeName;
	}
	
	/**
	 * 获取新的NAME
	 * */
	public String getNewPropertyName(){
		return newPropertyName;
	}
	
	/**
	 * 根据配置文件中的一行 配置的一行来分析结果。
	 * 如：
		ArticleId   =article_id
	 * */
	public void loadFromDefin(String aDefine,IFilterProvider aProvider){
		NameValueObj fvalue=DefinParseUtils.splitNameValue(aDefine, "=");
		// A missing "=", or one at the first character, throws; "a = b=c" splits at the first "="
		// into old name "a" and new name "b=c".
		if(fvalue==null)
			throw new RuntimeException("Error PropertyConvert_ChangeName define! define='"+aDefine+"'");
		oldPropertyName=fvalue.getName().trim();
		newPropertyName=fvalue.getValue().trim();
	}
	
	/**
	 * 原始属性名。
	 * */
	public String getPropertyName(){
		return oldPropertyName;
	}
	
	
	public String toString(){
		return "changeName  PropertyName='"+oldPropertyName+"' newPropertyName='"+newPropertyName+"'";
	}
}
