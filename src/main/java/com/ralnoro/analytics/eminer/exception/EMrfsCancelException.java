package com.ralnoro.analytics.eminer.exception;

/**
 * This exception is thrown when an action is cancelled from an editor, wizard, etc. 
 * 
 */
public class EMrfsCancelException extends Exception {

	/**
	 * Creates a new EMrfsCancelException.
	 * 
	 */
	public EMrfsCancelException(Throwable cause) 
	{
		super(cause);
	}

    public EMrfsCancelException(String msg) 
    {
        super(msg);
    }

	/**
	 * The default message comes from the bundle.
	 */
	public EMrfsCancelException() 
	{
		super(RB.getString("exception.rfs.cancel.txt"));
	}

}
