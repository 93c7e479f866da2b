/*
 * Drives editing of a data source variables table: which columns are editable, which values each
 * drop-down offers, and which settings the whole table must satisfy. getChoices routes each
 * attribute to getRuleChoices with a candidate list and the name of a rule method. That method
 * decides per value whether it fits every selected row by reading TYPE and LEVEL from the shared
 * model. validateAndSetValue rewrites roles that conflict with levels, and validateAllRows throws
 * a VariablesRuleException for counts or levels the table may not have.
 */
package com.ralnoro.analytics.eminer.components.variablesrules;

import com.ralnoro.analytics.eminer.VariableAttribute;
import com.ralnoro.analytics.eminer.VariablesTableModel;
import com.ralnoro.analytics.eminer.components.VariablesRuleException;
import com.ralnoro.analytics.eminer.controls.Choice;

/**
 * DataSourceVariablesRules implements rules for editing EM Analysis DataSource node
 */

public class DataSourceVariablesRules extends DefaultVariablesRules
{
	private static final String LEVEL_INTERVAL = "INTERVAL";
	private static final String LEVEL_BINARY = "BINARY";
	private static final String ROLE_SEQUENCE = "SEQUENCE";
	private static final String ROLE_FREQ = "FREQ";
    /**
     * Static so that the static getRoleChoices can copy it without an instance.
     */
    private static final String[] ROLE_CHOICES = {  "ASSESS",
													"CENSOR",
													"CLASSIFICATION",
													"COST",
													"CROSSID",
													"DECISION",
													"FREQ",
													"ID",
													"INPUT",
													"KEY",
													"LABEL",
													"PREDICT",
													"REFERRER",
													"REJECTED",
													"RESIDUAL",
													"SEGMENT",
													"SEQUENCE",
													"TARGET",
													"TEXT",
													"TEXTLOC",
													"TIMEID",
													"TREATMENT",
													"URL"};
    private final String[] LEVEL_CHOICES = { "UNARY",
										"BINARY",
										"NOMINAL",
										"ORDINAL",
										"INTERVAL"};
    private final String[] ORDER_CHOICES = { "_",
										"ASC",
										"DESC",
										"FMTASC",
										"FMTDESC"};
    private final String[] DROP_CHOICES = { "Y",
										 "N"};   
                                              
    public DataSourceVariablesRules(VariablesTableModel varModel){
        super(varModel);

		// Seven columns are made editable here, each with null and 0 as the other two arguments.
		setEditableAttributeProperties(_roleColumnIndex, null, 0);
		setEditableAttributeProperties(_levelColumnIndex, null, 0);
		setEditableAttributeProperties(_reportColumnIndex, null, 0);
		setEditableAttributeProperties(_orderColumnIndex, null, 0);
		setEditableAttributeProperties(_dropColumnIndex, null, 0);
		setEditableAttributeProperties(_lowerLimitColumnIndex, null, 0);
		setEditableAttributeProperties(_upperLimitColumnIndex, null, 0);		
    }

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.eminer.components.variablesrules.DefaultVariablesRules#getChoices(java.lang.String, java.lang.String[], int[])
	 */
	public Choice[] getChoices(String columnName, String[] columns, int[] selectedRows) {
		// get the attribute from the variable table model
		VariableAttribute attr=getVariableAttribute(columnName);
		
		// Any Throwable from building choices is caught and null is returned, so the caller gets
		// no list rather than an exception; an attribute name not matched below returns the
		// inherited choices field unchanged.
		try{
         if (attr.getName().equals("ROLE")) {
        	 // The rule method is named by a string, so renaming applyRoleRule or the other apply
        	 // methods needs the matching string changed here.
        	 choices=getRuleChoices("applyRoleRule",ROLE_CHOICES, columns, selectedRows);
         }       		
         else if (attr.getName().equals("LEVEL")) {
        	choices=getRuleChoices("applyLevelRule",LEVEL_CHOICES, columns, selectedRows);
         }
         else if (attr.getName().equals("ORDER")) {
			 choices=getRuleChoices("applyOrderRule",ORDER_CHOICES, columns, selectedRows);
		 }	     
         else if (attr.getName().equals("DROP")) {
			choices=getRuleChoices("applyDropRule",DROP_CHOICES, columns, selectedRows);
		 }						
         else if (attr.getName().equals("REPORT")) {
			// REPORT has no rule method here; its list comes from the inherited getReportChoices.
			choices=getReportChoices(columns, selectedRows);
		 }
        }
        catch(Throwable th){
        	choices=null;
        }      		

		return choices;
	}
    
	
	/**
	 * Hands out a copy so callers cannot change the shared static list; the other getters copy
	 * their arrays the same way.
	 */
	public static String[] getRoleChoices() {
		String[] roleChoices = new String[ROLE_CHOICES.length];
		System.arraycopy(ROLE_CHOICES, 0, roleChoices, 0,
				ROLE_CHOICES.length);
		return roleChoices;
	}
	protected String[] getLevelChoices() {
		String[] levelChoices = new String[LEVEL_CHOICES.length];
		System.arraycopy(LEVEL_CHOICES, 0, levelChoices, 0,
			LEVEL_CHOICES.length);
		return levelChoices;
	} 
	protected String[] getOrderChoices() {
		String[] orderChoices = new String[ORDER_CHOICES.length];
		System.arraycopy(ORDER_CHOICES, 0, orderChoices, 0,
				ORDER_CHOICES.length);
		return orderChoices;
	}
	protected String[] getDropChoices() {
		String[] dropChoices = new String[DROP_CHOICES.length];
		System.arraycopy(DROP_CHOICES, 0, dropChoices, 0,
			DROP_CHOICES.length);
		return dropChoices;
	}

