/*
 * Wraps one attachment and tags it with a kind chosen from its runtime class. This lets lists tell
 * local uploads, existing attachments and associated documents apart.
 */
package com.rentedex.mobile.android.model.common.updownload.upload.entity;

import com.rentedex.apps.m1.common.vo.attachment.MAssociateDocument;
import com.rentedex.apps.m1.common.vo.attachment.MAttachment;
import com.rentedex.apps.m1.common.vo.attachment.MAttachmentBase;

/**
 * 附件列表中的一项：本地上传的附件（1）、已有附件（2）或关联文档（3）
 */
public class AssFileEntity {

	public static final int C_iAssFileType_Local = 1;
	public static final int C_iAssFileType_Att = 2;
	public static final int C_iAssFileType_Ass = 3;

	private MAttachmentBase assFile;
	private int type;

	public AssFileEntity(MAttachmentBase assFile) {
		this.assFile = assFile;
		// A null value, or any other subclass, leaves type at 0, which matches none of the three
		// constants.
		if (assFile instanceof LocalAttachment) {
			type = C_iAssFileType_Local;
		} else if (assFile instanceof MAttachment) {
			type = C_iAssFileType_Att;
		} else if (assFile instanceof MAssociateDocument) {
			type = C_iAssFileType_Ass;
		}
	}

	public MAttachmentBase getAssFile() {
		return assFile;
	}

	public int getType() {
		return type;
	}
}
