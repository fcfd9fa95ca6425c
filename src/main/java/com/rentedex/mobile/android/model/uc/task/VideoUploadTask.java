/*
 * Uploads a video to uploadUrl plus id on a worker thread. If the server reply is non-empty and
 * does not contain "error", it then sends the prepared VideoMessage over the XMPP chat. Before
 * uploading it copies the source into the app video directory as id.mp4, so the local copy exists
 * whatever the upload outcome. The result goes to the handler as a Message carrying the id and the
 * task type, after the id has been removed from both AppContext video upload collections.
 */
package com.rentedex.mobile.android.model.uc.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.uc.AppContext;
import com.rentedex.mobile.android.model.uc.bean.VideoMessage;
import com.rentedex.mobile.android.model.uc.common.FileUtil;
import com.rentedex.mobile.android.model.uc.common.StringUtils;
import com.rentedex.mobile.android.model.uc.common.UploadUtil;
import com.rentedex.mobile.android.model.uc.utils.UCJumpUtils;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.XMPPException;

/**
 * 上传视频
 */
public class VideoUploadTask implements Runnable {
    private String localVideoPath;
    private String uploadUrl;
    private VideoMessage msg;
    private Chat chatto;
    private String id;
    private Handler handler;
    private Context context;

    public VideoUploadTask(Context context, String localVideoPath, String uploadUrl, String id, Chat chatto, VideoMessage msg, Handler handler) {
        this.localVideoPath = localVideoPath;
        this.uploadUrl = uploadUrl;
        this.chatto = chatto;
        this.context = context;
        this.msg = msg;
        this.id = id;
        this.handler = handler;
    }

    @Override
    public void run() {
        //保存原视频
        FileUtil.copyfile(this.localVideoPath, FileUtil.getVideoPath(context) + id + ".mp4", true);
        String result = UploadUtil.uploadToServer(this.localVideoPath, uploadUrl + id);
        Message mess = Message.obtain();
        Bundle bundle = mess.getData();
        bundle.putString("id", id);
        bundle.putString("type", "VideoUploadTask");
        mess.setData(bundle);
        // what 4 means the video was sent and 11 means it failed. A failed chat send is
        // printed and reports 11.
        if (!StringUtils.isEmpty(result) && !result.contains("error")) {
            // After a successful upload, the field is pointed at the saved copy, the same path
            // that was built for the copy before the upload.
            localVideoPath = FileUtil.getVideoPath(context) + id + ".mp4";
            try {
                chatto.sendMessage(msg);
                mess.what = 4;
            } catch (XMPPException | IllegalStateException e) {
                e.printStackTrace();
                mess.what = 11;
                UCJumpUtils.getInstance().sendCommonMessage(context, context.getString(R.string.uc_video_send_fail));
            }
        } else {
            mess.what = 11;
            UCJumpUtils.getInstance().sendCommonMessage(context, context.getString(R.string.uc_video_send_fail));
        }
        // Removal happens before the handler is messaged, on both success and failure.
        AppContext.contextVideoUploadArray.remove(id);
        AppContext.videoUploadMap.remove(id);
        handler.sendMessage(mess);
    }
}
