/*
 * Implements the attachment provider over HTTP. downloadFile and uploadPicFile each start a new
 * thread that runs the request through the inherited executor, and both return at once. Each
 * runnable owns a Handler, which maps start, progress, finish and error message codes to the
 * matching item method on the handler's thread. An M1Exception thrown by the executor is turned
 * into an error message posted to that same handler, so the item's setErrorMessage runs there and
 * not on the worker thread. downloadHandler returns null here, so startDownLoadHandl gets no
 * stream from this provider.
 */
package com.rentedex.m1.base.handler.attachment.impl;

import android.os.Handler;
import android.os.Message;

import com.rentedex.m1.base.connection.DownLoadHttpResponseHandler;
import com.rentedex.m1.base.connection.HttpRequestExecutor;
import com.rentedex.m1.base.connection.UpLoadHttpResponseHandler;
import com.rentedex.m1.base.connection.entity.BaseDownLoadItem;
import com.rentedex.m1.base.connection.entity.BaseUploadItem;
import com.rentedex.m1.base.connection.entity.EventConstants;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.base.handler.BaseAttProviderHttp;
import com.rentedex.m1.base.handler.IDataRequestExecutor;
import com.rentedex.m1.base.handler.attachment.IAttachmentProvider;

import java.io.InputStream;

public class AttachmentProviderHttpImpl extends BaseAttProviderHttp implements IAttachmentProvider {
    public AttachmentProviderHttpImpl(IDataRequestExecutor executor) {
        super(executor);
    }
    /**
     * 下载文件
     *
     * @param avatarFileItem
     * @throws M1Exception
     */
    @Override
    public void downloadFile(BaseDownLoadItem avatarFileItem) throws M1Exception {
        // No M1Exception escapes from here; errors reach the item only through the runnable's
        // handler.
        Thread thread = new Thread(new DownloadRunnable(avatarFileItem, executor));
        thread.start();
    }
    @Override
    public void uploadPicFile(BaseUploadItem uploadFileItem) throws M1Exception {
        Thread thread = new Thread(new UploadRunnable(uploadFileItem, executor));
        thread.start();
    }

    @Override
    public InputStream downloadHandler(BaseDownLoadItem fileItem) throws M1Exception {
        return null;
    }

    @Override
    public void cancal() {
        // Returns without waiting for the executor to finish cancelling.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                executor.canncel();
            }
        });
        thread.start();
    }

    private class DownloadRunnable implements Runnable {
        private HttpRequestExecutor rExecutor;
        private BaseDownLoadItem rAvatarFileItem;

        public DownloadRunnable(BaseDownLoadItem parent, HttpRequestExecutor texecutor) {
            this.rAvatarFileItem = parent;
            this.rExecutor = texecutor;
        }

        @Override
        public void run() {
            try {
                // The item and mHandler are handed to the response handler; from this runnable
                // itself only the failure case is posted.
                rExecutor.execute(new DownLoadHttpResponseHandler(rAvatarFileItem,
                        mHandler));
            } catch (M1Exception e) {
                Message mes = new Message();
                mes.what = EventConstants.EVT_DOWNLOAD_ON_ERROR;
                mes.obj = e;
                mHandler.sendMessage(mes);
            }
        }

        // 1000 开始, 1001 完成, 1002 进度, 1003 出错
        private Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case EventConstants.EVT_DOWNLOAD_ON_START:
                        if (rAvatarFileItem != null) {
                            rAvatarFileItem.onStart();
                        }
                        break;
                    case EventConstants.EVT_DOWNLOAD_ON_FINISHED:
                        if (rAvatarFileItem != null) {
                            // obj must be non-null, since toString is called on it.
                            rAvatarFileItem.onFinished(msg.obj.toString());
                        }
                        break;
                    case EventConstants.EVT_DOWNLOAD_ON_PROGRESS:
                        if (rAvatarFileItem != null) {
                            rAvatarFileItem.onProgress(msg.arg1);
                        }
                        break;
                    case EventConstants.EVT_DOWNLOAD_ON_ERROR:
                        if (rAvatarFileItem != null) {
                            rAvatarFileItem.setErrorMessage((M1Exception) msg.obj);
                        }
                        break;
                    default:
                        break;
                }
            }
        };

    }

    public class UploadRunnable implements Runnable {
        private HttpRequestExecutor rExecutor;
        private BaseUploadItem uploadItem;

        public UploadRunnable(BaseUploadItem parent, HttpRequestExecutor texecutor) {
            this.uploadItem = parent;
            this.rExecutor = texecutor;
        }

        @Override
        public void run() {
            try {
                // The executor returns the server's attachment id. It is posted as the finished
                // message's obj, so onFinished receives that id rather than a file path.
                String attid= rExecutor.execute(new UpLoadHttpResponseHandler(),
                    mHandler,uploadItem.getFilePath());
                Message mes=new Message();
                mes.what=EventConstants.EVT_UPLOAD_ON_FINISHED;
                mes.obj=attid;
                mHandler.sendMessage(mes);
            } catch (M1Exception e) {
                Message mes = new Message();
                mes.what = EventConstants.EVT_UPLOAD_ON_REEOR;
                mes.obj = e;
                mHandler.sendMessage(mes);
            }
        }

        // 2000 开始, 2001 完成, 2002 进度, 2003 出错
        private Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case EventConstants.EVT_UPLOAD_ON_START:
                        if (uploadItem != null) {
                            uploadItem.onStart();
                        }
                        break;
                    case EventConstants.EVT_UPLOAD_ON_FINISHED:
                        if (uploadItem != null) {
                            uploadItem.onFinished(msg.obj.toString());
                        }
                        break;
                    case EventConstants.EVT_UPLOAD_ON_PROGRESS:
                        if (uploadItem != null) {
                            // arg1 is the percentage; BaseUploadItem stops forwarding it above 90.
                            uploadItem.onProgress(msg.arg1);
                        }
                        break;
                    case EventConstants.EVT_UPLOAD_ON_REEOR:
                        if (uploadItem != null) {
                            uploadItem.setErrorMessage((M1Exception) msg.obj);
                        }
                        break;
                    default:
                        break;
                }
            }
        };

    }

}
