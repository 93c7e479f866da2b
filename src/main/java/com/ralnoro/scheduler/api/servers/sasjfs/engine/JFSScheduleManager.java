/*
 * Runs a blocking socket server that answers one request per connection from a flow orchestration
 * client and keeps flow definitions and their run histories in line-oriented .dat files.
 * initFlowOrchestrationPort reads a zero-terminated message, splits it on ARGSEPARATOR, picks a
 * handler by the command prefix, writes one reply and closes the socket. The files are read and
 * written through the DAVPersistence set by setDavPersistance. Without it the readers and writers
 * are null and flow history falls back to an in-memory map. The constructor connects to the
 * metadata server through initOMR to resolve the scheduler's server info. Kill, suspend and resume
 * flags, running grid jobs per flow, the instance lookup and cached histories live in static
 * collections shared by every instance of the class.
 */
package com.ralnoro.scheduler.api.servers.sasjfs.engine;

import com.ralnoro.grid.representations.Job;
import com.ralnoro.grid.representations.ResourceNames;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdFactory;
import com.ralnoro.metadata.remote.MdFactoryImpl;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.ServerComponent;
import com.ralnoro.metadata.remote.TCPIPConnection;
import com.ralnoro.net.crypto.SealedString;
import com.ralnoro.scheduler.api.oma.MetaUtilities;
import com.ralnoro.scheduler.api.servers.FlowHistory;
import com.ralnoro.scheduler.api.servers.Scheduler;
import com.ralnoro.scheduler.api.servers.sasjfs.SASJFSFlowHistory;
import com.ralnoro.scheduler.api.servers.sasjfs.SASJFScheduler;
import com.ralnoro.scheduler.api.servers.sasjfs.floworchestration.GridService;
import com.ralnoro.scheduler.api.servers.sasjfs.sgmg.AuthenticationException;
import com.ralnoro.scheduler.api.servers.sasjfs.ssl.ServerSocketFactory;
import com.ralnoro.scheduler.api.servers.sasjfs.utilities.FileEventChecker;
import com.ralnoro.scheduler.api.servers.sasjfs.utilities.SASJFSXMLFactory;
import com.ralnoro.scheduler.api.servers.sasjfs.utilities.SGMGConfigurationUtilities;
import com.ralnoro.scheduler.model.FileStatInfo;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.model.SchedulerServerInfo;
import com.ralnoro.scheduler.model.TriggerEventInfo;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.user.UserIdentityInterface;
import com.ralnoro.svcs.content.document.client.DocumentService;
import com.ralnoro.svcs.content.folder.client.FolderService;
import com.ralnoro.svcs.content.navigation.client.NavigationService;
import com.ralnoro.svcs.dav.client.DAVContentServiceInterface;
import com.ralnoro.util.SasPasswordEncodingException;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.MalformedURLException;
import java.net.PasswordAuthentication;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * The request loop, the file helpers and the history queries all read and write the static
 * collections below. getFlowHistory and getFlowHistories lock on this object, getFlowHistoryReader
 * locks the in-memory holder, and per-flow reads lock a SyncManager object.
 */
public class JFSScheduleManager {

	/**
	 * Supplies the message formats logged when a definition is loaded and when no history reader
	 * exists for a flow.
	 */
	private static final ResourceBundle m_bundle = MetaUtilities.getMyResourceBundle(JFSScheduleManager.class);
	private static final Logger LOGGER = org.apache.log4j.Logger.getLogger(JFSScheduleManager.class);
	/**
	 * Holds the definition files and also the FlowInst_ job history files, because
	 * persistJobHistory and deleteJobHistory both use this folder.
	 */
	protected static final String FlowFolder = "FlowDef";
	/**
	 * Run-now definitions are kept apart from scheduled ones. They share the same FlowDef_ file
	 * name pattern, which is why deleteFlowXML tries both folders with the same name.
	 */
	protected static final String RunNowFlowFolder = "RunNowFlowDef";
	protected static final String FlowInstFolder = "FlowInst";
	/**
	 * getAllFlowFiles and getUserFlowFiles filter on this prefix, so the FlowInst_ files in the
	 * same folder never reach the history scans.
	 */
	protected static final String FlowFolderPrefix = "FlowDef_";
	protected static final String RunNowFolderPrefix = "RunNowFlowDef_";
	protected static final String FlowInstFolderPrefix = "FlowInst_";
	protected static final String FlowDefinitionFile = "FlowDef_%s.dat";
	/**
	 * Per flow instance job history. persistJobHistory appends one line per posted job, and the
	 * file is deleted when its flow history record is trimmed away.
	 */
	protected static final String FlowInstanceFile = "FlowInst_%s.dat";
	protected static final String RunNowFlowDefinitionFile = "RunNowFlowDef_%s.dat";
	/**
	 * Kept in the root folder (empty folder name). Only its first line is read back by
	 * getSASJFSProperties.
	 */
	protected static final String SASJFSPropertiesFile = "SASJFSProperties.dat";
	/**
	 * Global index in the root folder. Each line is "<flowDefId>_:_<instanceId>", newest first,
	 * capped at maxHistories lines by publishFlowHistory.
	 */
	protected static final String FlowHistoryInstances = "FlowHistoryInstances.dat";
	/**
	 * Separates the fields of a request. For example "getFlow_;_42_;_true_;_7" splits into the
	 * command, definition id 42, run-now flag true and instance id 7.
	 */
	public static final String ARGSEPARATOR = "_;_";
	/**
	 * Separates items inside one field, such as the flow id list of getFlowsHistory, and the
	 * records joined into a reply.
	 */
	public static final String PARAMETERSEPARATOR = "_:_";
	/**
	 * RUNNABLE, KILL, SUSPEND and RESUME are the only replies to a flowstate request.
	 */
	public static final String RUNNABLE = "Runnable";
	public static final String KILL = "kill";
	public static final String SUSPEND = "suspend";
	public static final String RESUME = "resume";
	/**
	 * Every command constant ends with ARGSEPARATOR, so a startsWith test cannot confuse commands
	 * that share a stem. "getFlowProp_;_x" does not start with "getFlow_;_", and
	 * "getFlowTriggerId_;_x" does not start with "getFlowTrigger_;_".
	 */
	public static final String POSTFLOWXML = "saveflow" + ARGSEPARATOR;
	public static final String RESCHFLOWXML = "rescheduleflow" + ARGSEPARATOR;
	public static final String DELETEFLOWXML = "deleteflow" + ARGSEPARATOR;
	public static final String GETFLOWXML = "getFlow" + ARGSEPARATOR;
	public static final String GETFLOWPROP = "getFlowProp" + ARGSEPARATOR;
	public static final String GETGRIDCRED = "currentUser" + ARGSEPARATOR;
	public static final String POSTFLOWHISORY = "saveHistory" + ARGSEPARATOR;
	public static final String POSTJOBHISTORY = "postJobHistory" + ARGSEPARATOR;
	public static final String POSTRUNNINGJOBINST = "postRunningJobInst" + ARGSEPARATOR;
	public static final String REMOVERUNNINGJOBINST = "removeRunningJobInst" + ARGSEPARATOR;
	public static final String KILLRUNNINGJOBINST = "killRunningJobInst" + ARGSEPARATOR;
	public static final String GETFLOWHISORY = "getHistory" + ARGSEPARATOR;
	public static final String GETFLOWSHISORY = "getFlowsHistory" + ARGSEPARATOR;
	public static final String GETSCHFLOW = "getScheduledFlows" + ARGSEPARATOR;
	public static final String VERIFYFLOWSCHED = "verifyFlowScheduled" + ARGSEPARATOR;
	public static final String GETFLOWINSTANCEID = "getFlowInstanceId" + ARGSEPARATOR;
	public static final String GETFLOWHISTORYINSTANCE = "getFlowHistoryInstance" + ARGSEPARATOR;
	public static final String GETFLOWTRIGGERID = "getFlowTriggerId" + ARGSEPARATOR;
	public static final String GETFLOWTRIGGER = "getFlowTrigger" + ARGSEPARATOR;
	public static final String GETFLOWID = "getFlowId" + ARGSEPARATOR;
	public static final String SETTRIGGERID = "setTriggerId" + ARGSEPARATOR;
	public static final String GETFLOWORCHCMD = "getFlowOrchestratorCommand" + ARGSEPARATOR;
	public static final String GETCRONTABPATH = "getCronTabPath" + ARGSEPARATOR;
	public static final String GETSGMGCONFIG = "getSGMGConfig" + ARGSEPARATOR;
	public static final String SETSGMGCONFIG = "setSGMGConfig" + ARGSEPARATOR;
	public static final String DELSGMGCONFIG = "deleteSGMGConfig" + ARGSEPARATOR;
	public static final String FLOWSTATE = "flowstate" + ARGSEPARATOR;
	public static final String HOLDFLOW = "holdFlowInst" + ARGSEPARATOR;
	public static final String RELEASEFLOW = "releaseFlowInst" + ARGSEPARATOR;
	public static final String KILLFLOWINST = "killFlowInst" + ARGSEPARATOR;
	public static final String SUSPENDFLOWINST = "suspendFlowInst" + ARGSEPARATOR;
	public static final String RESUMEFLOWINST = "resumeFlowInst" + ARGSEPARATOR;
	public static final String FLOWINSTKILLED = "flowInstKilled" + ARGSEPARATOR;
	public static final String FLOWINSTSUSPENDED = "flowInstSuspended" + ARGSEPARATOR;
	public static final String FLOWINSTRESUMED = "flowInstResumed" + ARGSEPARATOR;
	/**
	 * Compared with equals after trimming, so the message must be exactly "exit" with no fields.
	 */
	public static final String EXIT = "exit";
	/**
	 * When a history query's completion status mask equals this value, getFlowHistory returns the
	 * running flow records instead of the stored ones.
	 */
	public static final int COMPLETION_CODE_RUNNING = 8;
	/**
	 * Maps a definition id to the last history record posted for it through saveHistory. Its keys
	 * decide which flows the history queries will look at.
	 */
	private static Map<String, String> m_allFlows = new HashMap<String, String>();
	/**
	 * Values are history records of running flows. getFlowHistory and getFlowHistories read them
	 * and put them ahead of the stored history.
	 */
	private static Map<String, String> m_runningFlows = new HashMap<String, String>();
	/**
	 * Maps a flow name to the grid job ids reported by postRunningJobInst. Duplicates are kept,
	 * and removeRunningJobInst drops the entry once its list is empty.
	 */
	private static Map<String, ArrayList<String>> m_runningJobsforFlows = new HashMap<String, ArrayList<String>>();
	/**
	 * Instance ids flagged by killFlowInst. They are cleared by flowInstKilled. The kill, suspend
	 * and resume lists are ArrayLists, so an id added twice needs two acknowledgements before it
	 * is gone.
	 */
	private static List<String> m_killFlows = new ArrayList<String>();
	/**
	 * Receives instance ids from suspendFlowInst and definition ids from holdFlowInst, so a
	 * flowstate request for either reports suspend until the matching acknowledgement or release
	 * arrives.
	 */
	private static List<String> m_suspendFlows = new ArrayList<String>();
	private static List<String> m_resumeFlows = new ArrayList<String>();
	/**
	 * Maps a definition id to its latest instance id. getFlow requests fill it, and
	 * rebuildInstanceIndex refills it on a lookup miss.
	 */
	private static Map<String,String> m_instanceLookup = new HashMap<String,String>();
	/**
	 * Cache of history records keyed by numeric instance id. It is filled by saveHistory and by
	 * the full scan in searchIndexForHistoryInstance.
	 */
	private static Map<Long,String> m_cachedHistory = new HashMap<Long,String>();
	/**
	 * History store used by getFlowHistoryReader only when no persistence provider is set. Each
	 * flow key starts as an empty string.
	 */
	private static Map<String,String> m_inMemoryHistoryHolder = new HashMap<String,String>();
	private static Map<String,TriggerEventInfo> m_flowsWithFileEvents = new HashMap<>();
	private static Map<String,FileStatInfo> m_fileStat = new HashMap<>();
	private static Map<String,FileEventChecker> m_filesToCheck = new HashMap<>();
	/**
	 * Upper bound on the lines in FlowHistoryInstances. configureSASJFSPorperties replaces it from
	 * the stored properties.
	 */
	private static int maxHistories = 9998;
	/**
	 * Upper bound on the history lines after the definition line in one FlowDef_ file.
	 */
	private static int maxFlowHistories = 24;
	private static int statusCheckTimeout = 2;
	private static int quantumDurationSeconds = 10;
	private static int readTimeOut = 2;
	/**
	 * Used as both the connect and the read timeout for the grid REST calls made by
	 * killRunningJobInst and setSGMGConfig.
	 */
	private static int connTimeOut = 10;
	/**
	 * Either the server component found in metadata or the info given to the constructor. It
	 * supplies the REST API path, the orchestration command, the crontab path and the default user
	 * for genFlowName.
	 */
	private SchedulerServerInfo m_schInfo = null;
	private String m_metahost = null;
	private String m_metaport = null;
	/**
	 * Its auth server produces the password used by getGridAuthorization. The deprecated
	 * constructor leaves it null.
	 */
	private UserContextInterface m_metadataUser = null;
	/**
	 * initOMR sets m_store and m_repos. Both stay null if that connection fails.
	 */
	private MdObjectStore m_store = null;
	private String m_repos = null;
	protected ClientLogger m_clientLogger;
	/**
	 * Created at most once by setDavPersistance. While it is null, every file reader and writer in
	 * this class is null.
	 */
	protected DAVPersistence m_persistenceProvider;
	/**
	 * Serialized SGMG resource configuration. setSGMGConfig sets it, getSGMGConfig returns it and
	 * deleteSGMGConfig clears it to an empty string.
	 */
	private String sgmgConfigString = "";
	private Thread m_FileEventThread;
	/**
	 * getGridAuthorization gets its metadata factory here, while initOMR builds an MdFactoryImpl
	 * directly.
	 */
	private MdFactorySupplier mdFactorySupplier = new MdFactorySupplier();

