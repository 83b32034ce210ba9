/*
 * Empty marker type for gift sources; UrlGiftFetcher implements it.
 */
package com.prisario.appwall.loader;

public interface GiftFetcher {
}
