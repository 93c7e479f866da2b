// Stand-in for the platform's ObsPropertyModel: holds what its callers put in it.
package com.ralnoro.sg.datamodel;

public class ObsPropertyModel {
	public java.lang.Object addObsPropertyListener(java.lang.Object a0) {
		return null;
	}
}
