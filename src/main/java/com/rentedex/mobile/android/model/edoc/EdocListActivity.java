/*
 * Shows a document list screen. It reads affairState and edocType from the launching intent's
 * "data" bundle and builds the bar title from them. It then places an EdocSecondListFragment,
 * taken from the view generator, into the content frame, with that same bundle as its arguments.
 * The back icon closes the screen. On servers at or above 5.6.0, the right bar button opens
 * EdocSearchActivity with both values as extras. onRefresh passes the request code on to the
 * fragment.
 */
package com.rentedex.mobile.android.model.edoc;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.rentedex.apps.m1.common.vo.MConstant;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.ViewInfo;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.common.updatedversion.HttpConfigration;
import com.rentedex.mobile.android.model.edoc.fragment.EdocSecondListFragment;
import com.rentedex.mobile.android.model.edoc.search.EdocSearchActivity;

/***
 * 
 * ===============================================
 * <p/>
 * Description:	公文列表入口
 */
public class EdocListActivity extends ActionBarBaseActivity implements View.OnClickListener {
	
	/**
	 * These keys are used both for the incoming bundle and for the extras sent to the search
	 * screen.
	 */
	public static final String C_sEdocListKey_AffairState = "affairState"; 	//事项类型
	public static final String C_sEdocListKey_EdocType = "edocType";		//公文类型
	
	int affairState;
	int edocType;

	private Bundle bundle;
	
	private ActionBarBaseActivity.M1ActionBar m1Bar;
	
	private EdocSecondListFragment reopinionFragment = null;
	
	private ImageView imgReturn;
	private View   searchView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common);
		Intent intent = getIntent();
	    if(intent != null) {
	        bundle = intent.getBundleExtra("data");
	        // Bundle.getInt returns 0 when a key is missing.
	        affairState = bundle.getInt(C_sEdocListKey_AffairState);
	    	edocType = bundle.getInt(C_sEdocListKey_EdocType);
	    	
			// Must run after both fields are read, because the title and the search extras use
			// them.
			initM1Bar();

		    FragmentManager fragmentManager = this.getSupportFragmentManager();
		    FragmentTransaction ftransaction = fragmentManager.beginTransaction();
		    ViewInfo viewInfo = MultiVersionController.getViewInfo(EdocSecondListFragment.class.getName(),null);
		    // The cast needs the generator to return an EdocSecondListFragment for this ViewInfo.
		    reopinionFragment = (EdocSecondListFragment)super.viewGenerator.getView(viewInfo);

			// Passing the same bundle gives the fragment the same affairState and edocType.
			reopinionFragment.setArguments(bundle);
		    ftransaction.replace(R.id.fl_activity_content,reopinionFragment);
		    ftransaction.commit();		    

			
	    } else {
	    	finish();
	    }
	}

	private void initM1Bar() {
		m1Bar = getM1Bar();
		m1Bar.cleanAllView();
		
		// The title is the type label followed by the state label, and an unknown code adds
		// nothing. For example, edocType 20 with a pending state gives the receipt string followed
		// by the to-do string.
		String tip = "";

		switch (edocType) {
		case 19:
			tip = tip + getResources().getString(
					R.string.document_dispatch);
			break;
		case 20:
			tip = tip + getResources()
					.getString(R.string.document_receipt);
			break;
		case 21:
			tip = tip + getResources().getString(
					R.string.document_sign);
			break;
		default:
			break;
		}
		switch (affairState) {
		case MConstant.C_iAffairState_WaitSend:
			tip = tip + getResources().getString(R.string.coll_unsent);
			break;
		case MConstant.C_iAffairState_Sent:
			tip = tip + getResources().getString(R.string.coll_sent);
			break;
		case MConstant.C_iAffairState_Pending:
			tip = tip + getResources().getString(R.string.coll_toDo);
			break;
		case MConstant.C_iAffairState_Done:
			tip = tip + getResources().getString(R.string.coll_done);
			break;
		case MConstant.C_iAffairState_ZCDB:
			tip = tip
					+ getResources().getString(R.string.document_doing);
			break;
		default:
			break;
		}
		
		m1Bar.setHeadTextViewContent(tip);

		// Kept in a field so onClick can tell this icon apart from other views.
		imgReturn = m1Bar.addLaftIconButton(R.drawable.ic_banner_return);		//标题左边的返回按钮
		imgReturn.setOnClickListener(this);
		
		// Below "5.6.0", the right bar button gets no click listener.
		if(HttpConfigration.compareVersion(HttpConfigration.getC_sServerversion(), "5.6.0")>=0){
			// The search screen receives the current affairState and edocType as intent extras.
			searchView = m1Bar.getRightBarButton();
			searchView.setOnClickListener(new SearchOnClickListener());
		}
	}
	
	private class SearchOnClickListener implements android.view.View.OnClickListener{

		public void onClick(View v) {
			Intent intent = new Intent();
			intent.putExtra(C_sEdocListKey_AffairState, affairState);
			intent.putExtra(C_sEdocListKey_EdocType, edocType);
			intent.setClass(EdocListActivity.this, EdocSearchActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back icon is handled here; any other view sent to this listener is ignored.
		if (v == imgReturn) {
			finish();
		}
	}
	
	@Override
	public void onRefresh(int requestCode) {
		super.onRefresh(requestCode);
		// The fragment is null if the intent was null in onCreate, so the refresh is skipped then.
		if (reopinionFragment != null) {
			reopinionFragment.resultRefesh(requestCode);
			refreshPrePage(true);
		}
	}

}
