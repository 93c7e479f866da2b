/*
 * Marks a table as a view and carries its type code.
 */
package com.ralnoro.analytics.eminer.metalib;

public interface View extends Table {

	public final String TYPE = "VIEW";
	
}
