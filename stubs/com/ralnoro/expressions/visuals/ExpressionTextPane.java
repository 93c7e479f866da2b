// Stand-in for the platform's expression text pane: a text pane for expression text with undo (Ctrl+Z) and redo (Ctrl+Y) bound in the keymap "ExpressionTextKeys".
package com.ralnoro.expressions.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.text.Keymap;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

public class ExpressionTextPane extends JTextPane {
	private static final long serialVersionUID = 1L;

	public static final String KEYMAP_NAME = "ExpressionTextKeys";

	private final UndoManager undo = new UndoManager();

	public ExpressionTextPane() {
		getDocument().addUndoableEditListener(undo);
		Keymap keymap = addKeymap(KEYMAP_NAME, getKeymap());
		keymap.addActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_MASK), new AbstractAction("undo") {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				try {
					if (undo.canUndo()) {
						undo.undo();
					}
				}
				catch (CannotUndoException ex) {
					// nothing left to undo
				}
			}
		});
		keymap.addActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_Y, InputEvent.CTRL_MASK), new AbstractAction("redo") {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				try {
					if (undo.canRedo()) {
						undo.redo();
					}
				}
				catch (CannotRedoException ex) {
					// nothing left to redo
				}
			}
		});
		setKeymap(keymap);
	}

	/** Selects the text from start to end. */
	public void setSelection(int start, int end) {
		select(start, end);
	}
}
