/*
 * A dialog cell that opens a code node frame for the current tool node instead of a dialog. It
 * disables the main window while the frame is open. Both windowClosing and windowClosed enable it
 * again, and so does a failure to build the frame.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.codenode.CodeNodeFrame;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

public class CodeNodeLauncherCell extends DialogCell implements WindowListener {
	CodeNodeFrame codeNodeFrame;
	@Override
	public void showDialog() {
		try {
			MiningWorkspace workspace = NodeAction.getWorkspace();
			MiningProject project = Main.getActiveProject();
			ToolNode toolNode = NodeAction.toolNode;

			// The main window is disabled before the frame is built, so the catch below must
			// enable it again if construction throws.
			Main.window.setEnabled(false);

			codeNodeFrame = new CodeNodeFrame(workspace, project, toolNode);

			codeNodeFrame.addWindowListener(this);
		} catch (Throwable e) {
			Main.window.setEnabled(true);
			ExceptionHandler.handle(e);
		}

	}
	@Override
	public void windowActivated(WindowEvent we) {
		
	}

	/**
	 * Clearing the reference and enabling the main window here, and again in windowClosed,
	 * restores the window whichever close event arrives.
	 */
	@Override
	public void windowClosing(WindowEvent we) {
		if (codeNodeFrame != null) {
			codeNodeFrame = null;
		}
		Main.window.setEnabled(true);
	}

	@Override
	public void windowClosed(WindowEvent we) {
		if (codeNodeFrame != null) {
			codeNodeFrame = null;
		}
		Main.window.setEnabled(true);

	}

	@Override
	public void windowDeactivated(WindowEvent we) {
		
	}

	@Override
	public void windowDeiconified(WindowEvent we) {
		
	}

	@Override
	public void windowIconified(WindowEvent we) {
		
	}

	@Override
	public void windowOpened(WindowEvent we) {
		
	}


}
