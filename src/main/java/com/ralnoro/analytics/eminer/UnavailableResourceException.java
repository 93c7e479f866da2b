package com.ralnoro.analytics.eminer;

import com.ralnoro.analytics.eminer.exception.EnterpriseMinerException;

/**
 * A <code>UnavailableResourceException</code> is thrown when a suitable
 * connection, session, or workspace is not available to be used.
 */
public class UnavailableResourceException extends EnterpriseMinerException {
    /**
     * Fixed so serialized exceptions stay compatible across builds while the fields are unchanged.
     */
    static final long serialVersionUID = 2404484075401065737L;

	/**
	 * Creates a new <code>UnavailableResourceException</code> for the given
	 * <code>msg</code>.
	 * 
	 * @param msg
	 *            the message that describes the reason for the exception
	 */
	public UnavailableResourceException(String msg) {
		super(msg);
	}

	/**
	 * Creates a new <code>UnavailableResourceException</code> for the given
	 * <code>msg</code> and <code>cause</code>.
	 * 
	 * @param msg
	 *            the message that describes the reason for the exception
	 * @param cause
	 *            the <code>cause</code> of the exception
	 */
	public UnavailableResourceException(String msg, Throwable cause) {
		// Keeps the underlying failure so that callers can inspect the original cause and its
		// stack trace.
		super(msg, cause);
	}

	/**
	 * Creates a new <code>UnavailableResourceException</code> with the given
	 * <code>cause</code>.
	 * 
	 * @param cause
	 *            the <code>cause</code> of the exception
	 */
	public UnavailableResourceException(Throwable cause) {
		super(cause);
	}
}
