/*
 * Shows a read-only summary by copying the condition text from the "Outcome" page's text area each
 * time it is shown, so that page must already exist.
 */
package com.ralnoro.analytics.eminer.visuals.rulesbuilder.ruleswizard;

import com.ralnoro.swing.visuals.wizard2.SummaryPage;

import javax.swing.JTextArea;

public class RulesSummaryPage extends SummaryPage
{
	private RulesWizard wizard;
	private JTextArea txaSummary;

	public RulesSummaryPage(RulesWizard _wizard, String name)
	{
		super(_wizard, name);
		wizard = _wizard;
	}

	public void showPage(int direction)
	{
		txaSummary = getTextArea();
		txaSummary.setEditable(false);
		String text = ((RuleOutcomePage) wizard.getPage("Outcome")).getRuleTextArea().getText();
		txaSummary.setText(text);
	}
}
