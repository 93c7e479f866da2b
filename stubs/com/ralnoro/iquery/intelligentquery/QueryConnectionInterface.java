// Stand-in for the platform's QueryConnectionInterface: runs data selections and gives their results by selection ID.
package com.ralnoro.iquery.intelligentquery;

import java.util.List;
import java.util.Map;

import com.ralnoro.iquery.execution2.ExecutionException;

public interface QueryConnectionInterface {
	/** Runs the data selections; the map goes from each selection's ID to its ResultSetInterface. */
	Map retrieveQueryResultMap(List selections) throws IntelligentQueryException, ExecutionException;
}
