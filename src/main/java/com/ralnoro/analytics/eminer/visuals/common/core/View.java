package com.ralnoro.analytics.eminer.visuals.common.core;

/**
 * A view shown within a frame (for example a perspective of the code node frame). It releases its
 * resources when disposed.
 */
public interface View {

	/** Releases the resources of the view. */
	public void dispose();
}
