/*
 * Runs the pages for picking a unit, one SelectChildDepFragment at a time, in the activity_common
 * container. onCreate builds the first page from the from, private and itemIndex extras of the
 * launching intent. When a page reports a unit to drill into, a new page replaces it and goes on
 * the back stack. The new page gets the current page's org list as JSON, the chosen unit's id as
 * parentId, and the same itemIndex. currentFragment points at the page shown last.
 */
package com.rentedex.mobile.android.model.common.selector.view;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.rentedex.apps.m1.common.vo.chooseperson.MChooseOrg;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseNotifaMainActivityInterface;

/**
 * 选单位（SelectChildDepFragment）：点箭头进入下级单位，选中后以结果码100返回"result"
 */
public class SelectDepActivity extends ActionBarBaseActivity implements BaseNotifaMainActivityInterface {

	private SelectChildDepFragment currentFragment;
	/**
	 * Read once from the intent, with 0 when the extra is absent, and passed unchanged to every
	 * page.
	 */
	private long itemIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId("activity_common"));
		itemIndex = getIntent().getLongExtra("itemIndex", 0);
		Bundle args = new Bundle();
		args.putInt("from", getIntent().getIntExtra("from", -1));
		args.putBoolean("private", getIntent().getBooleanExtra("private", false));
		args.putLong("itemIndex", itemIndex);
		// The first page is not put on the back stack, so Back from it leaves the activity instead
		// of returning to an empty container.
		showFragment(args, false);
	}

	private void showFragment(Bundle args, boolean addToBackStack) {
		SelectChildDepFragment fragment = new SelectChildDepFragment();
		fragment.setArguments(args);
		fragment.setNotifaInterfacer(this);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.fl_activity_content, fragment);
		if (addToBackStack) {
			// Each drill-down page is stacked, so Back returns to the page of the parent unit.
			ft.addToBackStack(null);
		}
		ft.commit();
		currentFragment = fragment;
	}

	/**
	 * 列表中点了进入下级：列出该单位的下级
	 */
	@Override
	public void notifaMainActivity(Object notifa) {
		// Anything other than an MChooseOrg, or a notification that arrives before any page
		// exists, is ignored.
		if (!(notifa instanceof MChooseOrg) || currentFragment == null) {
			return;
		}
		MChooseOrg org = (MChooseOrg) notifa;
		try {
			Bundle args = new Bundle();
			// If the list cannot be written as JSON, the catch below only prints the trace and no
			// child page opens.
			args.putString("list", JSONUtil.writeEntityToJSONString(currentFragment.getOrgList()));
			args.putLong("parentId", org.getOrgUnit().getUnitID());
			args.putLong("itemIndex", itemIndex);
			showFragment(args, true);
		} catch (M1Exception e) {
			e.printStackTrace();
		}
	}
}
