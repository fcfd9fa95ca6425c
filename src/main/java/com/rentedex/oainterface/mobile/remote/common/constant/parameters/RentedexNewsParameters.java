/*
 * String constants for a news manager: its fully qualified interface name, the names of its
 * methods and two parameter keys. The names are plain strings, so renaming a target method still
 * compiles but leaves the constant out of step with it.
 */
package com.rentedex.oainterface.mobile.remote.common.constant.parameters;

public interface RentedexNewsParameters
{
	public final String	C_sNewsManagerName_News				= "com.rentedex.oainterface.mobile.publicinfo.news.service.IRentedexNewsManager";
	public final	String	C_sNewsMethodName_GetLatestNewsList	= "getLatestNewsList";
	public final	String	C_sNewsMethodName_GetNews		= "getNews";
	public final	String	C_sNewsMethodName_GetNewsList		= "getNewsList";
	public final	String	C_sNewsMethodName_GetNewsType		= "getNewsType";
	public final	String	C_sNewsMethodName_GetNewsTypeByTypeID	= "getNewsTypeByTypeID";
	public final	String	C_sNewsMethodName_SearchNewses	= "searchNewses";
	public final	String	C_sNewsParameterName_NewsID		= "newsID";
	public final	String	C_sNewsParameterName_NewsTypeID	= "newsTypeID";
	public final String C_sNewsMethodName_GetLatestNewsTotal = "getLatestNewsTotal";
}
