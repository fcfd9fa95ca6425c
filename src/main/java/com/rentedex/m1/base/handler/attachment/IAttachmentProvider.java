package com.rentedex.m1.base.handler.attachment;

import com.rentedex.m1.base.connection.entity.BaseDownLoadItem;
import com.rentedex.m1.base.connection.entity.BaseUploadItem;
import com.rentedex.m1.base.error.M1Exception;

import java.io.InputStream;

/**
 * Attachment transfer over a request executor. Downloads and uploads report through their items,
 * while downloadHandler hands back a stream.
 */
public interface IAttachmentProvider {
	/**
	 *  附件下载功能	
	 * @param avatarFileItem 下载项
	 * @throws M1Exception M1Exception
	*/
	public void downloadFile(BaseDownLoadItem avatarFileItem) throws M1Exception ;
	/**
	 * 下载附件，返回inputStream
	 */
	public InputStream downloadHandler(BaseDownLoadItem fileItem) throws M1Exception ;
	
	 /**
	  *  文件上传功能 
	  * @param uploadItem 上传项
	  * @throws M1Exception M1Exception
	  */
	public void uploadPicFile(BaseUploadItem uploadItem) throws M1Exception ;
	
	/**
	 * Stops the transfer on the provider's executor. The name stays as spelled because every
	 * implementation overrides it.
	 */
	public void cancal() ;
}
