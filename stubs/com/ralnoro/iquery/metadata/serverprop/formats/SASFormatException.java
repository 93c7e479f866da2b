// Stand-in for the platform's SASFormatException: a text is not a valid format name.
package com.ralnoro.iquery.metadata.serverprop.formats;

public class SASFormatException extends Exception {
	public SASFormatException(String message) {
		super(message);
	}
}
