// Stand-in for the platform's OLAP server data set: plain stand-in; holds the label the server would show on total cells
// and the connection its queries go to. No OLAP server runs on this machine, so no MDX query runs and there is no result.
package com.ralnoro.storage.olap.sasmdx;

import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.storage.olap.ResultSetMetadataInterface;

public class OLAPDataSet {
	private String totalLabel;

	private Object connection;

	public void setTotalLabel(String totalLabel) {
		this.totalLabel = totalLabel;
	}

	public void setConnection(Object connection) {
		this.connection = connection;
	}

	/** Sends the MDX query over the connection; no OLAP server is there to run it. */
	public void executeQuery(String queryStatement) throws OLAPException {
		throw new OLAPException("The query " + queryStatement + " is not run: no OLAP server is available.");
	}

	/** The axes of the last query's result; no query has given one. */
	public ResultSetMetadataInterface getResultSetMetadata() throws OLAPException {
		throw new OLAPException("No query result: no OLAP server is available.");
	}

	public void close() {
		connection = null;
	}
}
