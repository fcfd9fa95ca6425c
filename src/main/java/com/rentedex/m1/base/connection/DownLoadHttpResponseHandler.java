/*
 * Saves the body of a 200 HTTP response to a local file chosen from the download item's type and
 * attachment id, and reports start, progress, finish and errors to the caller's Handler as
 * messages. The item is both input (file name, type, id, abort flag) and output (the saved path).
 * handle returns that path, or the empty string after a non-200 status, an I/O failure or an
 * abort. The failures shown here are sent as an M1Exception in the message obj rather than thrown.
 */
package com.rentedex.m1.base.connection;

import android.os.Handler;
import android.os.Message;

import com.rentedex.m1.base.connection.entity.BaseDownLoadItem;
import com.rentedex.m1.base.connection.entity.EventConstants;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.utils.file.FilePathUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;

public class DownLoadHttpResponseHandler implements IHttpResponseHandler<String> {
	
    /**
     * Read chunk size in bytes; the final chunk is shrunk to the remaining byte count when that is
     * smaller.
     */
    private static final int BUFFER_SIZE = 4096;

    /**
     * Its abort flag is rechecked before every read, and its file path is set only after a full
     * copy.
     */
    private BaseDownLoadItem downLoadItem;

    /**
     * Receives every start, progress, finish and error message; all sends happen on the thread
     * calling handle.
     */
    private Handler handler;

    public DownLoadHttpResponseHandler(BaseDownLoadItem downLoadItem,
            Handler handler) {
        super();
        this.downLoadItem = downLoadItem;
        this.handler = handler;
    }

