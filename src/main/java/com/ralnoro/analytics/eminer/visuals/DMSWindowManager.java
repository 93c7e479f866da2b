package com.ralnoro.analytics.eminer.visuals;

/**
 * An interface that provides methods for managing windows.
 */
public interface DMSWindowManager {

    /**
     * Whether the window manager is ready to submit code to the server.
     * 
     * @return true if ready to submit, else false.
     */
    public boolean isReadyToSubmit();

    /**
     * Performs an update of data in the window.
     */
    public void performUpdate();

    /**
     * Sets whether the windows selected by mode are visible.
     * 
     * @param mode the kind of window to show or hide.
     * @param visible true to show the window, false to hide it
     */    
    public void setVisible(int mode, boolean visible);

    /**
     * Submits code to be run.
     */    
    public void submit();

    /**
     * Stops a code run.
     */    
    public void stopCodeRun();
}
