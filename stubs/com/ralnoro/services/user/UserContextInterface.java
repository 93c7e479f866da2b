// Stand-in for the platform's user context: who is signed in, with their repositories, profile and session.
package com.ralnoro.services.user;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.session.SessionContextInterface;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Locale;

public interface UserContextInterface {

	String getName() throws RemoteException;

	String getResolvedUserId() throws RemoteException;

	Locale getLocale() throws RemoteException, ServiceException;

	List getIdentities() throws RemoteException;

	ServerInterface getAuthServer() throws RemoteException, ServiceException;

	RepositoryInterface getAuthRepository() throws RemoteException;

	List getRepositories() throws RemoteException;

	RepositoryInterface getRepository(String id) throws RemoteException;

	ProfileInterface getProfile() throws RemoteException;

	SessionContextInterface getSessionContext() throws RemoteException;

	void setSessionContext(SessionContextInterface context) throws RemoteException;

	boolean isDestroyed() throws RemoteException;
}
