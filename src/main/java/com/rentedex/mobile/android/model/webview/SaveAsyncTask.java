/*
 * Downloads an image from a path relative to the app's base URL on a background thread, sending
 * the current session ID as a JSESSIONID cookie. On the main thread it then writes the image as a
 * JPEG into DCIM/Camera on external storage and asks the media scanner to index it. Results reach
 * the caller through savePicInterface, which must be set before execute because it is called
 * without null checks. failue is raised on a non-200 response, a download exception or a write
 * error. A bitmap that decodes to null ends onPostExecute with no callback.
 */
package com.rentedex.mobile.android.model.webview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.model.uc.common.FileUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SaveAsyncTask extends AsyncTask<String, Void, Bitmap> {

    /**
     * Computed once when the class loads, from the external storage root at that time.
     */
    private static final String CAMERA_IMAGE_BUCKET_NAME = Environment.getExternalStorageDirectory().toString()
                                                                 + "/DCIM/Camera";

    private savePicInterface    savePicInterface;

    public void setSavePicInterface(savePicInterface savePicInterface) {
        this.savePicInterface = savePicInterface;
    }

    private Context context;

    public SaveAsyncTask(Context context) {
        this.context = context;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        Bitmap bitmap = null;
        HttpURLConnection conn = null;
        try {
            // Only params[0] is used, and it is appended to the base URL, so it must be a path
            // fragment rather than a full URL.
            URL url = new URL(M1ApplicationContext.getInstance().getBaseUrl() + params[0]);

            conn = (HttpURLConnection) url.openConnection();
            String sessionID = M1ApplicationContext.getInstance().getHttpSessionHandler().getSessionID();
            conn.addRequestProperty("Cookie", "JSESSIONID=" + sessionID);
            conn.setConnectTimeout(5000);
            conn.setRequestMethod("GET"); //请求方式  
            CMPLog.i("webView", "conn.getResponseCode()=" + conn.getResponseCode());
            if (conn.getResponseCode() == 200) {
                InputStream is = conn.getInputStream();
                try {
                    // decodeStream yields null for data that isn't an image; the task then returns
                    // null without calling failue.
                    bitmap = BitmapFactory.decodeStream(is);
                } finally {
                    is.close();
                }
                CMPLog.i("webView", "图片为" + bitmap);
            } else {
                // Runs on the background thread, not the UI thread.
                savePicInterface.failue();
            }
        } catch (Exception e) {
            // Any exception leaves the result null and reports failue.
            e.printStackTrace();
            savePicInterface.failue();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        // When the card check fails, nothing is saved and no callback is made.
        if (FileUtil.checkSDCard()) {

            //存储图片到手机
            File dirFile = new File(CAMERA_IMAGE_BUCKET_NAME);
            if (!dirFile.exists()) { // 如果不存在，那就建立这个文件夹
                dirFile.mkdirs();
            }
            // The millisecond timestamp gives each save its own name in the form Xiu<millis>.jpg.
            String fileName = "Xiu" + System.currentTimeMillis() + ".jpg";
            File targetFile = new File(dirFile, fileName);
            BufferedOutputStream bos = null;
            try {
                targetFile.createNewFile();
                bos = new BufferedOutputStream(new FileOutputStream(targetFile));
                if (bitmap != null) {
                    // Quality 80 out of 100.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos); // 将图片压缩到流中    

                    // Passes the folder path, not the file, and runs before the stream is flushed
                    // and closed.
                    savePicInterface.suceess(CAMERA_IMAGE_BUCKET_NAME);
                }
            } catch (IOException e) {
                e.printStackTrace();
                savePicInterface.failue();
            } finally {
                // The scan runs only if the output stream was opened, and only after it is closed,
                // so the scanner sees the complete file.
                if (bos != null) {
                    try {
                        bos.flush();
                        bos.close();
                        CMPLog.i("webView", "保存图片成功");
                        scanPhotos(context, targetFile);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    // 通知系统扫描文件,否则相册中看不到  
    private void scanPhotos(Context context, File file) {
        // Broadcasts the media scanner action with the file URI so the gallery picks up the new
        // image.
        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        context.sendBroadcast(intent);
    }

    public interface savePicInterface {
        void suceess(String targetPath);

        void failue();
    }
}
