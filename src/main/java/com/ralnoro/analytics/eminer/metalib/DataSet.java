/*
 * A table whose member type is the constant DATA.
 */
package com.ralnoro.analytics.eminer.metalib;

public interface DataSet extends Table {
	/** Dataset type */
	public static final String TYPE = "DATA";
}
