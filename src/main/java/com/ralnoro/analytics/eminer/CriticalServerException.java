package com.ralnoro.analytics.eminer;

/**
 * CriticalServerException is thrown when non-atomic must-do operations (such as session update) fail on the server. The
 * exception is thrown from the server to client so it can be retried or the user session can be terminated.
 */

public class CriticalServerException extends Exception {
    private static final long serialVersionUID = 5794340106979929325L;

    /**
     * Classification codes mirroring those on CriticalServerError; no constructor here takes or
     * stores them.
     */
    public static final int GENERAL = 0;
    public static final int CLASS_NOT_FOUND = 1;
    
    public CriticalServerException() {
        super();
    }
    
    public CriticalServerException(String msg) {
        super(msg);
    }
    
    /**
     * Keeps the original failure as the cause, so the caller can decide whether to retry.
     */
    public CriticalServerException(Throwable t) {
        super(t);
    }
    
}
