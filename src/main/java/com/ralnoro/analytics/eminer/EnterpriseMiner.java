/*
 * Declares the contract callers use for mining projects, project folders, mining results,
 * component maps, preferences, model repositories, and the remote file, folder, navigation and
 * authorization services. It extends MessageSubscriber, so every implementation is also a message
 * subscriber. Most operations declare both ApplicationException and PlatformException. Several
 * groups come in parallel forms: methods suffixed WIP or SD, overloads with and without a Locale,
 * and getter and setter pairs for the SD services.
 */
package com.ralnoro.analytics.eminer;

import com.ralnoro.analytics.eminer.components.ComponentMap;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.PlatformException;
import com.ralnoro.analytics.eminer.messaging.MessageSubscriber;
import com.ralnoro.analytics.eminer.midtier.client.MiningProjectServiceInterface;
import com.ralnoro.analytics.eminer.midtier.client.MiningResultServiceInterface;
import com.ralnoro.analytics.eminer.midtier.client.common.EnterpriseMinerServerStatus;
import com.ralnoro.analytics.eminer.midtier.client.common.ExistMiningProject;
import com.ralnoro.analytics.eminer.midtier.client.common.GridStatus;
import com.ralnoro.analytics.eminer.midtier.client.common.LogicalWorkspaceServerDTO;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultDTO;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.FolderStatus;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningProjectPath;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;
import com.ralnoro.svcs.content.authorization.client.AuthorizationService;
import com.ralnoro.svcs.content.folder.client.FolderService;
import com.ralnoro.svcs.content.navigation.client.NavigationService;
import com.ralnoro.svcs.workspace.client.WorkspaceFactoryServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;
import com.ralnoro.swing.login.svcload.ServiceLoaderInterface;
import com.ralnoro.swing.models.remotefileselector2.rmi.RemoteFileServiceModelRmi;

import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.prefs.Preferences;

import org.springframework.context.ApplicationContext;

public interface EnterpriseMiner extends MessageSubscriber {
	/**
	 * License type names held as plain strings.
	 */
	public static final String ENTERPRISE_LICENSE = "Enterprise";
	public static final String DESKTOP_LICENSE = "Desktop";
	/**
	 * Absolute, slash-separated node path in the java.util.prefs format.
	 */
	public static final String PREFERENCES_PATH = "/com/ralnoro/analytics/eminer/EnterpriseMiner";
	public static final String NAME = "EnterpriseMiner";
	/**
	 * Built from NAME followed directly by ApplicationInfo.VERSION, with no separator.
	 */
	public static final String ID = NAME + ApplicationInfo.VERSION;

	String getImplementationVersion();

	/**
	 * Creation form that takes a name, a path and a raw Map of properties; a later overload takes
	 * a single string options map instead.
	 */
	MiningProject createProject(String name, String path, Map properties) throws ApplicationException,
			PlatformException;

	/**
	 * Component maps come in four forms, standard or extended-properties, each with or without a
	 * Locale.
	 */
	ComponentMap getComponents() throws ApplicationException, PlatformException;

	ComponentMap getExtPropertiesComponents() throws ApplicationException, PlatformException;

	ComponentMap getComponents(Locale locale) throws ApplicationException, PlatformException;

	ComponentMap getExtPropertiesComponents(Locale locale) throws ApplicationException, PlatformException;

	SASLibraryInterface[] getMetaLibraries() throws PlatformException, ApplicationException;

	ModelRepository[] getModelRepositories(String path) throws ApplicationException, PlatformException;

	ModelRepository getModelRepository(String path, String name) throws ApplicationException, PlatformException;

	/**
	 * System and user preferences come back as java.util.prefs nodes, and these two getters
	 * declare only PlatformException.
	 */
	Preferences getSystemPreferences() throws PlatformException;

	Preferences getUserPreferences() throws PlatformException;

	/**
	 * A typed string-keyed preference map, distinct from the raw-Map getEMPreferences and
	 * setEMPreferences pair further down.
	 */
	Map<String, Object> getPreferences() throws ApplicationException, PlatformException;

	void setPreferences(Map<String, Object> preferences) throws ApplicationException, PlatformException;

	Properties getProperties() throws ApplicationException, PlatformException;

	/**
	 * Projects can be looked up by id, by path, or through getProject with a project id.
	 */
	MiningProject getProjectById(String id) throws PlatformException, ApplicationException;

	MiningProject getProjectByPath(String path) throws PlatformException, ApplicationException;

	void deleteProjectFolder(String folderPath) throws ApplicationException, PlatformException;

	ProjectFolder newProjectFolder(String parentFolder, String folderPath) throws ApplicationException,
			PlatformException;

	ProjectFolder getProjectFolder(String path) throws ApplicationException, PlatformException;

	MiningProject getProject(String projectId) throws ApplicationException, PlatformException;

	/**
	 * deregister and delete both take the project object, unlike the path-based deregisterProject
	 * further down.
	 */
	void deregister(MiningProject project) throws ApplicationException, PlatformException;

	void delete(MiningProject project) throws ApplicationException, PlatformException;

	void removeRegistedRemoteSession() throws ApplicationException, PlatformException;

	ServerInterface getEMServerInterface() throws ApplicationException, PlatformException;

	boolean isModelRepositoryExist() throws ApplicationException, PlatformException;

	void setClientLocale(Locale locale);

	Locale getClientLocale();

	void initPublicUserRepository() throws ApplicationException, PlatformException;

