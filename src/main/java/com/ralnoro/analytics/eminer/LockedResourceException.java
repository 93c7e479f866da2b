package com.ralnoro.analytics.eminer;

import java.io.Serializable;
import java.text.MessageFormat;

/**
 * Signals that a resource is unavailable because another party holds its lock; the holder may be
 * substituted into the message.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class LockedResourceException extends UnavailableResourceException {

	// /////////////////////////////////////////////////////////////////////////
	//
	//  Static data
	//

	static final long serialVersionUID = -8131298834069771830L;
	
	// /////////////////////////////////////////////////////////////////////////
	//
	//  Instance data
	//

	private Serializable _lockHolder;

	// /////////////////////////////////////////////////////////////////////////
	//
	//  Constructors
	//

	/**
	 * Default Constructor
	 * Constructs a LockedResourceException and generates a generic message.
	 */
	public LockedResourceException() {super(RB.getString("exceptions.lockedResource.txt"));}

	/**
	 * Constructs a LockedResourceException with the specified detail message.
	 */
	public LockedResourceException(String msg) {super(msg);}

	/**
	 * Constructs a LockedResourceException with the specified detail message.
	 * This message is expected to describe who holds the lock pending or blocked upon.
	 * The lockHolder identifier is typically a username or userId and is formatted into
	 * the message using the {0} pattern. This identifier may be used during the
	 * localisation process to set the user in bold text as seen in the following example:
	 * <br>i.e. Message: &nbsp "The object is in use, locked by {0}.",
	 * <br>Bolded: &nbsp &nbsp "The object is in use, locked by <b>{0}</b>.".
	 *
	 * @param lockHolder (optional) The user who holds the lock pending or blocked upon.
	 * @param msg        mandatory(not null and >0 char) Message.
	 * @see MessageFormat
	 */
	public LockedResourceException(String msg, String lockHolder) {

		// The message is set first, so the lock holder is only ever used later as a MessageFormat
		// argument, never as the pattern itself.
		this (msg);

		// An empty holder is treated like null, so getLocalizedMessage returns the raw message
		// without running it through MessageFormat.
		if (lockHolder != null && lockHolder.length() > 0) {
			_lockHolder = lockHolder;
		} else {
			_lockHolder = null;
		}
	}

	// /////////////////////////////////////////////////////////////////////////
	//
	//  Instance variables getters and setters
	//

	/**
	 * Gets a localized message describing this exception with the lock holder identifier inserted into the message.
	 * The lock holder identifier is specified using the {0} pattern.
	 * An example message might read like:  "The resource is in use, locked by {0}.".
	 *
	 * @return The localized message, formatted with the lock holder when one is set.
	 * @see #getLockHolder()
	 */
	public String getLocalizedMessage() {

		// The message is the MessageFormat pattern, so with a holder set, quotes and braces in it
		// are interpreted rather than printed literally.
		String s = super.getLocalizedMessage();

		// Without a holder the message comes back untouched, so a "{0}" in it stays visible.
		if (_lockHolder != null) {
			s = MessageFormat.format(s, _lockHolder);
		}

		return s;
	}

	/**
	 * Gets an object describing who holds the lock.
	 *
	 * @return lockHolder  An object describing who holds the lock.
	 *                     This may be a String containing a uid, or an Object containing additional details
	 *                     about the lock holder.
	 * @see #getLocalizedMessage()
	 */
	public Object getLockHolder() {return _lockHolder;}
}
