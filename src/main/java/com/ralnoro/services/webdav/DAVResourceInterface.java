package com.ralnoro.services.webdav;

import com.ralnoro.codepolicy.BinaryCompatibilityOnly;
import com.ralnoro.codepolicy.SASScope;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Set;

import org.apache.commons.httpclient.Cookie;
import org.apache.commons.httpclient.auth.CredentialsProvider;
import org.apache.webdav.lib.Lock;
import org.apache.webdav.lib.Property;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * This is the remote view of one WebDAV resource. Its state (path, depth, overwrite, last status)
 * is held between calls, so callers that share an instance must set the path and depth before each
 * request and restore them afterwards.
 */
@SASScope("ALL")
@BinaryCompatibilityOnly
public interface DAVResourceInterface extends Remote {

	/**
	 * Delete a resource.
	 * 
	 * @throws DAVException
	 *             if an error occurs in WebDAV protocol
	 * @throws RemoteException
	 *             if an RMI communication error occurs
	 */
	public void delete() throws DAVException, RemoteException;

	/**
	 * Gets a lock for a resource.
	 * 
	 * @param path
	 *            URI of the resource
	 * @throws DAVException
	 *             if an error occurs in WebDAV protocol
	 * @return An active lock information object
	 * @throws RemoteException
	 *             if an RMI communication error occurs
	 */
	public Lock getActiveLockFor(String path)
			throws DAVException, RemoteException;

	/**
	 * Gets the contents of a text file object and writes its contents to a file
	 * object.
	 * 
	 * @param file
	 *            to which the contents will be written.
	 * @throws DAVException
	 *             if an error occurs in WebDAV protocol
	 * @throws RemoteException
	 *             if an RMI communication error occurs
	 */
	public void getContents(File file) throws DAVException, RemoteException;

	/**
	 * Gets the contents of the file from the server.
	 * 
	 * @return A byte array containing the contents of the path.
	 * @throws DAVException
	 *             if an error occurs in WebDAV protocol
	 * @throws RemoteException
	 *             if an RMI communication error occurs
	 */
	public byte[] getContents() throws DAVException, RemoteException;

	/**
	 * Gets the contents of a text file object and returns it as a string.
	 * 
	 * @return Contents of a text file object.
	 * @throws DAVException
	 *             if an error occurs in WebDAV protocol
	 * @throws RemoteException
	 *             if an RMI communication error occurs
	 */
	public String getContentsAsString() throws DAVException, RemoteException;

	/**
	 * Gets the content type of the resource.
	 * 
	 * @return Returns the MIME type of the resource.
	 * @throws DAVException
	 *             if an error occurs in WebDAV protocol
	 * @throws RemoteException
	 *             if an RMI communication error occurs
	 */
	public String getContentType() throws DAVException, RemoteException;

	/**
	 * Gets a InputStream by which to retrieve the contents of the resource.
	 * 
	 * @return InputStream
	 * @throws DAVException
	 *             if an error occurs in WebDAV protocol
	 * @throws RemoteException
	 *             if an RMI communication error occurs
	 */
	public InputStream getContentsInputStream() throws DAVException,
			RemoteException;

	/**
	 * Gets all property names and values for a resource. If depth is not
	 * overridden, the request will be a depth 0 request.
	 * 
	 * @return Array containing all property objects.
	 * @throws DAVException
	 *             if an error occurs in WebDAV protocol.
	 * @throws RemoteException
	 *             if an RMI communication error occurs
	 */
	public Property[] getProperties() throws DAVException, RemoteException;

	/**
	 * Gets properties for a resource as an array of objects. If depth is not
	 * overridden, the request will be a depth 0 request.
	 * 
	 * @param properties
	 *            Array containing the properties to get.
	 * @return Array containing a property object for each of the requested
	 *         property names and values.
	 * @throws DAVException
	 *             if an error occurs in WebDAV protocol.
	 * @throws RemoteException
	 *             if an RMI communication error occurs
	 */
	public Property[] getProperties(Element[] properties) throws DAVException,
			RemoteException;

