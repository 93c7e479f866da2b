/*
 * Specializes the text editor dialog with a ProgramEditor that shows line numbers and has a Print
 * item in its popup menu. The dialog is sized to three quarters of the screen and centered. The
 * editor is created in layoutWidgets, so getText and setText work only after that call, and term
 * ends the editor before the base class ends the session.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.visuals.common.dms.ProgramEditor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.beans.EventHandler;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class CodeEditorDialog extends AbstractTextEditorDialog {

	private static final long serialVersionUID = -7502073854975740382L;
	protected ProgramEditor editor;

	protected String getText() {

		return editor.getText();
	}

	protected void layoutWidgets() {

		super.layoutWidgets();

		editor = getProgramEditor();

		addEditor(editor);

		editor.setLineNumbers(true);
		setPrintMenuItem();

		Dimension ssize = Toolkit.getDefaultToolkit().getScreenSize();
		// For a 1920 by 1080 screen this gives 1440 by 810.
		int w = ssize.width * 3 / 4;
		int h = ssize.height * 3 / 4;
		setSize(w, h);
		VisualUtilities.center(this);
	}

	protected void setPrintMenuItem() {
		Class<ActionListener> action = ActionListener.class;
		JMenuItem jm = new JMenuItem();
		// Removes the component at index 3 of the editor pane's popup from the delegate's popup,
		// then inserts at index 3 a Print item whose EventHandler proxy calls editor.print.
		Component comp = editor.getDelegate().getEditorPane().getPopupMenu().getComponent(3);
		editor.getDelegate().getPopupMenu().remove(comp);
		JPopupMenu popup = editor.getDelegate().getPopupMenu();
		ActionListener printAL = EventHandler.create(action, editor, "print");
		jm.addActionListener(printAL);
		VisualUtilities.setup(jm, RB.getString("menus.print.txt"));
		popup.insert(jm, 3);
	}

	protected void addEditor(ProgramEditor editor) {

		mainPanel.add(editor);
	}

	protected void setText(String s) {

		editor.setText(s);
	}

	public void term() {

		closeFindDialog();

		super.term();
	}

	public void closeFindDialog() {

		if (editor != null) {
			editor.term();
		}
	}

	protected ProgramEditor getProgramEditor() {

		if (editor == null) {
			return (new ProgramEditor(this));
		}

		return (editor);
	}

}
