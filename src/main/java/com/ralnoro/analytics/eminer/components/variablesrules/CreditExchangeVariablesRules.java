package com.ralnoro.analytics.eminer.components.variablesrules;

import com.ralnoro.analytics.eminer.VariableAttribute;
import com.ralnoro.analytics.eminer.VariablesTableModel;
import com.ralnoro.analytics.eminer.controls.Choice;

/** CreditExchange Variables Rules makes the credit role editable with its own
 * creditrole choices and hides the model column. */
public class CreditExchangeVariablesRules extends DefaultVariablesRules {

    /**
     * The leading empty string lets the user clear the credit role from the drop-down.
     */
    private final String[] NEWCREDITROLE_CHOICES = { "",   // create a blank choice in the drop-down list 
    												"CCF", 
    												"EXPOSURE", 
    												"LGD", 
    												"NONE" };

    /**
     * The credit role column gets its own choice list, and the model column is hidden.
     */
    public CreditExchangeVariablesRules(VariablesTableModel varModel)
    {
        super(varModel);
        setEditableAttributeProperties(_creditRoleColumnIndex,"C",8);
        createChoiceListControlFor(_varModel.getVariableAttribute(_creditRoleColumnIndex), NEWCREDITROLE_CHOICES);
		hideAttribute(_modelColumnIndex);  
    }
    
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.eminer.components.variablesrules.DefaultVariablesRules#getChoices(java.lang.String, java.lang.String[], int[])
	 */
	public Choice[] getChoices(String columnName, String[] columns, int[] selectedRows) {

		// get the attribute from the variable table model
		VariableAttribute attr=getVariableAttribute(columnName);

		// Any failure while building choices yields null, not an exception; columns other than
		// CREDITROLE return the inherited choices field unchanged.
		try{
         if (attr.getName().equals("CREDITROLE")) {
        	 choices=getRuleChoices("applyCreditroleRule",NEWCREDITROLE_CHOICES, columns, selectedRows);
         }       		
         
        }
        catch(Throwable th){
        	choices=null;
        }  

		return choices;
	}
    
	
	/**
	 * Every credit role choice is enabled for every selection.
	 */
	protected boolean applyCreditroleRule(String rawChoiceItemValue, int[] selectedRows){
		return true;		
	}
}
