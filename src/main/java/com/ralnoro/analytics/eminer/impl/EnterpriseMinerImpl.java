/*
 * Client-side facade that answers the EnterpriseMiner interface by delegating to mid-tier service
 * objects and turning their exception holders into the application's own exceptions. Every service
 * field starts null, so one of the init methods must run before the calls that use it:
 * initEnterpriseMinerWIP with a loader fetches remote proxies, the overload with a workspace
 * factory builds in-process services, initEnterpriseMinerWIPSD fills the scale-down set, and
 * initEnterpriseMinerWIPNavigation swaps in HTTP invoker proxies for navigation, folder and
 * authorization. Projects are cached in _projects; getProjectWIP fills it, messageReceived routes
 * messages to its entries, and the delete, deregister and rename methods edit it. Components,
 * preferences and logical workspace servers are fetched on first use and then served from fields.
 * Many interface methods only log and return null, false or nothing.
 */
package com.ralnoro.analytics.eminer.impl;

import com.ralnoro.actionprovider.ActionOrderList;
import com.ralnoro.analytics.eminer.ApplicationInfo;
import com.ralnoro.analytics.eminer.EnterpriseMiner;
import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.MiningResults;
import com.ralnoro.analytics.eminer.MiningServerException;
import com.ralnoro.analytics.eminer.ModelRepository;
import com.ralnoro.analytics.eminer.ProjectFolder;
import com.ralnoro.analytics.eminer.ResourceAlreadyExistsException;
import com.ralnoro.analytics.eminer.components.ComponentMap;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.CoreServicesException;
import com.ralnoro.analytics.eminer.exception.EMrfsCancelException;
import com.ralnoro.analytics.eminer.exception.MissingWorkspaceServerIdentityException;
import com.ralnoro.analytics.eminer.exception.PlatformException;
import com.ralnoro.analytics.eminer.exception.WorkspaceServerAccessException;
import com.ralnoro.analytics.eminer.messaging.Message;
import com.ralnoro.analytics.eminer.messaging.MessageFilterSupport;
import com.ralnoro.analytics.eminer.midtier.client.EnterpriseMinerExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.EnterpriseMinerServiceInterface;
import com.ralnoro.analytics.eminer.midtier.client.MiningProjectExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.MiningProjectServiceInterface;
import com.ralnoro.analytics.eminer.midtier.client.MiningResultExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.MiningResultServiceInterface;
import com.ralnoro.analytics.eminer.midtier.client.common.EMPreferences;
import com.ralnoro.analytics.eminer.midtier.client.common.EnterpriseMinerServerStatus;
import com.ralnoro.analytics.eminer.midtier.client.common.ExistMiningProject;
import com.ralnoro.analytics.eminer.midtier.client.common.GridStatus;
import com.ralnoro.analytics.eminer.midtier.client.common.LogicalWorkspaceServerDTO;
import com.ralnoro.analytics.eminer.midtier.client.common.LogicalWorkspaceServers;
import com.ralnoro.analytics.eminer.midtier.client.common.MiningProjectStatus;
import com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair;
import com.ralnoro.analytics.eminer.midtier.client.component.ComponentMapWIP;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultDTO;
import com.ralnoro.analytics.eminer.midtier.client.exception.MissingIdentityException;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.FolderStatus;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningProjectPath;
import com.ralnoro.analytics.eminer.midtier.services.impl.EnterpriseMinerService;
import com.ralnoro.analytics.eminer.midtier.services.impl.MiningProjectService;
import com.ralnoro.analytics.eminer.midtier.services.impl.MiningResultService;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.UserFolderType;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.information.metadata.SASLibraryInterface;
import com.ralnoro.svcs.authentication.client.MissingIdentityForDomainException;
import com.ralnoro.svcs.content.authorization.client.AuthorizationService;
import com.ralnoro.svcs.content.folder.client.FolderService;
import com.ralnoro.svcs.content.navigation.client.NavigationService;
import com.ralnoro.svcs.remoting.ClientRemoteInvocationApplicationProcessor;
import com.ralnoro.svcs.remoting.RemoteInvocationProcessor;
import com.ralnoro.svcs.remoting.aspects.RemoteInvocationInterceptor;
import com.ralnoro.svcs.remoting.security.ClientRemoteInvocationSecurityProcessor;
import com.ralnoro.svcs.validation.client.SystemValidationServiceInterface;
import com.ralnoro.svcs.workspace.client.ConnectionExceptionHolder;
import com.ralnoro.svcs.workspace.client.GeneralServiceExceptionHolder;
import com.ralnoro.svcs.workspace.client.IllegalArgumentExceptionHolder;
import com.ralnoro.svcs.workspace.client.WorkspaceFactoryServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;
import com.ralnoro.swing.login.svcload.ServiceLoaderInterface;
import com.ralnoro.swing.models.remotefileselector2.rmi.RemoteFileServiceModelClientImpl;
import com.ralnoro.swing.models.remotefileselector2.rmi.RemoteFileServiceModelRmi;
import com.ralnoro.swing.visuals.remotefileselector2.InformationServicesSelectorPanel;
import com.ralnoro.swing.visuals.remotefileselector2.RemoteFileSelectorDialog;

import java.awt.Window;
import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.prefs.Preferences;
import java.util.regex.Pattern;

import javax.swing.JFrame;

import org.apache.log4j.Logger;
import org.springframework.aop.framework.ProxyFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.remoting.httpinvoker.CommonsHttpInvokerRequestExecutor;
import org.springframework.remoting.httpinvoker.HttpInvokerProxyFactoryBean;
import org.springframework.remoting.httpinvoker.HttpInvokerRequestExecutor;

/**
 * Acts as a message filter as well: getMessageFilter admits every message whose name starts with
 * EnterpriseMiner, and messageReceived then hands project-level messages to the cached project
 * they name.
 */
public class EnterpriseMinerImpl implements EnterpriseMiner, Serializable, MessageFilterSupport { 
	static final long serialVersionUID = -8481953743041282916L;
	/**
	 * Filled on the first getComponentsWIP call. Because it is transient, it is null after
	 * deserialization, so the next getComponentsWIP call fetches it again.
	 */
	private transient ComponentMap _components;
	/**
	 * Set in the same step as _components. Until getComponentsWIP has run,
	 * getExtPropertiesComponents returns null.
	 */
	private transient ComponentMap _extPropertiesComponents;
    private Map<String, MiningProject> _projects = new Hashtable<String, MiningProject>();
    /**
     * String-to-String preferences, loaded lazily by getEMPreferences; an empty map counts as not
     * loaded.
     */
    private Map _preferences;
    
    public static final String ENTERPRISE_LICENSE = "Enterprise";
    public static final String DESKTOP_LICENSE = "Desktop";

    public static final String PREFERENCES_PATH = "/com/ralnoro/analytics/eminer/EnterpriseMiner";
    
    /**
     * Deliberately broad: it matches more than PROJECT_MESSAGE and WORKSPACE_OR_DATASOURCE_MESSAGE
     * together, and messageReceived drops the messages that match neither.
     */
    private static final Pattern MESSAGE_FILTER = Pattern.compile("EnterpriseMiner.*");

