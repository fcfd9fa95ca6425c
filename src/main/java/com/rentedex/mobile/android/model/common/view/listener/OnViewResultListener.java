package com.rentedex.mobile.android.model.common.view.listener;

import android.content.Intent;

/**
 * 控件接收所在页面的onActivityResult
 */
public interface OnViewResultListener {

	/**
	 * @return 是否处理了这个结果
	 */
	public boolean OnViewResult(int requestCode, int resultCode, Intent data);
}
