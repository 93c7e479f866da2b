/*
 * Extends the SPK viewer's result view exception; every constructor forwards its arguments to the
 * matching superclass constructor.
 */
package com.ralnoro.analytics.eminer.visuals.results;

public class ResultViewException extends com.ralnoro.analytics.spkviewer.visuals.results.ResultViewException {	
	
	public ResultViewException( String msg) {
		super( msg);
	}
	
	public ResultViewException( int id )
	{
		super( id );
	}
	
    public ResultViewException( int id, String objectName )
	{
		super(id, objectName);
	}
}
