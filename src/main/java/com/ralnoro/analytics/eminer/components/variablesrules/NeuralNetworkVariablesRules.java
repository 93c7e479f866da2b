package com.ralnoro.analytics.eminer.components.variablesrules;

import com.ralnoro.analytics.eminer.VariablesTableModel;
import com.ralnoro.analytics.eminer.components.VariablesRuleException;

/**
 * Class to handle table cell editor events on the Variable table in the
 * Variables Panel.
 */
public class NeuralNetworkVariablesRules extends DefaultVariablesRules {
	private final String[] USE_CHOICES = { "D", "Y", "N" };
	  
  public NeuralNetworkVariablesRules(VariablesTableModel varModel) {
    super(varModel);

    // Set the column to be editable
    setEditableAttributeProperties(_useColumnIndex, "C", 8);
    setEditableAttributeProperties(_reportColumnIndex, "C", 8);
    
  }

  /**
   * USE=D is disabled for any selection that contains a TARGET or FREQ row, forcing an explicit Y
   * or N there.
   */
  @Override
  protected boolean applyUseRule(String rawChoiceItemValue, int[] selRows) {
    // By default assume all choices are valid.
    boolean enabled = true;
    
    // Check the rules for the selected rows to determine whether we should disable the choice or not.
    for(int j = 0; j < selRows.length; j++) {
      Object roleRawValObj = _varModel.getValueAt(selRows[j], _roleColumnIndex);
      String roleRawVal = roleRawValObj.toString().trim();
      
      // FREQ is compared as a literal here.
      if((roleRawVal.equals("TARGET") || roleRawVal.equals("FREQ")) && rawChoiceItemValue.equals("D")) {
        enabled = false;
      }
    }
    
    return enabled;
  }
  
  // Get the choices for the USE columns that are specific to this ruleset
  @Override
  protected String[] getRawUseChoices() {
    return USE_CHOICES;
  }
  
  /**
   * The input rule is checked before the target rule, so a table missing both reports the input
   * message. Any number of Y targets of one or more passes.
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
      
      // A REJECTED row counts as input only with explicit USE=Y.
      if(roleRawVal.equals("REJECTED") && useRawVal.equals("Y")) {
        inputorrejected = true;
      }
      
      // Only USE=Y targets count, which pairs with applyUseRule disabling D for targets.
      if(roleRawVal.equals("TARGET") && useRawVal.equals("Y")) {
        target++;
      }
    }
    // If we do not have an input variable to be used then throw an error
    if(!inputorrejected) {
      throw new VariablesRuleException(RB.getString("rule.use.txt"));
    }
    
    // If there is no variable with role TARGET and USE=Y, throw an exception
    if(target < 1) {
      throw new VariablesRuleException(RB.getString("rule.neural.atleastonetargetwithuseyes.txt"));
    }
  }
}
