package com.ralnoro.analytics.eminer.visuals;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;

/**
 * Code editor dialog with OK and Cancel buttons.
 */
public class RunCodeEditorDialog extends CodeEditorDialog {

	/**
	 * Differs from CodeEditorDialog only in its button list.
	 */
	private static final long serialVersionUID = 41193889351326095L;
	
	public RunCodeEditorDialog() {
		super();
	}

	/**
	 * Provides the list of buttons to be displayed at the bottom of the dialog.
	 * 
	 * @return a list with a OK and Cancel button.
	 */
	@Override
	protected List<JButton> getButtons() {
		// A new list is built on each call, so callers may change it.
		List<JButton> list = new ArrayList<JButton>();
		list.add(btnOk);
		list.add(btnCancel);
		return list;
	}
}
