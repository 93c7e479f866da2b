/*
 * Gives a client one remote analytics workspace session, held in the field sas, for building a
 * mining data source: inspecting libraries and tables, running advise and SQL code, registering
 * the new source and writing its notes. initWorkspace must run first, because every other call
 * that reaches the workspace goes through sas, which stays null until then. Most public methods
 * call one workspace operation and turn any failure into a MiningDataSourceExceptionHolder through
 * EMExceptionHelper. They also check the EMEXCEPTIONSTRING macro variable returned by submitted
 * code and raise it as an error when it is set. loadMetadataTable keeps the last valid libname
 * statement, and getMetadataSetupCode falls back to it.
 */
package com.ralnoro.analytics.eminer.midtier.services.impl;

import com.ralnoro.analytics.eminer.midtier.apicommon.status.EnterpriseMinerStatusInterface;
import com.ralnoro.analytics.eminer.midtier.client.MiningDataSourceCreationInterface;
import com.ralnoro.analytics.eminer.midtier.client.MiningDataSourceExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.common.DataRows;
import com.ralnoro.analytics.eminer.midtier.client.common.DataTable;
import com.ralnoro.analytics.eminer.midtier.client.common.EMTable;
import com.ralnoro.analytics.eminer.midtier.client.common.EnterpriseMinerStatus;
import com.ralnoro.analytics.eminer.midtier.client.common.MacroVariables;
import com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair;
import com.ralnoro.analytics.eminer.midtier.client.common.Options;
import com.ralnoro.analytics.eminer.midtier.client.common.Properties;
import com.ralnoro.analytics.eminer.midtier.client.common.SQLQueryInfo;
import com.ralnoro.analytics.eminer.midtier.client.common.StringList;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDataSourceInfo;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDataSourceInfoList;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDataSourcePath;
import com.ralnoro.analytics.eminer.midtier.services.helper.EMExceptionHelper;
import com.ralnoro.analytics.eminer.midtier.services.helper.MetadataServerTableHelper;
import com.ralnoro.analytics.eminer.midtier.services.helper.MiningDataSourceHelper;
import com.ralnoro.analytics.eminer.midtier.services.helper.MiningDatasetHelper;
import com.ralnoro.analytics.eminer.midtier.services.helper.MiningDiagramHelper;
import com.ralnoro.analytics.eminer.midtier.services.xml.ProjectGetDataSourcesResponseParser;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.authentication.client.MissingIdentityForDomainException;
import com.ralnoro.svcs.authentication.helper.UserSessionFactory;
import com.ralnoro.svcs.workspace.client.ConnectionExceptionHolder;
import com.ralnoro.svcs.workspace.client.DataConnectionServiceInterface;
import com.ralnoro.svcs.workspace.client.DataServiceInterface;
import com.ralnoro.svcs.workspace.client.DatasetServiceInterface;
import com.ralnoro.svcs.workspace.client.GeneralServiceExceptionHolder;
import com.ralnoro.svcs.workspace.client.IllegalArgumentExceptionHolder;
import com.ralnoro.svcs.workspace.client.LibrefServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceFactoryServiceInterface;
import com.ralnoro.svcs.workspace.client.types.CreateDataConnection;
import com.ralnoro.svcs.workspace.client.types.DatasetList;
import com.ralnoro.svcs.workspace.client.types.LinesResponseType;
import com.ralnoro.svcs.workspace.client.types.OpenDatasetType;
import com.ralnoro.svcs.workspace.client.types.SubmitLinesType;
import com.ralnoro.svcs.workspace.client.types.UseLibref;

import java.math.BigInteger;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * This class is the helper service class to create a data source on a sas
 * server.
 */
public class MiningDataSourceCreation extends MiningService implements MiningDataSourceCreationInterface {
	private static Logger _log = Logger.getLogger(MiningDataSourceCreation.class);
	private WorkspaceFactoryServiceInterface _workspaceFactoryService;
	private UserSessionFactory _userSessionFactory;
	private InformationServiceInterface _informationService;
	/**
	 * Set by initCreationBean; initWorkspace takes the workspace name from the data source path
	 * instead.
	 */
	private String _workspaceName;
	/**
	 * Path separator used to build work-file and notes paths; initWorkspace replaces this default
	 * with the one from the data source path.
	 */
	private String separator = "/";
	/**
	 * Last libname statement accepted by loadMetadataTable; getMetadataSetupCode returns it when
	 * the setup catalog cannot be read, so it is an empty string until a table has been loaded.
	 */
	private String _libnameStatement = "";
	/**
	 * Shared session workspace for every operation below; null until initWorkspace succeeds, so
	 * calls made before then fail.
	 */
	private MiningSASWorkspace sas = null;

