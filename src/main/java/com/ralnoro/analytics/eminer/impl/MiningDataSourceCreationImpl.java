package com.ralnoro.analytics.eminer.impl;

import com.ralnoro.analytics.eminer.MiningInputStream;
import com.ralnoro.analytics.eminer.MiningOutputStream;
import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.SASService;
import com.ralnoro.analytics.eminer.SASServiceStatus;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.midtier.apicommon.status.EnterpriseMinerStatusInterface;
import com.ralnoro.analytics.eminer.midtier.client.MiningDataSourceCreationInterface;
import com.ralnoro.analytics.eminer.midtier.client.MiningDataSourceExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.common.DataTable;
import com.ralnoro.analytics.eminer.midtier.client.common.EnterpriseMinerStatus;
import com.ralnoro.analytics.eminer.midtier.client.common.MacroVariables;
import com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair;
import com.ralnoro.analytics.eminer.midtier.client.common.SQLQueryInfo;
import com.ralnoro.analytics.eminer.midtier.client.common.StringList;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.VariableEditorInfo;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningProjectPath;
import com.ralnoro.svcs.jdbc.rsv.RSVResultSetImpl;
import com.ralnoro.svcs.resultsetviewing.client.ResultSetViewerInterface;
import com.ralnoro.svcs.resultsetviewing.client.ResultSetViewingServiceInterface;
import com.ralnoro.svcs.resultsetviewing.types.DatabaseMetadataType;
import com.ralnoro.svcs.workspace.client.types.LinesResponseType;

import java.io.Reader;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
* SASService implementation that delegates data source creation calls to a
* MiningDataSourceCreationInterface. Unsupported operations log a debug
* message and return a default value.
*/


public class MiningDataSourceCreationImpl  implements SASService{
    private static Logger _log = Logger.getLogger(MiningDataSourceCreationImpl.class);
    private MiningDataSourceCreationInterface _dsCreation = null;
    private MiningProject _project = null;
    
    
    public MiningDataSourceCreationImpl(MiningDataSourceCreationInterface dataSource, MiningProject project){
        _dsCreation = dataSource;
        _project = project;
    }
    
    
    
    @Override
    public void closeStream(MiningInputStream miningInputStream) {
       _log.debug("MiningDataSourceCreationImpl Do not support method closeStream");
    }
    
    @Override
    public void closeStream(MiningOutputStream miningOutputStream) {
       _log.debug("MiningDataSourceCreationImpl Do not support method closeStream");
    }
    
    
   
    
    @Override
    public void assignProjectLibnames(MiningProjectPath miningProjectPath) {
        
    }
    
    
    /**
     * Failures are logged and swallowed, so callers get no sign that the commit did not happen.
     */
    @Override
    public void commitChange(DataTable dataSourceVariables) {
        try {
            _dsCreation.commitChange(dataSourceVariables);
        } catch (MiningDataSourceExceptionHolder ex) {
           _log.error(ex.getMiningDataSourceException().getExceptionMessage(),ex);
        }
    }
    
    
    @Override
    public boolean doesFileExist(String fileName) {
        _log.debug("MiningDataSourceCreationImpl Do not support method doseFileExist");
        return false;
    }
    

    @Override
    public boolean doesFolderExist(String folderName) {
        _log.debug("MiningDataSourceCreationImpl Do not support method doesFolderExist");
        return false;
    }
    
    
    @Override
    public boolean doesTableExist(String fullyQualifiedTableName) {
        // The name must contain a period; without one indexOf returns -1 and substring throws
        // StringIndexOutOfBoundsException. Only the first period splits, so "LIB.A.B" gives
        // library "LIB" and name "A.B".
        int periodIndex = fullyQualifiedTableName.indexOf(".");
        String libname = fullyQualifiedTableName.substring(0,periodIndex);
        String name = fullyQualifiedTableName.substring(periodIndex + 1);        
        boolean isExist = false;
        
        try {
            EnterpriseMinerStatus status = _dsCreation.existDataset(libname,name);
            // Any status other than EM_DATASET_EXIST, compared ignoring case, counts as absent,
            // and so does a failed call, since the catch leaves isExist false.
            if (EnterpriseMinerStatusInterface.EM_DATASET_EXIST.equalsIgnoreCase(status.getStatus())) {
                isExist = true;
            }
        } catch (MiningDataSourceExceptionHolder ex) {
            _log.error(ex.getMiningDataSourceException().getExceptionMessage(),ex);
        }
        return isExist;
    }
    
    
    /**
     * Returns null when the delegate throws, after logging the message.
     */
    @Override
    public DataTable getColumnsMetadata(String fullyQualifiedTableName, String newTableColumns) {
        try {
            return _dsCreation.getColumnsMetadata(fullyQualifiedTableName, newTableColumns);
        } catch (MiningDataSourceExceptionHolder ex) {
            _log.error(ex.getMiningDataSourceException().getExceptionMessage(),ex);
        }
        return null;
    }
    
    
    public DatabaseMetadataType getDatabaseMetaData() {
         _log.debug("MiningDataSourceCreationImpl Do not support method getDatabaseMetaData");
         return null;
    }
    
    
    @Override
    public Reader getReader(String fileName, String device, int maxLineSize, String charset) {
        _log.debug("MiningDataSourceCreationImpl Do not support method getReader");
        return null;
    }
    

