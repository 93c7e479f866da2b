/*
 * Checked exception for failures while building or saving the score range model, carrying a
 * message or a cause.
 */
package com.ralnoro.analytics.eminer.visuals.scorecard;

class ScoreRangeModelException extends Exception {

	private static final long serialVersionUID = 4744982752294623269L;

	public ScoreRangeModelException(String msg) {
		super(msg);
	}

	public ScoreRangeModelException(Throwable t) {
		super(t);
	}
}
