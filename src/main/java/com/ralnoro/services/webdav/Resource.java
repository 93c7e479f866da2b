package com.ralnoro.services.webdav;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.text.Message;

import java.io.InputStream;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.webdav.lib.Property;

/**
 * Contains the implementation of a WebDAV ResourceInterface object.
 */

@SASScope
public class Resource implements ResourceInterface {

    /** A reference to the DAVLib DAVResource instance */    
    protected DAVResource _resource = null;

    /** A reference to the Maps backed set of properties */
    protected PropertyMap _properties = null;
    
    /** The absolute URL string */
    private String _urlString = null;

    /** The path component from the _urlString */
    protected String _path = null;

    /** The base name of the resource */
    private String _name = null;

    /** A reference to the associated SharedResourceInterface instance */
    protected SharedResourceInterface sharedResource = null;
    
    /** Indicates if we are using the SharedResourceInterface object or not */
    protected boolean isSharedResource = false;

    /**
     * Opens a WebDAV connection to the resource at the specified URL.  An
     * instance of ResourceInterface can then be used to make changes to the
     * resource.
     *
     * @param urlString resource URL
     * @throws DAVException if creation fails
     */
    public Resource(String urlString)
        throws DAVException {
        // The name is taken from the URL string as a file path, so it is the text after the last
        // separator; a URL ending in "/" yields an empty name.
        _resource = new DAVResource(new ConnectionInfo(urlString));
        _urlString = urlString;
        _path = getPath(urlString);
        // java.io.File is used only to split off the last path segment; no file system access is
        // made here.
        java.io.File f = new java.io.File(_urlString);
        _name = f.getName();
    }

    /**
     * Opens a WebDAV connection to the resource at the specified URL that
     * requires the specified user id and password.  An instance of
     * ResourceInterface can then be used to make changes to the resource.
     *
     * @param urlString resource URL
     * @param userid User's id
     * @param pw User's password
     * @throws DAVException if creation fails 
     */
    public Resource(String urlString, String userid, String pw)
        throws DAVException {
        _resource = new DAVResource(new ConnectionInfo(urlString, userid, pw));
        _urlString = urlString;
        _path = getPath(urlString);
        java.io.File f = new java.io.File(_urlString);
        _name = f.getName();
    }

    /**
     * Opens a WebDAV connection to the resource at the specified URL.  An
     * instance of ResourceInterface can then be used to make changes to the
     * resource.
     *
     * @param urlString resource URL
     * @param log A Logger object (not used)
     * @throws DAVException if creation fails 
     */
    public Resource(String urlString, Object log)
        throws DAVException {
        _resource = new DAVResource(new ConnectionInfo(urlString));
        _urlString = urlString;
        _path = getPath(urlString);
        java.io.File f = new java.io.File(_urlString);
        _name = f.getName();
    }

    /**
     * Opens a WebDAV connection to the resource at the specified URL that
     * requires the specified user id and password.  An instance of
     * ResourceInterface can then be used to make changes to the resource.
     *
     * @param urlString resource URL
     * @param userid Resource's user id
     * @param pw Resource's password
     * @param log A Logger object (not used)
     * @throws DAVException if creation fails 
     */
    public Resource(String urlString, String userid, String pw, Object log)
        throws DAVException {
        _resource = new DAVResource(new ConnectionInfo(urlString, userid, pw));
        _urlString = urlString;
        _path = getPath(urlString);
        java.io.File f = new java.io.File(_urlString);
        _name = f.getName();
    }

    /**
     * This is an "internal only" constructor used to create objects based
     * upon a provided and fully qualified DAVResource instance.  This is 
     * normally used as the return result of DAVResource.copy() and move().
     *
     * Note: This logic assumes that the DAVResource object passed in as an
     * argument was fully created and qualified and exists.
     *
     * This constructor is used to create Resources from Resources (e.g.
     * The ResourceInterface.move() api will return a new ResourceInterface 
     * instance.)
     *
     * @param resource DAVResource object
     * @throws DAVException if creation fails
     */
    public Resource(DAVResource resource)
        throws DAVException, RemoteException {
        // The URL and path come from the passed DAVResource as it stands now, so it must already
        // point at the target resource.
        _resource = resource;
        _urlString = _resource.getURL().toString();
        _path = getPath(_urlString);
        java.io.File f = new java.io.File(_urlString);
        _name = f.getName();
    }