	protected boolean applyRoleRule(String rawChoiceItemValue, int[] selectedRows){
		boolean enabled = true;
		Object typeRawValObj;
		String typeRawVal; 
		Object levelRawValObj;
		String levelRawVal;
			// A choice stays enabled only if every selected row allows it, since no branch sets
			// enabled back to true.
			for (int j=0;j<selectedRows.length;j++){
				typeRawValObj = _varModel.getValueAt(selectedRows[j], _typeColumnIndex);
				typeRawVal = typeRawValObj.toString().trim();
				levelRawValObj = _varModel.getValueAt(selectedRows[j], _levelColumnIndex);	
				levelRawVal = levelRawValObj.toString().trim();		
				// Type "N" rows exclude one set of roles and rows of any other type exclude
				// another; SEQUENCE is only in the second set.
				if (typeRawVal.equals("N")){
					if (rawChoiceItemValue.equals("DECISION") ||
						rawChoiceItemValue.equals("REFERRER") ||
						rawChoiceItemValue.equals("TEXT") ||
						rawChoiceItemValue.equals("TEXTLOC") ||
						rawChoiceItemValue.equals("URL"))
						enabled=false;
				} else {            // type other than "N"
					if (rawChoiceItemValue.equals("CENSOR") ||
						rawChoiceItemValue.equals("COST") ||
						rawChoiceItemValue.equals("FREQ") ||
						rawChoiceItemValue.equals("PREDICT") ||
						rawChoiceItemValue.equals("RESIDUAL") ||
						rawChoiceItemValue.equals(ROLE_SEQUENCE))
						enabled=false;               		
				}			
				// Combined with the type check, SEQUENCE survives only for type "N" rows at
				// INTERVAL level, so a type "N" NOMINAL row disables it here; CROSSID is the one
				// role an INTERVAL row cannot take.
				if (levelRawVal.equals(LEVEL_INTERVAL)){
					if(rawChoiceItemValue.equals("CROSSID")) enabled=false;               		
				} else {
					if (rawChoiceItemValue.equals(ROLE_SEQUENCE)) 
						enabled=false;               		
				}
				// TREATMENT is offered only when every selected row is at BINARY level, the same
				// rule validateAllRows enforces.
				if(rawChoiceItemValue.equals("TREATMENT")){
					if (!levelRawVal.equals("BINARY")) enabled=false;
				}			
			}
			return enabled;		 
	}
	protected boolean applyLevelRule(String rawChoiceItemValue, int[] selectedRows){
		boolean enabled = true;
		Object typeRawValObj;
		String typeRawVal;
			for (int j=0;j<selectedRows.length;j++){
				typeRawValObj = _varModel.getValueAt(selectedRows[j], _typeColumnIndex);
				typeRawVal = typeRawValObj.toString().trim();
				if (typeRawVal.equals("N")){
					if (rawChoiceItemValue.equals("DECISION") ||
						rawChoiceItemValue.equals("TEXT") ||
						rawChoiceItemValue.equals("TEXTLOC") ||
						rawChoiceItemValue.equals("URL"))
						enabled=false;
				} else{
					// A type "C" row cannot be given INTERVAL level; any such row in the selection
					// removes INTERVAL from the list.
					if (typeRawVal.equals("C")){
						if (rawChoiceItemValue.equals(LEVEL_INTERVAL))
							enabled=false;
					} else {
						if (rawChoiceItemValue.equals("CENSOR") || 
							rawChoiceItemValue.equals("COST") ||
							rawChoiceItemValue.equals("FREQ") ||
							rawChoiceItemValue.equals("PREDICT") ||
							rawChoiceItemValue.equals("RESIDUAL"))
							enabled=false;
					}
				}			
			}
		return enabled;           
	}
	/**
	 * Order and drop values are never restricted, so every listed value is offered.
	 */
	protected boolean applyOrderRule(String rawChoiceItemValue, int[] selectedRows){
		return true;
	}
	protected boolean applyDropRule(String rawChoiceItemValue, int[] selectedRows){
		return true;
	}

