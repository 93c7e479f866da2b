/*
 * Callback notified when a mining project becomes active or is deactivated.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningProject;

public interface ProjectActivationListener {

	void projectActivated(MiningProject p);
	void projectDeactivated();
}
