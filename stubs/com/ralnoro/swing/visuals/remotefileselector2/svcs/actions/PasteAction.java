// Stand-in for the platform's paste action: runs its command to paste the entries of the model's paste buffer into the current folder.
package com.ralnoro.swing.visuals.remotefileselector2.svcs.actions;

import com.ralnoro.actionprovider.SwingAction;

public class PasteAction extends SwingAction {

	private static final long serialVersionUID = 1L;

	public PasteAction() {
		setActionType("PASTE_ACTION");
	}
}
