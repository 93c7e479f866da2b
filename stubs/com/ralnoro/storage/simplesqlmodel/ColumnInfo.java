// Stand-in for the platform's simple SQL column description: holds a column's name, display format and sort order.
package com.ralnoro.storage.simplesqlmodel;

import java.io.Serializable;

public class ColumnInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/** The format text meaning "the column's own format", to be looked up in the column's metadata. */
	public static final String DEFAULT_FORMAT = "_DEFAULT_";

	private final String name;

	private final String format;

	private final String sortOrder;

	/** format null means DEFAULT_FORMAT; sortOrder is "ASC", "DESC" or null for none. */
	public ColumnInfo(String name, String format, String sortOrder) {
		this.name = name;
		this.format = format == null ? DEFAULT_FORMAT : format;
		this.sortOrder = sortOrder;
	}

	public String getName() {
		return name;
	}

	public String getFormat() {
		return format;
	}

	public String getSortOrder() {
		return sortOrder;
	}
}
