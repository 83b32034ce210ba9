package com.prisario.appwall.loader;

/**
 * Marker type with no methods; GiftList implements it and the notifiers cast to it.
 */
public interface GiftLoadListener {
}
