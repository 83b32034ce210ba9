/*
 * Admits gifts with priority 5 or more, or flagged new or hot, for the rate dialog.
 */
package com.prisario.adv.dialog;

import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.gift.GiftFilter;

class RateGiftFilter implements GiftFilter {

    @Override
    public boolean accept(GiftEntity gift) {
        return gift.getPriority() >= 5 || gift.isNew() || gift.isHot();
    }
}
