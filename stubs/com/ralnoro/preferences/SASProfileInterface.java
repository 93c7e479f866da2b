// Stand-in for the platform's preference profile interface: a user profile node that also reads and writes its own attributes directly.
package com.ralnoro.preferences;

import java.rmi.RemoteException;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.user.ProfileInterface;

public interface SASProfileInterface extends ProfileInterface {

	String getAttributeValue(String key) throws ServiceException, RemoteException;

	void setAttributeValue(String key, String value) throws RemoteException;
}
