package com.ralnoro.analytics.eminer.components.variablesrules;

import com.ralnoro.analytics.eminer.VariablesTableModel;
import com.ralnoro.analytics.eminer.components.VariablesRuleException;

/**
 * Class to handle table cell editor events on the Variable table in the
 * Variables Panel.
 */
public class MultiPlotVariablesRules extends DefaultVariablesRules {
	private final String[] USE_CHOICES = { "D", "Y", "N" };
	  
  public MultiPlotVariablesRules(VariablesTableModel varModel) {
    super(varModel);

    // Set the column to be editable
    setEditableAttributeProperties(_useColumnIndex, "C", 1);
  }

  // Get the choices for the USE columns that are specific to this ruleset
  @Override
  protected String[] getRawUseChoices() {
    return USE_CHOICES;
  }
  
  /**
   * At least one usable row is required. An empty table always throws.
   */
  @Override
  public void validateAllRows() throws VariablesRuleException {
    int rows = _varModel.getRowCount();
    boolean inputorrejected = false;
  
    for(int j = 0; j < rows; j++) {
      Object roleRawValObj = _varModel.getValueAt(j, _roleColumnIndex);
      String roleRawVal = roleRawValObj.toString().trim();
      
      Object useRawValObj = _varModel.getValueAt(j, _useColumnIndex);
      String useRawVal = useRawValObj.toString().trim();
      
      // Stop at the first used INPUT, TARGET or REJECTED variable
      if(roleRawVal.equals("INPUT") && (useRawVal.equals("Y") || useRawVal.equals("D"))) {
        inputorrejected = true;
        // One qualifying row is enough, so the scan stops early.
        break;
      }
      
      if(roleRawVal.equals("TARGET") && (useRawVal.equals("Y") || useRawVal.equals("D"))) {
        inputorrejected = true;
        break;
      }
      
      if(roleRawVal.equals("REJECTED") && useRawVal.equals("Y")) {
        inputorrejected = true;
        break;
      }
    }
    
    // If we do not have a variable to be used then throw an error
    if(!inputorrejected) {
      throw new VariablesRuleException(RB.getString("rule.use.txt"));
    }
  }
}
