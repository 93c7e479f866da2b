/*
 * Tracks the run state of a workspace. setStatus maps the server's text status to an int code
 * built from MiningWorkspace constants plus RUN_NEVER and RUN_COMPLETED. The cancel-pending flag
 * turns RUNNING into RUN_CANCEL_PENDING, whether it is set before or after the status. The six
 * node lists are filled by copying, but every node accessor returns an empty array.
 */
package com.ralnoro.analytics.eminer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MiningWorkspaceRunStatus implements Serializable {

	static final long serialVersionUID = -6848359470568352047L;

	/**
	 * Shares the value 0 with MiningWorkspace.AVAILABLE, so getStatus cannot tell the two apart.
	 */
	public static final int RUN_NEVER 		=	0;
    public static final int RUN_COMPLETED  =   1;

    private static String[] emptyStringArray = new String[0];

    private List<String> completed;
    private List<String> cancelled;
    private List<String> failed;
    private List<String> reporting;
    private List<String> running;
    private List<String> updating;

    private String 	lastStatus = "";
    private boolean cancelPending = false;
    /**
     * Not serialized, while intStatus is. A deserialized instance therefore keeps its code, prints
     * STATUS=null, and only stores the cancel flag until setStatus runs.
     */
    private transient String	status = null;
    private int				intStatus;

    public MiningWorkspaceRunStatus () {
    	completed = new ArrayList<String>();
    	cancelled = new ArrayList<String>();
    	failed = new ArrayList<String>();
    	reporting = new ArrayList<String>();
    	running = new ArrayList<String>();
    	updating = new ArrayList<String>();
    }

    /**
     * The setters copy the contents into their own list, so later changes to the caller's list
     * have no effect here. A null list throws NullPointerException from addAll.
     */
    public void setCompleted ( List<String> value ) {
    	completed.clear();
    	completed.addAll(value);
    }

    public void setCancelled ( List<String> value ) {
    	cancelled.clear();
    	cancelled.addAll(value);
    }

    public void setFailed ( List<String> value ) {
    	failed.clear();
    	failed.addAll(value);
    }

    public void setReporting ( List<String> value ) {
    	reporting.clear();
    	reporting.addAll(value);
    }

    public void setRunning ( List<String> value ) {
    	running.clear();
    	running.addAll(value);
    }

    public void setUpdating ( List<String> value ) {
    	updating.clear();
    	updating.addAll(value);
    }

    public void setStatus (String value) {
    	// A null value throws NullPointerException in setIntStatus after being stored.
    	status = value;
    	setIntStatus();
    }

    private void setIntStatus() {
    	// An unrecognized text such as "FAILED" leaves intStatus at its previous value, which
    	// starts at 0. "RUNNING" with cancelPending true gives 0x0a.
    	if (status.equals("RUNNING"))
    		intStatus = cancelPending ? MiningWorkspace.RUN_CANCEL_PENDING : MiningWorkspace.RUNNING;
    	else if (status.equals("REPORTING"))
    		intStatus = MiningWorkspace.REPORTING;
    	else if (status.equals("PENDING") || status.equals("RUNPENDING"))
    		intStatus = MiningWorkspace.RUN_PENDING;
    	else if (status.equals("NONE"))
    		intStatus = RUN_NEVER;
    	else if (status.equals("COMPLETED"))
    		intStatus = RUN_COMPLETED;
    }

    /**
     * Read only by toString.
     */
    public void setLastStatus(String value) {
    	lastStatus = value;
    }

    /**
     * The status code is recomputed so a RUNNING status switches between RUNNING and
     * RUN_CANCEL_PENDING; while no status is held, only the flag is kept for the next setStatus.
     */
    public void setCancelPending (boolean value ) {
    	cancelPending = value;
    	if (status != null)
    		setIntStatus();
    }

    /** Node lists are not exposed; always returns an empty array. */
    private String[] getArray( String arrayName ) {
    	String[] out = emptyStringArray;
    	return out;
    }

	public String[] getCancelledNodes() {
		return getArray("CANCELLED");
	}

	public String[] getCompletedNodes() {
		return getArray("COMPLETED");
	}

	public String[] getFailedNodes() {
		return getArray("FAILED");
	}

	public String[] getReportingNodes() {
		return getArray("REPORTING");
	}

	public String[] getRunningNodes() {
		return getArray("RUNNING");
	}

	public int getStatus() {
		return intStatus;
	}

	public String[] getUpdatingNodes() {
		return getArray("UPDATING");
	}

	public boolean isActive () {
		// RUN_CANCEL_PENDING, COMPLETED and NEVER all count as inactive.
		return (intStatus == MiningWorkspace.RUNNING) || (intStatus == MiningWorkspace.REPORTING) || (intStatus == MiningWorkspace.RUN_PENDING);
	}

	public String toString() {
		return "STATUS=" + status + " LASTSTATUS=" + lastStatus;
	}

}
