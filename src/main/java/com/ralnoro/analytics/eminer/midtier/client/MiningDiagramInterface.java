/*
 * Declares one mining diagram session, which MiningDiagramServiceInterface.initDiagram hands out
 * for a MiningDiagramPath; init also takes that path type. Through it a caller opens, creates or
 * resets the diagram, adds, connects, copies and runs nodes, and edits node and diagram
 * properties. It also moves files through keyed binary and text streams, submits SAS code and SQL,
 * and reads the SAS log and output. Every method except getRunLayout, getStatus,
 * onApplicationEvent and setDiagramStatus declares MiningDiagramExceptionHolder.
 */
package com.ralnoro.analytics.eminer.midtier.client;

import com.ralnoro.analytics.eminer.midtier.client.common.CloseVariableEditorInfo;
import com.ralnoro.analytics.eminer.midtier.client.common.DataTable;
import com.ralnoro.analytics.eminer.midtier.client.common.EnterpriseMinerStatus;
import com.ralnoro.analytics.eminer.midtier.client.common.IntegerList;
import com.ralnoro.analytics.eminer.midtier.client.common.MacroVariables;
import com.ralnoro.analytics.eminer.midtier.client.common.OpenVariableEditorInfo;
import com.ralnoro.analytics.eminer.midtier.client.common.Properties;
import com.ralnoro.analytics.eminer.midtier.client.common.SQLQueryInfo;
import com.ralnoro.analytics.eminer.midtier.client.common.StringList;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultDTO;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.Connections;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.CopyNodes;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.DiagramMetadata;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.DiagramOpenStatus;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.EMNode;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.Layout;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.MiningResultMetadata;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.Nodes;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.OpenTextOptions;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.RunOptions;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.RunningDiagramInfo;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.VariableEditorInfo;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDiagramPath;
import com.ralnoro.analytics.eminer.midtier.services.events.DiagramStatusEvent;
import com.ralnoro.svcs.resultsetviewing.types.DatabaseMetadataType;
import com.ralnoro.svcs.workspace.client.types.LinesResponseType;
import org.springframework.integration.event.core.MessagingEvent;

/**
 * Service interface that the client and the web-service endpoint call; {@code MiningDiagram} implements it
 * (in workstation mode the client creates that implementation in-process).
 */
public interface MiningDiagramInterface {

	/**
	 * Has the same arguments as addNode plus datasourceName, placed between toolType and
	 * nodeServerClass. x and y are ints, and the created node comes back as an EMNode.
	 */
	public EMNode addDataSourceNode(String componentName, int x, int y, String toolPrefix, String toolType, String datasourceName, String nodeServerClass, Properties properties) throws MiningDiagramExceptionHolder;

	public EMNode addNode(String componentName, int x, int y, String toolPrefix, String toolType, String nodeServerClass, Properties properties) throws MiningDiagramExceptionHolder;

	public void close() throws MiningDiagramExceptionHolder;

	/**
	 * closeBinaryStream and closeTextStream take a streamKey string, the same type that the
	 * open*Stream methods return.
	 */
	public void closeBinaryStream(String streamKey) throws MiningDiagramExceptionHolder;

	public void closeTextStream(String streamKey) throws MiningDiagramExceptionHolder;

	/**
	 * closeVariableEditor takes a CloseVariableEditorInfo and returns nothing. openVariableEditor
	 * takes an OpenVariableEditorInfo and returns a VariableEditorInfo.
	 */
	public void closeVariableEditor(CloseVariableEditorInfo info) throws MiningDiagramExceptionHolder;

	public EnterpriseMinerStatus commitChange(DataTable table) throws MiningDiagramExceptionHolder;

	/**
	 * connectNodes and disconnectNodes both take the from and to node ids as strings, in that
	 * order.
	 */
	public void connectNodes(String fromNodeId, String toNodeId) throws MiningDiagramExceptionHolder;

	/**
	 * copy builds a String from CopyNodes and Connections. paste takes a String clipboardData with
	 * int x and y and returns a Layout.
	 */
	public String copy(CopyNodes copyNodes, Connections connections) throws MiningDiagramExceptionHolder;

	public DiagramMetadata create() throws MiningDiagramExceptionHolder;

	/**
	 * All five arguments are strings, including the node id and the cScore and jScore values, and
	 * the result is a MiningResultMetadata.
	 */
	public MiningResultMetadata createMiningResult(String nodeId, String reportName, String cScore, String jScore, String javaPackageName) throws MiningDiagramExceptionHolder;

	public void deleteNode(String nodeId) throws MiningDiagramExceptionHolder;

	public void disconnectNodes(String fromNodeId, String toNodeId) throws MiningDiagramExceptionHolder;

	/**
	 * action, nodeId and args are all plain strings, and the answer is also a String.
	 */
	public String doRequest(String action, String nodeId, String args) throws MiningDiagramExceptionHolder;

	public boolean doesFileExist(String filename) throws MiningDiagramExceptionHolder;

	public boolean doesTableExist(String datasetName) throws MiningDiagramExceptionHolder;

	/**
	 * getBinningNodeService and getGroupingNodeService both take a workspaceId and a nodeId and
	 * return a BinningServiceInterface.
	 */
	public BinningServiceInterface getBinningNodeService(String workspaceId, String nodeId) throws MiningDiagramExceptionHolder;

