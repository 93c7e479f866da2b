package com.ralnoro.analytics.eminer.exception;

/**
 * Signals that an error occured when accessing the workspace server.
 * 
 *
 */
public class WorkspaceServerAccessException extends PlatformException
{
    static final long serialVersionUID = -8727209020329856530L;

    /**
     * Creates a new WorkspaceServerAccessException.
     *
     */      
    public WorkspaceServerAccessException()
    {
    }

    /**
     * Creates a new WorkspaceServerAccessException.
     *
     *@param msg
     */ 
    public WorkspaceServerAccessException(String msg)
    {
        super(msg);
    }

    /**
     * Creates a new WorkspaceServerAccessException.
     *
     *@param msg
     *@param throwable
     */ 
    public WorkspaceServerAccessException(String msg, Throwable throwable)
    {
        super(msg, throwable);
    }

    /**
     * Creates a new WorkspaceServerAccessException.
     *
     *@param throwable
     */ 
    public WorkspaceServerAccessException(Throwable throwable)
    {
        super(throwable);
    }
}
