/*
 * Binds one mining project to a SAS workspace and forwards stream, log, SQL, macro-variable, file
 * and table requests to that workspace, turning any exception into a
 * MiningSASServiceExceptionHolder through EMExceptionHelper. Callers first call init or init2 to
 * store the project path, and init2 also picks private or shared mode. Then open creates or looks
 * up the workspace, sets up the project environment and assigns its libnames, after which the
 * other calls may run, and close ends it the same way it was opened. The variable-editor and
 * file-listing calls also read the EMEXCEPTIONSTRING macro variable and raise its text as an error
 * when it is not blank.
 */
package com.ralnoro.analytics.eminer.midtier.services.impl;

import com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceInterface;
import com.ralnoro.analytics.eminer.midtier.client.common.CloseVariableEditorInfo;
import com.ralnoro.analytics.eminer.midtier.client.common.DataTable;
import com.ralnoro.analytics.eminer.midtier.client.common.EnterpriseMinerStatus;
import com.ralnoro.analytics.eminer.midtier.client.common.IntegerList;
import com.ralnoro.analytics.eminer.midtier.client.common.MacroVariables;
import com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair;
import com.ralnoro.analytics.eminer.midtier.client.common.OpenVariableEditorInfo;
import com.ralnoro.analytics.eminer.midtier.client.common.SQLQueryInfo;
import com.ralnoro.analytics.eminer.midtier.client.common.StringList;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.VariableEditorInfo;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningProjectPath;
import com.ralnoro.analytics.eminer.midtier.services.helper.EMExceptionHelper;
import com.ralnoro.analytics.eminer.midtier.services.helper.MiningProjectHelper;
import com.ralnoro.analytics.eminer.midtier.services.xml.OpenVariableEditorResponseParser;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.authentication.helper.UserSessionFactory;
import com.ralnoro.svcs.resultsetviewing.types.DatabaseMetadataType;
import com.ralnoro.svcs.streaming.client.StreamFactoryServiceInterface;
import com.ralnoro.svcs.streaming.client.types.StreamOpenModeType;
import com.ralnoro.svcs.streaming.client.types.TextStreamOpenMode;
import com.ralnoro.svcs.workspace.client.WorkspaceFactoryServiceInterface;
import com.ralnoro.svcs.workspace.client.types.LinesResponseType;
import com.ralnoro.svcs.workspace.client.types.SubmitLinesType;

import java.io.Serializable;
import java.rmi.RemoteException;

import org.apache.log4j.Logger;

/**
 * This implementation of MiningSASServiceInterface provides basic capabilities for
 * managing SAS workspaces for Enterprise Miner.
 */
public class MiningSASService implements MiningSASServiceInterface, Serializable
{
  private static final long serialVersionUID = 1L;

  /**
   * Used for error logging by doesFileExist, doesFolderExist, commitChange and getColumnsMetadata;
   * most other methods print the stack trace instead.
   */
  public final static Logger log =  Logger.getLogger(MiningSASService.class);
  
  /**
   * Injected through its setter and used by open to create or look up the workspace, so it must be
   * set before open is called.
   */
  private WorkspaceFactoryServiceInterface workspaceFactoryService;
  /**
   * Passed to the workspace only in private mode, when open builds a dedicated MiningSASWorkspace.
   */
  private StreamFactoryServiceInterface streamFactoryService;
  /**
   * Source of the user context that open uses to look up the shared session workspace and that
   * close uses to release it.
   */
  private UserSessionFactory _userSessionFactory;
  /**
   * Set by init or init2; open reads the workspace name, logging flag, paths and init code from
   * it, and later calls read its separator and SAS encoding.
   */
  private MiningProjectPath projectPath;
  /**
   * Stays null until open succeeds; a forwarding call made before then hits a
   * NullPointerException, which the surrounding catch turns into a service exception.
   */
  private MiningSASWorkspace sas = null;
  /**
   * False by default, which selects the shared session workspace; init2 with true makes open build
   * a workspace owned by this instance and makes close close it directly.
   */
  private boolean isPrivate = false;
  
