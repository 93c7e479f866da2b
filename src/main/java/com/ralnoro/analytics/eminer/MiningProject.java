/*
 * Declares the contract for a mining project handle. It defines string constants used as property
 * and server-information key names. Its operations open, close, refresh, delete and deregister the
 * project and manage its data sources, workspaces, mining results, files, preferences and server
 * sessions. Most operations declare ApplicationException and PlatformException, while getTablesWIP
 * and getTableById report failure through MiningProjectExceptionHolder instead. Many operations
 * come both as a plain form and as a form suffixed WIP or taking an option map. Listeners are
 * attached and detached with addProjectListener and removeProjectListener.
 */
package com.ralnoro.analytics.eminer;

import com.ralnoro.analytics.eminer.components.ComponentInfo;
import com.ralnoro.analytics.eminer.components.PropertiesBean;
import com.ralnoro.analytics.eminer.components.PropertyDescriptor;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.PlatformException;
import com.ralnoro.analytics.eminer.impl.SASLogModel;
import com.ralnoro.analytics.eminer.midtier.client.DecisionTreeServiceInterface;
import com.ralnoro.analytics.eminer.midtier.client.MiningDataSourceCreationInterface;
import com.ralnoro.analytics.eminer.midtier.client.MiningProjectExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.common.EMTable;
import com.ralnoro.analytics.eminer.midtier.client.common.EMTables;
import com.ralnoro.analytics.eminer.midtier.client.common.GridStatus;
import com.ralnoro.analytics.eminer.midtier.client.common.LogicalWorkspaceServerDTO;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultDTO;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDataSourceInfoList;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDiagramPath;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningProjectPath;
import com.ralnoro.svcs.resultsetviewing.client.ResultSetViewingServiceInterface;
import com.ralnoro.svcs.streaming.client.StreamFactoryServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceFactoryServiceInterface;
import com.ralnoro.swing.login.svcload.ServiceLoaderInterface;
import com.ralnoro.swing.models.remotefileselector2.rmi.RemoteFileServiceModelRmi;

import java.io.InputStream;
import java.util.Map;

/**
 * Extends PropertiesBean, and getProperties and getPropertyDescriptors below redeclare its
 * methods. getProperties returns a raw Map, so values come back as Object and need casts.
 */
public interface MiningProject extends PropertiesBean {

    /**
     * Project attribute names, where each value is a plain word. Renaming a constant leaves the
     * string unchanged, but editing its value changes the key that every caller using the constant
     * passes.
     */
    public static final String NAME = "Name";
    public static final String PATH = "Path";
    public static final String ID = "Id";
    public static final String SERVER = "Server";
    public static final String SERVER_ID = "ServerId";
    public static final String CREATE_DATE = "CreateDate";
    public static final String SERVER_NAME = "ServerName";
    public static final String STARTUP_CODE = "StartupCode";
    public static final String EXIT_CODE = "ExitCode";
    public static final String PROCESSORS = "Processors";
    public static final String LOCAL_ONLY = "LocalOnly";
    public static final String METADATA_SERVER_PATH = "MetadataServerPath";
    public static final String REGISTER_ONLY = "RegisterOnly";
    public static final String CONTEXT = "Context";
    /**
     * These constants hold only the names of the credential entries ("SASServerUserId",
     * "SASServerPassword", "SASServerAuthDomain"), never the credentials themselves.
     */
    public static final String SAS_SERVER_USERID ="SASServerUserId";
    public static final String SAS_SERVER_PASSWORD = "SASServerPassword";
    public static final String SAS_SERVER_AUTHDOMAIN = "SASServerAuthDomain";

    /**
     * The server-information keys in this group are upper case ("FORMATS", "LICENSE", "PRODNUM",
     * "SEPARATOR"), except SAS_SERVER_INFO_SASCONNECT_LICENSE, whose value is the mixed-case
     * "SASConnect". String keys match by exact case, so use the constant rather than a retyped
     * literal.
     */
    public static final String SAS_SERVER_INFO_FORMATS = "FORMATS";
    public static final String SAS_SERVER_INFO_LICENSE = "LICENSE";
    public static final String SAS_SERVER_INFO_PRODNUM_STATUS = "PRODNUM";
    public static final String SAS_SERVER_INFO_SEPARATOR = "SEPARATOR";
    public static final String SAS_SERVER_INFO_SASCONNECT_LICENSE = "SASConnect";

