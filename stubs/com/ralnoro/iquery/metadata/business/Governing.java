// Stand-in for the platform's Governing: a business rule that limits what a query returns.
package com.ralnoro.iquery.metadata.business;

import com.ralnoro.iquery.metadata.MetadataException;

public class Governing {
	private int m_outputObservations = -1;

	/** The most rows a query may return; -1 for no limit. */
	public int getOutputObservations() {
		return m_outputObservations;
	}

	public void setOutputObservations(int count) throws MetadataException {
		if (count < -1) {
			throw new MetadataException("Invalid number of output observations: " + count);
		}
		m_outputObservations = count;
	}
}
