/*
 * Base for library members. It ties a member to its library, derives a qualified name from both,
 * and leaves the type and attribute getters to subclasses.
 */
package com.ralnoro.analytics.eminer.metalib;

import com.ralnoro.analytics.eminer.exception.MetadataReadException;

import java.util.Date;

public abstract class SASFileImpl extends DefaultMetaBase implements SASFile {
	
	private String _fullName;
	private Library _library;
	
	public SASFileImpl(String name, DefaultMetaLibrary metalib, Library library) {
		super(name, metalib);
		_library = library;
	}
	
	public String toString() {
		return getFullName();
	}
	
	public String getFullName() {		
		if (_fullName == null) {
			// Computed once as library name, dot, member name: member CLASS in library SASHELP
			// gives SASHELP.CLASS.
			_fullName = _library.getName() + "." + getName();
		}
		return _fullName;
	}
	
	public Library getLibrary() {
		return _library;
	}
	
	public abstract String getType();	
	
	// utility attributes
	public abstract boolean hasIndex();
	public abstract long getSize() throws MetadataReadException;
	public abstract Date getCreateTime() throws MetadataReadException;
	public abstract Date getModTime() throws MetadataReadException;
	public abstract String getDescription() throws MetadataReadException;

	public boolean equals(Object o) {
		if (!(o instanceof SASFile)) {
			return false;
		}
		
		// Any SASFile with the same qualified name is equal, case included, whatever its class.
		return ((SASFile)o).getFullName().equals(getFullName());
	}	
}