    /**
     * SAS_SERVER_INFO_OS_TYPE_WIN and SAS_SERVER_INFO_OS_TYPE_UNIX hold "WIN" and "UNIX".
     * String.equals is case-sensitive, so "win" matches neither.
     */
    public static final String SAS_SERVER_INFO_EM_VERSION = "Version";
    public static final String SAS_SERVER_INFO_OS_TYPE = "OSType";
    public static final String SAS_SERVER_INFO_OS_TYPE_WIN = "WIN";
    public static final String SAS_SERVER_INFO_OS_TYPE_UNIX = "UNIX";

    /**
     * The two encoding keys differ only by the Java prefix ("Encoding" and "JavaEncoding"), so
     * using the wrong constant reaches a different entry rather than failing.
     */
    public static final String SAS_SERVER_INFO_ENCODING         = "Encoding";
    public static final String SAS_SERVER_INFO_JavaENCODING     = "JavaEncoding";
    public static final String SAS_SERVER_INFO_LOCALE           = "Locale";

    /**
     * Each of these option names equals its constant name except EM_MAXCPU, whose value is
     * "EM_MAX_CPU". Code that builds the key from the constant's name instead of using the
     * constant would miss it.
     */
    public static final String EM_PROJECT_ROOT = "EM_PROJECT_ROOT";
    public static final String EM_ENFORCE_PROJECT_LOCATION = "EM_ENFORCE_PROJECT_LOCATION";
    public static final String EM_SASFOLDER_ROOT = "EM_SASFOLDER_ROOT";
    public static final String EM_ENFORCE_SASFOLDER_LOCATION = "EM_ENFORCE_SASFOLDER_LOCATION";
    public static final String EM_MAXCPU = "EM_MAX_CPU";
    public static final String EM_SASCMD = "EM_SASCMD";
    public static final String EM_SERVER_INIT_CODE = "EM_SERVER_INIT_CODE";
    public static final String EM_MODEL_ROOT_URL = "EM_MODEL_ROOT_URL";
    /**
     * EM_USE_GRID_IF_AVAILABLE pairs with the one-letter values declared after it: "Y", "N" and
     * "U". These are single upper-case letters, so "y" or "yes" equals none of them.
     */
    public static final String EM_USE_GRID_IF_AVAILABLE = "EM_USE_GRID_IF_AVAILABLE";
    public static final String EM_USE_GRID_IF_AVAILABLE_YES = "Y";

    public static final String EM_USE_GRID_IF_AVAILABLE_NO = "N";
    public static final String EM_USE_GRID_IF_AVAILABLE_USER_DEFINED = "U";

    public static final String USER = "User";
    public static final String STARTUP =  "Startup";
    public static final String PROPERTY = "Property";

    public String getId();

    public void addProjectListener(ProjectListener listener);

    public void close()
        throws ApplicationException, PlatformException;

    public MiningWorkspace createWorkspace(String name)
        throws ApplicationException, PlatformException;

    /**
     * The four delete overloads are chosen at compile time by the static type of the argument. A
     * variable typed as Object matches none of them, and a bare null literal is ambiguous, so cast
     * it to the intended type.
     */
    public void delete(MiningDataSource dataSource)
        throws ApplicationException, PlatformException;

    public void delete(MiningResults miningResults)
        throws ApplicationException, PlatformException;

    public void delete(MiningWorkspace workspace)
        throws ApplicationException, PlatformException;

    public void delete(MiningDiagramPath diagramPath) throws
            ApplicationException, PlatformException;

    /**
     * duplicate takes either an existing source plus a new name, or a MiningDataSourceInfoList.
     * Both forms return a MiningDataSource.
     */
    public MiningDataSource duplicate(MiningDataSource existing, String newname)
        throws ApplicationException, PlatformException;