	/**
	 * Name of the macro variable whose non-blank value signals an error raised by submitted SAS
	 * code; getMacroVariable matches it without regard to case.
	 */
	private static final String EM_EXCEPTION_STRING_VARIABLE = "EMEXCEPTIONSTRING";


  public void setWorkspaceFactoryService(WorkspaceFactoryServiceInterface workspaceFactoryService)
  {
    this.workspaceFactoryService = workspaceFactoryService;
  }

  public WorkspaceFactoryServiceInterface getWorkspaceFactoryService() {
    return workspaceFactoryService;
  }

  public void setStreamFactoryService(StreamFactoryServiceInterface streamFactoryService)
  {
    this.streamFactoryService = streamFactoryService;
  }

  public StreamFactoryServiceInterface getStreamFactoryService() {
    return streamFactoryService;
  }

  public UserSessionFactory getUserSessionFactory() {
    return _userSessionFactory;
  }

  public void setUserSessionFactory(UserSessionFactory userSessionFactory) {
    this._userSessionFactory = userSessionFactory;
  }

  @Override
  public void init(MiningProjectPath mpp) throws MiningSASServiceExceptionHolder
  { 
    // Leaves isPrivate as it was, so a fresh instance stays in shared mode.
    projectPath = mpp;    
  }

  @Override
  public void init2(MiningProjectPath mpp, boolean bPrivate)
  { 
    isPrivate = bPrivate;
    projectPath = mpp;    
  }

  @Override
  public void open() throws MiningSASServiceExceptionHolder
  {
    try {
      if(isPrivate){
      	// A private workspace is built with the project's server logging flag and must be
      	// initialised with the factories and workspace name before use.
      	sas = new MiningSASWorkspace(projectPath.isServerSASLogging());
        sas.init(workspaceFactoryService, projectPath.getWorkspaceName(), streamFactoryService);
      }else{
        // Shared mode gets the session's workspace through the current user context rather than
        // building a new one.
        sas = MiningSASWorkspace.getSessionWorkspace(projectPath.isServerSASLogging(), workspaceFactoryService, projectPath.getWorkspaceName(), false, getUserContext());
      }
      // Whichever mode was chosen, the workspace is then set up the same way: log line size first,
      // then the project environment with the project's server init code, then the project
      // libnames.
      sas.setLogLineSize(projectPath.getLogLineSize());
  		String emServerPath = projectPath.getServerPath();
  		String emServerProject = projectPath.getName();
  		sas.initProjectEnvironment(emServerPath, emServerProject, projectPath.getServerInitCode());
      sas.assignProjectLibnames(emServerPath, emServerProject);
    }catch(Exception e){
      // Any failure during setup is printed and rethrown as a service exception, leaving sas
      // holding whatever workspace was obtained before the failure.
      e.printStackTrace();
      throw EMExceptionHelper.getMiningSASServiceException(e);
    }
  }

  @Override
  public void close() throws MiningSASServiceExceptionHolder
  {
    try {
      // Release mirrors open: a private workspace is closed directly, while a shared one is
      // released through the session context of the current user.
      if(isPrivate){
        sas.close();
      }else{
        sas.closeSessionWorkspace(getUserContext().getSessionContext());
      }
    }catch(Exception e){
      e.printStackTrace();
      throw EMExceptionHelper.getMiningSASServiceException(e);
    }
  }

  @Override
  public void closeBinaryStream(String streamId) throws MiningSASServiceExceptionHolder
  {
    try {
      // Binary and text streams both end through the same closeStream call, keyed by the id that
      // the matching open method returned.
      sas.closeStream(streamId);
    }catch(Exception e){
      e.printStackTrace();
      throw EMExceptionHelper.getMiningSASServiceException(e);
    }
  }

  @Override
  public void closeTextStream(String streamId) throws MiningSASServiceExceptionHolder
  {
    try {
      sas.closeStream(streamId);
    }catch(Exception e){
      e.printStackTrace();
      throw EMExceptionHelper.getMiningSASServiceException(e);
    }
  }