	public void setInformationService(InformationServiceInterface service) {
		_informationService = service;
	}

	public void setUserSessionFactory(UserSessionFactory factory) {
		_userSessionFactory = factory;
	}

	/**
	 * Sets the workspace factory service.
	 *
	 * @param factoryService
	 */
	public void setWorkspaceFactoryService(WorkspaceFactoryServiceInterface factoryService) {
		_workspaceFactoryService = factoryService;
	}

	/**
	 * init create bean
	 *
	 * @param workspaceName
	 */
	public void initCreationBean(String workspaceName) throws MiningDataSourceExceptionHolder {
		try {
			_log.debug("Entering initAdding, workspace name : " + workspaceName);
			_workspaceName = workspaceName;
		} catch (Exception e) {
			_log.error(e.getMessage());
			throw EMExceptionHelper.getMiningDataSourceException(e);
		}
	}

	/**
	 * Inits the Session Workspace
	 *
	 * @param miningDataSourcePath
	 *            data source path
	 */
	public void initWorkspace(MiningDataSourcePath miningDataSourcePath) throws MiningDataSourceExceptionHolder {
		// Gets or creates the session workspace for the current user, then runs the project's
		// server init code in it. Each checked failure is rethrown under a category name that
		// matches its exception type.
		_log.debug("MiningDataSourceCreation : Entering initWorkspace");
		// The separator is stored before the try, so a later workspace failure still leaves the
		// new separator in place.
		separator = miningDataSourcePath.getSeparator();
		try {
			sas = MiningSASWorkspace.getSessionWorkspace(miningDataSourcePath.isServerSASLogging(),
					_workspaceFactoryService, miningDataSourcePath.getWorkspaceName(), false, getUserContext());
			sas.initProjectEnvironment(miningDataSourcePath.getProjectPath(), miningDataSourcePath.getProjectName(),
					miningDataSourcePath.getServerInitCode());
		} catch (ConnectionExceptionHolder e) {
			_log.error(e.getMessage());
			throw EMExceptionHelper.getMiningDataSourceException(e.getMessage(), "ConnectionExceptionHolder");
		} catch (GeneralServiceExceptionHolder e) {
			_log.error(e.getMessage());
			throw EMExceptionHelper.getMiningDataSourceException(e.getMessage(), "GeneralServiceException");
		} catch (IllegalArgumentExceptionHolder e) {
			_log.error(e.getMessage());
			throw EMExceptionHelper.getMiningDataSourceException(e.getMessage(), "IllegalArgumentException");
		} catch (MissingIdentityForDomainException e) {
			_log.error(e.getMessage());
			throw EMExceptionHelper.getMiningDataSourceException(e.getMessage(), "MissingIdentityForDomainException");
		} catch (RemoteException e) {
			_log.error(e.getMessage());
			throw EMExceptionHelper.getMiningDataSourceException(e.getMessage(), "RemoteException");
		}
	}

	/**
	 * Passes the question straight to the workspace; any failure, including a workspace that has
	 * not been set up, is wrapped with its message only.
	 */
	public boolean isTableProtected(String tableName) throws MiningDataSourceExceptionHolder {
		boolean pwProtected = false;
		try {
			pwProtected = sas.isTableProtected(tableName);
		} catch (Exception ex) {
			_log.error(ex.getMessage());
			throw EMExceptionHelper.getMiningDataSourceException(ex.getMessage());
		}
		return pwProtected;
	}

	/**
	 * @param libref
	 * @param datasetName
	 * @return EnterpriseMinerStatus
	 * @throws MiningDataSourceExceptionHolder
	 */
	public EnterpriseMinerStatus existDataset(String libref, String datasetName)
			throws MiningDataSourceExceptionHolder {
		_log.debug("MiningDataSourceCreation : existDataset");
		EnterpriseMinerStatus status = new EnterpriseMinerStatus();
		try {
			// The libref is trimmed and upper-cased only for the existence check. The dataset
			// lookup gets the libref exactly as passed and only the dataset name trimmed.
			if (sas.isLibrefExist(libref.trim().toUpperCase())) {
				if (sas.isDatasetExist(libref, datasetName.trim())) {
					status.setStatus(EnterpriseMinerStatusInterface.EM_DATASET_EXIST);
					status.setDisplayValue(EnterpriseMinerStatusInterface.EM_DATASET_EXIST_DISPLAY);
				} else {
					status.setStatus(EnterpriseMinerStatusInterface.EM_DATASET_NOT_EXIST);
					status.setDisplayValue(EnterpriseMinerStatusInterface.EM_DATASET_NOT_EXIST_DISPLAY);
				}
			} else {
				status.setStatus(EnterpriseMinerStatusInterface.EM_LIBREF_NOT_EXIST);
				status.setDisplayValue(EnterpriseMinerStatusInterface.EM_LIBREF_NOT_EXIST_DISPLAY);
			}
		} catch (Exception e) {
			_log.error(e.getMessage());
			throw EMExceptionHelper.getMiningDataSourceException(e);
		}
		return status;
	}