    @Override
    public Reader getReader(String fileName, String device) {
        System.out.println("MiningDataSourceCreationImpl Do not support method getReader");
        return null;
    }

   
    @Override
    public Reader getReader(String fileName) {
        _log.debug("MiningDataSourceCreationImpl Do not support method getReader");
        return null;
    }
    
    
    /**
     * Returns null when the delegate throws, after logging the message.
     */
    @Override
    public LinesResponseType getSASLog() {
        try {
           return _dsCreation.getSASLog();
        } catch (MiningDataSourceExceptionHolder ex) {
            _log.error(ex.getMiningDataSourceException().getExceptionMessage(),ex);
        }
        return null;
    }
    
    
    @Override
    public LinesResponseType getSASOutput() {
        try {
            return _dsCreation.getSASOutput();
        } catch (MiningDataSourceExceptionHolder ex) {
           _log.error(ex.getMiningDataSourceException().getExceptionMessage(),ex);
        }
        return null;
    }

    
    /**
     * A failed check reports the table as not protected.
     */
    @Override
    public boolean  isTableProtected(String fullyQualifiedTableName) {
        try {
            return _dsCreation.isTableProtected(fullyQualifiedTableName);
        } catch (MiningDataSourceExceptionHolder ex) {
            _log.error(ex.getMiningDataSourceException().getExceptionMessage(),ex);
        }
        return false;
    }
    
    
    @Override
    public StringList listFiles(String library, String folder) {
         _log.debug("MiningDataSourceCreationImpl Do not support method listFiles");
         return null;    
    }
    
    
    @Override
    public MiningInputStream openInputStream(String fileName, String deviceName) {
         _log.debug("MiningDataSourceCreationImpl Do not support method openInputStream");
         return null;
    }
    
    
    @Override
    public MiningInputStream openInputStream(String fileName) {
        _log.debug("MiningDataSourceCreationImpl Do not support method openInputStream");
        return null;
    }
    
    
    @Override
    public MiningOutputStream openOutputStream(String fileName, String deviceName) {
       _log.debug("MiningDataSourceCreationImpl Do not support method openOutputStream");
       return null;
    }
    
    
    @Override
    public MiningOutputStream openOutputStream(String fileName) {
        _log.debug("MiningDataSourceCreationImpl Do not support method openOutputStream");
        return null;
    }
    
    /**
    * Submits String code to be run as SAS.
    *
    *
    * @param sasCode A String of code to be run as SAS.
    * @return A com.ralnoro.analytics.eminer.SASServiceStatus object that contains
    * the values contained within the sasCode sumbission
    * contained within the variableNames in the sasCode submission.
    *
    * @see com.ralnoro.analytics.eminer.SASService#submitSASCode(String)
    * @see com.ralnoro.analytics.eminer.SASServiceStatus
    */
    @Override
    public SASServiceStatus submitSASCode(String sasCode) {
        // Errors are not checked, and no macro variables are set or fetched.
        return submitSASCode(sasCode, false);
    }
    
