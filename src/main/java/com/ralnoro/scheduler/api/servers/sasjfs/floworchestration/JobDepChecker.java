package com.ralnoro.scheduler.api.servers.sasjfs.floworchestration;

import com.ralnoro.scheduler.model.JobEventInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

/**
 * Checks whether a job-event dependency is met, using the history of the target job.
 */
public class JobDepChecker extends AbstractDepChecker {
	
	private static final Logger LOGGER = Logger.getLogger(FlowOrchestrator.class);
	
	protected JobEventInfo _jobEventInfo;

	public JobDepChecker(String depTargetName, JobEventInfo jei, 
			ArrayList<ExecutionItem> runningItems,
			ArrayList<ExecutionItem> completedItems) {
		super(depTargetName, jei.getJobInfo().getName(), jei.getEventType(),
				runningItems, completedItems);
		_jobEventInfo = jei;
	}
	
	public JobDepChecker(String depTargetName, String jobName, JobEventInfo jei, 
			ArrayList<ExecutionItem> runningItems,
			ArrayList<ExecutionItem> completedItems) {
		super(depTargetName, jobName, jei.getEventType(), runningItems, 
				completedItems);
		_jobEventInfo = jei;
	}

	/**
	 * Determines whether a dependency on a Job is being met or not, depending on the
	 * type and value of the Job Expression.
	 * @param jeiJobName - String name of the Job being tested
	 * @return true if a dependency is met whereby the specified Job has completed as
	 * the Job Expression indicates; false, if the dependency has not been met, or if
	 * the _depHistory object for this dependency checker is null
	 */
	public boolean evalJobExpression(String jeiJobName) {
		if (_depHistory == null) {
			return false;
		}
		
		boolean retval = false;
		boolean jobCompleted = jobNameInCompletedItems(jeiJobName);
		int exprOp = _jobEventInfo.getOperator();
		int exprType = _jobEventInfo.getEventType();
		int exprValue = _jobEventInfo.getValue();
		int jhExitCode = _depHistory.getCompletionCode();
		
		// An operator of -1 means the expression has no comparison operator
		if (exprOp == -1) {
			switch (exprType) {
				case 0:
				case 10:
					return (jobCompleted && (jhExitCode == 0));
				case 1:
				case 11:
					return (jobCompleted);
				default:
					break;
			}
		}
		
		boolean depMet = false;
		
		switch (exprType) {
			case 2:
				retval = startCheck();
				break;
			case 3:
			case 13:
				// Compares the job's exit code with the expression value, using the operator codes
				// listed above opCheck.
				retval = opCheck(exprOp, exprValue, jhExitCode);
				break;
			case 4:
			case 14:
				depMet = false;
				if (_depHistory.getStartTime() != null) {
					// Time runs from the start time to now, even if the job has finished. Minutes
					// are truncated, so a run of 10.9 minutes counts as 10 and does not exceed a
					// value of 10.
					long jobRunTimeInMinutes = getDateDiff(
							_depHistory.getStartTime(), new Date(), TimeUnit.MINUTES);
					// Strictly greater: a value of 5 needs at least 6 whole minutes.
					depMet = (jobRunTimeInMinutes > exprValue);
				}
				retval = depMet;
				break;
			case 5:
			case 15:
				depMet = false;
				if (_depHistory.getStartTime() != null && _depHistory.getFinishTime() != null) {
					long jobRunTimeInMinutes = getDateDiff(_depHistory.getStartTime(), 
							_depHistory.getFinishTime(), TimeUnit.MINUTES);
					// Strictly less, on truncated minutes: a run of 4 min 59 s counts as 4, which
					// is under 5.
					depMet = (jobRunTimeInMinutes < exprValue);
				}
				retval = depMet;
				break;
			case 6:
			case 16:
				// Unsupported types leave retval false, so the dependency is never met.
				LOGGER.info("\"Job misses scheduled time\" is an unsupported event type.");
				break;
			case 7:
				LOGGER.info("\"Job fails to start\" is an unsupported event type.");
				break;
			case 8:
			case 18:
				LOGGER.info("\"Job cannot run\" is an unsupported event type.");
				break;
			default:
				break;
		}
		
		return retval;
	}
	
	/**
	 * Gets the difference in time between the two specified dates.
	 * @param date1 the oldest date
	 * @param date2 the newest date
	 * @param timeUnit the unit in which you want the diff
	 * @return the diff value, in the provided unit
	 */
	private static long getDateDiff(Date date1, Date date2, TimeUnit timeUnit) {
	    // Negative if date2 comes before date1. convert truncates toward zero.
	    long diffInMillies = date2.getTime() - date1.getTime();
	    return timeUnit.convert(diffInMillies,TimeUnit.MILLISECONDS);
	}
	
	private boolean startCheck() {
		return (_depHistory.getStartTime() != null);
	}
	
	// Operator codes: 21 ==, 22 !=, 23 >, 24 >=, 25 <, 26 <=
	private boolean opCheck(int exprOp, int exprValue, int valueToCheck) {
		switch (exprOp) {
			case 21:
				return (valueToCheck == exprValue);
			case 22:
				return (valueToCheck != exprValue);
			case 23:
				return (valueToCheck > exprValue);
			case 24:
				return (valueToCheck >= exprValue);
			case 25:
				return (valueToCheck < exprValue);
			case 26:
				return (valueToCheck <= exprValue);	
		}
		// Any code outside 21 to 26 is never met.
		return false;
	}
}
