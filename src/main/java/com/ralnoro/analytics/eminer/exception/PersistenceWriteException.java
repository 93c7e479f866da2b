package com.ralnoro.analytics.eminer.exception;

/**
 * Signals that an error occured writing the persistent data.
 * 
 *
 */
public class PersistenceWriteException extends PersistenceException
{
    static final long serialVersionUID = -5619295750911008704L;

    /**
     * Creates a new PersistenceWriteException.
     *
     *@param msg
     */
    public PersistenceWriteException(String msg)
    {
        super(msg);
    }

    /**
     * Creates a new PersistenceWriteException.
     *
     *@param cause
     */
    public PersistenceWriteException(Throwable cause)
    {
        super(cause);
    }

    /**
     * Creates a new PersistenceWriteException.
     *
     *@param msg
     *@param cause
     */
    public PersistenceWriteException(String msg, Throwable cause)
    {
        super(msg, cause);
    }
}
