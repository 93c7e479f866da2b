/*
 * Signals that the node's gains table is still missing, so callers can prompt a run before
 * handling other failures.
 */
package com.ralnoro.analytics.eminer.visuals.scorecard;

class ScoreRangeModelNeedsRunException extends ScoreRangeModelException {

	private static final long serialVersionUID = 4006007892901159790L;

	public ScoreRangeModelNeedsRunException(String msg) {
		super(msg);
	}

	public ScoreRangeModelNeedsRunException(Throwable t) {
		super(t);
	}
}
