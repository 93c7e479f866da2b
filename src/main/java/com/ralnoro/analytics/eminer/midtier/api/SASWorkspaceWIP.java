package com.ralnoro.analytics.eminer.midtier.api;

import com.ralnoro.analytics.eminer.midtier.api.exception.EMWIPException;
import com.ralnoro.analytics.eminer.midtier.client.common.DataTable;
import com.ralnoro.analytics.eminer.midtier.client.common.EnterpriseMinerStatus;

/**
 * The workspace session operations that the target-profile code runs on the server, whichever mid-tier
 * service stands behind them.
 */
public interface SASWorkspaceWIP {

	/**
	 * Runs a query and returns its rows.
	 */
	public DataTable getDataTableSQL(String sql) throws EMWIPException;

	/**
	 * Submits code; when macro is not null, returns the value of that macro variable afterwards.
	 */
	public String submitSQL(String code, String macro) throws EMWIPException;

	/**
	 * Tells whether the library reference and the data set exist.
	 */
	public EnterpriseMinerStatus existDataset(String libref, String dataset) throws EMWIPException;
}
