package com.ralnoro.analytics.eminer.exception;

/**
 * Signals that an error occured reading the persistent data.
 * 
 *
 */
public class PersistenceReadException extends PersistenceException
{
    static final long serialVersionUID = -6256710821370390745L;

    /**
     * Creates a new PersistenceReadException.
     *
     */
    public PersistenceReadException(String msg)
    {
        super(msg);
    }

    /**
     * Creates a new PersistenceReadException.
     *
     *@param cause
     */
    public PersistenceReadException(Throwable cause)
    {
        super(cause);
    }

    /**
     * Creates a new PersistenceReadException.
     *
     *@param msg
     *@param cause
     */
    public PersistenceReadException(String msg, Throwable cause)
    {
        super(msg, cause);
    }
}
