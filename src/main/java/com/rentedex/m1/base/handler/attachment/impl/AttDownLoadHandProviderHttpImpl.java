/*
 * Carries out attachment work through the IDataRequestExecutor handed to the superclass
 * constructor. downloadHandler runs that executor with a DownLoadHandeResponseHandler and returns
 * the stream it yields, and cancal asks the same executor to cancel.
 */
package com.rentedex.m1.base.handler.attachment.impl;

import com.rentedex.m1.base.connection.DownLoadHandeResponseHandler;
import com.rentedex.m1.base.connection.entity.BaseDownLoadItem;
import com.rentedex.m1.base.connection.entity.BaseUploadItem;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.base.handler.BaseAttProviderHttp;
import com.rentedex.m1.base.handler.IDataRequestExecutor;
import com.rentedex.m1.base.handler.attachment.IAttachmentProvider;

import java.io.InputStream;

public class AttDownLoadHandProviderHttpImpl extends BaseAttProviderHttp implements IAttachmentProvider{
	public AttDownLoadHandProviderHttpImpl(IDataRequestExecutor executor) {
		super(executor);
	}

	@Override
	public void downloadFile(BaseDownLoadItem avatarFileItem) throws M1Exception {
	}
	
	@Override
	public void uploadPicFile(BaseUploadItem uploadItem) throws M1Exception {
	}
	
	@Override
	public void cancal() {
		// Uses the executor kept by the superclass, the same object downloadHandler runs, so both
		// methods act on one shared executor.
		this.executor.canncel();
	}
	
	@Override
	public InputStream downloadHandler(BaseDownLoadItem fileItem) throws M1Exception {
		return this.executor.execute(new DownLoadHandeResponseHandler(null,null));
	}
	
}
