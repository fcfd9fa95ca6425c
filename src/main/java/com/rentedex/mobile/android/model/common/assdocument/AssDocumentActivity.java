/*
 * Lets the user pick associated documents from collaboration lists and the archive, then writes
 * the choice back into the shared selection kept by AssDocumentUtils. onCreate builds the two
 * ViewFlipper pages according to privileges. It seeds the flow and archive maps with the keys of
 * already selected documents, using null values, and starts an asynchronous load of the row
 * counts. A row opens AssDocumentFlowActivity for a result. Any non-cancelled result, or the
 * submit button, runs setResultData, which turns the two maps into a fresh map of
 * MAssociateDocument, then returns C_iResultCode and finishes. finish always empties the two pick
 * maps, while the shared document map is replaced only by setResultData.
 */
package com.rentedex.mobile.android.model.common.assdocument;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.rentedex.apps.m1.archive.vo.MArchiveListItem;
import com.rentedex.apps.m1.collaboration.vo.MCollaborationListItem;
import com.rentedex.apps.m1.common.vo.MConstant;
import com.rentedex.apps.m1.common.vo.MEachAffairCount;
import com.rentedex.apps.m1.common.vo.attachment.MAssociateDocument;
import com.rentedex.apps.m1.privilege.vo.MPrivilegeResource;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.m1.multiversion.controller.entity.ViewInfo;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.flow.FlowBiz;
import com.rentedex.mobile.android.model.archive.fragment.ArchiveMainFragment;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.common.adapter.TArrayListAdapter;
import com.rentedex.mobile.android.model.common.adapter.ViewGropMap;
import com.rentedex.mobile.android.model.common.assdocument.utils.AssDocumentUtils;
import com.rentedex.mobile.android.model.common.utils.PrivilegeUtile;
import com.rentedex.mobile.android.model.common.view.TabLayout;
import com.rentedex.mobile.android.model.edoc.entity.EdocTypeEntity;
import com.rentedex.mobile.android.model.flow.AssDocumentFlowActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AssDocumentActivity extends ActionBarBaseActivity implements
        View.OnClickListener {

    /**
     * Shared selection read from AssDocumentUtils in onCreate; it seeds the pick maps and resolves
     * the null-valued carried-over entries in setResultData.
     */
    private Map<Long, MAssociateDocument> assDocumentMap;

    /**
     * 返回时结束本Activity
     */
    public static final int C_iResultCode = 1000;

    /**
     * 返回Key
     */
    public static final String C_sAssDoc_Result_SelectData = "selectData";

    /**
     * onClick shows child 0 for the flow tab and child 1 for the archive tab; onCreate starts on
     * child 0.
     */
    private ViewFlipper vfContent = null;
    private TextView tvFlow = null;
    private TextView tvArchive = null;
    private TextView tvSubmit = null;

    private ImageView imgReturn;
    /**
     * 跳转ActivitycRequstCode
     */
    private static final int C_iRequestCode_Flow = 2000;

    private LinearLayout llFlow;
    private ListView listViewFlow;
    /**
     * Stays null when the flow privilege is missing, which is why the count callback checks it.
     */
    private TArrayListAdapter<EdocTypeEntity> listAdapter;
    private ArchiveMainFragment frMain;
    private TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assdocument);
        vfContent = (ViewFlipper) findViewById(R.id.vf_content);

        tvArchive = (TextView) findViewById(R.id.tv_assdoc_archive);
        tvFlow = (TextView) findViewById(R.id.tv_assdoc_flow);
        llFlow = (LinearLayout) findViewById(R.id.ll_assdoc_flow);
        tvSubmit = (TextView) findViewById(R.id.tv_assdoc_submit);
        tvSubmit.setOnClickListener(this);

        tvArchive.setOnClickListener(this);
        tvFlow.setOnClickListener(this);

        vfContent.setDisplayedChild(0);

        assDocumentMap = AssDocumentUtils.getAssDocuMap();
        // Both init methods run before the count request starts, so listAdapter already holds the
        // permitted rows when the callback fills in their counts.
        initFlow();
        
        initArchive();
        m1Bar.setHeadTextViewContent(getString(R.string.common_assdocument));
        imgReturn = m1Bar.addLaftIconButton(R.drawable.ic_banner_return);
        m1Bar.showNavigation(false);
        imgReturn.setOnClickListener(this);
        // 获取待办、已办、已发数据
        getMCollaborationCount();

        // 把已选中的关联文档编号放到Map
        getOrgIdBySata(4);
        // State 4 marks collaboration documents by source ID in the flow map and state 5 marks
        // archive documents by doc ID in the archive map; the null values tell setResultData to
        // reuse the existing entry.
        getOrgIdBySata(5);

        // With nothing selected the button is only disabled and keeps its layout text; otherwise
        // the label shows the count, e.g. three selected gives the sure string followed by "(3)".
        if(AssDocumentUtils.getAssDocuCount() < 1){
            tvSubmit.setEnabled(false);
        }else{
            tvSubmit.setText(getString(R.string.common_sure) + "(" + AssDocumentUtils.getAssDocuCount() + ")");
            tvSubmit.setEnabled(true);
        }
        // onClick needs this set, since every click reaches setDefautPress.
        tabLayout = (TabLayout)findViewById(R.id.tl);
    }
    
    /**
     * Operation 4 gates the archive page. With permission, an ArchiveMainFragment from the
     * multi-version view generator is added into ll_assdoc_archive with the argument "from" set to
     * 6. Without it, a placeholder text is added instead, using the privilege's own message when
     * it is non-empty and the generic no-permission string otherwise.
     */
    private void initArchive(){
        int[] opers = {4};
        MPrivilegeResource privile = PrivilegeUtile.checkHasOper(AssDocumentActivity.this, opers);
        if (privile != null && privile.isHasPermissions()) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ViewInfo vi = MultiVersionController.getViewInfo(ArchiveMainFragment.class.getName(), null);
            
            if(viewGenerator==null){
                finish();
            }
            frMain = (ArchiveMainFragment) viewGenerator.getView(vi);
            Bundle bundle = new Bundle();
            bundle.putInt("from", 6);

            frMain.setArguments(bundle);
            ft.add(R.id.ll_assdoc_archive, frMain);
            ft.commit();
        } else {
            View vvv = LayoutInflater.from(this).inflate(R.layout.view_listview_loadandnocontent, null);
            TextView tvTip = (TextView) vvv.findViewById(R.id.tv_loadContent);
            if (privile != null && privile.getNoPermissionsMessage() != null && !"".equals(privile.getNoPermissionsMessage())) {
                tvTip.setText(privile.getNoPermissionsMessage());
            } else {
                tvTip.setText(getString(R.string.common_noPermiss));
            }
            LinearLayout llArchive = (LinearLayout) findViewById(R.id.ll_assdoc_archive);
            llArchive.addView(vvv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            
        }
         
    }
    /**
     * Edoc type of the last clicked flow row, sent as the "state" extra; getOrgIdBySata's
     * parameter of the same name shadows it.
     */
    int state;
    /**
     * Operation 1 gates the flow page. With permission, one row is added per granted sub-operation
     * in the order to-do (102, type 3), done (103, type 4), sent (101, type 2), and that order is
     * the row order. If none is granted, the placeholder replaces the list. Without operation 1,
     * the placeholder is chosen as in initArchive.
     */
    private void initFlow(){
        int[] opers = {1};
        MPrivilegeResource privile = PrivilegeUtile.checkHasOper(AssDocumentActivity.this, opers);
        if (privile != null && privile.isHasPermissions()) {
            listViewFlow = (ListView) LayoutInflater.from(this).inflate(R.layout.view_common_list, null);
            listAdapter = new TArrayListAdapter<EdocTypeEntity>(this);
            llFlow.addView(listViewFlow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            listAdapter.setLayout(R.layout.view_common_modleitem);
            listAdapter.setDrawViewEx(new TArrayListAdapter.IOnDrawViewEx<EdocTypeEntity>() {

                @Override
                public void OnDrawViewEx(Context aContext, final EdocTypeEntity templateItem, ViewGropMap view, int aIndex) {
                    TextView tvTip = (TextView) view.getView(R.id.tv_common_modle_tip);
                    TextView tvName = (TextView) view.getView(R.id.tv_common_modle_typename);
                    TextView tvCount = (TextView) view.getView(R.id.tv_common_modle_typecount);
                    tvName.setText(templateItem.getEdocTypeName());
                    // A count of -1 leaves the count text as the layout gives it;
                    // getMCollaborationCount later sets real counts and redraws.
                    if (templateItem.getCount() != -1) {
                        tvCount.setText("" + templateItem.getCount());
                    }
                    if (templateItem.getEdoctypeTip() != null && !"".equals(templateItem.getEdoctypeTip())) {
                        tvTip.setText(templateItem.getEdoctypeTip());
                        tvTip.setVisibility(View.VISIBLE);
                    } else {
                        tvTip.setVisibility(View.GONE);
                    }
                    // A row click opens AssDocumentFlowActivity with the row's edoc type as
                    // "state"; its result comes back through onActivityResult.
                    view.getView(R.id.rl).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intentt = new Intent();
                            state = templateItem.getEdocType();
                            intentt.putExtra("state", state);
                            intentt.setClass(AssDocumentActivity.this, AssDocumentFlowActivity.class);
                            startActivityForResult(intentt, C_iRequestCode_Flow);
                        }

                    });
                }
            });
            listViewFlow.setAdapter(listAdapter);
            privile = PrivilegeUtile.checkHasOper(AssDocumentActivity.this, 1, 102);
            if (privile != null && privile.isHasPermissions()) {
                listAdapter.add(new EdocTypeEntity(3, this.getResources().getString(R.string.coll_toDo), ""));
            }
            privile = PrivilegeUtile.checkHasOper(AssDocumentActivity.this, 1, 103);
            if (privile != null && privile.isHasPermissions()) {
                listAdapter.add(new EdocTypeEntity(4, this.getResources().getString(R.string.coll_done), ""));
            }
            privile = PrivilegeUtile.checkHasOper(AssDocumentActivity.this, 1, 101);
            if (privile != null && privile.isHasPermissions()) {
                listAdapter.add(new EdocTypeEntity(2, this.getResources().getString(R.string.coll_sent), ""));
            }
            if (listAdapter.getCount() == 0) {
                View vvv = LayoutInflater.from(this).inflate(R.layout.view_listview_loadandnocontent, null);
                TextView tvTip = (TextView) vvv.findViewById(R.id.tv_loadContent);
                tvTip.setText(getString(R.string.common_noPermiss));
                // Drops the empty list view added above so only the placeholder shows.
                llFlow.removeAllViews();
                llFlow.addView(vvv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        } else {
            View vvv = LayoutInflater.from(this).inflate(R.layout.view_listview_loadandnocontent, null);
            TextView tvTip = (TextView) vvv.findViewById(R.id.tv_loadContent);
            if (privile != null && privile.getNoPermissionsMessage() != null && !"".equals(privile.getNoPermissionsMessage())) {
                tvTip.setText(privile.getNoPermissionsMessage());
            } else {
                tvTip.setText(getString(R.string.common_noPermiss));
            }
            llFlow.addView(vvv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
    @Override
    public void onClick(View v) {
        // Return and submit call finish but still fall through to the switch, which hits default
        // for them; setDefautPress then runs for every clicked view's id.
        if (v == imgReturn) {
            finish();
        } else if (v == tvSubmit) {
            // The selection goes into AssDocumentUtils, not into an Intent; the caller receives
            // only C_iResultCode.
            setResultData();
            setResult(C_iResultCode);
            finish();
        }
        int viewId= v.getId();
        switch (viewId) {
        case R.id.tv_assdoc_flow:
            vfContent.setDisplayedChild(0);
            break;

        case R.id.tv_assdoc_archive:
            vfContent.setDisplayedChild(1);
            break;
        default:
            break;
        }
        tabLayout.setDefautPress(viewId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The child screen may have changed the selection, so the button is refreshed for any
        // result, cancels included, and its text is reset when nothing is selected.
        if(AssDocumentUtils.getAssDocuCount() < 1){
            tvSubmit.setText(getString(R.string.common_sure));
            tvSubmit.setEnabled(false);
        }else{
            tvSubmit.setText(getString(R.string.common_sure) + "(" + AssDocumentUtils.getAssDocuCount() + ")");
            tvSubmit.setEnabled(true);
        }
        // A cancel keeps this screen open; any other result code commits the selection and closes,
        // just as submit does.
        if(resultCode == RESULT_CANCELED)
            return;
        super.onActivityResult(requestCode, resultCode, intent);
        setResultData();
        setResult(C_iResultCode);
        finish();
    }
    
    /**
     * Rebuilds the selection into one map and swaps it into AssDocumentUtils. A null value marks
     * an entry seeded in onCreate; it is copied from assDocumentMap if found there and dropped
     * otherwise. A non-null value is a newly picked item that is converted to a document.
     * Collaboration entries end up keyed by source ID and archive entries by doc ID, the same keys
     * getOrgIdBySata seeds with.
     */
    private void setResultData(){
    	Map<Long, MAssociateDocument> tempAssDocumentmapListMap = new HashMap<Long, MAssociateDocument>();
        Map<Long, MCollaborationListItem> mapFlowList = AssDocumentUtils.getAssFlowIistMap(this);
        for(long keyItem :mapFlowList.keySet())
        {
        	MCollaborationListItem item = mapFlowList.get(keyItem);
        	if(item==null)
            {
        		MAssociateDocument tempp = assDocumentMap.get(keyItem);
            	if(tempp != null)
            	{
            		tempAssDocumentmapListMap.put(tempp.getSourceID(), tempp);	
            	}
            	continue;
            }
        	
        	MAssociateDocument paraItem = new MAssociateDocument();
        	paraItem.setName(item.getTitle());
        	// Collaboration entries get doc ID -1 and module type 1, the affair ID serves as both
        	// source ID and map key, and the summary ID goes into the reference.
        	paraItem.setDocID(-1L);
        	paraItem.setModuleType(1);
        	paraItem.setCreateDate(item.getCreateDate());
        	paraItem.setSourceID(item.getAffairID());
        	paraItem.setReference(item.getSummaryID());
            tempAssDocumentmapListMap.put(item.getAffairID(), paraItem);
        }

        Map<Long, MArchiveListItem> mapArchiveList = AssDocumentUtils.getArchiveMap(this);
        for(long keyItem :mapArchiveList.keySet())
        {
        	MArchiveListItem item = mapArchiveList.get(keyItem);
        	if(item==null)
        	{
        		MAssociateDocument tempp = assDocumentMap.get(keyItem);
            	if(tempp != null)
            	{
            		tempAssDocumentmapListMap.put(tempp.getDocID(), tempp);	
            	}
            	continue;
            }
        	
        	MAssociateDocument paraItem = new MAssociateDocument();
        	paraItem.setName(item.getTitle());
            // Null or empty time strings leave the date unset. A string that doesn't match the
            // pattern falls back to the current time instead of failing, and parsing uses the
            // default time zone.
            if (item.getCreateTime() != null && !"".equals(item.getCreateTime())) {
                SimpleDateFormat localTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    paraItem.setCreateDate(localTime.parse(item.getCreateTime()));
                }
                catch (ParseException e) {
                    paraItem.setCreateDate(new Date());
                }
            }
            
            if (item.getModifyTime() != null && !"".equals(item.getModifyTime())) {
                SimpleDateFormat localTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    paraItem.setModifyTime(localTime.parse(item.getModifyTime()));
                }
                catch (ParseException e) {
                    paraItem.setModifyTime(new Date());
                }
            }
            
        	// Archive entries get module type 3, and the archive ID is used as both doc ID and map
        	// key.
        	paraItem.setModuleType(3);
        	paraItem.setType(item.getType());
        	paraItem.setDocID(item.getArchiveID());
        	paraItem.setSourceID(item.getSourceID());
        	paraItem.setVerifyCode(item.getVerifyCode());
            tempAssDocumentmapListMap.put(item.getArchiveID(), paraItem);
        }

        // Clearing comes only after every lookup into assDocumentMap above, which was taken from
        // the same getAssDocuMap getter; the rebuilt map then replaces it.
        AssDocumentUtils.getAssFlowIistMap(this).clear();
        AssDocumentUtils.getArchiveMap(this).clear();
        AssDocumentUtils.getAssDocuMap().clear();
        AssDocumentUtils.setAssDocuMap(tempAssDocumentmapListMap);
    }
    @Override
    public void finish() {
        // Every exit empties the two pick maps, so the next opening starts again from onCreate's
        // seeds. The shared document map is left alone, so leaving by return keeps the earlier
        // selection.
        AssDocumentUtils.getAssFlowIistMap(this).clear();
        AssDocumentUtils.getArchiveMap(this).clear();
        super.finish();
    }
    /**
     * Walks every selected document for each call; other state values add nothing.
     */
    private void getOrgIdBySata(int state) {
        for (MAssociateDocument item : assDocumentMap.values()) {
            switch (state) {
                case 4:
                    if (item.getModuleType() == MConstant.C_iModuleType_Collaboration)
                        AssDocumentUtils.getAssFlowIistMap(this).put(item.getSourceID(), null);
                    break;
                case 5:
                    if (item.getModuleType() == MConstant.C_iModuleType_Archive)
                        AssDocumentUtils.getArchiveMap(this).put(item.getDocID(), null);
                    break;
            }
        }
    }

    /**
     * 获取待办、已办、已发的件数
     */
    private void getMCollaborationCount() {
        Object[] loginParms = { this };
        // FlowBiz.getMCollaborationCount is resolved through MultiVersionController and run by
        // execute_asy with the activity as its only argument.
        final MethodInvokeInfo invokeInfo = MultiVersionController.getMethodInvokeInfo(FlowBiz.class, "getMCollaborationCount", null);

        execute_asy(invokeInfo, loginParms, new BizExecuteListener<MEachAffairCount>(this) {
            @Override
            public void sucess(MEachAffairCount result) {
                // A null result, or no list because flow permission is missing, leaves the rows
                // untouched. Otherwise types 3, 2 and 4 take the pending, sent and done counts,
                // and the redraw lets OnDrawViewEx show them.
                if (result != null && listAdapter != null) {
                    for (EdocTypeEntity item : listAdapter.getListData()) {
                        switch (item.getEdocType()) {
                            case 3:
                                item.setCount(result.getPendingCount());
                                break;
                            case 2:
                                item.setCount(result.getSendCount());
                                break;
                            case 4:
                                item.setCount(result.getDoneCount());
                                break;
                            default:
                                break;
                        }
                    }
                    listAdapter.notifyDataSetChanged();
                }
            }
        });
    }

}
