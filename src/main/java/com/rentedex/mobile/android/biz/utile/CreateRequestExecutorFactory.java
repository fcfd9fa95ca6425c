/*
 * Builds HttpRequestExecutor instances for the server endpoints. Each one pairs the biz, CMP or
 * file URL with the session handler supplied by the application object. Callers pass the
 * M1ApplicationContext, an IDataRequstExecutorUtileInterface, or an Activity or Context whose
 * application is cast to that interface. Only the M1ApplicationContext overload rejects a missing
 * biz URL; the others use whatever URL they receive. The upload and download variants first write
 * the file URL into the item, then build the executor on the item's own URL.
 */
package com.rentedex.mobile.android.biz.utile;

import android.app.Activity;
import android.content.Context;

import com.rentedex.m1.base.connection.HttpRequestExecutor;
import com.rentedex.m1.base.connection.IHttpSessionHandler;
import com.rentedex.m1.base.connection.entity.BaseDownLoadItem;
import com.rentedex.m1.base.connection.entity.BaseUploadItem;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.base.handler.IDataRequestExecutor;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;

public class CreateRequestExecutorFactory{
	
	public static IDataRequestExecutor createHttpRequestExecutor(M1ApplicationContext input) throws M1Exception {
		String bizUrl = input.getBizUrl();
		// A null or empty biz URL stops here with error code 1 and the server-missing message,
		// before any executor is created.
		if(isEmpty(bizUrl)){
			throw new M1Exception(1, input.getString(R.string.common_ServerNull), input.getString(R.string.common_ServerNull));
		}
		IHttpSessionHandler sessionHandler = input.getHttpSessionHandler();
		return new HttpRequestExecutor(bizUrl, sessionHandler);
	}
	
	public static IDataRequestExecutor createHttpRequestExecutor(IDataRequstExecutorUtileInterface dateRequestUtile) {
		String bizUrl = dateRequestUtile.getBizUrl();
		IHttpSessionHandler sessionHandler = dateRequestUtile.getHttpSessionHandler();
		return new HttpRequestExecutor(bizUrl, sessionHandler);
	}
	
	public static IDataRequestExecutor createHttpRequestExecutor(Activity activity){
		// The cast throws ClassCastException when the application does not implement
		// IDataRequstExecutorUtileInterface.
		IDataRequstExecutorUtileInterface dateRequestUtile = (IDataRequstExecutorUtileInterface)activity.getApplication();
		String bizUrl = dateRequestUtile.getBizUrl();
		IHttpSessionHandler sessionHandler = dateRequestUtile.getHttpSessionHandler();
		return new HttpRequestExecutor(bizUrl,sessionHandler);
	}
	
	public static IDataRequestExecutor createHttpRequestExecutor(Context context){
		// The context is cast to Activity, so an application or service context throws
		// ClassCastException here.
		IDataRequstExecutorUtileInterface dateRequestUtile = (IDataRequstExecutorUtileInterface)((Activity)context).getApplication();
		String bizUrl = dateRequestUtile.getBizUrl();
		IHttpSessionHandler sessionHandler = dateRequestUtile.getHttpSessionHandler();
		return new HttpRequestExecutor(bizUrl,sessionHandler);
	}
	
	public static HttpRequestExecutor createCMPHttpRequestExecutor(IDataRequstExecutorUtileInterface dateRequestUtile){
		String bizUrl = dateRequestUtile.getCMPBizUrl();
		IHttpSessionHandler sessionHandler = dateRequestUtile.getHttpSessionHandler();
		return new HttpRequestExecutor(bizUrl,sessionHandler);
	}
	public static IDataRequestExecutor createPushPortRequestExecutor(Context context){
		IDataRequstExecutorUtileInterface dateRequestUtile = (IDataRequstExecutorUtileInterface)((Activity)context).getApplication();
		// Apart from the fixed pushport parameter appended to the biz URL, this matches the
		// Context overload.
		String bizUrl = dateRequestUtile.getBizUrl() + "&pushport=Xmpp";
		IHttpSessionHandler sessionHandler = dateRequestUtile.getHttpSessionHandler();
		return new HttpRequestExecutor(bizUrl,sessionHandler);
	}
	
	public static IDataRequestExecutor createDownLoadRequestExecutor(IDataRequstExecutorUtileInterface dateRequestUtile,BaseDownLoadItem downLoadItem){
		String bizUrl = dateRequestUtile.getFileUrl();
		// Changes the caller's item: its base URL becomes the file URL before getUpLoadUrl is read
		// for the executor.
		downLoadItem.setBaseUrl(bizUrl);
		IHttpSessionHandler sessionHandler = dateRequestUtile.getHttpSessionHandler();
		return new HttpRequestExecutor(downLoadItem.getUpLoadUrl(),sessionHandler);
	}
	
	public static IDataRequestExecutor createUpLoadRequestExecutor(IDataRequstExecutorUtileInterface dateRequestUtile,BaseUploadItem upLoadItem){
		String bizUrl = dateRequestUtile.getFileUrl();
		// Same order as the download variant: the item's base is set first, then its upload URL is
		// used.
		upLoadItem.setBaseUrl(bizUrl);
		IHttpSessionHandler sessionHandler = dateRequestUtile.getHttpSessionHandler();
		return new HttpRequestExecutor(upLoadItem.getUpLoadUrl(),sessionHandler);
	}
	/**
	 * 服务群的上传附件是直接传附件的 不需要重新设置地址
	 * @param dateRequestUtile
	 * @param upLoadItem
	 * @return
	 */
	public static IDataRequestExecutor createUpLoadRequestExecutorForCMP(IDataRequstExecutorUtileInterface dateRequestUtile,BaseUploadItem upLoadItem){
		 
		return new HttpRequestExecutor(upLoadItem.getUpLoadUrl(),dateRequestUtile.getHttpSessionHandler());
	}
	/**
	 * 判断字符串是否为null或空串
	 * @param str
	 * @return
	 */
	private static boolean isEmpty(String str){
		// A whitespace-only string such as " " counts as non-empty.
		if(str == null || "".equals(str)){
			return true;
		}else{
			return false;
		}
	}

}
