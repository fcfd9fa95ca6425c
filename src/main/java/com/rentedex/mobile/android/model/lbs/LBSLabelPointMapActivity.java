/*
 * Lets the user pick a map point and returns it as JSON to the calling activity. onCreate starts a
 * one-time location fix that centres the map, loads the region spinner and drops a draggable
 * marker. After that, a typed-address search or a marker drag replaces or edits the shared
 * aMapLocationInfo and marker fields. The done button reads aMapLocationInfo, serialises it into
 * the result intent under result code 101, and finishes. The MapView lifecycle is forwarded from
 * each activity lifecycle method.
 */
package com.rentedex.mobile.android.model.lbs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.lbs.view.LBSLocalView;
import com.rentedex.mobile.android.model.notification.broad.NotifacationBroadReciever;
import com.rentedex.mobile.android.provider_local.lbs.amap.base.BaseMapView;
import com.rentedex.mobile.android.provider_local.lbs.amap.base.LocationCallback;
import com.rentedex.mobile.android.provider_local.lbs.amap.domain.AMapLocationInfo;
import com.rentedex.mobile.android.provider_local.lbs.amap.implamap.AmapUtilImpl;
import com.rentedex.mobile.android.provider_local.lbs.amap.interf.GeoCodeCallback;
import com.rentedex.mobile.android.provider_local.lbs.amap.interf.ReGeoCodeCallback;

/*******************************************************************************
 * Class ：com.rentedex.mobile.android.model.lbs.LBSLabelPointMapActivity
 * 
 * Description : 点查看坐标页面
 *******************************************************************************/

public class LBSLabelPointMapActivity extends Activity implements AMap.OnMarkerDragListener {
    /**
     * Helper for location, geocoding, reverse geocoding and marker placement; created in onCreate
     * before lacationToMap uses it.
     */
    private AmapUtilImpl amapUtilImpl;
    private BaseMapView mapview;
    /**
     * Location handed back to the caller. It is null until the first fix or a search succeeds, and
     * while null the done button does nothing. A search replaces it and a drag edits its fields.
     */
    private AMapLocationInfo aMapLocationInfo;
    /**
     * Lets only the first successful location callback move the map and place the marker, so later
     * fixes do not pull the view away from a point the user chose.
     */
    private boolean isFrist = true;
    private LBSLocalView localView;
    /**
     * The single pin on the map; the delete button and each new search set it to null before a
     * replacement is added.
     */
    private Marker marker;