  @Override
  public DatabaseMetadataType getDatabaseMetadata() throws MiningSASServiceExceptionHolder
  {
    DatabaseMetadataType metadata = null;
    try {
      metadata = sas.getDatabaseMetadata();
    }catch(Exception e){
      e.printStackTrace();
      throw EMExceptionHelper.getMiningSASServiceException(e);
    }
    return(metadata);
  }

  @Override
  public LinesResponseType getSASLog() throws MiningSASServiceExceptionHolder
  {
    LinesResponseType lines = null;
    try {
      lines = sas.getSASLog();
    }catch(Exception e){
      e.printStackTrace();
      throw EMExceptionHelper.getMiningSASServiceException(e);
    }
    return(lines);
  }

  @Override
  public LinesResponseType getSASOutput() throws MiningSASServiceExceptionHolder
  {
    LinesResponseType lines = null;
    try {
      lines = sas.getSASOutput();
    }catch(Exception e){
      e.printStackTrace();
      throw EMExceptionHelper.getMiningSASServiceException(e);
    }
    return(lines);
  }

  @Override
  public String openBinaryInputStream(String filename, String deviceScheme) throws MiningSASServiceExceptionHolder
  {
    String streamId = null;
    try {
      // The returned id is the handle that closeBinaryStream later needs; binary streams carry no
      // line length or encoding.
      streamId = sas.openBinaryStream(filename, deviceScheme, StreamOpenModeType.READ);
    }catch(Exception e){
      e.printStackTrace();
      throw EMExceptionHelper.getMiningSASServiceException(e);
    }
    return(streamId);
  }

  @Override
  public String openBinaryOutputStream(String filename, String deviceScheme) throws MiningSASServiceExceptionHolder
  {
    String streamId = null;
    try {
      streamId = sas.openBinaryStream(filename, deviceScheme, StreamOpenModeType.WRITE);
    }catch(Exception e){
      e.printStackTrace();
      throw EMExceptionHelper.getMiningSASServiceException(e);
    }
    return(streamId);
  }

  @Override
  public String openTextInputStream(String filename, String deviceScheme, int lineSize, String encoding) throws MiningSASServiceExceptionHolder
  {
    String streamId = null;
    try {
      TextStreamOpenMode textStreamOpenMode = new TextStreamOpenMode();
      // Text streams are opened with a maximum line length of 32767 and the encoding given by the
      // caller.
      textStreamOpenMode.setMaxLineLength(32767);
      textStreamOpenMode.setOpenMode(StreamOpenModeType.READ);
      streamId = sas.openTextStream(filename, deviceScheme, textStreamOpenMode, encoding);
    }catch(Exception e){
      e.printStackTrace();
      throw EMExceptionHelper.getMiningSASServiceException(e);
    }
    return(streamId);
  }

  @Override
  public String openTextOutputStream(String filename, String deviceScheme) throws MiningSASServiceExceptionHolder
  {
    String streamId = null;
    try {
      TextStreamOpenMode textStreamOpenMode = new TextStreamOpenMode();
      textStreamOpenMode.setMaxLineLength(32767);
      textStreamOpenMode.setOpenMode(StreamOpenModeType.WRITE);
      // The file suffix decides the encoding: "score.sas" is written in the project's SAS encoding
      // and "report.txt" in UTF-8. The check is case-sensitive, so "SCORE.SAS" also gets UTF-8,
      // and a null filename fails here and is wrapped.
      if(filename.endsWith(".sas")){
        streamId = sas.openTextStream(filename, deviceScheme, textStreamOpenMode, projectPath.getSASEncoding());
      }else{
        streamId = sas.openTextStream(filename, deviceScheme, textStreamOpenMode, "UTF-8");
      }
    }catch(Exception e){
      e.printStackTrace();
      throw EMExceptionHelper.getMiningSASServiceException(e);
    }
    return(streamId);
  }

