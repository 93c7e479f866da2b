// Stand-in for the platform's ConnectionType: the kind of server connection a query text is written for.
package com.ralnoro.iquery.metadata.serverprop;

public enum ConnectionType {
	IOM
}
