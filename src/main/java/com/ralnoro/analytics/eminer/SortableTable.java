/*
 * Sort-order constants (+1, -1, 0) alongside column and order getters and a sort method throwing
 * Throwable.
 */
package com.ralnoro.analytics.eminer;

public interface SortableTable {

	public static final int ASCENDING = +1;

	public static final int DESCENDING = -1;

	public static final int NONE = 0;

	String getSortedColumnId();

	int getSortOrder();

	void sort(String colId, boolean roleView) throws Throwable;

}
