/*
 * Builds the wizard page where the user picks or types a rule's outcome and sees the resulting
 * if-condition text. init lays out a read-only text area and an editable combo box that uses the
 * shared OutcomeTableModel as its model. Each accepted insert or removal in the combo's editor,
 * and each combo action, calls updateTextArea. That method formats the condition text and rebuilds
 * a Rule, which it hands to the RulesWizard as the current RuleItem. The variable, operator and
 * value come from the wizard and its "RulesVariable" page, and hidePage checks the outcome's
 * encoded byte length before moving on to the summary.
 */
package com.ralnoro.analytics.eminer.visuals.rulesbuilder.ruleswizard;

import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.eminer.visuals.common.rule.ClassRuleImpl;
import com.ralnoro.analytics.eminer.visuals.common.rule.IntervalRuleImpl;
import com.ralnoro.analytics.eminer.visuals.common.rule.OutcomeImpl;
import com.ralnoro.analytics.eminer.visuals.common.rule.Rule;
import com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.ui.RuleItem;
import com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.ui.RuleItemImpl;
import com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.ui.Variable;
import com.ralnoro.analytics.eminer.visuals.rulesbuilder.OutcomeTableModel;
import com.ralnoro.swing.visuals.wizard2.BaseWizardPage;
import com.ralnoro.swing.visuals.wizard2.ButtonNavigationPanel;
import com.ralnoro.swing.visuals.wizard2.Wizard;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class RuleOutcomePage extends BaseWizardPage  {

	/**
	 * Last formatted condition text; the same text goes into _ruleTextArea, which RulesSummaryPage
	 * copies.
	 */
	private String _strText;
	private JTextArea _ruleTextArea;
	
	private JComboBox _valueCombobox;
	private OutcomeTableModel tblModel;
	private Rule rule;
	
	private ButtonNavigationPanel buttonPanel;

	/**
	 * When true, the editor starts from the model's selected item instead of its first outcome,
	 * and showPage refreshes the condition text.
	 */
	private boolean isEdit = false;
	
	public RuleOutcomePage(Wizard wizard) {
		super(wizard);
		init();
	}

	/**
	 * tblModel and isEdit are assigned before init because init reads both.
	 */
	public RuleOutcomePage(Wizard wizard, String name, OutcomeTableModel tblModel, boolean edit) {
		super(wizard, name);
		this.tblModel = tblModel;
		this.isEdit = edit;
		init();
	}
	
	public void init(){
		setLayout(new GridLayout(3,1));
		
		JPanel panel1 = new JPanel();
		panel1.setLayout(new BoxLayout(panel1, BoxLayout.X_AXIS));
		_ruleTextArea = new JTextArea();
		_ruleTextArea.setEditable(false);
		JScrollPane spScroll = new JScrollPane(_ruleTextArea);
		spScroll.setPreferredSize(new Dimension(400, 70));
		panel1.add(spScroll);
		panel1.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.black), RB.getString("label.ruleoutcomepage.conditioninformation.txt")));
		add(panel1);

		JPanel _valueComboboxPanel = new JPanel();
		
		_valueComboboxPanel.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		
		
		c.gridx = 0;
		c.gridy = 1;
		c.insets = new Insets(-10, 0,0, 0);
		JLabel l1 = new JLabel(RB.getString("label.ruleoutcomepage.emrecomendation.txt"));
		_valueComboboxPanel.add(l1);

		c.gridx = 0;
		c.gridy = 1;
		c.insets = new Insets(0, 0,0, -10);
		
		// The combo box uses tblModel directly, so outcomes added below appear in the same model
		// the rest of the rules builder holds.
		_valueCombobox = new JComboBox(tblModel);
		_valueCombobox.setEditable(true);
		((JTextField)_valueCombobox.getEditor().getEditorComponent()).setDocument(new ValueComboxDocument(tblModel.getDatabaseOutcomeColumnLength()));
		// The model must hold at least one outcome, since the default text is taken from index 0.
		String outcome = tblModel.getOutcome(0).toString();
		if (isEdit)
		{
			outcome = tblModel.getSelectedItem().toString();
		}
		_valueCombobox.getEditor().setItem(outcome);
		
		_valueCombobox.setPreferredSize(new Dimension(200, 20));
		_valueCombobox.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				// Refreshes the condition text, then adds the value to the model only if no
				// existing outcome matches it ignoring case; for example, "Yes" is not added when
				// "YES" is already listed.
				boolean _exists = false;
				String newValue = _valueCombobox.getSelectedItem().toString();
				updateTextArea(newValue);

				OutcomeImpl outcome = new OutcomeImpl(newValue);
				
				for (int i=0; i< tblModel.getSize(); i++){
					String oldValue = (((OutcomeImpl)tblModel.getOutcome(i)).getValue());
					if (oldValue.equalsIgnoreCase(newValue)){
						_exists = true;
						break;
					}
				}
				if (!_exists){
					try
					{
						String outcomeValue = _valueCombobox.getEditor().getItem().toString();
						// Length is counted in bytes of the configured encoding, because a
						// multi-byte character takes more than one byte of the column; with a
						// limit of 10 and 2-byte characters, 6 characters give 12 bytes, and the
						// method returns without adding.
						byte[] buf = outcomeValue.getBytes(VisualUtilities.getSASJavaEncoging());
						int length = buf.length;
						if (length > tblModel.getDatabaseOutcomeColumnLength())
						{
							return;
						}
					}
					catch (UnsupportedEncodingException ex)
					{
						// If the encoding is not supported, the trace is printed and the value is
						// added without the byte check.
						ex.printStackTrace();
					}
					tblModel.addElement(outcome, false);
				}
			}
			
		});
		_valueComboboxPanel.add(_valueCombobox);

		_valueComboboxPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.black), RB.getString("label.ruleoutcomepage.outcomeimplvaluelist.txt")));
		add(_valueComboboxPanel);
	}
	public void showPage(int directionFlag)
	{
		if (isEdit)
		{
			// In edit mode the text area is filled from the current selection before the page is
			// displayed.
			updateTextArea(_valueCombobox.getSelectedItem().toString());
		}
		
		super.showPage(directionFlag);
		buttonPanel = wizard.getButtonPanel();
		// The Finish button is added on each show, and hidePage removes it, so each visit has a
		// single Finish button.
		buttonPanel.addButton/*Translatable*/(RB.getString("label.ruleoutcomepage.finishbutton.txt"), "Finish", 30, 2);
	}
	
	public String getSelectedVariableName(){
		String name = "";
		// Always returns an empty string.
		return name;
	}
	
	public String getSelectedOperator(){
		// The operator is read from the "RulesVariable" page, so that page must already have been
		// created.
		String operator = ((VariableValuePage)(wizard.getPage("RulesVariable"))).getSelectedOperator();
		return operator;
	}
	
	/**
	 * An editor document that refuses any insert whose end would pass limit and beeps instead; for
	 * example, with limit 5 and "abc" typed, inserting "xyz" at offset 3 reaches 6 and is
	 * rejected. Each accepted insert and each removal rebuilds the condition text.
	 */
	class ValueComboxDocument extends PlainDocument
	{
		int limit;
		public ValueComboxDocument(int limit)
		{
			this.limit = limit;
		}
		
		public void insertString(int offset, String text, AttributeSet attributes)
		throws BadLocationException {
			if (offset+text.length()<=limit) {
				super.insertString(offset, text, attributes);
				updateTextArea(_valueCombobox.getEditor().getItem().toString());
			}
			else Toolkit.getDefaultToolkit().beep();
		}

		public void remove(int offs, int len) throws BadLocationException {
			super.remove(offs, len);
			updateTextArea(_valueCombobox.getEditor().getItem().toString());
		}

		public void removeUpdate(DocumentEvent e) {
			updateTextArea(_valueCombobox.getEditor().getItem().toString());
		}
		
		public void changedUpdate(DocumentEvent e) {
			System.out.println("changeUpdate :::  " + ((JTextField)_valueCombobox.getEditor().getEditorComponent()).getText());
			updateTextArea(_valueCombobox.getEditor().getItem().toString());
		}
	}
	
	/**
	 * A null value is treated as empty, and the value is shown quoted with a trailing semicolon,
	 * so Yes becomes "Yes";. Only the first selected variable is used. Each call builds a new Rule
	 * and RuleItem and replaces the wizard's RuleItem, so finish commits whatever the last edit
	 * produced.
	 */
	public void updateTextArea(String updatedValue)
	{
		String formattedValue = "";
		String value = null;
		if (updatedValue == null)
		{
			value = "";
		}
		else
		{
			value = updatedValue;
		}
		formattedValue = new StringBuilder().append("\"").append(value).append("\"").append(";").toString();
		
		Variable var = ((RulesWizard) this.wizard).getSelectedVariables()[0];
		
		Object[] strValue = new Object[] {	var.getName(), 
											getSelectedOperator(), 
											getSelectedValueItem(), 
											RB.getString("label.ruleoutcomepage.emrecomendation1.txt"), 
											formattedValue };
		_strText = MessageFormat.format(RB.getString("message.rulesbuilder.ifcondition.txt"), strValue);
		_ruleTextArea.setText(_strText);        
		
		//creating Rule
    	if (var.isIntervalType())
    	{
    		rule = new IntervalRuleImpl();
    		((IntervalRuleImpl)rule).setComparisonValue(Double.valueOf(getSelectedValueItem()));
    	}
    	else
    	{
    		rule = new ClassRuleImpl();
    		((ClassRuleImpl)rule).setValues((ArrayList)((VariableValuePage)wizard.getPage("RulesVariable")).getLstValues());
    	}
    	rule.setVariable(var);
    	rule.setOperator(getSelectedOperator());
		rule.setOutcome(new OutcomeImpl(value));
		
		RuleItem item = new RuleItemImpl("",false);
		item.setData(rule);
		((RulesWizard) this.wizard).setRuleItem(item);
	}
	/**
	 * When direction is 2, an outcome longer in encoded bytes than the column shows a message and
	 * returns false, which keeps the page open. Otherwise the Finish button is removed and
	 * "Summary" is appended to the path.
	 */
	public boolean hidePage(int direction) {		
		//OutcomeValue length check
		if (direction == 2)
		{
			try
			{
				String outcomeValue = _valueCombobox.getEditor().getItem().toString();
				byte[] buf = outcomeValue.getBytes(VisualUtilities.getSASJavaEncoging());
				int length = buf.length;
				if (length > tblModel.getDatabaseOutcomeColumnLength())
				{
					JOptionPane.showMessageDialog(SwingUtilities.windowForComponent(this), RB.getString("message.outcomevalue.outcomelengthexceeds.txt"), 
							RB.getString("titles.outcomevalue.lengthexceeding.txt"), JOptionPane.PLAIN_MESSAGE);				
					return false;
				}
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
		}
		// buttonPanel is set in showPage, so this assumes the page was shown first.
		buttonPanel.removeButton("Finish");
		wizard.appendPath(new String[] {"Summary"});
		return true;
	}

	public void getNextPage() {
		// Replaces the path with just the summary page.
		wizard.setPath(new String[] {"Summary"});
	}
	public String getSelectedValueItem(){
		
		String value = ((VariableValuePage)(wizard.getPage("RulesVariable"))).getSelectedValue();
		return value;
	}
	/**
	 * @return Returns the _ruleTextArea.
	 */
	public JTextArea getRuleTextArea() {
		return _ruleTextArea;
	}
}
