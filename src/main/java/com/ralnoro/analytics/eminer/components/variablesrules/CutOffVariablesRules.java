/*
 * Configures cut-off variables editing: USE and REPORT become editable, the model column is
 * hidden, and USE offers "D", "Y" and "N". validateAllRows scans every row of the shared model and
 * throws a VariablesRuleException if more than one binary target is in use.
 */
package com.ralnoro.analytics.eminer.components.variablesrules;

import com.ralnoro.analytics.eminer.VariablesTableModel;
import com.ralnoro.analytics.eminer.components.VariablesRuleException;

/**
 * CutOffVariablesRules implements rules for EM Analysis Cut Off node
 *
 */
public class CutOffVariablesRules extends DefaultVariablesRules
{
	private final String[] USE_CHOICES = { "D", "Y", "N" };

	public CutOffVariablesRules(VariablesTableModel varModel)
	{
		super(varModel);
		setEditableAttributeProperties(_useColumnIndex, "C", 8);
		setEditableAttributeProperties(_reportColumnIndex, "C", 8);
		hideAttribute(_modelColumnIndex);
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.eminer.components.variablesrules.DefaultVariablesRules#getRawUseChoices()
	 */
	protected String[] getRawUseChoices()
	{
		return USE_CHOICES;
	}  

	   public void validateAllRows()
	   throws VariablesRuleException
	   {
	  	
		  int rows = _varModel.getRowCount(); 
		  Object roleRawValObj;
		  String roleRawVal;          	
		  Object levelRawValObj;
		  String levelRawVal; 		
		  Object useRawValObj;
		  String useRawVal;
			
		  int target = 0;
		  for(int j = 0; j< rows;j++){   
			
			  roleRawValObj=_varModel.getValueAt(j, _roleColumnIndex);
			  roleRawVal=roleRawValObj.toString().trim();
			  
			  levelRawValObj=_varModel.getValueAt(j, _levelColumnIndex);
			  levelRawVal=levelRawValObj.toString().trim();			
			
			  useRawValObj = _varModel.getValueAt(j, _useColumnIndex);
			  useRawVal=useRawValObj.toString().trim();
				
			  // All three conditions must hold, so a TARGET row at INTERVAL level, or one with USE
			  // "N", is not counted. With two binary TARGET rows both at USE "Y", target reaches 2
			  // and the check below throws; zero targets passes.
			  if ((roleRawVal.equals("TARGET")) && (levelRawVal.equals("BINARY")) && (useRawVal.equals("Y")))
			  	target++;
		  }

		  if (target > 1) 
		  	throw new VariablesRuleException(RB.getString("rule.target.txt")); 

	   }	
}
