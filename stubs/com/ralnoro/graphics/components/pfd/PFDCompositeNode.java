// Stand-in for the platform's composite diagram node: a node that can hold other primitives and collapse them into itself.
package com.ralnoro.graphics.components.pfd;

import java.util.ArrayList;
import java.util.List;

public class PFDCompositeNode extends PFDAbstractNode {

	private final List<PFDPrimitive> primitives = new ArrayList<PFDPrimitive>();
	private boolean collapsed;

	public void addPrimitive(PFDPrimitive p) {
		primitives.add(p);
	}

	public List<PFDPrimitive> getPrimitives() {
		return primitives;
	}

	public void removeAllPrimitives() {
		primitives.clear();
	}

	/** Hides the held primitives behind this node: they leave the model while collapsed. */
	public void collapse() {
		if (collapsed)
			return;
		collapsed = true;
		PFDModel m = getModel();
		if (m != null)
			for (PFDPrimitive p : primitives)
				m.removePrimitive(p);
	}

	/** Puts the held primitives back into the model. */
	public void expand() {
		if (!collapsed)
			return;
		collapsed = false;
		PFDModel m = getModel();
		if (m != null)
			for (PFDPrimitive p : primitives)
				m.addPrimitive(p);
	}

	public boolean isCollapsed() {
		return collapsed;
	}
}
