/*
 * Builds a one-condition filter editor for a table of variables and turns the user's choices into
 * a where-clause string. A CardLayout switches between two cards. One is a structured row: a
 * column combo, a "not" checkbox, an operator combo, and a value field with a "..." picker button.
 * The other is a free-text area, used when the panel is built from a custom clause string. The
 * column combo is filled from a VariablesTableDataFilter with VariablesDataValue items, which keep
 * an attribute's raw name and display name together. Picking a column clears the value and
 * rebuilds the operator list, the picker's dialog result fills the value field, and getClause
 * joins the variable, the getOpr operator and the value into the clause.
 */
package com.ralnoro.analytics.eminer.visuals.variables;

import com.ralnoro.analytics.eminer.VariableAttribute;
import com.ralnoro.analytics.eminer.VariablesModel;
import com.ralnoro.analytics.eminer.controls.Choice;
import com.ralnoro.analytics.eminer.controls.ChoiceListControl;
import com.ralnoro.analytics.eminer.controls.Control;
import com.ralnoro.graphics.silk.data.JTableDataFilter;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.ui.UIUtilities;
import com.ralnoro.graphics.silk.util.DataValue;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.SortedVector;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ResourceBundle;

import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class VariablesWhereClausePanel extends javax.swing.JPanel implements ActionListener
{
	private static final String LESS_THAN_OR_EQUAL_TO = "Less than or equal to";
    private static final String WHERE_CLAUSE_PANEL_LESS_THAN_OR_EQUAL_TO_TXT = "WhereClausePanel.Less_than_or_equal_to.txt";
    private static final String WHERE_CLAUSE_PANEL_LESS_THAN_TXT = "WhereClausePanel.Less_than.txt";
    private static final String GREATER_THAN = "Greater than";
    private static final String LESS_THAN = "Less than";
    private static final String GREATER_THAN_OR_EQUAL_TO = "Greater than or equal to";
    private static final String WHERE_CLAUSE_PANEL_GREATER_THAN_OR_EQUAL_TO_TXT = "WhereClausePanel.Greater_than_or_equal_to.txt";
    private static final String WHERE_CLAUSE_PANEL_GREATER_THAN_TXT = "WhereClausePanel.Greater_than.txt";
    private static final String NONE = "(none)";
    private static final String WHERE_CLAUSE_PANEL_NONE_TXT = "WhereClausePanel.none.txt";

	/**
	 * Combo item that carries a VariableAttribute; setupCombo passes the attribute name as the
	 * value and the display name as the formatted value, and the getters below read the attribute
	 * directly.
	 */
	static class VariablesDataValue extends DataValue
	{
		VariableAttribute _vAttr;
		
		public VariablesDataValue(Object valueIn, String formattedValueIn, VariableAttribute vAttr)
		{
			super(valueIn, formattedValueIn);
			_vAttr = vAttr;
		}
		
		/**
		 * Attribute name; getSelectedVariable uses it as the variable text written into the
		 * clause.
		 */
		public String getRawDataValue()
		{
			return _vAttr.getName();
		}
		
		public void setVariableAttribute(VariableAttribute vAttr)
		{
			_vAttr = vAttr;
		}
		
		public VariableAttribute getVariableAttribute()
		{
			return _vAttr;
		}
		
		/**
		 * Display name; getDisplaySelectedVariable uses it for numeric checks and passes it to the
		 * value dialog.
		 */
		public String getDisplayDataValue()
		{
			return _vAttr.getDisplayName();
		}
	}
	
	private static final long serialVersionUID = 8728568789901096215L;

	/**
	 * Operator codes passed to the value dialog; actionPerformed also uses 1 for > and >=, -1 for
	 * < and <=, and 0 for equality.
	 */
	public static final int CONTAINS = 2;
	public static final int NOT_CONTAINS = 3;
	/**
	 * Every label and every "(none)" or operator comparison goes through this bundle with the same
	 * key and default, so displayed text and checks stay in step.
	 */
	protected ResourceBundle rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.ui.silk_ui_NLS");
    private JPanel jPanel = null;
    private JLabel jLabel = null;
    private JComboBox jComboBox = null;
    private JCheckBox jCheckBox = null;
    private JPanel jPanel1 = null;
    private JLabel jLabel1 = null;
    protected JComboBox oprCombo = null;
    private JPanel jPanel2 = null;
    private JLabel jLabel2 = null;
    private JTextField jTextField = null;
    private JButton jButton = null;
    private JPanel jPanel3 = null;
    private JPanel jPanel4 = null;
    private JScrollPane jScrollPane = null;
    private JTextArea jTextArea = null;
    private CardLayout cardLayout = null;
    /**
     * Set only by the String constructor; getClause then returns the text area verbatim, and
     * setApplied does nothing.
     */
    protected boolean isCustom = false;
    /**
     * Value picked in the dialog; it is cleared by any key press in the value field, by a column
     * change and after a contains pick, so getValueAsString then falls back to the typed text.
     */
    protected DataValue selectedValue = null;
    /**
     * Stays null for the default and custom constructors, which makes the combo handler stop
     * before rebuilding operators.
     */
    protected DataFilterReadInterface data = null;
    private VariablesTableDataFilter _filter = null;
    VariablesModel _cmd = null;
    private javax.swing.JPanel jPanel5 = null;
	protected Choice[] choicesContains;
	/**
	 * Last array returned by the value dialog for a contains or not-contains pick.
	 */
	protected Object[] containsValueArray;
    private VariablesFilterTableColumnModel _tableColumnModel;
    /**
     * True while refresh repopulates the column combo, so the combo events fired by removeAllItems
     * and addItem are ignored by actionPerformed.
     */
    protected boolean isResetting = false;
    
    /**
     * This is the default constructor
     */
    public VariablesWhereClausePanel()
    {
        super();
        initialize();
    }
    
    public VariablesWhereClausePanel(String custom)
    {
        this();
        // Card names are the panel names set in getJPanel3 and getJPanel4.
        cardLayout.show(this, "jPanel4");
        
        isCustom = true;
        getJTextArea().setText(custom);
    }
    
    /**
     * Stores data before setAttributes so the combo handler, which setupCombo's addItem calls may
     * fire, can see it.
     */
    public VariablesWhereClausePanel(DataFilterReadInterface data)
    {
        this();
        cardLayout.show(this, "jPanel3");
        
        this.data = data;
        setAttributes(data);
    }
    
    protected void setAttributes(DataFilterReadInterface data)
    {
        // Only a VariablesTableDataFilter fills the combo; any other type leaves _filter null and
        // the combo empty.
        if(data instanceof VariablesTableDataFilter)
        {
            _filter = (VariablesTableDataFilter)data;
	        _cmd = _filter.getColumnMetaData();
	        _tableColumnModel = _filter.getTableColumnModel();
	        SortedVector vars = setupCombo(data);
	        // The combo now holds the items, so the collecting vector is emptied.
	        if(vars != null)
	        	vars.removeAllElements();
        }
    }
    
    /**
     * Saves the selected column and the typed value, repopulates the combo from the new filter,
     * and restores both only if the same item is found again among the new columns.
     */
    protected void refresh(DataFilterReadInterface data)
    {
    	isResetting= true;
    	
    	JComboBox varCombo = getJComboBox();
    	Object selItem = varCombo.getSelectedItem();
    	String valStr = jTextField.getText();
    	
    	varCombo.removeAllItems();
    	jTextField.setText("");
    	
    	if(data instanceof VariablesTableDataFilter)
    	{
	    	_filter = (VariablesTableDataFilter)data;		//need to reset the filter
    		_cmd = _filter.getColumnMetaData();
	        _tableColumnModel = _filter.getTableColumnModel();
	        SortedVector vars = setupCombo(data);
	        // Cleared before setSelectedItem, so restoring the column runs the combo handler,
	        // which clears the text field and rebuilds the operators; the saved value is written
	        // back afterwards for that reason.
	        isResetting = false;
	        if(vars != null && vars.contains(selItem))
	        {
	        	varCombo.setSelectedItem(selItem);
	        	jTextField.setText(valStr);
	        }
	        
	        if(vars != null)
	        	vars.removeAllElements();
    	}
    }

    /**
     * Needs _cmd and _tableColumnModel set first. The loop runs getColumnCount()+1 times: pass 0
     * takes the NAME column from the metadata, passes 1 to n take visible attributes. With 3
     * visible columns it looks at four candidates, and a NAME column that is also visible is
     * skipped by the contains check.
     */
    private SortedVector setupCombo(DataFilterReadInterface data)
    {
        SortedVector vars = null;
        if(data != null)
        {
        	vars = new SortedVector();
            vars.setSortingOn(false);
            
            //collect the name column first, then the visible columns; the list is sorted afterwards
            int nameColumnIndex = _cmd.getColumnIndex("NAME");    //"Name" is a special "always have me" column
            for(int i = 0; i < _tableColumnModel.getColumnCount() + 1; i++)
            {
            	VariableAttribute vAttr = null;
            	
	            if(i == 0)
	            {
	            	if(nameColumnIndex != -1)
	            		vAttr = _cmd.getVariableAttribute(nameColumnIndex);
	            }
	            else
	            	vAttr = _tableColumnModel.getVisibleAttribute(i);
	            if(vAttr != null)
	        		{
	            	VariablesDataValue dv = new VariablesDataValue(vAttr.getName(), vAttr.getDisplayName(), vAttr);
	            	if (!vars.contains(dv))
	            		vars.addElement(dv);
	        		}
            }
            vars.setSortingOn(true);
            JComboBox varCombo = getJComboBox();
            // "(none)" goes in first, so it tops the list and is the initial selection; other
            // methods detect it by comparing toString with the localized text.
            varCombo.addItem(new DataValue(ResourceLoader.getResourceString(rb,WHERE_CLAUSE_PANEL_NONE_TXT,NONE),null));

            for(int i=0;i<vars.size();i++)
                varCombo.addItem(vars.elementAt(i));
        }
        return vars;
    }
    
    public boolean isCustom()
    {
        return isCustom;
    }
    
    /**
     * Disables only the structured controls, so an applied condition can't be edited.
     */
    public void setApplied()
    {
        if(isCustom)
            return;
        setWhereClausePanelEnabled(false);
    }
    
    public void setWhereClausePanelEnabled(boolean enabled)
    {
        getJComboBox().setEnabled(enabled);
        getJCheckBox().setEnabled(enabled);
        oprCombo.setEnabled(enabled);
        getJTextField().setEnabled(enabled);
        getJButton().setEnabled(enabled);
    }

    /**
     * Falls back to the typed text when nothing came from the dialog. For a ChoiceListControl
     * column, the first choice whose display value matches is turned into its raw value, so a
     * choice shown as "Yes" with raw value "Y" yields "Y"; with no match the display value is
     * returned.
     */
    protected String getValueAsString(boolean formatted)
    {
        if(selectedValue == null || selectedValue.getValue() == null)
        {
            return getJTextField().getText();    
        }
        if(formatted)
            return selectedValue.getFormattedValue();
        
        String selValue = selectedValue.getValue().toString();
        
        if(!getJComboBox().getSelectedItem().toString().equals(ResourceLoader.getResourceString(rb,WHERE_CLAUSE_PANEL_NONE_TXT,NONE)))
        {
        	//get the selected column
        	VariablesDataValue varDataValue = (VariablesDataValue)getJComboBox().getSelectedItem();
        	VariableAttribute vAtt = varDataValue.getVariableAttribute();
			Control control = vAtt.getControl();
			if(control instanceof ChoiceListControl)
			{
				//use the raw value instead of the display value
				Choice[] choices = ((ChoiceListControl) control).getChoices();
				String strRawValue = "";
				for (int i = 0; i < choices.length; i++) {
					if (choices[i].getDisplayValue().equals(selValue))
					{
						strRawValue = choices[i].getRawValue();
						return strRawValue;
					}
				}
			}
        }
        return selValue;
    }
    
    protected String getSelectedVariable()
    {
        // Returns null for "(none)"; otherwise the raw name used in clause text.
        if(getJComboBox().getSelectedItem().toString().equals(ResourceLoader.getResourceString(rb,WHERE_CLAUSE_PANEL_NONE_TXT,NONE)))
            return null;
        DataValue dv = (DataValue)getJComboBox().getSelectedItem(); 
        if (dv instanceof VariablesDataValue)
        	return ((VariablesDataValue)dv).getRawDataValue();
        else
        	return dv.getValue().toString();
    }
    
    protected String getDisplaySelectedVariable()
    {
        if(getJComboBox().getSelectedItem().toString().equals(ResourceLoader.getResourceString(rb,WHERE_CLAUSE_PANEL_NONE_TXT,NONE)))
            return null;
        DataValue dv = (DataValue)getJComboBox().getSelectedItem(); 
        if (dv instanceof VariablesDataValue)
        	return ((VariablesDataValue)dv).getDisplayDataValue();
        else
        	return dv.getValue().toString();
    }    

    /**
     * Returns null when no column is chosen. For a numeric variable an empty value becomes ".", so
     * "AGE > " is never produced.
     */
    public String getClause(boolean formatted)
    {
        if(isCustom)
            return getJTextArea().getText();
        
        if(getJComboBox().getSelectedItem().toString().equals(ResourceLoader.getResourceString(rb,WHERE_CLAUSE_PANEL_NONE_TXT,NONE)))
            return null;
        String val = getValueAsString(formatted);
        if(data.isNumericVariable(getDisplaySelectedVariable()) && val.trim().equals(""))
            		val = ".";
        String clause = getCompleteClause(val);
        return clause;
    }
    
    public String getCompleteClause(String val)
    {
    	String clause = null;
    	// Double quotes become single quotes before the value is wrapped in double quotes below.
    	val = val.replace('"', '\'');    //double quotes would break the quoted value, so use single quotes
		if(data.isNumericVariable(getDisplaySelectedVariable()))
		{
			if(val.trim().equals(""))
		        val = ".";
		    
		    // Numeric form is unquoted, e.g. AGE and Greater than with "30" give AGE > 30.
		    clause = getSelectedVariable()+getOpr()+val;
		}
		else if(!data.isNumericVariable(getDisplaySelectedVariable()))
		{
			// Each comma-separated token becomes its own quoted comparison: "a,b" with Equal to
			// gives NAME = "a" OR NAME = "b". With "not" checked it gives NAME ^= "a" AND NAME ^=
			// "b", and "a," adds NAME = "" for the empty last token.
			String[] tokens = val.split(",", -1);	// -1 value keeps trailing empty tokens
			
			String jointOperator = " OR ";
			if (this.getJCheckBox().isSelected())
				jointOperator = " AND ";
			for(int k=0;k<tokens.length;k++)
			{
				if(clause == null)
					clause = getSelectedVariable()+getOpr() +"\""+tokens[k]+"\"";
				else
					clause += jointOperator + getSelectedVariable()+getOpr() +"\""+tokens[k]+"\"";
			}
		}
		
		return clause;
    }

    
    /**
     * Maps the localized operator label to clause text, and "not" picks the negated form: Greater
     * than gives " > ", or " <= " when checked. Operators keep their padding spaces, which
     * actionPerformed compares exactly; an unmatched label gives "".
     */
    public String getOpr()
    {
        String s = oprCombo.getSelectedItem().toString();
        if(s.equals(ResourceLoader.getResourceString(rb,"WhereClausePanel.Equal_to.txt","Equal to")))
        {
            if(getJCheckBox().isSelected())
                return " ^= ";
            return " = ";
        }
        else if(s.equals(ResourceLoader.getResourceString(rb,WHERE_CLAUSE_PANEL_GREATER_THAN_TXT,GREATER_THAN)))
        {
            if(getJCheckBox().isSelected())
                return " <= ";
            return " > ";
        }
        else if(s.equals(ResourceLoader.getResourceString(rb,WHERE_CLAUSE_PANEL_GREATER_THAN_OR_EQUAL_TO_TXT,GREATER_THAN_OR_EQUAL_TO)))
        {
            if(getJCheckBox().isSelected())
                return " < ";
            return " >= ";
        }
        else if(s.equals(ResourceLoader.getResourceString(rb,WHERE_CLAUSE_PANEL_LESS_THAN_TXT,LESS_THAN)))
        {
            if(getJCheckBox().isSelected())
                return " >= ";
            return " < ";
        }
        else if(s.equals(ResourceLoader.getResourceString(rb,WHERE_CLAUSE_PANEL_LESS_THAN_OR_EQUAL_TO_TXT,LESS_THAN_OR_EQUAL_TO)))
        {
            if(getJCheckBox().isSelected())
                return " > ";
            return " <= ";
        }
        else if(s.equals(ResourceLoader.getResourceString(rb,"WhereClausePanel.Contains.txt","Contains")))
        {
            if(getJCheckBox().isSelected())
                return " ^? ";
            return " ? ";
        }
        return "";
    }
    
	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize()
	{
        cardLayout = new CardLayout();
		setLayout(cardLayout);
		setSize(500,63);
		// The names given by getName are the keys the constructors pass to cardLayout.show, so
		// renaming a panel breaks card switching.
		add(getJPanel3(), getJPanel3().getName());
		add(getJPanel4(), getJPanel4().getName());
	}

	/**
	 * This method initializes jPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel()
	{
		if (jPanel == null)
		{
			jLabel = new JLabel();
			jLabel.setText(ResourceLoader.getResourceString(rb,"WhereClausePanel.Column_name.txt","Column name"));
			jLabel.setFont(UIUtilities.getSILKDialogFont());
			jPanel = new JPanel();
			jPanel.setLayout(new BorderLayout());
			jPanel.setName("jPanel");
			jPanel.add(getJComboBox(), BorderLayout.CENTER);
            // getMnemonic returns 0 when no shortcut is defined.
            jLabel.setDisplayedMnemonic(getMnemonic("Column_name"));
            jLabel.setLabelFor(getJComboBox());    
		}
		return jPanel;
	}
	
    public JComboBox getJComboBox()
    {
        if (jComboBox == null)
        {
            jComboBox = new JComboBox();            
            jComboBox.setFont(UIUtilities.getSILKDialogFont());
            jComboBox.setBackground(Color.white);
            jComboBox.setPreferredSize(new Dimension(110,25)); 
            // The panel handles combo changes itself in actionPerformed.
            jComboBox.addActionListener(this);
        }
        return jComboBox;
    }
    
    
    protected JCheckBox getJCheckBox()
    {
        if (jCheckBox == null)
        {
            jCheckBox = new JCheckBox();
            jCheckBox.setName("jCheckBox");
            jCheckBox.setText(ResourceLoader.getResourceString(rb,"WhereClausePanel.not.txt","not"));
            jCheckBox.setFont(UIUtilities.getSILKDialogFont());
        }
        return jCheckBox;
    }
	/**
	 * This method initializes jPanel1	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel1()
	{
		if (jPanel1 == null)
		{
			jLabel1 = new JLabel();
			jLabel1.setText(ResourceLoader.getResourceString(rb,"WhereClausePanel.Operator.txt","Operator"));
			jLabel1.setFont(UIUtilities.getSILKDialogFont());
			jPanel1 = new JPanel();
			jPanel1.setLayout(new BorderLayout());
			jPanel1.setName("jPanel1");
			jPanel1.add(getOprCombo(), BorderLayout.CENTER);
            jLabel1.setDisplayedMnemonic(getMnemonic("operator"));
            jLabel1.setLabelFor(getOprCombo());    
		}
		return jPanel1;
	}
	
	/**
	 * This method initializes oprCombo	
	 * 	
	 * @return javax.swing.JComboBox	
	 */
	private JComboBox getOprCombo()
	{
        if (oprCombo == null)
        {
            oprCombo = new JComboBox();
            oprCombo.setPreferredSize(new Dimension(145,25));
            oprCombo.setBackground(Color.white);
            oprCombo.setFont(UIUtilities.getSILKDialogFont());
            
            // All six operators to start; actionPerformed rebuilds the list whenever a column is
            // chosen.
            oprCombo.addItem(ResourceLoader.getResourceString(rb,"WhereClausePanel.Equal_to.txt","Equal to"));
            oprCombo.addItem(ResourceLoader.getResourceString(rb,WHERE_CLAUSE_PANEL_GREATER_THAN_TXT,GREATER_THAN));
            oprCombo.addItem(ResourceLoader.getResourceString(rb,WHERE_CLAUSE_PANEL_GREATER_THAN_OR_EQUAL_TO_TXT,GREATER_THAN_OR_EQUAL_TO));
            oprCombo.addItem(ResourceLoader.getResourceString(rb,WHERE_CLAUSE_PANEL_LESS_THAN_TXT,LESS_THAN));
            oprCombo.addItem(ResourceLoader.getResourceString(rb,WHERE_CLAUSE_PANEL_LESS_THAN_OR_EQUAL_TO_TXT,LESS_THAN_OR_EQUAL_TO));
            oprCombo.addItem(ResourceLoader.getResourceString(rb,"WhereClausePanel.Contains.txt","Contains"));
        }	
		return oprCombo;
	}
	/**
	 * This method initializes jPanel2	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel2()
	{
		if (jPanel2 == null)
		{
			jLabel2 = new JLabel();
			jLabel2.setText(ResourceLoader.getResourceString(rb,"WhereClausePanel.Value.txt","Value"));
			jLabel2.setFont(UIUtilities.getSILKDialogFont());
			jPanel2 = new JPanel();
			jPanel2.setLayout(new BorderLayout());
			jPanel2.setName("jPanel2");
			jPanel2.add(getJTextField(), BorderLayout.CENTER);            
            jLabel2.setDisplayedMnemonic(getMnemonic("Value"));
            jLabel2.setLabelFor(getJTextField());
			jPanel2.add(getJButton(), BorderLayout.EAST);
			// The verifier is installed once, when this value panel is first built.
			validateText(getJTextField());
		}
		return jPanel2;
	}
	
	/**
	 * Installs a verifier that replaces empty or non-numeric input for numeric variables with ".".
	 * */
	protected void validateText(final JTextField textField)
	{
		// verify always returns true, so focus is never held; it rewrites the text instead. With
		// "(none)" the field is cleared, which also avoids reading that item's null value. For a
		// numeric column, "NaN", blank or unparseable text such as "12x" becomes ".", and a valid
		// number is left as typed.
		InputVerifier verifier = new InputVerifier() {
			public boolean verify(JComponent comp)
			{
				boolean returnValue = true;
				String text = textField.getText();
				
				if(getJComboBox().getSelectedItem().toString().equals(ResourceLoader.getResourceString(rb,WHERE_CLAUSE_PANEL_NONE_TXT,NONE)))
				{
					textField.setText("");
					return returnValue;
				}
				
				DataValue dv = (DataValue)getJComboBox().getSelectedItem(); 
				// For a VariablesDataValue this is the attribute name, the argument
				// isNumericVariable2 is given here.
				String selectedVal = dv.getValue().toString(); 
				
				if(_filter.isNumericVariable2(selectedVal))
				{
					try
					{
						if(text.equals("NaN") || text.trim().equals(""))
							textField.setText(".");
						else
						Double.parseDouble(text);
						
						returnValue = true;
					}
					catch(NumberFormatException nfe)
					{
						textField.setText(".");
					}
				}
				return returnValue;
	
			}
		};
		
		textField.setInputVerifier(verifier);
	}
	
	/**
	 * This method initializes jTextField	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	protected JTextField getJTextField()
	{
		if (jTextField == null)
		{
			jTextField = new JTextField();
			jTextField.setPreferredSize(new Dimension(95,25));
			jTextField.setFont(UIUtilities.getSILKDialogFont());
			jTextField.addKeyListener(new KeyAdapter()
				{
					public void keyPressed(KeyEvent e)
					{
						// Typing means the value no longer comes from the dialog, so
						// getValueAsString uses the text.
						selectedValue = null;
					}
				});
		}
		return jTextField;
	}
	/**
	 * This method initializes jButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	protected JButton getJButton()
	{
		if (jButton == null)
		{
			jButton = new JButton();
			jButton.setPreferredSize(new Dimension(25,25));
			jButton.setText("...");
			jButton.setFont(UIUtilities.getSILKDialogFont());
			// The button shares actionPerformed with the column combo and is told apart by source.
			jButton.addActionListener(this);
		}
		return jButton;
	}
	/**
	 * This method initializes jPanel3	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel3()
	{
		if (jPanel3 == null)
		{
			FlowLayout flowLayout = new FlowLayout();
			flowLayout.setAlignment(FlowLayout.LEFT);
			jPanel3 = new JPanel();
			jPanel3.setPreferredSize(new Dimension(195,25));
			jPanel3.setLayout(flowLayout);
			jPanel3.setName("jPanel3");
			jPanel3.add(getJPanel(), null);
			jPanel3.add(getJPanel5(), null);
			jPanel3.add(getJPanel1(), null);
			jPanel3.add(getJPanel2(), null);
		}
		return jPanel3;
	}
	/**
	 * This method initializes jPanel4	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel4()
	{
		if (jPanel4 == null)
		{
			jPanel4 = new JPanel();
			jPanel4.setLayout(new BorderLayout());
			jPanel4.setName("jPanel4");
			jPanel4.add(getJScrollPane(), BorderLayout.CENTER);
		}
		return jPanel4;
	}
	/**
	 * This method initializes jScrollPane	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getJScrollPane()
	{
		if (jScrollPane == null)
		{
			jScrollPane = new JScrollPane();
			jScrollPane.setViewportView(getJTextArea());
		}
		return jScrollPane;
	}
	/**
	 * This method initializes jTextArea	
	 * 	
	 * @return javax.swing.JTextArea	
	 */
	protected JTextArea getJTextArea()
	{
		if (jTextArea == null)
		{
			jTextArea = new JTextArea();
			jTextArea.setLineWrap(true);
		}
		return jTextArea;
	}
	
	public void actionPerformed(ActionEvent ae)
	{
		Object source = ae.getSource();
		// Picker button: shows a wait cursor, converts getOpr's text to an operator code, opens
		// the value dialog owned by the root window, and writes the result into the value field.
		if(source == getJButton())
		{
			Cursor cursor = this.getCursor();
			this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			JTableDataFilter dataFilter = getDataFilter();
			String opr = getOpr();
			int operator = 0;
			
			// Negation is already in opr, so Greater than with "not" (" <= ") maps to -1, and
			// Equal to or " ^= " stays 0.
			if(opr.equals(" > ")|| opr.equals(" >= "))
				operator =1;
			else if(opr.equals(" < ") || opr.equals(" <= "))
				operator = -1;
			else if(opr.trim().equalsIgnoreCase("?"))
			{
				operator = CONTAINS;
			}
			else if(opr.trim().equalsIgnoreCase("^?"))
			{
				operator = NOT_CONTAINS;
			}
            Component parentOwner = SwingUtilities.getRoot(this);
            Dialog dlgOwner = null;
            Frame frameOwner = null;
            VariablesWherePanelValueDialog dialog = null;
            
            // A dialog is made only when the root is a Dialog or a Frame; otherwise the return
            // value stays null.
            if(parentOwner instanceof Dialog)
            {
                dlgOwner = (Dialog)parentOwner;
                dialog = new VariablesWherePanelValueDialog(dlgOwner);
		        UIUtilities.center(dialog, dlgOwner);
            }
            else if(parentOwner instanceof Frame)
            {
                frameOwner = (Frame)parentOwner;
                dialog = new VariablesWherePanelValueDialog(frameOwner);
		        UIUtilities.center(dialog, frameOwner);
            }
            
			Object showDialogReturnValue = null;

			if(dialog != null)
			{
			showDialogReturnValue = dialog.showDialog((DataFilterReadInterface)dataFilter, getDisplaySelectedVariable(), operator);
			}
			// A contains pick returns an Object[] that is joined with commas, e.g. {"a","b"} gives
			// "a,b", the form getCompleteClause splits again. A null array gives an empty field.
			if(operator == CONTAINS || operator == NOT_CONTAINS)
			{
					String dataValue = null;
					containsValueArray = (Object[])showDialogReturnValue;
					StringBuffer itemCollection = new StringBuffer();
					
					if(containsValueArray != null)
					{
						for(int i=0; i < containsValueArray.length;i++)
						{
							if(i != 0)	// the first element does not get preceded by the separator.
								itemCollection.append(',');	// separator
							itemCollection.append(containsValueArray[i].toString());	// item
						}
					}
					
					dataValue = itemCollection.toString();
					getJTextField().setText(dataValue);
				
					selectedValue = null;
			}
			else
			{
					// Only a DataValue result is kept as selectedValue; setText fires no key
					// event, so the pick survives until the user types.
					if(showDialogReturnValue instanceof DataValue)
					selectedValue = (DataValue)showDialogReturnValue;
		
					if(showDialogReturnValue != null)
					{
						String dataValue = showDialogReturnValue.toString().trim();
						// Numeric "NaN" is shown as ".", the same form the verifier writes.
						if(isSelectedVariableNumeric() && dataValue.equals("NaN"))
							dataValue = ".";
						getJTextField().setText(dataValue);
					}
			}
			// Restores the cursor saved before the dialog.
			this.setCursor(cursor);
		}
		else if(source == getJComboBox())
		{
			// Ignores events caused by refresh repopulating the combo.
			if(isResetting)
				return;
			getJTextField().setText("");
			selectedValue = null;

			if(getJComboBox().getSelectedItem().toString().equalsIgnoreCase(ResourceLoader.getResourceString(rb,WHERE_CLAUSE_PANEL_NONE_TXT,NONE)))
			{
				// Nothing can be picked without a column, so the picker is disabled for "(none)".
				getJButton().setEnabled(false);
			}
			else
			{
				getJButton().setEnabled(true);
			}
			if(data == null)
				return;
            Object obj = null;
			// Date-time formatted columns get a read-only field, so their value has to come from
			// the picker.
			getJTextField().setEditable(!(data.getFormat(getJComboBox().getSelectedItem(), SASFormat.class) instanceof SASDateTimeFormat));
            // Saves the current operator so it can be re-selected after the list is rebuilt.
            obj = oprCombo.getSelectedItem();
            oprCombo.removeAllItems();
            
            oprCombo.addItem(ResourceLoader.getResourceString(rb,"WhereClausePanel.Equal_to.txt","Equal to"));
            oprCombo.addItem(ResourceLoader.getResourceString(rb,WHERE_CLAUSE_PANEL_GREATER_THAN_TXT,GREATER_THAN));
            oprCombo.addItem(ResourceLoader.getResourceString(rb,WHERE_CLAUSE_PANEL_GREATER_THAN_OR_EQUAL_TO_TXT,GREATER_THAN_OR_EQUAL_TO));
            oprCombo.addItem(ResourceLoader.getResourceString(rb,WHERE_CLAUSE_PANEL_LESS_THAN_TXT,LESS_THAN));
            oprCombo.addItem(ResourceLoader.getResourceString(rb,WHERE_CLAUSE_PANEL_LESS_THAN_OR_EQUAL_TO_TXT,LESS_THAN_OR_EQUAL_TO));
            //character variables only support equality and contains
            if(!data.isNumericVariable(getDisplaySelectedVariable()))
            {
            		// Contains is added for character variables and the four ordering operators
            		// are removed, leaving Equal to and Contains.
            		oprCombo.addItem(ResourceLoader.getResourceString(rb,"WhereClausePanel.Contains.txt","Contains"));
            		oprCombo.removeItem(ResourceLoader.getResourceString(rb,WHERE_CLAUSE_PANEL_GREATER_THAN_TXT,GREATER_THAN));
                    oprCombo.removeItem(ResourceLoader.getResourceString(rb,WHERE_CLAUSE_PANEL_GREATER_THAN_OR_EQUAL_TO_TXT,GREATER_THAN_OR_EQUAL_TO));
                    oprCombo.removeItem(ResourceLoader.getResourceString(rb,WHERE_CLAUSE_PANEL_LESS_THAN_TXT,LESS_THAN));
                    oprCombo.removeItem(ResourceLoader.getResourceString(rb,WHERE_CLAUSE_PANEL_LESS_THAN_OR_EQUAL_TO_TXT,LESS_THAN_OR_EQUAL_TO));
            }
            // If the old operator is no longer listed, JComboBox keeps its current selection,
            // Equal to, the first item added.
            oprCombo.setSelectedItem(obj);
		}

		
	}
	
	/**
	 * Null unless the panel was given a VariablesTableDataFilter.
	 */
	public JTableDataFilter getDataFilter()
	{
			return _filter;
	}
    
	public boolean isSelectedVariableNumeric()
	{
		String selectedVar = getSelectedVariable();
		// Uses the raw name; with "(none)" selected this passes null.
		return _filter.isNumericVariable2(selectedVar);
	}
	
	private JPanel getJPanel5()
	{
		if(jPanel5 == null)
		{
			jPanel5 = new JPanel() ;
			jPanel5.setLayout(new BorderLayout());
			jPanel5.add(getJCheckBox(), BorderLayout.CENTER) ;
		}
		return jPanel5;
	}
	
	//Looks up the mnemonic character for a label, or 0 if none is defined
	private char getMnemonic( String name )
    {
        try
        {
            // The key is built from the name, so "Value" looks up label.Value.shortcut.txt; a
            // missing key or empty string ends in the catch and 0.
            String mnemonicStr = "label." + name + ".shortcut.txt";
            mnemonicStr = RB.getString( mnemonicStr );
            return mnemonicStr.charAt(0);
        }
        catch( Exception e )
        {
        }
        return 0;
    }
	
	public void dispose()
    {
    	// Needs the components already built, as the constructors do through initialize.
    	jButton.removeActionListener(this);
        jComboBox.removeActionListener(this);
        // Listeners are removed first, so emptying the combo fires no actionPerformed.
        jComboBox.removeAllItems();
        KeyListener[] kl = jTextField.getKeyListeners();
        for(int i=0;i<kl.length;i++)
            jTextField.removeKeyListener(kl[i]);
        getJPanel2().removeAll();
        if(oprCombo != null)
            oprCombo.removeAllItems();
        oprCombo = null;
        jLabel = null;
    }
	
	
	
}  //  @jve:decl-index=0:visual-constraint="10,11"
