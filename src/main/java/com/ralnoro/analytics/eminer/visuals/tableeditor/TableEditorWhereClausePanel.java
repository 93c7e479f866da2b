/*
 * Builds one row of a table-editor where clause: a variable combo filled from the data filter's
 * columns, an operator combo and a value field, which together produce a clause string.
 * setAttributes fills the combo with a localized "none" entry followed by one TableEditorDataValue
 * per column, each carrying its ColumnDescriptor. getClause maps the typed or selected value to a
 * raw value through the column's ChoiceListControl, when it has one, and hands the result to
 * getCompleteClause, which quotes text values and splits them on commas. Clause building reads the
 * filter and column metadata captured from a TableEditorDataFilter, so one must have been supplied
 * first.
 */
package com.ralnoro.analytics.eminer.visuals.tableeditor;

import com.ralnoro.analytics.eminer.components.tableeditor.ColumnDescriptor;
import com.ralnoro.analytics.eminer.controls.Choice;
import com.ralnoro.analytics.eminer.controls.ChoiceListControl;
import com.ralnoro.analytics.eminer.controls.Control;
import com.ralnoro.analytics.eminer.visuals.variables.VariablesWhereClausePanel;
import com.ralnoro.graphics.silk.data.JTableDataFilter;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.util.DataValue;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.SortedVector;

import javax.swing.InputVerifier;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

public class TableEditorWhereClausePanel extends VariablesWhereClausePanel 
{              
  private static final String NONE = "(none)";
  private static final String WHERE_CLAUSE_PANEL_NONE_TXT = "WhereClausePanel.none.txt";
  /**
   * Column metadata from the filter, looked up by the same position as the filter's variables.
   */
  private TableEditorModel _cmd;
  private TableEditorDataFilter _filter = null;
  /**
   * Variable name kept out of the combo; the comparison ignores case.
   */
  private static final String OBSID = "OBSID";  

  public TableEditorWhereClausePanel(String custom) 
  {
    super(custom);       
  }
  
  public TableEditorWhereClausePanel(DataFilterReadInterface data) 
  {
    super(data);  
    _filter = (TableEditorDataFilter)data;
    setSize(500,140);
  }  
      
  protected void setAttributes(DataFilterReadInterface data)
  {
    // Only a TableEditorDataFilter supplies column metadata, and the descriptor lookup in the loop
    // below needs it.
    if (data instanceof TableEditorDataFilter)
    {
      _filter = (TableEditorDataFilter)data;
      _cmd = _filter.getColumnMetaData();
    }
    
    JComboBox varCombo = getJComboBox();
    // The "none" entry has a null value; later methods recognize it by comparing its localized
    // label text, not by identity.
    varCombo.addItem(new DataValue(ResourceLoader.getResourceString(rb, WHERE_CLAUSE_PANEL_NONE_TXT, NONE), null));
    
    if (data != null) 
    {
      SortedVector vars = new SortedVector();
      // Entries are collected with sorting off, and sorting is switched on only after all are
      // added, so the combo receives them in SortedVector's order.
      vars.setSortingOn(false);
      
      for (int i = 0 ; i < data.getNumberVariables() ; i++) 
      {
        String name = data.getVariableId(i).toString();
        Object description = data.getVariableDescription(i);
        // For name "AGE" with description "Age in years" the label becomes "Age in years (AGE)"; a
        // null description, or one equal to the name, gives just "AGE".
        String desc = (description == null) ? name : description.toString();
        String label = "";        
        if (!desc.equals(name)) 
        {
          label += desc + " (" + name + ")";
        } 
        else 
        {
          label = name;
        }
    
        // The descriptor is taken by position i, so the metadata's column order must match the
        // filter's variable order.
        ColumnDescriptor vAttr = _cmd.getColumnDescriptor(i);
        TableEditorDataValue dv = new TableEditorDataValue(name, label, vAttr);
        vars.addElement(dv);
      }
      vars.setSortingOn(true);

      for (int i = 0; i < vars.size(); i++)
      {           
        String varName = vars.elementAt(i).toString();
        if (!varName.equalsIgnoreCase(OBSID))
        {
          varCombo.addItem(vars.elementAt(i));
        }
      } 
     
    }
  }
  
