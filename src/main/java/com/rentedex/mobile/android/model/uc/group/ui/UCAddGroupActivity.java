/*
 * Hosts one fragment in the shared content frame, chosen by the integer "type" extra: 3 shows the
 * group detail fragment, and any other value shows the create-group fragment. A missing extra
 * defaults to 1, so it also shows the create-group fragment.
 */
package com.rentedex.mobile.android.model.uc.group.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;

/**
 * 讨论组页面：type 为 1 时新建讨论组（成员 list 来自选人界面），type 为 3 时查看群成员和群信息（groupJid）
 */
public class UCAddGroupActivity extends ActionBarBaseActivity {

	/** 新建讨论组 */
	public static final int C_iType_Create = 1;
	/** 查看群成员 */
	public static final int C_iType_Detail = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common);
		int type = getIntent().getIntExtra("type", C_iType_Create);
		Fragment fragment;
		if (type == C_iType_Detail) {
			fragment = new UCGroupDetailFragment();
		} else {
			fragment = new UCAddGroupFragment();
		}
		// Replace rather than add, so the frame holds only the chosen fragment.
		FragmentTransaction ftransaction = getSupportFragmentManager().beginTransaction();
		ftransaction.replace(R.id.fl_activity_content, fragment);
		ftransaction.commit();
	}
}