	/**
	 * Gets the element of the property for a resource. If depth is not
	 * overridden, the request will be a depth 0 request.
	 * 
	 * @param property
	 *            An element specifying the property to get.
	 * @return Array containing property objects for the property matching the
	 *         request.
	 * @throws DAVException
	 *             if an error occurs in WebDAV protocol.
	 * @throws RemoteException
	 *             if an RMI communication error occurs
	 */
	public Property[] getProperty(Element property) throws DAVException,
			RemoteException;

	/**
	 * Gets specified properties for a resource.
	 * 
	 * @param propertyNames
	 *            Array containing the properties to get.
	 * @return Array containing a property object for each of the requested
	 *         property names and values.
	 * @throws DAVException
	 *             if an error occurred in WebDAV protocol.
	 * @throws RemoteException
	 *             if an RMI communication error occurs
	 */
	public Property[] getProperties(PropertyName[] propertyNames)
			throws DAVException, RemoteException;

	/**
	 * Gets a specified property for a resource.
	 * 
	 * @param propertyName
	 *            String containing the name of the property to get.
	 * @return Array containing a property object for the requested property
	 *         name and value.
	 * @throws DAVException
	 *             if an error occurred in WebDAV protocol.
	 * @throws RemoteException
	 *             if an RMI communication error occurs
	 */
	public Property[] getProperty(String propertyName) throws DAVException,
			RemoteException;

	/**
	 * Gets a specified property for a resource.
	 * 
	 * @param propertyNames
	 *            The name of the property to get.
	 * @return Array containing a property object for the requested property
	 *         name and value.
	 * @throws DAVException
	 *             if an error occurred in WebDAV protocol.
	 * @throws RemoteException
	 *             if an RMI communication error occurs
	 */
	public Property[] getProperty(PropertyName propertyNames)
			throws DAVException, RemoteException;

	/**
	 * Gets names of all properties for a resource. If depth is not overridden,
	 * the request will be a depth 0 request.
	 * 
	 * @return array containing a property object for each of the names of the
	 *         properties.
	 * @throws DAVException
	 *             if an error occurred in WebDAV protocol.
	 * @throws RemoteException
	 *             if an RMI communication error occurs
	 */
	public Property[] getPropertyNames() throws DAVException, RemoteException;

	/**
	 * Gets the status code from the last response.
	 * 
	 * @return HTTP status code.
	 * @throws DAVException
	 *             if an error occurred in WebDAV protocol.
	 * @throws RemoteException
	 *             if an RMI communication error occurs
	 */
	public int getStatusCode() throws DAVException, RemoteException;

	/**
	 * Gets the status message from the last response.
	 * 
	 * @return A String containing the status message.
	 * @throws DAVException
	 *             if an error occurred in WebDAV protocol.
	 * @throws RemoteException
	 *             if an RMI communication error occurs
	 */
	public String getStatusMessage() throws DAVException, RemoteException;

	/**
	 * Gets the URL of the resource.
	 * 
	 * @return URL of the resource.
	 * @throws DAVException
	 *             if an error occurred in WebDAV protocol.
	 * @throws RemoteException
	 *             if an RMI communication error occurs
	 */
	public URL getURL() throws DAVException, RemoteException;

	/**
	 * Returns flag indicating if this resource is a collection.
	 * 
	 * @return True if this resource is a collection and false otherwise.
	 * @throws DAVException
	 *             if an error occurred in WebDAV protocol.
	 * @throws RemoteException
	 *             if an RMI communication error occurs
	 */
	public boolean isCollection() throws DAVException, RemoteException;

	/**
	 * Returns flag indicating if this resource is locked.
	 * 
	 * @return True if this resource is locked and false otherwise.
	 * @throws DAVException
	 *             if an error occurred in WebDAV protocol.
	 * @throws RemoteException
	 *             if an RMI communication error occurs
	 */
	public boolean isLocked() throws DAVException, RemoteException;

