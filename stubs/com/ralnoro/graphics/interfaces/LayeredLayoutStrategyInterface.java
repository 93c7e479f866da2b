// Stand-in for the platform's layered layout contract: a diagram layout that places nodes in layers along a flow direction.
package com.ralnoro.graphics.interfaces;

import com.ralnoro.graphics.components.pfd.PFDModel;

public interface LayeredLayoutStrategyInterface {

	/** "HORIZONTAL" (layers left to right) or "VERTICAL" (top to bottom). */
	String getFlowDirection();

	/** Moves the nodes of the model to their places. */
	void layout(PFDModel model);
}
