/*
 * Prepares a file upload. The base item holds the path, type and source, and the constructor
 * installs an HTTP attachment provider whose upload executor uses the application and this item.
 */
package com.rentedex.mobile.android.biz.attachment;

import android.app.Activity;

import com.rentedex.m1.base.connection.entity.BaseUploadItem;
import com.rentedex.m1.base.handler.attachment.impl.AttachmentProviderHttpImpl;
import com.rentedex.mobile.android.biz.utile.CreateRequestExecutorFactory;
import com.rentedex.mobile.android.biz.utile.IDataRequstExecutorUtileInterface;

/**
 * 附件上传：上传到应用的统一文件地址（fileUrl），地址参数由 BaseUploadItem 拼接。
 */
public class AttachmentUpLoadItem extends BaseUploadItem {

	private IDataRequstExecutorUtileInterface requestUtile;

	/**
	 * @param filePath 本地文件路径
	 * @param uploadType 上传类型
	 * @param attFrom 附件来源（applicationCategory）
	 * @param activity 当前Activity，其Application提供地址与会话
	 */
	public AttachmentUpLoadItem(String filePath, int uploadType, int attFrom, Activity activity) {
		super(filePath, uploadType, attFrom);
		// The cast throws ClassCastException unless the application implements
		// IDataRequstExecutorUtileInterface. The field must be set before the provider is created
		// from it.
		this.requestUtile = (IDataRequstExecutorUtileInterface) activity.getApplication();
		setAttachmentProvider();
	}

	@Override
	public void setAttachmentProvider() {
		attachmentProvider = new AttachmentProviderHttpImpl(CreateRequestExecutorFactory.createUpLoadRequestExecutor(requestUtile, this));
	}
}