	/**
	 * Locks a resource.
	 * 
	 * @return A String containing a lock token.
	 * @throws DAVException
	 *             if an error occurred in WebDAV protocol.
	 * @throws RemoteException
	 *             if an RMI communication error occurs
	 */
	public String lock() throws DAVException, RemoteException;

	/**
	 * Moves a resource to a new location.
	 * 
	 * @param destinationUrl
	 *            The URL of the destination.
	 * @throws DAVException
	 *             if an error occurred in WebDAV protocol.
	 * @return The Resource object.
	 * @throws RemoteException
	 *             if an RMI communication error occurs
	 */
	public DAVResource move(String destinationUrl) throws DAVException,
			RemoteException;

	/**
	 * Removes properties from a resource.
	 * 
	 * @param properties
	 *            The names of the properties to remove.
	 * @throws DAVException
	 *             if an error occurred in WebDAV protocol.
	 * @throws RemoteException
	 *             if an RMI communication error occurs
	 */
	public void removeProperties(PropertyName[] properties)
			throws DAVException, RemoteException;

	/**
	 * Removes properties from a resource.
	 * 
	 * @param properties
	 *            Array containing the properties to remove.
	 * @throws DAVException
	 *             if an error occurred in WebDAV protocol.
	 * @throws RemoteException
	 *             if an RMI communication error occurs
	 */
	public void removeProperties(Element[] properties) throws DAVException,
			RemoteException;

	/**
	 * Removes a property from a resource.
	 * 
	 * @param property
	 *            DOM element representing the property to remove.
	 * @throws DAVException
	 *             if an error occurred in WebDAV protocol.
	 * @throws RemoteException
	 *             if an RMI communication error occurs
	 */
	public void removeProperty(Element property) throws DAVException,
			RemoteException;

	/**
	 * Removes a specified property from a resource.
	 * 
	 * @param property
	 *            The name of the property.
	 * @throws DAVException
	 *             if an error occurred in WebDAV protocol.
	 * @throws RemoteException
	 *             if an RMI communication error occurs
	 */
	public void removeProperty(String property) throws DAVException,
			RemoteException;

	/**
	 * Removes a specified property from a specified resource.
	 * 
	 * @param property
	 *            The name of the property.
	 * @throws DAVException
	 *             if an error occurred in WebDAV protocol.
	 * @throws RemoteException
	 *             if an RMI communication error occurs
	 */
	public void removeProperty(PropertyName property) throws DAVException,
			RemoteException;

	/**
	 * Puts the contents of an array to a server.
	 * 
	 * @param documentData
	 *            A byte array containing the contents to put.
	 * @throws DAVException
	 *             if an error occurred in WebDAV protocol.
	 * @throws RemoteException
	 *             if an RMI communication error occurs
	 */
	public void setContents(byte[] documentData) throws DAVException,
			RemoteException;

	/**
	 * Puts the contents of a URL to a server.
	 * 
	 * @param documentData
	 *            The URL of the file to put.
	 * @throws DAVException
	 *             if an error occurred in WebDAV protocol.
	 * @throws RemoteException
	 *             if an RMI communication error occurs
	 */
	public void setContents(URL documentData) throws DAVException,
			RemoteException;

	/**
	 * Puts the contents of a string to a server.
	 * 
	 * @param documentData
	 *            A String containing the contents to put.
	 * @throws DAVException
	 *             if an error occurred in WebDAV protocol.
	 * @throws RemoteException
	 *             if an RMI communication error occurs
	 */
	public void setContents(String documentData) throws DAVException,
			RemoteException;

	/**
	 * Puts the contents of the InputStream to a server.
	 * 
	 * @param documentData
	 *            The InputStream containing the data.
	 * @throws DAVException
	 *             if an error occurred in WebDAV protocol.
	 * @throws RemoteException
	 *             if an RMI communication error occurs
	 */
	public void setContents(InputStream documentData) throws DAVException,
			RemoteException;

