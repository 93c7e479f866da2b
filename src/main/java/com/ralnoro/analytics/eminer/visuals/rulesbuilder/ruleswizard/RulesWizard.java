/*
 * Runs the rule wizard through four named pages: variable list, variable value, outcome and
 * summary. It then commits the rule built along the way into a rules tree panel. Pages are built
 * by name in createNamedPage and share state through this wizard: the VariableSelector's selected
 * variables, the frequency attribute and the RuleItem that RuleOutcomePage keeps replacing. finish
 * either inserts that RuleItem into the tree's selected node or edits the selected expression
 * node, depending on isEdit, and closes the window only on success.
 */
package com.ralnoro.analytics.eminer.visuals.rulesbuilder.ruleswizard;

import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.ui.RuleItem;
import com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.ui.Variable;
import com.ralnoro.analytics.eminer.visuals.rulesbuilder.EMVariableSelector;
import com.ralnoro.analytics.eminer.visuals.rulesbuilder.OutcomeTableModel;
import com.ralnoro.analytics.eminer.visuals.rulesbuilder.ui.RulesTreePanel;
import com.ralnoro.analytics.eminer.visuals.rulesbuilder.ui.VariableSelector;
import com.ralnoro.beans.Util;
import com.ralnoro.swing.util.SASJavaHelp;
import com.ralnoro.swing.visuals.wizard.WizardPageInterface;
import com.ralnoro.swing.visuals.wizard2.ButtonNavigationPanel;
import com.ralnoro.swing.visuals.wizard2.Wizard;

