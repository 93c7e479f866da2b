package com.ralnoro.analytics.eminer.components.variablesrules;

import com.ralnoro.analytics.eminer.VariablesTableModel;
import com.ralnoro.analytics.eminer.components.VariablesRuleException;

/**
 * Text Filter variables rule
 * 
 * 
 */
public class TextFilterVariablesRule extends DefaultVariablesRules {

	
	// all applicable choices
	private final String[] USE_CHOICES = new String[3];
	{
		// Filled in an instance initializer, which runs before the constructor body, so the array
		// is ready before any use.
		USE_CHOICES[0] = "D";
		USE_CHOICES[1] =  "Y" ;
		USE_CHOICES[2] = "N";
	}
	
	public TextFilterVariablesRule(VariablesTableModel varModel) {
		super(varModel);
		// USE and REPORT are both made editable with the same arguments.
		setEditableAttributeProperties(_useColumnIndex, "C", 8);
		setEditableAttributeProperties(_reportColumnIndex, "C", 8);
	}

	/**
	 * USE_CHOICES choices are override for this variable rule
	 * 
	 * @return USE_CHOICES
	 */
	protected String[] getRawUseChoices() {
		return USE_CHOICES;
	}

	/**
	 *  Applies a rules to see if these values are valid:
	 *  at most one variable of ROLE 'TEXTLOC' and at most one of ROLE 'URL' may have USE 'Y', and
	 *  at least one variable of ROLE 'TEXT' or 'TEXTLOC' must.
	 * 
	 * 
	 * @throws VariablesRuleException
	 */
	public void validateAllRows() throws VariablesRuleException {

		// Counts are taken only for USE Y. A D value does not count towards any limit.
		int rows = _varModel.getRowCount();
		int textloc = 0;
		int url = 0;
		int textortextloc=0;
		for (int j = 0; j < rows; j++) {
			Object roleRawValObj = _varModel.getValueAt(
					j, // j'th row
					_roleColumnIndex);
			String roleRawVal = roleRawValObj.toString().trim();
			
			Object useRawValObj = _varModel.getValueAt(
					j, // j'th row
					_useColumnIndex);
			String useRawVal = useRawValObj.toString().trim();
			
			//check for one or more TEXTLOC variables
			if(roleRawVal.equals("TEXTLOC") && useRawVal.equals("Y")){
				textloc++;
			}
			//check for one or more URL variables
			if(roleRawVal.equals("URL") && useRawVal.equals("Y")){
				url++;
			}
			if((roleRawVal.equals("TEXTLOC") || roleRawVal.equals("TEXT")) && useRawVal.equals("Y")){
				textortextloc++;
			}
		}
		// A second TEXTLOC or URL row used with Y fails. TEXTLOC is checked first.
		if(textloc>1){
			throw new VariablesRuleException(RB
					.getString("rule.textmining.atmostonetextloc.txt"));
		}
		if(url>1){
			throw new VariablesRuleException(RB
					.getString("rule.textmining.atmostoneurl.txt"));		
		}
		// The counter starts at zero and only increases.
		if(textortextloc<1){
			throw new VariablesRuleException(RB
					.getString("rule.textmining.atleastonetextortextloc.txt"));
		}
	}

}
