/*
 * Keeps a process-wide registry of in-progress attachment downloads, keyed by attachment ID. All
 * three methods are static synchronized, so they share the class lock.
 */
package com.rentedex.mobile.android.model.common.attachment.download.utils;

import com.rentedex.mobile.android.biz.attachment.AttachmentDownLoadItem;

import java.util.HashMap;
import java.util.Map;

/**
 * 正在下载的附件，按附件ID登记，同一附件不重复下载。
 */
public class DownloadItemManager {

	/**
	 * An entry stays until removeDownloadItem is called, and put with an existing ID replaces the
	 * old item.
	 */
	private static final Map<String, AttachmentDownLoadItem> items = new HashMap<String, AttachmentDownLoadItem>();

	public static synchronized AttachmentDownLoadItem getDownloadItem(String id) {
		return items.get(id);
	}

	public static synchronized void putDownloadItem(String id, AttachmentDownLoadItem item) {
		items.put(id, item);
	}

	public static synchronized void removeDownloadItem(String id) {
		items.remove(id);
	}
}
