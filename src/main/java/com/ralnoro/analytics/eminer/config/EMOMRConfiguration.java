/*
 * Finds or creates the application's folders on a metadata server and returns them in a map. The
 * constructor captures the user context from an EMUserContext, so that object's init must already
 * have run. read uses the context's authenticated server and repository to look up the application
 * folder under the user's home folder and under the server root. addFolder builds any missing
 * folder, with a software component that carries two type folders. Remote and metadata errors
 * leave read as ServiceException.
 */
package com.ralnoro.analytics.eminer.config;

import com.ralnoro.analytics.eminer.ApplicationInfo;
import com.ralnoro.analytics.eminer.exception.PersistenceException;
import com.ralnoro.analytics.eminer.preference.EMDefaultProfile;
import com.ralnoro.analytics.eminer.preference.EMDefaultProfileInterface;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.information.OMIRepositoryInterface;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.OMRSoftwareComponent;
import com.ralnoro.services.information.metadata.RootFolderInterface;
import com.ralnoro.services.user.ProfileInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

public class EMOMRConfiguration {
	
	public static final String EM_SHARED_ROOT_KEY 
		= "EnterpriseMiner.Shared";
	public static final String EM_PRIVATE_ROOT_KEY
		= "EnterpriseMiner.Private";
	public static final String EM_PROJECT_TYPE_KEY 
		= RB.getString("configuration.projects.type.txt");
	public static final String EM_MODEL_TYPE_KEY 
		= RB.getString("configuration.models.type.txt");
	public static final String EM_CLASSID_SHARED 
		= "com.ralnoro.analtics.eminer.EnterpriseMiner.shared";
	public static final String EM_CLASSID_PRIVATE 
		= "com.ralnoro.analtics.eminer.EnterpriseMiner.private";
	public static final String EM_SWC_NAME
		= ApplicationInfo.NAME;
	/**
	 * The version is appended with no separator, so name "App" and version "2.0" give "App2.0";
	 * read looks folders up by this exact name, so a different version finds no folder and creates
	 * its own.
	 */
	public static final String EM_APPLICATION_NAME 
		= ApplicationInfo.NAME+ApplicationInfo.VERSION;
	public static final String PROJECTS_FOLDER_NAME
		= RB.getString("configuration.projectsfolder.txt");
	public static final String PROJECTS_FOLDER_PATH
		= "//"+PROJECTS_FOLDER_NAME;
	public static final String MODELS_FOLDER_NAME = 
		RB.getString("configuration.modelsfolder.txt");

	public static final String ROOT_URL_NAME 
		= RB.getString("configuration.modelrooturl.txt");
	
	/**
	 * Map key for the default repository id, which read stores only when the authenticated
	 * repository is an OMIRepositoryInterface.
	 */
	public static final String EM_FOUNDATION_REPOSITORY_ID 
		= "FoundationRepositoryId";
	
	private InformationServiceInterface _infoService = null;
	private UserContextInterface _uci = null;
	/**
	 * Assigned in read from the user's profile; it stays null if that construction throws.
	 */
	private EMDefaultProfileInterface _defaultProf = null;
	
	public EMOMRConfiguration(InformationServiceInterface info,
	    EMUserContext uci) {
		_infoService = info;
		// The context is read once, here; if init has not yet run on uci this stores null and read
		// fails on its first use of _uci.
		_uci = uci.getUserContext();
	}
	