import javax.help.DefaultHelpBroker;
import javax.help.HelpSet;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class RulesWizard extends Wizard
{
	public final static int FINISH = 1;
	public final static int CANCEL = -1;

	/**
	 * Starts as CANCEL; finish sets FINISH before committing, so the status reads FINISH even if
	 * the insert fails.
	 */
	protected int m_status = CANCEL;
	private static final String TITLE_TXT = "title.txt";
	
	private VariableValuePage rulesVariableWizard;
	private RuleOutcomePage outcomeWizard;
	private boolean isEdit = false;
	
	private OutcomeTableModel tblModel;
	private VariableSelector var;
	private RuleItem ruleItem = null;

	private DefaultHelpBroker _helpBroker;

	private String editableVariableName = null;

	private String _freqAttribute;

	/**
	 * ruleItem is seeded from the tree's selected node, so a node must be selected; in edit mode
	 * this is the item being edited until the outcome page replaces it.
	 */
	public RulesWizard(RulesTreePanel pnlRulesTree, boolean isEdit, OutcomeTableModel tblModel, VariableSelector var)
	{
		super(RB.getString(TITLE_TXT), 1);
		this.isEdit = isEdit;
		this.tblModel = tblModel;
		this.var = var;
		setRulesTreePanel(pnlRulesTree);
		setRuleItem ( (RuleItem) pnlRulesTree.getSelectedNode().getUserObject() );
		initialize();
		ButtonNavigationPanel buttonPanel = this.buttonPanel;
		buttonPanel.getButton("Help").setVisible(false);
	}
	private void initialize()
	{
		super.setCloseWindowOnCancel(false);
		super.setPromptOnClose(false);
		addPage("FirstPage");
		addPage("RulesVariable");
		addPage("Outcome");
		addPage("Summary");
		// The path starts with only the first page; VariableListPage.hidePage appends the rest.
		setPath( new String [] {"FirstPage"});
	}

	public WizardPageInterface createNamedPage(String s)
	{
		if (s.equals("FirstPage"))
		{
			return new VariableListPage(this, RB.getString(TITLE_TXT), var);
		}
		else if (s.equals("RulesVariable"))
		{
			// var must be an EMVariableSelector here, or the cast throws ClassCastException.
			setFrequencyAttribute(((EMVariableSelector)var).getFrequencyAttribute());
			rulesVariableWizard = new VariableValuePage(this, RB.getString(TITLE_TXT), getRulesTreePanel().getSampleTable());
			return rulesVariableWizard;
		}
		else if (s.equals("Outcome"))
		{
			outcomeWizard = new RuleOutcomePage(this, RB.getString(TITLE_TXT), tblModel, isEdit);
			return outcomeWizard;
		}
		else if (s.equals("Summary"))
		{
			return new RulesSummaryPage(this, RB.getString("label.ruleoutcomepage.summarypage.txt"));
		}
		// Unknown page names yield null.
		return null;
	}

	/**
	 * Names ending in "WizardImage.gif" are ignored, and any error from the base class while
	 * setting an image is swallowed.
	 */
	public void setImage(String s)
	{
		if (s != null && s.endsWith("WizardImage.gif"))
		{
			return;
		}
		try
		{
			super.setImage(s);
		}
		catch (Throwable t)
		{
		}
	}

	private SASJavaHelp sasJH = new SASJavaHelp("anplat");
	/**
	 * Nothing happens when the help set is missing. The broker is built once, on the first call
	 * that finds the help set; later calls only switch the topic to the current page name.
	 */
	public void help() 
	{
		HelpSet helpSet = sasJH.getHelpSet("anplat");
		if (helpSet != null)
		{
			if (_helpBroker == null )
			{
				_helpBroker = new DefaultHelpBroker();
				_helpBroker.setHelpSet(helpSet);
				_helpBroker.setLocation(this.getLocationOnScreen());
				_helpBroker.setActivationWindow(SwingUtilities.windowForComponent(this));
			}
			String s = getCurrentPageName();
			_helpBroker.setCurrentID(s);
			_helpBroker.setDisplayed(true);
		}
	}

	private boolean cancelConfirmed() 
	{
		int rc = JOptionPane.showConfirmDialog(this, 
			RB.getString("messages.rulesbuilder.confirmcancel.txt"), 
			RB.getString("titles.confirm.txt"), //Translatable
			JOptionPane.YES_NO_OPTION,
			JOptionPane.WARNING_MESSAGE);
		// 0 is JOptionPane.YES_OPTION.
		return (rc == 0);
	}

	/**
	 * Returns at once unless the user confirms. Otherwise it sets CANCEL, cleans up, closes and
	 * detaches the deck listener before the base cancel runs.
	 */
	public void cancel() 
	{
		if (!cancelConfirmed())
		{
			return;
		}
		m_status = CANCEL;
		cleanup();
		closeWindow();
		Util.removePropertyChangeListener(deck, this);
		super.cancel();
	}

	private RulesTreePanel  _treePanel = null;

	public void setRulesTreePanel(RulesTreePanel treePanel)
	{
		_treePanel = treePanel;
	}

	public RulesTreePanel getRulesTreePanel()
	{
		return _treePanel;
	}
	
	public void finish()
	{
		try {
			m_status = FINISH;
			boolean bSuccess = false;
			if (!isEdit ) {
				bSuccess = _treePanel.getRulesTree().createInSelectedNode( null, getRuleItem() );
			} else {
				// Editing has no success result, so it is treated as successful.
				_treePanel.editExprepressionNode(getRuleItem());
				bSuccess = true;
			}
			if (bSuccess) {
				cleanup();
				closeWindow();
			}
		} catch (Throwable t) {
			// Any failure is passed to ExceptionHandler, and the window stays open.
			ExceptionHandler.handle(t);
		}
	}

	/**
	 * @return Returns the isEdit.
	 */
	public boolean isEdit() {
		return isEdit;
	}
	/**
	 * @param isEdit The isEdit to set.
	 */
	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}
	
	public Variable[] getSelectedVariables()
	{
		return var.getSelectedVariables();
	}
	/**
	 * @return Returns the ruleItem.
	 */
	public RuleItem getRuleItem() {
		return ruleItem;
	}
	/**
	 * @param ruleItem The ruleItem to set.
	 */
	public void setRuleItem(RuleItem ruleItem) {
		this.ruleItem = ruleItem;
	}

	/**
	 * @return Returns the m_status.
	 */
	public int getStatus() {
		return m_status;
	}
	public void doWindowClosingAction() 
	{
		closeWindow();
	}
	public VariableSelector getVariableSelector()
	{
		return var;
	}
	
	public void handleButtonCommand(String actionCommand) 
	{
		// The base class handles the command first; "Finish" then also commits the rule.
		super.handleButtonCommand(actionCommand); 
		if(actionCommand.equals("Finish")) {
			finish();
		}
	}

	public String getEditableVariableName() 
	{
		return editableVariableName;
		
	}

	public void setEditableVariableName(String editableVariableName) 
	{
		this.editableVariableName = editableVariableName;
	}
	/**
	 * @param attribute The frequency variable name to set.
	 */
	public void setFrequencyAttribute(String attribute) 
	{
		_freqAttribute = attribute;
	}
	/**
	 * @return Returns the frequency variable name.
	 */
	public String getFrequencyAttribute() 
	{
		return _freqAttribute;
	}
}