    public final static String C_sLBS_lablepointKEY = "labelpointKEY";// 坐标
    public final static String C_sLBS_lablepointLBSIDKEY = "labelpointLBSIDKEY";// 坐标ID
    /**
     * Passed to setResult as the result code itself, so the caller must check for 101 rather than
     * RESULT_OK.
     */
    public final static int C_iLBS_labelpoint_resultKEY = 101;// 坐标返回值KEY
    /**
     * Records whether the long-press hint toast was already shown, so it appears once per activity
     * instance.
     */
    private boolean flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_lbs_labelpoint);
        localView = (LBSLocalView) findViewById(R.id.lbslocalview);
        mapview = (BaseMapView) findViewById(R.id.MapView);
        // The MapView must receive onCreate with the saved state before getMap is used on the next
        // line.
        mapview.onCreate(savedInstanceState);
        mapview.getMap().setOnMarkerDragListener(this);;
        amapUtilImpl = new AmapUtilImpl();
        lacationToMap();
        clickEvent();
    }


    /* (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapview.onResume();

    }


    /* (non-Javadoc)
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapview.onPause();
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapview.onSaveInstanceState(outState);
    }


    /* (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        isFrist = true;
        amapUtilImpl.distroy();
        super.onDestroy();
        mapview.onDestroy();
    }

    private void lacationToMap() {
        // Blocking wait dialog; only the first accepted location callback dismisses it, and a
        // failure leaves it showing.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage(getString(R.string.Setting_Feedbak_Wait));
        dialog.show();
        amapUtilImpl.location(this, new LocationCallback() {

            @Override
            public void onSuccess(AMapLocationInfo aMapLocationInfo) {
                if (isFrist) {
                    dialog.dismiss();
                    String prov = aMapLocationInfo.getProvince();
                    if (prov != null && !"".equals(prov)) {
                        CMPLog.i(prov);
                        // Province and city feed the region spinner. For a province value ending
                        // in 省, the first argument drops that suffix and the second keeps it; for
                        // a value ending in 市, the first keeps it and the second drops it.
                        localView.loadSpinner(aMapLocationInfo.getProvince().replace("省", ""), aMapLocationInfo
                            .getProvince().replace("市", ""), aMapLocationInfo.getCity());
                    } else {
                        // With no province and no city the callback returns before clearing
                        // isFrist, so the next fix is processed again.
                        if (aMapLocationInfo.getCity() == null) {
                            return;
                        }
                        localView.loadSpinner(aMapLocationInfo.getCity().replace("市", ""), "", "");
                    }
                    isFrist = false;
                    LBSLabelPointMapActivity.this.aMapLocationInfo = aMapLocationInfo;
                    amapUtilImpl.moveToPoint(aMapLocationInfo.getLatitudeME6(), aMapLocationInfo.getLongitudeME6(),
                        mapview);
                    // A marker may already exist if a search finished first; in that case the
                    // existing pin is kept.
                    if(marker==null){
                        marker =  amapUtilImpl.addMarkerCanDrag(aMapLocationInfo.getLatitudeME6(),
                            aMapLocationInfo.getLongitudeME6(), mapview, R.drawable.icon_mark1);
                        marker.setDraggable(true);
                    }
                }
            }

            @Override
            public void onFail() {

            }

        });
    }

    private void clickEvent() {
        // 完成按钮
        findViewById(R.id.btn_bar_btnitem).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Serialisation failure only prints the trace, and the activity stays open without
                // a result.
                if (aMapLocationInfo != null) {
                    Intent in = new Intent();
                    try {
                        in.putExtra(C_sLBS_lablepointKEY, JSONUtil.writeEntityToJSONString(aMapLocationInfo));
                        setResult(C_iLBS_labelpoint_resultKEY, in);
                        finish();
                    }
                    catch (M1Exception e) {

                        e.printStackTrace();
                    }

                }

            }
        });
        // 返回
        findViewById(R.id.iv_menu).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final EditText et = (EditText) findViewById(R.id.et_lbs_labelpoint);
        // 坐标查询
        findViewById(R.id.ib_lbs_labelpoint_add).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!flag) {
                    Toast.makeText(getApplicationContext(), getString(R.string.lbs_longpressformove), Toast.LENGTH_SHORT)
                        .show();
                    flag = true;
                }
                // Geocodes only the typed text within the spinner's selected city.
                labelPoint(localView.getLocalString()+et.getText().toString(), localView.getCity(), et.getText().toString());
            }
        });
        // 坐标删除
        findViewById(R.id.ib_lbs_labelpoint_delete).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Removes the pin but leaves aMapLocationInfo as it was, so done still returns the
                // last point.
                if (marker != null) {
                    marker.destroy();
                    mapview.getMap().invalidate();
                    marker = null;
                }
            }
        });

    }

    /**
     *
     * labelPoint()             标点
     *
     * @param       text 完整地址
     * @param       city 城市
     * @param       address 查询地址
     */
    private void labelPoint(String text, String city, String address) {
        // On success, recentres the map and replaces both the marker and the stored location with
        // the geocoded point.
        amapUtilImpl.addressToPoint(this, address, city, new GeoCodeCallback() {

            @Override
            public void onSuccess(AMapLocationInfo aMapLocationInfo) {
                amapUtilImpl.moveToPoint(aMapLocationInfo.getLatitudeME6(), aMapLocationInfo.getLongitudeME6(), mapview);
                // Drops the old pin first so that only one marker is ever on the map.
                if (marker != null) {
                    marker.destroy();
                    mapview.getMap().invalidate();
                    marker = null;
                }
                Marker m = amapUtilImpl.addMarkerCanDrag(aMapLocationInfo.getLatitudeME6(),
                    aMapLocationInfo.getLongitudeME6(), mapview, R.drawable.icon_mark1);
                m.setDraggable(true);
                marker = m;
                LBSLabelPointMapActivity.this.aMapLocationInfo = aMapLocationInfo;
            }

            @Override
            public void onFail() {
                Toast.makeText(getApplicationContext(), "查询失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Uses the same action that LBSShowPhotoActivity registers its receiver for, putting the text
     * under the receiver's content key.
     */
    public void sendNotifacationBroad(String content) {
        Intent intent = new Intent();
        intent.setAction("com.rentedex.mobile.notifacation");
        intent.putExtra(NotifacationBroadReciever.C_sNotifacationBroad_Content, content);
        sendBroadcast(intent);

    }


    @Override
    public void onMarkerDrag(Marker mark) {

    }


    @Override
    public void onMarkerDragEnd(final Marker mark) {
        // Reverse-geocodes the dropped position; on failure the stored location keeps its old
        // values.
        amapUtilImpl.pointToAddres(LBSLabelPointMapActivity.this, mark.getPosition().latitude, mark.getPosition().longitude,
            new ReGeoCodeCallback() {

                @Override
                public void onSuccess(RegeocodeResult regeocodeResult) {
                    // Takes the first nearby POI title as the building part, or an empty string
                    // when there are none.
                    String building = regeocodeResult.getRegeocodeAddress().getPois().isEmpty() ? ""
                        : regeocodeResult.getRegeocodeAddress().getPois().get(0).getTitle();
                    // Address becomes province + city + building, and the coordinates are
                    // overwritten with the marker's dragged latitude and longitude.
                    aMapLocationInfo.setAddress(regeocodeResult.getRegeocodeAddress().getProvince()
                        + regeocodeResult.getRegeocodeAddress().getCity()  + building);
                    aMapLocationInfo.setLatitudeME6(mark.getPosition().latitude);
                    aMapLocationInfo.setLongitudeME6(mark.getPosition().longitude);
                }

                @Override
                public void onFail() {
                }

            });

    }


    @Override
    public void onMarkerDragStart(Marker mark) {

    }

}
