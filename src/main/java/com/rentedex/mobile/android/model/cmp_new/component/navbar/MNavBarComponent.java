/*
 * Lets a page set the title and buttons of the activity that hosts it. getCMPBar returns the bar
 * only when that activity is a CmpBaseActivity. Each setter does nothing when the bar or its own
 * argument is null.
 */
package com.rentedex.mobile.android.model.cmp_new.component.navbar;

import android.app.Activity;

import com.rentedex.cmp.component.IComponent;
import com.rentedex.cmp.component.IComponentInterface;
import com.rentedex.mobile.android.model.cmp_new.component.navbar.entity.MCMPButton;
import com.rentedex.mobile.android.model.cmp_new.component.ui.CmpBaseActivity;

import java.util.List;

/**
 * 页面控制标题栏：标题和左右按钮，作用在承载页面的CmpBaseActivity的标题栏上
 */
public class MNavBarComponent extends IComponent {

	public MNavBarComponent(IComponentInterface componentInterfacace) {
		super(componentInterfacace);
	}

	/**
	 * 承载页面的标题栏，不是CmpBaseActivity时为null
	 */
	private CmpBaseActivity.CMPActionBar getCMPBar() {
		Activity activity = componentInterfacace.getActivity();
		// Any other Activity type yields null instead of a ClassCastException.
		if (activity instanceof CmpBaseActivity) {
			return ((CmpBaseActivity) activity).getCMPBar();
		}
		return null;
	}

	public void setLeftBtns(List<MCMPButton> buttons) {
		CmpBaseActivity.CMPActionBar bar = getCMPBar();
		if (bar != null && buttons != null) {
			// Buttons are handed to the bar one at a time in list order, and an empty list changes
			// nothing.
			for (MCMPButton button : buttons) {
				bar.setLeftBtns(button);
			}
		}
	}

	public void setRightBtns(List<MCMPButton> buttons) {
		CmpBaseActivity.CMPActionBar bar = getCMPBar();
		if (bar != null && buttons != null) {
			for (MCMPButton button : buttons) {
				bar.setRightBtns(button);
			}
		}
	}

	public void setTitle(String title) {
		CmpBaseActivity.CMPActionBar bar = getCMPBar();
		if (bar != null && title != null) {
			bar.setTitle(title);
		}
	}
}
