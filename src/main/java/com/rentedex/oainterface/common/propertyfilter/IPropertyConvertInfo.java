package com.rentedex.oainterface.common.propertyfilter;

/**
 * Type codes returned by getConvertType. Each implementing class shown returns one fixed code, and
 * the getters hold values only after loadFromDefin.
 */
public interface IPropertyConvertInfo {

	public static final int C_iConvertType_Root=-1;
	public static final int C_iConvertType_Copy=0;
	public static final int C_iConvertType_ChangeName=1;
	public static final int C_iConvertType_SubObjectFilter=2;
	public static final int C_iConvertType_ArrayObjectFilter=3;
	public static final int C_iConvertType_Out=4;
	public static final int C_iConvertType_ExtendFile=5;
	
	/**
	 * 获取该转换对象的类型。
	 * @return C_iConvertType_Copy 直接复制值。
	 * 			C_iConvertType_ChangeName 改名
	 * 			C_iConvertType_SubObjectFilter 对象过滤变值
	 * 			等 C_iConvertType_* 常量
	 * */
	public int getConvertType();
	
	/**
	 * 原始属性名。
	 * */
	public String getPropertyName();
	
	/**
	 * 根据配置文件中的一行 配置的一行来解释内容。
	 * 如：fromid
	 * 		ArticleId=article_id
	 * 		Sea_article_file=Sea_article_file<article_file.DESKfilter>
	 * 		status=
	 * 		object=object<object.DESKfilter>
	 * */
	public void loadFromDefin(String aDefine,IFilterProvider aProvider);
	
}
