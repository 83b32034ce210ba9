/*
 * One download of a url to a file path, run on the network executor. It passes itself to
 * DownloadSuccessTask or DownloadFailTask, posted through MainHandler, so they can reach its
 * listeners, then leaves BitmapDownloader's pending list.
 */
package com.prisario.appwall.bitmap;

import com.lb.library.MainHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载任务
 *
 */
class GiftDownloadTask implements Runnable {
	final List<LoadCallback> listeners;
	final String url;
	final String filePath;

	public GiftDownloadTask(String url, String filePath) {
		this.url = url;
		this.filePath = filePath;
		this.listeners = new ArrayList<LoadCallback>();
	}

	public void addListener(LoadCallback listener) {
		synchronized (listeners) {
			listeners.add(listener);
		}
	}

	@Override
	public void run() {
		if (BitmapDownloader.downloadFile(url, filePath)) {
			MainHandler.getInstance().post(new DownloadSuccessTask(this));
		} else {
			MainHandler.getInstance().post(new DownloadFailTask(this));
		}

		// Removal comes after posting, so a request arriving during the download still joins this
		// task instead of starting a second one.
		BitmapDownloader.removeTask(this);
	}

}
