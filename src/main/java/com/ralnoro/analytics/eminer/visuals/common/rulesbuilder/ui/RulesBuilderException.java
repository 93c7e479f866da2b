package com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.ui;

/**
 * A failure of the rules builder: its tables could not be read or written, or a component it
 * needs could not be made.
 */
public class RulesBuilderException extends Exception {

	private static final long serialVersionUID = 1L;

	public RulesBuilderException(String message) {
		super(message);
	}

	/**
	 * Keeps the underlying failure as the cause, so its stack trace is not lost.
	 */
	public RulesBuilderException(String message, Throwable cause) {
		super(message, cause);
	}
}
