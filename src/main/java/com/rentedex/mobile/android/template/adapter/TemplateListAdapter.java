/*
 * Backs a list of template entries with a recycled row layout, caching the row's icon, title and
 * id views in a holder stored as the row's tag. The adapter itself only sets alternating,
 * semi-transparent row backgrounds. Filling the holder's views with item data is left to the
 * callback set through setDrawViewEx, which receives the context, the item, the holder and the
 * position.
 */
package com.rentedex.mobile.android.template.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.base.adapter.ArrayListAdapter;
import com.rentedex.oainterface.mobile.flow.entity.template.RentedexTemplateListItem;

public class TemplateListAdapter extends ArrayListAdapter<RentedexTemplateListItem> {

    /**
     * Cached child views of one row, so findViewById runs only when a row is first inflated.
     */
    public static class ViewNameHolder {
        public ImageView ivIcon;
        public TextView tvTitle;
        public TextView tvId;
    }
    public interface IOnDrawViewEx {
    	void OnDrawViewEx(Context _context, RentedexTemplateListItem _item, ViewNameHolder _viewHolder, int iPosition);
    }
    
    /**
     * Optional. When it is null, nothing writes item data into the row, so a recycled row keeps
     * its previous content.
     */
    private IOnDrawViewEx drawViewEx;
	public void setDrawViewEx(IOnDrawViewEx drawViewEx) {
		this.drawViewEx = drawViewEx;
	}
	
    public TemplateListAdapter(Context _context) {
        super(_context);
    }
 
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	ViewNameHolder holder;
        View view = convertView;
        if (view == null) {
            view = mInflater.inflate(R.layout.template_list_item, parent, false);
            holder = new ViewNameHolder();
            holder.ivIcon = (ImageView) view.findViewById(R.id.template_icon);
            holder.tvTitle = (TextView) view.findViewById(R.id.template_title);
            holder.tvId = (TextView)view.findViewById(R.id.template_id);
            
            view.setTag(holder);
        } else {
            holder =  (ViewNameHolder) view.getTag();
        }

        // Even positions get the blue selector and odd positions the white one; for example,
        // position 0 is blue and position 1 is white. Alpha 70 out of 255 then makes the
        // background mostly transparent.
        if ((position % 2) == 0) {
        	view.setBackgroundResource(R.drawable.list_bluecolor_selector);
        } else {
        	view.setBackgroundResource(R.drawable.list_whitecolor_select);
        }
        view.getBackground().setAlpha(70);
        
        
        if (drawViewEx != null){
        	drawViewEx.OnDrawViewEx(getContext(), getItem(position), holder, position);
        }

        return view;
    }

}