	/**
	 * Reads the application configuration: looks up the application
	 * folder in the user's home folder and in the server's root folder,
	 * creating each one if it does not exist yet, and the default
	 * foundation repository id.
	 * @return Map holding the private and shared application root folders
	 * and, if available, the foundation repository id
	 * @throws ServiceException 
	 */	
	public Map read() throws PersistenceException, ServiceException {
		ServerInterface metadataServer = null;
		FolderInterface myFolder = null;
		FolderInterface sasRoot = null;
		FolderInterface folder = null;
		
		// A raw map: the two root keys hold FolderInterface values, and the repository id key
		// holds whatever getDefaultRepositoryId returns.
		Map emFolder = new HashMap();
		
		try {
	      // Get a connection to the server
	      metadataServer = _uci.getAuthServer();
	      
	      // Access the private folder for the user and credential returned
	      // by the call to userSvc.newUser().
	      myFolder = metadataServer.getHomeFolder(null, null, null);

	      // Access the root folder for the server
	      RootFolderInterface rootFolder = metadataServer.getRootFolder();
	      // Check if the application folder already exists in the private folder
	      if (!myFolder.hasDuplicateSubfolder(EM_APPLICATION_NAME))  {
	    	  	// Add it
	    	    folder = addFolder(myFolder, EM_CLASSID_PRIVATE);
	      }
	      else {
	    	  	folder = myFolder.getSubfolder(EM_APPLICATION_NAME);
	      }
	      emFolder.put(EM_PRIVATE_ROOT_KEY, folder);

	      // The root folder is cast to FolderInterface for the same check-or-create step done on
	      // the home folder, this time with the shared class id.
	      if (!((FolderInterface)rootFolder).hasDuplicateSubfolder(EM_APPLICATION_NAME))  {
	    	  	// Add it
	    	    folder = addFolder((FolderInterface)rootFolder, EM_CLASSID_SHARED); 
	      }
	      else {
	    	  	folder = ((FolderInterface)rootFolder).getSubfolder(EM_APPLICATION_NAME);
	      }
	      emFolder.put(EM_SHARED_ROOT_KEY, folder);
	      
	      ProfileInterface profEM = _uci.getProfile();
	      
	      // A failure here is printed and ignored, so the folder map is still returned.
	      try {
	          _defaultProf = new EMDefaultProfile(profEM);
		  } catch (Exception e) {
			  e.printStackTrace();
		  }
	      
	      RepositoryInterface repo = _uci.getAuthRepository();
	      
	      // Other repository types leave EM_FOUNDATION_REPOSITORY_ID out of the map.
	      if (repo instanceof OMIRepositoryInterface) {
	    	  	OMIRepositoryInterface omiRepo = (OMIRepositoryInterface)repo;
	    	  	emFolder.put(EM_FOUNDATION_REPOSITORY_ID,
	   	    	   omiRepo.getDefaultRepositoryId());
	      }
		} catch (RemoteException e) {
			throw new ServiceException(e);
		} catch (MdException e) {
			throw new ServiceException(e);
		}	
		
		return emFolder;
	}
	
    /**
     * Makes a subfolder named EM_APPLICATION_NAME under parentFolder and places a software
     * component named EM_SWC_NAME in it. It attaches project and model type folders to that
     * component and returns the new subfolder, not the component.
     */
    private FolderInterface addFolder(FolderInterface parentFolder,
    		String classId) throws ServiceException, RemoteException, 
    		MdException {

    	RepositoryInterface repo = _uci.getAuthRepository();
    	FolderInterface emRoot = parentFolder.makeSubfolder(EM_APPLICATION_NAME);
        
    // Create the software component
    OMRSoftwareComponent emSwc = (OMRSoftwareComponent)
    _infoService.newMetadataInFolder(emRoot,
			repo, "SoftwareComponent", EM_SWC_NAME);

    emSwc.setSoftwareVersion(ApplicationInfo.VERSION);
    // VERSION_MAJOR and VERSION_MINOR must be numeric strings: parseInt turns "2" into 2, and any
    // other text throws an unchecked NumberFormatException.
    emSwc.setMajor(Integer.parseInt(ApplicationInfo.VERSION_MAJOR));
    emSwc.setMinor(Integer.parseInt(ApplicationInfo.VERSION_MINOR));
    emSwc.setClassIdentifier(classId);

    // Create the type folder projects
    FolderInterface type = (FolderInterface) _infoService.newMetadata( null,
    	EM_PROJECT_TYPE_KEY, repo, "Folder" );
    emSwc.addSoftwareTree(type);
    
    // Create the type folder models
    type = (FolderInterface) _infoService.newMetadata( null,
    	EM_MODEL_TYPE_KEY, repo, "Folder" );
    emSwc.addSoftwareTree(type);
    
    
    // Called last, once the version, class id and both type trees are set on the component.
    emSwc.add();
    
    return  emRoot; 
   }
}
