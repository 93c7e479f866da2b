// Stand-in for the platform's SASFormatAttributes: a format's base name and category.
package com.ralnoro.iquery.metadata.serverprop.formats;

import java.rmi.RemoteException;

public class SASFormatAttributes {
	private final String m_baseFormatName;

	private final SASFormatCategory m_type;

	SASFormatAttributes(String baseFormatName, SASFormatCategory type) {
		m_baseFormatName = baseFormatName;
		m_type = type;
	}

	public String getBaseFormatName() throws RemoteException {
		return m_baseFormatName;
	}

	public SASFormatCategory getType() throws RemoteException {
		return m_type;
	}
}
