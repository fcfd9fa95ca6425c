/*
 * Hosts the template search screen. It sets the template list layout and puts a
 * TemplateSearchFragment, built by the multi-version view generator, into its fragment container.
 */
package com.rentedex.mobile.android.model.template;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.ViewInfo;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.template.fragment.TemplateSearchFragment;

/**
 * 模板搜索：承载 TemplateSearchFragment
 */
public class TemplateSearchActivity extends ActionBarBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_template_list);
		// Without a view generator no fragment can be built, so the activity closes at once
		// instead of showing an empty container.
		if (viewGenerator == null) {
			finish();
			return;
		}
		ViewInfo viewInfo = MultiVersionController.getViewInfo(TemplateSearchFragment.class.getName(), null);
		TemplateSearchFragment searchFragment = (TemplateSearchFragment) viewGenerator.getView(viewInfo);
		FragmentTransaction ftransaction = getSupportFragmentManager().beginTransaction();
		ftransaction.replace(R.id.fl_template_fragment, searchFragment);
		ftransaction.commit();
	}
}
