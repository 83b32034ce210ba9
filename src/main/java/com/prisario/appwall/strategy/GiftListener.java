package com.prisario.appwall.strategy;

import java.util.List;

public abstract interface GiftListener {
  /**
   * Receives the queue's live list after every change.
   */
  public abstract void onGiftsChanged(List gifts);
}
