package com.ralnoro.analytics.eminer.exception;

/**
 * Base of the checked exceptions for errors of the application itself: bad requests, missing or conflicting resources, failures reported by the mining services.
 */
public class ApplicationException extends Exception
{
    /**
     * Fixed, so serialized instances stay compatible while the fields do not change. The exception
     * is checked, so callers must catch or declare it.
     */
    static final long serialVersionUID = 1L;

    public ApplicationException()
    {
    }

    public ApplicationException(String msg)
    {
        super(msg);
    }

    public ApplicationException(String msg, Throwable cause)
    {
        super(msg, cause);
    }

    public ApplicationException(Throwable cause)
    {
        super(cause);
    }
}
