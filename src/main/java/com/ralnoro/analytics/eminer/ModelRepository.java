package com.ralnoro.analytics.eminer;

import com.ralnoro.services.information.metadata.FolderInterface;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

/**
 * A model repository is the interface used for access
 * to the stored metadata and mining results.
 *
 *
 */
public interface ModelRepository extends Remote {

	/**
	 * Delete existing results from the repository.
	 *
	 * @param results  the mining results to delete
	 * @param userID   user ID with permission for the delete
	 * @param password password with permission for the delete
	 * @exception RemoteException if a remote error occurs
	 * @exception MiningResultsDeleteException if the deletion cannot be completed or permission is denied
	 */
	public void deleteMiningResults(MiningResults results, String userID, String password) throws RemoteException, MiningResultsDeleteException;

	/**
	 * Delete existing results from the repository. This ID is either of the
	 * form groupID.modelID or of the form groupName.modelName, depending on
	 * the implementation of the repository.
	 *
	 * @param resultID  the mining results to delete
	 * @param userID    user ID with permission for the delete
	 * @param password  password with permission for the delete
	 * @exception RemoteException if a remote error occurs
	 * @exception MiningResultsDeleteException if the deletion cannot be completed or permission is denied
	 */
	public void deleteMiningResultsByID(String resultID, String userID, String password) throws RemoteException, MiningResultsDeleteException;

	/**
	 * Return the description of the repository.
	 *
	 * @return	return repository's description
	 * @exception RemoteException if a remote error occurs
	 */
	public String getDescription() throws RemoteException;

	/**
	 * Return mining results contained in the database for which the project name and algorithm are matched
	 * @param projName project name
	 * @param algName algorithm name
	 * @exception RemoteException if a remote error occurs
	 */
	public MiningResults[] getMiningResults(String projName, String algName) throws RemoteException;

	/**
	 * Return mining results contained in the database for which all the properties specified are matched.  Property
	 * names corresponding to those which are contained in the standard metadata set for
	 * {@link com.ralnoro.analytics.eminer.MiningResults MiningResults} should contain a java.lang.String value for the
	 * metadata value.<p>  To query by user-defined metadata, specify that property name as the key for the map and
	 * construct an instance of the MetadataTableTemplate with the related table name and column specifications.
	 * The Map value can be specified as a simple string requiring an exact match or a String embedded with URL
	 * query characters (* and ?).  A wild-card match is performed of repository values against the Map string value.
	 *
	 * @param properties  properties to be matched
	 * @return the mining results contained in the database
	 * @exception RemoteException if remote error occurs
	 */
	public MiningResults[] getMiningResults(Map properties) throws RemoteException;

	/**
	 * Return the specific mining results
	 * @param miningResultID	mining result metadata object ID
	 * @return the miningresults object
	 * @exception RemoteException if remote error occurs
	 */
	public MiningResults getMiningResultsByID(String miningResultID) throws RemoteException;

	/**
	 * Return all project folders associated with this model repository.
	 *
	 * @exception RemoteException if a remote error occurs.
	 */
	public List getFolders() throws RemoteException;

	/**
	 * Return the root folder for this server. The path depends on the context and the
	 * implementation of the repository.
	 *
	 * @param context Window context system
	 * @return a folder containing the requested context
	 */
	public FolderInterface getRootFolder(String context) throws RemoteException;

	/**
	 * Return the model group(s) within this repository
	 *
	 * @return model group objects for the repository
	 * @exception RemoteException if a remote error occurs.
	 */
	public ModelGroup[] getModelGroups() throws RemoteException;

	/**
	 * Return the root path for the BI content generated from a model.
	 * @return  The URL for the BI content
	 * @throws java.rmi.RemoteException  if a remote error occurs.
	 */
	public String getModelRootUrl() throws RemoteException;

	/**
	 * Return the name of this repository
	 * @return  The name of this model repository
	 * @throws java.rmi.RemoteException  if a remote error occurs.
	 */
	public String getName() throws RemoteException;

	/**
	 *  Returns the port number of this repository
	 * @return The port number
	 * @throws java.rmi.RemoteException  if a remote error occurs.
	 */
	public String getPort() throws RemoteException;

	/**
	 * Return the unique repository id of this repository
	 * @return the repository ID
	 * @exception RemoteException if a remote error occurs
	 */
	public String getRepoID() throws RemoteException;

	/**
	 * Return the name of the server of this repository
	 * @return The name of the server
	 * @throws java.rmi.RemoteException  if a remote error occurs.
	 */
	public String getServer() throws RemoteException;

	/**
	 * Return the language-specific string reference for the
	 * given key and locale.
	 *
	 * @param key
	 * @param locale
	 * @return String
	 * @exception RemoteException if a remote error occurs
	 */
	public String getText( String key, String locale ) throws RemoteException;