    /**
    * Submits String code to be run as SAS.
    *
    *
    * @param sasCode A String of code to be run as SAS.
    *
    * @param checkForErrors A boolean that indicates whether or not to throw
    * an exception if an error occurs during the execution of the sas code.
    *
    * @return A com.ralnoro.analytics.eminer.SASServiceStatus object that contains
    * the values contained within the sasCode sumbission
    * contained within the variableNames in the sasCode submission.
    *
    * @see com.ralnoro.analytics.eminer.SASService#submitSASCode(String)
    * @see com.ralnoro.analytics.eminer.SASServiceStatus
    */
    @Override
    public SASServiceStatus submitSASCode(String sasCode, boolean checkForErrors) {
        // No macro variables are set or fetched.
        return submitSASCode(sasCode, null, null, checkForErrors);
    }
    
    /**
    * Not supported by this implementation.
    *
    *
    * @param sasCode A String of code to be run as SAS.
    * @param sasLogModel The model that would receive the SAS log.
    * @throws UnsupportedOperationException always.
    * @see com.ralnoro.analytics.eminer.SASService#submitSASCode(String)
    * @see com.ralnoro.analytics.eminer.SASServiceStatus
    */
    @Override
    public SASServiceStatus submitSASCode(String sasCode, SASLogModel sasLogModel) {
        throw new UnsupportedOperationException("MiningDataSourceCreationImpl does not support method submitSASCode(String sasCode, SASLogModel saslogModel)");
    }
    
    /**
    * Not supported by this implementation.
    *
    *
    * @param sasCode A String of code to be run as SAS.
    * @param sasLogModel The model that would receive the SAS log.
    * @param checkForErrors A boolean that indicates whether or not to throw
    * an exception if an error occurs during the execution of the sas code.
    *
    * @throws UnsupportedOperationException always.
    * @see com.ralnoro.analytics.eminer.SASService#submitSASCode(String)
    * @see com.ralnoro.analytics.eminer.SASServiceStatus
    */
    @Override
    public SASServiceStatus submitSASCode(String sasCode, SASLogModel sasLogModel, boolean checkForErrors) {
        throw new UnsupportedOperationException("MiningDataSourceCreationImpl does not support method submitSASCode(String sasCode, SASLogModel sasLogModel, boolean checkForErrors)");
    }
    
    
    
