/*
 * Declares the editing session for one data source, which
 * MiningDataSourceServiceInterface.getDataSourceCreationBean hands out for a MiningDataSourcePath.
 * Through it a caller sets up the workspace, reads table and column metadata, submits SAS code,
 * SQL and macro-variable lookups, commits table changes and reads the SAS log and output. Every
 * method declares MiningDataSourceExceptionHolder, and several report only an
 * EnterpriseMinerStatus.
 */
package com.ralnoro.analytics.eminer.midtier.client;

import com.ralnoro.analytics.eminer.midtier.client.common.DataRows;
import com.ralnoro.analytics.eminer.midtier.client.common.DataTable;
import com.ralnoro.analytics.eminer.midtier.client.common.EMTable;
import com.ralnoro.analytics.eminer.midtier.client.common.EnterpriseMinerStatus;
import com.ralnoro.analytics.eminer.midtier.client.common.MacroVariables;
import com.ralnoro.analytics.eminer.midtier.client.common.Properties;
import com.ralnoro.analytics.eminer.midtier.client.common.SQLQueryInfo;
import com.ralnoro.analytics.eminer.midtier.client.common.StringList;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDataSourceInfoList;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDataSourcePath;
import com.ralnoro.svcs.workspace.client.types.LinesResponseType;

/**
 * Service interface that the client and the web-service endpoint call; {@code MiningDataSourceCreation} implements it
 * (in workstation mode the client creates that implementation in-process).
 */
public interface MiningDataSourceCreationInterface {

	/**
	 * Takes a MiningDataSourcePath and returns the list type MiningDataSourceInfoList, not a
	 * single info.
	 */
	public MiningDataSourceInfoList addDataSource(MiningDataSourcePath miningDataSourcePath) throws MiningDataSourceExceptionHolder;

	public EnterpriseMinerStatus close() throws MiningDataSourceExceptionHolder;

	/**
	 * Takes a DataTable, the type that getColumnsMetadata and getDataTableSQL return.
	 * MiningDiagramInterface declares commitChange with the same argument and result.
	 */
	public EnterpriseMinerStatus commitChange(DataTable table) throws MiningDataSourceExceptionHolder;

	public EnterpriseMinerStatus existDataset(String libref, String datasetName) throws MiningDataSourceExceptionHolder;

	/**
	 * All four arguments, maxClassLevels included, are strings, and the method returns nothing.
	 */
	public void generateStatsMetadata(String projectPath, String projectName, String tablename, String maxClassLevels) throws MiningDataSourceExceptionHolder;

	public DataTable getColumnsMetadata(String tableId, String columns) throws MiningDataSourceExceptionHolder;

	public DataTable getDataTableSQL(String sql) throws MiningDataSourceExceptionHolder;

	public String getMetadataSetupCode(String filename) throws MiningDataSourceExceptionHolder;

	public LinesResponseType getSASLog() throws MiningDataSourceExceptionHolder;

	public LinesResponseType getSASOutput() throws MiningDataSourceExceptionHolder;

	/**
	 * Returns DataRows for a tableId and a key, while getColumnsMetadata returns a DataTable for a
	 * tableId and a columns string.
	 */
	public DataRows getTableMetadata(String tableId, String key) throws MiningDataSourceExceptionHolder;

	/**
	 * initCreationBean takes a workspace name, while initWorkspace takes a MiningDataSourcePath.
	 * Neither returns anything.
	 */
	public void initCreationBean(String workspaceName) throws MiningDataSourceExceptionHolder;

	public void initWorkspace(MiningDataSourcePath miningDataSourcePath) throws MiningDataSourceExceptionHolder;

	public boolean isTableProtected(String tableName) throws MiningDataSourceExceptionHolder;

	public void loadMetadataTable(EMTable t) throws MiningDataSourceExceptionHolder;

	public MacroVariables setColumnAdvise(String tableId, Properties properties) throws MiningDataSourceExceptionHolder;

	public MacroVariables setTableAdvise(String tableId) throws MiningDataSourceExceptionHolder;

	/**
	 * Sends code with MacroVariables, a StringList of names and a checkForErrors flag, and returns
	 * MacroVariables. symget takes only the StringList and also returns MacroVariables.
	 */
	public MacroVariables submitSASCode(String code, MacroVariables macroVariables, StringList stringList, boolean checkForErrors) throws MiningDataSourceExceptionHolder;

	/**
	 * submitSQL takes sql and macro strings, while submitSQLQuery takes an SQLQueryInfo. Both
	 * return a String.
	 */
	public String submitSQL(String sql, String macro) throws MiningDataSourceExceptionHolder;

	public String submitSQLQuery(SQLQueryInfo sqlQueryInfo) throws MiningDataSourceExceptionHolder;

	public MacroVariables symget(StringList stringList) throws MiningDataSourceExceptionHolder;
}
