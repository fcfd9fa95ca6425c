/*
 * List adapter for node items that builds each row with a name, a delete icon and an async photo,
 * then passes the row holder to a pluggable callback that fills in the item's data.
 */
package com.rentedex.mobile.android.chooseperson.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.base.adapter.ArrayListAdapter;
import com.rentedex.mobile.android.common.entity.SaRentedexNodeItem;
import com.rentedex.mobile.android.common.remotImage.widget.AsyncImageView;

public class NodeItemAdapter extends ArrayListAdapter<SaRentedexNodeItem> {

	public interface IOnDrawViewEx {
		/**
		 * Called for every row shown, with the row's item, its cached holder and its position, so
		 * the implementation must reset every field it sets.
		 */
		void OnDrawViewEx(Context context, SaRentedexNodeItem node, final ViewNameHolder mHolder, int index);
	}

	public static class ViewNameHolder {
		public AsyncImageView asImgHander;
		public TextView tvName;
		public View v;
		public ImageView imgPersonDel;
	}

	IOnDrawViewEx drawViewEx;

	public void setDrawViewEx(IOnDrawViewEx drewViewex) {
		this.drawViewEx = drewViewex;
	}

	public NodeItemAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewNameHolder mHolder;
		View v = convertView;
		if (v == null) {
			v = mInflater.inflate(R.layout.person_select_itemsecond, parent, false);
			mHolder = new ViewNameHolder();
			mHolder.tvName = (TextView) v.findViewById(R.id.tv_PersonName);
			mHolder.imgPersonDel = (ImageView) v.findViewById(R.id.iv_PersonAdd); // 人员删除
			mHolder.imgPersonDel.setVisibility(View.VISIBLE);
			mHolder.imgPersonDel.setImageResource(R.drawable.person_del_select);
			mHolder.asImgHander = (AsyncImageView) v.findViewById(R.id.iv_personPhone);
			mHolder.v = v;
			v.setTag(mHolder);
		} else {
			mHolder = (ViewNameHolder) v.getTag();
		}

		// With no callback set, rows keep whatever a recycled view showed last, or stay blank when
		// newly inflated.
		if (this.drawViewEx != null)
			this.drawViewEx.OnDrawViewEx(getContext(), this.getItem(position), mHolder, position);
		return v;
	}

}
