/*
 * Registers this package's beans with JAXB and builds the top-level XML elements that the
 * web-service endpoints exchange. Each no-argument create method returns a fresh bean. Each
 * one-argument overload wraps a given value in a JAXBElement under one of fifteen qualified names,
 * all in NAMESPACE. When unmarshalling, JAXB reads the XmlElementDecl annotations to map those
 * element names back to Java types, so every name here must match the schema exactly. The factory
 * holds no state beyond its constant names.
 */
package com.ralnoro.analytics.eminer.midtier.client.miningdiagram;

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
	 * Public, so callers and the annotations share one namespace string. Changing it changes every
	 * element name this factory declares.
	 */
	public static final String NAMESPACE = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram";

	/**
	 * Each name is built once and reused. It pairs NAMESPACE with the local name that the matching
	 * XmlElementDecl also states, and the two must stay identical.
	 */
	private final static QName _DiagramMetadata_QNAME = new QName(NAMESPACE, "diagramMetadata");
	private final static QName _DiagramMetadataList_QNAME = new QName(NAMESPACE, "diagramMetadataList");
	private final static QName _DiagramNotes_QNAME = new QName(NAMESPACE, "diagramNotes");
	private final static QName _DiagramOpenStatus_QNAME = new QName(NAMESPACE, "diagramOpenStatus");
	private final static QName _DiagramStatus_QNAME = new QName(NAMESPACE, "diagramStatus");
	private final static QName _EmNode_QNAME = new QName(NAMESPACE, "emNode");
	private final static QName _Layout_QNAME = new QName(NAMESPACE, "layout");
	private final static QName _MiningResultMetadata_QNAME = new QName(NAMESPACE, "miningResultMetadata");
	private final static QName _Nodes_QNAME = new QName(NAMESPACE, "nodes");
	private final static QName _ReportMetadata_QNAME = new QName(NAMESPACE, "reportMetadata");
	private final static QName _RunningDiagramInfo_QNAME = new QName(NAMESPACE, "runningDiagramInfo");
	private final static QName _VariableEditorInfo_QNAME = new QName(NAMESPACE, "variableEditorInfo");
	private final static QName _CopyNodes_QNAME = new QName(NAMESPACE, "copyNodes");
	private final static QName _RunOptions_QNAME = new QName(NAMESPACE, "runOptions");
	private final static QName _OpenTextOptions_QNAME = new QName(NAMESPACE, "openTextOptions");

	/**
	 * JAXB creates the registry reflectively, so a public no-argument constructor must remain.
	 */
	public ObjectFactory() {
	}

	/**
	 * Returns a new bean with no fields set. This method and the eleven no-argument creators after
	 * it all work the same way.
	 */
	public VariableEditorInfo createVariableEditorInfo() {
		return new VariableEditorInfo();
	}

	public RunningDiagramInfo createRunningDiagramInfo() {
		return new RunningDiagramInfo();
	}

	public Nodes createNodes() {
		return new Nodes();
	}

	public MiningResultMetadata createMiningResultMetadata() {
		return new MiningResultMetadata();
	}

	public Layout createLayout() {
		return new Layout();
	}

	/**
	 * Named createEMNode, while the element wrapper is createEmNode. The two names differ only in
	 * case and are separate methods.
	 */
	public EMNode createEMNode() {
		return new EMNode();
	}

	public DiagramOpenStatus createDiagramOpenStatus() {
		return new DiagramOpenStatus();
	}

	public DiagramMetadataList createDiagramMetadataList() {
		return new DiagramMetadataList();
	}

	public DiagramMetadata createDiagramMetadata() {
		return new DiagramMetadata();
	}

	public CopyNodes createCopyNodes() {
		return new CopyNodes();
	}

	public RunOptions createRunOptions() {
		return new RunOptions();
	}

	public OpenTextOptions createOpenTextOptions() {
		return new OpenTextOptions();
	}

	/**
	 * Wraps the value without copying it, so later changes to the same DiagramMetadata show up
	 * when it is marshalled. Passing null as the scope declares a global element, and every
	 * wrapper below follows this same pattern.
	 */
	@XmlElementDecl(namespace = NAMESPACE, name = "diagramMetadata")
	public JAXBElement<DiagramMetadata> createDiagramMetadata(DiagramMetadata value) {
		return new JAXBElement<DiagramMetadata>(_DiagramMetadata_QNAME, DiagramMetadata.class, null, value);
	}

	@XmlElementDecl(namespace = NAMESPACE, name = "diagramMetadataList")
	public JAXBElement<DiagramMetadataList> createDiagramMetadataList(DiagramMetadataList value) {
		return new JAXBElement<DiagramMetadataList>(_DiagramMetadataList_QNAME, DiagramMetadataList.class, null, value);
	}

	/**
	 * Wraps a bare String rather than a bean, so diagram notes travel as the element's text
	 * content.
	 */
	@XmlElementDecl(namespace = NAMESPACE, name = "diagramNotes")
	public JAXBElement<String> createDiagramNotes(String value) {
		return new JAXBElement<String>(_DiagramNotes_QNAME, String.class, null, value);
	}

	@XmlElementDecl(namespace = NAMESPACE, name = "diagramOpenStatus")
	public JAXBElement<DiagramOpenStatus> createDiagramOpenStatus(DiagramOpenStatus value) {
		return new JAXBElement<DiagramOpenStatus>(_DiagramOpenStatus_QNAME, DiagramOpenStatus.class, null, value);
	}

	/**
	 * Wraps the status as an Integer, and nothing here limits which numbers are allowed.
	 */
	@XmlElementDecl(namespace = NAMESPACE, name = "diagramStatus")
	public JAXBElement<Integer> createDiagramStatus(Integer value) {
		return new JAXBElement<Integer>(_DiagramStatus_QNAME, Integer.class, null, value);
	}

	/**
	 * The element name emNode maps to the EMNode class. The QName and the annotation must agree
	 * for unmarshalling to find this type.
	 */
	@XmlElementDecl(namespace = NAMESPACE, name = "emNode")
	public JAXBElement<EMNode> createEmNode(EMNode value) {
		return new JAXBElement<EMNode>(_EmNode_QNAME, EMNode.class, null, value);
	}

	@XmlElementDecl(namespace = NAMESPACE, name = "layout")
	public JAXBElement<Layout> createLayout(Layout value) {
		return new JAXBElement<Layout>(_Layout_QNAME, Layout.class, null, value);
	}

	@XmlElementDecl(namespace = NAMESPACE, name = "miningResultMetadata")
	public JAXBElement<MiningResultMetadata> createMiningResultMetadata(MiningResultMetadata value) {
		return new JAXBElement<MiningResultMetadata>(_MiningResultMetadata_QNAME, MiningResultMetadata.class, null, value);
	}

	@XmlElementDecl(namespace = NAMESPACE, name = "nodes")
	public JAXBElement<Nodes> createNodes(Nodes value) {
		return new JAXBElement<Nodes>(_Nodes_QNAME, Nodes.class, null, value);
	}

	/**
	 * Like diagramNotes, report metadata is carried as a single String element rather than a
	 * structured bean.
	 */
	@XmlElementDecl(namespace = NAMESPACE, name = "reportMetadata")
	public JAXBElement<String> createReportMetadata(String value) {
		return new JAXBElement<String>(_ReportMetadata_QNAME, String.class, null, value);
	}

	@XmlElementDecl(namespace = NAMESPACE, name = "runningDiagramInfo")
	public JAXBElement<RunningDiagramInfo> createRunningDiagramInfo(RunningDiagramInfo value) {
		return new JAXBElement<RunningDiagramInfo>(_RunningDiagramInfo_QNAME, RunningDiagramInfo.class, null, value);
	}

	@XmlElementDecl(namespace = NAMESPACE, name = "variableEditorInfo")
	public JAXBElement<VariableEditorInfo> createVariableEditorInfo(VariableEditorInfo value) {
		return new JAXBElement<VariableEditorInfo>(_VariableEditorInfo_QNAME, VariableEditorInfo.class, null, value);
	}

	@XmlElementDecl(namespace = NAMESPACE, name = "copyNodes")
	public JAXBElement<CopyNodes> createCopyNodes(CopyNodes value) {
		return new JAXBElement<CopyNodes>(_CopyNodes_QNAME, CopyNodes.class, null, value);
	}

	@XmlElementDecl(namespace = NAMESPACE, name = "runOptions")
	public JAXBElement<RunOptions> createRunOptions(RunOptions value) {
		return new JAXBElement<RunOptions>(_RunOptions_QNAME, RunOptions.class, null, value);
	}

	/**
	 * Adding another bean element needs the same three parts: a QName constant, an XmlElementDecl
	 * wrapper with the same local name, and a no-argument creator.
	 */
	@XmlElementDecl(namespace = NAMESPACE, name = "openTextOptions")
	public JAXBElement<OpenTextOptions> createOpenTextOptions(OpenTextOptions value) {
		return new JAXBElement<OpenTextOptions>(_OpenTextOptions_QNAME, OpenTextOptions.class, null, value);
	}
}
