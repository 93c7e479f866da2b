// Stand-in for the platform's user profile: a tree of named preference profiles, each holding key/value attributes.
package com.ralnoro.services.user;

import com.ralnoro.services.ServiceException;
import java.rmi.RemoteException;
import java.util.Map;

public interface ProfileInterface {

	String getAttribute(String path, String key) throws ServiceException, RemoteException;

	void setAttribute(String path, String key, String value) throws ServiceException, RemoteException;

	void removeAttribute(String path, String key) throws ServiceException, RemoteException;

	Map getAllAttributes(String path) throws ServiceException, RemoteException;

	ProfileInterface getProfile(String path) throws ServiceException, RemoteException;

	void createSubprofile(ProfileInterface profile) throws ServiceException, RemoteException;

	void addProfile(String path, ProfileInterface profile, boolean replace) throws ServiceException, RemoteException;

	void persist(String path, boolean recursive) throws ServiceException, RemoteException;
}
