/*
 * Keeps the Model Compare property sheet consistent by enabling or disabling properties and
 * choices in the shared psModel whenever a watched property changes. propertyUpdated dispatches on
 * the property name. The SelectionData value decides which criteria properties, SelectionTable
 * choices and chart options are active. Each criteria change re-checks whether SelectionTable and
 * SelectionDepth should be enabled, by combining the just-changed value with the other current
 * values read back from psModel. Static getters expose some of the property names to subclasses
 * and package code.
 */
package com.ralnoro.analytics.eminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.components.PropertySheetModel;

import java.util.Arrays;
import java.util.List;

/**
 * Implements the rules for the Model Compare node
 *
 **/
public class ModelComparePropertySheetListener extends DefaultPropertySheetListener {
	private static final String PROPERTY_SELECTION_DATA = "SelectionData"; 
	private static final String PROPERTY_HPCRITERIA = "HPCriteria"; 
	private static final String PROPERTY_INTERVALVIYACRITERIA = "intervalViyaCriteria"; 
	private static final String PROPERTY_CLASSVIYACRITERIA = "classViyaCriteria"; 
	private static final String PROPERTY_SELECTIONTABLE = "SelectionTable";
	private static final String PROPERTY_SELECTIONCRITERIA = "SelectionCriteria";
	private static final String PROPERTY_RECOMPUTEASSESS = "RecomputeAssess";
	private static final String PROPERTY_ROCCHART = "RocChart";
	private static final String PROPERTY_NUMBEROFBINS = "NumberofBins";
	private static final String PROPERTY_VALUE_DEFAULT = "DEFAULT"; 
	
	/**
	 * Names handed to the superclass constructor; propertyUpdated reacts to six of them, while
	 * SelectionTable and SelectionDepth fall through its dispatch with no effect.
	 */
	private static final String[] DEFAULT_PROPERTIES = {PROPERTY_ROCCHART, PROPERTY_SELECTIONTABLE, PROPERTY_SELECTION_DATA, 
		PROPERTY_SELECTIONCRITERIA, PROPERTY_HPCRITERIA, PROPERTY_INTERVALVIYACRITERIA, PROPERTY_CLASSVIYACRITERIA, "SelectionDepth"};
	
	

	/**
	 * SelectionCriteria values that allow SelectionDepth when SelectionData is SAMPLE or DEFAULT.
	 */
	private static final List<String> SELECTIONCRITERIAVALUES_FOR_SELECTIONDEPTH = Arrays.asList(new String[]{"_CAP_", "_CAPC_",
			"_GAIN_", "_LIFT_", "_LIFTC_", "_RESP_", "_RESPC_"});

	/**
	 * HPCriteria values that allow SelectionDepth when SelectionData is GRID or DEFAULT.
	 */
	private static final List<String> HPCRITERIAVALUES_FOR_SELECTIONDEPTH = Arrays.asList(new String[]{
			"SEPARATION", "EVEN_RATE", "ERROR_RATE", "LIFT", "C_LIFT"});

	/**
	 * classViyaCriteria values that allow SelectionDepth when SelectionData is VIYA or DEFAULT;
	 * _GAIN_ and _LIFT_ are also in the SelectionCriteria list.
	 */
	private static final List<String> CLASSCRITERIAVALUES_FOR_SELECTIONDEPTH = Arrays.asList(new String[]{
			"_RESP_", "_CUMRESP_", "_GAIN_", "_LIFT_", "_CUMLIFT_"});
	
	
	
	
	/**
	 * Public constructor
	 * 
	 * @param propertySheetModel
	 */
	public ModelComparePropertySheetListener(PropertySheetModel propertySheetModel) {
		super(propertySheetModel, DEFAULT_PROPERTIES);
	}
	