	/**
	 * 1000 * 30 = 30,000 ms, so the file checker thread wakes every 30 seconds.
	 */
	static final int FILE_POLLING_CYCLE = 1000 * 30;

	/**
	 * Each call returns a new MdFactoryImpl. The factory is not shared between calls.
	 */
	public static class MdFactorySupplier {
		public MdFactory getMdFactory() throws RemoteException, MdException {
			return new MdFactoryImpl();
		}
	}

	/**
	 * Delegates with a null metadata user. getGridAuthorization then reaches its catch-all handler
	 * and returns null.
	 */
	@Deprecated
	public JFSScheduleManager(SchedulerServerInfo sch, String omrhost, String omrport) {
		this(sch,null, omrhost, omrport);
	}

	/**
	 * Construction never throws. Every failure is logged, and if a step fails before m_schInfo is
	 * assigned, m_schInfo stays null.
	 */
	public JFSScheduleManager(SchedulerServerInfo sch, UserContextInterface mdUser, String omrhost, String omrport) {

		m_metahost = omrhost;
		m_metaport = omrport;
		m_metadataUser = mdUser;

		try {

			// Must run first because the scheduler lookup on the next line needs the m_store and
			// m_repos it sets.
			initOMR(sch);
			Scheduler scheduler = MetaUtilities.getSchedulerFromName(sch.getName(), m_store, m_repos);
			// No scheduler with that name in metadata, so the caller's server info is used as it
			// is.
			if (scheduler == null) {
				m_schInfo = sch;
			} else if (scheduler instanceof SASJFScheduler) {
				m_schInfo = scheduler.getServerComponent();
				// A host of DEFAULT is replaced by the given server's host and written back to the metadata.
				if (m_schInfo.getHost().equals("DEFAULT")) {
					m_schInfo.setHost(sch.getHost());
					ServerComponent sc = MetaUtilities.getSchedulerServer(m_schInfo, m_store, m_repos);
					List connections = sc.getSourceConnections();
					if ((connections != null) && (connections.size() > 0)) {
						// Only the first source connection gets the new host name before the whole
						// component is written back.
						TCPIPConnection connection = (TCPIPConnection) connections.get(0);
						if (connection != null) {
							connection.setHostName(sch.getHost());
							sc.updateMetadataAll(); //Persist the changes.
						}
					}
				}

				// A failed queue lookup is tolerated; the scheduler then keeps whatever queue list
				// it already had.
				try {
					List<String> queues = scheduler.getQueues();
					m_schInfo.setQueueListDataBinding(queues);
				} catch (Exception e) {
					LOGGER.debug("Unable to determine queues for:" + m_schInfo.getName());
				}
			} else {
				LOGGER.debug("Given wrong scheduler type.");
			}

		} catch (RuntimeException rte) {
			LOGGER.error("Constructor: " + rte.getMessage());
		} catch (Throwable t) {
			LOGGER.debug("Constructor: " + t.getMessage());
		}
	}

	/**
	 * The logger is replaced on every call, but the persistence provider is built only on the
	 * first call that passes a non-null DAV service. Each call that finds a provider rewrites the
	 * properties file.
	 */
	public void setDavPersistance(ClientLogger logger, DAVContentServiceInterface davContentService,
		DocumentService documentContentService, FolderService folderContentService,
		NavigationService navigationContentService) {

		m_clientLogger = logger;
		if (davContentService != null && m_persistenceProvider == null) {
			try {

				// The empty path is passed as the root for the folders used by this class, such as
				// "FlowDef" and "".
				m_persistenceProvider = new DAVPersistence(documentContentService, folderContentService,
					navigationContentService, logger, "");

			} catch (Exception e) {
				logger.logMessage(java.util.logging.Level.SEVERE, e);
			}
		}

		if (m_persistenceProvider == null) {
			logger.logMessage(java.util.logging.Level.SEVERE, "No persistence provided via DAV ");
		} else {
			persistSASJFSProperties();
		}
	}

	/**
	 * Logs in with the scheduler's own username and password. It uses the repository named
	 * Foundation (case-insensitive; a later match overrides an earlier one), or else the first
	 * repository listed. Exceptions are logged at debug level only.
	 */
	private void initOMR(SchedulerServerInfo sch) {
		try {
			MdFactory factory = new MdFactoryImpl();
			factory.setDebug(false);
			factory.setLoggingEnabled(false);

			// The metadata utility's output and log go to standard output.
			factory.getUtil().setOutputStream(System.out);
			factory.getUtil().setLogStream(System.out);

			CMetadata repos;
			factory.makeOMRConnection(m_metahost, m_metaport, sch.getUsername(), sch.getPassword());

			m_repos = null;
			List<?> repositories = factory.getOMIUtil().getRepositories();
			for (int i = 0; i < repositories.size(); i++) {
				repos = (CMetadata) repositories.get(i);

				if (repos.getName().equalsIgnoreCase("Foundation")) {
					m_repos = repos.getId();
				}
			}

			if (m_repos == null) {
				repos = (CMetadata) factory.getOMIUtil().getRepositories().get(0);
				m_repos = repos.getId();
			}

			// The object store is what MetaUtilities uses for the scheduler lookups in the
			// constructor and in addSchSrvInfoToFlowXML.
			m_store = factory.createObjectStore(null, "SASJFS_ScheduleManager");

		} catch (Exception e) {
			LOGGER.debug("intOMR: " + e.getMessage());
		}
	}

	public ClientLogger getLogger() {
		return m_clientLogger;
	}

