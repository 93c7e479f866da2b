/*
 * Supplies the grouping node's interactive binning data by submitting SAS code to a mining
 * workspace and reading its temporary tables back through SQL. initNode must run first: it loads
 * the node's macros, runs em_getActionStatus, reads back the macro variables that hold the paths
 * of the results, fine-detail, coarse-detail and reference-line tables, stores those paths in
 * fields, and copies the results table to a snapshot whose name ends in SORTED. The query methods
 * build SQL from the stored paths, run it through a data connection service that is destroyed at
 * the end of each call, and map each row into a DTO. changesOccured counts differences through SAS
 * macros, one of them against the snapshot, and saveSessionChanges closes the interactive session.
 */
package com.ralnoro.analytics.eminer.midtier.services.binning;

import com.ralnoro.analytics.eminer.midtier.client.BinningServiceExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.binning.NodeCoarseDetailDTO;
import com.ralnoro.analytics.eminer.midtier.client.binning.NodeCoarseDetailsDTO;
import com.ralnoro.analytics.eminer.midtier.client.binning.NodeFineDetailDTO;
import com.ralnoro.analytics.eminer.midtier.client.binning.NodeFineDetailsDTO;
import com.ralnoro.analytics.eminer.midtier.client.binning.NodeResultDTO;
import com.ralnoro.analytics.eminer.midtier.client.binning.NodeResultsDTO;
import com.ralnoro.analytics.eminer.midtier.client.common.MacroVariables;
import com.ralnoro.analytics.eminer.midtier.client.common.SQLQueryInfo;
import com.ralnoro.analytics.eminer.midtier.client.common.StringList;
import com.ralnoro.analytics.eminer.midtier.services.helper.EMExceptionHelper;
import com.ralnoro.analytics.eminer.midtier.services.impl.MiningSASWorkspace;
import com.ralnoro.svcs.jdbc.rsv.RSVResultSetImpl;
import com.ralnoro.svcs.resultsetviewing.client.ResultSetViewerInterface;
import com.ralnoro.svcs.resultsetviewing.client.ResultSetViewingServiceExceptionHolder;
import com.ralnoro.svcs.workspace.client.DataConnectionServiceInterface;
import com.ralnoro.svcs.workspace.client.GeneralServiceExceptionHolder;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Data provider specifically for the Grouping Node
 */
public class GroupingNodeDataProvider extends BinningDataProvider implements Serializable
{
	// Serial Version ID
	private static final long serialVersionUID = -4889597202533643868L;

	// Names of the macro variables holding the temporary table paths
	private static final String RESULTS_TABLE_NAME = "TEMPRESULTS";
	/**
	 * Each of these names is requested from SAS in initNode and then looked up in the returned
	 * variables; RESULTS_TABLE_NAME's value also appears literally as &TEMPRESULTS in the SAS text
	 * of changesOccured, so renaming it means changing that text too.
	 */
	private static final String DETAILS_TABLE_NAME = "TEMPFINEDETAILDATA";
	private static final String COARSE_TABLE_NAME = "TEMPWOEDATA";
	private static final String REFLINES_TABLE_NAME = "TEMPREFTABLE";

	/**
	 * Constructor
	 * 
	 * @param workspaceId
	 * @param nodeId
	 * @param miningSASWorkspace
	 */
	public GroupingNodeDataProvider(String workspaceId, String nodeId, MiningSASWorkspace miningSASWorkspace)
	{
		// These three values are read by every other method; workspaceId and nodeId are spliced
		// unquoted into SAS macro calls as emlib= and nodeid=. The table paths stay unset until
		// initNode runs.
		this.miningSASWorkspace = miningSASWorkspace;
		this.workspaceId = workspaceId;
		this.nodeId = nodeId;
	}

