/*
 * Checked exception with a message or a cause, used here when the ordering table query fails.
 */
package com.ralnoro.analytics.eminer.visuals.scorecard;

class ModelOrderingEditorException extends Exception {

	private static final long serialVersionUID = 5241662988056844734L;

	public ModelOrderingEditorException(String msg)
	{
		super(msg);
	}
	
	public ModelOrderingEditorException(Throwable t)
	{
		super(t);
	}
}