	/**
	 * Override the default propertyUpdated
	 * 
	 * @param propertyName
	 * @param propertyValue
	 */
	@Override
	public void propertyUpdated(String propertyName, Object propertyValue) {
 			// propertyValue must not be null, since it is turned into text before dispatch;
 			// comparing text lets a Boolean false and the string "false" follow the same rule.
 			String value = propertyValue.toString();
 			
 			if (propertyName.equals(PROPERTY_ROCCHART)) {
 				// Only "false" or "N" disable RocEpsilon; any other text, such as "true" or "Y",
 				// enables it.
 				if (value.equals("false") || value.equals("N")) {
 					psModel.setPropertyEnable("RocEpsilon", false);
 				} else {
 					psModel.setPropertyEnable("RocEpsilon", true);
 				}
 			} else if (propertyName.equals(PROPERTY_SELECTIONCRITERIA)) {
 				// Each criteria branch passes its new value plus the other three current criteria
 				// values; argument order does not matter to setSelectionTableEnabled because all
 				// four are compared with DEFAULT.
 				String hpCriteriaValue = psModel.getPropertyValue(PROPERTY_HPCRITERIA);
 				String classViyaCriteriaValue = psModel.getPropertyValue(PROPERTY_CLASSVIYACRITERIA);
 				String intervalViyaCriteriaValue = psModel.getPropertyValue(PROPERTY_INTERVALVIYACRITERIA);
 				setSelectionTableEnabled(value, hpCriteriaValue, classViyaCriteriaValue, intervalViyaCriteriaValue);
 				setSelectionDepthEnabled2(psModel.getPropertyValue(PROPERTY_SELECTION_DATA), value);
 			} else if (propertyName.equals(PROPERTY_HPCRITERIA)) {
 				String selectionCriteriaValue = psModel.getPropertyValue(PROPERTY_SELECTIONCRITERIA);
 				String intervalViyaCriteriaValue = psModel.getPropertyValue(PROPERTY_INTERVALVIYACRITERIA);
 				String classViyaCriteriaValue = psModel.getPropertyValue(PROPERTY_CLASSVIYACRITERIA);
 				setSelectionTableEnabled(value, selectionCriteriaValue, classViyaCriteriaValue, intervalViyaCriteriaValue);
 				setSelectionDepthEnabled3(psModel.getPropertyValue(PROPERTY_SELECTION_DATA), value);
 			} else if (propertyName.equals(PROPERTY_INTERVALVIYACRITERIA)) {
 				String selectionCriteriaValue = psModel.getPropertyValue(PROPERTY_SELECTIONCRITERIA);
 				String hpCriteriaValue = psModel.getPropertyValue(PROPERTY_HPCRITERIA);
 				String classViyaCriteriaValue = psModel.getPropertyValue(PROPERTY_CLASSVIYACRITERIA);
 				// Changing intervalViyaCriteria only re-checks SelectionTable, because
 				// setSelectionDepthEnabled takes no interval criteria value.
 				setSelectionTableEnabled(value, selectionCriteriaValue, hpCriteriaValue, classViyaCriteriaValue);
 			} else if (propertyName.equals(PROPERTY_CLASSVIYACRITERIA)) {
 				String selectionCriteriaValue = psModel.getPropertyValue(PROPERTY_SELECTIONCRITERIA);
 				String hpCriteriaValue = psModel.getPropertyValue(PROPERTY_HPCRITERIA);
 				String intervalViyaCriteriaValue = psModel.getPropertyValue(PROPERTY_INTERVALVIYACRITERIA);
 				setSelectionTableEnabled(value, selectionCriteriaValue, hpCriteriaValue, intervalViyaCriteriaValue);
 				setSelectionDepthEnabled4(psModel.getPropertyValue(PROPERTY_SELECTION_DATA), value);
 			} else if (propertyName.equals(PROPERTY_SELECTION_DATA)) {
 				// Starts with every criteria property off and every table choice and chart option
 				// on; each recognised SelectionData value then switches on its own criteria, and
 				// an unrecognised value leaves all criteria off.
 				boolean enableSelectionCriteria = false;
 				boolean enableHPCriteria = false;
 				boolean enableIntervalViyaCriteria = false;
 				boolean enableClassViyaCriteria = false;
 				boolean enableSelectionTable_TRAIN_VALIDATE = true;
 				boolean enableSelectionTable_TEST = true;
 				boolean enable_RocChart_NumBins_RecomAssess = true;

 				if (value.equals(PROPERTY_VALUE_DEFAULT)) {
 					enableSelectionCriteria = true;
 					enableHPCriteria = true;
 					enableIntervalViyaCriteria = true;
 					enableClassViyaCriteria = true;
 				} else if (value.equals("SAMPLE")) {
 					enableSelectionCriteria = true;
 				} else if (value.equals("GRID")) {
 					// GRID enables only HPCriteria and removes the TEST table choice along with
 					// RocChart, RecomputeAssess and NumberofBins.
 					enableHPCriteria = true;
 					enableSelectionTable_TEST = false;
 					enable_RocChart_NumBins_RecomAssess = false;
 				} else if (value.equals("VIYA")) {
 					// VIYA turns on the viyaCriteria subgroup and turns off RocChart,
 					// RecomputeAssess and NumberofBins, but keeps all three table choices.
 					enableIntervalViyaCriteria = true;
 					enableClassViyaCriteria = true;
 					enable_RocChart_NumBins_RecomAssess = false;
 				}

 				// SelectionDepth is settled from the current criteria values in psModel, whether
 				// or not those criteria are about to be enabled.
 				setSelectionDepthEnabled1(value);
 				psModel.setPropertyEnable(PROPERTY_ROCCHART, enable_RocChart_NumBins_RecomAssess);
 				psModel.setPropertyEnable(PROPERTY_RECOMPUTEASSESS, enable_RocChart_NumBins_RecomAssess);
 				psModel.setPropertyEnable(PROPERTY_NUMBEROFBINS, enable_RocChart_NumBins_RecomAssess);
 				psModel.setPropertyChoiceEnable(PROPERTY_SELECTIONTABLE, "TRAIN", enableSelectionTable_TRAIN_VALIDATE);
 				psModel.setPropertyChoiceEnable(PROPERTY_SELECTIONTABLE, "VALIDATE", enableSelectionTable_TRAIN_VALIDATE);
 				psModel.setPropertyChoiceEnable(PROPERTY_SELECTIONTABLE, "TEST", enableSelectionTable_TEST);
 				psModel.setPropertyEnable(PROPERTY_SELECTIONCRITERIA, enableSelectionCriteria);
 				psModel.setPropertyEnable(PROPERTY_HPCRITERIA, enableHPCriteria);
 				// The two Viya criteria have no enable call of their own; they are switched
 				// together through the viyaCriteria subgroup, on for DEFAULT and VIYA and off
 				// otherwise.
 				if (enableClassViyaCriteria || enableIntervalViyaCriteria) {
 					psModel.setSubgroupEnabled("viyaCriteria", true);
 				} else {
 					psModel.setSubgroupEnabled("viyaCriteria", false);
 				}
 			}
	}

