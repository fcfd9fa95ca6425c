/*
 * Prepares a file download. The constructor stores the application as the executor source and then
 * installs an HTTP attachment provider whose download executor is bound to this item.
 */
package com.rentedex.mobile.android.biz.attachment;

import android.app.Activity;

import com.rentedex.m1.base.connection.entity.BaseDownLoadItem;
import com.rentedex.m1.base.handler.attachment.impl.AttachmentProviderHttpImpl;
import com.rentedex.mobile.android.biz.utile.CreateRequestExecutorFactory;
import com.rentedex.mobile.android.biz.utile.IDataRequstExecutorUtileInterface;

/**
 * 附件（正文）下载：从应用的统一文件地址（fileUrl）下载，由下载线程写入文件并回调监听。
 */
public class AttachmentDownLoadItem extends BaseDownLoadItem {

	private IDataRequstExecutorUtileInterface requestUtile;

	/**
	 * @param type 下载类型 BaseDownLoadItem.C_iDownloadType_*
	 * @param attId 附件id
	 * @param filename 文件名
	 * @param creatDate 创建日期
	 * @param vCode 验证码
	 * @param activity 当前Activity，其Application提供地址与会话
	 */
	public AttachmentDownLoadItem(int type, String attId, String filename, String creatDate, String vCode, Activity activity) {
		super(type, attId, filename, creatDate, vCode);
		// The application must implement IDataRequstExecutorUtileInterface, otherwise this cast
		// throws ClassCastException.
		this.requestUtile = (IDataRequstExecutorUtileInterface) activity.getApplication();
		setAttachmentProvider();
	}

	@Override
	public void setAttachmentProvider() {
		// This reads requestUtile, which the constructor sets before calling this method.
		attachmentProvider = new AttachmentProviderHttpImpl(CreateRequestExecutorFactory.createDownLoadRequestExecutor(requestUtile, this));
	}
}
