/*
 * Provides the wizard's first page, showing the VariableSelector's UI. On leaving, it checks the
 * first selected variable. A null entry or an unused variable ("N") when the direction is 2 shows
 * an error and keeps the page. Otherwise the variable value, outcome and summary pages are
 * appended to the path.
 */
package com.ralnoro.analytics.eminer.visuals.rulesbuilder.ruleswizard;

import com.ralnoro.analytics.eminer.visuals.rulesbuilder.ui.VariableSelector;
import com.ralnoro.swing.visuals.wizard2.BaseWizardPage;
import com.ralnoro.swing.visuals.wizard2.Wizard;

import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class VariableListPage extends BaseWizardPage
{
	private Wizard wizard;
	private VariableSelector comp = null;

	public VariableListPage(Wizard wizard, String name, VariableSelector varcmp)
	{
		super(wizard, name);
		this.wizard = wizard;
		((RulesWizard)wizard).setEditableVariableName(varcmp.getSelectedVariables()[0].getName());
		comp = varcmp;
		initComponents();
	}

	public Dimension getPreferredSize() 
	{
		return new Dimension(440, 350);
	} 
	public void showPage(int directionFlag)
	{
		if (((directionFlag & 1) < 1) && ((directionFlag & 4) < 1))
		{
			return;
		}
	}
	
	public boolean hidePage(int direction)
	{
		if(comp.getSelectedVariables()[0]!= null){
			if ((comp.getSelectedVariables()[0].getUse().equalsIgnoreCase("N")) && (direction == 2)) {
				JOptionPane.showMessageDialog(SwingUtilities.windowForComponent(this), RB.getString("rulesbuilder.rulestreepanel.variablenotinuse.txt"), RB.getString("rulesbuilder.rulestreepanel.unusedvariable.txt"), JOptionPane.ERROR_MESSAGE);				
				return false;
			}
			wizard.appendPath(new String[] { "RulesVariable", "Outcome", "Summary"});
			return true;
		}else{
			JOptionPane.showMessageDialog(this, RB.getString("message.variablelistpage.selectavariable.txt"), RB.getString("rulesbuilder.variablelistpage.selectavariable.txt"), JOptionPane.ERROR_MESSAGE);			
			return false;
		}
	}

	public String getStatusImage()
	{
		return "com/ralnoro/analytics/eminer/visuals/common/images/ImportPage.gif";
	}

	private void initComponents()
	{
		setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
		add(comp.getUI());
	}
	
	/**
	 * Sets the path to just the variable value page.
	 */
	public void getNextPage()
	{
		wizard.setPath(new String [] {"RulesVariable"});
	}
	
}