	/**
	 * Blocks the calling thread until an "exit" message arrives. Each pass through the loop
	 * accepts one connection, reads one request, sends one reply and closes that socket. A port
	 * string that does not parse, such as "abc", falls back to 1964.
	 */
	public void initFlowOrchestrationPort(String sasJFSPortString, boolean isSSlEnabled) {

		int sasJFSPort = 1964; // default value as placeholder

		try {
			sasJFSPort = Integer.parseInt(sasJFSPortString);
		} catch (NumberFormatException e) {
			LOGGER.debug(e.toString());
			sasJFSPort = 1964; // default value if exception occurs with port string parsing
		}
		// set up communications channel and buffers
		String inboundMsg = "";
		Socket inSocket = null;
		InputStream inStream = null;
		BufferedInputStream bis = null;

		ServerSocketFactory serverSocketFactory = null;
		try {
			// try create the SSL server socket factory
			serverSocketFactory = new ServerSocketFactory(isSSlEnabled);

			// create server socket to listen for inbound messages on port #
			ServerSocket serverSocket = serverSocketFactory.createSocket(sasJFSPort, isSSlEnabled);
			// First quiet stale port errors
			serverSocket.setReuseAddress(true);
			// Tested after every reply. An "exit" request matches no command, so its client gets
			// "Not found" before the loop ends.
			while (!inboundMsg.equals(EXIT)) {
				// wait (listen) for client connection on port # 
				try {
					LOGGER
						.debug(String
							.format("Server waiting for client inbound message on port %d. SLL enabled: "+isSSlEnabled, sasJFSPort));
					// block and accept (wait until client connects)
					inSocket = serverSocket.accept();

					// read in client request
					inStream = inSocket.getInputStream();
					// A new 200 MB array is allocated for every request. A request longer than
					// that is cut at the buffer size.
					bis = new BufferedInputStream(inStream);
					int bufSize = 200 * 1024 * 1024; // 200Mb buffer
					byte[] buf = new byte[bufSize];
					// a request ends with a 0 byte (see JFSClient) or with the end of the stream
					int total = 0;
					int n;
					// Reads until the last byte read is 0, the stream ends or the buffer is full.
					// A 14-character request followed by a 0 byte arrives as 15 bytes, and the
					// loop stops because buf[14] is 0.
					while (total < buf.length && (total == 0 || buf[total - 1] != 0)
						&& (n = bis.read(buf, total, buf.length - total)) != -1) {
						total += n;
					}

					// reformat string
					inboundMsg = new String(buf);
					// The string is built from the whole buffer with the platform charset, so it
					// carries millions of trailing zero characters. trim removes them, because it
					// strips every character up to U+0020, and that range includes the 0
					// character.
					inboundMsg = inboundMsg.trim();
					// only the request name is logged, the arguments may hold credentials
					LOGGER.debug(String.format("Server received: [%s] from client", inboundMsg.split(ARGSEPARATOR)[0]));

					// Fields: [1] definition id, [2] run-now flag, [3] instance id. The properties
					// are reloaded before replying so the history limits follow the stored file.
					// The instance id is recorded afterwards for later getFlowInstanceId requests.
					if (inboundMsg.startsWith(GETFLOWXML)) {
						String flowDefId = inboundMsg.split(ARGSEPARATOR)[1];
						boolean runNow = Boolean.parseBoolean(inboundMsg.split(ARGSEPARATOR)[2]);
						String instanceId = inboundMsg.split(ARGSEPARATOR)[3];
						String xml = "";
						if (runNow) {
							xml = getRunNowFlowXML(flowDefId);
						} else {
							xml = getFlowXML(flowDefId);
						}
						configureSASJFSPorperties();
						sendMsgToClient(inSocket, xml);
						m_instanceLookup.put(flowDefId,instanceId);

						// continue returns to the loop test; the message is not "exit" here, so
						// the server keeps listening.
						continue;
					}

					if(inboundMsg.startsWith(GETFLOWPROP)){
						sendMsgToClient(inSocket, getSASJFSProperties());
						continue;
					}

					// The whole message is normalized before splitting, so line breaks inside the
					// XML become single spaces. Each definition then stays on one line of its .dat
					// file, which getFlowInfo needs because it reads only the first line.
					if (inboundMsg.startsWith(RESCHFLOWXML)) {
						inboundMsg = formatFlowDataForDat(inboundMsg);
						String flowDefId = inboundMsg.split(ARGSEPARATOR)[1];
						String xml = inboundMsg.split(ARGSEPARATOR)[2];
						String rc = "-1";
						rc = rescheduleFlowXML(xml, flowDefId);
						sendMsgToClient(inSocket, String.valueOf(rc));
						continue;
					}

					// Fields: [1] flow name, [2] user, [3] XML, [4] run-now flag. A user such as
					// DOMAIN\bob becomes bob@DOMAIN. The reply is the generated definition id.
					if (inboundMsg.startsWith(POSTFLOWXML)) {
						inboundMsg = formatFlowDataForDat(inboundMsg);
						String flowname = inboundMsg.split(ARGSEPARATOR)[1];
						String userid = getUsernameNotBackSlashDataBinding(inboundMsg.split(ARGSEPARATOR)[2]);
						String xml = inboundMsg.split(ARGSEPARATOR)[3];
						boolean runNow = Boolean.parseBoolean(inboundMsg.split(ARGSEPARATOR)[4]);
						String flowDefId = "";
						if (runNow) {
							flowDefId = saveRunNowFlow(flowname, userid, xml);
						} else {
							flowDefId = saveFlow(flowname, userid, xml);
						}
						sendMsgToClient(inSocket, String.valueOf(flowDefId));
						continue;
					}

					// Reports true if either the scheduled or the run-now copy was deleted.
					if(inboundMsg.startsWith(DELETEFLOWXML)){
						String flowDefId = inboundMsg.split(ARGSEPARATOR)[1];
						boolean rc = deleteFlowXML(flowDefId);
						sendMsgToClient(inSocket, String.valueOf(rc));
						continue;
					}

					// The reply is the grid password characters, or an empty string when no login
					// identity was found.
					if (inboundMsg.startsWith(GETGRIDCRED)) {
						String user = inboundMsg.split(ARGSEPARATOR)[1];
						PasswordAuthentication pa = getGridAuthorization(user);
						if (pa != null) {
							String message = String.valueOf(pa.getPassword());
							sendMsgToClient(inSocket, message);
							continue;
						} else {
							String message = "";
							sendMsgToClient(inSocket, message);
							continue;
						}
					}

					// Fields: [1] definition id, [2] history record, [3] instance id. The record
					// goes into the definition file and m_allFlows, then the global index, then
					// the cache. A non-numeric instance id throws only at the cache step, after
					// the files are written, and the client then gets an empty reply.
					if (inboundMsg.startsWith(POSTFLOWHISORY)) {
						configureSASJFSPorperties();
						String flowDefId = inboundMsg.split(ARGSEPARATOR)[1];
						String historyXml = inboundMsg.split(ARGSEPARATOR)[2];
						String instanceId = inboundMsg.split(ARGSEPARATOR)[3];						
						publishHistory(flowDefId, historyXml);
						m_allFlows.put(flowDefId, historyXml);
						publishFlowHistory(flowDefId, instanceId);
						m_cachedHistory.put( new Long(instanceId), historyXml);
						sendMsgToClient(inSocket, String.valueOf("true"));
						continue;
					}

					// The first field is used as the flow instance id, so the job record is
					// appended to FlowInst_<id>.dat.
					if (inboundMsg.startsWith(POSTJOBHISTORY)) {
						String flowDefId = inboundMsg.split(ARGSEPARATOR)[1];
						String sasJobHistory = inboundMsg.split(ARGSEPARATOR)[2];
						persistJobHistory(flowDefId, sasJobHistory);
						sendMsgToClient(inSocket, String.valueOf("true"));
						continue;
					}

					// A job id sent twice is stored twice, and each removeRunningJobInst removes
					// one copy.
					if (inboundMsg.startsWith(POSTRUNNINGJOBINST)) {
						ArrayList<String> jobInstances = new ArrayList<String>();
						String flowName = inboundMsg.split(ARGSEPARATOR)[1];
						String jobGridId = inboundMsg.split(ARGSEPARATOR)[2];
						if (m_runningJobsforFlows.containsKey(flowName)) {
							jobInstances = m_runningJobsforFlows.get(flowName);
						}
						jobInstances.add(jobGridId);
						m_runningJobsforFlows.put(flowName, jobInstances);
						sendMsgToClient(inSocket, String.valueOf("true"));
						continue;
					}

					// Removes one occurrence of the job id, and drops the flow's entry once its
					// list is empty.
					if (inboundMsg.startsWith(REMOVERUNNINGJOBINST)) {
						ArrayList<String> jobInstances = new ArrayList<String>();
						String flowName = inboundMsg.split(ARGSEPARATOR)[1];
						String jobGridId = inboundMsg.split(ARGSEPARATOR)[2];
						if (m_runningJobsforFlows.containsKey(flowName)) {
							if (m_runningJobsforFlows.get(flowName).size() > 0) {
								jobInstances = m_runningJobsforFlows.get(flowName);
								if (jobInstances.contains(jobGridId)) {
									jobInstances.remove(jobGridId);
								}
								if (jobInstances.size() == 0) {
									m_runningJobsforFlows.remove(flowName);
								}
							} else {
								m_runningJobsforFlows.remove(flowName);
							}
						}
						sendMsgToClient(inSocket, String.valueOf("true"));
						continue;
					}

					// Fields: [1] flow name, [2] user, [3] password. Every job recorded for the
					// flow is asked to move to the canceled state. The reply is "true" whatever
					// killRunningJobs returns.
					if (inboundMsg.startsWith(KILLRUNNINGJOBINST)) {
						// This is the flow name
						String flowName = inboundMsg.split(ARGSEPARATOR)[1];
						String user = getUsernameNotBackSlashDataBinding(inboundMsg.split(ARGSEPARATOR)[2]);
						String pw = inboundMsg.split(ARGSEPARATOR)[3];
						killRunningJobs(flowName, user, pw, connTimeOut);
						sendMsgToClient(inSocket, String.valueOf("true"));
						continue;
					}
					
					// Checked in a fixed order. An instance that is in both the kill and suspend
					// lists reports kill.
					if (inboundMsg.startsWith(FLOWSTATE)) {
						String flowInst = inboundMsg.split(ARGSEPARATOR)[1];
						String state = RUNNABLE;
						if (m_killFlows.contains(flowInst)) {
							state = KILL;
						} else if (m_suspendFlows.contains(flowInst)) {
							state = SUSPEND;
						} else if (m_resumeFlows.contains(flowInst)) {
							state = RESUME;
						}
						sendMsgToClient(inSocket, state);
						continue;
					}

					// These requests only flag or unflag an id in the shared lists. The
					// orchestrator learns the flag through flowstate requests and acknowledges it
					// with the matching flowInst... message.
					if (inboundMsg.startsWith(KILLFLOWINST)) {
						String flowInst = inboundMsg.split(ARGSEPARATOR)[1];
						m_killFlows.add(flowInst);
						sendMsgToClient(inSocket, "true");
						continue;
					} else if (inboundMsg.startsWith(SUSPENDFLOWINST)) {
						String flowInst = inboundMsg.split(ARGSEPARATOR)[1];
						m_suspendFlows.add(flowInst);
						sendMsgToClient(inSocket, "true");
						continue;
					} else if (inboundMsg.startsWith(RESUMEFLOWINST)) {
						String flowInst = inboundMsg.split(ARGSEPARATOR)[1];
						m_resumeFlows.add(flowInst);
						sendMsgToClient(inSocket, "true");
						continue;
					} else if (inboundMsg.startsWith(FLOWINSTKILLED)) {
						String flowInst = inboundMsg.split(ARGSEPARATOR)[1];
						m_killFlows.remove(flowInst);
						sendMsgToClient(inSocket, "true");
						continue;
					} else if (inboundMsg.startsWith(FLOWINSTSUSPENDED)) {
						String flowInst = inboundMsg.split(ARGSEPARATOR)[1];
						m_suspendFlows.remove(flowInst);
						sendMsgToClient(inSocket, "true");
						continue;
					} else if (inboundMsg.startsWith(HOLDFLOW)) {
						String flowDef = inboundMsg.split(ARGSEPARATOR)[1];
						m_suspendFlows.add(flowDef);
						sendMsgToClient(inSocket, "true");
						continue;
					} else if (inboundMsg.startsWith(RELEASEFLOW)) {
						String flowDef = inboundMsg.split(ARGSEPARATOR)[1];
						m_suspendFlows.remove(flowDef);
						sendMsgToClient(inSocket, "true");
						continue;
					} else if (inboundMsg.startsWith(FLOWINSTRESUMED)) {
						String flowInst = inboundMsg.split(ARGSEPARATOR)[1];
						m_resumeFlows.remove(flowInst);
						sendMsgToClient(inSocket, "true");
						continue;
					}

					// The single field is a serialized HistorySearchOptions. The records found are
					// joined with newlines into one reply.
					if (inboundMsg.startsWith(GETFLOWHISORY)) {
						HistorySearchOptions hisSearchOpt = HistorySearchOptions.createFromSerializedForm(inboundMsg.split(ARGSEPARATOR)[1]);
						String history = StringUtils.join(this.getFlowHistory(hisSearchOpt), "\n");
						sendMsgToClient(inSocket, history);
						continue;
					}else if (inboundMsg.startsWith(GETFLOWSHISORY)) {
						String user = getUsernameNotBackSlashDataBinding(inboundMsg.split(ARGSEPARATOR)[1]);
						String[] flows = inboundMsg.split(ARGSEPARATOR)[2].split(PARAMETERSEPARATOR);
						int count = inboundMsg.split(ARGSEPARATOR)[3].isEmpty() ? 0 : Integer.parseInt(inboundMsg.split(ARGSEPARATOR)[3]);

						SASJFSFlowHistory[] histories = this.getFlowHistories(user, flows, count);
						String historiesString = "";

						for(SASJFSFlowHistory history : histories){
							historiesString=historiesString+history.toSerializedForm()+PARAMETERSEPARATOR;
						}

						sendMsgToClient(inSocket, historiesString);
						continue;
					}else if (inboundMsg.startsWith(GETFLOWINSTANCEID)) {
						String flowDefId = inboundMsg.split(ARGSEPARATOR)[2];
						sendMsgToClient(inSocket, getInstanceId(flowDefId));
						continue;
					}else if (inboundMsg.startsWith(GETFLOWHISTORYINSTANCE)) {
						String instanceId = inboundMsg.split(ARGSEPARATOR)[1];
						String history = this.getHistoryOfInstance(instanceId);
						sendMsgToClient(inSocket, history);
						continue;
					}

					// Lists the definitions whose file names start with FlowDef_ followed by the
					// converted user id.
					if (inboundMsg.startsWith(GETSCHFLOW)) {
						String userId = getUsernameNotBackSlashDataBinding(inboundMsg.split(ARGSEPARATOR)[1]);
						String flowsXML  = getScheduledFlows(userId);
						sendMsgToClient(inSocket, flowsXML);
						continue;
					}

					if (inboundMsg.startsWith(VERIFYFLOWSCHED)) {
						String flowDefId = inboundMsg.split(ARGSEPARATOR)[1];
						boolean isFlowScheduled  = verifyFlowScheduled(flowDefId);
						sendMsgToClient(inSocket, String.valueOf(isFlowScheduled));
						continue;
					}else if (inboundMsg.startsWith(SETTRIGGERID)) {
						boolean setTrigger = false;
						String flowDefId = inboundMsg.split(ARGSEPARATOR)[1];
						String triggerDefId = inboundMsg.split(ARGSEPARATOR)[2];
						setTrigger  = setTriggerId(flowDefId, triggerDefId);
						sendMsgToClient(inSocket, String.valueOf(setTrigger));
						continue;
					}else if (inboundMsg.startsWith(GETFLOWTRIGGER)) {
						String flowDefId = inboundMsg.split(ARGSEPARATOR)[1];
						sendMsgToClient(inSocket, getTriggerXMLFromFlowXML(getFlowXML(flowDefId)));
						continue;
					}else if (inboundMsg.startsWith(GETFLOWTRIGGERID)) {
						String flowDefId = inboundMsg.split(ARGSEPARATOR)[1];
						sendMsgToClient(inSocket, getTriggerId(flowDefId));
						continue;
					}else if (inboundMsg.startsWith(GETFLOWID)) {
						String flowId  = "";
						String flowDefId = inboundMsg.split(ARGSEPARATOR)[1];
						flowId  = getFlowId(getFlowXML(flowDefId));
						sendMsgToClient(inSocket, String.valueOf(flowId));
						continue;
					}else if (inboundMsg.startsWith(GETFLOWORCHCMD  )) {
						String command = getFlowOrchestratorCommand();
						sendMsgToClient(inSocket, String.valueOf(command));
						continue;
					}else if (inboundMsg.startsWith( GETCRONTABPATH)) {
						String path = getCronTabPath();
						sendMsgToClient(inSocket, String.valueOf(path));
						continue;
					}else if (inboundMsg.startsWith( GETSGMGCONFIG)) {
						sendMsgToClient(inSocket, String.valueOf(sgmgConfigString));
						continue;
					}else if (inboundMsg.startsWith( SETSGMGCONFIG)) {
						String user = inboundMsg.split(ARGSEPARATOR)[1];
						String pw = inboundMsg.split(ARGSEPARATOR)[2];
						String sgmgPath= inboundMsg.split(ARGSEPARATOR)[3];
						sendMsgToClient(inSocket, String.valueOf(configSGMGproperties(user, pw, sgmgPath,connTimeOut)));
						continue;
					}else if (inboundMsg.startsWith( DELSGMGCONFIG)) {
						sgmgConfigString = "";
						sendMsgToClient(inSocket, String.valueOf(true));
						continue;
					}
					
					// unknown request
					sendMsgToClient(inSocket, "Not found");

				} catch (IOException e) {
					LOGGER.error(e.toString());
					try {
						sendMsgToClient(inSocket, null);
					} catch (IOException ioe) {
						LOGGER.error(ioe.getMessage());
					}
				} catch (Exception ex) {
					LOGGER.debug(ex.toString());
					try {
						sendMsgToClient(inSocket, null);
					} catch (IOException e) {
						LOGGER.error(e.getMessage());
					}
				}
			}

			LOGGER.debug("Client message 'exit' received. Server shutting down...");

			// complete and close connection
			LOGGER.debug(String.format("Server closing socket on port %d...\n", sasJFSPort));
			// Closes the streams of the last connection and then the listening socket.
			bis.close();
			inStream.close();
			inSocket.close();
			serverSocket.close();
		} catch (IOException e) {
			LOGGER.error(e.getMessage());
		} catch (Exception ex) {
			LOGGER.debug(ex.toString());
			try {
				sendMsgToClient(inSocket, null);
			} catch (IOException e) {
				LOGGER.error(e.getMessage());
			}
		}
	}

