/*
 * Keeps a session context entirely in the local process: a user context and a map of named
 * attributes are held in fields. The key, root-context, locking, destroy, serialization and logger
 * methods return null or false, or do nothing. setAttribute and removeAttribute both pass the
 * value that leaves the map to invokeStateChangedListener: on a replace that is the old value, on
 * a remove it is the removed one. That value is called back only if it implements
 * RemoteSessionContextStateChangedListener, so a stored listener object learns when it is replaced
 * or removed.
 */
package com.ralnoro.analytics.eminer.midtier.services.helper;

import com.ralnoro.entities.EntityKeyInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.logging.LoggerInterface;
import com.ralnoro.services.session.LockingException;
import com.ralnoro.services.session.RemoteSessionContextStateChangedListener;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.session.SessionContextStateChangedEvent;
import com.ralnoro.services.user.UserContextInterface;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

/**
 * An object of this class serves as the local workstation's view of
 * SessionContextInterface.
 * 
 * 
 */
public class WorkstationSessionContext implements SessionContextInterface {

    /**
     * Returned as is by getUserContext, and stays null until setUserContext is called.
     */
    private UserContextInterface _uci = null;
    /**
     * Backs the named get, set and remove methods; a HashMap accepts null names and null values.
     */
    private Map<String, Object> _attributes = new HashMap<String, Object>();

    public String getEntityKey() throws RemoteException {
        return null;
    }

    public void setEntityKey(String key) throws RemoteException, IllegalStateException { }

    public SessionContextInterface getRootSessionContext() throws IllegalStateException, RemoteException {
        return null;
    }

    public SessionContextInterface getRootSessionContext(UserContextInterface userContext) throws IllegalStateException, RemoteException {
        return null;
    }

    public String getRootSessionContextEntityKey() throws RemoteException {
        return null;
    }

    @Override
    public UserContextInterface getUserContext() throws IllegalStateException, RemoteException {
        return _uci;
    }

    @Override
    public void setUserContext(UserContextInterface userContext) throws IllegalStateException, RemoteException {
        _uci = userContext;
    }

    @Override
    public Object setAttribute(String name, Object value) throws IllegalStateException, RemoteException {
        // put returns the value the name held before, or null if the name was absent or mapped to
        // null; that old value, not the new one, goes to the listener.
        Object previousValue = _attributes.put(name, value);

        // invoke listener and return previous value
        invokeStateChangedListener(name, previousValue);
        // Example: setting "a" to X and then to Y calls back X if it is a listener, and the second
        // call returns X.
        return previousValue;
    }

    /**
     * The unnamed overload stores nothing and always returns null.
     */
    public String setAttribute(Object value) throws IllegalStateException, RemoteException {
        return null;
    }

    @Override
    public Object getAttribute(String name) throws IllegalStateException, RemoteException {
        return _attributes.get(name);
    }


    @Override
    public boolean removeAttribute(String name) throws IllegalStateException, RemoteException {

        // remove attribute
        Object value = _attributes.remove(name);

        // invoke listener and report whether an attribute was removed
        invokeStateChangedListener(name, value);
        // A name mapped to null counts as not removed and gives false, the same as a name that is
        // absent.
        return value != null;
    }

    private void invokeStateChangedListener(String name, Object value) throws RemoteException {

        // Only values implementing the listener interface are notified; any other value, or null,
        // is ignored.
        if (value != null && value instanceof RemoteSessionContextStateChangedListener) {
            // The event carries this context, the attribute name and the departing value.
            SessionContextStateChangedEvent event = new SessionContextStateChangedEvent(this, name, value, 1);
            ((RemoteSessionContextStateChangedListener) value).contextStateChanged(event);
        }
    }

    public Object lock(String applicationName) throws IllegalStateException, RemoteException {
        return null;
    }

    public void unlock(Object lockObject) throws IllegalArgumentException, IllegalStateException, RemoteException {
        return;
    }

    public void destroy() throws LockingException, IllegalStateException, RemoteException {
        return;
    }

    public void destroy(long delay) throws ServiceException, IllegalStateException, RemoteException {
        return;
    }

    public byte[] toByteArray() throws RemoteException, ServiceException {
        return null;
    }

    public void touch() throws RemoteException {
        return;
    }

    /**
     * Always false here, since both destroy methods do nothing.
     */
    public boolean isDestroyPending() throws RemoteException {
        return false;
    }

    public void setTimeoutDisabled(boolean timeoutDisabled) throws RemoteException {
        return;
    }

    public boolean sameEntity(EntityKeyInterface entity) throws RemoteException {
        return false;
    }

    public LoggerInterface getLogger() throws IllegalStateException, RemoteException {
        return null;
    }
}