  @Override
  public VariableEditorInfo openVariableEditor(OpenVariableEditorInfo openVariableEditorInfo) throws MiningSASServiceExceptionHolder {
    // Works in two phases: submit code that builds the editor data for the data source and writes
    // it to a work file, then read that file back and parse it into the result.
    VariableEditorInfo  veInfo = null;
    MacroVariables	macroVariables = null;

    // open variable editor
    try {
      SubmitLinesType submitLinesTypeObj = new SubmitLinesType();
      MiningProjectHelper.prepareSubmitOpenVariableEditor(submitLinesTypeObj, openVariableEditorInfo.getDatasourceId());
      macroVariables = sas.submitSASCode(submitLinesTypeObj);
    } catch (Exception e) {
      // Only the message is passed on here, so the original stack trace is neither printed nor
      // kept.
      throw EMExceptionHelper.getMiningSASServiceException(e.getMessage());
    }
    // A missing result skips the check, and a value that trims to empty, such as "  ", counts as
    // no error; any other value becomes the exception message.
    if (macroVariables != null) {
      String emExceptionString = getMacroVariable(macroVariables);
      if (emExceptionString != null && ! emExceptionString.trim().isEmpty()) {
      	throw EMExceptionHelper.getMiningSASServiceException(emExceptionString);
      }
    }

    
    // parse data
    try {
      // Reads the output file that the submitted code wrote, using the project's separator and
      // UTF-8, so this step depends on the submit phase having succeeded.
      StringBuffer strBufReturn = sas.readWorkFile(MiningProjectHelper.PROJECT_ACTION_OPENVARIABLEEDITOR_OUTFILE, projectPath.getSeparator(), "UTF-8");

      
      OpenVariableEditorResponseParser parser = new OpenVariableEditorResponseParser();
      veInfo = parser.parse(strBufReturn);
    } catch (Exception e) {
      e.printStackTrace();
      throw EMExceptionHelper.getMiningSASServiceException(e);
    }
    return veInfo;
  }

  @Override
  public void closeVariableEditor(CloseVariableEditorInfo closeVariableEditorInfo) throws MiningSASServiceExceptionHolder {
    MacroVariables macroVariables = null;
    // Deploy close variable editor code
    try {
      SubmitLinesType submitLines = new SubmitLinesType();
      MiningProjectHelper.prepareSubmitCloseVariableEditor(submitLines, closeVariableEditorInfo.getDatasourceId(), closeVariableEditorInfo.getColumnMetadataTable(), closeVariableEditorInfo.getTransactionTable());
      // The submitted code receives the data source id, the column metadata table and the
      // transaction table; as in openVariableEditor, a non-blank EMEXCEPTIONSTRING in the result
      // is raised as an error.
      macroVariables = sas.submitSASCode(submitLines);
    } catch (Exception e) {
      e.printStackTrace();
      throw EMExceptionHelper.getMiningSASServiceException(e);
    }
    if (macroVariables != null) {
      String emExceptionString = getMacroVariable(macroVariables);
      if (emExceptionString != null && ! emExceptionString.trim().isEmpty()) {
      	throw EMExceptionHelper.getMiningSASServiceException(emExceptionString);
      }
    }
  }

  @Override
  public MacroVariables submitSASCode(String SAScode, MacroVariables outViewTables, StringList outMacroVariables, boolean bleavingBreadcrumb) throws MiningSASServiceExceptionHolder {
    MacroVariables returnMacroVariables = null;
    try {
      // Passes the code and its options straight to the workspace and returns the macro variables
      // it reports.
      returnMacroVariables = sas.submitSASCode(SAScode, outViewTables, outMacroVariables, bleavingBreadcrumb);
    } catch (Exception e) {
      e.printStackTrace();
      throw EMExceptionHelper.getMiningSASServiceException(e);
    }
    return returnMacroVariables;
  }

  @Override
  public String submitSQLQuery(SQLQueryInfo sqlQueryInfo) throws MiningSASServiceExceptionHolder {
    String sasResultSetKey = null;
    try {
      // Returns the key the workspace gives to the result set.
      sasResultSetKey = sas.submitSQLQuery(sqlQueryInfo);
    }catch(Exception e){
      throw EMExceptionHelper.getMiningSASServiceException(e);
    }
    return(sasResultSetKey);
  }