    /**
     * For these messages the message source is the project id itself.
     */
    private static final Pattern PROJECT_MESSAGE = Pattern.compile("EnterpriseMiner.MiningProject.*");

    /**
     * For these messages the source holds a project id and an object id, separated by a newline.
     */
    private static final Pattern WORKSPACE_OR_DATASOURCE_MESSAGE = Pattern
            .compile("EnterpriseMiner.Mining(Workspace|DataSource).*");
    
    /**
     * Never null after construction, so init merges into it rather than replacing it.
     */
    private Properties _properties;
    
    /**
     * Only stored and returned. getComponentsWIP() localizes with ApplicationInfo.clientLocale,
     * not with this field.
     */
    private Locale _locale; 
    
    private static Logger _logger = Logger.getLogger("com.ralnoro.analytics.eminer.impl.EnterpriseMinerImpl");
    
    /**
     * Primary (full mid-tier) services. They stay null until initEnterpriseMinerWIP or the setter
     * runs, and calls that use them need that first.
     */
    private MiningProjectServiceInterface _miningProjectService = null;
    private EnterpriseMinerServiceInterface _enterpriseMinerService = null;
    private MiningResultServiceInterface _miningResultsService = null;
    private AuthorizationService _authService = null;
    private NavigationService _navService = null;
    private FolderService _folderService = null;
    
    private WorkspaceFactoryServiceInterface _workspaceFactoryService = null;
    
    // Scaledown services
    private EnterpriseMinerServiceInterface _enterpriseMinerServiceSD = null;
    /**
     * Scale-down counterparts, filled by initEnterpriseMinerWIPSD or the setters below. Methods
     * that take a scaledown flag, or end in SD, use these.
     */
    private MiningResultServiceInterface _miningResultsServiceSD = null;
    private NavigationService _navServiceSD = null;
    private FolderService _folderServiceSD = null;
    private AuthorizationService _authServiceSD = null;
    
    /**
     * Only stored and returned; nothing in this class reads it.
     */
    private String _serviceRegistryUrl = "";
    /**
     * Set only by initEnterpriseMinerWIP(serviceLoader, wipUrl). getEMWipUrl returns it, and it
     * stays empty otherwise.
     */
    private String _wipEMUrl = "";
    
    /**
     * Starting with an empty Properties object lets init always merge into an existing object.
     */
    public EnterpriseMinerImpl() {
        this._properties = new Properties();
    }
    
    // This is the SRURL.
    public String getServiceRegistryUrl() { return this._serviceRegistryUrl;}

	@Override
	public void setServiceRegistryUrl(String serviceRegistryUrl) {
		_serviceRegistryUrl = serviceRegistryUrl;
	}

	@Override
	public String getImplementationVersion() {
		return ApplicationInfo.IMPLEMENTATION_VERSION;
	}

    /**
     * Not implemented; the createProject(Map) overload below does the real work.
     */
    @Override
    public MiningProject createProject(String name, String path, Map options) throws ApplicationException,
            PlatformException {
    	_logger.debug("Unsupported method : getCreateProject");
    	return null;
    }

    @Override
    public ComponentMap getComponents() throws ApplicationException, PlatformException {
    	_logger.debug("Unsupported method : getComponents");
        return null;
    }

    @Override
    public ComponentMap getComponents(Locale locale) throws ApplicationException, PlatformException {
    	_logger.debug("Unsupported method : getComponents");
        return null;
    }

    /**
     * On first use it delegates with the application-wide client locale. After that it returns the
     * cached map as it stands.
     */
    @Override
    public ComponentMap getComponentsWIP() throws ApplicationException, PlatformException {
    	_logger.debug("EnterpriseMinerImpl get components through WIP");
        if (_components == null) {
        	return getComponentsWIP(ApplicationInfo.clientLocale);
        }
		return _components;
    }

    /**
     * Fetches and localizes only once. A later call with a different locale still returns the map
     * localized for the first call's locale.
     */
    @Override
    public ComponentMap getComponentsWIP(Locale locale) throws ApplicationException, PlatformException {
    	_logger.debug("EnterpriseMinerImpl get components through WIP with locale");
        if (_components == null) {
        	// get components file from EM mid-tier
        	String sysLocation = System.getenv("dminemid.components.extra.dir");
        	try {
				ComponentMapWIP componentsWIP = _enterpriseMinerService.getEMComponents(sysLocation);
				_components = getComponents(componentsWIP);
				_extPropertiesComponents = getExtProperties(componentsWIP);
			} catch (EnterpriseMinerExceptionHolder e) {
				// Rewraps the holder as an ApplicationException, keeping the holder's message and
				// its cause rather than the holder itself.
				ApplicationException ae = new ApplicationException(e.getLocalizedMessage());
				ae.initCause(e.getCause());
				throw ae;
			}
			// localize these components
    		_components.applyResource(locale);
    		_extPropertiesComponents.applyResource(locale);
        }
		return _components;
    }
    
    /**
     * Both helpers wrap a list from the same ComponentMapWIP response in a separate ComponentMap.
     */
    private ComponentMap getComponents(ComponentMapWIP compsWIP) {
    	// Proxy for clientside components content.
    	ComponentMap comp = new ComponentMap(compsWIP.getComponents());
    	return comp;
    }
    
    private ComponentMap getExtProperties(ComponentMapWIP compsWIP) {
    	// Proxy for clientside components content.
    	ComponentMap comp = new ComponentMap(compsWIP.getExtProperties());
    	return comp;
    }
	
	/**
	 * Returns whatever getComponentsWIP cached, or null before it has run.
	 */
	@Override
	public ComponentMap getExtPropertiesComponents() throws ApplicationException, PlatformException {
		return _extPropertiesComponents;
	}

	/**
	 * The locale is ignored; the map keeps the localization applied when it was first fetched.
	 */
	@Override
	public ComponentMap getExtPropertiesComponents(Locale locale) throws ApplicationException, PlatformException {
		return _extPropertiesComponents;
	}

    @Override
    public SASLibraryInterface[] getMetaLibraries() throws PlatformException, ApplicationException {
    	_logger.debug("Unsupported method : getMetaLibraries");
        return null;
    }

    @Override
    public ModelRepository[] getModelRepositories(String sessionId) throws ApplicationException, PlatformException {
    	_logger.debug("Unsupported method : getModelRepositories");
        return null;
    }

    @Override
    public ModelRepository getModelRepository(String sessionId, String repositoryName) throws ApplicationException, PlatformException {
    	_logger.debug("Unsupported method : getModelRepository");
        return null;
    }

    /**
     * Both Preferences accessors return null unconditionally.
     */
    @Override
    public Preferences getSystemPreferences() throws PlatformException {
        return null;
    }

    @Override
    public Preferences getUserPreferences() throws PlatformException {
        return null;
    }

    @Override
    public Map getPreferences() throws ApplicationException, PlatformException {
    	_logger.debug("Unsupported method : getPreferences");
        return null;
    }

    @Override
    public void setPreferences(Map prefs) throws ApplicationException, PlatformException {
    	_logger.debug("Unsupported method : setPreferences");
    }

    @Override
    public Properties getProperties() throws ApplicationException, PlatformException {
    	_logger.debug("Unsupported method : getProperties");
        return null;
    }

