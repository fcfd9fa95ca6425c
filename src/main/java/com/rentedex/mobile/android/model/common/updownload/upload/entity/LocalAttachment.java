/*
 * An attachment tied to an upload task. setUploadItem makes this object the task's listener, and
 * each upload event is passed on to a copy of the registered listeners. onFinished also stores the
 * returned id in attID before it notifies anyone. Registration keeps at most one listener per
 * concrete class, and a newer one replaces the older.
 */
package com.rentedex.mobile.android.model.common.updownload.upload.entity;

import com.rentedex.apps.m1.common.vo.attachment.MAttachmentBase;
import com.rentedex.m1.base.connection.listener.IUpLoadListener;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.mobile.android.biz.attachment.AttachmentUpLoadItem;

import org.codehaus.jackson.annotate.JsonIgnore;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地选择并上传的附件。上传完成后attID为服务器返回的上传结果（附件列表的JSON），
 * 上传过程通知给登记的监听（同一种监听只保留最后登记的一个，如列表重画后的新行）。
 * 转JSON时只带附件信息，不带上传任务。
 */
public class LocalAttachment extends MAttachmentBase implements IUpLoadListener {

	private String attID;
	private String suffix;
	private AttachmentUpLoadItem uploadItem;
	/**
	 * Guarded by this object's lock. Events iterate over a copy, so a listener can register during
	 * a callback without a ConcurrentModificationException.
	 */
	private List<IUpLoadListener> uploadListListeners = new ArrayList<IUpLoadListener>();

	public String getAttID() {
		return attID;
	}

	public void setAttID(String attID) {
		this.attID = attID;
	}

	public String getSuffix() {
		return suffix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	/**
	 * JsonIgnore on these accessors keeps the task, progress and listeners out of the JSON.
	 */
	@JsonIgnore
	public AttachmentUpLoadItem getUploadItem() {
		return uploadItem;
	}

	/**
	 * 设置上传任务，并接收它的上传进度
	 */
	@JsonIgnore
	public void setUploadItem(AttachmentUpLoadItem uploadItem) {
		this.uploadItem = uploadItem;
		if (uploadItem != null) {
			uploadItem.setUpLoadListener(this);
		}
	}

	/**
	 * 上传进度（0到100）
	 */
	@JsonIgnore
	public int getProgress() {
		// 0 while no upload task is set.
		return uploadItem == null ? 0 : uploadItem.getProgress();
	}

	/**
	 * 登记上传过程的监听
	 */
	@JsonIgnore
	public synchronized void setUploadListListener(IUpLoadListener listener) {
		if (listener == null) {
			return;
		}
		for (int i = 0; i < uploadListListeners.size(); i++) {
			// For example, when a redrawn row registers a listener of the same class, it replaces
			// the old one in the same slot, and a listener of a new class is appended.
			if (uploadListListeners.get(i).getClass() == listener.getClass()) {
				uploadListListeners.set(i, listener);
				return;
			}
		}
		uploadListListeners.add(listener);
	}

	private synchronized List<IUpLoadListener> listeners() {
		return new ArrayList<IUpLoadListener>(uploadListListeners);
	}

	@Override
	public void onStart() {
		for (IUpLoadListener l : listeners()) {
			l.onStart();
		}
	}

	@Override
	public void onProgress(int progress) {
		for (IUpLoadListener l : listeners()) {
			l.onProgress(progress);
		}
	}

	@Override
	public void onFinished(String fileId) {
		// attID is set first, so listeners can already read it in their onFinished.
		this.attID = fileId;
		for (IUpLoadListener l : listeners()) {
			l.onFinished(fileId);
		}
	}

	@Override
	public void onAbort() {
		for (IUpLoadListener l : listeners()) {
			l.onAbort();
		}
	}

	@Override
	public void OnError(M1Exception error) {
		for (IUpLoadListener l : listeners()) {
			l.OnError(error);
		}
	}
}