    public MiningDataSource duplicate(MiningDataSourceInfoList miningDataSourceInfo)
        throws ApplicationException, PlatformException;

    /**
     * importWorkspace lists PlatformException before ApplicationException. Order in a throws
     * clause has no effect, so callers catch the same two types as elsewhere.
     */
    public MiningWorkspace importWorkspace(String clientFile, String newname)
            throws PlatformException, ApplicationException;

    /**
     * This no-argument delete acts on the project itself, unlike the overloads above, which take
     * the item to remove. deleteAndDeregister further down is a separate method.
     */
    public void delete()
        throws ApplicationException, PlatformException;

    public void deregister() throws ApplicationException, PlatformException;

    public void deregisterClear() throws ApplicationException, PlatformException ;

    /**
     * getDataSources has a no-argument form and a form taking a deep flag. getWorkspaces has the
     * same pair.
     */
    public MiningDataSource[] getDataSources()
        throws PlatformException, ApplicationException;

    public MiningDataSource[] getDataSources(boolean deep)
            throws PlatformException, ApplicationException;

    /**
     * Retrieves all MiningResults for a MiningProject and returns them as a array of MiningResults.
     * @return MiningResults[] a array of MiningResults
     */
    public MiningResults[] getMiningResults()
            throws ApplicationException, PlatformException;

    public String getName();

    /**
     * The processor count comes back as an int, while getMaxcpuSD and setMaxcpuSD carry their
     * value as a String, so moving a value between them needs parsing or formatting.
     */
    public int getNumProcessors()
        throws ApplicationException, PlatformException;

    public String getPath();

    public String getProjectFileName(String name)
        throws ApplicationException, PlatformException;

    /**
     * The GridStatus getter and setter declare no checked exceptions, unlike most members here.
     */
    public GridStatus getGridStatus();
    public void setGridStatus(GridStatus value);

    @Override
    public Map getProperties();

    public String getLicense();

    public String getSeparator();

    @Override
    public PropertyDescriptor[] getPropertyDescriptors();

    /**
     * The session-status calls all declare both checked exceptions. getAliveSessionStatus returns
     * a raw Map, so its keys and values arrive as Object.
     */
    public void checkAliveSessions()
        throws ApplicationException, PlatformException;

    public Map getAliveSessionStatus()
        throws ApplicationException, PlatformException;

    public void removeAliveSessionStatus()
        throws ApplicationException, PlatformException;

    public void removeTerminatedSession()
        throws ApplicationException, PlatformException;

    /**
     * getTables takes a library name and a raw options Map and returns a Table array.
     * getTablesWIP, further down, takes a libRef and returns EMTables with a different exception
     * type.
     */
    public Table[] getTables(String libName, Map options)
        throws ApplicationException, PlatformException;

    public MiningWorkspace getWorkspace(String name)
        throws ApplicationException, PlatformException;

    public MiningDataSource getDataSource(String name)
            throws ApplicationException, PlatformException;

    public MiningWorkspace[] getWorkspaces()
        throws ApplicationException, PlatformException;

    public MiningWorkspace[] getWorkspaces(boolean deep)
        throws ApplicationException, PlatformException;

    /**
     * isDeleted declares checked exceptions, while isDeregisted and isOpen declare none, so only
     * isDeleted needs a try block or throws clause at the call site.
     */
    public boolean isDeleted()
        throws ApplicationException, PlatformException;

    public boolean isDeregisted();

    public boolean isOpen();

    public void load(Table table, String name)
        throws ApplicationException, PlatformException;

    public MiningDataSource newDataSource(String name, Map options, boolean local)
        throws ApplicationException, PlatformException;

    public VariablesModel newVariablesModel(Map options)
        throws ApplicationException, PlatformException;

    /**
     * open takes a typed Map<String, String>, unlike the raw maps used elsewhere. openWIP has the
     * same parameter and exceptions.
     */
    public void open(Map<String, String> options)
        throws ApplicationException, PlatformException;

