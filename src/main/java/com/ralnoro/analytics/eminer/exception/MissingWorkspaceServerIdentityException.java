/*
 * Exception that can hold a MissingIdentityException, which callers read back through
 * getIdentityException.
 */
package com.ralnoro.analytics.eminer.exception;

import com.ralnoro.analytics.eminer.midtier.client.exception.MissingIdentityException;

public class MissingWorkspaceServerIdentityException extends ApplicationException
{
    MissingIdentityException identityException;

    public MissingWorkspaceServerIdentityException(String message)
    {
        super(message);
        this.identityException = null;
    }

    /**
     * Stores the identity exception only in the field and does not pass it to the superclass
     * constructor. This is the one constructor that leaves getIdentityException non-null.
     */
    public MissingWorkspaceServerIdentityException(MissingIdentityException mie)
    {
        identityException = mie;
    }

    public MissingWorkspaceServerIdentityException(Exception e) {
        super(e);
        identityException = null;
    }

    public MissingIdentityException getIdentityException()
    {
        return identityException;
    }
}
