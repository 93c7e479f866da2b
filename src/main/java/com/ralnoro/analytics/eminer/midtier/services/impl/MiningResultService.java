/*
 * Exposes mining-result operations over two back ends: a metadata information service, searched by
 * id or path, and a per-project session workspace to which generated code lines are submitted.
 * Setters inject the session factory, information service, workspace factory and stream factory,
 * and each public method gets a fresh user context through the session factory. Workspace methods
 * open the project's workspace, submit lines, then check the returned macro variables or read a
 * work XML file that a parser turns into DTOs. Registration may first copy the result's package
 * file from the workspace into a local temp file and upload it to WebDAV before writing metadata.
 * Checked exceptions are logged and rethrown as MiningResultExceptionHolder tagged with the name
 * of the source exception type.
 */
package com.ralnoro.analytics.eminer.midtier.services.impl;

import com.ralnoro.analytics.eminer.midtier.api.resultPackage.MiningResultPackage;
import com.ralnoro.analytics.eminer.midtier.api.resultPackage.MiningResultTableProvider;
import com.ralnoro.analytics.eminer.midtier.api.resultPackage.MiningResultTableProviderImpl;
import com.ralnoro.analytics.eminer.midtier.client.MiningResultExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.MiningResultInterface;
import com.ralnoro.analytics.eminer.midtier.client.MiningResultServiceInterface;
import com.ralnoro.analytics.eminer.midtier.client.common.MacroVariables;
import com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultDTO;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultIds;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultRegisterAttribute;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultsDTO;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningProjectPath;
import com.ralnoro.analytics.eminer.midtier.metadata.EMMiningResultInterface;
import com.ralnoro.analytics.eminer.midtier.services.helper.EMExceptionHelper;
import com.ralnoro.analytics.eminer.midtier.services.helper.MiningResultHelper;
import com.ralnoro.analytics.eminer.midtier.services.helper.ModelRepositoryHelper;
import com.ralnoro.analytics.eminer.midtier.services.xml.MiningResultsListParser;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.user.UserIdentityInterface;
import com.ralnoro.svcs.authentication.client.MissingIdentityForDomainException;
import com.ralnoro.svcs.authentication.helper.UserSessionFactory;
import com.ralnoro.svcs.streaming.client.BinaryStreamServiceInterface;
import com.ralnoro.svcs.streaming.client.InputStream;
import com.ralnoro.svcs.streaming.client.StreamFactoryServiceInterface;
import com.ralnoro.svcs.streaming.client.types.StreamOpenModeType;
import com.ralnoro.svcs.workspace.client.ConnectionExceptionHolder;
import com.ralnoro.svcs.workspace.client.GeneralServiceExceptionHolder;
import com.ralnoro.svcs.workspace.client.IllegalArgumentExceptionHolder;
import com.ralnoro.svcs.workspace.client.WorkspaceFactoryServiceInterface;
import com.ralnoro.svcs.workspace.client.types.SubmitLinesType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.xml.sax.SAXException;

/**
 * Keeps no per-request state beyond the injected service references, so one instance serves every
 * call; the fields are plain references with no synchronization.
 */
public class MiningResultService extends MiningService implements MiningResultServiceInterface 
{
	private static Logger logger = Logger.getLogger(MiningResultService.class); 
	/**
	 * Read only through getUserContext, which the public methods call on every request rather than
	 * caching a context.
	 */
	private UserSessionFactory 			_userSessionFactory;
	/**
	 * Metadata service used by the id and path based methods; its search returns a raw List whose
	 * elements are cast to EMMiningResultInterface.
	 */
	private InformationServiceInterface _localInfoService;
	/**
	 * Handed to each new MiningResult and to getSessionWorkspace when a project workspace is
	 * opened.
	 */
	private WorkspaceFactoryServiceInterface _workspaceFactoryService;
	/**
	 * Checked for null only in addEMNote, where null means the package file name is read as a
	 * local path; getSPKFileToLocal uses it without a check.
	 */
	private StreamFactoryServiceInterface	 _streamFactoryService;
	
	/**
	 * Setter injection; nothing here checks for null, so a missing service shows up only when a
	 * method first uses it.
	 */
	public void setUserSessionFactory(UserSessionFactory factory)
	{
		this._userSessionFactory = factory;
	}
	
