// Stand-in for the platform's DataServicesException: a data service (member or value lookup) failed, with a reason code.
package com.ralnoro.iquery.dataservices;

import com.ralnoro.iquery.IQueryServicesException;

public class DataServicesException extends IQueryServicesException {
	/** Reason codes. */
	public static final int REASON_UNKNOWN = 0;

	public static final int REASON_INVALID_ITEM = 2;

	private final int m_reasonCode;

	public DataServicesException(int reasonCode, String message) {
		super(message);
		m_reasonCode = reasonCode;
	}

	public int getReasonCode() {
		return m_reasonCode;
	}
}
