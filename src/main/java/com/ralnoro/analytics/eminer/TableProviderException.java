/*
 * Exception subclassing EnterpriseMinerException whose three constructors pass a message, a
 * message with a cause, or a cause alone directly to the parent.
 */
package com.ralnoro.analytics.eminer;

import com.ralnoro.analytics.eminer.exception.EnterpriseMinerException;

public class TableProviderException extends EnterpriseMinerException {
    static final long serialVersionUID = 8166628036417373438L;

    public TableProviderException(String msg) {
        super(msg);
    }

    public TableProviderException(String msg, Throwable cause) {
        super(msg, cause);
    }

    public TableProviderException(Throwable cause) {
        super(cause);
    }
}
