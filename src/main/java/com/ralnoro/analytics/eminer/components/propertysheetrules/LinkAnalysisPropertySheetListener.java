package com.ralnoro.analytics.eminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.components.PropertySheetModel;

/**
 * This handles the rules for the property editor for the Link Analysis node. 
 */
public class LinkAnalysisPropertySheetListener extends DefaultPropertySheetListener {
	/** 
	 * Default values to display
	 */
	private final static String[] DEAFULT_PROPERTIES = new String[] {"RECOMMENDIND",
									"ASSOCSUPPORTTYPE",
									"SEQSUPPORTTYPE"
									};

	/** 
	 * Constructor:
	 * @param propertySheetModel the implementation of the property sheet model that is used to signal property changes to the node property editor
	 */
	public LinkAnalysisPropertySheetListener(PropertySheetModel propertySheetModel) {
		// The base listener receives these three names as its default properties.
		super(propertySheetModel,DEAFULT_PROPERTIES);
	}

	/** 
	 * This method handles GUI changes when a node property is updated. The set set of rules are also setup for 
	 * proper initial display values. 
	 * RECOMMENDIND (string) changes:
	 * 	T -> Enable Recommendation Group of Properties
	 * 	F -> Disable Recommendation Group of Properties
	 * ASSOCSUPPORTTYPE (string) changes:
	 * 	percent -> Enable Percentage Associations Support properties
	 * 	else -> disable Percentage Associations Support properties
	 * SEQSUPPORTTYPE (string) changes:
	 * 	percent -> Enable Percentage Sequences Support properties
	 * 	else -> disable Percentage Sequences Support properties
	 * @param propertyName the name of the property being updated
	 * @param propertyValue the most recent property value
	 */
	@Override
	public void propertyUpdated(String propertyName, Object propertyValue) {
		String value = propertyValue.toString();
		if(propertyName.equals("RECOMMENDIND")) {
			// Matching ignores case here, so "y" and "TRUE" also enable the group.
			if(value.equalsIgnoreCase("Y") || value.equalsIgnoreCase("true")) {
				enableRecommendationGroupProperties(true);
			} else {
				enableRecommendationGroupProperties(false);
			}
		} else if(propertyName.equals("ASSOCSUPPORTTYPE")) {
			// Any value other than "percent" selects the count-based field.
			if(value.equalsIgnoreCase("percent")) {
				enableSupportTypeProperties(true);
			} else {
				enableSupportTypeProperties(false);
			}
		} else if(propertyName.equals("SEQSUPPORTTYPE")) {
			boolean enable;
			if (value.equalsIgnoreCase("percent")) {
				enable = true;
			} else {
				enable = false;
			}
			enableSequencePercentCountProperties(enable);
		}
	}
	
	/**
	 * This is a method for Support Type rules:
	 * If ASSOCSUPPORTTYPE (integer) is set to "percent" enable ASSOCPCTSUPPORT (integer) else disable it
	 * If ASSOCSUPPORTTYPE (integer) is set to "percent" disable ASSOCSUPPORT (integer) else enable it
	 * @param enable If Support Type option is set to percent
	 */
	public void enableSupportTypeProperties(boolean enable) {
		// Percentage and count support are mutually exclusive; exactly one of the pair is enabled.
		setPropertyEnable("ASSOCPCTSUPPORT", enable);
		setPropertyEnable("ASSOCSUPPORT", !enable);
	}
	
	/**
	 * enable Sequence Percentage Count Properties(boolean) This method enables or disables the Min Sequence Support Percentage 
	 * and the Min Sequence Support Count according to the Min Sequence Support Options. 
	 * Sequence Min Support Type is difined by 'Percent' if it is set true or by 'Count' if is set false 
	 * @param enable determines if Min Sequence Support Type is set to Percent
	 */
	private void enableSequencePercentCountProperties(boolean enable) {
		// Same exclusive pair as the association support fields, for sequences.
		setPropertyEnable("SEQPCTSUPPORT", enable);
		setPropertyEnable("SEQSUPPORT", !enable);
	}

	/** 
	 * Enable Recommendations Properties(boolean) This method enables the recommendations properties. These property 
	 * enable Top N Group By (integer), Confidence Criterion Combine Opperator (string), Confidence Filter Criterion (string), 
 	 * and Recommendation Export Table (string)
	 * @param enable determines enabling/disabling of rules affected
	 */
	public void enableRecommendationGroupProperties(boolean enable) {
		// All four recommendation fields toggle together.
		setPropertyEnable("TOPN", enable);
		setPropertyEnable("CONFFILTER", enable);
		setPropertyEnable("CRITOPERATOR", enable);
		setPropertyEnable("RECOMMENDEXPORT", enable);
	}

	
}
