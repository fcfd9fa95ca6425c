/*
 * Shows a list of flows to pick as associated documents, hosting a FlowListForAssDocumentFragment
 * built through MultiVersionController and keeping a submit button in step with the picked count.
 * onCreate reads the "state" extra and closes with a notice when it is missing. Otherwise it loads
 * the already-picked map from AssDocumentUtils, hands it and the state to the fragment, and shows
 * it. The fragment and the search screen report back through notifaMainActivity, which refreshes
 * the count label or shows or hides the button. Submitting sets result code 5000 and closes, but
 * only when the picked map is non-empty.
 */
package com.rentedex.mobile.android.model.flow;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentedex.apps.m1.collaboration.vo.MCollaborationListItem;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.ViewInfo;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseNotifaMainActivityInterface;
import com.rentedex.mobile.android.model.common.assdocument.utils.AssDocumentUtils;
import com.rentedex.mobile.android.model.common.fragment.SearchFragment;
import com.rentedex.mobile.android.model.flow.fragment.FlowListForAssDocumentFragment;
import com.rentedex.mobile.android.model.flow.fragment.FlowSearchForAssDocFragment;

import java.util.Map;

/**
 * 引用协同Fragment作为主Activity
 */
public class AssDocumentFlowActivity extends ActionBarBaseActivity implements View.OnClickListener, BaseNotifaMainActivityInterface {
    /**
     * Result code that callBack sets before closing when items are picked; closing with the return
     * button sets none.
     */
    public static final int C_iAssDocFlow_ResultCode     = 5000;

    FlowSearchForAssDocFragment frSearch                 = null;
    private FlowListForAssDocumentFragment assdocFr;
    /**
     * Flow state from the "state" intent extra; -1 means the extra was absent and makes onCreate
     * close at once. It is passed to the fragment and to the search screen.
     */
    int                          stata                   = -1;
    private ImageView ivReturn;
    private View ivSearch;
    private TextView tvSubmit;
    /**
     * Picked items keyed by Long, loaded from AssDocumentUtils and handed to the list fragment;
     * callBack checks its size to decide whether submitting is allowed.
     */
    private Map<Long, MCollaborationListItem> selectMap  = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_assdocument);
        tvSubmit = (TextView) findViewById(R.id.tv_assdoc_submit);
        // The label is the confirm text followed by the picked count in brackets, here "(0)"; it
        // is rewritten below and in notifaMainActivity once the real count is known.
        tvSubmit.setText(getString(R.string.common_sure)+"(0)");
        tvSubmit.setOnClickListener(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // 1.开启Fragment事务
        FragmentTransaction ftransaction = this.getSupportFragmentManager().beginTransaction();
        ViewInfo viewInfo = MultiVersionController.getViewInfo(FlowListForAssDocumentFragment.class.getName(), null);
        // 2.读取协同状态
        Intent intent = this.getIntent();
        if (intent != null) {
            stata = intent.getIntExtra("state", -1);
        }

        // With no state there is nothing to list, so the screen reports it and closes without
        // adding the fragment.
        if (stata == -1) {
            sendNotifacationBroad("协同状态为空, 请重试");
            finish();
        }else{
            m1Bar.cleanAllView();
            m1Bar.showNavigation(false);
            ivReturn = m1Bar.addLaftIconButton(R.drawable.ic_banner_return);
            ivSearch = m1Bar.getRightBarButton();
            ivSearch.setBackgroundResource(R.drawable.btn_search_selector);
            ivReturn.setOnClickListener(this);
            ivSearch.setOnClickListener(this);
            // 1.从本地读取已选的引用列表
            selectMap = AssDocumentUtils.getAssFlowIistMap(this);
            // The button is disabled when AssDocumentUtils holds no picked items; with 3 items it
            // reads the confirm text plus "(3)" and is enabled.
            if (AssDocumentUtils.getAssDocuCount() < 1) {
                tvSubmit.setEnabled(false);
            }else{
                tvSubmit.setText(getString(R.string.common_sure)+"("+AssDocumentUtils.getAssDocuCount()+")");
                tvSubmit.setEnabled(true);
            }
            // 2.创建fragment、传参数
            Bundle args = new Bundle();
            args.putInt("state", stata);
            // The fragment instance comes from the view generator using the view info resolved
            // above, so the cast needs that view to be a FlowListForAssDocumentFragment.
            assdocFr = (FlowListForAssDocumentFragment) viewGenerator.getView(viewInfo);
            // 3.传递参数放入
            assdocFr.setArguments(args);// Fragment中通过getArguments()获得参数资源包
            assdocFr.setSelectMap(selectMap);
            assdocFr.setNotifaInterfacer(this);
            // 4.将fragment添加层级上去
            ftransaction.replace(R.id.fl_activity_content, assdocFr);
            // 5.显示层级
            ftransaction.commit();
        }
    }
    
    
    @Override
    public void onClick(View v) {
        // The submit button is matched by its id, the bar buttons by reference.
        if (v.getId() == R.id.tv_assdoc_submit) {
            callBack();
        } else if(v == ivReturn) {
            finish();
        } else if (v == ivSearch) {
            
            // 全局搜索
            Intent intent = new Intent();
            intent.setClass(AssDocumentFlowActivity.this, FlowSearchActivity.class);
            intent.putExtra("searchType", 2);
            intent.putExtra(SearchFragment.C_sFlowSearch_FlowState, stata);
            // Request code 1234 is matched in onActivityResult to refresh the count after the
            // search screen closes.
            startActivityForResult(intent, 1234);
        }
    }

    private void callBack() {
        // Submitting is refused with a tip while nothing is picked; this reads selectMap, while
        // the button label reads the count from AssDocumentUtils.
        if(selectMap == null || selectMap.size() < 1) {
            sendNotifacationBroad(getString(R.string.coll_assDoc_tip_1));
        }else{
            setResult(C_iAssDocFlow_ResultCode);
            finish();
        }
    }
    
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1234) {
            // Any Integer makes notifaMainActivity re-read the count; the value 1 itself is not
            // used. This runs on every return from search, whatever its result code.
            notifaMainActivity(new Integer(1));
        }
        // When the search screen finished with its own submit code, this screen runs the same
        // submit step, so the pick reaches this screen's caller.
        if(resultCode == FlowSearchActivity.C_iFlowSearchActivity_ResultCode){
            callBack();
        }
    }
    
    @Override
    public void notifaMainActivity(Object notifa) {
        // Integer刷新已选数量，Boolean设置提交按钮的显示还是隐藏
        if(notifa instanceof Integer) {
            // The count is read from AssDocumentUtils, not from the notification value, so a count
            // of 0 disables the button and any other count enables it.
            int count = AssDocumentUtils.getAssDocuCount();
            tvSubmit.setText(getString(R.string.common_sure)+"("+count+")");
            if(count == 0) {
                tvSubmit.setEnabled(false);
            }else{
                tvSubmit.setEnabled(true);
            }
        }else if(notifa instanceof Boolean) {
            Boolean b = (Boolean) notifa;
            if(b) {
                tvSubmit.setVisibility(View.VISIBLE);
            }else{
                tvSubmit.setVisibility(View.GONE);
            }
        }
    }
}
