// Stand-in for the platform's diagram action group: a set of diagram actions handled together.
package com.ralnoro.graphics.components.pfd.ui.actions;

import java.util.ArrayList;
import java.util.List;

public class PFDActionGroup {

	private final List<PFDAbstractAction> actions = new ArrayList<PFDAbstractAction>();

	public void addAction(PFDAbstractAction action) {
		if (!actions.contains(action)) {
			actions.add(action);
			action.setGroup(this);
		}
	}

	public void removeAction(PFDAbstractAction action) {
		if (actions.remove(action))
			action.setGroup(null);
	}

	public List<PFDAbstractAction> getActions() {
		return actions;
	}
}
