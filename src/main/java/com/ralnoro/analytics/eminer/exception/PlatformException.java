package com.ralnoro.analytics.eminer.exception;

/**
 * Base of the checked exceptions for failures of the platform the application runs on: servers, sessions, remote calls and core services.
 */
public class PlatformException extends Exception
{
    /**
     * Checked and apart from ApplicationException, so failures of servers and sessions are caught
     * separately.
     */
    static final long serialVersionUID = 1L;

    public PlatformException()
    {
    }

    public PlatformException(String msg)
    {
        super(msg);
    }

    public PlatformException(String msg, Throwable cause)
    {
        super(msg, cause);
    }

    public PlatformException(Throwable cause)
    {
        super(cause);
    }
}
