package com.rentedex.mobile.android.model.common.attachment.manager;

import android.app.Activity;

/**
 * 附件、关联文档、文档中心文档的打开方式
 */
public interface AttDocInterface {

	/**
	 * @param baseObjectID 所属对象ID（"100"表示保存到本地，"-1"表示查看）
	 * @param data         要打开的附件或文档
	 */
	public void showContent(Activity activity, String baseObjectID, Object data);

	/**
	 * @param from 打开来源
	 */
	public void showContent(Activity activity, String baseObjectID, Object data, int from);
}
