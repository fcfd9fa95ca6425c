/*
 * Holds the state of one file download (attachment id, file name, type, creation date,
 * verification code, progress, abort and finished flags, last error) and builds its download URL
 * from a base URL and these fields. A subclass must assign attachmentProvider in
 * setAttachmentProvider. Until it does, startDownLoad does nothing and startDownLoadHandl returns
 * null. The lifecycle methods onStart, onProgress, onFinished, setErrorMessage and abortDownload
 * first update this object's own state and then forward to the listener if one is set. On error,
 * the local file the download would have written is deleted before the listener hears of it.
 */
package com.rentedex.m1.base.connection.entity;

import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.base.connection.listener.IDownLoadListener;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.base.handler.attachment.IAttachmentProvider;
import com.rentedex.m1.utils.file.FilePathUtils;

import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 下载操作实体类
 */
public abstract class BaseDownLoadItem {
    /**
     * Stays null until setBaseUrl is called; while it is null or empty, getUpLoadUrl returns null.
     */
    private String baseUrl=null;

    /**
     * Type codes, sent as the "type" URL parameter; only C_iDownloadType_HandlerImage changes
     * where deleletErrorFile looks for the local file.
     */
    public static final int C_iDownloadType_Att = 0;
    public static final int C_iDownloadType_Content = 1;
    public static final int C_iDownloadType_HandlerImage=2;
    public static final int C_iDownloadType_ImagePath=3;
    private int downloadType = C_iDownloadType_Att;
    protected String attId;//附件ID
    /**
     * Millisecond timestamp as a string, so two items built in the same millisecond share one id.
     */
    private String taskID;//进度标志 默认时间戳
    private String mFileName;
    protected IAttachmentProvider attachmentProvider;
    private IDownLoadListener downLoadListener;
    private String mfilePath;
    private int mProgress;
    private boolean mIsAborted;
    private boolean mIsFinished;
    private M1Exception mErrorMessage;
    private String vCode;
    private String createDate;

    /**
     *
     * @param type  下载类型   BaseDownLoadItem.C_iDownloadType_Att 附件下载
     *                        BaseDownLoadItem.C_iDownloadType_Content 正文下载
     * @param attId  附件id
     * @param filename 文件名
     * @param vCode  需要验证码的文件ID,不需要验证码的无效
     * @param creatDate
     */
    public BaseDownLoadItem(int type,String attId,String filename,String creatDate,String vCode){
        this.downloadType=type;
        this.attId=attId;
        this.mFileName=filename;
        this.createDate=creatDate;
        this.vCode=vCode;
        taskID=System.currentTimeMillis()+"";
    }
    public BaseDownLoadItem(int type,String attId,String filename,String creatDate){
        this.downloadType=type;
        this.attId=attId;
        this.mFileName=filename;
        this.createDate=creatDate;
        // With an empty code the URL still carries the parameter, ending in "&v=" with no value.
        this.vCode="";
        taskID=System.currentTimeMillis()+"";
    }

    public abstract void setAttachmentProvider();


    /**
     * 设置统一下载的URL
     * @param baseUrl
     */
    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * 获取附件下载的URL 已经包含了参数
     * @return
     */
    public String getUpLoadUrl(){
        String result=null;
        if(baseUrl!=null&&!"".equals(baseUrl)){
            // The parameters start with "&", so baseUrl is expected to already hold a query. For
            // attId "7", type 0, createDate null, name "a b.doc" and no code, this appends
            // "&method=download&fileId=7&type=0&createDate=null&filename=a+b.doc&v=".
            String param="&method=download&fileId="+getAttId()+"&type="+downloadType+"&createDate="+getCreatDateForUrl()+"&filename="+getFileName()+"&v="+vCode;
            CMPLog.v("downloader",baseUrl+param);
            result=baseUrl+param;
        }
        return result;
    }

    /**
     * 获取附件类型
     * @return
     */
    public int getDownloadType() {
        return downloadType;
    }
    /**
     * 设置附件类型
     * @param downloadType
     */
    public void setDownloadType(int downloadType) {
        this.downloadType = downloadType;
    }

