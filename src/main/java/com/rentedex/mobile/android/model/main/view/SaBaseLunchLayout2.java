/*
 * Wraps a BaseDragGridView in a RelativeLayout and forwards work to it. The grid is created in the
 * constructor at full width and wrap-content height. Inner listeners catch the grid's item-click,
 * long-press start/stop and menu long-press events and relay them to the listeners set on this
 * layout. An event that arrives while no listener is set is dropped. setAdapter shows the grid,
 * installs the adapter and then attaches a fresh handle view sized from resources.
 */
package com.rentedex.mobile.android.model.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.common.adapter.TArrayListAdapter;
import com.rentedex.mobile.android.model.common.menu.view.BaseDragGridView;
import com.rentedex.mobile.android.model.common.menu.view.Entity;
import com.rentedex.mobile.android.model.common.menu.view.OnItemCilickListener;

public class SaBaseLunchLayout2 extends RelativeLayout {
    private BaseDragGridView gridview; 
    private BaseDragGridView.OnMenuLongPressListener mOnMenuLongPressListener;
    private OnItemCilickListener onItemClickListener;
    public SaBaseLunchLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the constructor with attributes exists, so the layout is created with an
        // AttributeSet, for example from XML. The grid exists from construction, so the forwarding
        // methods can always reach it.
        gridview = new BaseDragGridView(context);
        LayoutParams lap = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        addView(gridview, lap);
        // This listener is registered once. It reads the field on each event, so a later
        // setOnItemClickListener takes effect without registering again on the grid.
        gridview.setOnItemClickListener(new OnItemCilickListener() {
            
            @Override
            public void stopLongPress() {
                if (onItemClickListener != null) {
                    onItemClickListener.stopLongPress();
                }
            }
            
            @Override
            public void startLongPress() {
                if (onItemClickListener != null) {
                    onItemClickListener.startLongPress();
                }
            }
            
            @Override
            public void itemClick(Entity e) {
                if (onItemClickListener != null) {
                    onItemClickListener.itemClick(e);
                }
    }
});

        // The menu long-press relay works the same way, reading mOnMenuLongPressListener at event
        // time.
        gridview.setOnMenuLongPressListener(new BaseDragGridView.OnMenuLongPressListener() {
            
            @Override
            public void onLongPress(View itemview) {
                if (mOnMenuLongPressListener != null) {
                    mOnMenuLongPressListener.onLongPress(itemview);
                }
            }
        });
    }
    
    public void hideLunchItemView(){
        gridview.hideLunchItemView();
    }
    public void saveLunchState(){
        gridview.saveLunchState();
    }
   public void setItemCount(Entity entity){
       gridview.setItemCount(entity);
   }
   
   
    /**
     * Each call makes a new handle View and passes it to setHandlerView after the adapter is
     * installed. Repeated calls therefore build a new handle every time.
     */
    public void setAdapter(TArrayListAdapter<Entity> adapter){
        gridview.setVisibility(View.VISIBLE);
        gridview.setAdapter(adapter);
               
        View imgView = new View(getContext());
        // getDimension returns the dimension already converted to pixels as a float, and the
        // handle height is given to the grid in that form.
        float height = getResources().getDimension(R.dimen.all_app_height);
        imgView.setBackgroundResource(R.drawable.ic_app_top);
        gridview.setHandlerView(imgView, height);
    }
    
    
    
    public void setOnItemClickListener(OnItemCilickListener l) {
        this.onItemClickListener = l;
    }

    public void setOnMenuLongPressListener(BaseDragGridView.OnMenuLongPressListener l) {
        this.mOnMenuLongPressListener = l;
    }
    
    /**
     * Exposes the inner grid for calls this layout does not wrap.
     */
    public BaseDragGridView getGridView(){
        return gridview;
    }
}
