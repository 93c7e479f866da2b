/*
 * Keeps the TSDP sheet's enable states in step with the values of its selector properties.
 * propertyUpdated turns each listed property into enable flags on its dependent fields. Transpose
 * and TransByVar both drive KeepVarRole, so a Transpose change reads TransByVar back from the
 * model. Comparisons are case-sensitive, except the BYTSID check done after a Transpose change.
 */
package com.ralnoro.analytics.eminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.components.PropertySheetModel;

/**
 * Rules for highlighting the TSDP node property sheet fields as the property
 * values change.
 */
public class TSDPPropertySheetListener extends DefaultPropertySheetListener {
	
	private final static String EXPORT_SEASON_STAT = "ExportSeasonStat";
	private final static String TRANSPOSE = "Transpose";
	private final static String CONSTANT="CONSTANT";
	private final static String BOXCOX = "BOXCOX";
	private final static String SEASON_STAT = "SeasonStat";
	private final static String BYTSID = "BYTSID";
	private final static String KEEP_VAR_ROLE = "KeepVarRole";
	private final static String TRANS_BY_VAR = "TransByVar";
	private final static String BOOLEAN_N = "N";
	private final static String FALSE = "false";
	
	private final static String MISSING_CONSTANT = "MissingConstant";
	private final static String MISSING = "Missing";
	private final static String DIF = "DIF";
	private final static String APPLY_DIF = "ApplyDIF";
	private final static String BOX_COX_PARA = "BoxCoxPara";
	private final static String TRANSFORM = "Transform";
	private final static String START_END_TIME_SELECTOR = "StartEndTimeSelector";
	private final static String START_END_TIME = "StartEndTime";
	private final static String USER_LENGTH_CYCLE = "UserLengthCycle";
	private final static String DEFAULT = "DEFAULT";
	private final static String LENGTH_CYCLE_SEL = "LengthCycleSel";
	
	/**
	 * These are passed to the base listener. TransByVar is not in this list, but propertyUpdated
	 * still has a branch for it.
	 */
	private final static String[] DEAFULT_PROPERTIES = {"TimeInterval",
		LENGTH_CYCLE_SEL, START_END_TIME, TRANSFORM, APPLY_DIF, MISSING, 
		TRANSPOSE, EXPORT_SEASON_STAT};

	public TSDPPropertySheetListener(PropertySheetModel propertySheetModel) {
		super(propertySheetModel, DEAFULT_PROPERTIES);		
	}

	public void propertyUpdated(String propertyName, Object propertyValue) {
		// propertyValue must be non-null. Flags count as off only for exactly "N" or "false", so
		// any other text, such as "n", counts as on.
		String value = propertyValue.toString();
		// Add some property linker behaviors
		if (propertyName.equals(LENGTH_CYCLE_SEL)) {
			// USER_LENGTH_CYCLE is enabled for any selection except exactly "DEFAULT".
			if (value.equals(DEFAULT))
				psModel.setPropertyEnable(USER_LENGTH_CYCLE, false);
			else
				psModel.setPropertyEnable(USER_LENGTH_CYCLE, true);
		} else if (propertyName.equals(START_END_TIME)) {
			if (value.equals(DEFAULT))
				psModel.setPropertyEnable(START_END_TIME_SELECTOR, false);
			else
				psModel.setPropertyEnable(START_END_TIME_SELECTOR, true);			
		} else if (propertyName.equals(TRANSFORM)){
			// The Box-Cox parameter is editable only when Transform is exactly "BOXCOX".
			if (value.equals(BOXCOX))
				psModel.setPropertyEnable(BOX_COX_PARA, true);
			else
				psModel.setPropertyEnable(BOX_COX_PARA, false);			
		} else if (propertyName.equals(APPLY_DIF)) {
			// DIF is disabled only for exactly "N" or "false". Any other value, including "Y",
			// enables it.
			if (value.equals(BOOLEAN_N) || value.equals(FALSE))
				psModel.setPropertyEnable(DIF, false);
			else
				psModel.setPropertyEnable(DIF, true);			
		} else if (propertyName.equals(MISSING)) {
			// MissingConstant is editable only when Missing is exactly "CONSTANT".
			if (value.equals(CONSTANT))
				psModel.setPropertyEnable(MISSING_CONSTANT, true);
			else
				psModel.setPropertyEnable(MISSING_CONSTANT, false);
			
		} else if (propertyName.equals(TRANSPOSE)) {
			// When Transpose is off, KeepVarRole is disabled along with TransByVar, whatever
			// TransByVar holds.
			if (value.equals(BOOLEAN_N) || value.equals(FALSE)) {
				psModel.setPropertyEnable(TRANS_BY_VAR, false);
				psModel.setPropertyEnable(KEEP_VAR_ROLE, false);
			} else {
				psModel.setPropertyEnable(TRANS_BY_VAR, true);
				
				// The stored TransByVar value is needed because KeepVarRole requires both
				// Transpose on and TransByVar equal to BYTSID. This check ignores case, whereas
				// the TransByVar branch below compares exactly. The stored value must be non-null.
				String transByVarValue = psModel.getPropertyValue(TRANS_BY_VAR);
				if (transByVarValue.equalsIgnoreCase(BYTSID))
					psModel.setPropertyEnable(KEEP_VAR_ROLE, true);
				else
					psModel.setPropertyEnable(KEEP_VAR_ROLE, false);
			}
		} else if (propertyName.equals(TRANS_BY_VAR)) {
			// This branch does not look at Transpose. So with Transpose off, choosing BYTSID still
			// enables KeepVarRole.
			if (value.equals(BYTSID))
				psModel.setPropertyEnable(KEEP_VAR_ROLE, true);
			else 
				psModel.setPropertyEnable(KEEP_VAR_ROLE, false);
		} else if (propertyName.equals(EXPORT_SEASON_STAT)) {
			// SeasonStat follows ExportSeasonStat, and is disabled only for exactly "N" or
			// "false".
			if (value.equals(BOOLEAN_N) || value.equals(FALSE))
				psModel.setPropertyEnable(SEASON_STAT, false);
			else
				psModel.setPropertyEnable(SEASON_STAT, true);
		}

	}
}