    @Override
    public synchronized MiningProject getProjectById(String reposid) throws PlatformException, ApplicationException {
        return null;
    }

    @Override
    public synchronized MiningProject getProjectByPath(String urlPath) throws PlatformException, ApplicationException {
    	// Always returns null. renameProjectInCache uses this as its fallback, so that fallback
    	// never finds a project.
    	_logger.debug("Removed method : EnterpriseMinerImpl getProjectByPath ");
    	// this method should not be called should use getProjectByPathWIP, only for WIP UI.
        return null;
    }
    
    @Override
    public synchronized MiningProject getProject(String path) throws PlatformException, ApplicationException {
        return null;
    }    

    @Override
    public void deleteProjectFolder(String path) throws ApplicationException, PlatformException {
        return;
    }

    @Override
    public ProjectFolder newProjectFolder(String path, String name) throws ApplicationException, PlatformException {
    	_logger.debug("Unsupport method : newProjectFolder");
    	return null;
    }
    
    @Override
    public ProjectFolder getProjectFolder(String path) throws ApplicationException, PlatformException {
    	_logger.debug("Unsupport method : getProjectFolder");
    	return null;
    }

    /**
     * Projects are added to the cache only by getProjectWIP; registering from outside is refused.
     */
    public void register(MiningProject project, String context) {
        throw new UnsupportedOperationException();
    }

    /**
     * Only drops the project from the local cache; the mid-tier registration is untouched
     * (deregisterProject does that part).
     */
    @Override
    public void deregister(MiningProject project) throws ApplicationException, PlatformException {
        String id = project.getId();
        synchronized (_projects) {
            if (_projects.containsKey(id)) {
                _projects.remove(id);
            }
        }
    }

    /**
     * Identical to deregister: it removes only the cache entry and makes no service call.
     */
    @Override
    public void delete(MiningProject project) throws ApplicationException, PlatformException {
        String id = project.getId();
        synchronized (_projects) {
            if (_projects.containsKey(id)) {
                _projects.remove(id);
            }
        }
    }
   
    public String getName() {
        return "EnterpriseMiner";
    }

    public String getID() {
        return EnterpriseMiner.ID;
    }
    
    /**
     * Later calls override keys that earlier calls set. The argument must be non-null, because
     * Properties.putAll rejects null.
     */
    public void init(Properties properties) throws ApplicationException, PlatformException {
        if (this._properties != null) {
        	this._properties.putAll(properties);
        } else {
        	this._properties = properties;
        }
    }

    /**
     * Workspace and data-source messages must carry a source of at least two newline-separated
     * parts. For example, source "P1\nW7" routes the message to project P1 with its source
     * rewritten to W7. Project messages route by the unchanged source. Messages for projects that
     * are not cached are dropped.
     */
    @Override
    public void messageReceived(Message m) {
        if (m == null) {
            return; 
        }
        
        String msg = m.getMessage();
        
        String source = (String)m.getSource();
        
        String prjId = source;
                
        if (WORKSPACE_OR_DATASOURCE_MESSAGE.matcher(msg).matches()) {
            String[] ids = source.split("\n");

            prjId = ids[0];
            String objId = ids[1];
            // Rewrites the message in place before dispatch, so the project receives the object id
            // as the source, not the combined string.
            m.setSource(objId);
        } else if (!PROJECT_MESSAGE.matcher(msg).matches()) {
            return;
        }
        
        if (_projects.containsKey(prjId)) {
            // Every cached entry is created as a MiningProjectImpl by getProjectWIP, which makes
            // this cast hold.
            MiningProjectImpl proj = (MiningProjectImpl)_projects.get(prjId);
            proj.messageReceived(m);
        }
    }
    
    @Override
    public Pattern getMessageFilter() {
        return MESSAGE_FILTER;
    }

	@Override
	public void removeRegistedRemoteSession() throws ApplicationException,
			PlatformException {
		_logger.debug("Unsupported method removeRegistedRemoteSession");
	}

	@Override
	public ServerInterface getEMServerInterface() throws ApplicationException,
			PlatformException {
		_logger.debug("Unsupported method getEMServerInterface");
		return null;
	}
	
	/**
	 * Any exception, including a cancelled dialog, becomes an empty string, so a caller cannot
	 * tell a cancel from an empty choice. It allows both files and folders to be selected.
	 */
	public String showCreateProjectPanel(boolean includeSystemFolder) {
		String title = RB.getString("titles.project.create"); //$NON-NLS-1$
		try {
			return getProjectName(title, InformationServicesSelectorPanel.FILES_AND_DIRECTORIES, includeSystemFolder);
		} catch (Exception e) {
			return "";
		}
    }
    /**
     * Unlike the create panel, a cancel reaches the caller as EMrfsCancelException. Only files can
     * be selected.
     */
    public String showOpenProjectPanel(Window parent, boolean includeSystemFolder) throws EMrfsCancelException {
    	String title = RB.getString("titles.project.open"); //$NON-NLS-1$
    	return getProjectName(title, InformationServicesSelectorPanel.FILES_ONLY, includeSystemFolder);
    }

	/**
	 * Shows a single-selection remote file dialog filtered to MiningProject items and returns the
	 * chosen path, "" when nothing was chosen, or throws on cancel.
	 */
	private String getProjectName(String title, int mode, boolean includeSystemFolder) throws EMrfsCancelException {
        Map fileTypes = new LinkedHashMap();
        List types = new ArrayList();
        
        types.add("MiningProject");
        // Maps the localized filter label to the type name the panel filters on.
        fileTypes.put(RB.getString("labels.miningproj.rfs2.filter.txt"), "MiningProject");
        
        RemoteFileServiceModelRmi modelInterface = null;
		try {
			// Failures are only printed, leaving the model built around a null interface.
			modelInterface = getRFSMetadataModel();
		} catch (ApplicationException e) {
			e.printStackTrace();
		} catch (PlatformException e) {
			e.printStackTrace();
		}
        
        RemoteFileServiceModelClientImpl model = new RemoteFileServiceModelClientImpl(
                modelInterface);
        model.setIncludeSystemFolders(includeSystemFolder);
        InformationServicesSelectorPanel panel = new InformationServicesSelectorPanel();
        
        String myFolderPath = "";
        FolderInterface folderIntf = null;
        try {
        	// Starts the dialog in the user's home folder, or the root folder when there is no
        	// home folder. Any Throwable here is printed and leaves the start path empty.
        	Object homeFolder = getEMServerInterface().getHomeFolder(null, UserFolderType.MYFOLDER,null);
        	if (homeFolder == null) {
        		homeFolder = getEMServerInterface().getRootFolder();
        	}
        	myFolderPath = ((FolderInterface) homeFolder).getPathUrl().toString();
        } catch (Throwable e) {
        	e.printStackTrace();
        }
        
        // The panel takes a display path, not the raw URL string.
        String displaystring = new PathUrl(myFolderPath).getDisplayPath();
      
        panel.initialize(displaystring, model,
                "REMOTE_INFO_SERVICES_COMPOSITE_SUPPORT", fileTypes);
        
        panel.setSelectionMode(mode);
        panel.setMultiSelectionEnabled(false);
        RemoteFileSelectorDialog rfsDialog = new RemoteFileSelectorDialog(
                new JFrame(), title, true, 
                2, panel);
        rfsDialog.setVisible(true);
        
        // The selection is read once the dialog has been shown and setVisible has returned.
        List<String> fileNames = panel.getReturnedInformation(true);
    	// The cancel check comes after reading the selection, so a cancel throws even if names
    	// were returned.
    	if (panel.isCancelled()) {
    		throw new EMrfsCancelException();
    	}
        // Multi-selection is off, so only the first entry is used; a null or empty list gives "".
        if (fileNames != null && fileNames.size() > 0) {
        	// We set multi-select false so just return the first file
        	return fileNames.get(0);
        } else {
        	return "";
        }
	}