	/**
	 * @param tableId
	 * @param key
	 * @return DataRows
	 * @throws MiningDataSourceExceptionHolder
	 */
	public DataRows getTableMetadata(String tableId, String key) throws MiningDataSourceExceptionHolder {
		// Runs the same table-advise code as setTableAdvise, then reads its result table
		// WORK.TABLEMETA and returns the single row in it.
		_log.debug("MiningDataSourceCreation : getTableMetadata");
		SubmitLinesType submitLines = new SubmitLinesType();
		DataRows dataRows = new DataRows();
		MacroVariables mvs;
		try {
			MiningDataSourceHelper.prepareSubmitAdviseTable(submitLines, tableId);
			// Only EMEXCEPTIONSTRING is requested back, so a non-empty value means the advise code
			// reported an error.
			mvs = sas.submitSASCode(submitLines, null, getEMExceptionStringList());
			String emexception = EMExceptionHelper.getEMExceptionString(mvs);
			if (emexception != null && emexception.length() > 0) {
				_log.debug("EM exception : " + emexception);
				// Thrown inside the try but not caught there, because only
				// GeneralServiceExceptionHolder is caught below.
				throw EMExceptionHelper.getMiningDataSourceException(emexception, "EMEXCEPTIONSTRING");
			} else {
				DataTable dataTable = sas.getDataTable("WORK", "TABLEMETA", separator, "UTF-8");
				// If WORK.TABLEMETA has zero rows or more than one, the empty DataRows created
				// above is returned and no error is raised.
				if (dataTable.getTableRows().size() == 1) {
					dataRows = (DataRows) dataTable.getTableRows().get(0);
				} else {
					_log.debug("dataset size is not 1 for WORK.TABLEMETA");
				}
			}
		} catch (GeneralServiceExceptionHolder e) {
			_log.error("getTAbleMetadata : " + e.getMessage());
			throw EMExceptionHelper.getMiningDataSourceException(e.getMessage(), "GeneralServiceException");
		}

		return dataRows;
	}

	/**
	 * @param tableId
	 * @return MacroVariables
	 * @throws MiningDataSourceExceptionHolder
	 */
	public MacroVariables setTableAdvise(String tableId) throws MiningDataSourceExceptionHolder {
		// Submits the table-advise code and returns the macro variables it produced. A non-empty
		// EMEXCEPTIONSTRING becomes a MiningDataSourceExceptionHolder.
		_log.debug("MiningDataSourceCreation : setTableAdvise ");
		SubmitLinesType submitLines = new SubmitLinesType();
		MacroVariables mvs = null;
		try {
			MiningDataSourceHelper.prepareSubmitAdviseTable(submitLines, tableId);
			mvs = sas.submitSASCode(submitLines, null, getEMExceptionStringList());
			String emexception = EMExceptionHelper.getEMExceptionString(mvs);
			if (emexception != null && emexception.length() > 0) {
				_log.debug("EM exception : " + emexception);
				throw EMExceptionHelper.getMiningDataSourceException(emexception, "EMEXCEPTIONSTRING");
			}
		} catch (GeneralServiceExceptionHolder e) {
			_log.error("getTAbleMetadata : " + e.getMessage());
			throw EMExceptionHelper.getMiningDataSourceException(e.getMessage(), "GeneralServiceException");
		}
		return mvs;
	}

	/**
	 * @param tableId
	 * @param properties
	 * @return MacroVariables
	 * @throws MiningDataSourceExceptionHolder
	 */
	public MacroVariables setColumnAdvise(String tableId, Properties properties)
			throws MiningDataSourceExceptionHolder {
		_log.debug("MiningDataSourceCreation : setColumnAdvise");
		SubmitLinesType submitLines = new SubmitLinesType();
		String exceptionString = null;
		StringList stringList = new StringList();
		// Only EM_ADVISENCOUNT is asked for here. The exception string is still read from whatever
		// variables come back.
		stringList.getItem().add("EM_ADVISENCOUNT");
		MacroVariables mvs = null;
		try {
			MiningDataSourceHelper.prepareSubmitAdviseColumn(submitLines, tableId, properties);
			mvs = sas.submitSASCode(submitLines, null, stringList);
			exceptionString = EMExceptionHelper.getEMExceptionString(mvs);
		} catch (Exception e) {
			_log.error(e.getMessage());
			throw EMExceptionHelper.getMiningDataSourceException(e);
		}
		// Checked outside the try, so this error is not wrapped a second time by the catch-all
		// above. Unlike the table variant, a value made only of blanks counts as no error.
		if (exceptionString != null && exceptionString.trim().length() > 0) {
			_log.debug("EM exception setColumnAdvise : " + exceptionString);
			throw EMExceptionHelper.getMiningDataSourceException(exceptionString, "EMEXCEPTIONSTRING");
		}
		return mvs;
	}

