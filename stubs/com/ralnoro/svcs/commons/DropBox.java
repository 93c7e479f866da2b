// Stand-in for the platform's service drop box: keeps stateful service objects (streams, result set viewers) under a key so that another service call can take them up.
package com.ralnoro.svcs.commons;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class DropBox {

	private static final Map<String, Object> ENTRIES = new ConcurrentHashMap<String, Object>();

	private DropBox() {
	}

	/**
	 * Stores an object and returns the key that retrieves it.
	 */
	public static String store(Object value) {
		String key = UUID.randomUUID().toString();
		ENTRIES.put(key, value);
		return key;
	}

	public static Object retrieve(String key) {
		return key == null ? null : ENTRIES.get(key);
	}

	public static Object remove(String key) {
		return key == null ? null : ENTRIES.remove(key);
	}

	/**
	 * Drops every key under which the given object is stored.
	 */
	public static void removeValue(Object value) {
		ENTRIES.values().remove(value);
	}
}
