/*
 * Uploads one file per queued intent on the IntentService worker thread, reading the localFilePath
 * and uploadUrl extras. It logs the outcome and shows a send-failure message when UploadUtil
 * returns null or a reply containing "error".
 */
package com.rentedex.mobile.android.model.uc.ui;

import android.app.IntentService;
import android.content.Intent;

import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.uc.common.UploadUtil;
import com.rentedex.mobile.android.model.uc.utils.UCJumpUtils;

/**
 * 在后台上传聊天文件：启动参数 localFilePath 本地文件，uploadUrl 上传地址
 */
public class MyIntentService extends IntentService {

	private static final String TAG = "MyIntentService";

	public MyIntentService() {
		super("UCUploadService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent == null) {
			return;
		}
		String localFilePath = intent.getStringExtra("localFilePath");
		String uploadUrl = intent.getStringExtra("uploadUrl");
		String result = UploadUtil.uploadToServer(localFilePath, uploadUrl);
		CMPLog.i(TAG, "upload " + localFilePath + " result=" + result);
		// Any other reply, whatever its content, is treated as sent.
		if (result == null || result.contains("error")) {
			UCJumpUtils.getInstance().sendCommonMessage(this, getString(R.string.uc_file_send_fail));
		}
	}
}