    @Override
    public String handle(HttpResponse response) throws M1Exception {
        String backStr = "";
        if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
            // The extension keeps its dot, so report.pdf gives .pdf; with no file name or no dot,
            // the literal def is appended without a dot.
            String type = "def";
            String fileName = downLoadItem.getFileName();
            if (fileName != null) {
                int dotIndex = fileName.lastIndexOf(".");
                if (dotIndex >= 0) {
                    type = fileName.substring(dotIndex);
                }
            }

            File saveFile = null;
            // Handler images are named by attachment id alone under handler; every other type goes
            // under pain with the extension appended.
            switch (downLoadItem.getType()) {
            case BaseDownLoadItem.C_iDownloadType_HandlerImage:
                saveFile = FilePathUtils.getDownloadFile("handler",
                        downLoadItem.getAttId());
                break;
            default:
                saveFile = FilePathUtils.getDownloadFile("pain",
                        downLoadItem.getAttId() + type);
                break;
            }

            if (saveFile != null) {
                // 首先判断下面本地是不是有这个文件，如果有就直接删除它覆盖
                if (saveFile.exists()) {
                    saveFile.delete();
                }
                BufferedInputStream bis = null;
                BufferedOutputStream fos = null;
                try {
                    // 开始下载
                    handler.sendEmptyMessage(EventConstants.EVT_DOWNLOAD_ON_START);
                    HttpEntity entity = response.getEntity();
                    InputStream is = entity.getContent();
                    // Percentages are computed against this length after its cast to int.
                    int length = (int) entity.getContentLength();
                    bis = new BufferedInputStream(is);
                    fos = new BufferedOutputStream(new FileOutputStream(
                            saveFile));

                    int currentRead = 0;
                    // Running total of bytes written, used for both the last-chunk size and the
                    // percentage.
                    int progressCompleted = 0;
                    boolean bRead = true;
                    byte[] buffer = new byte[BUFFER_SIZE];
                    // Last percentage reported, so that small steps are not sent.
                    double oldCompleted = 0;
                    // The loop ends when read returns -1 or 0, or once the item is aborted, which
                    // leaves a partial file for the check after the finally block.
                    while (bRead && !downLoadItem.isAborted()) {
                        // 做最后一次read的时候需要buffer长度正好
                        if (((length - progressCompleted) < BUFFER_SIZE)
                                && ((length - progressCompleted) > 0)) {
                            // Example: length 10000 with 8192 already written leaves 1808, which
                            // is below 4096, so the buffer becomes 1808 bytes.
                            buffer = new byte[length - progressCompleted];
                        }
                        currentRead = bis.read(buffer);

                        if (currentRead > 0) {
                            fos.write(buffer, 0, currentRead);

                            progressCompleted += currentRead;
                            // Example: 2048 of 10000 bytes gives 20.48.
                            double completed = (progressCompleted * 100.0f)
                                    / length;
                            // A report is sent only when more than 5 points past the last one;
                            // with full 4096-byte reads a 10000-byte file reports 40.96, 81.92 and
                            // then 100.
                            if ((oldCompleted + 5) < completed) {
                                // 进度更新
                                Message msg = new Message();
                                msg.what = EventConstants.EVT_DOWNLOAD_ON_PROGRESS;
                                // Truncated to an int, so 40.96 is sent as 40.
                                msg.arg1 = (int) completed;
                                handler.sendMessage(msg);
                                oldCompleted = completed;
                            }
                        } else {
                            bRead = false;
                        }
                    }
                } catch (MalformedURLException e) {
                    // Each caught failure sends an error message and returns the empty string:
                    // -1000 for a malformed address, -1001 for a read or write failure.
                    M1Exception ex = new M1Exception(
                            -1000,
                            "下载地址错误",
                            e.getMessage());
                    Message msg = new Message();
                    msg.what = EventConstants.EVT_DOWNLOAD_ON_ERROR;
                    msg.obj = ex;
                    handler.sendMessage(msg);
                    return backStr;
                } catch (IOException e) {
                    M1Exception ex = new M1Exception(
                            -1001,
                            "存储下载文件错误",
                            e.getMessage());
                    Message msg = new Message();
                    msg.what = EventConstants.EVT_DOWNLOAD_ON_ERROR;
                    msg.obj = ex;
                    handler.sendMessage(msg);
                    return backStr;
                } finally {
                    // Both streams are closed here on every path out of the try; a failing close
                    // sends -2001 and returns the empty string, and that return replaces any
                    // return already under way.
                    if (bis != null) {
                        try {
                            bis.close();
                        } catch (IOException e) {
                            M1Exception ex = new M1Exception(
                                    -2001,
                                    "下载文件错误",
                                    e.getMessage());
                            Message msg = new Message();
                            msg.what = EventConstants.EVT_DOWNLOAD_ON_ERROR;
                            msg.obj = ex;
                            handler.sendMessage(msg);
                            return backStr;
                        }
                    }
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                            M1Exception ex = new M1Exception(
                                    -2001,
                                    "下载文件错误",
                                    e.getMessage());
                            Message msg = new Message();
                            msg.what = EventConstants.EVT_DOWNLOAD_ON_ERROR;
                            msg.obj = ex;
                            handler.sendMessage(msg);
                            return backStr;
                        }

                    }
                }
                // The partial file of an aborted download is deleted, and "" is returned without
                // storing its path or sending 1001.
                if (downLoadItem.isAborted()) {
                    // 下载中断，需要把文件删除
                    if (saveFile.exists()) {
                        saveFile.delete();
                    }
                    return backStr;
                }
                // Set only after a completed copy that was not aborted; the finished message and
                // the return value both read it back.
                downLoadItem.setFilePath(saveFile.getPath());
            }
            // 下载完成
            Message msg = new Message();
            // Also reached when no save file was chosen, and then it carries whatever path the
            // item already held.
            msg.what = EventConstants.EVT_DOWNLOAD_ON_FINISHED;
            msg.obj = downLoadItem.getFilePath();
            handler.sendMessage(msg);
            backStr = downLoadItem.getFilePath();

        } else {
            // For a non-200 status such as 404 the code is -2000 and the detail names the status;
            // the empty string is returned.
            M1Exception ex = new M1Exception(
                    -2000,
                    "下载文件错误",
                    "请求返回状态为 "
                            + response.getStatusLine().getStatusCode());
            Message msg = new Message();
            msg.what = EventConstants.EVT_DOWNLOAD_ON_ERROR;
            msg.obj = ex;
            handler.sendMessage(msg);
        }
        return backStr;
    }

}
