/*
 * Serves as the JAXB registry for this package: JAXB finds it through @XmlRegistry, builds beans
 * with its no-argument create methods, and takes the global elements treePropertiesDTO,
 * treeModelDTO, stringArrayList, isLeaf and integerArrayList from its one-argument overloads. Each
 * overload wraps its value in a JAXBElement named by one of the QName constants, all in NAMESPACE.
 */
package com.ralnoro.analytics.eminer.midtier.client.decisiontree;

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

	public static final String NAMESPACE = "http://www.ralnoro.com/xml/schema/sas-em/decisiontree";

	private final static QName _TreePropertiesDTO_QNAME = new QName(NAMESPACE, "treePropertiesDTO");
	private final static QName _TreeModelDTO_QNAME = new QName(NAMESPACE, "treeModelDTO");
	private final static QName _StringArrayList_QNAME = new QName(NAMESPACE, "stringArrayList");
	private final static QName _IsLeaf_QNAME = new QName(NAMESPACE, "isLeaf");
	private final static QName _IntegerArrayList_QNAME = new QName(NAMESPACE, "integerArrayList");

	public ObjectFactory() {
	}

	public TreePropertiesDTO createTreePropertiesDTO() {
		return new TreePropertiesDTO();
	}

	public TreeModelDTO createTreeModelDTO() {
		return new TreeModelDTO();
	}

	public StringArrayList createStringArrayList() {
		return new StringArrayList();
	}

	public IntegerArrayList createIntegerArrayList() {
		return new IntegerArrayList();
	}

	@XmlElementDecl(namespace = NAMESPACE, name = "treePropertiesDTO")
	public JAXBElement<TreePropertiesDTO> createTreePropertiesDTO(TreePropertiesDTO value) {
		// A null scope makes JAXBElement treat the element as global. A null value is accepted and
		// marks the element nil.
		return new JAXBElement<TreePropertiesDTO>(_TreePropertiesDTO_QNAME, TreePropertiesDTO.class, null, value);
	}

	@XmlElementDecl(namespace = NAMESPACE, name = "treeModelDTO")
	public JAXBElement<TreeModelDTO> createTreeModelDTO(TreeModelDTO value) {
		return new JAXBElement<TreeModelDTO>(_TreeModelDTO_QNAME, TreeModelDTO.class, null, value);
	}

	@XmlElementDecl(namespace = NAMESPACE, name = "stringArrayList")
	public JAXBElement<StringArrayList> createStringArrayList(StringArrayList value) {
		return new JAXBElement<StringArrayList>(_StringArrayList_QNAME, StringArrayList.class, null, value);
	}

	@XmlElementDecl(namespace = NAMESPACE, name = "isLeaf")
	public JAXBElement<Boolean> createIsLeaf(Boolean value) {
		// isLeaf has no bean of its own: the Boolean itself is wrapped.
		return new JAXBElement<Boolean>(_IsLeaf_QNAME, Boolean.class, null, value);
	}

	@XmlElementDecl(namespace = NAMESPACE, name = "integerArrayList")
	public JAXBElement<IntegerArrayList> createIntegerArrayList(IntegerArrayList value) {
		return new JAXBElement<IntegerArrayList>(_IntegerArrayList_QNAME, IntegerArrayList.class, null, value);
	}
}
