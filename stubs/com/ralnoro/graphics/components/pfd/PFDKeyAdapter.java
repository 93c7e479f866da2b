// Stand-in for the platform's diagram key handler: Delete removes the selection, Ctrl+A selects all, arrows move selected nodes; single keys can be switched off.
package com.ralnoro.graphics.components.pfd;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.HashSet;
import java.util.Set;

public class PFDKeyAdapter extends KeyAdapter {

	private final Set<Integer> disabled = new HashSet<Integer>();
	private PFDView view;

	public void setView(PFDView view) {
		this.view = view;
	}

	public PFDView getView() {
		return view;
	}

	/** Stops the adapter from acting on the key code. */
	public void disableKeyStroke(int keyCode) {
		disabled.add(Integer.valueOf(keyCode));
	}


	public boolean isKeyStrokeEnabled(int keyCode) {
		return !disabled.contains(Integer.valueOf(keyCode));
	}

	public void keyPressed(KeyEvent e) {
		int code = e.getKeyCode();
		if (view == null || !isKeyStrokeEnabled(code) || !view.isKeyboardEnabled())
			return;
		if (code == KeyEvent.VK_DELETE) {
			for (PFDPrimitive p : view.getSelectedPrimitives())
				view.getModel().removePrimitive(p);
			view.clearSelections();
			e.consume();
		} else if (code == KeyEvent.VK_A && e.isControlDown()) {
			view.selectAll();
			e.consume();
		} else if (code == KeyEvent.VK_LEFT || code == KeyEvent.VK_RIGHT || code == KeyEvent.VK_UP || code == KeyEvent.VK_DOWN) {
			int dx = code == KeyEvent.VK_LEFT ? -5 : code == KeyEvent.VK_RIGHT ? 5 : 0;
			int dy = code == KeyEvent.VK_UP ? -5 : code == KeyEvent.VK_DOWN ? 5 : 0;
			view.moveSelection(dx, dy);
			e.consume();
		}
	}
}
