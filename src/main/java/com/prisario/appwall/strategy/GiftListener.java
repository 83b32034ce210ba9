/*
 * Callback that GiftQueue fires with its live gift list after each change.
 */
package com.prisario.appwall.strategy;

import java.util.List;

public interface GiftListener {
  void onGiftsChanged(List gifts);
}
