// Stand-in for the platform's ObsPropertyEvent: holds what its callers put in it.
package com.ralnoro.sg.datamodel;

public class ObsPropertyEvent {
	private int[] m_obsIndices;

	public int[] getObsIndices() {
		return m_obsIndices;
	}
}
