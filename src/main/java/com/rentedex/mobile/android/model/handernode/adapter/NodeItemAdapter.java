/*
 * An ArrayListAdapter for NodeItemInformation rows. It declares a draw callback and a
 * ViewNameHolder that a caller can attach with setDrawViewEx. getView returns the convertView it
 * is given, reads its tag only when that view is non-null, and does not call the callback.
 */
package com.rentedex.mobile.android.model.handernode.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentedex.mobile.android.model.common.adapter.ArrayListAdapter;
import com.rentedex.mobile.android.model.common.view.showNode.entity.NodeItemInformation;

public class NodeItemAdapter extends ArrayListAdapter<NodeItemInformation>
{
	/**
	 * The callback receives the context, the row item, the row's view holder and the position.
	 */
	public interface IOnDrawViewEx
	{
		void OnDrawViewEx(Context context,
				NodeItemInformation templateItem, ViewNameHolder holder, int position);
	}

	IOnDrawViewEx drawViewEx;

	public void setDrawViewEx(IOnDrawViewEx drewViewex)
	{
		this.drawViewEx = drewViewex;
	}

	/**
	 * Holds the name text, the two image views and the row view of one list item.
	 */
	public static class ViewNameHolder
	{
		public TextView tvName;
		public ImageView asImgHander;
		public ImageView imgPersonDel;
		public View v;
	}

	public NodeItemAdapter(Context context)
	{
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View row = convertView;
		if (row != null)
		{
			ViewNameHolder holder = (ViewNameHolder) row.getTag();
		}
		
		if (drawViewEx!=null)
		{
			
		}
		

		return row;
	}

}
