/*
 * Lets the user pick which push platforms (Huawei, Xiaomi, Baidu) are enabled, keeping the choice
 * in a SharedPreferences file per organisation ID. onCreateView reads the device brand and then
 * fills the checkboxes. If choices were saved before, it restores them; otherwise it applies brand
 * defaults. Row taps in onClick toggle the boxes, but the box that matches the detected brand
 * cannot be changed. onStop writes the three states and marks the settings as saved, so later
 * visits restore them instead of applying defaults again.
 */
package com.rentedex.mobile.android.model.setting.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseFragment;

/**
 * @Description 推送选项
 */

public class PushOptionsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * PUSH_OPTIONS is the suffix of the preferences file name; the other four are boolean keys
     * inside that file.
     */
    public static final String PUSH_OPTIONS="push_options";
    public static final String HUAWEI_PUSH="huawei_push";
    public static final String XIAOMI_PUSH="xiaomi_push";
    public static final String BAIDU_PUSH="baidu_push";
    public static final String IS_SETTING="is_setting";

    private ImageView actionBarReturn;
    private CheckBox cb_baidu;
    private CheckBox cb_huawei;
    private CheckBox cb_xiaomi;
    private ActionBarBaseActivity baseActivity;
    private SharedPreferences mySharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * Set at most once, in onCreateView, from the device brand; onClick uses them to lock the
     * matching row.
     */
    private boolean isXiaoMi =false;
    private boolean isHuaWei =false;
    /**
     * Holds the value of getOrgID(), not a member ID, and prefixes the preferences file name so
     * each organisation keeps its own choices.
     */
    private long memberId;
    private View mainView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        memberId = M1ApplicationContext.getInstance().getCurrMember().getOrgID();
        String phoneBrand=Build.BRAND;
        // Lowercased so the contains checks below match brands such as "Xiaomi" or "HONOR"
        // regardless of case.
        phoneBrand=phoneBrand.toLowerCase();
        CMPLog.i("allPush","android手机版本是"+Build.BRAND);
        mainView = inflater.inflate(R.layout.fragment_push_options, container, false);
        baseActivity = (ActionBarBaseActivity) getActivity();
        // For example, organisation ID 1024 gives the file name "1024push_options".
        mySharedPreferences = baseActivity.getSharedPreferences(memberId+PUSH_OPTIONS,Context.MODE_PRIVATE);
        ActionBarBaseActivity.M1ActionBar actionBar = baseActivity.getM1Bar();
        // The bar belongs to the hosting activity, so views left by earlier screens are cleared
        // before the title and return button are added.
        actionBar.cleanAllView();
        actionBar.showNavigation(false);
        actionBar.setHeadTextViewContent(getString(R.string.push_platform_options));
        actionBarReturn = actionBar.addLaftIconButton(R.drawable.ic_banner_return);
        actionBarReturn.setOnClickListener(this);
        cb_baidu = (CheckBox)mainView.findViewById(R.id.cb_baidu);
        cb_huawei = (CheckBox)mainView.findViewById(R.id.cb_huawei);
        cb_xiaomi = (CheckBox)mainView.findViewById(R.id.cb_xiaomi);
        // Only "xiaomi" or "honor" in the brand sets a flag; any other brand leaves both flags
        // false and falls through to the all-enabled default.
        if(phoneBrand.contains("xiaomi")){
            isXiaoMi=true;
        }else if (phoneBrand.contains("honor")){
            isHuaWei=true;
        }
        // IS_SETTING becomes true only after onStop has written choices at least once.
        boolean isSetting = mySharedPreferences.getBoolean(IS_SETTING,false);
        if (isSetting){
            cb_huawei.setChecked(mySharedPreferences.getBoolean(HUAWEI_PUSH,false));
            cb_xiaomi.setChecked(mySharedPreferences.getBoolean(XIAOMI_PUSH,false));
            cb_baidu.setChecked(mySharedPreferences.getBoolean(BAIDU_PUSH,false));
        }else {
            // First-visit defaults: a Xiaomi device gets only Xiaomi push, an Honor device gets
            // only Huawei push, and any other device gets all three.
            if (isXiaoMi){
                cb_xiaomi.setChecked(true);
                cb_baidu.setChecked(false);
                cb_huawei.setChecked(false);
            }else if (isHuaWei){
                cb_huawei.setChecked(true);
                cb_baidu.setChecked(false);
                cb_xiaomi.setChecked(false);
            }else {
                cb_xiaomi.setChecked(true);
                cb_huawei.setChecked(true);
                cb_baidu.setChecked(true);
            }
        }
        // Whole rows are clickable, not just the checkboxes; each tap reaches onClick, which tells
        // them apart by view ID.
        RelativeLayout huaweill = (RelativeLayout)mainView.findViewById(R.id.huawei_ll);
        RelativeLayout xoiaomill = (RelativeLayout)mainView.findViewById(R.id.xiaomi_ll);
        RelativeLayout baidumill = (RelativeLayout)mainView.findViewById(R.id.baidu_ll);
        huaweill.setOnClickListener(this);
        xoiaomill.setOnClickListener(this);
        baidumill.setOnClickListener(this);
        return mainView;
    }


    @Override
    public void onClick(View view) {
        if(view == actionBarReturn){
            // Leaving is refused while all three boxes are unchecked, so at least one platform
            // stays selected.
            if(!cb_xiaomi.isChecked()&&!cb_huawei.isChecked()&&!cb_baidu.isChecked()){
                OneToastUtils.showToast(baseActivity,"请至少选择一个推送平台");
                return;
            }
            getActivity().finish();
        }
        switch (view.getId()){
            case R.id.huawei_ll:
                // On a device flagged as Huawei, a tap only shows a toast, and the box keeps its
                // state whether it is checked or not.
                if(isHuaWei){
                    OneToastUtils.showToast(baseActivity,"华为手机不允许取消华为推送平台");
                }else {
                    if (cb_huawei.isChecked()){
                        cb_huawei.setChecked(false);
                    }else {
                        cb_huawei.setChecked(true);
                    }
                }
                break;
            case R.id.xiaomi_ll:
                // Same lock as the Huawei row, applied to Xiaomi devices.
                if(isXiaoMi){
                    OneToastUtils.showToast(baseActivity,"小米手机不允许取消小米推送平台");
                }else {
                    if (cb_xiaomi.isChecked()){
                        cb_xiaomi.setChecked(false);
                    }else {
                        cb_xiaomi.setChecked(true);
                    }
                }
                break;
            case R.id.baidu_ll:
                // The Baidu row has no brand lock and always toggles.
                if (cb_baidu.isChecked()){
                    cb_baidu.setChecked(false);
                }else {
                    cb_baidu.setChecked(true);
                }
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onStop() {
        super.onStop();
        // Runs each time the fragment stops. It saves the current boxes and sets IS_SETTING, so
        // the next onCreateView restores these values instead of the brand defaults; commit writes
        // them synchronously.
        editor = mySharedPreferences.edit();
        editor.putBoolean(HUAWEI_PUSH,cb_huawei.isChecked());
        editor.putBoolean(XIAOMI_PUSH,cb_xiaomi.isChecked());
        editor.putBoolean(BAIDU_PUSH,cb_baidu.isChecked());
        editor.putBoolean(IS_SETTING,true);
        editor.commit();
    }
}