    /**
    * Submits String code to be run as SAS.
    *
    *
    * @param sasCode A String of code to be run as SAS.
    * @param variableNames A List of Strings that defines the list of
    * macro variables to get
    * @return A com.ralnoro.analytics.eminer.SASServiceStatus object that contains
    * the variableNames in the sasCode submission.
    *
    * @see com.ralnoro.analytics.eminer.SASService
    * @see #submitSASCode(String)
    * @see com.ralnoro.analytics.eminer.SASServiceStatus
    */
    @Override
    public SASServiceStatus submitSASCode(String sasCode, List<String> variableNames) {
        // Errors are not checked.
        return submitSASCode(sasCode, variableNames, false);
    }
    
    
    /**
    * Submits String code to be run as SAS.
    *
    *
    * @param sasCode A String of code to be run as SAS.
    * @param variableNames A List of Strings that defines the list of
    * macro variables to get
    *
    * @param checkForErrors A boolean that indicates whether or not to throw
    * an exception if an error occurs during the execution of the sas code.
    *
    * @return A com.ralnoro.analytics.eminer.SASServiceStatus object that contains
    * the variableNames in the sasCode submission.
    *
    * @see com.ralnoro.analytics.eminer.SASService
    * @see #submitSASCode(String)
    * @see com.ralnoro.analytics.eminer.SASServiceStatus
    */
    @Override
    public SASServiceStatus submitSASCode(String sasCode,  List<String> variableNames, boolean checkForErrors) {
        // No macro variables are set.
        return submitSASCode(sasCode, variableNames, null, checkForErrors);
    }
    
    
    /**
    * Submits String code to be run as SAS.
    *
    *
    * @param sasCode A String of code to be run as SAS.
    * @param macroVariablesToGet A List of Strings that defines the list of
    * macro variables to get
    * @param macroVariablesToSet A Map containing String key and String value.  Key being the name of the macro variable and value being where you want to set the macro variable to.
    * @return A com.ralnoro.analytics.eminer.SASServiceStatus object that contains
    * the macroVariables in the sasCode submission.
    *
    * @see com.ralnoro.analytics.eminer.SASService
    * @see #submitSASCode(String)
    * @see com.ralnoro.analytics.eminer.SASServiceStatus
    */
    @Override
    public SASServiceStatus submitSASCode(String sasCode, List<String> macroVariablesToGet, Map<String,String> macroVariablesToSet) {
        // Errors are not checked.
        return submitSASCode(sasCode, macroVariablesToGet, macroVariablesToSet, false);
    }
    
    
    /**
    * Submits String code to be run as SAS.
    *
    *
    * @param sasCode A String of code to be run as SAS.
    * @param macroVariablesToGet A List of Strings that defines the list of
    * macro variables to get
    * @param macroVariablesToSet A Map containing String key and String
    * value.  Key being the name of the macro variable and value being where
    * you want to set the macro variable to.
    * @param checkForErrors A boolean that indicates whether or not to throw
    * an exception if an error occurs during the execution of the sas code.
    *
    *
    * @return A com.ralnoro.analytics.eminer.SASServiceStatus object that contains
    * the variableNames in the sasCode submission.
    *
    * @see com.ralnoro.analytics.eminer.SASService
    * @see #submitSASCode(String)
    * @see com.ralnoro.analytics.eminer.SASServiceStatus
    */
    @Override
    public SASServiceStatus submitSASCode(String sasCode, List<String> macroVariablesToGet, Map<String,String> macroVariablesToSet, boolean checkForErrors) {

	// Null inputs become empty lists, so the delegate never receives null for either list.
	StringList mvGet = new StringList();
        MacroVariables mvSet = new MacroVariables();
        if (macroVariablesToGet != null) {
	    for (String s : macroVariablesToGet) {
		mvGet.getItem().add(s);
	    }
	}
        if (macroVariablesToSet != null) {
	    for (Map.Entry<String,String> entry : macroVariablesToSet.entrySet()) {
		NameValuePair nv = new NameValuePair();
		nv.setName(entry.getKey());
		nv.setValue(entry.getValue());
		mvSet.getVariable().add(nv);
	    }
        }
	MacroVariables vars = null;
	try {
	    // Note the argument order: the set list goes before the get list, the reverse of this
	    // method's own parameters. Both lists are always sent, and are empty when the caller
	    // passes null.
	    vars = _dsCreation.submitSASCode(sasCode, mvSet, mvGet, checkForErrors);
	} catch (MiningDataSourceExceptionHolder ex) {
            _log.error(ex.getMiningDataSourceException().getExceptionMessage(),ex);
            if (checkForErrors) {
                throw new RuntimeException(ex.getMiningDataSourceException().getExceptionMessage(), ex);
            }
	}
	// When errors are not checked, the status code is always 0, even when the call failed; a
	// failure shows only as null variables, so callers must check those rather than the code.
	return new SASServiceStatus(0, vars);
    }

     
    /**
    * Returns a java.sql.ResultSet object resulting from the realized sqlQuery.
    *
    * @param sqlQuery A String of valid SQL.
    * @return A java.sql.ResultSet object for the query, or null if it fails.
    *
    * A default view size of 1000 rows is used.  See
    * submitSQLQuery(String sqlQuery, int rowsWanted) for specifying the view
    * size with this call.
    * @see com.ralnoro.analytics.eminer.SASService
    * @see java.sql.ResultSet
    */
    @Override
    public ResultSet submitSQLQuery(String sqlQuery) {
        // The default view size is 1000 rows.
        return submitSQLQuery(sqlQuery, 1000);
    }
    
    
    

