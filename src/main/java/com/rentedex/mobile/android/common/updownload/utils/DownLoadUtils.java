/*
 * Helpers that send or fetch attachments through the attachment manager built from the
 * application's attachment URL and session handler. Each method reads the URL (and, for downloads,
 * the token) from the RentedexApplication, wraps it in an HttpRequestExecutor, obtains an
 * ISAAttachmentManager and makes one call. Downloads pass an IAttachmentCallback that receives the
 * response stream: downLoadAtt copies it to a file, while downLoadLogoPic hands it to UnzipFile.
 * Nothing is shared between calls, since each builds its own executor and manager.
 */
package com.rentedex.mobile.android.common.updownload.utils;

import android.content.Context;
import android.util.Log;

import com.rentedex.mobile.android.RentedexApplication;
import com.rentedex.mobile.android.base.connection.HttpRequestExecutor;
import com.rentedex.mobile.android.base.connection.IAttachmentCallback;
import com.rentedex.mobile.android.base.connection.IDataRequestExecutor;
import com.rentedex.mobile.android.common.skin.UnzipFile;
import com.rentedex.mobile.android.connection.SessionHandler;
import com.rentedex.mobile.android.provider.ISAAttachmentManager;
import com.rentedex.mobile.android.provider.SAProviderFactory;
import com.rentedex.oainterface.common.OAInterfaceException;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DownLoadUtils {
	/**
	 * 下载单个附件
	 * 
	 * @param context
	 *            上下文对象
	 * @param fileUrl
	 * @param filename
	 * @param path
	 *            保存地址
	 * @param type
	 * @return
	 * @throws Exception
	 */
	public static String downLoadAtt(final Context context, long fileUrl, String filename, final String path, int type) throws Exception {
		// The context's application context must be a RentedexApplication, or this cast throws
		// ClassCastException.
		RentedexApplication application = (RentedexApplication) context.getApplicationContext();
		final String token = application.getToken();
		String url = application.getAttURL();
		Log.i("tag", url + "\n" + fileUrl + "\n" + filename + "\n" + path);
		IDataRequestExecutor requestExecutor = new HttpRequestExecutor(url, SessionHandler.getSessionHandlerInstance(context));
		ISAAttachmentManager<String> attMgr = SAProviderFactory.getAttachmentManager(requestExecutor);

		// Action "download" takes the attachment id in fileUrl and -1 as the next argument. The
		// callback below returns path, but the caller gets whatever the manager's download yields.
		String fName = attMgr.download(token, "download", fileUrl, -1, filename, type, new IAttachmentCallback<String>() {

			@Override
			public String handle(InputStream is) throws OAInterfaceException {
				// Any failure while copying is logged and rethrown, so path is only returned
				// after the whole stream has been written to it.
				FileOutputStream fs = null;
				try {
					fs = new FileOutputStream(path);
					byte[] buffer = new byte[1024 * 8];
					int byteread = 0;
					// read returns -1 at end of stream. Only the bytes actually read are written,
					// so the last partial buffer is not padded.
					while ((byteread = is.read(buffer)) != -1) {
						fs.write(buffer, 0, byteread);
					}
					is.close();
					fs.close();
				} catch (Exception e) {
					Log.e("tag", "download error " + e.toString());
					// Wrapping in RuntimeException lets checked IO errors leave handle, whose
					// signature only declares OAInterfaceException.
					throw new RuntimeException(e);
				} finally {
					try {
						if (is != null) {
							is.close();
						}
						if (fs != null) {
							fs.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				return path;
			}
		});
		return fName;
	}

	public static String downLoadLogoPic(final Context context, final long companyID, final boolean isMainCompany, final String lastModifyDate,
			int cilentType, final String path) throws Exception {
		RentedexApplication application = (RentedexApplication) context.getApplicationContext();
		final String token = application.getToken();
		String url = application.getAttURL();
		Log.i("tag", url + "\n" + companyID + "\n" + cilentType + "\n" + path);
		IDataRequestExecutor requestExecutor = new HttpRequestExecutor(url, SessionHandler.getSessionHandlerInstance(context));
		ISAAttachmentManager<String> attMgr = SAProviderFactory.getAttachmentManager(requestExecutor);

		// Action "getLogoPic" is keyed by company id with an empty file name. UnzipFile unpacks
		// the stream instead of it being written to path, and the callback only echoes path back.
		String fName = attMgr.download(token, "getLogoPic", companyID, -1, "", cilentType, new IAttachmentCallback<String>() {

			@Override
			public String handle(InputStream is) throws OAInterfaceException {
				UnzipFile un = new UnzipFile();
				un.unzipFile(context, companyID, isMainCompany, lastModifyDate, is, null);

				return path;
			}
		});
		return fName;
	}

	/**
	 * Unlike the download helpers, the token comes from the caller instead of the application. The
	 * returned long is the manager's upload result.
	 */
	public static long upload(Context context, String token, String srcPath, int type) throws OAInterfaceException {
		RentedexApplication application = (RentedexApplication) context.getApplicationContext();
		String url = application.getAttURL();
		IDataRequestExecutor requestExecutor = new HttpRequestExecutor(url, SessionHandler.getSessionHandlerInstance(context));
		ISAAttachmentManager<String> attMgr = SAProviderFactory.getAttachmentManager(requestExecutor);
		return attMgr.upload(token, srcPath, type);
	}
}
