/*
 * Applies enable and disable rules to the interactive grouping node's property sheet, toggling
 * dependent properties through the shared psModel. propertyUpdated handles Freeze itself and sends
 * every other property name to subRules. INTTARGETMETHOD and TARGETBOUNDS both end in
 * enableLinkedProperties. Unfreezing first enables every property, then replays subRules for each
 * remaining name in DEAFULT_PROPERTIES, using its current value read from the model.
 */
package com.ralnoro.analytics.eminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.components.PropertySheetModel;

/**
 * This handles the rules for the property editor for the Interactive Grouping Node. 
 */
public class InteractiveGroupingPropertySheetListener extends DefaultPropertySheetListener  {
	/**
	 * Default values to display
	 */
	private final static String[] DEAFULT_PROPERTIES = new String[] {"Freeze",
		"UseCodes",
		"ApplyMinDist",
		"MinDistMethod",
		"WoeAdjust",
		"VarSelMethod",
		"CreateGrouping",
		"ImportGrouping",
		"GroupInt",
		"GroupOrd",
		"INTTARGETMETHOD"
		};

	/**
	 * Constructor
	 * @param propertySheetModel
	 */
	public InteractiveGroupingPropertySheetListener(PropertySheetModel propertySheetModel) {
		// The superclass receives only Freeze as its property list, while the full
		// DEAFULT_PROPERTIES array is used by the unfreeze replay in propertyUpdated.
		super(propertySheetModel,new String[] {"Freeze"});
	}

	/**
	 * This method handles GUI changes when a node property is updated. The set set of rules are also setup for 
	 * proper initial display values. 
	 * Freeze (string) changed to enable all rules (T to F) or disable all rules (F to T)
	 * @param propertyName the name of the property being updated
	 * @param propertyValue the most recent property value
	 */
	@Override
	public void propertyUpdated(String propertyName, Object propertyValue) {
		// Every rule compares this string form, so a null propertyValue throws
		// NullPointerException here before any rule runs.
		String value = propertyValue.toString();
		if(propertyName.equals("Freeze")) {
			// Y and true both mean frozen; any other string, including an empty one, takes the
			// unfreeze branch.
			if(value.equals("Y") || value.equals("true")) {
				// The frozen state only keeps the Freeze property itself enabled; no other
				// property is changed here.
				psModel.setPropertyEnable("Freeze", true);
			} else {
				//unfreeze all properties
				psModel.setAllPropertyEnable(true);
				String propValue;
				//now handle cascading effects
				for(int i=1;i<DEAFULT_PROPERTIES.length;i++) {
					// The replay starts at index 1 to skip Freeze and reads each stored value,
					// because enabling all properties first undoes earlier disables; for example
					// UseCodes read as N disables CodesData again.
					propValue = psModel.getPropertyValue(DEAFULT_PROPERTIES[i]);
					subRules(DEAFULT_PROPERTIES[i], propValue);
				}
			}
		} else {
			// Names with no rule in subRules are ignored.
			subRules(propertyName,value);
		}
	}
	
