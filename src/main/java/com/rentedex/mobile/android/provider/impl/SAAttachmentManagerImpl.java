/*
 * Moves attachment files to and from the server using name/value form parameters instead of the
 * parameter builders used by the other managers. download assembles its fields according to the
 * action string. AttDownloadHttpRespnoseHandler then passes the reply to the caller's
 * IAttachmentCallback, and the callback's Result becomes the return value. upload sends a local
 * file path and returns the id the upload handler reads from the reply.
 */
package com.rentedex.mobile.android.provider.impl;

import com.rentedex.mobile.android.base.connection.AttDownloadHttpRespnoseHandler;
import com.rentedex.mobile.android.base.connection.AttUploadHttpResponseHandler;
import com.rentedex.mobile.android.base.connection.IAttachmentCallback;
import com.rentedex.mobile.android.base.connection.IDataRequestExecutor;
import com.rentedex.mobile.android.provider.ISAAttachmentManager;
import com.rentedex.oainterface.common.OAInterfaceException;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * <p>Title: SAAttachmentManagerImpl.java</p>
 */
public class SAAttachmentManagerImpl<Result> implements ISAAttachmentManager<Result> {
    
	private IDataRequestExecutor  dataRequestExecutor;
	
	public SAAttachmentManagerImpl(IDataRequestExecutor dataRequestExecutor){
		this.dataRequestExecutor = dataRequestExecutor;
	}
	
	/**
	 * createDate is sent only for the "download" action; the other actions ignore it.
	 */
	public Result download(String token, String action, long attID, int from,String createDate,int type, IAttachmentCallback<Result> attCallback) throws OAInterfaceException {
		
		List<NameValuePair>parameterList = new ArrayList<NameValuePair>();
		parameterList.add(new BasicNameValuePair("token", token));
		parameterList.add(new BasicNameValuePair("action", action));
		//不同的Action所带的参数不同
		if("download".equals(action)){
			parameterList.add(new BasicNameValuePair("attID", String.valueOf(attID)));
			parameterList.add(new BasicNameValuePair("contentType", String.valueOf(type)));
			parameterList.add(new BasicNameValuePair("createDate", createDate));
		}else if("getUserAvatar".equals(action)){
			parameterList.add(new BasicNameValuePair("personID", String.valueOf(attID)));
		}else if("getPictures".equals(action)){
			parameterList.add(new BasicNameValuePair("attID", String.valueOf(attID)));
			parameterList.add(new BasicNameValuePair("contentType", String.valueOf(type)));
		}else if("getLogoPic".equals(action)){
			parameterList.add(new BasicNameValuePair("companyID", String.valueOf(attID)));
			parameterList.add(new BasicNameValuePair("cilentType", String.valueOf(type)));
		}
		return dataRequestExecutor.executeRequest(parameterList, new  AttDownloadHttpRespnoseHandler<Result>(attCallback));
	}
	
	public long upload(String token, String path,int type) throws OAInterfaceException {
		List<NameValuePair>parameterList = new ArrayList<NameValuePair>();
		parameterList.add(new BasicNameValuePair("token", token));
		parameterList.add(new BasicNameValuePair("action", "upload"));
		parameterList.add(new BasicNameValuePair("contentType", String.valueOf(type)));
		// The file path goes to the executor separately from the form parameters. The long
		// returned is the id the upload handler reads from the server's reply.
		long id = dataRequestExecutor.executeRequest(parameterList, new AttUploadHttpResponseHandler(),path);
		return id;
	}
	
}