	public DataTable getColumnsMetadata(String tableName, String columns) throws MiningDiagramExceptionHolder;

	/**
	 * Returns a DatabaseMetadataType from the result-set viewing types, unlike the other metadata
	 * getters in this interface.
	 */
	public DatabaseMetadataType getDatabaseMetadata() throws MiningDiagramExceptionHolder;

	public DiagramMetadata getDiagramMetadata() throws MiningDiagramExceptionHolder;

	public BinningServiceInterface getGroupingNodeService(String workspaceId, String nodeId) throws MiningDiagramExceptionHolder;

	public EMNode getNodeProperties(String nodeId) throws MiningDiagramExceptionHolder;

	public String getNotes() throws MiningDiagramExceptionHolder;

	public Layout getProperties() throws MiningDiagramExceptionHolder;

	public String getReportMetadata(String nodeId) throws MiningDiagramExceptionHolder;

	/**
	 * getRunLayout and getStatus declare no checked exception, so they cannot raise
	 * MiningDiagramExceptionHolder.
	 */
	public Layout getRunLayout();

	public RunningDiagramInfo getRunningDiagramInfo() throws MiningDiagramExceptionHolder;

	public LinesResponseType getSASLog() throws MiningDiagramExceptionHolder;

	public LinesResponseType getSASOutput() throws MiningDiagramExceptionHolder;

	public int getStatus();

	public String getTableColumnMetadata(String libname, String datasetName) throws MiningDiagramExceptionHolder;

	/**
	 * Takes a MiningResultDTO and a target node id and returns a StringList.
	 */
	public StringList importModel(MiningResultDTO mrDto, String nodeId) throws MiningDiagramExceptionHolder;

	public void init(MiningDiagramPath miningDiagramPath) throws MiningDiagramExceptionHolder;

	public boolean isTableProtected(String datasetName) throws MiningDiagramExceptionHolder;

	public StringList listFiles(String libref, String folder) throws MiningDiagramExceptionHolder;

	/**
	 * Takes a Spring Integration MessagingEvent and declares no checked exception.
	 */
	public void onApplicationEvent(MessagingEvent event);

	public DiagramOpenStatus open() throws MiningDiagramExceptionHolder;

	/**
	 * open and openAndBreakLock both return a DiagramOpenStatus.
	 */
	public DiagramOpenStatus openAndBreakLock() throws MiningDiagramExceptionHolder;

	public String openBinaryInputStream(String filename, String deviceName) throws MiningDiagramExceptionHolder;

	public String openBinaryOutputStream(String filename, String deviceName) throws MiningDiagramExceptionHolder;

	/**
	 * The text input stream takes a device name, an int maxLineSize and a charset. The text output
	 * stream instead takes an OpenTextOptions.
	 */
	public String openTextInputStream(String filename, String deviceName, int maxLineSize, String charset) throws MiningDiagramExceptionHolder;

	public String openTextOutputStream(String filename, OpenTextOptions options) throws MiningDiagramExceptionHolder;

	public VariableEditorInfo openVariableEditor(OpenVariableEditorInfo info) throws MiningDiagramExceptionHolder;

	public Layout paste(String clipboardData, int x, int y) throws MiningDiagramExceptionHolder;

	/**
	 * reset returns a Layout, the same type that getProperties and paste return.
	 */
	public Layout reset() throws MiningDiagramExceptionHolder;

	public void run(String nodeId, RunOptions runOptions) throws MiningDiagramExceptionHolder;

	public String saveAsXML() throws MiningDiagramExceptionHolder;

	/**
	 * Takes a DiagramStatusEvent from the services events package and, like onApplicationEvent,
	 * declares no checked exception.
	 */
	public void setDiagramStatus(DiagramStatusEvent status);

	public Nodes setNodeProperties(Nodes nodes) throws MiningDiagramExceptionHolder;

	public void setNotes(String notes) throws MiningDiagramExceptionHolder;

	public void setOrientation(String orientation) throws MiningDiagramExceptionHolder;

	public void stopRun() throws MiningDiagramExceptionHolder;

	/**
	 * submitBatchSQLUpdate takes a StringList and returns an IntegerList, while submitSQLUpdate
	 * takes one String and returns an int.
	 */
	public IntegerList submitBatchSQLUpdate(StringList sqlList) throws MiningDiagramExceptionHolder;

	/**
	 * The four-argument overload adds the boolean checkForErrors, and both forms return
	 * MacroVariables.
	 */
	public MacroVariables submitSASCode(String code, MacroVariables macroVariables, StringList returnVariables) throws MiningDiagramExceptionHolder;

	public MacroVariables submitSASCode(String code, MacroVariables macroVariables, StringList returnVariables, boolean checkForErrors) throws MiningDiagramExceptionHolder;

	public String submitSQLQuery(SQLQueryInfo sqlQueryInfo) throws MiningDiagramExceptionHolder;

	public int submitSQLUpdate(String sql) throws MiningDiagramExceptionHolder;

	/**
	 * symget takes a StringList of names and returns MacroVariables, while symput takes
	 * MacroVariables and returns nothing.
	 */
	public MacroVariables symget(StringList variables) throws MiningDiagramExceptionHolder;

	public void symput(MacroVariables values) throws MiningDiagramExceptionHolder;

	/**
	 * deleteNode and updateNode each take a node id string and return nothing.
	 */
	public void updateNode(String nodeId) throws MiningDiagramExceptionHolder;
}