    /**
     * This is an "internal only" constructor used to create objects based
     * upon a provided and fully qualified DAVContext instance. This is
     * normally used as the return result of Resource.copy() and move().
     * 
     * Note: This logic assumes that the DAVResource object in the SharedResource
     * context passed in as an argument was fully created and qualified and 
     * exists.
     * 
     * This constructor is used to create Resources from Resources (e.g. The 
     * ResourceInterface.move() api will return a new ResourceInterface 
     * instance.)
     * 
     * @param context SharedResource context
     * @throws DAVException if creation fails
     */
    public Resource(SharedResourceInterface context)
        throws DAVException, RemoteException {
        // The connection is borrowed only long enough to read its URL; this object keeps no
        // DAVResource of its own, so _resource stays null.
        String  urlStr = null;
        DAVResourceInterface r = null;

        // Save a reference to the DAVContext object
        sharedResource = context;
        
        // Construction Phase 1: Gather information from the shared context
        // The goal here is to get the URL info so we can fully construct 
        // ourselves.
        try {
            // Obtain a DAVResource from the SharedResource context
            r = sharedResource.getConnection();
            
            // Extract the URL for our use
            urlStr = r.getURL().toString();
        } finally {
            // Release the DAVResource connection
            sharedResource.releaseConnection(r);
            r = null;
        }
        
        // Construction Phase 2: Update ourself with information from the 
        // previously created DAVResource object
        isSharedResource =   true;
        sharedResource   =   context;
        _urlString       =   urlStr;
        _path            =   getPath(urlStr);
        _name            =   new java.io.File(urlStr).getName();
    }

    /**
     * This constructor is used to create Resources from Resources (e.g.
     * The ResourceInterface.move() and copy() api will return a new
     * ResourceInterface instance.)
     * 
     * When using this constructor, the caller is responsible for insuring
     * that the URL "exists" on the server before performing any operations
     * on this Resource object.  Depending on the operation implemented there 
     * may not be a DAVResource associated with a previously created 
     * SharedResource object.
     * 
     * Note: This is an "internal only" constructor used to create objects
     * based upon a provided and fully qualified DAVContext instance. This
     * is normally used as the return result of Resource.copy() and move().
     * 
     * @param context SharedResource context
     * @param targetURL url of targetted remote resource
     */
    public Resource(SharedResourceInterface context, String targetURL) {
        // Save a reference to the DAVContext object
        isSharedResource = true;
        // No connection is used, so the target URL is taken on trust and may not exist yet on the
        // server.
        sharedResource   = context;
        _urlString       = targetURL;
        _path            = getPath(targetURL);
        _name            = new java.io.File(targetURL).getName();
    }
    
    
    /* (non-Javadoc)
     * @see com.ralnoro.services.webdav.ResourceInterface#getURL()
     */
    public String getURL()
        throws DAVException, RemoteException {
        return (_urlString);
    }

    /* (non-Javadoc)
     * @see com.ralnoro.services.webdav.ResourceInterface#getName()
     */
    public String getName()
        throws DAVException, RemoteException {
        return (_name);
    }

