package com.ralnoro.analytics.eminer.exception;

/**
 * Thrown when a resource asked for by id or path (project, workspace, data source, folder) does not exist.
 */
public class ResourceNotFoundException extends ApplicationException
{
    /**
     * A subclass of ApplicationException, so code that handles the base class also sees missing
     * resources.
     */
    static final long serialVersionUID = 1L;

    public ResourceNotFoundException()
    {
    }

    public ResourceNotFoundException(String msg)
    {
        super(msg);
    }

    public ResourceNotFoundException(String msg, Throwable cause)
    {
        super(msg, cause);
    }

    public ResourceNotFoundException(Throwable cause)
    {
        super(cause);
    }
}