    /**
     *开始下载
     * 首先会进入 onStart
     * 然后执行下载，如果下载失败 则 触发setErrorMessage  如果下载成功 则触发onFinish
     * 下载进度更新 会触发onProgress
     */
    public void startDownLoad() {
        // With no provider nothing happens and no listener callback fires.
        if (attachmentProvider != null) {
            try {
                // Only an M1Exception thrown synchronously by the provider reaches setErrorMessage
                // here; the HTTP provider starts a thread and reports later failures through its
                // own handler.
                attachmentProvider.downloadFile(this);
            } catch (M1Exception e) {
                setErrorMessage(e);
            }
        }
    }

    /**
     * 开始下载
     *
     * @return
     */
    public InputStream startDownLoadHandl() throws M1Exception {
        if (attachmentProvider != null) {
                // Unlike startDownLoad, a failure here propagates to the caller and no listener is
                // notified.
                return attachmentProvider.downloadHandler(this);
        }
        return null;
    }

    public IDownLoadListener getDownLoadListener() {
        return downLoadListener;
    }

    public void setDownLoadListener(IDownLoadListener downLoadListener) {
        this.downLoadListener = downLoadListener;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getCreatDateForUrl() {
        if(createDate==null){
            return null;
        }
        // The one-argument URLEncoder.encode uses the platform default charset, whereas
        // getFileName forces UTF-8.
        return URLEncoder.encode(createDate);
    }

    public String getAttId() {
        return attId;
    }

    public void setAttId(String attId) {
        this.attId = attId;
    }

    public String getFileName() {
        String result;
        try {
            // Form-encodes the name: a space becomes "+" and non-ASCII characters become %XX
            // bytes. If UTF-8 is unavailable, the raw name is used.
            result = URLEncoder.encode(mFileName,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            result=mFileName;
        }
        return result;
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
    /**
     * Stores the error and deletes the local file, then notifies the listener, even when error is
     * null.
     */
    public void setErrorMessage(M1Exception error) {
        this.mErrorMessage = error;
        deleletErrorFile();
        if (this.downLoadListener != null) {
            downLoadListener.OnError(error);
        }
    }

    public M1Exception getErrorMessage() {
        return mErrorMessage;
    }
    public void onStart() {
        // Resets progress and both flags, so an item that was aborted or finished can be started
        // again.
        mProgress = 0;
        mIsAborted = false;
        mIsFinished = false;
        if (downLoadListener != null) {
            downLoadListener.onStart();
        }
    }

    public void onFinished(final String fliePaht) {
        // Progress is forced to 100 whatever the last onProgress value was.
        mProgress = 100;
        mIsFinished = true;
        if (downLoadListener != null) {
            downLoadListener.onFinished(fliePaht);
        }
    }

    /**
     * 下载进度 0-100
     *
     * @param progress
     */
    public void onProgress(final int progress) {
        // The value is stored and forwarded unchanged, with no clamping, unlike the upload item.
        mProgress = progress;
        if (downLoadListener != null)
            downLoadListener.onProgress(progress);
    }

    /**
     * Only sets the flag and notifies the listener; the provider is not called, so any transfer
     * already running is not stopped from here.
     */
    public void abortDownload() {
        mIsAborted = true;
        if (downLoadListener != null) {
            downLoadListener.onAbort();
        }
    }

    public boolean isFinished() {
        return mIsFinished;
    }

    public boolean isAborted() {
        return mIsAborted;
    }
    /**
     * 任务类型
     *
     * @return
     */
    public int getType() {
        return downloadType;
    }

    public String getTaskID() {
        return taskID;
    }
    /**
     * 下载出错时删除已写入的文件
     */
    private void deleletErrorFile() {
        // The extension comes from the URL-encoded name and keeps its dot ("report.pdf" gives
        // ".pdf"). A name with no dot gives "def" with no dot, so attId "7" maps to "7def".
        String fileName = getFileName();
        String typeStr = "def";
        if (fileName != null && fileName.lastIndexOf(".") >= 0) {
            typeStr = fileName.substring(fileName.lastIndexOf("."));
        }
        File deFile = null;
        // Handler images are stored under "handler", named by attId alone; every other type is
        // under "pain" as attId plus extension.
        switch (getType()) {
            case C_iDownloadType_HandlerImage:
                deFile = FilePathUtils.getDownloadFile("handler", getAttId());
                break;
            default:
                deFile = FilePathUtils.getDownloadFile("pain", getAttId() + typeStr);
                break;

        }
        if (deFile != null) {
            // Deletes only an existing regular file, never a directory.
            if (deFile.exists() && deFile.isFile()) {
                deFile.delete();
            }
        }
    }
}
