package com.ralnoro.analytics.eminer.exception;

/**
 * Thrown when the user is not allowed to do what was asked, such as creating a folder in a place they cannot write to.
 */
public class AuthorizationException extends ApplicationException
{
    /**
     * A kind of ApplicationException, so handlers of the base class also catch refusals of
     * permission.
     */
    static final long serialVersionUID = 1L;

    public AuthorizationException()
    {
    }

    public AuthorizationException(String msg)
    {
        super(msg);
    }

    public AuthorizationException(String msg, Throwable cause)
    {
        super(msg, cause);
    }

    public AuthorizationException(Throwable cause)
    {
        super(cause);
    }
}