	/**
	 * Enables SelectionDepth when the criterion for the SelectionData mode is in its list, e.g.
	 * GRID with HPCriteria LIFT enables it but GRID with HPCriteria DEFAULT does not; under
	 * DEFAULT a match in any of the three lists is enough, and any other SelectionData value
	 * disables it.
	 */
	private void setSelectionDepthEnabled(String selectionDataValue, String selectionCriteriaValue, String hpCriteriaValue, String classViyaCriteriaValue) {
		boolean enabledSelectionDepth = false;
         if (selectionDataValue.equals("SAMPLE" ) && SELECTIONCRITERIAVALUES_FOR_SELECTIONDEPTH.contains(selectionCriteriaValue)) {
         		enabledSelectionDepth = true;
         } else if (selectionDataValue.equals("GRID") && HPCRITERIAVALUES_FOR_SELECTIONDEPTH.contains(hpCriteriaValue)) {
         		enabledSelectionDepth = true;
         } else if (selectionDataValue.equals("VIYA") && CLASSCRITERIAVALUES_FOR_SELECTIONDEPTH.contains(classViyaCriteriaValue)) {
         		enabledSelectionDepth = true;
         } else if (selectionDataValue.equals(PROPERTY_VALUE_DEFAULT) && (SELECTIONCRITERIAVALUES_FOR_SELECTIONDEPTH.contains(selectionCriteriaValue) || HPCRITERIAVALUES_FOR_SELECTIONDEPTH.contains(hpCriteriaValue) || CLASSCRITERIAVALUES_FOR_SELECTIONDEPTH.contains(classViyaCriteriaValue))) {
         		enabledSelectionDepth = true;
         }
         psModel.setPropertyEnable("SelectionDepth", enabledSelectionDepth);
	}

