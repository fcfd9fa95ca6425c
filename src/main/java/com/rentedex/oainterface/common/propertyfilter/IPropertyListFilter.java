package com.rentedex.oainterface.common.propertyfilter;

/**
 * 以配置文件为基础过滤获取的数据。
 * */
public interface IPropertyListFilter {

	/**
	 * 若aName是需要过滤的属性名称，并返回该property转换信息。
	 * 当aName需要过滤时返回该属性需要的转换属性。
	 * 如：PropertyConvert_Copy,PropertyConvert_ChangeName,PropertyConvert_SubObject
	 * 若 aName 不需要过滤返回null
	 * **/
	public IPropertyConvertInfo getFieldFilterInfo(String aName);
	
}
