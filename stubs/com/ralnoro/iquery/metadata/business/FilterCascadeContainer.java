// Stand-in for the platform's FilterCascadeContainer: holds what its callers put in it.
package com.ralnoro.iquery.metadata.business;

public class FilterCascadeContainer {
	public java.util.List getCascades(boolean a0) {
		return null;
	}
}
