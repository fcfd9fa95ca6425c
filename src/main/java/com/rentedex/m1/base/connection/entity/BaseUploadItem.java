/*
 * Holds the state of one file upload: path, name derived from the path, upload type, source
 * category, returned attachment id, progress, and the aborted, finished and uploading flags. It
 * builds the upload URL from a base URL and the file extension. startUpLoad hands the item to the
 * provider that a subclass assigns in setAttachmentProvider. The lifecycle methods update state
 * before notifying the listener. Progress reported to the listener stops at 90 until onFinished
 * sets 100. abortUpload, unlike the download item, also tells the provider to cancel.
 */
package com.rentedex.m1.base.connection.entity;

import com.rentedex.m1.base.connection.listener.IUpLoadListener;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.base.handler.attachment.IAttachmentProvider;

/**
 * 上传操作实体类
 */
public abstract class BaseUploadItem {
    private String baseUrl=null;

    private int uploadtype;
    private int attFrom;
    private String attID;//附件ID
    private String taskID;//进度标志 默认时间戳
    private String mFileName;
    protected IAttachmentProvider attachmentProvider;
    private IUpLoadListener upLoadListener;
    private String mfilePath;
    private int mProgress;
    private boolean mIsAborted;//是否取消
    private boolean mIsFinished;//是否完成
    /**
     * True from onStart until onFinished, setErrorMessage or abortUpload clears it.
     */
    public boolean ismIsUpLoadIng() {
        return mIsUpLoadIng;
    }

    private boolean mIsUpLoadIng;//是否正在上传
    private M1Exception mErrorMessage;
    public BaseUploadItem(String filePath,int touploadtype,int attFrom){
        this.mfilePath=filePath;
        this.attFrom=attFrom;
        this.uploadtype=touploadtype;
        // filePath must be non-null. The name is the text after the last "/", so "/sdcard/a/b.jpg"
        // gives "b.jpg"; a path with no slash gives lastIndexOf -1 + 1 = 0, which is the whole
        // path.
        this.mFileName=filePath.substring(filePath.lastIndexOf("/")+1);
        taskID=System.currentTimeMillis()+"";

    }




    /**
     * 获取附件上传的URL
     * @return
     */
    public String getUpLoadUrl(){
       String result=null;
        if(baseUrl!=null&&!"".equals(baseUrl)){
            String endFilePath=mfilePath;
            String typeStr = "def";
            if (endFilePath != null) {
                // The extension has no dot ("b.jpg" gives "jpg"). A path with no dot gives index
                // 0, which is the whole path.
                typeStr = endFilePath.substring(endFilePath.lastIndexOf(".")+1);
            }
             // The URL carries no file name or id; the file path is passed separately to the
             // executor. As with download, the parameters begin with "&".
             String param="&method=processUpload&extensions="+typeStr+"&type="+uploadtype+"&applicationCategory="+attFrom;
            result=baseUrl+param;
        }
        return result;
    }
    /**
     *开始上传
     * 首先会进入 onStart
     * 然后执行上传，如果上传失败 则 触发setErrorMessage  如果上传成功 则触发onFinish
     * 上传进度更新 会触发onProgress
     */
    public void startUpLoad(){
        // With no provider nothing happens and no callback fires.
        if (attachmentProvider != null) {
            try {
                attachmentProvider.uploadPicFile(this);
            } catch (M1Exception e) {
                setErrorMessage(e);
            }
        }
    }
    public IUpLoadListener getUpLoadListener() {
        return upLoadListener;
    }

    public void setUpLoadListener(IUpLoadListener upLoadListener) {
        this.upLoadListener = upLoadListener;
    }
    public abstract void setAttachmentProvider() ;
    /**
     * 设置统一上传的URL
     * @param baseUrl
     */
    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }
    public int getAttFrom() {
        return attFrom;
    }
    public void setAttFrom(int attFrom) {
        this.attFrom = attFrom;
    }
    public String getAttID() {
        return attID;
    }

    public void setAttID(String attID) {
        this.attID = attID;
    }

    public String getFileName() {
        return mFileName;
    }
    public void setFileName(String fileName) {
        this.mFileName = fileName;
    }

    public String getFilePath() {
        return mfilePath;
    }

    public void setFilePath(String fliePath) {
        this.mfilePath = fliePath;
    }

    public int getProgress() {
        return mProgress;
    }
    public void setErrorMessage(M1Exception error) {
        this.mErrorMessage = error;
        // The uploading flag is cleared even for a null error, but the listener is called only for
        // a non-null one.
        mIsUpLoadIng=false;
        if(error!=null)
        if (this.upLoadListener != null) {
            upLoadListener.OnError(error);
        }
    }

    public M1Exception getErrorMessage() {
        return mErrorMessage;
    }
    public void onStart() {
        mProgress = 0;
        mIsAborted = false;
        mIsFinished = false;
        mIsUpLoadIng = true;
        if (upLoadListener != null) {
            upLoadListener.onStart();
        }
    }

    public void onFinished(final String fliePaht) {
        mProgress = 100;
        mIsFinished = true;
        mIsUpLoadIng=false;
        if (upLoadListener != null) {
            upLoadListener.onFinished(fliePaht);
        }
    }

    /**
     * 上传进度 0-100，超过90时停在90且不再回调
     *
     * @param progress
     */
    public void onProgress(final int progress) {
        mProgress = progress;
        // The raw value is stored first and then capped. Progress 95 leaves mProgress at 90 and
        // skips the listener, while exactly 90 is still forwarded.
        if(mProgress>90){
            mProgress=90;
            return;
        }
        if (upLoadListener != null) {
            upLoadListener.onProgress(progress);
        }
    }
    /**
     * 取消上传
     */
    public void abortUpload() {
        mIsAborted = true;
        mIsUpLoadIng=false;

        if (upLoadListener != null) {

            upLoadListener.onAbort();
        }
        // For the HTTP provider, this cancels the shared executor on a separate thread.
        if(attachmentProvider!=null){
            attachmentProvider.cancal();
        }
    }

    public boolean isFinished() {
        return mIsFinished;
    }
    public boolean isAborted() {
        return mIsAborted;
    }
    public String getTaskID() {
        return taskID;
    }


}