	public void setLocalInfoService(InformationServiceInterface infoService)
	{
		this._localInfoService = infoService;
	}
	
	public void setWorkspaceFactoryService(WorkspaceFactoryServiceInterface factoryService)
	{
		this._workspaceFactoryService = factoryService;
	}
	
	public void setStreamFactoryService(StreamFactoryServiceInterface factoryService)
	{
		this._streamFactoryService = factoryService;
	}
	/**
	 * RemoteException from the session layer is left to callers, and each caller maps it to its
	 * own exception tag.
	 */
	private UserContextInterface 	getUserContext() throws RemoteException
	{
		return MiningSASWorkspace.getUserContext(this._userSessionFactory);
	}
	
	@Override
	public MiningResultInterface getMiningResult(MiningProjectPath miningProjectPath) throws MiningResultExceptionHolder
	{
		// The returned object is not looked up anywhere; it is wired with the workspace factory
		// and the caller's user context, and only then given the project path through init.
		MiningResult miningResult = new MiningResult();
		miningResult.setWorkspaceFactoryService(this._workspaceFactoryService);
		try
		{
			miningResult.setUserContext(this.getUserContext());
		}
		catch(RemoteException e)
		{
			e.printStackTrace();
			throw EMExceptionHelper.getMiningResultException(e, "RemoteException");
		}
		miningResult.init(miningProjectPath);
		return miningResult;
	}
	
	@Override
	public MiningResultsDTO getMiningResultsWS(MiningProjectPath miningProjectPath) throws MiningResultExceptionHolder
	{
		logger.debug("Enter getMiningResultsWS");
		MiningSASWorkspace workspace = null;
		try
		{
			// The workspace is opened and its project environment initialised before the listing
			// code is submitted to it.
			workspace = this.getMiningSASWorkspace(miningProjectPath);
			MiningResultsDTO mrs = this.createMiningResultsDTO(miningProjectPath, workspace);
			return mrs;
		}
		catch (GeneralServiceExceptionHolder e) 
		{
			logger.error("getMiningResultsWS : " + e.getMessage());
			throw EMExceptionHelper.getMiningResultException(e, "GeneralServiceException");
		} 
		catch (com.ralnoro.svcs.streaming.client.GeneralServiceExceptionHolder e) 
		{
			logger.error("getMiningResultsWS : " + e.getMessage());
			throw EMExceptionHelper.getMiningResultException(e, "GeneralServiceException");
		} 
		catch (IllegalArgumentExceptionHolder e) 
		{
			logger.error("getMiningResultsWS : " + e.getMessage());
			throw EMExceptionHelper.getMiningResultException(e, "IllegalArgumentException");
		}
		catch (ParserConfigurationException e) 
		{
			logger.error("getMiningResultsWS : " + e.getMessage());
			throw EMExceptionHelper.getMiningResultException(e, "ParserConfigurationException");
		} 
		catch (SAXException e) 
		{
			logger.error("getMiningResultsWS : " + e.getMessage());
			throw EMExceptionHelper.getMiningResultException(e, "SAXException");
		} 
		catch (IOException e) 
		{
			logger.error("getMiningResultsWS : " + e.getMessage());
			throw EMExceptionHelper.getMiningResultException(e, "IOException");
		} 
		catch (MissingIdentityForDomainException e) 
		{
			logger.error("getMiningResultsWS : " + e.getMessage());
			// For identity and connection failures only message text is passed on; the connection
			// case takes it from the wrapped exception type.
			throw EMExceptionHelper.getMiningResultException(e.getMessage(), "MissingIdentityForDomainException");
		} 
		catch (ConnectionExceptionHolder e) 
		{
			logger.error("getMiningResultsWS : " + e.getMessage());
			throw EMExceptionHelper.getMiningResultException(e.getExceptionType().getMessage(),"ConnectionExceptionHolder");
		}
	}
	
