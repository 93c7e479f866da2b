// Stand-in for the platform's Governing: holds what its callers put in it.
package com.ralnoro.iquery.metadata.business;

public class Governing {
	private int m_outputObservations;

	public void setOutputObservations(int a0) {
		m_outputObservations = a0;
	}
}