	/**
	 * Sets the MIME type of this resource.
	 * 
	 * @param contentType
	 *            The Multipurpose Internet Mail Extensions (MIME) type representing
	 *            the Content-Type field value.
	 * @throws DAVException
	 *             if an error occurred in WebDAV protocol.
	 * @throws RemoteException
	 *             if an RMI communication error occurs
	 */
	public void setContentType(String contentType) throws DAVException,
			RemoteException;

	/**
	 * Sets properties for a resource.
	 * 
	 * @param properties
	 *            Array containing the properties to set.
	 * @throws DAVException
	 *             if an error occurred in WebDAV protocol.
	 * @throws RemoteException
	 *             if an RMI communication error occurs
	 */
	public void setProperties(Element[] properties) throws DAVException,
			RemoteException;

	/**
	 * Sets properties for a resource.
	 * 
	 * @param names
	 *            Array containing the names of the properties to set.
	 * @param values
	 *            Array containing the values of the properties to set.
	 * @throws DAVException
	 *             if an error occurred in WebDAV protocol.
	 * @throws RemoteException
	 *             if an RMI communication error occurs
	 */
	public void setProperties(PropertyName[] names, String[] values)
			throws DAVException, RemoteException;

	/**
	 * Sets properties for a resource.
	 * 
	 * @param document
	 *            A document fragment containing elements identifying the
	 *            properties to be set.
	 * @throws DAVException
	 *             if an error occurred in WebDAV protocol.
	 * @throws RemoteException
	 *             if an RMI communication error occurs
	 */
	public void setProperties(DocumentFragment document) throws DAVException,
			RemoteException;

	/**
	 * Sets a specified property for a resource.
	 * 
	 * @param propertyName
	 *            PropertyName specifying the property to set.
	 * @param propertyValue
	 *            String containing the value of the property to set.
	 * @throws DAVException
	 *             if an error occurred in WebDAV protocol.
	 * @throws RemoteException
	 *             if an RMI communication error occurs
	 */
	public void setProperty(PropertyName propertyName, String propertyValue)
			throws DAVException, RemoteException;

	/**
	 * Sets a specified property for a resource.
	 * 
	 * @param property
	 *            An element specifying the property to set.
	 * @throws DAVException
	 *             if an error occurred in WebDAV protocol.
	 * @throws RemoteException
	 *             if an RMI communication error occurs
	 */
	public void setProperty(Element property) throws DAVException,
			RemoteException;

	/**
	 * Unlocks a resource.
	 * 
	 * @throws DAVException
	 *             if an error occurred in WebDAV protocol.
	 * @throws RemoteException
	 *             if an RMI communication error occurs
	 */
	public void unlock() throws DAVException, RemoteException;

	/**
	 * Unlocks a specified resource.
	 * 
	 * @param lockToken
	 *            A String containing the lock token previously acquired.
	 * @throws DAVException
	 *             if an error occurred in WebDAV protocol.
	 * @throws RemoteException
	 *             if an RMI communication error occurs
	 */
	public void unlock(String lockToken) throws DAVException, RemoteException;

	/**
	 * Gets the overwrite setting of a resource.
	 * 
	 * @return True if the resource is overwritten.
	 * @throws DAVException
	 *             if an error occurred in WebDAV protocol.
	 * @throws RemoteException
	 *             if an RMI communication error occurs
	 */
	public boolean getOverwrite() throws DAVException, RemoteException;

	/**
	 * Sets the overwrite setting of a resource.
	 * 
	 * @param overwrite
	 *            True if the resource is overwritten and false otherwise.
	 * @exception DAVException
	 *                if an error occurs in WebDAV protocol.
	 * @exception RemoteException
	 *                if an RMI communication error occurs.
	 */
	public void setOverwrite(boolean overwrite) throws DAVException,
			RemoteException;

