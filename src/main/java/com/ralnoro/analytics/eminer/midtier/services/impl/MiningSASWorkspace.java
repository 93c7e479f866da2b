package com.ralnoro.analytics.eminer.midtier.services.impl;

import com.ralnoro.analytics.eminer.midtier.client.common.DataRows;
import com.ralnoro.analytics.eminer.midtier.client.common.DataTable;
import com.ralnoro.analytics.eminer.midtier.client.common.IntegerList;
import com.ralnoro.analytics.eminer.midtier.client.common.MacroVariables;
import com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair;
import com.ralnoro.analytics.eminer.midtier.client.common.SQLQueryInfo;
import com.ralnoro.analytics.eminer.midtier.client.common.StringList;
import com.ralnoro.analytics.eminer.midtier.client.common.VariableAttribute;
import com.ralnoro.analytics.eminer.midtier.client.common.VariableAttributes;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.FolderStatus;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDiagramPath;
import com.ralnoro.analytics.eminer.midtier.services.helper.MiningDataSourceHelper;
import com.ralnoro.analytics.eminer.midtier.services.helper.MiningDatasetHelper;
import com.ralnoro.analytics.eminer.midtier.services.helper.MiningDiagramHelper;
import com.ralnoro.analytics.eminer.midtier.services.helper.MiningLogHelper;
import com.ralnoro.analytics.eminer.midtier.services.helper.MiningResultDatasetHelper;
import com.ralnoro.analytics.eminer.midtier.services.helper.WorkstationSessionContext;
import com.ralnoro.analytics.eminer.midtier.services.xml.VariableAttributeParser;
import com.ralnoro.services.session.RemoteSessionContextStateChangedListener;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.session.SessionContextStateChangedEvent;
import com.ralnoro.services.user.UserContext;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.authentication.client.MissingIdentityForDomainException;
import com.ralnoro.svcs.authentication.helper.UserSessionFactory;
import com.ralnoro.svcs.exceptions.MutatedException;
import com.ralnoro.svcs.jdbc.rsv.RSVResultSetImpl;
import com.ralnoro.svcs.resultsetviewing.client.ResultSetViewerInterface;
import com.ralnoro.svcs.resultsetviewing.client.ResultSetViewingServiceExceptionHolder;
import com.ralnoro.svcs.resultsetviewing.types.CellType;
import com.ralnoro.svcs.resultsetviewing.types.DatabaseMetadataType;
import com.ralnoro.svcs.resultsetviewing.types.RowType;
import com.ralnoro.svcs.streaming.client.BinaryStreamServiceInterface;
import com.ralnoro.svcs.streaming.client.StreamFactoryServiceInterface;
import com.ralnoro.svcs.streaming.client.TextStreamServiceInterface;
import com.ralnoro.svcs.streaming.client.types.ReadLines;
import com.ralnoro.svcs.streaming.client.types.ReadLinesResponse;
import com.ralnoro.svcs.streaming.client.types.StreamOpenModeType;
import com.ralnoro.svcs.streaming.client.types.TextStreamOpenMode;
import com.ralnoro.svcs.streaming.client.types.WriteLines;
import com.ralnoro.svcs.workspace.client.ConnectionExceptionHolder;
import com.ralnoro.svcs.workspace.client.DataConnectionServiceInterface;
import com.ralnoro.svcs.workspace.client.DataServiceInterface;
import com.ralnoro.svcs.workspace.client.FilePermissionException;
import com.ralnoro.svcs.workspace.client.FileServiceInterface;
import com.ralnoro.svcs.workspace.client.FilerefServiceInterface;
import com.ralnoro.svcs.workspace.client.GeneralServiceExceptionHolder;
import com.ralnoro.svcs.workspace.client.IllegalArgumentExceptionHolder;
import com.ralnoro.svcs.workspace.client.LanguageServiceInterface;
import com.ralnoro.svcs.workspace.client.LibrefServiceInterface;
import com.ralnoro.svcs.workspace.client.UtilitiesServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceFactoryServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;
import com.ralnoro.svcs.workspace.client.types.ArrayOfStringsType;
import com.ralnoro.svcs.workspace.client.types.AssignFileref;
import com.ralnoro.svcs.workspace.client.types.CreateDataConnection;
import com.ralnoro.svcs.workspace.client.types.DatasetList;
import com.ralnoro.svcs.workspace.client.types.DeassignFileref;
import com.ralnoro.svcs.workspace.client.types.DeleteFile;
import com.ralnoro.svcs.workspace.client.types.ExceptionType;
import com.ralnoro.svcs.workspace.client.types.FileInfoStatusType;
import com.ralnoro.svcs.workspace.client.types.FilesInPathType;
import com.ralnoro.svcs.workspace.client.types.FlushLinesInputType;
import com.ralnoro.svcs.workspace.client.types.GetOutputVariables;
import com.ralnoro.svcs.workspace.client.types.GetOutputVariablesResponse;
import com.ralnoro.svcs.workspace.client.types.LanguageServiceEventsProfileType;
import com.ralnoro.svcs.workspace.client.types.LevelInfoResponseType;
import com.ralnoro.svcs.workspace.client.types.LevelInfoType;
import com.ralnoro.svcs.workspace.client.types.LinesResponseType;
import com.ralnoro.svcs.workspace.client.types.ListFilesResponse;
import com.ralnoro.svcs.workspace.client.types.OptionType;
import com.ralnoro.svcs.workspace.client.types.RowOfStringsType;
import com.ralnoro.svcs.workspace.client.types.SASFile;
import com.ralnoro.svcs.workspace.client.types.SetAsync;
import com.ralnoro.svcs.workspace.client.types.SubmitLinesType;
import com.ralnoro.svcs.workspace.client.types.TableOfStringsType;
import com.ralnoro.svcs.workspace.client.types.UseLibref;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.rmi.RemoteException;
import java.sql.ResultSet;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * This class represents a SAS workspace server.
 */
public class MiningSASWorkspace implements Serializable, RemoteSessionContextStateChangedListener{

    /**
     * Instances are kept as a session context attribute. The service fields hold handles obtained
     * through workspaceService; init() fills them and close() releases them.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Read once by isWorkstation(). A value of Y in any case selects the workstation product, and
     * later changes to the property are ignored.
     */
    private static final String SCALEDOWN_PROPERTY = "em.wip.scaledown";

    // The SAS workspace server and its services.
    private WorkspaceServiceInterface workspaceService = null;
    private LanguageServiceInterface languageService = null;
    private FileServiceInterface fileService = null;
    private WorkspaceFactoryServiceInterface workspaceFactoryService;

    // The location of the WORK directory.
    private String workPathName = null;

    // FileREF map, used for binary and text streaming.
    private Map<String, FilerefServiceInterface> streamFilerefMap;

    // Support server side logging functionality
    private boolean serverSASLogging = false;
    /**
     * Default flush limit for getSASLog and getSASOutput. setLogLineSize only accepts positive
     * values.
     */
    private int logLineSize = 10000;

    /**
     * When true, the next getWorkPath call queries the WORK option. init() sets it back to true so
     * a re-created server is queried again.
     */
    private boolean initWorkPath = true;
    /**
     * When true, the next getFileService call fetches the file service. It is cleared even if the
     * fetch fails, so a failed fetch is not retried until init() runs.
     */
    private boolean initFileService = true;
    /**
     * False until a submit succeeds on the current server. While false, submitSASCode prepends a
     * lone semicolon and getWorkPath submits one before reading WORK.
     */
    private boolean codeSubmitted = false;

    private String workspaceName = null;

    /**
     * Kept together with the factory and workspace name so restoreWorkspaceServer can re-run
     * init() with the same settings.
     */
    private boolean asyncFlag = false;

    // An instance of this class is a session context attribute with this name.
    private static final String SESSION_CONTEXT_SERVER_KEY = "SessionWorkSpaceServer";
    // The session context of a middle tier session.
    private SessionContextInterface sessionContext = null;
    // The session context instance when running on the workstation product.
    private static SessionContextInterface workstationSessionContext = null;
    // The user context instance when running on the workstation product.
    private static UserContextInterface workstationUserContext = null;

    /**
     * Null means the property has not been read yet. Access is guarded by the class lock in
     * isWorkstation().
     */
    private static Boolean isWorkstationProduct = null;
    
    /**
     * OS family reported by the workspace server, or null when it could not be obtained.
     */
    private String hostFamily;

    // True if the tiers are heterogeneous (e.g. mid tier is Windows, workspace server is Unix)
    private boolean heterogeneousServerTiers;

    /**
     * Set while restoreWorkspaceServer re-initializes and the failed call is retried. A second
     * MutatedException seen while it is set ends the retry instead of recursing again. Only a
     * retry that returns normally clears it.
     */
    private boolean   workspaceServerRecoveryInProgress = false;
    
    public static final Logger logger = Logger.getLogger(MiningSASWorkspace.class);


    /**
     * Factory method and controller for session work space server instances.
     * 
     * @param serverSASLogging
     *            Indicates if SAS server side code is to be generated to log
     *            information.
     * @param workspaceFactoryService
     *            The factory.
     * @param workspaceName
     *            Can be null or empty, in which case the factory service
     *            creates a default workspace.
     * @param async
     *            Indicates whether to set the workspace service "async" flag to
     *            true or false.
     * @param userContext
     *            The user context.
     * @return
     * @throws ConnectionExceptionHolder
     * @throws GeneralServiceExceptionHolder
     * @throws IllegalArgumentExceptionHolder
     * @throws MissingIdentityForDomainException 
     */
    public static MiningSASWorkspace getSessionWorkspace(boolean serverSASLogging,
            WorkspaceFactoryServiceInterface workspaceFactoryService, String workspaceName,
            boolean async, UserContextInterface userContext)
                    throws ConnectionExceptionHolder, GeneralServiceExceptionHolder,
                    IllegalArgumentExceptionHolder, MissingIdentityForDomainException {

        SessionContextInterface sessionContext = null;
        MiningSASWorkspace sas = null;

        // A null user context is rejected before any session lookup.
        if (userContext == null) {
            ExceptionType et = new ExceptionType();
            String msg = RB.getStringResource("MiningSASWorkspace.get.workspace.no.user.context.txt");
            et.setMessage(msg);
            IllegalArgumentExceptionHolder exception = new IllegalArgumentExceptionHolder(et);
            throw exception;
        }

        try {
            // Find or create a workspace server
            sessionContext = userContext.getSessionContext();
            sas = (MiningSASWorkspace) sessionContext.getAttribute(SESSION_CONTEXT_SERVER_KEY);
        }
        catch (java.rmi.RemoteException e) {
            ExceptionType et = new ExceptionType();
            String msg = RB.getStringResource("MiningSASWorkspace.get.workspace.remote.exception.context.txt");
            et.setMessage(msg);
            ConnectionExceptionHolder exception = new ConnectionExceptionHolder(et, e);
            throw exception;
        }

        // The new instance is initialized before it is stored, so a failed init leaves no
        // attribute behind. sessionContext is set only after the store succeeds, and
        // MutatedException recovery depends on it being set.
        if (sas == null) {
            logger.debug("Creating new session workspace server instance");
            sas = new MiningSASWorkspace(serverSASLogging);
            sas.init(workspaceFactoryService, workspaceName, null, async);
            try {
                // Save SAS Workspace Server
                sessionContext.setAttribute(SESSION_CONTEXT_SERVER_KEY, sas);
                sas.sessionContext = sessionContext;
            } catch (IllegalStateException e) {
                ExceptionType et = new ExceptionType();
                String msg = RB.getStringResource("MiningSASWorkspace.get.workspace.destroyed.context.txt");
                et.setMessage(msg);
                IllegalArgumentExceptionHolder exception = new IllegalArgumentExceptionHolder(et,
                        e);
                throw exception;
            } catch (java.rmi.RemoteException e) {
                ExceptionType et = new ExceptionType();
                String msg = RB.getStringResource("MiningSASWorkspace.get.workspace.remote.exception.context.txt");
                et.setMessage(msg);
                ConnectionExceptionHolder exception = new ConnectionExceptionHolder(et, e);
                throw exception;
            }

        }
        else {
            // An existing instance keeps the factory, workspace name and async flag it was created
            // with; only the logging preference below is refreshed.
            logger.debug("Found session workspace server instance");
            // Pick up the latest server side SAS logging preference
            sas.setServerSASLogging(serverSASLogging);
        }

        // Quit!
        return sas;
    } // getSessionWorkspace()

