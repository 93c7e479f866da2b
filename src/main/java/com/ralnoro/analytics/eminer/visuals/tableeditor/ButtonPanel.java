/*
 * Builds a left-aligned row of buttons for a where-clause editor. In multiple-clause mode it shows
 * Add and Delete, with Delete starting disabled; otherwise it shows Apply and Reset. The buttons
 * are public fields, and in single-clause mode addButton, removeButton and editButton stay null.
 */
package com.ralnoro.analytics.eminer.visuals.tableeditor;

import com.ralnoro.graphics.silk.ui.TabbedPropertiesDialog;
import com.ralnoro.graphics.silk.util.ResourceLoader;

import java.awt.FlowLayout;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JPanel;

class ButtonPanel extends JPanel	{

	private static final long serialVersionUID = 7799923910236749301L;
	public JButton addButton = null;
	public JButton removeButton = null;
	public JButton resetButton = null;
	public JButton editButton = null;
	public JButton applyButton = null;

	public ButtonPanel(ResourceBundle rb, boolean isMultipleWhereClause)	{
		if(isMultipleWhereClause)	{
			addButton = new JButton(ResourceLoader.getResourceString(rb,"WhereClausePanel.Add.txt", "Add"));
			addButton.setFont(TabbedPropertiesDialog.dialogFont);
			addButton.setMnemonic(getMnemonic("addbutton"));
			removeButton = new JButton(ResourceLoader.getResourceString(rb,"WhereClausePanel.Delete.txt", "Delete"));
			removeButton.setFont(TabbedPropertiesDialog.dialogFont);
			removeButton.setMnemonic(getMnemonic("removebutton"));
			editButton = new JButton(ResourceLoader.getResourceString(rb,"WhereClausePanel.Custom.txt", "Custom"));
			editButton.setFont(TabbedPropertiesDialog.dialogFont);
		}
		// Reset and Apply are created in both modes but are only added to the panel in
		// single-clause mode.
		resetButton = new JButton(ResourceLoader.getResourceString(rb,"WhereClausePanel.Reset.txt", "Reset"));
		resetButton.setFont(TabbedPropertiesDialog.dialogFont);
		resetButton.setMnemonic(getMnemonic("resetbutton"));
		applyButton = new JButton(ResourceLoader.getResourceString(rb,"WhereClausePanel.Apply.txt", "Apply"));
		applyButton.setFont(TabbedPropertiesDialog.dialogFont);
		applyButton.setMnemonic(getMnemonic("applybutton"));
		setLayout(new FlowLayout(FlowLayout.LEFT));
		if(isMultipleWhereClause)	{
			add(addButton);
			add(removeButton);		
			removeButton.setEnabled(false);
		}
		else	{
			add(applyButton);
			add(resetButton);		
		}
	}
   
	/**
	 * Builds the key label.<name>.shortcut.txt and returns the first character of its text; for
	 * example, "addbutton" reads label.addbutton.shortcut.txt. Any exception, including charAt(0)
	 * throwing on an empty string, yields character 0.
	 */
	private char getMnemonic(String name)	{
		try	{
	        String mnemonicStr = "label." + name + ".shortcut.txt";
	        mnemonicStr = RB.getString(mnemonicStr);
	        return mnemonicStr.charAt(0);
		}
		catch(Exception e)	{
			return 0;
		}
	}
}
