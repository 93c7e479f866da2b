package com.ralnoro.analytics.eminer.midtier.api.exception;

import javax.xml.parsers.ParserConfigurationException;

/**
 * Raised when an XML parser factory cannot be configured to refuse external entities.
 */
public class SecureXMLParserException extends ParserConfigurationException {

	private static final long serialVersionUID = 1L;

	public SecureXMLParserException(String message, Throwable cause) {
		super(message);
		// ParserConfigurationException has no constructor that takes a cause, so the cause is
		// attached here.
		initCause(cause);
	}
}
