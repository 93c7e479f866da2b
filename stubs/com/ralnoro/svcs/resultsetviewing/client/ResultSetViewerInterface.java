// Stand-in for the platform's result set viewer: pages through the rows of a query result.
package com.ralnoro.svcs.resultsetviewing.client;

import java.math.BigInteger;

import com.ralnoro.svcs.resultsetviewing.types.ResultSetViewType;

public interface ResultSetViewerInterface {

	/**
	 * Sets how many rows one view holds.
	 */
	void setViewSize(BigInteger viewSize) throws IllegalArgumentExceptionHolder;

	/**
	 * Returns the next view of rows; a view marked after-last holds no more rows.
	 */
	ResultSetViewType viewNext() throws ResultSetViewingServiceExceptionHolder;

	/**
	 * Puts the viewer in the drop box and returns the key that retrieves it.
	 */
	String store(BigInteger timeout);

	void close();
}
