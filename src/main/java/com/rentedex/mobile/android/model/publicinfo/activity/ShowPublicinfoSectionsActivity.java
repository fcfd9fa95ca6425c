/*
 * Shows one public-info list, bulletins or news, in the shared content container, with a back
 * button and a search button in the custom action bar. onCreate reads the title, space type and
 * type ID from the launching intent. getFragment then picks the fragment, stores showModule and
 * fills in a default title. Only after that is the title written to the bar. onClick later reads
 * showModule to choose the search screen and passes the same space type and type ID to it.
 */
package com.rentedex.mobile.android.model.publicinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseFragment;
import com.rentedex.mobile.android.model.publicinfo.bulletin.BulletinSearchActivity;
import com.rentedex.mobile.android.model.publicinfo.bulletin.BulletinSectionFragment;
import com.rentedex.mobile.android.model.publicinfo.news.NewSectionFragment;
import com.rentedex.mobile.android.model.publicinfo.news.NewsSearchActivity;

public class ShowPublicinfoSectionsActivity extends ActionBarBaseActivity implements View.OnClickListener {
	/**
	 * Intent extra key for the module code. 7 selects bulletins and 8 selects news; 7 is used when
	 * the extra is absent.
	 */
	public static final String C_iShowPublicinfo_ShowModule = "showModule";
	private int showModule;
	private M1ActionBar m1Bar;
	private String name = "";
	private View vSearch;
	private ImageView imgClose;
	private int spaceType = 3;
	private long typeID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common);
		m1Bar = this.getM1Bar();
		name = this.getIntent().getStringExtra("name");
		spaceType = this.getActivity().getIntent().getIntExtra("spaceType", 3);
		typeID = this.getActivity().getIntent().getLongExtra("typeID", 0);
		// getFragment must run before the title is set, because it replaces a missing or empty
		// name with the module's default string.
		Fragment fragmentT = getFragment();
		// Any module code other than 7 or 8 yields null, so no fragment is placed and the
		// container stays empty.
		if (fragmentT != null) {
			FragmentTransaction ftransaction = this.getSupportFragmentManager().beginTransaction();
			ftransaction.replace(R.id.fl_activity_content, fragmentT);
			ftransaction.commit();
		}
		/** 自定义ActionBar **/
		m1Bar.setHeadTextViewContent(name);
		imgClose = m1Bar.addLaftIconButton(R.drawable.ic_banner_return);
		imgClose.setOnClickListener(this);
		vSearch = m1Bar.getRightBarButton();
		vSearch.setVisibility(View.VISIBLE);
		vSearch.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == imgClose) {
			finish();
		} else if (v == vSearch) {
			Intent in = new Intent();
			// The module code that chose the list also chooses the search screen; for any other
			// code the search click returns without starting anything.
			if (showModule == 7) {
				in.setClass(this, BulletinSearchActivity.class);
			} else if (showModule == 8) {
				in.setClass(this, NewsSearchActivity.class);
			} else {
				return;
			}
			// When the launching intent lacked these extras, the defaults of 3 and 0 read in
			// onCreate are passed on.
			in.putExtra("spaceType", spaceType);
			in.putExtra("typeID", typeID);
			startActivity(in);
		}
	}

	private Fragment getFragment() {
		showModule = this.getIntent().getIntExtra(ShowPublicinfoSectionsActivity.C_iShowPublicinfo_ShowModule, 7);
		BaseFragment fragment = null;
		switch (showModule) {
		case 7:// 公告
			fragment = new BulletinSectionFragment();
			if (name == null || "".equals(name)) {
				name = getString(R.string.Menu_Bulletin);
			}
			break;
		case 8:// 新闻
			if (name == null || "".equals(name)) {
				name = getString(R.string.Menu_News);
			}
			fragment = new NewSectionFragment();
			break;
		}
		return fragment;
	}
}
