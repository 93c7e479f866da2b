package com.ralnoro.analytics.eminer.midtier.client.domain;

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

	public static final String NAMESPACE = "http://www.ralnoro.com/xml/schema/sas-em/miningresult";

	private final static QName _MiningResults_QNAME = new QName(NAMESPACE, "miningResults");
	private final static QName _MiningResult_QNAME = new QName(NAMESPACE, "miningResult");

	public ObjectFactory() {
	}

	public MiningResultsDTO createMiningResultsDTO() {
		return new MiningResultsDTO();
	}

	public MiningResultDTO createMiningResultDTO() {
		return new MiningResultDTO();
	}

	public MiningResultRegisterAttribute createMiningResultRegisterAttribute() {
		return new MiningResultRegisterAttribute();
	}

	@XmlElementDecl(namespace = NAMESPACE, name = "miningResults")
	public JAXBElement<MiningResultsDTO> createMiningResults(MiningResultsDTO value) {
		return new JAXBElement<MiningResultsDTO>(_MiningResults_QNAME, MiningResultsDTO.class, null, value);
	}

	@XmlElementDecl(namespace = NAMESPACE, name = "miningResult")
	public JAXBElement<MiningResultDTO> createMiningResult(MiningResultDTO value) {
		return new JAXBElement<MiningResultDTO>(_MiningResult_QNAME, MiningResultDTO.class, null, value);
	}
}