    /**
    * Returns a java.sql.ResultSet object resulting from the realized sqlQuery.
    *
    * @param sqlQuery A String of valid SQL.
    * @param rowsWanted An int specifying the view size of the result set.
    *
    * @return A java.sql.ResultSet object for the query, or null if it fails.
    *
    * @see com.ralnoro.analytics.eminer.SASService
    * @see java.sql.ResultSet
    */
    @Override
    public ResultSet submitSQLQuery(String sqlQuery, int rowsWanted) {
        // Every failure in building, submitting or wrapping the query ends in a null return, with
        // nothing logged.
        ResultSet rToReturn = null;
        
        try {
            SQLQueryInfo sqlQueryInfo = new SQLQueryInfo();
            sqlQueryInfo.setSql(sqlQuery);
            sqlQueryInfo.setViewSize(rowsWanted);
            /*
             * Gets the key allowing access to the ResultSetViewer from the
             * server's dropbox
             */
            String dropBoxKey = _dsCreation.submitSQLQuery(sqlQueryInfo);           
 
            /*
             * Retrieves the ResultSetViewer
             */
           
        
            ResultSetViewingServiceInterface resultSetViewingService = _project.getResultSetViewingService(); 
        
            ResultSetViewerInterface resultSetViewer=null;
         
            // A null project or viewing service throws NullPointerException here, which the catch
            // below turns into a null result like any other failure.
            resultSetViewer = resultSetViewingService.retrieveResultSetViewer (dropBoxKey);

            /*
             * Wraps the ResultSetViewer in a JDBC ResultSet
             */
            rToReturn = (ResultSet)new RSVResultSetImpl(resultSetViewer);
        } catch(Exception ex) {
            //Catches any potential exception thrown
            rToReturn = null;
        }
        return rToReturn;
    }
    
    
    
    @Override
    public ResultSet getTableColumnMetadata(String libname, String table) {
	
	return null;
    }
    
    
    
    
    
    @Override
    public String symget(String variable) {
        
        List<String> vars = new ArrayList<String>();
        vars.add(variable);
        // The name is looked up in the returned map; a variable the server does not return, or a
        // failed call, gives null.
        Map<String,String> returnVars = symget(vars);
        return returnVars.get(variable);
        
        
    }
    
    
    
    
    
    
    
    
    
    @Override
    public Map<String,String> symget(List<String> variables) {
        StringList vars = new StringList();
        // A null list throws NullPointerException here, before any remote call.
        for (String variable : variables) {
            vars.getItem().add(variable);
        }
        // On failure the map is returned empty rather than null, so callers can't tell an error
        // from no matches.
        Map<String,String> returnMap = new HashMap<String,String>();
        try {
            MacroVariables mvs = _dsCreation.symget(vars);
            for (NameValuePair nv : mvs.getVariable()) {
                returnMap.put(nv.getName(),nv.getValue());
            }
        } catch (MiningDataSourceExceptionHolder ex) {
            _log.error(ex.getMiningDataSourceException().getExceptionMessage(),ex);
            
        }
        return returnMap;
    }
    
    
    @Override
    public void symput(String variable, String value) {
         _log.debug("MiningDataSourceCreationImpl Do not support method symput");
    }

    
    
    
    @Override
    public void symput(Map<String,String> variables) {
         _log.debug("MiningDataSourceCreationImpl Do not support method symput");
    }
    
    
    
    
    
    @Override
    public int[] submitBatchSQLUpdate(String[] sql) {
         _log.debug("MiningDataSourceCreationImpl Do not support method submitBatchSQLUpdate");
         return null;
    }

   
    @Override
    public int submitSQLUpdate(String sql) {
         _log.debug("MiningDataSourceCreationImpl Do not support method submitSQLUpdate");
         return 0;
    }
    
    
    @Override
    public void copyBinaryFile(String remoteFileName, String localFileName) {

    }
    
    
    @Override
    public void copyTextFile(String remoteFileName, String localFileName) {

    }
    
    
    @Override
    public StringBuffer readTextFile(String remoteFileName) {
	
        return null;
    }
    
    
    @Override
    public boolean writeTextFile(String remoteFileName, List<String> lines) {
	
	
	return false;
    }
    
    
    @Override
    public boolean writeTextFile(String remoteFileName, String localFileName) {
	
	
	return false;
    }
    
    
    @Override
    public boolean writeTextFile(String remoteFileName, List<String> lines, String device, String charset) {
	
	
	return false;
    }
    
    
    @Override
    public void closeVariableEditor(String datasourceId, String columnMetadataTable, String transactionTable) {

    }
    
    
    @Override
    public VariableEditorInfo openVariableEditor(String datasourceId) {
	
	return null;
    }
    
    @Override
    public SASServiceStatus getSASServiceStatus() {
        return null;
    }
    
    @Override
    public void stopRun() throws ApplicationException {
        return;
    }
    
    
    @Override
    public String getCanonicalPath(String resource) throws ApplicationException {
        _log.debug("MiningDataSourceCreationImpl Do not support method getCanonicalPath");
        return null;
    }
    
    
}
