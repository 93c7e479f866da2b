package com.ralnoro.analytics.eminer.impl;

import com.ralnoro.analytics.eminer.events.SASLogChangeEvent;

import java.util.EventListener;

/**
 * Listener for changes to a SASLogModel.
 */
public interface SASLogChangeListener extends EventListener{

    /**
     * Called once per change; the event carries the appended lines, or null when log and output
     * were appended together.
     */
    public void logChangePerformed(SASLogChangeEvent event);

}
