// Stand-in for the platform's result set viewing ObjectFactory: wraps result set viewing types in their XML elements.
package com.ralnoro.svcs.resultsetviewing.types;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

	private static final String NAMESPACE = "http://www.ralnoro.com/xml/schema/resultsetviewing";

	private static final QName _DatabaseMetadata_QNAME = new QName(NAMESPACE, "DatabaseMetadata");

	public ObjectFactory() {
	}

	@XmlElementDecl(namespace = NAMESPACE, name = "DatabaseMetadata")
	public JAXBElement<DatabaseMetadataType> createDatabaseMetadata(DatabaseMetadataType value) {
		return new JAXBElement<DatabaseMetadataType>(_DatabaseMetadata_QNAME, DatabaseMetadataType.class, null, value);
	}
}
