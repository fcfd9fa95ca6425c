package com.rentedex.mobile.android.model.archive;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.ViewInfo;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.archive.fragment.ArchiveContentFragment;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;

/**
 * 档案详情。ArchiveContentFragment reads the extras: "from" 1 with the detail as JSON in
 * "detailStr", any other "from" with the archive "id" (and "type" for notices).
 */
public class ArchiveContentActivity extends ActionBarBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId("activity_common"));
		FragmentTransaction ftransaction = getSupportFragmentManager().beginTransaction();
		ViewInfo viewInfo = MultiVersionController.getViewInfo(ArchiveContentFragment.class.getName(), null);
		ArchiveContentFragment contentFragment = (ArchiveContentFragment) viewGenerator.getView(viewInfo);
		ftransaction.replace(R.id.fl_activity_content, contentFragment);
		ftransaction.commit();

		m1Bar = getM1Bar();
		m1Bar.setHeadTextViewContent(getString(R.string.Menu_Doc));
		ImageView ivReturn = m1Bar.addLaftIconButton(R.drawable.ic_banner_return);
		ivReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
