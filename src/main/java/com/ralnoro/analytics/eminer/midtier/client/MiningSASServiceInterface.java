/*
 * Declares the calls grouped around one MiningProjectPath. These are setup (init, init2, open,
 * assignProjectLibnames), existence and protection checks on files, folders and tables, binary and
 * text streams, and variable-editor open and close. The rest are SQL queries and updates, code
 * submission, macro-variable get and put, and log and output retrieval. Each open...Stream method
 * returns a String, and each close...Stream method takes a String stream id. Every method except
 * init2 declares MiningSASServiceExceptionHolder, whose bean carries the cause's message, or its
 * toString() when the message is null.
 */
package com.ralnoro.analytics.eminer.midtier.client;

import com.ralnoro.analytics.eminer.midtier.client.common.CloseVariableEditorInfo;
import com.ralnoro.analytics.eminer.midtier.client.common.DataTable;
import com.ralnoro.analytics.eminer.midtier.client.common.EnterpriseMinerStatus;
import com.ralnoro.analytics.eminer.midtier.client.common.IntegerList;
import com.ralnoro.analytics.eminer.midtier.client.common.MacroVariables;
import com.ralnoro.analytics.eminer.midtier.client.common.OpenVariableEditorInfo;
import com.ralnoro.analytics.eminer.midtier.client.common.SQLQueryInfo;
import com.ralnoro.analytics.eminer.midtier.client.common.StringList;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.VariableEditorInfo;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningProjectPath;
import com.ralnoro.svcs.resultsetviewing.types.DatabaseMetadataType;
import com.ralnoro.svcs.workspace.client.types.LinesResponseType;

/**
 * Service interface that the client and the web-service endpoint call; {@code MiningSASService} implements it
 * (in workstation mode the client creates that implementation in-process).
 */
public interface MiningSASServiceInterface {

	public void assignProjectLibnames(MiningProjectPath projectPath) throws MiningSASServiceExceptionHolder;

	public void close() throws MiningSASServiceExceptionHolder;

	public void closeBinaryStream(String streamId) throws MiningSASServiceExceptionHolder;

	public void closeTextStream(String streamId) throws MiningSASServiceExceptionHolder;

	public void closeVariableEditor(CloseVariableEditorInfo closeVariableEditorInfo) throws MiningSASServiceExceptionHolder;

	/**
	 * Takes a DataTable, with its column metas, rows of name-value pairs and variable attributes,
	 * and reports the outcome as an EnterpriseMinerStatus bean rather than a boolean or count.
	 */
	public EnterpriseMinerStatus commitChange(DataTable dataTable) throws MiningSASServiceExceptionHolder;

	public boolean doesFileExist(String fullPathFileName) throws MiningSASServiceExceptionHolder;

	public boolean doesFolderExist(String fullServerFolderName) throws MiningSASServiceExceptionHolder;

	public boolean doesTableExist(String tableName) throws MiningSASServiceExceptionHolder;

	public String getCanonicalPath(String pathName) throws MiningSASServiceExceptionHolder;

	public DataTable getColumnsMetadata(String datasetName, String separator) throws MiningSASServiceExceptionHolder;

	public DatabaseMetadataType getDatabaseMetadata() throws MiningSASServiceExceptionHolder;

	public LinesResponseType getSASLog() throws MiningSASServiceExceptionHolder;

	public LinesResponseType getSASOutput() throws MiningSASServiceExceptionHolder;

	public String getTableColumnMetadata(String libraryName, String tableName) throws MiningSASServiceExceptionHolder;

	public void init(MiningProjectPath mpp) throws MiningSASServiceExceptionHolder;

	/**
	 * The only method here without a throws clause, so callers cannot catch a checked holder from
	 * it; it takes the same MiningProjectPath as init plus a boolean flag.
	 */
	public void init2(MiningProjectPath mpp, boolean bPrivate);

	public boolean isTableProtected(String tableName) throws MiningSASServiceExceptionHolder;

	public StringList listFiles(String libraryRef, String directory) throws MiningSASServiceExceptionHolder;

	public void open() throws MiningSASServiceExceptionHolder;

	/**
	 * The four open methods return a String stream id that the close methods take. Only the text
	 * input variant also takes a line size and an encoding.
	 */
	public String openBinaryInputStream(String filename, String deviceScheme) throws MiningSASServiceExceptionHolder;

	public String openBinaryOutputStream(String filename, String deviceScheme) throws MiningSASServiceExceptionHolder;

	public String openTextInputStream(String filename, String deviceScheme, int lineSize, String encoding) throws MiningSASServiceExceptionHolder;

	public String openTextOutputStream(String filename, String deviceScheme) throws MiningSASServiceExceptionHolder;

	public VariableEditorInfo openVariableEditor(OpenVariableEditorInfo openVariableEditorInfo) throws MiningSASServiceExceptionHolder;

	public void stopRun() throws MiningSASServiceExceptionHolder;

	/**
	 * Takes several statements as a StringList and returns an IntegerList, while submitSQLUpdate
	 * takes one statement and returns a single int.
	 */
	public IntegerList submitBatchSQLUpdate(StringList sqlList) throws MiningSASServiceExceptionHolder;

	/**
	 * Takes the code text, a MacroVariables bean of view tables, a StringList of macro-variable
	 * names to read back and a flag that is passed through, and returns a MacroVariables bean.
	 */
	public MacroVariables submitSASCode(String SAScode, MacroVariables outViewTables, StringList outMacroVariables, boolean bleavingBreadcrumb) throws MiningSASServiceExceptionHolder;

	public String submitSQLQuery(SQLQueryInfo sqlQueryInfo) throws MiningSASServiceExceptionHolder;

	public int submitSQLUpdate(String sql) throws MiningSASServiceExceptionHolder;

	/**
	 * symget takes a StringList of names and returns MacroVariables, and symput takes a
	 * MacroVariables bean, so values read by one can be written back with the other.
	 */
	public MacroVariables symget(StringList macroVariableNames) throws MiningSASServiceExceptionHolder;

	public void symput(MacroVariables macroVariables) throws MiningSASServiceExceptionHolder;
}
