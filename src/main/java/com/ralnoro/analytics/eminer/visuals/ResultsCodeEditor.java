/*
 * Extends a code editor's right-click menu with Find and Replace, Go to Line and a File submenu,
 * all built in the constructors. Every instance shares one default settings object created with a
 * null argument. The no-argument and JDialog constructors build a File submenu with Open, Save As
 * and Print whose dialogs use Main.window. The JFrame constructor builds one with only Save As and
 * Print, using the given frame. In both builders the find items are appended at the bottom, then
 * the File submenu and a separator are inserted at the top.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.editor.CodeEditor;
import com.ralnoro.editor.CodeEditorDefaults;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

public class ResultsCodeEditor extends CodeEditor {
	private static CodeEditorDefaults _defaults = new CodeEditorDefaults(
			(String) null);




	public ResultsCodeEditor() {
		// With no owner given, a fresh JFrame is created to serve as the owner.
		super(new javax.swing.JFrame(), _defaults);

		addAdditionalPopupMenu();
	}




	public ResultsCodeEditor(JDialog d) {
		super(d, _defaults);

		addAdditionalPopupMenu();
	}




	public ResultsCodeEditor(JFrame f) {
		super(f, _defaults);

		addAdditionalPopupMenu(f);
	}




	/**
	 * Holds the editor's popup menu; each builder reassigns it from getPopupMenu before adding
	 * items.
	 */
	private JPopupMenu popup;




	private void addAdditionalPopupMenu() {
		popup = getPopupMenu();

		popup.addSeparator();

		JMenuItem item = new JMenuItem(getAction("find-dialog"));
		VisualUtilities.setup(item, RB
				.getString("menus.resultsCodeEditor.findandreplace.txt"));
		popup.add(item);
		item = new JMenuItem(getAction("goto-line"));
		VisualUtilities.setup(item, RB
				.getString("menus.resultsCodeEditor.gotoline.txt"));
		popup.add(item);

		JMenu file = new JMenu();
		VisualUtilities.setup(file, RB
				.getString("menus.resultsCodeEditor.file.txt"));
		item = new JMenuItem();
		VisualUtilities.setup(item, RB
				.getString("menus.resultsCodeEditor.open.txt"));
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Open and Save As parent their dialogs on Main.window, not on this editor's
				// owner.
				dlgAppend(Main.window);
			}
		});
		file.add(item);
		item = new JMenuItem();
		VisualUtilities.setup(item, RB
				.getString("menus.resultsCodeEditor.saveas.txt"));
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					dlgSaveAs(Main.window);
				} catch (IOException e1) {
					// An IOException's message is shown in an error dialog; any other Throwable
					// goes to ExceptionHandler.
					JOptionPane.showMessageDialog(
							ResultsCodeEditor.this,
							e1.getMessage(),
							RB.getString("titles.error.txt"),
							JOptionPane.ERROR_MESSAGE);
				} catch (Throwable ex) {
					ExceptionHandler.handle(ex);
				}
			}
		});
		file.add(item);
		item = new JMenuItem();
		VisualUtilities.setup(item, RB
				.getString("menus.resultsCodeEditor.print.txt"));
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				printDlg();
			}
		});
		file.add(item);
		// Inserting after the appends puts File at index 0 and a separator at 1, so the menu reads
		// File, separator, the original items, separator, Find and Replace, Go to Line.
		popup.insert(file, 0);

		popup.insert(new JPopupMenu.Separator(), 1);
	}




	/**
	 * Unlike the other builder, this one has no Open item and sends every Save As failure,
	 * IOException included, to ExceptionHandler.
	 */
	private void addAdditionalPopupMenu(JFrame m_frame) {
		final JFrame mainFrame = m_frame;

		popup = getPopupMenu();

		popup.addSeparator();

		JMenuItem item = new JMenuItem(getAction("find-dialog"));
		VisualUtilities.setup(item, RB
				.getString("menus.resultsCodeEditor.findandreplace.txt"));
		popup.add(item);
		item = new JMenuItem(getAction("goto-line"));
		VisualUtilities.setup(item, RB
				.getString("menus.resultsCodeEditor.gotoline.txt"));
		popup.add(item);

		JMenu file = new JMenu();
		VisualUtilities.setup(file, RB
				.getString("menus.resultsCodeEditor.file.txt"));
		item = new JMenuItem();
		VisualUtilities.setup(item, RB
				.getString("menus.resultsCodeEditor.saveas.txt"));
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					dlgSaveAs(mainFrame);
				} catch (Throwable ex) {
					ExceptionHandler.handle(ex);
				}
			}
		});
		file.add(item);
		item = new JMenuItem();
		VisualUtilities.setup(item, RB
				.getString("menus.resultsCodeEditor.print.txt"));
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				printDlg();
			}
		});
		file.add(item);
		popup.insert(file, 0);

		popup.insert(new JPopupMenu.Separator(), 1);
	}
}
