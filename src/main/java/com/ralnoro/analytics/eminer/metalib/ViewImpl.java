/*
 * A view member whose type is VIEW, built through the same constructors as other tables.
 */
package com.ralnoro.analytics.eminer.metalib;

import java.util.Date;

public class ViewImpl extends TableImpl implements View {
	
	public static final String TYPE = "VIEW";
	
	public ViewImpl(String name, DefaultMetaLibrary metalib, Library library) {
		super(name, metalib, library);
	}

	public ViewImpl(String name, DefaultMetaLibrary metalib, Library library, Date crdate, Date modate, long size) {
		super(name, metalib, library, crdate, modate, size);
	}
	
	public ViewImpl(String name, DefaultMetaLibrary metalib, Library library, Date crdate, Date modate, long size, int nobs, int nvars, String label) {
		super(name, metalib, library, crdate, modate, size, nobs, nvars, label);
	}
	
	public String getType() {
		return ViewImpl.TYPE;
	}
	
	/**
	 * Overrides TableImpl, so a view reports -1 even when a count was passed in or read by
	 * refresh.
	 */
	public int getNumObs() {
		// not implemented
		return -1;
	}
}
