/*
 * Exception subclassing EnterpriseMinerException whose three constructors pass a message, a
 * message with a cause, or a cause alone straight to the parent.
 */
package com.ralnoro.analytics.eminer;

import com.ralnoro.analytics.eminer.exception.EnterpriseMinerException;

public class ResourceAlreadyExistsException extends EnterpriseMinerException {
    static final long serialVersionUID = 2404484075401065737L;

    public ResourceAlreadyExistsException(String msg) {
        super(msg);
    }

    public ResourceAlreadyExistsException(String msg, Throwable t) {
        super(msg, t);
    }

    public ResourceAlreadyExistsException(Throwable t) {
        super(t);
    }
}
