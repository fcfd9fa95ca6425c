/*
 * Holds where to download client images from and when they last changed.
 */
package com.rentedex.apps.m1.skin.vo;

import com.rentedex.apps.m1.common.vo.MBaseVO;

import java.util.Date;

/**
 * 皮肤（客户端图片）的下载信息
 */
public class MSkinDownloadInfo extends MBaseVO {
	private static final long serialVersionUID = 1L;
	// 下载地址
	private String downloadPath;
	// 更新时间
	private Date updateDate;

	public String getDownloadPath() {
		return downloadPath;
	}

	public void setDownloadPath(String downloadPath) {
		this.downloadPath = downloadPath;
	}

	/**
	 * Returns the stored Date itself, so changing it alters this object.
	 */
	public Date getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}
}