	/**
	 * @param tableId
	 * @param columns
	 * @return DataTable
	 * @throws MiningDataSourceExceptionHolder
	 */
	public DataTable getColumnsMetadata(String tableId, String columns) throws MiningDataSourceExceptionHolder {
		// Splits tableId at its first dot, so "LIB.TABLE" reads dataset TABLE in library LIB. The
		// columns argument is not used to filter the result.
		_log.debug("MiningDataSourceCreation : getColumnsMetadata");
		// With no dot, index is -1 and the substring call throws StringIndexOutOfBoundsException.
		// That happens outside the try, so it reaches the caller unwrapped.
		int index = tableId.indexOf(".");
		String libref = tableId.substring(0, index);
		String datasetName = tableId.substring(index + 1);
		DataTable dataColumns = null;
		try {
			dataColumns = sas.getDataTable(libref, datasetName, separator, "UTF-8");

		} catch (Exception e) {
			_log.error(e.getMessage());
			throw EMExceptionHelper.getMiningDataSourceException(e);
		}
		return dataColumns;

	}

	/**
	 * @param sql
	 * @return DataTable
	 * @throws MiningDataSourceExceptionHolder
	 */
	public DataTable getDataTableSQL(String sql) throws MiningDataSourceExceptionHolder {
		_log.debug("MiningDataSourceCreation : getDataTableSQL");
		DataTable dataColumns = null;
		try {
			// The SQL runs with no engine or engine options, so it goes to the workspace's default
			// connection.
			dataColumns = sas.getDataTableSQL(sql, null, null);
		} catch (Exception e) {
			_log.error(e.getMessage());
			throw EMExceptionHelper.getMiningDataSourceException(e);
		}
		return dataColumns;
	}

	/**
	 * @param sql
	 * @param macro
	 * @return value of the macro variable, or null
	 * @throws MiningDataSourceExceptionHolder
	 */
	public String submitSQL(String sql, String macro) throws MiningDataSourceExceptionHolder {
		// Runs the code and, when a macro name is given, returns that macro's value. It returns
		// null when sql is null, when no macro is named, or when the macro is blank or absent.
		_log.debug("MiningDataSourceCreation :submitSQL");
		String returnMacro;
		StringList stringList = null;
		if (macro != null) {
			stringList = new StringList();
			stringList.getItem().add(macro);
		}
		_log.debug("MiningDataSourceCreation submitSQL : " + sql + ", macro : " + macro);
		if (sql != null) {
			try {
				MacroVariables mvs = sas.submitSASCode(sql, null, stringList, false);
				returnMacro = EMExceptionHelper.getEMExceptionString(mvs);
				// Any non-null exception string aborts here, before the requested macro is looked
				// up.
				if (returnMacro != null) {
					throw EMExceptionHelper.getMiningDataSourceException(returnMacro, "EMEXCEPTIONSTRING");
				}
				if (macro != null) {
					returnMacro = getEMMarcoString(mvs, macro);
				}
				// With no macro requested, returnMacro is still the exception string, which is
				// null at this point.
				return returnMacro;
			} catch (GeneralServiceExceptionHolder e) {
				_log.debug(e.getMessage());
				throw EMExceptionHelper.getMiningDataSourceException(e);
			}
		}
		return null;
	}

	/**
	 * @param sqlQueryInfo
	 * @return key
	 * @throws MiningDataSourceExceptionHolder
	 */
	public String submitSQLQuery(SQLQueryInfo sqlQueryInfo) throws MiningDataSourceExceptionHolder {
		_log.debug("MiningDataSourceCreation : submitSQLQuery");
		try {
			// The key is whatever the workspace assigns to the submitted query, returned
			// unchanged.
			String key = sas.submitSQLQuery(sqlQueryInfo);
			return key;
		} catch (Exception e) {
			_log.debug(e.getMessage());
			throw EMExceptionHelper.getMiningDataSourceException(e);
		}
	}

	/**
	 * @param code
	 * @param macroVariables
	 * @param stringList
	 * @param checkForErrors
	 * @return MacroVariables
	 * @throws MiningDataSourceExceptionHolder
	 */
	public MacroVariables submitSASCode(String code, MacroVariables macroVariables, StringList stringList,
			boolean checkForErrors) throws MiningDataSourceExceptionHolder {
		// Thin wrapper around the workspace call; checkForErrors is passed through unchanged, and
		// every exception is logged with its stack trace and wrapped.
		MacroVariables returnVariables = null;
		try {
			returnVariables = sas.submitSASCode(code, macroVariables, stringList, checkForErrors);
		} catch (Exception e) {
			_log.error(e.getMessage(), e);
			throw EMExceptionHelper.getMiningDataSourceException(e);
		}
		return returnVariables;
	}

