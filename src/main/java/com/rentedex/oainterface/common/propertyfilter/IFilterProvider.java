package com.rentedex.oainterface.common.propertyfilter;

/**
 * @description: 文件过滤配置文件provider.
 */
public interface IFilterProvider {
	/**
	 * 根据aFileName相对路径获取文件过滤器。
	 * */
	public IPropertyListFilter getFilter(String aFileName);
}