	/**
	 * Get the macros we need.
	 */
	@Override
	public MacroVariables initNode() throws BinningServiceExceptionHolder
	{
		logger.debug("Interactive Grouping:  initMacros called.....");

		try
		{
			// Build up the code to run to get the macros loaded.
			// the first section of code loads the macros needed for the refresh.
			// the loading of the macros for IGN must be within a %include lib which is contained
			// in the em_loadmacros macro.
			// then we load the macros that are used in the folling code.
			StringBuilder buffer = new StringBuilder();
			// Order matters: each catalog source is included before the macros it defines are
			// called, so %em_loadmacros exists before the call below and the %ign_ macros exist
			// before %ign_preinitinteractive and %ign_initinteractive. Each fileref is cleared
			// after its include so that _temp can be assigned again.
			buffer.append("filename _temp catalog \"sashelp.emutil.em_loadmacros.source\";");
			buffer.append("\n %inc _temp;");
			buffer.append("\n filename _temp;");
			buffer.append("\n filename _temp catalog 'sashelp.emutil.em_refreshexport.source';");
			buffer.append("\n %inc _temp;");
			buffer.append("\n filename _temp;");
			buffer.append("\n %em_loadmacros(emlib=" + workspaceId + "," + " nodeid=" + nodeId + ",vars=Y, ign=Y);");
			buffer.append("\n filename _ign catalog 'sashelp.emcredit.loadignmacros.source';");
			buffer.append("\n %inc _ign;");
			buffer.append("\n filename _ign;");
			buffer.append("\n %ign_preinitinteractive;");
			buffer.append("\n %ign_initinteractive;");
			// No macro variables are requested here, and the object returned by this first
			// submission is what initNode returns, not the status variables fetched below.
			MacroVariables returnVariables = miningSASWorkspace.submitSASCode(buffer.toString(), new MacroVariables(), new StringList(), true);

			// Get paths to the tables containing the node data
			StringList macroVariablesToGet = new StringList();
			// These four names are passed to the next submission so their values come back in
			// statusVariables after em_getActionStatus runs.
			macroVariablesToGet.getItem().add(RESULTS_TABLE_NAME);
			macroVariablesToGet.getItem().add(DETAILS_TABLE_NAME);
			macroVariablesToGet.getItem().add(COARSE_TABLE_NAME);
			macroVariablesToGet.getItem().add(REFLINES_TABLE_NAME);

			// call em_getActionStatus
			buffer = new StringBuilder();
			buffer.append("\n  %em_getActionStatus(emlib=" + workspaceId + "," + " nodeid=" + nodeId + ");");
			MacroVariables statusVariables = miningSASWorkspace.submitSASCode(buffer.toString(), new MacroVariables(), macroVariablesToGet, true);

			//Get the paths from the macro variables
			resultsTableFullPath = getMacroVariable(RESULTS_TABLE_NAME, statusVariables);
			fineDetailsTableFullPath = getMacroVariable(DETAILS_TABLE_NAME, statusVariables);
			coarseDetailsTableFullPath = getMacroVariable(COARSE_TABLE_NAME, statusVariables);
			reflinesTableFullPath = getMacroVariable(REFLINES_TABLE_NAME, statusVariables);
			//Create the sorted version of the results table for use later.
			buffer = new StringBuilder();
			// The data step only copies the rows in their stored order; no sort procedure runs.
			// For a results path of WORK.RES the copy is WORK.RESSORTED, which changesOccured
			// later uses as its comparison base.
			buffer.append("data " + resultsTableFullPath + "SORTED" + "; \n");
			buffer.append(" set " + resultsTableFullPath + "; \n");
			buffer.append("run; \n");
			miningSASWorkspace.submitSASCode(buffer.toString(), new MacroVariables(), new StringList(), true);
			return returnVariables;
		}
		catch (GeneralServiceExceptionHolder e)
		{
			// Workspace failures are logged and rewrapped as the binning exception, the same
			// pattern every method in this class follows.
			logger.fatal(e);
			throw new BinningServiceExceptionHolder(e);
		}

	}

	/**
	 * Called to check for changes to the data.
	 * This calls the plugin macro which generates macro vars which we use to determine changes.
	 */
	@Override
	public boolean changesOccured() throws BinningServiceExceptionHolder
	{
		// Returns true when any of three difference counts computed in SAS is not the string "0".
		logger.debug("Interactive Grouping:  checking for changes to data...");
		try
		{
			// We use %IGN_HASCHANGED to check for changes. Make a list
			// of the macro vars we want returned.
			StringList macroVariablesToGet = new StringList();
			// NUMFINEDIFF and NUMCOARSEDIFF are read after %IGN_HASCHANGED runs; NUMRESULTSDIFF is
			// set by the inline macro defined below.
			macroVariablesToGet.getItem().add("NUMFINEDIFF");
			macroVariablesToGet.getItem().add("NUMCOARSEDIFF");
			macroVariablesToGet.getItem().add("NUMRESULTSDIFF");
			StringBuilder buffer = new StringBuilder();
			buffer.append(" %IGN_HASCHANGED; \n");
			//compare the results table with its sorted copy to detect role changes.
			buffer.append(" %macro RESULTS_CHANGED; \n");
			buffer.append("   %global numresultsdiff; \n");
			// Starting at 0 means a failed open of the output table still reports no results
			// change.
			buffer.append("   %let numresultsdiff = 0; \n");
			buffer.append("   proc compare base=" + resultsTableFullPath + "SORTED compare=&TEMPRESULTS \n");
			buffer.append("     outnoequal out=tempcompare; \n");
			buffer.append("     var _NEW_ROLE_; \n");
			buffer.append("   run; \n");
			// open returns 0 on failure, so both the ATTRN count and the close are guarded by the
			// same test on dsid.
			buffer.append("   %let dsid = %sysfunc(open(work.tempcompare)); \n");
			buffer.append("   %if &dsid %then %do; \n");
			buffer.append("     %let numresultsdiff = %sysfunc(ATTRN(&dsid, NOBS)); \n");
			buffer.append("   %end;  \n");
			buffer.append("   %if &dsid %then %let dsid = %sysfunc(close(&dsid));  \n");
			// Deleting work.tempcompare keeps one check's output from being counted by the next.
			buffer.append("   proc datasets library=work nolist;  \n");
			buffer.append("   delete tempcompare; \n");
			buffer.append("   run; \n");
			buffer.append("   quit; \n");
			buffer.append(" %mend RESULTS_CHANGED; \n");
			buffer.append(" %RESULTS_CHANGED; \n");

			// All of the SAS code runs in one submission, and the three counts come back as
			// strings.
			MacroVariables returnVariables = miningSASWorkspace.submitSASCode(buffer.toString(), new MacroVariables(), macroVariablesToGet, true);
			//get the variables
			String fineDetailChanges = getMacroVariable("NUMFINEDIFF", returnVariables);
			String coarseDetailChanges = getMacroVariable("NUMCOARSEDIFF", returnVariables);
			String resultsChanges = getMacroVariable("NUMRESULTSDIFF", returnVariables);
			//check for 0, which indicates no changes
			if (!fineDetailChanges.equals("0") || !coarseDetailChanges.equals("0") || !resultsChanges.equals("0"))
			{
				return true;
			}
			else
			{
				return false;
			}

		}
		catch (GeneralServiceExceptionHolder e)
		{
			logger.fatal(e);
			throw new BinningServiceExceptionHolder(e);
		}
	}

