/*
 * Base exception with no state of its own. Each constructor passes its message and cause straight
 * to ApplicationException, and the no-argument form passes nothing.
 */
package com.ralnoro.analytics.eminer.exception;

public class EnterpriseMinerException extends ApplicationException
{
    static final long serialVersionUID = 3928618452349481749L;

    public EnterpriseMinerException()
    {
    }

    public EnterpriseMinerException(String message)
    {
        super(message);
    }

    public EnterpriseMinerException(Throwable cause)
    {
        super(cause);
    }

    public EnterpriseMinerException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
