/*
 * Keeps the enabled state of dependent fields in a PropertySheetModel in step with four driving
 * properties: SizeType, Method, AdjustFreq and StratifyCriterion. These four names are passed to
 * the superclass constructor. Each change arrives in propertyUpdated, which picks a branch by
 * property name and then by value, and toggles other fields through the inherited psModel. The
 * Method branch also reads the stored AdjustFreq and StratifyCriterion values, and the
 * StratifyCriterion branch reads the stored Method, so these rules depend on whatever the model
 * already holds.
 */
package com.ralnoro.analytics.eminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.components.PropertySheetModel;

public class SamplePropertySheetListener extends DefaultPropertySheetListener {

	// The default properties
	private static final String[] DEAFULT_PROPERTIES =
		new String[] { "SizeType", "Method", "AdjustFreq", "StratifyCriterion" };

	/**
	 * Constructor for SamplePropertySheetListener.
	 */
	public SamplePropertySheetListener(PropertySheetModel propertySheetModel) {
		super(propertySheetModel, DEAFULT_PROPERTIES);
	}

	public void propertyUpdated(String propertyName, Object propertyValue) {

		// propertyValue must be non-null. Every comparison below is case-sensitive, so a value
		// such as "computed" matches no branch and leaves the sheet unchanged.
		String value = propertyValue.toString();

		// Each size mode leaves one way of sizing enabled and disables the others: COMPUTED
		// enables Alpha and Pvalue, NOBS enables SizeObs, and PERCENT enables SizePercent.
		if (propertyName.equals("SizeType")) {
			if (value.equals("COMPUTED")) {
				psModel.setPropertyEnable("SizePercent", false);
				psModel.setPropertyEnable("SizeObs", false);

				psModel.setPropertyEnable("Alpha", true);
				psModel.setPropertyEnable("Pvalue", true);
			} else if (value.equals("NOBS")) {
				psModel.setPropertyEnable("SizePercent", false);

				psModel.setPropertyEnable("Alpha", false);
				psModel.setPropertyEnable("Pvalue", false);

				psModel.setPropertyEnable("SizeObs", true);
			} else if (value.equals("PERCENT")) {
				psModel.setPropertyEnable("Alpha", false);
				psModel.setPropertyEnable("Pvalue", false);

				psModel.setPropertyEnable("SizeObs", false);

				psModel.setPropertyEnable("SizePercent", true);
			}

		} else if (propertyName.equals("Method")) {
			// DEFAULT enables the stratification fields, AdjustFreq and RandomSeed, and lets the
			// stored AdjustFreq and StratifyCriterion values decide the frequency and level
			// fields.
			if (value.equals("DEFAULT")) {
				psModel.setPropertyChoiceEnable("OutputType", "View", true);

				psModel.setPropertyEnable("StratifyCriterion", true);

				psModel.setPropertyEnable("IgnoreSmallStrata", true);

				psModel.setPropertyEnable("MinStrataSize", true);

				psModel.setPropertyEnable("AdjustFreq", true);

				// The stored AdjustFreq is compared exactly with "true" or "Y", so any other
				// value, including "y", disables FreqCount and FreqMiss. The AdjustFreq branch
				// further down instead treats anything except "false" or "N" as on.
				if (psModel.getPropertyValue("AdjustFreq").equals("true")
					|| psModel.getPropertyValue("AdjustFreq").equals("Y")) {
					psModel.setPropertyEnable("FreqCount", true);

					psModel.setPropertyEnable("FreqMiss", true);
				} else {
					psModel.setPropertyEnable("FreqCount", false);

					psModel.setPropertyEnable("FreqMiss", false);
				}

				psModel.setPropertyEnable("RandomSeed", true);

				psModel.setPropertyEnable("ClusterMethod", false);

				// Only a stored LEVELBASED enables the three level fields; any other stored
				// criterion turns them off.
				if (psModel.getPropertyValue("StratifyCriterion").equals("LEVELBASED")) {
					psModel.setPropertyEnable("LevelSelection", true);

					psModel.setPropertyEnable("LevelProportion", true);

					psModel.setPropertyEnable("LevelSampleProportion", true);

				} else {
					psModel.setPropertyEnable("LevelSelection", false);

					psModel.setPropertyEnable("LevelProportion", false);

					psModel.setPropertyEnable("LevelSampleProportion", false);
				}
			} else if (value.equals("RANDOM")) {
				psModel.setPropertyChoiceEnable("OutputType", "View", true);

				psModel.setPropertyEnable("RandomSeed", true);

				psModel.setPropertyEnable("StratifyCriterion", false);

				psModel.setPropertyEnable("IgnoreSmallStrata", false);

				psModel.setPropertyEnable("MinStrataSize", false);

				psModel.setPropertyEnable("AdjustFreq", false);

				psModel.setPropertyEnable("FreqCount", false);

				psModel.setPropertyEnable("FreqMiss", false);

				psModel.setPropertyEnable("LevelSelection", false);

				psModel.setPropertyEnable("LevelProportion", false);

				psModel.setPropertyEnable("LevelSampleProportion", false);

				psModel.setPropertyEnable("ClusterMethod", false);

			} else if (value.equals("STRATIFY")) {
				// STRATIFY ends in the same state as DEFAULT, including the same checks of the
				// stored AdjustFreq and StratifyCriterion; only the order of the calls differs.
				psModel.setPropertyChoiceEnable("OutputType", "View", true);

				psModel.setPropertyEnable("RandomSeed", true);

				psModel.setPropertyEnable("StratifyCriterion", true);

				psModel.setPropertyEnable("IgnoreSmallStrata", true);

				psModel.setPropertyEnable("MinStrataSize", true);

				psModel.setPropertyEnable("ClusterMethod", false);

				psModel.setPropertyEnable("AdjustFreq", true);

				if (psModel.getPropertyValue("AdjustFreq").equals("true")
					|| psModel.getPropertyValue("AdjustFreq").equals("Y")) {
					psModel.setPropertyEnable("FreqCount", true);

					psModel.setPropertyEnable("FreqMiss", true);
				} else {
					psModel.setPropertyEnable("FreqCount", false);

					psModel.setPropertyEnable("FreqMiss", false);
				}

				if (psModel.getPropertyValue("StratifyCriterion").equals("LEVELBASED")) {
					psModel.setPropertyEnable("LevelSelection", true);

					psModel.setPropertyEnable("LevelProportion", true);

					psModel.setPropertyEnable("LevelSampleProportion", true);

				} else {
					psModel.setPropertyEnable("LevelSelection", false);

					psModel.setPropertyEnable("LevelProportion", false);

					psModel.setPropertyEnable("LevelSampleProportion", false);
				}
			} else if (value.equals("CLUSTER")) {
				// CLUSTER is the only method that disables the View choice of OutputType and the
				// only one that enables ClusterMethod.
				psModel.setPropertyChoiceEnable("OutputType", "View", false);

				psModel.setPropertyEnable("RandomSeed", true);

				psModel.setPropertyEnable("ClusterMethod", true);

				psModel.setPropertyEnable("AdjustFreq", false);

				psModel.setPropertyEnable("FreqCount", false);

				psModel.setPropertyEnable("FreqMiss", false);

				psModel.setPropertyEnable("LevelSelection", false);

				psModel.setPropertyEnable("LevelProportion", false);

				psModel.setPropertyEnable("LevelSampleProportion", false);

				psModel.setPropertyEnable("StratifyCriterion", false);

				psModel.setPropertyEnable("IgnoreSmallStrata", false);

				psModel.setPropertyEnable("MinStrataSize", false);

			} else if (value.equals("SYSTEMATIC")) {
				// SYSTEMATIC has the same effect as RANDOM: RandomSeed on, and every other field
				// it touches off.
				psModel.setPropertyChoiceEnable("OutputType", "View", true);

				psModel.setPropertyEnable("RandomSeed", true);

				psModel.setPropertyEnable("AdjustFreq", false);

				psModel.setPropertyEnable("FreqCount", false);

				psModel.setPropertyEnable("FreqMiss", false);

				psModel.setPropertyEnable("LevelSelection", false);

				psModel.setPropertyEnable("LevelProportion", false);

				psModel.setPropertyEnable("LevelSampleProportion", false);

				psModel.setPropertyEnable("StratifyCriterion", false);

				psModel.setPropertyEnable("IgnoreSmallStrata", false);

				psModel.setPropertyEnable("MinStrataSize", false);

				psModel.setPropertyEnable("ClusterMethod", false);
			} else if (value.equals("FIRSTN")) {
				psModel.setPropertyChoiceEnable("OutputType", "View", true);

				// FIRSTN is the only method that disables RandomSeed.
				psModel.setPropertyEnable("RandomSeed", false);

				psModel.setPropertyEnable("AdjustFreq", false);

				psModel.setPropertyEnable("FreqCount", false);

				psModel.setPropertyEnable("FreqMiss", false);

				psModel.setPropertyEnable("LevelSelection", false);

				psModel.setPropertyEnable("LevelProportion", false);

				psModel.setPropertyEnable("LevelSampleProportion", false);

				psModel.setPropertyEnable("StratifyCriterion", false);

				psModel.setPropertyEnable("IgnoreSmallStrata", false);

				psModel.setPropertyEnable("MinStrataSize", false);

				psModel.setPropertyEnable("ClusterMethod", false);
			}
		} else if (propertyName.equals("AdjustFreq")) {
			// Anything other than exactly "false" or "N" enables the two frequency fields, so
			// "true", "Y" and also "n" turn them on.
			if ((value.equals("false") || value.equals("N"))) {
				psModel.setPropertyEnable("FreqCount", false);

				psModel.setPropertyEnable("FreqMiss", false);
			} else {
				psModel.setPropertyEnable("FreqCount", true);

				psModel.setPropertyEnable("FreqMiss", true);
			}
		} else if (propertyName.equals("StratifyCriterion")) {
			if (value.equals("LEVELBASED")) {
				psModel.setPropertyEnable("LevelSelection", true);

				psModel.setPropertyEnable("LevelProportion", true);

				psModel.setPropertyEnable("LevelSampleProportion", true);

				// The level fields were just enabled, and are switched back off when the stored
				// Method is RANDOM, CLUSTER, SYSTEMATIC or FIRSTN. They therefore stay enabled
				// only for DEFAULT, STRATIFY or an unlisted method value.
				if (psModel.getPropertyValue("Method").equals("RANDOM")
					|| psModel.getPropertyValue("Method").equals("CLUSTER")
					|| psModel.getPropertyValue("Method").equals("SYSTEMATIC")
					|| psModel.getPropertyValue("Method").equals("FIRSTN")) {

					psModel.setPropertyEnable("LevelSelection", false);

					psModel.setPropertyEnable("LevelProportion", false);

					psModel.setPropertyEnable("LevelSampleProportion", false);
				}
			} else {
				// Any criterion other than LEVELBASED disables the level fields whatever the
				// Method.
				psModel.setPropertyEnable("LevelSelection", false);

				psModel.setPropertyEnable("LevelProportion", false);

				psModel.setPropertyEnable("LevelSampleProportion", false);
			}
		}
	}
}
