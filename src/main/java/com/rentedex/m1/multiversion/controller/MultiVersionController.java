package com.rentedex.m1.multiversion.controller;

import com.rentedex.m1.multiversion.controller.entity.IntentInfo;
import com.rentedex.m1.multiversion.controller.entity.LayoutInfo;
import com.rentedex.m1.multiversion.controller.entity.MethodAddrDesc;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.m1.multiversion.controller.entity.ViewInfo;
import com.rentedex.m1.multiversion.exception.MultiVersionException;
import com.rentedex.m1.multiversion.reflect.ReflectTools;

import java.lang.reflect.Method;

/**
 * 版本控制器<BR>
 * 提供不同版本在以下方面获取资源的能力<BR>
 * -1、<STRONG>类</STRONG><BR>
 * -2、<STRONG>布局</STRONG><BR>
 */
public class MultiVersionController
{

	/**
	 * XML文件
	 */
	public static final int C_iResourceType_XML = 1;

	/**
	 * 领域意图
	 */
	public static final int C_iResourceType_Intent = 2;

	/**
	 * 类
	 */
	public static final int C_iResourceType_Class = 3;

	/**
	 * 视图
	 */
	public static final int C_iResourceType_View = 4;

	/**
	 * 获取多版本支持的调用方法信息<BR>
	 * 包含了类名称
	 * 
	 * @param className
	 *            要反射的完整类名
	 * @param methodName
	 *            要反射的完整方法名
	 * @param context
	 * @return
	 */

	public static MethodInvokeInfo getMethodInvokeInfo(String className, String methodName,
			VersionContrllerContext context)
	{
		MethodAddrDesc addr = new MethodAddrDesc();

		addr.setClassName(className);
		addr.setMethodName(methodName);

		return MultiVersionController.getMethodInvokeInfo(addr, context);
	}

	/**
	 * 获取多版本支持的调用方法信息<BR>
	 * 
	 * @param <T>
	 * @param className
	 *            类名称
	 * @param methodName
	 *            方法名称
	 * @param context
	 * @return
	 */

	public static <T> MethodInvokeInfo getMethodInvokeInfo(Class<T> className, String methodName,
			VersionContrllerContext context)
	{
		MethodAddrDesc addr = new MethodAddrDesc();

		addr.setClassName(className.getName());
		addr.setMethodName(methodName);

		return MultiVersionController.getMethodInvokeInfo(addr, context);
	}

	/**
	 * 获取多版本支持的调用方法信息<BR>
	 * 
	 * @param addr
	 * @param context
	 * @return
	 */
	public static MethodInvokeInfo getMethodInvokeInfo(MethodAddrDesc addr, VersionContrllerContext context)
	{
		// Stays null only when the class name is null, because getResourceName hands back its
		// input.
		MethodInvokeInfo invokeInfo = null;
		String className = addr.getClassName();
		String methodName = addr.getMethodName();

		String resourceName = getResourceName(className, C_iResourceType_Class, context);

		if (resourceName != null)
		{
			// The owner comes from the no-argument constructor. A missing class or method throws
			// MultiVersionException instead of returning null.
			Object ower = ReflectTools.getInstance(resourceName);
			Method method = ReflectTools.getMethod(className, methodName);

			invokeInfo = new MethodInvokeInfo();
			invokeInfo.setOwer(ower);
			invokeInfo.setMethod(method);
		}

		return invokeInfo;
	}

	/**
	 * 获取多版本支持的布局文件信息
	 * 
	 * @param baseLayoutName
	 *            需要反射的布局文件名
	 * @return 以该布局文件名创建的信息
	 */
	public static LayoutInfo getLayoutInfo(String baseLayoutName, VersionContrllerContext context)
	{

		// Reloads the layout map from R.layout before the XML existence check. Without this,
		// hasLayoutForName could see an empty map and report every layout as missing.
		ReflectTools.loadLayoutIDMap();
		String resourceName = getResourceName(baseLayoutName, C_iResourceType_XML, context);

		return new LayoutInfo(resourceName);
	}

