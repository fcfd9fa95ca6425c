/*
 * Pairs an add-attachment operation id with a display name, looked up from resources once in the
 * constructor. Ids 1 to 6 map to photo, local picture, record, associated document, local video
 * and local file. Any other id keeps the id and gets an empty name.
 */
package com.rentedex.mobile.android.model.common.updownload.upload.entity;

import android.content.res.Resources;

import com.rentedex.mobile.android.R;

/**
 * 添加附件的一种操作：拍照、本地图片、录音、关联文档、本地视频、本地文件
 */
public class UpLoadOperEntity {

	public static final int C_iUpLoadOperID_PZ = 1;
	public static final int C_iUpLoadOperID_LOCAL_PIC = 2;
	public static final int C_iUpLoadOperID_VOIC = 3;
	public static final int C_iUpLoadOperID_ASSDOC = 4;
	public static final int C_iUpLoadOperID_LOCAL_VIDEO = 5;
	public static final int C_iUpLoadOperID_LOCAL_FILE = 6;

	private int operId;
	private String operName;

	/**
	 * res is used only for ids 1 to 6, and other ids never touch it.
	 */
	public UpLoadOperEntity(int operId, Resources res) {
		this.operId = operId;
		switch (operId) {
		case C_iUpLoadOperID_PZ:
			operName = res.getString(R.string.common_photo);
			break;
		case C_iUpLoadOperID_LOCAL_PIC:
			operName = res.getString(R.string.common_localPicture);
			break;
		case C_iUpLoadOperID_VOIC:
			operName = res.getString(R.string.dialog_record);
			break;
		case C_iUpLoadOperID_ASSDOC:
			operName = res.getString(R.string.common_assdocument);
			break;
		case C_iUpLoadOperID_LOCAL_VIDEO:
			operName = res.getString(R.string.common_localVideo);
			break;
		case C_iUpLoadOperID_LOCAL_FILE:
			operName = res.getString(R.string.common_local_file);
			break;
		default:
			operName = "";
			break;
		}
	}

	public int getOperId() {
		return operId;
	}

	public String getOperName() {
		return operName;
	}
}