	@Override
	public MiningResultsDTO getMiningResults(String projectId) throws MiningResultExceptionHolder
	{
		logger.debug("enter getMiningResults");
		
		UserContextInterface uciLocal = null;
		UserContextInterface uciSecured = null;
		
		try
		{
			// The same context serves as both the local and the secured context; any failure while
			// getting it is wrapped without a type tag.
			uciLocal = this.getUserContext();
			uciSecured = uciLocal;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			throw EMExceptionHelper.getMiningResultException(e);
		}
		
		MiningResultsDTO mrs = null;
		
		// Called outside the try, so anything the helper throws reaches the caller without being
		// logged or rewrapped here.
		mrs = MiningResultHelper.getMiningResults(this._localInfoService, uciLocal, uciSecured);
		
		return mrs;
	}
	
	@Override
	public MiningResultDTO getMiningResultByMetadataPath(String sbipPath) throws MiningResultExceptionHolder
	{
		UserContextInterface uciLocal = null;
		UserContextInterface uciSecured = null;
		
		try
		{
			uciLocal = this.getUserContext();
			uciSecured = uciLocal;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			throw EMExceptionHelper.getMiningResultException(e);
		}
		
		MiningResultDTO mr = null;
		
		// Same context handling as getMiningResults, with the metadata path passed through to the
		// helper for the lookup.
		mr = MiningResultHelper.getMiningResultByMetadataPath(this._localInfoService, uciLocal, uciSecured, sbipPath);
		
		return mr;
	}
	
	@Override
	public MiningResultDTO getMiningResultById(String mrId) throws MiningResultExceptionHolder
	{
		// Null and empty ids are rejected before any service call; isEmpty does not trim, so an id
		// of spaces goes on to the search.
		if(StringUtils.isEmpty(mrId))
		{
			String msg =RB.getStringResource("MiningResultService.exception.null.results.id.txt");
			logger.error(msg);
			throw EMExceptionHelper.getMiningResultException(msg, "IllegalArgumentException");
		}
		MiningResultDTO mr = null;
		try 
		{
			UserContextInterface uci = this.getUserContext();
			Filter filter = new Filter("Id", 0, mrId);
			
			List mrList = _localInfoService.search(uci, filter);
			// Only an exact single match is converted; zero or several matches leave mr null, so
			// the caller gets null rather than an exception.
			if(mrList.size() == 1) 
			{
				EMMiningResultInterface emmr = (EMMiningResultInterface)mrList.get(0);
				mr = MiningResultHelper.getMiningResultDTO(emmr);
				// Repository details are added using the same user context that ran the search.
				MiningResultHelper.addMiningResultRepoInfo(mr, uci);
				
			}
		} 
		catch (RemoteException e) 
		{
			logger.error("getMiningResultsById : " + e.getMessage());
			throw EMExceptionHelper.getMiningResultException(e, "RemoteException");
		}
		catch (ServiceException e) 
		{
			logger.error("getMiningResultsById : " + e.getMessage());
			throw EMExceptionHelper.getMiningResultException(e, "ServiceException");
		}
		catch (ClassCastException e)
		{
			logger.error("getMiningResultsById : " + e.getMessage());
			throw EMExceptionHelper.getMiningResultException(e, "ClassCastException");
		}
		catch (IndexOutOfBoundsException e)
		{
			logger.error("getMiningResultsById : " + e.getMessage());
			throw EMExceptionHelper.getMiningResultException(e, "IndexOutOfBoundsException");
		}
		catch (Exception e)
		{
			// The catch-all keeps only the message text, so the thrown holder carries neither the
			// cause nor its type name.
			logger.error("getMiningResultsById : " + e.getMessage());
			throw EMExceptionHelper.getMiningResultException(e.getMessage());
		}
		return mr;
	}
	
