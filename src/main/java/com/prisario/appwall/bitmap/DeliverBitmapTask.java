/*
 * Runs through MainHandler after a successful disk decode. Each waiting callback shows the bitmap
 * only if its view is still tagged with the task's fileName, then the bitmap is cached under that
 * fileName.
 */
package com.prisario.appwall.bitmap;

import android.graphics.Bitmap;

/**
 * 磁盘读取图片成功后，显示图片到UI界面上
 *
 */
class DeliverBitmapTask implements Runnable {
    final DiskLoadTask diskTask;
    final Bitmap bitmap;

    DeliverBitmapTask(DiskLoadTask diskTask, Bitmap bitmap) {
        this.diskTask = diskTask;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        for (LoadCallback callback : diskTask.listeners) {
            // Listeners must be ImageViewLoadCallback instances; any other LoadCallback fails this
            // cast.
            ImageViewLoadCallback viewCallback = ((ImageViewLoadCallback) callback);
            viewCallback.applyBitmapIfTagMatches(diskTask.fileName, bitmap);
        }
        diskTask.listeners.clear();
        BitmapCache.putBitmap(diskTask.fileName, bitmap);
    }
}