	/**
	 * @param stringList
	 * @return MacroVariables
	 * @throws MiningDataSourceExceptionHolder
	 */
	public MacroVariables symget(StringList stringList) throws MiningDataSourceExceptionHolder {
		// Reads the named macro variables from the workspace session without submitting any code.
		MacroVariables returnVariables = null;
		try {
			returnVariables = sas.symget(stringList);
		} catch (Exception e) {
			_log.error(e.getMessage(), e);
			throw EMExceptionHelper.getMiningDataSourceException(e);
		}
		return returnVariables;
	}

	/**
	 * common method to get UserContext
	 *
	 * @return UserContextInterface
	 * @throws RemoteException
	 */
	private UserContextInterface getUserContext() throws RemoteException {
		return MiningSASWorkspace.getUserContext(_userSessionFactory);
	}

	/**
	 * @param t
	 * @throws MiningDataSourceExceptionHolder
	 */
	public void loadMetadataTable(EMTable t) throws MiningDataSourceExceptionHolder {
		// Loads a table's metadata as the current user, asks its library for a libname statement,
		// saves that statement to the catalog entry WORK.META.LIBNAME.SOURCE and then submits it.
		// After that, the library is assigned in the session.
		_log.debug("MiningDataSourceCreation : loadMetadataTable");
		UserContextInterface uci;
		try {
			uci = getUserContext();
		} catch (RemoteException e) {
			_log.debug(e.getMessage());
			throw EMExceptionHelper.getMiningDataSourceException(e);
		}
		PhysicalTableInterface pt = null;
		try {
			pt = MetadataServerTableHelper.loadTableMeta(t, uci, _informationService, sas.getLanguageService());
		} catch (MiningDataSourceExceptionHolder e1) {
			_log.debug(e1.getMessage());
			throw EMExceptionHelper.getMiningDataSourceException(e1);
		}
		// A null table means the metadata lookup found nothing, which is reported as an illegal
		// argument.
		if (pt == null) {
			String msg = RB.getStringResource("MiningDataSourceCreation.exception.table.no.loaded.txt");
			_log.error(msg);
			throw EMExceptionHelper.getMiningDataSourceException(msg, "IllegalArgumentException");
		}
		_log.debug("table successfully loaded");

		// generate and submit libname statement to sas engine

		SASLibraryInterface lib = null;
		String libnameStatement = null;
		try {
			lib = pt.getLibrary();
		} catch (RemoteException e2) {
			_log.debug(e2.getMessage());
			throw EMExceptionHelper.getMiningDataSourceException(e2);
		} catch (ServiceException e2) {
			_log.debug(e2.getMessage());
			throw EMExceptionHelper.getMiningDataSourceException(e2);
		}
		try {
			libnameStatement = lib.generateLibref();
		} catch (ServiceException e1) {
			_log.debug(e1.getMessage());
			throw EMExceptionHelper.getMiningDataSourceException(e1);
		} catch (RemoteException e1) {
			_log.debug(e1.getMessage());
			throw EMExceptionHelper.getMiningDataSourceException(e1);
		}

		// The check ignores case, so "libname x ..." passes. Anything without the word, null
		// included, returns quietly without assigning a library or changing the stored statement.
		if (libnameStatement == null || !libnameStatement.toUpperCase().contains("LIBNAME")) {
			_log.debug("not a valid libname statement.  no code executed.");
			return;
		} else {
			_log.debug("valid libname statement found: " + libnameStatement);
			// create temp file, Execute writefile dataservice
			List<String> contents = new ArrayList<String>();
			contents.add(libnameStatement);
			try {
				// Written before submission so getMetadataSetupCode can read the same text back
				// from the catalog later.
				sas.writeFile(contents, "WORK.META.LIBNAME.SOURCE", "CATALOG", null);
			} catch (GeneralServiceExceptionHolder e1) {
				_log.debug(e1.getMessage());
				throw EMExceptionHelper.getMiningDataSourceException(e1);
			}
			_log.debug("WORK.META.LIBNAME.SOURCE written successfully");
			_libnameStatement = libnameStatement;
		}

		try {
			// Submitted with error checking on. This runs only on the valid branch, because the
			// other branch returns early.
			sas.submitSASCode(_libnameStatement, null, null, true);
		} catch (GeneralServiceExceptionHolder e) {
			_log.debug(e.getMessage());
			throw EMExceptionHelper.getMiningDataSourceException(e);
		}
		_log.debug("MiningDataSourceCreation : submitted successfully");

	}

