/*
 * Enables or disables dependent fields as nine driving properties change, routing each update
 * through one name-then-value chain in propertyUpdated. Several branches read other stored values:
 * MRL reads MAXMRLDEFAULT, MAXMRLDEFAULT reads MRL, and REPORTTABLES reads RiskTable. As a result,
 * MAXLIFE and the risk fields each depend on two properties. Some branches act only on listed
 * values and leave fields untouched for anything else.
 */
package com.ralnoro.analytics.eminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.components.PropertySheetModel;

public class SurvivalPropertySheetListener extends DefaultPropertySheetListener {

    private static final String STR_NUMHIGHRISK       = "NUMHIGHRISK";
    private static final String STR_RISK_PERCENTILE   = "RiskPercentile";
    private static final String STR_MAXLIFE           = "MAXLIFE";
    private static final String STR_TRUE              = "true";
    private static final String STR_RISK_TABLE        = "RiskTable";
    private static final String STR_MAXMRLDEFAULT     = "MAXMRLDEFAULT";
    
	// The default properties
	private static final String[] DEAFULT_PROPERTIES =
		new String[] {
        "SAMPLING",
        "STEPWISE",
        "ModelValidation", 
        "MRL", 
        "fctunitdefault", 
        STR_RISK_TABLE, 
        STR_MAXMRLDEFAULT, 
        "REPORTTABLES", 
        "TIMECOVINTS"
	};

	/**
	 * Constructor for SurvivalPropertySheetListener.
	 */
	public SurvivalPropertySheetListener(PropertySheetModel propertySheetModel) {
		super(propertySheetModel, DEAFULT_PROPERTIES);
	}

