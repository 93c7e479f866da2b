package com.ralnoro.analytics.eminer.exception;

/**
 * Signals that the application has not been initialized.
 * 
 *
 */
public class ApplicationNotInitializedException extends PersistenceException
{
    static final long serialVersionUID = 1848389312722631819L;

    /**
     * 
     * Creates a ApplicationNotInitializedException
     *
     *@param cause
     */
    public ApplicationNotInitializedException(Throwable cause)
    {
        super(cause);
    }

    /**
     * 
     * Creates a ApplicationNotInitializedException
     *
     *@param msg
     */
    public ApplicationNotInitializedException(String msg)
    {
        super(msg);
    }

    /**
     * Creates a ApplicationNotInitializedException
     *
     *@param msg
     *@param cause
     */
    public ApplicationNotInitializedException(String msg, Throwable cause)
    {
        super(msg, cause);
    }
}
