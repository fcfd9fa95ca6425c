/*
 * Runs archive search and can also select archives for association. onCreate places an
 * ArchiveSearchFragment in the archive list layout, and results come back through
 * notifaMainActivity. An Integer refreshes the confirm tip. A Bundle pushes an ArchiveListFragment
 * for the tapped folder onto the back stack, so Back returns to the search. When the bundle's
 * "from" is 6, the tip is shown and the selection map from AssDocumentUtils is passed to the
 * fragments. Tapping the tip sets ArchiveListActivity's result code and finishes.
 */
package com.rentedex.mobile.android.model.archive;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.rentedex.apps.m1.archive.vo.MArchiveListItem;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.ViewInfo;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.archive.fragment.ArchiveListFragment;
import com.rentedex.mobile.android.model.archive.fragment.ArchiveSearchFragment;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseNotifaMainActivityInterface;
import com.rentedex.mobile.android.model.common.assdocument.utils.AssDocumentUtils;

import java.util.Map;

public class ArchiveSearchActivity extends ActionBarBaseActivity implements View.OnClickListener,BaseNotifaMainActivityInterface{

	
	private Bundle bundle;
	private TextView selectTip;
	
	/**
	 * Read from the bundle's "from" key. Only the value 6 finds the tip view, so setSelectTip
	 * depends on that mode.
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
			
			from = bundle.getInt("from");
			if(from == 6){
				selectTip=(TextView)findViewById(R.id.tv_asso_result);
				selectTip.setVisibility(View.VISIBLE);
				selectTip.setOnClickListener(this);
				assoResult =AssDocumentUtils.getArchiveMap(this);
				setSelectTip(assoResult.size());
				// In selection mode the window pans when the soft keyboard opens, instead of
				// resizing.
				this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			}
			
			FragmentTransaction ftransaction = this.getSupportFragmentManager().beginTransaction();
			// The search fragment is the root: replace without a back stack entry, so Back from it
			// closes the activity.
			ViewInfo viewInfo = MultiVersionController.getViewInfo(ArchiveSearchFragment.class.getName(), null);
			ArchiveSearchFragment searchFragment = (ArchiveSearchFragment)viewGenerator.getView(viewInfo);
			searchFragment.setArguments(bundle);
			searchFragment.setNotifaInterfacer(this);
			if(from == 6){
				searchFragment.setAssoSelect(AssDocumentUtils.getArchiveMap(this));
			}
			ftransaction.replace(R.id.fl_archive_fragment, searchFragment);
			ftransaction.commit();
			
		}else{
			finish();
		}
		
	}	

	@Override
	public void notifaMainActivity(Object notifa) {
		
		if(notifa instanceof Integer){
			int count = (Integer)notifa;
			setSelectTip(count);
		}else if(notifa instanceof Bundle){
			
			// The count is recomputed from the shared map before the folder opens, so the tip
			// matches the current selection.
			if(from == 6){
				int count = AssDocumentUtils.getArchiveMap(this).size();
				setSelectTip(count);
			}
			
			FragmentManager manager = this.getSupportFragmentManager();
			FragmentTransaction transaction = manager.beginTransaction();
			
			ViewInfo viewInfo = MultiVersionController.getViewInfo(ArchiveListFragment.class.getName(), null);		
			ArchiveListFragment fragment = (ArchiveListFragment)viewGenerator.getView(viewInfo);
			Bundle data =(Bundle)notifa;
			fragment.setArguments(data);
			// The folder list gets the same assoResult map the search fragment was given, so
			// selections made in it add to what the tip counts.
			fragment.setAssoSelect(assoResult);
			fragment.setNotifaInterfacer(this);
			transaction.add(R.id.fl_archive_fragment, fragment);
			// Back pops this folder list and shows the search fragment again.
			transaction.addToBackStack(null);
			transaction.commit();
						
		}
	}

	@Override
	public void onClick(View v) {
		if (v == selectTip) {
			Intent intent = new Intent();
			this.setResult(ArchiveListActivity.C_iAssoSelect_Archive_ResultCode, intent);
			AssDocumentUtils.getArchiveMap(this).size();
			this.finish();
		}
		
	}

	/** Shows the confirm tip with the selected count, hiding it when nothing is selected.
	 * @param size
	 */
	private void setSelectTip(int size) {
		
		// Unlike ArchiveListActivity, this uses the argument. A size of 2 shows the left bracket
		// string, 2, then the right bracket string.
		if(size == 0){
			selectTip.setVisibility(View.GONE);
		}else{
			selectTip.setVisibility(View.VISIBLE);
			selectTip.setText(getString(R.string.archive_select_asso_sure_brackets_left)+size+getString(R.string.archive_select_asso_sure_brackets_right));
		}
		
	}
	
}
