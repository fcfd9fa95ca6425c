/*
 * Fills a form field with the device's current location. A read-only field with an lbsId other
 * than -1 opens the saved point through LBSLabelPointControl. An editable field shows a progress
 * dialog, requests a location from AmapUtilImpl and saves it with transSaveAttendance. If the
 * dialog is still open when the save returns, it sends an LBSLabelPointEntity to the form and
 * closes the dialog. Two flags on the singleton, reset on each attempt, decide whether a finished
 * save may still reach the form.
 */
package com.rentedex.mobile.android.model.common.form.excontrols.controls;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.rentedex.apps.m1.common.vo.datatype.MString;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.common.form.entity.AppendTextEntity;
import com.rentedex.mobile.android.model.common.form.entity.JsonEntity;
import com.rentedex.mobile.android.model.common.form.entity.LBSLabelPointEntity;
import com.rentedex.mobile.android.model.common.form.excontrols.lang.Controlsable;
import com.rentedex.mobile.android.model.common.form.excontrols.lang.ExtendedControlsable;
import com.rentedex.mobile.android.model.lbs.utils.LBSRequestToView;
import com.rentedex.mobile.android.provider_local.lbs.amap.base.LocationCallback;
import com.rentedex.mobile.android.provider_local.lbs.amap.domain.AMapLocationInfo;
import com.rentedex.mobile.android.provider_local.lbs.amap.implamap.AmapUtilImpl;

import java.util.LinkedHashMap;

public class LBSLocationControl extends ExtendedControlsable
{
    private static Controlsable       instance;
    AppendTextEntity                  entity;
    /**
     * Set by the dialog's dismiss listener; once it is true, a later save result is dropped.
     */
    private boolean isOnDialogDismiss;
    /**
     * Cleared after the first post, so a repeated success callback cannot send a second result.
     */
    private boolean isCansign;

    public static synchronized Controlsable getInstance()
    {
        if (instance == null)
        {
            instance = new LBSLocationControl();
        }
        return instance;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onFormContent(Object content)
    {
        // Held as a final local so the callbacks use this call's values even if onFormContent runs
        // again.
        final LinkedHashMap<String,Object> map = (LinkedHashMap<String, Object>) content;
        boolean canEdit = Boolean.valueOf(map.get("canEdit").toString());
        if (!canEdit) {
            String lbsID = map.get("lbsId").toString();
            long id = Long.valueOf(lbsID);
            if (id!=-1) {
                LBSLabelPointControl.watchLabelPointInMap(id, getActivity());
            }
        } else {
            // Both flags are reset for each attempt, because the singleton keeps them from earlier
            // calls.
            isOnDialogDismiss = false;
            isCansign = true;
            final ProgressDialog dialog = new ProgressDialog(getActivity());
            // Outside touches don't close the dialog, but other dismissals such as the back key
            // still set isOnDialogDismiss.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setMessage(getActivity().getString(R.string.lbs_locating));
            dialog.show();
            // The listener also fires on the dismiss calls below, so the flag becomes true after a
            // result has already been sent.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    isOnDialogDismiss = true;
                }
            });
            final AmapUtilImpl amapUtilImpl = new AmapUtilImpl();
            amapUtilImpl.location(getActivity(), new LocationCallback() {
                @Override
                public void onSuccess(final AMapLocationInfo aMapLocationInfo) {
                    LBSRequestToView.transSaveAttendance(getActivity(), null, aMapLocationInfo, new BizExecuteListener
                            <MString>(getActivity()) {
                        @Override
                        public void sucess(MString result) {
                            // For example, if the user dismissed the dialog before the save
                            // returned, isOnDialogDismiss is true and nothing is sent.
                            if(isCansign && !isOnDialogDismiss) {
                                JsonEntity<LBSLabelPointEntity> json = new JsonEntity<LBSLabelPointEntity>();
                                json.setCommand(27);
                                // Built the same way as in LBSLabelPointControl, with the id taken
                                // from the save result.
                                LBSLabelPointEntity entity = LBSLabelPointControl.computeData(aMapLocationInfo);
                                entity.setCanEdit(map.get("canEdit").toString());
                                entity.setFiledId(map.get("filedId").toString());
                                entity.setLbsId(result.getValue());
                                entity.setMiniType(map.get("miniType").toString());
                                entity.setRecordId(map.get("recordId").toString());
                                entity.setReferenceFormId(Long.valueOf(map.get("referenceFormId").toString()));
                                entity.setReferenceFormMasterDataId(Long.valueOf(map.get("referenceFormMasterDataId").toString()));
                                entity.setReferenceRecordId(map.get("referenceRecordId").toString());
                                json.setValue(entity);
                                transformEntityToFormstring(json);
                                isCansign = false;
                                dialog.dismiss();
                                // The location client is released here and in onFail.
                                amapUtilImpl.distroy();
                            }

                        }
                    });
                }

                @Override
                public void onFail() {
                    // On failure the dialog is closed and nothing is sent to the form.
                    dialog.dismiss();
                    amapUtilImpl.distroy();
                }
            });
        }
    };


    /**
     * Results from other activities are ignored by this control.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

}
