/*
 * Sends a chat image in three steps on a worker thread: it uploads the preview thumbnail, then the
 * full image, then sends the prepared ImageMessage over the XMPP chat. Each step runs only if the
 * one before succeeded; an upload succeeds when the server reply is non-empty and does not contain
 * "error". The result reaches the caller as a handler Message carrying the id and the task type,
 * with what 3 on success or 11 on failure, when a toast is also shown. On every path the id is
 * dropped from both AppContext image upload collections.
 */
package com.rentedex.mobile.android.model.uc.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.uc.AppContext;
import com.rentedex.mobile.android.model.uc.bean.ImageMessage;
import com.rentedex.mobile.android.model.uc.common.FileUtil;
import com.rentedex.mobile.android.model.uc.common.StringUtils;
import com.rentedex.mobile.android.model.uc.common.UploadUtil;
import com.rentedex.mobile.android.model.uc.utils.UCJumpUtils;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.XMPPException;

/**
 * 上传图片任务
 */
public class ImageUploadTask implements Runnable {
    private String localImagePath;
    private String uploadUrl;
    private ImageMessage msg;
    private String id;
    private String imageThumbId;
    private String localSelectImageThumb;
    private String imageThumbUrl;
    private Handler handler;
    private Chat chatto;
    private Context context;


    public ImageUploadTask(Context context, String localImagePath, String uploadUrl, String id, Chat chatto, ImageMessage msg, String localSelectImageThumb, String imageThumbUrl, String imageThumbId, Handler handler) {
        this.context = context;
        this.localImagePath = localImagePath;
        this.uploadUrl = uploadUrl;
        this.chatto = chatto;
        this.msg = msg;
        this.id = id;
        this.imageThumbId = imageThumbId;
        this.localSelectImageThumb = localSelectImageThumb;
        this.imageThumbUrl = imageThumbUrl;
        this.handler = handler;
    }

    @Override
    public void run() {
        // 图片预览缩略图
        String thumbResult = UploadUtil.uploadToServer(this.localSelectImageThumb, imageThumbUrl + imageThumbId);
        System.out.println("thumbResult===============================" + thumbResult + "=imageThumbId=" + imageThumbId);
        Message message = Message.obtain();
        Bundle bundle = message.getData();
        bundle.putString("id", id);
        bundle.putString("type", "ImageUploadTask");
        message.setData(bundle);
        if (!StringUtils.isEmpty(thumbResult) && !thumbResult.contains("error")) {
            String result = UploadUtil.uploadToServer(this.localImagePath, uploadUrl + id);
            System.out.println("result===============================" + result + "=id=" + id);
            //保存原图

            if (!StringUtils.isEmpty(result) && !result.contains("error")) {
                // Once the full upload succeeds, the original is copied into the app image
                // directory as id.jpg, and the copy is kept even if the chat send then fails.
                FileUtil.copyfile(this.localImagePath, FileUtil.getImagePath(context) + id + ".jpg", true);
                // what 3 means the image was sent. A failure at any step gives 11 and shows the
                // same toast.
                try {
                    this.chatto.sendMessage(msg);
                    message.what = 3;
                } catch (XMPPException | IllegalStateException e) {
                    e.printStackTrace();
                    message.what = 11;
                    UCJumpUtils.getInstance().sendCommonMessage(context, context.getString(R.string.uc_picture_send_fail));
                }
            } else {
                message.what = 11;
                UCJumpUtils.getInstance().sendCommonMessage(context, context.getString(R.string.uc_picture_send_fail));
            }
        } else {
            message.what = 11;
            UCJumpUtils.getInstance().sendCommonMessage(context, context.getString(R.string.uc_picture_send_fail));
        }
        // Cleanup and the handler message run once after whichever of the three outcomes occurred,
        // so the receiver gets one result for this id.
        AppContext.contextImageUploadArray.remove(id);
        AppContext.imageUploadMap.remove(id);
        handler.sendMessage(message);
    }


    /**
     * The message can be read or replaced before run executes; run sends whatever msg holds at
     * that point.
     */
    public ImageMessage getMsg() {
        return msg;
    }

    public void setMsg(ImageMessage msg) {
        this.msg = msg;
    }
}