	/**
	 * normalizeSpace trims the text and collapses each run of whitespace to one space. For
	 * example, "<a  x=&quot;1&quot;>\n</a>" becomes "<a x=^^^1^^^> </a>".
	 */
	public String formatFlowDataForDat(String flowData){
		// Collapses whitespace and replaces &quot; with ^^^.
		return StringUtils.normalizeSpace(flowData)
			.replace("&quot;","^^^");
	}

	/**
	 * Reverses only the quote substitution; whitespace collapsed by formatFlowDataForDat is not
	 * restored. "<a x=^^^1^^^>" becomes "<a x=&quot;1&quot;>".
	 */
	public static String formatDatFlowForFlowInfo(String datFlow){
		// Removes newlines and restores &quot; from ^^^.
		return datFlow
			.replace("\n","")
			.replace("^^^","&quot;");
	}
	
	/**
	 * Writes the serialized properties as one line. Empty properties leave the file empty but
	 * still count as persisted. The result is false only when no writer is available or the append
	 * fails. The writer must be a BufferedWriter, because of the cast.
	 */
	private boolean persistSASJFSProperties(){
		String properties = SASJFSProperties.toSerializedForm();
		BufferedWriter wr = (BufferedWriter)getFlowDefinitionWriter("",SASJFSPropertiesFile);
		boolean propertiesPersisted = false; 
		if (wr != null) {
			try {
				if(!properties.isEmpty()){      	
					wr.append(properties);
					wr.newLine();
				}

				propertiesPersisted = true; 

			} catch (IOException e) {            	
				LOGGER.error("Error saving SGMG properties to DAV" + e.getMessage());
			} finally {
				try {
					wr.close();
				} catch (IOException e) {
					LOGGER.error("Error saving SGMG properties to DAV" + e.getMessage());
				}
			}
		}
		return propertiesPersisted;
	}

	/**
	 * Reads the first stored line. Both history limits come from that parsed instance, while the
	 * timeouts come from static SASJFSProperties getters.
	 */
	private void configureSASJFSPorperties(){
		SASJFSProperties prop = SASJFSProperties.getPropertiesFromString(getSASJFSProperties());
		maxFlowHistories = prop.getMaxFlowHistories();
		maxHistories = prop.getMaxHistories();
		statusCheckTimeout = SASJFSProperties.getStatusCheckTimeoutMs();
		quantumDurationSeconds = SASJFSProperties.getQuantumDurationSeconds();
		readTimeOut = SASJFSProperties.getReadTimeOut();
		connTimeOut = SASJFSProperties.getConnTimeOut();
	}

	/**
	 * Returns false if any cancellation fails, and true when the flow has no recorded jobs.
	 */
	protected boolean killRunningJobs(String flowName, String user, String pw, int timeOut) {
		boolean rc = true;
		// Change each job state to canceled.
		ArrayList<String> jobs = m_runningJobsforFlows.get(flowName);
		if (jobs != null) {
			for (String jobId : jobs) {
				if (!changeStateofRunningJobs(jobId, "canceled", user, pw, timeOut)) {
					rc = false;
				}
			}
		}
		return rc;
	}

