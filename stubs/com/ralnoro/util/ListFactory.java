// Stand-in for the platform's list factory: makes the list type the platform uses.
package com.ralnoro.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class ListFactory {

	private ListFactory() {
	}

	public static <T> List<T> newList() {
		return new ArrayList<T>();
	}

	public static <T> List<T> newList(int capacity) {
		return new ArrayList<T>(Math.max(0, capacity));
	}

	public static <T> List<T> newList(Collection<? extends T> items) {
		return items == null ? new ArrayList<T>() : new ArrayList<T>(items);
	}
}
