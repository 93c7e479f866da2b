/*
 * Launches one execution item as a grid process, polls its state until it finishes, times out or
 * the thread is interrupted, and reports through the flow runner callback. run fills the service's
 * JSON template, then tries launchProcess with each stored credential and finally with none,
 * stopping at the first returned job. That credential is reused for every status request across
 * three polling phases with growing sleep intervals, which share one accumulated duration checked
 * against a single timeout. Results go into the item's _sasJFSJobInfo, and run's last step calls
 * callbackJobCompleted.
 */
package com.ralnoro.scheduler.api.servers.sasjfs.floworchestration;

import com.ralnoro.grid.representations.Job;
import com.ralnoro.scheduler.api.servers.sasjfs.engine.SASJFSProperties;
import com.ralnoro.scheduler.api.servers.sasjfs.sgmg.AuthenticationException;
import com.ralnoro.scheduler.model.JobInfo;
import com.ralnoro.util.SasPasswordEncodingException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.PasswordAuthentication;
import java.util.List;

import org.apache.log4j.Logger;

public class GridRunnable extends AbstractFlowRunnable {
    /**
     * Shares the FlowOrchestrator logger, so that logger's level and appenders apply to this
     * class's output.
     */
    private static final Logger LOGGER = Logger.getLogger(FlowOrchestrator.class);
    private GridService _service;
    /**
     * Selects the JSON template and, trimmed, fills a {{queue}} placeholder.
     */
    private String _queue;
    /**
     * This field is not assigned in the constructor. At 0, run() falls back to 950400000 ms (11 days).
     */
    private int _statusCheckTimeoutMs;

    /**
     * Only the service and queue are kept here; the item, properties, token list and callback are
     * handed to the superclass constructor.
     */
    public GridRunnable ( GridService service,
            ExecutionItem executionItem,
            SASJFSProperties properties,
            List<PasswordAuthentication> authTokenList,
            String queue,
            FlowRunner.FlowRunnerCallback callback)
    {
        super (executionItem, properties, authTokenList, callback);
        _service = service;
        _queue = queue;
    }
    
