// Stand-in for the platform's IQueryServicesException: the base of the query services' exceptions, with its reasons and root cause.
package com.ralnoro.iquery;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class IQueryServicesException extends Exception {
	/** getDetailMessage flag: add the reasons to the message. */
	public static final int INCLUDE_REASONS = 1;

	/** getDetailMessage flag: add the root cause's message. */
	public static final int INCLUDE_ROOT_CAUSE = 2;

	private final List<String> m_reasons = new ArrayList<String>();

	public IQueryServicesException(String message) {
		super(message);
	}

	public IQueryServicesException(Throwable cause, String message) {
		super(message, cause);
	}

	/** The detailed reasons of the failure, in the order they were found. */
	public List<String> getReasons() {
		return m_reasons;
	}

	/** The exception that caused this chain; this one when it has no cause. */
	public Throwable getRootException() {
		Throwable root = this;
		while (root.getCause() != null && root.getCause() != root) {
			root = root.getCause();
		}
		return root;
	}

	/** The message with, as the flags ask, the reasons and the root cause's message. */
	public String getDetailMessage(Locale locale, int flags) {
		StringBuilder text = new StringBuilder(String.valueOf(getMessage()));
		if ((flags & INCLUDE_REASONS) != 0) {
			for (String reason : m_reasons) {
				text.append('\n').append(reason);
			}
		}
		Throwable root = getRootException();
		if ((flags & INCLUDE_ROOT_CAUSE) != 0 && root != this) {
			text.append('\n').append(root.getMessage());
		}
		return text.toString();
	}
}
