// Stand-in for the platform's ConnectionConfiguration: how long a query connection is kept (0: closed after each query).
package com.ralnoro.iquery.dataretrieval;

public class ConnectionConfiguration {

	/** The query connector stand-in keeps no connection between queries, so the lifetime is not held. */
	public void setConnectionLifetime(int lifetime) {
	}
}
