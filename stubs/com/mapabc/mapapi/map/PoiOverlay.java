/*
 * Stand-in for the old MapABC map SDK (com.mapabc.mapapi), which the LBS screens of the old map
 * path use. The SDK was never published to a Maven registry, so this package holds only the
 * members the project calls, working on Android's own views, LocationManager and Geocoder.
 */
package com.mapabc.mapapi.map;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.mapabc.mapapi.core.PoiItem;

import java.util.List;

/**
 * Markers for a list of points of interest; a tapped point shows a popup view on the map.
 */
public class PoiOverlay extends ItemizedOverlay<PoiItem> {

    private final List<PoiItem> mPoiItems;
    private MapView mMapView;
    private View mPopup;

    public PoiOverlay(Drawable drawable, List<PoiItem> poiItems) {
        super(boundCenterBottom(drawable));
        mPoiItems = poiItems;
        populate();
    }

    @Override
    protected PoiItem createItem(int i) {
        return mPoiItems.get(i);
    }

    @Override
    public int size() {
        return mPoiItems == null ? 0 : mPoiItems.size();
    }

    public void addToMap(MapView mapView) {
        mMapView = mapView;
        if (!mapView.getOverlays().contains(this)) {
            mapView.getOverlays().add(this);
        }
        mapView.invalidate();
    }

    public boolean removeFromMap() {
        closePopupWindow();
        if (mMapView == null) {
            return false;
        }
        boolean removed = mMapView.getOverlays().remove(this);
        mMapView.invalidate();
        return removed;
    }

    /**
     * The view shown for a tapped point; null means no popup.
     */
    protected View getPopupView(PoiItem item) {
        return null;
    }

    protected MapView.LayoutParams getLayoutParam(int index) {
        return new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT,
                mPoiItems.get(index).getPoint(), 0, 0, MapView.LayoutParams.BOTTOM_CENTER);
    }

    protected Drawable getPopupMarker(PoiItem item) {
        return item.getMarker(0);
    }

    @Override
    protected boolean onTap(int index) {
        return showPopupWindow(index);
    }

    public boolean showPopupWindow(int index) {
        if (mMapView == null || index < 0 || index >= size()) {
            return false;
        }
        closePopupWindow();
        PoiItem item = mPoiItems.get(index);
        setFocus(item);
        View popup = getPopupView(item);
        if (popup == null) {
            return false;
        }
        mPopup = popup;
        mMapView.addView(popup, getLayoutParam(index));
        mMapView.getController().animateTo(item.getPoint());
        return true;
    }

    public void closePopupWindow() {
        if (mPopup != null && mMapView != null) {
            mMapView.removeView(mPopup);
        }
        mPopup = null;
    }
}
