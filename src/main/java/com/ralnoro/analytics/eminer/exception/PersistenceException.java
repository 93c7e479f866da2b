package com.ralnoro.analytics.eminer.exception;

/**
 * Base of the checked exceptions for failures reading or writing persisted data (configuration, preferences, metadata store).
 */
public class PersistenceException extends Exception
{
    /**
     * This is a checked exception apart from ApplicationException, so storage failures are handled
     * separately from application errors.
     */
    static final long serialVersionUID = 1L;

    public PersistenceException()
    {
    }

    public PersistenceException(String msg)
    {
        super(msg);
    }

    public PersistenceException(String msg, Throwable cause)
    {
        super(msg, cause);
    }

    public PersistenceException(Throwable cause)
    {
        super(cause);
    }
}
