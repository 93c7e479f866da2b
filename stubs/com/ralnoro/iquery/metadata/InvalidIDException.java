// Stand-in for the platform's InvalidIDException: an object has no valid ID, or no object has the given ID.
package com.ralnoro.iquery.metadata;

public class InvalidIDException extends MetadataException {
	public InvalidIDException(String message) {
		super(message);
	}
}
