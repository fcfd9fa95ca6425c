/*
 * Represents one file upload whose destination URL is supplied by the caller. It installs an HTTP
 * upload provider that is built from the application context and from this item itself.
 */
package com.rentedex.mobile.android.biz.attachment;

import com.rentedex.m1.base.connection.entity.BaseUploadItem;
import com.rentedex.m1.base.handler.attachment.impl.AttachmentProviderHttpImpl;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.biz.utile.CreateRequestExecutorFactory;

public class AttachmentUpLoadItemForCMP extends BaseUploadItem {

	private String	url;
	private M1ApplicationContext m1app;
	public AttachmentUpLoadItemForCMP(M1ApplicationContext m1app, String filePath, String upLoadUrl) {
		super(filePath, 0, 1);
		this.url = upLoadUrl;
		this.m1app = m1app;
		// Must stay after the field assignments, because the provider is built from m1app.
		setAttachmentProvider();
	}

	@Override
	public void setAttachmentProvider() {
		attachmentProvider = new AttachmentProviderHttpImpl(CreateRequestExecutorFactory.createUpLoadRequestExecutorForCMP(m1app, this));
	}

	@Override
	public String getUpLoadUrl() {
		return this.url;
	}
}
