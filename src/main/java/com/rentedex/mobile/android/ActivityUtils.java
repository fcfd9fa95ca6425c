/*
 * Binds listeners and text to views of the owning activity by resource ID. Each helper looks the
 * view up with the owner's findViewById, casts it to the expected widget type, and acts only when
 * a view was found. A missing ID is therefore silently ignored, while an ID that names a different
 * widget type throws ClassCastException. The class also hands out one shared click listener that
 * forwards every click to the owner's defaultViewOnClickEvent.
 */
package com.rentedex.mobile.android;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class ActivityUtils {
	 private SABaseActivity owner;
	 private OnClickListener defaultViewOnClick;
	/**
	 * The owner is held for the object's whole life and is the source of every view lookup and
	 * callback.
	 */
	public ActivityUtils(SABaseActivity aOwner){
		owner=aOwner;
	}
	protected final void setButtonOnClick(int aButtonID, OnClickListener aListener) {
		Button bt =  (Button)owner.findViewById(aButtonID);
		if(bt != null)
			bt.setOnClickListener(aListener);
	}	
	protected final void setTextViewOnClick(int aTextViewID, OnClickListener aListener) {
		TextView txtview = (TextView)owner.findViewById(aTextViewID);
		if(txtview != null)
			txtview.setOnClickListener(aListener);
	}	
	protected final void setLinearLayoutOnClick(int aTextViewID, OnClickListener aListener) {
		LinearLayout ll = (LinearLayout)owner.findViewById(aTextViewID);
		if(ll != null)
			ll.setOnClickListener(aListener);
	}	
	
	protected final void setImageViewOnClick(int aTextViewID, OnClickListener aListener) {
		ImageView iv = (ImageView)owner.findViewById(aTextViewID);
		if(iv != null)
			iv.setOnClickListener(aListener);
	}	
	
	protected final void setListViewItemClick(int aListViewID, OnItemClickListener aItemClick) {
		ListView list = (ListView)owner.findViewById(aListViewID);
		if(list != null)
			list.setOnItemClickListener(aItemClick);
	}	
	protected final void setGridViewItemClick(int aGridViewID, OnItemClickListener aItemClick) {
		GridView list = (GridView)owner.findViewById(aGridViewID);
		if(list != null)
			list.setOnItemClickListener(aItemClick);
	}	
	
	/**
	 * Attaches the listener the same way as setButtonOnClick; nothing here changes whether the
	 * button is enabled.
	 */
	protected final void setButtonOnClick_Disabled(int aButtonID, OnClickListener aListener) {
		Button bt =  (Button)owner.findViewById(aButtonID);
		if(bt != null)
			bt.setOnClickListener(aListener);
	}	
	protected final void setTextViewText(int aTextID, String aText) {
		TextView text =  (TextView)owner.findViewById(aTextID);
		if(text != null)
			text.setText(aText);
	}		
	protected final void setEditText(int aTextID, String aText) {
		EditText text =  (EditText)owner.findViewById(aTextID);
		if(text != null)
			text.setText(aText);
	}		
	/**
	 * 获得默认的View Click事件
	 * @return
	 */
	protected final OnClickListener getDefaultViewOnClickListenter()
	{
		// Created once on first request, so every view given this listener shares the same
		// instance, which is also passed as the third argument of defaultViewOnClickEvent.
		if(defaultViewOnClick == null)
			defaultViewOnClick = new prvViewOnClick();
		return defaultViewOnClick;
	}
	private class prvViewOnClick implements OnClickListener
	{

		public void onClick(View v) {
			// Forwards the clicked view's ID so the owner can dispatch on it.
			if(v != null)
				owner.defaultViewOnClickEvent(v.getId(), v, this);
		}
		
	}
	
}
