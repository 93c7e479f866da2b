/*
 * Declares the add, change, delete, get and persist operations for a per-project preference view,
 * which EMProjectProfile implements. EM_USER_PROFILE names the subprofile that holds these
 * preferences, built by joining ApplicationInfo.NAME and ApplicationInfo.VERSION.
 */
package com.ralnoro.analytics.eminer.preference;

import com.ralnoro.analytics.eminer.ApplicationInfo;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.Map;

public interface EMProfileInterface {

	/**
	 * Concatenated with no separator.
	 */
	public final static String EM_USER_PROFILE = ApplicationInfo.NAME + ApplicationInfo.VERSION;

	public void addPreference(String key, String value) throws RemoteException, ServiceException;
	
	public void changePreference(String key, String value) throws RemoteException, ServiceException;
	
	public void deletePreference(String key) throws RemoteException, ServiceException;
	
	public String getPreference(String key) throws RemoteException, ServiceException;
	
	public Map getPreferences() throws RemoteException, ServiceException;
	
	public void persist() throws RemoteException, ServiceException;

}