	/**
	 * @param filename
	 * @return the setup code, or the last libname statement if the file
	 *         cannot be read.
	 */
	public String getMetadataSetupCode(String filename) throws MiningDataSourceExceptionHolder {
		// Reads the named catalog entry as text. If either the workspace or the streaming service
		// fails, it returns the last libname statement instead of throwing.
		_log.debug("MiningDataSourceCreation : getMetadataSetupCode");
		_log.debug("getMetadataSetupCode filename : " + filename);
		StringBuffer sb;
		String setupCode;
		try {
			sb = sas.readFile(filename, "Catalog", null);
			setupCode = sb.toString();
		} catch (GeneralServiceExceptionHolder e) {
			_log.debug(e.getMessage());
			return _libnameStatement;
		} catch (com.ralnoro.svcs.streaming.client.GeneralServiceExceptionHolder e) {
			_log.debug(e.getMessage());
			return _libnameStatement;
		}
		return setupCode;
	}

	/**
	 * Registers a new data source in the project: it writes the requested name to a work file,
	 * optionally builds a sample, runs the add action, then reads the resulting source list back.
	 * It copies the new id onto the path and writes any notes under that id.
	 */
	public MiningDataSourceInfoList addDataSource(MiningDataSourcePath miningDataSourcePath)
			throws MiningDataSourceExceptionHolder {
		_log.debug("MiningDataSourceCreation : addDataSource");
		EnterpriseMinerStatus status = new EnterpriseMinerStatus();
		SubmitLinesType submitLines;
		long startTime = System.currentTimeMillis();
		long endTime;
		try {
			_log.debug("MiningDataSourceAdding Entering addDataSource");
			List<String> newNameXML = MiningDataSourceHelper.getNewDataSourceNameXML(miningDataSourcePath.getName(),
					null);
			// The name XML must be in the work area before the add action runs.
			sas.writeWorkFile(newNameXML, "newDSName.xml", separator, "UTF-8");
			submitLines = new SubmitLinesType();
			// The sample step is submitted only when the path lists at least one data-sample
			// entry.
			if (miningDataSourcePath.getDataSample().size() > 0) {
				MiningDataSourceHelper.prepareSubmitCreateDataSample(submitLines, miningDataSourcePath);
				_log.debug(submitLines.toString());
				sas.getLanguageService().submitLines(submitLines);
			}
			submitLines = new SubmitLinesType();
			MiningDataSourceHelper.addDataSourceAction(submitLines, miningDataSourcePath, "add", null);
			_log.debug(submitLines);
			sas.getLanguageService().submitLines(submitLines);
			// Execution time is measured from entry to the end of the add action. Parsing the
			// output and writing notes are not counted. The status object is not returned, so
			// these values are only set on it.
			if (miningDataSourcePath.isNeedPerformance()) {
				endTime = System.currentTimeMillis();
				status.setExecuteTime("" + (endTime - startTime));
			}
			if (miningDataSourcePath.isNeedLog()) {
				status.setSubmitLine((submitLines.getSourceLine()).toString());
			}
			StringBuffer xml = sas.readWorkFile("outputDatasources.xml", separator, "UTF-8");
			ProjectGetDataSourcesResponseParser parser = new ProjectGetDataSourcesResponseParser();
			MiningDataSourceInfoList list = parser.parse(xml);
			// Takes the first parsed source as the new one. An empty list throws
			// IndexOutOfBoundsException, which the catch below wraps.
			MiningDataSourceInfo newDS = (MiningDataSourceInfo) (list.getMiningDataSourceInfo().get(0));
			// The id has to be set before addNotes, because the notes file name is built from it.
			miningDataSourcePath.setId(newDS.getId());
			addNotes(miningDataSourcePath);
			return list;
		} catch (Exception e) {
			_log.error(e.getMessage());
			throw EMExceptionHelper.getMiningDataSourceException(e);
		}
	}

	/**
	 * Writes the value of the first option named Notes, matched without regard to case, to a text
	 * file in the project's DataSources folder. Without options, an option list or a Notes option,
	 * it writes nothing.
	 */
	private void addNotes(MiningDataSourcePath path) throws GeneralServiceExceptionHolder {
		String notes = null;
		Options options = path.getOptions();
		if (options == null) {
			return;
		}
		List<NameValuePair> optionList = options.getOption();
		if (optionList == null) {
			return;
		}
		for (NameValuePair nv : optionList) {
			if ("Notes".equalsIgnoreCase(nv.getName())) {
				notes = nv.getValue();
				break;
			}
		}
		if (notes == null) {
			return;
		}
		// With projectPath "/p", projectName "P1", separator "/" and id "EMDS1", the file is
		// "/p/P1/DataSources/EMDS1_notes.txt".
		StringBuffer filename = new StringBuffer();
		filename.append(path.getProjectPath()).append(separator).append(path.getProjectName()).append(separator)
				.append("DataSources").append(separator).append(path.getId() + "_notes.txt");

		// Splits on line feeds only, so "a\nb\n" gives "a" and "b". String.split drops the
		// trailing empty entries, and any carriage returns stay on the lines.
		String[] lines = notes.split("\n");
		List<String> notesList = new ArrayList<String>();
		for (int i = 0; i < lines.length; i++) {
			notesList.add(lines[i]);
		}

		sas.writeFile(notesList, filename.toString(), "UTF-8");

	}

