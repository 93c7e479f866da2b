/*
 * Wraps one repository object and exposes it through the shared metadata calls. Attributes are
 * read by reflectively calling the object's public getXxx methods, and typed facts come through
 * CMetadata and Root. Identity values come from the repository object, while the dates, parent,
 * repository and deleted flag live only in this wrapper. update and delete first call checkPulse,
 * which refuses an object that is gone and stamps the modify date. Subclasses can call
 * setCompatibility to compare the object's stored usage version with the range they support.
 */
package com.ralnoro.services.information.metadata;

import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.util.UsageVersion;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class Metadata implements MetadataInterface, Serializable {

	private static final long serialVersionUID = 1L;

	/** State code: the object exists in its repository. */
	public static final int STATE_CURRENT = 1;
	/** State code: the object was deleted from its repository. */
	public static final int STATE_DELETED = 3;

	/**
	 * Transient, so a deserialized wrapper has no repository object: attribute reads then give
	 * null and checkPulse refuses update and delete.
	 */
	protected transient Object _repositoryObject;
	protected int _repositoryFlag;
	/**
	 * Both start true and are changed only by setCompatibility.
	 */
	protected boolean _isCompatible = true;
	protected boolean _isReadCompatible = true;

	private transient RepositoryInterface repository;
	/**
	 * Set by OMRObjects.wrap or by a folder's addItem; null makes getPathUrl treat the object as
	 * top level.
	 */
	private FolderInterface parent;
	private UsageVersion oldestVersion;
	private UsageVersion currentVersion;
	/**
	 * Stamped when the wrapper is built, not read from the repository; modifyDate starts equal to
	 * it and moves on each checked write.
	 */
	private final Date createDate = new Date();
	private Date modifyDate = createDate;
	private boolean deleted;

	public Metadata() throws RemoteException {
	}

	public Metadata(Object repositoryObject) throws RemoteException {
		this._repositoryObject = repositoryObject;
		this._repositoryFlag = 1;
	}

	/** Records the usage versions this class reads and writes and checks the repository object against them. */
	protected void setCompatibility(UsageVersion oldest, UsageVersion current) {
		this.oldestVersion = oldest;
		this.currentVersion = current;
		// Readable means at least oldest and no newer major than current; writable also needs it
		// not above current. For example, with oldest 1.0 and current 2.1, a found 2.3 is readable
		// but not writable, and a found 3.0 is neither.
		UsageVersion found = getUsageVersion();
		// Without a stored version or a supported range nothing can be judged, so the object
		// counts as fully compatible.
		if (found == null || oldest == null || current == null) {
			_isCompatible = true;
			_isReadCompatible = true;
			return;
		}
		_isReadCompatible = found.compareTo(oldest) >= 0 && found.getMajor() <= current.getMajor();
		_isCompatible = _isReadCompatible && found.compareTo(current) <= 0;
	}

	/** The usage version stored on the repository object, or null when it has none. */
	protected UsageVersion getUsageVersion() {
		// A missing getter, a failing call or a non-numeric value all give null here.
		Object v = attribute("UsageVersion");
		if (v instanceof Number) {
			return UsageVersion.decode(((Number) v).doubleValue());
		}
		return null;
	}

	/** Refuses to work on an object that has no repository object or was deleted. */
	protected void checkPulse(boolean write) throws ServiceException {
		if (_repositoryObject == null || deleted) {
			throw new ServiceException("The metadata object " + describe() + " is no longer available");
		}
		if (write) {
			// Only writes move modifyDate, so reads leave it unchanged.
			modifyDate = new Date();
		}
	}

	protected void setRepository(RepositoryInterface repository) {
		this.repository = repository;
	}

	protected void setParent(FolderInterface parent) {
		this.parent = parent;
	}

	protected void logThrowable(Level level, String message, String loggerName, Throwable t) {
		Logger.getLogger(loggerName).log(level, message, t);
	}

	/** Reads an attribute of the repository object through its getXxx method, or null. */
	protected Object attribute(String name) {
		if (_repositoryObject == null) {
			return null;
		}
		try {
			// getMethod finds only public methods; any lookup failure or exception thrown by the
			// getter is swallowed into null, so callers cannot tell a missing attribute from a
			// failing one.
			Method m = _repositoryObject.getClass().getMethod("get" + name);
			return m.invoke(_repositoryObject);
		} catch (Exception e) {
			return null;
		}
	}

	private String describe() {
		// Falls back to the class's simple name, so messages and toString still have a label for
		// unnamed objects.
		Object n = attribute("Name");
		return n == null ? getClass().getSimpleName() : String.valueOf(n);
	}

	public String getName() throws RemoteException {
		Object n = attribute("Name");
		return n == null ? null : n.toString();
	}

	public String getIdentifier() throws ServiceException, RemoteException {
		// Identifier, repository id and type are read only from CMetadata objects; any other
		// repository object gives null for all three.
		if (_repositoryObject instanceof CMetadata) {
			return ((CMetadata) _repositoryObject).getId();
		}
		return null;
	}

	public String getReposId() throws ServiceException, RemoteException {
		if (_repositoryObject instanceof CMetadata) {
			return ((CMetadata) _repositoryObject).getRepositoryID();
		}
		return null;
	}

	public String getType() throws ServiceException, RemoteException {
		if (_repositoryObject instanceof CMetadata) {
			return ((CMetadata) _repositoryObject).getCMetadataType();
		}
		return null;
	}

	public String getDescription() throws ServiceException, RemoteException {
		if (_repositoryObject instanceof Root) {
			return ((Root) _repositoryObject).getDesc();
		}
		return null;
	}

	/** The key "OMSOBJ:&lt;type&gt;/&lt;id&gt;" that names this object among all repositories. */
	public String getEntityKey() throws ServiceException, RemoteException {
		// A null type or identifier appears as the text null, so an object that is not a CMetadata
		// gets OMSOBJ:null/null.
		return "OMSOBJ:" + getType() + "/" + getIdentifier();
	}

	public Date getCreateDate() throws ServiceException, RemoteException {
		return createDate;
	}

	public Date getModifyDate() throws ServiceException, RemoteException {
		return modifyDate;
	}

	public String getLockedBy() throws ServiceException, RemoteException {
		Object v = attribute("LockedBy");
		return v == null ? null : v.toString();
	}

	/** The name, identifier, type and description of the object. */
	public Map getPropertyBag() throws ServiceException, RemoteException {
		Map<String, Object> bag = new HashMap<String, Object>();
		bag.put("Name", getName());
		bag.put("Id", getIdentifier());
		bag.put("Type", getType());
		bag.put("Desc", getDescription());
		return bag;
	}

	public Object getRepositoryEntity() throws ServiceException, RemoteException {
		return _repositoryObject;
	}

	public int getState() throws ServiceException, RemoteException {
		// Only this wrapper's deleted flag is consulted, not the repository.
		return deleted ? STATE_DELETED : STATE_CURRENT;
	}

	public PathUrl getPathUrl() throws ServiceException, RemoteException {
		String name = getName();
		String parentPath = parent == null ? "" : parent.getPathUrl().getAbsolutePath();
		if (parentPath.endsWith("/")) {
			parentPath = parentPath.substring(0, parentPath.length() - 1);
		}
		return new PathUrl(PathUrl.SCHEME + PathUrl.DEFAULT_SERVER + parentPath + "/" + (name == null ? "" : name)
				+ "(" + getType() + ")");
	}

	public RepositoryInterface getRepository() throws ServiceException, RemoteException {
		return repository;
	}

	public String getRepositoryName() throws ServiceException, RemoteException {
		return repository == null ? null : repository.getISName();
	}

	public FolderInterface getParent() throws ServiceException, RemoteException {
		return parent;
	}

	/** Saves the object: marks its repository object as stored. */
	public void update() throws ServiceException, RemoteException {
		// A deleted or detached object fails here before anything reaches the repository; the
		// modify date moves even for non-Root objects.
		checkPulse(true);
		if (_repositoryObject instanceof Root) {
			try {
				((Root) _repositoryObject).updateMetadataAll();
			} catch (MdException e) {
				throw new ServiceException(e);
			}
		}
	}

	/** Removes the object from its repository. */
	public void delete() throws ServiceException, RemoteException {
		checkPulse(true);
		if (_repositoryObject instanceof Root) {
			((Root) _repositoryObject).delete();
		}
		// The flag is set only after the repository call returns, so a throwing delete leaves the
		// wrapper usable; once set, getState reports STATE_DELETED and later update and delete
		// calls fail in checkPulse.
		deleted = true;
	}

	public String toString() {
		return describe();
	}
}
