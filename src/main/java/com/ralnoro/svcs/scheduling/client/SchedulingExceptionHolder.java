package com.ralnoro.svcs.scheduling.client;

import com.ralnoro.svcs.scheduling.client.types.ObjectFactory;

/**
 * <p>Serializable wrapper for the SchedulingException class which IS also an Exception and therefore
 * can be thrown.
 *
 */
public class SchedulingExceptionHolder extends Exception 
{
	private static final long serialVersionUID = 1L;
	
	/**
     * Creates a new instance of this class.
     */
	public SchedulingExceptionHolder() {
		// This constructor and the cause-only one leave the JAXB object null. Only the message
		// constructors create one.
		super();
	}
	
	/**
     * Creates a new instance of this class.
     * 
     */
	public SchedulingExceptionHolder(Throwable cause) {
		super(cause);
	}
	
	/**
     * Creates a new instance of this class.
     *
     */
	public SchedulingExceptionHolder(String message) {
		this(message, null);
	}
	
	/**
     * Creates a new instance of this class.
     */
	public SchedulingExceptionHolder(String message, Throwable cause) {
		// The message and cause go to Exception first; the JAXB copy below is built after that.
		super(message, cause);
		
		// Ensure a valid JAXB object is always present.
		final com.ralnoro.svcs.scheduling.client.types.SchedulingException se = new ObjectFactory().createSchedulingException();
		// The JAXB object holds only the message. The cause is not copied into it.
		se.setMessage(message);
		schedulingException = se;
	}
	
	private com.ralnoro.svcs.scheduling.client.types.SchedulingException schedulingException;
	public com.ralnoro.svcs.scheduling.client.types.SchedulingException getSchedulingException() {
		return schedulingException;
	}
	public void setSchedulingException(com.ralnoro.svcs.scheduling.client.types.SchedulingException schedulingException) {
		this.schedulingException = schedulingException;
	}
}
