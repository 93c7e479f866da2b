// Stand-in for the platform's QueryConnectorInterface: a query connection that follows a retrieval policy and owns its results.
package com.ralnoro.iquery.dataretrieval;

import java.util.List;
import java.util.Map;

import com.ralnoro.iquery.execution2.ExecutionException;
import com.ralnoro.iquery.execution2.ResultSetInterface;
import com.ralnoro.iquery.intelligentquery.IntelligentQueryException;
import com.ralnoro.iquery.intelligentquery.QueryConnectionInterface;

public interface QueryConnectorInterface extends QueryConnectionInterface {
	/** closeResources flag: close the result sets. */
	int CLOSE_RESULT_SETS = 1;

	Map retrieveQueryResultMap(List selections, RetrievalPolicy policy) throws IntelligentQueryException, ExecutionException;

	RetrievalPolicy getRetrievalPolicy();

	void setRetrievalPolicy(RetrievalPolicy policy);

	void closeResult(ResultSetInterface result) throws DataRetrievalException;

	/** Closes what the connector holds for the session, as the flags ask. */
	void closeResources(Object session, int flags) throws ExecutionException, DataRetrievalException;
}