    /* (non-Javadoc)
     * @see com.ralnoro.services.webdav.ResourceInterface#delete()
     */
    public void delete()
        throws DAVException, RemoteException {
        // Shared resources borrow a pooled connection per call and always return it in finally,
        // even when the operation throws.
        if (isSharedResource) {
            DAVResourceInterface r = null;
            try {
                r = sharedResource.getConnection();
                // The pooled connection may last have pointed at another resource, so the path
                // must be set before acting on it.
                r.setPath(_path);
                r.delete();
            } finally {
                sharedResource.releaseConnection(r);
                r = null;
            }
            return;
        }
        
        // The DAVResource can be repositioned by other holders, so path reset and operation run
        // under its lock to stay paired.
        synchronized(_resource) {
            // Reset URLContext path state information if necessary
            if (!_path.equals(_resource.getPath())) {
                _resource.setPath(_path);
            }
            
            // Delete the current resource
            _resource.delete();
            
            // Check for errors
            if (!_resource.SUCCEEDED()) {
                throw new DAVException(Message.format(
                                    RB.getResources(),
                                    "Resource.delres.ex.fmt.txt",
                                    _resource.getStatusMessage()));

            }
        }
    }


    /* (non-Javadoc)
     * @see com.ralnoro.services.webdav.ResourceInterface#lock()
     */
    public void lock()
        throws DAVException, RemoteException {
        // The shared lock, unlock, copy and move branches set the path on the borrowed connection
        // and check its SUCCEEDED status.
        if (isSharedResource) {
            DAVResourceInterface r = null;
            try {
                r = sharedResource.getConnection();
                r.setPath(_path);
                r.lock();
                if (!r.SUCCEEDED()) {
                    throw new DAVException(Message.format(
                                            RB.getResources(),
                                            "Resource.lockres.ex.fmt.txt",
                                            r.getStatusMessage()));
                }
            } finally {
                sharedResource.releaseConnection(r);
                r = null;
            }
            return;
        }
        
        synchronized(_resource) {
            // Reset URLContext path state information if necessary
            if (!_path.equals(_resource.getPath())) {
                _resource.setPath(_path);
            }
            
            // Now perform the lock operation
            _resource.lock();
            
            // Check for errors
            if (!_resource.SUCCEEDED()) {
                throw new DAVException(Message.format(
                                        RB.getResources(),
                                        "Resource.lockres.ex.fmt.txt",
                                        _resource.getStatusMessage()));
            }
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.services.webdav.ResourceInterface#unlock()
     */
    public void unlock()
        throws DAVException, RemoteException {
        if (isSharedResource) {
            DAVResourceInterface r = null;
            try {
                r = sharedResource.getConnection();
                r.setPath(_path);
                r.unlock();
                if (!r.SUCCEEDED()) {
                    throw new DAVException(Message.format(
                                            RB.getResources(),
                                            "Resource.unlockres.ex.fmt.txt",
                                            r.getStatusMessage()));
                }
            } finally {
                sharedResource.releaseConnection(r);
                r = null;
            }
            return;
        }
        
        synchronized(_resource) {
            // Reset URLContext path state information if necessary
            if (!_path.equals(_resource.getPath())) {
                _resource.setPath(_path);
            }
            
            // Now perform the unlock operation
            _resource.unlock();
            
            // Check for errors
            if (!_resource.SUCCEEDED()) {
                throw new DAVException(Message.format(
                                        RB.getResources(),
                                        "Resource.unlockres.ex.fmt.txt",
                                        _resource.getStatusMessage()));
            }
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.services.webdav.ResourceInterface#copy(java.lang.String)
     */
    public ResourceInterface copy(String targetURL)
        throws DAVException, RemoteException {
        if (isSharedResource) {
            DAVResourceInterface r = null;
            try {
                r = sharedResource.getConnection();
                r.setPath(_path);
                r.copy(targetURL);
                if (!r.SUCCEEDED()) {
                    throw new DAVException(Message.format(
                                            RB.getResources(),
                                            "Resource.copyres.ex.fmt.txt",
                                            r.getStatusMessage()));
                }
            } finally {
                sharedResource.releaseConnection(r);
                r = null;
            }
            // The returned Resource is built from the target URL without a server check.
            return (new Resource(sharedResource, targetURL));
        }
        
        synchronized(_resource) {
            // Reset URLContext path state information if necessary
            if (!_path.equals(_resource.getPath())) {
                _resource.setPath(_path);
            }
            
            // Call the DAVResource.copy() method
            DAVResource dstDVRes = _resource.copy(targetURL);
            
            // Check for errors
            if (!_resource.SUCCEEDED()) {
                throw new DAVException(Message.format(
                                        RB.getResources(),
                                        "Resource.copyres.ex.fmt.txt",
                                        _resource.getStatusMessage()));
            }
            
            // Now use the resulting DAV resource and get put in a 
            // ResourceInterface instance
            return (new Resource(dstDVRes));
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.services.webdav.ResourceInterface#move(java.lang.String)
     */
    public ResourceInterface move(String targetURL)
        throws DAVException, RemoteException {
        if (isSharedResource) {
            DAVResourceInterface r = null;
            try {
                r = sharedResource.getConnection();
                r.setPath(_path);
                r.move(targetURL);
                if (!r.SUCCEEDED()) {
                    throw new DAVException(Message.format(
                                            RB.getResources(),
                                            "Resource.moveres.ex.fmt.txt",
                                            r.getStatusMessage()));
                }
            } finally {
                sharedResource.releaseConnection(r);
                r = null;
            }
            return (new Resource(sharedResource, targetURL));
        }
        
        synchronized(_resource) {
            // Reset URLContext path state information if necessary
            if (!_path.equals(_resource.getPath())) {
                _resource.setPath(_path);
            }
            
            // Call the DAVResource.move() method
            DAVResource dstDVRes = _resource.move(targetURL);
            
            // Check for errors
            if (!_resource.SUCCEEDED()) {
                throw new DAVException(Message.format(
                                        RB.getResources(),
                                        "Resource.moveres.ex.fmt.txt",
                                        _resource.getStatusMessage()));
            }
            
            // Now use the resulting DAV resource and get put in a 
            // ResourceInterface instance
            return (new Resource(dstDVRes));
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.services.webdav.ResourceInterface#equals(com.ralnoro.services.webdav.ResourceInterface)
     */
    public boolean equals(ResourceInterface r)
        throws DAVException, RemoteException {
        // Shared resources always report unequal, even to themselves.
        if (isSharedResource) {
            return (false);
        }
        
        synchronized(_resource) {
            // Reset URLContext path state information if necessary
            if (!_path.equals(_resource.getPath())) {
                _resource.setPath(_path);
            }
            
            // Check the URLs
            return (_resource.getURL().toString()
                            .equals(r.getURL().toString()));
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.services.webdav.ResourceInterface#removeProperties(com.ralnoro.services.webdav.PropertyMap)
     */
    public void removeProperties(PropertyMap pMap)
        throws DAVException, RemoteException {
        int               nsCounter  =  0;
        ArrayList         pNames     =  new ArrayList();
        Iterator          entries    =  pMap.entrySet().iterator();
        HashMap           usedPrefixes = new HashMap();
        
        // Prepare this operation by converting the pMap object into an
        // appropriate Property object
        while(entries.hasNext()) {
            // Get the current name/value pair of interest
            Map.Entry pm = (Map.Entry)entries.next();
        
            // Deal with the name component of the name/value pair
            String name = ((String)pm.getKey()).trim();
            
            // A key of the form "{namespace}name" is split at the first '}';
            // "{DAV:}getlastmodified" gives namespace "DAV:" and name "getlastmodified".
            int sep = name.indexOf('}');
            
            String namespace = "", pName = "";
            // Unlike setProperties, an empty key is not skipped here, so charAt(0) throws for ""
            // after trimming.
            if ((name.charAt(0) == '{') && (sep > 0)) {
                namespace =  name.substring(1, sep);
                pName = name.substring(sep + 1);
            } else {
                // Keys without a brace prefix keep the empty namespace.
                pName = name;
            }
            
            // Check to see if we've used this namespace before.  If we
            // have, use the same NS alias.  If not, then generate a new
            // NS alias for this name space.
            String prefix = (String)usedPrefixes.get(namespace);
            if (prefix == null) {
                // Prefixes are numbered by first appearance: namespaces A, B, A give ns0, ns1,
                // ns0. Here the empty namespace also gets a prefix.
                prefix = "ns" + nsCounter;
                nsCounter++;
                usedPrefixes.put(namespace, prefix);
            }
            
            // Save the extracted name
            pNames.add(new PropertyName(pName, prefix, namespace));
        }

        // Now change the pNames ArrayList into an array[] of Property
        // objects
        PropertyName[] pNameArray = (PropertyName[])pNames.toArray(
                                                        new PropertyName[0]);


        if (isSharedResource) {
            DAVResourceInterface r = null;
            try {
                r = sharedResource.getConnection();
                r.setPath(_path);
                r.removeProperties(pNameArray);
                
                // Check for errors
                if (!r.SUCCEEDED()) {
                    throw new DAVException(Message.format(
                                            RB.getResources(),
                                            "Resource.remprop.ex.fmt.txt",
                                            r.getStatusMessage()));
                }
                
            } finally {
                sharedResource.releaseConnection(r);
                r = null;
            }
            return;
        }
        
        synchronized(_resource) {
            // Reset URLContext path state information if necessary
            if (!_path.equals(_resource.getPath())) {
                _resource.setPath(_path);
            }
            
            // Now perform the removeProperties() operation
            _resource.removeProperties(pNameArray);
            
            // Check for errors
            if (!_resource.SUCCEEDED()) {
                throw new DAVException(Message.format(
                                        RB.getResources(),
                                        "Resource.remprop.ex.fmt.txt",
                                        _resource.getStatusMessage()));
            }
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.services.webdav.ResourceInterface#setProperties(com.ralnoro.services.webdav.PropertyMap)
     */
    public void setProperties(PropertyMap pMap)
        throws DAVException, RemoteException {
        int               nsCounter  =  0;
        ArrayList         pNames     =  new ArrayList();
        ArrayList         pVals      =  new ArrayList();
        Iterator          entries    =  pMap.entrySet().iterator();
        HashMap           usedPrefixes = new HashMap();

        // Prepare this operation by converting the pMap object into an
        // appropriate Property object
        while(entries.hasNext()) {
            // Get the current name/value pair of interest
            Map.Entry pm = (Map.Entry)entries.next();
        
            // Deal with the name component of the name/value pair
            String name = (String)pm.getKey();
            
            // Insure that there is a name here
            if ((name == null) || (name.length() == 0)) {
                // Null or empty keys are skipped; their values are dropped as well, so names and
                // values stay aligned.
                continue;
            }

            // Remove any whitespace "just in case"
            name = name.trim();
            
            int sep = name.indexOf('}');
            
            String namespace = "", pName = "";
            // A key that becomes empty after trimming still reaches charAt(0) and throws.
            if ((name.charAt(0) == '{') && (sep > 0)) {
                namespace =  name.substring(1, sep);
                pName = name.substring(sep + 1);
            } else {
                pName = name;
            }
            
            // Check to see if we've used this namespace before.  If we
            // have, use the same NS alias.  If not, then generate a new
            // NS alias for this name space.
            String prefix = (String)usedPrefixes.get(namespace);
            // The empty namespace gets no prefix here, so names without one carry a null prefix.
            if ((prefix == null) && !namespace.equals("")) {
                prefix = "ns" + nsCounter;
                nsCounter++;
                usedPrefixes.put(namespace, prefix);
            }
            
            // Save the extracted name/value pair
            pNames.add(new PropertyName(pName, prefix, namespace));
            // Values are added in step with names, so index i of both arrays refers to the same
            // property.
            pVals.add(pm.getValue());
        }

        // Now change the pNames ArrayList into an array[] of Property
        // objects
        PropertyName[] pNameArray = (PropertyName[])pNames.toArray(
                                                        new PropertyName[0]);
        
        // Now change the pVals ArrayList into an array[] of Strings
        String[] pValArray = (String[])pVals.toArray(new String[0]);
        
        if (isSharedResource) {
            DAVResourceInterface r = null;
            try {
                r = sharedResource.getConnection();
                r.setPath(_path);
                r.setProperties(pNameArray, pValArray);
                if (!r.SUCCEEDED()) {
                    throw new DAVException(Message.format(
                                            RB.getResources(),
                                            "Resource.setprop.ex.fmt.txt",
                                            r.getStatusMessage()));
                }
            } finally {
                sharedResource.releaseConnection(r);
                r = null;
            }
        } else {
            synchronized(_resource) {
                // Reset URLContext path state information if necessary
                if (!_path.equals(_resource.getPath())) {
                    _resource.setPath(_path);
                }
                // Now set the properties
                _resource.setProperties(pNameArray, pValArray);

                // Check for errors
                if (!_resource.SUCCEEDED()) {
                    throw new DAVException(Message.format(
                                            RB.getResources(),
                                            "Resource.setprop.ex.fmt.txt",
                                            _resource.getStatusMessage()));
                }
            }
        }
    }


    /* (non-Javadoc)
     * @see com.ralnoro.services.webdav.ResourceInterface#getProperties()
     */
    public PropertyMap getProperties() 
        throws DAVException, RemoteException {
        if (isSharedResource) {
            DAVResourceInterface r = null;
            try {
                r = sharedResource.getConnection();
                
                // Reset URLContext path state information if necessary
                r.setPath(_path);
                
                // Properties are fetched once and cached in _properties; later calls return the
                // cached map without asking the server, even after setProperties or
                // removeProperties.
                if (_properties == null) {
                    // Set only after a successful fetch, so a failed request caches nothing and
                    // later calls retry.
                    // Now grab the list of properties from the remote resource
                    Property pp[] = r.getProperties();
                    
                    // Check for errors
                    if (!r.SUCCEEDED()) {
                        throw new DAVException(Message.format(
                                                RB.getResources(),
                                                "Resource.getprop.ex.fmt.txt",
                                                r.getStatusMessage()));
                    }
                    
                    // Convert the Property array returned into a Map containing
                    // name/value pair mappings
                    _properties = Utils.convertPropertyArray(pp);
                }
            } finally {
                sharedResource.releaseConnection(r);
                r = null;
            }
        } else {
            synchronized(_resource) {
                // Reset URLContext path state information if necessary
                if (!_path.equals(_resource.getPath())) {
                    _resource.setPath(_path);
                }

                // If _properties == null, then generate the properties list.
                if (_properties == null) {
                    // Now grab the list of properties from the remote resource
                    Property pp[] = _resource.getProperties();
                    
                    // Check for errors
                    if (!_resource.SUCCEEDED()) {
                        throw new DAVException(Message.format(
                                                RB.getResources(),
                                                "Resource.getprop.ex.fmt.txt",
                                                _resource.getStatusMessage()));
                    }
                    
                    // Convert the Property array returned into a Map containing
                    // name/value pair mappings
                    _properties = Utils.convertPropertyArray(pp);
                }
            }
        }
        return (_properties);

    }

    /* (non-Javadoc)
     * @see com.ralnoro.services.webdav.ResourceInterface#setContents(byte[])
     */
    public void setContents(byte[] buffer)
        throws DAVException, RemoteException {
        if (isSharedResource) {
            DAVResourceInterface r = null;
            try {
                r = sharedResource.getConnection();
                
                // Reset URLContext path state information if necessary
                r.setPath(_path);
                
                // Dont copy contents to/from collections
                if (r.isCollection()) {
                    // Collections are skipped without error, so the caller cannot tell the write
                    // did not happen.
                    return;
                }
                // Write this content out to the remote resource
                r.setContents(buffer);

                // Check for errors
                if (!r.SUCCEEDED()) {
                    throw new DAVException(Message.format(
                                            RB.getResources(),
                                            "Resource.setcontent.ex.fmt.txt",
                                            r.getStatusMessage()));
                }
            } finally {
                sharedResource.releaseConnection(r);
                r = null;
            }
            return;
        }
        
        synchronized(_resource) {
            // Reset URLContext path state information if necessary
            if (!_path.equals(_resource.getPath())) {
                _resource.setPath(_path);
            }
            
            // Dont copy contents to/from collections
            if (_resource.isCollection()) {
                return;
            }
            // Write this content out to the remote resource
            _resource.setContents(buffer);

            // Check for errors
            if (!_resource.SUCCEEDED()) {
                throw new DAVException(Message.format(
                                        RB.getResources(),
                                        "Resource.setcontent.ex.fmt.txt",
                                        _resource.getStatusMessage()));
            }
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.services.webdav.ResourceInterface#setContents(java.io.InputStream)
     */
    public void setContents(InputStream is)
        throws DAVException, RemoteException {
        if (isSharedResource) {
            DAVResourceInterface r = null;
            try {
                r = sharedResource.getConnection();
                
                // Reset URLContext path state information if necessary
                r.setPath(_path);
                
                // Dont copy contents to/from collections
                if (r.isCollection()) {
                    return;
                }
                // Write this content out to the remote resource
                r.setContents(is);

                // Check for errors
                if (!r.SUCCEEDED()) {
                    throw new DAVException(Message.format(
                                            RB.getResources(),
                                            "Resource.setcontent.ex.fmt.txt",
                                            r.getStatusMessage()));
                }
            } finally {
                sharedResource.releaseConnection(r);
                r = null;
            }
            return;
        }
        
        synchronized(_resource) {
            // Reset URLContext path state information if necessary
            if (!_path.equals(_resource.getPath())) {
                _resource.setPath(_path);
            }
            
            // Dont copy contents to/from collections
            if (_resource.isCollection()) {
                return;
            }
            // Write this content out to the remote resource
            _resource.setContents(is);

            // Check for errors
            if (!_resource.SUCCEEDED()) {
                throw new DAVException(Message.format(
                                        RB.getResources(),
                                        "Resource.setcontent.ex.fmt.txt",
                                        _resource.getStatusMessage()));
            }
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.services.webdav.ResourceInterface#setContents(java.net.URL)
     */
    public void setContents(URL url)
        throws DAVException, RemoteException {
        if (isSharedResource) {
            DAVResourceInterface r = null;
            try {
                r = sharedResource.getConnection();
                
                // Reset URLContext path state information if necessary
                r.setPath(_path);
                
                // Dont copy contents to/from collections
                if (r.isCollection()) {
                    return;
                }
                // Write this content out to the remote resource
                r.setContents(url);

                // Check for errors
                if (!r.SUCCEEDED()) {
                    throw new DAVException(Message.format(
                                            RB.getResources(),
                                            "Resource.setcontent.ex.fmt.txt",
                                            r.getStatusMessage()));
                }
            } finally {
                sharedResource.releaseConnection(r);
                r = null;
            }
            return;
        }
        
        synchronized(_resource) {
            // Reset URLContext path state information if necessary
            if (!_path.equals(_resource.getPath())) {
                _resource.setPath(_path);
            }
            
            // Dont copy contents to/from collections
            if (_resource.isCollection()) {
                return;
            }
            // Write this content out to the remote resource
            _resource.setContents(url);

            // Check for errors
            if (!_resource.SUCCEEDED()) {
                throw new DAVException(Message.format(
                                        RB.getResources(),
                                        "Resource.setcontent.ex.fmt.txt",
                                        _resource.getStatusMessage()));
            }
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.services.webdav.ResourceInterface#getContents()
     */
    public InputStream getContents()
        throws DAVException, RemoteException {
        // The stream is handed to the caller after the shared connection has been released.
        InputStream _result = null;
        if (isSharedResource) {
            DAVResourceInterface r = null;
            try {
                r = sharedResource.getConnection();
                
                // Reset URLContext path state information if necessary
                r.setPath(_path);
                
                // Now return the remote resource contents
                _result = r.getContentsInputStream();
                
                // Check for errors
                if (!r.SUCCEEDED()) {
                    throw new DAVException(Message.format(
                                            RB.getResources(),
                                            "Resource.getcontent.ex.fmt.txt",
                                            r.getStatusMessage()));
                }
            } finally {
                sharedResource.releaseConnection(r);
                r = null;
            }
        } else {
            synchronized(_resource) {
                // Reset URLContext path state information if necessary
                if (!_path.equals(_resource.getPath())) {
                    _resource.setPath(_path);
                }
            
                // Now return the remote resource contents
                _result = _resource.getContentsInputStream();
                
                // Check for errors
                if (!_resource.SUCCEEDED()) {
                    throw new DAVException(Message.format(
                                            RB.getResources(),
                                            "Resource.getcontent.ex.fmt.txt",
                                            _resource.getStatusMessage()));
                }
            }
        }
        return (_result);
    }

    /**
     * Sets the debug level of the underlying DAVResource (not shared
     * resources).
     */
    protected void setDebug(int debug) {
        // Shared resources have no own DAVResource, so the debug level is left untouched.
        if (!isSharedResource) {
            _resource.setDebug(debug);
        }
    }

    /**
     * Returns the underlying DAVResource positioned at this resource's path,
     * or null for a shared resource.
     */
    public DAVResource getDAVResource() {
        if (isSharedResource) {
            return (null);
        }
        
        synchronized(_resource) {
            // Reset URLContext path state information if necessary
            if (!_path.equals(_resource.getPath())) {
                _resource.setPath(_path);
            }
            
            // The returned object is shared; another caller may reposition it after the lock is
            // released.
            return (_resource);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.services.webdav.ResourceInterface#exists()
     */
    public boolean exists()
        throws DAVException, RemoteException{
        if (isSharedResource) {
            DAVResourceInterface r = null;
            try {
                r = sharedResource.getConnection();
                
                // Reset URLContext path state information if necessary.
                r.setPath(_path);
                
                return (r.exists());
            } finally {
               sharedResource.releaseConnection(r);
               r = null;
            }
        }
        
        // Let them know nothing exists until they provide us
        // with the URL of something that would exist.
        if (_resource == null) {
            return (false);
        }
        
        synchronized(_resource) {
            // Reset URLContext path state information if necessary.
            if (!_path.equals(_resource.getPath())) {
                _resource.setPath(_path);
            }

            // Return knowledge to the caller
            return (_resource.exists());
        }
    }
    
    /**
     * Extract the path component of the fully qualified URL string
     */
    private String getPath(String url) {
        String path = null;
        
        // Take the provided string and get a path string
        int p = url.indexOf("://");
        if (p > 0) {  
            p = url.indexOf("/", p + 3);
            if (p > 0) {
                path = url.substring(p);
            } else {
                path = "";
            }
        } else {
            // Just return the full path string.
            path = url;
        }
        
        return (path);
    }

    /* (non-Javadoc)
     * @see com.ralnoro.services.webdav.ResourceInterface#close()
     */
    public void close()
        throws DAVException, RemoteException {
        // A shared resource does not close the connection it borrows; the shared context owns it.
        if (isSharedResource) {
        } else {
            if (_resource != null) {
                _resource.close();
            }
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.services.webdav.ResourceInterface#isSharedResource()
     */
    public boolean isSharedResource() {
        return (isSharedResource);
    }
    
    /* (non-Javadoc)
     * @see com.ralnoro.services.webdav.ResourceInterface#getSharedResource()
     */
    public SharedResourceInterface getSharedResource() {
        if (isSharedResource) {
            // Non-shared instances return null even if a shared reference was set.
            return (sharedResource);
        }
        return (null);
    }
}
