package com.ralnoro.analytics.eminer.midtier.api.preference;

import com.ralnoro.analytics.eminer.midtier.client.common.EMPreferences;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;

/**
 * The preferences of one scope (user or project) as the mid-tier services read and write them.
 */
public interface EMPreferenceInterface {

	/**
	 * Both implementations return every default key, using the stored value where there is one.
	 */
	public EMPreferences getEMPreferences() throws RemoteException, ServiceException;

	public void modifyEMPreference(String key, String value) throws RemoteException, ServiceException;

	/**
	 * Writes out the changes made through modifyEMPreference.
	 */
	public void persist() throws RemoteException, ServiceException;
}
