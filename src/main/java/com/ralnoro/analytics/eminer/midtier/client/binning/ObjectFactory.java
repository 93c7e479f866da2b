/*
 * Lets JAXB create the binning beans and bind four global XML elements, all in one namespace: a
 * Boolean changesOccured and the three list wrappers. Each no-argument create method returns a
 * fresh bean. Its same-named overload wraps a given bean in a JAXBElement under the matching
 * QName.
 */
package com.ralnoro.analytics.eminer.midtier.client.binning;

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

	public static final String NAMESPACE = "http://www.ralnoro.com/xml/schema/sas-em/binning";

	private final static QName _ChangesOccured_QNAME = new QName(NAMESPACE, "changesOccured");
	private final static QName _NodeCoarseDetailsDTO_QNAME = new QName(NAMESPACE, "nodeCoarseDetailsDTO");
	private final static QName _NodeFineDetailsDTO_QNAME = new QName(NAMESPACE, "nodeFineDetailsDTO");
	private final static QName _NodeResultsDTO_QNAME = new QName(NAMESPACE, "nodeResultsDTO");

	/**
	 * JAXB needs this public no-argument constructor to instantiate the registry class.
	 */
	public ObjectFactory() {
	}

	public NodeResultsDTO createNodeResultsDTO() {
		return new NodeResultsDTO();
	}

	public NodeFineDetailsDTO createNodeFineDetailsDTO() {
		return new NodeFineDetailsDTO();
	}

	public NodeCoarseDetailsDTO createNodeCoarseDetailsDTO() {
		return new NodeCoarseDetailsDTO();
	}

	@XmlElementDecl(namespace = NAMESPACE, name = "changesOccured")
	public JAXBElement<Boolean> createChangesOccured(Boolean value) {
		// The null scope makes the element global. A null value gives a JAXBElement whose isNil()
		// returns true.
		return new JAXBElement<Boolean>(_ChangesOccured_QNAME, Boolean.class, null, value);
	}

	@XmlElementDecl(namespace = NAMESPACE, name = "nodeCoarseDetailsDTO")
	public JAXBElement<NodeCoarseDetailsDTO> createNodeCoarseDetailsDTO(NodeCoarseDetailsDTO value) {
		return new JAXBElement<NodeCoarseDetailsDTO>(_NodeCoarseDetailsDTO_QNAME, NodeCoarseDetailsDTO.class, null, value);
	}

	@XmlElementDecl(namespace = NAMESPACE, name = "nodeFineDetailsDTO")
	public JAXBElement<NodeFineDetailsDTO> createNodeFineDetailsDTO(NodeFineDetailsDTO value) {
		return new JAXBElement<NodeFineDetailsDTO>(_NodeFineDetailsDTO_QNAME, NodeFineDetailsDTO.class, null, value);
	}

	@XmlElementDecl(namespace = NAMESPACE, name = "nodeResultsDTO")
	public JAXBElement<NodeResultsDTO> createNodeResultsDTO(NodeResultsDTO value) {
		return new JAXBElement<NodeResultsDTO>(_NodeResultsDTO_QNAME, NodeResultsDTO.class, null, value);
	}
}
