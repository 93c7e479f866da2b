/*
 * Base for metadata objects that keeps the object's name and owning metalibrary; subclasses
 * implement refresh to reload their details.
 */
package com.ralnoro.analytics.eminer.metalib;

import com.ralnoro.analytics.eminer.exception.MetadataReadException;

public abstract class DefaultMetaBase implements MetadataInterface {	
	
	private DefaultMetaLibrary _metalib;
	
	private String _name;
	
	public DefaultMetaBase(String name, DefaultMetaLibrary metalib) {
		this._name    = name;
		this._metalib = metalib;
	}
	
	public String getName() {
		return _name;
	}	
		
	public abstract void refresh() throws MetadataReadException;
	
	/**
	 * CatalogImpl passes this owner on to the entries it creates.
	 */
	protected DefaultMetaLibrary getMetaLibrary() {
		return _metalib;
	}
}