	/**
	 * Save changes to the diagram and tables
	 */
	@Override
	public MacroVariables saveSessionChanges() throws BinningServiceExceptionHolder
	{
		// Sets emlib and nodeid as macro variables with %let before %ign_closeInteractive runs,
		// since that macro is called here without arguments, then calls %em_delMacro.
		logger.debug("Interactive Grouping:  saveSessionChanges called.....");

		try
		{
			StringBuilder buffer = new StringBuilder();
			buffer.append("%let emlib=" + workspaceId + "; \n");
			buffer.append("%let nodeid=" + nodeId + "; \n");
			buffer.append("%ign_closeInteractive; \n");
			buffer.append("%em_delMacro;");

			// No macro variables are requested, so the returned object is whatever the workspace
			// submission yields.
			MacroVariables returnVariables = miningSASWorkspace.submitSASCode(buffer.toString(), new MacroVariables(), new StringList(), true);
			return returnVariables;
		}
		catch (GeneralServiceExceptionHolder e)
		{
			logger.fatal(e);
			throw new BinningServiceExceptionHolder(e);
		}
	}

	/*
	 * This method overrides the method in the base class and retrieves the EM_TRAIN macro variable
	 * using the standard getActionStatus method as the grouping node handles it differently.
	 * @see com.ralnoro.analytics.eminer.midtier.services.binning.BinningDataProvider#checkEMTrain()
	 */
	@Override
	public boolean checkEMTrain() throws BinningServiceExceptionHolder
	{
		// We use getActionStatus to get the EM_TRAIN.
		// Make a list of the macro vars we want returned.
		StringList macroVariablesToGet = new StringList();
		// Declared outside the try so that the result can be read after the exception handling.
		MacroVariables statusVariables;
		try
		{
			macroVariablesToGet.getItem().add("EM_TRAIN");
			StringBuilder buffer = new StringBuilder();
			// Runs the same status macro as initNode, but requests only EM_TRAIN.
			buffer.append("\n  %em_getActionStatus(emlib=" + workspaceId + "," + " nodeid=" + nodeId + ");");
			statusVariables = miningSASWorkspace.submitSASCode(buffer.toString(), new MacroVariables(), macroVariablesToGet, true);
		}
		catch (GeneralServiceExceptionHolder e)
		{
			logger.fatal(e);
			throw new BinningServiceExceptionHolder(e);
		}

		//Get EM_TRAIN from the macro variables
		emTrain = convertToBoolean(getMacroVariable("EM_TRAIN", statusVariables));
		return emTrain;
	}

