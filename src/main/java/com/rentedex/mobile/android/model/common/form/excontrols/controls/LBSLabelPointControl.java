/*
 * Handles a form field that marks a map location. onFormContent reads the field's map: a read-only
 * field opens the saved point by its id, while an editable one opens LBSLabelPointMapActivity with
 * that id. The picked location comes back through onActivityResult and is saved with
 * transSaveAttendance. On success it is sent to the form as an LBSLabelPointEntity built by
 * computeData plus the field's keys from the map. The map is held in a field, so onActivityResult
 * uses the values from the latest onFormContent call.
 */
package com.rentedex.mobile.android.model.common.form.excontrols.controls;

import android.app.Activity;
import android.content.Intent;

import com.rentedex.apps.m1.common.vo.datatype.MString;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.model.common.form.entity.AppendTextEntity;
import com.rentedex.mobile.android.model.common.form.entity.JsonEntity;
import com.rentedex.mobile.android.model.common.form.entity.LBSLabelPointEntity;
import com.rentedex.mobile.android.model.common.form.excontrols.lang.Controlsable;
import com.rentedex.mobile.android.model.common.form.excontrols.lang.ExtendedControlsable;
import com.rentedex.mobile.android.model.lbs.LBSLabelPointMapActivity;
import com.rentedex.mobile.android.model.lbs.utils.LBSRequestToView;
import com.rentedex.mobile.android.provider_local.lbs.amap.domain.AMapLocationInfo;

import java.util.LinkedHashMap;

public class LBSLabelPointControl extends ExtendedControlsable
{
    private static Controlsable       instance;

    AppendTextEntity                  entity;
    private LinkedHashMap<String,Object> map;

    public static synchronized Controlsable getInstance()
    {
        if (instance == null)
        {
            instance = new LBSLabelPointControl();
        }
        return instance;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onFormContent(Object content)
    {
        // Content must be a LinkedHashMap holding lbsId and canEdit; both are read through
        // toString, so a missing key fails here.
        map = (LinkedHashMap<String, Object>)content;
        long lbsID = Long.valueOf(map.get("lbsId").toString());
        boolean canEdit = Boolean.valueOf(map.get("canEdit").toString());
        if (!canEdit) {
            // For a read-only field, an lbsId of -1 opens nothing.
            if (lbsID!=-1) {
            	watchLabelPointInMap(lbsID,getActivity());
            }
        } else {
            Intent in = new Intent();
            in.putExtra("labelpointLBSIDKEY", lbsID);
            in.setClass(getActivity(), LBSLabelPointMapActivity.class);
            // Started without a request code; onActivityResult below filters only on resultCode.
            getActivity().startActivity(in);
        }
    };

    @SuppressWarnings("rawtypes")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only result code 101 is handled; the picked location arrives as JSON under
        // labelpointKEY.
        if (resultCode == 101){
            try {
                final AMapLocationInfo geoPoint = JSONUtil.parseJSONString(data
                        .getStringExtra("labelpointKEY"), AMapLocationInfo.class);
                LBSRequestToView.transSaveAttendance(getActivity(), null, geoPoint, new BizExecuteListener
                        <MString>(getActivity()) {
                    @Override
                    public void sucess(MString result) {
                        JsonEntity<LBSLabelPointEntity> json = new JsonEntity<LBSLabelPointEntity>();
                        json.setCommand(25);
                        LBSLabelPointEntity entity = computeData(geoPoint);
                        entity.setCanEdit(map.get("canEdit").toString());
                        entity.setFiledId(map.get("filedId").toString());
                        // The id comes from the save call's result, replacing the lbsId that was
                        // passed in. The other keys are copied from the map, and referenceFormId
                        // and referenceFormMasterDataId must parse as longs.
                        entity.setLbsId(result.getValue());
                        entity.setMiniType(map.get("miniType").toString());
                        entity.setRecordId(map.get("recordId").toString());
                        entity.setReferenceFormId(Long.valueOf(map.get("referenceFormId").toString()));
                        entity.setReferenceFormMasterDataId(Long.valueOf(map.get("referenceFormMasterDataId").toString()));
                        entity.setReferenceRecordId(map.get("referenceRecordId").toString());
                        json.setValue(entity);
                        transformEntityToFormstring(json);
                    }
                });
            } catch (M1Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills the location fields used by both this control and LBSLocationControl. The address is
     * the date and the address joined by an HTML line break, and continent and country are left
     * empty.
     */
    public static LBSLabelPointEntity computeData(AMapLocationInfo geoPoint)
    {
        LBSLabelPointEntity entity = new LBSLabelPointEntity();
        entity.setLbsAddr(geoPoint.getDate() + "<br />" + geoPoint.getAddress());
        entity.setLbsCity(geoPoint.getCity());
        entity.setLbsContinent("");
        entity.setLbsCountry("");
        entity.setLbsLatitude(geoPoint.getLatitudeME6());
        entity.setLbsLongitude(geoPoint.getLongitudeME6());
        entity.setLbsProvince(geoPoint.getProvince());
        entity.setLbsStreet(geoPoint.getStreet());
        return entity;
    }

    
    /**
     * Opens a saved point by id; LBSLocationControl also uses this for read-only fields.
     */
    public static void watchLabelPointInMap (long lbsID,Activity activity) {
        LBSRequestToView.getAttendanceInfoById(activity,lbsID);
    }
}
