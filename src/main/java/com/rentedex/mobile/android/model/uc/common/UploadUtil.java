/*
 * Moves files between the device and the server over HTTP. Typed download helpers build a target
 * path under <external storage>/rentedex/uc/<type>/, check it with resolveInDir, and hand it to
 * download, which streams the response body to disk; uploadToServer posts one file as a multipart
 * body. Every outgoing URL first passes through UCJumpUtils.replaceIPAddress. Downloads return the
 * written path or null, and uploads return the trimmed response body or the ERROR string, so
 * callers test results instead of catching exceptions. The folder layout matches FileUtil's when
 * external storage is mounted.
 */
package com.rentedex.mobile.android.model.uc.common;

import android.os.Environment;
import android.webkit.MimeTypeMap;

import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.base.io.IOUtility;
import com.rentedex.mobile.android.common.utils.httpclient.multipart.FilePart;
import com.rentedex.mobile.android.common.utils.httpclient.multipart.MultipartEntity;
import com.rentedex.mobile.android.common.utils.httpclient.multipart.Part;
import com.rentedex.mobile.android.model.uc.utils.UCJumpUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class UploadUtil {
    private static final String TAG = "uploadFile";
    /**
     * Used for both download timeouts and for the upload connect timeout; the upload read timeout
     * is 60 s instead.
     */
    private static final int TIME_OUT = 30 * 1000; // 超时时间
    private static final String CHARSET = "utf-8"; // 设置编码
    /**
     * Sentinel that uploadToServer returns for every failure.
     */
    private static final String ERROR = "error";
    private static final int BUFFER_SIZE = 8192;
    /**
     * Writes the body of destUrl to fileName and returns fileName on success, otherwise null. Both
     * 200 and 304 count as success. The file is created only once a success status arrives, so a
     * failed status leaves nothing on disk.
     */
    private static String download(String destUrl, String fileName) {
        String result = null;
        HttpURLConnection httpUrl = null;
        InputStream is = null;
        FileOutputStream fos = null;
        BufferedInputStream bis = null;

        File mFile = null;
        String resultUrl = UCJumpUtils.getInstance().replaceIPAddress(destUrl);
        CMPLog.i(TAG,"download.destUrl="+destUrl+",resultUrl="+resultUrl);
        try {
            URL url = new URL(resultUrl);
            httpUrl = (HttpURLConnection) url.openConnection();
            httpUrl.setConnectTimeout(TIME_OUT);
            httpUrl.setReadTimeout(TIME_OUT);
            httpUrl.connect();
            int resposeCode = httpUrl.getResponseCode();
            CMPLog.i("im","download.StatusCode()="+resposeCode);
            if (resposeCode== HttpStatus.SC_OK || resposeCode== HttpStatus.SC_NOT_MODIFIED) {
                is = httpUrl.getInputStream();
                bis = new BufferedInputStream(is);
                mFile = getFileByFileName(fileName);
                // FileOutputStream truncates an existing file, so a repeated download overwrites
                // it instead of appending.
                fos = new FileOutputStream(mFile);
                byte[] b = new byte[4096];
                int len = 0;
                while ((len = bis.read(b)) != -1) {
                    fos.write(b, 0, len);
                }
                fos.flush();
                result = fileName;
                CMPLog.i("im","下载成功="+fileName);
            }else{
            	CMPLog.i("im","下载失败="+fileName+",download.StatusCode()="+resposeCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
            // mFile is still null if the failure came before the success branch, so only a file
            // this call opened is deleted, including a partially written one.
            if (mFile != null) {
                mFile.delete();
            }
            CMPLog.e("im","下载失败download.Exception= "+e);
        } finally {
            // The writer is closed first, then the buffered and raw input streams, and the
            // connection is released last.
            IOUtility.shutdownStream(fos);
            IOUtility.shutdownStream(bis);
            IOUtility.shutdownStream(is);
            if (httpUrl != null) {
                httpUrl.disconnect();
            }
        }
        return result;
    }

    /**
     * Creates any missing parent directories and an empty file; fileName must include a parent
     * directory. A creation failure is only logged and the File is still returned.
     */
    public static File getFileByFileName(String fileName){
        File file = new File(fileName);
        if (!file.exists()) {// 如果文件不存在，新建
            if(!file.getParentFile().exists()){
                file.getParentFile().mkdirs();
            }
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                CMPLog.e("im", "getFileByFileName.IOException="+e);
            }
        }
        return file;
    }
    
    /**
     * Returns the trimmed response body on 200 or 304 with a body, otherwise ERROR.
     */
    public static String uploadToServer(String filePath, String targetURL) {
    	String result = null;
    	String resultUrl = UCJumpUtils.getInstance().replaceIPAddress(targetURL);
    	CMPLog.i(TAG,"uploadToServer.targetURL="+targetURL+",resultUrl="+resultUrl);
		// 创建 HttpParams 用以设置 HTTP 参数（这一部分不是必需）
        HttpParams httpParams = new BasicHttpParams();

        HttpConnectionParams.setConnectionTimeout(httpParams,
                TIME_OUT);

        HttpConnectionParams.setSoTimeout(httpParams, 60 * 1000);

        HttpConnectionParams.setSocketBufferSize(httpParams, BUFFER_SIZE);

        // A new client is made for each call, and its connection manager is shut down in finally,
        // so no connection is reused across uploads.
        HttpClient httpClient = new DefaultHttpClient(httpParams);

        // 指定文件上传的目标地址

        HttpPost httpPost = new HttpPost(resultUrl);

        // 创建待处理的文件 并注明MIME类型
        Part[] parts = new Part[1];
        File file = new File(filePath);
        try {
        	// The extension is whatever follows the last dot, e.g. "a/b.amr" gives "amr".
        	// MimeTypeMap returns null for an unknown extension, and that null is passed on to
        	// FilePart.
        	String ext = filePath.substring(filePath.lastIndexOf(".")+1);
        	String fileType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
            // The part is named by the file's own name, not by its full path.
            FilePart fp = new FilePart(file.getName(), file, fileType,
                    "UTF-8");
            parts[0] = fp;
            // 将post相关部件添加至httpPost
            MultipartEntity mpEntity = new MultipartEntity(parts);
            httpPost.setEntity(mpEntity);

            // 执行 Post 请求
            HttpResponse response = httpClient.execute(httpPost);

            // 获取响应信息
            int statusCode = response.getStatusLine().getStatusCode();
            CMPLog.i("im","statusCode == HttpStatus.SC_OK="+statusCode);
            // A 200 or 304 that has no entity is also treated as a failure.
            if (null != response.getEntity()&& (statusCode==HttpStatus.SC_OK ||statusCode == HttpStatus.SC_NOT_MODIFIED)) {
                HttpEntity resEntity = response.getEntity();
                StringBuffer sb = new StringBuffer();
                sb.append(EntityUtils.toString(resEntity, "UTF-8"));
                result = sb.toString().trim();
                CMPLog.i("im","上传结果 result = "+result);
            } else {
                result = ERROR;
                CMPLog.e("im","上传失败 statusCode="+statusCode);
            }

        }catch(FileNotFoundException ex){
        	ex.printStackTrace();
        	result = ERROR;
        	CMPLog.e("im","uploadToServer.FileNotFoundException= "+ex);
        }
        catch(ClientProtocolException ex){
        	ex.printStackTrace();
        	result = ERROR;
        	CMPLog.e("im","uploadToServer.ClientProtocolException= "+ex);
        }catch(IOException ex ){
        	result = ERROR;
            ex.printStackTrace();
        	CMPLog.e("im","uploadToServer.IOException= "+ex);
        } catch (Exception e) {
        	e.printStackTrace();
        	result = ERROR;
        	CMPLog.e("im","uploadToServer.Exception= "+e);
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
        return result;
    }
    
    /**
     * Saves to <voice dir>/<id>.mp3 and returns that path, or null if the name escapes the
     * directory or the download fails. The image, video and file downloaders follow the same
     * pattern with their own folder and extension.
     */
    public static String downloadVoiceFile(String destUrl, String id) {
        String fileName = resolveInDir(getDownloadFileDirByType("voice"), id + ".mp3");
        if (fileName == null) {
            return null;
        }
        return download(destUrl, fileName);
    }
    
    public static String downloadImageFile(String destUrl, String id) {
    	String fileName = resolveInDir(getDownloadFileDirByType("thumbImages"), id + ".jpg");
    	if (fileName == null) {
    		return null;
    	}
    	return download(destUrl, fileName);
    }
    
    public static String downloadOrgImageFile(String destUrl, String id) {
    	String fileName = resolveInDir(getDownloadFileDirByType("images"), id + ".jpg");
    	if (fileName == null) {
    		return null;
    	}
    	return download(destUrl, fileName);
    }
    
    public static String downloadVideoFile(String destUrl, String id) {
    	String fileName = resolveInDir(getDownloadFileDirByType("video"), id + ".mp4");
    	if (fileName == null) {
    		return null;
    	}
    	return download(destUrl, fileName);
    }
    
    public static String downloadFile(String destUrl, String filename) {
    	// The caller's filename is used whole, so resolveInDir is the only check that keeps it
    	// inside the file directory.
    	String fileName = resolveInDir(getDownloadFileDirByType("file"), filename);
    	if (fileName == null) {
    		return null;
    	}
    	return download(destUrl, fileName);
    }

    /**
     * Canonicalizes both the directory and dir + name, which resolves ".." and symbolic links, and
     * accepts the name only if the result lies strictly below the directory. dir must end with a
     * separator for the concatenation to form a child path. For example, "../x.mp3" canonicalizes
     * to the uc folder itself and is rejected with null.
     */
    private static String resolveInDir(String dir, String name) {
        try {
            File base = new File(dir).getCanonicalFile();
            File target = new File(dir + name).getCanonicalFile();
            // The appended separator keeps a sibling such as .../voice2 from passing as inside
            // .../voice, and rejects a name that resolves to the directory itself.
            if (target.getPath().startsWith(base.getPath() + File.separator)) {
                // Returns the uncanonicalized string, the same one that was checked, as the path
                // to write.
                return dir + name;
            }
            CMPLog.e("im", "download target outside directory: " + name);
        } catch (IOException e) {
            CMPLog.e("im", "resolveInDir.IOException=" + e);
        }
        return null;
    }
    
    /**
     * targetPath is used as given, without the resolveInDir check the typed downloaders apply.
     */
    public static String downloadUCAttachmentFile(String destUrl, String targetPath) {
    	return download(destUrl, targetPath);
    }
    
    /**
     * Always uses external storage, whatever its mount state, and always ends with a separator,
     * which resolveInDir's concatenation depends on.
     */
    public static String getDownloadFileDirByType(String path) {
    	String sp = File.separator;
    	StringBuilder filePath = new StringBuilder();
    	filePath.append(Environment.getExternalStorageDirectory().getAbsolutePath());
    	filePath.append(sp).append(PROJECT_NAME).append(sp)
    	.append(MODULE_NAME).append(sp).append(path).append(sp);
    	//判断文件夹是否存在
    	File file = new File(filePath.toString());
    	if(!file.exists()){
    		// 目录不存在   创建目录   
    		file.mkdirs();
    		CMPLog.e("file", "目录不存在   创建目录    ");
    	}else{
    		CMPLog.e("file", "目录存在");
    	}
    	return filePath.toString();
    }
    
    /**
     * These must equal FileUtil's PROJECT_NAME and MODULE_NAME for both classes to address the
     * same folders.
     */
    private static final String PROJECT_NAME =  "rentedex";
    private static final String MODULE_NAME = "uc";

}