	@Override
	public RemoteFileServiceModelRmi getRFSMetadataModel() throws ApplicationException, PlatformException {
		_logger.debug("Removed method : getRFSMetadataModel");
		return null;
	}
	
	@Override
	public RemoteFileServiceModelRmi getRFSFileModel(String serverName, Map<String, String> options)
    throws ApplicationException, PlatformException {
		_logger.debug("donot support method getRFSFileModel");
		return null;
	}

	@Override
	public boolean isModelRepositoryExist() throws ApplicationException,
			PlatformException {
		_logger.debug("donot support method isModelRepositoryExist");
		return false;
	}

	/**
	 * Removing from the last index down keeps each remaining index valid. For size 3 it removes
	 * indexes 2, 1 and 0. A null or empty list returns at once.
	 */
	public void removeActionOrderList(ActionOrderList alist) {
		// Removes all of the elements from this list.
		if (alist == null || alist.size() == 0) {
			return;
		}
		for (int i = alist.size(); i > 0; i--) {
			alist.remove(i-1);
		}
	}

	@Override
	public void setClientLocale(Locale locale) {
		_locale = locale;
	}

	@Override
	public Locale getClientLocale() { 
		return _locale;
	}
	
	/**
	 * Method to getUserHomeSASFolder
	 * @param userName
	 * @return String containing user home SAS folder.
	 */
	@Override
	public String getUserHomeSASFolder(String userName) {
		String homeFolder = "";
		try {
			homeFolder = _enterpriseMinerService.getUserHomeSASFolder(userName);
		} catch (EnterpriseMinerExceptionHolder e) {
			e.printStackTrace();
		}
		return homeFolder;
	}
	
	/**
	 * Same as getUserHomeSASFolder, but it queries the scale-down service.
	 */
	@Override
	public String getUserHomeSASFolderSD(String userName) {
		String homeFolder = "";
		try {
			homeFolder = _enterpriseMinerServiceSD.getUserHomeSASFolder(userName);
		} catch (EnterpriseMinerExceptionHolder e) {
			e.printStackTrace();
		}
		return homeFolder;
	}

	/**
	 * createProject(Map options)
	 * options should contain:
	 * "MetadataServerPath", which is the project location
	 * "Name", which is the project name.
	 */
	@Override
	public MiningProject createProject(Map<String, String> options) throws ApplicationException, PlatformException {
		String metadataPath = options.get("MetadataServerPath");
		String name = options.get("Name");
		
		MiningProjectPath projectPath = new MiningProjectPath();
		projectPath.setMetadataPath(metadataPath);
		projectPath.setName(name);
		
		// Add extra properties for setting in the Project Properties.
		projectPath.setId(options.get("Id"));
		projectPath.setServerPath(options.get("Path"));
		projectPath.setWorkspaceId(options.get("ServerId"));
		projectPath.setWorkspaceName(options.get("ServerName"));
		projectPath.setSeparator(options.get("SEPARATOR"));
		
		MiningProjectStatus createStatus;
		try {
			createStatus = _miningProjectService.createAndRegisterProject(projectPath);
		} catch (MiningProjectExceptionHolder e) {
			// Maps the service's exception id to the client exception type:
			// GeneralServiceException becomes ResourceAlreadyExistsException,
			// MissingIdentityForDomainException becomes WorkspaceServerAccessException, and
			// EMEXCEPTIONSTRING becomes MiningServerException.
			if ("GeneralServiceException".equalsIgnoreCase(e.getMiningProjectException().getExceptionId())) {
				throw new ResourceAlreadyExistsException(e.getMiningProjectException().getExceptionMessage());
			} else if ("MissingIdentityForDomainException".equalsIgnoreCase(e.getMiningProjectException().getExceptionId())) {
				throw new WorkspaceServerAccessException(e.getMiningProjectException().getExceptionMessage());
			} else if ("EMEXCEPTIONSTRING".equalsIgnoreCase(e.getMiningProjectException().getExceptionId())) {
				// EM Miner mid-tier exception
				throw new MiningServerException(e.getMiningProjectException().getExceptionMessage());
			} else {
				// For any other id, the id and message are joined as "id:message".
				throw new ApplicationException(e.getMiningProjectException().getExceptionId()+ ":" +e.getMiningProjectException().getExceptionMessage());
			}
		}
		
		String projectId = createStatus.getProjectId();
		_logger.debug("get project id : " + projectId);
		// Now let's get the mining project
		MiningProject mp = null;
		if (projectPath.getWorkspaceName() == null) {
			_logger.debug("WIP lite get project");
			// if this is a WIP scaledown MidTier
			mp = getProjectByPathWIPLite("file://" + projectId, projectPath.getName(), projectPath.getServerPath());
		} else {
	        mp = getProjectWIP(projectId, createStatus.getProjectProperties());
		}
        return mp;
	}

	/**
	 * Replaces all seven primary service fields and records the URL, leaving the scale-down fields
	 * alone. Cached components, preferences and servers are not cleared, so a second call keeps
	 * serving the data fetched through the earlier services.
	 */
	@Override
	public void initEnterpriseMinerWIP(ServiceLoaderInterface serviceLoader, String wipUrl) {
		_enterpriseMinerService = serviceLoader
			.loadService(EnterpriseMinerServiceInterface.class);
		_miningResultsService = serviceLoader
			.loadService(MiningResultServiceInterface.class);
		_navService = serviceLoader
				.loadService(NavigationService.class);
		_folderService = serviceLoader
				.loadService(FolderService.class);
		_authService = serviceLoader
			.loadService(AuthorizationService.class);
		_miningProjectService = serviceLoader
			.loadService(MiningProjectServiceInterface.class);
		_workspaceFactoryService = serviceLoader
			.loadService(WorkspaceFactoryServiceInterface.class);
		_wipEMUrl = wipUrl;
	}
	
	/**
	 *  Load the mid-tier services for a scale-down mid-tier
	 *  
	 * @param serviceLoader
	 */
	@Override
	public void initEnterpriseMinerWIPSD(ServiceLoaderInterface serviceLoader) {
		_enterpriseMinerServiceSD = serviceLoader
			.loadService(EnterpriseMinerServiceInterface.class);
		_miningResultsServiceSD = serviceLoader
			.loadService(MiningResultServiceInterface.class);
		_navServiceSD = serviceLoader
				.loadService(NavigationService.class);
		_folderServiceSD = serviceLoader
				.loadService(FolderService.class);
		_authServiceSD = serviceLoader
			.loadService(AuthorizationService.class);
	}
	