	/**
	 * Return the user name associated with this repository
	 * @return the user name
	 * @exception RemoteException if a remote error occurs.
	 */
	public String getUserName() throws RemoteException;

	/**
	 * Initialize this model repository with the values from the Mining.Repository metadata definition.
	 * Additional properties can be specified to override the original set of values if required.
	 * Typically, these overrides would pass in security credentials or set a specific context
	 * for the repository.
	 *
	 * @param properties
	 * @exception RemoteException if a remote error occurs
	 *
	 */
	public void init(Map properties) throws RemoteException;

	/**
	 * Register a mining result into the model repository.
	 *
	 * @param m mining result to register
	 * @exception RemoteException if a remote error occurs
	 * @exception MRBadSpkException if the SPK is invalid
	 * @exception MRMetaServerException if a metadata server error occurs
	 * @exception MRContentServerException if a content server error occurs
	 */
	public void register(MiningResults m) throws RemoteException, MRBadSpkException,
								 		     MRMetaServerException, MRContentServerException;

	/**
	 * Register a mining result into the model repository.
	 *
	 * @param mr mining result to register
	 * @param g the model group context to associate with the mining result
	 * @exception RemoteException if a remote error occurs
	 * @exception MRBadSpkException if the SPK is invalid
	 * @exception MRMetaServerException if a metadata server error occurs
	 * @exception MRContentServerException if a content server error occurs
	 */
	public void registerWithContext(MiningResults mr, ModelGroup g)	throws RemoteException, MRBadSpkException,
								 		                                MRMetaServerException, MRContentServerException;

	/**
	 * Register a mining result into the model repository.
	 *
	 * @param mr mining result technical object
	 * @param modelInfo map containing the model information for the model specification object
	 * @param mg the model group context for the mining result, deprecated model group needs to be assigned from the root folder
	 * @param mp MiningProject object to get selected folder information from GUI
	 * @param parentFolderUri uri of the parent folder
	 * @param placeHolder placeholder string is used to update the location information
	 * @exception RemoteException if a remote error occurs
	 * @exception MRBadSpkException if the SPK is invalid
	 * @exception MRMetaServerException if a metadata server error occurs
	 * @exception MRContentServerException if a content server error occurs
	 */
	public void registerWithUserAttribute(MiningResults mr, Map modelInfo, ModelGroup mg, MiningProject mp, String parentFolderUri, String placeHolder)			                           throws RemoteException, MRBadSpkException,
	                                        			       MRMetaServerException, MRContentServerException;

	/**
	 * Register a mining result into the model repository with user attribute.
	 *
	 * @param mr mining result to register
	 * @param modelInfo map containing the model information for the model specification object
	 * @param folder folder uri
	 * @param folderInterface folder interface object
	 * @exception RemoteException if a remote error occurs
	 */
	public void registerWithUserAttribute(MiningResults mr, Map modelInfo, String folder, FolderInterface folderInterface) throws RemoteException;


    /**
     * Register a mining result into the model repository with user attribute.
     *
     * @param mr mining result to register
     * @param modelInfo map containing the model information for the model specification object
     * @param folder folder uri
     * @param description
     * @exception RemoteException if a remote error occurs
     */
    public void registerWithUserAttribute(MiningResults mr, Map modelInfo, String folder, String description) throws RemoteException;

	/**
	 * Set the description of the repository. This is an optional attribute. Some
	 * implementations of a ModelRepository interface may always return null as the
	 * result.
	 *
	 * @param descr  The required description to set
	 * @exception RemoteException if a remote error occurs
	 */
	public void setDescription(String descr) throws RemoteException;

	/**
	 * Sets the root path for the BI content generated from a model.
	 *
	 * @param path  The relative URL of the location where content generated is stored.
	 * @throws java.rmi.RemoteException  if a remote error occurs.
	 */
	public void setModelRootUrl(String path) throws RemoteException;

	/**
	 * Set the name of this mining repository
	 *
	 * @param name  The name of the mining repository
	 * @exception RemoteException if a remote error occurs
	 */
	public void setName(String name) throws RemoteException;

	/**
	 * Set the unique repository id of this repository
	 * @exception RemoteException if a remote error occurs
	 */
	public void setRepoID(String repoID) throws RemoteException;

	/**
	 * Set the name of the server the repository is to be stored on
	 *
	 * @param name  The name of the server
	 * @exception RemoteException if a remote error occurs
	 */
	public void setServer(String name) throws RemoteException;
	/**
     *
     * Return specific mining results
     *
     * @param gsPath String that indicates the Global Service Path of the Mining Model
     * @return the mining results object
     * @throws  RemoteException if a remote error occurs
     */
    public MiningResults getMiningResultsByKey(String gsPath) throws RemoteException;

}
