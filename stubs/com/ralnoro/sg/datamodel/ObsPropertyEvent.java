// Stand-in for the platform's observation property event: tells which observations had a property changed.
package com.ralnoro.sg.datamodel;

import java.util.EventObject;

public class ObsPropertyEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	private final int[] obsIndices;

	/** obsIndices is null when the property changed for all observations. */
	public ObsPropertyEvent(Object source, int[] obsIndices) {
		super(source);
		this.obsIndices = obsIndices;
	}

	public int[] getObsIndices() {
		return obsIndices;
	}
}
