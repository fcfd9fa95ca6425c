/*
 * Reports whether every list passed in is null or empty, returning true when no lists are passed
 * at all.
 */
package com.rentedex.mobile.android.model.common.content.utils;

import java.util.List;

public class ContentUtils {
	
	public static boolean isAllNone(List... data){
		boolean result = true;
		for(List items : data){
			if(items!=null&&items.size()!=0&&result){
				result=false;
			}
		}
		
		return result;
	}

}
