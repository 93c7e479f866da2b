/*
 * Serves interactive binning data for one node by submitting SAS code through the mining workspace
 * and reading the node's temporary tables with SQL over a data connection. initNode has to run
 * first. It loads the macros, starts the interactive session, stores the full paths of the four
 * tables from macro variables, and keeps a copy of the results table. Each query method builds SQL
 * against those stored paths, opens its own data connection, maps the rows to DTOs through the
 * fill helpers, and destroys the connection in finally. changesOccured compares the current tables
 * against their starting state, and saveSessionChanges closes the session. Service and SQL
 * exceptions are logged and rethrown wrapped in BinningServiceExceptionHolder.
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
 * Binning data provider for a Node instance
 */
public class BinningNodeDataProvider extends BinningDataProvider  implements Serializable{

	private static final long serialVersionUID = 8650043408624770005L;

	// names of the temporary tables that serve as Binning Node data tables
	private static final String RESULTS_TABLE_NAME       = "TEMPRESULTS";
	/**
	 * Each of these names, and RESULTS_TABLE_NAME above, is also the macro variable that initNode
	 * asks SAS for to learn that table's full path. changesOccured also uses RESULTS_TABLE_NAME as
	 * a macro reference inside SAS code.
	 */
	private static final String DETAILS_TABLE_NAME       = "TEMPFINEDETAILDATA";
	private static final String COARSE_TABLE_NAME        = "TEMPCOARSE";
	private static final String REFLINES_TABLE_NAME      = "TEMPREFTABLE"; 

	/**
	 * Constructor
	 */
	public BinningNodeDataProvider(String workspaceId, String nodeId,
			MiningSASWorkspace miningSASWorkspace)
	{
	   // Only stores the workspace and ids; no SAS code runs until initNode is called.
	   this.miningSASWorkspace = miningSASWorkspace;
	   this.workspaceId = workspaceId;
	   this.nodeId = nodeId;
	}

	/**
	 * Closes resources
	 */
	@Override
	public void close() throws BinningServiceExceptionHolder{
		// Only drops the workspace reference, so any later call that submits code or opens a
		// connection would dereference null; close must be the last call on this provider.
		miningSASWorkspace = null;
	}
	
