package com.ralnoro.analytics.eminer.components.variablesrules;

import com.ralnoro.analytics.eminer.VariablesTableModel;
import com.ralnoro.analytics.eminer.components.VariablesRuleException;

/**
 * Class to handle table cell editor events on the Variable table in the
 * Variables Panel.
 */
public class ModelImportVariablesRules extends DefaultVariablesRules {
	private final String[] USE_CHOICES = { "D", "Y", "N" };
	  
  /**
   * The constructor makes USE and REPORT editable as one-character D/Y/N codes.
   */
  public ModelImportVariablesRules(VariablesTableModel varModel) {
    super(varModel);

    // Set the column to be editable
    setEditableAttributeProperties(_useColumnIndex, "C", 1);
    setEditableAttributeProperties(_reportColumnIndex, "C", 1);
    
    // Hide the model column. It is never visible for this ruleset.
    hideAttribute(_modelColumnIndex);
  }

  // Get the choices for the USE columns that are specific to this ruleset
  @Override
  protected String[] getRawUseChoices() {
    return USE_CHOICES;
  }
  
  /**
   * This matches ModelCompare's rule but uses a different message key. Zero targets pass; only
   * USE=Y counts.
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
      throw new VariablesRuleException(RB.getString("rule.target.onlyonetarget.txt"));
    }
  }
}
