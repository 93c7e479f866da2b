/*
 * Client-side model of one mining project that caches its diagrams (workspaces), data sources and
 * mining results and reaches the server through injected service interfaces. The constructor
 * stores the project properties, one of the updateWIPProperties overloads wires the services and
 * builds the shared MiningProjectPath, and openWIP then loads server facts (license, separator,
 * encodings, product numbers) into that path and marks the project open. getWorkspaces and
 * getDataSources reload their id-keyed Hashtables from the server only while a refresh flag is
 * set; loadWIP and close set the flags, and the boolean overloads set or clear them. Changes reach
 * ProjectListener objects through fireEvent on the Swing event thread. One project SAS session in
 * _sas, opened by beginSASSession, must exist before a workspace refresh and is closed by close or
 * killAllSASSessions.
 */
package com.ralnoro.analytics.eminer.impl;

import com.ralnoro.analytics.eminer.ApplicationInfo;
import com.ralnoro.analytics.eminer.DataFilePacket;
import com.ralnoro.analytics.eminer.EnterpriseMiner;
import com.ralnoro.analytics.eminer.FileNameKeyDTO;
import com.ralnoro.analytics.eminer.LibraryCell;
import com.ralnoro.analytics.eminer.MiningDataSource;
import com.ralnoro.analytics.eminer.MiningInputStream;
import com.ralnoro.analytics.eminer.MiningOutputStream;
import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.MiningRFSNavigationModel;
import com.ralnoro.analytics.eminer.MiningResults;
import com.ralnoro.analytics.eminer.MiningServerException;
import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.ProjectFolder;
import com.ralnoro.analytics.eminer.ProjectListener;
import com.ralnoro.analytics.eminer.SASService;
import com.ralnoro.analytics.eminer.SASServiceStatus;
import com.ralnoro.analytics.eminer.Table;
import com.ralnoro.analytics.eminer.Utility;
import com.ralnoro.analytics.eminer.VariablesModel;
import com.ralnoro.analytics.eminer.components.ComponentInfo;
import com.ralnoro.analytics.eminer.components.PropertyDescriptor;
import com.ralnoro.analytics.eminer.events.ProjectEvent;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.EMProjectPathNotExistException;
import com.ralnoro.analytics.eminer.exception.PlatformException;
import com.ralnoro.analytics.eminer.exception.ResourceNotFoundException;
import com.ralnoro.analytics.eminer.messaging.Message;
import com.ralnoro.analytics.eminer.messaging.MessageFilterSupport;
import com.ralnoro.analytics.eminer.messaging.MessageSubscriber;
import com.ralnoro.analytics.eminer.midtier.client.DecisionTreeServiceInterface;
import com.ralnoro.analytics.eminer.midtier.client.MiningDataSourceCreationInterface;
import com.ralnoro.analytics.eminer.midtier.client.MiningDataSourceExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.MiningDataSourceServiceInterface;
import com.ralnoro.analytics.eminer.midtier.client.MiningDiagramServiceInterface;
import com.ralnoro.analytics.eminer.midtier.client.MiningProjectExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.MiningProjectServiceInterface;
import com.ralnoro.analytics.eminer.midtier.client.MiningResultExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.MiningResultServiceInterface;
import com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceInterface;
import com.ralnoro.analytics.eminer.midtier.client.common.EMPreferences;
import com.ralnoro.analytics.eminer.midtier.client.common.EMTable;
import com.ralnoro.analytics.eminer.midtier.client.common.EMTables;
import com.ralnoro.analytics.eminer.midtier.client.common.GridStatus;
import com.ralnoro.analytics.eminer.midtier.client.common.LogicalWorkspaceServerDTO;
import com.ralnoro.analytics.eminer.midtier.client.common.NameValueKey;
import com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair;
import com.ralnoro.analytics.eminer.midtier.client.common.Options;
import com.ralnoro.analytics.eminer.midtier.client.common.ProjectServerInformation;
import com.ralnoro.analytics.eminer.midtier.client.common.Properties;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultDTO;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultIds;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultsDTO;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.DiagramMetadata;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.DiagramMetadataList;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDataSourceInfo;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDataSourceInfoList;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDataSourcePath;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDataSourcePathList;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDataSourceStatus;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDiagramPath;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningProjectPath;
import com.ralnoro.analytics.eminer.midtier.services.impl.DecisionTreeService;
import com.ralnoro.analytics.eminer.midtier.services.impl.MiningDataSourceService;
import com.ralnoro.analytics.eminer.midtier.services.impl.MiningDiagramService;
import com.ralnoro.analytics.eminer.midtier.services.impl.MiningProjectService;
import com.ralnoro.svcs.resultsetviewing.client.ResultSetViewingServiceInterface;
import com.ralnoro.svcs.resultsetviewing.types.DatabaseMetadataType;
import com.ralnoro.svcs.streaming.client.StreamFactoryServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceFactoryServiceInterface;
import com.ralnoro.swing.login.svcload.ServiceLoaderInterface;
import com.ralnoro.swing.models.remotefileselector2.rmi.RemoteFileServiceModelRmi;

import java.io.InputStream;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.Charset;
import java.sql.ResultSet;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.SortedMap;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Warnings are silenced for the raw Map, ArrayList and Hashtable uses and unchecked casts below,
 * such as the String casts on values read from getProperties.
 */
