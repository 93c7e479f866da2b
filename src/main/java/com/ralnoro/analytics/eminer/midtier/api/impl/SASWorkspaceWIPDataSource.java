/*
 * Adapts the data source creation service to SASWorkspaceWIP. Each method passes its arguments
 * through unchanged and returns the service's result. A MiningDataSourceExceptionHolder from the
 * service becomes an EMWIPException, so callers see only the mid-tier exception type.
 */
package com.ralnoro.analytics.eminer.midtier.api.impl;

import com.ralnoro.analytics.eminer.midtier.api.SASWorkspaceWIP;
import com.ralnoro.analytics.eminer.midtier.api.exception.EMWIPException;
import com.ralnoro.analytics.eminer.midtier.client.MiningDataSourceCreationInterface;
import com.ralnoro.analytics.eminer.midtier.client.MiningDataSourceExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.common.DataTable;
import com.ralnoro.analytics.eminer.midtier.client.common.EnterpriseMinerStatus;

/**
 * SASWorkspaceWIP backed by the data source creation service of the data source wizard.
 */
public class SASWorkspaceWIPDataSource implements SASWorkspaceWIP {

	/**
	 * The service that receives every call; it is set once by the constructor and never checked
	 * for null.
	 */
	private MiningDataSourceCreationInterface _creation;

	public SASWorkspaceWIPDataSource(MiningDataSourceCreationInterface creation) {
		_creation = creation;
	}

	public DataTable getDataTableSQL(String sql) throws EMWIPException {
		try {
			return _creation.getDataTableSQL(sql);
		} catch (MiningDataSourceExceptionHolder e) {
			// The holder is kept as the cause, so the service-side detail is still reachable after
			// conversion.
			throw toEMWIPException(e);
		}
	}

	public String submitSQL(String code, String macro) throws EMWIPException {
		try {
			return _creation.submitSQL(code, macro);
		} catch (MiningDataSourceExceptionHolder e) {
			throw toEMWIPException(e);
		}
	}

	public EnterpriseMinerStatus existDataset(String libref, String dataset) throws EMWIPException {
		try {
			return _creation.existDataset(libref, dataset);
		} catch (MiningDataSourceExceptionHolder e) {
			throw toEMWIPException(e);
		}
	}

	/**
	 * The message comes from the held transfer bean when there is one, and otherwise from the
	 * holder's own message. For example, a holder built with no bean yields an EMWIPException that
	 * carries the holder's getMessage() text.
	 */
	private static EMWIPException toEMWIPException(MiningDataSourceExceptionHolder e) {
		String msg = e.getMiningDataSourceException() != null ? e.getMiningDataSourceException().getExceptionMessage() : e.getMessage();
		return new EMWIPException(msg, e);
	}
}