  @Override
  public int submitSQLUpdate(String sql) throws MiningSASServiceExceptionHolder {
    int returnRows = 0;
    try {
      // Returns the row count the workspace reports for the statement.
      returnRows = sas.submitSQLUpdate(sql);
    }catch(Exception e){
      throw EMExceptionHelper.getMiningSASServiceException(e);
    }
    return(returnRows);
  }

  @Override
  public IntegerList submitBatchSQLUpdate(StringList sqlList) throws MiningSASServiceExceptionHolder {
    IntegerList returnRows = null;
    try {
      returnRows = sas.submitBatchSQLUpdate(sqlList);
    }catch(Exception e){
      throw EMExceptionHelper.getMiningSASServiceException(e);
    }
    return(returnRows);
  }

  @Override
  public String getTableColumnMetadata(String libraryName, String tableName) throws MiningSASServiceExceptionHolder {
    String sasResultSetKey = null;
    try {
      // The library and table are passed in the first and third positions, and "%" (the SQL LIKE
      // wildcard) fills the second and fourth, so those positions match any value.
      sasResultSetKey =  sas.getTableColumnMetadata(libraryName, "%", tableName, "%");
    }catch(Exception e){
      throw EMExceptionHelper.getMiningSASServiceException(e);
    }
    return(sasResultSetKey);
  }

  @Override
  public MacroVariables symget(StringList macroVariableNames) throws MiningSASServiceExceptionHolder {
    MacroVariables returnMacroVariables = null;
    try {
      // Fetches the named macro variables from the workspace session; listFiles also uses this
      // method to read the error variable.
      returnMacroVariables = sas.symget(macroVariableNames);
    } catch (Exception e) {
      e.printStackTrace();
      throw EMExceptionHelper.getMiningSASServiceException(e);
    }
    return returnMacroVariables;
  }  
  
  @Override
  public void symput(MacroVariables macroVariables) throws MiningSASServiceExceptionHolder {
    try {
      sas.symput(macroVariables);
    } catch (Exception e) {
      e.printStackTrace();
      throw EMExceptionHelper.getMiningSASServiceException(e);
    }
  }  

  @Override
  public boolean doesFileExist(String fullPathFileName) throws MiningSASServiceExceptionHolder {
    boolean bReturn = false;
    try {
      bReturn = sas.doesFileExist(fullPathFileName);
    } catch (Exception e) {
      // Only the message is logged before wrapping; the stack trace is not printed.
      log.error(e.getMessage());
      throw EMExceptionHelper.getMiningSASServiceException(e);
    }
    return bReturn;
  }

  @Override
  public boolean doesFolderExist(String fullServerFolderName) throws MiningSASServiceExceptionHolder {
    boolean bReturn = false;
    try {
      bReturn = sas.doesFolderExist(fullServerFolderName);
    } catch (Exception e) {
      log.error(e.getMessage());
      throw EMExceptionHelper.getMiningSASServiceException(e);
    }
    return bReturn;
  }

  @Override
  public boolean doesTableExist(String tableName) throws MiningSASServiceExceptionHolder {
    boolean bTableExists = false;
    try {
      bTableExists = sas.doesTableExist(tableName);
    } catch (Exception e) {
      e.printStackTrace();
      throw EMExceptionHelper.getMiningSASServiceException(e);
    }
    return bTableExists;
  }

  @Override
  public boolean isTableProtected(String tableName) throws MiningSASServiceExceptionHolder {
    boolean bTableIsProtected = false;
    try {
      bTableIsProtected = sas.isTableProtected(tableName);
    } catch (Exception e) {
      e.printStackTrace();
      throw EMExceptionHelper.getMiningSASServiceException(e);
    }
    return bTableIsProtected;
  }


  @Override
  public void assignProjectLibnames(MiningProjectPath projectPath) throws MiningSASServiceExceptionHolder {
    try {
      // Uses the path passed as an argument, not the stored field, and leaves the stored
      // projectPath unchanged.
      sas.assignProjectLibnames(projectPath.getServerPath(), projectPath.getName());
    } catch (Exception e) {
      e.printStackTrace();
      throw EMExceptionHelper.getMiningSASServiceException(e);
    }
  }

