// Stand-in for the platform's diagram action: a Swing action bound to a diagram view and optionally to a group.
package com.ralnoro.graphics.components.pfd.ui.actions;

import javax.swing.AbstractAction;

import com.ralnoro.graphics.components.pfd.PFDView;

public abstract class PFDAbstractAction extends AbstractAction {

	private PFDView view;
	private PFDActionGroup group;

	protected PFDAbstractAction(String name) {
		super(name);
	}

	public PFDView getView() {
		return view;
	}

	public void setView(PFDView view) {
		this.view = view;
	}

	public PFDActionGroup getGroup() {
		return group;
	}

	void setGroup(PFDActionGroup group) {
		this.group = group;
	}
}