	@Override
	public MacroVariables initNode() throws BinningServiceExceptionHolder{
	
		// Returns the macro variables from the first submission only; the values read in the
		// second submission go into the table path fields instead.
		logger.debug("Interactive Grouping:  initMacros called.....");
		
		try {
			
			StringBuilder buffer = new StringBuilder();
			
			// Each catalog source entry is bound to a fileref, %included, and then the fileref is
			// cleared, so the same name _temp can be reused for the next entry.
			buffer.append("filename _temp catalog \"sashelp.emutil.em_loadmacros.source\";");
			buffer.append("\n %inc _temp;");
			buffer.append("\n filename _temp;");
			buffer.append("\n filename _temp catalog 'sashelp.emutil.em_refreshexport.source';");
			buffer.append("\n %inc _temp;");
			buffer.append("\n filename _temp;");
			// workspaceId and nodeId are pasted unquoted into the macro call as the emlib and
			// nodeid parameters.
			buffer.append("\n %em_loadmacros(emlib=" + workspaceId + "," + 
					" nodeid=" + nodeId + 
							",vars=Y, ign=Y);"); 
			buffer.append("\n filename _binning catalog 'sashelp.emmdfy.loadbinningmacros.source';");
			buffer.append("\n %inc _binning;");
			buffer.append("\n filename _binning;");
			buffer.append("\n %binning_preinitinteractive;");
			
			buffer.append("\n %binning_initinteractive;");
			
			// Get started...do not request any macro variables
			MacroVariables returnVariables = miningSASWorkspace.submitSASCode(buffer.toString(),
					new MacroVariables(), new StringList(), true);
		    	    
			// No macro variables are requested from the first submission; these four names are
			// requested from the status call below, and their values are the table paths.
			StringList macroVariablesToGet = new StringList();
			// These just contain the fully qualified names of the tables
			macroVariablesToGet.getItem().add(RESULTS_TABLE_NAME);
			macroVariablesToGet.getItem().add(DETAILS_TABLE_NAME);
			macroVariablesToGet.getItem().add(COARSE_TABLE_NAME);
			macroVariablesToGet.getItem().add(REFLINES_TABLE_NAME);			
				
			buffer = new StringBuilder();
			
			// em_getActionStatus is submitted on its own with the same emlib and nodeid, and the
			// four table-name variables are read back from this run.
			buffer.append("\n  %em_getActionStatus(emlib=" + workspaceId + "," +
								" nodeid=" + nodeId + ");");      

				    	    
		    MacroVariables statusVariables = miningSASWorkspace.submitSASCode(buffer.toString(),
		    		new MacroVariables(), macroVariablesToGet, true);
		    	    
		    // Every later query and data step uses these path fields. For example, if TEMPRESULTS
		    // came back as WORK.R, the results query reads WORK.R.
		    resultsTableFullPath   = getMacroVariable(RESULTS_TABLE_NAME,  statusVariables);
		    fineDetailsTableFullPath   = getMacroVariable(DETAILS_TABLE_NAME,  statusVariables);
		    coarseDetailsTableFullPath   = getMacroVariable(COARSE_TABLE_NAME,  statusVariables);
		    reflinesTableFullPath   = getMacroVariable(REFLINES_TABLE_NAME,  statusVariables);
		       
			// keep a copy of the Results table to detect later changes
			buffer = new StringBuilder();
		
			// Copies the results table unchanged into the same path with SORTED appended (WORK.R
			// becomes WORK.RSORTED). changesOccured compares the live table against this copy, so
			// the copy must be made before any edits.
			buffer.append("data " + resultsTableFullPath + "SORTED" + "; \n");
			buffer.append(" set " + resultsTableFullPath + "; \n");
			buffer.append("run; \n");

			miningSASWorkspace.submitSASCode(buffer.toString(),
					new MacroVariables(), new StringList(), true);
	  
			return returnVariables;
		} catch (GeneralServiceExceptionHolder e) {
			logger.fatal(e);
			throw new BinningServiceExceptionHolder(e);
		}
	}
	
	@Override
	public boolean checkEMTrain() throws BinningServiceExceptionHolder {

		// Requests EM_TRAIN from a status call, converts it with convertToBoolean, and caches the
		// result in emTrain before returning it.
		MacroVariables statusVariables;
		StringList macroVariablesToGet = new StringList();
		
		try {
			 
			macroVariablesToGet.getItem().add("EM_TRAIN");
			
			StringBuilder buffer = new StringBuilder();
			buffer.append("\n  %em_getActionStatus(emlib=" + workspaceId + "," +
					    " nodeid=" + nodeId + ");");
			        
		    statusVariables = miningSASWorkspace.submitSASCode(buffer.toString(),
		    		new MacroVariables(), macroVariablesToGet, true);
			} catch (GeneralServiceExceptionHolder e) {
			logger.fatal(e);
			throw new BinningServiceExceptionHolder(e);
		}
		
		emTrain = convertToBoolean(getMacroVariable("EM_TRAIN", statusVariables));
		
		return emTrain;
	    	
	}