	/**
	 * Sets the depth used for requests on a resource.
	 * 
	 * @param depth
	 *            The request depth.
	 * @throws DAVException
	 *             if an error occurs in WebDAV protocol.
	 * @throws RemoteException
	 *             if an RMI communication error occurs.
	 */
	public void setDepth(int depth) throws DAVException, RemoteException;

	/**
	 * Gets the depth used for requests on a resource.
	 * 
	 * @return An integer representing the request depth.
	 * @throws DAVException
	 *             if an error occurs in WebDAV protocol.
	 * @throws RemoteException
	 *             if an RMI communication error occurs.
	 */
	public int getDepth() throws DAVException, RemoteException;

	/**
	 * Sends a search request to the server.
	 * 
	 * @param queryString
	 *            Query string.
	 * @return Properties matching the query.
	 * @throws DAVException
	 *             if an error occurs in WebDAV protocol.
	 * @throws RemoteException
	 *             if an RMI communication error occurs.
	 */
	public Property[] search(String queryString) throws DAVException,
			RemoteException;

	/**
	 * Sends a search request to the server.
	 * 
	 * @param query
	 *            Query element.
	 * @return Properties matching the query.
	 * @throws DAVException
	 *             if an error occurs in WebDAV protocol.
	 * @throws RemoteException
	 *             if an RMI communication error occurs.
	 */
	public Property[] search(Element query) throws DAVException,
			RemoteException;

	/**
	 * Closes an open connection.
	 * 
	 * @throws RemoteException
	 *             if an RMI communication error occurs.
	 */
	public void close() throws RemoteException;

	/**
	 * Sets the name of a directory in which temporary files are placed.
	 * 
	 * @param directoryName
	 *            The name of the directory in which temporary files will be
	 *            placed.
	 * @throws RemoteException
	 *             if an RMI communication error occurs.
	 */
	public void setTempDir(String directoryName) throws RemoteException;

	/**
	 * Gets the name of the temporary directory of all resources.
	 * 
	 * @return A String containing the name of the temporary directory for all
	 *         resources.
	 * @throws RemoteException
	 *             if an RMI communication error occurs.
	 */
	public String getTempDir() throws RemoteException;

	/**
	 * Checks whether the resource exists.
	 * 
	 * @return True if the resource exists and false otherwise.
	 * @throws RemoteException
	 *             if an RMI communication error occurs.
	 */
	public boolean exists() throws RemoteException;

	/**
	 * Generates reports from resources and properties.
	 * 
	 * @param report
	 *            Report to generate.
	 * @return The properties and resources to report.
	 * @throws DAVException
	 *             if an error occurs in WebDAV protocol.
	 * @throws RemoteException
	 *             if an RMI communication error occurs.
	 */
	public Property[] report(String report) throws DAVException,
			RemoteException;

	/**
	 * Gets all the rules associated with a resource.
	 * 
	 * @return An XML string containing all the rules governing a resource's
	 *         permissions.
	 * @exception DAVException
	 *                if an error occurs in WebDAV protocol.
	 * @exception RemoteException
	 *                if an RMI communication error occurs.
	 */
	public String getACL() throws DAVException, RemoteException;

	/**
	 * Sets the rules associated with a resource.
	 * 
	 * @param acl
	 *            The access control rule for a resource.
	 * @return Access control rules.
	 * @exception DAVException
	 *                if an error occurs in WebDAV protocol.
	 * @exception RemoteException
	 *                if an RMI communication error occurs.
	 */
	public String setACL(String acl) throws DAVException, RemoteException;

	/**
	 * Sets a session context object.
	 * 
	 * @param context
	 *            The session context for use with this resource.
	 * @exception RemoteException
	 *                if an RMI communication error occurs.
	 */
	public void setSessionContext(Object context) throws RemoteException;

	/**
	 * Returns the cookie associated with the current session context.
	 * 
	 * @return A Cookie object containing the cookie associated with the
	 *         current session context.
	 * @exception RemoteException
	 *                if an RMI communication error occurs.
	 */
	@SASScope
	public Cookie getSessionCookie() throws RemoteException;

