/*
 * Runs a mining diagram on its own thread. The two constructors choose between a fresh run, which
 * copies the node id and run options, and a reconnect, which keeps only the diagram and run key.
 * run() closes the diagram's session first on a fresh run, delegates to the subclass's runDiagram
 * and records any exception on the diagram. It then reopens the session unless disconnect was set,
 * and finally drops the diagram reference. The status strings returned by the getters stay null
 * unless a subclass sets them.
 */
package com.ralnoro.analytics.eminer.midtier.services.impl;

import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.RunOptions;

import org.apache.log4j.Logger;

/**
 * Base class for {@link MiningDiagram} runners.
 */
public abstract class AbstractDiagramRunner extends Thread {
    private static final Logger log = Logger.getLogger(AbstractDiagramRunner.class);

    /**
     * Cleared by dispose at the end of run; any later use sees null.
     */
    protected MiningDiagram diagram;

    protected String jobIdFile;
    protected String jobId;

    protected String nodeId;
    protected String numTasks;
    protected String runKey;
    protected String gridOption;
    protected String gridUserid;
    protected String gridOptionsSet;
    protected String javaPackageName;

    /**
     * Read in run's finally block: when true, the diagram's session is not reopened after the run.
     */
    protected boolean disconnect = false;
    protected boolean cancel = false;
    /**
     * Fixed by the constructor; when true, run skips closeSessionBeforeRunning.
     */
    protected boolean reconnect = false;

    protected String syscc = null;
    protected String sysrc = null;
    protected String sysmsg = null;
    protected String exceptionString = null;

    public void setJobIdFile(String jobIdFile) {
        this.jobIdFile = jobIdFile;
    }

    public void setJobId(String id) {
        this.jobId = id;
    }

    public String getSYSCC() {
        return syscc;
    }

    public String getSYSRC() {
        return sysrc;
    }

    public String getSYSMSG() {
        return sysmsg;
    }

    public String getEMExceptionString() {
        return exceptionString;
    }

    /**
     * Constructor used when reconnecting to Enterprise Miner node.
     * 
     * @param diagram the current diagram
     * @param runKey the project running key
     */
    public AbstractDiagramRunner(MiningDiagram diagram, String runKey) {
        this.diagram = diagram;
        this.runKey = runKey;
        // The reconnect path leaves nodeId and every run option field null.
        reconnect = true;
    }

    public AbstractDiagramRunner(MiningDiagram diagram, String nodeId, RunOptions runOptions, String runKey) {
        this.diagram = diagram;
        this.nodeId = nodeId;
        numTasks = runOptions.getNumTasks();
        gridOption = runOptions.getGridOption();
        gridUserid = runOptions.getGridUserid();
        javaPackageName = runOptions.getJavaPackageName();
        gridOptionsSet = runOptions.getGridOptionsSet();
        // A null package name from the options is stored as the empty string.
        if (javaPackageName == null) {
            javaPackageName = "";
        }
        this.runKey = runKey;
        reconnect = false;
        // settings not used for a fresh run
        jobId = null;
        jobIdFile = null;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }

    public void setDisconnect(boolean disconnect) {
        this.disconnect = disconnect;
    }

    /**
     * Runs the diagram.
     */
    public abstract void runDiagram() throws Exception;

    /**
     * Disposes the diagram.
     */
    public void dispose() {
        log.debug("dispose(): clearing diagram reference");
        diagram = null;
    }

    @Override
    public void run() {
        try {
            if (!reconnect) {
                // Only a fresh run closes the session first; a reconnect skips this step.
                diagram.closeSessionBeforeRunning();
            }
            runDiagram();
        }
        catch (Exception ex) {
            // Exceptions from both closeSessionBeforeRunning and runDiagram end up here, and the
            // diagram keeps the exception.
            diagram.setRunningException(ex);

            // TODO: Handle this exception a bit better! ;)
            ex.printStackTrace();
        }
        finally {
            // The finally block runs whether the run succeeded or failed, so the session is
            // reopened after errors too, unless disconnect is set.
            if (!disconnect) {
                try {
                    // Errors here are caught locally so that dispose still runs afterwards.
                    diagram.openSessionAfterRunning();
                }
                catch (Exception ex) {
                    // TODO: Handle this exception a bit better! ;)
                    ex.printStackTrace();
                }
            }

            // Dispose the diagram
            dispose();
        }
    }
}
