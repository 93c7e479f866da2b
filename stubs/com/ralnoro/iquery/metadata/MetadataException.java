// Stand-in for the platform's MetadataException: a business model or its metadata could not be read or changed.
package com.ralnoro.iquery.metadata;

import com.ralnoro.iquery.IQueryServicesException;

public class MetadataException extends IQueryServicesException {
	public MetadataException(String message) {
		super(message);
	}

	public MetadataException(Throwable cause, String message) {
		super(cause, message);
	}
}
