/*
 * Lets the user pick related records, either flow items or data-table rows, and hands the picks
 * back to the screen that opened it. onCreate reads the select type from the intent. The
 * data-table list fragment is attached at once, while the flow list fragment is attached only
 * after FormBiz.getFlowRelationFormBasicInfo answers asynchronously. The list fragments and
 * FromAssDocSearchActivity work on the pick maps returned by AssDocumentUtils, and they report
 * back through notifaMainActivity, which updates the submit count and shows the search button.
 * callBack turns the picks into a SelectNoflowFromResultEntity, stores its JSON on the application
 * context and finishes, and finish() clears the AssDocumentUtils maps on every exit.
 */
package com.rentedex.mobile.android.model.from;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentedex.apps.m1.collaboration.vo.MCollaborationListItem;
import com.rentedex.apps.m1.form.vo.MFlowFormBasicInfo;
import com.rentedex.apps.m1.form.vo.MNoFlowFormBasicInfo;
import com.rentedex.apps.m1.form.vo.MNoflowFormDataItem;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.m1.multiversion.controller.entity.ViewInfo;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.form.FormBiz;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseNotifaMainActivityInterface;
import com.rentedex.mobile.android.model.business.fragment.BusinessNoflowList2;
import com.rentedex.mobile.android.model.common.assdocument.utils.AssDocumentUtils;
import com.rentedex.mobile.android.model.common.form.entity.SubData;
import com.rentedex.mobile.android.model.common.utils.CommonUtil;
import com.rentedex.mobile.android.model.flow.fragment.FlowListForAssDocumentFragment;
import com.rentedex.mobile.android.model.from.entity.FromFlowFormDataItem;
import com.rentedex.mobile.android.model.from.entity.FromNoflowFormDataItem;
import com.rentedex.mobile.android.model.from.entity.SelectNoflowFromResultEntity;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：关联文档的Activity
 *
 */
public class FromAssDocActivity extends ActionBarBaseActivity implements View.OnClickListener, BaseNotifaMainActivityInterface {
    