    /**
     * Removes 'this' SAS workspace from the specified session context.
     * 
     * @param sessionContext
     *            Used to find and remove the session workspace server.
     * @throws IllegalArgumentExceptionHolder
     * @throws ConnectionExceptionHolder
     * @throws GeneralServiceExceptionHolder
     */
    void closeSessionWorkspace(SessionContextInterface sessionContext)
            throws IllegalArgumentExceptionHolder, ConnectionExceptionHolder,
            GeneralServiceExceptionHolder {
        MiningSASWorkspace sas = null;

        if (sessionContext == null) {
            ExceptionType et = new ExceptionType();
            String msg = RB.getStringResource("MiningSASWorkspace.get.workspace.no.session.context.txt");
            et.setMessage(msg);
            IllegalArgumentExceptionHolder exception = new IllegalArgumentExceptionHolder(et);
            throw exception;
        }

        try {
            sas = (MiningSASWorkspace) sessionContext.getAttribute(SESSION_CONTEXT_SERVER_KEY);
        }
        catch (java.rmi.RemoteException e) {
            ExceptionType et = new ExceptionType();
            String msg = RB.getStringResource("MiningSASWorkspace.get.workspace.remote.exception.context.txt");
            et.setMessage(msg);
            ConnectionExceptionHolder exception = new ConnectionExceptionHolder(et, e);
            throw exception;
        }

        if (sas == null) {
            ExceptionType et = new ExceptionType();
            String msg = RB.getStringResource("MiningSASWorkspace.get.workspace.no.session.workspace.txt");
            et.setMessage(msg);
            ConnectionExceptionHolder exception = new ConnectionExceptionHolder(et);
            throw exception;
        }

        // equals is not overridden, so this is an identity check. A different instance stored
        // under the key is left in place and an exception is thrown.
        if (sas.equals(this) == true) {
            logger.debug("Found session workspace server instance.  Will destroy it.");
            try {
                // Only the attribute is removed; the server's services are not destroyed here.
                sessionContext.removeAttribute(SESSION_CONTEXT_SERVER_KEY);
            } catch (IllegalStateException e) {
                ExceptionType et = new ExceptionType();
                String msg = RB.getStringResource("MiningSASWorkspace.remove.workspace.destroyed.context.txt");
                et.setMessage(msg);
                IllegalArgumentExceptionHolder exception = new IllegalArgumentExceptionHolder(et,
                        e);
                throw exception;
            } catch (java.rmi.RemoteException e) {
                ExceptionType et = new ExceptionType();
                String msg = RB.getStringResource("MiningSASWorkspace.remove.workspace.remote.exception.context.txt");
                et.setMessage(msg);
                ConnectionExceptionHolder exception = new ConnectionExceptionHolder(et, e);
                throw exception;
            }
        }
        else {
            ExceptionType et = new ExceptionType();
            String msg = RB.getStringResource("MiningSASWorkspace.get.wrong.workspace.session.workspace.txt");
            et.setMessage(msg);
            IllegalArgumentExceptionHolder exception = new IllegalArgumentExceptionHolder(et);
            throw exception;
        }
    } // closeSessionWorkspace()

    /**
     * Create a SAS session without server side SAS logging code generation.
     */
    public MiningSASWorkspace() {
        this(false);
    }

    /**
     * Create a SAS session.
     * 
     * @param serverSASLogging
     *            Generate server side SAS logging code.
     */
    public MiningSASWorkspace(boolean serverSASLogging) {
        this.serverSASLogging = serverSASLogging;
    }

    /**
     * This method sets the maximum number of lines of the product log,
     * ENTERPRISE GUIDE OUTPUT, that will be flushed from the server during the
     * next FlushLog or FlushList call.
     * 
     * @param logLineSize
     *            - maximum number of lines of log or output to be flushed.
     */
    public void setLogLineSize(int logLineSize) {
        // Zero and negative values are ignored, keeping the previous limit.
        if (logLineSize > 0) {
            this.logLineSize = logLineSize;
        }
    }

    /**
     * This method returns the maximum number of lines of the product log,
     * ENTERPRISE GUIDE OUTPUT, that will be flushed from the server during the
     * next FlushLog or FlushList call.
     * 
     * @return maximum number of lines of log or output to be flushed.
     */
    public long getLogLineSize() {
        return this.logLineSize;
    }

    /**
     * Initialize a SAS server.
     * 
     * @param workspaceName
     *            - name of a workspace that was previously registered and saved
     *            in WorkspaceFactory service.
     * @param workspaceFactoryService
     *            - The Workspace Factory service.
     * @throws MissingIdentityForDomainException 
     */
    public void init(WorkspaceFactoryServiceInterface workspaceFactoryService, String workspaceName,
            StreamFactoryServiceInterface streamFactoryService)
                    throws ConnectionExceptionHolder, GeneralServiceExceptionHolder,
                    IllegalArgumentExceptionHolder, MissingIdentityForDomainException {
        init(workspaceFactoryService, workspaceName, streamFactoryService, false);
    } // init()

    /**
     * Initialize a SAS server.
     * 
     * @param workspaceName
     *            - name of a workspace that was previously registered and saved
     *            in WorkspaceFactory service.
     * @param workspaceFactoryService
     *            - The Workspace Factory service.
     * @param async
     *            - Indicates whether the workspace service "async" flag should
     *            be set to true or false.
     * @throws MissingIdentityForDomainException 
     */
    public void init(WorkspaceFactoryServiceInterface workspaceFactoryService, String workspaceName,
            StreamFactoryServiceInterface streamFactoryService, boolean async)
                    throws ConnectionExceptionHolder, GeneralServiceExceptionHolder,
                    IllegalArgumentExceptionHolder, MissingIdentityForDomainException {
        // The map is replaced, so filerefs recorded before a re-init are no longer reachable from
        // this instance.
        streamFilerefMap = new HashMap<String, FilerefServiceInterface>();
        this.workspaceFactoryService = workspaceFactoryService;
        this.workspaceName = workspaceName;
        this.asyncFlag = async;

        // Get the workspace service
        if (workspaceName != null && !workspaceName.equals("")) {
            workspaceService = this.workspaceFactoryService.newWorkspaceByLogicalName(workspaceName);
        } else {
            workspaceService = this.workspaceFactoryService.newWorkspace();
        }
        // get the language service we'll use to run our code.
        LanguageServiceEventsProfileType eventsProfile = new LanguageServiceEventsProfileType();
        // Language events are requested, but log events are not.
        eventsProfile.setListeningForLanguageEvents(true);
        eventsProfile.setListeningForLanguageLogEvents(false);
        languageService = workspaceService.getLanguageService(eventsProfile);

        SetAsync setAsync = new SetAsync();
        setAsync.setAsync(async);
        languageService.setAsync(setAsync);

        // Set default prefs as indicated in private member vars
        codeSubmitted = false;
        initWorkPath = true;
        initFileService = true;

        // Queried on every init, so a re-created server can report a different family.
        hostFamily = getWorkspaceServerOSFamily();
        heterogeneousServerTiers = workspaceIsDifferentServerFamily(hostFamily);
    }

