/*
 * Makes USE and REPORT editable for DMDB variables, and validateAllRows throws a
 * VariablesRuleException unless at least one row is still used.
 */
package com.ralnoro.analytics.eminer.components.variablesrules;

import com.ralnoro.analytics.eminer.VariablesTableModel;
import com.ralnoro.analytics.eminer.components.VariablesRuleException;

/**
 * DMDBVariablesRules implements rules for EM Analysis DMDB node
 */

public class DMDBVariablesRules extends DefaultVariablesRules
{
	public DMDBVariablesRules(VariablesTableModel varModel){

		super(varModel);
		// only allow use and report attributes to be editable
		setEditableAttributeProperties(_useColumnIndex, "C", 1);
		setEditableAttributeProperties(_reportColumnIndex, "C", 1);
	}  
    
	   public void validateAllRows()
	   throws VariablesRuleException
	   {

		  int rows = _varModel.getRowCount(); 
		  boolean inputorrejected = false;

		  Object roleRawValObj;
		  String roleRawVal;          	
		  Object useRawValObj;
		  String useRawVal;

		  // The scan ends at the first qualifying row: INPUT or TARGET with USE "Y" or "D", or
		  // REJECTED with "Y". A REJECTED row with USE "D" does not qualify, and an empty table
		  // leaves the flag false and fails.
		  for(int j = 0; j< rows;j++){   

			  //1 or more cases where role = input, target or rejected
			  roleRawValObj=_varModel.getValueAt(j, _roleColumnIndex);
			  roleRawVal=roleRawValObj.toString().trim();
			  //get use value
			  useRawValObj = _varModel.getValueAt(j, _useColumnIndex);
			  useRawVal=useRawValObj.toString().trim();
				if ((roleRawVal.equals("INPUT")) &&  ((useRawVal.equals("Y")) || (useRawVal.equals("D"))) ) { inputorrejected=true; break;}
			  if ((roleRawVal.equals("TARGET")) &&  ((useRawVal.equals("Y")) || (useRawVal.equals("D"))) ) { inputorrejected=true; break;}
			  if ((roleRawVal.equals("REJECTED")) && (  (useRawVal.equals("Y")) ) ) { inputorrejected=true; break; }

		  }

		  if (inputorrejected == false)
			throw new VariablesRuleException(RB.getString("rule.use.txt")); 
	
	   }
	
}