	/**
	 * Maps one property name and its string value to enable flags on dependent properties; values
	 * are compared exactly except for the GroupInt and GroupOrd rules, which ignore case.
	 */
	private void subRules(String propertyName, String value) {
		if(propertyName.equals("UseCodes")) {
			if(value.equals("true") || value.equals("Y")) {
				psModel.setPropertyEnable("CodesData", true);
			} else {
				psModel.setPropertyEnable("CodesData", false);
			}
		} else if(propertyName.equals("ApplyMinDist")) {
			if(value.equals("true") || value.equals("Y")) {
				//property enabled:
				psModel.setPropertyEnable("MinDistMethod", true);

				//check Min Distance Method to see if percentage or count is visible/enabled
				String minDistValue = psModel.getProperties().get("MinDistMethod").toString();
				// When ApplyMinDist turns on, the thresholds follow the stored MinDistMethod; a
				// value other than COUNT or PERCENT leaves both thresholds as they were.
				if(minDistValue.equals("COUNT")) {
					psModel.setPropertyEnable("MinPercentDist", false);
					psModel.setPropertyEnable("MinCountDist", true);					
				} else if(minDistValue.equals("PERCENT")) {
					psModel.setPropertyEnable("MinPercentDist", true);
					psModel.setPropertyEnable("MinCountDist", false);			
				}
			} else { //property disabled
				psModel.setPropertyEnable("MinDistMethod", false);
				psModel.setPropertyEnable("MinPercentDist", false);
				psModel.setPropertyEnable("MinCountDist", false);
			}
		} else if(propertyName.equals("MinDistMethod")) {
			String freezeValue = psModel.getProperties().get("Freeze").toString();
			String applyValue = psModel.getProperties().get("ApplyMinDist").toString();
			// The thresholds follow the chosen method unless both Freeze and ApplyMinDist read
			// false or N; for example Freeze N, ApplyMinDist Y and value COUNT enables
			// MinCountDist and disables MinPercentDist.
			if((!freezeValue.equals("false") && !freezeValue.equals("N")) || 
					(!applyValue.equals("false") && !applyValue.equals("N"))) {
				if (value.equals("COUNT")){
					psModel.setPropertyEnable("MinPercentDist", false);
					psModel.setPropertyEnable("MinCountDist", true);
				} else if(value.equals("PERCENT")) {
					psModel.setPropertyEnable("MinPercentDist", true);
					psModel.setPropertyEnable("MinCountDist", false);
				}
			} else {
				// With both Freeze and ApplyMinDist off, the method and both thresholds are
				// disabled whatever value was chosen.
				psModel.setPropertyEnable("MinDistMethod", false);
				psModel.setPropertyEnable("MinPercentDist", false);
				psModel.setPropertyEnable("MinCountDist", false);
			}
		} else if(propertyName.equals("WoeAdjust")) {
			if(value.equals("true") || value.equals("Y")) {
				psModel.setPropertyEnable("AdjustFactor", true);
			} else {
				psModel.setPropertyEnable("AdjustFactor", false);
			}
		} else if(propertyName.equals("VarSelMethod")) {
			// An unrecognised selection method leaves GiniCutoff and InfoValCutoff unchanged.
			if (value.equals("NONE")) {
				psModel.setPropertyEnable("GiniCutoff", false);
				psModel.setPropertyEnable("InfoValCutoff", false);
			} else if(value.equals("GINI")){
				psModel.setPropertyEnable("GiniCutoff", true);
				psModel.setPropertyEnable("InfoValCutoff", false);
			} else if(value.equals("INFOVAL")) {
				psModel.setPropertyEnable("GiniCutoff", false);
				psModel.setPropertyEnable("InfoValCutoff", true);
			}
		} else if(propertyName.equals("CreateGrouping")) {
			if(value.equals("true") || value.equals("Y")) {
				psModel.setPropertyEnable("CreateMethod", true);
			} else {
				psModel.setPropertyEnable("CreateMethod", false);
			}
		} else if(propertyName.equals("ImportGrouping")) {
			if(value.equals("true") || value.equals("Y")) {
				psModel.setPropertyEnable("ImportData", true);
			} else {
				psModel.setPropertyEnable("ImportData", false);
			}
		} else if(propertyName.equals("GroupOrd")) {
			String groupIntValue = psModel.getPropertyValue("GroupInt");
			// The constrained options depend on both ordinal and interval grouping, so the other
			// setting is read from the model; GroupOrd constrained with GroupInt set to any other
			// value still enables them.
			if(value.equalsIgnoreCase("CONSTRAINED") || groupIntValue.equalsIgnoreCase("CONSTRAINED")) {
				psModel.setSubgroupEnabled("ConstrainedOptimalOptions", true);
				psModel.setPropertyEnable("ParamTableEditor", true);
			} else {
				psModel.setSubgroupEnabled("ConstrainedOptimalOptions", false);
				psModel.setPropertyEnable("ParamTableEditor", false);
			}
		} else if(propertyName.equals("GroupInt")) {
			String groupOrdValue = psModel.getPropertyValue("GroupOrd");
			// Same test as the GroupOrd rule with the roles swapped, so the result is the same
			// whichever of the two changed.
			if(value.equalsIgnoreCase("CONSTRAINED") || groupOrdValue.equalsIgnoreCase("CONSTRAINED")) {
				psModel.setSubgroupEnabled("ConstrainedOptimalOptions", true);
				psModel.setPropertyEnable("ParamTableEditor", true);
			} else {
				psModel.setSubgroupEnabled("ConstrainedOptimalOptions", false);
				psModel.setPropertyEnable("ParamTableEditor", false);
			}
		} else if(propertyName.equals("INTTARGETMETHOD")) {
			boolean targetBoundsPropertyEnabled = false;
			boolean randomSeedPropertyEnabled = false;
			boolean cutUserValuePropertyEnabled = false;
			// DUPFREQ enables TARGETBOUNDS only, CUTRANDOM enables TARGETBOUNDS and RandomSeed,
			// CUTUSER enables USERCUTVALUE, and any other method leaves all three disabled.
			if(value.equals("DUPFREQ")) {
				targetBoundsPropertyEnabled = true;
			} else if(value.equals("CUTRANDOM")) {
				targetBoundsPropertyEnabled = true;
				randomSeedPropertyEnabled = true;
			} else if(value.equals("CUTUSER")){
				cutUserValuePropertyEnabled = true;
			}
			
			psModel.setPropertyEnable("TARGETBOUNDS", targetBoundsPropertyEnabled);
			psModel.setPropertyEnable("RandomSeed", randomSeedPropertyEnabled);
			psModel.setPropertyEnable("USERCUTVALUE", cutUserValuePropertyEnabled);
			
			// The linked bounds properties depend on the stored TARGETBOUNDS value as well as the
			// new method, so both are passed on.
			String targetBoundsPropertyValue = psModel.getPropertyValue("TARGETBOUNDS");
			
			enableLinkedProperties(targetBoundsPropertyValue, value);

		} else if(propertyName.equals("TARGETBOUNDS")) {
			// The stored method is read so the linked properties match whichever of TARGETBOUNDS
			// and INTTARGETMETHOD changed last.
			String intTargetMethodPropertyValue = psModel.getPropertyValue("INTTARGETMETHOD");
			
			enableLinkedProperties(value, intTargetMethodPropertyValue);
		}
	}
	