	/**
	 * This is used by scaledown client
	 * 
	 * @param workspaceFactory
	 * @param applicationContext
	 */
	@Override
	public void initEnterpriseMinerWIP(WorkspaceFactoryServiceInterface workspaceFactory, ApplicationContext applicationContext) {
		_logger.debug("init EM through scaledown");
		EnterpriseMinerService enterpriseMinerService = new EnterpriseMinerService();
		enterpriseMinerService.setWorkspaceFactoryService(workspaceFactory);
		// the licence server's face of the workstation context (emWorkstation.xml)
		if (applicationContext != null)
			enterpriseMinerService.setSystemValidationService(applicationContext.getBean(SystemValidationServiceInterface.class));
		_enterpriseMinerService = enterpriseMinerService;
		MiningProjectService miningProjectService = new MiningProjectService();
		miningProjectService.setWorkspaceFactoryService(workspaceFactory);
		miningProjectService.setApplicationContext(applicationContext);
		_miningProjectService = miningProjectService;
		MiningResultService miningResultsService = new MiningResultService();
		miningResultsService.setWorkspaceFactoryService(workspaceFactory);
		_miningResultsService = miningResultsService;
	}
	
	@Override
	public void initEnterpriseMinerWIPNavigation(String wipUrl) {
		_logger.debug("init navigation service, remove it later when the service is ready");
		String webServiceNavUrl = wipUrl + "/SASWIPServices/remote/com.ralnoro.svcs.content.navigation.client.NavigationService";
		String webServiceFolderUrl = wipUrl + "/SASWIPServices/remote/com.ralnoro.svcs.content.navigation.client.FolderService";
		String webServiceAuthUrl = wipUrl + "/SASWIPServices/remote/com.ralnoro.svcs.content.authorization.client.AuthorizationService";
		
		_logger.debug("new Nav testing url : " + webServiceNavUrl);
		
		ClientRemoteInvocationApplicationProcessor applicationProcessor = new ClientRemoteInvocationApplicationProcessor();
		ClientRemoteInvocationSecurityProcessor securityProcessor = new ClientRemoteInvocationSecurityProcessor();
		
		// The application processor is added before the security processor, and this list becomes
		// the interceptor's pre-processors.
		List<RemoteInvocationProcessor> processors = new ArrayList<RemoteInvocationProcessor>();
		((List) processors).add(applicationProcessor);
		((List) processors).add(securityProcessor);
		
	    RemoteInvocationInterceptor interceptor = new RemoteInvocationInterceptor();
	    interceptor.setPreProcessors(processors);
		
	    CommonsHttpInvokerRequestExecutor executor = new CommonsHttpInvokerRequestExecutor();

	    // Wraps the Commons HttpClient executor in an AOP proxy exposing
	    // HttpInvokerRequestExecutor, so the interceptor advice runs on every request of all three
	    // service proxies.
	    ProxyFactory factory = new ProxyFactory(executor);
	    factory.addInterface(HttpInvokerRequestExecutor.class);
	    factory.addAdvice(interceptor);
	    HttpInvokerRequestExecutor proxiedExecutor = (HttpInvokerRequestExecutor)factory.getProxy();
	    
		HttpInvokerProxyFactoryBean proxyFactory = new HttpInvokerProxyFactoryBean();
		proxyFactory.setHttpInvokerRequestExecutor(proxiedExecutor);
		proxyFactory.setServiceUrl(webServiceNavUrl);
		proxyFactory.setServiceInterface(NavigationService.class);
		// afterPropertiesSet builds the client proxy, so it must follow the URL and interface
		// setters and come before getObject.
		proxyFactory.afterPropertiesSet();
		
		_navService = (NavigationService)proxyFactory.getObject();
		
		// A proxy reads the URL of its bean at each call, so each service gets a bean of its own.
		proxyFactory = new HttpInvokerProxyFactoryBean();
		proxyFactory.setHttpInvokerRequestExecutor(proxiedExecutor);
	    proxyFactory.setServiceUrl(webServiceFolderUrl);
	    proxyFactory.setServiceInterface(FolderService.class);
		proxyFactory.afterPropertiesSet();
		_folderService = (FolderService)proxyFactory.getObject();
		
		proxyFactory = new HttpInvokerProxyFactoryBean();
		proxyFactory.setHttpInvokerRequestExecutor(proxiedExecutor);
		proxyFactory.setServiceUrl(webServiceAuthUrl);
		proxyFactory.setServiceInterface(AuthorizationService.class);
		proxyFactory.afterPropertiesSet();
		_authService = (AuthorizationService)proxyFactory.getObject();
		
	}
	
	@Override
	public NavigationService getRFSNavigationService() {
		return _navService;
	}
	
	@Override
	public FolderService getRFSFolderService() {
		return _folderService;
	}
	
	@Override
	public AuthorizationService getRFSAuthorizationService() {
		return _authService;
	}

	/**
	 * Set by the loader-based init or by setWorkspaceFactoryService; getRFSFileSystemAdaptor
	 * relies on it.
	 */
	public WorkspaceFactoryServiceInterface getWorkspaceFactoryService() {
		return _workspaceFactoryService;
	}
	
	@Override
	public void setWorkspaceFactoryService(
			WorkspaceFactoryServiceInterface workspaceFactoryService) {
		_workspaceFactoryService = workspaceFactoryService;
	}

	/**
	 * Flattens the service's name/value list into a map, and a repeated name keeps its last value.
	 * If the error translation logs instead of throwing, the map is returned with whatever was
	 * added before the failure.
	 */
	@Override
	public Map<String, String> getUserData(boolean scaledown) throws ApplicationException, PlatformException {
		HashMap<String,String> rtnVal = new HashMap<String,String>();
		try {
			com.ralnoro.analytics.eminer.midtier.client.common.Properties userData;
			if (scaledown) {
				userData = _enterpriseMinerServiceSD.getUserData();
			} else {
				userData = _enterpriseMinerService.getUserData();
			}
			for (NameValuePair property : userData.getProperty()) {
				String name = property.getName();
				String value = property.getValue();
				rtnVal.put(name, value);			
			}
		} catch (EnterpriseMinerExceptionHolder e) {
			checkEnterpriseMinerExceptionHolder(e);
		}
		return rtnVal;
	}
	
	@Override
	public Map<String, String> getEMPreferences() throws ApplicationException, PlatformException {
		// A null or empty cache triggers a fetch, so an empty preference set is fetched again on
		// every call. The cached map itself is returned, so changes a caller makes to it change
		// the cache.
		if (_preferences == null || _preferences.size() == 0) {
			_logger.debug("EnterpriseMinerImpl getEMPreferences preferences is null");
			EMPreferences emPrefs = null;
			try {
				emPrefs = _enterpriseMinerService.getEMPreferences();
			} catch (EnterpriseMinerExceptionHolder e) {
				checkEnterpriseMinerExceptionHolder(e);
			}
			List<NameValuePair>  prefList = emPrefs.getEMPreference();
			// The cache is replaced only after the fetch succeeded. setEMPreferences does not
			// touch it, so values sent there are not seen here until the cache is rebuilt.
			_preferences = new HashMap<String, String>();
			for (NameValuePair nv : prefList) {
				_logger.debug("EnterpriseMinerImpl getEMPreferences " + nv.getName() + " : " + nv.getValue());
				_preferences.put(nv.getName(), nv.getValue());
			}
		}
		return _preferences;
	}
	
