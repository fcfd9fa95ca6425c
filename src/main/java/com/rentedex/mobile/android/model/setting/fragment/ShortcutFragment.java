/*
 * Reuses HideFoldorFragment's menu list and overrides only sendTo. sendTo hands the chosen item
 * and the inherited baseActivity to ShortcutsUtils.createShortcuts.
 */
package com.rentedex.mobile.android.model.setting.fragment;

import com.rentedex.mobile.android.model.common.menu.fragment.HideFoldorFragment;
import com.rentedex.mobile.android.model.setting.ShortcutsUtils;

/**
 * 设置中的"一键创建快捷方式"：菜单列表以快捷方式模式显示（宿主不是HideFolderActivity），
 * 每一项可发送到桌面
 */
public class ShortcutFragment extends HideFoldorFragment {

	/**
	 * 发送到桌面：确认后创建该项的桌面快捷方式
	 */
	@Override
	public void sendTo(Object item) {
		ShortcutsUtils.createShortcuts(baseActivity, item);
	}

}
