/*
 * Static helpers that each return a new JAXP factory with secure processing on and with external
 * general and parameter entities off. If the installed parser cannot take one of these settings,
 * the failure is rethrown as SecureXMLParserException with the original as its cause, so no
 * factory is handed out without them.
 */
package com.ralnoro.analytics.eminer.midtier.api;

import com.ralnoro.analytics.eminer.midtier.api.exception.SecureXMLParserException;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

/**
 * Hands out JAXP parser factories that do not resolve external general or parameter entities,
 * so that XML read from a server or a file cannot pull in other files or URLs.
 */
public class SecureXMLParserFactory {

	/**
	 * Standard SAX feature URIs; setting them to false keeps the parser from loading external
	 * entities.
	 */
	private static final String EXTERNAL_GENERAL_ENTITIES = "http://xml.org/sax/features/external-general-entities";
	private static final String EXTERNAL_PARAMETER_ENTITIES = "http://xml.org/sax/features/external-parameter-entities";

	private SecureXMLParserFactory() {
	}

	public static SAXParserFactory getSAXParserFactory() throws SecureXMLParserException {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		try {
			factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			factory.setFeature(EXTERNAL_GENERAL_ENTITIES, false);
			factory.setFeature(EXTERNAL_PARAMETER_ENTITIES, false);
		} catch (ParserConfigurationException e) {
			// SAXParserFactory.setFeature can throw all three kinds, and each is wrapped in the
			// same way.
			throw new SecureXMLParserException(e.getMessage(), e);
		} catch (SAXNotRecognizedException e) {
			throw new SecureXMLParserException(e.getMessage(), e);
		} catch (SAXNotSupportedException e) {
			throw new SecureXMLParserException(e.getMessage(), e);
		}
		return factory;
	}

	public static DocumentBuilderFactory getDocumentBuilderFactory() throws SecureXMLParserException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			// Here setFeature declares only ParserConfigurationException.
			factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			factory.setFeature(EXTERNAL_GENERAL_ENTITIES, false);
			factory.setFeature(EXTERNAL_PARAMETER_ENTITIES, false);
		} catch (ParserConfigurationException e) {
			throw new SecureXMLParserException(e.getMessage(), e);
		}
		// XInclude stays off, and entity references remain as nodes instead of being expanded into
		// the DOM.
		factory.setXIncludeAware(false);
		factory.setExpandEntityReferences(false);
		return factory;
	}
}