	public void propertyUpdated(String propertyName, Object propertyValue) {

		// SAMPLING and STEPWISE accept "true" exactly or "Y" in any case; most other tests below
		// are case-sensitive.
		String value = propertyValue.toString();

        if (propertyName.equals("SAMPLING")) {
        	if (value.equals("true") || value.equalsIgnoreCase("Y")) {
        		psModel.setPropertyEnable("SPARAM", true);
        		psModel.setPropertyEnable("SampSeed", true);
        	} else {
        		psModel.setPropertyEnable("SPARAM", false);
        		psModel.setPropertyEnable("SampSeed", false);
        	}
        }
        else if (propertyName.equals("STEPWISE")) {
        	if (value.equals("true") || value.equalsIgnoreCase("Y")) {
        		psModel.setPropertyEnable("SLENTRY", true);
	    		psModel.setPropertyEnable("SLSTAY", true);
        		psModel.setPropertyEnable("KNOT_STEPWISE", true);
        	} else {
        		psModel.setPropertyEnable("SLENTRY", false);
        		psModel.setPropertyEnable("SLSTAY", false);
        		psModel.setPropertyEnable("KNOT_STEPWISE", false);
        	}
        }
        else if (propertyName.equals("ModelValidation")) {
	    	// Only DEFAULT and USER change INTLEN and ValidTime; any other value leaves them as
	    	// they were.
	    	if (value.equals("DEFAULT")) {
        		psModel.setPropertyEnable("INTLEN", false);   
        		psModel.setPropertyEnable("ValidTime", false);
        	} else if ( value.equals("USER") ) {
        		psModel.setPropertyEnable("INTLEN", true);
        		psModel.setPropertyEnable("ValidTime", true);
        	}
        }
		else if (propertyName.equals("MRL")) {
		    Object oValue;
			// NONE and CHE have the same effect, disabling MAXMRLDEFAULT and MAXLIFE. Only RMRL
			// enables MAXMRLDEFAULT, and then its stored value decides MAXLIFE; for example, a
			// stored "Y" keeps MAXLIFE disabled.
			if (value.equals("NONE")) {
				psModel.setPropertyEnable("MAXMRLDEFAULT", false);  
				psModel.setPropertyEnable(STR_MAXLIFE, false);
			} 
			else if (value.equals("CHE")) {
				psModel.setPropertyEnable("MAXMRLDEFAULT", false);
				psModel.setPropertyEnable(STR_MAXLIFE, false);
			} 
			else if (value.equals("RMRL")) {
				psModel.setPropertyEnable("MAXMRLDEFAULT", true);   // MAXMRLDEFAULT, MAXLIFE
				oValue = psModel.getPropertyValue(STR_MAXMRLDEFAULT);
				if ((oValue.equals(STR_TRUE) || oValue.equals("Y"))) {
					psModel.setPropertyEnable(STR_MAXLIFE, false);
				}
				else {
					psModel.setPropertyEnable(STR_MAXLIFE, true);
				}
			}

        }
        else if (propertyName.equals(STR_RISK_TABLE)) {
            
			// PERCENTILE and FIXEDNUMBER each enable exactly one of RiskPercentile and
			// NUMHIGHRISK; other values change neither.
			if (value.equals("PERCENTILE")) {
				psModel.setPropertyEnable(STR_RISK_PERCENTILE, true);
				psModel.setPropertyEnable("NUMHIGHRISK", false);
			} 
			else if (value.equals("FIXEDNUMBER")) {
				psModel.setPropertyEnable(STR_RISK_PERCENTILE, false);
				psModel.setPropertyEnable("NUMHIGHRISK", true);
			}

        }
        else if (propertyName.equals("fctunitdefault")) {
            // A value of true or Y disables ForecastTimeUnit; any other value, including "y",
            // enables it.
            if (value.equals(STR_TRUE) 
	            || value.equals("Y")) {
                psModel.setPropertyEnable("ForecastTimeUnit", false);
	        }
	        else {
                psModel.setPropertyEnable("ForecastTimeUnit", true);
	        }
        }
        else if (propertyName.equals(STR_MAXMRLDEFAULT)) {
    	    Object oValue = psModel.getPropertyValue("MRL");
    	    // The cast requires MRL to be stored as a String. MAXLIFE is enabled only when MRL is
    	    // RMRL, in any case, and this value is exactly "false" or "N"; for example, MRL "CHE"
    	    // disables it whatever the value.
    	    String sValue = (String)oValue;

	        if (sValue.equalsIgnoreCase("RMRL")) {
	            if ((value.equals("false") 
	        		|| value.equals("N"))) {
                    psModel.setPropertyEnable(STR_MAXLIFE, true);
    	        }
	    	    else {
                    psModel.setPropertyEnable(STR_MAXLIFE, false);
    	    	}
	        }
 	    	else {
                psModel.setPropertyEnable(STR_MAXLIFE, false);
            }
        }
        else if (propertyName.equals("REPORTTABLES")) {

        	// Without report tables, RiskTable, NUMHIGHRISK and RiskPercentile are disabled
        	
        	if (value.equals("NONE")) {
        		psModel.setPropertyEnable(STR_RISK_TABLE, false);
        		psModel.setPropertyEnable(STR_RISK_PERCENTILE, false);
        		psModel.setPropertyEnable(STR_NUMHIGHRISK, false);
        	} 
        	else { 
    		    Object oRiskTable;
        		oRiskTable = psModel.getPropertyValue(STR_RISK_TABLE);
        		String sVal1 = (String)oRiskTable; 
        		
        		// RiskPercentile is enabled here and then set again below, so its final state
        		// follows the stored RiskTable. PERCENTILE, in any case, enables it and disables
        		// NUMHIGHRISK; any other stored value, not only FIXEDNUMBER, does the reverse.
        		psModel.setPropertyEnable(STR_RISK_TABLE, true);
        		psModel.setPropertyEnable(STR_RISK_PERCENTILE, true);
        		
	     		if (sVal1.equalsIgnoreCase("PERCENTILE")) {
	     		    psModel.setPropertyEnable(STR_NUMHIGHRISK, false);
	     		    psModel.setPropertyEnable(STR_RISK_PERCENTILE, true);
	     		}
	     		else {
	     		    psModel.setPropertyEnable(STR_NUMHIGHRISK, true);
	     		    psModel.setPropertyEnable(STR_RISK_PERCENTILE, false);
	     		}
        	}	     
        }
        else if (propertyName.equals("TIMECOVINTS"))   {
        	// Interactions is enabled only when S is chosen
        	if (value.equalsIgnoreCase("S"))	{
                // The match ignores case, so "s" also enables Interactions.
                psModel.setPropertyEnable("Interactions", true);
        	}
        	else {
                psModel.setPropertyEnable("Interactions", false);        		
        	}
		}

	}
}