    public void refresh()
        throws ApplicationException, PlatformException;

    public void removeProjectListener(ProjectListener listener);

    public boolean isLicensed(ComponentInfo componentInfo);

    /**
     * Sets the folder attribute.
     */
    void setFolder(ProjectFolder folder);

    /**
     * Returns the folder attribute.
     */
    ProjectFolder getFolder();

    /**
     * getApplication and setId, like every member without the public modifier here, are still
     * public, because interface methods are implicitly public.
     */
    EnterpriseMiner getApplication();

    void setId(String id);

    /**
     * getService returns Object, so the caller casts the result to the service type it expects. A
     * wrong cast fails with ClassCastException at run time.
     */
    public Object getService(String name)
    throws ApplicationException, PlatformException;

    public void publishReport(String workspaceDirPath, String macvarsName)
    throws ApplicationException, PlatformException ;

    /**
     * savePersistentGraphs and writeGraphFooter report their outcome as a boolean rather than a
     * checked exception, so callers must test the result. getPersistentGraphs takes the same
     * metaSrv and metaPath pair and returns a StringBuffer.
     */
    public boolean savePersistentGraphs(String persTxt, String metaSrv, String metaPath);
    public boolean writeGraphFooter(String footer, String metaSrv, String metaPath);

    public StringBuffer getPersistentGraphs(String metaSrv, String metaPath);

    public void executeLibname(LibraryCell libraryCell)
    throws ApplicationException, PlatformException;


    /**
     * The four importDataFile overloads take, respectively: a name with one packet; a name with a
     * packet array; a host, folder and file name with an untyped Object payload; or an options map
     * with an InputStream.
     */
    public void importDataFile(String newName, DataFilePacket packet)
    throws ApplicationException, PlatformException ;

    public void importDataFile(String name, DataFilePacket[] packet)
    throws ApplicationException, PlatformException ;

    /**
     * exportDataFile takes the name and the extension separately and returns one DataFilePacket,
     * the type that importDataFile accepts.
     */
    public DataFilePacket exportDataFile ( String name_1, String extension )
    throws ApplicationException, PlatformException ;

    public String getFileNameWithExtension(String path, String name) throws ApplicationException, PlatformException;

    /**
     * deleteReport declares no checked exceptions, unlike publishReport above.
     */
    public void deleteReport();

    /**
     * Preferences travel as a raw Map in both directions, so a value read from getPreferences
     * comes back as Object.
     */
    public Map getPreferences() throws ApplicationException, PlatformException ;
    public void setPreferences(Map preferences) throws ApplicationException, PlatformException ;

    public MiningResults getMiningResultsByPath(String dataPath) throws ApplicationException, PlatformException;

    public MiningRFSNavigationModel getMiningRFSNavigationModel(Map<String, String> options) throws ApplicationException, PlatformException;
    public RemoteFileServiceModelRmi getRFSFileModel(Map<String, String> options) throws ApplicationException, PlatformException;

    /**
     * getFileNameKey takes a key, a metadata folder and typed options, and returns a map from
     * String to FileNameKeyDTO.
     */
    public Map<String, FileNameKeyDTO> getFileNameKey(String key, String metaDataFolder, Map<String, String> options) throws ApplicationException, PlatformException;
    
    public void importDataFile(String localHost, String folderPath, String fileName, Object dataFile)
            throws ApplicationException, PlatformException;

    public void importDataFile(Map<String, String> options, InputStream inputStream) throws ApplicationException, PlatformException;

    public int[] getProductNumber();

    public void deleteAndDeregister() throws ApplicationException, PlatformException;


    /**
     * Both updateWIPProperties overloads declare only ApplicationException. One takes the three
     * service interfaces plus server and folder names; the other takes a host name, metadata path,
     * user info, session id and ServiceLoaderInterface.
     */
    public void updateWIPProperties(WorkspaceFactoryServiceInterface workspaceFactoryService, ResultSetViewingServiceInterface resultSetViewingService, StreamFactoryServiceInterface streamFactoryService, String serverName, String projectFolderName) throws ApplicationException;
    public void updateWIPProperties(String hostName, String metadataServerPath, String userInfo, String sessionId, ServiceLoaderInterface serviceloader) throws ApplicationException;

