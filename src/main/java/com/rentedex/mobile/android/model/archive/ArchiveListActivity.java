/*
 * Hosts archive list fragments in one container and, when the incoming "from" value is 6, shows a
 * confirm tip with the number of selected archives. onCreate reads the "data" bundle from the
 * launching intent and places the first ArchiveListFragment, built through MultiVersionController
 * and viewGenerator. That fragment calls back through notifaMainActivity: an Integer refreshes the
 * tip, and a Bundle pushes a new list fragment onto the back stack. The selection lives in the map
 * from AssDocumentUtils.getArchiveMap, which the tip, the fragments and onActivityResult all read.
 * Tapping the tip, or getting code 1000 back from request 100, finishes with that result code.
 */
package com.rentedex.mobile.android.model.archive;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.rentedex.apps.m1.archive.vo.MArchiveListItem;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.ViewInfo;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.archive.fragment.ArchiveListFragment;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseNotifaMainActivityInterface;
import com.rentedex.mobile.android.model.common.assdocument.utils.AssDocumentUtils;

import java.util.Map;
import java.util.Stack;

public class ArchiveListActivity extends ActionBarBaseActivity implements View.OnClickListener,BaseNotifaMainActivityInterface{

	/**
	 * Result code set when the selection is confirmed. ArchiveSearchActivity reuses it, and
	 * onActivityResult here checks for it coming back from request 100.
	 */
	public static final int C_iAssoSelect_Archive_ResultCode = 1000;
	private Bundle bundle;
	private TextView selectTip;
	/**
	 * Static, so these stacks are shared by every instance of the activity. onDestroy clears the
	 * name stack.
	 */
	public static Stack<Long> archiveIdStack = new Stack<Long>();
    public static Stack<String> archiveNameStack = new Stack<String>();	

    private ArchiveListFragment listFragment;
	
	/**
	 * Copied from the bundle's "from" key. The value 6 turns on the selection tip and hands the
	 * selection map to each fragment.
	 */
	private int from;
	
	private Map<Long, MArchiveListItem> assoResult;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = this.getIntent();
		if(intent != null){
			bundle = intent.getBundleExtra("data");
			setContentView(R.layout.activity_archive_list);
			
			// The tip view is only looked up when from is 6, so setSelectTip may only run in that
			// mode.
			from = bundle.getInt("from");
			if(from == 6){
				selectTip=(TextView)findViewById(R.id.tv_asso_result);
				CMPLog.i("tip create",selectTip.toString());
				selectTip.setVisibility(View.VISIBLE);
				selectTip.setOnClickListener(this);
				assoResult =AssDocumentUtils.getArchiveMap(this);
				setSelectTip(assoResult.size());
			}
			
			// replace adds no back stack entry, so this root list is the bottom of the container
			// and Back from it leaves the activity.
			FragmentTransaction ftransaction = this.getSupportFragmentManager().beginTransaction();
			
			ViewInfo viewInfo = MultiVersionController.getViewInfo(ArchiveListFragment.class.getName(), null);
			// viewGenerator is inherited and builds the fragment class that MultiVersionController
			// resolves for ArchiveListFragment.
			listFragment = (ArchiveListFragment)viewGenerator.getView(viewInfo);
			listFragment.setArguments(bundle);
			listFragment.setNotifaInterfacer(this);
			if(from == 6){
				listFragment.setAssoSelect(AssDocumentUtils.getArchiveMap(this));
			}
			ftransaction.replace(R.id.fl_archive_fragment, listFragment);
			ftransaction.commit();
		}else{
			finish();
		}
		
	}
	
	@Override
	public void onClick(View v) {
		// Only the tip is handled; it confirms the current selection and closes the activity.
		if (v == selectTip) {
			Intent intent = new Intent();
			this.setResult(C_iAssoSelect_Archive_ResultCode, intent);
			AssDocumentUtils.getArchiveMap(this).size();
			this.finish();
		}
	}

	@Override
	public void notifaMainActivity(Object notifa) {
		// The adapter sends an Integer with the new selected count, or a Bundle with the id, name,
		// projectTypeId and from of a tapped folder.
		if(notifa instanceof Integer){
			int count = (Integer)notifa;
			setSelectTip(count);
		}else if(notifa instanceof Bundle){
		
			FragmentTransaction ftransaction = this.getSupportFragmentManager().beginTransaction();
			ViewInfo viewInfo = MultiVersionController.getViewInfo(ArchiveListFragment.class.getName(), null);
			listFragment = (ArchiveListFragment)viewGenerator.getView(viewInfo);
			listFragment.setArguments((Bundle)notifa);
			if (from == 6) {
				setSelectTip(AssDocumentUtils.getArchiveMap(this).size());
				listFragment.setAssoSelect(assoResult);
			}
			listFragment.setNotifaInterfacer(this);
			// add plus addToBackStack stacks the child folder over the current list, so Back pops
			// to the parent folder instead of closing the activity.
			ftransaction.add(R.id.fl_archive_fragment, listFragment);
			ftransaction.addToBackStack(null);
			ftransaction.commit();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 100 in selection mode is handled. An empty selection resets the tip; a
		// non-empty one either passes code 1000 on and finishes, or refreshes the count.
		if(requestCode == 100&&from == 6){
			Map<Long, MArchiveListItem> assDocument = AssDocumentUtils.getArchiveMap(this);
			if(assDocument.isEmpty()){
				setSelectTip(0);
			}
			else{
				if(resultCode == C_iAssoSelect_Archive_ResultCode){
					Intent intent = new Intent();
					this.setResult(C_iAssoSelect_Archive_ResultCode, intent);		
					this.finish();
				}else if(requestCode == 100){
					setSelectTip(assDocument.size());
				}
			}
		}
	}


	// The shown count is taken from AssDocumentUtils, not from the argument.
	private void setSelectTip(int size) {
		// With a count of 3 the tip shows the left bracket string, 3, then the right bracket
		// string, and it is enabled. With 0 the same text shows 0 and the tip is disabled.
		int count=AssDocumentUtils.getAssDocuCount();
		if(count==0){
			selectTip.setEnabled(false);
			selectTip.setText(getString(R.string.archive_select_asso_sure_brackets_left)+count+getString(R.string.archive_select_asso_sure_brackets_right));
		}else{
			selectTip.setEnabled(true);
			selectTip.setText(getString(R.string.archive_select_asso_sure_brackets_left)+count+getString(R.string.archive_select_asso_sure_brackets_right));
		}
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		// Clearing the static name stack keeps folder names from carrying over to the next
		// instance.
		archiveNameStack.clear();
	}

}
