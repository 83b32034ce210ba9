package com.lb.library;

import java.util.HashMap;
import java.util.Map;

/**
 * 可用于在某Activity中的对象在跳到另一Activity后无法传递但又想继续使用该对象的情况
 */
public class ObjectCache {
	/**
	 * Static map held for the process lifetime. Entries stay until read with remove set to true.
	 */
	private static final Map cache = new HashMap();

	/**
	 * 根据key获取对象
	 * @param key 关键字
	 * @param remove 获取后，是否从缓存中删除
	 */
	public static Object get(String key, boolean remove) {
		if(remove) {
			return cache.remove(key);
		}
		return cache.get(key);
	}

	/**
	 * put对象
	 * @param key 关键字
	 * @param value 对象
	 */
	public static void put(String key, Object value) {
		cache.put(key, value);
	}
}
