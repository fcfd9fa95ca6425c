/*
 * Sets up a stream download, such as a head image. The base download item gets a provider whose
 * request executor is built from the application and this item.
 */
package com.rentedex.mobile.android.biz.attachment;

import android.app.Activity;

import com.rentedex.m1.base.connection.entity.BaseDownLoadItem;
import com.rentedex.m1.base.handler.attachment.impl.AttDownLoadHandProviderHttpImpl;
import com.rentedex.mobile.android.biz.utile.CreateRequestExecutorFactory;
import com.rentedex.mobile.android.biz.utile.IDataRequstExecutorUtileInterface;

/**
 * 以流的方式下载（如头像），startDownLoadHandl 返回下载内容的输入流。
 */
public class AttDownLoadHandItem extends BaseDownLoadItem {

	private IDataRequstExecutorUtileInterface requestUtile;

	/**
	 * @param type 下载类型 BaseDownLoadItem.C_iDownloadType_HandlerImage 或 C_iDownloadType_ImagePath
	 * @param attId 文件id（头像路径）
	 * @param creatDate 修改日期
	 * @param activity 当前Activity，其Application提供地址与会话
	 */
	public AttDownLoadHandItem(int type, String attId, String creatDate, Activity activity) {
		// 文件名用文件id，下载地址中的filename参数不能为空
		super(type, attId, attId == null ? "" : attId, creatDate);
		// The application must implement IDataRequstExecutorUtileInterface, or this cast throws
		// ClassCastException. The field is assigned before setAttachmentProvider because the
		// provider is built from it.
		this.requestUtile = (IDataRequstExecutorUtileInterface) activity.getApplication();
		setAttachmentProvider();
	}

	@Override
	public void setAttachmentProvider() {
		attachmentProvider = new AttDownLoadHandProviderHttpImpl(CreateRequestExecutorFactory.createDownLoadRequestExecutor(requestUtile, this));
	}
}