	@Override
	public void setEMPreferences(Map prefs) throws ApplicationException, PlatformException {
		 // Every key and value must be a String; any other type fails the casts below with
		 // ClassCastException. Entries are sent in the map's key-set order.
		 Set keys = prefs.keySet(); 
		 EMPreferences emPrefs = new EMPreferences();
		 List<NameValuePair> prefList = emPrefs.getEMPreference();
		 
		 for (Object key : keys) {
			 String value = (String)prefs.get(key);
			 NameValuePair nv = new NameValuePair();
			 nv.setName((String)key);
			 nv.setValue(value);
			 prefList.add(nv);
		 }
		try {
			_enterpriseMinerService.setEMPreferences(emPrefs);
		} catch (EnterpriseMinerExceptionHolder e) {
			checkEnterpriseMinerExceptionHolder(e);
		}
	}
	
	/**
	 * Translates the holder's exception id. A null id returns quietly; RemoteException becomes
	 * ApplicationException, ServiceException becomes PlatformException, and
	 * MissingIdentityForDomainException becomes MissingWorkspaceServerIdentityException. Any other
	 * id is only logged, so callers go on with their default values.
	 */
	private void checkEnterpriseMinerExceptionHolder(EnterpriseMinerExceptionHolder e) throws ApplicationException, PlatformException {
	String exceptionId = e.getEnterpriseMinerException().getExceptionId();
		if (exceptionId == null) {
			return;
		}
		if ("RemoteException".equalsIgnoreCase(exceptionId)) {
			throw new ApplicationException(e.getEnterpriseMinerException().getExceptionMessage());
		} else if ("ServiceException".equalsIgnoreCase(exceptionId)) {
			throw new PlatformException(e.getEnterpriseMinerException().getExceptionMessage());
		} else if ("MissingIdentityForDomainException".equalsIgnoreCase(exceptionId)){
			// Casting through Object lets the compiler accept the cast whatever the declared type
			// is; at run time it succeeds only if the held exception really is a
			// MissingIdentityException.
			MissingIdentityException missingIdentityException = (MissingIdentityException)(Object)e.getEnterpriseMinerException();
			throw new MissingWorkspaceServerIdentityException(missingIdentityException);
		} else {
			_logger.error(e.getEnterpriseMinerException().getExceptionMessage());
		}
	}

	// Hashmap of the workspace servers
	private Map<String,LogicalWorkspaceServerDTO> logicalServers = new HashMap<String,LogicalWorkspaceServerDTO>();
	/**
	 * The same servers as logicalServers, in the service's order; null until a load succeeds. The
	 * name map keeps only the last server of a repeated name, while this array keeps all of them.
	 */
	private LogicalWorkspaceServerDTO[] _serversArray = null;
	
	@Override
	public LogicalWorkspaceServerDTO[] getLogicalWorkspaceServer() throws ApplicationException, PlatformException {
		// An empty map means not loaded, so an empty server list is fetched again on every call
		// and returns an empty array.
		if (logicalServers.size() == 0) {
			// call EM MidTier to initialize
			try {
				LogicalWorkspaceServers servers = _enterpriseMinerService.getLogicalWorkspaceServers();
				List<LogicalWorkspaceServerDTO> serverList = servers.getLogicalWorkspaceServer();
				for (LogicalWorkspaceServerDTO server : serverList) {
					logicalServers.put(server.getName(), server);
				}
				_serversArray = serverList.toArray(new LogicalWorkspaceServerDTO[serverList.size()]);
			} catch (EnterpriseMinerExceptionHolder e) {
				checkEnterpriseMinerExceptionHolder(e);
			}
		} 
		return _serversArray;
	}
	
	/**
	 * Loads on demand and returns null for an unknown name.
	 */
	@Override
	public LogicalWorkspaceServerDTO getLogicalWorkspaceServer(String name) throws ApplicationException, PlatformException{
		if (logicalServers.size() == 0) {
			getLogicalWorkspaceServer();
		} 
		return logicalServers.get(name); 
	}
	
	/**
	 * Returns null when the service error was only logged, not thrown.
	 */
	@Override
	public EnterpriseMinerServerStatus validateWorkspaceServer(String serverName) throws ApplicationException, PlatformException {
		EnterpriseMinerServerStatus status = null;
		try {
			status = _enterpriseMinerService.validateServer(serverName);
		} catch (EnterpriseMinerExceptionHolder emEx) {
			checkEnterpriseMinerExceptionHolder(emEx);
		} 
		
		return status;
	}
	
    /**
     * Like validateWorkspaceServer, it gives null when the error was logged rather than thrown.
     */
    @Override
    public GridStatus getGridStatus(String serverName) throws ApplicationException, PlatformException {
    	GridStatus gridStatus = null;
    	try {
			gridStatus = _enterpriseMinerService.getGridStatus(serverName);
		} catch (EnterpriseMinerExceptionHolder ex) {
			checkEnterpriseMinerExceptionHolder(ex);
		}
		return gridStatus;
	}

	@Override
	public void initPublicUserRepository() throws ApplicationException, PlatformException {
	}
	
	// MiningResults methods

    @Override
    public MiningResultDTO getMiningResultByPath(String urlPath) throws ApplicationException, PlatformException {
    	// These debug lines dereference the result, so they are skipped when the service returns
    	// null.
    	_logger.debug("~urlPath="+urlPath);    	
    	// A null from the service is returned unchanged. Service errors surface as
    	// ApplicationException carrying the message, with the id only logged.
    	MiningResultDTO mr = null;		
		try {
			mr = _miningResultsService.getMiningResultByMetadataPath(urlPath);
		} catch (MiningResultExceptionHolder e) {
			_logger.debug(e.getMiningResultException().getExceptionId());
			throw new ApplicationException(e.getMiningResultException().getExceptionMessage());
		}
		_logger.debug("mr="+mr);
		if (mr != null) {
			_logger.debug("~InputTable="+mr.getInputTable());
			_logger.debug("~OutputTable="+mr.getOutputTable());
			_logger.debug("~TargetTable="+mr.getTargetTable());  
		}
    	return mr;
    }

    /**
     * A null result becomes IndexOutOfBoundsException, which propagates because the catch handles
     * only the holder. Holder ids ClassCastException and IndexOutOfBoundsException are rethrown as
     * those runtime types; all others become PlatformException.
     */
    @Override
    public MiningResultDTO getMiningResultById(String miningResultId) throws ApplicationException, PlatformException {
    	try {
    		_logger.debug("Enter getMiningResultById");
    		MiningResultDTO mr = _miningResultsService.getMiningResultById(miningResultId);
    		if (mr == null) {
    			throw new IndexOutOfBoundsException(miningResultId + " did not exist");
    		}
    		_logger.debug("MiningResultId : " + mr.getId());
    		return mr;
    	} catch (MiningResultExceptionHolder e) {
    		_logger.error("getMiningResultById exception id : " + e.getMiningResultException().getExceptionId());
    		if ("ClassCastException".equalsIgnoreCase(e.getMiningResultException().getExceptionId())) {
    			throw new ClassCastException(e.getMiningResultException().getExceptionMessage());
    		} else if ("IndexOutOfBoundsException".equalsIgnoreCase(e.getMiningResultException().getExceptionId())) {
    			throw new IndexOutOfBoundsException(e.getMiningResultException().getExceptionMessage());
    		} else {
    			throw new PlatformException(e.getMiningResultException().getExceptionMessage());
    		}
    	}
    }	
    
