package com.ralnoro.prompts;

import com.ralnoro.beans.PropertyChangeSource;
import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.util.log.ComponentLogFactoryInterface;

/**
 * A ResultContainer is used to reference the result of some process
 * (typically some workspace execution).
 *
 *
 */
@SASScope
public interface ResultContainer extends ComponentLogFactoryInterface, PropertyChangeSource {
	
	/**
	 * This constant represents that the status of the ResultContainer is unknown.
	 */
	public static final int STATUS_UNKNOWN = -1;
	
	/**
	 * This constant represents that the process execution associated with
	 * the ResultContainer was a success.
	 */
	public static final int STATUS_SUCCESS = STATUS_UNKNOWN + 1;
	
	/**
	 * This constant represents that the process execution associated with
	 * the ResultContainer was a failure.
	 */
	public static final int STATUS_FAILURE = STATUS_SUCCESS + 1;

	/**
	 * Aborts the underlying operation associated with the ResultContainer.
	 * If the operation is successfully aborted,
	 * this method will return true; if the operation was completed before this
	 * method was called or the operation was unable to be aborted then
	 * it will return false.  
	 * @return true if the ResultContainer's operation has been aborted, false
	 * otherwise.
	 */
	public boolean abort();
	
	/**
	 * This method can be called when a ResultContainer will no longer be
	 * needed.  For example, a workspace WODAL call ResultContainers
	 * may or may not reference outputs which are stored along with the object
	 * (such as a data set).  In order to clean these outputs, a destroy
	 * method is necessary.
	 */
	public void destroy();
	
	/**
	 * @return true if the actual result of the invocation
	 * will be delivered later rather than being available
	 * when the invocation returns.
	 */
	public boolean isAsynchronous();
	
	/**
	 * @return an integer value representing status of this ResultContainer.
	 * The value of these can be STATUS_UNKNOWN, STATUS_SUCCESS, and STATUS_FAILURE.
	 * The status of the ResultContainer represents whether the object
	 * was correctly processed or not.  Note that this method does not
	 * imply there is any output sent back from the caller though this could be true.
	 * @see #STATUS_UNKNOWN
	 * @see #STATUS_SUCCESS
	 * @see #STATUS_FAILURE
	 */
	public int getStatus();
	
	/**
	 * @return any exception which might have occurred.  Exceptions
	 * are usually set in case where the ResultContainer does not
	 * encapsulate a valid result.
	 * Note that exceptions are not thrown from within the ResultContainer
	 * but returned as attributes of this object.
	 */
	public Exception getException();
	
	/**
	 * @return the execution log for the given ResultContainer.
	 */
	public String getExecutionLog();	

	/**
	 * @return the output associated with the ResultContainer.
	 * @see #setOutput
	 */
	public Object getOutput();
	
	/**
	 * This method sets the status of the ResultContainer.
	 * @param status the status of the ResultContainer.
	 * @see #getStatus
	 */	
	public void setStatus(int status);
	
	/**
	 * This method sets an exception as the exception associated with the ResultContainer.
	 * @param t the exception
	 * @see #getException
	 */
	public void setException(Exception t);
	
	/**
	 * This method sets the system execution log associated with the ResultContainer.
	 * @param executionLog the system execution log.
	 * @see #getExecutionLog
	 */
	public void setExecutionLog(String executionLog);	
	
	/**
	 * This method returns the length of the execution log associated with this object.
	 */
	
	public int getLengthOfExecutionLog();
	
	/**
	 * This method sets the output as the output of the ResultContainer.
	 * @param output the output of the ResultContainer.
	 * @see #getOutput
	 */
	public void setOutput(Object output);
}
