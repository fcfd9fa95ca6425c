/*
 * Keeps a static key/value cache for the whole process: callers store any object under a string
 * key, read it back with null for a missing key, and empty it with clear(), which logs first.
 */
package com.rentedex.mobile.android.model.business.utile;

import com.rentedex.cmp.utils.log.CMPLog;

import java.util.HashMap;
import java.util.Map;

public class BusinessLoadDataUtil {
	public static String C_sBGSearch_BaseInfo = "baseinfo";
	
	private static Map<String,Object> chachMap = new HashMap<String,Object>();
	
	public static Object getObjectForKey(String key){
		Object obj = null;
		if(chachMap != null && chachMap.containsKey(key)){
			obj = chachMap.get(key);
		}
		return obj;
	}
	
	public static void setObjectForKey(String key,Object obj){
		// Rebuilds the map if it is null, so a put never fails for lack of a map.
		if(chachMap == null){
			chachMap = new HashMap<String,Object>();
		}
		CMPLog.i( "数据存入缓存");
		chachMap.put(key, obj);
	}
	
	public static void clear(){
		if(chachMap != null){
			CMPLog.i( "清空无流程表单的基础信息");
			chachMap.clear();
		}
	}
}