	/**
	 * Builds a URL such as <processes url>/123/state?value=canceled. It returns false when no REST
	 * API path is configured or when the call throws one of the caught exceptions. Otherwise the
	 * result depends on the state the grid reports back.
	 */
	protected boolean changeStateofRunningJobs(String jobId, String command, String user, String pw, int timeOut) {
		boolean rc = false;
		String restApiPath = m_schInfo.getRestAPIPath();
		String procStatusUrl = "";
		if (restApiPath != null && !restApiPath.isEmpty()) {
			GridService grid = new GridService(restApiPath);
			procStatusUrl = grid.getGridProcessesUrl() + "/" + jobId + "/state?value=" + command;

			LOGGER.info(String.format("Beginning status check for Job id: %s", jobId));
			Job job;
			try {
				job = grid.getJobStatus(procStatusUrl, new PasswordAuthentication(user, pw.toCharArray()),
					timeOut, timeOut);
				if (job.getProcessingInfo().getState() == command) {
					rc = true;
				}
			} catch (UnsupportedEncodingException e) {
				LOGGER.error("Error changing state of job for: " + procStatusUrl + e.getMessage());
			} catch (MalformedURLException e) {
				LOGGER.error("Error changing state of job for: " + procStatusUrl + e.getMessage());
			} catch (AuthenticationException e) {
				LOGGER.error("Error changing state of job for: " + procStatusUrl + e.getMessage());
			}
		}

		return rc;
	}

	/**
	 * Returns null without a persistence provider. Callers cast the result to BufferedReader.
	 */
	protected Reader getFlowDefinitionReader(String folder, String fileName) {
		if (m_persistenceProvider == null)
			return null;
		else
			return m_persistenceProvider.getReader(folder, fileName);
	}

	/**
	 * Returns null without a persistence provider. Callers cast the result to BufferedWriter.
	 */
	protected Writer getFlowDefinitionWriter(String folder, String fileName) {
		if (m_persistenceProvider == null)
			return null;
		else
			return m_persistenceProvider.getWriter(folder, fileName);
	}

	/**
	 * Without a provider, each flow key gets a shared empty string under a lock. A reader is
	 * always returned, and history read this way is always empty.
	 */
	protected Reader getFlowHistoryReader(String flow) {
		if (m_persistenceProvider == null) {
			synchronized (m_inMemoryHistoryHolder) {
				String history = m_inMemoryHistoryHolder.get(flow);

				if (history == null) {
					history = "";
					m_inMemoryHistoryHolder.put(flow, history);
				}

				return new StringReader(history);
			}
		} else
			return m_persistenceProvider.getReader(FlowFolder, flow);
	}

    /**
     * A name with ':' after its first character is kept as it is. Otherwise "_" and the user id
     * are appended, and a null user falls back to the scheduler's username. For example ("daily",
     * "bob") gives "daily_bob", while "a:b" stays "a:b".
     */
    protected String genFlowName(String flowname, String userid) {
        // If ":" exists in name the benefit of the doubt is given and it is left as is
        if (flowname.indexOf(":") <= 0) {
            if (userid == null) {
                userid = m_schInfo.getUsername();
            }
            if (userid != null && userid.length() > 0) flowname += "_" + userid;
        }
        return flowname;
    }

	/**
	 * Any exception is logged and leaves the result false. When the resources load,
	 * sgmgConfigString is replaced even if it does not have five fields.
	 */
	private boolean configSGMGproperties(String user, String pw, String sgmgPath, int timeOUt) {
		boolean configured = false;
		GridService sgmgConfig = new GridService(sgmgPath);
		try {
			ResourceNames rsrcNames = sgmgConfig.getAllResources(new PasswordAuthentication(user, pw.toCharArray()),
				timeOUt, timeOUt);
			// Make sure you have a valid ResourceName
			if (rsrcNames != null) {
				SGMGConfigurationUtilities sgmgConfg = new SGMGConfigurationUtilities();
				sgmgConfigString = sgmgConfg.toSerializedForm(rsrcNames);
				// A complete configuration has 5 entries.
				String[] splitString = sgmgConfigString.split(ARGSEPARATOR);
				if (splitString.length == 5) {
					configured = true;
				}
			}
		} catch (SasPasswordEncodingException e) {
			LOGGER.error("Error retrieving SGMG properties for path: " + sgmgPath + e.getMessage());
		} catch (IOException e) {
			LOGGER.error("Error retrieving SGMG properties for path: " + sgmgPath + e.getMessage());
		} catch (AuthenticationException e) {
			LOGGER.error("Error retrieving SGMG properties for path: " + sgmgPath + e.getMessage());
		} catch (Exception e) {
			LOGGER.error("Error retrieving SGMG properties for path: " + sgmgPath + e.getMessage());
		}
		return configured;
	}

	/**
	 * Fetches the job record from the grid processes URL and returns its standard output as a
	 * string. It returns an empty string when no REST path is set or the call fails.
	 */
	private String getStdOutput(String jobId, String user, String pw, int timeOut) {
		String stdOut = "";

		String restApiPath = m_schInfo.getRestAPIPath();
		if (restApiPath != null && !restApiPath.isEmpty()) {
			GridService grid = new GridService(restApiPath);
			String procStatusUrl = grid.getGridProcessesUrl() + "/" + jobId;
			LOGGER.info(String.format("Beginning status check for Job id: %s", jobId));
			Job job;
			try {
				job = grid.getJobStatus(procStatusUrl, new PasswordAuthentication(user, pw.toCharArray()),
					timeOut, timeOut);
				stdOut = job.getProcessingInfo().getStdOutput().toString();
			} catch (UnsupportedEncodingException e) {
				LOGGER.error(e.getMessage());
			} catch (MalformedURLException e) {
				LOGGER.error(e.getMessage());
			} catch (AuthenticationException e) {
				LOGGER.error(e.getMessage());
			}
		}

		return stdOut;
	}

	/**
	 * The definition id is genFlowName given the user id first and the flow name second. For user
	 * bob and flow daily that is "bob_daily".
	 */
	private String saveFlow(String flowname, String userid, String flowData) {
		return saveFlowXML(FlowFolder, flowData, genFlowName(userid, flowname));
	}

	private String saveRunNowFlow(String flowname, String userid, String flowData) {
		return saveFlowXML(RunNowFlowFolder, flowData, genFlowName(userid, flowname));
	}

	private String rescheduleFlowXML(String flowData, String flowDefId){
		return saveFlowXML(FlowFolder, flowData, flowDefId);
	}

	private String saveFlowXML(String folder, String flowData, String flowDefId) {
		ArrayList<String> flowDataRecords = new ArrayList<String>();
		String fileName = "";
		try {
			fileName = String.format(FlowDefinitionFile, flowDefId);
			flowDataRecords = getFlowDatFileContents(folder, fileName);
		} catch (IOException e) {
			LOGGER.error("Error persisting FlowInfo: " + e.getMessage());
		}
		if (flowDataRecords.size() > 0) {
			flowDataRecords.set(0, flowData);
		} else {
			flowDataRecords.add(flowData);
		}

		persistFlowData(folder, fileName, flowDataRecords);
		return flowDefId;
	}

	/**
	 * Deletes the FlowDef_<id>.dat name in both the scheduled and the run-now folders, and reports
	 * true if either delete succeeded.
	 */
	private boolean deleteFlowXML(String flowDefId){
		boolean delSchFlow = m_persistenceProvider.delete(FlowFolder, String.format(FlowDefinitionFile, flowDefId));
		boolean delRunNowFlow = m_persistenceProvider.delete(RunNowFlowFolder, String.format(FlowDefinitionFile, flowDefId));
		return delSchFlow || delRunNowFlow;
	}

	private String getRunNowFlowXML(String flowDefId) {
		return addSchSrvInfoToFlowXML(getFlowXML(RunNowFlowFolder, flowDefId));
	}

	private String getFlowXML(String flowDefId) {
		return addSchSrvInfoToFlowXML(getFlowXML(FlowFolder, flowDefId));
	}

	/**
	 * Reads the Scheduler Id from the stored XML, then rewrites that element from the current
	 * metadata for that server. On a SchedulerException the XML comes back unchanged.
	 */
	private String addSchSrvInfoToFlowXML(String flowXML){
		String ssiId = getSchSrvInfoId(flowXML);
		if (!ssiId.isEmpty()) {
			try {
				SchedulerServerInfo ssi = new SchedulerServerInfo();
				ssi.setId(ssiId);
				Scheduler sch = MetaUtilities.getSchedulingServer(ssi,m_store);
				SchedulerServerInfo schSsi = sch.getServerComponent();
				flowXML = addSchSrvInfoToFlowXML(flowXML, schSsi);
			} catch (SchedulerException e){
				e.printStackTrace();
			}
		}
		return flowXML;
	}

	/**
	 * Takes the first Id attribute after "<FlowDef". For `<FlowDef Name="x" Id="abc">` the split
	 * steps leave `abc">`, then "abc".
	 */
	private String getFlowId(String flowXML) {
		String flowXml = flowXML.split("<FlowDef")[1].split("Id=\\\"")[1].split("\"")[0];
		return flowXml;
	}

	/**
	 * Returns null without a provider. Otherwise it returns only the first line of
	 * FlowDef_<id>.dat in the folder and logs how long the read took.
	 */
	private String getFlowXML(String folder, String flowDefId) {
		String flowData = null;
		if (m_persistenceProvider == null)
			return flowData;

		String message = MessageFormat.format(m_bundle.getString("JFSScheduleManager.loadFlowFromDav.Start.info.fmt"), m_persistenceProvider.getPath());
		LOGGER.info(message);
		long startTime = System.currentTimeMillis();

		
		flowData = getFlowInfo(folder, String.format(FlowDefinitionFile, flowDefId));
		
		long endTime = System.currentTimeMillis();

		message = MessageFormat.format(m_bundle.getString("JFSScheduleManager.loadFlowFromDav.Finished.info.fmt"), (endTime-startTime));
		LOGGER.info(message);

		return flowData;
	}

	/**
	 * Replaces everything between "<Scheduler" and the next "/>" with the generated scheduler
	 * attributes. For `A<Scheduler Id="s1" Host="h"/>B` the result is `A<Scheduler ` + generated +
	 * `/>B`. The generated XML is normalized so the record stays on one line.
	 */
	private String addSchSrvInfoToFlowXML(String flowXML, SchedulerServerInfo ssi) throws SchedulerException{
		String[] schSplit = flowXML.split("<Scheduler");
		String flowInfo = schSplit[0]+"<"+ "Scheduler"+ " ";
		String[] schEndParamSplit = schSplit[1].split("/>");
		flowInfo += formatFlowDataForDat(SASJFSXMLFactory.generateSchedulerInfoXML(ssi));
		for( int i=1;i<schEndParamSplit.length;i++){
			flowInfo += "/>";
			flowInfo += schEndParamSplit[i];

		}

		return flowInfo;
	}

