package com.ralnoro.dataselectors.exceptionhighlighting;

import com.ralnoro.rpf.expr.SerializationException;
import com.ralnoro.util.log.LoggerRepository;

import java.util.ArrayList;

/**
 *  
 * OLAP controls that do not have a data set to populate can use this rule, knowing that 
 * the values user enters in the panel can be assigned to a rule and attached to the model.
 * 
 * The <code>ExceptionHighlightingOLAPRule</code> is really just a structure for holding information
 * that builds its expression from the selected levels.
 * 
 */
public class ExceptionHighlightingOLAPRule extends ExceptionHighlightingRule implements ExceptionHighlightingOLAPRuleInterface {

	/** The selected target  */
	protected String applyToSelectedIndex;

	/** The selected levels */
	protected String[] selectedLevels;
	
	/**
	 * @see com.ralnoro.dataselectors.exceptionhighlighting.ExceptionHighlightingRule#getExpression()
	 */
	public String getExpression(){
		String expression = null;
		boolean isMeasure = this.isMeasure();
		ArrayList expLevels = null;

		// A null selectedLevels array is passed on as a null list rather than an empty one.
		if (selectedLevels != null) {
			expLevels = new ArrayList();
			for (int i = 0; i < selectedLevels.length; i++) {
				expLevels.add(selectedLevels[i]);
			}
		}
		// The getCondition() value must not be null. It is compared against the literal keys from
		// getSupportedConditions().
		if (this.getCondition().equals("between")) {
			// A "$" prefix marks a value as a reference rather than a literal. Bounds the user
			// typed stay literal, so a user min of 5 stays "5", while a chosen measure M becomes
			// "$M".
			String expMeasure = "$" + this.getMeasure();
			String expMin = this.getMinValue();
			String expMax = this.getMaxValue();
			if (!this.isMinValueUserDefined()) {
				expMin = "$" + expMin;
			}
			if (!this.isMaxValueUserDefined()) {
				expMax = "$" + expMax;
			}
			try {
				expression = ExpressionUtil.betweenExpression(
					expMeasure,
					expMin,
					expMax,
					expLevels).getExpressionString();
			} catch (SerializationException e) {
				// Serialization failures are logged and not rethrown, so this method returns null
				// and callers must allow for it.
				LoggerRepository.getLogger(
					this.getClass().getName(), null)
					.error(
					e.getMessage(),
					e);
			}
		} else {
			String expMeasure = "$" + this.getMeasure();
			String expValue = this.getValue();
			// For a simple condition the value gets the "$" prefix only when the rule is on a
			// measure and the value was not typed by the user.
			if (isMeasure && !this.isValueUserDefined()) {
				expValue = "$" + expValue;
			}
			if (this.getCondition().equals("==missing")) {
				// For "==missing" there is no comparison value, so an empty string is passed
				// whatever value was set.
				expValue = "";
			}
			try {
				expression = ExpressionUtil.simpleExpression(
					expMeasure,
					this.getCondition(),
					expValue,
					expLevels,isMeasure).getExpressionString();
			} catch (SerializationException e) {
				LoggerRepository.getLogger(
					this.getClass().getName(), null)
					.error(
					e.getMessage(),
					e);
			}
		}
		return expression;
	}

	/**
	 * @return Returns the applyToSelectedIndex.
	 */
	public String getApplyToSelectedIndex() {
		return applyToSelectedIndex;
	}
	/**
	 * @param applyToSelectedIndex The applyToSelectedIndex to set.
	 */
	public void setApplyToSelectedIndex(String applyToSelectedIndex) {
		this.applyToSelectedIndex = applyToSelectedIndex;
	}
	/**
	 * @return Returns the selectedLevels.
	 */
	public String[] getSelectedLevels() {
		return selectedLevels;
	}
	/**
	 * @param selectedLevels The selectedLevels to set.
	 */
	public void setSelectedLevels(String[] selectedLevels) {
		this.selectedLevels = selectedLevels;
	}
	
}
