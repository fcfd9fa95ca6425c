/*
 * Extends the launcher flipper with setters that write a count into the entity and badge text of
 * items named by the flow or notification string resource, plus a listing of all item names in
 * list order.
 */
package com.rentedex.mobile.android.common.view.lunch;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.rentedex.mobile.android.R;

public class BaseLunchFlipper extends LunchFlipper {
	private Context ctx;

	public BaseLunchFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.ctx = context;
	}

	public BaseLunchFlipper(Context context) {
		this(context, null);
	}

	/**
	 * Every matching item is updated, not just the first; the count is turned into a string before
	 * setText, so 5 shows as "5".
	 */
	public void setFlowCount(int c) {
		for (LunchItem item : lunchItemList) {
			if(item.getEntity().getName().equals(ctx.getString(R.string.main_flow))){
				item.getEntity().setCount(c);
				((TextView)item.findViewById(R.id.tv_typeCounte)).setText(item.getEntity().getCount() + "");
			}
		}
	}

	public void setNOtificationwCount(int c) {
		for (LunchItem item : lunchItemList) {
			if(item.getEntity().getName().equals(ctx.getString(R.string.main_notification))){
				item.getEntity().setCount(c);
				((TextView)item.findViewById(R.id.tv_typeCounte)).setText(item.getEntity().getCount() + "");
			}
		}
	}

	public String[] getArrayName(){
		String[] arrays = new String[lunchItemList.size()];
		for (int i = 0; i < lunchItemList.size(); i++) {
			arrays[i] = lunchItemList.get(i).getEntity().getName();
		}
		return arrays;
	}
}
