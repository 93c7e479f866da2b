// Stand-in for the platform's workspace service ObjectFactory: wraps workspace service types in their XML elements.
package com.ralnoro.svcs.workspace.client.types;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

	private static final String NAMESPACE = "http://www.ralnoro.com/xml/schema/workspace";

	private static final QName _FlushLogLinesResponse_QNAME = new QName(NAMESPACE, "FlushLogLinesResponse");
	private static final QName _FlushListLinesResponse_QNAME = new QName(NAMESPACE, "FlushListLinesResponse");

	public ObjectFactory() {
	}

	@XmlElementDecl(namespace = NAMESPACE, name = "FlushLogLinesResponse")
	public JAXBElement<LinesResponseType> createFlushLogLinesResponse(LinesResponseType value) {
		return new JAXBElement<LinesResponseType>(_FlushLogLinesResponse_QNAME, LinesResponseType.class, null, value);
	}

	@XmlElementDecl(namespace = NAMESPACE, name = "FlushListLinesResponse")
	public JAXBElement<LinesResponseType> createFlushListLinesResponse(LinesResponseType value) {
		return new JAXBElement<LinesResponseType>(_FlushListLinesResponse_QNAME, LinesResponseType.class, null, value);
	}
}