  @Override
  public EnterpriseMinerStatus commitChange(DataTable dataTable) throws MiningSASServiceExceptionHolder {
    // The status is returned as freshly built and is not filled from the commit; failures reach
    // the caller only as exceptions.
    EnterpriseMinerStatus status = new EnterpriseMinerStatus();

    try {
      sas.commitChange(dataTable);
    } catch (Exception e) {
      e.printStackTrace();
      log.error(e.getMessage());
      throw EMExceptionHelper.getMiningSASServiceException(e);
    }
    return status;
  }

  @Override
  public DataTable getColumnsMetadata(String datasetName, String separator) throws MiningSASServiceExceptionHolder {
    // datasetName must be a fully qualified dataset name LibRef.DatasetName
    int index = datasetName.indexOf('.');
    // The name is split at the first dot, so "EMWS1.TRAIN" gives library "EMWS1" and table
    // "TRAIN", and "A.B.C" gives "A" and "B.C". With no dot, indexOf returns -1 and substring
    // throws StringIndexOutOfBoundsException outside the try, so that case is not wrapped.
    String tableLibraryName = datasetName.substring(0, index);
    String tableName = datasetName.substring(index + 1);

    DataTable metadata = null;

    try {
      // Reads with the project's separator and UTF-8.
      metadata = sas.getDataTable(tableLibraryName, tableName, projectPath.getSeparator(), "UTF-8");
    } catch (Exception e) {
      e.printStackTrace();
      log.error(e.getMessage());
      throw EMExceptionHelper.getMiningSASServiceException(e);
    }
    return metadata;
  }

  @Override
  public StringList listFiles(String libraryRef, String directory) throws MiningSASServiceExceptionHolder {
    StringList files = null;
    MacroVariables macroVariables = null;
    try {
      files = sas.listFiles(libraryRef, directory, projectPath.getSeparator());
    
        StringList macroVariableList = new StringList();
        macroVariableList.getItem().add(EM_EXCEPTION_STRING_VARIABLE);
        // The listing call returns only the file names, so the error flag that listing may set is
        // read afterwards through symget and checked below.
        macroVariables = symget(macroVariableList);
      
    } catch (Exception e) {
      e.printStackTrace();
      throw EMExceptionHelper.getMiningSASServiceException(e);
    }
    if (macroVariables != null) {
      String emExceptionString = getMacroVariable(macroVariables);
      if (emExceptionString != null && ! emExceptionString.trim().isEmpty()) {
      	throw EMExceptionHelper.getMiningSASServiceException(emExceptionString);
      }
    }
    return files;
  }
  
  @Override
  public void stopRun() throws MiningSASServiceExceptionHolder {
  	try {
  		// Stops the current run in the workspace; the exception is wrapped without being printed
  		// or logged.
  		sas.stop();
    } catch (Exception e) {
      throw EMExceptionHelper.getMiningSASServiceException(e);
    }
  }
  
  /**
   * Returns <CODE>path</CODE> unchanged as its canonical pathname representation.
   * @param pathName path.
   * @return pathName same path.
   * @throws MiningSASServiceExceptionHolder
   */
	public String getCanonicalPath(String pathName) throws MiningSASServiceExceptionHolder {
		// Returns the argument unchanged; no path resolution is done.
		return pathName;
	}

	/**
	 * Scans the pairs in order and returns the value of the first one whose name matches
	 * EMEXCEPTIONSTRING in any case, or null if none does.
	 */
	private String getMacroVariable(MacroVariables macroVariables) {
		for (NameValuePair variable: macroVariables.getVariable()) {
			if (variable.getName().equalsIgnoreCase(EM_EXCEPTION_STRING_VARIABLE)) {
				return variable.getValue();
			}
		}
		return null;
	}

  private UserContextInterface getUserContext() throws RemoteException
  {
    // Looked up each time it is needed, once in open and again in close.
    return(MiningSASWorkspace.getUserContext(_userSessionFactory));
  }
}