	/**
	 * This method get the contents of the results table which contain high level statistics for the variables.
	 */
	@Override
	public NodeResultsDTO getBinningResults(int sortOrder) throws BinningServiceExceptionHolder
	{
		// A connection service is obtained for this call only, and the finally block destroys it
		// whether the query succeeds or fails.
		DataConnectionServiceInterface dataConnectionService = null;
		logger.debug("Retrieving Grouping Node results from: " + resultsTableFullPath);
		// figure out the sort order
		String sortVar;
		// Maps the client's sort code to an ORDER BY term: 1 is information value descending, 2 is
		// Gini descending, and 3 is variable name ascending. For example, 2 yields "ORDER BY
		// _gini_ desc".
		switch (sortOrder)
		{
			case 1:
				sortVar = "_infoval_ desc";
				break;
			case 2:
				sortVar = "_gini_ desc";
				break;
			case 3:
				sortVar = "display_Var asc";
				break;
			default:
				// Any other code throws with a localized message before any SQL is built or run.
				String msg = RB.getStringResource("BinningDataProvider.getBinningResults.sortOrder.fmt.txt");
				throw EMExceptionHelper.getBinningServiceException(msg);
		}
		// Create the sql to the table itself
		StringBuilder buffer = new StringBuilder();
		buffer.append("SELECT obsNum, display_Var, _label_, importGroup, level, _role_, _new_role_, ");
		buffer.append("       origgini, originfoval, _gini_, _infoval_, proclevel ");
		buffer.append("FROM " + resultsTableFullPath + " ");
		buffer.append("ORDER BY " + sortVar);
		SQLQueryInfo sqlQueryInfo = new SQLQueryInfo();
		sqlQueryInfo.setSql(buffer.toString());

		try
		{
			// Run the sql
			dataConnectionService = miningSASWorkspace.getDataConnectionService();
			ResultSetViewerInterface resultSetViewer = dataConnectionService.executeQuery(sqlQueryInfo.getSql());
			// The viewer is wrapped as a JDBC ResultSet, and the DTO is filled inside the try
			// because the finally block destroys the service this result set reads through.
			ResultSet resultSet = new RSVResultSetImpl(resultSetViewer);
			NodeResultsDTO nodeResultsDTO = fillNodeResultsDTO(resultSet);
			return nodeResultsDTO;
		}
		catch (GeneralServiceExceptionHolder e)
		{
			logger.fatal(e);
			throw new BinningServiceExceptionHolder(e);
		}
		catch (ResultSetViewingServiceExceptionHolder e)
		{
			logger.fatal(e);
			throw new BinningServiceExceptionHolder(e);
		}
		catch (SQLException e)
		{
			logger.fatal(e);
			throw new BinningServiceExceptionHolder(e);
		}
		finally
		{
			if (dataConnectionService != null)
			{
				try
				{
					dataConnectionService.destroy();
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * Retrieves the fine detail results for a given variables
	 */
	@Override
	public NodeFineDetailsDTO getBinningFineDetails(String selectedVar, int sortOrder) throws BinningServiceExceptionHolder
	{

		// Lists one variable's fine bins, using a union so that missing, unknown and coded rows
		// can be ranked ahead of ordinary values.
		DataConnectionServiceInterface dataConnectionService = null;
		logger.debug("Retrieving Grouping Node fine details from: " + fineDetailsTableFullPath);
		// Figure out sort order
		String sortOrderClause;
		// Codes 1 to 3 pick three orderings, and only code 1 adds obsNum. Code 4 gives only the
		// statement terminator, so rows come back unordered. Any other code, for example 7, falls
		// back to "ORDER BY preSort, _group_, gub, value".
		switch (sortOrder)
		{
			case 1:
				sortOrderClause = "ORDER BY preSort, _group_, gub, obsNum, value; ";
				break;
			case 2:
				sortOrderClause = "ORDER BY value, _group_; ";
				break;
			case 3:
				sortOrderClause = "ORDER BY _group_, preSort, gub, value; ";
				break;
			case 4:
				sortOrderClause = "; ";
				break;
			default:
				sortOrderClause = "ORDER BY preSort, _group_, gub, value; ";
				break;
		}
		// Build sql
		StringBuilder buffer = new StringBuilder();
		buffer.append("SELECT value, _group_, ub, eventCount, nonEventCount, total, eventRate, woe, ");
		buffer.append("  binflag, codeFlag, newgroup, obsNum, lb, gub, glb, min, max, _split_value_, _level_, ");
		// preSort ranks _MISSING_ as 0, _UNKNOWN_ as 1, codeFlag 1 rows as 2 and everything else
		// as 3. A coded row whose value is _MISSING_ therefore gets 2, not 0.
		buffer.append("  CASE value ");
		buffer.append("    WHEN '_MISSING_' THEN 0 ");
		buffer.append("    WHEN '_UNKNOWN_' THEN 1 ");
		buffer.append("    ELSE 3 ");
		buffer.append("  END AS preSort ");
		buffer.append("FROM " + fineDetailsTableFullPath + " ");
		// The two branches select codeFlag 0 and codeFlag 1 rows respectively, so rows with any
		// other codeFlag are not returned; UNION also removes identical duplicate rows.
		buffer.append("WHERE DISPLAY_VAR='" + escapeQuotes(selectedVar) + "' AND codeFlag = 0 ");
		buffer.append("UNION ");
		buffer.append("SELECT value, _group_, ub, eventCount, nonEventCount, total, eventRate, woe,  ");
		buffer.append("  binflag, codeFlag, newgroup, obsNum, lb, gub, glb, min, max, _split_value_, _level_, ");
		buffer.append("  CASE codeFlag   ");
		buffer.append("    WHEN 1 THEN 2 ");
		buffer.append("    ELSE 3 ");
		buffer.append("  END AS preSort ");
		buffer.append("FROM " + fineDetailsTableFullPath + " ");
		buffer.append("WHERE DISPLAY_VAR='" + escapeQuotes(selectedVar) + "' AND codeFlag = 1 ");
		// Each sort clause carries its own terminating semicolon, so nothing is appended after it.
		buffer.append(sortOrderClause);
		SQLQueryInfo sqlQueryInfo = new SQLQueryInfo();
		sqlQueryInfo.setSql(buffer.toString());
		try
		{
			// run the query
			dataConnectionService = miningSASWorkspace.getDataConnectionService();
			ResultSetViewerInterface resultSetViewer = dataConnectionService.executeQuery(sqlQueryInfo.getSql());
			ResultSet resultSet = new RSVResultSetImpl(resultSetViewer);
			NodeFineDetailsDTO nodeFineDetailsDTO = fillNodeFineDetailDTO(resultSet);
			return nodeFineDetailsDTO;

		}
		catch (GeneralServiceExceptionHolder e)
		{
			logger.fatal(e);
			throw new BinningServiceExceptionHolder(e);
		}
		catch (ResultSetViewingServiceExceptionHolder e)
		{
			logger.fatal(e);
			throw new BinningServiceExceptionHolder(e);
		}
		catch (SQLException e)
		{
			logger.fatal(e);
			throw new BinningServiceExceptionHolder(e);
		}
		finally
		{
			if (dataConnectionService != null)
			{
				try
				{
					dataConnectionService.destroy();
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * Retrieves the coarse detail results for a given variables
	 */
	@Override
	public NodeCoarseDetailsDTO getBinningCoarseDetails(String selectedVar) throws BinningServiceExceptionHolder
	{
		// Refreshes the reference table and renumbers the coarse table in SAS, then queries the
		// coarse rows for one variable joined to their reference-line upper bounds.
		DataConnectionServiceInterface dataConnectionService = null;
		// Regenerate the reftable and add an obsNum to the coarseDetails table.
		StringBuilder buffer = new StringBuilder();
		// Setting obsNum = _n_ numbers the coarse rows by their current position on every call;
		// updateBinningCoarseDetails targets rows by this obsNum, so the numbers it receives must
		// come from the latest call.
		buffer.append("\n %ign_generate_reftable;");
		buffer.append("\n data " + coarseDetailsTableFullPath + ";");
		buffer.append("\n   set  " + coarseDetailsTableFullPath + ";");
		buffer.append("\n   obsNum = _n_ ;");
		buffer.append("\n run;");
		// run the sas code
		submitSASCode(buffer, new StringList(), workspaceId, nodeId);
		logger.debug("Retrieving Grouping Node coarse details from: " + coarseDetailsTableFullPath);
		// build the sql
		buffer = new StringBuilder();
		buffer.append("Select coarse.obsNum, coarse.display_var, coarse._label_, coarse._group_, ");
		buffer.append("  coarse.calculatedWOE, coarse.manualWOE, coarse.eventCount, coarse.nonEventCount, ");
		buffer.append("  coarse.groupresprate, coarse.displayWOE, reflines.UB ");
		buffer.append("FROM " + coarseDetailsTableFullPath + " coarse  ");
		// The left join keeps coarse groups that have no matching reference row, matching on both
		// variable name and group.
		buffer.append("LEFT JOIN " + reflinesTableFullPath + " reflines on ");
		buffer.append(" coarse.display_var = reflines.display_var and coarse._group_ = reflines._group_ ");
		buffer.append("WHERE coarse.display_var = '" + escapeQuotes(selectedVar) + "'");
		SQLQueryInfo sqlQueryInfo = new SQLQueryInfo();
		sqlQueryInfo.setSql(buffer.toString());
		try
		{
			// Run the sql
			dataConnectionService = miningSASWorkspace.getDataConnectionService();
			ResultSetViewerInterface resultSetViewer = dataConnectionService.executeQuery(sqlQueryInfo.getSql());
			ResultSet resultSet = new RSVResultSetImpl(resultSetViewer);
			NodeCoarseDetailsDTO nodeCoarseDetailsDTO = fillNodeCoarseDetailDTO(resultSet);
			return nodeCoarseDetailsDTO;
		}
		catch (GeneralServiceExceptionHolder e)
		{
			logger.fatal(e);
			throw new BinningServiceExceptionHolder(e);
		}
		catch (ResultSetViewingServiceExceptionHolder e)
		{
			logger.fatal(e);
			throw new BinningServiceExceptionHolder(e);
		}
		catch (SQLException e)
		{
			logger.fatal(e);
			throw new BinningServiceExceptionHolder(e);
		}
		finally
		{
			if (dataConnectionService != null)
			{
				try
				{
					dataConnectionService.destroy();
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * Doubles single quotes so a value can be placed inside a quoted SQL literal.
	 */
	private static String escapeQuotes(String value)
	{
		// Returns null unchanged; for example a'b becomes a''b, which stays a single SQL string
		// literal.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Fill out the the result set to return to the client
	 * 
	 * @param resultSet
	 * @return
	 * @throws SQLException
	 */
	private NodeResultsDTO fillNodeResultsDTO(ResultSet resultSet) throws SQLException
	{
		// Builds one DTO per row in query order, trimming the string columns.
		NodeResultsDTO nodeResultsDTO = new NodeResultsDTO();

		// create a node result for each row in the result set
		while (resultSet.next())
		{
			NodeResultDTO nodeResultDTO = new NodeResultDTO();
			nodeResultDTO.setObsNum(resultSet.getInt("obsNum"));
			nodeResultDTO.setDisplayVar(resultSet.getString("display_Var").trim());
			nodeResultDTO.setLabel(resultSet.getString("_label_").trim());
			nodeResultDTO.setImportGroup(resultSet.getString("importGroup").trim());
			nodeResultDTO.setLevel(resultSet.getString("level").trim());
			nodeResultDTO.setRole(resultSet.getString("_role_").trim());
			nodeResultDTO.setNewRole(resultSet.getString("_new_role_").trim());
			nodeResultDTO.setProcLevel(resultSet.getString("proclevel").trim());
			// A NaN value leaves the setter uncalled, so the DTO keeps its default for that
			// statistic; each column is read twice, once for the test and once for the value.
			if (!Double.isNaN(resultSet.getDouble("origgini")))
			{
				nodeResultDTO.setOrigGini(resultSet.getDouble("origgini"));
			}
			if (!Double.isNaN(resultSet.getDouble("originfoval")))
			{
				nodeResultDTO.setOrigInfoval(resultSet.getDouble("originfoval"));
			}
			if (!Double.isNaN(resultSet.getDouble("_gini_")))
			{
				nodeResultDTO.setGini(resultSet.getDouble("_gini_"));
			}
			if (!Double.isNaN(resultSet.getDouble("_infoval_")))
			{
				nodeResultDTO.setInfoval(resultSet.getDouble("_infoval_"));
			}
			nodeResultsDTO.getNodeResults().add(nodeResultDTO);
		}
		return nodeResultsDTO;
	}

	/**
	 * Fill out the the result set to return to the client
	 * 
	 * @param resultSet
	 * @return
	 * @throws SQLException
	 */
	private NodeFineDetailsDTO fillNodeFineDetailDTO(ResultSet resultSet) throws SQLException
	{
		NodeFineDetailsDTO nodeFineDetailsDTO = new NodeFineDetailsDTO();

		// create a fine detail result for each row in the result set
		while (resultSet.next())
		{
			NodeFineDetailDTO nodeFineDetailDTO = new NodeFineDetailDTO();
			nodeFineDetailDTO.setValue(resultSet.getString("value").trim());
			nodeFineDetailDTO.setGroup(resultSet.getInt("_group_"));
			nodeFineDetailDTO.setUpperBound(resultSet.getDouble("ub"));
			// wasNull reports on the most recent getter only, so it must directly follow
			// getDouble("ub"); inserting another read between them would test the wrong column.
			if (resultSet.wasNull())
			{
				nodeFineDetailDTO.setUpperBound(null);
			}
			nodeFineDetailDTO.setEventCount(resultSet.getDouble("eventCount"));
			nodeFineDetailDTO.setNonEventCount(resultSet.getDouble("nonEventCount"));
			nodeFineDetailDTO.setTotal(resultSet.getDouble("total"));
			nodeFineDetailDTO.setEventRate(resultSet.getDouble("eventRate"));
			nodeFineDetailDTO.setWoe(resultSet.getDouble("woe"));
			nodeFineDetailDTO.setBinFlag(resultSet.getInt("binflag"));
			nodeFineDetailDTO.setCodeFlag(resultSet.getInt("codeFlag"));
			nodeFineDetailDTO.setNewGroup(resultSet.getInt("newgroup"));
			nodeFineDetailDTO.setLowerBound(resultSet.getDouble("lb"));
			if (resultSet.wasNull())
			{
				nodeFineDetailDTO.setLowerBound(null);
			}
			nodeFineDetailDTO.setGraphLowerBound(resultSet.getDouble("glb"));
			nodeFineDetailDTO.setGraphUpperBound(resultSet.getDouble("gub"));
			nodeFineDetailDTO.setMin(resultSet.getDouble("min"));
			nodeFineDetailDTO.setMax(resultSet.getDouble("max"));
			nodeFineDetailDTO.setSplitValue(resultSet.getString("_split_value_").trim());
			nodeFineDetailDTO.setLevel(resultSet.getString("_level_").trim());
			nodeFineDetailDTO.setObsNum(resultSet.getInt("obsNum"));
			// The midpoint is halfway between the graph bounds: glb 10 and gub 30 give (30 - 10) /
			// 2 + 10 = 20. Rows whose trimmed value is _MISSING_ get no midpoint.
			if (!nodeFineDetailDTO.getValue().equals("_MISSING_"))
			{
				nodeFineDetailDTO.setMidpoint((nodeFineDetailDTO.getGraphUpperBound() - nodeFineDetailDTO.getGraphLowerBound()) / 2.0 + nodeFineDetailDTO.getGraphLowerBound());
			}
			nodeFineDetailsDTO.getNodeFineDetails().add(nodeFineDetailDTO);
		}
		return nodeFineDetailsDTO;
	}

	/**
	 * Fill out the the result set to return to the client
	 * 
	 * @param resultSet
	 * @return
	 * @throws SQLException
	 */
	private NodeCoarseDetailsDTO fillNodeCoarseDetailDTO(ResultSet resultSet) throws SQLException
	{
		NodeCoarseDetailsDTO nodeCoarseDetailsDTO = new NodeCoarseDetailsDTO();

		// create a coarse detail result for each row in the result set
		while (resultSet.next())
		{
			NodeCoarseDetailDTO nodeCoarseDetailDTO = new NodeCoarseDetailDTO();
			// The DTO's value field is filled from the variable name column, display_Var.
			nodeCoarseDetailDTO.setValue(resultSet.getString("display_Var").trim());
			nodeCoarseDetailDTO.setLabel(resultSet.getString("_label_").trim());
			nodeCoarseDetailDTO.setGroup(resultSet.getInt("_group_"));
			nodeCoarseDetailDTO.setCalculatedWOE(resultSet.getDouble("calculatedWOE"));
			nodeCoarseDetailDTO.setManualWOE(resultSet.getDouble("manualWOE"));
			// A null manualWOE stays null instead of becoming the 0 that getDouble returns, using
			// the same read-then-wasNull order as in the fine details.
			if (resultSet.wasNull())
			{
				nodeCoarseDetailDTO.setManualWOE(null);
			}
			nodeCoarseDetailDTO.setDisplayWOE(resultSet.getDouble("displayWOE"));
			nodeCoarseDetailDTO.setEventCount(resultSet.getDouble("eventCount"));
			nodeCoarseDetailDTO.setNonEventCount(resultSet.getDouble("nonEventCount"));
			nodeCoarseDetailDTO.setGroupRespRate(resultSet.getDouble("groupresprate"));
			nodeCoarseDetailDTO.setObsNum(resultSet.getInt("obsNum"));
			nodeCoarseDetailDTO.setUpperBound(resultSet.getDouble("ub"));
			nodeCoarseDetailsDTO.getNodeCoarseDetails().add(nodeCoarseDetailDTO);
		}
		return nodeCoarseDetailsDTO;
	}

	/**
	 * Release the workspace reference
	 */
	@Override
	public void close()
	{
		// After this, methods that reach the workspace no longer have a reference to it.
		miningSASWorkspace = null;
	}

	/**
	 * This method updates the manualWOE column and display WOE column in the Coarse Details table based on the data entered
	 * by end user in the grid. Manual WOE value can be over written by end user.
	 */
	@Override
	public void updateBinningCoarseDetails(NodeCoarseDetailsDTO nodeCoarseDetailsDTO) throws BinningServiceExceptionHolder
	{
		// Build the buffer with the necessary sas code
		StringBuilder buffer = new StringBuilder();
		// Rewrites the coarse table in place with an if / else-if chain keyed by obsNum. For DTOs
		// with obsNum 3 and 5 the text reads "if obsNum = 3 then do ... else if obsNum = 5 then do
		// ...", setting manualWoe and displayWoe to the same value and flagging the row with
		// updateFlag = 1.
		buffer.append("data " + coarseDetailsTableFullPath + ";\n");
		buffer.append("  set " + coarseDetailsTableFullPath + ";\n");
		int updatesDone = 0;
		for (NodeCoarseDetailDTO nodeCoarseDetailDTO : nodeCoarseDetailsDTO.getNodeCoarseDetails())
		{
			// update each given row in the table and mark the change with updateFlag
			if (updatesDone == 0)
			{
				// Only the first DTO opens the chain with a bare if; with an empty list the data
				// step copies the table unchanged and the macro still runs.
				buffer.append("  if obsNum = " + nodeCoarseDetailDTO.getObsNum() + " then do ; \n");
			}
			else
			{
				buffer.append("  else if obsNum = " + nodeCoarseDetailDTO.getObsNum() + " then do ; \n");
			}
			buffer.append("    manualWoe = " + nodeCoarseDetailDTO.getManualWOE() + ";\n");
			buffer.append("    displayWoe = " + nodeCoarseDetailDTO.getManualWOE() + ";\n");
			buffer.append("    updateFlag = 1 ;\n");
			buffer.append("  end;\n");
			updatesDone++;
		}
		buffer.append("run;\n\n");
		// Call the plugin macro that copies the tables and updates it
		buffer.append("%ign_updateCourseDetail;");
		// The data step and %ign_updateCourseDetail are sent in one submission, so the macro runs
		// after the flagged rows are written.
		submitSASCode(buffer, new StringList(), workspaceId, nodeId);
	}

	/**
	 * Set the whereVar variable in my workspace, so I can use the variable in
	 * this workspace.
	 * 
	 * @param selectedVar the variable upon which we will filter.
	 */
	@Override
	public void updateWhereVariable(String selectedVar) throws BinningServiceExceptionHolder
	{
		// No SAS statements are submitted; the only effect is that WHEREVAR is set to the selected
		// variable through the name/value pair passed along with the empty buffer.
		StringBuilder buffer = new StringBuilder();
		MacroVariables setVariables = new MacroVariables();
		setVariables.getVariable().add(createNameValuePair("WHEREVAR", selectedVar));
		submitSASCode(buffer, setVariables, new StringList(), workspaceId, nodeId);
	}

	/**
	 * Returns every fine row of the variable regardless of codeFlag, ordered by group and then
	 * value, without the preSort ranking used by getBinningFineDetails.
	 */
	@Override
	protected NodeFineDetailsDTO getBinningFineDetailsUNSORTED(String selectedVar) throws BinningServiceExceptionHolder
	{
		DataConnectionServiceInterface dataConnectionService = null;
		logger.debug("Retrieving Grouping Node fine details from: " + fineDetailsTableFullPath);
		// Build the query.
		StringBuilder buffer = new StringBuilder();
		buffer.append("SELECT value, _group_, ub, eventCount, nonEventCount, total, ");
		buffer.append("  eventRate, woe, binflag, codeFlag, newgroup, obsNum, lb, gub, glb, ");
		buffer.append("  min, max, _split_value_, _level_ ");
		buffer.append("FROM " + fineDetailsTableFullPath + " ");
		buffer.append("WHERE display_var='" + escapeQuotes(selectedVar) + "' ");
		buffer.append("ORDER BY _group_, value");
		SQLQueryInfo sqlQueryInfo = new SQLQueryInfo();
		sqlQueryInfo.setSql(buffer.toString());

		try
		{
			// Run the query.
			dataConnectionService = miningSASWorkspace.getDataConnectionService();
			ResultSetViewerInterface resultSetViewer = dataConnectionService.executeQuery(sqlQueryInfo.getSql());
			ResultSet resultSet = new RSVResultSetImpl(resultSetViewer);
			NodeFineDetailsDTO nodeFineDetailsDTO = fillNodeFineDetailDTO(resultSet);
			return nodeFineDetailsDTO;

		}
		catch (GeneralServiceExceptionHolder e)
		{
			logger.fatal(e);
			throw new BinningServiceExceptionHolder(e);
		}
		catch (ResultSetViewingServiceExceptionHolder e)
		{
			logger.fatal(e);
			throw new BinningServiceExceptionHolder(e);
		}
		catch (SQLException e)
		{
			logger.fatal(e);
			throw new BinningServiceExceptionHolder(e);
		}
		finally
		{
			if (dataConnectionService != null)
			{
				try
				{
					dataConnectionService.destroy();
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * Selects the fine rows a sweep would move, filtering by group and by obsNum relative to
	 * upperBound. For example, group 2, upperBound 5, sweepUp true and assignOwnGroup false give
	 * "_group_ = 2 AND obsNum < 5.0 AND value is neither _MISSING_ nor _UNKNOWN_".
	 */
	@Override
	protected NodeFineDetailsDTO getBinningFineDetailsToSweep(String selectedVar, int group, double upperBound, boolean sweepUp, boolean assignOwnGroup)
			throws BinningServiceExceptionHolder
	{
		DataConnectionServiceInterface dataConnectionService = null;
		logger.debug("Retrieving Grouping Node fine details from: " + fineDetailsTableFullPath);

		// Create query
		StringBuilder buffer = new StringBuilder();
		buffer.append("SELECT value, _group_, ub, eventCount, nonEventCount, total, eventRate, woe, ");
		buffer.append("  binflag, codeFlag, newgroup, obsNum, lb, gub, glb, min, max, _split_value_, _level_ ");
		buffer.append("FROM " + fineDetailsTableFullPath + " ");
		buffer.append("WHERE display_var='" + escapeQuotes(selectedVar) + "' AND ");
		// With assignOwnGroup the group test becomes >= and sits outside the parentheses, so it
		// also limits the missing and unknown rows added by the second alternative.
		if (assignOwnGroup)
		{
			buffer.append(" _group_ >= " + group + " AND ");
		}
		else
		{
			buffer.append("  _group_ = " + group + " AND ");
		}
		if (assignOwnGroup)
		{
			buffer.append("(( ");
		}
		// Sweeping up excludes _MISSING_ and _UNKNOWN_ rows, while sweeping down (obsNum >
		// upperBound) keeps them.
		if (sweepUp)
		{
			buffer.append("  obsNum < " + upperBound + " AND  (value <> '_MISSING_' AND value <> '_UNKNOWN_') ");
		}
		else
		{
			buffer.append("  obsNum > " + upperBound + " ");
		}
		if (assignOwnGroup)
		{ // Also include missing and unknown values that sit in other groups.
			// For group 2 and upperBound 5 sweeping down, the result reads "_group_ >= 2 AND ((
			// obsNum > 5.0 ) OR ((missing or unknown value) AND _group_ <> 2))".
			buffer.append(") OR (  (value = '_MISSING_' OR value = '_UNKNOWN_' ) AND (_group_ <> " + group + ")  )) ");
		}
		buffer.append("ORDER BY _group_, value ");
		SQLQueryInfo sqlQueryInfo = new SQLQueryInfo();
		sqlQueryInfo.setSql(buffer.toString());
		try
		{
			// run it
			dataConnectionService = miningSASWorkspace.getDataConnectionService();
			ResultSetViewerInterface resultSetViewer = dataConnectionService.executeQuery(sqlQueryInfo.getSql());
			ResultSet resultSet = new RSVResultSetImpl(resultSetViewer);
			NodeFineDetailsDTO nodeFineDetailsDTO = fillNodeFineDetailDTO(resultSet);
			return nodeFineDetailsDTO;

		}
		catch (GeneralServiceExceptionHolder e)
		{
			logger.fatal(e);
			throw new BinningServiceExceptionHolder(e);
		}
		catch (ResultSetViewingServiceExceptionHolder e)
		{
			logger.fatal(e);
			throw new BinningServiceExceptionHolder(e);
		}
		catch (SQLException e)
		{
			logger.fatal(e);
			throw new BinningServiceExceptionHolder(e);
		}
		finally
		{
			if (dataConnectionService != null)
			{
				try
				{
					dataConnectionService.destroy();
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * Appends the grouping node's remove-group macro to the caller's buffer rather than submitting
	 * it, so the caller decides when the code runs.
	 */
	@Override
	protected void getRemoveGroupMacro(StringBuilder buffer)
	{
		buffer.append("%ign_removegroup;\n");
	}

	/**
	 * Appends the grouping node's add-group macro call, followed by a newline, to the caller's
	 * buffer.
	 */
	@Override
	protected void getAddGroupMacro(StringBuilder buffer)
	{
		buffer.append("%ign_addgroup;\n");
	}

	/**
	 * Appends the same interactive-initialization macro call that initNode submits directly.
	 */
	@Override
	protected void getInitInteractiveMacro(StringBuilder buffer)
	{
		buffer.append("%ign_initinteractive;\n");
	}

	/**
	 * Appends the grouping node's fine-detail update macro call to the caller's buffer.
	 */
	@Override
	protected void getUpdateFineDetailMacro(StringBuilder buffer)
	{
		buffer.append("%ign_updateFineDetail;\n");
	}

	/**
	 * Appends the reference-table macro call that getBinningCoarseDetails also writes directly
	 * into its own SAS code.
	 */
	@Override
	protected void getGenerateReftableMacro(StringBuilder buffer)
	{
		buffer.append("%ign_generate_reftable;\n");

	}
}
