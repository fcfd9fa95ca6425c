/*
 * Shows POI markers and, when one is tapped, a popup built from a caller-supplied layout above
 * that marker. The POI list and the tracked-item list are parallel: the same index selects the
 * marker and its data item. A tap records the index, then the base overlay asks for the popup view
 * and its layout parameters, and both read that recorded index. The listener set through
 * setOnPopWindowView fills the inflated view with the selected item.
 */
package com.rentedex.mobile.android.provider_local.lbs.provider.gaode.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mapabc.mapapi.core.PoiItem;
import com.mapabc.mapapi.map.MapView;
import com.mapabc.mapapi.map.PoiOverlay;
import com.rentedex.mobile.android.provider_local.lbs.imp.OnPopWindowView;

import java.util.List;

public class MyPoiOverlay<T> extends PoiOverlay {
    private List<PoiItem> poiItem;
    private List<T> trackList;
    private Drawable drawable;
    private Context context;
    /**
     * Index of the last tapped POI; it starts at 0, so the first item is used until a tap happens.
     */
    private int number=0;
    private LayoutInflater mInflater;
    private int height;
    private OnPopWindowView<T> onPop;
    private int layoutID;
    public MyPoiOverlay(Context context, Drawable drawable,List<PoiItem> poiItems,List<T> trackList, int layoutID) {
        super(drawable,poiItems);
        this.context=context;
        this.poiItem=poiItems;
        mInflater = LayoutInflater.from(context);
        // The marker's height, used later to lift the popup so it sits above the marker rather
        // than over it.
        height=drawable.getIntrinsicHeight();
        this.trackList=trackList;
        this.layoutID=layoutID;
    }
    @Override
    protected View getPopupView(PoiItem item) {
        View view=mInflater.inflate(layoutID, null);
        if(onPop!=null){
            // The view is passed to the listener before it is returned, so whatever the listener
            // sets shows in the popup.
            onPop.onPopView(view,getItem());
        }
        return view;
    }
    @Override
    public void addToMap(MapView mapView) {
        super.addToMap(mapView);
    }
    @Override
    protected MapView.LayoutParams getLayoutParam(int index) {
         
        // The index argument is not used; the popup is anchored at the last tapped point and
        // shifted up by the marker height, e.g. a 40-pixel marker puts the popup's bottom centre
        // 40 pixels above that point.
        return new MapView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,             
                ViewGroup.LayoutParams.WRAP_CONTENT,             
                poiItem.get(number).getPoint(),            
                0, -height,                  
                MapView.LayoutParams.BOTTOM_CENTER); // 底部居中
    }
    @Override
    protected Drawable getPopupMarker(PoiItem item) {
        return super.getPopupMarker(item);
    }
    
    @Override
    protected boolean onTap(int index) {
    	// Stored before calling the base class, so getPopupView and getLayoutParam see this index
    	// when the popup is built.
    	number=index;
        return super.onTap(index);
    }
    public T getItem() {
        // Relies on the tracked list holding at least as many items as the POI list.
        return trackList.get(number);
    }
    public void setOnPopWindowView(OnPopWindowView<T> onPop) {
        this.onPop=onPop;
    }
}
