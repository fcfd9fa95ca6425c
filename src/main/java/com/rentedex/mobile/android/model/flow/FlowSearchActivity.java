/*
 * Hosts a flow search screen in one of two modes, chosen by the "searchType" intent extra. Common
 * mode puts a search fragment into the search layout and passes it the requested flow state.
 * Associated-document mode shows a submit button and puts a selection-aware search fragment in the
 * content area. That fragment reports back through notifaMainActivity to update the button's count
 * label and visibility. In both modes the fragment is kept in searchFragment so onRefresh can pass
 * refresh requests on to it.
 */
package com.rentedex.mobile.android.model.flow;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.rentedex.apps.m1.collaboration.vo.MCollaborationListItem;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.ViewInfo;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseNotifaMainActivityInterface;
import com.rentedex.mobile.android.model.common.assdocument.utils.AssDocumentUtils;
import com.rentedex.mobile.android.model.common.fragment.SearchFragment;
import com.rentedex.mobile.android.model.flow.fragment.FlowSearchForAssDocFragment;
import com.rentedex.mobile.android.model.flow.fragment.FlowSerrchFragment;

import java.util.Map;

public class FlowSearchActivity extends ActionBarBaseActivity implements View.OnClickListener,BaseNotifaMainActivityInterface
{
	/**
	 * Result code sent by the submit button, so the calling activity can tell a confirmed
	 * associated-document selection from a plain back.
	 */
	public static final int C_iFlowSearchActivity_ResultCode = 5005;
	/**
	 * Intent extra key holding the mode; when it is absent, onCreate falls back to the common
	 * mode.
	 */
	public static final String C_sFlowSearchActivity_Type = "searchType";
	public static final int C_iFlowSearchActivity_Type_Comm = 1;
	public static final int C_iFlowSearchActivity_Type_Ass = 2;

	/**
	 * The fragment built in either branch of onCreate; it stays null if common mode finishes
	 * early, and onRefresh checks for that.
	 */
	private FlowSerrchFragment searchFragment = null;
	
	private int searchType = C_iFlowSearchActivity_Type_Comm;
	

	private TextView tvSubmit;
	
	/**
	 * Selection map from AssDocumentUtils, handed to the associated-document fragment; only set in
	 * that mode.
	 */
	private Map<Long, MCollaborationListItem> selectMap = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		searchType = getIntent().getIntExtra(C_sFlowSearchActivity_Type, C_iFlowSearchActivity_Type_Comm);
		if (searchType == C_iFlowSearchActivity_Type_Comm) 
		{
			setContentView(R.layout.activity_flow_search);
			// getIntExtra returns 3 when the caller gives no flow state.
			int flowstate = getIntent().getIntExtra(SearchFragment.C_sFlowSearch_FlowState, 3);
			int modeType = getIntent().getIntExtra("modleType", 1);
			FragmentTransaction ftransaction = getSupportFragmentManager().beginTransaction();
			ViewInfo vi = MultiVersionController.getViewInfo(FlowSerrchFragment.class.getName(), null);
			// With no view generator the fragment cannot be built, so the activity closes instead
			// of showing an empty screen.
			if (viewGenerator == null) {
				finish();
				return;
			}
			 searchFragment = (FlowSerrchFragment) viewGenerator.getView(vi);
			 Bundle args = new Bundle();
			 // For mode type 2 the caller's own "data" bundle becomes the fragment arguments, so
			 // its entries travel with the flow state added below.
			 if (modeType == 2) {
				args = getIntent().getBundleExtra("data");
				
			}
			 args.putInt(SearchFragment.C_sFlowSearch_FlowState, flowstate);
			 searchFragment.setArguments(args);
			ftransaction.replace(R.id.fl_flow_search, searchFragment);
			ftransaction.commit();
		}else
		{
			setContentView(R.layout.activity_common_assdocument);
			//解决列表键盘弹出挤压的问题
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);	
			tvSubmit = (TextView) findViewById(R.id.tv_assdoc_submit);
			tvSubmit.setOnClickListener(this);
			int stata = getIntent().getIntExtra(SearchFragment.C_sFlowSearch_FlowState, -1);
			selectMap = AssDocumentUtils.getAssFlowIistMap(this);
			// Hidden at first; the fragment later shows or hides it by sending a Boolean to
			// notifaMainActivity.
			tvSubmit.setVisibility(View.GONE);
			// A count already saved from an earlier selection is shown at once: with 3 items the
			// button reads "确定(3)" and is enabled.
			if (AssDocumentUtils.getAssDocuCount() <1) {
				tvSubmit.setEnabled(false);
			}else 
			{
				tvSubmit.setText("确定("+AssDocumentUtils.getAssDocuCount()+")");
				tvSubmit.setEnabled(true);
			}
			FragmentTransaction ftransaction = getSupportFragmentManager().beginTransaction();
			ViewInfo vi = MultiVersionController.getViewInfo(FlowSearchForAssDocFragment.class.getName(), null);
			FlowSearchForAssDocFragment lt = (FlowSearchForAssDocFragment) viewGenerator.getView(vi);
			Bundle args = new Bundle();
			args.putInt(SearchFragment.C_sFlowSearch_FlowState, stata);
			lt.setArguments(args);
			// Registering this activity is what lets the fragment's Integer and Boolean
			// notifications reach notifaMainActivity.
			lt.setNotifaInterfacer(this);
			lt.setSelectMap(selectMap);
			ftransaction.replace(R.id.fl_activity_content, lt);
			ftransaction.commit();
			// Keeping this fragment in searchFragment lets onRefresh forward refreshes in either mode.
			searchFragment = lt;
		}
		
	}
	@Override
	public void onRefresh(int requestCode)
	{
		// The base class handles the refresh first, then the request code goes to whichever
		// fragment is active.
		super.onRefresh(requestCode);
		if (searchFragment != null){
			searchFragment.resultRefesh(requestCode);
			refreshPrePage(true);
		}
	}
	
	
	
	@Override
	public void onClick(View v) 
	{
		if (v.getId() == R.id.tv_assdoc_submit) 
		{
			// The selection is not passed in the result; only the result code is returned.
			setResult(C_iFlowSearchActivity_ResultCode);
			finish();
		}
		
	}
	@Override
	public void notifaMainActivity(Object notifa)
	{
		// Integer messages mean the selection count changed; the count is read again from
		// AssDocumentUtils rather than taken from the message. For example, 0 gives "确定(0)" with
		// the button disabled.
		if (notifa instanceof Integer) 
		{
			int count = AssDocumentUtils.getAssDocuCount();
			tvSubmit.setText("确定("+count+")");
			if (count == 0) 
			{
				tvSubmit.setEnabled(false);
			}else 
			{
				tvSubmit.setEnabled(true);
			}
		}else if (notifa instanceof Boolean) 
		{
			Boolean b = (Boolean) notifa;
			if (b) 
			{
				tvSubmit.setVisibility(View.VISIBLE);
			}else 
			{
				tvSubmit.setVisibility(View.GONE);
			}
		}
		
	}
	
}