    /**
     * addSampleDataSource takes a map whose values are themselves String-to-String maps and
     * returns an array of sources. addDataSource takes one MiningDataSourceInfoList and returns
     * one source.
     */
    public MiningDataSource[] addSampleDataSource(Map<String, Map<String, String>> tablesInfo ) throws ApplicationException, PlatformException;
    public MiningDataSource addDataSource(MiningDataSourceInfoList miningDataSourceInfo) throws ApplicationException, PlatformException;
    
    public MiningDataSourceCreationInterface getDataSourceCreation() throws ApplicationException, PlatformException;

    public MiningProjectPath getProjectPath();

    /**
     * getTablesWIP and getTableById throw MiningProjectExceptionHolder instead of the usual pair,
     * so a catch of ApplicationException and PlatformException alone does not cover their
     * failures.
     */
    public EMTables getTablesWIP(String libRef) throws MiningProjectExceptionHolder;
    public EMTable getTableById(String tableId) throws MiningProjectExceptionHolder;

    public void openWIP(Map<String, String> options) throws ApplicationException, PlatformException ;

    public String getWIPProjectFileName(String cmd);

    /**
     * getMiningResultsWIP returns the same array type as getMiningResults. updateNewMiningResults
     * declares only PlatformException.
     */
    public MiningResults[] getMiningResultsWIP() throws ApplicationException, PlatformException;

    public void updateNewMiningResults(MiningResults newMiningResults) throws PlatformException;
    public String getTextWIP(String textId, Map<String, String> options) throws ApplicationException, PlatformException;
    public void saveTextWIP(String textId, String text, Map<String, String> options) throws ApplicationException, PlatformException;
    /**
     * deleteMiningResultsWIP takes an array of ids, so several results are named in one call.
     */
    public void deleteMiningResultsWIP(String[] ids) throws ApplicationException, PlatformException;
    public String getWorkspaceServerName();
    public String getEMServerVersion();
    public boolean hasSASConnectLicense();

    /**
     * The three service getters declare no checked exceptions.
     */
    public ResultSetViewingServiceInterface getResultSetViewingService();
    public StreamFactoryServiceInterface getStreamFactoryService();
    public DecisionTreeServiceInterface getDecisionTreeService();

    /**
     * Sessions come in two kinds. beginSASSession is matched by endSASSession, which takes no
     * argument, while the SASService returned by beginPrivateSASSession must be passed back to
     * endPrivateSASSession, so the caller has to keep that reference.
     */
    public SASService beginSASSession();
    public void endSASSession();
    public SASService beginPrivateSASSession();
    public void endPrivateSASSession(SASService sasService);
    public void assignLibnames();
    public void killAllSASSessions();

    public void setSASLogModel(SASLogModel logModel);
    public SASLogModel getSASLogModel();

    /**
     * doesFileExist and doesFolderExist take a url string and answer with a boolean, declaring no
     * checked exceptions.
     */
    public boolean doesFileExist(String url);
    public boolean doesFolderExist(String url);

    public String getEMWipUrl();

    /**
     * getEMLogicalServerAttribute takes one attribute name and returns its value as a String.
     */
    public String getEMLogicalServerAttribute(String logicalServerAttributeName);

    public void setLogicalWorkspaceServer(LogicalWorkspaceServerDTO logicalWorkspaceServer);

    /**
     * newMiningResultInstanceWIP builds a MiningResults from a MiningResultDTO.
     * MiningResults.update takes the same DTO type.
     */
    public MiningResults newMiningResultInstanceWIP(MiningResultDTO miningResultDTO);

    public String getMaxcpuSD();
    public void setMaxcpuSD(String maxcpu);

    public void updateLogLineSize();

    /**
     * getCanonicalPath maps one path String to another and declares no exceptions.
     */
    public String getCanonicalPath(String path);

}
