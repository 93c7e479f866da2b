/*
 * Provides shared actions for a workspace's log view, each a singleton for its type code, and all
 * handed to workspaceManager when fired. setWorkspace stores the workspace and calls refresh.
 * refresh ties the print, print-preview, save-as and update actions to bit 2 of the workspace
 * status. The copy, select-all, clear-all, go-to-line and find-replace actions are never enabled
 * or disabled here. Errors from the status query or from execution go to ExceptionHandler.
 */
package com.ralnoro.analytics.eminer.visuals.actions;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;

import java.awt.event.ActionEvent;

public class WorkspaceLogAction extends EMAction {
	private static final int ID_PRINTPAGES = 11;
	private static final int ID_PRINTPREVIEW = 111;
	private static final int ID_SAVEAS = 15;

	private static final int ID_COPY = 16;
	private static final int ID_SELECTALL = 17;
	private static final int ID_CLEARALL = 18;

	private static final int ID_GOTOLINE = 19;
	private static final int ID_FINDREPLACE = 20;
	private static final int ID_UPDATE = 21;

	public static final WorkspaceLogAction PRINTPAGES = new WorkspaceLogAction(ID_PRINTPAGES);
	public static final WorkspaceLogAction PRINTPREVIEW = new WorkspaceLogAction(ID_PRINTPREVIEW);
	public static final WorkspaceLogAction SAVEAS = new WorkspaceLogAction(ID_SAVEAS);

	public static final WorkspaceLogAction COPY = new WorkspaceLogAction(ID_COPY);
	public static final WorkspaceLogAction SELECTALL = new WorkspaceLogAction(ID_SELECTALL);
	public static final WorkspaceLogAction CLEARALL = new WorkspaceLogAction(ID_CLEARALL);

	public static final WorkspaceLogAction GOTOLINE = new WorkspaceLogAction(ID_GOTOLINE);
	public static final WorkspaceLogAction FINDREPLACE = new WorkspaceLogAction(ID_FINDREPLACE);
	public static final WorkspaceLogAction UPDATE = new WorkspaceLogAction(ID_UPDATE);

	public static String toolName;

	/**
	 * Separate from WorkspaceAction's workspace field, so each class must be given the workspace
	 * through its own setWorkspace.
	 */
	private static MiningWorkspace workspace = null;

	private int m_type;

	public static MiningWorkspace getWorkspace() {
		return workspace;
	}

	/**
	 * Disables the four status-bound actions first, so a null workspace or a failed status query
	 * leaves them off; e.g. status 0x02 turns all four on, while 0x40 leaves them off.
	 */
	public static void refresh() {
		PRINTPAGES.setEnabled(false);
		PRINTPREVIEW.setEnabled(false);
		SAVEAS.setEnabled(false);
		UPDATE.setEnabled(false);

		if (workspace == null) {
			return;
		}

		int status = 0;

		try {
			// Uses refreshStatus, not the getStatus call made by WorkspaceAction.refresh.
			status = workspace.refreshStatus();
		} catch (Throwable e) {
			ExceptionHandler.handle(e);
			return;
		}

		// With bit 2 clear, nothing is enabled either way, so the locked check only returns early.
		if ((status & 2) == 0) {
			if (((status & 0x40) != 0) && ((status & 0x20) == 0)) {
				return;
			}
		} else {
			// Bit 2 set enables output actions and UPDATE regardless of the lock or running bits.
			PRINTPAGES.setEnabled(true);
			PRINTPREVIEW.setEnabled(true);
			SAVEAS.setEnabled(true);
			UPDATE.setEnabled(true);
		}
	}

	public static void setWorkspace(MiningWorkspace ws) {
		workspace = ws;
		refresh();
	}

	/**
	 * Every known type gets a bundle label, and no action is disabled at construction; unknown
	 * codes are named "Undefined -- " plus the code.
	 */
	private WorkspaceLogAction(int type) {
		m_type = type;
		String name = null;

		switch (m_type) {
			case ID_PRINTPAGES:
				name = RB.getString("menus.main.print.txt");
				break;
			case ID_PRINTPREVIEW:
				name = RB.getString("menus.main.printPreview.txt");
				break;
			case ID_SAVEAS:
				name = RB.getString("menus.main.saveas.txt");
				break;

			case ID_COPY:
				name = RB.getString("menus.main.copy.txt");
				break;
			case ID_SELECTALL:
				name = RB.getString("menus.main.selectAll.txt");
				break;
			case ID_CLEARALL:
				name = RB.getString("menus.main.clearAll.txt");
				break;
			case ID_GOTOLINE:
				name = RB.getString("menus.main.gotoline.txt");
				break;
			case ID_FINDREPLACE:
				name = RB.getString("menus.main.findandreplace.txt");
				break;
			case ID_UPDATE:
				name = RB.getString("actions.node.update.txt");
				break;
			default:
				name = "Undefined -- " + type;
				break;
		}
		VisualUtilities.setupAction(this, name);
	}

	public void actionPerformed(ActionEvent ae) {
		try {
			// Both groups do the same thing; workspaceManager receives this instance, and a type
			// without a case is ignored.
			switch (m_type) {
				case ID_PRINTPAGES:
				case ID_PRINTPREVIEW:
				case ID_SAVEAS:
					workspaceManager.execute(this);
					break;

				case ID_COPY:
				case ID_SELECTALL:
				case ID_CLEARALL:
				case ID_GOTOLINE:
				case ID_FINDREPLACE:
				case ID_UPDATE:
					workspaceManager.execute(this);
					break;

				default:
			}
		} catch (Throwable e) {
			ExceptionHandler.handle(e);
		}
	}
}
