package com.ralnoro.analytics.eminer.visuals.common;

/**
 * A component that holds resources until it is disposed.
 */
public interface ComponentLifeCycle {

	/** Releases the resources of the component; it is not used after this. */
	public void dispose();
}
