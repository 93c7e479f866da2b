// Stand-in for the platform's QueryConnectorInterface: holds what its callers put in it.
package com.ralnoro.iquery.dataretrieval;

public interface QueryConnectorInterface {
	void closeResources(java.lang.Object a0, int a1);

	java.lang.Object closeResult(com.ralnoro.iquery.execution2.ResultSetInterface a0);

	java.lang.Object getRetrievalPolicy();

	java.util.Map retrieveQueryResultMap(java.util.List a0);

	java.lang.Object retrieveQueryResultMap(java.util.List a0, com.ralnoro.iquery.dataretrieval.RetrievalPolicy a1);

	void setRetrievalPolicy(com.ralnoro.iquery.dataretrieval.RetrievalPolicy a0);
}