	@Override
	public void renameMiningResult(String mrId, String newName) throws MiningResultExceptionHolder
	{
		if(StringUtils.isEmpty(mrId))
		{
			String msg =RB.getStringResource("MiningResultService.exception.null.results.id.txt");
			logger.error(msg);
			throw EMExceptionHelper.getMiningResultException(msg, "IllegalArgumentException");
		}
		try 
		{
			UserContextInterface uci = this.getUserContext();
			Filter filter = new Filter("Id", 0, mrId);
			
			List mrList = _localInfoService.search(uci, filter);
			// As in getMiningResultById, nothing changes unless exactly one result matches; no
			// match or several matches return normally with no error.
			if(mrList.size() == 1) 
			{
				EMMiningResultInterface emmr = (EMMiningResultInterface)mrList.get(0);
				emmr.setName(newName);
				// update is called on the same object after setName, so the new name is sent
				// through the object the search returned.
				emmr.update();
			}
		} 
		catch (RemoteException e) 
		{
			logger.error("renameMiningResult : " + e.getMessage());
			throw EMExceptionHelper.getMiningResultException(e, "RemoteException");
		}
		catch (ServiceException e) 
		{
			logger.error("renameMiningResult : " + e.getMessage());
			throw EMExceptionHelper.getMiningResultException(e, "ServiceException");
		}
		catch (ClassCastException e)
		{
			logger.error("renameMiningResult : " + e.getMessage());
			throw EMExceptionHelper.getMiningResultException(e, "ClassCastException");
		}
		catch (IndexOutOfBoundsException e)
		{
			logger.error("renameMiningResult : " + e.getMessage());
			throw EMExceptionHelper.getMiningResultException(e, "IndexOutOfBoundsException");
		}
		catch (Exception e)
		{
			logger.error("renameMiningResult : " + e.getMessage());
			throw EMExceptionHelper.getMiningResultException(e.getMessage());
		}
	}
	
	@Override
	public void deregisterMiningResult(String mrId) throws MiningResultExceptionHolder
	{
		if(StringUtils.isEmpty(mrId))
		{
			String msg =RB.getStringResource("MiningResultService.exception.null.results.id.txt");
			logger.error(msg);
			throw EMExceptionHelper.getMiningResultException(msg, "IllegalArgumentException");
		}
		try {
			UserContextInterface uci = this.getUserContext();
			Filter filter = new Filter("Id", 0, mrId);
			
			List mrList = _localInfoService.search(uci, filter);
			// A single match gets delete followed by update; no match or several matches return
			// without an error.
			if(mrList.size() == 1) 
			{
				EMMiningResultInterface emmr = (EMMiningResultInterface)mrList.get(0);
				emmr.delete();
				emmr.update();
			}
		}
		catch (RemoteException e) 
		{
			logger.error("deregisterMiningResult : " + e.getMessage());
			throw EMExceptionHelper.getMiningResultException(e, "RemoteException");
		}
		catch (ServiceException e) 
		{
			logger.error("deregisterMiningResult : " + e.getMessage());
			throw EMExceptionHelper.getMiningResultException(e, "ServiceException");
		}
		catch (ClassCastException e)
		{
			logger.error("deregisterMiningResult : " + e.getMessage());
			throw EMExceptionHelper.getMiningResultException(e, "ClassCastException");
		}
		catch (IndexOutOfBoundsException e)
		{
			logger.error("deregisterMiningResult : " + e.getMessage());
			throw EMExceptionHelper.getMiningResultException(e, "IndexOutOfBoundsException");
		}
		catch (Exception e)
		{
			logger.error("deregisterMiningResult : " + e.getMessage());
			throw EMExceptionHelper.getMiningResultException(e.getMessage());
		}
	}
	