	/**
	 * Reverts to INPUT the role of any row set to SEQUENCE whose level is not INTERVAL, matching
	 * the limit in applyRoleRule; for example, a SEQUENCE row at ORDINAL level becomes INPUT. It
	 * writes into the shared model rather than throwing.
	 */
	public void validateAndSetValue(){
		int rows = _varModel.getRowCount();
		Object levelRawValObj;
		String levelRawVal;
		Object roleRawValObj;
		String roleRawVal;
		  		
		for(int j = 0; j< rows;j++){   
			levelRawValObj=_varModel.getValueAt(j, _levelColumnIndex);
			levelRawVal=levelRawValObj.toString().trim();

			roleRawValObj=_varModel.getValueAt(j, _roleColumnIndex);
			roleRawVal=roleRawValObj.toString().trim();
		
			if ((roleRawVal.equals(ROLE_SEQUENCE)) && (!levelRawVal.equals(LEVEL_INTERVAL))){
				_varModel.setValueAt("INPUT",j,_roleColumnIndex);			
			}
		}
	}

	public void validateAllRows()
		throws VariablesRuleException
	{

		int rows = _varModel.getRowCount();
		int frequency = 0;
		int keynum = 0;

		Object roleRawValObj;
		String roleRawVal;
		Object levelRawValObj;
		String levelRawVal;


		// Roles are counted without looking at USE, so two FREQ rows give frequency 2 and fail
		// even if one is unused.
		for (int j = 0; j < rows; j++)
		{
			//get and test only if role = freq, key, treatment
			roleRawValObj = _varModel.getValueAt(j, _roleColumnIndex);
			roleRawVal = roleRawValObj.toString().trim();
			levelRawValObj = _varModel.getValueAt(j, _levelColumnIndex);
			levelRawVal = levelRawValObj.toString().trim();
			if (roleRawVal.equals(ROLE_FREQ))
				frequency++;
			if (roleRawVal.equals("KEY"))
				keynum++;
			// A non-binary TREATMENT row throws at once inside the loop, so its message comes
			// before any FREQ or KEY count problem.
			if (roleRawVal.equals("TREATMENT")){
			    boolean levelIsBinary = levelRawVal.equals(LEVEL_BINARY);
				if (!levelIsBinary)
					throw new VariablesRuleException(RB.getString("rule.treatment.nobinary.txt"));
			}
		}
		// At most one FREQ row and one KEY row are allowed; zero of each passes.
		if (frequency > 1)
			throw new VariablesRuleException(RB.getString("rule.freq.txt"));
		if (keynum > 1)
			throw new VariablesRuleException(RB.getString("rule.key.txt"));
	}

}
