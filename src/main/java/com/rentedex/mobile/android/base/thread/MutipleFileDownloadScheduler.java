package com.rentedex.mobile.android.base.thread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * MutipleFileDownloadScheduler tool for handle multiple thread for
 * downloading same file. <br>
 * <br>
 * 多线程下载，同一文件有且只有一个线程可以下载，其他线程暂停。<br>
 */
public class MutipleFileDownloadScheduler {

	/** 正在下载的文件列表 */
	private List<String> downloading = new ArrayList<String>();

	/** 文件和其等待线程的对应表,即当该文件下载完毕时这些等待线程也会收到通知后结束wait的线程集合 */
	private Map<String, List<Thread>> waitingThreadMapping = new HashMap<String, List<Thread>>();

	public MutipleFileDownloadScheduler() {
	}

	/**
	 * Begin download task.<br>
	 * 
	 * @param FileURL specify the file which will be downloaded.
	 */
	public void start(String FileURL) throws InterruptedException {

		// Captured before locking; the URL's waiter list holds it until end() drops the list.
		final Thread thisThread = Thread.currentThread();

		// The first caller for a URL claims it and returns at once. It must later call end() with
		// the same URL, or every later caller for that URL keeps waiting.
		synchronized (this) {// 如果当前文件还没在下载列表里
			if (!downloading.contains(FileURL)) {
				downloading.add(FileURL);// 将它先添加到下载列表
				return;
			} else {// 如果当前文件正在下载列表里
				List<Thread> waitingThreadList = waitingThreadMapping
						.get(FileURL);
				if (waitingThreadList == null) {
					waitingThreadList = new ArrayList<Thread>();
					waitingThreadMapping.put(FileURL, waitingThreadList);
				}

				waitingThreadList.add(thisThread);// 将当前的等待线程加到集合中去
			}
		}

		// 如果当前文件仍在下载列表中，将当前线程设置为等待状态
		synchronized (this) {
			// Checked again under the scheduler's lock, which end() holds while it drops the
			// waiter list and wakes the waiters. A thread no longer listed does not wait, even if
			// another caller has claimed the URL again.
			while (waitingThreadMapping.containsKey(FileURL)
					&& waitingThreadMapping.get(FileURL).contains(thisThread)) {
				wait();
			}
		}
	}

	/**
	 * End current download task and notify other waiting thread.
	 */
	public synchronized void end(String FileURL) {
		// Calling end() for a URL that is not being downloaded does nothing.
		if (downloading.contains(FileURL)) {
			downloading.remove(FileURL);// 将已下载完毕的文件从下载列表中删除

			List<Thread> waitingThreadList = waitingThreadMapping.get(FileURL);
			if (waitingThreadList != null) {
				// The list is dropped so the next download of this URL starts with no waiters.
				waitingThreadList.clear();
				waitingThreadMapping.remove(FileURL);
				notifyAll();
			}
		}
	}
}
