/*
 * Sets up the variables table for a net-lift ruleset by making two columns editable, then checks
 * the whole table before it is accepted. Validation reads ROLE, LEVEL and USE from every row in
 * one pass and keeps five counters. The counters are tested only after the loop, in a fixed order,
 * so the first check that fails decides the message the exception carries.
 */
package com.ralnoro.analytics.eminer.components.variablesrules;

import com.ralnoro.analytics.eminer.VariablesTableModel;
import com.ralnoro.analytics.eminer.components.VariablesRuleException;

/**
 * Class to handle table cell editor events on the Variable table in the
 * Variables Panel.
 */
public class NetLiftVariablesRules extends DefaultVariablesRules {
  public NetLiftVariablesRules(VariablesTableModel varModel) {
    super(varModel);

    // Set the columns to be editable
    setEditableAttributeProperties(_useColumnIndex, "C", 8);
    setEditableAttributeProperties(_reportColumnIndex, "C", 8);
  }

  @Override
  public void validateAllRows() throws VariablesRuleException {
    int rows = _varModel.getRowCount();
    
    int treatment = 0;
    int atLeastOneBinaryOrIntervalTarget = 0;
    int atMostOneBinaryTarget = 0;
    int atMostOneIntervalTarget = 0;
    int atLeastOneInputOrRejected = 0;
    
    for(int j = 0; j < rows; j++) {
      Object roleRawValObj = _varModel.getValueAt(j, _roleColumnIndex);
      String roleRawVal = roleRawValObj.toString().trim();
      
      Object levelRawValObj = _varModel.getValueAt(j, _levelColumnIndex);
      String levelRawVal = levelRawValObj.toString().trim();
      
      Object useRawValObj = _varModel.getValueAt(j, _useColumnIndex);
      String useRawVal = useRawValObj.toString().trim();
      
      // A USE of D counts the same as Y here and in the INPUT/REJECTED check below.
      if(roleRawVal.equals("TREATMENT") && (useRawVal.equals("Y") || useRawVal.equals("D"))) {
        treatment++;
      }
      
      // Only USE=Y counts toward the target requirement. For example, a single BINARY TARGET with
      // USE=D leaves this counter at 0, so the check below throws.
      if((levelRawVal.equals("BINARY") || levelRawVal.equals("INTERVAL")) && roleRawVal.equals("TARGET") && useRawVal.equals("Y")) {
        atLeastOneBinaryOrIntervalTarget++;
      }
      
      // The two at-most counters ignore USE, so a second BINARY TARGET fails even when its USE is
      // N.
      if(levelRawVal.equals("BINARY") && roleRawVal.equals("TARGET")) {
        atMostOneBinaryTarget++;
      }
      
      if(levelRawVal.equals("INTERVAL") && roleRawVal.equals("TARGET")) {
        atMostOneIntervalTarget++;
      }
      
      if((roleRawVal.equals("INPUT") || roleRawVal.equals("REJECTED")) && (useRawVal.equals("Y") || useRawVal.equals("D"))) {
        atLeastOneInputOrRejected++;
      }
    }

    // With two used TREATMENT rows and no target, the treatment message is reported, because this
    // check runs first.
    if(treatment > 1) {
      throw new VariablesRuleException(RB.getString("rule.netlift.treatment.txt"));
    }
    
    if(atLeastOneBinaryOrIntervalTarget < 1) {
      throw new VariablesRuleException(RB.getString("rule.netlift.atleastonebinaryorintervaltarget.txt"));
    }
    
    if(atLeastOneInputOrRejected < 1) {
      throw new VariablesRuleException(RB.getString("rule.netlift.atleastoneinputvariable"));
    }
   
    if(atMostOneBinaryTarget > 1) {
      throw new VariablesRuleException(RB.getString("rule.netlift.atmostonebinarytarget.txt"));
    }
    
    if(atMostOneIntervalTarget > 1) {
      throw new VariablesRuleException(RB.getString("rule.netlift.atmostoneintervaltarget.txt"));
    }
  }
}