	@Override
	public void registerMiningResult(MiningProjectPath miningProjectPath, MiningResultDTO mr, MiningResultRegisterAttribute registerAttribute) throws MiningResultExceptionHolder
	{
		logger.debug("enter RegisteMiningResult");
		UserContextInterface uciLocal = null;
		UserContextInterface uciSecured = null;
		try
		{
			uciLocal = this.getUserContext();
			uciSecured = uciLocal;
		}
		catch(Exception e)
		{
			logger.error("registerMiningResult : " + e.getMessage());
			throw EMExceptionHelper.getMiningResultException(e);
		}
		
		// Stays false unless the WebDAV helper reports success, and only then is the DTO's WebDAV
		// file name set before registration.
		boolean webdavAdded = false;
		// A null or blank URL skips the whole WebDAV step, but the metadata registration below
		// still runs.
		String webdavurl = getWebdavUrl(registerAttribute.getWebDavUrl());
		logger.debug("+++++++++++++++ webdavurl : " + webdavurl);
		if(webdavurl != null)
		{
			MiningSASWorkspace workspace = null;
			List identities = null;
			UserIdentityInterface identity = null;
			try
			{
				workspace = this.getMiningSASWorkspace(miningProjectPath);
				// The package file lives on the workspace side, so it is first streamed into a
				// local temp file; this path needs the stream factory to be set.
				File file = this.getSPKFileToLocal(workspace, mr.getSpkFileName());
				identities = this.getUserContext().getIdentities();
				// The first identity of a freshly fetched user context supplies principal and
				// credential for the upload; an empty list ends in IndexOutOfBoundsException and a
				// non-String principal or credential in ClassCastException, each rethrown with its
				// type name.
				identity = (UserIdentityInterface)identities.get(0);
				webdavAdded = MiningResultHelper.addSpkFileToWebDav(file, mr.getSpkFileName(), webdavurl, mr.getId(), (String)identity.getPrincipal(), (String)identity.getCredential());
				logger.debug("Added to webdav : " + webdavAdded);
			}
			catch (RemoteException e) 
			{
				logger.error("registerMiningResult : " + e.getMessage());
				throw EMExceptionHelper.getMiningResultException(e, "RemoteException");
			}
			catch(ClassCastException e)
			{
				logger.error("registerMiningResult : " + e.getMessage());
				throw EMExceptionHelper.getMiningResultException(e, "ClassCastException");
			}
			catch(IndexOutOfBoundsException e)
			{
				logger.error("registerMiningResult : " + e.getMessage());
				throw EMExceptionHelper.getMiningResultException(e, "IndexOutOfBoundsException");
			}
			catch (ConnectionExceptionHolder e) 
			{
				logger.error("registerMiningResult : " + e.getMessage());
				throw EMExceptionHelper.getMiningResultException(e, "ConnectionExceptionHolder");
			} 
			catch (GeneralServiceExceptionHolder e) 
			{
				logger.error("registerMiningResult : " + e.getMessage());
				throw EMExceptionHelper.getMiningResultException(e, "GeneralServiceException");
			} 
			catch (IllegalArgumentExceptionHolder e) 
			{
				logger.error("registerMiningResult : " + e.getMessage());
				throw EMExceptionHelper.getMiningResultException(e, "IllegalArgumentException");
			} 
			catch (MissingIdentityForDomainException e) 
			{
				logger.error("registerMiningResult : " + e.getMessage());
				throw EMExceptionHelper.getMiningResultException(e, "MissingIdentityForDomainException");
			}  
			catch (IOException e) 
			{
				logger.error("registerMiningResult : " + e.getMessage());
				throw EMExceptionHelper.getMiningResultException(e, "IOException");
			}
			catch(Exception e)
			{
				// Any other exception is printed and not rethrown, so webdavAdded stays false and
				// registration goes on without a WebDAV file name.
				e.printStackTrace();
			}
			finally
			{
				// Runs after the upload attempt whatever its outcome, clearing the fetched
				// identity list and dropping the local references.
				if(identities != null)
				{
					identities.clear();
				}
				identities = null;
				identity = null;
			}
		}
		
		if(webdavAdded)
		{
			// The name is built from the id, not from mr.getSpkFileName(); for example a
			// normalized url ending in dav/ with id 7 gives dav/7_miningresult.spk.
			mr.setWebDavFileName(webdavurl + mr.getId() + "_" + "miningresult.spk");
		}
		
		// Runs whether or not the WebDAV step ran, using the context obtained at the start of the
		// method.
		MiningResultHelper.registerMiningResult(this._localInfoService, uciLocal, uciSecured, mr, registerAttribute);
	}
	
	/**
	 * Normalizes the URL so file names can be appended directly: null or whitespace-only gives
	 * null, dav becomes dav/, and dav/ is returned unchanged; non-blank input keeps any
	 * surrounding spaces.
	 */
	private String getWebdavUrl(String webdavUrl)
	{
		if(webdavUrl == null || webdavUrl.trim().length() == 0)
			return null;
		
		if(!webdavUrl.endsWith("/"))
		{
			return webdavUrl + "/";
		}
		return webdavUrl;
	}
	
