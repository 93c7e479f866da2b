package com.ralnoro.analytics.eminer.exception;

/**
 * Signals that a problem was encountered when attempting to access the persistent data store.
 * 
 *
 */
public class PersistentStoreAccessException extends PersistenceException
{
    static final long serialVersionUID = -5352314831045593220L;

    /**
     * Reason codes are plain values, not bit flags: SERVER_ERROR is 3, which equals
     * AUTHENTICATION_FAILURE | LOOKUP_FAILURE, so never combine or mask them.
     */
    public final static int AUTHENTICATION_FAILURE = 1;
    public final static int LOOKUP_FAILURE = 2;
    public final static int NETWORK_ERROR = 4;
    public final static int BAD_PARAM = 8;
    public final static int SERVER_ERROR = 3;
    public final static int UNKNOWN = 0;

    private String _host;
    private String _port;
    /**
     * Stays UNKNOWN unless a constructor that takes an error code is used.
     */
    private int reason = UNKNOWN;

    /**
     * Creates a new PersistentStoreAccessException.
     *
     *@param msg
     */
    public PersistentStoreAccessException(String msg)
    {
        super(msg);
    }

    /**
     * Creates a new PersistentStoreAccessException.
     *
     *@param msg
     *@param throwable
     */
    public PersistentStoreAccessException(String msg, Throwable throwable)
    {
        super(msg, throwable);
    }

    public PersistentStoreAccessException(String msg, Throwable throwable, int error)
    {
        super(msg, throwable);
        this.reason = error;
    }

    public PersistentStoreAccessException(String msg, Throwable throwable, int error, String host, String port)
    {
        // Host and port are kept as given and may be null; every other constructor leaves them
        // null.
        this(msg, throwable, error);
        _host = host;
        _port = port;
    }

    /**
     * Creates a new PersistentStoreAccessException.
     *
     *@param throwable
     */
    public PersistentStoreAccessException(Throwable throwable)
    {
        super(throwable);
    }

    public int getFailureReason()
    {
        return this.reason;
    }

    public String getHost()
    {
        return _host;
    }

    public String getPort()
    {
        return _port;
    }

}
