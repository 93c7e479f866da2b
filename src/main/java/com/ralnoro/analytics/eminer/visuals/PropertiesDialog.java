/*
 * Shows read-only HTML text in a resizable modal dialog with a scroll pane and a single OK button.
 * The text pane is created in layoutWidgets, so setText works only after that method has run.
 */
package com.ralnoro.analytics.eminer.visuals;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.html.HTMLEditorKit;

public class PropertiesDialog extends EMDialog 
{
	private static final long serialVersionUID = 58958710170382467L;
	
	
	JTextPane textPane;

	public PropertiesDialog(Dialog parentDialog) 
	{
		super(parentDialog);
		setModal(true);
	}

	public PropertiesDialog(JFrame parentFrame) 
	{
		super(parentFrame);
		setModal(true);
	}

	/**
	 * Supplies only the OK button for the dialog's button row.
	 */
	protected List<JButton> getButtons() {
		List<JButton> list = new ArrayList<JButton>();
		list.add(btnOk);
		return list;
	}

	protected void layoutWidgets() 
	{
		// The base layout runs first so that mainPanel is set up before its layout is replaced and
		// the text pane is added.
		super.layoutWidgets();

		this.mainPanel.setLayout(new BorderLayout());
		
		setResizable(true);

		this.setSize(400, 265);

		this.textPane = new JTextPane();
		this.textPane.setEditorKit(new HTMLEditorKit());
		this.textPane.setEditable(false);
		this.mainPanel.setLayout(new BorderLayout());
		this.mainPanel.add(new JScrollPane(this.textPane), BorderLayout.CENTER);
	}

	public void setText(String txt) 
	{
		this.textPane.setText(txt);
		// Moving the caret to 0 makes the scroll pane show the start of the text rather than its
		// end.
		this.textPane.setCaretPosition(0);
	}
}
