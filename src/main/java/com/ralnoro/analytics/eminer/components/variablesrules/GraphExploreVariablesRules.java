/*
 * Sets the variable-table rules for a graph explore step. Use and Report become editable, and the
 * SAMPLEROLE column gets a choice list of STRATIFICATION, NONE and empty. getChoices sends each
 * column to its own choice builder, and the sample-role rule relies on the LEVEL column index
 * found in the constructor.
 */
package com.ralnoro.analytics.eminer.components.variablesrules;

import com.ralnoro.analytics.eminer.VariableAttribute;
import com.ralnoro.analytics.eminer.VariablesTableModel;
import com.ralnoro.analytics.eminer.controls.Choice;

public class GraphExploreVariablesRules
  extends DefaultVariablesRules
{
  private final String[] SAMPLEROLE_CHOICES = {
    "STRATIFICATION", "NONE", "" };
  private final String[] USE_CHOICES = { "D", "Y", "N" };
  /**
   * This index is found in the constructor by scanning the column attributes for LEVEL. If no
   * column has that name it stays 0.
   */
  int _levelColumnIndex;
  
  public GraphExploreVariablesRules(VariablesTableModel varModel)
  {
    super(varModel);
    // columnCount comes from the parent, so this scan must run after super(varModel).
    for (int i = 0; i < this.columnCount; i++) {
      if (this._varModel.getVariableAttribute(i).getName().equals("LEVEL"))
      {
        this._levelColumnIndex = i;
        break;
      }
    }
    setEditableAttributeProperties(this._useColumnIndex, "C", 1);
    setEditableAttributeProperties(this._reportColumnIndex, "C", 1);
    
    VariableAttribute sampleVarAttr = this._varModel.getVariableAttribute("SAMPLEROLE");
    createChoiceListControlFor(sampleVarAttr, this.SAMPLEROLE_CHOICES);
  }
  
  /**
   * Exceptions from the choice builders are not caught here but passed on to the caller. A column
   * other than USE, SAMPLEROLE or REPORT returns the choices field unchanged.
   */
  public Choice[] getChoices(String columnName, String[] columns, int[] selRows)
    throws Throwable
  {
    VariableAttribute attr = getVariableAttribute(columnName);
    if (attr.getName().equals("USE")) {
      this.choices = getUseChoices(columns, selRows);
    } else if (attr.getName().equals("SAMPLEROLE")) {
      this.choices = getRuleChoices("applySampleRoleRule", this.SAMPLEROLE_CHOICES, columns, selRows);
    } else if (attr.getName().equals("REPORT")) {
      this.choices = getReportChoices(columns, selRows);
    }
    return this.choices;
  }
  
  /**
   * The scan stops at the first row that disables the choice, so a later row cannot enable it
   * again. STRATIFICATION is disabled if a selected row is INTERVAL.
   */
  protected boolean applySampleRoleRule(String rawChoiceItemValue, int[] selRows)
  {
    boolean enabled = true;
    // For an INTERVAL row, NONE is neither disabled nor reset, so it stays enabled. A selection
    // without INTERVAL rows therefore keeps all three sample-role values.
    for (int j = 0; enabled && j < selRows.length; j++)
    {
      Object levelRawValObj = this._varModel.getValueAt(selRows[j], this._levelColumnIndex);
      String levelRawVal = levelRawValObj.toString().trim();
      if (levelRawVal.equals("INTERVAL"))
      {
        if (rawChoiceItemValue.equals("STRATIFICATION")) {
          enabled = false;
        } else if ((rawChoiceItemValue.equals("")) || (rawChoiceItemValue.equals("DEFAULT"))) {
          enabled = true;
        }
      }
      else {
        enabled = true;
      }
    }
    return enabled;
  }
  
  protected String[] getRawUseChoices()
  {
    return this.USE_CHOICES;
  }
}
