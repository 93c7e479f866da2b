package com.ralnoro.analytics.eminer.components.variablesrules;

import com.ralnoro.analytics.eminer.VariablesTableModel;
import com.ralnoro.analytics.eminer.components.VariablesRuleException;

/**
 * Class to handle table cell editor events on the Variable table in the
 * Variables Panel.
 */
public class ModelCompareVariablesRules extends DefaultVariablesRules {
	private final String[] USE_CHOICES = { "D", "Y", "N" };
	  
  /**
   * USE is one character wide, matching the D/Y/N codes.
   */
  public ModelCompareVariablesRules(VariablesTableModel varModel) {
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
   * Only USE=Y counts here; D does not. Zero targets pass, so only more than one is an error.
   */
  @Override
  public void validateAllRows() throws VariablesRuleException {
    int rows = _varModel.getRowCount();
    
    int target = 0;
  
    for(int j = 0; j < rows; j++) {
      Object roleRawValObj = _varModel.getValueAt(j, _roleColumnIndex);
      String roleRawVal = roleRawValObj.toString().trim();
      
      Object useRawValObj = _varModel.getValueAt(j, _useColumnIndex);
      String useRawVal = useRawValObj.toString().trim();
      
      // Make sure we have only one USE = Y for the role with TARGET
      if(roleRawVal.equals("TARGET") && useRawVal.equals("Y")) {
        target++;
      }
    }
    
    // If there is more than 1 variable with role TARGET and USE=Y, throw an exception
    if(target > 1) {
      throw new VariablesRuleException(RB.getString("rule.target.txt"));
    }
  }
}
