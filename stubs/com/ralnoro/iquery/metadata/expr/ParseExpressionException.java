// Stand-in for the platform's ParseExpressionException: the text of an expression could not be parsed.
package com.ralnoro.iquery.metadata.expr;

import com.ralnoro.iquery.metadata.MetadataException;

public class ParseExpressionException extends MetadataException {
	public ParseExpressionException(String message) {
		super(message);
	}
}
