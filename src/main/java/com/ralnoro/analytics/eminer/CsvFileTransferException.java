/*
 * Exception for a failed CSV file transfer, built from a message, from nothing, or from another
 * exception's message.
 */
package com.ralnoro.analytics.eminer;

@SuppressWarnings("serial")
public class CsvFileTransferException extends Exception {

	static final long serialVersionUID = 7717879460247127818L;

	public CsvFileTransferException() {
		super();
	}

	
	//------------------------------------------------------------------------
	// Constructors
	//------------------------------------------------------------------------
	public CsvFileTransferException(Exception e)
	{
		// Only the wrapped exception's message is kept, not the exception itself as a cause; a
		// null argument throws NullPointerException here.
		this(e.getMessage());
	}


	public CsvFileTransferException(String msg) {
		super(msg);
	}
	
}
