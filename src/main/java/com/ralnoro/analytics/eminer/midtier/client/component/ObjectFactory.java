package com.ralnoro.analytics.eminer.midtier.client.component;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * Creates the transfer beans of this package and the XML elements that wrap them for the
 * web-service endpoints.
 */
@XmlRegistry
public class ObjectFactory {

	public static final String NAMESPACE = "http://www.ralnoro.com/xml/schema/sas-em/component";

	private final static QName _ComponentMapWIP_QNAME = new QName(NAMESPACE, "componentMapWIP");

	public ObjectFactory() {
	}

	public ComponentMapWIP createComponentMapWIP() {
		return new ComponentMapWIP();
	}

	@XmlElementDecl(namespace = NAMESPACE, name = "componentMapWIP")
	public JAXBElement<ComponentMapWIP> createComponentMapWIP(ComponentMapWIP value) {
		// A null scope makes this a global element, so componentMapWIP can be the root of a
		// document.
		return new JAXBElement<ComponentMapWIP>(_ComponentMapWIP_QNAME, ComponentMapWIP.class, null, value);
	}
}
