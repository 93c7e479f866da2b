/*
 * Checked exception that the rule selector model throws when its rules, links or nodes table is
 * missing; constructors pass message and cause to Exception.
 */
package com.ralnoro.analytics.eminer.visuals.ruleselector;

/**
 * Exception used in the RuleSelectorModel class.
 */
public class RuleSelectorModelException extends Exception {
	
	public RuleSelectorModelException () {
		super();
	}
	
	public RuleSelectorModelException (String msg) {
		super(msg);
	}
	
	public RuleSelectorModelException (Throwable t) {
		super (t);
	}
	
	public RuleSelectorModelException (String msg, Throwable t) {
		super (msg, t);
	}
}
