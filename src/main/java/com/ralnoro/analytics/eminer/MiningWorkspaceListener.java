package com.ralnoro.analytics.eminer;

import com.ralnoro.analytics.eminer.events.MiningWorkspaceEvent;

import java.util.EventListener;

/**
 * Listener for events on a workspace.
 *
 * @see MiningWorkspace
 * @see MiningWorkspaceEvent
 *
 */
public interface MiningWorkspaceListener extends EventListener {

	/**
	 * An event occurred on a workspace.  This event could originate from the workspace or one of the
	 * nodes which it contains.
	 *
     * @param event the workspace event.
	 */
	public void workspaceEvent(MiningWorkspaceEvent event);

}
