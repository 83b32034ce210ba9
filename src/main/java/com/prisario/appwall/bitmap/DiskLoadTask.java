/*
 * Decodes one file on the disk executor and posts the outcome through MainHandler:
 * DeliverBitmapTask with the bitmap, or LoadFailedTask when decoding returned null. Either posted
 * task reads this task's listeners and then clears them.
 */
package com.prisario.appwall.bitmap;

import android.graphics.Bitmap;

import com.lb.library.MainHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 磁盘读取任务
 *
 */
class DiskLoadTask implements Runnable {
	/**
	 * Appended to under its own lock by DiskLoader. It is later read and emptied by the posted
	 * result task.
	 */
	final List<LoadCallback> listeners;
	final String fileName;
	final String filePath;

	public DiskLoadTask(String fileName, String filePath) {
		this.fileName = fileName;
		this.filePath = filePath;
		this.listeners = new ArrayList<LoadCallback>();
	}

	public void addListeners(List<LoadCallback> listener) {
		synchronized (listeners) {
			listeners.addAll(listener);
		}
	}

	public void addListener(LoadCallback listener) {
		synchronized (listeners) {
			listeners.add(listener);
		}
	}

	@Override
	public void run() {
		Bitmap bitmap = DiskLoader.decodeBitmap(fileName, filePath);
		if (bitmap != null) {
			MainHandler.getInstance().post(new DeliverBitmapTask(this, bitmap));
		} else {
			MainHandler.getInstance().post(new LoadFailedTask(this));
		}
		// 多个同样的DiskLoadTask只会执行一个，所以要最后删除
		DiskLoader.removeTask(this);
	}
}
