/*
 * Carries out mid-tier project operations by two routes. Code submitted to a workspace session
 * from MiningSASWorkspace creates and deletes project files and reads server information,
 * diagrams, properties and files. The information service registers, renames, deregisters and
 * describes projects and tables in metadata. The injected _informationService also acts as a mode
 * switch: when it is null (the code's "WIP lite"), metadata steps are skipped or replaced by a
 * file-path project id and a local emproject.properties file. A typical workspace method opens the
 * session, builds SubmitLinesType through MiningProjectHelper, submits it, then reads work files
 * or returned macro variables. Caught failures are usually rethrown as
 * MiningProjectExceptionHolder built by EMExceptionHelper.
 */
package com.ralnoro.analytics.eminer.midtier.services.impl;

import com.ralnoro.analytics.eminer.midtier.api.SecureXMLParserFactory;
import com.ralnoro.analytics.eminer.midtier.api.exception.EMWIPMetadataReadException;
import com.ralnoro.analytics.eminer.midtier.api.preference.EMDefaultProfile;
import com.ralnoro.analytics.eminer.midtier.api.preference.EMPreferenceInterface;
import com.ralnoro.analytics.eminer.midtier.api.preference.EMProjectProfile;
import com.ralnoro.analytics.eminer.midtier.client.MiningProjectExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.MiningProjectServiceInterface;
import com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceInterface;
import com.ralnoro.analytics.eminer.midtier.client.common.EMPreferences;
import com.ralnoro.analytics.eminer.midtier.client.common.EMTable;
import com.ralnoro.analytics.eminer.midtier.client.common.EMTables;
import com.ralnoro.analytics.eminer.midtier.client.common.EnterpriseMinerStatus;
import com.ralnoro.analytics.eminer.midtier.client.common.MacroVariables;
import com.ralnoro.analytics.eminer.midtier.client.common.MiningProjectStatus;
import com.ralnoro.analytics.eminer.midtier.client.common.NameValueKey;
import com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair;
import com.ralnoro.analytics.eminer.midtier.client.common.Options;
import com.ralnoro.analytics.eminer.midtier.client.common.ProjectServerInformation;
import com.ralnoro.analytics.eminer.midtier.client.common.Properties;
import com.ralnoro.analytics.eminer.midtier.client.common.SASServerInformation;
import com.ralnoro.analytics.eminer.midtier.client.common.StringList;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.DiagramMetadata;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.DiagramMetadataList;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.FolderStatus;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningProjectPath;
import com.ralnoro.analytics.eminer.midtier.metadata.EMMiningProject;
import com.ralnoro.analytics.eminer.midtier.metadata.EMMiningProjectInterface;
import com.ralnoro.analytics.eminer.midtier.services.helper.EMExceptionHelper;
import com.ralnoro.analytics.eminer.midtier.services.helper.MiningLogHelper;
import com.ralnoro.analytics.eminer.midtier.services.helper.MiningProjectHelper;
import com.ralnoro.analytics.eminer.midtier.services.helper.ProjectPropertiesHelper;
import com.ralnoro.analytics.eminer.midtier.services.xml.DiagramMetadataResponseParser;
import com.ralnoro.analytics.eminer.midtier.services.xml.EMSASServerInformationParser;
import com.ralnoro.analytics.eminer.midtier.services.xml.ProjectPropertiesParser;
import com.ralnoro.preferences.SASProfileInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.LogicalServerInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;
import com.ralnoro.services.user.ProfileInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.authentication.client.MissingIdentityForDomainException;
import com.ralnoro.svcs.authentication.helper.UserSessionFactory;
import com.ralnoro.svcs.commons.NestedRuntimeException;
import com.ralnoro.svcs.streaming.client.StreamFactoryServiceInterface;
import com.ralnoro.svcs.streaming.client.types.StreamOpenModeType;
import com.ralnoro.svcs.workspace.client.ConnectionExceptionHolder;
import com.ralnoro.svcs.workspace.client.GeneralServiceExceptionHolder;
import com.ralnoro.svcs.workspace.client.IllegalArgumentExceptionHolder;
import com.ralnoro.svcs.workspace.client.LanguageServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceFactoryServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;
import com.ralnoro.svcs.workspace.client.types.LinesResponseType;
import com.ralnoro.svcs.workspace.client.types.SubmitLinesType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigInteger;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * RB, info and getWorkspaceService are used below without being declared here, so they come in
 * through MiningService.
 */