    /**
     * Closes and destroys all working objects, frees resources. This is the
     * counterpart of init() and assumes that init() has been previously run
     * for a given instance of this class.
     * 
     * @throws GeneralServiceExceptionHolder
     */
    public void close() throws GeneralServiceExceptionHolder {
        boolean debugEnabled = logger.isDebugEnabled();

        // Filerefs are released first, then the file service, then the language service, and last
        // the workspace service they came from. A failing destroy is printed and the remaining
        // cleanup continues.
        if (streamFilerefMap != null) {
            logger.debug("close(): cleaning up fileref map");

            Collection<FilerefServiceInterface> filerefs = streamFilerefMap.values();

            for (FilerefServiceInterface fileref : filerefs) {
                if (fileref != null) {
                    if (debugEnabled) {
                        logger.debug("close(): destroying fileref " + fileref);
                    }
                    try {
                        fileref.destroy();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            try {
                streamFilerefMap.clear();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            streamFilerefMap = null;
        }
        
        if( fileService != null ){
            logger.debug("close(): destroying fileService");
            try {
                fileService.destroy();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // initFileService is not reset, so getFileService returns null after close() until
            // init() runs again.
            fileService = null;
        }

        if (languageService != null) {
            logger.debug("close(): destroying languageService");
            try {
                languageService.destroy();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            languageService = null;
        }

        if (workspaceService != null) {
            logger.debug("close(): destroying workspaceService");
            try {
                workspaceService.destroy();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            workspaceService = null;
        }
    } // close()

    /**
     * Retrieve the language service for the underlying server.
     * 
     * @return
     */
    public LanguageServiceInterface getLanguageService() {
        return languageService;
    }

    /**
     * Controls the server side generation of SAS logging code.
     * 
     * @param serverSASLogging
     *            Generate SAS logging code on the server
     */
    public void setServerSASLogging(boolean serverSASLogging) {
        this.serverSASLogging = serverSASLogging;
    }

    /**
     * Initializes the SAS environment for a WIP project.
     * 
     * @param projectPath
     *            The project path
     * @param projectName
     *            The project name
     * @param sasInitCode
     *            The user's custom SAS initialization file (optional)
     * @throws GeneralServiceExceptionHolder
     */
    public void initProjectEnvironment(String projectPath, String projectName, String sasInitCode)
            throws GeneralServiceExceptionHolder {

        // Canonicalize all paths
        String canonicalProjectPath = makePathCanonical(projectPath);

        // DANGER: changes to WIP SAS macros can easily mess up SAS set up of
        // projects

        SubmitLinesType submitLines = new SubmitLinesType();
        // The macro library is loaded through a temporary catalog fileref, which is cleared right
        // after the %inc.
        submitLines.getSourceLine().add("filename _emenv catalog 'sashelp.emwip.em_loadmacros.source';");
        submitLines.getSourceLine().add("%inc _emenv;");
        submitLines.getSourceLine().add("filename _emenv;");
        // The %let lines come before PROC DISPLAY so both macro variables exist when it runs.
        submitLines.getSourceLine().add("%let WIP_PROJPATH="
                + MiningDiagramHelper.macroEncodedString(canonicalProjectPath, true) + ";");
        submitLines.getSourceLine().add(
                "%let WIP_PROJNAME=" + MiningDiagramHelper.macroEncodedString(projectName, true)
                        + ";");
        submitLines.getSourceLine().add("proc display c=sashelp.emwip.em_init.scl; run;");
        // Blank or missing custom init code adds nothing to the submission.
        if (sasInitCode != null && sasInitCode.trim().length() > 0) {
            // Single quotes are doubled inside the quoted SAS path
            submitLines.getSourceLine().add("filename _wipsmc '" + sasInitCode.replace("'", "''") + "';");
            submitLines.getSourceLine().add("%inc _wipsmc;");
            submitLines.getSourceLine().add("filename _wipsmc;");
            // Closes any comment, quoted string or step left open by the included user code, and
            // sets SYSCC back to 0 for later submissions.
            submitLines.getSourceLine().add("/*; *\"; *'; */; quit; %let syscc=0;");
        }

        // Submitted through submit(), not submitSASCode(). The status macro variables are
        // therefore not reset beforehand, and EMEXCEPTIONSTRING is not checked afterwards.
        this.submit(submitLines);
    }

    /**
     * Assigns libnames to the WIP project, required to support project file
     * operations such as opening a diagram.
     * 
     * @param projectPath
     *            The project path
     * @param projectName
     *            The project name
     * @throws GeneralServiceExceptionHolder
     */
    public void assignProjectLibnames(String projectPath, String projectName)
            throws GeneralServiceExceptionHolder {
        // Canonicalize all paths
        String canonicalProjectPath = makePathCanonical(projectPath);
        SubmitLinesType submitLines = new SubmitLinesType();
        submitLines.getSourceLine().add(
                "%em_project(action=ASSIGNLIBNAMES"
                + ", projpath="
                + MiningDiagramHelper.macroEncodedString(canonicalProjectPath, true)
                + ", projname="
                + MiningDiagramHelper.macroEncodedString(projectName, true)
                        + ");");
        // Goes through submitSASCode, so a non-blank EMEXCEPTIONSTRING after the macro raises
        // GeneralServiceExceptionHolder.
        submitSASCode(submitLines);
    }

    /**
     * Initializes the SAS environment for a dataflow document within a WIP
     * project.
     * 
     * @param diagramPath
     *            The path of the document (includes the diagram name)
     * @throws GeneralServiceExceptionHolder
     */
    public void initDiagramEnvironment(MiningDiagramPath diagramPath)
            throws GeneralServiceExceptionHolder {

    } // initDiagramEnvironment()

    /**
     * Simply run a set of SAS lines of code.
     * 
     * @param submitLines
     *            The lines of SAS code.
     * @return Will only return macro variables "SYSCC", "SYSRC", "SYSERR",
     *         "SYSMSG" and "EMEXCEPTIONSTRING".
     * @throws GeneralServiceExceptionHolder
     */
    public MacroVariables submitSASCode(SubmitLinesType submitLines)
            throws GeneralServiceExceptionHolder {
        return submitSASCode(submitLines, null, null, true);
    }

    /**
     * Simply run a set of SAS lines of code.
     * 
     * @param code
     *            The code.
     * @param macroVariables
     *            A list of macro variable values to set before running the
     *            code. Can be null if no values need to be set.
     * @param variableList
     *            A list of macro variables to return after running the code. If
     *            null, then the method will default to get values for SYSCC,
     *            SYSRC and EMEXCEPTIONSTRING
     * @param checkForErrors
     *            If true, will throw if the value of EMEXCEPTIONSTRING is not
     *            null or blank. If false, will never throw.
     * @return
     * @throws GeneralServiceExceptionHolder
     */
    public MacroVariables submitSASCode(String code, MacroVariables macroVariables,
            StringList variableList, boolean checkForErrors) throws GeneralServiceExceptionHolder {
        SubmitLinesType submitLines = new SubmitLinesType();

        // Splits on line feeds only, so with CRLF text each line keeps its trailing carriage
        // return. String.split drops trailing empty pieces, so "a;\nb;\n" gives two lines.
        List<String> lines = Arrays.asList(code.split("\n"));
        for (String line : lines) {
            submitLines.getSourceLine().add(line);
        }

        return submitSASCode(submitLines, macroVariables, variableList, checkForErrors);
    }

    /**
     * Simply run a set of SAS lines of code.
     * 
     * @param submitLines
     *            The lines of SAS code.
     * @param macroVariables
     *            A list of macro variable values to set before running the
     *            code. Can be null if no values need to be set.
     * @param variableList
     *            A list of macro variables to return after running the code. If
     *            null, then the method will default to get values for SYSCC,
     *            SYSRC and EMEXCEPTIONSTRING
     * @return
     * @throws GeneralServiceExceptionHolder
     */
    public MacroVariables submitSASCode(SubmitLinesType submitLines, MacroVariables macroVariables,
            StringList variableList) throws GeneralServiceExceptionHolder {

        return submitSASCode(submitLines, macroVariables, variableList, true);
    }

    /**
     * Initializes the syscc and emexceptionstring variables. Any variables
     * defined in the variableList variable will also be returned along with the
     * standard variables like syscc.
     * 
     * @param submitLines
     * @param macroVariables
     * @param variableList
     * @param checkForErrors
     *            If true, will throw if the value of EMEXCEPTIONSTRING is not
     *            null or blank.
     * @return Will only return macro variables in variableList plus "SYSCC",
     *         "SYSRC", "SYSERR", "SYSMSG" and "EMEXCEPTIONSTRING".
     * @throws GeneralServiceExceptionHolder 
     */
    public MacroVariables submitSASCode(SubmitLinesType submitLines, MacroVariables macroVariables,
            StringList variableList, boolean checkForErrors) throws GeneralServiceExceptionHolder {

        MacroVariables returnVariables = null;
        // Trick to ensure normal operation once the user has cancelled an
        // operation
        SubmitLinesType allLines = new SubmitLinesType();
        // The semicolon ends any statement left incomplete on the server, for example after a
        // cancel. It is added only until the first successful submit on the current server.
        if (!codeSubmitted) {
            allLines.getSourceLine().add(";");
        }

        if (macroVariables == null) {
            macroVariables = new MacroVariables();
        }

        // These resets come after the caller's values, so they override any caller value for the
        // same names. The values read back then reflect only this submission. The caller's
        // MacroVariables object is modified in place.
        macroVariables.getVariable().add(getNameValuePair("SYSCC", "0"));
        macroVariables.getVariable().add(getNameValuePair("SYSRC", "0"));
        macroVariables.getVariable().add(getNameValuePair("EMEXCEPTIONSTRING", ""));
        macroVariables.getVariable().add(getNameValuePair("SYSMSG", ""));

        // Order on the server: the optional semicolon, then all %let statements, then the caller's
        // code.
        allLines.getSourceLine().addAll(generateMacroVariableSets(macroVariables).getSourceLine());

        allLines.getSourceLine().addAll(submitLines.getSourceLine());

        submit(allLines);

        if (variableList == null) {
            variableList = new StringList();
        }
        
        // SYSERR is read back but not reset beforehand. The names are appended to the caller's
        // StringList, so reusing one list across calls accumulates duplicate names.
        variableList.getItem().add("SYSCC");
        variableList.getItem().add("SYSRC");
        variableList.getItem().add("SYSERR");
        variableList.getItem().add("SYSMSG");
        variableList.getItem().add("EMEXCEPTIONSTRING");

        returnVariables = symget(variableList);

        // The check runs after symget. When it throws, the fetched values never reach the caller.
        if (checkForErrors) {
            checkEMException(returnVariables);
        }

        return returnVariables;
    } // submitSASCode

    /**
     * Executes a SQL query.
     * 
     * @param sqlQueryInfo
     *            The SQL to request.
     * @return The resultSetKey for the request, which can be used to retrieve
     *         the results via getViewData
     * @throws GeneralServiceExceptionHolder
     * @throws ResultSetViewingServiceExceptionHolder
     */
    public String submitSQLQuery(SQLQueryInfo sqlQueryInfo) throws GeneralServiceExceptionHolder,
            ResultSetViewingServiceExceptionHolder {
        DataServiceInterface dataService = null;
        DataConnectionServiceInterface dataConnectionService = null;

        String resultSetKey = "";

        try {
            // Both services are destroyed in the finally block. On the recovery path this happens
            // after the retry has returned.
            dataService = workspaceService.getDataService(null);
            dataConnectionService = dataService.createDataConnection(null);
            ResultSetViewerInterface datasetService = submitLocalSQLQuery(sqlQueryInfo, dataConnectionService);
            // The viewer is stored on the server and is later addressed by this key, which is all
            // the caller keeps.
            resultSetKey = datasetService.store(BigInteger.ZERO);
        } catch (MutatedException e) {
            // A MutatedException during an ongoing recovery means the retry also failed. The
            // workspace is then removed from the session and the error is rethrown instead of
            // being retried again.
            if (workspaceServerRecoveryInProgress) {
                logger.error(RB
                        .getStringResource("MiningSASWorkspace.exception.during.recovery.txt"));
                closeSessionWorkspaceHandleExceptions(this.sessionContext);
                throw new GeneralServiceExceptionHolder(e);
            }
            // Re-creates the server and retries once on it. The flag is cleared only when the
            // retry returns.
            restoreWorkspaceServer(e);
            String result = submitSQLQuery(sqlQueryInfo);
            workspaceServerRecoveryInProgress = false;
            return result;
        } finally {
            if (dataConnectionService != null) {
                dataConnectionService.destroy();
            }
            if (dataService != null) {
                dataService.destroy();
            }
        }

        return resultSetKey;
    } // submitSQLQuery

    /**
     * Creates and return a DataConnectionService connection object.
     * @return 
     * @throws GeneralServiceExceptionHolder 
     */
    public DataConnectionServiceInterface getDataConnectionService() throws GeneralServiceExceptionHolder{
        // The caller owns the returned connection and must destroy it.
        DataConnectionServiceInterface dataConnectionService =
            workspaceService.getDataService(null).createDataConnection(null);
        return dataConnectionService;
    } // getDataConnectionService

    /**
     * Returns metadata about the SAS table columns.
     * @param schemaPattern 
     * @param tableNamePattern 
     * @param columnNamePattern 
     * @return The resultSetKey for the request, which can be used to retrieve
     * the results via getViewData
     * @throws GeneralServiceExceptionHolder 
     * @throws ResultSetViewingServiceExceptionHolder 
     */
    public String getTableColumnMetadata (String catalogName, String schemaPattern, String tableNamePattern, String columnNamePattern)
        throws GeneralServiceExceptionHolder, ResultSetViewingServiceExceptionHolder {

        DataServiceInterface dataService = null;
        DataConnectionServiceInterface dataConnectionService = null;
        String resultSetKey = "";

        try {
            dataService = workspaceService.getDataService(null);
            dataConnectionService = dataService.createDataConnection(null);
            ResultSetViewerInterface resultSetViewer = dataConnectionService.getColumns (catalogName, schemaPattern, tableNamePattern, columnNamePattern);
            // A null viewer yields an empty key.
            if(resultSetViewer != null){
                try {
                    // A rejected view size is ignored, and the viewer keeps its own size.
                    resultSetViewer.setViewSize(BigInteger.valueOf(1000));
                } catch (com.ralnoro.svcs.resultsetviewing.client.IllegalArgumentExceptionHolder iaex) {
                }
                resultSetKey = resultSetViewer.store(BigInteger.ZERO);
            }
        } finally {
            if (dataConnectionService != null) {
                try {
                    dataConnectionService.destroy();
                } catch(Exception ex){
                    ex.printStackTrace();
                }
            }
            if (dataService != null) {
                try {
                    dataService.destroy();
                }catch(Exception ex){
                    ex.printStackTrace();
                }
            }
        }
        return resultSetKey;
    } // getTableColumnMetadata

    /**
     * Executes a SQL query using specified DataConnectionServiceInterface object.
     * @param sqlQueryInfo
     * @param dataConnectionService
     * 
     * @return The ResultSetViewerInterface for the request, which can be used to retrieve
     * the results via getViewData
     * @throws GeneralServiceExceptionHolder 
     * @throws ResultSetViewingServiceExceptionHolder 
     */
    private ResultSetViewerInterface submitLocalSQLQuery (SQLQueryInfo sqlQueryInfo, DataConnectionServiceInterface dataConnectionService)
        throws GeneralServiceExceptionHolder, ResultSetViewingServiceExceptionHolder  {

        // The connection belongs to the caller, which also destroys it.
        ResultSetViewerInterface resultSetViewer = dataConnectionService.executeQuery(sqlQueryInfo.getSql());
        try {
            // A rejected view size is printed, and the viewer is returned with its default size.
            resultSetViewer.setViewSize(BigInteger.valueOf(sqlQueryInfo.getViewSize()));
        }catch(com.ralnoro.svcs.resultsetviewing.client.IllegalArgumentExceptionHolder iaex){
            iaex.printStackTrace();
        }
        return resultSetViewer;
    } // submitLocalSQLQuery

    /**
     * Executes a SQL update.  This is only for single straitfoward update statement
     * 
     * @param sql
     *            The SQL to request.
     * @return The number of result of a SQL UPDATE statement, such as
     *         INSERT,DELETE,UPDATE
     * @throws GeneralServiceExceptionHolder
     * @throws ResultSetViewingServiceExceptionHolder
     */
    public int submitSQLUpdate(String sql) throws GeneralServiceExceptionHolder,
            ResultSetViewingServiceExceptionHolder {

        DataServiceInterface dataService = null;
        DataConnectionServiceInterface dataConnectionService = null;
        int rowCount = 0;
        try {
            dataService = workspaceService.getDataService(null);
            dataConnectionService = dataService.createDataConnection(null);
            // Follows the same recovery rule as submitSQLQuery: one retry on a re-created server.
            rowCount = dataConnectionService.executeUpdate(sql);
        } catch (MutatedException e) {
            if (workspaceServerRecoveryInProgress) {
                logger.error(RB
                        .getStringResource("MiningSASWorkspace.exception.during.recovery.txt"), e);
                closeSessionWorkspaceHandleExceptions(this.sessionContext);
                throw new GeneralServiceExceptionHolder(e);
            }
            restoreWorkspaceServer(e);
            int result = submitSQLUpdate(sql);
            workspaceServerRecoveryInProgress = false;
            return result;
        } finally {
            if (dataConnectionService != null) {
                try {
                    dataConnectionService.destroy();
                } catch(Exception ex){
                    ex.printStackTrace();
                }
            }
            if (dataService != null) {
                try {
                    dataService.destroy();
                }catch(Exception ex){
                    ex.printStackTrace();
                }
            }
        }

        return rowCount;
    }

    /**
     * Executes a list of SQL updates one after another.
     * Abort with exception if one of them fails.
     * 
     * @param sqlList
     *            The list of SQLs to be executed
     * @return The number of result of a SQL UPDATE statement, such as
     *         INSERT,DELETE,UPDATE
     * @throws GeneralServiceExceptionHolder
     * @throws ResultSetViewingServiceExceptionHolder
     */
    public IntegerList submitBatchSQLUpdate(StringList sqlList) throws GeneralServiceExceptionHolder,
            ResultSetViewingServiceExceptionHolder {

        DataServiceInterface dataService = null;
        DataConnectionServiceInterface dataConnectionService = null;
        IntegerList rowCountList = new IntegerList();
        try {
            dataService = workspaceService.getDataService(null);
            dataConnectionService = dataService.createDataConnection(null);
            // All statements share one connection and run in list order. The first failure
            // propagates and skips the rest. The counts match the statements one to one. Unlike
            // the single-update path, a MutatedException here is not retried.
            for(String sql:sqlList.getItem()){
                int rowCount = dataConnectionService.executeUpdate(sql);
                rowCountList.getItem().add(Integer.valueOf(rowCount));
            }
        } finally {
            if (dataConnectionService != null) {
                try {
                    dataConnectionService.destroy();
                } catch(Exception ex){
                    ex.printStackTrace();
                }
            }
            if (dataService != null) {
                try {
                    dataService.destroy();
                }catch(Exception ex){
                    ex.printStackTrace();
                }
            }
        }
        return rowCountList;
    }

    /**
     * Queries the SAS database metadata for information about database
     * parameters and supported capabilities.
     * 
     * @return An object collating metadata about the SAS database.
     * @throws GeneralServiceExceptionHolder
     * @throws ResultSetViewingServiceExceptionHolder
     */
    public DatabaseMetadataType getDatabaseMetadata() throws GeneralServiceExceptionHolder,
            ResultSetViewingServiceExceptionHolder {

        DatabaseMetadataType metadata = null;
        DataServiceInterface dataService = null;
        DataConnectionServiceInterface dataConnectionService = null;

        try {
            dataService = workspaceService.getDataService(null);
            dataConnectionService = dataService.createDataConnection(null);
            metadata = dataConnectionService.getDatabaseMetadata();
        } finally {
            if (dataConnectionService != null) {
                try {
                    dataConnectionService.destroy();
                }catch(Exception ex){
                    ex.printStackTrace();
                }
            }
            if (dataService != null) {
                try {
                    dataService.destroy();
                }catch(Exception ex){
                    ex.printStackTrace();
                }
            }
        }

        return metadata;
    }

    /**
     * Retrieve the local SAS symbol tables.
     * 
     * @param variables
     *            A list of SAS macro variables
     * @return A list of name value pairs representing the values of the
     *         requested SAS macro variables.
     * @throws GeneralServiceExceptionHolder
     */
    public MacroVariables symget(StringList variables)
            throws GeneralServiceExceptionHolder {
        DataServiceInterface dataService = null;

        // List of name value pairs representing macro variables.
        MacroVariables macroVariables = new MacroVariables();

        // A null or empty list returns an empty result without contacting the server.
        if ((variables != null) && (variables.getItem().size() > 0)) {

            try {
                dataService = workspaceService.getDataService(null);

                // Setup the list of variables
                ArrayOfStringsType variableList = new ArrayOfStringsType();
                variableList.setItem(variables.getItem());

                GetOutputVariables getOutputVariables = new GetOutputVariables();
                getOutputVariables.setOutputVariableNames(variableList);
                
                GetOutputVariablesResponse response = dataService.getOutputVariables(getOutputVariables);

                // Store the variables in list of name value pairs.
                TableOfStringsType values = response.getValues();
                List<RowOfStringsType> rows = values.getRows();

                for (RowOfStringsType row : rows) {
                    // Each row holds a variable name and its value
                    List<String> cells = row.getCells();
                    // Cell 0 holds the name and cell 1 the value. The result order follows the
                    // server's rows.
                    macroVariables.getVariable().add(
                            getNameValuePair(cells.get(0), cells.get(1)));
                }
                
            } catch (MutatedException e) {
                if (workspaceServerRecoveryInProgress) {
                    logger.error(RB
                            .getStringResource("MiningSASWorkspace.exception.during.recovery.txt"), e);
                    closeSessionWorkspaceHandleExceptions(this.sessionContext);
                    throw new GeneralServiceExceptionHolder(e);
                }
                // Retries once on the re-created server; the flag is cleared only if that retry
                // returns.
                restoreWorkspaceServer(e);
                MacroVariables result = symget(variables);
                workspaceServerRecoveryInProgress = false;
                return result;
            } finally {
                if (dataService != null) {
                    try {
                        dataService.destroy();
                    }catch(Exception ex){
                        ex.printStackTrace();
                    }
                }
            }
        }

        return macroVariables;
    } // symget

    /**
     * Sets SAS macro variables on the SAS server.
     * 
     * @param macroVariables
     *            The list of macro variable name-value pairs to place on the
     *            SAS sever.
     * @throws GeneralServiceExceptionHolder
     */
    public void symput(MacroVariables macroVariables)
            throws GeneralServiceExceptionHolder {
        // Null or empty input submits nothing. Unlike submitSASCode, SYSCC and the other status
        // variables are not reset.
        if ((macroVariables != null) && (macroVariables.getVariable().size() > 0)) {
            SubmitLinesType lines = generateMacroVariableSets(macroVariables);
            submit(lines);
        }
    } // symput

    /**
     * Runs a particular XML project request.
     * 
     * @param actionName The name of the DoRequest action.
     * @param miningDiagramPath The path to a dataflow document.
     * @param nodeName The name of the target dataflow node.
     * @param args The request arguments (XML).
     * @return The DoRequest result (XML).
     * @throws GeneralServiceExceptionHolder
     */
    public String doRequest(String actionName,
            MiningDiagramPath miningDiagramPath, String nodeName, String args)
            throws GeneralServiceExceptionHolder, com.ralnoro.svcs.streaming.client.GeneralServiceExceptionHolder {

        // Canonicalize pathnames
        miningDiagramPath = makePathCanonical(miningDiagramPath);

        // Write out the XML arguments to the DoRequest computation
        List<String> xmlRequest = null;

        // The arguments file is written to WORK before the SAS code runs. With null args, no file
        // is written.
        if (args != null) {
            xmlRequest = new ArrayList<String>();
            xmlRequest.add(args);
            // The file name is fixed, so each request overwrites the previous arguments file.
            writeWorkFile(xmlRequest, "DiagramDoRequestArgs.xml", miningDiagramPath.getSeparator(), "UTF-8");
        }

        // Run the corresponding SAS code
        submitSASCode(MiningDiagramHelper.doRequest(actionName, miningDiagramPath,
            nodeName, args));

        // The SAS code is expected to leave its answer in this WORK file. readFile throws if the
        // file does not exist.
        StringBuffer xml = readWorkFile("DiagramDoRequestResponse.xml", miningDiagramPath.getSeparator(), "UTF-8");
        if (xml == null) {
            return null;
        }

        return xml.toString();
    } // doRequest

    /**
     * Checks the specified file in the WORK directory exists.
     * 
     * @param filename
     * @param separator
     *            - Unix or Windows directory separator?
     * @return
     * @throws GeneralServiceExceptionHolder
     */
    public boolean doesWorkFileExist(String filename, String separator)
            throws GeneralServiceExceptionHolder {
        // Example: WORK "/tmp/w1", separator "/" and "a.xml" give "/tmp/w1/a.xml".
        return doesFileExist(getWorkPath() + separator + filename);
    }

    /**
     * Check if the path to (and including) the file exists.
     * 
     * @param checkFilename
     *            The path and file name
     * @return True if the file exists, False if there's a permission error
     *         looking for the file.
     * @throws GeneralServiceExceptionHolder
     */
    public boolean doesFileExist(String checkFilename)
            throws GeneralServiceExceptionHolder {
        boolean exists = false;
        // canonicalize the file name
        String canonicalFileName = makePathCanonical(checkFilename);
        try {
            // Surrounding whitespace is trimmed before the lookup.
            String filename = canonicalFileName.trim();
            exists = getFileService().doesFileExist(filename);
        }
        catch (FilePermissionException ex) {
            // A permission error reads as "does not exist"; other failures propagate.
            logger.debug("Can't determine if the file exists, returning false", ex);
        }

        return exists;
    }

    /**
     * Check if a folder exists and write permission is available.
     * 
     * @param pathname
     *            The path of the folder
     * @param separator
     *            OS separator
     * @return A FolderStatus object.
     * @throws GeneralServiceExceptionHolder
     */
    public FolderStatus checkFolderPermissions(String pathname, String separator)
            throws GeneralServiceExceptionHolder {
        FolderStatus status = new FolderStatus();
        status.setFolderExists(false);
        status.setWriteable(false);

        // canonicalize the pathname
        String canonicalFileName = makePathCanonical(pathname);

        // Store the canonical representation of the pathname so the client can use it for
        // constructing paths to files in the specified folder.
        status.setCanonicalPath(canonicalFileName);

        // Any service error during the existence check leaves folderExists false rather than
        // propagating.
        try {
            if (doesFileExist(canonicalFileName)) {
                status.setFolderExists(true);
            }

        } catch (GeneralServiceExceptionHolder ex) {

        }

        if (status.isFolderExists()) {
            // Writeability is shown by writing permtest.txt into the folder and deleting it again.
            // A file with that name already in the folder is overwritten and removed.
            String testFileName = canonicalFileName + separator + "permtest.txt";
            try {
                List<String> contents = new ArrayList<String>();
                contents.add("permissiontest");
                writeFile(contents, testFileName, "UTF-8");
                status.setWriteable(true);
            } catch (GeneralServiceExceptionHolder ex) {
            } finally {
                try {
                    // The delete runs whether or not the write succeeded, and a failed delete is
                    // ignored.
                    deleteFile(testFileName);
                } catch (Exception ex) {

                }
            }
        }
        
        return status;
    } // checkFolderPermissions

    /**
     * Check if a folder exists.
     * 
     * @param folderpath
     *            The path of the folder
     * @return true if folder already exists, false otherwise.
     * @throws GeneralServiceExceptionHolder
     */
    public boolean doesFolderExist(String folderpath)
            throws GeneralServiceExceptionHolder {
        boolean exists = false;

        // canonicalize the pathname
        String canonicalFileName = makePathCanonical(folderpath);

        try {
            FilesInPathType pathType = new FilesInPathType();
            pathType.setPath(canonicalFileName);

            // Existence is inferred from the listing call: a non-null listed path means true, and
            // any exception means false.
            ListFilesResponse response = getFileService().listFilesInPath(pathType);
            String listPath = response.getListedPath();
            if(listPath != null){
                exists = true;
            }
        }
        catch (Exception ex) {
            logger.debug("Can't determine if the folder exists, returning false", ex);
        }

        return exists;
    }

    /**
     * Deletes a file.
     * 
     * @param fileName
     *            The fully qualified file name.
     * @throws GeneralServiceExceptionHolder
     */
    public void deleteFile(String fileName) throws GeneralServiceExceptionHolder {
        // canonicalize the filename
        String canonicalFileName = makePathCanonical(fileName);
        
        DeleteFile deleteFile = new DeleteFile();
        deleteFile.setPath(canonicalFileName);
        getFileService().deleteFile(deleteFile);
    }

    /**
     * Delete a SAS file in the WORK directory.
     * 
     * @param filename
     *            The filename of the file
     * @param separator
     *            OS separator
     * @throws GeneralServiceExceptionHolder
     */
    public void deleteWorkFile(String filename, String separator)
            throws GeneralServiceExceptionHolder {
        deleteFile(getWorkPath() + separator + filename);
    } // deleteWorkFile

    /**
     * Return the UserContext for this current user on this thread.
     * 
     * @return
     * @throws RemoteException 
     */
    public static UserContextInterface getUserContext(UserSessionFactory _userSessionFactory) throws RemoteException {
        UserContextInterface uci;

        // Workstation mode ignores the factory and returns the shared static user context.
        if(isWorkstation()){
            uci = getWorkstationUserContext();
        } else {
            if(_userSessionFactory == null){
                String msg = RB.getStringResource("MiningSASWorkspace.get.workspace.no.user.context.txt");
                throw new RemoteException(msg);
            }
            // Uses the Spring security context held for the current thread, so the call has to be
            // made on the thread that carries the user's authentication.
            SecurityContext secContext = SecurityContextHolder.getContext();
            SessionContextInterface localContext = _userSessionFactory.getLocalSession(secContext);
            uci = localContext.getUserContext();
        }
        return uci;
    }
    
    /**
     * Singleton getter for a workstation user context.
     * @return
     * @throws RemoteException
     */
    private synchronized static UserContextInterface getWorkstationUserContext() throws RemoteException {
        // Created once and shared by every caller. The method is synchronized so concurrent first
        // calls create a single pair.
        if(workstationSessionContext == null){
            workstationSessionContext = new WorkstationSessionContext();
        }
        if(workstationUserContext == null) {
            workstationUserContext = new UserContext();
            workstationUserContext.setSessionContext(workstationSessionContext);
            try {
                workstationSessionContext.setUserContext(workstationUserContext);
            }
            catch (IllegalStateException e){
                // An IllegalStateException while linking the session to the user is logged at
                // trace level, and the user context is still returned.
                logger.trace(e.getMessage(), e);
            }
        }     
        return workstationUserContext;
    }

    /**
     * Getter for isWorkstation cache.
     * @return
     */
    private synchronized static boolean isWorkstation(){
        if(isWorkstationProduct == null){
            String wip_scaledown = System.getProperty(SCALEDOWN_PROPERTY);
            // A missing property gives false.
            isWorkstationProduct = "Y".equalsIgnoreCase(wip_scaledown);
        }
        return isWorkstationProduct;
    }

    /**
     * Run a set of SAS statements.
     * 
     * @param submitLines
     *            SAS code
     * @throws GeneralServiceExceptionHolder
     */
    private void submit(SubmitLinesType submitLines)
            throws GeneralServiceExceptionHolder {
        try {
            languageService.submitLines(submitLines);
        } catch (MutatedException e) {
            if (workspaceServerRecoveryInProgress) {
                logger.error(RB
                        .getStringResource("MiningSASWorkspace.exception.during.recovery.txt"), e);
                // Logs the code that failed twice before giving up.
                for(String line : submitLines.getSourceLine()){
                    logger.error(">>>"+line);
                }
                closeSessionWorkspaceHandleExceptions(this.sessionContext);
                throw new GeneralServiceExceptionHolder(e);
            }
            restoreWorkspaceServer(e);
            submit(submitLines);
            workspaceServerRecoveryInProgress = false;
            return;
        }
        // Set only after a successful submit, never on the recovery path's first attempt.
        codeSubmitted = true;

        // Server side SAS logging?
        if (serverSASLogging) {
            // The server log is printed after each successful submit while logging is on.
            MiningLogHelper.printLog(languageService);
        }
    }

    /**
     * Private helper to generate a %let macro statement for each macro variable
     * in the list.
     * 
     * @param macroVariables
     *            The macro variables to convert to SAS code.
     * @return The list of %let statements in string lines.
     */
    private SubmitLinesType generateMacroVariableSets(MacroVariables macroVariables) {
        SubmitLinesType lines = new SubmitLinesType();

        // Generate SAS %let code to define macro local variables
        for (NameValuePair variable : macroVariables.getVariable()) {
            // Example: SYSCC with 0 gives "%let SYSCC=0;". Names and values go in unquoted, so a
            // semicolon in a value ends the statement early, and %let drops leading and trailing
            // blanks.
            lines.getSourceLine().add("%let " + variable.getName() + "=" +variable.getValue() + ";");
        }

        return lines;
    }

    /**
     * Writes a plain text file to the server WORK path directory.
     * 
     * @param contents
     *            File contents, one string per line.
     * @param filename
     * @param separator
     *            - Unix or Windows directory separator?
     * @throws GeneralServiceExceptionHolder
     */
    public void writeWorkFile(List<String> contents, String filename, String separator, String encoding)
            throws GeneralServiceExceptionHolder {
        writeWorkFile(contents, filename, null, separator, encoding);
    }

    /**
     * Writes a plain text file to the server WORK path directory.
     * 
     * @param contents
     *            File contents, one string per line.
     * @param filename
     * @param separator
     *            - Unix or Windows directory separator?
     * @throws GeneralServiceExceptionHolder
     */
    public void writeWorkFile(List<String> contents, String filename, String deviceName,
            String separator, String encoding) throws GeneralServiceExceptionHolder {
        // The full path is the WORK path, the caller's separator and the file name, with no check
        // that the separator matches the server's OS.
        writeFile(contents, getWorkPath() + separator + filename, deviceName, encoding);
    }

    /**
     * 
     * @return the current contents of the SAS LOG buffer.
     * @throws GeneralServiceExceptionHolder
     */
    public LinesResponseType getSASLog() throws GeneralServiceExceptionHolder {
        FlushLinesInputType inputType = new FlushLinesInputType();
        // Requests at most logLineSize lines, 10000 by default.
        inputType.setNumLinesRequested(BigInteger.valueOf(logLineSize));
        return languageService.flushLogLines(inputType);
    } // getSASLog()

    /**
     * 
     * @return the current contents of the SAS OUTPUT buffer
     * @throws GeneralServiceExceptionHolder
     */
    public LinesResponseType getSASOutput() throws GeneralServiceExceptionHolder {
        FlushLinesInputType inputType = new FlushLinesInputType();
        // Uses the same line limit as the log.
        inputType.setNumLinesRequested(BigInteger.valueOf(logLineSize));
        return languageService.flushListLines(inputType);
    } // getSASOutput()

    /**
     * Binary streams allow reading and/or writing data in binary format.
     * 
     * @param filename
     *            The name of the file to stream from/to.
     * @param deviceName
     *            Optional device-type that can be used to select between
     *            various printer drivers or terminal devices.
     * @param mode
     *            Streaming from the service, to the service or bidirectional.
     * @return A key that can be used to retrieve the binary stream web service
     *         via the BinaryStreamService.
     * @throws GeneralServiceExceptionHolder
     */
    public String openBinaryStream(String filename, String deviceName, StreamOpenModeType mode)
            throws GeneralServiceExceptionHolder {
        // Canonicalize path name
        String canonicalFileName = makePathCanonical(filename);
        
        String streamKey = null;

        // Assign a fileref for the stream.
        FilerefServiceInterface filerefService = assignFileref("", canonicalFileName, deviceName);

        // Open the binary stream.
        BinaryStreamServiceInterface stream = filerefService.openBinaryStream(mode);

        // Store the stream and get its key.
        streamKey = stream.store(BigInteger.ZERO);

        // Save the stream key to fileref mapping for later cleanup.
        streamFilerefMap.put(streamKey, filerefService);

        return streamKey;
    } // openBinaryStream

    /**
     * Text streams allow reading and/or writing data in text format.
     * 
     * @param filename
     *            The name of the file to stream from/to.
     * @param deviceName
     *            Optional device-type that can be used to select between
     *            various printer drivers or terminal devices.
     * @param mode
     *            Streaming from the service, to the service or bidirectional.
     * @return A key that can be used to retrieve the text stream web service
     *         via the TextStreamService.
     * @throws GeneralServiceExceptionHolder
     */
    public String openTextStream(String filename, String deviceName, TextStreamOpenMode mode,
            String encoding) throws GeneralServiceExceptionHolder {
        // Canonicalize filename
        String canonicalFileName = makePathCanonical(filename);
        String streamKey = null;

        // Assign a fileref for the stream.
        FilerefServiceInterface filerefService = assignFileref("", canonicalFileName, deviceName,
                encoding);

        // Open the text stream.
        TextStreamServiceInterface stream = filerefService.openTextStream(mode);

        // Store the stream and get its key.
        streamKey = stream.store(BigInteger.ZERO);

        // Save the stream key to fileref mapping for later cleanup.
        streamFilerefMap.put(streamKey, filerefService);

        return streamKey;
    } // openTextStream

    /**
     * Close a fileref and stream.
     * 
     * @param streamKey
     *            The key of the stream to close.
     * @throws GeneralServiceExceptionHolder
     */
    public void closeStream(String streamKey) throws GeneralServiceExceptionHolder {
        // Unknown keys are ignored. Only the fileref is destroyed here.
        if (streamFilerefMap.containsKey(streamKey)) {
            // Destroys the fileref service related to the stream.
            FilerefServiceInterface filerefService = streamFilerefMap.get(streamKey);
            streamFilerefMap.remove(streamKey);
            filerefService.destroy();
        }
    } // closeStream

    /**
     * Reads the contents of the file at the specified path on the server.
     * 
     * @param filename
     *            The filename of the file
     * @return The file's contents stored in a StringBuffer.
     * @throws GeneralServiceExceptionHolder
     * @throws com.ralnoro.svcs.streaming.client.GeneralServiceExceptionHolder 
     */
    protected StringBuffer readFile(String filename) throws GeneralServiceExceptionHolder,
            com.ralnoro.svcs.streaming.client.GeneralServiceExceptionHolder {
        // UTF-8 is used when no encoding is given.
        return readFile(filename, "UTF-8");
    } // readFile

    /**
     * Reads the contents of the file at the specified path on the server.
     * 
     * @param filename
     *            The filename of the file
     * @return The file's contents stored in a StringBuffer.
     * @throws GeneralServiceExceptionHolder
     * @throws com.ralnoro.svcs.streaming.client.GeneralServiceExceptionHolder 
     */
    protected StringBuffer readFile(String filename, String encoding)
            throws GeneralServiceExceptionHolder, com.ralnoro.svcs.streaming.client.GeneralServiceExceptionHolder {
        // canonicalize the filename
        String canonicalFileName = makePathCanonical(filename);
        FilerefServiceInterface filerefService = null;
        StringBuffer buffer = null;

        try {
            // The requested fileref name is shared by all readFile and writeFile calls. The
            // fileref is deassigned and destroyed even when reading fails.
            filerefService = assignFileref("_inputfile", canonicalFileName, null, encoding);
            buffer = readFile(filerefService);
        } finally {
            if (filerefService != null) {
                deassignFileref(filerefService);
                filerefService.destroy();
            }
        }
        
        return buffer;
    }

    /**
     * Reads the contents of the file at the specified path on the server.
     * 
     * @param filename
     *            The filename of the file
     * @return The file's contents stored in a StringBuffer.
     * @throws GeneralServiceExceptionHolder
     * @throws com.ralnoro.svcs.streaming.client.GeneralServiceExceptionHolder 
     */
    protected StringBuffer readFile(String filename, String deviceName, String encoding)
            throws GeneralServiceExceptionHolder, com.ralnoro.svcs.streaming.client.GeneralServiceExceptionHolder {
        // canonicalize the filename
        String canonicalFileName = makePathCanonical(filename);
        FilerefServiceInterface filerefService = null;
        StringBuffer buffer = null;

        try {
            // Same cleanup as the two-argument version, with an optional device passed through.
            filerefService = assignFileref("_inputfile", canonicalFileName, deviceName, encoding);
            buffer = readFile(filerefService);
        } finally {
            if (filerefService != null) {
                deassignFileref(filerefService);
                filerefService.destroy();
            }
        }
        
        return buffer;
    } // readFile

    /**
     * Writes a plain text file to the server.
     * 
     * @param contents
     *            File contents, one string per line.
     * @param filename
     *            The filename (path) to write the contents.
     * @throws GeneralServiceExceptionHolder
     */
    public void writeFile(List<String> contents, String filename, String encoding)
            throws GeneralServiceExceptionHolder {
        writeFile(contents, filename, null, encoding);
    }

    /**
     * Writes a plain text file to the server.
     * 
     * @param contents
     *            File contents, one string per line.
     * @param filename
     *            The filename (path) to write the contents.
     * @throws GeneralServiceExceptionHolder
     */
    public void writeFile(List<String> contents, String filename, String deviceName,
            String encoding) throws GeneralServiceExceptionHolder {
        String canonicalFileName = makePathCanonical(filename);
        FilerefServiceInterface filerefService = null;
        TextStreamServiceInterface textStreamService = null;

        boolean debugEnabled = logger.isDebugEnabled();
        
        try {
            // Uses the same requested fileref name as readFile even though this call writes.
            filerefService = assignFileref("_inputfile", canonicalFileName, deviceName, encoding);

            TextStreamOpenMode openMode = new TextStreamOpenMode();
            openMode.setOpenMode(StreamOpenModeType.WRITE);

            // The declared maximum line length is the longest line in bytes, but never below 2048.
            // Example: a 3000-character line of two-byte UTF-8 characters gives 6000.
            int maxLength = 2048;   
            for(String line: contents){
                int len = 0;
                try{
                    byte[] bytes_line;
                    // A null or empty encoding measures bytes in the platform default charset.
                    if(encoding != null && encoding.equalsIgnoreCase("") == false){
                         bytes_line = line.getBytes(encoding);
                         if(debugEnabled){
                             logger.debug("writeFile encoding->"+encoding);
                         }
                    }else{
                        bytes_line = line.getBytes();
                        if(debugEnabled){
                            logger.debug("writeFile encoding is null.");
                        }
                    }
                    len = bytes_line.length;
                }catch(UnsupportedEncodingException ex){
                     // An unknown encoding falls back to the character count.
                     len = line.length();
                }

                if (len > maxLength){
                    maxLength = len;
                }
            }
            logger.debug("writeFile MaxLength->"+maxLength);
            
            openMode.setMaxLineLength(maxLength);

            textStreamService = filerefService.openTextStream(openMode);
            
            // To write data, just call writeLines on the text stream service.
            WriteLines lines = new WriteLines();
            com.ralnoro.svcs.streaming.client.types.ArrayOfStringsType array = new com.ralnoro.svcs.streaming.client.types.ArrayOfStringsType();
            // All lines go out in a single writeLines call.
            array.setItem(contents);
            lines.setTextLines(array);
            textStreamService.writeLines(lines);

        } catch (GeneralServiceExceptionHolder e){
            logger.debug("Error MiningSASWorkspace writeFile : "+e.getMessage());
            throw e;
        }catch(MutatedException muEx ){
            logger.debug("Error MiningSASWorksapce writeFile : "+muEx.getMessage());
            throw new GeneralServiceExceptionHolder(muEx);
        }catch(Exception e){
            e.printStackTrace();
            throw new GeneralServiceExceptionHolder(e);
        }finally {
            if (textStreamService != null) {
                try{
                    textStreamService.destroy();
                }catch(Exception ex){
                    // An exception from destroy here replaces any exception already propagating
                    // from the try block.
                    throw new GeneralServiceExceptionHolder();
                }
            }
            if (filerefService != null) {
                // Deassign comes before destroy, as in readFile.
                deassignFileref(filerefService);
                filerefService.destroy();
            }
        }// try-finally
    }

    /**
     * Determines if the name SAS library member exists.
     * @param table
     *            Should include two SAS level names, library.member.
     * @return
     */
    public boolean doesTableExist(String table) {
        StringBuffer buf = new StringBuffer();
        buf.append("data _null_; \n");
        // Both views and data sets count as existing.
        buf.append(" num = exist('").append(table).append("','VIEW') or exist('").append(table)
                .append("','DATA');\n");
        buf.append(" call symput('_EXIST', num);\nrun;\n");

        boolean exists = false;
        try {
            StringList variablesToFetch = new StringList();
            variablesToFetch.getItem().add("_EXIST");
            // Errors are not checked here, and any exception yields false.
            MacroVariables variables = submitSASCode(buf.toString(), null, variablesToFetch, false);
            String exist = null;
            // Stops at the first variable named _EXIST, compared ignoring case.
            for(Iterator<NameValuePair> i = variables.getVariable().iterator(); i.hasNext() && exist == null;){
                NameValuePair pair = i.next();
                String name = pair.getName();
                if(name.toUpperCase().equals("_EXIST")){
                    exist = pair.getValue();
                }
            }

            if (exist != null && exist.length() > 0) {
                // Only "1" counts as existing. The trim removes the padding SAS adds when CALL
                // SYMPUT converts a number.
                exists = exist.trim().equals("1");
            }
        } catch (Exception e) {
            exists = false;
        }
        return exists;
    } // doesTableExist

    /**
     * Determines if a table is password protected.
     * @param tableName
     *            Should include two SAS level names, library.member.
     * @return
     */
    public boolean isTableProtected(String tableName) {
        
        ResultSet resultSet = null;
        boolean exists = false;
        DataServiceInterface dataService = null;
        DataConnectionServiceInterface dataConnectionService = null;
        
        try {
            // Split tableName in  schemaName/libref and tableName/member
            StringTokenizer st = new StringTokenizer(tableName,".");
            // A name without a dot throws NoSuchElementException, which is caught and yields
            // false. Parts after the second are ignored, so "a.b.c" checks library A, member B.
            String lib = st.nextToken().toUpperCase();
            // Upper-cased because SASHELP.VTABLE stores library and member names in upper case.
            String mem = st.nextToken().toUpperCase();

            // Single quotes are doubled inside the SQL string literals
            StringBuffer buf = new StringBuffer();
            buf.append("select protect as TABLE_PASS from SASHELP.VTABLE where LIBNAME='");
            buf.append(lib.replace("'", "''"));
            buf.append("' and MEMNAME='");
            buf.append(mem.replace("'", "''"));
            buf.append("'");

            // Submit the sql query
            
            SQLQueryInfo sqlQueryInfo = new SQLQueryInfo();
            sqlQueryInfo.setSql(buf.toString());
            dataService = workspaceService.getDataService(null);
            dataConnectionService = dataService.createDataConnection(null);
            ResultSetViewerInterface resultSetViewer = submitLocalSQLQuery(sqlQueryInfo, dataConnectionService);
            
            resultSet = new RSVResultSetImpl(resultSetViewer);
            
            String tableProtectionType = null;
            if(resultSet.next()){
                tableProtectionType = resultSet.getString("TABLE_PASS");
            }
            // "---" and an empty value count as no protection. No matching row also gives false.
            if (tableProtectionType != null && (tableProtectionType.equals("---") || tableProtectionType.equals("")) ) {
                tableProtectionType = null;
            }
            exists = tableProtectionType != null;
           
        }catch(Exception ex){
            ex.printStackTrace();
        } finally {
            if (resultSet != null) {
                try {
                    resultSet.close();
                } catch (Exception e) {
                   e.printStackTrace(); 
                }
            }
            if (dataConnectionService != null) {
                try {
                    dataConnectionService.destroy();
                } catch(Exception ex){
                    ex.printStackTrace();
                }
            }
            if (dataService != null) {
                try {
                    dataService.destroy();
                }catch(Exception ex){
                    ex.printStackTrace();
                }
            }
        }
            
        return exists;
    } // isTableProtected

    /**
     * Read the contents of the designated file reference and return the
     * contents within a StringBuffer.
     * 
     * @param filerefService
     * @return
     * @throws com.ralnoro.svcs.streaming.client.GeneralServiceExceptionHolder
     */
    protected StringBuffer readFile(FilerefServiceInterface filerefService)
            throws com.ralnoro.svcs.streaming.client.GeneralServiceExceptionHolder,
            GeneralServiceExceptionHolder {
        TextStreamServiceInterface textStreamService = null;
        StringBuffer buffer = null;

        try {
            // Check file accessibility before attempting to open a text stream,
            // for better error handling.
            FileInfoStatusType fsType = filerefService.getFileInfo().getStatus().getValue();
            if (fsType != FileInfoStatusType.FILE_EXISTS) {
                ExceptionType et = new ExceptionType();
                String msg = MessageFormat.format(
                        RB.getStringResource("MiningSASWorkspace.read.file.failure.fmt.txt"),
                        filerefService.getFileInfo().getPhysicalName(), fsType.toString());
                et.setMessage(msg);
                GeneralServiceExceptionHolder exception = new GeneralServiceExceptionHolder(et);
                throw exception;
            }

            // Open text stream to read file contents.
            TextStreamOpenMode openMode = new TextStreamOpenMode();
            openMode.setOpenMode(StreamOpenModeType.READ);
            openMode.setMaxLineLength(8192);
            textStreamService = filerefService.openTextStream(openMode);
            ReadLines readLines = new ReadLines();

            // Read the file 20 lines at a time.
            readLines.setNumLinesRequested(20);

            ReadLinesResponse response = textStreamService.readLines(readLines);
            List<String> linesList = response.getTextLines().getItem();
            buffer = new StringBuffer();
            // Reads in batches of 20 until a batch comes back empty. Every line gets a trailing
            // line feed, so an empty file gives an empty buffer and a file holding "x" gives
            // "x\n".
            while (linesList.size() > 0) {
                for (Iterator<String> i = linesList.iterator(); i.hasNext();) {
                    buffer.append(i.next() + "\n");
                }
                response = textStreamService.readLines(readLines);
                linesList = response.getTextLines().getItem();
            }
        } catch (MutatedException e) {
            if (workspaceServerRecoveryInProgress) {
                logger.error(RB
                        .getStringResource("MiningSASWorkspace.exception.during.recovery.txt"), e);
                closeSessionWorkspaceHandleExceptions(this.sessionContext);
                throw new GeneralServiceExceptionHolder(e);
            }
            restoreWorkspaceServer(e);
            // The retry reuses the fileref obtained before the server was re-created.
            StringBuffer result = readFile(filerefService);
            workspaceServerRecoveryInProgress = false;
            return result;
        } finally {
            if (textStreamService != null) {
                textStreamService.destroy();
            }
            textStreamService = null;
        }
        return buffer;
    } // readFile (FilerefServiceInterface version)

    /**
     * Reads the contents of the file at the specified path on the server.
     * 
     * @param filename
     *            The filename of the file
     * @param separator
     *            OS separator
     * @return The file's contents stored in a StringBuffer.
     * @throws GeneralServiceExceptionHolder
     * @throws com.ralnoro.svcs.streaming.client.GeneralServiceExceptionHolder 
     */
    protected StringBuffer readWorkFile(String filename, String separator, String encoding)
            throws GeneralServiceExceptionHolder, com.ralnoro.svcs.streaming.client.GeneralServiceExceptionHolder {
        // The path is built the same way as in writeWorkFile.
        return readFile(getWorkPath() + separator + filename, encoding);
    } // readWorkFile

    /**
     * Creates a fileref service for a file or specified device.
     * 
     * @param filerefName
     *            reference name for this fileref (a file may be referenced in
     *            the same session by more than one fileref, which can used
     *            interchangibly as a local variable)
     * @param pathName
     *            path name the file
     * @param deviceName
     *            optional device-type that can be used to select between
     *            various printer drivers or terminal devices (null if not used)
     * @return The fileref service.
     * @throws GeneralServiceExceptionHolder
     */
    private FilerefServiceInterface assignFileref(String filerefName, String pathName, String deviceName)
            throws GeneralServiceExceptionHolder {
        return assignFileref(filerefName, pathName, deviceName, null);
    } // assignFileref

    /**
     * Creates a fileref service for a file or specified device.
     * 
     * @param filerefName
     *            reference name for this fileref (a file may be referenced in
     *            the same session by more than one fileref, which can used
     *            interchangibly as a local variable)
     * @param pathName
     *            path name the file
     * @param deviceName
     *            optional device-type that can be used to select between
     *            various printer drivers or terminal devices (null if not used)
     * @param encoding
     *            optional encoding type if need to assign special encoding for this file.
     * @return The fileref service.
     * @throws GeneralServiceExceptionHolder
     */
    private FilerefServiceInterface assignFileref(String filerefName, String pathName, String deviceName, String encoding)
            throws GeneralServiceExceptionHolder {
        AssignFileref fileref = new AssignFileref();
        fileref.setExternalFile(pathName);
        // Only null skips the requested name; any other value is passed as given.
        if (filerefName != null) {
            fileref.setRequestedName(filerefName);
        }
        // Example: encoding UTF-8 without a device gives host options encoding="UTF-8" nobom. With
        // device CATALOG the nobom is left off. Without an encoding, no host options are set at
        // all.
        boolean nobom = true;
        if (deviceName != null) {
            fileref.setAccessMethodOrDevice(deviceName);
            if(deviceName.equalsIgnoreCase("CATALOG")){
                nobom = false;
            }
        }

        if(encoding!= null){
            StringBuffer encodingOption = new StringBuffer("encoding=\"");
            encodingOption.append(encoding);
            encodingOption.append("\"");
            if(nobom){
                encodingOption.append(" nobom");
            }
            fileref.setHostOptions(encodingOption.toString());
        }
        return getFileService().assignFileref(fileref);
    } // assignFileref

    /**
     * Deassigns the specified fileref.
     * 
     * @param filerefService
     *            The fileref service to deassign.
     * @throws GeneralServiceExceptionHolder
     */
    private void deassignFileref(FilerefServiceInterface filerefService)
            throws GeneralServiceExceptionHolder {
        DeassignFileref nofileref = new DeassignFileref();
        // The fileref is deassigned by the name the server reports for it.
        nofileref.setName(filerefService.getFilerefName());
        getFileService().deassignFileref(nofileref);
    } // deassignFileref

    /**
     * Get a list of server files from the underlying libref and folder.
     * 
     * @param libref
     *            Optional libref name
     * @param folder
     *            The name of the folder
     * @param separator
     *            OS separator
     * @return
     * @throws GeneralServiceExceptionHolder
     */
    public StringList listFiles(String libref, String folder, String separator)
            throws GeneralServiceExceptionHolder {

        StringList fileList = new StringList();
        DataServiceInterface dataService = null;
        LibrefServiceInterface library = null;

        try {
            String folderPath = folder;
            // With a libref, the folder is resolved under the library's first physical path.
            // Example: physical path /data/lib, folder out and separator / give /data/lib/out.
            if ((libref != null) && !(libref.trim().equals(""))) {
                dataService = workspaceService.getDataService(null);
                UseLibref useLibref = new UseLibref();
                useLibref.setLibrefName(libref);
                library = dataService.useLibref(useLibref);
                LevelInfoType levelInfoType = new LevelInfoType();
                levelInfoType.setIncludePhysicalName(true);
                LevelInfoResponseType levelInfo = library.levelInfo(levelInfoType);
                ArrayOfStringsType physicalName = levelInfo.getPhysicalName();
                folderPath = physicalName.getItem().get(0) + separator + folder;
            }
            FilesInPathType pathType = new FilesInPathType();
            pathType.setPath(folderPath);
            ListFilesResponse response = getFileService().listFilesInPath(pathType);

            for (SASFile sasFile : response.getFiles()) {
                // Returned entries are full paths built with the caller's separator.
                String fname = folderPath + separator + sasFile.getFileName();
                fileList.getItem().add(fname);
            }
        } catch (Exception ex) {
            // Any failure is printed and the list built so far is returned, so an error and an
            // empty folder look alike.
            ex.printStackTrace();
        } finally {
            if (library != null) {
                try {
                    library.destroy();
                }catch(Exception ex){
                    ex.printStackTrace();
                }
            }
            if (dataService != null) {
                try {
                    dataService.destroy();
                }catch(Exception ex){
                    ex.printStackTrace();
                }
            }
        }

        return fileList;
    } // listFiles()

    /**
     * Return a DataTable holding the variable attributes and the row count
     * of the SAS dataset.
     * 
     * @param libref
     *            The libref
     * @param name
     *            The table or view name
     * @param separator
     *            OS separator
     * @return
     */
    public DataTable getDataTable(String libref, String name, String separator, String encoding) {
        DataTable dataTable = new DataTable();
        DataServiceInterface dataService = null;
        DataConnectionServiceInterface dataConnectionService = null;
        ResultSetViewerInterface rsViewer = null;

        try {
            SubmitLinesType submitLines = new SubmitLinesType();
            MiningDataSourceHelper.addDataSourceLoadMacro(submitLines);
            submitLines.getSourceLine().add(
                    "%em_variableeditor(action=getAttributes, columnmeta=" + libref + "." + name
                            + ", outfile=getattributes.xml);");
            // An error here skips the rest of the try, leaving the result without attributes or
            // row count.
            submitSASCode(submitLines, null, null);

            StringBuffer sb = readWorkFile("getattributes.xml", separator, encoding);
            VariableAttributeParser vAttrParser = new VariableAttributeParser();
            VariableAttributes vAttrs = vAttrParser.parse(sb);
            dataTable.setVariableAttributes(vAttrs);

            SQLQueryInfo sqlQueryInfo = new SQLQueryInfo();
            sqlQueryInfo.setSql("SELECT COUNT(*) FROM " + libref + "." + name);

            dataService = workspaceService.getDataService(null);
            dataConnectionService = dataService.createDataConnection(null);
            rsViewer = submitLocalSQLQuery(sqlQueryInfo, dataConnectionService);
            
            List<RowType> rowType = rsViewer.viewNext().getRows();
            String value = ((CellType) rowType.get(0).getRowData().getCells().get(0)).getContent();
            // The count is parsed as a double and then narrowed. "1500" gives 1500, and counts
            // above Integer.MAX_VALUE become Integer.MAX_VALUE.
            dataTable.setResultCount(Double.valueOf(value).intValue());

        } catch (GeneralServiceExceptionHolder e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (rsViewer != null) {
                try {
                    rsViewer.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            if (dataConnectionService != null) {
                try {
                    dataConnectionService.destroy();
                }catch(Exception ex){
                    ex.printStackTrace();
                }
            }
            if (dataService != null) {
                try {
                    dataService.destroy();
                }catch(Exception ex){
                    ex.printStackTrace();
                }
            }
        }

        return dataTable;
    } // end getDataTable()

    /**
     * Cancels any in progress SAS execution and resets the service
     * 
     * @throws GeneralServiceExceptionHolder
     */
    public void stop() throws GeneralServiceExceptionHolder {
        // Cancel comes first, then the language service is reset.
        getLanguageService().cancel();
        getLanguageService().reset();
    }

    public DataTable getDataTableSQL(String sql, String engine, String engineOptions) {

        CreateDataConnection createDataConnection = new CreateDataConnection();
        // Engine and options are set only when given; otherwise the connection uses its defaults.
        if (engine != null) {
            createDataConnection.setEngine(engine);
        }
        if (engineOptions != null) {
            createDataConnection.setEngineOptions(engineOptions);
        }
        DataTable dataTable = new DataTable();
        DataServiceInterface dataService = null;
        DataConnectionServiceInterface dataConnection = null;

        try {
            dataService = workspaceService.getDataService(null);
            dataConnection = dataService.createDataConnection(createDataConnection);
            dataTable = MiningDatasetHelper.getDataTable(dataConnection, sql,logger);
        } catch (GeneralServiceExceptionHolder e) {
            e.printStackTrace();
        } finally {
            if (dataConnection != null) {
                try {
                    dataConnection.destroy();
                } catch(Exception ee){
                    ee.printStackTrace();
                }
            }
            if (dataService != null) {
                try {
                    dataService.destroy();
                }catch(Exception ex){
                    ex.printStackTrace();
                }
            }
        }

        return dataTable;
    }
    
    /**
     * Commit the dataset to SAS dataset according to the changing info. provided in this DataTable object
     * 
     * @param table DataTable obj: include info about which row are changed
     */    
    public void commitChange(DataTable table) throws GeneralServiceExceptionHolder{
        
        VariableAttributes vAttrs = table.getVariableAttributes();

        boolean hasVariableAttribute = true;
        // Without attributes, the step uses the fixed NAME/ROLE/LEVEL/REPORT/ORDER/DROP layout.
        // With attributes, it gets one LENGTH entry per attribute.
        if( (vAttrs == null) || (vAttrs.getVariableAttribute() == null) || (vAttrs.getVariableAttribute().size() == 0) ){
            hasVariableAttribute = false;
        }

        Map <String,String> nameTypeMap = new HashMap<String,String>();

        StringBuffer transactionData = new StringBuffer();
        // The whole DATA step is built as one string and submitted as a single source line.
        transactionData.append("data WORK.TRANSACTION;");
        transactionData.append("missing _;");
        transactionData.append("length _TRANSACTION_ 8;");
        if(!hasVariableAttribute){
              // LOWERLIMIT and UPPERLIMIT get no LENGTH entry here. They are written as raw
              // numbers, or "." for null.
              transactionData.append("length NAME $64 "); //name
              transactionData.append("ROLE $32 "); //role
              transactionData.append("LEVEL $8 "); //measurement level
              transactionData.append("REPORT $1 "); //Report
              transactionData.append("ORDER $8 "); //order
              transactionData.append("DROP $1;");//drop
        }else{

            transactionData.append("length ");
            for(VariableAttribute va:vAttrs.getVariableAttribute()){
                // Example: name age, type N, length 8 gives "AGE 8 "; name region, type C, length
                // 20 gives "REGION $20 ". Names are upper-cased so row values can be matched
                // ignoring case.
                transactionData.append(va.getName().toUpperCase()+" ");
                if("C".equalsIgnoreCase(va.getType())){
                    transactionData.append("$");
                }
                transactionData.append(va.getLength()+" ");
                nameTypeMap.put(va.getName().toUpperCase(), va.getType());
            }
            transactionData.append(";");
        }
        logger.debug("commit transactiondata : "+transactionData.toString());

        //declare dataRows and dataRow objects to iterate
        List<DataRows> dataRowsList = table.getTableRows();
        int transactionNum = 0;
        for(DataRows dataRows : dataRowsList){
            transactionNum++;
            // Transactions are numbered from 1 in row order. Each row ends with an OUTPUT, so it
            // becomes one observation.
            transactionData.append("_transaction_="+transactionNum+";");
            List<NameValuePair> dataRowList = dataRows.getDataRow();
            for(NameValuePair nv: dataRowList){ 
                // In the fixed layout, columns not listed below are skipped.
                if( !hasVariableAttribute ) {
                   if("NAME".equalsIgnoreCase(nv.getName())){
                      //encode the single quote
                      if(nv.getValue() != null){
                          transactionData.append("NAME='"+MiningResultDatasetHelper.encodeSingleQuote(nv.getValue().trim())+"';");
                      }else{
                          transactionData.append("NAME='"+nv.getValue()+"';");
                      }
                   }else if("ROLE".equalsIgnoreCase(nv.getName())){
                       transactionData.append("ROLE='"+nv.getValue()+"';");
                   }else if("LEVEL".equalsIgnoreCase(nv.getName())){
                       //remove spaces
                       if(nv.getValue() != null){
                           transactionData.append("LEVEL='"+nv.getValue().trim()+"';");
                       }else{
                           transactionData.append("LEVEL='"+nv.getValue()+"';");
                       }
                   }else if("REPORT".equalsIgnoreCase(nv.getName())){
                       //encode the single quote
                       transactionData.append("REPORT='"+MiningResultDatasetHelper.encodeSingleQuote(nv.getValue())+"';");
                   }else if("ORDER".equalsIgnoreCase(nv.getName())){
                       //encode the single quote,remove spaces
                       if(nv.getValue() != null){
                           transactionData.append("ORDER='"+MiningResultDatasetHelper.encodeSingleQuote(nv.getValue().trim())+"';");
                       }else{
                           transactionData.append("ORDER='"+nv.getValue()+"';");
                       }
                   }else if("DROP".equalsIgnoreCase(nv.getName())){
                       //encode the single quote
                       transactionData.append("DROP='"+MiningResultDatasetHelper.encodeSingleQuote(nv.getValue())+"';");
                   }else if("LOWERLIMIT".equalsIgnoreCase(nv.getName())){
                       if(nv.getValue() == null){
                           transactionData.append("LOWERLIMIT=.;");
                       }else{
                           transactionData.append("LOWERLIMIT="+nv.getValue()+";");
                       }
                   }else if("UPPERLIMIT".equalsIgnoreCase(nv.getName())){
                       if(nv.getValue() == null){
                           transactionData.append("UPPERLIMIT=.;");
                       }else{
                           transactionData.append("UPPERLIMIT="+nv.getValue()+";");
                       }
                   }
                }else{
                    transactionData.append(nv.getName().toUpperCase()+"=");
                    // A column with no attribute has no type and is written as a numeric value.
                    String type = nameTypeMap.get(nv.getName().toUpperCase());
                    if("C".equalsIgnoreCase(type)){
                        if(nv.getValue() == null){
                            // Null character values become '', and null numeric values become the
                            // missing value ".".
                            transactionData.append("'';");
                        }else{
                            transactionData.append("'"+MiningResultDatasetHelper.encodeSingleQuote(nv.getValue())+"';");
                        }
                    }else{
                        if(nv.getValue() == null){
                            transactionData.append(".;");
                        }else{
                            transactionData.append(""+nv.getValue()+";");
                        }
                    }
                }
                
            }//end of iterating each row's element "data_row"
            transactionData.append("output;");
        } //end of write out the transaction dataset
        transactionData.append("run;");
        logger.debug("transactionData table :");
        logger.debug(transactionData.toString());

        SubmitLinesType submitLines = new SubmitLinesType();
        MiningDataSourceHelper.addDataSourceLoadMacro(submitLines);
        submitLines.getSourceLine().add(transactionData.toString());
        // WORK.TRANSACTION is created first. The APPLYCHANGE step then reads it together with
        // WORK.COLUMNMETABAK, which must already exist.
        submitSASCode(submitLines, null ,null);
        
         //apply the change into the dataset
        submitLines = new SubmitLinesType();
        // Only the data source wizard path applies the change; otherwise WORK.TRANSACTION is left
        // for the caller.
        if(table.isDSWizard()){
            submitLines.getSourceLine().add("%em_datasource("+
                "action=APPLYCHANGE, "+
                "columnmeta=WORK.COLUMNMETABAK, "+
                "transactionmeta=WORK.TRANSACTION);");
            submitSASCode(submitLines,null , null);
        }else{
            logger.debug("come from variable editor, just create work.transaction");
        }
    }

    /**
     * Checks whether the given libref is currently assigned on the
     * workspace server.
     * @param libref
     * @return
     * @throws GeneralServiceExceptionHolder 
     */
    public boolean isLibrefExist(String libref) throws GeneralServiceExceptionHolder{
        boolean librefExist = false;
        DataServiceInterface dataService = null;
        
        List<String> librefs = null;
        try {
            dataService = workspaceService.getDataService(null);
            librefs = dataService.listLibrefs();
            
            // Exact, case-sensitive match against the listed names. Any failure yields false.
            if (librefs.contains(libref)){
                librefExist = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (dataService != null) {
                try {
                    dataService.destroy();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        return librefExist;
    }

    /**
     * Checks if the provided dataset name exists or not, 
     * not case-sensitive
     * @param libref
     * @param datasetName
     * @return
     * @throws GeneralServiceExceptionHolder 
     */
    public boolean isDatasetExist(String libref, String datasetName) throws GeneralServiceExceptionHolder{
        boolean datasetExist = false;
        LibrefServiceInterface librefService = null;
        DataServiceInterface dataService = null;

        UseLibref useLibref = new UseLibref();
        // A null libref throws here, outside the try, instead of yielding false. The libref is
        // trimmed and upper-cased, while dataset names are compared ignoring case.
        useLibref.setLibrefName(libref.trim().toUpperCase());

        try {
            dataService = workspaceService.getDataService(null);
            librefService = dataService.useLibref(useLibref);
            DatasetList datasets = librefService.listDatasets();
            for(String name :  datasets.getDatasetName()){
                if(name.equalsIgnoreCase(datasetName)){
                    datasetExist = true;
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (librefService != null) {
                try {
                    librefService.destroy();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            if (dataService != null) {
                try {
                    dataService.destroy();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        return datasetExist;
    } // end of isDatasetExist()

    /**
     * Respond to stated changes.
     */
    @Override
    public void contextStateChanged(SessionContextStateChangedEvent event) throws RemoteException {
        switch (event.getStateChange()) {
        // States 1 and 2 close all server services; any other state is only logged. The instance
        // stays in the session attribute either way.
        case 1:
        case 2:
            logger.debug("received contextStateChanged event: "
                + Integer.toString(event.getStateChange()) + " closing session context");
            try {
                close();
            } catch (GeneralServiceExceptionHolder ex) {
                logger.error(ex.getMessage(), ex);
            }
            break;
        default:
            logger.debug("Received unknown contextStateChanged event: "
                + Integer.toString(event.getStateChange()));
            break;
        }
    } // end of contextStateChanged()

    /**
     * Getter to return workspaceName.
     * @return
     */
    public String getWorkspaceName() {
        return workspaceName;
    }

    /**
     * Getter to return the heterogeneousServerTiers value as a boolean.
     * @return true if the mid tier and the workspace server are on different machine families (OSFamily), otherwise false.
     */
    public boolean serverTiersAreHeterogeneous() {
        return this.heterogeneousServerTiers;
    }

    /**
     * Return the OSFamily for the workspace server.
     * @return The OSFamily if known, otherwise null.
     */
    private String getWorkspaceServerOSFamily() {
        UtilitiesServiceInterface utilitiesService = null;
        String result = null;

        try {
            // Any failure yields null. The utilities service is destroyed whenever it was
            // obtained.
            utilitiesService = workspaceService.getUtilitiesService();
        } catch (GeneralServiceExceptionHolder e) {
            logger.error("Can't access the workspace server's utility service. Returning null OSFamily", e);
        }

        try {
            if (utilitiesService != null) {
                result = utilitiesService.getHostInfo().getSoftwareInfo().getOSFamily();
            }
        } catch (GeneralServiceExceptionHolder e) {
            // result stays null if anything goes wrong
            logger.error("Can't get the OSFamily for the workspace server.");
        } finally {
            if (utilitiesService != null) {
                try {
                    utilitiesService.destroy();
                } catch (Exception ex) {
                    logger.error("Unexpected error destroying workspace utilities service.");
                }
            }
        }

        return result;
    } // getWorkspaceServerOSFamily()

    /**
     * Given the supplied family of the workspace server, determine whether it
     * differs from the mid tier host family.
     * @param workspaceServerFamily The family of the workspace server (may be null if unknown)
     * @return true if the tiers are on different server familes else false, i.e the are homogeneous (WIN2WIN or LIN2LIN)
     */
    private boolean workspaceIsDifferentServerFamily(String workspaceServerFamily) {
        final String WORKSPACE_SERVER_HOST_WINDOWS_FAMILY = "WIN";
        final String WINDOWS_SEPARATOR = "\\";
        final String UNIX_SEPARATOR = "/";

        // Only the exact family "WIN" maps to the backslash; null or any other family counts as
        // Unix. Example: a Windows mid tier with "LIN" compares "/" with "\", so true; an unknown
        // family on a Unix mid tier gives false.
        String workspaceServerFileSeparator = WORKSPACE_SERVER_HOST_WINDOWS_FAMILY.equals(workspaceServerFamily) ? WINDOWS_SEPARATOR
                : UNIX_SEPARATOR;
        return !workspaceServerFileSeparator.equals(File.separator);
    } // workspaceIsDifferentServerFamily()

    /**
     * Utility method to return a NameValuePair pair.
     * 
     * @param name
     *            Cannot be null.
     * @param value
     *            Cannot be null.
     * @return
     */
    private NameValuePair getNameValuePair(String name, String value) {
        NameValuePair pair = new NameValuePair();
        pair.setName(name);
        pair.setValue(value);
        return pair;
    } // getNameValuePair

    /**
     * Private method to initializes and returns the location of the WORK path.
     * 
     * @return
     */
    private String getWorkPath() {
        UtilitiesServiceInterface utilitiesService = null;
        if (initWorkPath) {

            // The WORK option is read only after code has been submitted, so a single semicolon is
            // submitted first when nothing has run yet. A failure of that submit is printed and
            // ignored.
            if (codeSubmitted == false) {
                try{
                    SubmitLinesType lines = new SubmitLinesType();
                    lines.getSourceLine().add(";");
                    submit(lines);
                }catch(Exception ex){
                    ex.printStackTrace();
                }
                codeSubmitted = true;
            }
            try {
                utilitiesService = workspaceService.getUtilitiesService();
                OptionType workOption = utilitiesService.getOption("WORK");
                workPathName = workOption.getValue();
            } catch (Exception ex) {
                // On failure the path becomes empty and is cached. Later work-file names then
                // consist of the separator plus the file name.
                workPathName = "";
            } finally {
                if (utilitiesService != null) {
                    try {
                        utilitiesService.destroy();
                    } catch(Exception ex){
                        ex.printStackTrace();
                    }
                }
            }
            // The path is cached until init() runs again.
            initWorkPath = false;
        }
        return workPathName;
    } // getWorkPath

    /**
     * Get the FileService instance for this SAS server instance. Retrieve one
     * if necessary.
     * 
     * @return
     */
    private FileServiceInterface getFileService() {
        if (initFileService) {
            try {
                // A failed fetch caches null, and callers then throw NullPointerException.
                fileService = workspaceService.getFileService();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            initFileService = false;
        }
        return fileService;
    } // getFileService

    /**
     * Returns the value of the specified named macro variable, if it resides in
     * the passed MacroVariables object.
     * 
     * @param name
     *            variable name
     * @param v
     *            the macro variables to search
     * @return The macro variable value if the NV pair is present un the passed set, else null.
     */
    private String getMacroVariable(String name, MacroVariables v) {
        for (NameValuePair variable : v.getVariable()) {
            // Names match ignoring case, and the first match wins when names repeat.
            if (variable.getName().equalsIgnoreCase(name)) {
                return variable.getValue();
            }
        }
        return null;
    } // getMacroVariable

    /**
     * Private utility method checks to see if SAS has incurred an EM
     * exception. Looks up the value of EMEXCEPTIONSTRING in the passed
     * variables. If EMEXCEPTIONSTRING is not null or blank, then throws a
     * GeneralServiceExceptionHolder.
     * 
     * @param v
     * @throws GeneralServiceExceptionHolder
     */
    private void checkEMException(MacroVariables v) throws GeneralServiceExceptionHolder {

        // v could be null, or may not contain the variable EMEXCEPTIONSTRING.
        if (v != null) {
            String emExceptionString = getMacroVariable("EMEXCEPTIONSTRING", v);
            // A whitespace-only value counts as no error. A non-blank value becomes the exception
            // message.
            if((emExceptionString != null) && (!emExceptionString.trim().isEmpty())) {
                ExceptionType et = new ExceptionType();
                et.setMessage(emExceptionString);
                GeneralServiceExceptionHolder exception = new GeneralServiceExceptionHolder(et);
                throw exception;
            }
        }
    } // checkEMException

    /**
     * In a mutated exception situation, we clean up and re-initialize the
     * workspace server; throws if there is no session context or the
     * re-initialization fails.
     * 
     * @param e
     * @throws GeneralServiceExceptionHolder
     */
    private void restoreWorkspaceServer(MutatedException e) throws GeneralServiceExceptionHolder {
        logger.error(RB
                .getStringResource("MiningSASWorkspace.mutated.exception.txt"), e);
        // Without a session context, which only getSessionWorkspace sets, there is no recovery and
        // the original exception is rethrown.
        if (this.sessionContext == null) {
            throw e;
        }
        workspaceServerRecoveryInProgress = true;

        // Removes this instance from the session before re-initializing, so afterwards it is no
        // longer stored under the session key and the next getSessionWorkspace call creates a new
        // instance. The old services are not destroyed; init() overwrites the fields.
        closeSessionWorkspaceHandleExceptions(this.sessionContext);

        try {
            // Reuses the original factory, name and async flag, with no stream factory.
            init(workspaceFactoryService, workspaceName, null, asyncFlag);
        } catch (Exception e1) {
            logger.error(RB
                    .getStringResource("MiningSASWorkspace.exception.initializing.txt"), e1);
            throw new GeneralServiceExceptionHolder(e1);
        }
    } // end restoreWorkspaceServer()

    /**
     * Simple utility method to safely close a session workspace.
     * 
     * @param sessionContext
     */
    private void closeSessionWorkspaceHandleExceptions(SessionContextInterface sessionContext) {
        try {
            // Every failure, including a different instance stored under the key, is only logged.
            closeSessionWorkspace(sessionContext);
        } catch (GeneralServiceExceptionHolder e1) {
            logger.error(RB
                    .getStringResource("MiningSASWorkspace.exception.while.closing.txt"), e1);
        } catch (IllegalArgumentExceptionHolder e1) {
            logger.error(RB
                    .getStringResource("MiningSASWorkspace.exception.while.closing.txt"), e1);
        } catch (ConnectionExceptionHolder e1) {
            logger.error(RB
                    .getStringResource("MiningSASWorkspace.exception.while.closing.txt"), e1);
        }
    } // closeSessionWorkspaceHandleExceptions()

    /**
     * Returns the path specified by a MiningDiagramPath unchanged.
     *
     * @param path The specified path.
     * @return The same path.
     * @throws GeneralServiceExceptionHolder
     */
    private MiningDiagramPath makePathCanonical(MiningDiagramPath path)
            throws GeneralServiceExceptionHolder {
        // Returns the argument as is.
        return path;
    } // end makePathCanonical()

    /**
     * Returns the path specified by path unchanged.
     *
     * @param path The specified path.
     * @return The same path.
     * @throws GeneralServiceExceptionHolder
     */
    private String makePathCanonical(String path)
            throws GeneralServiceExceptionHolder {
        // Returns the argument as is; trimming, where needed, is done by the callers.
        return path;
    } // end makePathCanonical()

} // MiningSASWorkspace
