/*
 * Hosts a DeeDetailFragment in the common activity layout, with a Detail title and a back button.
 * The fragment instance comes from MultiVersionController's view info through the inherited
 * viewGenerator. It is filled from the intent extras and then placed into fl_activity_content.
 */
package com.rentedex.mobile.android.model.dee;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.ViewInfo;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.dee.fragment.DeeDetailFragment;

/**
 * DEE数据的从表明细界面：承载DeeDetailFragment。
 * 传入：subDataID 主表数据ID，fildid 从表所在表单ID，fildname 从表所在字段名，type 1为只读
 */
public class DeeDetailActivity extends ActionBarBaseActivity implements View.OnClickListener {

	private ImageView ivReturn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common);
		m1Bar = getM1Bar();
		m1Bar.setHeadTextViewContent(getString(R.string.common_Detail));
		ivReturn = m1Bar.addLaftIconButton(R.drawable.ic_banner_return);
		ivReturn.setOnClickListener(this);

		Intent intent = getIntent();
		// The generator builds the fragment from the view info looked up by class name, and the
		// cast below relies on it producing a DeeDetailFragment.
		ViewInfo viewInfo = MultiVersionController.getViewInfo(DeeDetailFragment.class.getName(), null);
		DeeDetailFragment detailFragment = (DeeDetailFragment) viewGenerator.getView(viewInfo);
		// Missing extras fall back to 0 for the data id, null for the form id and the field name,
		// and 1, read only, for the type.
		detailFragment.setDataID(intent.getLongExtra("subDataID", 0L));
		detailFragment.setDeeFormID(intent.getStringExtra("fildid"));
		detailFragment.setDeeFormFieldName(intent.getStringExtra("fildname"));
		detailFragment.setReadType(intent.getIntExtra("type", 1));
		// replace removes any fragment already in the container, so a recreated activity does not
		// stack a second detail fragment.
		FragmentTransaction ftransaction = getSupportFragmentManager().beginTransaction();
		ftransaction.replace(R.id.fl_activity_content, detailFragment);
		ftransaction.commit();
	}

	@Override
	public void onClick(View v) {
		if (v == ivReturn) {
			finish();
		}
	}
}
