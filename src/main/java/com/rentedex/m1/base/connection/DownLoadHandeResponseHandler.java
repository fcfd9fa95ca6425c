/*
 * Turns a successful HTTP download response into the entity's raw InputStream. A non-200 status,
 * or a failure to open the content, is rethrown as M1Exception with code -2000.
 */
package com.rentedex.m1.base.connection;

import android.os.Handler;

import com.rentedex.m1.base.connection.entity.BaseDownLoadItem;
import com.rentedex.m1.base.error.M1Exception;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;

public class DownLoadHandeResponseHandler implements
		IHttpResponseHandler<InputStream> {

	private static final int BUFFER_SIZE = 4096;

	private Handler handler;
	private BaseDownLoadItem downLoadItem;
/**
	 * @param downLoadItem
	 * @param handler
	 */
	public DownLoadHandeResponseHandler(final BaseDownLoadItem downLoadItem,final Handler handler) {
		super();
		this.downLoadItem = downLoadItem;
		this.handler = handler;
	}

	@Override
	public InputStream handle(final HttpResponse aResponse)
			throws M1Exception {
		
		int iStatusCode = aResponse.getStatusLine().getStatusCode();
		// Only 200 is accepted, so other 2xx codes such as 206 also raise an error.
		if (iStatusCode != HttpStatus.SC_OK) {
			final M1Exception e = new M1Exception(-2000,
					"下载文件错误", "请求返回状态为 " + iStatusCode);
			throw e;
		}
		final HttpEntity entity = aResponse.getEntity();
		InputStream input;
		try {
			// The stream is returned unread, so the caller takes ownership and must close it.
			input = entity.getContent();
		} catch (IllegalStateException e1) {
			final M1Exception e = new M1Exception(-2000,
					"下载文件错误", "读取文件出错");
			throw e;
		} catch (IOException e1) {
			final M1Exception e = new M1Exception(-2000,
					"下载文件错误", "读取文件出错");
			throw e;
		}
		return input;
	}

}
