/*
 * Implements SaBaseMapInterface with every method body empty or returning null. Location requests
 * therefore never reach getPoint or getFail, and map, overlay and zoom calls change nothing.
 */
package com.rentedex.mobile.android.provider_local.lbs.provider.baidu;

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

public class SaBaseBDMapImpl implements SaBaseMapInterface {
    /**
     * Returns without touching callBack, so a caller waiting for a location gets neither callback.
     */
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
    public void destoryDate() {

    }

    @Override
    public void setCenter(SaBaseGeoPoint point) {

    }

    @Override
    public void animateTo(SaBaseGeoPoint point) {

    }

    @Override
    public void setZoom(int zoomLevel) {

    }

    @Override
    public void labelPoint(MAttendanceListItem listP) {

    }

    @Override
    public void labelPoint(MAttendanceListItem listP, OverItemT.OnLaTapListener onTapListener) {

    }

    @Override
    public void creatTrack(MPageData<MAttendanceListItem> listP, OverItemT.OnTapListener onTapListener) {

    }

    @Override
    public void creatTrack(List<MAttendanceListItem> listP, int layoutID, OnPopWindowView<MAttendanceListItem> onPop) {

    }

    @Override
    public List<Address> getFromlocation(double lat, double lon, int results) {
        // Callers must handle a null list here, not an empty one.
        return null;
    }

    @Override
    public List<Address> getFromlocation(String location, int results) {
        // Address text lookup also yields null, with no geocoding done.
        return null;
    }

    /**
     * Leaves mPoint unchanged, so callers keep whatever coordinates it already held.
     */
    @Override
    public void toPixels(SaBaseGeoPoint point, Point mPoint) {

    }

    @Override
    public SaBaseGeoPoint fromPixels(int x, int y) {
        // Null is returned for every pixel position, so callers must check before using the point.
        return null;
    }

    @Override
    public void clearOverlay() {

    }

    @Override
    public void zoomToSpan(int reqLatSpan, int reqLonSpan) {

    }
}
