// Stand-in for the platform's code editor: a scrolling text editor with line numbers, undo, find, go-to-line, file and print commands.
package com.ralnoro.editor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.print.PrinterException;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.Element;
import javax.swing.undo.UndoManager;

public class CodeEditor extends JPanel {

	protected CodeEditorPane m_EditPane;
	protected JScrollPane m_ScrollPane;
	protected CodeEditorDefaults m_Defaults;
	protected Component m_Owner;

	private final UndoManager undo = new UndoManager();
	private final Map<String, Action> actions = new HashMap<String, Action>();
	private final JPopupMenu popup = new JPopupMenu();
	private final LineNumbers lineNumbers = new LineNumbers();
	private CodeLanguage language;
	private boolean readOnly;
	private boolean clearAllEnabled = true;
	private boolean promptForUnsavedData = true;
	private boolean modified;
	private boolean documentColoring = true;

	public CodeEditor() {
		this((Component) null, null);
	}

	public CodeEditor(CodeEditorDefaults defaults) {
		this((Component) null, defaults);
	}

	public CodeEditor(Frame owner) {
		this(owner, null);
	}

	public CodeEditor(Dialog owner) {
		this(owner, null);
	}

	public CodeEditor(Frame owner, CodeEditorDefaults defaults) {
		this((Component) owner, defaults);
	}

	public CodeEditor(Dialog owner, CodeEditorDefaults defaults) {
		this((Component) owner, defaults);
	}

	private CodeEditor(Component owner, CodeEditorDefaults defaults) {
		super(new BorderLayout());
		m_Owner = owner;
		m_Defaults = defaults != null ? defaults : new CodeEditorDefaults((String) null);
		m_EditPane = new CodeEditorPane(createDocument());
		m_EditPane.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
		m_ScrollPane = new JScrollPane(m_EditPane);
		add(m_ScrollPane, BorderLayout.CENTER);
		documentColoring = m_Defaults.isDocumentColoring();
		setLineNumbers(m_Defaults.isShowLineNumbers(), m_Defaults.isLineNumbersChangeable());
		listenToDocument();
		createActions();
		createPopupMenu();
		m_EditPane.setPopupMenu(popup);
		m_EditPane.addPropertyChangeListener("lineNumbers", new java.beans.PropertyChangeListener() {
			public void propertyChange(java.beans.PropertyChangeEvent evt) {
				setLineNumbers(Boolean.TRUE.equals(evt.getNewValue()), m_Defaults.isLineNumbersChangeable());
			}
		});
	}

	/** The document being edited. */
	public javax.swing.text.Document getDocument() {
		return m_EditPane.getDocument();
	}

	/** The selected text, or null. */
	public String getSelectedText() {
		return m_EditPane.getSelectedText();
	}

	/** Puts the keyboard focus in the text. */
	public void setFocus() {
		m_EditPane.requestFocusInWindow();
	}

	/** Document the pane edits; subclasses give their own kind. */
	protected CodeEditorDocument createDocument() {
		return new CodeEditorDocument();
	}

	private void listenToDocument() {
		m_EditPane.getDocument().addUndoableEditListener(new UndoableEditListener() {
			public void undoableEditHappened(UndoableEditEvent e) {
				undo.addEdit(e.getEdit());
			}
		});
		m_EditPane.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				changed();
			}

			public void removeUpdate(DocumentEvent e) {
				changed();
			}

