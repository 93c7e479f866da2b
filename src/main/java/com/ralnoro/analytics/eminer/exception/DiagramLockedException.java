package com.ralnoro.analytics.eminer.exception;

/**
 * Thrown when a diagram cannot be opened because another session holds its lock. The holding
 * user, as the lock reports it (possibly "user:host"), is carried for the message shown.
 */
public class DiagramLockedException extends ApplicationException
{
    /**
     * There is only a no-argument constructor: getMessage() is null, and the user is null until
     * setUser is called.
     */
    static final long serialVersionUID = 1L;

    private String _user;

    public DiagramLockedException()
    {
    }

    public String getUser()
    {
        return _user;
    }

    public void setUser(String user)
    {
        _user = user;
    }
}
