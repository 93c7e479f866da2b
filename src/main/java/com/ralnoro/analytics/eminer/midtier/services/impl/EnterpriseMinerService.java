/*
 * Mid-tier service that answers client requests by combining the user context, metadata searches,
 * a workspace session, a system validation service and local files. Metadata calls go through the
 * auth server or information service. Workspace calls open a session workspace through
 * MiningSASWorkspace, submit code and read back macro variables or work files. Preferences are
 * read and written through the user profile when an information service is set, and otherwise
 * through a properties file in the user home directory. Component maps are built by
 * ComponentsUtility from a resolved extension folder and then localized in place by walking the
 * DTO tree with chained resource bundles. Collaborators arrive through setters, and the methods
 * dereference them, so each setter must run before the methods that use it.
 */
package com.ralnoro.analytics.eminer.midtier.services.impl;

import com.ralnoro.analytics.eminer.midtier.api.components.ComponentsUtility;
import com.ralnoro.analytics.eminer.midtier.api.preference.EMDefaultProfile;
import com.ralnoro.analytics.eminer.midtier.api.preference.EMPreferenceInterface;
import com.ralnoro.analytics.eminer.midtier.api.preference.EMUserProfile;
import com.ralnoro.analytics.eminer.midtier.client.EnterpriseMinerExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.EnterpriseMinerServiceInterface;
import com.ralnoro.analytics.eminer.midtier.client.common.EMPreferences;
import com.ralnoro.analytics.eminer.midtier.client.common.EnterpriseMinerServerStatus;
import com.ralnoro.analytics.eminer.midtier.client.common.ExistMiningProject;
import com.ralnoro.analytics.eminer.midtier.client.common.GridStatus;
import com.ralnoro.analytics.eminer.midtier.client.common.LogicalWorkspaceServerDTO;
import com.ralnoro.analytics.eminer.midtier.client.common.LogicalWorkspaceServers;
import com.ralnoro.analytics.eminer.midtier.client.common.MacroVariables;
import com.ralnoro.analytics.eminer.midtier.client.common.NameValueKey;
import com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair;
import com.ralnoro.analytics.eminer.midtier.client.common.Properties;
import com.ralnoro.analytics.eminer.midtier.client.common.SASServerInformation;
import com.ralnoro.analytics.eminer.midtier.client.common.StringList;
import com.ralnoro.analytics.eminer.midtier.client.component.ComponentInfoDTO;
import com.ralnoro.analytics.eminer.midtier.client.component.ComponentMapWIP;
import com.ralnoro.analytics.eminer.midtier.client.component.ControlDTO;
import com.ralnoro.analytics.eminer.midtier.client.component.PropertyDescriptorDTO;
import com.ralnoro.analytics.eminer.midtier.client.component.PropertyGroupDTO;
import com.ralnoro.analytics.eminer.midtier.client.component.PropertySubGroupDTO;
import com.ralnoro.analytics.eminer.midtier.client.component.PropertyViewDTO;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningProjectPath;
import com.ralnoro.analytics.eminer.midtier.metadata.EMMiningResultInterface;
import com.ralnoro.analytics.eminer.midtier.services.helper.ChainedResourceBundle;
import com.ralnoro.analytics.eminer.midtier.services.helper.EMExceptionHelper;
import com.ralnoro.analytics.eminer.midtier.services.helper.MiningProjectHelper;
import com.ralnoro.analytics.eminer.midtier.services.xml.EMSASServerInformationParser;
import com.ralnoro.analytics.eminer.webapp.SoftwareComponentPropertiesForSVCS;
import com.ralnoro.framework.commons.holders.SessionHolder;
import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.Extension;
import com.ralnoro.metadata.remote.LogicalServer;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.ServerComponent;
import com.ralnoro.metadata.remote.ServerContext;
import com.ralnoro.preferences.SASProfileInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterComponent;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.UserFolderType;
import com.ralnoro.services.information.metadata.ExtensionInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.LogicalServerInterface;
import com.ralnoro.services.information.metadata.OMRGridApplication;
import com.ralnoro.services.information.metadata.OMRGridServer;
import com.ralnoro.services.information.metadata.OMRLogicalServer;
import com.ralnoro.services.information.metadata.PropertyInterface;
import com.ralnoro.services.user.ProfileInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.user.UserIdentityInterface;
import com.ralnoro.svcs.authentication.client.MissingIdentityForDomainException;
import com.ralnoro.svcs.authentication.helper.UserSessionFactory;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;
import com.ralnoro.svcs.validation.client.SASSite;
import com.ralnoro.svcs.validation.client.SystemValidationServiceInterface;
import com.ralnoro.svcs.workspace.client.ConnectionExceptionHolder;
import com.ralnoro.svcs.workspace.client.GeneralServiceExceptionHolder;
import com.ralnoro.svcs.workspace.client.IllegalArgumentExceptionHolder;
import com.ralnoro.svcs.workspace.client.WorkspaceFactoryServiceInterface;
import com.ralnoro.svcs.workspace.client.types.SubmitLinesType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class EnterpriseMinerService implements EnterpriseMinerServiceInterface
{
    Logger logger = Logger.getLogger(EnterpriseMinerService.class);
    /**
     * Read only by getUserContext, which hands it to MiningSASWorkspace to obtain the user context
     * that every metadata, profile and workspace call here starts from.
     */
    private UserSessionFactory userSessionFactory;

    /**
     * Sets the userSessionFactory
     * 
     * @param factory
     *            the userSessionFactory
     */
    public void setUserSessionFactory(UserSessionFactory factory)
    {
        userSessionFactory = factory;
    }

    /**
     * A null value switches getEMPreferences and setEMPreferences to the local properties file;
     * isExistMiningResult uses this service for its search without checking for null.
     */
    private InformationServiceInterface _informationService;

    /**
     * Returns the current informationService
     * 
     * @return informationService
     */
    public InformationServiceInterface getInformationService()
    {
        return _informationService;
    }

    /**
     * Setter for information service
     * 
     * @param informationService
     */
    public void setInformationService(InformationServiceInterface informationService)
    {
        this._informationService = informationService;
    }

    /**
     * Only checked for null in getEMComponents: when null, the extension folder falls back to
     * EMExt under the user home, otherwise to a component property; none of its methods are called
     * here.
     */
    private ConfigurationServiceInterface _configurationService = null;

    /**
     * Setter for saf Configuration Service
     * 
     * @param configurationService
     */
    public void setConfigurationService(ConfigurationServiceInterface configurationService)
    {
        this._configurationService = configurationService;
    }

    /**
     * Passed to MiningSASWorkspace.getSessionWorkspace by validateServer and isExistMiningProject
     * to open or reuse the session workspace.
     */
    private WorkspaceFactoryServiceInterface _workspaceFactoryService;

    /**
     * Setter for workspace Factory service
     * 
     * @param factoryService
     */
    public void setWorkspaceFactoryService(WorkspaceFactoryServiceInterface factoryService)
    {
        this._workspaceFactoryService = factoryService;
    }
    
    /**
     * Used only by validateServer, to read the site license information before any workspace is
     * opened.
     */
    private SystemValidationServiceInterface _systemValidation;
    
    /**
    * Setter for _systemValidation service
    * 
    * @param systemValidation
    */
   public void setSystemValidationService(SystemValidationServiceInterface systemValidation)
   {
       this._systemValidation = systemValidation;
   }

    /**
     * Command assigned in getLogicalWorkspaceServers when the servers of one logical server report
     * differing Command property values.
     */
    private static final String defaultCommond = ("!SASCMD -nosyntaxcheck -noasynchio -noobjectserver");

    public EnterpriseMinerService()
    {
        super();
    }

    /**
     * Returns six name-value pairs describing the caller: name, resolved id, first identity's
     * principal, session id, and a freshly generated one-time password and principal. Either every
     * pair is filled and returned, or an exception holder is thrown; no partially filled result is
     * ever returned.
     */
    @Override
    public Properties getUserData() throws EnterpriseMinerExceptionHolder
    {
        // The pairs are built before the try block so the code after it can add them; they are
        // added later in a fixed order.
        NameValuePair userName = new NameValuePair();
        userName.setName("USERNAME");
        userName.setValue(null);

        NameValuePair userId = new NameValuePair();
        userId.setName("USERID");
        userId.setValue(null);

        NameValuePair userPrincipal = new NameValuePair();
        userPrincipal.setName("USERPRINCIPAL");
        userPrincipal.setValue(null);

        NameValuePair sessionId = new NameValuePair();
        sessionId.setName("SESSIONID");
        sessionId.setValue(null);

        NameValuePair oneTimePassword = new NameValuePair();
        oneTimePassword.setName("OTPASSWORD");
        oneTimePassword.setValue(null);

        NameValuePair oneTimePrincipal = new NameValuePair();
        oneTimePrincipal.setName("OTPRINCIPAL");
        oneTimePrincipal.setValue(null);

        try
        {
            UserContextInterface uci = getUserContext();

            List identities = uci.getIdentities();

            // Only the first identity is used; an empty list raises IndexOutOfBoundsException,
            // which is not one of the two caught types and so is not wrapped.
            UserIdentityInterface identity = (UserIdentityInterface) identities.get(0);

            String principal = (String) identity.getPrincipal();
            sessionId.setValue(SessionHolder.get());
            userName.setValue(uci.getName());
            userId.setValue(uci.getResolvedUserId());
            userPrincipal.setValue(principal);

            // One time password
            if (uci.getAuthServer() == null)
            {
                EnterpriseMinerExceptionHolder e = EMExceptionHelper.getEnterpriseMinerException(
                            "messages.no.auth.server.error.txt", "GeneralServiceException");
                e.printStackTrace();
                throw e;
            }
            // A new one-time identity is generated on every call. Credential and principal are
            // checked separately because both are turned into strings with toString below.
            UserIdentityInterface otpIdentity = uci.getAuthServer().generatePassword(null);

            if (otpIdentity == null)
            {
                EnterpriseMinerExceptionHolder e = EMExceptionHelper.getEnterpriseMinerException(
                            "messages.no.otp.user.identity.txt", "GeneralServiceException");
                e.printStackTrace();
                throw e;
            }

            if (otpIdentity.getCredential() == null)
            {
                EnterpriseMinerExceptionHolder e = EMExceptionHelper.getEnterpriseMinerException(
                            "messages.no.otp.credential.txt", "GeneralServiceException");
                e.printStackTrace();
                throw e;
            }
            if (otpIdentity.getPrincipal() == null)
            {
                EnterpriseMinerExceptionHolder e = EMExceptionHelper.getEnterpriseMinerException(
                            "messages.no.otp.principal.txt", "GeneralServiceException");
                e.printStackTrace();
                throw e;
            }

            String otpw = otpIdentity.getCredential().toString();
            String otprinc = otpIdentity.getPrincipal().toString();

            oneTimePassword.setValue(otpw);
            oneTimePrincipal.setValue(otprinc);

            // The debug message lists only the first four pairs, so the one-time password and
            // principal never reach the log.
            if (logger.isDebugEnabled())
            {
                StringBuffer msg = new StringBuffer();
                msg.append("userName: '").append(userName);
                msg.append("', userId: '").append(userId);
                msg.append("', userPrincipal: '").append(userPrincipal);
                msg.append("', sessionId: '").append(sessionId);
                msg.append("'.");
                logger.debug(msg.toString());
            }

        } // try block
        catch (RemoteException e)
        {
            logger.warn(e.getMessage());
            throw EMExceptionHelper.getEnterpriseMinerException(e.getMessage(),
                        "RemoteException");
        }
        catch (ServiceException e)
        {
            logger.warn(e.getMessage());
            throw EMExceptionHelper.getEnterpriseMinerException(e.getMessage(),
                        "ServiceException");
        }

        // Result order is USERNAME, USERID, USERPRINCIPAL, SESSIONID, OTPASSWORD, OTPRINCIPAL.
        Properties userData = new Properties();

        // add all the name-value pairs
        userData.getProperty().add(userName);
        userData.getProperty().add(userId);
        userData.getProperty().add(userPrincipal);
        userData.getProperty().add(sessionId);
        userData.getProperty().add(oneTimePassword);
        userData.getProperty().add(oneTimePrincipal);

        return userData;
    }// end getUserData


    /**
     * Checks the site license, then connects to the named workspace server and asks it which
     * product numbers from a fixed list are licensed. An expired license only sets a flag; the
     * connection and product check still run. The status is returned with status true only after
     * the products have been read; any failure is thrown instead.
     */
    @Override
    public EnterpriseMinerServerStatus validateServer(String serverName)
                throws EnterpriseMinerExceptionHolder
    {
    	EnterpriseMinerServerStatus status = new EnterpriseMinerServerStatus();
        status.setStatus(false);
        status.setExpiredLicense(false);
    	
    	SASSite sasSite = _systemValidation.getSiteInformation();
        
    	logger.debug("site information: " + sasSite.toString());
        
        // Expiry is logged as an error with the formatted expiry date and flagged on the result,
        // but does not stop the method.
        if( sasSite.isExpired() )
        {
        	String msg = MessageFormat.format(RB.getStringResource("EnterpriseMinerService.license.expired.fmt"), sasSite.getExpireDate());
        	logger.error(msg);
        	status.setExpiredLicense(true);
        }else
        {
        	logger.debug("The SAS System setinit expires on "+ sasSite.getExpireDate());
        }
    	
        
       try
       {	
            // The session workspace may already be bound to a different server. Comparing names
            // and reopening after closing the session ensures the product check runs on the server
            // that was asked for.
            MiningSASWorkspace sas = MiningSASWorkspace.getSessionWorkspace(false,
                        _workspaceFactoryService, serverName , false, getUserContext());
            
			if(!sas.getWorkspaceName().equals(serverName))
			{
				// we are connected to other workspace,  try connect again
				sas.closeSessionWorkspace(getUserContext().getSessionContext());
				sas = MiningSASWorkspace.getSessionWorkspace(
	                        false, _workspaceFactoryService, serverName, 
	                        false, getUserContext());
			}

			// performing various post-connection steps
			sas.setServerSASLogging(true);
	
			/*
			 * build the sas code to obtain the licensed products
			 */
			String code = 
				"%GLOBAL PRODNUMS;" +
				"data products;" +
				"input prodnum $ 1-10 desc $ 12-30;" +
				"status = sysprod(prodnum);" +
				"if (status = 1) then do;" +
				"call symput( 'PRODNUMS', cat( symget( 'PRODNUMS'), ',', prodnum ) );" +
				"end;" +
				"datalines;\n" +
				"PRODNUM075 SAS/INTECH\n" +  
				"PRODNUM102 EM SERVER\n" +  
				"PRODNUM105 SAS/CONNECT\n" +  
				"PRODNUM106 EM CREDIT SCORING\n" +  
				"PRODNUM107 TEXT MINING\n" +
				"PRODNUM448 EM DESKTOP\n" +
				"PRODNUM552 SCORING ACCELERATOR\n" +
				"PRODNUM553 SCORING ACCELERATOR\n" +
				"PRODNUM554 SCORING ACCELERATOR\n" +
				"PRODNUM556 SCORING ACCELERATOR\n" +
				"PRODNUM558 SCORING ACCELERATOR\n" +
				"PRODNUM559 SCORING ACCELERATOR\n" +
				"PRODNUM677 HPDM\n" +
				";run;" +				
				"%put &PRODNUMS;";
			
			// The submitted step reads each data line, columns 1 to 10 as the number and 12 to 30
			// as a description, and for each licensed number appends a comma and the number to
			// PRODNUMS. The value therefore starts with a comma, e.g. ",PRODNUM102,PRODNUM105".
			// Naming PRODNUMS in this list makes the submission return its value.
			StringList variableList = new StringList();
			variableList.getItem().add("PRODNUMS");

			// run the sas code. no script(s) to return. just macro variable containing
			// the licensed products
			MacroVariables resultVars = sas.submitSASCode( code, null, variableList, false );

			String prodnumList = null;
			// The name is matched ignoring case, and the first match ends the search.
			for (NameValuePair pair : resultVars.getVariable())
			{
				String name = pair.getName();
				if ("PRODNUMS".equalsIgnoreCase(name))
				{
					prodnumList = pair.getValue();
					break;
				}
			}
			
			// tokenize the list of product numbers
	        if ((prodnumList != null) && (prodnumList.length() > 0))
	        {
	        	// Drops the leading comma: ",PRODNUM102,PRODNUM105" becomes
	        	// "PRODNUM102,PRODNUM105" and yields two products. A null or empty value skips
	        	// this block and leaves the product list empty.
	        	prodnumList = prodnumList.substring(1); // remove leading comma
	        	StringTokenizer tok = new StringTokenizer(prodnumList, ",");
	        	while (tok.hasMoreElements())
	        	{
	        		status.getProducts().add((String)tok.nextElement());
	        	}
	        }
			
			status.setStatus(true);
			return status;
       }
       catch( MissingIdentityForDomainException e )
       {
    	   throw EMExceptionHelper.getMissingIdentityException(e, serverName);
       }
       catch (Exception ex)
       {
    	   throw  EMExceptionHelper.getEnterpriseMinerException(ex.getMessage(),
     			  "ServiceException");
    	   
       }
   }

    /**
     * Returns preferences from the user's profile, or from the local file when no information
     * service is set. In that case the default profile supplies the values used when the file is
     * missing or cannot be read.
     */
    @Override
    public EMPreferences getEMPreferences() throws EnterpriseMinerExceptionHolder
    {

        try
        {
        	// Null information service marks the scaled-down setup, where preferences live only in
        	// emuser.properties under the user home.
        	if (_informationService == null)
        	{
            	logger.debug("get defaultPreferences for scaledown");
            	EMDefaultProfile profile = new EMDefaultProfile();
            	return getEMLocalPreference(profile.getEMDefaultPreferences());
        	}
        	EMPreferenceInterface emPref = getEMProfile();
            return emPref.getEMPreferences();
        }
        catch (RemoteException e)
        {
            logger.warn(e.getMessage());
            throw EMExceptionHelper.getEnterpriseMinerException(e.getMessage(),
                        "RemoteException");
        }
        catch (ServiceException e)
        {
            logger.warn(e.getMessage());
            throw EMExceptionHelper.getEnterpriseMinerException(e.getMessage(),
                        "ServiceException");
        }
    }

    /**
     * Applies each pair to the user profile and then persists once; without an information service
     * the pairs are written to the local file instead.
     */
    @Override
    public void setEMPreferences(EMPreferences emPreferences)
                throws EnterpriseMinerExceptionHolder
    {

        try
        {
        	if (_informationService == null)
        	{
        		setEMLocalPreferences(emPreferences);
        		return;
        	}
        	EMPreferenceInterface emPref = getEMProfile();
            List<NameValuePair> prefList = emPreferences.getEMPreference();
            boolean debugEnabled = logger.isDebugEnabled();

            // Each pair is applied with modifyEMPreference in list order; a later pair with the
            // same name is applied after an earlier one.
            for (NameValuePair nv : prefList)
            {
            	if (debugEnabled)
            	{
            		logger.debug("EnterpriseMinerService setEMPreferences name-value : " + nv.getName()
                        + "-" + nv.getValue());
            	}
                emPref.modifyEMPreference(nv.getName(), nv.getValue());
            }

            // persist is called once, after every pair has been applied.
            emPref.persist();
        }
        catch (RemoteException e)
        {
            logger.warn(e.getMessage());
            throw EMExceptionHelper.getEnterpriseMinerException(e.getMessage(),
                        "RemoteException");
        }
        catch (ServiceException e)
        {
            logger.warn(e.getMessage());
            throw EMExceptionHelper.getEnterpriseMinerException(e.getMessage(),
                        "ServiceException");
        }

    }

    /**
     * Builds a new EMUserProfile on every call, wrapping the "SAS" sub-profile of the current
     * user's profile under a fixed preference name.
     */
    private EMPreferenceInterface getEMProfile() throws RemoteException, ServiceException
    {
        String preferenceName = "EnterpriseMiner15.1";

        logger.debug("Enterprise Miner preferenceName : " + preferenceName);

        UserContextInterface uci = getUserContext();
        EMPreferenceInterface emPref = null;
        ProfileInterface profUser = uci.getProfile();
        SASProfileInterface sasProfile = (SASProfileInterface) profUser.getProfile("SAS");
        emPref = new EMUserProfile(sasProfile, preferenceName);
        return emPref;
    }

	/**
	 * With an existing file, returns the pairs read from it, and the given defaults are not merged
	 * in. If reading fails, returns the given defaults. Without a file, writes the defaults to it
	 * and returns the same defaults object, so the next call reads them back from disk.
	 */
	private EMPreferences getEMLocalPreference(EMPreferences pref)
    {
    	String userhomedir = System.getProperty("user.home");
    	String filename = "emuser.properties";
    	
    	// The path is the user.home system property joined with "/" and the file name.
    	File file = new File(userhomedir+"/"+filename);
    	EMPreferences emPref = new EMPreferences();
        List<NameValuePair> prefList = emPref.getEMPreference();
        
        logger.debug("user preference file : " + userhomedir+"/"+filename);
        
    	java.util.Properties properties = new java.util.Properties();
    	if ( file.exists() )
    	{	
    		logger.info("Scaledown user preference file exist");
    		FileInputStream in = null;
    		try
    		{
    			in = new FileInputStream(userhomedir+"/"+filename);
    			properties.load(in);
    		
    			// Pairs follow the key order of java.util.Properties, which is hash order rather
    			// than the order in the file.
    			Iterator it = properties.keySet().iterator();
    			while(it.hasNext())
    			{
    				String key = (String) it.next();
    				String value = properties.getProperty(key);
    				NameValuePair nv = new NameValuePair();
    				nv.setName(key);
    				nv.setValue(value);
    				prefList.add(nv);
    			}
    		}
    		catch(Exception e)
    		{
    			e.printStackTrace();
    			logger.warn(e.getMessage(), e);
    			return pref;
    		}
    		finally
    		{
    			if ( in != null )
    		   	{
    		       	try
    		       	{
    		       		in.close();
    		       	}
    		       	catch (IOException e)
    		       	{
    		       		logger.warn(e.getMessage(), e);
    		       	}
    		   	}
    		}
    	} else {
    		logger.debug("Scaledown user preference file did not exist");
    		// The defaults are copied into the Properties object that is then stored as the new
    		// file.
    		for (NameValuePair nv : pref.getEMPreference())
    		{
    			properties.put(nv.getName(), nv.getValue());
    		}
    		FileOutputStream out = null;
    		try 
    		{
    			out = new FileOutputStream(userhomedir+"/"+filename);
    			properties.store(out, null);
    		}
    		catch(Exception e)
    		{
    			logger.warn(e.getMessage(), e);
    		}
    		finally
    		{
    			if ( out != null )
    		   	{
    		       	try
    		       	{
    		       		out.close();
    		       	}
    		       	catch (IOException e)
    		       	{
    		       		logger.warn(e.getMessage(), e);
    		       	}
    		   	}
    		}
    		emPref = pref;
    	}
		return emPref;
    }
    
    /**
     * Writes the given pairs only when the file already exists; otherwise nothing happens. The
     * file is rewritten from a fresh Properties object, so keys that are not in the given
     * preferences are no longer in the file afterwards.
     */
    private void setEMLocalPreferences(EMPreferences pref)
    {
    	String userhomedir = System.getProperty("user.home");
    	String filename = "emuser.properties";
    	
    	File file = new File(userhomedir+"/"+filename);
    	logger.info("user preference file : " + userhomedir+"/"+filename);
		java.util.Properties properties = new java.util.Properties();
		if ( file.exists() )
    	{
			for (NameValuePair nv : pref.getEMPreference())
			{
				properties.put(nv.getName(), nv.getValue());
			}
			FileOutputStream out = null;
			try 
			{
				out = new FileOutputStream(userhomedir+"/"+filename);
				properties.store(out, null);
			}
			catch(Exception e)
			{
				// Write failures are logged and not reported to the caller.
				logger.warn(e.getMessage(), e);
			}
			finally
			{
				if ( out != null )
				{
		        	try
		        	{
		        		out.close();
		        	}
		        	catch (Exception e)
		        	{}
				}
			}
    	}
    	return;
    }

    /**
     * Finds the logical server by name and follows it to its server context. Among that context's
     * components it looks for a logical server with a fixed class identifier and takes that
     * server's first using component as the grid server. If one is found, the result is marked
     * available and lists the grid options set names registered for the named application. Any
     * exception yields an unavailable status instead of being thrown.
     */
    @Override
    public GridStatus getGridStatus(String serverName) throws EnterpriseMinerExceptionHolder
    {
        // check for the existence of a grid:
        // checks if there is a GridServer
        // associated with the given logical server

        GridStatus status = new GridStatus();
        status.setAvailable(false);

        try
        {

            UserContextInterface uci = getUserContext();
            ServerInterface authServer = uci.getAuthServer();

            Filter filter = new Filter();
            filter.setType("LogicalServer");
            filter.setName(serverName);

            List<LogicalServer> serverList = authServer.search(filter);

            ServerComponent gridServer = null;
            OMRLogicalServer omrLogicalServer;
            LogicalServer logicalServer;
            ServerContext appServer;
            LogicalServer server;
            // An empty search leaves gridServer null, so the status stays unavailable. Only the
            // first match and its first used-by component are examined.
            if (serverList.size() > 0)
            {
                omrLogicalServer = (OMRLogicalServer) serverList.get(0);
                logicalServer = (LogicalServer) omrLogicalServer.getRepositoryEntity();
                appServer = (ServerContext) logicalServer.getUsedByComponents().get(0);

                AssociationList usingComponents = appServer.getUsingComponents();

                // The loop does not stop at a match, so the last matching server that has using
                // components decides the grid server.
                for (Object obj : usingComponents)
                {
                    server = (LogicalServer) obj;
                    if (server != null && server.getClassIdentifier().equalsIgnoreCase("D7E796B4-654C-4AB3-B690-657EE79309FB") )
                    {
                        if (server.getUsingComponents() != null)
                        {
                            gridServer = (ServerComponent) server.getUsingComponents().get(0);
                        }
                    }
                } // for

            } // if

            if (gridServer != null)
            {
                status.setAvailable(true);

                // The fetch key is the component id, a slash and its metadata type.
                String key = gridServer.getId() + "/" + gridServer.getCMetadataType();
                OMRGridServer omrGridServer = (OMRGridServer) authServer.fetch(key,true);
                String applicationName = "SAS Enterprise Miner Mid-Tier";
                List<OMRGridApplication> gosList = omrGridServer.getExistingGOSListForApp(authServer, applicationName);

		        // The options list is created only when a grid server is found; otherwise the
		        // GridStatus default is left as is.
		        status.setGridOptionsSet(new StringList());
                    for( OMRGridApplication gridApp : gosList )
                    {
                        status.getGridOptionsSet().getItem().add(gridApp.getName());
                    }
            }

        }
        catch (Exception ex)
        {
            logger.warn(ex.getMessage());
            status.setAvailable(false);
        }

        return status;
    }

    /**
     * Because getGridStatus handles every exception itself, this returns false on failure rather
     * than throwing.
     */
    @Override
    public boolean isGridAvailable(String serverName)
                throws EnterpriseMinerExceptionHolder
    {
        GridStatus status = getGridStatus(serverName);

        return status.isAvailable();
    }

    /**
     * Every user-dependent call in this class gets its context through this method, which needs
     * userSessionFactory to be set.
     */
    private UserContextInterface getUserContext() throws RemoteException
    {
        return MiningSASWorkspace.getUserContext(this.userSessionFactory);
    }

    /**
     * Lists logical workspace servers from the foundation repository, filtered by a fixed class
     * identifier. For each one it builds a DTO with id, name, host/port pairs, a command,
     * extension attributes and the owning server context's id and name.
     */
    @Override
    public LogicalWorkspaceServers getLogicalWorkspaceServers()
                throws EnterpriseMinerExceptionHolder
    {
    	try
        {
    		String classId = "440196D4-90F0-11D0-9F41-00A024BB830C";
    		UserContextInterface uci = getUserContext();
            RepositoryInterface foundation = uci.getAuthServer().getFoundationRepository();
            Filter filter = new Filter("ClassIdentifier", 0, classId);
            filter.setType("LogicalServer");
            
            List results = foundation.search(filter);
            
            LogicalWorkspaceServers lwServers = new LogicalWorkspaceServers();
            List<LogicalWorkspaceServerDTO> serverList = lwServers.getLogicalWorkspaceServer();
            for (Object ls : results)
            {
            	// Each search result is cast to LogicalServerInterface; an entry of another type
            	// would raise ClassCastException, which is not among the caught types.
            	LogicalServerInterface lserver = (LogicalServerInterface) ls;
            	LogicalWorkspaceServerDTO serverDTO = new LogicalWorkspaceServerDTO();
            	serverDTO.setId(lserver.getReposId()); // required
            	serverDTO.setName(lserver.getName()); // required
            	
            	List<NameValuePair> hosts = serverDTO.getHostPorts();
            	if (hosts == null)
            	{
            		hosts = new ArrayList<NameValuePair>();
            	}
            	List<NameValuePair> extAttributes = serverDTO.getExtendedAttributes();
            	if (extAttributes == null)
            	{
            		extAttributes = new ArrayList<NameValuePair>();
            	}
            	
            	// Servers
            	String command = null;
            	// The command comes from the servers' Command properties: values "a" and "a" give
            	// "a", while "a" and "b" set misMatch and give the default command. With no
            	// Command properties at all, command stays null and null is set.
            	boolean misMatch = false;
            	for (Object s : lserver.getServers())
        	    {	
            		com.ralnoro.services.information.metadata.ServerInterface server = 
            			(com.ralnoro.services.information.metadata.ServerInterface) s;
	        	    NameValuePair nv = new NameValuePair();
	        	    // Each server contributes a pair whose name is its host and whose value is its
	        	    // TCP port as a string, e.g. 8591 becomes "8591".
	        	    nv.setName(server.getHost());
	        	    nv.setValue("" + server.getTcpPort());
	        	    hosts.add(nv);
	        	    for (Object p : server.getProperties("Command"))
	        	    {
	        	    	String value = ((PropertyInterface)p).getValue();
	        	    	if (command == null)
	        	    	{
	        	    		command = value;
	        	    	}else{
	        	    		misMatch = misMatch || !command.equals(value);
	        	    	}
	        	    }
        	    }
            	if (!misMatch)
            	{
            		serverDTO.setCommand(command);
            	}else{
            		serverDTO.setCommand(defaultCommond);
            	}
            	
            	// Extensions
            	for (Object o : lserver.getExtensions())
            	{
            		// Each extension's repository entity supplies a name-value pair for the
            		// extended attributes.
            		Extension extension = (Extension)((ExtensionInterface)o).getRepositoryEntity();
            		NameValuePair nv = new NameValuePair();
            		nv.setName(extension.getName());
            		nv.setValue(extension.getValue());
            		extAttributes.add(nv);
            	}
            	
            	// servercontext
            	LogicalServer lgsrv = (LogicalServer) lserver.getRepositoryEntity();
            	AssociationList alist = lgsrv.getUsedByComponents();
            	String serverContextId = "";
            	String serverContextName = "";
            	// Takes the first ServerContext among the used-by components; if there is none, id
            	// and name stay empty strings.
            	for (Object o : alist)
            	{
            		if (o instanceof ServerContext)
            		{
            			ServerContext ctx = (ServerContext) o;
            			serverContextId = ctx.getId();
            			serverContextName = ctx.getName();
            			break;
            		}
            	}
            	serverDTO.setServerContextId(serverContextId);
            	serverDTO.setServerContextName(serverContextName);
            	
            	logger.info("logical workspace server name : " + lserver.getName());
            	serverList.add(serverDTO);
            }
    		
    		return lwServers;
        }
        catch( MdException e )
        {
            logger.warn( e.getMessage() );
            throw EMExceptionHelper.getEnterpriseMinerException( e.getMessage(), "MdException" );
        }
    	catch( IllegalStateException e )
        {
            logger.warn( e.getMessage() );
            throw EMExceptionHelper.getEnterpriseMinerException( e.getMessage(), "IllegalArgumentException" );
        }
    	catch( RemoteException e )
    	{
    	    logger.warn( e.getMessage() );
    	    throw EMExceptionHelper.getEnterpriseMinerException( e.getMessage(), "RemoteException" );
    	}
        catch( ServiceException e )
        {
            logger.warn( e.getMessage() );
            throw EMExceptionHelper.getEnterpriseMinerException( e.getMessage(), "ServiceException" );
        }
    }
    
    /**
     * Chooses the extension components folder, publishes it with the fixed component and
     * extension-properties locations to ComponentsUtility, and builds the component map. The given
     * folder wins if it names an existing directory with at least one entry; otherwise a
     * configured fallback is tried under the same test. If neither qualifies, the extension
     * location stays null. Any failure while building returns null.
     */
    @Override
    public ComponentMapWIP getEMComponents(String folderName) throws EnterpriseMinerExceptionHolder
    {
    	String componentLocation = "/components";
    	String extPropertiesLocation = "/extProperties";
    	String extComponentsLocation = null;
    	
    	// is the folder provided, and it not empty string
    	if (folderName != null)
    	{
    		folderName = folderName.trim();
    		if (folderName.isEmpty())
    		{
    			// empty string
    			folderName = null;
    		}else{
    			// check the folder existence
    			logger.info("Looking for extension components in " + folderName);
    			File dir = new File(folderName);
    			// listFiles returns null when the path is not a readable directory, so files and
    			// unreadable paths are rejected along with missing and empty directories.
    			if ( !dir.exists() || dir.listFiles() == null || (dir.listFiles().length <= 0) )
    			{
    				// folder not exist, or empty
    				folderName = null;
    			}else{
    				extComponentsLocation = folderName;
    			}
    		}
    	}	
    	
    	/* now we look for the service config
    	 * ONLY if the passed in folder is not given
    	 */
    	if ( folderName == null )
    	{
    		if (_configurationService == null)
        	{
    			folderName = System.getProperty("user.home") + "/EMExt"; 
        	}else{
        		SoftwareComponentPropertiesForSVCS componentProp = 
        			new SoftwareComponentPropertiesForSVCS();
        		// The property may be absent; a null or blank value leaves extComponentsLocation
        		// null.
        		folderName = componentProp.getOptions().getProperty("dminemid.components.extra.dir");
        	}
    		logger.info("Looking for extension components in " + folderName);
    		if ( folderName != null )
        	{
        		folderName = folderName.trim();
        		if (!folderName.isEmpty())
        		{
        			File dir = new File(folderName);
        			if ( dir.exists() && dir.listFiles() != null && (dir.listFiles().length > 0) )
        			{
        				extComponentsLocation = folderName;
        			}
        		}
        	}
    	}
    	
    	
    	logger.info("EM ext components location : "+ extComponentsLocation);
    	
    	// The paths are set through the class before the instance is created, so getComponentMap
    	// sees the values resolved here; the extension path may be null.
    	ComponentsUtility.setSASComponentsPath(componentLocation);
    	ComponentsUtility.setSASExtPropertiesPath(extPropertiesLocation);
    	ComponentsUtility.setSASExtComponentsPath(extComponentsLocation);

    	try {
    		ComponentsUtility util = new ComponentsUtility();
        	ComponentMapWIP components = util.getComponentMap();
        	logger.info("get components : " +components.getComponents().size());
        	
        	return components;
        } catch (Exception e) {
    		e.printStackTrace();
    	}
    	
    	return null;
    }

    /**
     * Returns the EM components with their display strings localized for the given language.
     * 
     * @param folderName
     * @param languageCode
     * @return the localized components
     * @throws EnterpriseMinerExceptionHolder
     */
    @Override
    public ComponentMapWIP getEMComponentsWithLocaleApplied(String folderName, String languageCode) throws EnterpriseMinerExceptionHolder
    {
        logger.info("The passed in localeName is: " + languageCode);
        // A non-blank code builds a language-only locale, e.g. "fr" gives new Locale("fr"); null
        // or blank falls back to the JVM default locale. Localization changes the returned map in
        // place.
        Locale locale = null;
        ComponentMapWIP componentsWIP = getEMComponents(folderName);
        if(languageCode != null && !"".equals(languageCode.trim())) {
            locale = new Locale(languageCode);
        } else {
            locale = Locale.getDefault();
        }
        if (componentsWIP != null)
        {
            applyResources(componentsWIP, locale);
        }
        return componentsWIP;
    }

    
    /**
     * Localizes the regular components and the extension-property entries in place with the same
     * locale.
     */
    private void applyResources(ComponentMapWIP componentsWIP,
            Locale locale)
    {
        List<ComponentInfoDTO> components = componentsWIP.getComponents();
        List<ComponentInfoDTO> extProps = componentsWIP.getExtProperties();
        for(ComponentInfoDTO dto : components)
        {
            applyResources(dto, locale);
        }
        
        for(ComponentInfoDTO dto : extProps)
        {
            applyResources(dto, locale);
        }
    }
    
    /**
     * Builds a bundle chain for the component's resource name in the requested locale and another
     * in US English. The display-name key is kept in displayNameKey, so both lookups use it, while
     * the description field holds a key that is overwritten with its text.
     */
    private void applyResources(ComponentInfoDTO dto, Locale locale)
    {
    	String resourceName = dto.getResourceName();
    	ResourceBundle resourceBundle = createResourceBundle(resourceName, locale); 
        ResourceBundle resourceBundleEng = createResourceBundle(resourceName, Locale.US); 

    	dto.setDisplayName(resourceBundle.getString(dto.getDisplayNameKey()));
    	dto.setDisplayNameEng(resourceBundleEng.getString(dto.getDisplayNameKey()));
    	dto.setDescription(resourceBundle.getString(dto.getDescription()));
    	
    	for (PropertyDescriptorDTO pdDto : dto.getPropertyDescriptors())
    	{
    		applyResources(pdDto, resourceBundle, locale);
    	}
    	
    	for (PropertyViewDTO pvDto : dto.getPropertyViews())
    	{
    		applyResources(pvDto, resourceBundle, locale);
    	}
    }
    
    /**
     * The descriptor's own resource name is chained in front of the parent bundle for its display
     * name and description. Choice values of its control are looked up in the parent bundle as
     * passed in, not in the chained one.
     */
    private void applyResources(PropertyDescriptorDTO dto, ResourceBundle rb, Locale locale)
    {
    	String resourceName = dto.getResourceName();
    	ResourceBundle resourceBundle = createResourceBundle(rb, resourceName, locale);
    	dto.setDisplayName(resourceBundle.getString(dto.getDisplayName()));
    	dto.setDescription(resourceBundle.getString(dto.getDescription()));
    	
    	ControlDTO cDto = dto.getControl();
    	if ( cDto != null)
    	{
    		applyResource(cDto, rb, locale);
    	}
    }
    
    private void applyResource(ControlDTO dto, ResourceBundle rb, Locale locale)
    {
    	// Each choice value is treated as a key and replaced with its text; choice names are left
    	// untouched.
    	for (NameValuePair nvp : dto.getChoices())
    	{
    		nvp.setValue(rb.getString(nvp.getValue()));
    	}
    }
    
    /**
     * Display name, description, descriptors and groups use the chain built from this view's
     * resource name; subgroups receive the parent bundle unchanged.
     */
    private void applyResources(PropertyViewDTO dto, ResourceBundle rb, Locale locale)
    {
    	String resourceName = dto.getResourceName();
    	ResourceBundle resourceBundle = createResourceBundle(rb, resourceName, locale);
    	dto.setDisplayName(resourceBundle.getString(dto.getDisplayName()));
    	dto.setDescription(resourceBundle.getString(dto.getDescription()));
    	
    	for (PropertyDescriptorDTO pdDto : dto.getPropertyDescriptor())
    	{
    		applyResources(pdDto, resourceBundle, locale);
    	}
    	
    	for (PropertyGroupDTO pgDto : dto.getPropertyGroup())
    	{
    		applyResources(pgDto, resourceBundle, locale);
    	}
    	
    	for (PropertySubGroupDTO psgDto : dto.getPropertySubGroup())
    	{
    		applyResources(psgDto, rb, locale);
    	}
    	
    }
    
    /**
     * Same pattern as views: descriptors use this group's chain and subgroups get the parent
     * bundle.
     */
    private void applyResources(PropertyGroupDTO dto, ResourceBundle rb, Locale locale)
    {
    	String resourceName = dto.getResourceName();
    	ResourceBundle resourceBundle = createResourceBundle(rb, resourceName, locale);
    	dto.setDisplayName(resourceBundle.getString(dto.getDisplayName()));
    	dto.setDescription(resourceBundle.getString(dto.getDescription()));
    	
    	for (PropertyDescriptorDTO pdDto : dto.getPropertyDescriptor())
    	{
    		applyResources(pdDto, resourceBundle, locale);
    	}
    	
    	for (PropertySubGroupDTO psgDto : dto.getPropertySubGroup())
    	{
    		applyResources(psgDto, rb, locale);
    	}
    	
    }
    
    /**
     * Descriptors use this subgroup's chain while nested groups get the parent bundle. Recursion
     * between groups and subgroups ends only where the DTO tree ends.
     */
    private void applyResources(PropertySubGroupDTO dto, ResourceBundle rb, Locale locale)
    {
    	String resourceName = dto.getResourceName();
    	ResourceBundle resourceBundle = createResourceBundle(rb, resourceName, locale);
    	dto.setDisplayName(resourceBundle.getString(dto.getDisplayName()));
    	dto.setDescription(resourceBundle.getString(dto.getDescription()));
    	
    	for (PropertyDescriptorDTO pdDto : dto.getPropertyDescriptor())
    	{
    		applyResources(pdDto, resourceBundle, locale);
    	}
    	
    	for (PropertyGroupDTO pgDto : dto.getPropertyGroup())
    	{
    		applyResources(pgDto, rb, locale);
    	}
    	
    }
    
    /**
     * Picks the bundles for a component. A blank name gives the base property bundle alone, a name
     * containing "tminer" after its first character gives four bundles, and any other name gives
     * three. E.g. "com.x.tminer.Foo" matches, but "tminer.Foo" (index 0) does not. If any bundle
     * cannot be loaded, the base bundle alone is used.
     */
    private ResourceBundle createResourceBundle(String resourceName, Locale locale)
    {
    	ResourceBundle resBundle = null;
        try 
        {
            if(resourceName == null || "".equals(resourceName.trim())) {
                resBundle = new ChainedResourceBundle(new ResourceBundle[] { ResourceBundle
                        .getBundle("com.ralnoro.analytics.eminer.PropertyBundle", locale) }, true);
            } else {
                if(resourceName.indexOf("tminer") > 0) {
                    resBundle = new ChainedResourceBundle(
                            new ResourceBundle[] {
                                ResourceBundle.getBundle("com.ralnoro.analytics.eminer.PropertyBundle", locale),
                                ResourceBundle.getBundle("com.ralnoro.analytics.eminer.components.PropertyBundle", locale),
                                ResourceBundle.getBundle("com.ralnoro.analytics.tminer.visuals.PropertyBundle", locale),
                                ResourceBundle.getBundle(resourceName, locale) }, true);
                } else {
                    resBundle = new ChainedResourceBundle(
                            new ResourceBundle[] {
                                ResourceBundle.getBundle("com.ralnoro.analytics.eminer.PropertyBundle", locale),
                                ResourceBundle.getBundle("com.ralnoro.analytics.eminer.components.PropertyBundle", locale),
                                ResourceBundle.getBundle(resourceName, locale) }, true);
                }
            }
        } catch (Exception t) 
        {
            resBundle = new ChainedResourceBundle(new ResourceBundle[] { ResourceBundle
                    .getBundle("com.ralnoro.analytics.eminer.PropertyBundle", locale) }, true);
        }

    	return resBundle;
    }
    
    /**
     * Chains the named bundle in front of the parent one; a blank name or a bundle that fails to
     * load returns the parent unchanged.
     */
    private ResourceBundle createResourceBundle(ResourceBundle rb, String resourceName, Locale locale)
    {
    	if (resourceName == null || "".equals(resourceName.trim()))
    	{
    		return rb;
    	}
    	try
    	{
            ResourceBundle resourceBundle = new ChainedResourceBundle(
                    new ResourceBundle[] { ResourceBundle.getBundle(resourceName, locale), rb }, true);
            return resourceBundle;
    	}catch(Exception ex)
    	{
    		return rb;
    	}
    }
    
	/*
	 * @see com.ralnoro.analytics.eminer.midtier.client.EnterpriseMinerServiceInterface#refreshEMComponents ()
	 */
	@Override
	public ComponentMapWIP refreshEMComponents() throws EnterpriseMinerExceptionHolder 
	{
		return null;
	}
    
	/**
	 * Returns the display path of the MYFOLDER home folder for the name held by the current user
	 * context.
	 */
	@Override
	public String getUserHomeSASFolder(String userName) throws EnterpriseMinerExceptionHolder
    {        
        try
        {
            UserContextInterface uci = getUserContext();
            FolderInterface folder = null;
            UserFolderType ft = UserFolderType.MYFOLDER;
            folder = uci.getAuthServer().getHomeFolder( uci.getName(), ft, null );
            String myFolderPath = folder.getPathUrl().getDisplayPath();
            logger.info("getUserHomeSASFolder myfolder path : " + myFolderPath);
            return myFolderPath;
        }
        catch( RemoteException e )
        {
            logger.warn( e.getMessage() );
            throw EMExceptionHelper.getEnterpriseMinerException( e.getMessage(), "RemoteException" );
        }
        catch( ServiceException e )
        {
            logger.warn( e.getMessage() );
            throw EMExceptionHelper.getEnterpriseMinerException( e.getMessage(), "ServiceException" );
        }
    }
	
    /**
     * Throws for an empty name. Otherwise it searches MiningResult objects by name and returns
     * true when one has a name equal ignoring case and a display path starting with the given
     * path. E.g. path "/Projects" matches a result at "/Projects/P1/results".
     */
    @Override
    public boolean isExistMiningResult(String name, String path) throws EnterpriseMinerExceptionHolder
    {
        if( StringUtils.isEmpty( name ) )
        {
            String msg = RB.getStringResource( "EnterpriseMinerService.exception.null.results.name.txt" );
            logger.error( msg );
            throw EMExceptionHelper.getEnterpriseMinerException( msg, "IllegalArgumentException" );
        }

        boolean exist = false;
        
        try
        {
            UserContextInterface uci = getUserContext();
            Filter filter = new Filter();        
            FilterComponent fc1 = new FilterComponent( "Name", 0, name );
            filter.setFilterComponent( fc1 );
            
            filter.setType( "MiningResult" );
            List mrs = _informationService.search(uci, filter);
            // A null or empty search result leaves exist false.
            if(mrs != null && mrs.size() > 0)
            {
                for(int i = 0; i<mrs.size(); i++)
                {
                    EMMiningResultInterface mr = (EMMiningResultInterface)mrs.get(i);
                    String displayPath = mr.getPathUrl().getDisplayPath();
                    String resultName = mr.getName();
                    logger.info("isExistMiningResult path from MR : "+ displayPath + " and the path look for : " + path);
                    if(displayPath.startsWith(path) && name.equalsIgnoreCase(resultName))
                    {
                        exist = true;
                        break;
                    }
                }
            }
        }
        catch( RemoteException e )
        {
            logger.warn( e.getMessage() );
            throw EMExceptionHelper.getEnterpriseMinerException( e.getMessage(), "RemoteException" );
        }
        catch( ServiceException e )
        {
            logger.warn( e.getMessage() );
            throw EMExceptionHelper.getEnterpriseMinerException( e.getMessage(), "ServiceException" );
        }
        
        return exist;
    }
    
    /**
     * Opens a session workspace with the project's logging flag and runs two submissions in order.
     * The first sets EM_PROJECT_EXIST, and "Y" in any case marks the project as existing. The
     * second writes projectServerInfo.xml to the work area, which is read as UTF-8 and parsed, and
     * its SEPARATOR entry replaces the default "/".
     */
    @Override
    public ExistMiningProject isExistMiningProject(MiningProjectPath projectPath) throws EnterpriseMinerExceptionHolder
    {
        ExistMiningProject existMP = new ExistMiningProject();
        existMP.setExist( false );
        existMP.setSeparator( "/" );
        MiningSASWorkspace sas = null;
        
        logger.debug("workspace name : " + projectPath.getWorkspaceName());

        try
        {
            sas = MiningSASWorkspace.getSessionWorkspace(projectPath.isServerSASLogging(),
                            _workspaceFactoryService, projectPath.getWorkspaceName(), false,
                            getUserContext());
            
            SubmitLinesType submitLines = new SubmitLinesType();
            
            MiningProjectHelper.prepareSubmitIsExistProject( submitLines, projectPath );
            StringList sl = new StringList();
            sl.getItem().add( "EM_PROJECT_EXIST" );
            
            // Only the variables named in sl come back from this submission.
            MacroVariables returnVariables = sas.submitSASCode( submitLines, null, sl );
            
            String mv = EMExceptionHelper.getEMMacroVariable( returnVariables, "EM_PROJECT_EXIST" );
            
            // A missing variable or any value other than "Y" leaves exist false.
            if ( mv != null )
            {   
                if ("Y".equalsIgnoreCase( mv ) )
                {
                    existMP.setExist( true );
                }
            }
            
            // A fresh SubmitLinesType keeps the first submission's lines from being sent again.
            submitLines = new SubmitLinesType();
            
            MiningProjectHelper.prepareSubmitGetServerInfo( submitLines );
            sas.submitSASCode( submitLines );
            
            // The file is produced by the submission just before, so the two steps must keep this
            // order.
            StringBuffer buffer = sas.readWorkFile( "projectServerInfo.xml", "/", "UTF-8" );
            EMSASServerInformationParser parser = new EMSASServerInformationParser();
            SASServerInformation serverInfo = parser.parse( buffer );
            // The first SEPARATOR entry wins; without one, the default "/" stays.
            for( NameValueKey nvk : serverInfo.getServerInformation() )
            {
                if( "SEPARATOR".equalsIgnoreCase( nvk.getName() ) )
                {
                    existMP.setSeparator( nvk.getValue() );
                    break;
                }
            }
        }
        catch( ConnectionExceptionHolder e )
        {
            e.printStackTrace();
            throw EMExceptionHelper.getEnterpriseMinerException( e, "ConnectionExceptionHolder" );
        }
        catch( GeneralServiceExceptionHolder e )
        {
            e.printStackTrace();
            throw EMExceptionHelper.getEnterpriseMinerException( e, "GeneralServiceException" );
        }
        catch( IllegalArgumentExceptionHolder e )
        {
            e.printStackTrace();
            throw EMExceptionHelper.getEnterpriseMinerException( e, "IllegalArgumentException" );
        }
        catch( MissingIdentityForDomainException e )
        {
            e.printStackTrace();
            throw EMExceptionHelper.getEnterpriseMinerException( e, "MissingIdentityForDomainException" );
        }
        catch( com.ralnoro.svcs.streaming.client.GeneralServiceExceptionHolder e )
        {
            e.printStackTrace();
            throw EMExceptionHelper.getEnterpriseMinerException( e, "GeneralServiceException" );
        }
        catch( Exception e )
        {
            e.printStackTrace();
            throw EMExceptionHelper.getEnterpriseMinerException( e, "IOException" );
        }
        
        return existMP;
    }
}
