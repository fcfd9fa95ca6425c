/*
 * Chooses the AttDocInterface implementation that opens a given object, based only on its runtime
 * type and a few type fields. Every branch returns a shared getInstance() object, and anything
 * unrecognised falls through to the download viewer.
 */
package com.rentedex.mobile.android.model.common.attachment.manager;

import com.rentedex.apps.m1.archive.vo.MArchive;
import com.rentedex.apps.m1.archive.vo.MArchiveListItem;
import com.rentedex.apps.m1.common.vo.attachment.MAssociateDocument;
import com.rentedex.apps.m1.common.vo.content.MContent;
import com.rentedex.mobile.android.model.common.attachment.impl.ArchiveImpl;
import com.rentedex.mobile.android.model.common.attachment.impl.AssociateDocumentImpl;
import com.rentedex.mobile.android.model.common.attachment.third.FitAllDownloadAtt;

/**
 * 按对象选打开方式：文档中心的文件和各类附件下载后查看，
 * 其他文档中心文档按类型打开，关联文档打开对应的协同、公文、会议等。
 */
public class AttDocManager {

	/** 文档中心中上传的文件 */
	public static final int C_iArchiveType_File = 2;
	/** 关联文档的模块：文档中心 */
	public static final int C_iModuleType_Archive = 3;

	/**
	 * Null matches none of the instanceof checks and so also gets FitAllDownloadAtt.
	 */
	public static AttDocInterface getManager(Object data) {
		if (data instanceof MArchive) {
			// 正文是上传文件的文档下载后查看，其他文档中心文档按类型打开
			MContent content = ((MArchive) data).getContent();
			return content == null || content.getAttContent() == null ? ArchiveImpl.getInstance() : FitAllDownloadAtt.getInstance();
		}
		if (data instanceof MArchiveListItem) {
			if (((MArchiveListItem) data).getType() == C_iArchiveType_File) {
				return FitAllDownloadAtt.getInstance();
			}
			return ArchiveImpl.getInstance();
		}
		if (data instanceof MAssociateDocument) {
			MAssociateDocument doc = (MAssociateDocument) data;
			// Both conditions are required: an associated document with module type 3 and type 2
			// is downloaded, while module type 3 with any other type goes to
			// AssociateDocumentImpl.
			if (doc.getModuleType() == C_iModuleType_Archive && doc.getType() == C_iArchiveType_File) {
				return FitAllDownloadAtt.getInstance();
			}
			return AssociateDocumentImpl.getInstance();
		}
		// 附件（服务器附件、正文附件、本地附件或本地路径）
		return FitAllDownloadAtt.getInstance();
	}
}