	/**
	 * A connection failure gets a localized message from RB; the other failures keep the holder's
	 * own message.
	 */
	@Override
	public WorkspaceServiceInterface getRFSFileSystemAdaptor(String workspaceName)
			throws ApplicationException, PlatformException {
		WorkspaceServiceInterface workspace = null;
		
		try {
			workspace = getWorkspaceFactoryService().newWorkspaceByLogicalName(workspaceName);
			return workspace;
		} catch (GeneralServiceExceptionHolder e) {
			throw new PlatformException(e.getMessage());
		} catch (IllegalArgumentExceptionHolder e) {
			throw new PlatformException(e.getMessage());
		} catch (MissingIdentityForDomainException e) {
			throw new PlatformException(e.getMessage());
		} catch (ConnectionExceptionHolder e) {
			_logger.debug("EnterpriseMinerImpl connectionExceptionHolder : " +  e.getMessage());
			String message = RB.getString("messages.connectionexceptionholder.error.txt");
			throw new PlatformException(message);
		}
	}
	 
	@Override
	public synchronized MiningProject getProjectByPathWIPLite(String fileId, String filename, String filepath) throws PlatformException, ApplicationException {

        com.ralnoro.analytics.eminer.midtier.client.common.Properties props = new com.ralnoro.analytics.eminer.midtier.client.common.Properties();
        
        NameValuePair nv = new NameValuePair();
        nv.setName("Name");
        nv.setValue(filename);
        props.getProperty().add(nv);
        
        nv = new NameValuePair();
        nv.setName("Path");
        nv.setValue(filepath + File.separator + filename); 
        props.getProperty().add(nv);
        
        nv = new NameValuePair();
        nv.setName("Id");
        nv.setValue(fileId); 
        props.getProperty().add(nv);
        
        nv = new NameValuePair();
        nv.setName("ServerId");
        nv.setValue(""); 
        props.getProperty().add(nv);
        
        nv = new NameValuePair();
        nv.setName("ServerName");
        nv.setValue(""); 
        props.getProperty().add(nv);
        
        File f = null;
        if (fileId.startsWith("file://")) {
        	f = new File(fileId.substring(7));
        } else {
        	f = new File(fileId);
        }
        
        nv = new NameValuePair();
        nv.setName("CreateDate");
        // File.lastModified returns 0 for a missing file, so CreateDate is then "0".
        nv.setValue(""+f.lastModified()); 
        props.getProperty().add(nv);
    	// On a cache hit, the properties built above are discarded and the cached project is
    	// returned.
    	MiningProject p = getProjectWIP(fileId, props);
    	
    	// NumTasks comes from the primary service's preferences and is null when absent. It is
    	// applied on every call, including for cached projects.
    	Map<String, String> prefs = getEMPreferences();
    	String maxcpu = prefs.get("NumTasks");
    	p.setMaxcpuSD(maxcpu);
		return p;
	}

    /**
     * Fetches properties from the mid-tier on every call, even when the project is already cached
     * and the fetched properties go unused.
     */
    @Override
    public synchronized MiningProject getProjectByPathWIP(String urlPath) throws PlatformException, ApplicationException {
		try {
			com.ralnoro.analytics.eminer.midtier.client.common.Properties props = _miningProjectService.getProperties(urlPath);
	        return getProjectWIP(urlPath, props);
		} catch (MiningProjectExceptionHolder e) {
			e.printStackTrace();
		    throw new PlatformException(e.getMiningProjectException().getExceptionMessage()); 
		}
    }

    /**
     * Maps holder ids as getMiningResultById does, plus ServiceException to CoreServicesException.
     */
    @Override
    public synchronized MiningProject getProjectByIdWIP(String id) throws PlatformException, ApplicationException {  
    	try {
			com.ralnoro.analytics.eminer.midtier.client.common.Properties props = _miningProjectService.getPropertiesById(id);
	        return getProjectWIP(id, props);
    	} catch (MiningProjectExceptionHolder e) {
    		e.printStackTrace();
    		if ("ClassCastException".equalsIgnoreCase(e.getMiningProjectException().getExceptionId())) {
    			throw new ClassCastException(e.getMiningProjectException().getExceptionMessage());
    		} else if ("IndexOutOfBoundsException".equalsIgnoreCase(e.getMiningProjectException().getExceptionId())) {
    			throw new IndexOutOfBoundsException(e.getMiningProjectException().getExceptionMessage());
    		} else if ("ServiceException".equalsIgnoreCase(e.getMiningProjectException().getExceptionId())) {
    			throw new CoreServicesException(e.getMiningProjectException().getExceptionMessage());
    		} else {
    			throw new PlatformException(e.getMiningProjectException().getExceptionMessage());
    		}
    	}
    }
    
    /**
     * Get-or-create on the cache. The properties given on the first call for a key define the
     * project; later calls with that key return the same object.
     */
    private synchronized MiningProject getProjectWIP(String urlPath, com.ralnoro.analytics.eminer.midtier.client.common.Properties properties) throws ApplicationException, PlatformException {
        _logger.debug("Get project id:" + urlPath);
        if (_projects.containsKey(urlPath)) {
            return _projects.get(urlPath);
        }
        
        // The project receives this facade, so it can call back into the services configured here.
        MiningProject project = new MiningProjectImpl(this, properties);
        _projects.put(urlPath, project);
        
        return project;
    }


	@Override
	public MiningResults getMiningResultsByPath(String urlPath)
			throws PlatformException, ApplicationException {
		_logger.debug("Unsupported method getMiningResultsByPath");
		return null;
	}

	/**
	 * Does nothing besides logging.
	 */
	@Override
	public void backgroundPolling() throws ApplicationException,
			PlatformException {
		_logger.debug("need enable the back ground pooling");
	}
	
	/**
	 * Removes only the local cache entry; the mid-tier is not called.
	 */
	@Override
	public void deleteProjectFromCache(String projectId) {
		// remove the project from _projects map
        synchronized (_projects) {
            if (_projects.containsKey(projectId)) {
                _projects.remove(projectId);
                _logger.debug("delete project from cache : " +  projectId);
            }
        }
	}
	
	@Override
	public void renameProjectInCache(String oldProjectId, String newProjectId) {
		// remove MiningProject from the hashTable and add it
		MiningProject mr = null;
        // Removes the old key first. The project is put back under the new key if it was cached
        // or the lookup returns one.
        synchronized (_projects) {
            if (_projects.containsKey(oldProjectId)) {
                mr = _projects.remove(oldProjectId);
                _logger.debug("rename project in cache, remove old project : " +  oldProjectId);
            }
        }
        try {
			// getProjectByPath returns null in this class, so a project that was not cached under
			// the old id leaves the cache unchanged.
			if (mr == null) {
				mr = getProjectByPath(newProjectId);
			}
		} catch (PlatformException e) {
			e.printStackTrace();
		} catch (ApplicationException e) {
			e.printStackTrace();
		}
		if (mr != null) {
	        synchronized (_projects) {
	        	// Only the key changes; the project object keeps whatever id and name it held.
	        	_projects.put(newProjectId, mr);
	        }
		}
	}

