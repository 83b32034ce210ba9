/*
 * Decides, one gift at a time, which gifts GiftList.getGifts(filter) copies into its result.
 */
package com.prisario.appwall.gift;

import com.prisario.appwall.GiftEntity;

/**
 * Chooses gifts from a GiftList.
 */
public interface GiftFilter {

	boolean accept(GiftEntity gift);
}
