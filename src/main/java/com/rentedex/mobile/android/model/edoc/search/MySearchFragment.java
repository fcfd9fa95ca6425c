package com.rentedex.mobile.android.model.edoc.search;

import com.rentedex.mobile.android.model.common.fragment.SearchFragment;

/**
 * 公文搜索的基类：沿用通用搜索界面（SearchFragment），另记录是否用于选择附属公文。
 */
public abstract class MySearchFragment extends SearchFragment {
	/** 是否用于选择附属公文 **/
	protected boolean isFromAss = false;
}
