/*
 * Builds a left-aligned row holding an Apply and a Reset button, with labels read from the given
 * resource bundle (falling back to "Apply" and "Reset") and mnemonics from getMnemonic; the
 * buttons are exposed as public fields and get no listeners here.
 */
package com.ralnoro.analytics.eminer.visuals.variables;

import com.ralnoro.graphics.silk.ui.TabbedPropertiesDialog;
import com.ralnoro.graphics.silk.util.ResourceLoader;

import java.awt.FlowLayout;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JPanel;

// Used for Apply and Reset buttons for Where clause tab
class ButtonPanel extends JPanel{
	
	private static final long serialVersionUID = 7799923910236749301L;
	
	public JButton resetButton = null;
	public JButton applyButton = null;
	
	public ButtonPanel(ResourceBundle rb){
		resetButton = new JButton(ResourceLoader.getResourceString(rb, "WhereClausePanel.Reset.txt", "Reset"));
		resetButton.setFont(TabbedPropertiesDialog.dialogFont);
				
		resetButton.setMnemonic(getMnemonic("resetbutton"));
		
		applyButton = new JButton(ResourceLoader.getResourceString(rb, "WhereClausePanel.Apply.txt", "Apply"));
		applyButton.setFont(TabbedPropertiesDialog.dialogFont);
		
		applyButton.setMnemonic(getMnemonic("applybutton"));
		
		// Apply is added before Reset, so the left-aligned flow layout shows it first.
		setLayout(new FlowLayout(FlowLayout.LEFT));
		add(applyButton);		
		add(resetButton);
	}
	
	/**
	 * Builds a key such as label.resetbutton.shortcut.txt and returns the first character of its
	 * value; any exception, including a missing key or an empty value failing charAt(0), yields 0
	 * instead.
	 */
	private char getMnemonic(String name) {
		try {
			String mnemonicStr = "label." + name + ".shortcut.txt";
			mnemonicStr = RB.getString(mnemonicStr);
			return mnemonicStr.charAt(0);
		} catch (Exception e) {
			return 0;
		}
	}
}
