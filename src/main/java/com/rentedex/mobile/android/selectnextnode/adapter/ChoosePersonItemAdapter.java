/*
 * Binds a list of persons to rows inflated from a caller-supplied layout, caching each row's
 * CheckedTextView (id android.R.id.text1) in a holder kept as the row's tag. The adapter sets no
 * text or check state itself: it passes the context, item, holder and position to the
 * IOnDrawViewEx callback, so rows stay unfilled until setDrawViewEx is called.
 */
package com.rentedex.mobile.android.selectnextnode.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.rentedex.mobile.android.base.adapter.ArrayListAdapter;
import com.rentedex.oainterface.mobile.common.entity.RentedexPerson;

public class ChoosePersonItemAdapter extends ArrayListAdapter<RentedexPerson> {

	int layoutID;
		
	IOnDrawViewEx drawViewEx;
	
	public void setDrawViewEx(IOnDrawViewEx drewViewex){
		this.drawViewEx = drewViewex;
	}
	
	public ChoosePersonItemAdapter(Context context,int layout) {
		super(context);
		layoutID = layout;
	}
		
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewNameHolder holder = null;
        View row = convertView;
        // With no recycled row, a new row and holder are built and the holder is stored as the tag
        // that the else branch reads back on reuse.
        if (row == null) {
            row = mInflater.inflate(layoutID, parent, false);
            holder = new ViewNameHolder();
            holder.ctvName = (CheckedTextView) row.findViewById(android.R.id.text1);
            holder.v = row;
            row.setTag(holder);
           } else {
        	holder = (ViewNameHolder) row.getTag();
        }                           

        if(drawViewEx != null) drawViewEx.OnDrawViewEx(getContext(), getItem(position), holder, position);
        
        return row;
	}

	public interface IOnDrawViewEx{
		void OnDrawViewEx(Context context ,RentedexPerson personItem,ViewNameHolder holder,int curentPostion);
	}
	
	public static class ViewNameHolder {
		
		public CheckedTextView ctvName;
		public View v;
    }
}
