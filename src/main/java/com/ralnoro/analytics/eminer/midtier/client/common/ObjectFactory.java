/*
 * Serves as the JAXB registry for this package. The no-argument create methods build empty beans,
 * and the methods marked with XmlElementDecl wrap a value in a JAXBElement named by one of the
 * QName constants. A JAXBContext built over this package reads those declarations to map each
 * global element name to a Java type, so a bare String or Integer needs the matching wrapper to
 * get its element name. Every QName and every declaration uses the shared namespace constant,
 * which keeps them in step.
 */
package com.ralnoro.analytics.eminer.midtier.client.common;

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
	 * Used by both the QName constants and the XmlElementDecl annotations. As a compile-time
	 * constant it may appear in annotations, and changing it moves every declared element to the
	 * new namespace at once.
	 */
	public static final String NAMESPACE = "http://www.ralnoro.com/xml/schema/sas-em/common";

	/**
	 * Each constant's local part must equal the name in the matching XmlElementDecl. For example,
	 * "code" appears both here and on createCode; if the two differed, the element the factory
	 * builds would not match the declared one.
	 */
	private final static QName _Code_QNAME = new QName(NAMESPACE, "code");
	private final static QName _DataRows_QNAME = new QName(NAMESPACE, "dataRows");
	private final static QName _DataTable_QNAME = new QName(NAMESPACE, "dataTable");
	private final static QName _DecisionTreeStatus_QNAME = new QName(NAMESPACE, "decisionTreeStatus");
	private final static QName _EMTable_QNAME = new QName(NAMESPACE, "eMTable");
	private final static QName _EMTables_QNAME = new QName(NAMESPACE, "eMTables");
	private final static QName _EmPreferences_QNAME = new QName(NAMESPACE, "emPreferences");
	private final static QName _EnterpriseMinerServerStatus_QNAME = new QName(NAMESPACE, "enterpriseMinerServerStatus");
	private final static QName _EnterpriseMinerStatus_QNAME = new QName(NAMESPACE, "enterpriseMinerStatus");
	private final static QName _ExistMiningProject_QNAME = new QName(NAMESPACE, "existMiningProject");
	private final static QName _GridStatus_QNAME = new QName(NAMESPACE, "gridStatus");
	private final static QName _LogicalWorkspaceServers_QNAME = new QName(NAMESPACE, "logicalWorkspaceServers");
	private final static QName _Macro_QNAME = new QName(NAMESPACE, "macro");
	private final static QName _MacroVariables_QNAME = new QName(NAMESPACE, "macroVariables");
	private final static QName _MiningProjectStatus_QNAME = new QName(NAMESPACE, "miningProjectStatus");
	private final static QName _Note_QNAME = new QName(NAMESPACE, "note");
	private final static QName _ProjectServerInformation_QNAME = new QName(NAMESPACE, "projectServerInformation");
	private final static QName _Properties_QNAME = new QName(NAMESPACE, "properties");
	private final static QName _ResultSetKey_QNAME = new QName(NAMESPACE, "resultSetKey");
	private final static QName _RowCount_QNAME = new QName(NAMESPACE, "rowCount");
	private final static QName _RowCountList_QNAME = new QName(NAMESPACE, "rowCountList");
	private final static QName _SasServerInformation_QNAME = new QName(NAMESPACE, "sasServerInformation");
	private final static QName _SbipPath_QNAME = new QName(NAMESPACE, "sbipPath");
	private final static QName _StreamKey_QNAME = new QName(NAMESPACE, "streamKey");
	private final static QName _StringList_QNAME = new QName(NAMESPACE, "stringList");
	private final static QName _TrueOrFalse_QNAME = new QName(NAMESPACE, "trueOrFalse");
	private final static QName _Xml_QNAME = new QName(NAMESPACE, "xml");
	private final static QName _SQLQueryInfo_QNAME = new QName(NAMESPACE, "sqlQueryInfo");
	private final static QName _OpenVariableEditorInfo_QNAME = new QName(NAMESPACE, "openVariableEditorInfo");
	private final static QName _CloseVariableEditorInfo_QNAME = new QName(NAMESPACE, "closeVariableEditorInfo");

	/**
	 * Public and without arguments, so the registry can be created reflectively.
	 */
	public ObjectFactory() {
	}

	/**
	 * Returns a new empty bean on each call; nothing is cached or shared between calls.
	 */
	public StringList createStringList() {
		return new StringList();
	}

	public SASServerInformation createSASServerInformation() {
		return new SASServerInformation();
	}

	public Properties createProperties() {
		return new Properties();
	}

	public ProjectServerInformation createProjectServerInformation() {
		return new ProjectServerInformation();
	}

	/**
	 * Builds the subclass directly, and its inherited EnterpriseMinerStatus fields start out null
	 * like its own.
	 */
	public MiningProjectStatus createMiningProjectStatus() {
		return new MiningProjectStatus();
	}

	public MacroVariables createMacroVariables() {
		return new MacroVariables();
	}

	public LogicalWorkspaceServers createLogicalWorkspaceServers() {
		return new LogicalWorkspaceServers();
	}

	public IntegerList createIntegerList() {
		return new IntegerList();
	}

	public GridStatus createGridStatus() {
		return new GridStatus();
	}

	public ExistMiningProject createExistMiningProject() {
		return new ExistMiningProject();
	}

	public EnterpriseMinerStatus createEnterpriseMinerStatus() {
		return new EnterpriseMinerStatus();
	}

	public EnterpriseMinerServerStatus createEnterpriseMinerServerStatus() {
		return new EnterpriseMinerServerStatus();
	}

	public EMTables createEMTables() {
		return new EMTables();
	}

	public EMTable createEMTable() {
		return new EMTable();
	}

	public EMPreferences createEMPreferences() {
		return new EMPreferences();
	}

	public DecisionTreeStatus createDecisionTreeStatus() {
		return new DecisionTreeStatus();
	}

	/**
	 * Paired by name with createDataTable(DataTable) below: the no-argument form makes the bean,
	 * and the one-argument form only wraps a given bean as an element.
	 */
	public DataTable createDataTable() {
		return new DataTable();
	}

	public DataRows createDataRows() {
		return new DataRows();
	}

	public SQLQueryInfo createSQLQueryInfo() {
		return new SQLQueryInfo();
	}

	public OpenVariableEditorInfo createOpenVariableEditorInfo() {
		return new OpenVariableEditorInfo();
	}

	public CloseVariableEditorInfo createCloseVariableEditorInfo() {
		return new CloseVariableEditorInfo();
	}

	/**
	 * The null scope passed to JAXBElement marks the element as globally declared rather than
	 * local to one type; the value is wrapped as given.
	 */
	@XmlElementDecl(namespace = NAMESPACE, name = "code")
	public JAXBElement<String> createCode(String value) {
		return new JAXBElement<String>(_Code_QNAME, String.class, null, value);
	}

	@XmlElementDecl(namespace = NAMESPACE, name = "dataRows")
	public JAXBElement<DataRows> createDataRows(DataRows value) {
		return new JAXBElement<DataRows>(_DataRows_QNAME, DataRows.class, null, value);
	}

	@XmlElementDecl(namespace = NAMESPACE, name = "dataTable")
	public JAXBElement<DataTable> createDataTable(DataTable value) {
		return new JAXBElement<DataTable>(_DataTable_QNAME, DataTable.class, null, value);
	}

	@XmlElementDecl(namespace = NAMESPACE, name = "decisionTreeStatus")
	public JAXBElement<DecisionTreeStatus> createDecisionTreeStatus(DecisionTreeStatus value) {
		return new JAXBElement<DecisionTreeStatus>(_DecisionTreeStatus_QNAME, DecisionTreeStatus.class, null, value);
	}

	/**
	 * EMTable and EMTables get distinct element names, "eMTable" and "eMTables", so a single table
	 * and the list bean marshal under different elements.
	 */
	@XmlElementDecl(namespace = NAMESPACE, name = "eMTable")
	public JAXBElement<EMTable> createEMTable(EMTable value) {
		return new JAXBElement<EMTable>(_EMTable_QNAME, EMTable.class, null, value);
	}

	@XmlElementDecl(namespace = NAMESPACE, name = "eMTables")
	public JAXBElement<EMTables> createEMTables(EMTables value) {
		return new JAXBElement<EMTables>(_EMTables_QNAME, EMTables.class, null, value);
	}

	/**
	 * Spelled createEmPreferences to follow the element name "emPreferences", while the bean
	 * creator above is createEMPreferences.
	 */
	@XmlElementDecl(namespace = NAMESPACE, name = "emPreferences")
	public JAXBElement<EMPreferences> createEmPreferences(EMPreferences value) {
		return new JAXBElement<EMPreferences>(_EmPreferences_QNAME, EMPreferences.class, null, value);
	}

	@XmlElementDecl(namespace = NAMESPACE, name = "enterpriseMinerServerStatus")
	public JAXBElement<EnterpriseMinerServerStatus> createEnterpriseMinerServerStatus(EnterpriseMinerServerStatus value) {
		return new JAXBElement<EnterpriseMinerServerStatus>(_EnterpriseMinerServerStatus_QNAME, EnterpriseMinerServerStatus.class, null, value);
	}

	@XmlElementDecl(namespace = NAMESPACE, name = "enterpriseMinerStatus")
	public JAXBElement<EnterpriseMinerStatus> createEnterpriseMinerStatus(EnterpriseMinerStatus value) {
		return new JAXBElement<EnterpriseMinerStatus>(_EnterpriseMinerStatus_QNAME, EnterpriseMinerStatus.class, null, value);
	}

	@XmlElementDecl(namespace = NAMESPACE, name = "existMiningProject")
	public JAXBElement<ExistMiningProject> createExistMiningProject(ExistMiningProject value) {
		return new JAXBElement<ExistMiningProject>(_ExistMiningProject_QNAME, ExistMiningProject.class, null, value);
	}

	@XmlElementDecl(namespace = NAMESPACE, name = "gridStatus")
	public JAXBElement<GridStatus> createGridStatus(GridStatus value) {
		return new JAXBElement<GridStatus>(_GridStatus_QNAME, GridStatus.class, null, value);
	}

	@XmlElementDecl(namespace = NAMESPACE, name = "logicalWorkspaceServers")
	public JAXBElement<LogicalWorkspaceServers> createLogicalWorkspaceServers(LogicalWorkspaceServers value) {
		return new JAXBElement<LogicalWorkspaceServers>(_LogicalWorkspaceServers_QNAME, LogicalWorkspaceServers.class, null, value);
	}

	/**
	 * Like code, note, resultSetKey, sbipPath, streamKey and xml, this wraps a plain String. Since
	 * all of them share String.class, only the QName tells them apart on the wire and when
	 * unmarshalling.
	 */
	@XmlElementDecl(namespace = NAMESPACE, name = "macro")
	public JAXBElement<String> createMacro(String value) {
		return new JAXBElement<String>(_Macro_QNAME, String.class, null, value);
	}

	@XmlElementDecl(namespace = NAMESPACE, name = "macroVariables")
	public JAXBElement<MacroVariables> createMacroVariables(MacroVariables value) {
		return new JAXBElement<MacroVariables>(_MacroVariables_QNAME, MacroVariables.class, null, value);
	}

	@XmlElementDecl(namespace = NAMESPACE, name = "miningProjectStatus")
	public JAXBElement<MiningProjectStatus> createMiningProjectStatus(MiningProjectStatus value) {
		return new JAXBElement<MiningProjectStatus>(_MiningProjectStatus_QNAME, MiningProjectStatus.class, null, value);
	}

	/**
	 * Wraps free text under "note"; see createMacro for how String elements are told apart.
	 */
	@XmlElementDecl(namespace = NAMESPACE, name = "note")
	public JAXBElement<String> createNote(String value) {
		return new JAXBElement<String>(_Note_QNAME, String.class, null, value);
	}

	@XmlElementDecl(namespace = NAMESPACE, name = "projectServerInformation")
	public JAXBElement<ProjectServerInformation> createProjectServerInformation(ProjectServerInformation value) {
		return new JAXBElement<ProjectServerInformation>(_ProjectServerInformation_QNAME, ProjectServerInformation.class, null, value);
	}

	@XmlElementDecl(namespace = NAMESPACE, name = "properties")
	public JAXBElement<Properties> createProperties(Properties value) {
		return new JAXBElement<Properties>(_Properties_QNAME, Properties.class, null, value);
	}

	/**
	 * Wraps a key string under "resultSetKey"; nothing here checks its format or what it refers
	 * to.
	 */
	@XmlElementDecl(namespace = NAMESPACE, name = "resultSetKey")
	public JAXBElement<String> createResultSetKey(String value) {
		return new JAXBElement<String>(_ResultSetKey_QNAME, String.class, null, value);
	}

	/**
	 * A boxed Integer, so a null count can be wrapped too; a list of counts goes through
	 * createRowCountList with an IntegerList instead.
	 */
	@XmlElementDecl(namespace = NAMESPACE, name = "rowCount")
	public JAXBElement<Integer> createRowCount(Integer value) {
		return new JAXBElement<Integer>(_RowCount_QNAME, Integer.class, null, value);
	}

	/**
	 * Maps IntegerList to the element "rowCountList", so the element name differs from the class
	 * name and a search for the XML name has to look here.
	 */
	@XmlElementDecl(namespace = NAMESPACE, name = "rowCountList")
	public JAXBElement<IntegerList> createRowCountList(IntegerList value) {
		return new JAXBElement<IntegerList>(_RowCountList_QNAME, IntegerList.class, null, value);
	}

	/**
	 * The class is SASServerInformation, but the element is "sasServerInformation" and the method
	 * follows the element's casing.
	 */
	@XmlElementDecl(namespace = NAMESPACE, name = "sasServerInformation")
	public JAXBElement<SASServerInformation> createSasServerInformation(SASServerInformation value) {
		return new JAXBElement<SASServerInformation>(_SasServerInformation_QNAME, SASServerInformation.class, null, value);
	}

	/**
	 * Another String wrapper, under the name "sbipPath"; the path text is passed through
	 * unchecked.
	 */
	@XmlElementDecl(namespace = NAMESPACE, name = "sbipPath")
	public JAXBElement<String> createSbipPath(String value) {
		return new JAXBElement<String>(_SbipPath_QNAME, String.class, null, value);
	}

	@XmlElementDecl(namespace = NAMESPACE, name = "streamKey")
	public JAXBElement<String> createStreamKey(String value) {
		return new JAXBElement<String>(_StreamKey_QNAME, String.class, null, value);
	}

	/**
	 * GridStatus also holds a StringList as a field, and that one is bound inside GridStatus
	 * rather than through this global element.
	 */
	@XmlElementDecl(namespace = NAMESPACE, name = "stringList")
	public JAXBElement<StringList> createStringList(StringList value) {
		return new JAXBElement<StringList>(_StringList_QNAME, StringList.class, null, value);
	}

	/**
	 * A boxed Boolean, so true, false and null can all be wrapped.
	 */
	@XmlElementDecl(namespace = NAMESPACE, name = "trueOrFalse")
	public JAXBElement<Boolean> createTrueOrFalse(Boolean value) {
		return new JAXBElement<Boolean>(_TrueOrFalse_QNAME, Boolean.class, null, value);
	}

	/**
	 * JAXB writes a String as text, so any XML markup in the value is escaped on output instead of
	 * being inserted as elements.
	 */
	@XmlElementDecl(namespace = NAMESPACE, name = "xml")
	public JAXBElement<String> createXml(String value) {
		return new JAXBElement<String>(_Xml_QNAME, String.class, null, value);
	}

	/**
	 * Element names here use lower camel case, such as "sqlQueryInfo", even where the class name
	 * starts with an acronym.
	 */
	@XmlElementDecl(namespace = NAMESPACE, name = "sqlQueryInfo")
	public JAXBElement<SQLQueryInfo> createSQLQueryInfo(SQLQueryInfo value) {
		return new JAXBElement<SQLQueryInfo>(_SQLQueryInfo_QNAME, SQLQueryInfo.class, null, value);
	}

	/**
	 * Wraps OpenVariableEditorInfo; the next method does the same for CloseVariableEditorInfo
	 * under "closeVariableEditorInfo".
	 */
	@XmlElementDecl(namespace = NAMESPACE, name = "openVariableEditorInfo")
	public JAXBElement<OpenVariableEditorInfo> createOpenVariableEditorInfo(OpenVariableEditorInfo value) {
		return new JAXBElement<OpenVariableEditorInfo>(_OpenVariableEditorInfo_QNAME, OpenVariableEditorInfo.class, null, value);
	}

	/**
	 * Unlike the beans above, only the type is referenced here, so the element and its no-argument
	 * creator are its whole tie to this registry.
	 */
	@XmlElementDecl(namespace = NAMESPACE, name = "closeVariableEditorInfo")
	public JAXBElement<CloseVariableEditorInfo> createCloseVariableEditorInfo(CloseVariableEditorInfo value) {
		return new JAXBElement<CloseVariableEditorInfo>(_CloseVariableEditorInfo_QNAME, CloseVariableEditorInfo.class, null, value);
	}
}
