/*
 * Table member of type DATA; its constructors pass name, owners and optionally dates, size, counts
 * and label on to TableImpl.
 */
package com.ralnoro.analytics.eminer.metalib;

import java.util.Date;

public class DataSetImpl extends TableImpl implements DataSet {

	/** Dataset type */
	public static final String TYPE = "DATA";

    public DataSetImpl(String name, DefaultMetaLibrary metalib, Library library) {
	       super(name, metalib, library);    
	}
    
    /**
     * Dates and size are handed to TableImpl unchanged.
     */
    public DataSetImpl(String name, DefaultMetaLibrary metalib, Library library,Date crdt,Date mddt,long size) {
        super(name, metalib, library,  crdt, mddt,  size);
	}
    
    public DataSetImpl(String name, DefaultMetaLibrary metalib, Library library,Date crdt,Date mddt,long size,int numobs,int numvars,String label) {
		super(name, metalib, library,  crdt, mddt,  size,numobs,numvars,label);
    }

	/**
	 * Returns the same value as DataSet.TYPE.
	 */
	public String getType() {
		return TYPE;
	}
	

}
