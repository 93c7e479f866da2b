package com.ralnoro.analytics.eminer.exception;

/**
 * Signal that an error occured accessing the core services.
 * 
 *
 */
public class CoreServicesException extends PlatformException
{
    /**
     * Base type for failures reaching the core services; the initialization failure below extends
     * it.
     */
    static final long serialVersionUID = 9020970738945483631L;

    /**
     * Creates a new CoreServicesException.
     *
     */
    public CoreServicesException()
    {
    }

    /**
     * Creates a new CoreServicesException.
     *
     *@param msg
     */
    public CoreServicesException(String msg)
    {
        super(msg);
    }

    /**
     * Creates a new CoreServicesException.
     *
     *@param msg
     *@param throwable
     */
    public CoreServicesException(String msg, Throwable throwable)
    {
        super(msg, throwable);
    }

    /**
     * Creates a new CoreServicesException.
     *
     *@param throwable
     */
    public CoreServicesException(Throwable throwable)
    {
        super(throwable);
    }
}