	@Override
	public void deleteMiningResultWS(MiningProjectPath miningProjectPath, MiningResultIds miningResultIds) throws MiningResultExceptionHolder 
	{
		logger.debug("Enter deleteMiningResultsWS");
		MiningSASWorkspace sas = null;
		try
		{
			sas = getMiningSASWorkspace(miningProjectPath);
			SubmitLinesType submitLines = new SubmitLinesType() ;
			// The project load macro goes out once, in its own submission, before any delete;
			// checking its macro variables stops the method before anything is deleted if loading
			// reports an error.
			MiningResultHelper.addProjectLoadMacro(submitLines);
			
			logger.debug("MiningResultService deleteMiningResultsWS load macro submitLines : " + submitLines.getSourceLine().toString());
			MacroVariables  mvs = sas.submitSASCode(submitLines);
			// A MiningResultExceptionHolder from this check is not caught below and reaches the
			// caller as raised.
			checkEMExceptionString(mvs);
			List<String> ids = miningResultIds.getMiningResultIds();
			// Each id gets its own submission and check, so an error on one id throws after
			// earlier ids were processed, and later ids are never submitted.
			for(String id : ids)
			{
				submitLines = new SubmitLinesType() ;
				MiningResultHelper.prepareSubmitDeleteMiningResultsWS(submitLines, miningProjectPath); 
				// Completes the statement the helper prepared with the miningresultid argument and
				// closing parenthesis; quoteMacroValue escapes quotes, parentheses and percent
				// signs so they don't end the argument early.
				submitLines.getSourceLine().add("miningresultid=" + quoteMacroValue(id) + ");");
				logger.debug("MiningResultService deleteMiningResultsWS submitLines : " + submitLines.getSourceLine().toString());
				mvs = sas.submitSASCode(submitLines);
				checkEMExceptionString(mvs);
			}

		}
		catch (GeneralServiceExceptionHolder e) 
		{
			logger.error(e.getMessage());
			throw EMExceptionHelper.getMiningResultException(e, "GeneralServiceException");
		} 
		catch (IllegalArgumentExceptionHolder e) 
		{
			logger.error(e.getMessage());
			throw EMExceptionHelper.getMiningResultException(e, "IllegalArgumentException");
		}
		catch (MissingIdentityForDomainException e) 
		{
			logger.error(e.getMessage());
			throw EMExceptionHelper.getMiningResultException(e.getMessage(),"MissingIdentityForDomainException");
		} 
		catch (ConnectionExceptionHolder e) 
		{
			logger.error(e.getMessage());
			throw EMExceptionHelper.getMiningResultException(e.getExceptionType().getMessage(),"ConnectionExceptionHolder");
		}
	}
	
	/**
	 * Wraps the value in %nrstr( ) and puts a percent sign before each single quote, double quote,
	 * parenthesis and percent sign; for example a'b(c) becomes %nrstr(a%'b%(c%)). String.valueOf
	 * turns a null value into the text null instead of failing.
	 */
	private static String quoteMacroValue(String value)
	{
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder("%nrstr(");
		for(int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			if(c == '\'' || c == '"' || c == '(' || c == ')' || c == '%')
			{
				sb.append('%');
			}
			sb.append(c);
		}
		sb.append(')');
		return sb.toString();
	}
	
	private MiningSASWorkspace getMiningSASWorkspace(MiningProjectPath projectPath) throws ConnectionExceptionHolder, GeneralServiceExceptionHolder, IllegalArgumentExceptionHolder, MissingIdentityForDomainException, MiningResultExceptionHolder
	{
		MiningSASWorkspace sas = null;
		try
		{
			// Opens the named session workspace with the project's server logging flag, the false
			// argument and the current user context.
			sas = MiningSASWorkspace.getSessionWorkspace(projectPath.isServerSASLogging(), 
															this._workspaceFactoryService, 
															projectPath.getWorkspaceName(), false, this.getUserContext());
		} catch (RemoteException e)
		{
			logger.error(e.getMessage());
			// A RemoteException while getting the user context is reported with the
			// ConnectionExceptionHolder tag, although it is thrown as a
			// MiningResultExceptionHolder.
			throw EMExceptionHelper.getMiningResultException(e.getMessage(), "ConnectionExceptionHolder");
		}
		// Every workspace returned by this method has had its project environment set up from the
		// server path, project name and init code.
		sas.initProjectEnvironment(projectPath.getServerPath(), projectPath.getName(), projectPath.getServerInitCode());
		return sas;
	}