@SuppressWarnings({ "deprecation", "rawtypes", "unchecked", "unused" })
public class MiningProjectImpl implements MiningProject, MessageSubscriber,
		MessageFilterSupport {

	// Shared log text for the importDataFile overloads that take a workspace id or an InputStream;
	// the other overloads repeat the same text inline.
	private static final String STR_REMOVED_METHOD_IMPORT_DATA_FILE = "Removed method : importDataFile";

	// Loaded once per class from ProjectProperties.xml, with labels from the property bundle in
	// the client locale; getPropertyDescriptors hands out copies of this array, not the array
	// itself.
	private static PropertyDescriptor[] descriptors = Utility
			.loadPropertyDescriptors(
					MiningProject.class,
					"ProjectProperties.xml",
					ResourceBundle.getBundle(
							"com.ralnoro.analytics.eminer.PropertyBundle",
							ApplicationInfo.clientLocale));

	private static final Logger _log = Logger.getLogger("com.ralnoro.analytics.eminer.impl.MiningProjectImpl");

	// Owning application; supplies the project and result services, EM preferences, client locale
	// and WIP URL, and carries out delete and deregister for this project.
	private EnterpriseMiner _em;   
	private Map<String, String> _properties;
	// Set only by deregisterClear after the server call succeeds; isDeregisted reports it.
	private boolean _deregister = false;
	private String _id;
	// Licensed product numbers parsed by loadWIP; empty until the project is opened, so isLicensed
	// compares components against an empty array before that.
	private int[] _prodnums = new int[0]; 
	private ArrayList<ProjectListener> _listeners = new ArrayList<ProjectListener>();
	// Lazily cached hash of the id; 0 means not yet computed, so an id whose hash is 0 is simply
	// rehashed on every call.
	private int _hashCode;
	private String _name;
	private String _path; 
	// Default license text, kept until loadWIP receives a LICENSE entry from the server.
	private String _license = "Enterprise";
	// Server path separator from loadWIP; null before the project is opened, and used to build
	// file names in getWIPProjectFileName.
	private String _separator;
	private boolean _sasConnectLicense = false;
	private String _emServerVersion = "";
	private String _sasEncoding;
	private String _sasJavaEncoding;
	private String _sasLocale;

	// True only after openWIP succeeds; close and killAllSASSessions set it back, and checkOpen,
	// getLicense and getSeparator test it.
	private boolean _open = false;

	private MiningProjectServiceInterface _miningProjectService = null;
	private MiningDataSourceServiceInterface _miningDataSourceService = null;
	private MiningDiagramServiceInterface _miningDiagramService = null;
	private MiningResultServiceInterface _miningResultService = null;
	private DecisionTreeServiceInterface _decisionTreeService = null;

	// Stays empty unless the host-based updateWIPProperties sets it; a non-empty host makes new
	// diagram paths non-scaledown.
	private String _wipHost = "";
	private String _wipUserId = null;
	private String _sessionId;	
	private ResultSetViewingServiceInterface _resultSetViewingService = null;
	// Request descriptor passed to almost every service call. Each updateWIPProperties replaces it
	// with a new object, so values written earlier by loadWIP or setLogicalWorkspaceServer are
	// lost if those run first.
	private MiningProjectPath _projectPath = new MiningProjectPath();
	private StreamFactoryServiceInterface _streamFactoryService = null;

	// The single project SAS session; null until beginSASSession succeeds, and required by
	// getWorkspaces when it refreshes.
	private SASServiceImpl _sas = null;
	private String _workspaceServerId; 
	private String _workspaceServerName;
	private String _metadataPath;
	// Value reported as Processors by getProperties when the project path has no workspace name.
	private String _maxcpuSD;

	// Log model that importWorkspace and addSampleDataSource append server SAS logs to; it must be
	// set through setSASLogModel before those calls, as nothing here creates it.
	private SASLogModel _model;
	// Set by setLogicalWorkspaceServer; getEMLogicalServerAttribute reads its extended attributes
	// and returns null while it is unset.
	private LogicalWorkspaceServerDTO _logicalServer = null;
	private GridStatus gridStatus = null;

	// Returned by getMessageFilter; it matches message topics that start with "EnterpriseMiner".
	private static final Pattern MESSAGE_FILTER = Pattern
			.compile("EnterpriseMiner.*");
	// Name of the project subfolder that holds the startup, property, exit and user SAS files
	// built in getWIPProjectFileName.
	private static final String SYSTEM = "System";

	// Copies the name/value list into a map, so a later pair with a repeated name replaces an
	// earlier one. Keys that are absent leave their fields null; Path must be present, because
	// getAbsPath calls endsWith on it during updateWIPProperties.
	public MiningProjectImpl(EnterpriseMiner em, Properties properties)
			throws ApplicationException, PlatformException {
		_em = em;
		_properties = new HashMap<String, String>();
		List<NameValuePair> propList = properties
				.getProperty();
		for (NameValuePair nv : propList) {
			_properties.put(nv.getName(), nv.getValue());
		}
		_name = _properties.get("Name");
		_path = _properties.get("Path");
		_id = _properties.get("Id");
		_workspaceServerId = _properties.get("ServerId");		
		_workspaceServerName = _properties.get("ServerName");
		_metadataPath = _properties.get("MetadataServerPath");
	}
	
	@Override
	public String getMaxcpuSD() {
		return _maxcpuSD;
	}

	@Override
	public void setMaxcpuSD(String maxcpuSD) {
		_maxcpuSD = maxcpuSD;
	}

	@Override
	public EnterpriseMiner getApplication() {
		return _em;
	}

	@Override
	public String getId() {
		return _id;
	}
	
	public String getMetadataPath() {
		return _metadataPath;
	}

	@Override
	public void addProjectListener(ProjectListener listener) {
		// Duplicates are rejected through equals, so adding the same listener twice still delivers
		// each event only once.
		if (!_listeners.contains(listener))
			_listeners.add(listener);
	}

	// Temp files of both result collections are deleted first, then every cache is emptied and
	// both refresh flags are set, so the next getWorkspaces or getDataSources reloads from the
	// server. The finally block makes sure the license list is cleared, the SAS session is closed
	// and the project is marked closed even if deleting temp files throws.
	@Override
	public void close() throws ApplicationException, PlatformException {
		try {
			for (int i = 0; i < _results.size(); i++)
				_results.get(i).deleteTempFiles();
			if (_miningResults.size() > 0) {
				// The keys are copied into an array first, so the loop walks a fixed snapshot of
				// the map.
				Object[] keys = _miningResults.keySet().toArray();
				for (int i = 0; i < keys.length; i++) {
					//delete temp file
					Object key = keys[i];
					MiningResults mr = _miningResults.get(key);
					mr.deleteTempFiles();
				}				
			}
			_log.debug("Removed method : miningprojectimpl close");//$NON-NLS-1$
			_miningWorkspaces.clear();
			_miningDataSources.clear();
			_results.clear(); 
			_miningResults.clear(); 
			// Without these flags a reopened project would serve the now-empty caches instead of
			// asking the server again.
			_workspacesNeedRefresh = true;
			_dataSourcesNeedRefresh = true;
		}finally {
			_licensedComponents.clear();
			// The session is nulled after closing so that assignLibnames and endSASSession skip it
			// and getWorkspaces refuses to refresh until a new session begins.
			if (_sas != null) {
				_sas.close();
				_sas = null;
				_log.debug("_sas closed and nulled.");
			}
			_open = false;
		}
	}

	public void create() throws ApplicationException, PlatformException {
		_log.debug("Removed method : create");//$NON-NLS-1$
	}

	// Builds a diagram path from the current project path with an empty id, wraps it in a new
	// workspace, caches it under the id the workspace reports, fires a project event and reassigns
	// the project libraries in the SAS session.
	@Override
	public MiningWorkspace createWorkspace(String name)
			throws ApplicationException, PlatformException {
		try {
			MiningDiagramPath diagramPath = new MiningDiagramPath();
			diagramPath.setId(""); //$NON-NLS-1$
			diagramPath.setProjectName(_projectPath.getName());
			diagramPath.setProjectPath(_projectPath.getServerPath());
			diagramPath.setSessionId(_projectPath.getSessionId());
			diagramPath.setWorkspaceName(_projectPath.getWorkspaceName());
			diagramPath.setName(name);
			diagramPath.setServerSASLogging(_projectPath.isServerSASLogging());
			diagramPath.setEMWipUrl(getEMWipUrl());
			diagramPath.setStopFile("");		//$NON-NLS-1$
			diagramPath.setSeparator(_projectPath.getSeparator());
			diagramPath.setUserId(_wipUserId);
			diagramPath.setServerInitCode(_projectPath.getServerInitCode());
			diagramPath.setMPConnect(_projectPath.getMPConnect());
			diagramPath.setSASEncoding(_projectPath.getSASEncoding());

			// The metadata host, port and repository values come from the constructor properties
			// through the getProperties copy; an absent key leaves the value null.
			Map projectProperties = this.getProperties();
			diagramPath.setMetadataHost((String) projectProperties
					.get("METAHOST"));
			diagramPath.setMetadataPort((String) projectProperties
					.get("METAPORT"));
			diagramPath.setMetadataRepository((String) projectProperties
					.get("METAREPOS"));
			diagramPath.setMetadataRepositoryId((String) projectProperties
					.get("METAREPOSID"));
			diagramPath.setServerContextName(this.getProjectPath()
					.getServerContextName());
			// Scaledown is chosen from the WIP host: empty or null (the service-loader overload
			// was never used) gives true, any host gives false.
			if (_wipHost != null && !_wipHost.equals(""))
				diagramPath.setScaledown(false);
			else
				diagramPath.setScaledown(true);

			diagramPath.setLogLineSize(_projectPath.getLogLineSize());
			MiningWorkspace ws = new MiningWorkspaceImpl(_miningDiagramService,
					this, diagramPath);
			_miningWorkspaces.put(ws.getId(), ws);
			fireEvent(new ProjectEvent(this, 5, ws
					.getId()));
			this.assignLibnames();
			return ws;
		} catch (MiningServerException mse) {
			throw mse;
		}
		catch (Exception ex) {
			throw new ApplicationException(ex);
		}

	}

	// Removes only the locally cached entry without calling the server, and fires the event even
	// when the id was not cached.
	@Override
	public void delete(MiningDataSource ds) throws ApplicationException,
			PlatformException {
		String dsId = ds.getId();
		synchronized (_miningDataSources) {
			if (_miningDataSources.containsKey(dsId))
				_miningDataSources.remove(dsId);
		}

		fireEvent(new ProjectEvent(this, 12,
				dsId));
	}

	// Removes only the cached workspace; unlike delete(MiningDiagramPath), it neither asks the
	// server to delete the diagram nor reassigns libraries.
	@Override
	public void delete(MiningWorkspace ws) throws ApplicationException,
			PlatformException {
		String wsid = ws.getId();
		_log.debug("Removed method : delete MiningWorkspace");//$NON-NLS-1$
		synchronized (_miningWorkspaces) {
			if (_miningWorkspaces.containsKey(wsid)) {
				_miningWorkspaces.remove(wsid);
			}
		}
		fireEvent(new ProjectEvent(this, 6,
				wsid));
	}

	// The server delete runs first; whether it succeeds or not, the cached workspace is dropped,
	// listeners are told and the project libraries are reassigned in the SAS session.
	@Override
	public void delete(MiningDiagramPath diagramPath)
			throws ApplicationException, PlatformException {
		String diagramId = diagramPath.getId();
		try {
			_miningDiagramService.deleteDiagram(diagramPath);
		} catch (Exception ex) {
			// a failed server-side delete is ignored; the local entry is removed anyway
		}
		synchronized (_miningWorkspaces) {
			if (_miningWorkspaces.containsKey(diagramId))
				_miningWorkspaces.remove(diagramId);
		}
		fireEvent(new ProjectEvent(this, 6, diagramId));
		this.assignLibnames();
	}

	// Removes only the cached result and fires no event; deleteMiningResultsWIP is the path that
	// also deletes on the server.
	@Override
	public void delete(MiningResults mr) throws ApplicationException,
			PlatformException {
		String reportId = mr.getID();
		_log.debug("Removed method : delete MiningResults");//$NON-NLS-1$
		synchronized (_miningResults) {
			if (_miningResults.containsKey(reportId)) {
				_miningResults.remove(reportId);
			}
		}
	}

	@Override
	public void deleteReport() {
	}

	@Override
	public MiningDataSource duplicate(MiningDataSource ds, String newname)
			throws ApplicationException, PlatformException {
		_log.debug("Removed method : duplicate MiningDataSource");//$NON-NLS-1$
		return null;
	}

	// Each info goes through getMiningDataSourceInstance, so an id already cached returns the
	// existing object unchanged. The event and the return value use the last entry, so the list
	// must hold at least one entry.
	@Override
	public MiningDataSource duplicate(MiningDataSourceInfoList dsInfoList)
			throws ApplicationException, PlatformException {
		MiningDataSource mds = null;
		for (MiningDataSourceInfo dsInfo : dsInfoList.getMiningDataSourceInfo()) {
			mds = getMiningDataSourceInstance(dsInfo);
			_log.debug("duplicate datasource : " + mds.getName() + " : id : " + mds.getId());//$NON-NLS-1$
		}
		
		ProjectEvent pe = new ProjectEvent(this, 11,
				mds.getId());
		fireEvent(pe);
		return mds;
	}

	// Reads the XML file from the local disk, lets the server import it under the given name,
	// appends the returned SAS log to the log model, caches the workspace and reassigns libraries;
	// server errors become a MiningServerException with the server's message.
	@Override
	public MiningWorkspace importWorkspace(String name, String xmlFilename)
			throws PlatformException, ApplicationException {
		 try {
			DiagramMetadata diagramMeta = _miningProjectService.importDiagram(
					_projectPath, Utilities.readTextFile(xmlFilename), name);
			getSASLogModel().append(diagramMeta.getSasLog());
			MiningWorkspace ws = getMiningWorkspaceInstance(diagramMeta);
			_miningWorkspaces.put(diagramMeta.getId(), ws);
			fireEvent(new ProjectEvent(this, 5,
					diagramMeta.getId()));
			this.assignLibnames();
			return ws;
		} catch (MiningProjectExceptionHolder e) {
			
			throw new MiningServerException(e.getMiningProjectException()
					.getExceptionMessage());
		}
	}

	// The application does the deleting; listeners are cleared afterwards, but events already
	// fired are still delivered from their own snapshot.
	@Override
	public void delete() throws ApplicationException, PlatformException {
		_em.delete(this);
		_listeners.clear();
	}

	@Override
	public void deregister() throws ApplicationException, PlatformException {
		_em.deregister(this);
	}

	// Listeners are cleared and the deregistered flag is set only when the server call succeeds. A
	// failure with id ServiceExceptionDeregisterProject (case ignored) becomes an
	// ApplicationException; any other id becomes a PlatformException.
	@Override
	public void deregisterClear() throws ApplicationException,
			PlatformException {
		try {
			_miningProjectService.deregisterProject(_projectPath);
		} catch (MiningProjectExceptionHolder e) {
			_log.warn(e.getMiningProjectException().getExceptionMessage(), e);
			String exceptionId = e.getMiningProjectException().getExceptionId();
			if("ServiceExceptionDeregisterProject".equalsIgnoreCase(exceptionId))
				throw new ApplicationException(e.getMiningProjectException().getExceptionMessage());
			else 
				throw new PlatformException(e.getMiningProjectException()
						.getExceptionMessage());
		}
		_listeners.clear();
		_deregister = true;
	}

	// Two projects are equal when their ids match, whatever their classes, which agrees with
	// hashCode being taken from the id as well.
	@Override
	public boolean equals(Object o) {

		if (o == null)
			return false;
		if (!(o instanceof MiningProject))
			return false;
		MiningProject p = (MiningProject) o;

		return p.getId().equals(this.getId());
	}

	// The project must be open on every call, refresh or not. During a refresh each returned info
	// maps to a cached instance (existing ones are reused without being updated) and cached ids
	// the server no longer lists are dropped. Example: cache {A, B}, server returns {B, C} gives
	// {B, C}, with C new and B the same object as before. A null list from the server keeps the
	// cache but still clears the flag.
	@Override
	public synchronized MiningDataSource[] getDataSources()
			throws PlatformException, ApplicationException {

		checkOpen();

		if (_dataSourcesNeedRefresh)
		{
			MiningDataSourceInfoList dataSourceList = null;
			
			MiningDataSourcePath dsPath = new MiningDataSourcePath();
			dsPath.setProjectName(getProjectPath().getName());
			dsPath.setProjectPath(getProjectPath().getServerPath()); 
			dsPath.setWorkspaceName(getProjectPath().getWorkspaceName()); 
			dsPath.setSeparator(getProjectPath().getSeparator());
			dsPath.setServerInitCode(getProjectPath().getServerInitCode());
			dsPath.setMPConnect(getProjectPath().getMPConnect());	
			// the data source encoding is not taken from the server
			dsPath.setSASEncoding("UTF-8");
			try {
				dataSourceList = _miningDataSourceService.getDataSources(dsPath);
			} catch (MiningDataSourceExceptionHolder ex) {
				throw new PlatformException(ex);
			}
			if (dataSourceList != null) {
				int length = dataSourceList.getMiningDataSourceInfo().size();
				ArrayList keys = new ArrayList(length);				
				for (MiningDataSourceInfo dataSource : dataSourceList
						.getMiningDataSourceInfo()) {					
					MiningDataSource mds = getMiningDataSourceInstance(dataSource);
					keys.add(mds.getId());
				}
				// The keys are copied first so that removing from the Hashtable inside the loop
				// does not disturb the iteration.
				ArrayList staleKeys = new ArrayList(_miningDataSources
						.keySet());

				for (Object key : staleKeys) {
					if (!keys.contains(key)) {
						_miningDataSources.remove(key);
					}
				}
			}
			_dataSourcesNeedRefresh = false;
		}
		ArrayList list = new ArrayList(_miningDataSources.values());
		return (MiningDataSource[]) list.toArray(new MiningDataSource[list
				.size()]);

	}

	// The flag is overwritten, so passing false also cancels a refresh that openWIP or close had
	// requested.
	@Override
	public synchronized MiningDataSource[] getDataSources(boolean needRefresh)
			throws PlatformException, ApplicationException {
		_dataSourcesNeedRefresh = needRefresh;
		return getDataSources();
	}

	// Unlike getLicense and getSeparator, which throw IllegalStateException, this check reports a
	// closed project as an ApplicationException.
	private void checkOpen() throws ApplicationException {
		if (!isOpen())
			throw new ApplicationException(RB
					.getString("error.project.is.not.open.txt"));
	}

	@Override
	public MiningResults[] getMiningResults() throws ApplicationException,
			PlatformException {		
		 _log.debug("Removed method : getMiningResults");//$NON-NLS-1$
		 return null;
	}

	/**
	 * Force to reload mining results
	 */
	@Override
	public MiningResults[] getMiningResultsWIP() throws ApplicationException,
			PlatformException {
		// Each DTO goes through getMiningResultsInstanceWIP, which only creates entries for ids it
		// has not seen; cached results are not updated and results the server no longer lists are
		// not removed, so the array is the union of cache and server list.
		try {
			_log.debug("Enter getMiningResultsWIP");
			MiningResultsDTO mrDTO = _miningResultService
					.getMiningResultsWS(_projectPath);
			List<MiningResultDTO> mrList = mrDTO.getMiningResult();
			if (mrList != null && mrList.size() > 0)
				for (MiningResultDTO mr : mrList) {
					getMiningResultsInstanceWIP(mr);
				}
			ArrayList<MiningResults> list = new ArrayList<MiningResults>(
					_miningResults.values());
			return list.toArray(new MiningResults[list.size()]);	
		} catch (MiningResultExceptionHolder e) {
			_log.debug("MiningProjectImpl getMiningResultsWIP");
			_log.debug("Message : " + e.getMiningResultException().getExceptionMessage());
			_log.debug("Exception id : " + e.getMiningResultException().getExceptionId());
			throw new PlatformException(e.getMiningResultException()
					.getExceptionMessage());
		}

	}

	// Always builds a new results object for the fetched DTO and puts it in the cache under the
	// DTO id, replacing any older object. The event carries a snapshot of all cached results and
	// is delivered later on the Swing thread.
	public MiningResults[] getNewMiningResults(String miningResultId)
	throws ApplicationException, PlatformException {
		_log.debug("Enter getNewMiningResults");
		try {
			MiningResults[] results = null;
			MiningResultDTO mrDTO;
			mrDTO = _miningResultService.getMiningResultWSWithEMNote(
					miningResultId, _projectPath);
			synchronized (_miningResults) {
				String mrId = mrDTO.getId();
				MiningResults ms = new MiningResultsWIPImpl(mrDTO,
						_miningResultService, _projectPath,
						_streamFactoryService);
				ms.setClientLocale(_em.getClientLocale());
				_miningResults.put(mrId, ms);
				ProjectEvent pe = new ProjectEvent(this, 13, mrId);
				ArrayList<MiningResults> list = new ArrayList<MiningResults>(_miningResults.values());
				results = list.toArray(new MiningResults[list.size()]);
				pe.setMiningResults(results);
				fireEvent(pe);				
				return results;
			}
		} catch (MiningResultExceptionHolder e) {
			throw new PlatformException(e.getMiningResultException()
					.getExceptionMessage());
		}
	}

	// Updates the caller's existing object in place from the server DTO, then stores it under the
	// DTO id, so listeners holding that object see the new data.
	@Override
	public void updateNewMiningResults(MiningResults results)
	throws PlatformException {
		try {
			MiningResultDTO mrDTO = _miningResultService
					.getMiningResultWSWithEMNote(results.getID(), _projectPath);
			synchronized (_miningResults) {
				results.update(mrDTO);
				String mrId = mrDTO.getId();				
				_miningResults.put(mrId, results);
			}
		} catch (MiningResultExceptionHolder e) {
			throw new PlatformException(e.getMiningResultException()
					.getExceptionMessage());
		}

	}

	@Override
	public String getName() {
		return _name;
	}

	@Override
	public int getNumProcessors() throws ApplicationException,
			PlatformException {
		_log.debug("Removed method : getNumProcessors");//$NON-NLS-1$
		return -1;
	}

	@Override
	public String getPath() {
		return _path;
	}

	@Override
	public String getProjectFileName(String type) throws ApplicationException,
			PlatformException {
		_log.debug("Removed method : getProjectFileName");//$NON-NLS-1$
		return null;

	}

	@Override
	public GridStatus getGridStatus() {
		return gridStatus;
	}

	@Override
	public void setGridStatus(GridStatus gridStatus) {
		this.gridStatus = gridStatus;
	}

	// Returns a fresh copy of the constructor properties plus derived values, so callers can
	// change it without affecting the project. GridAvailable is false while no grid status is set.
	@Override
	public Map getProperties() {
		Map properties = new HashMap();
		properties.putAll(_properties);

		GridStatus gridStatus = getGridStatus();
		boolean isGridAvailable = gridStatus != null ? gridStatus
				.isAvailable() : false;
		properties.put("GridAvailable", isGridAvailable);

		Object metadataServer = _properties.get("MetadataServerPath");
		if (metadataServer != null)
			properties.put("MetadataServerPath", metadataServer.toString().replace("SBIP://METASERVER", "").replace("(MiningProject)", ""));
		// Only the service-loader overload of updateWIPProperties sets a workspace name; without
		// it Processors comes from _maxcpuSD, with it from the EM_MAX_CPU attribute, which is null
		// while no logical server is set.
		if (getProjectPath().getWorkspaceName() == null)
			properties.put("Processors", getMaxcpuSD());
		else
			properties.put("Processors", getEMLogicalServerAttribute("EM_MAX_CPU"));
		return properties;
	}

	@Override
	public String getLicense() {
		if (!_open)
			throw new IllegalStateException("Project not open");
		return _license;
	}

	@Override
	public String getSeparator() {
		if (!_open)
			throw new IllegalStateException("Project not open");
		return _separator;
	}

	// The array is copied so callers cannot reorder or replace the shared class-level entries; the
	// descriptor objects themselves are shared.
	@Override
	public PropertyDescriptor[] getPropertyDescriptors() {
		PropertyDescriptor[] desc = new PropertyDescriptor[descriptors.length];
		System.arraycopy(descriptors, 0, desc, 0, descriptors.length);
		return desc;
	}

	// Returns whatever getMiningResults gives, which in this class is null; the server-backed list
	// comes from getMiningResultsWIP.
	public MiningResults[] getReports() throws ApplicationException,
			PlatformException {
		return this.getMiningResults();
	}

	@Override
	public void checkAliveSessions() throws ApplicationException,
			PlatformException {
		_log.debug("Removed method : checkAliveSessions");//$NON-NLS-1$

	}

	@Override
	public Map getAliveSessionStatus() throws ApplicationException,
			PlatformException {
		_log.debug("Removed method : getAliveSessionStatus");//$NON-NLS-1$
		return null;
	}

	@Override
	public void removeTerminatedSession() throws ApplicationException,
			PlatformException {
		_log.debug("Removed method : removeTerminatedSession");//$NON-NLS-1$

	}

	@Override
	public void removeAliveSessionStatus() throws ApplicationException,
			PlatformException {
		_log.debug("Removed method : removeAliveSessionStatus");//$NON-NLS-1$

	}

	@Override
	public  Table[] getTables(String tableProviderId, Map args)
			throws ApplicationException, PlatformException {
		_log.debug("Removed method : getTables");//$NON-NLS-1$
		return null;
	}

	// Server errors reach the caller as the raw MiningProjectExceptionHolder, not wrapped like
	// most other calls here.
	@Override
	
	public EMTables getTablesWIP(String tableProviderId) throws MiningProjectExceptionHolder {
		return _miningProjectService.getTables(tableProviderId);
	}

	// getWorkspaces reloads only if a refresh is pending; an id missing after that throws
	// ResourceNotFoundException instead of returning null.
	@Override
	public MiningWorkspace getWorkspace(String sasID)
			throws ApplicationException, PlatformException {
		this.getWorkspaces();
		if (_miningWorkspaces.containsKey(sasID))
			return _miningWorkspaces.get(sasID);
		else
			throw new ResourceNotFoundException(sasID);
	}

	// Unlike getWorkspace, this always requires an open project, since getDataSources calls
	// checkOpen before looking at its flag.
	@Override
	public MiningDataSource getDataSource(String sasID)
			throws ApplicationException, PlatformException {
		this
		.getDataSources();

		if (_miningDataSources.containsKey(sasID))
			return _miningDataSources.get(sasID);
		else
			throw new ResourceNotFoundException(sasID);

	}

	// Set by loadWIP, close and the boolean getter overloads, and read inside the synchronized
	// getters; volatile so a flag set on one thread is seen by the next getter call on another.
	private volatile boolean _workspacesNeedRefresh = false;
	private volatile boolean _dataSourcesNeedRefresh = false;

	// A refresh needs an open project and an active project SAS session. A diagram already cached
	// keeps its object, and its metadata is replaced only while it is closed, so an open diagram
	// keeps its state. Ids the server no longer lists disappear when the table is rebuilt. Any
	// failure, including a missing session at the server, surfaces as a PlatformException.
	@Override
	public synchronized MiningWorkspace[] getWorkspaces()
			throws ApplicationException, PlatformException {
		
		MiningWorkspace[] workspaces = null;

		if (_workspacesNeedRefresh) 
		{
			checkOpen();
			if(_sas == null)
			{
				String errorMessage = RB
				.getString("error.sas.service.not.initialized.txt"); //$NON-NLS-1$
				_log.error(errorMessage);
				throw new PlatformException(errorMessage);
			}
			
			try {				
				
				DiagramMetadataList list = _miningProjectService
						.getDiagrams(_projectPath);
				
				// Assign the project SAS library refs once for this refresh
				_sas.assignProjectLibnames(_projectPath);
				
				ArrayList<MiningWorkspace> workspaceList = new ArrayList<MiningWorkspace>();
				
				for (DiagramMetadata diagramMetadata : list.getDiagram()) {
					
					String diagramId = diagramMetadata.getId();
					MiningWorkspace ws = null;
					
					// getMiningWorkspaceInstance also puts the new workspace in the table; that
					// entry is replaced when the table is rebuilt below.
					if (!_miningWorkspaces.containsKey(diagramId)) {
						//create a new workspace
						ws = getMiningWorkspaceInstance(diagramMetadata);
						
					} else {
						ws = _miningWorkspaces.get(diagramId);

						if (!ws.isOpen()) {
							ws.updateDiagramMetadata(diagramMetadata);
						}						
					}
					
					workspaceList.add(ws);
				}
				
				// rebuild the table in the order returned by the server
				_miningWorkspaces.clear();
				for (MiningWorkspace ws : workspaceList)
					_miningWorkspaces.put(ws.getId(), ws);
				
				_workspacesNeedRefresh = false;
			} 
			catch (Exception ex) {	
				_log.error(ex.getMessage(), ex);	
				throw new PlatformException(ex);
			}
		}

		if (_miningWorkspaces != null) {	
			workspaces = _miningWorkspaces.values().toArray(new MiningWorkspace[0]);
		}	

		return workspaces;
	}
	
	// The flag is overwritten, so false cancels a pending refresh and the cached table is returned
	// as it is.
	@Override
	public synchronized MiningWorkspace[] getWorkspaces(boolean needRefresh)
			throws ApplicationException, PlatformException {
		this._workspacesNeedRefresh = needRefresh;
		return this.getWorkspaces();
	}

	@Override
	public int hashCode() {
		if (_hashCode == 0) {
			_hashCode = this.getId().hashCode();

		}
		return _hashCode;
	}

	@Override
	public boolean isDeleted() throws ApplicationException, PlatformException {
		_log.debug("Removed method : isDeleted");//$NON-NLS-1$
		return false;
	}

	@Override
	public boolean isDeregisted() {
		return _deregister;
	}

	@Override
	public boolean isOpen() {
		return _open;
	}

	@Override
	public void load(Table t, String tableProviderId)
			throws ApplicationException, PlatformException {
		_log.debug("Removed method : load");//$NON-NLS-1$

	}

	// Rejects null or blank names before building the options, then forwards to the three-argument
	// overload with the table name under Table and the add-to-tree flag set.
	public MiningDataSource newDataSource(String tableName)
			throws ApplicationException, PlatformException {

		if (tableName == null || tableName.trim().equals(""))
			throw new IllegalArgumentException();

		Map properties = new HashMap();
		properties.put("Table", tableName);

		return newDataSource(tableName, properties, true);

	}

	@Override
	public MiningDataSource newDataSource(String tableName, Map options,
			boolean addToProjectTree) throws ApplicationException,
			PlatformException {
		_log.debug("Removed method : newDataSource");//$NON-NLS-1$
		return null;

	}

	@Override
	public void open(Map<String, String> options) throws ApplicationException,
			PlatformException {
		_log.debug("Removed method : open");//$NON-NLS-1$
	}


	// loadWIP runs first and fills the project path; the project counts as open only if it
	// succeeds and the server says the project exists. A missing project reports the full path,
	// for example server path "/data/projects", separator "/" and name "Demo" give
	// "/data/projects/Demo".
	@Override
	public void openWIP(Map<String, String> options)
			throws ApplicationException, PlatformException {
		try {
			boolean exist = this.loadWIP();
			if (!exist) {
				String message = MessageFormat.format(RB
						.getString("error.project.info.doesnotexist"), 
						_projectPath.getServerPath() + _projectPath.getSeparator() + _projectPath.getName());
				throw new EMProjectPathNotExistException(message);
			}
		} catch (MiningProjectExceptionHolder e) {
			_log.warn(e.getMiningProjectException().getExceptionMessage(), e);
			// The exception id picks the error: EMWIPResponseFileNotExist formats the server
			// message into the not-exist text, GeneralServiceException reports the project path as
			// missing, and any other id passes the server message on.
			if("EMWIPResponseFileNotExist".equalsIgnoreCase(e.getMiningProjectException().getExceptionId()))
				throw new ApplicationException(MessageFormat.format(RB
						.getString("error.project.info.doesnotexist"), e.getMiningProjectException().getExceptionMessage()));
			else if("GeneralServiceException".equalsIgnoreCase(e.getMiningProjectException().getExceptionId())) {
				String message = MessageFormat.format(RB
						.getString("error.project.info.doesnotexist"), 
						_projectPath.getServerPath() + _projectPath.getSeparator() + _projectPath.getName());
				throw new EMProjectPathNotExistException(message);
			}
			else
				throw new ApplicationException(e.getMiningProjectException().getExceptionMessage());
		}
		_open = true;
	}

	// Both refresh flags are set before the server call, so they stay set even if it fails. Entry
	// names are matched ignoring case; names not listed are ignored, and fields for names absent
	// from a later reply keep their earlier values.
	private boolean loadWIP() throws MiningProjectExceptionHolder {
		_workspacesNeedRefresh = true;
		_dataSourcesNeedRefresh = true;
		ProjectServerInformation projectInfo = _miningProjectService
				.getProjectServerInformation(_projectPath);
		List<String> prods = new ArrayList<String>();
		List<NameValueKey> infos = projectInfo
				.getServerInformation();
		for (NameValueKey nvk : infos) {	
			if ("LICENSE".equalsIgnoreCase(nvk.getName())) {
				_license = nvk.getValue();
				_log.debug("SAS server license : " + _license);
			} else if ("SEPARATOR".equalsIgnoreCase(nvk.getName())) {
				_separator = nvk.getValue();
				this._projectPath.setSeparator(_separator);
			} else if ("PRODNUM".equalsIgnoreCase(nvk.getName())) {
				_log.debug("prodnum name, value, key" + nvk.getName() + " , " + nvk.getValue() + " , " + nvk.getKey());
				if ("1".equalsIgnoreCase(nvk.getKey())) {
					prods.add(nvk.getValue());
				}
			} else if ("Version".equalsIgnoreCase(nvk.getName())) {
				_emServerVersion = nvk.getValue();	
				_log.debug("EM server version : " + _emServerVersion);
			} else if ("SASConnect".equalsIgnoreCase(nvk.getName())) {
				_sasConnectLicense = "Yes".equalsIgnoreCase(nvk.getValue());
				_log.debug("SAS connect license : " + _sasConnectLicense);
			} else if ("OSType".equalsIgnoreCase(nvk.getName())) {					
				String osType = nvk.getValue();	
				if("WIN".equalsIgnoreCase(osType) || "DNTHOST".equalsIgnoreCase(osType))
					this._projectPath.setOsType("WIN");
				else
					this._projectPath.setOsType("UNIX");
				_log.debug("SAS osType : " + osType);
			} else if ("Encoding".equalsIgnoreCase(nvk.getName())) {
				_sasEncoding = nvk.getValue();	
				_log.debug("SAS encoding : " + _sasEncoding);
			} else if ("JavaEncoding".equalsIgnoreCase(nvk.getName())) {
				_sasJavaEncoding = nvk.getValue();	
				_log.debug("SAS JavaEncoding : " + _sasJavaEncoding);

			} else if ("Locale".equalsIgnoreCase(nvk.getName())) {
				_sasLocale = nvk.getValue();	
				_log.debug("SAS locale : " + _sasLocale);

			}
		}		

		// The server's Encoding is preferred, then its JavaEncoding, then the JVM default; for
		// example an Encoding the JVM does not know plus JavaEncoding UTF-8 gives UTF-8.
		if (isSupportedEncoding(_sasEncoding)) {
		    _log.debug("Use sasEncoding: " + _sasEncoding);
			this._projectPath.setSASEncoding(_sasEncoding);
		}
		else if (isSupportedEncoding(_sasJavaEncoding)) {
			_log.debug("Use sasJavaEncoding: " + _sasJavaEncoding);
			this._projectPath.setSASEncoding(_sasJavaEncoding);
		}
		else {
			_log.debug("Use JVM default" + Charset.defaultCharset().name());
			this._projectPath.setSASEncoding(Charset.defaultCharset().name());	
		}

		// The array is rebuilt on every load, so products dropped by the server are no longer
		// licensed after reopening.
		if (prods.size() == 0) {
			_prodnums = new int[0];
		} else {
			_prodnums = new int[prods.size()];
			for (int i = 0; i < prods.size(); i++) {
				_prodnums[i] = Integer.parseInt(prods.get(i));
			}
		}
		return projectInfo.isExistProject();
	}
	
	// Compares the name, ignoring case, with every available charset's canonical name and each of
	// its aliases, so an alias reported by the server counts as supported.
	private boolean isSupportedEncoding(String sasEncoding) {
		// an encoding the server did not report is not supported
		if (sasEncoding == null) {
			return false;
		}
		SortedMap<String,Charset> map = Charset.availableCharsets();
		for (Charset charset : map.values()) {
			if (sasEncoding.equalsIgnoreCase(charset.name())) {
				_log.debug("sasEncoding value found in charset: " + charset.name());
				return true;
			}
			
			for (String alias : charset.aliases()) {
				if (sasEncoding.equalsIgnoreCase(alias)) {
					_log.debug("sasEncoding value found in alias: " + alias);
					return true;
				}
			}
		}
		
		return false;
	}

	@Override
	public String getEMServerVersion() {
		return _emServerVersion;
	}

	@Override
	public boolean hasSASConnectLicense() {
		return _sasConnectLicense;
	}

	@Override
	public synchronized void refresh() throws ApplicationException,
			PlatformException {
		_log.debug("Removed method : refresh");//$NON-NLS-1$

	}

	@Override
	public void removeProjectListener(ProjectListener listener) {
		if (_listeners.contains(listener))
			_listeners.remove(listener);

	}

	// The listener list is copied on the calling thread, and the listeners are called later on the
	// Swing event thread, after the caller has returned. A listener added after this call misses
	// the event; one removed in the meantime still receives it.
	public void fireEvent(final ProjectEvent pe) {
		final ArrayList<ProjectListener> l = new ArrayList<ProjectListener>();
		synchronized (_listeners) {
			l.addAll(_listeners);
		}
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < l.size(); ++i) {
					ProjectListener listener = l.get(i);
					listener.projectEvent(pe);
				}
			}
		});
	}

	@Override
	public String toString() {
		return _name;
	}

	// Product numbers are empty until openWIP has run, and ComponentInfo decides the result from
	// that array.
	@Override
	public boolean isLicensed(ComponentInfo ci) {
		return ci.isLicensed(_prodnums);
	}

	@Override
	public VariablesModel newVariablesModel(Map options)
			throws ApplicationException, PlatformException {
		_log.debug("Removed method : newVariablesModel");//$NON-NLS-1$
		return null;
	}

	private ProjectFolder _folder;

	@Override
	public void setFolder(ProjectFolder folder) {
		_folder = folder;
	}

	@Override
	public ProjectFolder getFolder() {
		return _folder;
	}

	// The id is fixed by the constructor's Id property and backs equals and the cached hash code,
	// so changing it is refused.
	@Override
	public void setId(String id) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Returns the cached workspace for a diagram, creating it if needed.
	 * @param diagramMetadata
	 * @throws ApplicationException
	 * @throws PlatformException
	 */
	private MiningWorkspace getMiningWorkspaceInstance(DiagramMetadata diagramMetadata) 
			throws ApplicationException, PlatformException {

		// Returns the cached instance when the id is known; otherwise builds a diagram path that
		// combines project-level settings with this diagram's encoding, data representation,
		// native-OS flag, create time and stop file, caches the new workspace and returns it.
		String id = diagramMetadata.getId();
		
		synchronized (_miningWorkspaces) {
			
			if (!_miningWorkspaces.containsKey(id)) {
				MiningDiagramPath diagramPath = new MiningDiagramPath();

				diagramPath.setId(diagramMetadata.getId());
				diagramPath.setProjectName(_projectPath.getName());
				diagramPath.setProjectPath(_projectPath.getServerPath());
				diagramPath.setSessionId(_projectPath.getSessionId());
				diagramPath.setWorkspaceName(_projectPath.getWorkspaceName());
				diagramPath.setName(diagramMetadata.getName());
				diagramPath.setServerSASLogging(_projectPath
						.isServerSASLogging());
				diagramPath.setEMWipUrl(getEMWipUrl());
				diagramPath.setStopFile(diagramMetadata.getStopFile());
				diagramPath.setSeparator(_projectPath
						.getSeparator());
				diagramPath.setUserId(_wipUserId);
				diagramPath.setServerInitCode(getProjectPath()
						.getServerInitCode());
				diagramPath.setMPConnect(getProjectPath().getMPConnect());
				diagramPath.setSASEncoding(getProjectPath().getSASEncoding());
				
				diagramPath.setEncoding(diagramMetadata.getEncoding());
				diagramPath.setDataRepresentation(diagramMetadata.getDataRepresentation());
				diagramPath.setNativeOS(diagramMetadata.isNativeOS());
				diagramPath.setCreateTime(diagramMetadata.getCreateTime());
				
				Map projectProperties = this.getProperties();
				diagramPath.setMetadataHost((String) projectProperties
						.get("METAHOST"));
				diagramPath.setMetadataPort((String) projectProperties
						.get("METAPORT"));
				diagramPath.setMetadataRepository((String) projectProperties
						.get("METAREPOS"));
				diagramPath.setMetadataRepositoryId((String) projectProperties
						.get("METAREPOSID"));
				diagramPath.setServerContextName(getProjectPath()
						.getServerContextName());
				// Same scaledown rule as in createWorkspace: true only when no WIP host was set.
				if (_wipHost != null && !_wipHost.equals(""))
					diagramPath.setScaledown(false);
				else
					diagramPath.setScaledown(true);
				
				diagramPath.setLogLineSize(_projectPath.getLogLineSize());
				MiningWorkspace w = new MiningWorkspaceImpl(
						_miningDiagramService, this, diagramPath, diagramMetadata);
				_miningWorkspaces.put(w.getId(), w);
				return w;
			}
			
			return _miningWorkspaces.get(id);
		}
	}
	
	/**
	 * Returns the cached data source for the given info, creating it if needed.
	 * @param dataSource
	 * @throws ApplicationException 
	 * @throws PlatformException 
	 */
	private MiningDataSource getMiningDataSourceInstance(
			MiningDataSourceInfo dataSource) throws ApplicationException, PlatformException {
		// An existing instance is returned unchanged even if the info carries newer values, so a
		// refresh does not update data sources that are already cached.
		String id = dataSource.getId();
		synchronized (_miningDataSources) {
			if (_miningDataSources.containsKey(id))
				return _miningDataSources.get(id);

			MiningDataSource ds = new MiningDataSourceWIPImpl(
					dataSource, this, _miningDataSourceService);
			_miningDataSources.put(id, ds);
			
			return ds;
		}
	}

	/**
	 *  get Instance from server
	 * @param mrDTO
	 * @throws ApplicationException 
	 * @throws PlatformException 
	 */
	private MiningResults getMiningResultsInstanceWIP(MiningResultDTO mrDTO) throws ApplicationException, PlatformException {
		// Same reuse rule as for data sources: a cached id returns the old object, and a new
		// object gets the application's client locale before it is cached.
		synchronized (_miningResults) {
			String mrId = mrDTO.getId();
			if (_miningResults.containsKey(mrId)) {
				return _miningResults.get(mrId);
			}			
			MiningResults ms = new MiningResultsWIPImpl(mrDTO,
					_miningResultService, _projectPath,
					_streamFactoryService);
			ms.setClientLocale(_em.getClientLocale());
			_miningResults.put(mrId, ms);
		
			return ms;
		}
	}

	// Builds a results object without caching it or firing an event, so it never appears in the
	// project's result list by this path.
	@Override
	public MiningResults newMiningResultInstanceWIP(MiningResultDTO mrDTO) {
		MiningResults ms = new MiningResultsWIPImpl(mrDTO,
				_miningResultService, _projectPath,
				_streamFactoryService);
		ms.setClientLocale(_em.getClientLocale());
		return ms;
	}

	@Override
	public void messageReceived(Message m) {
		//do nothing
	}

	@Override
	public Pattern getMessageFilter() {
		return MESSAGE_FILTER;
	}

	// Results whose temp files close deletes; the caches below are Hashtables keyed by id, and the
	// methods that check and then change them synchronize on the table itself.
	private Vector<MiningResults> _results = new Vector<MiningResults>();
	private ArrayList _licensedComponents = new ArrayList();
	private Hashtable<String, MiningWorkspace> _miningWorkspaces = new Hashtable<String, MiningWorkspace>();
	private Hashtable<String, MiningDataSource> _miningDataSources = new Hashtable<String, MiningDataSource>();
	private Hashtable<String, MiningResults> _miningResults = new Hashtable<String, MiningResults>();

	@Override
	public Object getService(String name) throws ApplicationException,
			PlatformException {
		_log.debug("Removed method : getSerive");//$NON-NLS-1$
		return null;
	}

	@Override
	public void publishReport(String repositoryId, String reportId)
			throws ApplicationException, PlatformException {
		_log.debug("Removed method : publishReport");//$NON-NLS-1$

	}

	@Override
	public boolean savePersistentGraphs(String sessionId, String gxml,
			String gfile) {
		_log.debug("Removed method : savePersistentGraphs");//$NON-NLS-1$
		return false;
	}

	@Override
	public boolean writeGraphFooter(String sessionId, String gfooter,
			String gfile) {
		_log.debug("Removed method : writeGraphFooter");//$NON-NLS-1$
		return false;
	}

	@Override
	public StringBuffer getPersistentGraphs(String sessionId, String gfile) {
		_log.debug("Removed method : getPersistentGraphs");//$NON-NLS-1$		
		return null;
	}

	@Override
	public void executeLibname(LibraryCell library)
			throws ApplicationException, PlatformException {
		_log.debug("Removed method : executeLibname");//$NON-NLS-1$
	}

	@Override
	public void importDataFile(String directory, DataFilePacket dataFile)
			throws ApplicationException, PlatformException {
		_log.debug("Removed method : importDataFile");//$NON-NLS-1$

	}

	@Override
	public void importDataFile(String directory, DataFilePacket[] dataFile)
			throws ApplicationException, PlatformException {
		_log.debug("Removed method : importDataFile");//$NON-NLS-1$
	}

	@Override
	public void importDataFile(String workspaceId, String nodeId,
			String keyName, Object dataFile) throws ApplicationException,
			PlatformException {
		_log.debug(STR_REMOVED_METHOD_IMPORT_DATA_FILE);
	}

	@Override
	public DataFilePacket exportDataFile(String directory, String dataFile)
			throws ApplicationException, PlatformException {
		_log.debug("Removed method : exportDataFile");//$NON-NLS-1$
		return null;

	}

	@Override
	public String getFileNameWithExtension(String directory, String fileName)
			throws ApplicationException, PlatformException {
		_log.debug("Removed method : getFileNameWithExtension");//$NON-NLS-1$
		return null;
	}

	// The server's preference list is turned into a new map each call, so edits to the returned
	// map are not saved until setPreferences is called.
	@Override
	public Map<String, String> getPreferences() throws ApplicationException,
			PlatformException {
		try {
			EMPreferences prefs = _miningProjectService
					.getEMPreferences(_projectPath);
			Map<String, String> prefMap = new HashMap<String, String>();
			Utility
					.convertListToMap(prefMap, prefs
							.getEMPreference());
			return prefMap;
		} catch (MiningProjectExceptionHolder e) {
			_log.error(e.getMessage());
			throw new ApplicationException(e.getMiningProjectException()
					.getExceptionMessage());
		}
	}

	// The map is converted to the server's preference list before the call; a server failure is
	// reported with the server's message as an ApplicationException.
	@Override
	public void setPreferences(Map prefs) throws ApplicationException,
			PlatformException {
		EMPreferences emPrefs = new EMPreferences();
		Utility.convertMapToList(prefs, emPrefs
				.getEMPreference());
		try {
			_miningProjectService.setEMPreferences(_projectPath, emPrefs);
		} catch (MiningProjectExceptionHolder e) {
			_log.error(e.getMessage());
			throw new ApplicationException(e.getMiningProjectException()
					.getExceptionMessage());
		}
	}

	public Map submitSASCode(Map action, String inputXML)
			throws ApplicationException, PlatformException {
		_log.debug("Removed method : submitSASCode");//$NON-NLS-1$
		return null;
	}

	@Override
	public MiningResults getMiningResultsByPath(String resultPath)
			throws ApplicationException, PlatformException {
		_log.debug("Removed method : getMiningResultsByPath");//$NON-NLS-1$
		return null;
	}

	@Override
	public MiningRFSNavigationModel getMiningRFSNavigationModel(
			Map<String, String> options) throws ApplicationException,
			PlatformException {
		_log.debug("Removed method : getMiningRFSNavigationModel");//$NON-NLS-1$
		return null;
	}

	@Override
	public RemoteFileServiceModelRmi getRFSFileModel(Map<String, String> options)
			throws ApplicationException, PlatformException {
		_log.debug("Removed method : getRFSFileModel");//$NON-NLS-1$
		return null;
	}

	@Override
	public Map<String, FileNameKeyDTO> getFileNameKey(String workspaceId,
			String nodeId, Map<String, String> nameType)
			throws ApplicationException, PlatformException {
		_log.debug("Removed method : getFileNameKey");//$NON-NLS-1$
		return null;
	}

	@Override
	public void importDataFile(Map<String, String> options, InputStream input)
			throws ApplicationException, PlatformException {
		_log.debug(STR_REMOVED_METHOD_IMPORT_DATA_FILE);

	}

	// Returns a copy so callers cannot change the licensing array used by isLicensed.
	@Override
	public int[] getProductNumber() {
		int[] prodNums = new int[_prodnums.length];
		System.arraycopy(_prodnums, 0, prodNums, 0, _prodnums.length);
		return prodNums;
	}

	// Listeners are cleared in the finally block, so unlike deregisterClear they are dropped even
	// when the server call fails.
	@Override
	public void deleteAndDeregister() throws ApplicationException,
			PlatformException {
		try {
			_miningProjectService.deleteAndDeregisterProject(_projectPath);
		} catch (MiningProjectExceptionHolder e) {
			_log.warn("MiningProjectImpl deleteAndDeregister : " + e.getMiningProjectException().getExceptionMessage());
			throw new ApplicationException(e.getMiningProjectException()
					.getExceptionMessage());
		} finally {
			_listeners.clear();
		}
	}

	// The project and result services come from the application, and the project service must be a
	// MiningProjectService because of the cast; the data source, diagram and decision tree
	// services are created here around the workspace factory. No workspace id or name is set, so
	// getProperties takes Processors from _maxcpuSD.
	@Override
	public void updateWIPProperties(
			WorkspaceFactoryServiceInterface workspaceFactory,
			ResultSetViewingServiceInterface resultsetViewing,
			StreamFactoryServiceInterface streamFactory, String userId,
			String sessionId) throws ApplicationException {
		_wipUserId = userId;
		_sessionId = sessionId;
		_miningProjectService = _em.getMiningProjectService();
		((MiningProjectService) _miningProjectService)
				.setWorkspaceFactoryService(workspaceFactory);
		MiningDataSourceService miningDataSourceService = new MiningDataSourceService();
		miningDataSourceService.setWorkspaceFactoryService(workspaceFactory);
		_miningDataSourceService = miningDataSourceService;
		
		MiningDiagramService miningDiagramService = new MiningDiagramService();
		miningDiagramService.setWorkspaceFactoryService(workspaceFactory);
		_miningDiagramService = miningDiagramService;
		_miningResultService = _em.getMiningResultsService();
		((MiningProjectService) _miningProjectService)
				.setWorkspaceFactoryService(workspaceFactory);
		DecisionTreeService decisionTreeService = new DecisionTreeService();
		decisionTreeService.setWorkspaceFactoryService(workspaceFactory);
		_decisionTreeService =  decisionTreeService;
		_resultSetViewingService = resultsetViewing;
		this._streamFactoryService = streamFactory;
		_projectPath = new MiningProjectPath();
		_log.debug("Project id : " + getId());
		_projectPath.setId(getId());
		_log.debug("project metadata path : " + getMetadataPath());
		_projectPath.setMetadataPath(getMetadataPath());
		_log.debug("project name : " + getName());
		_projectPath.setName(getName());
		_log.debug("project path : " + getPath());
		_log.debug("project abs path : " + getAbsPath());
		_projectPath.setSessionId(_sessionId);
		_projectPath.setServerPath(getAbsPath());
			
		// The em.wip.serverSASLogging system property turns server logging on only for "Y"; any
		// other value turns it off, and no property leaves the path's default.
		String serverLogging = System.getProperty("em.wip.serverSASLogging");//$NON-NLS-1$
		if(serverLogging != null)
			_projectPath.setServerSASLogging(serverLogging.equals("Y"));//$NON-NLS-1$
		
		// Must come after the new project path is built, since it writes the line limit into that
		// path.
		updateLogLineSize();
	}

	// Loads every service through the loader and records the WIP host, which makes new diagrams
	// non-scaledown. The new project path gets the workspace server id and name, and
	// setLogicalWorkspaceServer must follow this call because the path is replaced here.
	@Override
	public void updateWIPProperties(String wipHost, String wipUrl,
			String sessionId, String userId, ServiceLoaderInterface serviceLoader) throws ApplicationException {
		
		_wipHost = wipHost;
		_wipUserId = userId;
		
		_sessionId = sessionId;
		_miningProjectService = serviceLoader.loadService(MiningProjectServiceInterface.class);
		_miningDataSourceService = serviceLoader.loadService(MiningDataSourceServiceInterface.class);
		_miningDiagramService =serviceLoader.loadService(MiningDiagramServiceInterface.class);
		_miningResultService = serviceLoader.loadService(MiningResultServiceInterface.class);
		_decisionTreeService = serviceLoader.loadService(DecisionTreeServiceInterface.class);
		_resultSetViewingService = serviceLoader.loadService(ResultSetViewingServiceInterface.class);
		_streamFactoryService = serviceLoader.loadService(StreamFactoryServiceInterface.class);
		if(_log.isDebugEnabled()) {
			_log.debug("Project id : " + getId());
			_log.debug("project metadata path : " + getMetadataPath());
			_log.debug("project name : " + getName());
			_log.debug("project path : " + getPath());
			_log.debug("project abs path : " + getAbsPath());
			_log.debug("project server id : " + _workspaceServerId);
			_log.debug("project server name : " + _workspaceServerName);
		}
		_projectPath = new MiningProjectPath();
		_projectPath.setId(getId());
		_projectPath.setMetadataPath(getMetadataPath());
		_projectPath.setName(getName());
		_projectPath.setServerPath(getAbsPath());
		_projectPath.setWorkspaceId(_workspaceServerId);
		_projectPath.setWorkspaceName(_workspaceServerName);	
		_projectPath.setSessionId(_sessionId);			
		
		String serverLogging = System.getProperty("em.wip.serverSASLogging");//$NON-NLS-1$
		if(serverLogging != null)
			_projectPath.setServerSASLogging(serverLogging.equals("Y"));//$NON-NLS-1$
		
		updateLogLineSize();
	}
	


	// Starts at 50000 lines. "ALL" means no limit (Integer.MAX_VALUE) and a number such as "2000"
	// gives 2000; a missing preference keeps 50000, and any failure, such as a non-numeric value,
	// is swallowed and also keeps 50000. The limit goes into the project path and every cached
	// workspace.
	@Override
	public void updateLogLineSize() {
		int logLineSize = 50000;
		Map prefs = null;
		try {
			prefs = _em.getEMPreferences();
			String logLineSizeStr = (String)prefs.get("LogOutputLineNumbers");
			if(logLineSizeStr != null)
				if(!"ALL".equals(logLineSizeStr))
					logLineSize = Integer.parseInt(logLineSizeStr);
				else
					logLineSize = Integer.MAX_VALUE;
			
		}catch(Exception ex) {
		}
		
		_projectPath.setLogLineSize(logLineSize);
		
		for(MiningWorkspace ws : _miningWorkspaces.values()) {
			ws.setLogLineSize(logLineSize);
		}
	}

	// Unlike getDataSources, this path carries the project's own SAS encoding and server-logging
	// flag; the creation bean is initialised with the same path before it is returned.
	@Override
	public MiningDataSourceCreationInterface getDataSourceCreation()
			throws ApplicationException, PlatformException {
		MiningDataSourcePath dsPath = new MiningDataSourcePath();
		dsPath.setProjectName(_projectPath.getName());
		dsPath.setProjectPath(_projectPath.getServerPath());
		dsPath.setWorkspaceName(_projectPath.getWorkspaceName());
		dsPath.setSeparator(_projectPath.getSeparator());
		dsPath.setServerInitCode(this.getProjectPath()
		                        .getServerInitCode());
		dsPath.setMPConnect(this.getProjectPath().getMPConnect());	
		dsPath.setSASEncoding(getProjectPath().getSASEncoding());
		dsPath.setServerSASLogging(getProjectPath().isServerSASLogging());

    	
		MiningDataSourceCreationInterface adding = null;
		try {
			adding = _miningDataSourceService.getDataSourceCreationBean(dsPath);
			adding.initWorkspace(dsPath);
		} catch (MiningDataSourceExceptionHolder e) {
			_log.error(e.getMessage());			
			throw new ApplicationException(e);
		}
		return adding;
	}

	// Each options entry becomes one data source path, and a blank or missing DATA throws
	// IllegalArgumentException before any server call. All paths go to the server in one request.
	// An empty map skips the server and just returns the current cache.
	@Override
	public MiningDataSource[] addSampleDataSource(
			Map<String, Map<String, String>> options)
		throws ApplicationException, PlatformException {
		MiningDataSourcePathList dsPathList = new MiningDataSourcePathList();
		Iterator<String> it = options.keySet().iterator();
		String lastPathName = null;
		while (it.hasNext()) {
			Map<String, String> args = options.get(it.next());
			String tableName = args.get("DATA"); //$NON-NLS-1$
			if (tableName == null || tableName.trim().equals("")) //$NON-NLS-1$
				throw new IllegalArgumentException();
			MiningDataSourcePath dsPath = new MiningDataSourcePath();
			dsPath.setName(args.get("Name")); 
			dsPath.setProjectName(_projectPath.getName()); 
			dsPath.setProjectPath(_projectPath.getServerPath()); 
			dsPath.setWorkspaceName(_projectPath.getWorkspaceName()); 
			dsPath.setSeparator(_projectPath.getSeparator()); 
			dsPath.setData(tableName);
			dsPath.setAdviseMode("BASIC"); //$NON-NLS-1$
			dsPath.setRole(args.get("Role")); 
			dsPath.setCodeSAS(args.get("EMCmeta"));
			dsPath.setNeedLog(false);
			dsPath.setNeedPerformance(true);
			dsPath.setServerInitCode(this.getProjectPath()
			                        .getServerInitCode());
			dsPath.setMPConnect(this.getProjectPath().getMPConnect());	
			dsPath.setSASEncoding(getProjectPath().getSASEncoding());
			dsPathList.getMiningDataSources().add(dsPath);			
			// The last name is the one met last in the options map's iteration order, which
			// depends on the map the caller passes.
			lastPathName = dsPath.getName();
		}
		if (lastPathName != null)
			try {
				MiningDataSourceStatus status = _miningDataSourceService.createSampleDataSource(dsPathList);
				List<MiningDataSourceInfo> dsInfoList  = status.getMiningDataSourceInfo();
				
				// the event carries the highest id among the sources named like the last one
				MiningDataSource mds = null;
				String miningDataSourceId = null;
				for (MiningDataSourceInfo dsInfo : dsInfoList) {
					mds = getMiningDataSourceInstance(dsInfo);
					if(lastPathName.equals(mds.getName())) {
						// Ids are compared as strings: for two sources with the last name and ids
						// "DS3" and "DS10", "DS3" wins because '3' sorts after '1'. If no returned
						// source has that name, the event carries a null id.
						if(miningDataSourceId == null || mds.getId().compareTo(miningDataSourceId) > 0)
							miningDataSourceId = mds.getId();
					}
					_log.debug("Create sample dataSource name : " + mds.getName() + " : id : " + mds.getId());//$NON-NLS-1$
				}
				ProjectEvent pe = new ProjectEvent(this, 11,
						miningDataSourceId);
				fireEvent(pe);

				// The SAS log is appended after the event is fired, so the log model must be set
				// before this call.
				getSASLogModel().append(status.getSasLog());
				_log.debug("Create sampel dataSource message : " + status.getMessage()); //$NON-NLS-1$
			} catch (MiningDataSourceExceptionHolder e) {
				_log.error(e.getMiningDataSourceException().getExceptionMessage());
				throw new ApplicationException(e.getMiningDataSourceException().getExceptionMessage());
		     }     
		
		ArrayList list = new ArrayList(_miningDataSources.values());
		return (MiningDataSource[]) list.toArray(new MiningDataSource[list.size()]);
	}

	// Caches each info and announces only the last one, so the list must hold at least one entry.
	@Override
	public MiningDataSource addDataSource(MiningDataSourceInfoList dsInfoList) throws ApplicationException,
			PlatformException {
		MiningDataSource mds = null;
		for (MiningDataSourceInfo dsInfo : dsInfoList.getMiningDataSourceInfo()) {
		    mds = getMiningDataSourceInstance(dsInfo);
		}

		ProjectEvent pe = new ProjectEvent(this, 11, mds.getId());
		fireEvent(pe);

		return mds;
	}

	// Drops the project name and the one separator character before it: Path "/data/projects/Demo"
	// with Name "Demo" gives "/data/projects". The path must hold at least one character before
	// the name.
	private String getAbsPath() {
		String path = this.getPath();
		String absPath = path;
		if (path.endsWith(getName())) {
			int endInt = path.length() - (getName().length() + 1);
			absPath = path.substring(0, endInt);
		}
		return absPath;
	}
	

	@Override
	public MiningProjectPath getProjectPath() {
		return this._projectPath;
	}
	
	// Built from the server path, the separator from loadWIP, the project name and the System
	// folder; for example "/data/projects", "/", "Demo" and Startup give
	// "/data/projects/Demo/System/STARTUP.sas". User gives USERID.sas with no user id or
	// "<userId>.sas" otherwise, and any other name gives an empty string.
	@Override
	public String getWIPProjectFileName(String name) {
		String filename = "";
		_log.debug("getWIPProjectFileName : " + name);
		 if ("Startup".equalsIgnoreCase(name)) {
			 filename = this._projectPath.getServerPath() + this._separator + 
			 this._projectPath.getName() + this._separator + MiningProjectImpl.SYSTEM
			 + this._separator + "STARTUP.sas";
		 } else if ("Property".equalsIgnoreCase(name)) {
			 filename = this._projectPath.getServerPath() + this._separator + 
			 this._projectPath.getName() + this._separator + MiningProjectImpl.SYSTEM
			 + this._separator + "PROPERTY.sas";			
		 } else if ("Exit".equalsIgnoreCase(name)) {
			 filename = this._projectPath.getServerPath() + this._separator + 
			 this._projectPath.getName() + this._separator + MiningProjectImpl.SYSTEM
			 + this._separator + "EXIT.sas";
		 } else if ("User".equalsIgnoreCase(name)) {
			 if (this._wipUserId == null)
				 filename = this._projectPath.getServerPath() + this._separator + 
				 this._projectPath.getName() + this._separator + MiningProjectImpl.SYSTEM
				 + this._separator + "USERID.sas";
			 else
				 filename = this._projectPath.getServerPath() + this._separator + 
				 this._projectPath.getName() + this._separator + MiningProjectImpl.SYSTEM
				 + this._separator + this._wipUserId + ".sas";
		 }
		 _log.debug("getWIPProjectFileName with path : " + filename);
		 return filename;
	}

	// Options are turned into name/value pairs by getOptionWIP; server failures come back as an
	// ApplicationException with the server's message.
	@Override
	public String getTextWIP(String filename, Map<String, String> options) throws ApplicationException,
	PlatformException {
		Options optionWIP = getOptionWIP(options);
		try {
					
			String text = _miningProjectService.getTextFromFile(_projectPath, filename, optionWIP);
			_log.debug("MiningProjectImpl getTextWIP : " + text);
			return text;			
		} catch (MiningProjectExceptionHolder e) {
			_log.error(e.getMessage());
			throw new ApplicationException(e.getMiningProjectException().getExceptionMessage());
		} 
	}

	// Same option conversion and error handling as getTextWIP; the file is written on the server
	// through the project path.
	@Override
	public void saveTextWIP(String text, String filename,
			Map<String, String> options)
	throws ApplicationException, PlatformException {
		Options optionWIP =  getOptionWIP(options);
		try {			
			_log.debug("MiningProjectImpl saveText wip : " + text);
			_miningProjectService.saveTextToFile(_projectPath, text, filename, optionWIP);					
		} catch (MiningProjectExceptionHolder e) {
			_log.error(e.getMessage());
			throw new ApplicationException(e.getMiningProjectException().getExceptionMessage());
		} 
		
	
	}
	
	// A null or empty map gives an empty Options object; each entry becomes one name/value pair.
	private Options getOptionWIP(Map<String, String> options) {
		Options optionWIP =   new Options();		
		if (options != null && options.size() > 0) {
			 @SuppressWarnings("unchecked")
			 List<NameValuePair>	 optionList = optionWIP.getOption();
			 for (Map.Entry<String, String> entry : options.entrySet()) {				
				NameValuePair nv = new NameValuePair();
				nv.setName(entry.getKey());
				nv.setValue(entry.getValue());
				optionList.add(nv);
			 }			
		 }
		return optionWIP;
	}

	@Override
	public DecisionTreeServiceInterface getDecisionTreeService() {
		return _decisionTreeService;
	}

	// The server deletes all ids in one request first; only if that succeeds are cached entries
	// removed, with one event per id that was actually cached. A failure reports the server's
	// exception id rather than its message.
	@Override
	public void deleteMiningResultsWIP(String[] mrIds)
			throws ApplicationException, PlatformException {
		try {
			MiningResultIds miningResultIds = new MiningResultIds();
			List<String> ids = miningResultIds.getMiningResultIds();
			for (String id : mrIds)
				ids.add(id);
			_miningResultService.deleteMiningResultWS(_projectPath, miningResultIds);
			synchronized (_miningResults) {
				for (String id : mrIds)
					if (_miningResults.containsKey(id)) {
						_miningResults.remove(id);
						fireEvent(new ProjectEvent(this,14,id));
					}
			}
		} catch (MiningResultExceptionHolder e) {
			_log.debug("Exception Message : " + e.getMiningResultException().getExceptionMessage());
			throw new ApplicationException(e.getMiningResultException().getExceptionId());
		}
	}

	@Override
	public String getWorkspaceServerName() {
		return _workspaceServerName;
	}
	
	@Override
	public ResultSetViewingServiceInterface getResultSetViewingService() {
		return this._resultSetViewingService;
	}

	@Override
	public StreamFactoryServiceInterface getStreamFactoryService() {
		return this._streamFactoryService;
	}
	
	
	// The table, SQL, macro-variable and stream methods from here to getDatabaseMetaData return
	// false or null or do nothing in this class.
	public boolean doesTableExist(String tableName)	{
		return false;
	}

	public boolean isTableProtected(String tableName) {
		return false;
	}
	
	public SASServiceStatus submitSASCode(String sasCode,
			List<String> macroVariablesToGet, Map<String, String> macroVariablesToSet) {
		return null;
	}

	public ResultSet submitSQLQuery(String sqlQuery) {
		return null;
	}

	public String symget(String variableName) {
		return null;
	}

	public Map<String, String> symget(List<String> variables) {
		return null;
	}

	public void symput(String variableName, String value) {
	}

	public void symput(Map<String, String> variables) {
	}

	public MiningInputStream openInputStream(String fileName) {
		return null;
	}

	public MiningOutputStream openOutputStream(String fileName) {
		return null;
	}
	
	public MiningInputStream openInputStream(String fileName, String device) {
		return null;
	}

	public MiningOutputStream openOutputStream(String fileName, String device) {
		return null;
	}

	public void closeStream(MiningInputStream stream) {
	}

	public void closeStream(MiningOutputStream stream) {
	}

	public Reader getReader(String fileName, String device, int maxLineSize,
			String charset) {
		return null;
	}

	public Reader getReader(String fileName) {
		return null;
	}

	public Reader getReader(String fileName, String device) {
		return null;
	}

	public Writer getWriter(String fileName) {
		return null;
	}

	public Writer getWriter(String fileName, String device) {
		return null;
	}

	public Writer getWriter(String fileName, String device, String charset) {
		return null;
	}

	public DatabaseMetadataType getDatabaseMetaData() {
		return null;
	}

	// Each call asks the server for a new session, opens it and makes it the project session,
	// replacing the previous one. If anything fails it is logged and the earlier session, possibly
	// null, is returned, so callers must check for null.
	@Override
	public SASService beginSASSession() {
		try {
			MiningSASServiceInterface sas = _miningProjectService.initSASService(_projectPath);
			sas.open();
			_sas = new SASServiceImpl(sas, this);
			_log.debug("new sas session created.");
		} catch (Exception ex) {
			_log.error(ex.getMessage(),ex);
		} 
		return _sas;
	}
	
	@Override
	public void endSASSession() {
		if (_sas != null) {
			_sas.getSASLog();
			//sas kept open for refresh
		} 
	}
	
	
	
	// Creates a separate session that is not stored in _sas; failures to create or open it are
	// logged, not thrown. The caller owns it and must release it with endPrivateSASSession.
	@Override
	public SASService beginPrivateSASSession() {
		SASServiceImpl sasService = null;
		MiningSASServiceInterface sas = null;
		try {
			sas = _miningProjectService.createPrivateSASService(_projectPath);
		} catch (MiningProjectExceptionHolder ex) {
			_log.error(ex.getMessage());
		} 
		try {
			// Open the SAS session; required before any use
			sas.open();
		} catch (MiningSASServiceExceptionHolder ex) {
			_log.error(ex.getMessage());
		}
		// create the impl
		sasService = new SASServiceImpl(sas, this);
		return sasService;
	}
	
	// Only SASServiceImpl sessions can be closed here; any other SASService is logged and left
	// open.
	@Override
	public void endPrivateSASSession(SASService sas) {
		if (sas != null) {
			if (sas instanceof SASServiceImpl) 
				((SASServiceImpl)sas).close(); //clears sas on SAS Server;
			else 
				_log.debug("Cannot close.  SAS Session was not SASServiceImpl.");
		}
	}
	
	/**
	 * Used to reassign MP Libraries.
	 */
	@Override
	public void assignLibnames() {
		if(_sas != null) {
			_log.debug("Updating libnames in Project SAS session");
			_sas.assignProjectLibnames(_projectPath); 
		}
	}
	
	// Unlike close, this leaves every cache and refresh flag as it is and only ends the session
	// and marks the project closed.
	@Override
	public void killAllSASSessions() {
		if (_sas != null) {
			_sas.close();
			_sas = null;
			_log.debug("_sas closed and cleared for all sessions.");
		}
		_open = false;
	} 
	
	
	/**
	 * Used to get SAS Log continuously.
	 */
	@Override
	public SASLogModel getSASLogModel() {
		return _model;
	}
	
	/**
	 * Used to set SAS Log continuously.
	 * @param log
	 */
	@Override
	public void setSASLogModel(SASLogModel log) {
		_model = log;
	}

	// Each call begins a new project session, replacing _sas. Any failure, including a null
	// session, is logged and reported as false.
	@Override
	public boolean doesFileExist(String path) {
		boolean isFolderExist = false; 		
		try {
			SASService sas = this.beginSASSession();
			isFolderExist = sas.doesFileExist(path); 
		} catch (Exception e) {
			_log.error(e.getMessage());
		} finally {
			try {
				this.endSASSession();
			} catch (Exception e) {
				_log.error(e.getMessage());
			}
		}
		
		return isFolderExist;	
	}

	// Same session handling as doesFileExist, with false returned on any failure.
	@Override
	public boolean doesFolderExist(String path) {
		boolean isFolderExist = false; 		
		try {
			SASService sas = this.beginSASSession();
			isFolderExist = sas.doesFolderExist(path); 
		} catch (Exception e) {
			_log.error(e.getMessage());
		} finally {
			try {
				this.endSASSession();
			} catch (Exception e) {
				_log.error(e.getMessage());
			}
		}
		
		return isFolderExist;	
	}
	
	@Override
	public String getEMWipUrl() {
		String emWipUrl = _em.getEMWipUrl();
		return emWipUrl;
	}

	// Returns the value of the first extended attribute whose name matches, ignoring case, or null
	// when nothing matches or no logical server is set.
	@Override
	public String getEMLogicalServerAttribute(String name) {
		if (_logicalServer != null) {
			List<NameValuePair> attrs = _logicalServer.getExtendedAttributes();
			for (NameValuePair nv : attrs) 
				if (name.equalsIgnoreCase(nv.getName()))
					return nv.getValue();
		}
		return null;
	}

	// Copies the server init code, the EM_SASCMD command and the context name into the current
	// project path, so it must run after updateWIPProperties, which replaces that path.
	@Override
	public void setLogicalWorkspaceServer(LogicalWorkspaceServerDTO logicalServer) {
		_logicalServer = logicalServer;
		_projectPath.setServerInitCode(getEMLogicalServerAttribute("EM_SERVER_INIT_CODE"));
		_projectPath.setMPConnect(getEMLogicalServerAttribute("EM_SASCMD"));	
		_projectPath.setServerContextName(logicalServer.getServerContextName());
	}

/**
 * Get a table and its column values
 * @param tableId
 * @throws MiningProjectExceptionHolder 
 */
	@Override
	public EMTable getTableById(String tableId) throws MiningProjectExceptionHolder {
		return _miningProjectService.getEMTableById(tableId);
	}

	// Uses a new project session like doesFileExist; on an ApplicationException the input path is
	// returned unchanged.
	@Override
	public String getCanonicalPath(String path) {
		String result = path;
       try {
       	SASService sas = this.beginSASSession();
           result = sas.getCanonicalPath(path);
       } catch (ApplicationException e) {
           _log.error(e.getMessage());
       } finally {
	   	try {
	       	this.endSASSession();
	   	} catch (Exception e) {
	       	_log.error(e.getMessage());
	   	}
       }
       return result;	
	}
}
