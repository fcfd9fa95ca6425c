/*
 * Holds one attachment's data as plain strings plus a byte size, for passing between the web pages
 * and the local side: ID, file name, local path, download URL, suffix, MIME type and modification
 * time.
 */
package com.rentedex.cmp.component.local.att.entity;

/**
 * 服务群（CMP）页面与本地之间传递的附件信息
 */
public class AttachmentEntityForCMP {

	private String fileID;// 附件标识
	private String filename;// 文件名
	private String filePath;// 本地路径
	private String downloadURL;// 下载地址
	private String suffix;// 后缀
	private String mimeType;// MIME类型
	private long size;// 大小（字节）
	/**
	 * The modification time is held as a string of milliseconds, not as a number, so callers must
	 * convert it themselves.
	 */
	private String lastModified;// 修改时间（毫秒）

	public String getFileID() {
		return fileID;
	}

	public void setFileID(String fileID) {
		this.fileID = fileID;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getDownloadURL() {
		return downloadURL;
	}

	public void setDownloadURL(String downloadURL) {
		this.downloadURL = downloadURL;
	}

	public String getSuffix() {
		return suffix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	public String getMimeType() {
		return mimeType;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		// The size is stored as given; nothing checks it against the file at filePath.
		this.size = size;
	}

	public String getLastModified() {
		return lastModified;
	}

	public void setLastModified(String lastModified) {
		this.lastModified = lastModified;
	}
}
