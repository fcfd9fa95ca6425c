/*
 * Uploads one local file to an address built from a base URL and the id and, if the reply looks
 * successful, sends the prepared chat message over the given XMPP chat. run is meant for a worker
 * thread. The outcome reaches the caller only through the handler, as a Message whose data carries
 * the id and the task type and whose what field is 5 on success or 11 on failure. On both outcomes
 * the id is removed from the two AppContext file upload collections before the handler is told.
 */
package com.rentedex.mobile.android.model.uc.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.uc.AppContext;
import com.rentedex.mobile.android.model.uc.bean.VideoMessage;
import com.rentedex.mobile.android.model.uc.common.StringUtils;
import com.rentedex.mobile.android.model.uc.common.UploadUtil;
import com.rentedex.mobile.android.model.uc.utils.UCJumpUtils;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.XMPPException;

/**
 * 文件类型的上传
 */
public class FileUploadTask implements Runnable {
    private String localFilePath;
    private String uploadUrl;
    private VideoMessage msg;
    private Chat chatto;
    private String id;
    private Handler handler;
    private Context context;

    public FileUploadTask(Context context, String localFilePath, String uploadUrl, String id, Chat chatto, VideoMessage msg, Handler handler) {
        this.localFilePath = localFilePath;
        this.uploadUrl = uploadUrl;
        this.chatto = chatto;
        this.msg = msg;
        this.context = context;
        this.id = id;
        this.handler = handler;
    }

    @Override
    public void run() {
        // The id is appended directly to uploadUrl with no separator added, so the base URL must
        // already end where the id belongs.
        String result = UploadUtil.uploadToServer(localFilePath, uploadUrl + id);
        Message mess = Message.obtain();
        Bundle bundle = mess.getData();
        bundle.putString("id", id);
        bundle.putString("type", "FileUploadTask");
        mess.setData(bundle);
        // A non-empty reply without the text "error" counts as success. A failed chat send is
        // reported to the handler with the failure code.
        if (!StringUtils.isEmpty(result) && !result.contains("error")) {
            try {
                this.chatto.sendMessage(msg);
                mess.what = 5;
            } catch (XMPPException | IllegalStateException e) {
                e.printStackTrace();
                mess.what = 11;
                UCJumpUtils.getInstance().sendCommonMessage(context, context.getString(R.string.uc_file_send_fail));
            }
        } else {
            mess.what = 11;
            UCJumpUtils.getInstance().sendCommonMessage(context, context.getString(R.string.uc_file_send_fail));
        }
        // Cleanup runs before the handler message, so a receiver reacting to it no longer finds
        // this id among the pending uploads.
        AppContext.contextFileUploadArray.remove(id);
        AppContext.fileUploadMap.remove(id);
        handler.sendMessage(mess);
    }
}
