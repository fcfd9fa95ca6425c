package com.rentedex.mobile.android.model.common.remotImage.thread;

/**
 * 同一文件只由一个线程下载，其他线程等待，沿用base.thread.MutipleFileDownloadScheduler
 */
public class MutipleFileDownloadScheduler extends com.rentedex.mobile.android.base.thread.MutipleFileDownloadScheduler {
}