	/**
	 * false means either not found or a failed call, since service errors are only printed.
	 */
	@Override
	public boolean isExistMiningResult(String name, String path)	throws ApplicationException, PlatformException {
		boolean exist = false;
		try {
			exist = _enterpriseMinerService.isExistMiningResult(name, path);
		} catch (EnterpriseMinerExceptionHolder e) {
			e.printStackTrace();
		}
		return exist;
	}

	/**
	 * Same contract as isExistMiningResult, using the scale-down service.
	 */
	@Override
	public boolean isExistMiningResultSD(String name, String path)	throws ApplicationException, PlatformException {
		boolean exist = false;
		try {
			exist = _enterpriseMinerServiceSD.isExistMiningResult(name, path);
		} catch (EnterpriseMinerExceptionHolder e) {
			e.printStackTrace();
		}
		return exist;
	}

	/**
	 * Mirrors getMiningResultById, but uses the scale-down results service.
	 */
	@Override
	public MiningResultDTO getMiningResultByIdSD(String miningResultId) throws ApplicationException, PlatformException {
		try {
   			_logger.debug("Enter getMiningResultByIdSD");
   			MiningResultDTO mr = _miningResultsServiceSD.getMiningResultById(miningResultId);
   			if (mr == null) {
   				throw new IndexOutOfBoundsException(miningResultId + " did not exist");
   			}
   			_logger.debug("MiningResultId : " + mr.getId());
   			return mr;
    	} catch (MiningResultExceptionHolder e) {
    		_logger.error("getMiningResultById exception id : " + e.getMiningResultException().getExceptionId());
    		if ("ClassCastException".equalsIgnoreCase(e.getMiningResultException().getExceptionId())) {
    			throw new ClassCastException(e.getMiningResultException().getExceptionMessage());
    		} else if ("IndexOutOfBoundsException".equalsIgnoreCase(e.getMiningResultException().getExceptionId())) {
    			throw new IndexOutOfBoundsException(e.getMiningResultException().getExceptionMessage());
    		} else {
    			throw new PlatformException(e.getMiningResultException().getExceptionMessage());
    		}
    	}
	}

	@Override
	public MiningResultServiceInterface getMiningResultsServiceSD() {
		return _miningResultsServiceSD;
	}

	@Override
	public void setMiningResultsServiceSD(MiningResultServiceInterface resultsService) {
		_miningResultsServiceSD = resultsService;
	}

	@Override
	public NavigationService getRFSNavigationServiceSD() {
		return _navServiceSD;
	}

	@Override
	public void setNavServiceSD(NavigationService serviceSD) {
		_navServiceSD = serviceSD;
	}

	@Override
	public FolderService getRFSFolderServiceSD() {
		return _folderServiceSD;
	}

	@Override
	public void setFolderServiceSD(FolderService serviceSD) {
		_folderServiceSD = serviceSD;
	}

	@Override
	public AuthorizationService getRFSAuthorizationServiceSD() {
		return _authServiceSD;
	}

	@Override
	public void setAuthorizationServiceSD(AuthorizationService serviceSD) {
		_authServiceSD = serviceSD;
	}

	/**
	 * Empty until the loader-based initEnterpriseMinerWIP has run.
	 */
	@Override
	public String getEMWipUrl() {
		return _wipEMUrl;
	}

	/**
	 * Silently does nothing before a project service is set; failures are only printed. The cache
	 * key is not updated here, which is what renameProjectInCache is for.
	 */
	@Override
	public void renameProject(String projectId, String projectName) {
		if (_miningProjectService == null) {
			return;
		}
		try {
			_miningProjectService.renameProject(projectId, projectName);
		} catch (MiningProjectExceptionHolder e) {
			e.printStackTrace();
		}
	}

	/**
	 * The flag picks the scale-down or the primary results service. Failures are logged at warn
	 * level and rethrown as ApplicationException.
	 */
	@Override
	public void renameMiningResult(String miningResultId, String miningResultName, boolean scaledown) throws ApplicationException {
		try {
			if (scaledown) {
				_miningResultsServiceSD.renameMiningResult(miningResultId, miningResultName);
			} else {
				_miningResultsService.renameMiningResult(miningResultId, miningResultName);
			}
		} catch (MiningResultExceptionHolder e) {
			_logger.warn(e.getMiningResultException().getExceptionMessage(), e);
			throw new ApplicationException(e.getMiningResultException().getExceptionMessage());
		} 
	}
	
	/**
	 * Same service choice and error handling as renameMiningResult.
	 */
	@Override
	public void deregisterMiningResult(String miningResultId, boolean scaledown) throws ApplicationException {
		try {
			if (scaledown) {
				_miningResultsServiceSD.deregisterMiningResult(miningResultId);
			} else {
				_miningResultsService.deregisterMiningResult(miningResultId);
			}
		} catch (MiningResultExceptionHolder e) {
			_logger.warn(e.getMiningResultException().getExceptionMessage(), e);
			throw new ApplicationException(e.getMiningResultException().getExceptionMessage());
		} 
	}
	
	/**
	 * Only the id is set on the path sent to the service. Like renameProject, it is a no-op
	 * without a project service, and it leaves the local cache alone.
	 */
	@Override
	public void deregisterProject(String projectId) {
		if (_miningProjectService == null) {
			return;
		}
		try {
			MiningProjectPath mpPath = new MiningProjectPath();
			mpPath.setId(projectId);
			
			_miningProjectService.deregisterProject(mpPath);
		} catch (MiningProjectExceptionHolder e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses the primary service when it is set, and falls back to the scale-down one only when the
	 * primary is null. Returns null if neither is set or the call fails.
	 */
	@Override
	public ExistMiningProject isExistMiningProject(MiningProjectPath path) {
		ExistMiningProject exist = null;
		
		try {
			if (_enterpriseMinerService != null) {
				exist = _enterpriseMinerService.isExistMiningProject(path);
			} else if (_enterpriseMinerServiceSD != null) {
				exist = _enterpriseMinerServiceSD.isExistMiningProject(path);
			}
		} catch (EnterpriseMinerExceptionHolder e) {
			_logger.debug(e.getEnterpriseMinerException().getExceptionMessage());
		}
		return exist;
	}
	@Override
	public MiningProjectServiceInterface getMiningProjectService() {
		return _miningProjectService;
	}

	@Override
	public MiningResultServiceInterface getMiningResultsService() {
		return _miningResultsService;
	}

	/**
	 * Returns null when the permission check fails; the error is only printed.
	 */
	@Override
	public FolderStatus getMiningProjectFolderStatus(MiningProjectPath miningProjectPath, String folderPath) {
		FolderStatus currentStatus = null;
		try {
			currentStatus = _miningProjectService.checkFolderPermissions(miningProjectPath, folderPath);
		} catch (MiningProjectExceptionHolder e) {
			e.printStackTrace();
		}
		return currentStatus;
	}

}
