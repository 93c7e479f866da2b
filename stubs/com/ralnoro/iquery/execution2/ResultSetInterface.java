// Stand-in for the platform's ResultSetInterface: the result of one data selection (a java.sql.ResultSet for relational data).
package com.ralnoro.iquery.execution2;

public interface ResultSetInterface {
	Object getResultSet();

	void close() throws ExecutionException;
}
