/*
 * Hosts the password-change screen. It sets the common container layout, then asks
 * MultiVersionController for the ViewInfo registered under ModifyPasswordFragment's class name.
 * viewGenerator builds the fragment from that ViewInfo, and the fragment is placed in the layout's
 * content frame. setContentView must run first, because the transaction needs fl_activity_content
 * to exist.
 */
package com.rentedex.mobile.android.model.setting;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.ViewInfo;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.setting.fragment.ModifyPasswordFragment;

public class ModifyPasswordActivity extends ActionBarBaseActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_common);
    FragmentTransaction ftransaction = getSupportFragmentManager()
        .beginTransaction();
    ViewInfo vi = MultiVersionController.getViewInfo(
        ModifyPasswordFragment.class.getName(), null);
    // The cast assumes the generator returns a ModifyPasswordFragment for this ViewInfo; anything
    // else throws ClassCastException.
    ModifyPasswordFragment fragment = (ModifyPasswordFragment) viewGenerator.getView(vi);
    ftransaction.replace(R.id.fl_activity_content, fragment);
    ftransaction.commit();
  }
}