	/**
	 * The XML must hold a <Scheduler element with an ` Id="` attribute, or the array indexing
	 * throws. For `<Scheduler Id="s1" Host="h"/>` it returns s1.
	 */
	private String getSchSrvInfoId(String flowXML){
		String[] schSplit = flowXML.split("<Scheduler");
		String[] schIdParamSplit = schSplit[1].split(" Id=\"");
		String[] schParamSplit = schIdParamSplit[1].split("\"");
		return schParamSplit[0];
	}
  
	/**
	 * Asks the metadata user's auth server for a password for the given user. It then opens a
	 * separate metadata connection as that identity, picks the repository the same way initOMR
	 * does, and looks up the grid login identity in that store. Every exception gives null.
	 */
	private PasswordAuthentication getGridAuthorization(String user) {
        try {
        	UserIdentityInterface uId =
                m_metadataUser.getAuthServer().generatePassword(user);
            final String userId = (String) (uId != null ? uId.getPrincipal() : null);
            final SealedString password =
                new SealedString(uId != null ? uId.getCredential().toString() : "");            
			if (password == null) {
				return null;
			}    
			
			MdFactory factory = mdFactorySupplier.getMdFactory();
			factory.setDebug(false);
			factory.setLoggingEnabled(false);
			
			factory.getUtil().setOutputStream(System.out);
			factory.getUtil().setLogStream(System.out);    

            factory.makeOMRConnection(m_metahost, m_metaport, userId, String.valueOf(password.getCharacters()));
            String md_repos = null;
            CMetadata repos;
            List<?> repositories = factory.getOMIUtil().getRepositories();
            for (int i = 0; i < repositories.size(); i++) {
            	repos = (CMetadata) repositories.get(i);

                if (repos.getName().equalsIgnoreCase("Foundation")) {
                	md_repos = repos.getId();
                }
            }
            if (md_repos == null) {
            	repos = (CMetadata) factory.getOMIUtil().getRepositories().get(0);
            	md_repos = repos.getId();
            }
            MdObjectStore md_store = factory.createObjectStore(null, "SASJFS_ScheduleManager");

        	return MetaUtilities.getLoginIdentityForGrid(m_schInfo, user, md_store, md_repos);        	
        } catch (SchedulerException e) {        	
        	LOGGER.error(e.toString());
        	return null;
        } catch (ServiceException e) {        	
        	LOGGER.error(e.toString());
        	return null;
        } catch (IllegalStateException e) {
        	LOGGER.error(e.toString());
        	return null;
        } catch (RemoteException e) {
        	LOGGER.error(e.toString());
        	return null;
        }  catch (MdException e) { 
        	LOGGER.error(e.toString());
        	return null;
        } catch (Exception e) { //Placeholder for all other exceptions
        	LOGGER.error(e.toString());
        	return null;        
        }        
	}

	private boolean setTriggerId(String flowDefId, String triggerId) {
		boolean isSaved = false;
		try {
			String flowXML = getFlowXML(flowDefId);
			if (flowXML != null) {
				String flowXMLWithTriggerId = addTriggerXMLToFlowXML(addTriggerIdToTriggerXML(
						getTriggerXMLFromFlowXML(flowXML), triggerId), flowXML);
				saveFlowXML(FlowFolder, flowXMLWithTriggerId, flowDefId);
				isSaved = true;
			}
		} catch (Exception e) {
		}

		return isSaved;
	}

	/**
	 * For `<F><TriggerEvents Id="t1"><E/></TriggerEvents></F>` the split leaves "<F>" before the
	 * block and "</F>" after its closing tag, so the result is "<F>" + triggerXML + "</F>".
	 */
	private String addTriggerXMLToFlowXML(String triggerXML, String flowXML){
		String[] flowStrings = flowXML.split("<TriggerEvents");
		String[] triggerStrings = flowStrings[1].split("TriggerEvents>");
		return (flowStrings[0]+triggerXML+triggerStrings[1]);
	}

	private String getTriggerId(String flowDefId){
		return getTriggerIdFromXML(getTriggerXMLFromFlowXML(getFlowXML(flowDefId)));
	}

	/**
	 * Keeps the text between the first two occurrences of "TriggerEvents" and wraps it again. For
	 * `<F><TriggerEvents Id="t1"><E/></TriggerEvents></F>` the result is `<TriggerEvents
	 * Id="t1"><E/></TriggerEvents>`.
	 */
	private String getTriggerXMLFromFlowXML(String flowXML){
		String triggers = "<TriggerEvents";
		triggers+= flowXML.split("TriggerEvents")[1];
		triggers+="TriggerEvents>";
		return triggers;
	}

	/**
	 * Inserts triggerId right after the first `Id="`, and appends the text that followed it.
	 */
	private String addTriggerIdToTriggerXML(String triggerXML, String triggerId){
		String[] splitTrigger = triggerXML.split("Id=\\\"");
		return (splitTrigger[0]+"Id"+"=\""+triggerId+splitTrigger[1]);
	}

	/**
	 * Returns the value of the first Id attribute in the trigger block; t1 for `<TriggerEvents
	 * Id="t1">`.
	 */
	private String getTriggerIdFromXML(String triggerXML){
		return triggerXML.split("Id=\\\"")[1].split("\"")[0];
	}

	/**
	 * Keeps the newest history at index 1, directly under the definition line. An empty file gets
	 * a single-space line at index 0 so the definition slot exists; persistFlowData keeps it
	 * because it is not empty.
	 */
	private boolean publishHistory(String flowDefId, String history) {
		ArrayList<String> flowDataRecords = new ArrayList<String>();
		String fileName = "";
		try {
			fileName = String.format(FlowDefinitionFile, flowDefId);
			flowDataRecords = getFlowDatFileContents(FlowFolder, fileName);
		} catch (IOException e) {
			LOGGER.error("Error persisting FlowHistory: " + e.getMessage());
		}
		if (flowDataRecords.isEmpty()) {
			flowDataRecords.add(0, " ");
			flowDataRecords.add(1, history);
		} else {
			flowDataRecords.add(1, history);
		}

		// Trim to the maximum number of history records kept for a flow
		while( ((flowDataRecords.size()-1)) > maxFlowHistories) {
			SASJFSFlowHistory sasJFSHistory = new SASJFSFlowHistory(LOGGER);
			sasJFSHistory.initFromSerializedForm(flowDataRecords.get(flowDataRecords.size()-1));
			deleteJobHistory(String.valueOf(sasJFSHistory.getID()));
			flowDataRecords.remove(flowDataRecords.size()-1);						
		}

		persistFlowData(FlowFolder, fileName, flowDataRecords);

		return true;
	}

	/**
	 * Inserts "<flowDefId>_:_<instanceId>" at the top of the global index.
	 */
	private boolean publishFlowHistory(String fileName, String instanceId) {
		ArrayList<String> flowDataRecords = new ArrayList<String>();
		String history = fileName+PARAMETERSEPARATOR+instanceId;
		try {			
			flowDataRecords = getFlowDatFileContents("", this.FlowHistoryInstances);
		} catch (IOException e) {
			LOGGER.error("Error persisting FlowHistory: " + e.getMessage());
		}
		
		flowDataRecords.add(0,history);

		// Trim to the maximum number of history records kept overall
		while( flowDataRecords.size() > maxHistories) {
			String[] attributes = flowDataRecords.get(maxHistories).split(PARAMETERSEPARATOR);
			if(attributes.length==2){
				String HistoryFileName = attributes[0];  
				String HistoryInstance = attributes[1];
				removeFlowHistoryInstanceFromFlow( HistoryFileName, HistoryInstance);
				deleteJobHistory(HistoryInstance);
			}
			flowDataRecords.remove(maxHistories);			
		}
		
		persistFlowData("", this.FlowHistoryInstances, flowDataRecords);

		return true;
	}

	/**
	 * Scans from the last line down to index 2, so the definition line and the newest history at
	 * index 1 are never checked. It removes the first match and rewrites the file. A non-numeric
	 * instance id throws NumberFormatException.
	 */
	private void removeFlowHistoryInstanceFromFlow( String fileName, String instanceId){
		ArrayList<String> flowDataRecords = new ArrayList<String>();
		Long historyId = new Long(instanceId);
		
		try {									
			flowDataRecords = getFlowDatFileContents(FlowFolder, fileName);
		} catch (IOException e) {
			LOGGER.error("Error removing FlowHistory instance: " + e.getMessage());
		}
		
		for (int i = flowDataRecords.size() - 1; i > 1; i--) {
			SASJFSFlowHistory sasJFSHistory = new SASJFSFlowHistory(LOGGER);
			sasJFSHistory.initFromSerializedForm(flowDataRecords.get(i));
			if (sasJFSHistory.getID() == historyId.longValue()) {
				flowDataRecords.remove(i);
				persistFlowData(FlowFolder, fileName, flowDataRecords);
				return; //break out of for loop
			}
		}
	}

	private void deleteJobHistory(String flowInstanceId) {
		m_persistenceProvider.delete(FlowFolder, String.format(FlowInstanceFile, flowInstanceId));
	}

	/**
	 * Appends one line per posted job. The file is removed only when its flow history record is
	 * trimmed by publishHistory or publishFlowHistory.
	 */
	private boolean persistJobHistory(String flowInstanceId, String sasJobHistory) {
		ArrayList<String> flowDataRecords = new ArrayList<String>();
		String fileName = "";
		try {
			fileName = String.format(FlowInstanceFile, flowInstanceId);
			flowDataRecords = getFlowDatFileContents(FlowFolder, fileName);
		} catch (IOException e) {
			LOGGER.error("Error persisting JobHistory: " + e.getMessage());
		}

		flowDataRecords.add(sasJobHistory);

		persistFlowData(FlowFolder, fileName, flowDataRecords);

		return true;
	}

	/**
	 * Reads every history line from all FlowDef_ files. For each line that matches FlowDef_.*.dat
	 * (the dots in this pattern match any character), it maps the line's third "_"-separated token
	 * to the parsed history's ID. The first SchedulerException stops the scan.
	 */
	private void rebuildInstanceIndex(){
		List<String> historyStrings = getTopFlowHistoryFromFiles(getAllFlowFiles());
		try {
			for(String history: historyStrings){
				FlowHistory flowHistory = SASJFSXMLFactory.initSASJFSFlowHistoryFromRecord(history);
				// checking if string is correct type of file to query
				boolean matchFound = Pattern.compile(this.FlowDefinitionFile.replace("%s", ".*")).matcher(history).find();  
				if(matchFound){
					m_instanceLookup.put(history.split("_")[2],String.valueOf(flowHistory.getID()));
				}				
			}
		} catch (SchedulerException e) {
			LOGGER.error("SchedulerException: " + e.getMessage());
		}
		
	}

