package com.ralnoro.analytics.eminer.visuals.common.dms;

import com.ralnoro.analytics.eminer.visuals.EMCodeEditor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.IOException;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * A panel that edits an analytics program: it holds the miner's code editor (the delegate, reached by
 * getDelegate for its menus and document) and offers the text, line numbers, saving to a file and
 * printing.
 */
public class ProgramEditor extends JPanel {

	private static final long serialVersionUID = 1L;

	private EMCodeEditor _delegate;
	private final Component _owner;

	/**
	 * @param owner the component whose window owns the editor's dialogs (find, save, print); may
	 *            be null
	 */
	public ProgramEditor(Component owner) {
		super(new BorderLayout());
		_owner = owner;
		// The owner's window, or the owner itself if it is a window, becomes the owner of the
		// editor's dialogs. A window that is neither a JFrame nor a JDialog gives the editor no
		// owner.
		Window w = (owner instanceof Window) ? (Window) owner
			: (owner == null ? null : SwingUtilities.getWindowAncestor(owner));
		if (w instanceof JFrame)
			_delegate = new EMCodeEditor((JFrame) w);
		else if (w instanceof JDialog)
			_delegate = new EMCodeEditor((JDialog) w);
		else
			_delegate = new EMCodeEditor();
		_delegate.enablePromptForUnsavedData(false);
		add(_delegate, BorderLayout.CENTER);
	}

	/** The code editor inside this panel. */
	public EMCodeEditor getDelegate() {
		return _delegate;
	}

	public String getText() {
		return _delegate.getText();
	}

	public void setText(String text) {
		// Null text is set as an empty program.
		_delegate.setText(text == null ? "" : text);
	}

	/** Shows or hides the line numbers; the user may switch them. */
	public void setLineNumbers(boolean show) {
		setLineNumbers(show, true);
	}

	/** Shows or hides the line numbers; changeable tells whether the user may switch them. */
	public void setLineNumbers(boolean show, boolean changeable) {
		_delegate.setLineNumbers(show, changeable);
	}

	/** Asks for a file and saves the program in it. */
	public void save() throws IOException {
		_delegate.dlgSaveAs(ownerFrame());
	}

	/**
	 * Walks up the owners of dialogs to the first frame. For example, an editor in a dialog owned
	 * by a JFrame gives that JFrame. A frame that is not a JFrame, or no frame at all, gives null.
	 */
	private JFrame ownerFrame() {
		Component c = (_owner != null) ? _owner : this;
		Window w = (c instanceof Window) ? (Window) c : SwingUtilities.getWindowAncestor(c);
		// A window that is neither a frame nor a dialog stops the search.
		while (w != null && !(w instanceof Frame)) {
			w = (w instanceof Dialog) ? w.getOwner() : null;
		}
		return (w instanceof JFrame) ? (JFrame) w : null;
	}

	/** Releases the editor; the panel is not used afterwards. */
	public void term() {
		// The same as dispose.
		dispose();
	}

	/** Releases the editor; the panel is not used afterwards. */
	public void dispose() {
		// The editor is released first and then taken off the panel.
		if (_delegate != null) {
			_delegate.dispose();
			remove(_delegate);
		}
	}
}