public class MiningProjectService extends MiningService implements
		MiningProjectServiceInterface, ApplicationContextAware {

	/**
	 * An instance logger rather than a static one. Debug output from this class includes submitted
	 * code lines, file text and every property value built by newNameValuePair.
	 */
	Logger logger = Logger.getLogger(MiningProjectService.class);

	/**
	 * Passed to every readWorkFile and writeWorkFile call in this class, while readFile and
	 * writeFile use the project's own encoding from getSASEncoding instead.
	 */
	public static final String UTF8 = "UTF-8";
	/**
	 * Null selects lite mode: createAndRegisterProject builds the id from the file path,
	 * deregisterProject and renameProject return at once, and preferences come from a local file.
	 * getTables, getEMTableById, getProperties, getPropertiesById and registerProject call it
	 * without that check, so they need it set.
	 */
	private InformationServiceInterface _informationService;

	private UserSessionFactory _userSessionFactory;
	private WorkspaceFactoryServiceInterface _workspaceFactoryService;
	private StreamFactoryServiceInterface _streamFactoryService;
	/**
	 * Handed to ProjectPropertiesHelper each time project properties are validated in
	 * getProjectProperties and setProjectProperties.
	 */
	private ApplicationContext _applicationContext;

	public InformationServiceInterface getInformationService() {
		return _informationService;
	}

	public void setInformationService(InformationServiceInterface service) {
		this._informationService = service;
	}

	public UserSessionFactory getUserSessionFactory() {
		return _userSessionFactory;
	}

	public void setUserSessionFactory(UserSessionFactory factory) {
		this._userSessionFactory = factory;
	}

	public WorkspaceFactoryServiceInterface getWorkspaceFactoryService() {
		return _workspaceFactoryService;
	}

	public void setWorkspaceFactoryService(
			WorkspaceFactoryServiceInterface factoryService) {
		this._workspaceFactoryService = factoryService;
	}

	public StreamFactoryServiceInterface getStreamFactoryService() {
		return _streamFactoryService;
	}

	public void setStreamFactoryService(
			StreamFactoryServiceInterface factoryService) {
		_streamFactoryService = factoryService;
	}

	public ApplicationContext getApplicationContext() {
		return _applicationContext;
	}

	/**
	 * Spring calls this because the class implements ApplicationContextAware, so the context is in
	 * place before the bean is used.
	 */
	public void setApplicationContext(ApplicationContext applicationContext) {
		this._applicationContext = applicationContext;
	}

	/**
	 * Creates the project files first and only then, in full mode, registers the project in
	 * metadata, so a registration failure leaves the files already created. In lite mode the id is
	 * the path to project.emp: server path /data, separator / and name demo give
	 * /data/demo/project.emp. In full mode the id comes from registerProject, and the status also
	 * carries the metadata properties read back by getPropertiesById.
	 */
	public MiningProjectStatus createAndRegisterProject(MiningProjectPath projectPath)
			throws MiningProjectExceptionHolder {
		projectPath = makePathCanonical(projectPath);
		MiningProjectStatus status = createProject(projectPath);
		if (_informationService == null) { // WIP lite
			logger.debug("WIP Lite create project");
			status.setProjectId(projectPath.getServerPath()
					+ projectPath.getSeparator() + projectPath.getName()
					+ projectPath.getSeparator() + "project.emp");
		} else { // WIP
			// registerProject builds its own status, and only its id is copied into the status
			// from createProject, which may already hold the session log.
			MiningProjectStatus rStatus = registerProject(projectPath);
			status.setProjectId(rStatus.getProjectId());
			Properties props = getPropertiesById(status.getProjectId());
			status.setProjectProperties(props);
		}
		return status;
	}

	/**
	 * Runs the project-creation code in the named workspace session. Server-side failure comes
	 * back through the EMEXCEPTIONSTRING macro variable rather than as a thrown exception, so the
	 * returned variables must be inspected after the submit. When server logging is requested,
	 * MiningLogHelper.getLog copies the session log into the returned status. The project id is
	 * not set here; callers fill it in.
	 */
	public MiningProjectStatus createProject(MiningProjectPath projectPath)
			throws MiningProjectExceptionHolder {
		MiningSASWorkspace sas = null;
		MiningProjectStatus status = new MiningProjectStatus();
		projectPath = makePathCanonical(projectPath);
		try {
			logger.debug("workspace name : " + projectPath.getWorkspaceName());
			// Opens the session from the logging flag, the injected factory, the workspace name
			// and the current user context; every caller in this class passes false as the fourth
			// argument.
			sas = MiningSASWorkspace.getSessionWorkspace(projectPath
					.isServerSASLogging(), _workspaceFactoryService,
					projectPath.getWorkspaceName(), false, getUserContext());
			logger.debug("project name and path : " + projectPath.getName()
					+ ":" + projectPath.getServerPath());

			SubmitLinesType submitLines = new SubmitLinesType();
			MiningProjectHelper
					.prepareSubmitCreateProject(submitLines, projectPath);
			logger.debug("submitLines : " + submitLines.getSourceLine().toString());
			MacroVariables returnVariables = sas.submitSASCode(submitLines);
			String serverException = EMExceptionHelper
					.getEMExceptionString(returnVariables);
			// A non-null string means the submitted code reported an error. It becomes an
			// exception tagged EMEXCEPTIONSTRING even though the submit call itself returned
			// normally.
			if (serverException != null) {
				throw EMExceptionHelper.getMiningProjectException(
						serverException, "EMEXCEPTIONSTRING");
			}

			if (projectPath.isServerSASLogging()) {
				MiningLogHelper.getLog(sas, status);
			}
			return status;
		} catch (ConnectionExceptionHolder e) {
			// Each workspace failure type is rethrown with its own category name, so callers can
			// tell connection, argument, identity, remote and general service failures apart.
			e.printStackTrace();
			throw EMExceptionHelper.getMiningProjectException(e,
					"ConnectionExceptionHolder");
		} catch (GeneralServiceExceptionHolder e) {
			e.printStackTrace();
			throw EMExceptionHelper.getMiningProjectException(e,
					"GeneralServiceException");
		} catch (IllegalArgumentExceptionHolder e) {
			e.printStackTrace();
			throw EMExceptionHelper.getMiningProjectException(e,
					"IllegalArgumentException");
		} catch (MissingIdentityForDomainException e) {
			e.printStackTrace();
			throw EMExceptionHelper.getMiningProjectException(e,
					"MissingIdentityForDomainException");
		} catch (RemoteException e) {
			e.printStackTrace();
			throw EMExceptionHelper.getMiningProjectException(e,
					"RemoteException");
		}
	}

	/**
	 * Runs the same creation lines as createProject but does not read EMEXCEPTIONSTRING from the
	 * returned variables. When logging is on, the log is printed through the language service
	 * rather than stored. It returns null on success, and any failure, checked or runtime, is
	 * wrapped without a category.
	 */
	public  EnterpriseMinerStatus  createProjectScaleDown(MiningProjectPath projectPath)
			throws MiningProjectExceptionHolder {
		MiningSASWorkspace sas = null;
		projectPath = makePathCanonical(projectPath);
		try {
			logger.debug("workspace name : " + projectPath.getWorkspaceName());
			sas = MiningSASWorkspace.getSessionWorkspace(projectPath
					.isServerSASLogging(), _workspaceFactoryService,
					projectPath.getWorkspaceName(), false, getUserContext());

			SubmitLinesType submitLines = new SubmitLinesType();
			MiningProjectHelper
					.prepareSubmitCreateProject(submitLines, projectPath);
			logger.debug("project path : " + projectPath.getServerPath());
			logger.debug("project name : " + projectPath.getName());
			logger.debug("submitLines : " + submitLines.getSourceLine().toString());
			sas.submitSASCode(submitLines);

			if (projectPath.isServerSASLogging()) {
				MiningLogHelper.printLog(sas.getLanguageService());
			}
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			throw EMExceptionHelper.getMiningProjectException(e);
		}
	}

	/**
	 * Resolves the user context from the injected session factory on every call; it is used both
	 * to open workspace sessions and to query the information service.
	 */
	private UserContextInterface getUserContext() throws RemoteException {
		return MiningSASWorkspace.getUserContext(_userSessionFactory);
	}

	/**
	 * Registers a project directory in metadata. It finds the target folder, then the logical
	 * workspace server, builds an EMMiningProject holding the project path and server, and writes
	 * the project and then the folder. The workspace id is required up front; the workspace name
	 * is needed only as a fallback when no object has that id.
	 */
	public MiningProjectStatus registerProject(MiningProjectPath projectPath)
			throws MiningProjectExceptionHolder {
		projectPath = makePathCanonical(projectPath);
		if (StringUtils.isEmpty(projectPath.getWorkspaceId())) {
			String msg = RB
					.getStringResource("MiningProjectService.exception.null.workspace.id.txt");
			logger.error(msg);
			throw EMExceptionHelper.getMiningProjectException(msg,
					"IllegalArgumentException");
		}
		ServerInterface si = null;
		boolean metadataTransactionStarted = false;
		boolean metadataTransactionCompleted = false;
		try {
			MiningProjectStatus status = new MiningProjectStatus();
			UserContextInterface uci = getUserContext();
			si = uci.getAuthServer();

			RepositoryInterface repository = uci.getAuthRepository();
			String folderId = projectPath.getId();
			FolderInterface folderToRegisterIn = null;
			// An empty path id means the folder is looked up by its metadata path; otherwise the
			// id names the folder itself and the first search result is taken.
			if (folderId == null || folderId.length() == 0) { // use folder
																// path
				logger.debug("register a project with folder metadata path : "
						+ projectPath.getMetadataPath());
				PathUrl pu = new PathUrl(projectPath.getMetadataPath());
				MetadataInterface mi = si.getObjectByPathFilter(pu);
				folderToRegisterIn = (FolderInterface) mi;
			} else { // use folder Id
				logger.debug("register a project with folder id : " + folderId);
				Filter filter = new Filter("Id", 0, folderId);
				List folders = _informationService.search(uci, filter);
				folderToRegisterIn = (FolderInterface) folders.get(0);
			}

			// Looks up the workspace server by id, and an empty result falls back to a search by
			// name, which is why the name is required only on this branch. For example, id X with
			// no match and name Y leads to a second search for Name Y.
			Filter filter = new Filter("Id", 0, projectPath
					.getWorkspaceId());
			List results = _informationService.search(uci, filter);
			if (results == null || results.size() == 0) {
				if (StringUtils.isEmpty(projectPath.getWorkspaceName())) {
					String msg = RB
							.getStringResource("MiningProjectService.exception.null.workspace.name.txt");
					logger.error(msg);
					throw EMExceptionHelper.getMiningProjectException(msg,
							"IllegalArgumentException");
				}
				filter = new Filter("Name", 0, projectPath
						.getWorkspaceName());
				results = _informationService.search(uci, filter);
			}

			// The first result is taken as the logical server; an empty list or an object of
			// another type fails here as a runtime exception, caught below under
			// GeneralServiceException.
			LogicalServerInterface server = (LogicalServerInterface) results
					.get(0);
			EMMiningProjectInterface emProject = null;

			emProject = new EMMiningProject(repository, projectPath.getName(),
					folderToRegisterIn);
			emProject.addProjectPath(MiningProjectHelper
					.getProjectPathForMetadata(projectPath));
			emProject.addServer(server);
			// Set just before the first write. A failure before this point leaves nothing pending,
			// so the finally block skips clearPendingChanges.
			metadataTransactionStarted = true;
			emProject.update();
			// The folder update follows the project update. If either throws, the flags stay
			// started-but-not-completed and the finally block clears pending changes on the auth
			// server.
			folderToRegisterIn.update();
			metadataTransactionCompleted = true;
			logger.debug("register success");
			logger.debug("Project Id after register : " + emProject.getId());
			status.setProjectId(emProject.getId());
			return status;
		} catch (ServiceException e) {
			e.printStackTrace();
			throw EMExceptionHelper.getMiningProjectException(e,
					"GeneralServiceException");
		} catch (RuntimeException e) {
			// Runtime failures, such as a failed cast or an index error on an empty result, share
			// the GeneralServiceException category with ServiceException.
			e.printStackTrace();
			throw EMExceptionHelper.getMiningProjectException(e,
					"GeneralServiceException");
		} catch (Exception e) {
			e.printStackTrace();
			throw EMExceptionHelper.getMiningProjectException(e);
		} finally {
			if (si != null && metadataTransactionStarted
					&& !metadataTransactionCompleted) {
				try {
					// A failure while clearing is only printed, so it cannot replace the exception
					// already leaving the method.
					si.clearPendingChanges(true);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * Lists every physical table of every object the information service returns for type
	 * SASLibrary, flattened into one EMTables list. Each EMTable gets its library's libref plus
	 * the table's attributes, identifier, lock owner, dates, row count and metadata path. Any
	 * failure, checked or runtime, is wrapped without a category.
	 */
	public EMTables getTables(String key) throws MiningProjectExceptionHolder {
		EMTables tables = new EMTables();

		try {
			UserContextInterface uci = getUserContext();
			List<EMTable> tableList = tables.getEMTable();
			Filter filter = new Filter();
			filter.setType("SASLibrary");
			// The filter carries only a type, and the search runs with the current user's context
			// from getUserContext.
			List results = _informationService.search(uci, filter);
			for (int i = 0; i < results.size(); i++) {
				SASLibraryInterface saslibmeta = (SASLibraryInterface) results
						.get(i);
				String libref = saslibmeta.getLibref();
				List ptables = saslibmeta.getPhysicalTables();
				for (int j = 0; j < ptables.size(); j++) {
					EMTable table = new EMTable();
					PhysicalTableInterface ptable = (PhysicalTableInterface) ptables
							.get(j);
					table.setLibrary(libref);
					table.setCompressed(ptable.getPhysicalTableAttributes()
							.isCompressed());
					table.setDbmsType(ptable.getPhysicalTableAttributes()
							.getDbmsType());
					table.setDescription(ptable.getDescription());
					table.setEncrypted(ptable.getPhysicalTableAttributes()
							.isEncrypted());
					table.setId(ptable.getIdentifier());
					table.setLockedBy(ptable.getLockedBy());
					table.setMemberType(ptable.getPhysicalTableAttributes()
							.getMemberType());
					// Create and modify dates are stored as their toString text, not as date
					// values.
					table
							.setMetaCreated(ptable.getCreateDate().toString());
					table
							.setMetaUpdated(ptable.getModifyDate().toString());
					table.setName(ptable.getName());
					logger.debug("number of rows : " + ptable.getNumRows());
					logger.debug("number of columns : " + ptable.getColumns().size());
					// The row count goes through a long cast because BigInteger.valueOf takes a
					// long.
					table.setNrows(BigInteger.valueOf((long) ptable
							.getNumRows()));
					table.setSasTableName(ptable.getPhysicalTableAttributes()
							.getSasTableName());
					table.setType(ptable.getType());
					table.setSbipPath(ptable.getPathUrl().getAbsolutePath());
					tableList.add(table);

				}
			}
			logger.debug("Success get tables");
			return tables;
		} catch (Exception e) {
			e.printStackTrace();
			throw EMExceptionHelper.getMiningProjectException(e);
		}
	}

	/**
	 * Fetches one physical table by metadata id and maps it the way getTables does, except that
	 * the libref comes from the table's own getLibrary and the type is the library's type, not the
	 * table's. An empty id fails before any lookup. An id that matches nothing returns an EMTable
	 * with no fields set rather than an error.
	 */
	public EMTable getEMTableById(String id)
			throws MiningProjectExceptionHolder {
		if (StringUtils.isEmpty(id)) {
			String msg = RB
					.getStringResource("MiningProjectService.exception.null.table.id.txt");
			logger.error(msg);
			throw EMExceptionHelper.getMiningProjectException(msg,
					"IllegalArgumentException");
		}
		EMTable table = new EMTable();

		try {
			UserContextInterface uci = getUserContext();
			Filter filter = new Filter("Id", 0, id);
			List results = _informationService.search(uci, filter);
			// Only the first match is mapped. A result that is not a physical table fails the cast
			// with ClassCastException, which neither catch handles, so it reaches the caller
			// unwrapped.
			if (results.size() > 0) {
				PhysicalTableInterface ptable = (PhysicalTableInterface) results
						.get(0);
				String libref = ptable.getLibrary().getLibref();

				table.setLibrary(libref);

				table.setCompressed(ptable.getPhysicalTableAttributes()
						.isCompressed());
				table.setDbmsType(ptable.getPhysicalTableAttributes()
						.getDbmsType());
				table.setDescription(ptable.getDescription());
				table.setEncrypted(ptable.getPhysicalTableAttributes()
						.isEncrypted());
				table.setId(ptable.getIdentifier());
				table.setLockedBy(ptable.getLockedBy());
				table.setMemberType(ptable.getPhysicalTableAttributes()
						.getMemberType());
				table.setMetaCreated(ptable.getCreateDate().toString());
				table.setMetaUpdated(ptable.getModifyDate().toString());
				table.setName(ptable.getName());
				table.setNrows(BigInteger.valueOf((long) ptable.getNumRows()));
				table.setSasTableName(ptable.getPhysicalTableAttributes()
						.getSasTableName());
				table.setType(ptable.getLibrary().getType());
				table.setSbipPath(ptable.getPathUrl().getAbsolutePath());

			}
			return table;
		} catch (RemoteException e) {
			e.printStackTrace();
			throw EMExceptionHelper.getMiningProjectException(e);
		} catch (ServiceException e) {
			e.printStackTrace();
			throw EMExceptionHelper.getMiningProjectException(e);
		}
	}

	/**
	 * Deletes the project files before removing the metadata registration; if deleteProject
	 * throws, deregisterProject is never reached and the registration stays. Returns null on
	 * success.
	 */
	public EnterpriseMinerStatus deleteAndDeregisterProject(MiningProjectPath projectPath)
			throws MiningProjectExceptionHolder {
		projectPath = makePathCanonical(projectPath);
		deleteProject(projectPath);
		deregisterProject(projectPath);
		return null;
	}

	/**
	 * Submits the project-deletion code in the workspace session and treats a non-null
	 * EMEXCEPTIONSTRING as failure. Unlike createProject, the caught exceptions are wrapped
	 * without a category and are not printed.
	 */
	public EnterpriseMinerStatus deleteProject(MiningProjectPath projectPath)
			throws MiningProjectExceptionHolder {
		projectPath = makePathCanonical(projectPath);
		MiningSASWorkspace sas = null;
		try {
			logger.debug("enter delete project");
			logger.debug("workspace name : " + projectPath.getWorkspaceName());
			sas = MiningSASWorkspace.getSessionWorkspace(projectPath
					.isServerSASLogging(), _workspaceFactoryService,
					projectPath.getWorkspaceName(), false, getUserContext());

			// The language service is fetched here only for the debug line that follows.
			LanguageServiceInterface languageService = sas.getLanguageService();
			logger.debug("languageservice : " + languageService);
			logger.debug("project path : " + projectPath.getServerPath());
			logger.debug("project name : " + projectPath.getName());

			SubmitLinesType submitLines = new SubmitLinesType();
			MiningProjectHelper
					.prepareSubmitDeleteProject(submitLines, projectPath);
			logger.debug("submitLines : " + submitLines.getSourceLine().toString());
			MacroVariables returnVariables = sas.submitSASCode(submitLines);

			String serverException = EMExceptionHelper
					.getEMExceptionString(returnVariables);
			logger.debug("Delete project return value : " + serverException);
			if (serverException != null) {
				throw EMExceptionHelper.getMiningProjectException(
						serverException, "EMEXCEPTIONSTRING");
			}
			return null;
		} catch (GeneralServiceExceptionHolder e) {
			throw EMExceptionHelper.getMiningProjectException(e);
		} catch (ConnectionExceptionHolder e) {
			throw EMExceptionHelper.getMiningProjectException(e);
		} catch (IllegalArgumentExceptionHolder e) {
			throw EMExceptionHelper.getMiningProjectException(e);
		} catch (MissingIdentityForDomainException e) {
			throw EMExceptionHelper.getMiningProjectException(e);
		} catch (RemoteException e) {
			throw EMExceptionHelper.getMiningProjectException(e);
		}
	}

	/**
	 * Removes the metadata object found by the path's id. In lite mode this does nothing and
	 * returns null. A null path or an empty id logs the resource message and throws it under the
	 * IllegalArgumentException category.
	 */
	public EnterpriseMinerStatus deregisterProject(MiningProjectPath projectPath)
			throws MiningProjectExceptionHolder {
		if (_informationService == null) {
			return null;
		}
		// makePathCanonical runs only when a server path is present, so a path that has an id but
		// no server path still reaches the id check.
		if (projectPath != null
				&& !StringUtils.isEmpty(projectPath.getServerPath())) {
			projectPath = makePathCanonical(projectPath);
		}

		if (projectPath == null
				|| StringUtils.isEmpty(projectPath.getId())) {
			String msg = RB
					.getStringResource("MiningProjectService.exception.null.projectPath.id.txt");
			logger.error(msg);
			throw EMExceptionHelper.getMiningProjectException(msg,
					"IllegalArgumentException");
		}

		try {
			logger.debug("deregister project");
			UserContextInterface uci = getUserContext();
			logger.debug("deregister a project with project id : "
					+ projectPath.getId());
			Filter filter = new Filter("Id", 0, projectPath
					.getId());
			List projects = _informationService.search(uci, filter);

			// The first search result is cast to EMMiningProjectInterface. delete is followed by
			// update, the same write call used by registerProject and renameProject.
			EMMiningProjectInterface emproj = (EMMiningProjectInterface) projects
					.get(0);
			if (emproj == null) {
				return null;
			}
			emproj.delete();
			emproj.update();
			logger.debug("deregister success");
			return null;
		} catch (ServiceException e) {
			// ServiceException from the lookup or the write gets its own category,
			// ServiceExceptionDeregisterProject. Other failures are logged at warn level and
			// wrapped without one.
			logger.warn(e.getMessage(), e);
			throw EMExceptionHelper.getMiningProjectException(e,
					"ServiceExceptionDeregisterProject");
		} catch (Exception e) {
			logger.warn(e.getMessage(), e);
			throw EMExceptionHelper.getMiningProjectException(e);
		}
	}

	/**
	 * Renames only the metadata object found by projectId; no project files are touched. Lite mode
	 * returns null without changes, and an empty id is rejected before any lookup.
	 */
	public EnterpriseMinerStatus renameProject(String projectId,
			String newName) throws MiningProjectExceptionHolder {
		if (_informationService == null) {
			return null;
		}
		if (StringUtils.isEmpty(projectId)) {
			String msg = RB
					.getStringResource("MiningProjectService.exception.null.project.id.txt");
			logger.error(msg);
			throw EMExceptionHelper.getMiningProjectException(msg,
					"IllegalArgumentException");
		}
		try {
			logger.debug("rename project in metadata server for "
					+ projectId + ":" + newName);
			UserContextInterface uci = getUserContext();
			Filter filter = new Filter("Id", 0, projectId);
			List projects = _informationService.search(uci, filter);

			EMMiningProjectInterface emproj = (EMMiningProjectInterface) projects
					.get(0);
			if (emproj == null) {
				return null;
			}
			emproj.setName(newName);
			emproj.update();
			logger.debug("rename project success");
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			throw EMExceptionHelper.getMiningProjectException(e);
		}
	}

	/**
	 * Submits the lines from prepareSubmitGetServerInfo and parses the projectServerInfo.xml they
	 * leave in the work area with EMSASServerInformationParser. A missing file is reported as
	 * EMWIPResponseFileNotExist, after the session log is dumped to debug output when debug
	 * logging is on. getServerInformation repeats this sequence for getProjectServerInformation.
	 */
	public SASServerInformation getSASServerInformation(
			MiningProjectPath miningProjectPath)
			throws MiningProjectExceptionHolder {
		miningProjectPath = makePathCanonical(miningProjectPath);
		MiningSASWorkspace sas = null;
		SASServerInformation serverInfo = null;
		try {
			logger.debug("enter SAS Server information for project");
			logger.debug("workspace name : "
					+ miningProjectPath.getWorkspaceName());
			miningProjectPath.getWorkspaceName();
			sas = MiningSASWorkspace.getSessionWorkspace(miningProjectPath
					.isServerSASLogging(), _workspaceFactoryService,
					miningProjectPath.getWorkspaceName(), false,
					getUserContext());

			SubmitLinesType submitLines = new SubmitLinesType();
			MiningProjectHelper.prepareSubmitGetServerInfo(submitLines);

			sas.submitSASCode(submitLines);

			// The separator is fixed to / here, while the other work-file reads pass the project's
			// separator.
			StringBuffer buffer = sas.readWorkFile("projectServerInfo.xml", "/",
					UTF8);
			if (buffer == null) {
				if (logger.isDebugEnabled()) {
					// The session log is fetched only when debug logging is enabled, so the extra
					// session call is skipped otherwise.
					LinesResponseType saslogs = sas.getSASLog();
					List<String> logStrings = saslogs.getLines().getLogLine();
					for (String logS : logStrings)
						logger.debug(logS);
				}

				throw EMExceptionHelper.getMiningProjectException(
						"projectServerInfo.xml", "EMWIPResponseFileNotExist");
			}

			logger.debug("System server info : " + buffer.toString());

			EMSASServerInformationParser parser = new EMSASServerInformationParser();
			serverInfo = parser.parse(buffer);

			return serverInfo;
		} catch (GeneralServiceExceptionHolder e) {
			logger.debug("exception type : " + e.getExceptionType().getMessage());
			logger.debug("Exception message : " + e.getMessage());
			e.printStackTrace();
			throw EMExceptionHelper.getMiningProjectException(e);
		} catch (MiningProjectExceptionHolder e) {
			// Rethrown as is, so the EMWIPResponseFileNotExist error raised above is not wrapped
			// again by the general catch.
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			throw EMExceptionHelper.getMiningProjectException(e);
		}
	}

	/**
	 * Gathers server information and whether a project already exists at the path. The server list
	 * is copied into a new ProjectServerInformation, and its SEPARATOR entry builds the path to
	 * project.emp, which is checked through the session. For example, SEPARATOR \ with server path
	 * C:\data and name demo checks C:\data\demo\project.emp.
	 */
	public ProjectServerInformation getProjectServerInformation(
			MiningProjectPath miningProjectPath)
			throws MiningProjectExceptionHolder {
		miningProjectPath = makePathCanonical(miningProjectPath);
		MiningSASWorkspace sas = null;
		SASServerInformation serverInfo = null;
		ProjectServerInformation projectInfo = new ProjectServerInformation();
		// Read before the try so the license branch in the catch can name the workspace server in
		// its message.
		String workspaceServerName = miningProjectPath.getWorkspaceName();
		try {
			logger.debug("enter SAS Server information for project");
			logger.debug("workspace name : "
					+ miningProjectPath.getWorkspaceName());
			sas = MiningSASWorkspace.getSessionWorkspace(miningProjectPath
					.isServerSASLogging(), _workspaceFactoryService,
					miningProjectPath.getWorkspaceName(), false,
					getUserContext());

			serverInfo = getServerInformation(sas);

			projectInfo.getServerInformation().addAll(
					serverInfo.getServerInformation());
			String fileSeparator = getSeparator(projectInfo
					.getServerInformation());
			String projectFileName = miningProjectPath.getServerPath()
					+ fileSeparator + miningProjectPath.getName()
					+ fileSeparator + "project.emp";
			boolean exist = sas.doesFileExist(projectFileName);

			projectInfo.setExistProject(exist);

			return projectInfo;
		} catch (GeneralServiceExceptionHolder e) {
			logger.debug("exception type : " + e.getExceptionType().getMessage());
			logger.warn("Exception message : " + e.getMessage(), e);
			throw EMExceptionHelper.getMiningProjectException(e,
					"GeneralServiceException");
		} catch (MiningProjectExceptionHolder e) {
			throw e;
		} catch (NestedRuntimeException nrex) {
			// Determine if expired license and if so send customized error
			// message
			StringWriter stringWriter = new StringWriter();
			// The whole stack trace, nested causes included, is rendered to text and upper-cased,
			// so the phrase match ignores case and also finds the text inside a cause.
			PrintWriter printWriter = new PrintWriter(stringWriter);
			nrex.printStackTrace(printWriter);
			String stackTraceString = stringWriter.toString();
			if (stackTraceString != null) {
				String potentialCause = stackTraceString.toUpperCase();
				if (potentialCause.contains("EXPIRED PRODUCT LICENSE")) {
					// MessageFormat fills the message's placeholder with the workspace server
					// name. Any other nested runtime failure falls through to the generic wrapper
					// below.
					throw EMExceptionHelper.getMiningProjectException(
							MessageFormat.format(
									RB.getStringResource("MiningProject.license.expired.txt"),
									new Object[] { workspaceServerName }));
				}
			}
			throw EMExceptionHelper.getMiningProjectException(nrex);
		} catch (Exception e) {
			logger.error("Exception message : " + e.getMessage(), e);
			throw EMExceptionHelper.getMiningProjectException(e);
		}
	}

	/**
	 * Shared body of the server-information read: submit, read projectServerInfo.xml with
	 * separator / in UTF-8, and parse it. A null buffer means the file was not produced, so the
	 * log is sent to debug output when enabled and EMWIPResponseFileNotExist is thrown. It
	 * declares Exception, so callers must separate MiningProjectExceptionHolder from other
	 * failures themselves.
	 */
	private SASServerInformation getServerInformation(MiningSASWorkspace sas)
			throws Exception {
		SubmitLinesType submitLines = new SubmitLinesType();
		MiningProjectHelper.prepareSubmitGetServerInfo(submitLines);

		sas.submitSASCode(submitLines);

		StringBuffer buffer = sas.readWorkFile("projectServerInfo.xml", "/",
				UTF8);
		if (buffer != null) {
			logger.debug("System server info : " + buffer.toString());

			EMSASServerInformationParser parser = new EMSASServerInformationParser();
			SASServerInformation serverInfo = parser.parse(buffer);

			return serverInfo;
		}

		if (logger.isDebugEnabled()) {
			LinesResponseType saslogs = sas.getSASLog();
			List<String> logStrings = saslogs.getLines().getLogLine();
			for (String logS : logStrings)
				logger.debug(logS);
		}

		throw EMExceptionHelper.getMiningProjectException("projectServerInfo.xml",
				"EMWIPResponseFileNotExist");
	}

	/**
	 * Returns the value of the first entry named SEPARATOR in any letter case, such as Separator.
	 * With no such entry, or an empty list, it falls back to /.
	 */
	private String getSeparator(List<NameValueKey> serverInfo) {
		for (NameValueKey nvk : serverInfo) {
			if ("SEPARATOR".equalsIgnoreCase(nvk.getName())) {
				return nvk.getValue();
			}
		}
		return "/";
	}

	/**
	 * Returns the workspace service for the path's workspace name from the inherited
	 * getWorkspaceService, without opening a session workspace. Each failure is rethrown as its
	 * exception type's message plus a category name, not as the exception itself.
	 */
	public WorkspaceServiceInterface getRFSFileSystemAdaptor(
			MiningProjectPath miningProjectPath)
			throws MiningProjectExceptionHolder {
		miningProjectPath = makePathCanonical(miningProjectPath);
		try {
			WorkspaceServiceInterface workspace = getWorkspaceService(
					_workspaceFactoryService, miningProjectPath
							.getWorkspaceName());
			return workspace;
		} catch (GeneralServiceExceptionHolder e) {
			e.printStackTrace();
			throw EMExceptionHelper.getMiningProjectException(e
					.getExceptionType().getMessage(), "GeneralServiceException");
		} catch (IllegalArgumentExceptionHolder e) {
			e.printStackTrace();
			throw EMExceptionHelper.getMiningProjectException(e
					.getExceptionType().getMessage(),
					"IllegalArgumentException");
		} catch (MissingIdentityForDomainException e) {
			e.printStackTrace();
			throw EMExceptionHelper.getMiningProjectException(e.getMessage(),
					"MissingIdentityForDomainException");
		} catch (ConnectionExceptionHolder e) {
			e.printStackTrace();
			throw EMExceptionHelper.getMiningProjectException(e
					.getExceptionType().getMessage(),
					"ConnectionExceptionHolder");
		}
	}

	/**
	 * The submit lines are built before the session is opened and outside the try, so a runtime
	 * failure in the helper is not wrapped. After the submit, diagramInfo.xml is read from the
	 * work area with the project separator and parsed into a DiagramMetadataList.
	 */
	public DiagramMetadataList getDiagrams(MiningProjectPath projectPath)
			throws MiningProjectExceptionHolder {
		logger.debug("getDiagrams");
		projectPath = makePathCanonical(projectPath);
		SubmitLinesType submitLines = new SubmitLinesType();
		MiningProjectHelper.prepareSubmitGetDiagrams(submitLines, projectPath);
		MiningSASWorkspace sas = null;

		try {
			sas = MiningSASWorkspace.getSessionWorkspace(projectPath
					.isServerSASLogging(), _workspaceFactoryService,
					projectPath.getWorkspaceName(), false, getUserContext());
			sas.submitSASCode(submitLines);
			if (projectPath.isServerSASLogging()) {
				MiningLogHelper.printLog(sas.getLanguageService());
			}
			StringBuffer xml = sas.readWorkFile("diagramInfo.xml", projectPath
					.getSeparator(), UTF8);

			DiagramMetadataResponseParser parser = new DiagramMetadataResponseParser();
			DiagramMetadataList diagramList = parser.parse(xml);
			return diagramList;
		} catch (Exception e) {
			e.printStackTrace();
			throw EMExceptionHelper.getMiningProjectException(e);
		}
	}

	/**
	 * Lite mode reads the local emproject.properties file; otherwise preferences come from the
	 * user's profile through getEMProjectProfile.
	 */
	public EMPreferences getEMPreferences(MiningProjectPath miningProjectPath)
			throws MiningProjectExceptionHolder {
		miningProjectPath = makePathCanonical(miningProjectPath);
		try {
			if (_informationService == null) { // WIP lite
				return getEMLocalPreferences(miningProjectPath);
			}

			EMPreferenceInterface emProjectProf = getEMProjectProfile(miningProjectPath);

			return emProjectProf.getEMPreferences();
		} catch (RemoteException e) {
			e.printStackTrace();
			throw EMExceptionHelper.getMiningProjectException(e,
					"RemoteException");
		} catch (ServiceException e) {
			e.printStackTrace();
			throw EMExceptionHelper.getMiningProjectException(e,
					"ServiceException");
		} catch (EMWIPMetadataReadException e) {
			e.printStackTrace();
			throw EMExceptionHelper.getMiningProjectException(e,
					"EMWIPMetadataReadException");
		}
	}

	/**
	 * In lite mode the local file is overwritten through setEMLocalPreferences. Otherwise each
	 * supplied pair goes through modifyEMPreference, and persist runs once after the loop so the
	 * changes are stored together.
	 */
	public void setEMPreferences(MiningProjectPath miningProjectPath,
			EMPreferences emPref) throws MiningProjectExceptionHolder {
		miningProjectPath = makePathCanonical(miningProjectPath);
		try {
			if (_informationService == null) { // WIP lite
				setEMLocalPreferences(miningProjectPath, emPref);
				return;
			}

			EMPreferenceInterface emProjectProf = getEMProjectProfile(miningProjectPath);

			List<NameValuePair> prefList = emPref.getEMPreference();

			for (NameValuePair nv : prefList) {
				emProjectProf.modifyEMPreference(nv.getName(), nv.getValue());
			}

			emProjectProf.persist();
		} catch (RemoteException e) {
			e.printStackTrace();
			throw EMExceptionHelper.getMiningProjectException(e,
					"RemoteException");
		} catch (ServiceException e) {
			e.printStackTrace();
			throw EMExceptionHelper.getMiningProjectException(e,
					"ServiceException");
		} catch (EMWIPMetadataReadException e) {
			e.printStackTrace();
			throw EMExceptionHelper.getMiningProjectException(e,
					"EMWIPMetadataReadException");
		}
	}

	/**
	 * Reads the lite-mode preference file at serverPath/name/emproject.properties, joined with the
	 * path's separator. If the file exists, every key becomes a NameValuePair, and a read failure
	 * returns the default preferences instead. If it does not exist, the defaults are written to
	 * that file and returned, so the next call finds it. Failures reading or writing the file are
	 * logged, not thrown.
	 */
	public EMPreferences getEMLocalPreferences(MiningProjectPath path) {
		EMPreferences emPref;
		EMDefaultProfile profile = new EMDefaultProfile();
		String filename = path.getServerPath() + path.getSeparator()
				+ path.getName() + path.getSeparator() + "emproject.properties";
		File file = new File(filename);
		emPref = new EMPreferences();
		List<NameValuePair> prefList = emPref.getEMPreference();
		logger.debug("user preference file : " + filename);
		java.util.Properties properties = new java.util.Properties();
		if (file.exists()) {
			logger.info("Scaledown user preference file exist");
			FileInputStream in = null;
			try {
				in = new FileInputStream(filename);
				properties.load(in);
				// Iteration follows the Properties hash order, so the list order need not match
				// the order in the file.
				Iterator it = properties.keySet().iterator();
				while (it.hasNext()) {
					String key = (String) it.next();
					String value = properties.getProperty(key);
					NameValuePair nv = new NameValuePair();
					nv.setName(key);
					nv.setValue(value);
					prefList.add(nv);
				}
			} catch (Exception e) {
				logger.warn(e.getMessage(), e);
				// Pairs already added are dropped, because emPref now refers to the default
				// preferences object instead of the list being filled.
				emPref = profile.getEMDefaultProjectPreferences();
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						logger.warn(e.getMessage(), e);
					}
				}
			}
		} else {
			logger.debug("Scaledown user preference file did not exist");
			for (NameValuePair nv : profile.getEMDefaultProjectPreferences()
					.getEMPreference()) {
				properties.put(nv.getName(), nv.getValue());
			}
			FileOutputStream out = null;
			try {
				// Defaults are stored with no comment header. A write failure is only logged, and
				// the defaults are still returned.
				out = new FileOutputStream(filename);
				properties.store(out, null);
			} catch (Exception e) {
				logger.warn(e.getMessage(), e);
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						logger.warn(e.getMessage(), e);
					}
				}
			}
			// A second getEMDefaultProjectPreferences call supplies the returned value; the first
			// call only filled the properties written to the file.
			emPref = profile.getEMDefaultProjectPreferences();
		}
		properties = null;
		return emPref;
	}

	/**
	 * Overwrites the lite-mode preference file with only six names, matched in any letter case:
	 * JScore, CScore, GridProcessing, GridOptionsSet, JavaPackageName and SampleRandomSeed. Any
	 * other pair is not written, so it is absent on the next read, where getEMLocalPreferences
	 * returns only what the file holds. A write failure is logged, not thrown.
	 */
	public void setEMLocalPreferences(MiningProjectPath path,
			EMPreferences emPref) {
		String filename = path.getServerPath() + path.getSeparator()
				+ path.getName() + path.getSeparator() + "emproject.properties";
		java.util.Properties properties = new java.util.Properties();
		for (NameValuePair nv : emPref.getEMPreference()) {
			if ("JScore".equalsIgnoreCase(nv.getName())
					|| "CScore".equalsIgnoreCase(nv.getName())
					|| "GridProcessing".equalsIgnoreCase(nv.getName())
					|| "GridOptionsSet".equalsIgnoreCase(nv.getName())
					|| "JavaPackageName".equalsIgnoreCase(nv.getName())
					|| "SampleRandomSeed".equalsIgnoreCase(nv.getName())) {
				// Properties extends Hashtable, so a null value makes put throw
				// NullPointerException; this runs outside the try, so that exception reaches the
				// caller.
				properties.put(nv.getName(), nv.getValue());
			}
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(filename);
			properties.store(out, null);
		} catch (Exception e) {
			logger.warn(e.getMessage(), e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					logger.warn(e.getMessage(), e);
				}
			}
		}
		properties = null;
	}

	/**
	 * Builds an EMProjectProfile from the user's profile entry named SAS, keyed by the project
	 * path and a fixed preference name. The cast requires that entry to be a SASProfileInterface.
	 */
	private EMPreferenceInterface getEMProjectProfile(
			MiningProjectPath miningProjectPath) throws RemoteException,
			ServiceException, EMWIPMetadataReadException {
		String preferenceName = "EnterpriseMiner15.1";
		UserContextInterface uci = getUserContext();
		ProfileInterface profUser = uci.getProfile();

		SASProfileInterface sasProfile = (SASProfileInterface) profUser.getProfile("SAS");

		EMPreferenceInterface emProjectProf = new EMProjectProfile(sasProfile,
				miningProjectPath, preferenceName);
		return emProjectProf;
	}

	/**
	 * Reads a whole file through the session workspace in the project's encoding and returns its
	 * text. Two different GeneralServiceExceptionHolder types are caught, the workspace one and
	 * the streaming one, and both map to the GeneralServiceException category.
	 */
	public String getTextFromFile(MiningProjectPath miningProjectPath,
			String filename, Options options)
			throws MiningProjectExceptionHolder {
		MiningSASWorkspace sas = null;
		StringBuffer buffer = null;
		miningProjectPath = makePathCanonical(miningProjectPath);
		try {
			sas = MiningSASWorkspace.getSessionWorkspace(miningProjectPath
					.isServerSASLogging(), _workspaceFactoryService,
					miningProjectPath.getWorkspaceName(), false,
					getUserContext());
			buffer = sas.readFile(filename, miningProjectPath.getSASEncoding());
			// The entire file content is written to debug output.
			logger.debug("System server info : " + buffer.toString());

		} catch (GeneralServiceExceptionHolder e) {
			e.printStackTrace();
			throw EMExceptionHelper.getMiningProjectException(e,
					"GeneralServiceException");
		} catch (com.ralnoro.svcs.streaming.client.GeneralServiceExceptionHolder e) {
			e.printStackTrace();
			throw EMExceptionHelper.getMiningProjectException(e,
					"GeneralServiceException");
		} catch (IllegalArgumentExceptionHolder e) {
			e.printStackTrace();
			throw EMExceptionHelper.getMiningProjectException(e,
					"IllegalArgumentException");
		} catch (MissingIdentityForDomainException e) {
			e.printStackTrace();
			throw EMExceptionHelper.getMiningProjectException(e.getMessage(),
					"MissingIdentityForDomainException");
		} catch (ConnectionExceptionHolder e) {
			e.printStackTrace();
			throw EMExceptionHelper.getMiningProjectException(e
					.getExceptionType().getMessage(),
					"ConnectionExceptionHolder");
		} catch (RemoteException e) {
			e.printStackTrace();
			throw EMExceptionHelper.getMiningProjectException(e.getMessage(),
					"RemoteException");
		}
		return buffer.toString();
	}

	public void saveTextToFile(MiningProjectPath miningProjectPath,
			String text, String filename, Options options)
			throws MiningProjectExceptionHolder {
		// The whole text to be saved is logged at debug level together with the file name.
		logger.debug("MiningProjectService saveTextToFile :" + filename + " : " + text);
		miningProjectPath = makePathCanonical(miningProjectPath);
		MiningSASWorkspace sas = null;
		try {
			sas = MiningSASWorkspace.getSessionWorkspace(miningProjectPath
					.isServerSASLogging(), _workspaceFactoryService,
					miningProjectPath.getWorkspaceName(), false,
					getUserContext());

			List<String> stringList = new ArrayList<String>();
			// The text becomes a single-element list, so writeFile receives it as one entry in the
			// project's encoding.
			stringList.add(text);
			sas.writeFile(stringList, filename, miningProjectPath
					.getSASEncoding());
		} catch (GeneralServiceExceptionHolder e) {
			e.printStackTrace();
			throw EMExceptionHelper.getMiningProjectException(e,
					"GeneralServiceException");
		} catch (IllegalArgumentExceptionHolder e) {
			e.printStackTrace();
			throw EMExceptionHelper.getMiningProjectException(e,
					"IllegalArgumentException");
		} catch (MissingIdentityForDomainException e) {
			e.printStackTrace();
			throw EMExceptionHelper.getMiningProjectException(e.getMessage(),
					"MissingIdentityForDomainException");
		} catch (ConnectionExceptionHolder e) {
			e.printStackTrace();
			throw EMExceptionHelper.getMiningProjectException(e
					.getExceptionType().getMessage(),
					"ConnectionExceptionHolder");
		} catch (RemoteException e) {
			e.printStackTrace();
			throw EMExceptionHelper.getMiningProjectException(e.getMessage(),
					"RemoteException");
		}
	}

	/**
	 * Submits caller-supplied code with the given macro list and copies every returned macro
	 * variable into the status, in the order returned. No EMEXCEPTIONSTRING check is made here;
	 * the variables are handed back for the caller to read.
	 */
	public MiningProjectStatus submitSASCode(MiningProjectPath projectPath,
			String sasCode, StringList macros)
			throws MiningProjectExceptionHolder {
		projectPath = makePathCanonical(projectPath);
		MiningProjectStatus status = new MiningProjectStatus();
		MiningSASWorkspace sas = null;
		try {
			sas = MiningSASWorkspace.getSessionWorkspace(projectPath
					.isServerSASLogging(), _workspaceFactoryService,
					projectPath.getWorkspaceName(), false, getUserContext());
			MacroVariables returnVariables = sas.submitSASCode(sasCode, null,
					macros, true);
			for (NameValuePair var : returnVariables.getVariable()) {
				status.getMacroVariables().add(var);
			}
			return status;
		} catch (GeneralServiceExceptionHolder e) {
			e.printStackTrace();
			throw EMExceptionHelper.getMiningProjectException(e,
					"GeneralServiceException");
		} catch (IllegalArgumentExceptionHolder e) {
			e.printStackTrace();
			throw EMExceptionHelper.getMiningProjectException(e,
					"IllegalArgumentException");
		} catch (MissingIdentityForDomainException e) {
			e.printStackTrace();
			throw EMExceptionHelper.getMiningProjectException(e.getMessage(),
					"MissingIdentityForDomainException");
		} catch (ConnectionExceptionHolder e) {
			e.printStackTrace();
			throw EMExceptionHelper.getMiningProjectException(e
					.getExceptionType().getMessage(),
					"ConnectionExceptionHolder");
		} catch (RemoteException e) {
			e.printStackTrace();
			throw EMExceptionHelper.getMiningProjectException(e.getMessage(),
					"ConnectionExceptionHolder");
		}
	}

	/**
	 * Builds a property list for a project found by its metadata path URL. The Id entry holds the
	 * metadata path, the same value as MetadataServerPath, while MetadataId holds the object id;
	 * getPropertiesById fills Id with the object id instead. CreateDate is the creation time in
	 * milliseconds as text, so a Date of 1500 ms gives "1500".
	 */
	public Properties getProperties(String projectUrl) throws MiningProjectExceptionHolder {
		try {

			logger.debug("Project Url : " + projectUrl);
			Properties props = new Properties();
			List<NameValuePair> propList = props.getProperty();

			UserContextInterface uci = getUserContext();
			PathUrl pathUrl = new PathUrl(projectUrl);
			EMMiningProjectInterface proj = (EMMiningProjectInterface) _informationService.getObjectByPath(uci,
					pathUrl);

			String projectName = proj.getProjectName();
			String projectPath = proj.getProjectPath();
			String id = proj.getId();
			List servers = proj.getServers();
			// Server name and id come from the first attached server. A project with no servers
			// makes get(0) throw IndexOutOfBoundsException, which this method does not catch,
			// while getPropertiesById does.
			String serverName = ((LogicalServerInterface) servers.get(0)).getName();
			String serverId = ((LogicalServerInterface) servers.get(0)).getGUID();
			Date createDate = proj.getCreateDate();

			String metadataServerPath = proj.getPathUrl().getAbsolutePath();
			propList.add(newNameValuePair("Id", metadataServerPath));
			propList.add(newNameValuePair("Name", projectName));
			propList.add(newNameValuePair("Path", projectPath));
			propList.add(newNameValuePair("ServerId", serverId));
			propList.add(newNameValuePair("ServerName", serverName));
			propList.add(newNameValuePair("CreateDate", "" + createDate.getTime()));
			propList.add(newNameValuePair("MetadataId", id));
			propList.add(newNameValuePair("MetadataServerPath", metadataServerPath));
			return props;
		} catch (IllegalStateException e) {
			e.printStackTrace();
			throw EMExceptionHelper.getMiningProjectException(e, "IllegalStateException");
		} catch (ServiceException e) {
			e.printStackTrace();
			throw EMExceptionHelper.getMiningProjectException(e, "ServiceException");

		} catch (RemoteException e) {
			e.printStackTrace();
			throw EMExceptionHelper.getMiningProjectException(e, "RemoteException");

		}
	}

	/**
	 * Looks up the project by id and returns the same entries as getProperties, with Id set to the
	 * metadata id. It then adds METAHOST, METAPORT, METAREPOS and METAREPOSID from the project's
	 * repository. An empty id is rejected first; an empty result, a missing server or a wrong
	 * object type are rethrown under IndexOutOfBoundsException or ClassCastException categories.
	 */
	public Properties getPropertiesById(String projectId) throws MiningProjectExceptionHolder {
		if (StringUtils.isEmpty(projectId)) {
			String msg = RB.getStringResource("MiningProjectService.exception.null.project.id.txt");
			logger.error(msg);
			throw EMExceptionHelper.getMiningProjectException(msg,
					"IllegalArgumentException");
		}
		try {

			logger.debug("Project Id : " + projectId);
			Properties props = new Properties();
			List<NameValuePair> propList = props.getProperty();

			UserContextInterface uci = getUserContext();
			Filter filter = new Filter("Id", 0, projectId);
			List results = _informationService.search(uci, filter);

			EMMiningProjectInterface proj = (EMMiningProjectInterface) results.get(0);

			String projectName = proj.getProjectName();
			String projectPath = proj.getProjectPath();
			String id = proj.getId();
			List servers = proj.getServers();
			String serverName = ((LogicalServerInterface) servers.get(0)).getName();
			String serverId = ((LogicalServerInterface) servers.get(0)).getGUID();
			Date createDate = proj.getCreateDate();

			String metadataServerPath = proj.getPathUrl().getAbsolutePath();
			propList.add(newNameValuePair("Id", id));
			propList.add(newNameValuePair("Name", projectName));
			propList.add(newNameValuePair("Path", projectPath));
			propList.add(newNameValuePair("ServerId", serverId));
			propList.add(newNameValuePair("ServerName", serverName));
			propList.add(newNameValuePair("CreateDate", "" + createDate.getTime()));
			propList.add(newNameValuePair("MetadataId", id));
			propList.add(newNameValuePair("MetadataServerPath", metadataServerPath));
			String repoHost = proj.getRepository().getHost();
			// Concatenation turns the port number into decimal text, for example 1234 becomes
			// "1234".
			String repoPort = "" + proj.getRepository().getPort();
			String repoName = proj.getRepositoryName();
			String repoId = proj.getReposId();
			propList.add(newNameValuePair("METAHOST", repoHost));
			propList.add(newNameValuePair("METAPORT",repoPort));
			propList.add(newNameValuePair("METAREPOS", repoName));
			propList.add(newNameValuePair("METAREPOSID", repoId));
			return props;
		} catch (IllegalStateException e) {
			e.printStackTrace();
			throw EMExceptionHelper.getMiningProjectException(e, "IllegalStateException");
		} catch (ServiceException e) {
			e.printStackTrace();
			throw EMExceptionHelper.getMiningProjectException(e, "ServiceException");
		} catch (RemoteException e) {
			e.printStackTrace();
			throw EMExceptionHelper.getMiningProjectException(e, "RemoteException");
		} catch (ClassCastException e) {
			e.printStackTrace();
			throw EMExceptionHelper.getMiningProjectException(e, "ClassCastException");

		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
			throw EMExceptionHelper.getMiningProjectException(e, "IndexOutOfBoundsException");

		}
	}

	/**
	 * Reads project properties by submitting the include lines followed by the lines from
	 * MiningProjectHelper.getProjectProperties. If getProperties.xml then exists in the work area
	 * it is parsed; otherwise the bundled defaults are used. The result must be non-null and pass
	 * ProjectPropertiesHelper.isValid before EMEXCEPTIONSTRING is checked, so a validation error
	 * is reported ahead of a server error.
	 */
	public Properties getProjectProperties(MiningProjectPath miningProjectPath) throws MiningProjectExceptionHolder {
		MiningSASWorkspace sas = null;
		Properties projectProperties = null;
		miningProjectPath = makePathCanonical(miningProjectPath);
		try {
			logger.debug("enter get project properties");
			logger.debug("workspace name : "
					+ miningProjectPath.getWorkspaceName());
			sas = MiningSASWorkspace.getSessionWorkspace(miningProjectPath
					.isServerSASLogging(), _workspaceFactoryService,
					miningProjectPath.getWorkspaceName(), false,
					getUserContext());

			logger.debug("project path : " + miningProjectPath.getServerPath());
			logger.debug("project name : " + miningProjectPath.getName());

			SubmitLinesType submitLines = new SubmitLinesType();
			// include the em_copyfile macro source from sashelp
			submitLines.getSourceLine().add("filename _emcp catalog 'sashelp.emutil.em_copyfile.source';");
			submitLines.getSourceLine().add("%inc _emcp;");
			// Clearing the fileref after %inc releases the name _emcp once the macro source has
			// been read in.
			submitLines.getSourceLine().add("filename _emcp;");			
			MiningProjectHelper.getProjectProperties(submitLines, miningProjectPath);
			logger.debug("submitLines : " + submitLines.getSourceLine().toString());
			MacroVariables returnVariables = sas.submitSASCode(submitLines);

			// A missing getProperties.xml is not an error here: the defaults from
			// getDefaultProjectProperties are used instead.
			if (sas.doesWorkFileExist("getProperties.xml", miningProjectPath.getSeparator())) {
				StringBuffer xml = sas.readWorkFile("getProperties.xml", miningProjectPath.getSeparator(), UTF8);
				projectProperties = new ProjectPropertiesParser().parse(xml);
			} else {
				projectProperties = getDefaultProjectProperties(miningProjectPath);
			}

			if (null == projectProperties) {
				throw EMExceptionHelper.getMiningProjectException(new Exception(
						"EM macro properties are invalid"));

			}
			String errorMessage = new ProjectPropertiesHelper(_applicationContext).isValid(projectProperties);
			if (errorMessage.trim().length() > 0) {
				throw EMExceptionHelper.getMiningProjectException(errorMessage);
			}

			String serverException = EMExceptionHelper.getEMExceptionString(returnVariables);
			logger.debug("Delete project return value : " + serverException);
			if (serverException != null) {
				throw EMExceptionHelper.getMiningProjectException(serverException, "EMEXCEPTIONSTRING");
			}
			return projectProperties;

		} catch (Exception e) {
			// Every failure, including the MiningProjectExceptionHolder instances thrown inside
			// the try, is passed through getMiningProjectException here.
			throw EMExceptionHelper.getMiningProjectException(e);
		}
	}

	/**
	 * Validates the properties before any session is opened, so invalid input fails without
	 * contacting the server. It then writes them as XML to projectProperties.xml in the work area,
	 * and only after that submits the include lines and the lines from
	 * MiningProjectHelper.setProjectProperties, so the file exists when those lines run. A
	 * non-null EMEXCEPTIONSTRING in the returned variables counts as failure.
	 */
	public void setProjectProperties(MiningProjectPath miningProjectPath, Properties properties) throws MiningProjectExceptionHolder {
		miningProjectPath = makePathCanonical(miningProjectPath);
		if (null == properties) {
			throw EMExceptionHelper.getMiningProjectException(new Exception("EM macro properties is empty"));
		}
		// isValid returns message text; after trimming, empty means valid and anything else
		// becomes the exception message.
		String errorMessages = new ProjectPropertiesHelper(_applicationContext).isValid(properties).trim();
		if (errorMessages.length() > 0) {
			throw EMExceptionHelper.getMiningProjectException(errorMessages);
		}
		MiningSASWorkspace sas = null;
		try {
			logger.debug("enter get project properties");
			logger.debug("workspace name : " + miningProjectPath.getWorkspaceName());
			sas = MiningSASWorkspace.getSessionWorkspace(miningProjectPath.isServerSASLogging(), _workspaceFactoryService,
					miningProjectPath.getWorkspaceName(), false, getUserContext());
			logger.debug("project path : " + miningProjectPath.getServerPath());
			logger.debug("project name : " + miningProjectPath.getName());

			String xmlString = marshalProjectProperties(properties);
			// Arrays.asList wraps the single XML string, so the whole document is written as one
			// entry in UTF-8.
			sas.writeWorkFile(Arrays.asList(xmlString), "projectProperties.xml", miningProjectPath.getSeparator(), UTF8);			
			SubmitLinesType submitLines = new SubmitLinesType();
			// include the em_copyfile macro source from sashelp
			submitLines.getSourceLine().add("filename _emcp catalog 'sashelp.emutil.em_copyfile.source';");
			submitLines.getSourceLine().add("%inc _emcp;");
			submitLines.getSourceLine().add("filename _emcp;");
			MiningProjectHelper.setProjectProperties(submitLines, miningProjectPath, properties);
			logger.debug("submitLines : " + submitLines.getSourceLine().toString());
			MacroVariables returnVariables = sas.submitSASCode(submitLines);
			
			String serverException = EMExceptionHelper.getEMExceptionString(returnVariables);
			logger.debug("Delete project return value : " + serverException);
			if (serverException != null) {
				throw EMExceptionHelper.getMiningProjectException(serverException, "EMEXCEPTIONSTRING");
			}

		} catch (Exception e) {
			throw EMExceptionHelper.getMiningProjectException(e);
		}
	}

	/**
	 * Serializes the properties as _ROOT_ containing PROPERTIES, which holds one PROPERTY element
	 * per pair with NAME and VALUE attributes, in list order. For example, the pair A=1 becomes a
	 * PROPERTY element with NAME A and VALUE 1. The builder factory comes from
	 * SecureXMLParserFactory, and the no-argument TransformerFactory transformer copies the DOM
	 * unchanged into a string.
	 */
	private String marshalProjectProperties(Properties properties) throws Exception {
		DocumentBuilderFactory dbf = SecureXMLParserFactory.getDocumentBuilderFactory();
		dbf.setNamespaceAware(true);
		Document doc = dbf.newDocumentBuilder().newDocument();

		Element root = doc.createElement("_ROOT_");
		doc.appendChild(root);
		Element macros = doc.createElement("PROPERTIES");
		root.appendChild(macros);

		for (NameValuePair pair : properties.getProperty()) {
			Element macro = doc.createElement("PROPERTY");
			macro.setAttribute("NAME", pair.getName());
			macro.setAttribute("VALUE", pair.getValue());
			macros.appendChild(macro);
		}

		StringWriter sw = new StringWriter();
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(sw));
		return sw.toString();
	}

	/**
	 * Parses the classpath resource /xml/defaultProjectProperties.xml with the same
	 * ProjectPropertiesParser used for the work-file output, so every project receives the same
	 * defaults.
	 */
	public Properties getDefaultProjectProperties(MiningProjectPath miningProjectPath) throws Exception {
		InputStream xmlStream = this.getClass().getResourceAsStream("/xml/defaultProjectProperties.xml");
		Properties defaultProperties = new ProjectPropertiesParser().parse(xmlStream);
		return defaultProperties;
	}

	/**
	 * Checks a file through the session workspace of the path's workspace. Any failure is logged
	 * with its message only, without the stack trace, then wrapped.
	 */
	public boolean doesFileExist(MiningProjectPath projectPath, String filename) throws MiningProjectExceptionHolder {
		info("MiningProjectService.doesFileExist()");
		projectPath = makePathCanonical(projectPath);
		boolean exists = false;
		MiningSASWorkspace sas = null;
		try {
			sas = MiningSASWorkspace.getSessionWorkspace(projectPath.isServerSASLogging(),
					_workspaceFactoryService, projectPath.getWorkspaceName(), false, getUserContext());
			exists = sas.doesFileExist(filename);

		} catch (Exception e) {
			logger.warn(e.getMessage());
			throw EMExceptionHelper.getMiningProjectException(e);
		}
		return exists;
	}

	/**
	 * Opens the file for binary reading in the session workspace and returns the key from
	 * openBinaryStream, not the file content. The path is not passed through makePathCanonical
	 * here.
	 */
	public String getInputStream(MiningProjectPath projectPath, String filename, String deviceName)
			throws MiningProjectExceptionHolder {
		info("MiningProjectService.getInputStream()");

		String streamKey = null;
		MiningSASWorkspace sas = null;
		try {
			sas = MiningSASWorkspace.getSessionWorkspace(projectPath.isServerSASLogging(),
					_workspaceFactoryService, projectPath.getWorkspaceName(), false, getUserContext());
			streamKey = sas.openBinaryStream(filename, deviceName, StreamOpenModeType.READ);

		} catch (Exception e) {
			e.printStackTrace();
			throw EMExceptionHelper.getMiningProjectException(e);
		}
		return streamKey;
	}

	/**
	 * Builds one pair and logs it at debug level, so every value returned by getProperties and
	 * getPropertiesById appears in the debug log.
	 */
	private NameValuePair newNameValuePair(String name, String value) {
		logger.debug("Project newNameValuePair : " + name + " : " + value);
		NameValuePair nv = new NameValuePair();
		nv.setName(name);
		nv.setValue(value);
		return nv;
	}

	/**
	 * Creates a new MiningSASService on each call, wired with this service's three factories, and
	 * initializes it for the path with init. An init failure is logged and wrapped.
	 */
	public MiningSASServiceInterface initSASService(MiningProjectPath projectPath)
			throws MiningProjectExceptionHolder {
		projectPath = makePathCanonical(projectPath);
		MiningSASService sasService = new MiningSASService();
		sasService.setWorkspaceFactoryService(_workspaceFactoryService);
		sasService.setStreamFactoryService(_streamFactoryService);
		sasService.setUserSessionFactory(_userSessionFactory);
		try {
			sasService.init(projectPath);
		} catch (Exception ex) {
			logger.error(ex.getMessage(), ex);
			throw EMExceptionHelper.getMiningProjectException(ex);
		}
		return sasService;
	}

	/**
	 * Same wiring as initSASService, but initialized through init2 with true and no local catch,
	 * so whatever init2 throws reaches the caller unwrapped.
	 */
	public MiningSASServiceInterface createPrivateSASService(
			MiningProjectPath projectPath) throws MiningProjectExceptionHolder {
		projectPath = makePathCanonical(projectPath);
		MiningSASService sasService = new MiningSASService();
		sasService.setWorkspaceFactoryService(_workspaceFactoryService);
		sasService.setStreamFactoryService(_streamFactoryService);
		sasService.setUserSessionFactory(_userSessionFactory);
		sasService.init2(projectPath, true);
		return sasService;
	}

	/**
	 * Imports a diagram from caller-supplied XML lines. It initializes the project environment in
	 * the session, writes the lines to importDiagram.xml, submits the import code, checks
	 * EMEXCEPTIONSTRING and parses importDiagramOutput.xml. The result is set only when exactly
	 * one diagram comes back, and the session log is then attached to it.
	 */
	public DiagramMetadata importDiagram(MiningProjectPath projectPath,
			StringList xml, String newName) throws MiningProjectExceptionHolder {
		MiningSASWorkspace sas = null;
		DiagramMetadata diagramMetadata = null;

		projectPath = makePathCanonical(projectPath);

		try {
			sas = MiningSASWorkspace.getSessionWorkspace(projectPath
					.isServerSASLogging(), _workspaceFactoryService,
					projectPath.getWorkspaceName(), false, getUserContext());
			sas.initProjectEnvironment(projectPath.getServerPath(), projectPath
					.getName(), projectPath.getServerInitCode());
			// The caller's lines are written as given, one list item per entry, in UTF-8.
			sas.writeWorkFile(xml.getItem(), "importDiagram.xml", projectPath
					.getSeparator(), UTF8);

			SubmitLinesType submitLines = new SubmitLinesType();

			// prepareSubmitImportDiagram reads the new diagram name from the path's id field, so
			// the original id is saved, replaced by newName for the preparation, and put back once
			// the submit and the exception check have returned. projectPath is the caller's
			// object, so the swap is visible to the caller while it lasts.
			String projectId = projectPath.getId();

			projectPath.setId(newName);
			MiningProjectHelper.prepareSubmitImportDiagram(submitLines,
					projectPath);
			MacroVariables mvs = sas.submitSASCode(submitLines);
			checkEMExceptionString(mvs);
			projectPath.setId(projectId); // restore the original project id

			StringBuffer sb = sas.readWorkFile("importDiagramOutput.xml",
					projectPath.getSeparator(), UTF8);
			logger.debug(sb.toString());
			DiagramMetadataResponseParser parser = new DiagramMetadataResponseParser();
			DiagramMetadataList diagramList = parser.parse(sb);
			if (diagramList.getDiagram().size() == 1) {
				diagramMetadata = (DiagramMetadata) diagramList.getDiagram().get(0);
			}
			diagramMetadata.setSasLog(sas.getSASLog());

			return diagramMetadata;
		} catch (GeneralServiceExceptionHolder e) {
			e.printStackTrace();
			throw EMExceptionHelper.getMiningProjectException(e,
					"GeneralServiceException");
		} catch (IllegalArgumentExceptionHolder e) {
			e.printStackTrace();
			throw EMExceptionHelper.getMiningProjectException(e,
					"IllegalArgumentException");
		} catch (MissingIdentityForDomainException e) {
			e.printStackTrace();
			throw EMExceptionHelper.getMiningProjectException(e.getMessage(),
					"MissingIdentityForDomainException");
		} catch (ConnectionExceptionHolder e) {
			e.printStackTrace();
			throw EMExceptionHelper.getMiningProjectException(e
					.getExceptionType().getMessage(),
					"ConnectionExceptionHolder");
		} catch (MiningProjectExceptionHolder e) {
			// The exception from checkEMExceptionString is passed on unchanged rather than wrapped
			// again by the general catch below.
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			throw EMExceptionHelper.getMiningProjectException(e);
		}

	}

	/**
	 * Throws when the variables contain EMEXCEPTIONSTRING, in any letter case, with a value that
	 * is not blank. Null variables, a null or empty list and a null or blank value all return
	 * quietly: a value of three spaces is ignored, while any other text is thrown under the
	 * EMEXCEPTIONSTRING category.
	 */
	private void checkEMExceptionString(MacroVariables mvs)
			throws MiningProjectExceptionHolder {
		if (mvs == null) {
			return;
		}
		if (mvs.getVariable() == null) {
			return;
		}
		List<NameValuePair> nvList = mvs.getVariable();
		if (nvList.size() == 0)
			return;
		for (NameValuePair nv : nvList) {
			if ("EMEXCEPTIONSTRING".equalsIgnoreCase(nv.getName())) {
				String emException = nv.getValue();
				if (emException != null && emException.trim().length() > 0) {
					throw EMExceptionHelper.getMiningProjectException(
							nv.getValue(), "EMEXCEPTIONSTRING");
				}
			}
		}
	}

	/**
	 * Asks the session workspace for the permission status of the project's server path. After a
	 * successful call the canonical path in the status is set to that same server path, since
	 * makePathCanonical returns the path as given.
	 */
	public FolderStatus checkFolderPermissions(MiningProjectPath projectPath,
			String filename) throws MiningProjectExceptionHolder {
		FolderStatus status = null;
		MiningSASWorkspace sas = null;
		projectPath = makePathCanonical(projectPath);
		try {
			sas = MiningSASWorkspace.getSessionWorkspace(projectPath
					.isServerSASLogging(), _workspaceFactoryService,
					projectPath.getWorkspaceName(), false, getUserContext());
			status = sas.checkFolderPermissions(projectPath.getServerPath(),
					projectPath.getSeparator());
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw EMExceptionHelper.getMiningProjectException(e);
		}
		status.setCanonicalPath(projectPath.getServerPath());
		return status;
	}

	/**
	 * Returns its argument as is. Every public caller reassigns its parameter from this method, so
	 * a normalization added here would apply to all of them at once.
	 */
	private MiningProjectPath makePathCanonical(MiningProjectPath path)
			throws MiningProjectExceptionHolder {
		return path;
	}

	/**
	 * Opens the session workspace for a path and maps each of the five checked failure types to a
	 * MiningProjectException, logging each at error level with its stack trace.
	 */
	private MiningSASWorkspace getSessionWorkspace(MiningProjectPath path)
			throws MiningProjectExceptionHolder {
		MiningSASWorkspace sas = null;
		try {
			logger.debug("workspace name : " + path.getWorkspaceName());
			sas = MiningSASWorkspace.getSessionWorkspace(path
					.isServerSASLogging(), _workspaceFactoryService,
					path.getWorkspaceName(), false, getUserContext());
			return sas;
		} catch (MissingIdentityForDomainException e) {
			logger.error(e.getMessage(), e);
			throw EMExceptionHelper.getMiningProjectException(e);
		} catch (RemoteException e) {
			logger.error(e.getMessage(), e);
			throw EMExceptionHelper.getMiningProjectException(e);
		} catch (ConnectionExceptionHolder e) {
			logger.error(e.getMessage(), e);
			throw EMExceptionHelper.getMiningProjectException(e);
		} catch (IllegalArgumentExceptionHolder e) {
			logger.error(e.getMessage(), e);
			throw EMExceptionHelper.getMiningProjectException(e);
		} catch (GeneralServiceExceptionHolder e) {
			logger.error(e.getMessage(), e);
			throw EMExceptionHelper.getMiningProjectException(e);
		}
	}

}