	/**
	 * Parses every history line of every definition file and caches each one until a match is
	 * found. It returns the first record whose ID equals the requested number, or null. Records
	 * after the match are not cached.
	 */
	private String searchIndexForHistoryInstance(String instanceId){
		// Every history read while searching is cached in m_cachedHistory.
		List<String> historyStrings = getAllFlowHistoriesFromFiles(getAllFlowFiles());
		try {
			for (String history: historyStrings){
				FlowHistory flowHistory = SASJFSXMLFactory.initSASJFSFlowHistoryFromRecord(history);

				m_cachedHistory.put(flowHistory.getID(),flowHistory.toString());

				if(new Long(instanceId).longValue() == flowHistory.getID()){
					return flowHistory.toString();
				}
			}
		} catch (SchedulerException e) {
			LOGGER.error("SchedulerException: " + e.getMessage());
		}
	
		return null;
	}

	/**
	 * Only names starting with FlowDef_ pass, so the FlowInst_ files in the same folder are
	 * skipped.
	 */
	private List<String> getAllFlowFiles(){
		FilenameFilter userFilter = new FilenameFilter() {

			@Override
			public boolean accept(File dir, String name) {
				return name.startsWith(FlowFolderPrefix);
			}		
		};

		return  m_persistenceProvider.listFiles(FlowFolder, userFilter);
	}

	/**
	 * A file that fails with an IOException is logged and skipped, and the rest are still read.
	 */
	private List<String> getAllFlowHistoriesFromFiles(List<String> flowHistoryFiles){
		List<String> flowHistory = new ArrayList<String>();
		for(String fileName : flowHistoryFiles){
			try {
				flowHistory.addAll(getHistoryData(fileName));
			} catch (IOException e) {
				LOGGER.error("Error retrieving FlowHistory: " + e.getMessage());
			}
		}
		return flowHistory;
	}

	/**
	 * Same result as getAllFlowHistoriesFromFiles: every history line after the definition line of
	 * each file, not only the first.
	 */
	private List<String> getTopFlowHistoryFromFiles(List<String> flowHistoryFiles){
		List<String> flowHistory = new ArrayList<String>();
		for(String fileName : flowHistoryFiles){
			try {
				flowHistory.addAll(getHistoryData(fileName));
			} catch (IOException e) {
				LOGGER.error("Error persisting FlowHistory: " + e.getMessage());
			}
		}
		return flowHistory;
	}

	private boolean verifyFlowScheduled(String flowDefId) {
		//TODO Check scheduled flow 
		return false;
	}

	/**
	 * Returned unchanged for a getFlowOrchestratorCommand request; "null" is sent if it is unset.
	 */
	private String getFlowOrchestratorCommand(){
		return m_schInfo.getFlowOrchestrationCommand();
	}

	private String getCronTabPath(){
		return m_schInfo.getOSCommandPath();
	}

	/**
	 * The reply uses the platform charset. Closing the output stream closes the socket, so each
	 * connection carries exactly one request and one reply. A null message writes nothing, so the
	 * client sees only the end of the stream.
	 */
	private void sendMsgToClient(Socket inSocket, String outboundMsg) throws IOException {
		// only the size is logged, the response may hold credentials
		LOGGER.debug(String.format("Server sending %d characters back to client", outboundMsg == null ? 0 : outboundMsg.length()));
		OutputStream outStream = inSocket.getOutputStream();
		if (outboundMsg != null) {
			outStream.write(outboundMsg.getBytes());
		}
		outStream.flush();
		outStream.close(); //closes the socket too
	}
	/**
	 * Each non-empty record is written as its own line, and empty strings are dropped. [def, "",
	 * h1] is written as two lines. Nothing is written when no writer is available.
	 */
	private void persistFlowData(String folder,String fileName, ArrayList<String> flowRecords ) {
		BufferedWriter wr = (BufferedWriter)getFlowDefinitionWriter(folder,fileName);
		if (wr != null) {
			try {
				for (int i=0;i<flowRecords.size();i++) {
					String entry=flowRecords.get(i);
					if(!entry.isEmpty()){
						wr.append(flowRecords.get(i));
						wr.newLine();  
					}
				}
			} catch (IOException e) {        	
				LOGGER.error("Error reading FlowInfo: " + e.getMessage());
			} finally {
				try {
					wr.close();
				} catch (IOException e) {
					LOGGER.error("Error closing Buffer Reader for FlowInfo: " + e.getMessage());
				}
			}
		}
	}

	/**
	 * Returns only the first line. It returns null for an empty file or a read error, and an empty
	 * string when no reader is available.
	 */
	private String getFlowInfo(String folder,String fileName) {
		StringBuffer buffer = new StringBuffer(200);
		BufferedReader br = (BufferedReader)getFlowDefinitionReader(folder,fileName);

		if (br != null) {
			try {

				String data = br.readLine();
				if (data == null) return null;
				buffer.append(data);

			} catch (IOException e) {        	
				LOGGER.error("Error getting flowInfo: " + e.getMessage());
				return null;
			} finally {
				try {
					br.close();
				} catch (IOException e) {
					LOGGER.error("Error closing Buffer Reader for FlowInfo: " + e.getMessage());
				}
			}
		}
		return buffer.toString();       
	}

	/**
	 * Returns every line. No reader gives an empty list, and a read error is logged and the lines
	 * read so far are returned.
	 */
	private ArrayList<String>  getFlowDatFileContents(String folder,String fileName) throws IOException {
		ArrayList<String> flowDataLines = new ArrayList<>();
		BufferedReader br = (BufferedReader)getFlowDefinitionReader(folder,fileName);
		String line;

		if (br != null) {
			try {
				while ((line = br.readLine()) != null) {
					flowDataLines.add(line);
				}
			} catch (IOException e) {        	
				LOGGER.error("Error reading FlowInfo: " + e.getMessage());
			} finally {
				try {
					br.close();
				} catch (IOException e) {
					LOGGER.error("Error closing Buffer Reader for FlowInfo: " + e.getMessage());
				}
			}
		}
		return flowDataLines;       
	}

	private List<String> getHistoryData(String fileName) throws IOException{
		List<String> list = getFlowDatFileContents(FlowFolder, fileName);
		list.remove(0);
		return list;
	}

	/**
	 * Returns the first stored line, null for an empty file, or an empty string when there is no
	 * reader.
	 */
	private String getSASJFSProperties() {
		StringBuffer buffer = new StringBuffer(80);
		BufferedReader br = (BufferedReader)getFlowDefinitionReader("",SASJFSPropertiesFile);
		if (br != null) {
			try {
				String data = br.readLine();
				if (data == null) return null;
				buffer.append(data);				

			} catch (IOException e) {        	
				LOGGER.error("Error reading FlowInfo: " + e.getMessage());
			} finally {
				try {
					br.close();
				} catch (IOException e) {
					LOGGER.error("Error closing Buffer Reader for FlowInfo: " + e.getMessage());
				}
			}
		}
		return buffer.toString();       
	}

	/**
	 * On a miss the whole index is rebuilt from the definition files. It can still return null,
	 * and the client then gets an empty reply.
	 */
	private String getInstanceId(String flowDefId){
		String instanceId = m_instanceLookup.get(flowDefId);
		if(instanceId == null){
			rebuildInstanceIndex();
			instanceId = m_instanceLookup.get(flowDefId);
		}		
		return instanceId;
	}

	/**
	 * The cache is checked first, and a full scan of the definition files runs only on a miss. A
	 * non-numeric id throws NumberFormatException.
	 */
	private String getHistoryOfInstance(String instanceId){
		// Check cache
		String history = m_cachedHistory.get(new Long(instanceId));
		if(history == null){
			history = this.searchIndexForHistoryInstance(instanceId);
		}
		return history;
	}

	private String getScheduledTriggers(){

		StringBuffer scheduledTriggersBuffer = new StringBuffer();
		for (String file : getUserFlowFiles("")) {
			String flowXML = getFlowInfo(FlowFolder, file);
            if (flowXML.contains("xmlFlowDef")) {
            	String defId = file.substring(FlowFolderPrefix.length(), file.indexOf(".dat"));
            	String trigger = getTriggerXMLFromFlowXML(flowXML);
            	
            }
             
        }	
		return scheduledTriggersBuffer.toString();
	}

	/**
	 * Each matching definition is refreshed with current scheduler metadata. Only definitions
	 * containing "xmlFlowDef" are appended, and each one is followed by PARAMETERSEPARATOR. An
	 * empty userId matches every FlowDef_ file.
	 */
	private String getScheduledFlows(String userId){
		StringBuffer scheduledFlowsBuffer = new StringBuffer();

		for (String file : getUserFlowFiles(userId)) {
			String flowXML = addSchSrvInfoToFlowXML(getFlowInfo(FlowFolder, file)); 
            if (flowXML.contains("xmlFlowDef")) {
                scheduledFlowsBuffer.append(flowXML);
                scheduledFlowsBuffer.append(PARAMETERSEPARATOR);
            }
        }            
       
		return scheduledFlowsBuffer.toString();
	}

	/**
	 * The prefix is FlowDef_ plus the user id; for bob@DOM it is FlowDef_bob@DOM.
	 */
	private List<String> getUserFlowFiles(String userId){
		final String prefix = FlowFolderPrefix + userId;
		FilenameFilter userFilter = new FilenameFilter() {

			@Override
			public boolean accept(File dir, String name) {
				if (name.startsWith(prefix))
					return true;
				else
					return false;
			}};

		return  m_persistenceProvider.listFiles(FlowFolder, userFilter);
	}  

