/*
 * Decodes image files into Bitmaps off the calling thread. Requests for the same fileName and file
 * path merge into one DiskLoadTask, which stays in pendingTasks until its run ends. loadBitmap
 * adds a single callback, while loadBitmapWithListeners hands over a whole list, as a finished
 * download does. decodeBitmap is the synchronous decode those tasks run.
 */
package com.prisario.appwall.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.lb.library.DebugConfig;
import com.lb.library.concurrent.ThreadPools;
import com.lb.library.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * 从磁盘文件读取图片
 *
 */
public class DiskLoader {
	private static final Executor executor = ThreadPools.getDiskExecutor();
	private static final List<DiskLoadTask> pendingTasks = new ArrayList<DiskLoadTask>();

	public static Bitmap decodeBitmap(String fileName, String filePath) {
		Bitmap bitmap = null;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPurgeable = true;
		opts.inInputShareable = true;
		opts.inDither = false;
		// The fileName suffix picks the pixel format. A name ending in .jpg decodes to RGB_565 at
		// two bytes per pixel; anything else keeps ARGB_8888 at four. For example, a 100x100 image
		// takes 20,000 versus 40,000 bytes.
		if (fileName.endsWith(".jpg")) {
			opts.inPreferredConfig = Bitmap.Config.RGB_565;
		} else {
			opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		}
		opts.inMutable = false;
		// Exceptions and OutOfMemoryError are both caught, so a bad or oversized file yields null,
		// which DiskLoadTask reports as a failed load.
		try {
			bitmap = BitmapFactory.decodeFile(filePath, opts);
		} catch (Exception e) {
			if (DebugConfig.DEBUG) {
				Log.e("AppWallDiskLoader", e.getMessage());
			}
		} catch (OutOfMemoryError e) {
			if (DebugConfig.DEBUG) {
				Log.e("AppWallDiskLoader", e.getMessage());
			}
		}
		return bitmap;
	}

	public static void loadBitmap(LoadCallback listener, String fileName, String filePath) {
		DiskLoadTask task = findTask(fileName, filePath);
		if (task == null) {
			task = new DiskLoadTask(fileName, filePath);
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

	public static void loadBitmapWithListeners(List<LoadCallback> listener, String fileName, String filePath) {
		DiskLoadTask task = findTask(fileName, filePath);
		if (task == null) {
			task = new DiskLoadTask(fileName, filePath);
			// addAll copies the entries, so the task keeps its own list rather than sharing the
			// caller's.
			task.addListeners(listener);
			synchronized (pendingTasks) {
				pendingTasks.add(task);
			}
			executor.execute(task);
		} else {
			task.addListeners(listener);
		}
	}

	private static DiskLoadTask findTask(String fileName, String filePath) {
		synchronized (pendingTasks) {
			for (DiskLoadTask task : pendingTasks) {
				if (Utils.equals(filePath, task.filePath) && Utils.equals(fileName, task.fileName)) {
					return task;
				}
			}
			return null;
		}
	}

	static void removeTask(DiskLoadTask task) {
		synchronized (pendingTasks) {
			pendingTasks.remove(task);
		}
	}
}