  /**
   * Returns the value half of the clause. With no selected list value it uses the typed text;
   * otherwise it uses the selected value. For a choice-list column the display text is swapped for
   * the choice's raw value, so a choice shown as "Yes" with raw value "Y" turns "Yes" into "Y".
   * Passing formatted=true with a selected value returns its formatted form without that mapping.
   */
  protected String getValueAsString(boolean formatted)
  {
    if (selectedValue == null || (selectedValue != null && selectedValue.getValue() == null)) 
    {
      String selValue = getJTextField().getText() ;   
      if (!getJComboBox().getSelectedItem().toString().equals(ResourceLoader.getResourceString(rb,
            WHERE_CLAUSE_PANEL_NONE_TXT, NONE)))
      {
        Object oprSelectedObj = oprCombo.getSelectedItem(); 
        TableEditorDataValue varDataValue = (TableEditorDataValue)getJComboBox().getSelectedItem();        
        ColumnDescriptor vAtt = varDataValue.getVariableAttribute();
        Control control = vAtt.getControl();
        
        if (control instanceof ChoiceListControl)
        {
          Choice[] choices = ((ChoiceListControl)control).getChoices();    
          String strRawValue = "";
          String contains = 
            ResourceLoader.getResourceString(rb, "WhereClausePanel.Contains.txt", "Contains");
          // The operator is recognized by its localized label. With Contains, the raw value of the
          // first choice whose display text contains the typed text is returned; if nothing
          // matches, the loop is skipped and the typed text is used.
          if (oprSelectedObj.toString().equals(contains))
          {
            choicesContains = ((ChoiceListControl)control).getChoiceByDisplayValueContains(selValue);
            for (int i=0; i < choicesContains.length; i++)
            {
              strRawValue = choicesContains[i].getRawValue();
              return strRawValue;
            }            
          }
          else
          {
            for (int i=0; i < choices.length; i++)
            { 
              if (choices[i].getDisplayValue().equals(selValue))
              {              
                strRawValue = choices[i].getRawValue();            
                return strRawValue;
              }
            }          
          }          
          // Typed text that matches no choice is used as is.
          return selValue;
        }  
      }
      // Reached for the "none" variable and for columns without a choice list, where the text
      // field is used unchanged.
      return getJTextField().getText() ; 
    }
    else
    {
      String selValue = selectedValue.getValue().toString() ;
      // The formatted form skips the display-to-raw lookup below.
      if (formatted)
      {
        return selectedValue.getFormattedValue();   
      }
      if (!getJComboBox().getSelectedItem().toString().equals(ResourceLoader.getResourceString(rb,
            WHERE_CLAUSE_PANEL_NONE_TXT, NONE)))
      { 
        TableEditorDataValue varDataValue = (TableEditorDataValue)getJComboBox().getSelectedItem();        
        ColumnDescriptor vAtt = varDataValue.getVariableAttribute();
        Control control = vAtt.getControl();
        
        if (control instanceof ChoiceListControl)
        {
          Choice[] choices = ((ChoiceListControl)control).getChoices();    
          String strRawValue = "";
          for (int i=0; i < choices.length; i++)
          { 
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
  }
 
   /**
    * In custom mode the free text area is returned as is. The "none" variable yields null, meaning
    * this row contributes no clause. Otherwise the value is resolved and turned into a full
    * clause.
    */
   public String getClause(boolean formatted) 
  {       
    if (isCustom ) 
    {
      return getJTextArea().getText();
    }    
    if (getJComboBox().getSelectedItem().toString().equals(ResourceLoader.getResourceString(rb,
          WHERE_CLAUSE_PANEL_NONE_TXT, NONE)))
    {
      return null;                 
    }
    String val = getValueAsString(formatted);
    	  	
	  // A blank value for a numeric column becomes "." before the clause is built.
	  if (_filter.isNumericVariable2(getSelectedVariableName()) && val.trim().equals("")) 
    {  
      val = ".";
    } 
    String clause = getCompleteClause(val);
    return clause;
  } 

  /**
   * Gives the descriptor's display name for showing to the user, while getSelectedVariableName
   * gives the column name used inside clauses.
   */
  protected String getDisplaySelectedVariable()
  {
    if (getJComboBox().getSelectedItem().toString().equals(ResourceLoader.getResourceString(rb,
        WHERE_CLAUSE_PANEL_NONE_TXT, NONE)))
    {
      return null;                 
    }
    DataValue dv = (DataValue) getJComboBox().getSelectedItem();
    if (dv instanceof TableEditorDataValue)
    {
      return ((TableEditorDataValue) dv).getVariableAttribute().getDisplayName();
    } 
    else
    {
      return dv.getValue().toString();
    }    
  }

  protected String getSelectedVariable() 
  { 
    return getSelectedVariableName();
  }
    
  protected String getSelectedVariableName() 
  {
    if (getJComboBox().getSelectedItem().toString().equals(ResourceLoader.getResourceString(rb,
          WHERE_CLAUSE_PANEL_NONE_TXT, NONE)))
    {
      return null;                 
    }
    DataValue dv = (DataValue) getJComboBox().getSelectedItem();
    if (dv instanceof TableEditorDataValue)
    {
      return ((TableEditorDataValue) dv).getVariableAttribute().getName();
    } 
    else
    {
      return dv.getValue().toString();
    }
  } 

  /**
   * Joins the selected column name, the operator and the value. Double quotes in the value become
   * single quotes so each text token can be wrapped in double quotes. For a numeric column with
   * value "30" the result is name + getOpr() + "30".
   */
  public String getCompleteClause(String val) 
  {    
    String clause = null;    
    val = val.replace('"', '\'');

  	if (_filter.isNumericVariable2(getSelectedVariableName()))
  	{
  	  if (val.trim().equals("")) 
  		{  
  		  val = ".";
  		} 
  		
  		clause = getSelectedVariableName() + getOpr() + val;  				
  	}
  	else if (!_filter.isNumericVariable2(getSelectedVariableName())) 
    {     
      // For a text column, "a,b" produces name+opr+"\"a\"" OR name+opr+"\"b\"", or AND when the
      // check box is ticked. The limit -1 keeps empty tokens, so "a," also adds a clause comparing
      // against "", and an empty value yields a single "" comparison.
      String[] tokens = val.split(",", -1);        
      String jointOperator = " OR ";      
      if (getJCheckBox().isSelected())
      { 
        jointOperator = " AND ";
      }
  		for (int k=0; k< tokens.length; k++)
      {
        if (clause == null)
        {
          clause = getSelectedVariableName() + getOpr() + "\"" + tokens[k] + "\"";    
        }
        else
        {         
          clause += jointOperator + getSelectedVariableName() + getOpr() + "\"" + tokens[k] + "\"";    
        }  		  
      }
    }
  	
  	return clause;    	
  }
  
  public JTableDataFilter getDataFilter()
  {
    return _filter;
  }  

  public boolean isSelectedVariableNumeric()
  {
    String selectedVar = getSelectedVariable();
    return _filter.isNumericVariable2(selectedVar);
  }
  
  /**
   * Decides numeric-ness from the descriptor's type string: only "int" and "double" count, and a
   * negative index returns false without a lookup.
   */
  public boolean isNumericVariable(int idx)
  {
    if (idx<0)
    {
      return false;
    }
    String colClassType = _cmd.getColumnDescriptor(idx).getType();
    if (colClassType.equals("int") || colClassType.equals("double") )
    {
      return true;
    }
    else
    {
      return false;
    }
  }
    
  /**
   * Combo entry whose value is the variable name and whose formatted value is the display label,
   * with the column descriptor attached so the value conversion can reach its control.
   */
  static class TableEditorDataValue extends DataValue 
  {    
    ColumnDescriptor _vAttr;
    
    public TableEditorDataValue(Object valueIn, String formattedValueIn, ColumnDescriptor vAttr)
    {
      super(valueIn, formattedValueIn);
      _vAttr = vAttr;
    }

    public void setVariableAttribute(ColumnDescriptor vAttr)
    {
      _vAttr = vAttr;
    }

    public ColumnDescriptor getVariableAttribute()
    {
      return _vAttr;
    }    
  }

  /**
   * The verifier runs when the field is about to lose focus and delegates the check to
   * verifyReturnValue.
   */
  protected void validateText(JTextField textField)
  { 
    InputVerifier verifier = new InputVerifier()
     { 
       @Override 
       public boolean verify(JComponent c) 
       { 
         return verifyReturnValue(textField); 
       } 
     }; 
    textField.setInputVerifier(verifier);
  }  

  /**
   * Always returns true, so focus is never held; instead the text is corrected in place. With the
   * "none" variable it is cleared. For a numeric column, "NaN", blank text or anything
   * Double.parseDouble rejects (for example "12x") is replaced by ".", while parseable text such
   * as "3.5" is kept.
   */
  protected boolean verifyReturnValue(JTextField textField) 
  {
    boolean returnValue = true;
    String text = textField.getText(); 
    
    if (getJComboBox().getSelectedItem().toString().equals(ResourceLoader.getResourceString(rb,
          WHERE_CLAUSE_PANEL_NONE_TXT, NONE)))
    { 
      textField.setText("");
      return returnValue;
    }     
    TableEditorDataValue dv = (TableEditorDataValue)getJComboBox().getSelectedItem();
    String selectedVal = dv.getVariableAttribute().getName(); 

    if(_filter.isNumericVariable2(selectedVal))
    {
      try  
      { 
        if(text.equals("NaN")||text.trim().equals(""))
        {
          textField.setText("."); 
        }
        else
        {         
          Double.parseDouble(text);
        }
        returnValue = true; 
      }  
      catch (NumberFormatException nfe) 
      { 
        textField.setText("."); 
      }       
    }
    return returnValue;
  }
  
}