	/**
	 * Fills the DTO in place from the result's package file; any failure is printed and not
	 * rethrown, so the DTO can be left partly filled, for example with notes added but table
	 * strings unset.
	 */
	private void addEMNote(MiningResultDTO mr, MiningSASWorkspace workspace)
	{
		boolean debugEnabled = logger.isDebugEnabled();
		
		File localSpk = null;
		try
		{
			if(this._streamFactoryService == null)
			{
				localSpk = new File(mr.getSpkFileName());
			}
			else
			{
				//Buffer the SAS server spkfile into local
				localSpk = this.getSPKFileToLocal(workspace, mr.getSpkFileName());
			}
			
			if(debugEnabled)
				logger.debug("MiningResultService addEMNotes localspk name : " + localSpk.getAbsolutePath());
			
			MiningResultPackage mrp = new MiningResultPackage(localSpk.getAbsolutePath());
			// Each note entry becomes a NameValuePair appended to the DTO's existing list, so
			// calling this twice on one DTO adds every note twice.
			Map<String, String> emNotes = ModelRepositoryHelper.getEMNotes(mrp, mr);
			
			Set<Map.Entry<String, String>> emNotesEntrySet = emNotes.entrySet();
			for(Map.Entry<String, String> entry : emNotesEntrySet)
			{
				String noteName = entry.getKey();
				String notes = entry.getValue();
				NameValuePair nv = new NameValuePair();
				nv.setName(noteName);
				nv.setValue(notes);
				mr.getEmNotes().add(nv);
			}
			
			// All four table strings and the score code are read from the same package object
			// opened above.
			MiningResultTableProvider mrProvider = new MiningResultTableProviderImpl();
			mr.setInputTableString(mrProvider.getInputTable(mrp));
			mr.setOutputTableString(mrProvider.getOutputTable(mrp));
			mr.setTargetTableString(mrProvider.getTargetTable(mrp));
			mr.setTrainingTableString(mrProvider.getTrainingTable(mrp));
			
			mr.setScoreCode(mrProvider.getStringList(mrp.getSasScoreCode()));
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * The caller owns the returned file; it is marked for deletion at JVM exit, not when the
	 * caller is done with it.
	 */
	private File getSPKFileToLocal(MiningSASWorkspace workspace, String filename) throws GeneralServiceExceptionHolder, IOException
	{
		// Opens a read-mode binary stream on the workspace file; the returned key fetches the
		// stream service here and is given back to the workspace after the copy.
		String streamKey = workspace.openBinaryStream(filename, null, StreamOpenModeType.READ);
		BinaryStreamServiceInterface streamInterface = this._streamFactoryService.retrieveBinaryStream(streamKey);
		InputStream in = new InputStream(streamInterface);
		File tempSpk = null;
		
		tempSpk = File.createTempFile("sasem", ".spk") ;
		logger.debug("Temp spk file location : " + tempSpk.getAbsolutePath());
		tempSpk.deleteOnExit(); 
		FileOutputStream fileOutputStream = new FileOutputStream(tempSpk);
		
		byte[] buf = new byte[2048];
		int len = 0;
		// read returns -1 at end of stream, and each pass writes only the len bytes read, so a
		// last read of 100 bytes writes 100 bytes, not 2048.
		while ((len = in.read(buf)) != -1) 
		{
			fileOutputStream.write(buf, 0, len);
		}
		fileOutputStream.close();
		
		in.close();
		
		// Reached only after both local streams are closed on the normal path; an exception during
		// the copy skips this call.
		workspace.closeStream(streamKey);
		
		return tempSpk;		
	}
	
	/**
	 * The first EMEXCEPTIONSTRING variable, matched ignoring case, with a non-blank value is
	 * thrown as the message of a MiningResultExceptionHolder; null results, null or empty lists
	 * and blank values all pass, so a submission counts as successful unless it sets that
	 * variable.
	 */
	private void checkEMExceptionString(MacroVariables mvs) throws MiningResultExceptionHolder
	{
		if(mvs == null) return;
		if(mvs.getVariable() == null) return;
		List<NameValuePair> nvList = mvs.getVariable();
		
		if(nvList.size() == 0) return;
		for(NameValuePair nv : nvList)
		{
			if("EMEXCEPTIONSTRING".equalsIgnoreCase(nv.getName()))
			{
				String emException = nv.getValue();
				
				if(emException != null && emException.trim().length() > 0)
				{
					throw EMExceptionHelper.getMiningResultException(nv.getValue(), "EMEXCEPTIONSTRING");
				}
			}
		}
	}
	
	@Override 
	public MiningResultDTO getMiningResultWSWithEMNote(String miningResultId, MiningProjectPath miningProjectPath) throws MiningResultExceptionHolder
	{
		logger.debug("Enter getMiningResultsWSWithEMNotes");
		
		MiningSASWorkspace workspace = null;
		try
		{
			workspace = this.getMiningSASWorkspace(miningProjectPath);
			
			MiningResultsDTO mrs = this.createMiningResultsDTO(miningProjectPath, workspace);
			 
			MiningResultDTO theOne = null;
			// Lists every result in the project and picks the first whose id equals miningResultId
			// ignoring case.
			for(MiningResultDTO mr : mrs.getMiningResult())
			{
				if(mr.getId().equalsIgnoreCase(miningResultId))
				{
					theOne = mr;
					break;
				}
			}
			
			// No match returns null without an error; package details are fetched only for the
			// chosen result, reusing the workspace already open.
			if(theOne !=  null)
			{
				addEMNote(theOne, workspace);
			}
			
			return theOne;
		}
		catch (GeneralServiceExceptionHolder e) 
		{
			logger.error("getMiningResultsWS : " + e.getMessage());
			throw EMExceptionHelper.getMiningResultException(e, "GeneralServiceException");
		} 
		catch (com.ralnoro.svcs.streaming.client.GeneralServiceExceptionHolder e) 
		{
			logger.error("getMiningResultsWS : " + e.getMessage());
			throw EMExceptionHelper.getMiningResultException(e, "GeneralServiceException");
		} 
		catch (IllegalArgumentExceptionHolder e) 
		{
			logger.error("getMiningResultsWS : " + e.getMessage());
			throw EMExceptionHelper.getMiningResultException(e, "IllegalArgumentException");
		}
		catch (ParserConfigurationException e) 
		{
			logger.error("getMiningResultsWS : " + e.getMessage());
			throw EMExceptionHelper.getMiningResultException(e, "ParserConfigurationException");
		} 
		catch (SAXException e) 
		{
			logger.error("getMiningResultsWS : " + e.getMessage());
			throw EMExceptionHelper.getMiningResultException(e, "SAXException");
		} 
		catch (IOException e) 
		{
			logger.error("getMiningResultsWS : " + e.getMessage());
			throw EMExceptionHelper.getMiningResultException(e, "IOException");
		} 
		catch (MissingIdentityForDomainException e) 
		{
			logger.error("getMiningResultsWS : " + e.getMessage());
			throw EMExceptionHelper.getMiningResultException(e.getMessage(), "MissingIdentityForDomainException");
		} 
		catch (ConnectionExceptionHolder e) 
		{
			logger.error("getMiningResultsWS : " + e.getMessage());
			throw EMExceptionHelper.getMiningResultException(e.getExceptionType().getMessage(),"ConnectionExceptionHolder");
		}
	}
	
	private MiningResultsDTO createMiningResultsDTO(MiningProjectPath miningProjectPath, MiningSASWorkspace workspace) throws GeneralServiceExceptionHolder, com.ralnoro.svcs.streaming.client.GeneralServiceExceptionHolder, ParserConfigurationException, SAXException, IOException
	{
		SubmitLinesType submitLines = new SubmitLinesType() ;
		MiningResultHelper.prepareSubmitGetMiningResults(submitLines, miningProjectPath); 
		
		logger.debug("MiningResultService getMiningResultsWS submitLines : " + submitLines.getSourceLine().toString());
		// The macro variables returned by this submission are not checked, unlike in
		// deleteMiningResultWS.
		workspace.submitSASCode(submitLines);
		
		// The listing is read back as miningResultList.xml from the work area in UTF-8, using the
		// project's path separator, and then parsed into the DTO.
		StringBuffer sb = workspace.readWorkFile("miningResultList.xml", miningProjectPath.getSeparator(), "UTF-8");
		logger.debug("System server info : " + sb.toString());
		
		MiningResultsListParser mrsParser = new MiningResultsListParser();
		MiningResultsDTO mrs = mrsParser.parse(sb);
		return mrs;
	}
}