    @Override
    public void run(){

        ///// first call the job that launches the process with client input info and get back the process id

        // initialize job
        
        String processJson = createProcessJsonString(_service.getGridProcessJsonTemplate(_queue),(JobInfo) _executionItem._info,_queue);

        
        boolean gridCallComplete = false;
        // The loop allows size()+1 attempts: indices 0 to size()-1 use stored credentials and the
        // last sends null. With two tokens, attempts 0 and 1 use them and attempt 2 uses none.
        int gridCallAttempt = 0;
        // After the loop pa holds the credential of the successful attempt, because the loop exits
        // right after success; it is null when the credential-free attempt succeeded or nothing
        // did.
        PasswordAuthentication pa = null;
        Job gridJob = null;
        
        // Go through password list
        while(
                !gridCallComplete
                && _authTokenList.size() - gridCallAttempt >=0
                ) {
            // If all passwords failed
            if(_authTokenList.size() == gridCallAttempt){
                // Try without password. It may work!
                pa = null;
            }
            else{                
                // Get password
                pa = _authTokenList.get( gridCallAttempt );
            }            
            try {
                // A null job without an exception moves on to the next credential.
                // AuthenticationException leaves the completion code alone; the other failures set
                // 6 but the remaining credentials are still tried.
                gridJob = _service.launchProcess(processJson, pa, _executionItem);
                if(gridJob!=null){
                    _executionItem._jobId = gridJob.getId();
                    gridCallComplete = true;
                    // Start callback
                    this._flowRunnerCallback.callbackJobRunning(_executionItem);
                }
            } catch (AuthenticationException e) {
                LOGGER.info("Attempt number:" + gridCallAttempt +", failed due to non authorized password." + e.toString());
            } catch (IOException e) {
                LOGGER.error("Failed grid job: " + gridCallAttempt + "Error: " + e.toString());
                _executionItem._sasJFSJobInfo.setCompletionCode(6);
            } catch (SasPasswordEncodingException e) {
                LOGGER.error("Authentication Error for grid with:"  + gridCallAttempt + "Error: " + e.toString());
                _executionItem._sasJFSJobInfo.setCompletionCode(6);
            } catch (RuntimeException e){
                LOGGER.error("Grid Running Error: "  + e.toString());
                _executionItem._sasJFSJobInfo.setCompletionCode(6);
            }
            // Also runs after a success, so later log lines show the successful index plus one,
            // e.g. 1 when the first token worked.
            gridCallAttempt++;
        } // end password try
        
        //////// process id obtained; good to go with status monitoring 
         
        if (gridJob != null){            
            final int jobId = _executionItem._jobId;
            
            if(pa!=null){
                _executionItem._sasJFSJobInfo.setUserName(pa.getUserName());
            }
            _executionItem._sasJFSJobInfo.setId(jobId);
            
            // The default of 950400000 ms (11 days) spans the three phases: the first hour, up to
            // 24 hours, then 10 days.
            int statusCheckTimeoutMs = this._statusCheckTimeoutMs;
            // Only 0 selects the default; any other value, including a negative one, is used
            // as-is.
            if(statusCheckTimeoutMs==0){
                statusCheckTimeoutMs = 950400000;
            }
            int statusCheckSleepMs = 60000;
            // Sums planned sleeps rather than wall-clock time, so request time is not counted and
            // a failed status call still adds a full interval.
            int statusCheckDurationMs = 0;
            // With a processes URL U and job id 42, polling requests U/42.
            String procStatusUrl = _service.getGridProcessesUrl() + "/" + jobId;
            
            LOGGER.info(String.format("Beginning status check for Job named: %s", _executionItem._info.getName()));
            
            boolean procComplete = false;
            
            Job job = null;
            // The phases repeat only if all three run out without completion, timeout or
            // interruption; with the default timeout, phase three times out first, so the body
            // runs once.
            while (!procComplete) {
                statusCheckSleepMs = 60000;  // Run for one hour by default
                // Phase one: up to 60 checks one minute apart. The sleep follows each check,
                // including the 60th, so phase two's first check comes about 61 minutes in.
                checkForCompletion: for ( int i = 1;i<=60;i++){

                    try {
                        job = _service.getJobStatus(procStatusUrl, pa,_executionItem._sasJFSProp.getReadTimeOut(),_executionItem._sasJFSProp.getConnTimeOut());
                        String jobStatus = job.getProcessingInfo().getState();
                        // The start time is copied on every read that carries one, so the latest
                        // report wins.
                        if (job.getProcessingInfo().getStartTime()!=null) 
                            _executionItem._sasJFSJobInfo.setStartTime(job.getProcessingInfo().getStartTime());
                        LOGGER.info("Job status check for Job named:" + _executionItem._info.getName() + " for grid job id:" + jobId + ":  " + jobStatus);

                        procComplete = isJobComplete(jobStatus);
                        
                      
                        
                    } catch (AuthenticationException e) {
                        // Status-call failures are only logged, never change the completion code,
                        // and the pass still counts toward the timeout.
                        LOGGER.info("Attempt number:" + gridCallAttempt +", failed due to non authorized password." + e.toString());
                    } catch (UnsupportedEncodingException e) {
                        LOGGER.error("Failed grid job: " + gridCallAttempt + "Error: " + e.toString());
                    } catch (MalformedURLException e) {
                        LOGGER.error("Failed grid job: " + gridCallAttempt + "Error: " + e.toString());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    
                    if(procComplete){
                        LOGGER.info("process completed within the 1 hour window");
                        break checkForCompletion ;
                    }
                    
                    statusCheckDurationMs += statusCheckSleepMs;
                    logLoopStatus(statusCheckTimeoutMs, statusCheckSleepMs, statusCheckDurationMs);
                  
                    // The comparison is strict: with a timeout of 120000 ms it fails at 60000 and
                    // 120000 and fires at 180000, after three checks. Phase one marks a timeout
                    // with completion code -1, phases two and three with 1.
                    if (statusCheckDurationMs > statusCheckTimeoutMs) {
                        _executionItem._sasJFSJobInfo.setCompletionCode(-1);
                        LOGGER.info(String.format("Job %s timed out", _executionItem._info.getName()));
                        procComplete = true;
                        break checkForCompletion ;
                    }
                                        
                    try {
                        Thread.sleep(statusCheckSleepMs);
                    } catch (InterruptedException e) {
                        // Thread.sleep clears the interrupt status when it throws; setting the
                        // flag ends every phase without touching the completion code.
                        procComplete = true;
                        logSleepInterruption(e);
                        break checkForCompletion ;
                    }
                }
            
            if(!procComplete){
                statusCheckSleepMs = 300000;
                // Phase two: i runs 0 to 276, so 277 checks five minutes apart, about 23 hours;
                // the total reaches 86700000 ms (3600000 + 277 × 300000).
                checkForCompletion: for ( int i = 0;i<=276;i++){

                    try {
                        job = _service.getJobStatus(procStatusUrl, pa,_executionItem._sasJFSProp.getReadTimeOut(),_executionItem._sasJFSProp.getConnTimeOut());
                        if (job.getProcessingInfo().getStartTime()!=null) 
                            _executionItem._sasJFSJobInfo.setStartTime(job.getProcessingInfo().getStartTime());

                        procComplete = isJobComplete(job.getProcessingInfo().getState());
                       
                    } catch (AuthenticationException e) {
                        LOGGER.info("Attempt number:" + gridCallAttempt +", failed due to non authorized password." + e.toString());
                    } catch (UnsupportedEncodingException e) {
                        LOGGER.error("Failed grid job: " + gridCallAttempt + "Error: " + e.toString());
                    } catch (MalformedURLException e) {
                        LOGGER.error("Failed grid job: " + gridCallAttempt + "Error: " + e.toString());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    
                    if(procComplete){
                        LOGGER.info("process completed within the 24 hour window");
                        break checkForCompletion ;
                    }
                    
                    statusCheckDurationMs += statusCheckSleepMs;
                    logLoopStatus(statusCheckTimeoutMs, statusCheckSleepMs, statusCheckDurationMs);
                    
                    if (statusCheckDurationMs > statusCheckTimeoutMs) {
                        _executionItem._sasJFSJobInfo.setCompletionCode(1);
                        LOGGER.info(String.format("Job %s timed out", _executionItem._info.getName()));
                        procComplete = true;
                        break checkForCompletion ;
                    }

                    try {
                        // Each pass in this phase sleeps 300000 ms.
                        Thread.sleep(statusCheckSleepMs);
                    } catch (InterruptedException e) {
                        procComplete = true;
                        logSleepInterruption(e);
                        break checkForCompletion ;
                    }
                }
            }
            if(!procComplete){
                LOGGER.info(String.format("Process status check entering long term check mode - checking every 15 minutes for 10 days."));
                statusCheckSleepMs = 900000;
                // Phase three: up to 961 checks 15 minutes apart. With the default timeout, the
                // total starts at 86700000 ms and first exceeds 950400000 on the 960th pass, at
                // 950700000, so this phase ends by timeout rather than by running out.
                checkForCompletion: for ( int i = 0;i<=960;i++){

                    try {
                        // Check Job status
                        job = _service.getJobStatus(procStatusUrl, pa,_executionItem._sasJFSProp.getReadTimeOut(),_executionItem._sasJFSProp.getConnTimeOut());
                        if (job.getProcessingInfo().getStartTime()!=null) 
                            _executionItem._sasJFSJobInfo.setStartTime(job.getProcessingInfo().getStartTime());
                        procComplete = isJobComplete(job.getProcessingInfo().getState());
                    } catch (AuthenticationException e) {
                        LOGGER.info("Attempt number:" + gridCallAttempt +", failed due to non authorized password." + e.toString());
                    } catch (UnsupportedEncodingException e) {
                        LOGGER.error("Failed grid job: " + gridCallAttempt + "Error: " + e.toString());
                    } catch (MalformedURLException e) {
                        LOGGER.error("Failed grid job: " + gridCallAttempt + "Error: " + e.toString());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    
                    if(procComplete){
                        LOGGER.info("process completed within the 11 day window");
                        break checkForCompletion ;
                    }
                    
                    statusCheckDurationMs += statusCheckSleepMs;
                    logLoopStatus(statusCheckTimeoutMs, statusCheckSleepMs, statusCheckDurationMs);

                    if (statusCheckDurationMs > statusCheckTimeoutMs) {
                        _executionItem._sasJFSJobInfo.setCompletionCode(1);
                        LOGGER.info(String.format("Job %s timed out", _executionItem._info.getName()));
                        procComplete = true;
                        break checkForCompletion ;
                    }

                    try {
                        // Each pass in this phase sleeps 900000 ms.
                        Thread.sleep(statusCheckSleepMs);
                    } catch (InterruptedException e) {
                        procComplete = true;
                        logSleepInterruption(e);
                        break checkForCompletion ;
                    }
                }
            }
           
                        
        }
           
            
            // No status could be read if every status check failed
            if (job != null) {
                // Unless polling timed out, this exit code replaces any completion code set earlier, including 6.
                if (statusCheckDurationMs <= statusCheckTimeoutMs)
                    _executionItem._sasJFSJobInfo.setCompletionCode(job.getProcessingInfo().getExitCode());
                // Finish time and name come from the last status read even when polling timed out
                // or was interrupted.
                _executionItem._sasJFSJobInfo.setFinishTime(job.getProcessingInfo().getEndTime());
                _executionItem._sasJFSJobInfo.setName(job.getRequest().getName());
            }
        }
        else {
            // No attempt returned a job; the completion code keeps anything a failed attempt set,
            // such as 6.
            _executionItem._sasJFSJobInfo.setJfsErrCode(-1);
        }
  
           
        // Sits after both branches, so it follows a failed launch as well as finished polling.
        this._flowRunnerCallback.callbackJobCompleted(_executionItem);

    }

    private void logSleepInterruption(InterruptedException e) {
        LOGGER.error("Thread sleep interrupted while checking for process status.");              
        LOGGER.error("",e);
    }

    private void logLoopStatus(int statusCheckTimeoutMs, int statusCheckSleepMs, int statusCheckDurationMs) {
        // The Duration field prints the per-pass sleep and Total the accumulated sum.
        LOGGER.info(String.format("Duration(ms): %d  Total(ms): %d  Timeout(ms): %d",statusCheckSleepMs,statusCheckDurationMs,statusCheckTimeoutMs));
    }
    
    
    /**
     * A null state counts as incomplete, so polling continues; otherwise the exact state string
     * must appear in GridService's static complete list, since List.contains compares with equals.
     */
    private boolean isJobComplete(String statusString){   
        Boolean retval=false;
        
        if(statusString!=null) {            
            retval = GridService.getStatusCompleteList().contains(statusString);
        }
        
        return retval;
    }
    
    /**
     * Each placeholder is replaced as literal text at every occurrence.
     */
    private String createProcessJsonString(String template, JobInfo job, String queue){
        String retval = template;
        retval = retval.replace("{{ver_num}}", "1");
        // Backslashes are doubled before quotes are escaped; the reverse order would double the
        // backslash just added before each quote. C:\a "b" becomes C:\\a \"b\".
        retval = retval.replace("{{command}}", job.getCommandLine()==null?"":job.getCommandLine().replace("\\", "\\\\").replace("\"", "\\\""));
        
        // The name is the data binding name, an underscore and the job id, or empty when the
        // binding is null.
        retval = retval.replace("{{name}}", job.getNameDataBinding()==null?"":job.getNameDataBinding()+"_"+job.getId());
        
        // The test finds the word queue anywhere in the filled text, not just in the placeholder;
        // a null queue makes trim throw NullPointerException here.
        if(retval.contains("queue"))
            retval = retval.replace("{{queue}}", queue.trim());
        
        
        return retval;
    }
    
}
