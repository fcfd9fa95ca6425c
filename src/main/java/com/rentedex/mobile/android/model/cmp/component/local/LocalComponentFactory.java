/*
 * Maps a numeric do type string to a new local component bound to the given activity, through a
 * lazily created single factory instance. Each call builds a fresh component, and a do type that
 * matches no branch returns null, so callers must check the result before use.
 */
package com.rentedex.mobile.android.model.cmp.component.local;

import android.app.Activity;

import com.rentedex.mobile.android.model.cmp.component.local.ass.AssOpenComponent;
import com.rentedex.mobile.android.model.cmp.component.local.ass.AssSelectComponent;
import com.rentedex.mobile.android.model.cmp.component.local.att.AttOpenComponent;
import com.rentedex.mobile.android.model.cmp.component.local.att.AttSelectComponent;
import com.rentedex.mobile.android.model.cmp.component.local.current_user.CurrentUserComponent;
import com.rentedex.mobile.android.model.cmp.component.local.dd.GetLoginResult;
import com.rentedex.mobile.android.model.cmp.component.local.dd.LocalLocation;
import com.rentedex.mobile.android.model.cmp.component.local.menu.MenuOpenComponent;

public class LocalComponentFactory {
	
	private static LocalComponentFactory localComFactory;
	
	/**
	 * Creates the shared instance on the first call and returns that same instance afterwards.
	 */
	public static LocalComponentFactory getInstens(){
		if(localComFactory == null)
			localComFactory = new LocalComponentFactory();
		return localComFactory;
	}
	
	private LocalComponentFactory(){
		
	}
	
	
	/**
	 * Compares as constant.equals(doType), so a null doType matches no branch and yields null
	 * instead of throwing. Several codes share one class: 1, 2 and 3 give AttSelectComponent, 5
	 * and 9 give AttOpenComponent, and 100 and 1008 give MenuOpenComponent. For example, "9"
	 * builds an AttOpenComponent, while "8" returns null.
	 */
	public ILocalComponent getLocalComponent(String doType,Activity activity){
		ILocalComponent component = null;
		if ("1".equals(doType)) {
			component = new AttSelectComponent(activity);
		} else if ("2".equals(doType)) {
			component = new AttSelectComponent(activity);
		} else if ("3".equals(doType)) {
			component = new AttSelectComponent(activity);
		} else if ("4".equals(doType)) {
			component = new CurrentUserComponent(activity);
		} else if ("5".equals(doType) || "9".equals(doType)) {
			component = new AttOpenComponent(activity);
		} else if ("6".equals(doType)) {
			component = new AssSelectComponent(activity);
		} else if ("7".equals(doType)) {
			component = new AssOpenComponent(activity);
		}else if ("100".equals(doType)) {
			component  = new MenuOpenComponent(activity);
		}else if ("1008".equals(doType)) {
			component  = new MenuOpenComponent(activity);
		}else if ("2001".equals(doType)) {
			//获取位置信息
			component  = new LocalLocation(activity);
		}else if ("2002".equals(doType)) {
			//登录结果
			component  = new GetLoginResult(activity);
		}
		return component;
	}

}
