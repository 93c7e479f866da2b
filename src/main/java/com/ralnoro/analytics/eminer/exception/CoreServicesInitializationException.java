package com.ralnoro.analytics.eminer.exception;

/**
 * 
 * CoreServicesInitializationException represents a unrecoverable error during the initialization of 
 * application data.
 * 
 *
 */
public class CoreServicesInitializationException extends CoreServicesException
{
    static final long serialVersionUID = -5177963912549050723L;

    /**
     * Creates a new CoreServicesInitializationException.
     *
     */
    public CoreServicesInitializationException()
    {
        super();
    }

    /**
     * Creates a new CoreServicesInitializationException.
     *
     *@param msg The exception message.
     */
    public CoreServicesInitializationException(String msg)
    {
        super(msg);
    }

    /**
     * Creates a new CoreServicesInitializationException.
     *
     *@param msg The exception message.
     *@param throwable A throwable that caused the exception.
     */
    public CoreServicesInitializationException(String msg, Throwable throwable)
    {
        super(msg, throwable);
    }

    /**
     * Creates a new CoreServicesInitializationException.
     *
     *@param throwable A throwable that caused the exception.
     */
    public CoreServicesInitializationException(Throwable throwable)
    {
        super(throwable);
    }
}
