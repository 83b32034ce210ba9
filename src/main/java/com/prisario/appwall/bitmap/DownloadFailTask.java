/*
 * Posted through MainHandler when a download fails. Each waiting view still tagged with the url is
 * reset to its default drawable and has its tag cleared, then the listener list is emptied.
 */
package com.prisario.appwall.bitmap;

class DownloadFailTask implements Runnable {
	final GiftDownloadTask downloadTask;

	DownloadFailTask(GiftDownloadTask downloadTask) {
		this.downloadTask = downloadTask;
	}

	@Override
	public void run() {
		for (LoadCallback callback : downloadTask.listeners) {
			ImageViewLoadCallback viewCallback = ((ImageViewLoadCallback) callback);
			viewCallback.showDefaultIfTagMatches(downloadTask.url);
		}
		downloadTask.listeners.clear();
	}
}
