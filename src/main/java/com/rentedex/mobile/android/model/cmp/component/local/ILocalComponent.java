/*
 * Base for local components bound to an Activity: subclasses run a request from a do type and
 * parameter string, report back through the callback, and take activity results through onResult.
 */
package com.rentedex.mobile.android.model.cmp.component.local;

import android.app.Activity;
import android.content.Intent;

import com.rentedex.mobile.android.model.cmp.common.IRequestCallBackInterface;

public abstract class ILocalComponent {
	
	protected Activity activity;
	
	public ILocalComponent(Activity activity){
		this.activity = activity;
	}
	
	public abstract void execute(String dotype,String parm,IRequestCallBackInterface callback);
	
	public abstract void onResult(int requestCode, int resultCode,Intent data);
	

}
