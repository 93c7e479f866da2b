/*
 * Subclass of UnavailableResourceException whose no-argument constructor passes the fixed string
 * "exceptions.general.txt" as its message.
 */
package com.ralnoro.analytics.eminer;

public class SharedResourceException extends UnavailableResourceException {
    static final long serialVersionUID = -5204801648837024045L;

    public SharedResourceException() {
        super("exceptions.general.txt");
    }

    public SharedResourceException(String msg) {
        super(msg);
    }
}
