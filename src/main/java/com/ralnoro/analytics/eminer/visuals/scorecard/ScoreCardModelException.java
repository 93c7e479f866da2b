/*
 * Checked exception for scorecard model failures, built from a message or cause.
 */
package com.ralnoro.analytics.eminer.visuals.scorecard;

class ScoreCardModelException extends Exception
{
	public ScoreCardModelException(String msg)
	{
		super(msg);
	}
	
	public ScoreCardModelException(Throwable t)
	{
		super(t);
	}

}
