/*
 * JAXB registry for the exception package: each no-arg method returns a new empty bean, and each
 * one-arg overload wraps a given bean in a JAXBElement named in this package's namespace. The
 * eight static QName constants are created once when the class loads and reused by every wrapping
 * call. Each constant pairs with one @XmlElementDecl whose name repeats its local part.
 */
package com.ralnoro.analytics.eminer.midtier.client.exception;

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

	/**
	 * Base of every QName and element declaration here; it differs from the domain package
	 * namespace only in its last path segment, so elements from the two packages have distinct
	 * qualified names.
	 */
	public static final String NAMESPACE = "http://www.ralnoro.com/xml/schema/sas-em/exception";

	private final static QName _BinningServiceException_QNAME = new QName(NAMESPACE, "binningServiceException");
	private final static QName _DecisionTreeException_QNAME = new QName(NAMESPACE, "decisionTreeException");
	private final static QName _EnterpriseMinerException_QNAME = new QName(NAMESPACE, "enterpriseMinerException");
	private final static QName _MiningDataSourceException_QNAME = new QName(NAMESPACE, "miningDataSourceException");
	private final static QName _MiningDiagramException_QNAME = new QName(NAMESPACE, "miningDiagramException");
	private final static QName _MiningProjectException_QNAME = new QName(NAMESPACE, "miningProjectException");
	private final static QName _MiningResultException_QNAME = new QName(NAMESPACE, "miningResultException");
	private final static QName _MiningSASServiceException_QNAME = new QName(NAMESPACE, "miningSASServiceException");

	/**
	 * Public no-arg constructor so that JAXB can instantiate the registry itself.
	 */
	public ObjectFactory() {
	}

	/**
	 * Returns a fresh bean with both fields null; callers set the message and id afterwards.
	 */
	public MiningSASServiceException createMiningSASServiceException() {
		return new MiningSASServiceException();
	}

	public MiningResultException createMiningResultException() {
		return new MiningResultException();
	}

	public MiningProjectException createMiningProjectException() {
		return new MiningProjectException();
	}

	public MiningDiagramException createMiningDiagramException() {
		return new MiningDiagramException();
	}

	public MiningDataSourceException createMiningDataSourceException() {
		return new MiningDataSourceException();
	}

	public EnterpriseMinerException createEnterpriseMinerException() {
		return new EnterpriseMinerException();
	}

	public DecisionTreeException createDecisionTreeException() {
		return new DecisionTreeException();
	}

	public BinningServiceException createBinningServiceException() {
		return new BinningServiceException();
	}

	/**
	 * These overloads share names with the no-arg creators and differ only by the parameter;
	 * wrapping never builds a new bean and stores the value as given, even when it is null.
	 */
	@XmlElementDecl(namespace = NAMESPACE, name = "binningServiceException")
	public JAXBElement<BinningServiceException> createBinningServiceException(BinningServiceException value) {
		// A null scope declares a global element: for example, wrapping a BinningServiceException
		// marshals it as the root element binningServiceException in NAMESPACE.
		return new JAXBElement<BinningServiceException>(_BinningServiceException_QNAME, BinningServiceException.class, null, value);
	}

	@XmlElementDecl(namespace = NAMESPACE, name = "decisionTreeException")
	public JAXBElement<DecisionTreeException> createDecisionTreeException(DecisionTreeException value) {
		return new JAXBElement<DecisionTreeException>(_DecisionTreeException_QNAME, DecisionTreeException.class, null, value);
	}

	/**
	 * A MissingIdentityException may be passed here because it extends the declared type; JAXB
	 * then marks the element with xsi:type to record the subclass.
	 */
	@XmlElementDecl(namespace = NAMESPACE, name = "enterpriseMinerException")
	public JAXBElement<EnterpriseMinerException> createEnterpriseMinerException(EnterpriseMinerException value) {
		return new JAXBElement<EnterpriseMinerException>(_EnterpriseMinerException_QNAME, EnterpriseMinerException.class, null, value);
	}

	@XmlElementDecl(namespace = NAMESPACE, name = "miningDataSourceException")
	public JAXBElement<MiningDataSourceException> createMiningDataSourceException(MiningDataSourceException value) {
		return new JAXBElement<MiningDataSourceException>(_MiningDataSourceException_QNAME, MiningDataSourceException.class, null, value);
	}

	@XmlElementDecl(namespace = NAMESPACE, name = "miningDiagramException")
	public JAXBElement<MiningDiagramException> createMiningDiagramException(MiningDiagramException value) {
		return new JAXBElement<MiningDiagramException>(_MiningDiagramException_QNAME, MiningDiagramException.class, null, value);
	}

	@XmlElementDecl(namespace = NAMESPACE, name = "miningProjectException")
	public JAXBElement<MiningProjectException> createMiningProjectException(MiningProjectException value) {
		return new JAXBElement<MiningProjectException>(_MiningProjectException_QNAME, MiningProjectException.class, null, value);
	}

	@XmlElementDecl(namespace = NAMESPACE, name = "miningResultException")
	public JAXBElement<MiningResultException> createMiningResultException(MiningResultException value) {
		return new JAXBElement<MiningResultException>(_MiningResultException_QNAME, MiningResultException.class, null, value);
	}

	@XmlElementDecl(namespace = NAMESPACE, name = "miningSASServiceException")
	public JAXBElement<MiningSASServiceException> createMiningSASServiceException(MiningSASServiceException value) {
		return new JAXBElement<MiningSASServiceException>(_MiningSASServiceException_QNAME, MiningSASServiceException.class, null, value);
	}
}
