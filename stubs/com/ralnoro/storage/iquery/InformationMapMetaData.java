// Stand-in for the platform's InformationMapMetaData: holds what its callers put in it.
package com.ralnoro.storage.iquery;

public class InformationMapMetaData {
	private boolean m_oLAP;

	public boolean isOLAP() {
		return m_oLAP;
	}
}
