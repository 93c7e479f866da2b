package com.ralnoro.analytics.eminer.visuals.common;

import com.ralnoro.editor.CodeEditor;

import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

/**
 * The find bar of a code editor. Made for an editor, it binds Ctrl+F on the editor's text to open
 * a small "Find" window holding this panel, and F3 / Shift+F3 to find the next / previous match
 * of the last text searched. A match is selected in the editor.
 */
public class TextSearchPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private static final String ACTION_FIND = "TextSearchPanel.find";
	private static final String ACTION_NEXT = "TextSearchPanel.next";
	private static final String ACTION_PREVIOUS = "TextSearchPanel.previous";

	private static final KeyStroke KEY_FIND = KeyStroke.getKeyStroke(KeyEvent.VK_F,
		Toolkit.getDefaultToolkit().getMenuShortcutKeyMask());
	private static final KeyStroke KEY_NEXT = KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0);
	private static final KeyStroke KEY_PREVIOUS = KeyStroke.getKeyStroke(KeyEvent.VK_F3, InputEvent.SHIFT_DOWN_MASK);

	private CodeEditor _editor;
	private JTextComponent _text;
	private final boolean _wrap;
	private final JTextField _field = new JTextField(20);
	private final JCheckBox _matchCase = new JCheckBox("Match case");
	private final JLabel _status = new JLabel(" ");
	private JDialog _dialog;

	/** A find bar for the editor; searching wraps around at the end of the text. */
	public TextSearchPanel(CodeEditor editor) {
		this(editor, true);
	}

	/**
	 * A find bar for the editor.
	 *
	 * @param wrap whether a search goes on from the start (or end) when it reaches the end (or
	 *            start) of the text
	 */
	public TextSearchPanel(CodeEditor editor, boolean wrap) {
		super(new FlowLayout(FlowLayout.LEFT, 5, 5));
		_editor = editor;
		_wrap = wrap;
		// Without an editor no keys are bound, and showFind and find do nothing.
		_text = (editor == null) ? null : editor.getEditorPane();

		JLabel label = new JLabel("Find:");
		label.setDisplayedMnemonic(KeyEvent.VK_N);
		label.setLabelFor(_field);
		add(label);
		add(_field);
		add(_matchCase);
		JButton next = new JButton("Next");
		JButton previous = new JButton("Previous");
		add(next);
		add(previous);
		add(_status);

		_field.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				find(true);
			}
		});
		next.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				find(true);
			}
		});
		previous.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				find(false);
			}
		});
		bindKeys();
	}

	private void bindKeys() {
		if (_text == null)
			return;
		// WHEN_FOCUSED: the keys work only while the editor's text has focus.
		InputMap im = _text.getInputMap(JComponent.WHEN_FOCUSED);
		ActionMap am = _text.getActionMap();
		im.put(KEY_FIND, ACTION_FIND);
		im.put(KEY_NEXT, ACTION_NEXT);
		im.put(KEY_PREVIOUS, ACTION_PREVIOUS);
		am.put(ACTION_FIND, new AbstractAction() {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				showFind();
			}
		});
		am.put(ACTION_NEXT, new AbstractAction() {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				// F3 with nothing to find opens the find window instead of searching.
				if (_field.getText().length() == 0)
					showFind();
				else
					find(true);
			}
		});
		am.put(ACTION_PREVIOUS, new AbstractAction() {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				if (_field.getText().length() == 0)
					showFind();
				else
					find(false);
			}
		});
	}

	/** Opens the find window, with the editor's selected text as the text to find. */
	public void showFind() {
		if (_text == null)
			return;
		String selected = _text.getSelectedText();
		// A selection that spans lines is not copied, since the find field holds one line.
		if (selected != null && selected.length() > 0 && selected.indexOf('\n') < 0)
			_field.setText(selected);
		// The window is made on first use and reused after that. It is not modal, so the editor
		// stays usable while it is open.
		if (_dialog == null) {
			Window owner = SwingUtilities.getWindowAncestor(_text);
			_dialog = new JDialog(owner, "Find");
			_dialog.setModal(false);
			_dialog.getContentPane().add(this);
			_dialog.pack();
			_dialog.setLocationRelativeTo(_text);
			// Escape only hides the window, so the find text and window position are kept.
			_dialog.getRootPane().registerKeyboardAction(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					_dialog.setVisible(false);
				}
			}, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		}
		_status.setText(" ");
		_dialog.setVisible(true);
		_field.selectAll();
		_field.requestFocusInWindow();
	}

	/**
	 * Finds the next (or previous) match of the find text from the caret, selects it and returns
	 * true; returns false when there is none.
	 */
	public boolean find(boolean forward) {
		if (_text == null)
			return false;
		String what = _field.getText();
		if (what.length() == 0)
			return false;
		String content;
		try {
			content = _text.getDocument().getText(0, _text.getDocument().getLength());
		} catch (BadLocationException e) {
			return false;
		}
		boolean matchCase = _matchCase.isSelected();
		String hay = matchCase ? content : content.toLowerCase();
		String needle = matchCase ? what : what.toLowerCase();
		int index;
		if (forward) {
			// Searching forward starts at the end of the selection, so a repeated Next skips the
			// current match. Example: with a match selected from 10 to 14, the search starts at
			// 14.
			int from = Math.max(_text.getSelectionEnd(), _text.getCaretPosition());
			index = hay.indexOf(needle, from);
			// When wrapping, the search starts again from the start of the text.
			if (index < 0 && _wrap)
				index = hay.indexOf(needle);
		} else {
			// Searching back starts one character before the selection, so the current match is
			// not found again. At position 0 only wrapping can find anything.
			int from = Math.min(_text.getSelectionStart(), _text.getCaretPosition()) - 1;
			index = (from < 0) ? -1 : hay.lastIndexOf(needle, from);
			if (index < 0 && _wrap)
				index = hay.lastIndexOf(needle);
		}
		if (index < 0) {
			_status.setText("Not found");
			Toolkit.getDefaultToolkit().beep();
			return false;
		}
		_status.setText(" ");
		// Together with moveCaretPosition, this selects the match and leaves the caret at its end.
		_text.setCaretPosition(index);
		_text.moveCaretPosition(index + needle.length());
		// Keeps the selection shown while focus is in the find window.
		_text.getCaret().setSelectionVisible(true);
		return true;
	}

	/** Removes the key bindings from the editor and closes the find window. */
	public void dispose() {
		// Only the bindings of this class's keys and action names are removed.
		if (_text != null) {
			InputMap im = _text.getInputMap(JComponent.WHEN_FOCUSED);
			im.remove(KEY_FIND);
			im.remove(KEY_NEXT);
			im.remove(KEY_PREVIOUS);
			ActionMap am = _text.getActionMap();
			am.remove(ACTION_FIND);
			am.remove(ACTION_NEXT);
			am.remove(ACTION_PREVIOUS);
		}
		if (_dialog != null) {
			_dialog.dispose();
			_dialog = null;
		}
		_text = null;
		_editor = null;
	}
}