	/**
	 * Enables USERMIN, USERMAX and ALLOWOOB only when TARGETBOUNDS is off and the
	 * interval target method is DUPFREQ or CUTRANDOM.
	 * @param targetBoundsValue the current TARGETBOUNDS value
	 * @param intTargetMethodPropertyValue the current INTTARGETMETHOD value
	 */
	private void enableLinkedProperties(String targetBoundsValue, String intTargetMethodPropertyValue)
	{
		boolean linkedPropertyEnabled = false;
		// Only exact N or false count as off; TARGETBOUNDS N with method CUTRANDOM enables the
		// three linked properties, while TARGETBOUNDS Y or method CUTUSER leaves them disabled.
		if (targetBoundsValue.equals("N") || targetBoundsValue.equals("false")) {
			if ( intTargetMethodPropertyValue.equals("DUPFREQ") || intTargetMethodPropertyValue.equals("CUTRANDOM")) {
				linkedPropertyEnabled = true;
			}
		}
		
		// All three linked properties get the same flag, so they are enabled or disabled as a
		// unit.
		psModel.setPropertyEnable("USERMIN", linkedPropertyEnabled);
		psModel.setPropertyEnable("USERMAX", linkedPropertyEnabled);
		psModel.setPropertyEnable("ALLOWOOB", linkedPropertyEnabled);
	}
}