	/**
	 * 获取多版本支持的意图信息
	 * 
	 * @param baseClassName
	 *            需要反射的意图名
	 * @return 以该名称创建的意图信息
	 */
	public static IntentInfo getIntentInfo(String baseClassName, VersionContrllerContext context)
	{

		String resourceName = getResourceName(baseClassName, C_iResourceType_XML, context);

		return new IntentInfo(resourceName);
	}
	/**
	 * 获取多版本访问类的信息
	 * @param baseClassName 要访问的类名
	 * @param context
	 * @return
	 */
	public static ViewInfo getViewInfo(String baseClassName, VersionContrllerContext context)
	{

		String resourceName = getResourceName(baseClassName, C_iResourceType_View, context);
		return new ViewInfo(resourceName);
	}
	/**
	 * 获取多版本访问类的信息，构造函数为单个参数的情况。
	 * @param baseClassName
	 * @param param
	 * @param class1 参数的class
	 * @param context
	 * @return 
	 */
	public static ViewInfo  getViewInfo(String baseClassName,Object param,Class<?> class1, VersionContrllerContext context)
	{

		String resourceName = getResourceName(baseClassName, C_iResourceType_View, context);
		// Wraps the single argument and its type as one-element arrays, so the lookup matches a
		// one-parameter constructor.
		return new ViewInfo(resourceName,new Object[]{param},new Class<?>[]{class1});
	}
	/**
	 * 获取多版本访问类的信息
	 * @param baseClassName
	 * @param params
	 * @param class1
	 * @param context
	 * @return
	 */
	public static  ViewInfo  getViewInfo(String baseClassName,Object[] params,Class<?>[] class1, VersionContrllerContext context)
	{

		String resourceName = getResourceName(baseClassName, C_iResourceType_View, context);
		return new ViewInfo(resourceName,params,class1);
	}
	/**
	 * 获取版本后缀名称
	 * 
	 * @param collVersionName
	 *            内核版本名称
	 * @param m1VersionNo
	 *            M1版本号
	 * @param iResourceType
	 *            资源类型
	 * @return
	 */
	private static String getResourceVersionNameSuffix(String collVersionName, String m1VersionNo, int iResourceType)
	{
		// For example, "core" and "3" give "core_3".
		String resourceVersionSuffix = collVersionName + "_" + m1VersionNo;

		// Only the class type is accepted here. XML, intent and view types throw
		// MultiVersionException.
		switch (iResourceType)
		{
		case C_iResourceType_Class:
			break;
		default:
			throw new MultiVersionException("非法的资源类型：" + iResourceType + ".1=XML，2=String，3=picture，4=Class");
		}
		return resourceVersionSuffix;
	}

	/**
	 * 看指定版本的资源是否存在
	 * 
	 * @param iResourceType
	 *            资源类型
	 * @param resourceVersionName
	 *            指定的资源名称
	 * @return 存在为true
	 */
	private static boolean isExist(int iResourceType, String resourceVersionName)
	{
		// Types with no check of their own, such as intent and view, count as existing.
		boolean result = true;

		switch (iResourceType)
		{

		case C_iResourceType_XML:// 看指定的布局文件是否存在

			result = ReflectTools.hasLayoutForName(resourceVersionName);
			break;
		case C_iResourceType_Class:// 看指定的类是否存在

			result = ReflectTools.hasClassForName(resourceVersionName);
			break;

		}

		return result;
	}

	/**
	 * 根据内核识别的版本，获取M1客户端工程可以使用的版本的资源名称
	 * 暂时不生效，始终返回基础名称
	 * 
	 * @param baseLayoutName
	 *            需要反射的布局文件名
	 * @param iResourceType
	 *            资源类型
	 * @param context
	 *            上下文
	 * @return 资源名称
	 */
	private static String getResourceName(String baseLayoutName, int iResourceType, VersionContrllerContext context)
	{
		// The input name comes back unchanged whether or not the resource exists. A null name
		// comes back as null.
		String resourceName = baseLayoutName;

		// 检查资源是否存在，不存在时同样返回基础名称
		if (isExist(iResourceType, resourceName))
		{
			resourceName = baseLayoutName;
		}
		else
		{
			return baseLayoutName;
		}

		return resourceName;
	}
}
