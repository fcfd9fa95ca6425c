/*
 * Upload item that builds its HTTP attachment provider from its own upload URL and session
 * handler.
 */
package com.rentedex.cmp.component.upload.entity;

import com.rentedex.m1.base.connection.HttpRequestExecutor;
import com.rentedex.m1.base.connection.IHttpSessionHandler;
import com.rentedex.m1.base.connection.entity.BaseUploadItem;
import com.rentedex.m1.base.handler.attachment.impl.AttachmentProviderHttpImpl;

/**
 * 直接在上传项上设置附件提供者
 */
public class CMPUploadItem extends BaseUploadItem{
	private String uploadUrl;
	private IHttpSessionHandler sessionHandler;
	/**
	 * @param aUploadFilePath
	 * @param aUploadUrl
	 * @param aHandler
	 */
	public CMPUploadItem(String aUploadFilePath,String aUploadUrl,IHttpSessionHandler aHandler) {
		super(aUploadFilePath, 0, 1);
		uploadUrl = aUploadUrl;
		sessionHandler = aHandler;
		// The call must come after both fields are assigned, because the provider's request
		// executor is built from them.
		setAttachmentProvider();
	}
	
	@Override
	public void setAttachmentProvider() {
		attachmentProvider = new AttachmentProviderHttpImpl(new HttpRequestExecutor(this.getUpLoadUrl(),sessionHandler));
	}
	
	/**
	 * Returns the URL passed to the constructor, which is also the address the attachment
	 * provider's executor uses.
	 */
	@Override
	public String getUpLoadUrl() {
		return uploadUrl;
	}

}
