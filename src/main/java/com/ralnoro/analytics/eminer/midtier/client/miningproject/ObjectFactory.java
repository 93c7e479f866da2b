/*
 * Lets JAXB create this package's transfer beans and wrap them as global XML elements. The beans
 * carry @XmlType but no @XmlRootElement, so to marshal one as a top-level element a caller passes
 * it to the matching create method, which pairs it with a QName in NAMESPACE. On unmarshal, JAXB
 * uses the @XmlElementDecl registrations to map those element names back to the bean classes. Four
 * beans also have no-argument creators; the rest are built with new.
 */
package com.ralnoro.analytics.eminer.midtier.client.miningproject;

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

	public static final String NAMESPACE = "http://www.ralnoro.com/xml/schema/sas-em/miningproject";

	private final static QName _FolderStatus_QNAME = new QName(NAMESPACE, "folderStatus");
	private final static QName _MiningDataSourceInfo_QNAME = new QName(NAMESPACE, "miningDataSourceInfo");
	private final static QName _MiningDataSourceInfoList_QNAME = new QName(NAMESPACE, "miningDataSourceInfoList");
	private final static QName _MiningDataSourceStatus_QNAME = new QName(NAMESPACE, "miningDataSourceStatus");
	private final static QName _MiningProjectPath_QNAME = new QName(NAMESPACE, "miningProjectPath");
	private final static QName _DecisionTreePath_QNAME = new QName(NAMESPACE, "decisionTreePath");
	private final static QName _MiningDataSourcePathList_QNAME = new QName(NAMESPACE, "miningDataSourcePathList");
	private final static QName _MiningDiagramPath_QNAME = new QName(NAMESPACE, "miningDiagramPath");

	/**
	 * JAXB instantiates the registry through this no-argument constructor. The factory has no
	 * instance fields, so one instance can serve any number of calls.
	 */
	public ObjectFactory() {
	}

	/**
	 * Each no-argument creator returns a fresh bean with every field at its default; list fields
	 * stay null until their getters create them.
	 */
	public MiningDataSourceStatus createMiningDataSourceStatus() {
		return new MiningDataSourceStatus();
	}

	public MiningDataSourceInfoList createMiningDataSourceInfoList() {
		return new MiningDataSourceInfoList();
	}

	public MiningDataSourceInfo createMiningDataSourceInfo() {
		return new MiningDataSourceInfo();
	}

	public FolderStatus createFolderStatus() {
		return new FolderStatus();
	}

	@XmlElementDecl(namespace = NAMESPACE, name = "folderStatus")
	public JAXBElement<FolderStatus> createFolderStatus(FolderStatus value) {
		// The null third argument gives the element global scope, which matches the default scope
		// of the @XmlElementDecl above.
		return new JAXBElement<FolderStatus>(_FolderStatus_QNAME, FolderStatus.class, null, value);
	}

	@XmlElementDecl(namespace = NAMESPACE, name = "miningDataSourceInfo")
	public JAXBElement<MiningDataSourceInfo> createMiningDataSourceInfo(MiningDataSourceInfo value) {
		return new JAXBElement<MiningDataSourceInfo>(_MiningDataSourceInfo_QNAME, MiningDataSourceInfo.class, null, value);
	}

	@XmlElementDecl(namespace = NAMESPACE, name = "miningDataSourceInfoList")
	public JAXBElement<MiningDataSourceInfoList> createMiningDataSourceInfoList(MiningDataSourceInfoList value) {
		return new JAXBElement<MiningDataSourceInfoList>(_MiningDataSourceInfoList_QNAME, MiningDataSourceInfoList.class, null, value);
	}

	@XmlElementDecl(namespace = NAMESPACE, name = "miningDataSourceStatus")
	public JAXBElement<MiningDataSourceStatus> createMiningDataSourceStatus(MiningDataSourceStatus value) {
		// The declared type is the subclass MiningDataSourceStatus rather than
		// EnterpriseMinerStatus, so reading this element yields a MiningDataSourceStatus with its
		// list and message.
		return new JAXBElement<MiningDataSourceStatus>(_MiningDataSourceStatus_QNAME, MiningDataSourceStatus.class, null, value);
	}

	@XmlElementDecl(namespace = NAMESPACE, name = "miningProjectPath")
	public JAXBElement<MiningProjectPath> createMiningProjectPath(MiningProjectPath value) {
		// Like the decision-tree, data-source-list and diagram wrappers below, this one has no
		// matching no-argument creator, so a MiningProjectPath is built with new before it is
		// wrapped here.
		return new JAXBElement<MiningProjectPath>(_MiningProjectPath_QNAME, MiningProjectPath.class, null, value);
	}

	@XmlElementDecl(namespace = NAMESPACE, name = "decisionTreePath")
	public JAXBElement<DecisionTreePath> createDecisionTreePath(DecisionTreePath value) {
		return new JAXBElement<DecisionTreePath>(_DecisionTreePath_QNAME, DecisionTreePath.class, null, value);
	}

	@XmlElementDecl(namespace = NAMESPACE, name = "miningDataSourcePathList")
	public JAXBElement<MiningDataSourcePathList> createMiningDataSourcePathList(MiningDataSourcePathList value) {
		return new JAXBElement<MiningDataSourcePathList>(_MiningDataSourcePathList_QNAME, MiningDataSourcePathList.class, null, value);
	}

	@XmlElementDecl(namespace = NAMESPACE, name = "miningDiagramPath")
	public JAXBElement<MiningDiagramPath> createMiningDiagramPath(MiningDiagramPath value) {
		return new JAXBElement<MiningDiagramPath>(_MiningDiagramPath_QNAME, MiningDiagramPath.class, null, value);
	}
}
