package com.prisario.adv.dialog;

import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.storage.GiftDbManager;
import com.prisario.appwall.storage.GiftRateCountMapper;

/**
 * Writes the gift's already-incremented rate count to the gift database. RateDialog queues it on
 * the disk executor.
 */
class GiftOpenTask implements Runnable {

    final GiftEntity gift;

    GiftOpenTask(GiftEntity gift) {
        this.gift = gift;
    }

    @Override
    public void run() {
        GiftDbManager.getInstance().updateGift(gift, new GiftRateCountMapper());
    }
}
