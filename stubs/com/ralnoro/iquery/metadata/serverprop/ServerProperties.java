// Stand-in for the platform's ServerProperties: holds what its callers put in it.
package com.ralnoro.iquery.metadata.serverprop;

public class ServerProperties {
	public com.ralnoro.iquery.metadata.serverprop.Function getFunctionByNameID(com.ralnoro.iquery.metadata.serverprop.FunctionNameID a0) {
		return null;
	}
}