	public EnterpriseMinerStatus commitChange(DataTable table) throws MiningDataSourceExceptionHolder {
		_log.debug("MiningDataSourceCreation : commitChange");
		EnterpriseMinerStatus status = new EnterpriseMinerStatus();
		try {
			// Marks the table as coming from the data source wizard before it is committed. The
			// returned status is a new, empty one.
			table.setDSWizard(true);
			sas.commitChange(table);
		} catch (Exception e) {
			_log.error(e.getMessage());
			throw EMExceptionHelper.getMiningDataSourceException(e);
		}
		return status;
	}

	/**
	 * Returns a new status and leaves the workspace session open.
	 */
	public EnterpriseMinerStatus close() throws MiningDataSourceExceptionHolder {
		_log.debug("MiningDataSourceCreation : close");
		EnterpriseMinerStatus status = new EnterpriseMinerStatus();
		return status;
	}

	/**
	 * @param librefService
	 * @param datasetName
	 * @return true if the libref contains the dataset
	 */
	protected boolean isDatasetExist(LibrefServiceInterface librefService, String datasetName) {
		// Compares the dataset name with every name in the libref, ignoring case. Any listing
		// failure is logged and reported as false, not as an error.
		_log.debug("MiningDataSourceCreation : isDatasetExist");
		boolean datasetExist = false;
		try {
			DatasetList datasets = librefService.listDatasets();
			for (String name : datasets.getDatasetName()) {
				if (name.equalsIgnoreCase(datasetName)) {
					datasetExist = true;
					break;
				}
			}
		} catch (RuntimeException e) {
			_log.debug(e.getMessage());
		} catch (GeneralServiceExceptionHolder e) {
			_log.debug(e.getMessage());
		}
		return datasetExist;
	}

	/**
	 * @param dataService
	 * @param libref
	 * @param datasetName
	 * @param columns
	 * @return DataTable
	 */
	protected DataTable getMetadataColumns(DataServiceInterface dataService, String libref, String datasetName,
			String columns) {
		// Opens the dataset through the libref service and reads at most a 1000-row view into a
		// DataTable. A service failure returns an empty table rather than throwing.
		_log.debug("MiningDataSourceCreation : getMetadataColumns");
		DataTable dataColumns = new DataTable();
		LibrefServiceInterface librefService = null;
		DatasetServiceInterface dsinterface = null;
		try {
			UseLibref useLibref = new UseLibref();
			useLibref.setLibrefName(libref);
			librefService = dataService.useLibref(useLibref);
			OpenDatasetType odType = new OpenDatasetType();
			odType.setDatasetName(datasetName);
			dsinterface = librefService.openDataset(odType);
			try {
				// A failure to set the view size is ignored, and the read goes ahead with the
				// service's default view.
				dsinterface.setViewSize(BigInteger.valueOf(1000L));
			} catch (Exception ex) {
				_log.debug(ex.getMessage());
			}
			dataColumns = MiningDatasetHelper.getDataTable(dsinterface, _log);
		} catch (GeneralServiceExceptionHolder e) {
			_log.debug(e.getMessage());
		} finally {
			// Each handle is released in its own try, so a failed destroy, including on a handle
			// that was never opened, does not stop the other release.
			try {
				dsinterface.destroy();
			} catch (Exception e) {
				_log.debug(e.getMessage());
			}
			try {
				librefService.destroy();
			} catch (Exception e) {
				_log.debug(e.getMessage());
			}
		}
		return dataColumns;
	}

