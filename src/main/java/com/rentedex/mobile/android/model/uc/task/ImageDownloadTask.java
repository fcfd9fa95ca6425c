/*
 * Downloads a file over HTTP on a background thread, saves it under the given file name and
 * reports percentage progress and then the outcome to an ImageCallback. execute takes the file
 * name first and the URL second. onSuccess receives the file name when the download finished and
 * the ERROR string otherwise, so callers must compare the value to tell the two apart. Progress
 * arrives through onProgressUpdate on the UI thread.
 */
package com.rentedex.mobile.android.model.uc.task;

import android.os.AsyncTask;

import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.mobile.android.model.uc.common.CommonUtil;
import com.rentedex.mobile.android.model.uc.common.UploadUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 下载图片的异步任务
 */
public class ImageDownloadTask extends AsyncTask<String, Integer, String> {
    public static final String ERROR = "error";
    private ImageCallback callback;
    /**
     * Used as both the connection timeout and the socket read timeout, in milliseconds, which is
     * 60 seconds.
     */
    private static final int TIME_OUT = 60000;

    public ImageDownloadTask(ImageCallback callback) {
        this.callback = callback;
    }

    /**
     * 异步任务加载前在UI线程上运行。
     */
    protected void onPreExecute() {
        // Cancelling before the background work starts makes AsyncTask call onCancelled instead of
        // onPostExecute, so when no SD card is usable the callback never gets onSuccess.
        if (!CommonUtil.sdCardIsAvailable()) {
            cancel(true);
        } else {
            super.onPreExecute();
        }
    }

    //第一个参数是文件名称，第二个参数是下载地址
    protected String doInBackground(String... params) {
        String fileName = params[0];
        String downloadUrl = params[1];
        // download takes the URL first, which is the reverse of the params order.
        return download(downloadUrl, fileName);
    }

    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        callback.onProgressUpdate(values[0]);
    }

    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        callback.onSuccess(result);
    }

    /**
     * 下载文件
     *
     * @param destUrl  下载地址
     * @param fileName 保存的文件名称
     * @return 成功时返回文件名称，失败时返回 ERROR
     */
    private String download(String destUrl, String fileName) {
        CMPLog.i("im", "download=" + destUrl + ",fileName=" + fileName);
        String result = null;
        HttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, TIME_OUT);
        HttpConnectionParams.setSoTimeout(httpParams, TIME_OUT);
        HttpClient httpClient = new DefaultHttpClient(httpParams);
        HttpGet get = new HttpGet(destUrl);
        File file = null;
        FileOutputStream os = null;
        try {
            CMPLog.i("im", "download_before=~~~~~~");
            HttpResponse response = httpClient.execute(get);
            CMPLog.i("im", "download.StatusCode()=" + response.getStatusLine().getStatusCode());
            HttpEntity entity = response.getEntity();
            // Only a 2xx response with a body is written to the file; anything else is a failure.
            if (entity != null && response.getStatusLine().getStatusCode() / 100 == 2) {
                CMPLog.i("im", "download_contentType=" + entity.getContentType() + ",isStreaming=" + entity.isStreaming());
                file = UploadUtil.getFileByFileName(fileName);
                os = new FileOutputStream(file);
                InputStream is = entity.getContent();
                long sumLength = entity.getContentLength();//文件总大小
                long total = 0;
                int len = 0;
                byte[] bytes = new byte[1024];
                while (-1 != (len = is.read(bytes))) {
                    os.write(bytes, 0, len);
                    os.flush();
                    total += len;
                    // Content length is -1 when the server does not send it, so progress is
                    // published only when the size is known.
                    if (sumLength > 0) {
                        // The ratio is rounded to two decimals with a US locale, so the separator
                        // is always a dot and Float.parseFloat can read it back. For example, 512
                        // of 2048 bytes gives 0.25 and progress 25.
                        DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));//格式化小数
                        String num = df.format((float) total / sumLength);//返回的是String类型的
                        publishProgress((int) (Float.parseFloat(num) * 100));
                    }
                }
                os.close();
                entity.consumeContent();
                result = fileName;
                CMPLog.i("im", "下载成功=" + result);
            } else {
                result = ERROR;
            }

        } catch (Exception e) {
            // Any failure, including a network error partway through, deletes the partly written
            // file so no truncated image is left under that name.
            e.printStackTrace();
            if (file != null && file.exists()) {
                try {
                    file.delete();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            result = ERROR;
            CMPLog.e("im", "download.Exception= " + e);
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // Shutting down the connection manager releases this client's connections; a new
            // client is built on every call.
            httpClient.getConnectionManager().shutdown();
        }
        return result;
    }

    public interface ImageCallback {
        public void onSuccess(String imageId);

        public void onProgressUpdate(int progress);
    }
}
