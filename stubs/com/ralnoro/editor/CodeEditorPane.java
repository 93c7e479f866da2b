// Stand-in for the platform's code editor pane: the text pane inside a code editor, with a shared find dialog.
package com.ralnoro.editor;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

public class CodeEditorPane extends JTextPane implements FocusListener {

	private static FindDialog findDialog;
	/** pane that last had the focus; the find dialog works on it */
	private static CodeEditorPane focused;

	private JPopupMenu popupMenu;
	private final ElementAttributeMap attributeMap = new ElementAttributeMap();
	private boolean lineNumbers;

	public CodeEditorPane() {
		this(new CodeEditorDocument());
	}

	public CodeEditorPane(CodeEditorDocument doc) {
		super(doc);
		addFocusListener(this);
	}

	public void setPopupMenu(JPopupMenu popupMenu) {
		this.popupMenu = popupMenu;
	}

	public JPopupMenu getPopupMenu() {
		return popupMenu;
	}

	public ElementAttributeMap getElementAttributeMap() {
		return attributeMap;
	}

	public void focusGained(FocusEvent e) {
		focused = this;
	}

	public void focusLost(FocusEvent e) {
	}

	/** Opens the find dialog on this pane. */
	public void dlgFind() {
		showFindDialog();
	}

	/** Text attributes applied to the whole document of the pane. */
	public class ElementAttributeMap {
		private Font font;

		/** Sets the font of all text in the pane. */
		public void addFontAttributes(Font f) {
			font = f;
			MutableAttributeSet a = new SimpleAttributeSet();
			StyleConstants.setFontFamily(a, f.getFamily());
			StyleConstants.setFontSize(a, f.getSize());
			StyleConstants.setBold(a, f.isBold());
			StyleConstants.setItalic(a, f.isItalic());
			getStyledDocument().setCharacterAttributes(0, getDocument().getLength() + 1, a, false);
		}

		public Font getFontAttributes() {
			return font != null ? font : getFont();
		}

		/** Forgets the font set; the text keeps the attributes it has. */
		public void clear() {
			font = null;
		}
	}

	/** The document of the pane. */
	public CodeEditorDocument getCodeEditorDocument() {
		return (CodeEditorDocument) getDocument();
	}

	/** Shows or hides the line numbers of the code editor the pane is in (a "lineNumbers" property change). */
	public void setLineNumbers(boolean show) {
		boolean old = lineNumbers;
		lineNumbers = show;
		firePropertyChange("lineNumbers", old, show);
	}


	/** The find dialog now open, or null. */
	public static FindDialog getFindDialog() {
		return findDialog;
	}

	/** Opens (or moves) the shared find dialog onto this pane. */
	public void showFindDialog() {
		if (findDialog != null)
			findDialog.OnClose();
		findDialog = new FindDialog(SwingUtilities.getWindowAncestor(this), this);
		findDialog.setVisible(true);
	}

	/** Selects the next occurrence of text after the caret; returns false when there is none. */
	public boolean find(String text, boolean matchCase) {
		if (text == null || text.length() == 0)
			return false;
		String all = getText().replace("\r\n", "\n");
		String hay = matchCase ? all : all.toLowerCase();
		String needle = matchCase ? text : text.toLowerCase();
		int from = getSelectionEnd();
		int ix = hay.indexOf(needle, from);
		if (ix < 0)
			ix = hay.indexOf(needle);
		if (ix < 0)
			return false;
		setCaretPosition(ix);
		moveCaretPosition(ix + text.length());
		return true;
	}

	/** Find dialog working on one code editor pane. */
	public static class FindDialog extends JDialog {

		private final CodeEditorPane pane;
		private final JTextField field = new JTextField(20);
		private final JCheckBox matchCase = new JCheckBox("Match case");
		private final JLabel status = new JLabel(" ");

		public FindDialog(Window owner, CodeEditorPane pane) {
			super(owner, "Find");
			this.pane = pane;
			JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
			top.add(new JLabel("Find:"));
			top.add(field);
			top.add(matchCase);
			JButton next = new JButton("Find Next");
			JButton close = new JButton("Close");
			ActionListener findNext = new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					status.setText(FindDialog.this.pane.find(field.getText(), matchCase.isSelected()) ? " " : "Not found");
				}
			};
			next.addActionListener(findNext);
			field.addActionListener(findNext);
			close.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					OnClose();
				}
			});
			JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			buttons.add(status);
			buttons.add(next);
			buttons.add(close);
			getContentPane().add(top, BorderLayout.CENTER);
			getContentPane().add(buttons, BorderLayout.SOUTH);
			pack();
			setLocationRelativeTo(pane);
		}

		/** Closes the dialog. */
		public void OnClose() {
			setVisible(false);
			dispose();
			if (findDialog == this)
				findDialog = null;
		}
	}
}
