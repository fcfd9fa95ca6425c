/*
 * Search screen opened by FromAssDocActivity for either flow items or data-table rows. It builds
 * FlowSearchForAssDocFragment or BusinessListSerachFragment2 from the "data" bundle and gives it
 * the pick map returned by AssDocumentUtils, just as the parent does for its list fragment. The
 * parent recounts its own map after this screen returns. The submit button stays hidden until the
 * fragment sends true, and it shows counts sent as Integers. Tapping it returns 5004, which makes
 * the parent build its result and close as well.
 */
package com.rentedex.mobile.android.model.from;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.rentedex.apps.m1.collaboration.vo.MCollaborationListItem;
import com.rentedex.apps.m1.form.vo.MNoflowFormDataItem;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.ViewInfo;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseNotifaMainActivityInterface;
import com.rentedex.mobile.android.model.business.fragment.BusinessListSerachFragment2;
import com.rentedex.mobile.android.model.common.assdocument.utils.AssDocumentUtils;
import com.rentedex.mobile.android.model.flow.fragment.FlowSearchForAssDocFragment;

import java.util.Map;

public class FromAssDocSearchActivity extends ActionBarBaseActivity implements View.OnClickListener,
        BaseNotifaMainActivityInterface {

    private TextView tvSubmit;
    /**
     * FromAssDocActivity checks for this code and runs its callBack on it.
     */
    public final static int C_iFromAssDocSearchActivity_ResultCode = 5004;
    /**
     * Kept so onActivityResult can pass results to whichever search fragment was built.
     */
    private Fragment fragment;
    private int selectType = FromAssDocActivity.C_iFromAssDoc_SelectType_Flow;
    private Map<Long, MCollaborationListItem> selectMap = null;
    // 所选择的数据表 信息
    private Map<Long, MNoflowFormDataItem> mapSelectData;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_assdocument);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        Intent intent = getIntent();
        // Defaults to flow when the extra is missing; any other value takes the data-table branch.
        selectType = getIntent().getIntExtra(FromAssDocActivity.C_sFromAssDoc_SelectType, FromAssDocActivity.C_iFromAssDoc_SelectType_Flow);
        Bundle data = intent.getBundleExtra("data");
        tvSubmit = (TextView) findViewById(R.id.tv_assdoc_submit);
        // Hidden until the fragment sends Boolean true through notifaMainActivity.
        tvSubmit.setVisibility(View.GONE);
        tvSubmit.setOnClickListener(this);
        if (selectType == FromAssDocActivity.C_iFromAssDoc_SelectType_Flow) {
        	// Clears the action bar's right-hand buttons.
        	m1Bar.cleanRight();
            selectMap = AssDocumentUtils.getAssFlowSelectedIistMap(FromAssDocSearchActivity.this);
            if (selectMap == null || selectMap.size() < 1) {
            	tvSubmit.setText("确定(" + 0 + ")");
            } else {
            	tvSubmit.setEnabled(true);
            	tvSubmit.setText("确定(" + selectMap.size() + ")");
            }
            FragmentTransaction ftransaction = getSupportFragmentManager().beginTransaction();
            ViewInfo viewInfo = MultiVersionController.getViewInfo(FlowSearchForAssDocFragment.class.getName(), null);
            FlowSearchForAssDocFragment searchFr = (FlowSearchForAssDocFragment) viewGenerator.getView(viewInfo);
            searchFr.setArguments(data);
            searchFr.setNotifaInterfacer(this);
            searchFr.setSelectMap(selectMap);
            // The parent puts 10000 for multi-select or 1 under this key; if the key were missing,
            // Bundle.getInt would give 0.
            searchFr.setSelectLimt(data.getInt(FromAssDocActivity.C_sFromAssDoc_Select_Lmit));
            ftransaction.replace(R.id.fl_activity_content, searchFr);
            ftransaction.commit();
            fragment = searchFr;
        } else {
            FragmentTransaction ftransaction = getSupportFragmentManager().beginTransaction();
            ViewInfo viewInfo = MultiVersionController.getViewInfo(BusinessListSerachFragment2.class.getName(), null);
            BusinessListSerachFragment2 searchFr = (BusinessListSerachFragment2) viewGenerator.getView(viewInfo);
            mapSelectData = AssDocumentUtils.getAssNoflowMap();
            if (mapSelectData == null || mapSelectData.size() < 1) {
            	tvSubmit.setText("确定(" + 0 + ")");
            } else {
            	tvSubmit.setEnabled(true);
            	tvSubmit.setText("确定(" + mapSelectData.size() + ")");
            }
            // For data tables, the bundle carries only the select-mode flag set by the parent.
            searchFr.setArguments(data);
            searchFr.setMapSelectData(mapSelectData);
            searchFr.setNotifaInterfacer(this);
            ftransaction.replace(R.id.fl_activity_content, searchFr);
            ftransaction.commit();
            fragment = searchFr;
        }
    }

    @Override
    public void notifaMainActivity(Object notifa) {
        // An Integer updates the count and a Boolean shows or hides submit; other types are
        // ignored.
        if (notifa instanceof Integer) {
            tvSubmit.setText("确定(" + notifa + ")");
        } else if (notifa instanceof Boolean) {
            Boolean visible = (Boolean) notifa;
            if (visible) {
                tvSubmit.setVisibility(View.VISIBLE);
            } else {
                tvSubmit.setVisibility(View.GONE);
            }
        } 
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_assdoc_submit) { // 完成
            // No intent data is sent back; the parent builds the result from its own pick maps.
            setResult(C_iFromAssDocSearchActivity_ResultCode);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on to the search fragment built in onCreate.
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

}