	/**
	 * Returns the server-side path for the request URI.
	 * 
	 * @return Path to the resource on the server.
	 * @exception RemoteException
	 *                if an RMI communication error occurs.
	 */
	public String getPath() throws RemoteException;

	/**
	 * Sets the path of the requested resource. Used to override the server-side
	 * path for the request URI.
	 * 
	 * @param path
	 *            The path of the requested resource.
	 * @exception RemoteException
	 *                if an RMI communication error occurs.
	 */
	public void setPath(String path) throws RemoteException;

	/**
	 * Sets the already escaped path of the requested resource. Used to
	 * override the server-side path for the request URI.
	 * 
	 * @param path
	 *            The path of the requested resource.
	 * @exception RemoteException
	 *                if an RMI communication error occurs.
	 */
	public void setEscapedPath(String path) throws RemoteException;

	/**
	 * Sets the path for the resource object without performing any further
	 * action.
	 * 
	 * @param path
	 *            The path of the requested resource.
	 * @exception RemoteException
	 *                if an RMI communication error occurs.
	 */
	public void setPathNoAction(String path) throws RemoteException;

	/**
	 * Makes a collection.
	 * 
	 * @return True if the collection was created otherwise false.
	 * @exception DAVException
	 *                if an error occurs in WebDAV protocol.
	 * @exception RemoteException
	 *                if an RMI communication error occurs.
	 */
	public boolean makeCollection() throws DAVException, RemoteException;

	/**
	 * Checks to see if an operation was successful.
	 * 
	 * @return True if the operation was successful and false otherwise.
	 * @throws RemoteException
	 *             if an RMI communication error occurs.
	 */
	public boolean SUCCEEDED() throws RemoteException;

	/**
	 * Gets specified property names and values for a resource. If depth is not
	 * overridden, the request will be a depth 0 request.
	 * 
	 * @param properties
	 *            String containing the names of the properties to fetch.
	 * @return Array of property objects for each of the requested property
	 *         names and values.
	 * @exception DAVException
	 *                if an error occurs in WebDAV protocol.
	 * @exception RemoteException
	 *                if an RMI communication error occurs.
	 */
	public Property[] getProperties(String properties) throws DAVException,
			RemoteException;

	/**
	 * Copies a resource in a remote repository.
	 * 
	 * @param destinationUrl
	 *            The URL of the destination.
	 * @return The destination resource for a successful copy.
	 * @exception DAVException
	 *                if an error occurs in WebDAV protocol.
	 * @exception RemoteException
	 *                if an RMI communication error occurs.
	 */
	public DAVResource copy(String destinationUrl) throws DAVException,
			RemoteException;

	/**
	 * Puts a resource under version control.
	 * 
	 * @exception DAVException
	 *                if an error occurs in WebDAV protocol.
	 * @exception RemoteException
	 *                if an RMI communication error occurs.
	 */
	public void doControl() throws DAVException, RemoteException;

	/**
	 * Applies a label to the resource.
	 * 
	 * @param action
	 *            Action specified for the label.
	 * @param label
	 *            Label name.
	 * @exception DAVException
	 *                if an error occurs in WebDAV protocol.
	 * @exception RemoteException
	 *                if an RMI communication error occurs.
	 */
	public void doLabel(int action, String label) throws DAVException,
			RemoteException;

	/**
	 * Gets the names of the previous versions of the resource.
	 * 
	 * @exception DAVException
	 *                if an error occurs in WebDAV protocol.
	 * @exception RemoteException
	 *                if an RMI communication error occurs.
	 */
	@SuppressWarnings("unchecked")
	public List getPreviousVersionNames() throws DAVException, RemoteException;

	/**
	 * Checks out a resource.
	 * 
	 * @exception DAVException
	 *                if an error occurs in WebDAV protocol.
	 * @exception RemoteException
	 *                if an RMI communication error occurs.
	 */
	public void doCheckout() throws DAVException, RemoteException;

