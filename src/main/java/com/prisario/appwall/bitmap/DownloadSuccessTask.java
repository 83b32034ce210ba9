/*
 * Runs through MainHandler after a file downloads: it passes the listeners on to a disk load of
 * the new file, then marks the matching gift. If a gift's icon equals the url, its icon flag is
 * set and, unless that app is installed, the gift is queued. Otherwise the first gift whose poster
 * equals the url gets its poster flag.
 */
package com.prisario.appwall.bitmap;

import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.GiftEntity;

import java.util.List;

/**
 * 下载成功后从磁盘读取图片，并标记对应礼物的图片已下载
 */
class DownloadSuccessTask implements Runnable {
    final GiftDownloadTask downloadTask;

    DownloadSuccessTask(GiftDownloadTask downloadTask) {
        this.downloadTask = downloadTask;
    }

    @Override
    public void run() {
        // The url serves as the disk load's fileName. That makes it the tag views are matched
        // against, the cache key, and the suffix that picks the decode format.
        DiskLoader.loadBitmapWithListeners(downloadTask.listeners, downloadTask.url, downloadTask.filePath);

        List<GiftEntity> list = AppWallManager.getInstance().getGiftList().getGifts();
        GiftEntity tempGift = null;
        for (GiftEntity gift : list) {
            if (downloadTask.url.equals(gift.getIcon())) {
                tempGift = gift;
                break;
            }
        }
        if (tempGift == null) {
            for (GiftEntity gift : list) {
                if (downloadTask.url.equals(gift.getPoster())) {
                    tempGift = gift;
                    break;
                }
            }
            if (tempGift != null) {
                tempGift.setPosterCached(true);
            }
        } else {
            tempGift.setIconCached(true);
            if (!tempGift.isInstalled()) {
                AppWallManager.getInstance().getGiftQueue().addGift(tempGift);
            }
        }
    }
}
