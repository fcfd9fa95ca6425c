/*
 * Shows an AMap 2D map that follows the device's live location and lists up to 50 nearby places,
 * so the user can pick one as a sign-in address. The map calls activate, which starts continuous
 * location fixes. Each fix in onLocationChanged updates the shared aMapLocationInfo and starts two
 * POI search pages. notifyData pairs the two pages, builds row maps and posts them through
 * mHandler to initListContent on the main thread. A map tap within 500 m of the last fix moves a
 * yellow marker and reruns the searches at that point. Picking a row or pressing next fills the
 * shared intent, and toNextPage serializes aMapLocationInfo and opens LBSSingnInActivity, whose
 * 1012 result closes this screen.
 */
package com.rentedex.mobile.android.model.lbs;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.rentedex.apps.m1.common.vo.datatype.MString;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.lbs.LbsBiz;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.common.adapter.TArrayListAdapter;
import com.rentedex.mobile.android.model.common.adapter.ViewGropMap;
import com.rentedex.mobile.android.model.common.utils.ExecuteAsy;
import com.rentedex.mobile.android.model.lbs.view.FiveProgressDialog;
import com.rentedex.mobile.android.provider_local.lbs.amap.base.BaseMapView;
import com.rentedex.mobile.android.provider_local.lbs.amap.domain.AMapLocationInfo;
import com.rentedex.mobile.android.provider_local.lbs.amap.implamap.AmapUtilImpl;
import com.rentedex.mobile.android.provider_local.lbs.amap.interf.RePoiResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 定位信息
 */
public class LBSSignInLocActivity extends BaseActivity implements LocationSource, AMapLocationListener, RePoiResultCallback, AMap.OnMapClickListener {
    /**
     * 签到地址
     */
    public static final String C_sLBS_SigninAddressKey = "address";
    /**
     * 签到时间
     */
    public static final String C_sLBS_SinginDateKEY = "date";

    /**
     * When true, the next button calls toNextPage directly instead of copying the selected list
     * row into the intent.
     */
    private boolean checkboo = false;
    /**
     * Progress dialog from getLocPoint; onLocationChanged or onFail nulls it after dismissing, so
     * only the first of them dismisses it.
     */
    private FiveProgressDialog dialog;

    public static final String C_sLBS_TrackMap_key = "tracksKEY";
    /**
     * Static, so the open-GPS prompt appears once per process, after the first successful POI
     * result in any instance of this activity.
     */
    public static boolean IS_SHOW_OPEN_GPS_DIALOG = true;

    /**
     * 第一次签到
     */
    public static int C_iLBS_FirstSignin = 1;

    private ListView lv;
    /**
     * Rows currently bound to the list; the keys "building", "detailAdd", "latitude" and
     * "longitude" are read back when a row or the next button is pressed.
     */
    private ArrayList<HashMap<String, Object>> listItem;
    /**
     * Loading view over the list, hidden when the first list arrives in mHandler.
     */
    private View list_loading;

    private BaseMapView mapview;
    private AMap aMap;
    /**
     * Map callback given to activate; fixes are forwarded to it only while it is non-null, and
     * deactivate clears it.
     */
    private OnLocationChangedListener mListener;

