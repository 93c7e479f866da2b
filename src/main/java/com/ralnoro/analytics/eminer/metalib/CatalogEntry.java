/*
 * One object inside a catalog, typed by an object type string; the constants name three such
 * types.
 */
package com.ralnoro.analytics.eminer.metalib;

public interface CatalogEntry extends SASFile {
	
	public static final String 	OBJECT_TYPE_SOURCE  = "SOURCE"; //$NON-NLS-1$
	public static final String 	OBJECT_TYPE_LOG     = "LOG"; //$NON-NLS-1$
	public static final String 	OBJECT_TYPE_OUTPUT  = "OUTPUT"; //$NON-NLS-1$

	public String getObjType();
	
	public Catalog getCatalog();	
	
}
