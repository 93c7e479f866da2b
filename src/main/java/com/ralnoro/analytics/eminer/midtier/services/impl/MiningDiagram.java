/*
 * Wraps one mining diagram held in a remote SAS workspace and exposes it as the diagram service.
 * init binds the workspace and project environment, and open reads the lock files, submits the
 * open code and parses the layout. Most editing calls follow one pattern: write an XML request to
 * a work file, submit generated SAS code, check the EMEXCEPTIONSTRING macro variable, then parse
 * an XML response work file. Runs go to a runner thread, and status messages arrive through
 * onApplicationEvent into setDiagramStatus, which buffers node changes until getRunningDiagramInfo
 * drains them. The status field carries open, lock-blocked and running bits, and close tears down
 * the workspace and drops run state, so the object needs init and open again.
 */
package com.ralnoro.analytics.eminer.midtier.services.impl;

import com.ralnoro.analytics.eminer.midtier.api.SecureXMLParserFactory;
import com.ralnoro.analytics.eminer.midtier.client.BinningServiceInterface;
import com.ralnoro.analytics.eminer.midtier.client.EnterpriseMinerExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.EnterpriseMinerServiceInterface;
import com.ralnoro.analytics.eminer.midtier.client.MiningDiagramExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.MiningDiagramInterface;
import com.ralnoro.analytics.eminer.midtier.client.common.CloseVariableEditorInfo;
import com.ralnoro.analytics.eminer.midtier.client.common.DataTable;
import com.ralnoro.analytics.eminer.midtier.client.common.EnterpriseMinerStatus;
import com.ralnoro.analytics.eminer.midtier.client.common.IntegerList;
import com.ralnoro.analytics.eminer.midtier.client.common.MacroVariables;
import com.ralnoro.analytics.eminer.midtier.client.common.NameValueKey;
import com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair;
import com.ralnoro.analytics.eminer.midtier.client.common.OpenVariableEditorInfo;
import com.ralnoro.analytics.eminer.midtier.client.common.Properties;
import com.ralnoro.analytics.eminer.midtier.client.common.SQLQueryInfo;
import com.ralnoro.analytics.eminer.midtier.client.common.StringList;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningPhysicalTable;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningRelationalTable;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultDTO;
import com.ralnoro.analytics.eminer.midtier.client.exception.MiningDiagramException;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.Connection;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.Connections;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.CopyNode;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.CopyNodes;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.DiagramLockStatus;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.DiagramMetadata;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.DiagramMetadataList;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.DiagramOpenStatus;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.EMNode;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.Layout;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.MiningResultMetadata;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.Nodes;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.OpenTextOptions;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.RunOptions;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.RunningDiagramInfo;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.RunningNodeInfo;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.VariableEditorInfo;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDiagramPath;
import com.ralnoro.analytics.eminer.midtier.services.events.DiagramStatusEvent;
import com.ralnoro.analytics.eminer.midtier.services.events.DiagramStatusEventListener;
import com.ralnoro.analytics.eminer.midtier.services.events.DiagramStatusInfo;
import com.ralnoro.analytics.eminer.midtier.services.events.EMTopicParser;
import com.ralnoro.analytics.eminer.midtier.services.helper.EMExceptionHelper;
import com.ralnoro.analytics.eminer.midtier.services.helper.MiningDiagramHelper;
import com.ralnoro.analytics.eminer.midtier.services.helper.MiningProjectHelper;
import com.ralnoro.analytics.eminer.midtier.services.helper.MiningResultDatasetHelper;
import com.ralnoro.analytics.eminer.midtier.services.helper.MiningResultHelper;
import com.ralnoro.analytics.eminer.midtier.services.xml.DiagramMetadataResponseParser;
import com.ralnoro.analytics.eminer.midtier.services.xml.EMNodeResponseParser;
import com.ralnoro.analytics.eminer.midtier.services.xml.GetFileNameParser;
import com.ralnoro.analytics.eminer.midtier.services.xml.LayoutResponseParser;
import com.ralnoro.analytics.eminer.midtier.services.xml.MiningResultResponseParser;
import com.ralnoro.analytics.eminer.midtier.services.xml.OpenVariableEditorResponseParser;
import com.ralnoro.svcs.authentication.helper.UserSessionFactory;
import com.ralnoro.svcs.jobexecution.client.JobException;
import com.ralnoro.svcs.jobexecution.client.JobExecutionServiceInterface;
import com.ralnoro.svcs.jobexecution.client.JobRetrievalServiceInterface;
import com.ralnoro.svcs.resultsetviewing.client.ResultSetViewingServiceInterface;
import com.ralnoro.svcs.resultsetviewing.types.DatabaseMetadataType;
import com.ralnoro.svcs.streaming.client.StreamFactoryServiceInterface;
import com.ralnoro.svcs.streaming.client.types.StreamOpenModeType;
import com.ralnoro.svcs.streaming.client.types.TextStreamOpenMode;
import com.ralnoro.svcs.workspace.client.GeneralServiceExceptionHolder;
import com.ralnoro.svcs.workspace.client.WorkspaceFactoryServiceInterface;
import com.ralnoro.svcs.workspace.client.types.LinesResponseType;
import com.ralnoro.svcs.workspace.client.types.SubmitLinesType;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.SimpleApplicationEventMulticaster;
import org.springframework.integration.Message;
import org.springframework.integration.event.core.MessagingEvent;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.web.authentication.WebAuthenticationDetails;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Also acts as the status listener that runner threads and messaging events report into; it only
 * receives messaging events after setListenForEvents(true) registers it on the injected
 * multicaster.
 */
