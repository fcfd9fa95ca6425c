/*
 * Collapsible panel. It inflates xb_list_view, shows or removes its checkbox area once, at
 * construction, and lets a tap on the header bar expand or collapse a row container while swapping
 * the arrow icon. setHide, closeGridview and isHide drive the same container from code, and
 * setAdapter rebuilds its rows from an adapter.
 */
package com.rentedex.mobile.android.model.common.menu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.common.adapter.TArrayListAdapter;

public class XbListView extends RelativeLayout {

	private View rootView;
	private LinearLayout layoutCheckBox;
	private LinearLayout llbar,gridview;
	
	public XbListView(Context context,boolean isShowCheckBox) {
		this(context, null,isShowCheckBox);
	}

	/**
	 * @param isShowCheckBox 是否显示复选框（是否显示在视图上）
	 * */
	public XbListView(Context context, AttributeSet attrs,boolean isShowCheckBox) {
		super(context, attrs);
		// Inflated without a parent, so the layout root's own params are dropped; addView below
		// passes -1, -1, meaning MATCH_PARENT for both width and height.
		rootView = LayoutInflater.from(context).inflate(R.layout.xb_list_view, null);
		layoutCheckBox =  (LinearLayout) rootView.findViewById(R.id.layout_check_box);
		if(isShowCheckBox){
			layoutCheckBox.setVisibility(View.VISIBLE);
		}else{
			layoutCheckBox.setVisibility(View.GONE);
		}
		addView(rootView,-1,-1);
		llbar = (LinearLayout) rootView.findViewById(R.id.ll_hideview_bar);
		gridview = (LinearLayout) rootView.findViewById(R.id.gv);
		
		llbar.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(gridview.isShown()){
					gridview.setVisibility(View.GONE);
					v.findViewById(R.id.iv_hideview).setBackgroundResource(R.drawable.ic_hide_down);
				}else{
					gridview.setVisibility(View.VISIBLE);
					v.findViewById(R.id.iv_hideview).setBackgroundResource(R.drawable.ic_hide_up);
				}

			}
		});
	}
	
	/**
	 * Same effect as setHide(true).
	 */
	public void closeGridview(){
		gridview.setVisibility(View.GONE);
		rootView.findViewById(R.id.iv_hideview).setBackgroundResource(R.drawable.ic_hide_down);
	}
	
	public void setHide(boolean hide) {
		if (hide) {
			gridview.setVisibility(View.GONE);
			rootView.findViewById(R.id.iv_hideview).setBackgroundResource(R.drawable.ic_hide_down);
		} else {
			gridview.setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.iv_hideview).setBackgroundResource(R.drawable.ic_hide_up);
		}
	}
	
	public boolean isHide() {
		// isShown also requires every ancestor to be visible and the view to be attached, so this
		// returns true whenever the whole panel is hidden, even if the container itself is
		// VISIBLE.
		return !gridview.isShown();
	}


	public <T>void setAdapter (String str,TArrayListAdapter<T> adapter) {
		((TextView) rootView.findViewById(R.id.tv_hideview)).setText(str);
		// Cleared first, so a second call replaces the rows instead of appending to them.
		gridview.removeAllViews();
		// Every row is built up front with no recycled view and no parent. For example, a 3-item
		// adapter adds 3 full-width, wrap-content children in position order.
		for (int i = 0; i < adapter.getCount(); i++) {
			LinearLayout.LayoutParams laP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			gridview.addView(adapter.getView(i, null, null), laP);
		}
	}
}
