/*
 * Places one numbered marker per attendance item, at that item's latitude and longitude, and
 * reports taps back to a listener. The constructor turns each item into an overlay item whose icon
 * is picked by position from a fixed resource array, then calls populate so the base overlay reads
 * the items through createItem and size. Taps focus the item and pass both the item and an index
 * shifted by the constructor's offset. A flag set from outside can switch off the base long-press
 * handling.
 */
package com.rentedex.mobile.android.provider_local.lbs.provider.gaode.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.mapabc.mapapi.core.GeoPoint;
import com.mapabc.mapapi.core.OverlayItem;
import com.mapabc.mapapi.map.ItemizedOverlay;
import com.mapabc.mapapi.map.MapView;
import com.rentedex.apps.lbs.vo.MAttendanceListItem;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.provider_local.lbs.entity.SaBaseGeoPoint;

import java.util.ArrayList;
import java.util.List;

public class OverItemT extends ItemizedOverlay<OverlayItem> {
    /**
     * Holds the overlay items in the same order as pointList, so one index serves both lists.
     */
    private List<OverlayItem> GeoList = new ArrayList<OverlayItem>();

    private Drawable marker;
    private Context mContext;
    /**
     * Numbered icons, one per position; the item at position i gets entry i.
     */
    private int[] mDrawableArrs;
    private List<MAttendanceListItem> pointList;
    private boolean isMarker;
    
    private OnTapListener listener;
    
    private int index;

    public interface OnTapListener{
        void onSaTap(MAttendanceListItem trackItem, int index);
    }

    public interface OnLaTapListener{
        void onLaSaTap(SaBaseGeoPoint saBaseGeoPoint,int index);
    }
    
    /**
     * pointList may hold at most as many items as mDrawableArrs has entries (31), because each
     * position reads mDrawableArrs[i] and a longer list throws ArrayIndexOutOfBoundsException.
     */
    public OverItemT(Drawable marker, Context context,List<MAttendanceListItem> pointList,int index) {

        // boundCenterBottom sets the drawable's bounds so the marker's bottom centre sits on the
        // geographic point.
        super(boundCenterBottom(marker));
        isMarker = true;
        mDrawableArrs = new int[] {
                R.drawable.icon_mark1,
                R.drawable.icon_mark2,
                R.drawable.icon_mark3,
                R.drawable.icon_mark4,
                R.drawable.icon_mark5,
                R.drawable.icon_mark6,
                R.drawable.icon_mark7,
                R.drawable.icon_mark8,
                R.drawable.icon_mark9,
                R.drawable.icon_mark10,
                R.drawable.icon_mark11,
                R.drawable.icon_mark12,
                R.drawable.icon_mark13,
                R.drawable.icon_mark14,
                R.drawable.icon_mark15,
                R.drawable.icon_mark16,
                R.drawable.icon_mark17,
                R.drawable.icon_mark18,
                R.drawable.icon_mark19,
                R.drawable.icon_mark20,
                R.drawable.icon_mark21,
                R.drawable.icon_mark22,
                R.drawable.icon_mark23,
                R.drawable.icon_mark24,
                R.drawable.icon_mark25,
                R.drawable.icon_mark26,
                R.drawable.icon_mark27,
                R.drawable.icon_mark28,
                R.drawable.icon_mark29,
                R.drawable.icon_mark30,
                R.drawable.icon_mark20
        };
        this.pointList=pointList;
        this.marker = marker;
        mContext = context;
        this.index=index;
        for (int i = 0; i < pointList.size(); i++) {
        	final GeoPoint po = new GeoPoint(pointList.get(i).getLbsLatitude(), pointList.get(i).getLbsLongitude(), true);
            final Drawable dr =mContext.getResources().getDrawable(
                    mDrawableArrs[i]);
            // Each item overrides getMarker to return its own numbered icon, whatever the state
            // bits are, instead of the shared default marker.
            GeoList.add(new OverlayItem(po, "", "") {
                @Override
                public Drawable getMarker(int stateBitset) {
                    return dr;
                }
            });
        }
        // populate must run after GeoList is filled, since the base overlay builds its items from
        // createItem and size at this moment; items added later would not show.
        populate();
    }

    /**
     * Returns the shared default marker for any index; the per-item icons come from each item's
     * own getMarker.
     */
    public Drawable getMarker(int index){
        return marker;
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        if (!isMarker) {
            size();
        }
        super.draw(canvas, mapView, shadow);
        boundCenterBottom(marker);
    }

    public void setIsMarker(boolean isMarker) {
        this.isMarker = isMarker;
    }

    @Override
    protected OverlayItem createItem(int i) {
        return GeoList.get(i);
    }

    @Override
    public int size() {
        return GeoList.size();
    }

    private boolean isLongPress;
    
    public void setISLongPress(boolean b) {
        isLongPress=b;
    }
    
    @Override
    public boolean onLongPress(GeoPoint p, MotionEvent e, MapView aMapView) {
        // When the flag is true the press is reported as unhandled and the base class never sees
        // it.
        return isLongPress ? false : super.onLongPress(p, e, aMapView);
    }

    @Override
    protected boolean onTap(int index) {

        //自定义处理点击事件
        setFocus(GeoList.get(index));
        if (listener != null) {
            // The reported index adds the constructor offset, e.g. offset 20 and a tap on the
            // second marker (index 1) reports 21; pointList is still read at the raw index.
            listener.onSaTap(pointList.get(index), index+this.index);
        }
        // Always returns true, so the tap counts as handled whether or not a listener is set.
        return true;
    }

    @Override
    public boolean onTap(GeoPoint p, MapView aMapView) {
        return super.onTap(p, aMapView);
    }

    public void setOnTapListener(OnTapListener listener) {
    	this.listener=listener;
    }
}
