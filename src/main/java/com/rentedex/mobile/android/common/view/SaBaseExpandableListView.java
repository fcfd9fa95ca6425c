/*
 * Extends ExpandableListView, hiding the default group indicator in every constructor and adding a
 * call that expands each group of the current adapter. It also implements OnGroupClickListener
 * with a handler that always reports the click as handled.
 */
package com.rentedex.mobile.android.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

public class SaBaseExpandableListView extends ExpandableListView implements ExpandableListView.OnGroupClickListener {
	

	
	public SaBaseExpandableListView(Context context) {
        super(context);
        
        setGroupIndicator(null);
    }

    public SaBaseExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        setGroupIndicator(null);
    }

    public SaBaseExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        setGroupIndicator(null);
    }
	
	
	
	
	
	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);		
	}
	

	/**
	 * Requires an adapter to be set first, because the adapter is read without a null check. The
	 * group count is re-read on each pass.
	 */
	public void ExpAllGrop(){
		ExpandableListAdapter ep = this.getExpandableListAdapter();
		for (int i = 0; i < ep.getGroupCount(); i++) {
			this.expandGroup(i);
		}
	}
	
	/**
	 * Returning true consumes the click, so the list skips its default expand or collapse toggle
	 * for that group.
	 */
	@Override
    public boolean onGroupClick(ExpandableListView parent, View v,
            int groupPosition, long id) {
        return true;
    }

}
