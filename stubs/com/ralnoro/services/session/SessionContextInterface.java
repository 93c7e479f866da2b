// Stand-in for the platform's session context: the attributes of one user session.
package com.ralnoro.services.session;

import com.ralnoro.entities.EntityKeyInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.logging.LoggerInterface;
import com.ralnoro.services.user.UserContextInterface;
import java.rmi.RemoteException;

public interface SessionContextInterface {

	String getEntityKey() throws RemoteException;

	void setEntityKey(String key) throws RemoteException, IllegalStateException;

	SessionContextInterface getRootSessionContext() throws IllegalStateException, RemoteException;

	SessionContextInterface getRootSessionContext(UserContextInterface userContext) throws IllegalStateException, RemoteException;

	String getRootSessionContextEntityKey() throws RemoteException;

	UserContextInterface getUserContext() throws IllegalStateException, RemoteException;

	void setUserContext(UserContextInterface userContext) throws IllegalStateException, RemoteException;

	Object setAttribute(String name, Object value) throws IllegalStateException, RemoteException;

	String setAttribute(Object value) throws IllegalStateException, RemoteException;

	Object getAttribute(String name) throws IllegalStateException, RemoteException;

	boolean removeAttribute(String name) throws IllegalStateException, RemoteException;

	Object lock(String applicationName) throws IllegalStateException, RemoteException;

	void unlock(Object lockObject) throws IllegalArgumentException, IllegalStateException, RemoteException;

	void destroy() throws LockingException, IllegalStateException, RemoteException;

	void destroy(long delay) throws ServiceException, IllegalStateException, RemoteException;

	byte[] toByteArray() throws RemoteException, ServiceException;

	void touch() throws RemoteException;

	boolean isDestroyPending() throws RemoteException;

	void setTimeoutDisabled(boolean timeoutDisabled) throws RemoteException;

	boolean sameEntity(EntityKeyInterface entity) throws RemoteException;

	LoggerInterface getLogger() throws IllegalStateException, RemoteException;
}
