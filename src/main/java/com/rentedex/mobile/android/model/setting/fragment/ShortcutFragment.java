package com.rentedex.mobile.android.model.setting.fragment;

import com.rentedex.mobile.android.model.common.menu.fragment.HideFoldorFragment;

/**
 * 设置中的"一键创建快捷方式"：菜单列表以快捷方式模式显示（宿主不是HideFolderActivity），
 * 每一项可发送到桌面
 */
public class ShortcutFragment extends HideFoldorFragment {

}