			public void changedUpdate(DocumentEvent e) {
			}
		});
	}

	private void changed() {
		modified = true;
		lineNumbers.revalidate();
		lineNumbers.repaint();
	}

	private void put(Action a) {
		actions.put((String) a.getValue(Action.NAME), a);
	}

	private Action kitAction(String name) {
		for (Action a : m_EditPane.getActions())
			if (name.equals(a.getValue(Action.NAME)))
				return a;
		return null;
	}

	private void createActions() {
		for (String name : new String[] { DefaultEditorKit.copyAction, DefaultEditorKit.cutAction,
				DefaultEditorKit.pasteAction, DefaultEditorKit.selectAllAction, DefaultEditorKit.beginAction }) {
			Action a = kitAction(name);
			if (a != null)
				put(a);
		}
		put(new AbstractAction("undo") {
			public void actionPerformed(ActionEvent e) {
				if (undo.canUndo())
					undo.undo();
			}
		});
		put(new AbstractAction("redo") {
			public void actionPerformed(ActionEvent e) {
				if (undo.canRedo())
					undo.redo();
			}
		});
		put(new AbstractAction("clear-all") {
			public void actionPerformed(ActionEvent e) {
				if (canClearAll())
					setText("");
			}
		});
		put(new AbstractAction("find-dialog") {
			public void actionPerformed(ActionEvent e) {
				m_EditPane.showFindDialog();
			}
		});
		put(new AbstractAction("goto-line") {
			public void actionPerformed(ActionEvent e) {
				String s = JOptionPane.showInputDialog(CodeEditor.this, "Line number:");
				if (s != null) {
					try {
						gotoLine(Integer.parseInt(s.trim()));
					} catch (NumberFormatException ex) {
						Toolkit.getDefaultToolkit().beep();
					}
				}
			}
		});
		put(new AbstractAction("print") {
			public void actionPerformed(ActionEvent e) {
				printDlg();
			}
		});
	}

	private void createPopupMenu() {
		for (String name : new String[] { "undo", "redo", DefaultEditorKit.cutAction, DefaultEditorKit.copyAction,
				DefaultEditorKit.pasteAction, DefaultEditorKit.selectAllAction, "clear-all" }) {
			Action a = actions.get(name);
			if (a != null)
				popup.add(a);
		}
		m_EditPane.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				maybeShow(e);
			}

			public void mouseReleased(MouseEvent e) {
				maybeShow(e);
			}

			private void maybeShow(MouseEvent e) {
				if (e.isPopupTrigger())
					popup.show(e.getComponent(), e.getX(), e.getY());
			}
		});
	}

	public JPopupMenu getPopupMenu() {
		return popup;
	}

	/** Returns the editor command of the given name (e.g. copy-to-clipboard, undo, find-dialog), or null. */
	public Action getAction(String name) {
		return actions.get(name);
	}

	public CodeEditorPane getEditorPane() {
		return m_EditPane;
	}

	public void setLanguage(CodeLanguage language) {
		this.language = language;
	}

	public CodeLanguage getLanguage() {
		return language;
	}

	public void SetReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
		m_EditPane.setEditable(!readOnly);
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public void setText(String text) {
		m_EditPane.setText(text);
		undo.discardAllEdits();
		modified = false;
	}

	public String getText() {
		return m_EditPane.getText();
	}

	public void setFont(Font font) {
		super.setFont(font);
		if (m_EditPane != null)
			m_EditPane.setFont(font);
		if (lineNumbers != null)
			lineNumbers.setFont(font);
	}

	public void requestFocus() {
		m_EditPane.requestFocus();
	}

	public void enableClearAll(boolean enable) {
		clearAllEnabled = enable;
	}

	public void EnableDocumentColoring(boolean coloring, boolean changeable) {
		documentColoring = coloring;
		m_Defaults.setDocumentColoring(coloring, changeable);
	}

	public boolean isDocumentColoring() {
		return documentColoring;
	}

	public void enablePromptForUnsavedData(boolean prompt) {
		promptForUnsavedData = prompt;
	}

	public boolean isModified() {
		return modified;
	}

	/** Shows or hides line numbers beside the text. */
	public void setLineNumbers(boolean show, boolean changeable) {
		m_Defaults.setShowLineNumbers(show, changeable);
		m_ScrollPane.setRowHeaderView(show ? lineNumbers : null);
	}

	public boolean canCopy() {
		return m_EditPane.getSelectionStart() != m_EditPane.getSelectionEnd();
	}

	public boolean canCut() {
		return !readOnly && canCopy();
	}

	public boolean canPaste() {
		if (readOnly)
			return false;
		try {
			return Toolkit.getDefaultToolkit().getSystemClipboard().isDataFlavorAvailable(DataFlavor.stringFlavor);
		} catch (Exception e) {
			return false;
		}
	}

	public boolean canUndo() {
		return !readOnly && undo.canUndo();
	}

	public boolean canRedo() {
		return !readOnly && undo.canRedo();
	}

	public boolean canSelectAll() {
		return m_EditPane.getDocument().getLength() > 0;
	}

	public boolean canClearAll() {
		return clearAllEnabled && !readOnly && m_EditPane.getDocument().getLength() > 0;
	}

	/** Moves the caret to the start of the given (1-based) line. */
	public void gotoLine(int line) {
		Element root = m_EditPane.getDocument().getDefaultRootElement();
		int ix = Math.max(0, Math.min(root.getElementCount() - 1, line - 1));
		m_EditPane.setCaretPosition(root.getElement(ix).getStartOffset());
		m_EditPane.requestFocusInWindow();
	}

	/** Appends the contents of the file to the text. */
	public void appendFile(String path) throws IOException {
		StringBuilder sb = new StringBuilder();
		BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
		try {
			char[] buf = new char[8192];
			int n;
			while ((n = r.read(buf)) > 0)
				sb.append(buf, 0, n);
		} finally {
			r.close();
		}
		try {
			m_EditPane.getDocument().insertString(m_EditPane.getDocument().getLength(), sb.toString(), null);
		} catch (BadLocationException e) {
			throw new IOException(e.getMessage());
		}
	}

	/** Writes the text to the file. */
	public void saveFile(String path) throws IOException {
		Writer w = new OutputStreamWriter(new FileOutputStream(path), "UTF-8");
		try {
			w.write(getText());
		} finally {
			w.close();
		}
		modified = false;
	}

	/** Asks for a file and writes the text to it. */
	public void dlgSaveAs(JFrame parent) throws IOException {
		JFileChooser fc = new JFileChooser();
		if (fc.showSaveDialog(parent != null ? parent : this) == JFileChooser.APPROVE_OPTION) {
			File f = fc.getSelectedFile();
			saveFile(f.getAbsolutePath());
		}
	}

	/** Asks for a file and appends its contents to the text. */
	public void dlgAppend(JFrame parent) {
		JFileChooser fc = new JFileChooser();
		if (fc.showOpenDialog(parent != null ? parent : this) == JFileChooser.APPROVE_OPTION) {
			try {
				appendFile(fc.getSelectedFile().getAbsolutePath());
			} catch (IOException e) {
				JOptionPane.showMessageDialog(this, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/** Prints the text through the print dialog. */
	public void printDlg() {
		try {
			m_EditPane.print();
		} catch (PrinterException e) {
			JOptionPane.showMessageDialog(this, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
		}
	}

	/** Releases listeners and the find dialog. */
	public void cleanup() {
		if (CodeEditorPane.getFindDialog() != null)
			CodeEditorPane.getFindDialog().OnClose();
		undo.discardAllEdits();
		popup.setVisible(false);
	}

	/** Row header that paints line numbers. */
	private class LineNumbers extends JComponent {
		LineNumbers() {
			setForeground(Color.gray);
		}

		public Dimension getPreferredSize() {
			FontMetrics fm = getFontMetrics(m_EditPane.getFont());
			int lines = m_EditPane.getDocument().getDefaultRootElement().getElementCount();
			int digits = Math.max(3, String.valueOf(lines).length());
			return new Dimension(fm.charWidth('0') * digits + 8, m_EditPane.getPreferredSize().height);
		}

		protected void paintComponent(Graphics g) {
			Rectangle clip = g.getClipBounds();
			g.setFont(m_EditPane.getFont());
			FontMetrics fm = g.getFontMetrics();
			Element root = m_EditPane.getDocument().getDefaultRootElement();
			for (int i = 0; i < root.getElementCount(); i++) {
				try {
					Rectangle r = m_EditPane.modelToView(root.getElement(i).getStartOffset());
					if (r == null || r.y > clip.y + clip.height)
						break;
					if (r.y + r.height < clip.y)
						continue;
					String s = String.valueOf(i + 1);
					g.drawString(s, getWidth() - 4 - fm.stringWidth(s), r.y + fm.getAscent());
				} catch (BadLocationException e) {
					break;
				}
			}
		}
	}
}
