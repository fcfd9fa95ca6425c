/*
 * Shows the about screen and closes it when the item with id ll_main_menuitem_seting is clicked.
 * onCreate sets the layout and attaches the shared default click listener to that item, and clicks
 * then arrive in defaultViewOnClickEvent. isIntentAvailable reports whether any activity can
 * handle an intent.
 */
package com.rentedex.mobile.android.common.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.SABaseActivity;

import java.util.List;

/**
 * 登录中的关于activity
 *
 */
public class About extends SABaseActivity{

	
	
	/**
	 * 设置页面点击事件
	 */
	@Override
	public void defaultViewOnClickEvent(int id, View v, View.OnClickListener aListener) {

		// The base class handles the click first; this item's id then finishes the activity.
		super.defaultViewOnClickEvent(id, v, aListener);
    	switch (id) 
    	{
    		case R.id.ll_main_menuitem_seting:
    		{
    			this.finish();
    			break;
    		}	
    	}	
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		// The item is looked up by id, so the layout has to be set before this call.
		setLinearLayoutOnClick(R.id.ll_main_menuitem_seting,this.getDefaultViewOnClickListenter());
	}


	/**
	 * True when at least one activity matching the default category resolves the intent, checked
	 * through the package manager.
	 */
	private static boolean isIntentAvailable(Context context, Intent intent) {
	    final PackageManager packageManager = context.getPackageManager();
	    List<ResolveInfo> list =
	            packageManager.queryIntentActivities(intent,
	                    PackageManager.MATCH_DEFAULT_ONLY);
	    return list.size() > 0;
	}

	
	
}