	/**
	 * Chooses flows under the lock: the requested ids, or every key of m_allFlows when none are
	 * given. A flow is kept when no user is requested or the user matches the invoker of its last
	 * record. Running records are taken when the mask equals COMPLETION_CODE_RUNNING; otherwise
	 * stored histories are read outside the lock.
	 */
	public FlowHistory[] getFlowHistory(HistorySearchOptions options) {
		List<SASJFSFlowHistory> results = new ArrayList<SASJFSFlowHistory>();
		List<String> flowsToQuery = new ArrayList<String>();
		List<SASJFSFlowHistory> capturedHistory = new ArrayList<SASJFSFlowHistory>();
		
		synchronized (this) {       
			Set<String> flowsOfInterest = new HashSet<String>();        
			
			if (options.getFlowIDs().size() == 0) {
				flowsOfInterest.addAll(m_allFlows.keySet());
			} else {
				flowsOfInterest.addAll(options.getFlowIDs());
			}
			
			Iterator<String> iter = m_allFlows.keySet().iterator();
			while (iter.hasNext()){
				String flowID = iter.next();
				String aFlow = m_allFlows.get(flowID);
				try {
					if (flowsOfInterest.contains(flowID) &&
							(options.getUser().length() == 0 ||
							options.getUser().equals(SASJFSXMLFactory.initSASJFSFlowHistoryFromRecord(aFlow).getInvoker()))
							) {
						flowsToQuery.add(flowID); 
					}
				} catch ( SchedulerException e){
					LOGGER.error("Scheduler Exception: " + e.getMessage());
				}
			}
			
			if (options.getCompletionStatusMask() == COMPLETION_CODE_RUNNING) {
				Iterator<String> iterator2 = m_runningFlows.values().iterator();
				while (iterator2.hasNext()){
					String rFlow = iterator2.next();
					try {
						capturedHistory.add(SASJFSXMLFactory.initSASJFSFlowHistoryFromRecord(rFlow));
					} catch (SchedulerException e){
						LOGGER.error("Scheduler Exception: " + e.getMessage());
					}
				}
			}
		}
		
		if(options.getCompletionStatusMask() != COMPLETION_CODE_RUNNING) {
			SASJFSFlowHistory[] histories = getFlowHistories(options.getUser(), flowsToQuery.toArray(new String[0]), 0);
			capturedHistory.addAll(Arrays.asList(histories));
		}       
		
		Map<String, Integer> countMap = new HashMap<String,Integer>();
		for(SASJFSFlowHistory record : capturedHistory) {
			boolean include = true;
			if (options.getStartTime() != null) {
				if (false) { // need real filter
					include = false;
				}
			}
			if (options.getEndTime() != null) {
				if (false) { // need real filter
					include = false;
				}
			}
			
			// consider completion time range here as well
			if (options.getCompletionStatusMask() != 0) {
				if (false) { // need real filter
					 include = false;
				}
			}
			
			// Keeps the first countPerFlow records per flow id, in list order. With a count of 2
			// and records A1, A2, A3 for flow A, A3 is left out.
			if (include && options.getCountPerFlow() > 0) {
				String flowID = record.getFlowID();
				Integer currentCount = countMap.get(flowID);
				if (currentCount == null) {
					currentCount = new Integer(0);
				}
				
				if (currentCount.intValue() < options.getCountPerFlow()) { 
					countMap.put(flowID, new Integer(currentCount.intValue() + 1));
				}
				else {
					include = false;
				}
			}
			
			if (include) results.add(record);
		}
		
		return results.toArray(new FlowHistory[0]);
	}

	/**
	 * "DOM\bob" becomes "bob@DOM". A name with no backslash, or with more than one, such as
	 * "a\b\c", is returned unchanged.
	 */
	private String getUsernameNotBackSlashDataBinding(String user){
		String separator = "\\";
		if(user.contains(separator)){
			String[] splitUser = user.split(Pattern.quote(separator));
			if (splitUser.length == 2){
				return splitUser[1]+"@"+splitUser[0];
			}
		}
		return user;
	}

	/**
	 * A negative count returns an empty array. Running records whose ID is requested and whose
	 * owner is the user are taken first, and each requested flow found in m_allFlows becomes a
	 * FlowDef_<id>.dat read request with the count. Running records come before stored ones in the
	 * result.
	 */
	private SASJFSFlowHistory[] getFlowHistories(String user, String[] flowIDs, int countPerFlow) {     
		
		List<SASJFSFlowHistory> resultHistories = new ArrayList<SASJFSFlowHistory>();     
		List<SASJFSFlowHistory> runningFlowHistories = new ArrayList<SASJFSFlowHistory>(); 
		Map<String,Integer> historyRequestMap = new HashMap<String,Integer>();
		
		// Synch in this block.
		synchronized (this) {     
			
			if(countPerFlow < 0)
				return resultHistories.toArray(new SASJFSFlowHistory[0]);   
		
			Set<String> flowSearchIDs = new HashSet<String>();   
			
			for (int i = 0; i < flowIDs.length; i++) {
				flowSearchIDs.add(flowIDs[i]);
			}
			
			//Include running flow history
			Iterator<String> iter = m_runningFlows.values().iterator();
			while (iter.hasNext()){
				String flow = iter.next();
				try{
					SASJFSFlowHistory flowHistory = SASJFSXMLFactory.initSASJFSFlowHistoryFromRecord(flow);							
					if (flowSearchIDs.contains(flowHistory.getID()) &&
							flowHistory.getOwner().equals(user)) {
						Integer currentRemaining = historyRequestMap.get(flow);
						if (currentRemaining == null || currentRemaining.intValue() > 0) {
							runningFlowHistories.add(flowHistory);
							if (currentRemaining == null) {
								if (countPerFlow != 0) historyRequestMap.put(flow, new Integer(countPerFlow - 1));
							} else {
								historyRequestMap.put(flow, new Integer(currentRemaining.intValue() - 1));
							}
						}
					}
				}catch (SchedulerException e){
					LOGGER.error("Scheduler Exception: " + e.getMessage());
				}
			}
						
			// Go through the list of flows that we are searching for and put them in the map
			for (int i = 0; i < flowIDs.length; i++) {
				// Only flows that have posted history through saveHistory are read. For id 42 with
				// count 3 the request is "FlowDef_42.dat" mapped to 3.
				String flow = m_allFlows.containsKey(flowIDs[i]) ? String.format(FlowDefinitionFile, flowIDs[i]) : null;
				if (flow != null) {
					Integer currentRemaining = historyRequestMap.get(flow);
					// If the entry is not there, we want to create one
					if (currentRemaining == null) {
						historyRequestMap.put(flow, new Integer(countPerFlow));
					}
					// The running entries already used up the count for this flow
					else if (currentRemaining.intValue() <= 0) {
						historyRequestMap.remove(flow);
					}
				}
			}
		}               
		
		// We now have a refined set of history requests to execute. Do that now.
		try {
			resultHistories = getFlowHistory(historyRequestMap,user);
		}
		catch (RuntimeException e) {
			getLogger().logMessage(java.util.logging.Level.WARNING, e);
		}
		
		// Add the running job history on top of the returned historical information
		// Get a uniquified list of running flow history
		List<SASJFSFlowHistory> finalFlowHistories = new ArrayList<SASJFSFlowHistory>();
		
		runningFlowHistories.addAll(resultHistories);
		Set<String> instanceIDs = new HashSet<String>();
		Iterator<SASJFSFlowHistory> iterator = runningFlowHistories.iterator();
		while (iterator.hasNext()) {
			SASJFSFlowHistory history = iterator.next();
			if (!instanceIDs.contains(history.getID())) {
				instanceIDs.add(history.getFlowID());
				finalFlowHistories.add(history);
			}
		}                                                               
		return finalFlowHistories.toArray(new SASJFSFlowHistory[0]);            
	}       

	/**
	 * For each request, it locks that flow's SyncManager object, reads the flow's history file and
	 * keeps up to count records. A count of 0 or less keeps all of them, so count 2 over five
	 * stored records keeps the first two.
	 */
	private List<SASJFSFlowHistory> getFlowHistory(Map<String,Integer> historyRequestMap,String user)  {
		List<SASJFSFlowHistory> results = new ArrayList<SASJFSFlowHistory>();           
		
		try {                               
			for (Map.Entry<String, Integer> entry : historyRequestMap.entrySet()) {
				String flow = entry.getKey();
				int count = entry.getValue().intValue();
				int workingCount = count;
				Object sync = SyncManager.getInstance().getSyncObject(flow);
				try {
					synchronized(sync) {
						Reader aReader = getFlowHistoryReader(flow);
						if ( aReader !=  null) {
							BufferedReader reader = new BufferedReader(aReader);    
							try {                                   
								List<SASJFSFlowHistory> tempResultHistories =
									SASJFSFlowHistory.GetHistoriesOfFlow(reader, flow, 0, m_clientLogger);
								Iterator<SASJFSFlowHistory> iterator = tempResultHistories.iterator();              
								while (iterator.hasNext() && (count <= 0 || workingCount > 0)){
									SASJFSFlowHistory history = iterator.next();                                                
									results.add(history);
									workingCount--;
								}                                                                       
							} catch (Exception e) {
								m_clientLogger.logMessage(java.util.logging.Level.WARNING, e);
							} finally {
								try {
									reader.close();
								} catch (IOException e) {
									m_clientLogger.logMessage(java.util.logging.Level.WARNING, e);
								}
							}
						} else {
							String message = MessageFormat.format(m_bundle.getString("JFSScheduleManager.History.NoReaderFound.fmt"), flow);
							m_clientLogger.logMessage(java.util.logging.Level.FINE, message);
						}
					}
				} finally {
					// Released in finally so that every getSyncObject for this flow has a matching
					// release, even if the read throws.
					SyncManager.getInstance().releaseSyncObject(flow);
				}               
			}
		} catch (Exception e) {
			m_clientLogger.logMessage(java.util.logging.Level.WARNING, e);
		}
		return results;
	}

	private void buildFileEventCaches(){
	}

	private boolean checkNewFlow(String defId, String scheduleFlowXML){
		return false;
	}

	private boolean checkUpdateFlow(String defId, String rescheduleFlowXML){                   
		return false;
	}

	private boolean checkDeletedFlow(String defId){
		return false;
	}

	/**
	 * Starts a named thread that sleeps FILE_POLLING_CYCLE on each pass until it is interrupted.
	 * An interrupt or runtime exception is logged and ends the thread.
	 */
	private void launchFileChecker() {
		m_FileEventThread = new Thread(new Runnable() {
		public void run() {
			Exception ex = null;
			try {
				while (true) {
					Thread.sleep(FILE_POLLING_CYCLE);
				} // forever (well, until interrupted)
				} // try
				catch (InterruptedException e) { ex = e; }
				catch (RuntimeException e) { ex = e; }
				if(ex != null) {
					LOGGER.error(ex);
				}
			}
		}, "launchFileChecker-thread");
		m_FileEventThread.start();
	} // launchFileChecker
}
