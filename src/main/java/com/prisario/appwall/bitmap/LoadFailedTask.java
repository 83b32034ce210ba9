/*
 * Posted through MainHandler when a disk decode returns null. Each waiting view still tagged with
 * the task's fileName falls back to its default drawable, and the listener list is emptied
 * afterwards.
 */
package com.prisario.appwall.bitmap;

/**
 * 磁盘文件不存在或者读取失败
 *
 */
class LoadFailedTask implements Runnable {
    final DiskLoadTask diskTask;

    LoadFailedTask(DiskLoadTask diskTask) {
        this.diskTask = diskTask;
    }

    @Override
    public void run() {
        for (LoadCallback callback : diskTask.listeners) {
            ImageViewLoadCallback viewCallback = ((ImageViewLoadCallback) callback);
            viewCallback.showDefaultIfTagMatches(diskTask.fileName);
        }
        diskTask.listeners.clear();
    }
}
