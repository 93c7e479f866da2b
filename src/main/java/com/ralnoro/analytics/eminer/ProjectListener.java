package com.ralnoro.analytics.eminer;

import com.ralnoro.analytics.eminer.events.ProjectEvent;

import java.util.EventListener;

/**
 * Listener for project events
 * 
 *
 */
public interface ProjectListener extends EventListener {
	
	/**
	 * Fired for a project event
	 * 
	 * @param ev	event
	 */
	public void projectEvent( ProjectEvent ev );
	
}
