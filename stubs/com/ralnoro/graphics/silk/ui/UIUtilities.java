// Stand-in for the platform's chart UI helpers: the dialog font and centering of windows.
package com.ralnoro.graphics.silk.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;

import javax.swing.JOptionPane;

public final class UIUtilities {

	private static final Font DIALOG_FONT = new Font(Font.DIALOG, Font.PLAIN, 12);

	private UIUtilities() {
	}

	public static Font getSILKDialogFont() {
		return DIALOG_FONT;
	}

	/** Centers the window on the screen. */
	public static void center(Window w) {
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension d = w.getSize();
		w.setLocation(Math.max(0, (screen.width - d.width) / 2), Math.max(0, (screen.height - d.height) / 2));
	}

	/** Centers the window over its owner (the screen when the owner is null). */
	public static void center(Window w, Window owner) {
		if (owner == null || !owner.isShowing()) {
			center(w);
			return;
		}
		Rectangle r = owner.getBounds();
		Dimension d = w.getSize();
		w.setLocation(Math.max(0, r.x + (r.width - d.width) / 2), Math.max(0, r.y + (r.height - d.height) / 2));
	}

	/** The frame holding the component, or null. */
	public static Frame getParentFrame(Component c) {
		return c == null ? null : JOptionPane.getFrameForComponent(c);
	}
}