	/**
	 * @param dataService
	 * @param sql
	 * @param engine
	 * @param engineOptions
	 * @return DataTable
	 */
	protected DataTable getMetadataColumnsSQL(DataServiceInterface dataService, String sql, String engine,
			String engineOptions) {
		// Runs the SQL over a temporary data connection, setting the engine and its options only
		// when they are given. On a service failure it logs the inputs and returns an empty table.
		_log.debug("MiningDataSourceAdding submit sql : " + sql);
		CreateDataConnection createDataConnection = new CreateDataConnection();
		if (engine != null) {
			createDataConnection.setEngine(engine);
		}
		if (engineOptions != null) {
			createDataConnection.setEngineOptions(engineOptions);
		}
		DataTable dataColumns = new DataTable();
		DataConnectionServiceInterface dataConnection = null;
		try {
			dataConnection = dataService.createDataConnection(createDataConnection);
			dataColumns = MiningDatasetHelper.getDataTable(dataConnection, sql, _log);
		} catch (GeneralServiceExceptionHolder e) {
			_log.error("SQL : " + sql);
			_log.error("engine : " + engine);
			_log.error("engine option: " + engineOptions);
			_log.error(e.getMessage());
		} finally {
			try {
				// The connection is destroyed only if it was created, whether or not the query
				// succeeded.
				if (dataConnection != null) {
					dataConnection.destroy();
				}
			} catch (Exception ee) {
				_log.debug("destroy dataConnection : " + ee.getMessage());
			}
		}
		return dataColumns;
	}

	/**
	 * Asks the workspace to return only EMEXCEPTIONSTRING after a submit.
	 */
	private StringList getEMExceptionStringList() {
		StringList l = new StringList();
		l.getItem().add("EMEXCEPTIONSTRING");
		return l;
	}

	/**
	 * Returns the first variable whose name matches, ignoring case. A value that is empty or only
	 * blanks comes back as null, so callers cannot tell it from a missing variable.
	 */
	private String getEMMarcoString(MacroVariables mvs, String macroName) {
		if (mvs == null) {
			return null;
		}
		if (mvs.getVariable() == null) {
			return null;
		}
		List<NameValuePair> nvList = mvs.getVariable();
		if (nvList.size() == 0) {
			return null;
		}
		for (NameValuePair nv : nvList) {
			if (macroName.equalsIgnoreCase(nv.getName())) {
				String macroValue = nv.getValue();
				if (macroValue != null && macroValue.trim().length() > 0) {
					return macroValue;
				} else {
					return null;
				}
			}
		}
		return null;
	}

	public LinesResponseType getSASLog() throws MiningDataSourceExceptionHolder {
		try {
			// Returns the session's log so far; a failure is rethrown with the
			// GeneralServiceException category.
			return sas.getSASLog();
		} catch (GeneralServiceExceptionHolder e) {
			_log.debug(e.getMessage());
			throw EMExceptionHelper.getMiningDataSourceException(e.getMessage(), "GeneralServiceException");
		}
	}

	public LinesResponseType getSASOutput() throws MiningDataSourceExceptionHolder {
		try {
			return sas.getSASOutput();
		} catch (GeneralServiceExceptionHolder e) {
			_log.debug(e.getMessage());
			throw EMExceptionHelper.getMiningDataSourceException(e.getMessage(), "GeneralServiceException");
		}
	}

	/**
	 * Sets the project path and name as encoded macro variables, then calls %EmAdviseStat for the
	 * table. Its output goes to WORK.COLUMNMETABAK and WORK.STATISTIC.
	 */
	@Override
	public void generateStatsMetadata(String projectPath, String projectName, String tablename, String maxClassLevels)
			throws MiningDataSourceExceptionHolder {
		try {
			SubmitLinesType submitLines = new SubmitLinesType();
			List list = submitLines.getSourceLine();
			list.add("%let WIP_PROJPATH=" + MiningDiagramHelper.macroEncodedString(projectPath, true) + ";");
			list.add("%let WIP_PROJNAME=" + MiningDiagramHelper.macroEncodedString(projectName, true) + ";");
			// The %let lines must run first so the macro call below can see the project location.
			sas.submitSASCode(submitLines);

			StringBuffer strBuf = new StringBuffer();
			strBuf.append("%EmAdviseStat(");
			strBuf.append(tablename);
			strBuf.append(" ,  maxClassLevels= ");
			strBuf.append(maxClassLevels);
			// With tablename "WORK.X" and maxClassLevels "20", the code becomes
			// "%EmAdviseStat(WORK.X ,  maxClassLevels= 20,  metadata= WORK.COLUMNMETABAK,
			// statisticData = WORK.STATISTIC)".
			strBuf.append(",  metadata= WORK.COLUMNMETABAK, statisticData = WORK.STATISTIC)");

			submitSQL(strBuf.toString(), null);
		} catch (GeneralServiceExceptionHolder e) {
			_log.debug(e.getMessage());
			throw EMExceptionHelper.getMiningDataSourceException(e.getMessage(), "GeneralServiceException");
		} catch (MiningDataSourceExceptionHolder e) {
			_log.debug(e.getMessage());
			throw EMExceptionHelper.getMiningDataSourceException(e.getMiningDataSourceException().getExceptionMessage(),
					"GeneralServiceException");

		}
	}
}
