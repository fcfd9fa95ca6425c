/*
 * Implements the map interface as a set of empty operations. Every void method does nothing, and
 * each of the three methods that return a value, fromPixels and the two getFromlocation overloads,
 * returns null. A caller using this class gets no location, markers, tracks or overlays and must
 * handle null from the lookups. Its methods share no state and can be called in any order.
 */
package com.rentedex.mobile.android.provider_local.lbs.provider.google;

import android.graphics.Point;
import android.location.Address;

import com.rentedex.apps.lbs.vo.MAttendanceListItem;
import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.mobile.android.provider_local.lbs.entity.SaBaseGeoPoint;
import com.rentedex.mobile.android.provider_local.lbs.imp.OnPopWindowView;
import com.rentedex.mobile.android.provider_local.lbs.imp.SaBaseMapInterface;
import com.rentedex.mobile.android.provider_local.lbs.imp.SaBaseMapPointCallBack;
import com.rentedex.mobile.android.provider_local.lbs.provider.gaode.view.OverItemT;

import java.util.List;

public class SaBaseGLMapImpl implements SaBaseMapInterface {

    @Override
    public void location(SaBaseMapPointCallBack callBack) {

    }

    @Override
    public void locationToView(SaBaseMapPointCallBack callBack) {

    }

    @Override
    public void stopLoaction() {

    }

    @Override
    public void setZoom(int zoom) {

    }

    @Override
    public void animateTo(SaBaseGeoPoint saBaseGeoPoint) {

    }

    @Override
    public void setCenter(SaBaseGeoPoint saBaseGeoPoint) {

    }

    @Override
    public void labelPoint(MAttendanceListItem listItem) {

    }

    @Override
    public void labelPoint(MAttendanceListItem listItem, OverItemT.OnLaTapListener listener) {

    }

    @Override
    public void toPixels(SaBaseGeoPoint saBaseGeoPoint, Point point) {

    }

    @Override
    public SaBaseGeoPoint fromPixels(int x, int y) {
        // Returns null instead of a point, so callers must check before use.
        return null;
    }

    @Override
    public List<Address> getFromlocation(double latitude, double longitude, int maxResults) {
        // Returns null rather than an empty list, so iterating the result without a check throws
        // NullPointerException.
        return null;
    }

    @Override
    public List<Address> getFromlocation(String addressStr, int maxResults) {
        // Same null result as the coordinate lookup above.
        return null;
    }

    @Override
    public void creatTrack(List<MAttendanceListItem> listP, int layoutID, OnPopWindowView<MAttendanceListItem> onPop) {

    }

    @Override
    public void creatTrack(MPageData<MAttendanceListItem> listP, OverItemT.OnTapListener listener) {

    }

    @Override
    public void clearOverlay() {

    }

    @Override
    public void destoryDate() {

    }

    @Override
    public void zoomToSpan(int lat,int lon) {

    }
}
