/*
 * Sets the variable-table rules for a gradient boosting step: Use and Report become editable, and
 * Use offers D, Y and N. validateAllRows checks the whole table: at least one usable predictor,
 * and at most one target in use.
 */
package com.ralnoro.analytics.eminer.components.variablesrules;

import com.ralnoro.analytics.eminer.VariablesTableModel;
import com.ralnoro.analytics.eminer.components.VariablesRuleException;

public class GradientBoostingVariablesRules
  extends DefaultVariablesRules
{
  private final String[] USE_CHOICES = { "D", "Y", "N" };
  
  public GradientBoostingVariablesRules(VariablesTableModel varModel)
  {
    super(varModel);
    setEditableAttributeProperties(this._useColumnIndex, "C", 1);
    setEditableAttributeProperties(this._reportColumnIndex, "C", 1);
  }
  
  protected String[] getRawUseChoices()
  {
    return this.USE_CHOICES;
  }
  
  public void validateAllRows()
    throws VariablesRuleException
  {
    int rows = this._varModel.getRowCount();
    // This is set by any INPUT row whose use is Y or D, or by any REJECTED row whose use is
    // explicitly Y.
    boolean inputorrejected = false;
    
    int target = 0;
    for (int j = 0; j < rows; j++)
    {
      Object roleRawValObj = this._varModel.getValueAt(j, this._roleColumnIndex);
      String roleRawVal = roleRawValObj.toString().trim();
      
      Object useRawValObj = this._varModel.getValueAt(j, this._useColumnIndex);
      String useRawVal = useRawValObj.toString().trim();
      if ((roleRawVal.equals("INPUT")) && ((useRawVal.equals("Y")) || (useRawVal.equals("D")))) {
        inputorrejected = true;
      }
      if ((roleRawVal.equals("REJECTED")) && (useRawVal.equals("Y"))) {
        inputorrejected = true;
      }
      if ((roleRawVal.equals("TARGET")) && (useRawVal.equals("Y"))) {
        target++;
      }
    }
    // The predictor check runs first, so a table with neither predictors nor a valid target count
    // reports only the use message.
    if (!inputorrejected) {
      throw new VariablesRuleException(RB.getString("rule.use.txt"));
    }
    // Zero used targets pass here; only two or more TARGET rows with Y fail.
    if (target > 1) {
      throw new VariablesRuleException(RB.getString("rule.target.txt"));
    }
  }
}