public class MiningDiagram implements MiningDiagramInterface, Serializable, DiagramStatusEventListener,
    ApplicationListener<MessagingEvent> {

  private static final long serialVersionUID = 1L;

  public final static Logger log = Logger.getLogger(MiningDiagram.class);

  /**
   * Name of the macro variable that the submitted server code sets to a non-blank message when an
   * operation fails; checkEMException, doRequest and createMiningResult read it back after each
   * submit.
   */
  private static String EMEXCEPTIONSTRING = "EMEXCEPTIONSTRING";

  /**
   * Run lock file in the diagram's System folder; getLockStatus treats a parsable line in it as
   * locked and running, and reads the run key from it.
   */
  private static String RUNLOCK_FILE = "wsrun.lck";

  /**
   * Open lock file in the same System folder; isLocked and getLockStatus read it as locked but not
   * running, and open(true) deletes it when the caller owns it.
   */
  private static String OPENLOCK_FILE = "wsopen.lck";

  /**
   * Component name for which addNode appends the MRPATH property before writing the request.
   */
  private static String REGISTER_MODEL_COMPONENT_NAME = "REGIS";

  /**
   * Property name under which addNode passes the user's home folder for the REGIS component.
   */
  private static String MODEL_REPOSITORY_PATH_PROPERTY = "MRPATH";

  /**
   * Set by init and read throughout to build file paths, separators and generated code; close sets
   * it to null, so calls after close fail until init runs again.
   */
  private MiningDiagramPath miningDiagramPath;

  /**
   * Injected services; workspaceFactoryService and streamFactoryService must be set before init,
   * because init hands them to the workspace wrapper.
   */
  private WorkspaceFactoryServiceInterface workspaceFactoryService;

  private ResultSetViewingServiceInterface resultSetViewingService;

  private StreamFactoryServiceInterface streamFactoryService;

  /**
   * Used to release a leftover job when the diagram opens without a run, and by cleanupAfterRun
   * after a run ends.
   */
  private JobExecutionServiceInterface jobExecutionService;

  private JobRetrievalServiceInterface jobRetrievalService;

  private EnterpriseMinerServiceInterface enterpriseMinerService;

  /**
   * When non-null, open records the HTTP session id in a file that close deletes; run and
   * reconnectToRunningDiagram take the local user from it for the runner thread.
   */
  private UserSessionFactory userSessionFactory;

  /**
   * Workspace wrapper created by init; every workspace, file and stream call in this class goes
   * through it, and close sets it to null.
   */
  private MiningSASWorkspace sas = null;

  /**
   * Read and written only through the synchronized isOpen and setOpen, apart from
   * onApplicationEvent and close; verifyOpen rejects calls while it is false.
   */
  private boolean open = false;

  /**
   * Notes file path taken from the layout during open; getNotes and setNotes use it.
   */
  private String notesFileName = null;

  /**
   * Layout refreshed by openSessionAfterRunning and returned by getRunLayout and reset.
   */
  private Layout runLayout = null;

  // status flags: 0 not open, 2 open, 4 locked, 8 running
  private int status = 0;

  /**
   * Cached notes text; null means the next getNotes call reads the notes file, which init arranges
   * by clearing it.
   */
  private String notes = null;

  /**
   * Identifies the current run; onApplicationEvent only applies messages whose parsed key equals
   * it.
   */
  private String runKey = null;

  /**
   * Parser for run event messages, created fresh for each run or reconnect.
   */
  private EMTopicParser runEventParser = null;

  /**
   * Synchronized list of node status changes not yet handed out; getRunningDiagramInfo drains it.
   * It is created in open, so run and reconnect depend on a completed open.
   */
  private List<DiagramStatusEvent> nodeStatus;

  /**
   * Latest diagram-level event; stopRun polls its status while waiting for a run to stop, and
   * getRunningDiagramInfo reports it.
   */
  private transient DiagramStatusEvent diagramStatus;

  /**
   * Multicaster used by setListenForEvents; it is transient, so a deserialized copy has none until
   * it is injected again.
   */
  protected transient SimpleApplicationEventMulticaster applicationEventMulticaster;

  /**
   * Thread started by run or reconnectToRunningDiagram; close signals it with setDisconnect and
   * stopRun with setCancel.
   */
  private transient AbstractDiagramRunner runner = null;

  /**
   * Public flag read by onApplicationEvent and close; within this class it is written only by
   * setRunning, which also keeps bit 8 of status in step.
   */
  public boolean isRunning = false;

  /**
   * Failure recorded during a run; getRunningDiagramInfo passes on only its message, and run
   * clears it while reconnectToRunningDiagram keeps it.
   */
  private Exception runningException = null;

  /**
   * Filled by create when the server returns exactly one diagram; getDiagramMetadata returns it as
   * is.
   */
  private DiagramMetadata diagramMetadata = null;

  /**
   * Last status per node id for the current run; setDiagramStatus uses it to drop repeated
   * statuses and stopRun counts its RUN entries. A new map is made for each run or reconnect.
   */
  private ConcurrentHashMap<String, String> currentNodeStatus = null;

  /**
   * Cached by getHTTPSessionCookieName once a value has been read or defaulted.
   */
  private String httpSessionCookieName = null;

  /**
   * Path of the HTTP session id file, written during open and deleted during close.
   */
  private String httpSessionIdFileName = null;

  public MiningDiagram() {
    super();

    log.debug("MiningDiagram() created: " + this);
  }

  public void setWorkspaceFactoryService(WorkspaceFactoryServiceInterface service) {
    this.workspaceFactoryService = service;
  }

  public WorkspaceFactoryServiceInterface getWorkspaceFactoryService() {
    return workspaceFactoryService;
  }

  public void setResultSetViewingService(ResultSetViewingServiceInterface service) {
    this.resultSetViewingService = service;
  }

  public ResultSetViewingServiceInterface getResultSetViewingService() {
    return resultSetViewingService;
  }

  public void setStreamFactoryService(StreamFactoryServiceInterface service) {
    this.streamFactoryService = service;
  }

  public StreamFactoryServiceInterface getStreamFactoryService() {
    return streamFactoryService;
  }

  public void setJobExecutionService(JobExecutionServiceInterface jobExecutionService) {
    this.jobExecutionService = jobExecutionService;
  }

  public JobExecutionServiceInterface getJobExecutionService() {
    return jobExecutionService;
  }

  public void setJobRetrievalService(JobRetrievalServiceInterface jobRetrievalService) {
    this.jobRetrievalService = jobRetrievalService;
  }

  public EnterpriseMinerServiceInterface getEnterpriseMinerService() {
    return enterpriseMinerService;
  }

  public void setEnterpriseMinerService(EnterpriseMinerServiceInterface enterpriseMinerService) {
    this.enterpriseMinerService = enterpriseMinerService;
  }

  public void setUserSessionFactory(UserSessionFactory userSessionFactory) {
    this.userSessionFactory = userSessionFactory;
  }

  public JobRetrievalServiceInterface getJobRetrievalService() {
    return jobRetrievalService;
  }

  /**
   * Must be set before setListenForEvents is called, since that method uses it directly.
   */
  public void setApplicationEventMulticaster(SimpleApplicationEventMulticaster applicationEventMulticaster) {
    this.applicationEventMulticaster = applicationEventMulticaster;
  }

  /**
   * Creates the workspace wrapper, binds it to the named workspace, sets the log line size and
   * runs the project's init code. Any failure closes the wrapper first, printing a close failure
   * instead of throwing it, so the caller sees the init error wrapped as a
   * MiningDiagramExceptionHolder.
   */
  @Override
  public void init(MiningDiagramPath miningDiagramPath) throws MiningDiagramExceptionHolder
  {
    this.miningDiagramPath = miningDiagramPath;
    sas = new MiningSASWorkspace(this.miningDiagramPath.isServerSASLogging());

    // initialize the sas workspace and the project environment
    try {
      sas.init(workspaceFactoryService, this.miningDiagramPath.getWorkspaceName(), streamFactoryService);
      sas.setLogLineSize(this.miningDiagramPath.getLogLineSize());
      sas.initProjectEnvironment(this.miningDiagramPath.getProjectPath(), this.miningDiagramPath.getProjectName(),
          this.miningDiagramPath.getServerInitCode());
    } catch (Exception e) {
      //We shouldn't be holding onto the sas workspace if there was a problem
      try {
        sas.close();
      } catch (Exception closeException) {
        closeException.printStackTrace();
      }
      throw EMExceptionHelper.getMiningDiagramException(e);
    }
    // Clearing the cached notes makes the next getNotes call read the notes file of this diagram
    // rather than a previous one.
    notes = null;
  }

  /**
   * Synchronized so a value set on one thread is seen by isOpen on another, such as a runner or
   * event thread.
   */
  public synchronized void setOpen(boolean open) {
    log.debug("setOpen called with open=" + (open ? "TRUE" : "FALSE"));

    this.open = open;
    log.debug("Leaving setOpen");
  }

  public synchronized boolean isOpen() {
    return open;
  }

  public MiningDiagramPath getDiagramPath() {
    return miningDiagramPath;
  }

  /**
   * Synchronized because run sets the key while onApplicationEvent reads it from the event thread.
   */
  public synchronized String getRunKey() {
    return runKey;
  }

  public synchronized void setRunKey(String runKey) {
    this.runKey = runKey;
  }

  /**
   * Plain open never breaks an existing lock; a locked diagram comes back with open=false and the
   * lock details.
   */
  @Override
  public DiagramOpenStatus open() throws MiningDiagramExceptionHolder {
    DiagramOpenStatus status = open(false);

    return status;
  }

  /**
   * Adds a new diagram to the project: writes AddDiagramRequest.xml carrying the escaped diagram
   * name, runs the add-diagram code and parses addDiagram.xml. Only when exactly one diagram comes
   * back are its id and stop file copied into the path, which later path building and stopRun rely
   * on; otherwise the earlier diagramMetadata, possibly null, is returned.
   */
  @Override
  public DiagramMetadata create() throws MiningDiagramExceptionHolder
  {
    SubmitLinesType submitLines = new SubmitLinesType();

    // Prepare SAS code for adding diagram
    MiningProjectHelper.prepareSubmitAddDiagram(submitLines, miningDiagramPath);

    // Submit SAS code to add diagram.
    try
    {
      String separator = miningDiagramPath.getSeparator();

      List<String> xml = new ArrayList<String>();

      xml.add("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
      xml.add("<_ROOT_>");
      xml.add("<Diagram Name=\"" + escapeXmlAttribute(miningDiagramPath.getName()) + "\"></Diagram>");
      xml.add("</_ROOT_>");

      // The request file is written before the submit so it is already in place in the work folder
      // when the add-diagram code runs.
      sas.writeWorkFile(xml, "AddDiagramRequest.xml", separator, "UTF-8");

      sas.submitSASCode(submitLines);

      StringBuffer xmlResponse = sas.readWorkFile("addDiagram.xml", separator, "UTF-8");

      // Creating diagram metadata for future use.
      DiagramMetadataResponseParser parser = new DiagramMetadataResponseParser();
      DiagramMetadataList diagramList = parser.parse(xmlResponse);

      // For example, a response listing two diagrams or none leaves the path's id and stop file
      // unchanged.
      if (diagramList.getDiagram().size() == 1) {
        diagramMetadata = diagramList.getDiagram().get(0);
        miningDiagramPath.setId(diagramMetadata.getId());
        miningDiagramPath.setStopFile(diagramMetadata.getStopFile());
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      throw EMExceptionHelper.getMiningDiagramException(e);
    }

    return diagramMetadata;
  }

  @Override
  public DiagramMetadata getDiagramMetadata() throws MiningDiagramExceptionHolder {
    return diagramMetadata;
  }

  /**
   * Opens the diagram: checks the lock files, optionally breaks the caller's own open lock,
   * records the HTTP session id, submits the open code and parses the layout, then either attaches
   * to a running job or cleans up a leftover job id. When another user holds the lock it returns
   * open=false with the lock status, sets status to 4 and submits nothing.
   */
  private DiagramOpenStatus open(boolean unlockFirst) throws MiningDiagramExceptionHolder {
    DiagramLockStatus lockStatus = getLockStatus();

    String userId = miningDiagramPath.getUserId();

    // check if anyone else has the lock
    if (lockStatus.isLocked()) {
      // The lock blocks unless unlockFirst is set, the path has a user id and it matches the
      // lock's user ignoring case; e.g. lock user USER1 and path user user1 with unlockFirst true
      // breaks the lock, while unlockFirst false always returns the lock information.
      if ((!unlockFirst) || (userId == null) || (!userId.equalsIgnoreCase(lockStatus.getUserId()))) // user is not the current owner of the lock, return the lock information
      {
        DiagramOpenStatus openStatus = new DiagramOpenStatus();

        openStatus.setOpen(false);
        openStatus.setLayout(null);
        openStatus.setLockStatus(lockStatus);

        status = 4;

        return openStatus;
      }
      // Only the open lock file is removed here; a run lock file stays, so a running diagram still
      // reports as running below.
      breakLock(OPENLOCK_FILE); // unlock because user owns the lock and unlockFirst is set to true
    }

    if (this.userSessionFactory != null)
    { // save the id of the HTTP session that is acting on this diagram
      String separator = miningDiagramPath.getSeparator();
      try
      {
        String sessionCookieName = getHTTPSessionCookieName();
        SecurityContext context = SecurityContextHolder.getContext();
        // The cast assumes the current authentication carries web details; a ClassCastException or
        // missing authentication is caught below and rethrown wrapped, so open fails.
        WebAuthenticationDetails details = (WebAuthenticationDetails) context.getAuthentication().getDetails();
        String httpSessionId = details.getSessionId();
        List<String> sessionIdData = new ArrayList<String>();
        // Writes a single line such as jsessionid=ABC123, using the cookie name read from the
        // container configuration.
        sessionIdData.add(sessionCookieName + "=" + httpSessionId);
        // For example, with separator '/', project path /p, project Proj and id EMWS1 this is
        // /p/Proj/Workspaces/EMWS1/System/HTTPSessionId.txt, the folder getWorkspaceSystemFilePath
        // also uses.
        httpSessionIdFileName =
            miningDiagramPath.getProjectPath() + separator + miningDiagramPath.getProjectName() + separator
                + "Workspaces" + separator + miningDiagramPath.getId() + separator
                + "System" + separator + "HTTPSessionId.txt";

        sas.writeFile(sessionIdData, httpSessionIdFileName, "UTF-8");
      }
      catch (Exception e)
      {
        e.printStackTrace();
        throw EMExceptionHelper.getMiningDiagramException(e); 
      }
    }

    if ((miningDiagramPath.isScaledown()) && (lockStatus.isRunning())) {
      // on the scale-down mid-tier, reset a diagram that is still marked as running
      reset();
    }
    
    DiagramOpenStatus openStatus = new DiagramOpenStatus();

    openStatus.setOpen(false);
    openStatus.setLayout(null);
    // A fixed session id is filled in when none is set, so run builds its key from it rather than
    // from the clock and user id.
    if(miningDiagramPath.getSessionId() == null){
      miningDiagramPath.setSessionId("wipscaledownsession1234");
    }
    
    // read the lock status again so we have the latest state for this diagram
    lockStatus = getLockStatus();
    openStatus.setLockStatus(lockStatus);
    
    Layout layout = null;
    
    MacroVariables v = null;
    StringBuffer xml = null;
    try
    {
      // The open code's macro variables are checked for EMEXCEPTIONSTRING before any response file
      // is read.
      v = sas.submitSASCode(MiningDiagramHelper.open(this.miningDiagramPath));
    }
    catch (Exception ex)
    {
      throw EMExceptionHelper.getMiningDiagramException(ex);
    }
    
    checkEMException(v);

    try
    {
      // if the diagram is already running, open a new session to read the layout
      if(lockStatus.isRunning()){
        // On this branch v is replaced by the close-session result, so the check after the try
        // looks at that last submit.
        v = sas.submitSASCode(MiningDiagramHelper.openSession(this.miningDiagramPath));
        xml = sas.readWorkFile("DiagramOpenSessionResponse.xml", miningDiagramPath.getSeparator(), "UTF-8");
        v = sas.submitSASCode(MiningDiagramHelper.closeSession(this.miningDiagramPath));
      }else{
        xml = sas.readWorkFile("DiagramOpenResponse.xml", miningDiagramPath.getSeparator(), "UTF-8");
      }
    }
    catch (Exception ex)
    {
      throw EMExceptionHelper.getMiningDiagramException(ex);
    }

    checkEMException(v);
    
    try
    {
      LayoutResponseParser parser = new LayoutResponseParser();
      layout = parser.parse(xml);      
    }
    catch (Exception e)
    {
      e.printStackTrace();
      // A layout parse failure closes the workspace as well, so this object needs init again
      // before it can be used.
      try
      {
        sas.close();
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
      }
      throw EMExceptionHelper.getMiningDiagramException(e); 
    }

    setOpen(true);
    // A fresh list on each successful open drops node events left over from an earlier session.
    nodeStatus = Collections.synchronizedList(new ArrayList<DiagramStatusEvent>());

    // Assigned outright, which also clears the value 4 left by an earlier blocked open.
    status = 2;

    if (lockStatus.isRunning()) 
    {
      // reconnectToRunningDiagram returns at once when the key is null, so no runner starts in
      // that case.
      reconnectToRunningDiagram(lockStatus.getRunKey());
    }
    else  // clean the prior job id
    {  
      // Without a run, a jobId.txt left in the System folder names an earlier job to release;
      // release and delete failures are ignored so the open still succeeds.
      String sep = miningDiagramPath.getSeparator();
      String jobIdFile = miningDiagramPath.getProjectPath() + sep + miningDiagramPath.getProjectName() + sep + 
          "Workspaces" + sep + miningDiagramPath.getId() + sep + "System" + sep + "jobId.txt";
      try {
        if (sas.doesFileExist(jobIdFile)) {
          StringBuffer jobIdBuf = sas.readFile(jobIdFile);
          String jobId =  jobIdBuf.toString().trim();
          
          try
          {
            jobExecutionService.releaseJob( jobId );
          }
          catch (Exception releaseException)
          {
          }
          
          sas.deleteFile(jobIdFile);
        }
      }
      catch (Exception cleanupException)
      {
      }  // ignore the exception if we cannot clean up the prior job id info 
    }
    // Only the path is kept here; getNotes reads the file itself on first use.
    notesFileName = layout.getNotes();

    openStatus.setLayout(layout);
    openStatus.setOpen(true);

    return openStatus;
  }

  /**
   * Reads the sessionCookieName attribute from the root element of conf/context.xml under
   * catalina.base, falling back to jsessionid when the root has attributes but not that one. The
   * value is cached once found; if catalina.base is unset or the root has no attributes nothing is
   * cached and null is returned, so the lookup runs again on the next call. Parse failures are
   * logged and rethrown wrapped.
   */
  private String getHTTPSessionCookieName()throws MiningDiagramExceptionHolder {
    if (httpSessionCookieName == null)
    {     
      String separator = File.separator;
      String contextPath  =  System.getProperty("catalina.base") ;  // get the tomcat base directory
      if (contextPath != null) {
        contextPath += separator + "conf" + separator + "context.xml";
        try {
          File contextFile = new File(contextPath);
          DocumentBuilderFactory factory = SecureXMLParserFactory.getDocumentBuilderFactory();
          DocumentBuilder builder = factory.newDocumentBuilder();
          Document doc = builder.parse(contextFile);
          doc.getDocumentElement().normalize();

          Element element = doc.getDocumentElement();
          if (element.hasAttributes())
          {            
            Attr attribute = (Attr) element.getAttributes().getNamedItem("sessionCookieName");
            if (attribute != null)
            {
              httpSessionCookieName = attribute.getNodeValue();
            }
            else
            {
              httpSessionCookieName = "jsessionid";              
            }            
          }
        }
        catch (Exception e)
        {
          e.printStackTrace();
          log.error("getHTTPSessionCookieName( )." + e.getMessage());
          throw EMExceptionHelper.getMiningDiagramException(e);
        }
      }
      else
      {
        log.error("getHTTPSessionCookieName( ). catalina.base is not defined. Can not locate context.xml for HTTPSessionCookieName.");
      }
    }
    log.debug("getHTTPSessionCookieName( ). on exit. httpSessionCookieName=" + httpSessionCookieName); 
    
    return httpSessionCookieName;
  }
  
  
  /**
   * Same as open, but first removes the open lock when it belongs to the caller's user.
   */
  @Override
  public DiagramOpenStatus openAndBreakLock() throws MiningDiagramExceptionHolder {
    DiagramOpenStatus status = open(true);

    return status;
  }

  /**
   * Deletes the named lock file from the diagram's System folder; a delete failure is printed and
   * rethrown wrapped.
   */
  private void breakLock(String lockFileName) throws MiningDiagramExceptionHolder {
    try {
      sas.deleteFile(getWorkspaceSystemFilePath(lockFileName));
    }
    catch (Exception e) {
      e.printStackTrace();
      throw EMExceptionHelper.getMiningDiagramException(e);
    }
  }

  /**
   * Builds the lock status from the two lock files. A parsable run lock of the form
   * user|session|key means locked and running and skips the open lock; otherwise a parsable open
   * lock of the form user|session or user:session means locked only. A file that cannot be parsed
   * is deleted and counts as no lock, and absent fields are returned as empty strings, not nulls.
   */
  public DiagramLockStatus getLockStatus() throws MiningDiagramExceptionHolder {
    String userId = "";
    String runKey = "";
    String sessionId = "";

    boolean locked = false;
    boolean running = false;

    String lockFile = this.getWorkspaceSystemFilePath(OPENLOCK_FILE); 
    String runFile = this.getWorkspaceSystemFilePath(RUNLOCK_FILE);

    String lockSeparator = "|";
    String regexLockSeparator = "\\|";
    
    boolean checkOpenLock = true;
    
    try {
      if(sas.doesFileExist(runFile))
      { // locked and running
        StringBuffer buffer = sas.readFile(runFile);
        String runInfo = buffer.toString().trim();
        // indexOf must be above 0, so at least one character precedes the separator; e.g.
        // user1|s9|Tree_s9_EMWS1 gives user user1, session s9 and that run key, while |s9 is
        // rejected and the run lock deleted.
        if(runInfo.indexOf(lockSeparator) > 0)
        {
          checkOpenLock = false;
          String[] parts = runInfo.split(regexLockSeparator);
          running = true;
          locked = true;
          userId = parts[0];
          if(parts.length > 1) sessionId = parts[1];
          // On the scale-down tier the key is never taken from the file, so the returned run key
          // stays empty.
          if((! miningDiagramPath.isScaledown()) && parts.length > 2) runKey = parts[2];          
        }
        else
        { // the run lock cannot be parsed, so break it
          // checkOpenLock stays true on this branch, so an unparsable run lock falls through to
          // the open lock check.
          breakLock(RUNLOCK_FILE);  
        }
      }
      
      if(checkOpenLock && sas.doesFileExist(lockFile))
      { // locked but not running
        StringBuffer buffer = sas.readFile(lockFile);
        String lockInfo = buffer.toString().trim();
        int x = lockInfo.indexOf(lockSeparator);
        // The bar is tried first; e.g. user1:s9 has no bar, so x is found at the colon and the
        // split switches to the colon pattern, giving user user1 and session s9.
        if(x <= 0)
        { // fall back to a colon separated open lock
          x = lockInfo.indexOf(":");
          if(x > 0)
          {  
            regexLockSeparator = "\\:";
          }
        }
        if(x > 0) { //lockfile written correctly (can parse the values)
          String[] parts = lockInfo.split(regexLockSeparator);
          running = false;
          locked = true;
          userId = parts[0];
          if(parts.length > 1) sessionId = parts[1];
        }else{ // the open lock cannot be parsed, so break it
          breakLock(OPENLOCK_FILE);
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      throw EMExceptionHelper.getMiningDiagramException(e);
    }

    DiagramLockStatus lockStatus = new DiagramLockStatus();

    lockStatus.setUserId(userId);
    lockStatus.setSessionId(sessionId);
    lockStatus.setRunKey(runKey);
    lockStatus.setRunning(running);
    lockStatus.setLocked(locked);

    return lockStatus;
  }

  /**
   * Takes a snapshot of run state: the diagram's running status, the status bits and any running
   * exception message under the object lock, then all buffered node events under the list's own
   * lock. Each node event is returned to one caller only, because the list is cleared after
   * copying.
   */
  @Override
  public RunningDiagramInfo getRunningDiagramInfo() {
    RunningDiagramInfo runningDiagramInfo = new RunningDiagramInfo();

    log.debug("getRunningDiagramInfo(): getting RunningDiagramInfo");
    synchronized (this) {

      // diagramStatus is null before the first run or reconnect, which leaves the running status
      // unset.
      if (this.diagramStatus != null) {
        runningDiagramInfo.setRunningStatus(this.diagramStatus.getStatus());
      }
      runningDiagramInfo.setDiagramStatus(getStatus());

      MiningDiagramException diagramException = null;
      if (runningException != null) {
        diagramException = new MiningDiagramException();
        diagramException.setExceptionMessage(runningException.getMessage());
      }
      runningDiagramInfo.setException(diagramException);
    }

    // Holding the synchronized list's own lock keeps setDiagramStatus from adding between the loop
    // and clear, so no event is dropped between them.
    synchronized (nodeStatus) {
      for (DiagramStatusEvent status : nodeStatus) {
        RunningNodeInfo info = new RunningNodeInfo();

        info.setId(status.getId());
        info.setStatus(status.getStatus());
        info.setPID(status.getPID());
        info.setGridId(status.getGridID());
        runningDiagramInfo.getNodes().add(info);
      }
      nodeStatus.clear();
    }

    log.debug("getRunningDiagramInfo(): returning");
    return runningDiagramInfo;
  }

  /**
   * Adds a node: removes any old response file, writes the properties as attributes of a single
   * PROPERTIES element in DiagramAddNodeRequest.xml, submits the add-node code and parses
   * DiagramAddNodeResponse.xml. For the REGIS component the MRPATH property is appended to the
   * caller's Properties object itself before the request is written.
   */
  @Override
  public EMNode addNode(String componentName, int x, int y, String toolPrefix, String toolType, String nodeServerClass,
                        Properties properties) throws MiningDiagramExceptionHolder {
    EMNode emNode = null;

    verifyOpen();

    String separator = this.miningDiagramPath.getSeparator();

    MacroVariables v;
    try
    {
      // delete the response so if it does not exist after add, we know an exception occurred
      if (sas.doesWorkFileExist("DiagramAddNodeResponse.xml", separator))
      {
        sas.deleteWorkFile("DiagramAddNodeResponse.xml", separator);
      }

      if (MiningDiagram.REGISTER_MODEL_COMPONENT_NAME.equals(componentName)) {
        // add the model repository path property (MRPATH) to the properties
        NameValuePair mrPathProperty = getInitialModelRegistrationPathProperty();
        // Null when no EnterpriseMinerService is injected, in which case the REGIS node gets no
        // MRPATH property.
        if (mrPathProperty != null) {
          properties.getProperty().add(mrPathProperty);
        }
      }

      List<String> xml = new ArrayList<String>();

      xml.add("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
      xml.add("<_ROOT_>");
      // With no properties the request is just the root element; otherwise e.g. a property NAME
      // with value a&b is written as NAME="a&amp;b". Names go in as given, values escaped.
      if(properties.getProperty().size() > 0)
      {
        StringBuffer propTag = new StringBuffer();
        propTag.append("<").append("PROPERTIES").append( " ");
        for (NameValuePair property : properties.getProperty() ) {
          propTag.append(property.getName()).append("=").append( "\"").append( escapeXmlAttribute(property.getValue())).append("\"").append(" ");
        }
        propTag.append("/>");
        xml.add(propTag.toString());
      }
      xml.add("</_ROOT_>");

      sas.writeWorkFile(xml, "DiagramAddNodeRequest.xml", separator, "UTF-8");
      v = null;
    }
    catch (Exception ex)
    {
      throw EMExceptionHelper.getMiningDiagramException(ex);
    }

    try
    {
      v = sas.submitSASCode(MiningDiagramHelper.addNode(this.miningDiagramPath, componentName, x, y, toolPrefix, toolType, nodeServerClass));
    }
    catch (Exception ex)
    {
      throw EMExceptionHelper.getMiningDiagramException(ex);
    }
    checkEMException(v);


    try
    {
      StringBuffer xmlResponse = sas.readWorkFile("DiagramAddNodeResponse.xml", separator, "UTF-8");
      // A null read is turned into FileNotFoundException so a missing response is wrapped and
      // reported like the other read failures.
      if (xmlResponse == null) {
        throw new FileNotFoundException();
      }
      EMNodeResponseParser parser = new EMNodeResponseParser();
      emNode = parser.parse(xmlResponse);
    }
    catch (Exception e)
    {
      throw EMExceptionHelper.getMiningDiagramException(e);      
    }
    return emNode;
  }
  // get the initial value of the model repository path
  private NameValuePair getInitialModelRegistrationPathProperty() throws EnterpriseMinerExceptionHolder {

    // Returns null when enterpriseMinerService is not set; otherwise MRPATH carries the home
    // folder the service reports for the path's user id.
    NameValuePair mrPath = null;
    if (this.enterpriseMinerService != null) {
      String homeFolder = enterpriseMinerService.getUserHomeSASFolder(this.miningDiagramPath.getUserId());
      mrPath = new NameValuePair();
      mrPath.setName(MiningDiagram.MODEL_REPOSITORY_PATH_PROPERTY);
      mrPath.setValue(homeFolder);

    }
    return mrPath;
  }
  
  /**
   * Like addNode, but the DS_COLUMNMETA, DS_TABLEMETA, DS_STATISTIC and DS_DATA properties,
   * matched ignoring case, are taken out of the XML and passed as arguments to the generated code,
   * while the rest are escaped into the PROPERTIES element. The response comes from
   * DiagramAddDataSourceNodeResponse.xml, and no earlier response file is deleted first.
   */
  @Override
  public EMNode addDataSourceNode(String componentName, int x, int y, String toolPrefix, String toolType,
                                  String datasourceName, String nodeServerClass, Properties properties)
    throws MiningDiagramExceptionHolder
  {
    EMNode emNode = null;

    verifyOpen();

    String separator = this.miningDiagramPath.getSeparator();

    MacroVariables v = null;
    try
    {
      String columnmeta = null;
      String tablemeta = null;
      String statistic = null;
      String data = null;

      List<String> xml = new ArrayList<String>();

      xml.add("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
      xml.add("<_ROOT_>");
      if(properties.getProperty().size() > 0)
      {
        StringBuffer propTag = new StringBuffer();
        propTag.append("<").append("PROPERTIES").append( " ");
        for (NameValuePair property : properties.getProperty() ) {
          String name = property.getName();
          String value = property.getValue();

          // For example ds_data=X is left out of the element and sent as the data argument; if one
          // of these names appears twice, the later value is used.
          if (name.equalsIgnoreCase("DS_COLUMNMETA"))
          {
            columnmeta = value;
            continue;
          }
          else if (name.equalsIgnoreCase("DS_TABLEMETA"))
          {
            tablemeta = value;
            continue;
          }
          else if (name.equalsIgnoreCase("DS_STATISTIC"))
          {
            statistic = value;
            continue;
          }
          else if (name.equalsIgnoreCase("DS_DATA"))
          {
            data = value;
            continue;
          }
          propTag.append(name).append("=").append( "\"").append( escapeXmlAttribute(value)).append("\"").append(" ");
        }
        propTag.append("/>");
        xml.add(propTag.toString());
      }
      xml.add("</_ROOT_>");

      sas.writeWorkFile(xml, "DiagramAddNodeRequest.xml", separator, "UTF-8");

      v = sas.submitSASCode(MiningDiagramHelper.addDataSourceNode(this.miningDiagramPath, componentName, x, y, toolPrefix,
                                      toolType, datasourceName, nodeServerClass, columnmeta, tablemeta, statistic, data));
    }
    catch (Exception ex)
    {
      throw EMExceptionHelper.getMiningDiagramException(ex);
    }
    
    checkEMException(v);
    
    try
    {
      StringBuffer xmlResponse = sas.readWorkFile("DiagramAddDataSourceNodeResponse.xml", separator,
                                                  "UTF-8");
      EMNodeResponseParser parser = new EMNodeResponseParser();
      emNode = parser.parse(xmlResponse);
    }
    catch (Exception e)
    {
      throw EMExceptionHelper.getMiningDiagramException(e); 
    }

    return emNode;
  }

  /**
   * Submits the delete code for one node and throws if EMEXCEPTIONSTRING comes back non-blank; no
   * layout is re-read here.
   */
  @Override
  public void deleteNode(String nodeId) throws MiningDiagramExceptionHolder
  {

    verifyOpen();

    MacroVariables v = null;
    try
    {
      v = sas.submitSASCode(MiningDiagramHelper.deleteNode(miningDiagramPath, nodeId));
    }
    catch (Exception e)
    {
      e.printStackTrace();
      throw EMExceptionHelper.getMiningDiagramException(e); 
    }
    
    checkEMException(v);
  }

  /**
   * Reads the notes file once and caches the text; a missing file yields an empty string that is
   * cached too, so the file is not read again until init clears the cache.
   */
  @Override
  public String getNotes() throws MiningDiagramExceptionHolder {
    verifyOpen();

    if (notes == null) {
      notes = "";

      try
      {
        if (sas.doesFileExist(notesFileName)) {
          StringBuffer buf = sas.readFile(notesFileName, "UTF-8");
          notes = buf.toString();
        }
      }
      catch (Exception e)
      {
        throw EMExceptionHelper.getMiningDiagramException(e);
      }
    }

    return notes;
  }

  /**
   * Splits on newline and writes one line per element, updating the cache only after the write
   * succeeds. Java's split drops trailing empty strings, so e.g. "a\n\n" writes the single line a
   * while the cache keeps the full text.
   */
  @Override
  public void setNotes(String notes) throws MiningDiagramExceptionHolder {
    verifyOpen();

    String[] lines = notes.split("\n");
    List<String> notesList = new ArrayList<String>();

    for (int i = 0; i < lines.length; ++i)
    {
      notesList.add(lines[i]);
    }
    
    try
    {
      sas.writeFile(notesList, notesFileName, "UTF-8");
      this.notes = notes;
    }
    catch (Exception ex)
    {
      throw EMExceptionHelper.getMiningDiagramException(ex);
    }
  }

  /**
   * Fetches one node's properties and parses DiagramGetNodePropertiesResponse.xml; when the
   * response carries no id the requested nodeId is filled in, so setNodeProperties can hand back
   * nodes with ids.
   */
  @Override
  public EMNode getNodeProperties(String nodeId) throws MiningDiagramExceptionHolder {
    verifyOpen();

    EMNode returnNode = null;

    MacroVariables v = null;
    try
    {
      v = sas.submitSASCode(MiningDiagramHelper.getNodeProperties(miningDiagramPath, nodeId));
    }
    catch(Exception ex)
    {
      throw EMExceptionHelper.getMiningDiagramException(ex);
    }
    
    checkEMException(v);

    try
    {
      StringBuffer xml = sas.readWorkFile("DiagramGetNodePropertiesResponse.xml", miningDiagramPath.getSeparator(), "UTF-8");

      // parse the node xml string to get the EMNode object
      EMNodeResponseParser parser = new EMNodeResponseParser();
      returnNode = parser.parse(xml);
      if(returnNode.getId() == null)
      {
        returnNode.setId(nodeId);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      throw EMExceptionHelper.getMiningDiagramException(e);
    }

    return returnNode;
  }

  /**
   * Writes all given nodes with position, escaped description and properties into
   * DiagramSetPropertiesRequest.xml and submits once, asking for EM_REFRESH_PROPERTY back. Only
   * when that variable is Y, in any case, is each node re-read through getNodeProperties;
   * otherwise an empty Nodes is returned.
   */
  @Override
  public Nodes setNodeProperties(Nodes nodes) throws MiningDiagramExceptionHolder
  {
    verifyOpen();
    
    MacroVariables v = null;
    try
    {
      // write the request to a work file instead of passing it through macro variables
      List<String> xml = new ArrayList<String>();

      xml.add("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
      xml.add("<_ROOT_>");
 
      xml.add("<NODES>");
      for(EMNode node: nodes.getNode())
      {
        Properties properties = node.getProperties();
        String nodeDescription = node.getDescription();
        //replace xml reserved characters
        nodeDescription = escapeXmlAttribute(nodeDescription);
        // For example a node Tree at 100,40 with description a<b becomes <NODE ID="Tree" X="100"
        // Y="40" DESCRIPTION="a&lt;b">.
        xml.add("<NODE " + 
            "ID=\"" + node.getId() + "\" " + 
            "X=\"" + node.getX().toString() + "\" " +
            "Y=\"" + node.getY().toString() + "\" " +
            "DESCRIPTION=\"" + nodeDescription + "\"" + ">");
        
        if(properties.getProperty().size() > 0)
        {
          StringBuffer propTag = new StringBuffer();
          propTag.append("<").append("PROPERTIES").append( " ");
          for (NameValuePair property : properties.getProperty() ) {
            propTag.append(property.getName()).append("=").append( "\"").append( escapeXmlAttribute(property.getValue())).append("\"").append(" ");
          }
          propTag.append("/>");
          xml.add(propTag.toString());
        }
        xml.add("</NODE>");        
      }
      xml.add("</NODES>");
      xml.add("</_ROOT_>");
      //writes temp file we'll use in SAS code
      sas.writeWorkFile(xml, "DiagramSetPropertiesRequest.xml", miningDiagramPath.getSeparator(), "UTF-8");
    }
    catch (Exception ex)
    {
      throw EMExceptionHelper.getMiningDiagramException(ex);
    }
    
    try
    {
      StringList vars = new StringList();
      vars.getItem().add("EM_REFRESH_PROPERTY");
      // Listing EM_REFRESH_PROPERTY makes the submit return its value among the macro variables,
      // which getMacroVariable reads below.
      v = sas.submitSASCode(MiningDiagramHelper.setProperties(this.miningDiagramPath), null, vars);
    }
    catch (Exception e)
    {
      throw EMExceptionHelper.getMiningDiagramException(e); 
    }
    
    checkEMException(v);

    Nodes updatedNodes = new Nodes();
    try
    {
      String refresh = getMacroVariable("EM_REFRESH_PROPERTY", v);
      if((refresh != null) && (refresh.equalsIgnoreCase("Y")) )
      {
        for(EMNode node: nodes.getNode())
        {
          EMNode updatedNode = getNodeProperties(node.getId());
          updatedNodes.getNode().add(updatedNode);
        }
      }
    }
    catch (Exception e)
    {
      throw EMExceptionHelper.getMiningDiagramException(e); 
    }

    return updatedNodes;
  }

  /**
   * Re-reads the full diagram layout from DiagramGetPropertiesResponse.xml with the same parser
   * that open uses.
   */
  @Override
  public Layout getProperties() throws MiningDiagramExceptionHolder {
    Layout layout = null;

    verifyOpen();

    MacroVariables v = null;
    try
    {
      v = sas.submitSASCode(MiningDiagramHelper.getProperties(this.miningDiagramPath));
    }
    catch (Exception ex)
    {
      throw EMExceptionHelper.getMiningDiagramException(ex); 
    }
    
    checkEMException(v);

    try
    {
      StringBuffer xml = sas.readWorkFile("DiagramGetPropertiesResponse.xml", this.miningDiagramPath.getSeparator(), "UTF-8");

      // parse the diagram xml string to get the Layout object
      LayoutResponseParser parser = new LayoutResponseParser();
      layout = parser.parse(xml);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      throw EMExceptionHelper.getMiningDiagramException(e);
    }

    return layout;
  }

  /**
   * Connects two nodes through generated code; server-side failures surface only through
   * EMEXCEPTIONSTRING, while submit failures are logged at debug level and wrapped.
   */
  @Override
  public void connectNodes(String fromNodeId, String toNodeId) throws MiningDiagramExceptionHolder {

    verifyOpen();
    
    MacroVariables v = null;
    try
    {
      v = sas.submitSASCode(MiningDiagramHelper.connectNodes(this.miningDiagramPath, fromNodeId, toNodeId));
    }
    catch (Exception e)
    {
      log.debug(e.getMessage(), e);
      throw EMExceptionHelper.getMiningDiagramException(e);
    }
    
    checkEMException(v);
  }

  /**
   * Mirror of connectNodes for removing a connection, with the same error handling.
   */
  @Override
  public void disconnectNodes(String fromNodeId, String toNodeId) throws MiningDiagramExceptionHolder
  {
    verifyOpen();

    MacroVariables v = null;
    try
    {
      v = sas.submitSASCode(MiningDiagramHelper.disconnectNodes(this.miningDiagramPath, fromNodeId, toNodeId));
    }
    catch (Exception ex)
    {
      log.debug(ex.getMessage(), ex);
      throw EMExceptionHelper.getMiningDiagramException(ex);
    }
    
    checkEMException(v);
  }

  public synchronized DiagramStatusEvent getDiagramStatus() {
    return diagramStatus;
  }

  /**
   * Deletes the previous open-session response before closing the session, so the next read of
   * that file sees only what a later session open writes.
   */
  public void closeSessionBeforeRunning() throws GeneralServiceExceptionHolder
  {
    sas.deleteWorkFile("DiagramOpenSessionResponse.xml", this.miningDiagramPath.getSeparator());
    sas.submitSASCode(MiningDiagramHelper.closeSession(this.miningDiagramPath));
  }

  /**
   * Reopens the diagram session after a run and stores the fresh layout in runLayout; the running
   * flag is cleared in finally even when the reopen fails. When the diagram is not open nothing
   * happens, and the running flag is left as it was.
   */
  public void openSessionAfterRunning() throws GeneralServiceExceptionHolder
  {
    log.debug("openSessionAfterRunning()");
    if (isOpen())
    {
      try
      {
        sas.submitSASCode(MiningDiagramHelper.openSession(this.miningDiagramPath));
        StringBuffer xml = sas.readWorkFile("DiagramOpenSessionResponse.xml", miningDiagramPath.getSeparator(), "UTF-8");

        // parse the diagram xml string to get the Layout object
        LayoutResponseParser parser = new LayoutResponseParser();
        runLayout = parser.parse(xml);
      }
      catch (Exception ex)
      {
        throw new GeneralServiceExceptionHolder(ex);
      }
      finally
      {
        setRunning(false);
      }
    }
    log.debug("returning from openSessionAfterRunning()");
  }

  /**
   * Attaches a DiagramRunnerThread to a run already in progress, resetting event state the way run
   * does but keeping runningException.
   */
  public void reconnectToRunningDiagram(String runKey) throws MiningDiagramExceptionHolder {

    if (runKey == null)
    {
      // no running node key is specified
      return;
    }

    nodeStatus.clear();
    diagramStatus = new DiagramStatusEvent(this.miningDiagramPath.getId(), "Run");
    currentNodeStatus = new ConcurrentHashMap<String, String>();
    runEventParser = new EMTopicParser();

    try
    {
      setRunKey(runKey);
      // userSessionFactory must be set here; otherwise the call fails and the error is rethrown
      // wrapped with no runner started.
      runner = new DiagramRunnerThread(this, runKey, userSessionFactory.getLocalUser());
      // Running is set before start so messages that arrive as soon as the thread begins pass the
      // isRunning check in onApplicationEvent.
      setRunning(true);

      runner.start();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
      throw EMExceptionHelper.getMiningDiagramException(ex); 
    }
  }

  /**
   * Starts a run of the given node on a new runner thread after clearing the status state. The run
   * key is nodeId_sessionId_diagramId; e.g. node Tree, session ab:cd-ef and id EMWS1 give
   * Tree_abcdef_EMWS1, and with no session the current milliseconds and user id stand in, as
   * Tree_<millis>_user1_EMWS1.
   */
  @Override
  public void run(String nodeId, RunOptions runOptions) throws MiningDiagramExceptionHolder
  {
    verifyOpen();

    nodeStatus.clear();
    diagramStatus = new DiagramStatusEvent(this.miningDiagramPath.getId(), "Run");
    runEventParser = new EMTopicParser();
    setRunningException(null);
    currentNodeStatus = new ConcurrentHashMap<String, String>();

    try
    {
      Calendar c = Calendar.getInstance();
      String sessionId = miningDiagramPath.getSessionId();
      if(sessionId != null && !sessionId.isEmpty()){
        // Colons and hyphens are removed from the session id before it goes into the key.
        sessionId = sessionId.replaceAll("\\:", "");
        sessionId = sessionId.replaceAll("\\-", "");
      }else{
        sessionId = Long.toString(c.getTimeInMillis()) + "_" + miningDiagramPath.getUserId();
      }
      this.setRunKey(nodeId + "_" + sessionId + "_" + miningDiagramPath.getId());
      
      // The scale-down tier uses a runner constructed without the local user.
      if(miningDiagramPath.isScaledown())
      {
        runner = new ScaledownDiagramRunnerThread(this, nodeId, runOptions, getRunKey());
      }
      else
      {
        runner = new DiagramRunnerThread(this, nodeId, runOptions, getRunKey(), userSessionFactory.getLocalUser());
      }

      setRunning(true);
      
      runner.start();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
      throw EMExceptionHelper.getMiningDiagramException(ex); 
    }
  }

  /**
   * Keeps isRunning and bit 8 of status in step; e.g. status 2 becomes 10 when running starts and
   * returns to 2 when it stops.
   */
  public void setRunning(boolean isRunning) {
    log.debug("setRunning called with isRunning = " + (isRunning ? "TRUE" : "FALSE"));

    this.isRunning = isRunning;
    if (isRunning) {
      status |= 8;
    }
    else {
      status &= ~8;
    }
    log.debug("Leaving setRunning");
  }

  /**
   * Releases the run's job, then deletes its job id file; a JobException is printed and skips the
   * delete, while any other failure is ignored.
   */
  public void cleanupAfterRun(String jobId, String jobIdFile) {
    try {
      jobExecutionService.releaseJob( jobId );
      sas.deleteFile(jobIdFile);
    }
    catch (JobException e) {
      e.printStackTrace();
    }
    catch (Exception ex) {
      // nothing to do if parsing or sas error on the deleteFile.  ignore exception
    }
  }

  /**
   * Accepts only string payloads while the diagram is both open and running. A contains check on
   * the run key filters messages cheaply; the parsed key must then equal the run key exactly
   * before the status reaches setDiagramStatus. Parse errors are printed and the message is
   * dropped.
   */
  @Override
  public void onApplicationEvent(MessagingEvent event) {
    log.debug("Handling onApplicationEvent, isRunning = " + (isRunning ? "TRUE" : "FALSE") +
        ", open = " + (open ? "TRUE" : "FALSE"));

    if (isRunning && open) {
      Message<?> m = event.getMessage();
      Object payload = m.getPayload();

      if (payload instanceof String) {
        String xml = (String) payload;
        String runKey = getRunKey();

        // For example key Tree_abcdef_EMWS1 appears inside a message for Tree_abcdef_EMWS12, so it
        // passes here but fails the exact comparison below.
        if (xml.contains(runKey)) {
          try {
            DiagramStatusInfo info = runEventParser.parse(xml);

            log.debug("onApplicationEvent(): " + info.statusEvent.getStatus());

            if (info.runKey.equals(runKey)) {
              setDiagramStatus(info.statusEvent);
            }
          }
          catch (Exception ex) {
            ex.printStackTrace();
          }
        }
        else
          log.debug("Event xml: " + xml + " does not contain runKey: " + runKey);
      }
      else
        log.debug("Event payload: " + payload + " is not an instance of string.");
    }
    else
      log.debug("Event received: " + event.getMessage().getPayload() + ", but diagram is not open and running.");

    log.debug("Exiting onApplicationEvent.");
  }

  public synchronized void setRunningException(Exception ex)
  {
    runningException = ex;
  }

  public synchronized Exception getRunningException()
  {
    return runningException;
  }

  /**
   * Adds or removes this object as a listener on the injected multicaster;
   * setApplicationEventMulticaster must have been called first.
   */
  public void setListenForEvents(boolean listen) {
    if (listen) {
      applicationEventMulticaster.addApplicationListener((ApplicationListener<MessagingEvent>)this);
    }
    else {
      applicationEventMulticaster.removeApplicationListener((ApplicationListener<MessagingEvent>)this);
    }
  }

  @Override
  public Layout getRunLayout() {
    return runLayout;
  }

  public void setRunLayout(Layout runLayout) {
    this.runLayout = runLayout;
  }

  /**
   * Returns the bit field: 2 open, 4 blocked by another user's lock, 8 running, combined with OR,
   * e.g. 10 for open and running, and 0 after close.
   */
  @Override
  public int getStatus() {
    return status;
  }

  /**
   * Runs the report metadata code for one node and returns DiagramGetReportMetadata.xml as a
   * string.
   */
  @Override
  public String getReportMetadata(String nodeId) throws MiningDiagramExceptionHolder
  {
    String reportMetadataXML = "";
    verifyOpen();

    try
    {
      sas.submitSASCode(MiningDiagramHelper.getReportMetadata(miningDiagramPath, nodeId));
      StringBuffer xml = sas.readWorkFile("DiagramGetReportMetadata.xml", miningDiagramPath.getSeparator(), "UTF-8");
      reportMetadataXML = xml.toString();
    }
    catch (Exception e)
    {
      e.printStackTrace();
      throw EMExceptionHelper.getMiningDiagramException(e); 
    }

    return reportMetadataXML;
  }

  /**
   * Sets macro variables in the workspace session so later submitted code can read them; requires
   * an open diagram.
   */
  @Override
  public void symput(MacroVariables values) throws MiningDiagramExceptionHolder
  {
    verifyOpen();

    try
    {
      sas.symput(values);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
      throw EMExceptionHelper.getMiningDiagramException(ex);
    }
  }

  @Override
  public MacroVariables symget(StringList variables) throws MiningDiagramExceptionHolder
  {
    verifyOpen();

    MacroVariables variableValues = null;
    try
    {
      variableValues = sas.symget(variables);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
      throw EMExceptionHelper.getMiningDiagramException(ex); 
    }

    return variableValues;
  }

  /**
   * Convenience overload that always asks the workspace to check the submit for errors.
   */
  public MacroVariables submitSASCode(String code, MacroVariables macroVariables, StringList returnVariables) throws MiningDiagramExceptionHolder
  {
    return (submitSASCode(code, macroVariables, returnVariables, true));
  }

  /**
   * Requires an open diagram and passes the code, input macro variables and names of variables to
   * return straight to the workspace.
   */
  @Override
  public MacroVariables submitSASCode(String code, MacroVariables macroVariables, StringList returnVariables, boolean checkForErrors) throws MiningDiagramExceptionHolder
  {
    verifyOpen();

    MacroVariables returnMacroVariables = null;
    try
    {
      returnMacroVariables = sas.submitSASCode(code, macroVariables, returnVariables, checkForErrors);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
      throw EMExceptionHelper.getMiningDiagramException(ex); 
    }

    return returnMacroVariables;
  }

  /**
   * Closes the diagram session, submits the create code with error checking off, notes any
   * EMEXCEPTIONSTRING, reopens the session and only then throws a reported error, so the reopen is
   * attempted before the error reaches the caller. On success the metadata is parsed from
   * DiagramCreateMiningResult.xml.
   */
  @Override
  public MiningResultMetadata createMiningResult(String nodeId, String reportName, String cScore, String jScore, String javaPackageName) throws MiningDiagramExceptionHolder
  {
    MiningResultMetadata miningResultMetadata = null;

    verifyOpen();

    MacroVariables v;
    try
    {
      // close the diagram session while the mining result is created
      sas.submitSASCode(MiningDiagramHelper.closeSession(this.miningDiagramPath));
      v = null;
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
      throw EMExceptionHelper.getMiningDiagramException(ex); 
    }

    try
    {
      v = sas.submitSASCode(MiningDiagramHelper.createMiningResult(this.miningDiagramPath, nodeId, reportName, cScore, jScore, javaPackageName), null, null, false);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
      throw EMExceptionHelper.getMiningDiagramException(ex);
    }

    // keep the EMEXCEPTIONSTRING so the session can be reopened before reporting it
    String emExceptionString = null;
    if(v != null)
    {
      emExceptionString = getMacroVariable(EMEXCEPTIONSTRING, v);
      // A blank value counts as no error.
      if(emExceptionString != null && emExceptionString.trim().equals("")) emExceptionString = null;
    }

    // reopen the diagram session
    try
    {
      sas.submitSASCode(MiningDiagramHelper.openSession(this.miningDiagramPath));
    }
    catch (Exception ex)
    {
      throw EMExceptionHelper.getMiningDiagramException(ex);
    }

    // rethrow any exception reported while creating the mining result
    if(emExceptionString != null && !emExceptionString.trim().isEmpty()) throw EMExceptionHelper.getMiningDiagramException(emExceptionString);

    try
    {
      StringBuffer xml = sas.readWorkFile("DiagramCreateMiningResult.xml", this.miningDiagramPath.getSeparator(), "UTF-8");

      // parse the response xml string to get the mining result metadata
      MiningResultResponseParser parser = new MiningResultResponseParser();
      miningResultMetadata = parser.parse(xml);
    }

    catch (Exception ex)
    {
      ex.printStackTrace();
      throw EMExceptionHelper.getMiningDiagramException(ex);
    }

    return miningResultMetadata;
  }

  /**
   * Tells an active runner to disconnect, submits the close code, then marks the diagram closed,
   * deletes the HTTP session id file, closes the workspace and sets status to 0. If the close code
   * reports an error, the diagram stays open and the workspace stays alive. Afterwards run state,
   * the path and the workspace are nulled, so verifyOpen rejects later editing calls.
   */
  @Override
  public void close() throws MiningDiagramExceptionHolder
  {
    log.debug("MiningDiagram.close() called: " + this);

    verifyOpen();

    MacroVariables v = null;
    // disconnect the runner if it is running
    if (isRunning) {
      runner.setDisconnect(true);
    }
    try
    {
      v = sas.submitSASCode(MiningDiagramHelper.close(miningDiagramPath));
    }
    catch (Exception ex)
    {
      throw EMExceptionHelper.getMiningDiagramException(ex);
    }

    checkEMException(v);

    try
    {
      setOpen(false);
      if(this.userSessionFactory != null)
      {        
        sas.deleteFile(httpSessionIdFileName);
      }
      sas.close();
      status = 0;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      throw EMExceptionHelper.getMiningDiagramException(e);
    }
    
    // release all references held by the diagram
    runner = null;
    currentNodeStatus = null;
    diagramMetadata = null;
    diagramStatus = null;
    miningDiagramPath = null;
    nodeStatus = null;
    runEventParser = null;
    runLayout = null;
    runningException = null;
    
    sas = null;
    
  }

  /**
   * Throws a MiningDiagramExceptionHolder with a fixed message when open is false.
   */
  private void verifyOpen() throws MiningDiagramExceptionHolder {
    if (!isOpen()) {
      MiningDiagramException ex = new MiningDiagramException();
      ex.setExceptionMessage("Attempting to access an unopened diagram.");
      throw new MiningDiagramExceptionHolder(ex);
    }
  }

  /**
   * This and the following SQL, metadata, stream and file helpers pass straight to the workspace
   * without checking that the diagram is open, wrapping any failure.
   */
  @Override
  public String submitSQLQuery(SQLQueryInfo sqlQueryInfo) throws MiningDiagramExceptionHolder
  {
    String resultSetKey = null;
    try
    {
      resultSetKey = sas.submitSQLQuery(sqlQueryInfo);
    }
    catch (Exception ex)
    {
      throw EMExceptionHelper.getMiningDiagramException(ex); 
    }

    return resultSetKey;
  }

  @Override
  public int submitSQLUpdate(String sql) throws MiningDiagramExceptionHolder
  {
    int rowCount = 0;

    try
    {
      rowCount = sas.submitSQLUpdate(sql);
    }
    catch (Exception ex)
    {
      throw EMExceptionHelper.getMiningDiagramException(ex); 
    }

    return rowCount;
  }

  @Override
  public IntegerList submitBatchSQLUpdate(StringList sqlList) throws MiningDiagramExceptionHolder
  {
    IntegerList rowCountList = null;

    try
    {
      rowCountList = sas.submitBatchSQLUpdate(sqlList);
    }
    catch (Exception ex)
    {
      throw EMExceptionHelper.getMiningDiagramException(ex); 
    }

    return rowCountList;
  }

  @Override
  public String getTableColumnMetadata(String libname, String datasetName) throws MiningDiagramExceptionHolder
  {
    String metadataResultSetKey = null;

    try
    {
      metadataResultSetKey = sas.getTableColumnMetadata(libname, "%", datasetName, "%");
    }
    catch (Exception ex)
    {
      throw EMExceptionHelper.getMiningDiagramException(ex); 
    }

    return metadataResultSetKey;
  }

  @Override
  public String openBinaryInputStream(String filename, String deviceName) throws MiningDiagramExceptionHolder
  {
    String streamKey = null;

    try
    {
      streamKey = sas.openBinaryStream(filename, deviceName, StreamOpenModeType.READ);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
      throw EMExceptionHelper.getMiningDiagramException(ex); 
    }

    return streamKey;
  }

  @Override
  public String openBinaryOutputStream(String filename, String deviceName) throws MiningDiagramExceptionHolder
  {
    String streamKey = null;

    try
    {
      streamKey = sas.openBinaryStream(filename, deviceName, StreamOpenModeType.WRITE);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
      throw EMExceptionHelper.getMiningDiagramException(ex); 
    }

    return streamKey;
  }

  @Override
  public void closeBinaryStream(String streamKey) throws MiningDiagramExceptionHolder
  {
    try
    {
      sas.closeStream(streamKey);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
      throw EMExceptionHelper.getMiningDiagramException(ex); 
    }
  }

  @Override
  public String openTextInputStream(String filename, String deviceName, int maxLineSize, String charset) throws MiningDiagramExceptionHolder
  {
    String streamKey = null;

    try
    {
      TextStreamOpenMode mode = new TextStreamOpenMode();
      mode.setMaxLineLength(32767);
      mode.setOpenMode(StreamOpenModeType.READ);

      streamKey = sas.openTextStream(filename, deviceName, mode, charset);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
      throw EMExceptionHelper.getMiningDiagramException(ex); 
    }

    return streamKey;
  }

  /**
   * Fills defaults from the options: a negative line size becomes 32767, a blank device name
   * becomes null and a missing or blank charset falls back to the diagram's SAS encoding; e.g.
   * line size -1, device " " and no charset open with 32767, no device and the path encoding.
   */
  @Override
  public String openTextOutputStream(String filename, OpenTextOptions options) throws MiningDiagramExceptionHolder
  {
    String streamKey = null;

    try
    {
      TextStreamOpenMode mode = new TextStreamOpenMode();
      
      int lineSize = options.getLineSize();
      if(lineSize < 0) lineSize = 32767;
      
      String deviceName = options.getDeviceName();
      if(deviceName != null && deviceName.trim().isEmpty()) deviceName = null;
      
      String encoding = options.getCharSet();
      if(encoding == null || encoding.trim().isEmpty()) encoding = miningDiagramPath.getSASEncoding();

      mode.setMaxLineLength(lineSize);
      mode.setOpenMode(StreamOpenModeType.WRITE);

      streamKey = sas.openTextStream(filename, deviceName, mode, encoding);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
      throw EMExceptionHelper.getMiningDiagramException(ex); 
    }

    return streamKey;
  }

  @Override
  public void closeTextStream(String streamKey) throws MiningDiagramExceptionHolder
  {
    try
    {
      sas.closeStream(streamKey);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
      throw EMExceptionHelper.getMiningDiagramException(ex);
    }
  }

  /**
   * Submits the update code for one node without requiring the diagram to be open, logging submit
   * failures as errors before wrapping them.
   */
  @Override
  public void updateNode(String nodeId) throws MiningDiagramExceptionHolder
  {
    MacroVariables v = null;
    try
    {
      v = sas.submitSASCode(MiningDiagramHelper.updateNode(this.miningDiagramPath, nodeId));
    }
    catch (Exception ex)
    {
      log.error(ex.getMessage(), ex);
      throw EMExceptionHelper.getMiningDiagramException(ex);
    }
    
    checkEMException(v);
  }

  @Override
  public boolean doesFileExist(String filename) throws MiningDiagramExceptionHolder
  {
    boolean exists = false;

    try
    {
      exists = sas.doesFileExist(filename);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
      throw EMExceptionHelper.getMiningDiagramException(ex);
    }    

    return exists;
  }

  @Override
  public boolean doesTableExist(String datasetName) throws MiningDiagramExceptionHolder
  {
    boolean exists = false;

    try
    {
      exists = sas.doesTableExist(datasetName);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
      throw EMExceptionHelper.getMiningDiagramException(ex);
    }    

    return exists;
  }

  @Override
  public boolean isTableProtected(String datasetName) throws MiningDiagramExceptionHolder
  {
    boolean isProtected = false;

    try
    {
      isProtected = sas.isTableProtected(datasetName);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
      throw EMExceptionHelper.getMiningDiagramException(ex);
    }    

    return isProtected;
  }

  /**
   * True when the open lock file exists; unlike getLockStatus it looks neither at the run lock nor
   * at the file's contents.
   */
  public boolean isLocked() throws MiningDiagramExceptionHolder
  {
    return doesFileExist(this.getWorkspaceSystemFilePath(OPENLOCK_FILE)); 
  }

  @Override
  public DatabaseMetadataType getDatabaseMetadata() throws MiningDiagramExceptionHolder {
    DatabaseMetadataType metadata = null;

    try
    {
      metadata = sas.getDatabaseMetadata();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
      throw EMExceptionHelper.getMiningDiagramException(ex);
    }    

    return metadata;
  }

  /**
   * Runs a generic action through the workspace, then fetches EMEXCEPTIONSTRING with a separate
   * symget and throws if it is non-blank, so an error is raised even when the action returned XML.
   */
  @Override
  public String doRequest(String action, String nodeId, String args) throws MiningDiagramExceptionHolder
  {
    String xml = "";

    verifyOpen();

    MacroVariables v=null;
    try
    {
      xml = sas.doRequest(action, this.miningDiagramPath, nodeId, args);
      StringList variables = new StringList();
      variables.getItem().add(EMEXCEPTIONSTRING);
      v = sas.symget(variables);
    }
    catch (Exception e)
    {
      log.error(e.getMessage(), e);
      throw EMExceptionHelper.getMiningDiagramException(e);
    }
    
    checkEMException(v);

    if (xml == null){
      return null;
    }

    return xml.toString();
  }

  /**
   * Same error pattern as doRequest, but the check goes through this class's symget, which also
   * verifies the diagram is open.
   */
  @Override
  public StringList listFiles(String libref, String folder) throws MiningDiagramExceptionHolder
  {
    StringList fileList = null;

    verifyOpen();

    MacroVariables v=null;

    try
    {
      fileList = sas.listFiles(libref, folder, miningDiagramPath.getSeparator());

      StringList variables = new StringList();
      variables.getItem().add(EMEXCEPTIONSTRING);
      v = symget(variables);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
      throw EMExceptionHelper.getMiningDiagramException(ex); 
    }

    checkEMException(v);

    return fileList;
  }

  /**
   * Fills defaults before generating code: a blank subset becomes NONE, a blank type NODE and a
   * null port an empty string. Errors are rewrapped from their message only, and a missing
   * response file yields null.
   */
  @Override
  public VariableEditorInfo openVariableEditor(OpenVariableEditorInfo info) throws MiningDiagramExceptionHolder
  {
    VariableEditorInfo variableEditorInfo = null;

    verifyOpen();

    String subset = info.getSubset();
    if (subset == null || subset.equals("")) subset = "NONE";

    String typ = info.getType();
    if (typ == null || typ.equals("")) typ = "NODE";

    String port = info.getPort();
    if (port == null) port = "";


    MacroVariables v=null;
    try
    {
      v= sas.submitSASCode(MiningDiagramHelper.openVariableEditor(miningDiagramPath, info.getNodeId(), subset, typ, port));
    }
    catch(Exception e)
    {
      throw EMExceptionHelper.getMiningDiagramException(e.getMessage());
    }

    checkEMException(v);

    try
    {
      StringBuffer xml = sas.readWorkFile("DiagramOpenVariableEditorResponse.xml", miningDiagramPath.getSeparator(), "UTF-8");

      if (xml != null)
      {
        // parse the xml string to get the variable information
        OpenVariableEditorResponseParser parser = new OpenVariableEditorResponseParser();
        variableEditorInfo = parser.parse(xml);
      }
    }
    catch (Exception e)
    {
      throw EMExceptionHelper.getMiningDiagramException(e.getMessage());
    }

    return variableEditorInfo;
  }
  
  /**
   * Uses the same subset and port defaults as openVariableEditor; null transaction or column
   * metadata table names become empty strings before the close code is generated.
   */
  @Override
  public void closeVariableEditor(CloseVariableEditorInfo info) throws MiningDiagramExceptionHolder
  {

    verifyOpen();

    String subset = info.getSubset();
    if (subset == null || subset.equals("")) subset = "NONE";

    String transactionTable = info.getTransactionTable();
    if (transactionTable == null) transactionTable = "";

    String port = info.getPort();
    if (port == null) port = "";

    String metadataTable = info.getColumnMetadataTable();
    if (metadataTable == null) metadataTable = "";


    MacroVariables v=null;
    try
    {
      v = sas.submitSASCode(MiningDiagramHelper.closeVariableEditor(miningDiagramPath, info.getNodeId(), subset, port, transactionTable, metadataTable));
    }
    catch (Exception e)
    {
      e.printStackTrace();
      throw EMExceptionHelper.getMiningDiagramException(e);
    }

    checkEMException(v);
  }

  /**
   * Returns a new EnterpriseMinerStatus with default values after the commit; commit failures are
   * logged and rethrown wrapped.
   */
  @Override
  public EnterpriseMinerStatus commitChange(DataTable table) throws MiningDiagramExceptionHolder
  {
    EnterpriseMinerStatus status = new EnterpriseMinerStatus();
    try
    {
      sas.commitChange(table);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      log.error(e.getMessage());
      throw EMExceptionHelper.getMiningDiagramException(e);
    }

    return status;
  }

  /**
   * Splits a two-level table name at its first dot; e.g. WORK.SCORES gives libref WORK and dataset
   * SCORES, and A.B.C gives A and B.C.
   */
  @Override
  public DataTable getColumnsMetadata(String tableName, String columns) throws MiningDiagramExceptionHolder {
    String libref = "";
    String datasetName = "";


    int index = tableName.indexOf(".");
    libref= tableName.substring(0, index);
    datasetName = tableName.substring(index + 1);

    DataTable dataColumns = null;

    try
    {
      dataColumns= sas.getDataTable(libref, datasetName, this.miningDiagramPath.getSeparator(), "UTF-8");
    }
    catch (Exception e)
    {
      e.printStackTrace();
      log.error(e.getMessage());
      throw EMExceptionHelper.getMiningDiagramException(e);
    }
    
    return dataColumns;
  }
 
  /**
   * Returns the workspace log lines; together with getSASOutput it lets callers inspect what
   * submitted code produced.
   */
  @Override
  public LinesResponseType getSASLog() throws MiningDiagramExceptionHolder
  {
   try
    {
      return sas.getSASLog();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
      throw EMExceptionHelper.getMiningDiagramException(ex);
    }
  }

  @Override
  public LinesResponseType getSASOutput() throws MiningDiagramExceptionHolder
  {
    try
    {
      return sas.getSASOutput();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
      throw EMExceptionHelper.getMiningDiagramException(ex);
    }
  }

  // submits SAS code that sends a test notification event
  public void testNotification() throws MiningDiagramExceptionHolder
  {
    // Builds code that writes a fixed notification body to a temporary fileref and sends it as a
    // SAS.NOTIFICATION event; it goes through submitSASCode, so the diagram must be open.
    String code  = "";

    code += "filename msgbody temp;";
    code += "data _null_;";
    code += "file msgbody;";
    code += "put \"<sas-notification>xyzzy</sas-notification>\";";
    code += "run;";
    code += "%sendevnt(evntname=SAS.NOTIFICATION, fileref=MSGBODY);";

    submitSASCode(code, null, null);
  }

  public MiningSASWorkspace getSASWorkspace()
  {
    return (sas);
  }

  /**
   * Imports an external model into a node: asks the node for file names through the getFileName
   * request, checks EMEXCEPTIONSTRING, maps the returned keys to files, then builds each result
   * table in its own batch of SQL in a fixed order: input, output, target, outfit, training and
   * info. The score code is written last, and the method returns null.
   */
  @Override
  public StringList importModel(MiningResultDTO mrDto, String nodeId) throws MiningDiagramExceptionHolder
  {
    String responseFileNameXml = null;
    MacroVariables v=null;
    try
    {        
      //Ask for the filename space for each of the miningresult files
      String getFileXml = MiningResultHelper.getFileNameInputXml();      
      responseFileNameXml = sas.doRequest("getFileName", this.miningDiagramPath, nodeId, getFileXml);
      
      StringList varList = new StringList();
      varList.getItem().add("EMEXCEPTIONSTRING");
      v = sas.symget(varList);      
    }
    catch (Exception ex)
    {
      log.error(ex.getMessage(), ex);
      throw EMExceptionHelper.getMiningDiagramException(ex);
    }
    
    checkEMException(v);
    
    try
    {
      // get the appropriate filename space from the returned fileName.xml
      GetFileNameParser filenameParser = new GetFileNameParser();
      List<NameValueKey> fileList = filenameParser.parse(responseFileNameXml);

      // Remap the list into a map for ease of retrieval.
      Map<String,String> fileNames = MiningResultDatasetHelper.getFileNameMap(fileList);

      //Create the Mining System Datasets (aka Mining Result Datasets)

      StringList execList = new StringList();

      String fileName = fileNames.get(MiningResultDatasetHelper.FILEKEY_MODELINPUT);
      //Take the DTO values and generate the proper mining relational tables (input/output ordinary datasets)
      MiningRelationalTable table = mrDto.getInputTable();
      MiningResultDatasetHelper.createMiningRelationalTable(fileName, table, execList.getItem());

      //Submit this batch of mining information
      sas.submitBatchSQLUpdate(execList);

      // This is the batch having the output model contents
      execList = new StringList();

      fileName = fileNames.get(MiningResultDatasetHelper.FILEKEY_MODELOUTPUT);
      table = mrDto.getOutputTable();
      MiningResultDatasetHelper.createMiningRelationalTable(fileName, table, execList.getItem());

      //Submit this batch of mining information
      sas.submitBatchSQLUpdate(execList);

      // This is the batch of target input variables and target output variables
      execList = new StringList();

      fileName = fileNames.get(MiningResultDatasetHelper.FILEKEY_MODELTARGET);
      MiningResultDatasetHelper.createMiningTargetTable(fileName, mrDto, execList.getItem());

      //Submit this batch of mining information
      sas.submitBatchSQLUpdate(execList);

      // This is the batch to create/port the outfit/scoring metadata
      execList = new StringList();

      fileName = fileNames.get(MiningResultDatasetHelper.FILEKEY_MODELSTAT);
      String outfit = mrDto.getOutfit();
      MiningResultDatasetHelper.createMiningOutfitTable(fileName, outfit, execList.getItem());

      //Submit this batch of mining information
      sas.submitBatchSQLUpdate(execList);

      // This is the batch that will build the mining training dataset meta object
      execList = new StringList();

      fileName = fileNames.get(MiningResultDatasetHelper.FILEKEY_MODELTRAINING);
      MiningPhysicalTable pTable = mrDto.getTrainingTable();
      MiningResultDatasetHelper.createMiningPhysicalTable(fileName, pTable, execList.getItem());

      //Submit this batch of mining information
      sas.submitBatchSQLUpdate(execList);

      // This is the final batch to create mining info dataset
      execList = new StringList();

      fileName = fileNames.get(MiningResultDatasetHelper.FILEKEY_MODELINFO);
      MiningResultDatasetHelper.createMiningInfoTable(fileName, mrDto, execList.getItem());

      //Submit this batch of mining information
      sas.submitBatchSQLUpdate(execList);

      // write the model score code
      fileName = fileNames.get(MiningResultDatasetHelper.FILEKEY_MODELSCORE);
      // Score code is written in the diagram's SAS encoding, unlike the request and response work
      // files, which use UTF-8.
      sas.writeFile(mrDto.getScoreCode().getItem(), fileName, miningDiagramPath.getSASEncoding());
    }
    catch (GeneralServiceExceptionHolder e)
    {
      e.printStackTrace();
      throw EMExceptionHelper.getMiningDiagramException(e); 
    }
    catch (Exception e)
    {
      e.printStackTrace();
      throw EMExceptionHelper.getMiningDiagramException(e); 
    }

    return null;
  }


  /**
   * Diagram-level events replace diagramStatus; node events are appended to nodeStatus only when
   * the node's status changes, e.g. RUN then RUN again for one node records one event, while RUN
   * then COMPLETE records two. currentNodeStatus must exist, which run or
   * reconnectToRunningDiagram provides.
   */
  @Override
  public synchronized void setDiagramStatus(DiagramStatusEvent status) {
    if (status.isDiagramEvent()) {
      log.debug("setting Diagram Status to: " + status.getStatus());

      this.diagramStatus = status;
    }
    else {
      String nodeId = status.getId();
      String newStatus = status.getStatus();

      String current = currentNodeStatus.get(nodeId);

      if ((current != null) && (current.equals(newStatus))) {
        return;
      }

      log.debug("Setting Node " + nodeId + " Status to: " + newStatus);
      currentNodeStatus.put(nodeId, newStatus);

      nodeStatus.add(status);
    }
  }

  /**
   * Acts only while the running bit is set. It writes the stop file, then polls the diagram status
   * once a second for up to three seconds per node marked RUN; e.g. two running nodes allow six
   * polls. If the status is still RUN, a Cancel event is recorded and the runner is told to
   * cancel.
   */
  @Override
  public void stopRun() throws MiningDiagramExceptionHolder {
    try
    {
      if ((this.status & 8) == 8)
      {
        // determine how many of the nodes are running
        int runningCount = 0;
        for (String status : currentNodeStatus.values()) {
          if ("RUN".equalsIgnoreCase(status)) {
            ++runningCount;
          }
        }

        // create the stop file
        List<String> lines = new ArrayList<String>();
        lines.add("");  // the stop file needs at least one line
        sas.writeFile(lines, miningDiagramPath.getStopFile(), miningDiagramPath.getSASEncoding());

        // wait up to three seconds for each running node
        long maximumAttempts = 3 * runningCount;

        long attempts = 0;
        while ((attempts < maximumAttempts)
                       && ("RUN".equalsIgnoreCase(this.diagramStatus.getStatus()))) {
          Thread.sleep(1000);
          ++attempts;
        }

        // if the stop file did not stop the run, then issue a cancel run
        if ("RUN".equalsIgnoreCase(this.diagramStatus.getStatus())) {
          // now activate the cancel
          DiagramStatusEvent cancelEvent = new DiagramStatusEvent(miningDiagramPath.getId(), "Cancel");
          setDiagramStatus(cancelEvent);
          runner.setCancel(true);  // causes the runner thread to issue a cancel run
        }
      }
    }
    catch (Exception ex)
    {
      throw EMExceptionHelper.getMiningDiagramException(ex);
    }
  }

  /**
   * Serializes the given nodes and connections into DiagramCopyRequest.xml, submits the copy code
   * and returns the text of DiagramCopyResponse.xml unparsed.
   */
  @Override
  public String copy(CopyNodes copyNodes, Connections connections) throws MiningDiagramExceptionHolder
  {

    List<String> xml = new ArrayList<String>();
    xml.add("<_ROOT_>");
    
    xml.add("<NODES>");
    // For example a node Tree at 100,40 becomes <NODE ID="Tree" X="100" Y="40"/>; X goes through
    // %d, so getX must return an integral type.
    String template = "<NODE ID=\"%s\" X=\"%d\" Y=\"%s\"/>";
    for(CopyNode node: copyNodes.getNode())
    {  
     xml.add(String.format(template, node.getId(), node.getX(), node.getY()));
    }
    xml.add("</NODES>");

    xml.add ("<CONNECTIONS>");
    template = "<CONNECTION FROM=\"%s\" TO=\"%s\"/>";
    for(Connection connection: connections.getConnection())
    {
      xml.add(String.format(template, connection.getFromNode(), connection.getToNode()));
    }
    xml.add("</CONNECTIONS>");
    xml.add("</_ROOT_>");

    MacroVariables v;
    try
    {
      sas.writeWorkFile(xml, "DiagramCopyRequest.xml", miningDiagramPath.getSeparator(), "UTF-8");
      v = null;
    }
    catch (Exception ex)
    {
      throw EMExceptionHelper.getMiningDiagramException(ex);
    }

    try
    {
      v = sas.submitSASCode(MiningDiagramHelper.copy(this.miningDiagramPath));
    }
    catch (Exception ex)
    {
      throw EMExceptionHelper.getMiningDiagramException(ex);
    }

    checkEMException(v);

    StringBuffer response = null;
    try
    {
      response = sas.readWorkFile("DiagramCopyResponse.xml", miningDiagramPath.getSeparator(), "UTF-8");
    }
    catch (Exception ex)
    {
      throw EMExceptionHelper.getMiningDiagramException(ex);
    }
    
    return (response.toString());
  }
  
  /**
   * Maps DOWN to VERTICAL and RIGHT to HORIZONTAL, ignoring case; any other value is passed on
   * unchanged.
   */
  @Override
  public void setOrientation(String orientation) throws MiningDiagramExceptionHolder 
  {

    try
    {
      String localOrientation = orientation;
      
      if (localOrientation.equalsIgnoreCase("DOWN")) {
        localOrientation = "VERTICAL";
      }
      else if (localOrientation.equalsIgnoreCase("RIGHT")) {
        localOrientation = "HORIZONTAL";
      }

      sas.submitSASCode(MiningDiagramHelper.setOrientation(this.miningDiagramPath, localOrientation));
    }
    catch (Exception ex)
    {
      throw EMExceptionHelper.getMiningDiagramException(ex); 
    }

  }

  /**
   * Writes the clipboard text line by line to DiagramPasteRequest.xml, submits the paste at the
   * given position and returns the layout parsed from DiagramPasteResponse.xml.
   */
  @Override
  public Layout paste(String clipboardData, int x, int y) throws MiningDiagramExceptionHolder
  {
    Layout layout = null;

    String[] lines = clipboardData.split("\n");
    List<String> dataList = new ArrayList<String>();

    for (int i=0; i < lines.length; ++i)
    {
      dataList.add(lines[i]);
    }

    MacroVariables v;
    try
    {
      sas.writeWorkFile(dataList, "DiagramPasteRequest.xml",miningDiagramPath.getSeparator(), "UTF-8");
      v = null;
    }
    catch (Exception ex)
    {
      throw EMExceptionHelper.getMiningDiagramException(ex); 
    }

    try
    {
      v = sas.submitSASCode(MiningDiagramHelper.paste(this.miningDiagramPath, x, y));
    }
    catch (Exception ex)
    {
      throw EMExceptionHelper.getMiningDiagramException(ex); 
    }
    
    checkEMException(v);

    try
    {
      StringBuffer xml = sas.readWorkFile("DiagramPasteResponse.xml", miningDiagramPath.getSeparator(), "UTF-8");

      // parse the diagram xml string to get the Layout object
      LayoutResponseParser parser = new LayoutResponseParser();
      layout = parser.parse(xml);
    }
    catch (Exception ex)
    {
      throw EMExceptionHelper.getMiningDiagramException(ex);
    }

    return layout;
  }

  /**
   * Returns the diagram XML read from DiagramSaveAsXMLResponse.xml, or null when the read gives no
   * buffer.
   */
  @Override
  public String saveAsXML() throws MiningDiagramExceptionHolder
  {
    String diagramXML = null;

    MacroVariables v=null;
    try
    {
      v = sas.submitSASCode(MiningDiagramHelper.saveAsXML(miningDiagramPath));
    }
    catch (Exception ex)
    {
      throw EMExceptionHelper.getMiningDiagramException(ex);
    }

    checkEMException(v);

    try
    {
      StringBuffer xml = sas.readWorkFile("DiagramSaveAsXMLResponse.xml", miningDiagramPath.getSeparator(), "UTF-8");
      if (xml != null) {
        diagramXML = xml.toString();
      }
    }
    catch (Exception ex)
    {
      throw EMExceptionHelper.getMiningDiagramException(ex);
    }

    return diagramXML;
  }

  /**
   * Submits the reset code, then reopens the session through openSessionAfterRunning, which clears
   * the running flag and refreshes runLayout. The returned layout is runLayout, so when the
   * diagram is not open it is whatever an earlier reopen left, possibly null.
   */
  @Override
  public Layout reset() throws MiningDiagramExceptionHolder
  {
    Layout layout = null;
    
    try
    {
      sas.submitSASCode(MiningDiagramHelper.reset(this.miningDiagramPath));
      openSessionAfterRunning();
      layout = runLayout;
    }
    catch (Exception ex)
    {
      throw EMExceptionHelper.getMiningDiagramException(ex);
    }
    return layout;
  }
    
  /**
   * Escapes the five XML special characters for use inside a double-quoted attribute. For example,
   * a<"b" becomes a&lt;&quot;b&quot;. Null stays null.
   */
  private static String escapeXmlAttribute(String value)
  {
    if (value == null)
    {
      return null;
    }
    // Capacity starts at the input length, a lower bound since each escape lengthens the text.
    StringBuilder sb = new StringBuilder(value.length());
    for (int i = 0; i < value.length(); ++i)
    {
      char c = value.charAt(i);
      switch (c)
      {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&apos;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Linear search by name ignoring case; the first match wins and null means the variable is
   * absent. v must not be null.
   */
  private String getMacroVariable(String name, MacroVariables v)
  {
    for(NameValuePair variable : v.getVariable())
    {
      if(variable.getName().equalsIgnoreCase(name))
      {
        return variable.getValue();
      }
    }
    return null;
  }

  /**
   * A null result or a blank EMEXCEPTIONSTRING means success; any other text becomes the message
   * of the thrown diagram exception.
   */
  private void checkEMException(MacroVariables v) throws MiningDiagramExceptionHolder
  {
    String emExceptionString = null;
    if(v != null)
    {
      emExceptionString = getMacroVariable(EMEXCEPTIONSTRING, v);
      if(emExceptionString != null && !emExceptionString.trim().isEmpty())
      {
        throw EMExceptionHelper.getMiningDiagramException(emExceptionString);
      }
    }
  }

  /**
   * Builds projectPath, projectName, Workspaces, id, System and file joined by the path's
   * separator; e.g. wsopen.lck for project Proj at /p with id EMWS1 gives
   * /p/Proj/Workspaces/EMWS1/System/wsopen.lck.
   */
  private String getWorkspaceSystemFilePath(String file)
  {
    StringBuffer path = new StringBuffer();
    String separator = miningDiagramPath.getSeparator();
    path.append(miningDiagramPath.getProjectPath()).append(separator).append(miningDiagramPath.getProjectName()).append(separator)
    .append("Workspaces").append(separator).append(miningDiagramPath.getId()).append(separator)
    .append("System").append(separator).append(file);
    return path.toString();
  }

  /**
   * Binds a binning service to this diagram's workspace and result set service; the grouping
   * variant below passes no result set service.
   */
  @Override
  public BinningServiceInterface getBinningNodeService(String workspaceId, String nodeId) throws MiningDiagramExceptionHolder
  {
    //Uses the existing workspace setup for this diagram
    BinningService binningService = new BinningService(workspaceId, nodeId);
    
    binningService.initBinningNode(workspaceId, nodeId, this.getSASWorkspace(), this.resultSetViewingService);
    return binningService;
  }

  @Override
  public BinningServiceInterface getGroupingNodeService(String workspaceId, String nodeId) throws MiningDiagramExceptionHolder
  {
    //Uses the existing workspace setup for this diagram
    BinningService binningService = new BinningService(workspaceId, nodeId);
    
    binningService.initGroupingNode(workspaceId, nodeId, this.getSASWorkspace());
    return binningService;
  }
}
