/*
 * Replays cached signature data to the form when it is reopened in the same activity, and drops
 * that cache when the activity changes. The cache is the public static signatureList, keyed by
 * string. hasLoadCache records whether the last onFormContent call sent anything from it. The
 * activity seen last is kept in operActivity on the singleton. clearInstance discards the
 * singleton, so the next instance starts with a null operActivity and its first call clears the
 * cache.
 */
package com.rentedex.mobile.android.model.common.form.excontrols.controls;

import android.app.Activity;
import android.content.Intent;

import com.rentedex.apps.m1.common.vo.signature.MJINGESignature;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.mobile.android.model.common.form.entity.JsonEntity;
import com.rentedex.mobile.android.model.common.form.excontrols.lang.Controlsable;
import com.rentedex.mobile.android.model.common.form.excontrols.lang.ExtendedControlsable;
import com.rentedex.mobile.android.model.signa.entity.SignatureData;
import com.rentedex.mobile.android.model.signa.utile.SignatureUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InitSingnatureContorl extends ExtendedControlsable
{
    private static Controlsable       instance;
    public static boolean hasLoadCache=false;
    /**
     * Static, so it is shared across instances and survives clearInstance; onFormContent empties
     * it when the activity changes.
     */
    public static Map<String,List<MJINGESignature>> signatureList=new HashMap<String,List<MJINGESignature>>();
    private Activity                  operActivity;

    public static synchronized Controlsable getInstance()
    {
        if (InitSingnatureContorl.instance == null)
        {
            InitSingnatureContorl.instance = new InitSingnatureContorl();
        }
        return InitSingnatureContorl.instance;
    }

    public static void clearInstance()
    {
        if(InitSingnatureContorl.instance!=null){
            InitSingnatureContorl.instance=null;
        }
    }

    /**
     * 切换了界面时清空签章缓存，否则把缓存的签章数据重新传给表单
     */
    @Override
    public void onFormContent(Object content)
    {
        // Reset first so that it ends true only if at least one cached entry is found below.
        hasLoadCache=false;
        Activity tempOperActivity=getActivity();
        if(operActivity!=tempOperActivity && signatureList!=null){
            signatureList.clear();
            CMPLog.v("删除了缓存的签章数据");
        }
        operActivity=tempOperActivity;
        if(signatureList!=null && signatureList.size()>0){
            CMPLog.v("加载缓存的签章数据");
            hasLoadCache=true;
            // Each non-null list is sent as its own message, after every signature in it has its
            // picture data reloaded from its stored field value.
            for(List<MJINGESignature> list:signatureList.values()){
                if(list!=null){
                    // An IOException is logged for that signature; the list is still sent.
                    for(MJINGESignature sing:list){
                        try {
                          SignatureData date=  SignatureUtils.getPicInfoForDocument(sing.getFieldValue());
                          sing.setPicData(date.getPicData());
                        } catch (IOException e) {
                            CMPLog.v("Failed to load cached signature picture data: " + e.getMessage());
                        }
                    }
                    JsonEntity<List<MJINGESignature>> json=new JsonEntity<List<MJINGESignature>>();
                    json.setCommand(15);
                    json.setValue(list);
                    transformEntityToFormstring(json);
                }
            }
        }
    }

    /**
     * Results from other activities are ignored by this control.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {

    }

}