    private ImageView ivReturn;
    private View ivSearch;
    private TextView tvSubmit;
    /**
     * Request codes for the search screen; when the result code is not 5004, onActivityResult uses
     * them to choose between refreshing the data-table list and refreshing the flow list.
     */
    private int requestCode_searchNoflow = 1234;
    private int requestCode_searchflow = 1235;
    /** Intent 界面选择参数 */
    public static final String C_sFromAssDoc_SelectType = "SelectType";
    /** 结果 */
    public static final String C_sFromAssDoc_Select_Result = "result";
    /** 界面选择 数据表 */
    public static final int C_iFromAssDoc_SelectType_NoFlow = 1;
    /** 界面选择 流程 */
    public static final int C_iFromAssDoc_SelectType_Flow = 2;
    /** 参数 最大可选数量 */
    public static String C_sFromAssDoc_Select_Lmit = "selectLmit";
    /**
     * Keys shared with the list fragments and FromAssDocSearchActivity; the map-key extra holds a
     * JSON string that getFlowRelationFormBasicInfo parses into request parameters.
     */
    public static String C_sFromAssDoc_Select_MapKey = "mapkey";
    public static String C_sFromAssDoc_Select_FormID = "formID";
    public static String C_sFromAssDoc_Select_RequestParamsMap = "requestParamsMap"; 
    public static String C_sFromAssDoc_Select_RelationInitParam = "RelationInitParam";
    /** 流程列表 返回值*/
    public static final int C_iAssDocFlow_ResultCode = 5000;
    /**
     * Only one of these is created, chosen by selectType; the other stays null, and
     * onActivityResult checks for that before forwarding.
     */
    private BusinessNoflowList2 assdocFr;
    private FlowListForAssDocumentFragment flowListFr;
    /** 从界面上得到的选择类型*/
    private int selectType = C_iFromAssDoc_SelectType_Flow;
    /**
     * Flow picks keyed by ID, taken from AssDocumentUtils, passed to the flow list fragment, and
     * read by callBack and by the count label.
     */
    private Map<Long, MCollaborationListItem> selectMap = null;
    /** 所选择的数据表 信息*/
    private LinkedHashMap<Long, MNoflowFormDataItem> mapSelectData = null;
    /** 流程 相关Form 唯一标志*/
    private long formID;
    /** 关联文档的回调entity*/
    private SelectNoflowFromResultEntity resultEntity;
    /** 流程信息*/
    private MFlowFormBasicInfo baseInfo = null;
    /** 流程重复表数据*/
    private Map<Long, List<SubData>> selectFlowContentMap = null;
    /**
     * Replaced by MFlowFormBasicInfo.isMultiSelect() once basic info arrives; it sets the pick
     * limit to 1 when false.
     */
    private boolean isMultSelect = true;// 多选
    /** 是否包含重复表*/
    private boolean containSubTable = false;
    /**
     * List request parameters from the flow basic info, sent as JSON to the list fragment and the
     * search screen; when null, no parameters are sent.
     */
    private Map<String, Object> requestParamsMap = null;
    private String relationInitParam;
    /** 是否可选*/
    private boolean isCanCheck = false;
    /**
     * Raw JSON from the map-key extra; it is forwarded unchanged to the data-table fragment and
     * parsed for the flow request.
     */
    private String parmsMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_assdocument);
        // 调用键盘布局 不会遮挡输入框
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // The search button is not added here; notifaMainActivity adds it once basic info shows
        // that searching applies.
        m1Bar.cleanAllView();
        m1Bar.showNavigation(false);
        m1Bar.setHeadTextViewContent(getString(R.string.common_select_assfrom));
        // 返回按钮
        ivReturn = m1Bar.addLaftIconButton(R.drawable.ic_banner_return);
        ivReturn.setOnClickListener(this);
        tvSubmit = (TextView) findViewById(R.id.tv_assdoc_submit);
        tvSubmit.setOnClickListener(this);
        Intent intent = getIntent();
        // 需要的参数
        selectType = intent.getIntExtra(C_sFromAssDoc_SelectType, C_iFromAssDoc_SelectType_Flow);
        resultEntity =  new SelectNoflowFromResultEntity();
        resultEntity.setSelectType(selectType);
        intent.getIntExtra(C_sFromAssDoc_Select_Lmit, -1);
        parmsMap = intent.getStringExtra(C_sFromAssDoc_Select_MapKey);
        // Sub-table rows picked per record, keyed by affair ID for flows and by numeric data ID
        // for data tables; callBack attaches them to each result item.
        selectFlowContentMap = AssDocumentUtils.getSelectContentMap();
        if (selectType == C_iFromAssDoc_SelectType_Flow) { // 流程
        	formID  = intent.getLongExtra(C_sFromAssDoc_Select_FormID, -1);
            selectMap = AssDocumentUtils.getAssFlowSelectedIistMap(FromAssDocActivity.this);
            // A null map is replaced with an empty one, so later size checks and the fragment
            // always get a map.
            if (selectMap == null) {
            	selectMap = new HashMap<Long, MCollaborationListItem>();
            }
            if (selectMap == null || selectMap.size() < 1) {
            	// The label is the confirm text plus the count, e.g. "(3)" with three items
            	// already picked.
            	tvSubmit.setText(getString(R.string.common_sure) + "(" + 0 + ")");
            } else {
            	tvSubmit.setEnabled(true);
            	tvSubmit.setText(getString(R.string.common_sure) + "(" + selectMap.size() + ")");
            }
            // The flow fragment is not attached yet; it waits for the async basic-info call.
            getFlowRelationFormBasicInfo();
        } else { // 数据表
        	// viewGenerator builds the fragment from a ViewInfo; without it no list can be shown,
        	// so the screen closes at once.
        	if (viewGenerator == null) {
                finish();
                return;
            }
        	FragmentTransaction ftransaction = getSupportFragmentManager().beginTransaction();
	        ViewInfo viewInfo = MultiVersionController.getViewInfo(BusinessNoflowList2.class.getName(), null);
	        assdocFr = (BusinessNoflowList2) viewGenerator.getView(viewInfo);
	        mapSelectData = AssDocumentUtils.getAssNoflowMap();
            if (mapSelectData == null || mapSelectData.size() < 1) {
            	tvSubmit.setText(getString(R.string.common_sure) + "(" + 0 + ")");
            } else {
            	tvSubmit.setEnabled(true);
            	tvSubmit.setText(getString(R.string.common_sure) + "(" + mapSelectData.size() + ")");
            }
            // The fragment gets select mode, the raw map-key JSON, a limit of -1 and the pick map,
            // and reports counts and basic info back through this activity.
            Bundle args = new Bundle();
	        args.putInt(BusinessNoflowList2.C_sBusinessNoflowList_Type, BusinessNoflowList2.C_iBusinessNoflowList_Type_Select);
	        args.putString(C_sFromAssDoc_Select_MapKey, parmsMap);
	        args.putInt(C_sFromAssDoc_Select_Lmit, -1);
	        assdocFr.setArguments(args);
	        assdocFr.setMapSelectData(mapSelectData);
	        assdocFr.setNotifaInterfacer(this);
	        ftransaction.replace(R.id.fl_activity_content, assdocFr);
	        ftransaction.commit();
        }
    }
    
    @Override
    public void onClick(View v) {
        // The click is dropped when CommonUtil.isFastDoubleClick() returns true.
        if (CommonUtil.isFastDoubleClick()) return;
        if (v.getId() == R.id.tv_assdoc_submit) { // 完成
        	callBack();
        } else if (v == ivReturn) {
            finish();
        } else if (v == ivSearch) {
            // These arguments match the ones the flow list fragment got, so the search uses the
            // same form, filters and sub-table setting. The limit is 10000 with multi-select and 1
            // without. flowListFr is set before the search button gets its listener.
            if (selectType == C_iFromAssDoc_SelectType_Flow) {
                Bundle args = new Bundle();
                args.putInt("modleType", 3);
                args.putLong(C_sFromAssDoc_Select_FormID, formID);
                args.putInt("coltype", flowListFr.getColType());
                args.putString(C_sFromAssDoc_Select_RelationInitParam, relationInitParam);
                args.putBoolean("containSubTable", containSubTable);
                args.putInt(C_sFromAssDoc_Select_Lmit, (isMultSelect)? 10000 : 1);
                if (requestParamsMap != null) {
					try {
						String params = JSONUtil.writeEntityToJSONString(requestParamsMap);
						args.putString(C_sFromAssDoc_Select_RequestParamsMap, params);
					} catch (M1Exception e) {
						CMPLog.e("转化查询方法出差！");
						return;
					}
				}
                args.putBoolean("isCanCheck", isCanCheck);
                Intent intent = new Intent();
                intent.setClass(FromAssDocActivity.this, FromAssDocSearchActivity.class);
                intent.putExtra(C_sFromAssDoc_SelectType, selectType);
                intent.putExtra("data", args);
                startActivityForResult(intent,requestCode_searchflow);
            } else {
                // The data-table search gets only the select-mode flag; it reads the picks from
                // AssDocumentUtils itself.
                Bundle args = new Bundle();
                args.putInt(BusinessNoflowList2.C_sBusinessNoflowList_Type, BusinessNoflowList2.C_iBusinessNoflowList_Type_Select);
                Intent intent =  new Intent();
                intent.setClass(this, FromAssDocSearchActivity.class);
                intent.putExtra("data", args);
                intent.putExtra(C_sFromAssDoc_SelectType, selectType);
                startActivityForResult(intent, requestCode_searchNoflow);
            }
        }
    }
    
    /**
     * Builds the result from the current picks. It runs from the submit button and again when the
     * search screen confirms with 5004. It must run before finish(), because finish() clears the
     * maps it reads.
     */
    private void callBack() {
        if (selectType == C_iFromAssDoc_SelectType_Flow) { // 流程
        	if (selectMap != null && selectMap.size() >= 1) {
                for (MCollaborationListItem collItem : selectMap.values()) {
                	FromFlowFormDataItem flowItem = new FromFlowFormDataItem(collItem);
                	// Sub rows are attached only when the sub-table map has an entry for this
                	// affair ID.
                	if ( selectFlowContentMap != null && selectFlowContentMap.containsKey(collItem.getAffairID())) {
                	    flowItem.setSubList(selectFlowContentMap.get(collItem.getAffairID()));
                	    CMPLog.i("选择的重复表个数为："+flowItem.getSubList().size() );
                	}
                	resultEntity.getFlowListData().add(flowItem);
                }
                List<FromFlowFormDataItem> list = resultEntity.getFlowListData();
                // Sorts newest first, because the second item's date is compared to the first;
                // items created on day 1 and day 3 end up with day 3 first.
                Collections.sort(list, new Comparator<FromFlowFormDataItem>() {


                    @Override
                    public int compare(FromFlowFormDataItem paramT1, FromFlowFormDataItem paramT2) {

                        return paramT2.getItem().getCreateDate().compareTo(paramT1.getItem().getCreateDate());
                    
                }
                });
            }
        } else if (selectType == C_iFromAssDoc_SelectType_NoFlow) {
            if (mapSelectData != null && mapSelectData.size() >= 1) {
                for (MNoflowFormDataItem collItem : mapSelectData.values()) {
                    FromNoflowFormDataItem noflowItem = new FromNoflowFormDataItem(collItem);
                    // dataID is parsed as a long to match the map keys; a non-numeric ID makes
                    // Long.parseLong throw NumberFormatException.
                    if ( selectFlowContentMap != null &&  selectFlowContentMap.containsKey(Long.parseLong(collItem.getDataID()))) {
                        noflowItem.setSubList(selectFlowContentMap.get(Long.parseLong(collItem.getDataID())));
                        CMPLog.i("选择的重复表个数为："+noflowItem.getSubList().size() );
                    }
                    resultEntity.getNoFlowlistData().add(noflowItem);
                }
            }
        } else {
        	// For an unknown type, a notice is sent and no result is set; the screen stays open.
        	sendNotifacationBroad("选择类型为空");
            return;
        }
        Intent intent = new Intent();
        try {
            // The JSON is stored on M1ApplicationContext, and the intent carries an empty string
            // under "result", so the caller must read the data from the application context. If
            // serialization fails, a notice is sent and the screen stays open.
            String result = JSONUtil.writeEntityToJSONString(resultEntity);
            ((M1ApplicationContext)getApplicationContext()).setFormResult(result);
            intent.putExtra(C_sFromAssDoc_Select_Result, "");
        } catch (M1Exception e) {
        	sendNotifacationBroad("转化数据出错");
            return;
        }
        // The result code is 5000, not RESULT_OK, so the caller must check for 5000.
        setResult(FromAssDocActivity.C_iAssDocFlow_ResultCode, intent);
        finish();
    }
    
    @Override
    public void finish() {
        // Every exit path goes through here, including the return icon and the end of callBack, so
        // the flow, data-table and sub-table maps from AssDocumentUtils are emptied each time.
        AssDocumentUtils.getAssFlowIistMap(FromAssDocActivity.this).clear();
        AssDocumentUtils.getAssNoflowMap().clear();
        AssDocumentUtils.getSelectContentMap().clear();
        super.finish();
    }

    @Override
    public void notifaMainActivity(Object notifa) {
        if (notifa instanceof Integer) {
            tvSubmit.setText(getString(R.string.common_sure) + "(" + notifa + ")");
        } else if (notifa instanceof MNoFlowFormBasicInfo) {
            MNoFlowFormBasicInfo noFlowInfo = (MNoFlowFormBasicInfo)notifa;
            // 先将关联文档的基本信息保存在这里
            resultEntity.setNoFlowBaseInfo(noFlowInfo);
            if (noFlowInfo.getSearchFieldList() != null && noFlowInfo.getSearchFieldList().size() > 0) {
            	// The search button is the action bar's right button, so onClick's ivSearch branch
            	// cannot fire before this point.
            	ivSearch = m1Bar.getRightBarButton();
            	ivSearch.setBackgroundResource(R.drawable.btn_search_selector);
                ivSearch.setOnClickListener(this);
            } 
        } else if (notifa instanceof MFlowFormBasicInfo) {
        	resultEntity.setFlowBaseInfo((MFlowFormBasicInfo)notifa);
        	ivSearch = m1Bar.getRightBarButton();
        	ivSearch.setBackgroundResource(R.drawable.btn_search_selector);
            ivSearch.setOnClickListener(this);
        	
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1002 is forwarded to whichever list fragment exists, and the checks below
        // still run afterwards.
        if (resultCode == 1002) {
            if (assdocFr != null) {
                assdocFr.onActivityResult(requestCode, resultCode, data);
            }
            if (flowListFr != null) {
            	flowListFr.onActivityResult(requestCode, resultCode, data);
            }
        }
        // 5004 means the user confirmed in the search screen, so the result is built here and this
        // screen closes too.
        if (resultCode == FromAssDocSearchActivity.C_iFromAssDocSearchActivity_ResultCode) {
        	callBack();
        } else if (requestCode == requestCode_searchNoflow) { // 搜索
            if (assdocFr != null) {
                assdocFr.resultRefeshLocal();
            }
        } else if (requestCode == requestCode_searchflow){
        	// 流程 联动界面
        	if (flowListFr != null) {
        		flowListFr.onRefesh();
        	}
        	// Picks may have changed in the search screen, so the label is recomputed from the map
        	// size.
        	if (selectType == C_iFromAssDoc_SelectType_Flow) {
	        	if (selectMap == null || selectMap.size() < 1) {
	            	tvSubmit.setText(getString(R.string.common_sure) + "(" + 0 + ")");
	            } else {
	            	tvSubmit.setEnabled(true);
	                tvSubmit.setText(getString(R.string.common_sure) + "(" + selectMap.size() + ")");
	            }
        	} else {
        		if (mapSelectData == null || mapSelectData.size() < 1) {
	            	tvSubmit.setText(getString(R.string.common_sure) + "(" + 0 + ")");
	            } else {
	            	tvSubmit.setEnabled(true);
	                tvSubmit.setText(getString(R.string.common_sure) + "(" + mapSelectData.size() + ")");
	            }
        	}
        }
    }
    
    /**
     * Parses the map-key JSON into request parameters. If parsing fails, it returns and no flow
     * list is ever attached. It then calls FormBiz through MultiVersionController with this
     * activity and the parameters, and the success callback builds the flow list fragment.
     */
    private void getFlowRelationFormBasicInfo() {
        Map<String, Object> params = null;
		try {
			params = JSONUtil.parseJSONString(parmsMap, Map.class);
		} catch (M1Exception e) {
			return;
		}
        // isCanCheck is true when showView is absent or its text is "1", e.g. "1" gives true and
        // "0" gives false.
        if (params.containsKey("showView")) {
        	if (params.containsKey("showView") && "1".equals(params.get("showView").toString())) {
        		isCanCheck = true;
        	} else {
        		isCanCheck = false;
        	}
        } else {
        	isCanCheck = true;
        }
        Object[] loginParms = new Object[2];
        loginParms[0] = this;
        loginParms[1] = params;
        MethodInvokeInfo methodInvokeInfo = MultiVersionController.getMethodInvokeInfo(FormBiz.class, "getFlowRelationFormBasicInfo", null);
        execute_asy(methodInvokeInfo, loginParms, new BizExecuteListener<MFlowFormBasicInfo>(this) {
            @Override
            public void sucess(MFlowFormBasicInfo result) {
                // A null result leaves the screen without a list.
                if (result != null) {
                    // Runs before flowListFr is assigned; it shows the search button and stores
                    // the basic info.
                    notifaMainActivity(result);
                    resultEntity.setFlowBaseInfo(result);
                    baseInfo  = result;
                    relationInitParam = result.getRelationInitParam();
                    containSubTable = result.isContainSubTable();
                    requestParamsMap = result.getListDateRequestParams();
                    isMultSelect = baseInfo.isMultiSelect();
                    FragmentTransaction ftransaction = getSupportFragmentManager().beginTransaction();
                    ViewInfo viewInfo = MultiVersionController.getViewInfo(FlowListForAssDocumentFragment.class.getName(), null);
                    flowListFr = (FlowListForAssDocumentFragment) viewGenerator.getView(viewInfo);
                    Bundle args = new Bundle();
                    args.putInt("modleType", 3);
                    args.putLong(C_sFromAssDoc_Select_FormID, formID);
                    args.putString(C_sFromAssDoc_Select_RelationInitParam, relationInitParam);
                    args.putBoolean("containSubTable", containSubTable);
                    // The limit here is 1000 with multi-select, stored under "selectLimt".
                    args.putInt("selectLimt", (isMultSelect)? 1000 : 1);
                    args.putBoolean("isCanCheck", isCanCheck);
                    if (requestParamsMap != null) {
                    	try {
    						String params = JSONUtil.writeEntityToJSONString(requestParamsMap);
    						args.putString(C_sFromAssDoc_Select_RequestParamsMap, params);
    					} catch (M1Exception e) {
    						CMPLog.e("转化查询方法出差！");
    						return;
    					}
                    }
                    flowListFr.setArguments(args);
                    // The fragment gets the same selectMap that callBack and the count label read.
                    flowListFr.setSelectMap(selectMap);
                    flowListFr.setNotifaInterfacer(FromAssDocActivity.this);
                    ftransaction.replace(R.id.fl_activity_content, flowListFr);
                    ftransaction.commit();
                }
            }
        });
    }

}
