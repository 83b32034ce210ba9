/*
 * Downloads a URL to a file on the network executor and merges duplicate requests. download keeps
 * one GiftDownloadTask per url and file path in pendingTasks, and later callers join it as
 * listeners. The task calls downloadFile, which appends to a .temp file using an HTTP range
 * request and renames it into place only on success. The task then leaves pendingTasks through
 * removeTask.
 */
package com.prisario.appwall.bitmap;

import android.util.Log;

import com.lb.library.DebugConfig;
import com.lb.library.FileUtil;
import com.lb.library.concurrent.ThreadPools;
import com.lb.library.Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * 从网络下载图片
 */
public class BitmapDownloader {
	private static final Executor executor = ThreadPools.getNetworkExecutor();
	/**
	 * Tasks that are queued or running, guarded by the list's own monitor. An entry stays until
	 * its task's run finishes, so requests arriving meanwhile attach to that same task.
	 */
	private static final List<GiftDownloadTask> pendingTasks = new ArrayList<GiftDownloadTask>();

	public static void download(LoadCallback listener, String url, String filePath) {
		GiftDownloadTask task = findTask(url, filePath);
		if (task == null) {
			task = new GiftDownloadTask(url, filePath);
			// A null listener still starts the download; it just receives no result.
			if (listener != null) {
				task.addListener(listener);
			}
			synchronized (pendingTasks) {
				pendingTasks.add(task);
			}
			executor.execute(task);
		} else {
			if (listener != null) {
				task.addListener(listener);
			}
		}
	}

	public static boolean downloadFile(String url, String filePath) {
		boolean downloadSuccess = false;
		File saveFile = new File(filePath);
		// 创建一个缓存文件，下载完成后改名字，防止下载一半的文件被读取
		File tempFile = new File(filePath + ".temp");
		FileUtil.createFile(tempFile.getAbsolutePath(), false);

		HttpURLConnection connection = null;
		RandomAccessFile fos = null;
		InputStream is = null;
		try {
			URL httpurl = new URL(url);
			connection = (HttpURLConnection) httpurl.openConnection();
			connection.setRequestMethod("GET");
			connection.setConnectTimeout(15 * 1000);
			// The temp file's current length is the first byte requested. For example, 4096 bytes
			// left by an earlier attempt gives "bytes=4096-", and the body is written from that
			// offset after seek.
			long startPos = tempFile.length();
			connection.setRequestProperty("range", "bytes=" + startPos + "-");
			connection.connect();

			int responseCode = connection.getResponseCode();
			if (DebugConfig.DEBUG) {
				Log.i("AppWallBitmapDownloader", "httpUrl:" + url);
				Log.i("AppWallBitmapDownloader", "tempFile:" + startPos);
				Log.i("AppWallBitmapDownloader", "responseCode:" + responseCode);
			}
			// Only a 206 partial response is written, starting at the saved offset, and counts as
			// a success.
			if (responseCode == 206) {
				fos = new RandomAccessFile(tempFile, "rw");
				fos.seek(startPos);
				is = connection.getInputStream();
				byte[] buffer = new byte[2048];
				int len = 0;
				while ((len = is.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
				}
				downloadSuccess = true;
			}
		} catch (IOException e1) {
			if (DebugConfig.DEBUG) {
				Log.e("AppWallBitmapDownloader", e1.getMessage());
			}
		} finally {
			Utils.closeQuietly(is);
			Utils.closeQuietly(fos);
			if (connection != null) {
				try {
					connection.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		// 将文件名改了
		if (downloadSuccess) {
			// The rename result becomes the return value, so a failed rename reports failure even
			// after the whole body was written.
			downloadSuccess = tempFile.renameTo(saveFile);
		}

		return downloadSuccess;
	}

	private static GiftDownloadTask findTask(String url, String filePath) {
		synchronized (pendingTasks) {
			for (GiftDownloadTask task : pendingTasks) {
				// A task matches only when both file path and url are equal, so the same url saved
				// to two paths downloads twice.
				if (Utils.equals(filePath, task.filePath) && Utils.equals(url, task.url)) {
					return task;
				}
			}
			return null;
		}
	}

	static void removeTask(GiftDownloadTask task) {
		synchronized (pendingTasks) {
			pendingTasks.remove(task);
		}
	}
}