    /**
     * Created on the main thread in onCreate, so messages posted from notifyData are handled on
     * that thread's looper.
     */
    private Handler mHandler;
    /**
     * One Intent reused for every navigation, so extras from an earlier pick remain until
     * overwritten.
     */
    private Intent intent = new Intent();
    /**
     * Index of the highlighted row; the row click sets it, and a new list resets it to 0.
     */
    private int position;
    private AMapLocationClient locationClient = null;
    /**
     * Shared record that location fixes, map taps, row picks and the server date all write into;
     * toNextPage sends it as JSON.
     */
    private AMapLocationInfo aMapLocationInfo = new AMapLocationInfo();
    /**
     * Lets the first completed pair of search pages reach the list even when no map tap has
     * happened.
     */
    private boolean isFrist = true;
    /**
     * Page 1 and page 2 search results are kept here until both have arrived.
     */
    private PoiResult poiResult0;
    private PoiResult poiResult1;
    private ArrayList<PoiItem> poiList0;
    private ArrayList<PoiItem> poiList1;
    /**
     * Set in onDestroy so that alertDialog does not show a dialog for a finished activity.
     */
    private boolean aCTIVITY_IS_DESTORY = false;
    private BitmapDescriptor ICON_YELLOW = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_YELLOW);
    private AmapUtilImpl amapUtilImpl;
    private Marker centerMarker;
    private MarkerOptions markerOption = null;
    /**
     * Last device fix; map taps are measured from it, and taps are ignored while it is null.
     */
    private LatLng centerLatLng = null;
    /**
     * After a map tap this stops location fixes from starting searches and keeps notifyData
     * posting new lists; onBackPressed resets it.
     */
    private boolean isMapClick = false;
    /**
     * The single yellow tap marker, removed before the next one is added.
     */
    private Marker maker;
    private String city;
    /**
     * Row the next button sends; the drawing code keeps it equal to position.
     */
    private int selectID = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_lbs_signin_loc);
        amapUtilImpl = new AmapUtilImpl();
        mapview = (BaseMapView) findViewById(R.id.MapView_LocInfo);
        // The MapView must get onCreate before setUpMap calls getMap; the lifecycle methods below
        // forward resume, pause, save and destroy to it as well.
        mapview.onCreate(savedInstanceState);
        markerOption = new MarkerOptions().draggable(true);
        setUpMap();
        // On what == 1 with a list present, selects the first row and rebuilds the adapter from
        // the new rows.
        mHandler = new Handler() {

            @SuppressWarnings("unchecked")
            @Override
            public void handleMessage(Message msg) {

                // listItem is replaced whenever a message carries an object, before the what value
                // is checked.
                if (msg.obj != null)
                    listItem = (ArrayList<HashMap<String, Object>>) msg.obj;

                switch (msg.what) {

                    case 1:
                        if (listItem != null) {
                            position = 0;
                            selectID = 0;
                            initListContent();
                            //隐藏进度条
                            list_loading.setVisibility(View.GONE);

                        }
                        break;
                }
            }
        };
        // initTitleLayout binds lv and list_loading here; handleMessage cannot run before onCreate
        // returns, so both are set before any list is posted.
        getLocPoint();
        initTitleLayout();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapview.onResume();

        IntentFilter filter = new IntentFilter();
        filter.addAction("exitAct");
        // Registers the receiver for the "exitAct" action on each resume; onDestroy unregisters
        // it.
        registerReceiver(broadcastReceiver, filter);


    }

    @Override
    protected void onPause() {
        super.onPause();
        mapview.onPause();
        // Destroys the location client; activate builds a new one when the map asks for location
        // again.
        deactivate();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapview.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy so that a pending alertDialog call sees it.
        aCTIVITY_IS_DESTORY = true;
        super.onDestroy();
        mapview.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        aMap = mapview.getMap();
        // 自定义系统定位蓝点
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // 自定义定位蓝点图标
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.
                fromResource(R.drawable.location_marker));
        // ARGB colors and stroke width for the accuracy circle drawn around the location dot.
        myLocationStyle.strokeColor(Color.argb(230, 143, 205, 222));// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(25, 0, 96, 186));// 设置圆形的填充颜色
        myLocationStyle.strokeWidth(1.0f);// 设置圆形的边框粗细
        aMap.setMyLocationStyle(myLocationStyle);
        // Makes the map call activate and deactivate on this activity; setMyLocationEnabled(true)
        // below starts that cycle.
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.setMyLocationEnabled(true);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        // Zoom level 18 gives a street-level view around the fix.
        aMap.animateCamera(CameraUpdateFactory.zoomTo(18));


        aMap.setOnMapClickListener(this);
    }


    /**
     * 初始化下面的列表
     */
    private void initListContent() {
        // A new adapter is built each time a list arrives, which replaces the old rows entirely.
        final TArrayListAdapter<HashMap<String, Object>> a = new TArrayListAdapter<HashMap<String, Object>>(getApplicationContext());
        a.setLayout(R.layout.info_list_item);
        a.addListData(listItem);
        lv.setAdapter(a);
        a.setDrawViewEx(new TArrayListAdapter.IOnDrawViewEx<HashMap<String, Object>>() {
            @Override
            public void OnDrawViewEx(Context aContext, final HashMap<String, Object> templateItem, ViewGropMap view,
                                     final int aIndex) {
                View tv_locInfo = view.getView(R.id.parents);
                ImageView iv_checkBox = (ImageView) view.getView(R.id.checkBox);
                ImageView iv_gray = (ImageView) view.getView(R.id.no_gray);
                ImageView iv_blue = (ImageView) view.getView(R.id.yes_blue);
                TextView tv_building = (TextView) view.getView(R.id.building);
                TextView tv_detailAdd = (TextView) view.getView(R.id.detailAdd);

                // Only the row at position is drawn as selected, and selectID is synced so the
                // next button sends the highlighted row.
                if (LBSSignInLocActivity.this.position == aIndex) {
                    selectID = aIndex;

                    iv_checkBox.setVisibility(View.VISIBLE);
                    iv_gray.setVisibility(View.GONE);
                    iv_blue.setVisibility(View.VISIBLE);
                    tv_building.setTextColor(getResources().getColor(R.color.lbs_blue));
                    tv_detailAdd.setTextColor(getResources().getColor(R.color.lbs_blue));

                    tv_building.setTextColor(getResources().getColor(R.color.lbs_text_1));
                    tv_detailAdd.setTextColor(getResources().getColor(R.color.lbs_text_1));
                } else {

                    iv_checkBox.setVisibility(View.GONE);
                    iv_gray.setVisibility(View.VISIBLE);
                    iv_blue.setVisibility(View.GONE);
                    tv_building.setTextColor(getResources().getColor(R.color.black));
                    tv_detailAdd.setTextColor(getResources().getColor(R.color.lbs_gray));

                    tv_building.setTextColor(getResources().getColor(R.color.lbs_text_2));
                    tv_detailAdd.setTextColor(getResources().getColor(R.color.lbs_text_2));
                }

                //设置数据
                tv_building.setText(templateItem.get("building").toString());
                // Every map built in notifyData carries both "building" and "detailAdd", so these
                // toString calls have values.
                tv_detailAdd.setText(templateItem.get("detailAdd").toString());

                // A row tap highlights the row, copies its texts, the server date and its
                // coordinates into the intent and aMapLocationInfo, then opens the next page at
                // once.
                tv_locInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LBSSignInLocActivity.this.position = aIndex;
                        a.notifyDataSetChanged();

                        //返回检测经纬度
                        String adds = (String) templateItem.get("detailAdd");
                        intent.putExtra(C_sLBS_SigninAddressKey, adds);
                        String buildin = (String) templateItem.get("building");
                        intent.putExtra("building", buildin);
                        // The date holds a value only after the getServerDate call from
                        // getLocPoint has succeeded.
                        String date = aMapLocationInfo.getDate();
                        intent.putExtra(C_sLBS_SinginDateKEY, date);
                        if (aMapLocationInfo != null) {
                            // The POI's coordinates replace the device fix in aMapLocationInfo, so
                            // the JSON carries the picked place.
                            aMapLocationInfo.setLatitudeME6((Double) templateItem.get("latitude"));
                            aMapLocationInfo.setLongitudeME6((Double) templateItem.get("longitude"));
                        }
                        toNextPage();
                    }
                });
            }
        });
    }

    /**
     * 获取服务器时间
     */
    private void getLocPoint() {

        dialog = new FiveProgressDialog(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage(getString(R.string.lbs_locating));
        dialog.show();

        // Looks up LbsBiz.getServerDate through MultiVersionController and runs it asynchronously
        // with this activity as its only argument; sucess stores the returned string as the
        // sign-in date.
        MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(LbsBiz.class, "getServerDate", null);
        Object[] loginParms = new Object[]{this};
        ExecuteAsy.execute_asy(methodInfo, loginParms, new BizExecuteListener<MString>(this) {

            @Override
            public void sucess(MString result) {
                aMapLocationInfo.setDate(result.getValue());
            }
        });
    }

    /**
     * <p>
     * Description: 初始化标题布局
     * </p>
     *
     * @title initTitleLayout
     */
    private void initTitleLayout() {
        lv = (ListView) findViewById(R.id.info_list);
        list_loading = findViewById(R.id.lbs_location_list_loading);
        //返回
        findViewById(R.id.iv_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //下一页
        findViewById(R.id.iv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击地图上返回的结果
                if (checkboo) {
                    toNextPage();
                }
                //点击列表其中一项
                else {
                    // With no rows yet, the next button does nothing.
                    if (listItem != null && listItem.size() > 0) {
                        //返回检测经纬度
                        String adds = (String) listItem.get(selectID).get("detailAdd");
                        intent.putExtra(C_sLBS_SigninAddressKey, adds);
                        String buildin = (String) listItem.get(selectID).get("building");
                        intent.putExtra("building", buildin);
                        String date = aMapLocationInfo.getDate();
                        intent.putExtra(C_sLBS_SinginDateKEY, date);
                        if (aMapLocationInfo != null) {
                            aMapLocationInfo.setLatitudeME6((Double) listItem.get(selectID).get("latitude"));
                            aMapLocationInfo.setLongitudeME6((Double) listItem.get(selectID).get("longitude"));
                        }
                        toNextPage();
                    }
                }
            }
        });
    }

    private void toNextPage() {
        try {
            // The JSON of aMapLocationInfo carries the coordinates, address parts and date; if
            // serialization throws, the stack trace is printed and navigation still happens.
            intent.putExtra("jsonString", JSONUtil.writeEntityToJSONString(aMapLocationInfo));
        } catch (M1Exception e) {
            e.printStackTrace();
        }
        intent.setClass(getApplicationContext(), LBSSingnInActivity.class);
        // Request code 101 is matched in onActivityResult.
        startActivityForResult(intent, 101);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 下一页签到返回，关闭上一页界面
        super.onActivityResult(requestCode, resultCode, data);
        // When the sign-in page returns 1012, this screen passes 1012 with where = "ksqd" to its
        // own caller and closes.
        if (requestCode == 101 && resultCode == 1012) {
            Intent intent = new Intent();
            intent.putExtra("where", "ksqd");
            setResult(1012, intent);
            finish();
        }
    }

    /**
     * 根据poi搜索结果刷新列表
     *
     * @param regeocodeResult :结果
     */
    private synchronized void notifyData(PoiResult regeocodeResult) {
        // The local list shadows the field; the field changes only when mHandler receives this
        // list.
        ArrayList<HashMap<String, Object>> listItem = new ArrayList<>();
        if (regeocodeResult != null) {

            CMPLog.e("lbs_debug", regeocodeResult.getQuery().getPageNum() + "");

            // Page 1 goes to poiResult0 and any other page to poiResult1, so the pair completes
            // whichever page arrives first.
            if (regeocodeResult.getQuery().getPageNum() == 1) {
                poiResult0 = regeocodeResult;
            } else {
                poiResult1 = regeocodeResult;
            }
            if (poiResult0 != null && poiResult1 != null) {
                poiList0 = poiResult0.getPois();
                // Page 2 POIs are appended into the list returned by the page 1 result.
                poiList0.addAll(poiResult1.getPois());

                List<PoiItem> poiList = poiList0;


                if (poiList != null) {

                    int rSize = poiList.size();

                    // Caps the rows at 50; for example, pages of 30 and 30 give 60 POIs, and only
                    // the first 50 become rows.
                    if (rSize >= 50)
                        poiList = poiList.subList(0, 50);

                    rSize = rSize >= 50 ? 50 : rSize;
                    CMPLog.e("lbs_debug", rSize + "");
                    for (int i = 0; i < rSize; i++) {
                        PoiItem poiItem = poiList.get(i);

                        // Detail text is province, city, district and snippet joined, then "-" and
                        // the POI title.
                        String add = poiItem.getProvinceName() + poiItem.getCityName() + poiItem.getAdName() + poiItem.getSnippet() + "-" + poiItem.getTitle();
                        HashMap<String, Object> hashmap = new HashMap<String, Object>();
                        hashmap.put("ic_adress_blue", R.drawable.lbs_select_no_gray);
                        hashmap.put("ic_address_blue", R.drawable.lbs_select_yes_blue);
                        hashmap.put("building", poiItem.getTitle());
                        hashmap.put("detailAdd", add);
                        hashmap.put("checkBox", "");
                        hashmap.put("latitude", poiItem.getLatLonPoint().getLatitude());
                        hashmap.put("longitude", poiItem.getLatLonPoint().getLongitude());

                        listItem.add(hashmap);
                    }

                    // Rows are posted only for the first pair or in map-tap mode; the stored pages
                    // are then cleared so the next pair starts fresh. Otherwise the built rows are
                    // dropped.
                    if (isFrist || isMapClick) {
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = listItem;
                        mHandler.sendMessage(msg);
                        isFrist = false;
                        poiList0.clear();
                        poiResult0 = null;
                        poiResult1 = null;
                    }
                }
            }
        }

    }

    /**
     * <p>
     * Description:警告提示框
     * </p>
     *
     * @title alertDialog
     */
    private void alertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.lbs_open_gps);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Skips showing the dialog once onDestroy has run.
        if (!aCTIVITY_IS_DESTORY)
            builder.create().show();
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
        // One client is created and reused until deactivate destroys it.
        if (locationClient == null) {
            locationClient = new AMapLocationClient(LBSSignInLocActivity.this);
            locationClient.setLocationOption(getDefaultOption());
            //设置定位监听
            locationClient.setLocationListener(this);
        }
        locationClient.startLocation();
    }


    /**
     * 默认的定位参数
     */
    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        // Continuous high-accuracy fixes every 2 s with reverse-geocoded address, network timeout
        // 30 s, Wi-Fi scan and cache on, GPS not preferred.
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度
        mOption.setGpsFirst(false);//设置gps不优先
        mOption.setHttpTimeOut(30000);//设置网络请求超时时间为30秒
        mOption.setInterval(2000);//设置定位间隔为2秒
        mOption.setNeedAddress(true);//设置返回逆地理地址信息
        mOption.setOnceLocation(false);//设置为持续定位
        mOption.setOnceLocationLatest(false);//设置不等待wifi刷新
        // setLocationProtocol is static, so HTTP applies to every location client in the process.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        mOption.setSensorEnable(false);//设置不使用传感器
        mOption.setWifiScan(true); //设置开启wifi扫描
        mOption.setLocationCacheEnable(true);
        return mOption;
    }

    @Override
    public void deactivate() {
        mListener = null;
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aLocation) {
        // Failed fixes are ignored, so the progress dialog stays until a valid fix arrives or a
        // search fails.
        if (aLocation == null || aLocation.getErrorCode() != 0) {
            return;
        }
        if (mListener != null && aLocation != null) {
            mListener.onLocationChanged(aLocation);// 显示系统小蓝点
        }

        aMapLocationInfo.setAddress(aLocation.getAddress());
        aMapLocationInfo.setLatitudeME6(aLocation.getLatitude());
        aMapLocationInfo.setLongitudeME6(aLocation.getLongitude());
        aMapLocationInfo.setProvince(aLocation.getProvince());
        aMapLocationInfo.setCity(aLocation.getCity());
        aMapLocationInfo.setTown(aLocation.getDistrict());
        aMapLocationInfo.setStreet(aLocation.getStreet());

        //poi搜索
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        // Updated on every fix, so the 500 m tap limit follows the device.
        centerLatLng = new LatLng(aLocation.getLatitude(), aLocation.getLongitude());
        LatLonPoint lp = new LatLonPoint(aLocation.getLatitude(), aLocation.getLongitude());

        // Until a map tap, each fix, roughly every 2 s, starts a new pair of page 1 and page 2
        // searches.
        if (!isMapClick) {
            amapUtilImpl.doSearchQuery(this, aLocation.getCity(), lp, 1, this);
            amapUtilImpl.doSearchQuery(this, aLocation.getCity(), lp, 2, this);
        }
    }

    @Override
    public void onSuccess(PoiResult regeocodeResult) {
        // 返回poi搜索结果
        if (regeocodeResult != null) {
            notifyData(regeocodeResult);
            // The open-GPS reminder is shown with the first successful POI page, whatever the GPS
            // state.
            if (IS_SHOW_OPEN_GPS_DIALOG) {
                alertDialog();
                IS_SHOW_OPEN_GPS_DIALOG = false;
            }

        }
    }


    @Override
    public void onBackPressed() {
        // Leaves map-tap mode before the activity closes.
        isMapClick = false;
        super.onBackPressed();
    }

    @Override
    public void onFail() {
        // A failed search also ends the locating dialog and shows a short message.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        Toast.makeText(this, "获取poi位置失败。", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Taps before the first valid fix are ignored, since there is no point to measure from.
        if (centerLatLng == null) {
            return;
        }
        CMPLog.i("lbs_debug", latLng.latitude + "---" + latLng.longitude + "   " + centerLatLng.latitude + "  " + centerLatLng.longitude);

        if (aMapLocationInfo != null) {
            // Straight-line distance in meters; for example, a tap 600 m from the fix only shows
            // the out-of-range toast, while a tap 300 m away moves the marker and searches.
            float distance = AMapUtils.calculateLineDistance(centerLatLng, latLng);
            CMPLog.i("lbs_debug", "changdu" + distance);
            //当超出一定距离时，即不能选择了！
            if (distance > 500) {
                Toast.makeText(this, R.string.lbs_out_of_range, Toast.LENGTH_SHORT).show();
            } else {
                if (maker != null) {
                    maker.remove();
                }
                MarkerOptions markerOptions = new MarkerOptions();

                markerOptions.icon(ICON_YELLOW);
                markerOptions.position(latLng);
                markerOptions.visible(true);
                markerOptions.draggable(false);
                maker = aMap.addMarker(markerOptions);
                // The tapped point becomes the coordinates sent if checkboo leads straight to
                // toNextPage.
                aMapLocationInfo.setLatitudeME6(latLng.latitude);
                aMapLocationInfo.setLongitudeME6(latLng.longitude);

                isMapClick = true;

                LatLonPoint lp = new LatLonPoint(latLng.latitude, latLng.longitude);
                // The search uses the city from the last device fix with the tapped point as the
                // center.
                amapUtilImpl.doSearchQuery(this, aMapLocationInfo.getCity(), lp, 1, this);
                amapUtilImpl.doSearchQuery(this, aMapLocationInfo.getCity(), lp, 2, this);
            }
        }
    }


    /**
     * The first call adds a non-draggable marker from markerOption, and later calls only move it
     * to the given point.
     */
    private void addCenterMarker(LatLng latlng) {
        if (null == centerMarker) {
            centerMarker = aMap.addMarker(markerOption.draggable(false));

        }
        centerMarker.setPosition(latlng);
    }

    /**
     * Receiver for the "exitAct" action, registered in onResume and unregistered in onDestroy.
     */
    protected BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };
}
