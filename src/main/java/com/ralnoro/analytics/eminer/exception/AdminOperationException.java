package com.ralnoro.analytics.eminer.exception;

/**
 * This is a low level internal application exception and normally should be wrapped in a more discriptive 
 * platform exception.  
 * 
 *
 */
public class AdminOperationException extends PlatformException
{
    static final long serialVersionUID = 3788733328163350094L;

    /**
     * Creates a admin operation persistence exception.
     *
     *@param msg The exceptino message.
     */
    public AdminOperationException(String msg)
    {
        super(msg);
    }

    /**
     * Creates a admin operation persistence exception.
     *
     *@param msg The exceptino message.
     *@param cause The Throwable object that is the cause of this exception.
     */
    public AdminOperationException(String msg, Throwable cause)
    {
        super(msg, cause);
    }

    /**
     * Creates a admin operation persistence exception.
     *
     *@param cause The Throwable object that is the cause of this exception.
     */
    public AdminOperationException(Throwable cause)
    {
        super(cause);
    }
}
