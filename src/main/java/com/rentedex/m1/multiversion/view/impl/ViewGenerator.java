/*
 * Implements IViewGenerator by delegating to ReflectTools: views are built reflectively from a
 * ViewInfo's resource name, and layout ids come from the shared layout-name cache.
 */
package com.rentedex.m1.multiversion.view.impl;

import android.content.Intent;

import com.rentedex.m1.multiversion.controller.entity.IntentInfo;
import com.rentedex.m1.multiversion.controller.entity.LayoutInfo;
import com.rentedex.m1.multiversion.controller.entity.ViewInfo;
import com.rentedex.m1.multiversion.reflect.ReflectTools;
import com.rentedex.m1.multiversion.view.IViewGenerator;

public class ViewGenerator implements IViewGenerator
{



	@Override
	public Object getView(ViewInfo info)
	{
		Object result = null;
		String resourceName = info.getResourceName();

		// The argument constructor is used only when both arrays are non-null; otherwise the
		// no-argument constructor is used.
		if(info.getParams() != null && info.getParameterTypes() != null ){
			Object[] params = info.getParams();
			result = ReflectTools.getInstance(resourceName,params,info.getParameterTypes());
		}
		else
			result = ReflectTools.getInstance(resourceName);
			
		return result;
	}

	@Override
	public int getLayoutId(LayoutInfo info)
	{
		String resourceName = info.getResourceName();

		// Throws MultiVersionException when no R.layout field has this name.
		return ReflectTools.getLayoutIdByName(resourceName);
	}


	@Override
	public Intent getIntent(IntentInfo info)
	{
		return null;
	}

}