	/**
	 * Each numbered wrapper takes the freshly changed value directly, reads the other criteria
	 * from psModel and delegates; 1 serves SelectionData, 2 SelectionCriteria, 3 HPCriteria and 4
	 * classViyaCriteria changes.
	 */
	private void setSelectionDepthEnabled1(String selectionDataValue) {
		String selectionCriteriaValue = psModel.getPropertyValue(PROPERTY_SELECTIONCRITERIA);
		String hpCriteriaValue = psModel.getPropertyValue(PROPERTY_HPCRITERIA);
		String classViyaCriteriaValue = psModel.getPropertyValue(PROPERTY_CLASSVIYACRITERIA);
		setSelectionDepthEnabled(selectionDataValue, selectionCriteriaValue, hpCriteriaValue, classViyaCriteriaValue);
	}

	private void setSelectionDepthEnabled2(String selectionDataValue, String selectionCriteriaValue) {
		String hpCriteriaValue = psModel.getPropertyValue(PROPERTY_HPCRITERIA);
		String classViyaCriteriaValue = psModel.getPropertyValue(PROPERTY_CLASSVIYACRITERIA);
		setSelectionDepthEnabled(selectionDataValue, selectionCriteriaValue, hpCriteriaValue, classViyaCriteriaValue);
	}
	
	private void setSelectionDepthEnabled3(String selectionDataValue, String hpCriteriaValue) {
		String selectionCriteriaValue = psModel.getPropertyValue(PROPERTY_SELECTIONCRITERIA);
		String classViyaCriteriaValue = psModel.getPropertyValue(PROPERTY_CLASSVIYACRITERIA);
		setSelectionDepthEnabled(selectionDataValue, selectionCriteriaValue, hpCriteriaValue, classViyaCriteriaValue);
	}
	
	private void setSelectionDepthEnabled4(String selectionDataValue, String classViyaCriteriaValue) {
		String selectionCriteriaValue = psModel.getPropertyValue(PROPERTY_SELECTIONCRITERIA);
		String hpCriteriaValue = psModel.getPropertyValue(PROPERTY_HPCRITERIA);
		setSelectionDepthEnabled(selectionDataValue, selectionCriteriaValue, hpCriteriaValue, classViyaCriteriaValue);
	}
	
	/**
	 * Disables SelectionTable only when all four values equal DEFAULT, e.g. SelectionCriteria
	 * _LIFT_ with the other three at DEFAULT keeps it enabled; the && chain stops at the first
	 * non-DEFAULT value.
	 */
	private void setSelectionTableEnabled(String defaultPropertyValue, String adjacentPropertyValue, String adjacentPropertyValue2, String adjacentPropertyValue3) {
		boolean enableSelectionTable = true;
		if (defaultPropertyValue.equals(PROPERTY_VALUE_DEFAULT) && adjacentPropertyValue.equals(PROPERTY_VALUE_DEFAULT) && adjacentPropertyValue2.equals(PROPERTY_VALUE_DEFAULT) && adjacentPropertyValue3.equals(PROPERTY_VALUE_DEFAULT)) {
			enableSelectionTable = false;
		}  
		psModel.setPropertyEnable(PROPERTY_SELECTIONTABLE, enableSelectionTable);
	}

	/**
	 * These accessors return the name constants so other code can use the same property names
	 * without repeating the literals.
	 */
	protected static String getSelectionTablePropertyName() {
		return PROPERTY_SELECTIONTABLE;
	}

	protected static String getSelectionCriteriaPropertyName() {
		return PROPERTY_SELECTIONCRITERIA;
	}

	protected static String getRocChartPropertyName() {
		return PROPERTY_ROCCHART;
	}

	protected static String getNumberOfBinsPropertyName() {
		return PROPERTY_NUMBEROFBINS;
	}

	protected static String getRecomputeAssessPropertyName() {
		return PROPERTY_RECOMPUTEASSESS;
	}

	protected static String getHPCriteriaPropertyName() {
		return PROPERTY_HPCRITERIA;
	}

	protected static String getIntervalViyaCriteriaPropertyName() {
		return PROPERTY_INTERVALVIYACRITERIA;
	}

	protected static String getClassViyaCriteriaPropertyName() {
		return PROPERTY_CLASSVIYACRITERIA;
	}

}
