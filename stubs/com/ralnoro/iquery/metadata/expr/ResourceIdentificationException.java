// Stand-in for the platform's ResourceIdentificationException: the text of an expression could not be matched to the items it names.
package com.ralnoro.iquery.metadata.expr;

import com.ralnoro.iquery.metadata.MetadataException;

public class ResourceIdentificationException extends MetadataException {
	public ResourceIdentificationException(String message) {
		super(message);
	}
}
