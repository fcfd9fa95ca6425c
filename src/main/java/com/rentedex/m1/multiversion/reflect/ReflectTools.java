/*
 * Static reflection helpers that check for classes, find methods by name, create instances and
 * look up layout ids from the generated R.layout class. Layout lookups share the static layoutMap,
 * which is filled lazily by loadLayoutIDMap. Most failures become MultiVersionException, while
 * hasClassForName reports a missing class as false.
 */
package com.rentedex.m1.multiversion.reflect;

import com.rentedex.m1.multiversion.exception.MultiVersionException;
import com.rentedex.mobile.android.R;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class ReflectTools
{
	
	/**
	 * Maps each R.layout field name to its resource id; an empty map is treated as not loaded yet.
	 */
	public static  Map<String,Integer> layoutMap = new HashMap<String,Integer>();

	/**
	 * 看看有没有指定的本地class
	 * 
	 * @param pClassName
	 * @return
	 */
	public static boolean hasClassForName(String pClassName)
	{
		boolean bResult = false;

		try
		{
			Class.forName(pClassName);

			bResult = true;
		}
		catch (Exception e)
		{
			// 类不存在时返回false
		}

		return bResult;
	}

	/**
	 * 获取方法
	 * 
	 * @param pClassName
	 * @param pMethodName
	 * @return
	 */
	public static Method getMethod(String pClassName, String pMethodName)
	{
		Method result = null;
		try
		{
		Class<?> clazz = Class.forName(pClassName);
			Method[] methods = clazz.getMethods();

			// getMethods returns only public methods, inherited ones included. The loop keeps the
			// last match, so with overloads the result depends on the order getMethods lists them.
			for (Method m : methods)
			{
				if (pMethodName.equals(m.getName()))
				{
					result = m;
				}

			}
			
			if(result == null){
				throw new MultiVersionException("未找到指定的方法：" + pClassName+" 的 " +pMethodName);
			}

		}
		catch (ClassNotFoundException e)
		{
			throw new MultiVersionException("未找到指定的类：" + pClassName);
		}

		return result;

	}

	/**
	 * 获取实例
	 * 
	 * @param pClassName
	 * @return
	 */
	public static Object getInstance(String pClassName)
	{
		Object obj = null;
		try
		{

			Class<?> clazz = Class.forName(pClassName);
			// Needs an accessible no-argument constructor; every failure, not only a missing
			// class, is reported with the class-not-found message.
			obj = clazz.newInstance();
		}
		catch (Exception e)
		{
			throw new MultiVersionException("未找到指定的类：" + pClassName);
		}

		return obj;
	}
	
	/**
	 * 获取实例
	 * 
	 * @param pClassName
	 * @return
	 */
	public static Object getInstance(String pClassName,Object[] putDatas,Class<?> ... types)
	{
		
		Object obj = null;
		
		try
		{
			
			Class<?> clazz = Class.forName(pClassName);
			// getConstructor needs a public constructor whose parameter types match exactly, and
			// putDatas must hold the arguments in the same order.
			Constructor<?> c = clazz.getConstructor(types);
			obj = c.newInstance(putDatas);
		}
		catch (Exception e)
		{
			throw new MultiVersionException("实例化类出错："+pClassName+e.toString());
		}
		
		return obj;
		
	}

	/**
	 * 查找布局文件名是否存在
	 * 
	 * @param layoutName
	 * @return
	 */
	public static boolean hasLayoutForName(String layoutName)
	{
		if(layoutMap == null){
			layoutMap = new HashMap<String,Integer>();
		}
		
		// The check is size-based, so if R.layout yields no entries the reflection runs again on
		// every call.
		if(layoutMap.size() < 1){
			loadLayoutIDMap();
		}
		return layoutMap.containsKey(layoutName);
	}

	/**
	 * 获取生成的R文件里的布局id
	 * @param layoutName
	 * @return
	 */
	public static int getLayoutIdByName(String layoutName)
	{
		if(layoutMap == null){
			layoutMap = new HashMap<String,Integer>();
		}
		if(layoutMap.size() < 1){
			loadLayoutIDMap();
		}
		if(! layoutMap.containsKey(layoutName)){
			throw new MultiVersionException("未找到加载的资源");
		}
		// Unboxes the stored Integer; the containsKey check above guarantees the key is present.
		return layoutMap.get(layoutName);

	}
	/**
	 * 获取layout的ID集合
	 * @return
	 */
	public  static boolean loadLayoutIDMap(){
		// Clearing first makes a repeated call replace the cache rather than add to it.
		layoutMap.clear();
		Field[] fields= R.layout.class.getFields();
		R.layout layout = new R.layout();
		for(Field f : fields){
			try
			{
				// The fields are static, so the instance argument is ignored; the boxed int is
				// turned back into an int through its string form.
				if(f.get(layout) != null){
				int id = Integer.valueOf(f.get(layout).toString());
				layoutMap.put(f.getName(), id);
				} 
			}
			catch (IllegalArgumentException e)
			{
				throw new MultiVersionException("反射布局文件出错："+e.toString());
				
			}
			catch (Exception e)
			{
				throw new MultiVersionException("反射布局文件出错："+e.toString());
			}
		}
		
		return true;
	}
}