	@Override
	public NodeResultsDTO getBinningResults(int sortOrder) throws BinningServiceExceptionHolder
	{
	   DataConnectionServiceInterface dataConnectionService = null;
	   String sortVar;
	   
	   // The sort choice is checked before any connection is opened. 2 sorts by _gini_ descending,
	   // 3 sorts by display_Var ascending, and any other value, 1 and 0 included, throws the
	   // resource-bundle message.
	   logger.debug("Retrieving Grouping Node results from: " + resultsTableFullPath);
	   
	   // sort the results as indicated
	   switch(sortOrder)
	   {
	   	case 2:
	   		sortVar = "_gini_ desc";
	   		break;
	   	case 3:
	   		sortVar = "display_Var asc";
	   		break;
	   	default:
	   		String msg = RB.getStringResource("BinningDataProvider.getBinningResults.sortOrder.fmt.txt");
   			throw EMExceptionHelper.getBinningServiceException(msg);
	   }
	   
	   StringBuilder buffer = new StringBuilder();
	   // The selected column names must match the names read in fillNodeResultsDTO.
	   buffer.append("SELECT obsNum, display_Var, _label_, level, _role_, _new_role_, ");
	   buffer.append("       origgini, _gini_, proclevel ");
	   buffer.append("FROM " + resultsTableFullPath + " ");
	   buffer.append("ORDER BY " + sortVar);
       
	   SQLQueryInfo sqlQueryInfo = new SQLQueryInfo();
	   sqlQueryInfo.setSql(buffer.toString());
	   
		try {
			// Each call gets a fresh data connection. The finally block destroys it on success and
			// on failure, and only prints errors from destroy, so they never replace the returned
			// value or the exception already being thrown.
			dataConnectionService = miningSASWorkspace.getDataConnectionService();
			
            ResultSetViewerInterface resultSetViewer = dataConnectionService.executeQuery(sqlQueryInfo.getSql());
            // RSVResultSetImpl wraps the viewer as a JDBC ResultSet, so the fill helpers can use
            // the standard getters.
            ResultSet resultSet = new RSVResultSetImpl(resultSetViewer);
            
            NodeResultsDTO nodeResultsDTO = fillNodeResultsDTO(resultSet);

			return nodeResultsDTO;
		} catch (GeneralServiceExceptionHolder e) {
			logger.fatal(e);
			throw new BinningServiceExceptionHolder(e);
		} catch (ResultSetViewingServiceExceptionHolder e) {
			logger.fatal(e);
			throw new BinningServiceExceptionHolder(e);
		} catch (SQLException e) {
			logger.fatal(e);
			throw new BinningServiceExceptionHolder(e);
		}  finally
		{
		   if ( dataConnectionService != null )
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


	@Override
	public NodeFineDetailsDTO getBinningFineDetails(String selectedVar, int sortOrder)
											throws BinningServiceExceptionHolder
	{
		DataConnectionServiceInterface dataConnectionService = null;
		logger.debug("Retrieving Grouping Node fine details from: " +
		      fineDetailsTableFullPath);

		 StringBuilder buffer = new StringBuilder();
		 buffer.append("SELECT value, _group_, ub, eventCount, nonEventCount, total, eventRate, ");
		 buffer.append("  binflag, newgroup, obsNum, lb, gub, glb, min, max, _split_value_, _level_, ");
		 // preSort gives MISSING the value 0, UNKNOWN 1 and every other value 3. Rows for MISSING,
		 // 'A' and UNKNOWN therefore come out as MISSING, UNKNOWN, A, and ties are then ordered by
		 // _group_, gub, obsNum and value.
		 buffer.append("  CASE value ");
		 buffer.append("    WHEN 'MISSING' THEN 0 ");
		 buffer.append("    WHEN 'UNKNOWN' THEN 1 ");
		 buffer.append("    ELSE 3 ");
		 buffer.append("  END AS preSort ");
		 buffer.append("FROM " + fineDetailsTableFullPath + " ");
		 // The variable name goes through escapeQuotes, so O'Brien becomes 'O''Brien'. A null name
		 // becomes the literal text null in the SQL.
		 buffer.append("WHERE DISPLAY_VAR='" + escapeQuotes(selectedVar) + "' ");
		 buffer.append("ORDER BY preSort, _group_, gub, obsNum, value; ");
	   
	   SQLQueryInfo sqlQueryInfo = new SQLQueryInfo();
	   sqlQueryInfo.setSql(buffer.toString());
	   
		try {
			dataConnectionService = miningSASWorkspace.getDataConnectionService();

			ResultSetViewerInterface resultSetViewer = dataConnectionService.executeQuery(sqlQueryInfo.getSql());
            ResultSet resultSet = new RSVResultSetImpl(resultSetViewer);
            
            NodeFineDetailsDTO nodeFineDetailsDTO = fillNodeFineDetailDTO(resultSet);

			return nodeFineDetailsDTO;
		} catch (GeneralServiceExceptionHolder e) {
			logger.fatal(e);
			throw new BinningServiceExceptionHolder(e);
		} catch (ResultSetViewingServiceExceptionHolder e) {
			logger.fatal(e);
			throw new BinningServiceExceptionHolder(e);
		} catch (SQLException e) {
			logger.fatal(e);
			throw new BinningServiceExceptionHolder(e);
		}  finally
		{
		   if ( dataConnectionService != null )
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
	 * Sets the selected variable.
	 * 
	 * @param selectedVar the display var
	 * 
	 * @throws BinningServiceExceptionHolder exception while calling service
	 */
	@Override
	public void updateWhereVariable(String selectedVar) throws BinningServiceExceptionHolder
	{	
		// The code buffer stays empty. The call is made so that WHEREVAR, set to selectedVar, is
		// passed to the session as a macro variable.
		StringBuilder buffer = new StringBuilder();
		MacroVariables setVariables = new MacroVariables();
		setVariables.getVariable().add(createNameValuePair("WHEREVAR", selectedVar));
		
		submitSASCode(buffer, setVariables, new StringList(), workspaceId, nodeId);
	}

	@Override
	public NodeCoarseDetailsDTO getBinningCoarseDetails(String selectedVar) throws BinningServiceExceptionHolder {
		
		DataConnectionServiceInterface dataConnectionService = null;
		
		StringBuilder buffer = new StringBuilder();
		// Regenerates the reference table first, then rewrites the coarse table in place with
		// obsNum set to its row number (1, 2, 3 and so on in the current row order), before it is
		// queried.
		buffer.append("\n %binning_generate_reftable;");
		buffer.append("\n data " + coarseDetailsTableFullPath + ";");
	    buffer.append("\n   set  " + coarseDetailsTableFullPath + ";");
	    buffer.append("\n   obsNum = _n_ ;");  
	    buffer.append("\n run;");

        submitSASCode(buffer, new StringList(), workspaceId, nodeId);
	    
	    logger.debug("Retrieving Grouping Node coarse details from: " +
	    		     coarseDetailsTableFullPath);

	    buffer = new StringBuilder();
		// The left join keeps coarse rows that have no reference row, and it matches on both the
		// variable name and the group.
		buffer.append("Select coarse.display_var, coarse._label_, coarse._group_, ");
		buffer.append("  coarse.eventCount, coarse.nonEventCount, ");
		buffer.append("  coarse.groupresprate, reflines.UB ");
		buffer.append("FROM " + coarseDetailsTableFullPath + " coarse  ");
		buffer.append("LEFT JOIN " + reflinesTableFullPath + " reflines on " );  
		buffer.append(" coarse.display_var = reflines.display_var and coarse._group_ = reflines._group_ ");
		// Only rows for the selected variable are returned, with the name quote-escaped as in the
		// fine-detail query.
		buffer.append("WHERE coarse.display_var = " + "'" + escapeQuotes(selectedVar) + "'");

	    SQLQueryInfo sqlQueryInfo = new SQLQueryInfo();
	    sqlQueryInfo.setSql(buffer.toString());
	   
		try {
			dataConnectionService = miningSASWorkspace.getDataConnectionService();

			ResultSetViewerInterface resultSetViewer = dataConnectionService.executeQuery(sqlQueryInfo.getSql());
            ResultSet resultSet = new RSVResultSetImpl(resultSetViewer); 
            
            NodeCoarseDetailsDTO nodeCoarseDetailsDTO = fillNodeCoarseDetailDTO(resultSet);

            return nodeCoarseDetailsDTO;
		} catch (GeneralServiceExceptionHolder e) {
			logger.fatal(e);
			throw new BinningServiceExceptionHolder(e);
		} catch (ResultSetViewingServiceExceptionHolder e) {
			logger.fatal(e);
			throw new BinningServiceExceptionHolder(e);
		} catch (SQLException e) {
			logger.fatal(e);
			throw new BinningServiceExceptionHolder(e);
		}  finally
		{
		   if ( dataConnectionService != null )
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
	 * Node data keeps nothing to write back, so coarse edits are accepted and ignored here.
	 */
	@Override
	public void updateBinningCoarseDetails(NodeCoarseDetailsDTO nodeCoarseDetailsDetails)
			throws BinningServiceExceptionHolder {
		// nothing to update for node data
	}

	@Override
	public MacroVariables saveSessionChanges() throws BinningServiceExceptionHolder
	{
		logger.debug("Interactive Binning:  saveSessionChanges() called.....");
		
		// Submit code to close the interactive session
		try {
			
			StringBuilder buffer = new StringBuilder();
			
			// emlib and nodeid are set with %let instead of being passed as macro parameters. No
			// macro variables are requested, so the returned set holds only what the submit call
			// itself returns.
			buffer.append("%let emlib=" + workspaceId + "; \n");
			buffer.append("%let nodeid=" + nodeId + "; \n");
			buffer.append("%binning_closeInteractive; \n");
			buffer.append("%em_delMacro;");

			MacroVariables returnVariables = miningSASWorkspace.submitSASCode(buffer.toString(),
					new MacroVariables(), new StringList(), true);
			
			return returnVariables;
		} catch (GeneralServiceExceptionHolder e) {
			logger.fatal(e);
			throw new BinningServiceExceptionHolder(e);
		}
	}
	
	

	@Override
	protected NodeFineDetailsDTO getBinningFineDetailsUNSORTED(String selectedVar)
											throws BinningServiceExceptionHolder
	{
		DataConnectionServiceInterface dataConnectionService = null;
		// Same columns as getBinningFineDetails but without preSort, so MISSING and UNKNOWN rows
		// fall wherever their group and value text place them.
		logger.debug("Retrieving Grouping Node fine details from: " +
		      fineDetailsTableFullPath);

		 StringBuilder buffer = new StringBuilder();
		 buffer.append("SELECT value, _group_, ub, eventCount, nonEventCount, total, ");
		 buffer.append("  eventRate, binflag, newgroup, obsNum, lb, gub, glb, ");
		 buffer.append("  min, max, _split_value_, _level_ ");
		 buffer.append("FROM " + fineDetailsTableFullPath + " ");
		 buffer.append("WHERE display_var='" + escapeQuotes(selectedVar) + "' "); 
		 buffer.append("ORDER BY _group_, value");

	   SQLQueryInfo sqlQueryInfo = new SQLQueryInfo();
	   sqlQueryInfo.setSql(buffer.toString());
	   
		try {
			dataConnectionService = miningSASWorkspace.getDataConnectionService();
			
            ResultSetViewerInterface resultSetViewer = dataConnectionService.executeQuery(sqlQueryInfo.getSql());
            ResultSet resultSet = new RSVResultSetImpl(resultSetViewer);
            
            NodeFineDetailsDTO nodeFineDetailsDTO = fillNodeFineDetailDTO(resultSet);
            
			return nodeFineDetailsDTO;
		} catch (GeneralServiceExceptionHolder e) {
			logger.fatal(e);
			throw new BinningServiceExceptionHolder(e);
		} catch (ResultSetViewingServiceExceptionHolder e) {
			logger.fatal(e);
			throw new BinningServiceExceptionHolder(e);
		} catch (SQLException e) {
			logger.fatal(e);
			throw new BinningServiceExceptionHolder(e);
		}  finally
		{
		   if ( dataConnectionService != null )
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
	
	// doubles single quotes so the value stays inside its SQL string literal
	private static String escapeQuotes(String value)
	{
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * Builds one DTO per row in query order. String columns are trimmed directly, so they must be
	 * non-null.
	 */
	private NodeResultsDTO fillNodeResultsDTO(ResultSet resultSet) throws SQLException
	{
	 NodeResultsDTO nodeResultsDTO = new NodeResultsDTO();
	
	 while (resultSet.next())
     {
		NodeResultDTO nodeResultDTO = new NodeResultDTO();

		nodeResultDTO.setObsNum(resultSet.getInt("obsNum"));
		nodeResultDTO.setDisplayVar(resultSet.getString("display_Var").trim());
    	nodeResultDTO.setLabel(resultSet.getString("_label_").trim());
    	nodeResultDTO.setLevel(resultSet.getString("level").trim());
    	nodeResultDTO.setRole(resultSet.getString("_role_").trim());
    	nodeResultDTO.setNewRole(resultSet.getString("_new_role_").trim());
    	nodeResultDTO.setProcLevel(resultSet.getString("proclevel").trim());
    	
     	// Each gini column is read twice, and the setter is skipped when the value is NaN, so a
     	// missing value leaves the DTO's own default in place.
     	if ( !Double.isNaN(resultSet.getDouble("origgini") ) )
    	   nodeResultDTO.setOrigGini(resultSet.getDouble("origgini"));
    	if ( !Double.isNaN(resultSet.getDouble("_gini_") ) )
    	   nodeResultDTO.setGini(resultSet.getDouble("_gini_"));
    	
	    nodeResultsDTO.getNodeResults().add(nodeResultDTO);
     }
	
     return nodeResultsDTO;
	}

	 private NodeCoarseDetailsDTO fillNodeCoarseDetailDTO(ResultSet resultSet) throws SQLException
	 {
	 	
		NodeCoarseDetailsDTO nodeCoarseDetailsDTO = new NodeCoarseDetailsDTO();
		
		while (resultSet.next())
        {
			NodeCoarseDetailDTO nodeCoarseDetailDTO = new NodeCoarseDetailDTO();
						
																							
			// The coarse row's display_Var is stored as the DTO value, and the joined reference UB
			// is stored as its upper bound.
			nodeCoarseDetailDTO.setValue(resultSet.getString("display_Var").trim());
			nodeCoarseDetailDTO.setLabel(resultSet.getString("_label_").trim());
			nodeCoarseDetailDTO.setGroup(resultSet.getInt("_group_"));
			nodeCoarseDetailDTO.setEventCount((resultSet.getDouble("eventCount")));
			nodeCoarseDetailDTO.setNonEventCount((resultSet.getDouble("nonEventCount")));
			nodeCoarseDetailDTO.setGroupRespRate((resultSet.getDouble("groupresprate")));
			nodeCoarseDetailDTO.setUpperBound((resultSet.getDouble("ub")));
				
			nodeCoarseDetailsDTO.getNodeCoarseDetails().add(nodeCoarseDetailDTO);
		}
		
		return nodeCoarseDetailsDTO;
	}

     private NodeFineDetailsDTO fillNodeFineDetailDTO(ResultSet resultSet) throws SQLException
     {
    	 
    	NodeFineDetailsDTO nodeFineDetailsDTO = new NodeFineDetailsDTO();
    	
    	while (resultSet.next())
        {
    		NodeFineDetailDTO nodeFineDetailDTO = new NodeFineDetailDTO();
    					
																								
    		nodeFineDetailDTO.setValue(resultSet.getString("value").trim());
    		nodeFineDetailDTO.setGroup(resultSet.getInt("_group_"));
	
			
    		// wasNull right after getDouble replaces a missing ub with null, which keeps a missing
    		// bound apart from 0. lb gets the same treatment below, while glb, gub, min and max do
    		// not.
    		nodeFineDetailDTO.setUpperBound((resultSet.getDouble("ub")));
			if ( resultSet.wasNull() )
				nodeFineDetailDTO.setUpperBound(null);
			 	
    		nodeFineDetailDTO.setEventCount((resultSet.getDouble("eventCount")));
    		nodeFineDetailDTO.setNonEventCount((resultSet.getDouble("nonEventCount")));
    		nodeFineDetailDTO.setTotal((resultSet.getDouble("total")));
    		nodeFineDetailDTO.setEventRate((resultSet.getDouble("eventRate")));
    		nodeFineDetailDTO.setBinFlag(resultSet.getInt("binflag"));
    		nodeFineDetailDTO.setNewGroup(resultSet.getInt("newgroup"));

    		nodeFineDetailDTO.setLowerBound((resultSet.getDouble("lb")));
    		if ( resultSet.wasNull() )
    			nodeFineDetailDTO.setLowerBound(null);
    		
    		nodeFineDetailDTO.setGraphLowerBound(resultSet.getDouble("glb"));
    		nodeFineDetailDTO.setGraphUpperBound(resultSet.getDouble("gub"));
    		
    		nodeFineDetailDTO.setMin(resultSet.getDouble("min"));
    		nodeFineDetailDTO.setMax(resultSet.getDouble("max"));
		
			nodeFineDetailDTO.setSplitValue(resultSet.getString("_split_value_").trim());
			nodeFineDetailDTO.setLevel(resultSet.getString("_level_").trim());
			nodeFineDetailDTO.setObsNum(resultSet.getInt("obsNum"));
			
			// The midpoint is halfway between the graph bounds: glb 10 and gub 30 give (30 - 10) /
			// 2 + 10 = 20. MISSING rows keep no midpoint, but UNKNOWN rows still get one.
			if (!nodeFineDetailDTO.getValue().equals("MISSING")) 
			{
			   nodeFineDetailDTO.setMidpoint((nodeFineDetailDTO.getGraphUpperBound() - nodeFineDetailDTO
							.getGraphLowerBound()) / 2 + nodeFineDetailDTO.getGraphLowerBound());
			}

			
    		nodeFineDetailsDTO.getNodeFineDetails().add(nodeFineDetailDTO);
        }
    	
    	return nodeFineDetailsDTO;
     }

	@Override
	protected NodeFineDetailsDTO getBinningFineDetailsToSweep(
			String selectedVar, int group, double upperBound, boolean sweepUp, boolean assignOwnGroup)
			throws BinningServiceExceptionHolder {
		
		// Filters on obsNum, not on ub, and upperBound is a double, so it prints as 5.0. With
		// group 2, sweepUp true and assignOwnGroup false, the filter is _group_ = 2 AND obsNum <
		// 5.0 with MISSING and UNKNOWN excluded.
		DataConnectionServiceInterface dataConnectionService = null;
		
		logger.debug("Retrieving Grouping Node fine details from: " +
		      fineDetailsTableFullPath);

		 StringBuilder buffer = new StringBuilder();
		 buffer.append("SELECT value, _group_, ub, eventCount, nonEventCount, total, eventRate, ");
		 buffer.append("  binflag, newgroup, obsNum, lb, gub, glb, min, max, _split_value_, _level_ ");
		 buffer.append("FROM " + fineDetailsTableFullPath + " ");
		 buffer.append("WHERE display_var='" + escapeQuotes(selectedVar) + "' AND "); 
		 // With assignOwnGroup the filter becomes _group_ >= group AND ((obsNum condition) OR
		 // value is MISSING or UNKNOWN). The parentheses keep the group test applied to every row,
		 // while MISSING and UNKNOWN rows from those groups are always included.
		 if (assignOwnGroup)
			buffer.append(" _group_ >= " + group + " AND ");			 
		 else
		    buffer.append("  _group_ = " + group + " AND ");
		 if (assignOwnGroup)
			buffer.append("(( ");
		 if (sweepUp)
		    buffer.append("  obsNum < " + upperBound + " AND  (value <> 'MISSING' AND value <> 'UNKNOWN') ");
		 else
			buffer.append("  obsNum > " + upperBound + " ");
		 if (assignOwnGroup)
			 buffer.append(") OR ( value = 'MISSING' OR value = 'UNKNOWN' )) ");
		 buffer.append("ORDER BY _group_, value ");
	
	   SQLQueryInfo sqlQueryInfo = new SQLQueryInfo();
	   sqlQueryInfo.setSql(buffer.toString());
	   
		try {
			 dataConnectionService = miningSASWorkspace.getDataConnectionService();

			ResultSetViewerInterface resultSetViewer = dataConnectionService.executeQuery(sqlQueryInfo.getSql());
            ResultSet resultSet = new RSVResultSetImpl(resultSetViewer);
            
            NodeFineDetailsDTO nodeFineDetailsDTO = fillNodeFineDetailDTO(resultSet);

			return nodeFineDetailsDTO;
		} catch (GeneralServiceExceptionHolder e) {
			logger.fatal(e);
			throw new BinningServiceExceptionHolder(e);
		} catch (ResultSetViewingServiceExceptionHolder e) {
			logger.fatal(e);
			throw new BinningServiceExceptionHolder(e);
		} catch (SQLException e) {
			logger.fatal(e);
			throw new BinningServiceExceptionHolder(e);
		}  finally
		{
		   if ( dataConnectionService != null )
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
	
	/*
	 * Checks whether the fine detail data or the results table differ
	 * from their original state.
	 */
	@Override
	public boolean changesOccured() throws BinningServiceExceptionHolder
	{
		  // Returns true if either NUMFINEDIFF or NUMRESULTSDIFF is not the string 0. For example,
		  // NUMFINEDIFF 0 with NUMRESULTSDIFF 2 returns true.
		  logger.debug("Interactive Grouping:  checking for changes to data...");
		  
		  try {
			    StringList macroVariablesToGet = new StringList();
			    macroVariablesToGet.getItem().add("NUMFINEDIFF");
			    macroVariablesToGet.getItem().add("NUMRESULTSDIFF");
			    
				StringBuilder buffer = new StringBuilder();
				
			    // code to compare the fine detail data with the original one
			    buffer.append(" %BINNING_HASCHANGED; \n");
			    
			    // code to compare the results table with the copy made at initialization
			    buffer.append(" %macro RESULTS_CHANGED; \n");
			    // The variable is declared global so its value outlives the macro and can be
			    // requested back. It starts at 0, so it reports no change if the compare output
			    // cannot be opened.
			    buffer.append("   %global numresultsdiff; \n");
			    buffer.append("   %let numresultsdiff = 0; \n");
			    
			    // Compares the snapshot from initNode with the live table named by the
			    // &TEMPRESULTS macro variable, on _NEW_ROLE_ only. outnoequal writes only the
			    // observations that differ into work.tempcompare.
			    buffer.append("   proc compare base=" + resultsTableFullPath + "SORTED " + 
			    		         "compare=&" + RESULTS_TABLE_NAME + " \n");	
		        buffer.append("     outnoequal out=tempcompare; \n");
		        buffer.append("     var _NEW_ROLE_; \n");
			    buffer.append("   run; \n");
				    
				// The difference count is the number of observations in tempcompare. If open
				// fails, dsid is 0, the count stays 0 and close is skipped.
				buffer.append("   %let dsid = %sysfunc(open(work.tempcompare)); \n");
				buffer.append("   %if &dsid %then %do; \n");
				buffer.append("     %let numresultsdiff = %sysfunc(ATTRN(&dsid, NOBS)); \n");
				buffer.append("   %end;  \n");
				buffer.append("   %if &dsid %then %let dsid = %sysfunc(close(&dsid));  \n");
				
				// tempcompare is deleted after counting, so the next check starts without it.
				buffer.append("   proc datasets library=work nolist;  \n");
				buffer.append("   delete tempcompare; \n");
				buffer.append("   run; \n");
				buffer.append("   quit; \n");

				buffer.append(" %mend RESULTS_CHANGED; \n");
				buffer.append(" %RESULTS_CHANGED; \n");

			    MacroVariables returnVariables = miningSASWorkspace.submitSASCode(buffer.toString(),
			    		new MacroVariables(), macroVariablesToGet, true);
				
				String fineDetailChanges =  getMacroVariable("NUMFINEDIFF", returnVariables);
				String resultsChanges =  getMacroVariable("NUMRESULTSDIFF", returnVariables);
				
				if (!fineDetailChanges.equals("0") || !resultsChanges.equals("0"))
					return true;
				
				return false;
			} catch (GeneralServiceExceptionHolder e) {
				logger.fatal(e);
				throw new BinningServiceExceptionHolder(e);
			}
	}

	/**
	 * Each of these hooks appends a single macro call and a newline to the caller's buffer instead
	 * of submitting it, so the caller decides what runs around it and when.
	 */
	@Override
	protected void getRemoveGroupMacro(StringBuilder buffer) {
		
		buffer.append("%binning_removegroup;\n");
		
	}

	@Override
	protected void getAddGroupMacro(StringBuilder buffer) {

	    buffer.append("%binning_addgroup;\n");
	}

	/**
	 * Appends the same %binning_initinteractive call that initNode submits directly.
	 */
	@Override
	protected void getInitInteractiveMacro(StringBuilder buffer) {

       buffer.append("%binning_initinteractive;\n");
	}

	@Override
	protected void getUpdateFineDetailMacro(StringBuilder buffer) {

		buffer.append("%binning_updateFineDetail;\n");
		
	}

	/**
	 * Appends the same reference-table macro that getBinningCoarseDetails runs before its coarse
	 * query.
	 */
	@Override
	protected void getGenerateReftableMacro(StringBuilder buffer) {

		buffer.append("%binning_generate_reftable;\n");
		
	}

}
