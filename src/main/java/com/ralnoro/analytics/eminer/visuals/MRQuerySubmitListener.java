package com.ralnoro.analytics.eminer.visuals;

import java.util.EventListener;

/**
 * This listener listens to submit event to execute the user search queries
 *
 */
public interface MRQuerySubmitListener extends EventListener
{
    /**
     * Event handler for Model Repository query event
     * @param event MRQueryEvent
     */
    public void querySubmited(MRQueryEvent event);
}