	/**
	 * Checks in a resource.
	 * 
	 * @exception DAVException
	 *                if an error occurs in WebDAV protocol.
	 * @exception RemoteException
	 *                if an RMI communication error occurs.
	 */
	public void doCheckin() throws DAVException, RemoteException;

	/**
	 * Cancels the checkout of a resource.
	 * 
	 * @exception DAVException
	 *                if an error occurs in WebDAV protocol.
	 * @exception RemoteException
	 *                if an RMI communication error occurs.
	 */
	public void doUncheckout() throws DAVException, RemoteException;

	/**
	 * Gets a version of a resource from a server.
	 * 
	 * @param versionName
	 *            A String containing the name of the version.
	 * @return The version associated with the name.
	 * @exception DAVException
	 *                if an error occurs in WebDAV protocol.
	 * @exception RemoteException
	 *                if an RMI communication error occurs.
	 */
	public Version getVersion(String versionName) throws DAVException,
			RemoteException;

	/**
	 * Gets the checked-in version of a resource.
	 * 
	 * @return Checked-in version.
	 * @exception DAVException
	 *                if an error occurs in WebDAV protocol.
	 * @exception RemoteException
	 *                if an RMI communication error occurs.
	 */
	public Version getCheckedIn() throws DAVException, RemoteException;

	/**
	 * Gets the checked-out version of a resource.
	 * 
	 * @return Checked-out version.
	 * @exception DAVException
	 *                if an error occurs in WebDAV protocol.
	 * @exception RemoteException
	 *                if an RMI communication error occurs.
	 */
	public Version getCheckedOut() throws DAVException, RemoteException;

	/**
	 * Sets the requirement under which a resource must exist.
	 * 
	 * @param include
	 *            The existence requirement.
	 * @throws RemoteException
	 *             if an RMI communication error occurs.
	 */
	public void setExistsRequirement(int include) throws RemoteException;

	/**
	 * Gets an integer denoting the existence requirement of the resource.
	 * 
	 * @return Flag indicating if the resource must exist on the server in order
	 *         to conduct the operation.
	 * @throws RemoteException
	 *             if an RMI communication error occurs.
	 */
	public int getExistsRequirement() throws RemoteException;

	/**
	 * Gets the supported privilege set of the resource (ACL).
	 * 
	 * @throws DAVException
	 *             if an error occurs in WebDAV protocol.
	 * @throws RemoteException
	 *             if an RMI communication error occurs.
	 */
	public TreeNode getSupportedPrivilegeSet() throws DAVException,
			RemoteException;

	/**
	 * Gets the current user privilege set of the resource (ACL).
	 * 
	 * @throws DAVException
	 *             if an error occurs in WebDAV protocol.
	 * @throws RemoteException
	 *             if an RMI communication error occurs.
	 */
	public Set getCurrentUserPrivilegeSet() throws DAVException,
			RemoteException;

	/**
	 * Gets the DAV acl of the resource.
	 * 
	 * @throws DAVException
	 *             if an error occurs in WebDAV protocol.
	 * @throws RemoteException
	 *             if an RMI communication error occurs.
	 */
	public Acl getAcl() throws DAVException, RemoteException;

	/**
	 * Sets the DAV acl of the resource.
	 * 
	 * @throws DAVException
	 *             if an error occurs in WebDAV protocol.
	 * @throws RemoteException
	 *             if an RMI communication error occurs.
	 */
	public String setAcl(Acl acl) throws DAVException, RemoteException;

	/**
	 * Unlike the property getters, the depth here is passed per call as a string, so the stored
	 * depth setting is not used.
	 */
	public List getChildrenList(String depth) throws DAVException, RemoteException;

    /**
     * Sets the credentials provider used for the WebDAV requests.
     * 
     * @throws RemoteException
     *             if an RMI communication error occurs.
     */
    public void setCredentialsProvider(CredentialsProvider provider) throws RemoteException;
    
}