	/**
	 * Returns MiningResults, while getMiningResultByPath further down returns a MiningResultDTO.
	 */
	MiningResults getMiningResultsByPath(String path) throws PlatformException, ApplicationException;

	RemoteFileServiceModelRmi getRFSMetadataModel() throws ApplicationException, PlatformException;

	/**
	 * Remote file models: one for metadata, and one for files at a path with string options.
	 */
	RemoteFileServiceModelRmi getRFSFileModel(String path, Map<String, String> options) throws ApplicationException,
			PlatformException;

	void backgroundPolling() throws ApplicationException, PlatformException;

	/**
	 * Cache updates that declare no checked exceptions.
	 */
	void deleteProjectFromCache(String id);

	void renameProjectInCache(String oldName, String name);

	MiningProject createProject(Map<String, String> options) throws ApplicationException, PlatformException;

	Map<String, String> getUserData(boolean forAdmin) throws ApplicationException, PlatformException;

	Map getEMPreferences() throws ApplicationException, PlatformException;

	void setEMPreferences(Map prefs) throws ApplicationException, PlatformException;

	/**
	 * Initialization entry points: from a service loader and a URL, from a service loader alone
	 * for the SD form, from a workspace factory service with a Spring ApplicationContext, and from
	 * a navigation service URL. None of them declares a checked exception.
	 */
	void initEnterpriseMinerWIP(ServiceLoaderInterface serviceLoader, String WIPUrl);

	void initEnterpriseMinerWIPSD(ServiceLoaderInterface serviceLoader);

	void initEnterpriseMinerWIP(WorkspaceFactoryServiceInterface wsfs, ApplicationContext appContext);

	void initEnterpriseMinerWIPNavigation(String navServiceUrl);

	/**
	 * One overload returns every logical workspace server as an array; the other returns one by
	 * id.
	 */
	LogicalWorkspaceServerDTO[] getLogicalWorkspaceServer() throws ApplicationException, PlatformException;

	LogicalWorkspaceServerDTO getLogicalWorkspaceServer(String serverId) throws ApplicationException, PlatformException;

	/**
	 * Takes the server description as a JSON string and reports the result as an
	 * EnterpriseMinerServerStatus.
	 */
	EnterpriseMinerServerStatus validateWorkspaceServer(String json) throws ApplicationException, PlatformException;

	ComponentMap getComponentsWIP() throws ApplicationException, PlatformException;

	ComponentMap getComponentsWIP(Locale locale) throws ApplicationException, PlatformException;

	MiningResultDTO getMiningResultByPath(String tapsPath) throws ApplicationException, PlatformException;

	MiningResultDTO getMiningResultById(String mrId) throws ApplicationException, PlatformException;

	WorkspaceServiceInterface getRFSFileSystemAdaptor(String serviceId) throws ApplicationException, PlatformException;

	MiningProject getProjectByPathWIP(String path) throws PlatformException, ApplicationException;

	MiningProject getProjectByIdWIP(String projectId) throws PlatformException, ApplicationException;

	/**
	 * The lite lookup takes the path, the folder path and the project id together.
	 */
	MiningProject getProjectByPathWIPLite(String path, String folderPath, String projectId) throws PlatformException,
			ApplicationException;

	/**
	 * These service getters have SD counterparts below, each paired with a setter.
	 */
	AuthorizationService getRFSAuthorizationService();

	NavigationService getRFSNavigationService();

	FolderService getRFSFolderService();

	String getUserHomeSASFolder(String path);

	String getUserHomeSASFolderSD(String id);

	/**
	 * Existence checks for a mining result by path and project id, in a standard form and an SD
	 * form.
	 */
	boolean isExistMiningResult(String path, String projectId) throws ApplicationException, PlatformException;

	boolean isExistMiningResultSD(String path, String projectId) throws ApplicationException, PlatformException;

	void setServiceRegistryUrl(String url);

	void setWorkspaceFactoryService(WorkspaceFactoryServiceInterface wsfs);

	MiningResultServiceInterface getMiningResultsServiceSD();

	void setMiningResultsServiceSD(MiningResultServiceInterface srvice);

	NavigationService getRFSNavigationServiceSD();

	void setNavServiceSD(NavigationService navService);

	FolderService getRFSFolderServiceSD();

	void setFolderServiceSD(FolderService folderService);

	AuthorizationService getRFSAuthorizationServiceSD();

	void setAuthorizationServiceSD(AuthorizationService authorizationService);

	MiningResultDTO getMiningResultByIdSD(String id) throws ApplicationException, PlatformException;

	String getEMWipUrl();

	/**
	 * renameProject and deregisterProject declare no checked exceptions. The mining result forms
	 * declare ApplicationException and take force and noFail flags.
	 */
	void renameProject(String oldPath, String newPath);

	void renameMiningResult(String oldPath, String newPath, boolean force) throws ApplicationException;

	void deregisterProject(String newPath);

	void deregisterMiningResult(String mrPath, boolean noFail) throws ApplicationException;

	/**
	 * Takes a MiningProjectPath and returns an ExistMiningProject rather than a boolean.
	 */
	ExistMiningProject isExistMiningProject(MiningProjectPath path);

	GridStatus getGridStatus(String id) throws ApplicationException, PlatformException;

	MiningProjectServiceInterface getMiningProjectService();

	MiningResultServiceInterface getMiningResultsService();

	FolderStatus getMiningProjectFolderStatus(MiningProjectPath miningProjectPath, String path);

}
