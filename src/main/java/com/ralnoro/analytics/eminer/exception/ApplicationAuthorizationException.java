package com.ralnoro.analytics.eminer.exception;

/**
 * Signals that an application authorization check failed.
 * 
 *
 */
public class ApplicationAuthorizationException extends PlatformException
{
    static final long serialVersionUID = -3686466063568839815L;

    /**
     * Carries only a message; no cause is kept.
     */
    public ApplicationAuthorizationException(String msg)
    {
        super(msg);
    }

}
