package com.rentedex.mobile.android.service;

import android.content.Context;
import android.os.AsyncTask;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.base.connection.AbsAsyncTask;
import com.rentedex.mobile.android.base.connection.AbsSADataProccessHandler;
import com.rentedex.mobile.android.common.updownload.utils.DownLoadUtils;
import com.rentedex.mobile.android.common.updownload.utils.DownloadHandler;
import com.rentedex.oainterface.common.OAInterfaceException;

/**
 * @describe 附件下载、公文附件下载
 */
public class SADownloadService {

	private static SADownloadService service = new SADownloadService();
	
	private SADownloadService(){}
	
	public static SADownloadService getInstance(){
		if(service == null){
			service = new SADownloadService();
		}
		return service;
	}
	
	/**
	 * 附件下载，公文下载附件(不是与个人无关的)，公文附件下载
	 * @param context
	 * @param attId
	 * @param creatData
	 * @param path
	 * @param contentType
	 * @param handler
	 * @return
	 */
	public AsyncTask<Void, Void, String> downlaodAtt(final Context context,final long attId,final String creatData,final String path,final int contentType, final DownloadHandler handler) {
		AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>(){
			@Override
			protected String doInBackground(Void... params) {
				// Starts empty, so any failure path ends with "" being delivered.
				String filePath="";
				try {
					filePath = "file:///"+DownLoadUtils.downLoadAtt(context,attId,creatData,path,contentType);
				} catch (Exception e) {
					e.printStackTrace();
					// setError runs on the worker thread before onPostExecute, so the handler
					// receives the error first and then getPath with "".
					handler.setError(e);
					filePath = "";
				}
				return filePath;
			}
			@Override
			protected void onPostExecute(String result) {
				// Runs on the main thread after doInBackground finishes, so getPath is called on
				// both success and failure.
				handler.getPath(result);
			}
		};
		task.execute();
		return task;
	}

	
	/**
	 * 公司logo图片下载
	 * @param ctx
	 * @param companyID
	 * @param isMainCompany
	 * @param lastModifyDate
	 * @param cilentType
	 * @param path
	 * @param handler
	 * @return
	 */
	public AsyncTask<Void, Void, String> downlaodLogoPic(final Context ctx,final long companyID,final boolean isMainCompany,final String lastModifyDate,final int cilentType,final String path, final DownloadHandler handler){
		AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>(){
			@Override
			protected String doInBackground(Void... params) {
				String filePath="";
				try {
					// Uses the same URI prefix and failure handling as downlaodAtt, but calls the
					// logo download instead.
					filePath = "file:///"+DownLoadUtils.downLoadLogoPic(ctx,companyID,isMainCompany,lastModifyDate,cilentType,path);
				} catch (Exception e) {
					e.printStackTrace();
					handler.setError(e);
					filePath = "";
				}
				return filePath;
			}
			@Override
			protected void onPostExecute(String result) {
				handler.getPath(result);
			}
		};
		task.execute();
		return task;
	}
	
	 
	/**
	 * 公文附件上传
	 * @param context
	 * @param token
	 * @param path
	 * @param type
	 * @param handler
	 * @return
	 */
	public AbsAsyncTask<Void, Void, Long> upload(final Context context,final String token,final String path,final int type,AbsSADataProccessHandler<Void,Void,Long> handler){
		AbsAsyncTask<Void, Void, Long> task = new AbsAsyncTask<Void, Void, Long>(handler){
			@Override
			protected Long doInBackground(Void... arg0) {
				Long result = null;
				try {
					result =  DownLoadUtils.upload(context, token, path, type);
				} catch (OAInterfaceException e) {
					// Only OAInterfaceException is caught; on that failure result stays null, and
					// on success the Long is whatever DownLoadUtils.upload returns.
					setErrorObj(e, R.string.error_upload);
				}
				return result;
			}
			
		};
		task.execute();
		return task;
	}
}
