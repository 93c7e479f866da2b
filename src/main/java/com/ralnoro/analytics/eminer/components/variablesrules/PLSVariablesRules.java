package com.ralnoro.analytics.eminer.components.variablesrules;

import com.ralnoro.analytics.eminer.VariablesTableModel;
import com.ralnoro.analytics.eminer.components.VariablesRuleException;

/**
 * Class to handle table cell editor events on the Variable table in the
 * Variables Panel.
 */
public class PLSVariablesRules extends DefaultVariablesRules {
	private final String[] USE_CHOICES = { "D", "Y", "N" };
	  
  /**
   * USE and REPORT are editable as one-character codes.
   */
  public PLSVariablesRules(VariablesTableModel varModel) {
    super(varModel);

    // Set the column to be editable
    setEditableAttributeProperties(_useColumnIndex, "C", 1);
    setEditableAttributeProperties(_reportColumnIndex, "C", 1);
    
  }
  
  // Get the choices for the USE columns that are specific to this ruleset
  @Override
  protected String[] getRawUseChoices() {
    return USE_CHOICES;
  }
  
  /**
   * A used input is required; zero targets pass, and only more than one USE=Y target fails. The
   * input check runs first.
   */
  @Override
  public void validateAllRows() throws VariablesRuleException {
    int rows = _varModel.getRowCount();
    
    boolean inputorrejected = false;
    int target = 0;
  
    for(int j = 0; j < rows; j++) {
      Object roleRawValObj = _varModel.getValueAt(j, _roleColumnIndex);
      String roleRawVal = roleRawValObj.toString().trim();
      
      Object useRawValObj = _varModel.getValueAt(j, _useColumnIndex);
      String useRawVal = useRawValObj.toString().trim();
      
      // Make sure we have at least one used INPUT or REJECTED variable
      if(roleRawVal.equals("INPUT") && (useRawVal.equals("Y") || useRawVal.equals("D"))) {
        inputorrejected = true;
      }
      
      if(roleRawVal.equals("REJECTED") && useRawVal.equals("Y")) {
        inputorrejected = true;
      }
      
      if(roleRawVal.equals("TARGET") && useRawVal.equals("Y")) {
        target++;
      }
    }
    // If we do not have an input variable to be used then throw an error
    if(!inputorrejected) {
      throw new VariablesRuleException(RB.getString("rule.use.txt"));
    }
    
    // If there is more than 1 variable with role TARGET and USE=Y, throw an exception
    if(target > 1) {
      throw new VariablesRuleException(RB.getString("rule.target.txt"));
    }
  }
}
