package com.prisario.appwall.bitmap;

/**
 * 下载或者读取结果的回调
 */
public interface LoadCallback {

}
