/*
 * Keeps a time series property sheet consistent by enabling or disabling dependent properties
 * whenever a watched property changes. The constructor hands the watched names and the model to
 * the superclass. It then replays the current ExportedDs value through propertyUpdated, so the
 * sheet starts in a state that matches it. propertyUpdated dispatches on the changed name. Most
 * branches set one or two fields from the new value alone, while the ExportedDs branch also reads
 * the stored default flags and Decomp from the shared psModel to settle the fields in the section
 * it opens.
 */
package com.ralnoro.analytics.eminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.components.PropertySheetModel;

/**
 * Handle all of the subtle disabling and enabling that time series has to support.
 *
 */
public class TimeSeriesPropertySheetListener extends DefaultPropertySheetListener {

    private static final String STR_TREND_GROUP = "TrendGroup";
    private static final String STR_CORR_STAT_GROUP = "CorrStatGroup";
    private static final String STR_DECOMP_MODE = "DecompMode";
    private static final String STR_DECOMP_N_PERIODS = "DecompNPeriods";
    private static final String STR_DECOMP_LAMBDA = "DecompLambda";
    private static final String STR_CORR_N_LAG = "CorrNLag";
    private static final String STR_TREND_N_PERIODS = "TrendNPeriods";
    private static final String STR_SEASON_STAT = "SeasonStat";
    /**
     * Along with "N", this is the string form of an unchecked flag; every flag test in this class
     * treats either of the two as off.
     */
    private static final String STR_FALSE = "false";
    private static final String STR_DEFAULT_DECOMP_N_PERIODS = "DefaultDecompNPeriods";
    private static final String STR_DECOMP = "Decomp";
    private static final String STR_CORR_DEFAULT_N_LAG = "CorrDefaultNLag";
    private static final String STR_TREND_DEFAULT_N_PERIODS = "TrendDefaultNPeriods";
    private static final String STR_EXPORTED_DS = "ExportedDs";
    /**
     * Names handed to the superclass constructor as the properties this listener reacts to; each
     * one has its own branch in propertyUpdated.
     */
    private static final String[] DEAFULT_PROPERTIES =  {
        "Transform", "ApplyDIF", "TimeIntervalSel", "LengthCycleSel", "Missing", "ExportedDs",
        "TrendDefaultNPeriods", "CorrDefaultNLag", "Decomp", "DefaultDecompNPeriods"
    };

    public TimeSeriesPropertySheetListener(PropertySheetModel propertySheetModel) {
        super(propertySheetModel, DEAFULT_PROPERTIES);
        // Replays the stored ExportedDs value so that section states match it before any user
        // edit; it can only run once the superclass constructor has supplied psModel.
        propertyUpdated(STR_EXPORTED_DS, propertySheetModel.getPropertyValue(STR_EXPORTED_DS));
    }

    /**
     * Used to take a user change and then disabling and enabling other settings
     * based on this change.
     *
     * @param propertyName The property that was changed.
     * @param propertyValue The new value.
     */
    @Override
    public void propertyUpdated(String propertyName, final Object propertyValue) {

        final String value = propertyValue.toString();

        if (propertyName.equals("Transform")) {
            if (value.equals("BOXCOX")) {
                psModel.setPropertyEnable("BoxCoxPara", true);
            } else {
                psModel.setPropertyEnable("BoxCoxPara", false);
            }
        } else if (propertyName.equals("ApplyDIF")) {
            if (value.equals(STR_FALSE) || value.equals("N")) {
                psModel.setPropertyEnable("DIF", false);
            } else {
                psModel.setPropertyEnable("DIF", true);
            }
        } else if (propertyName.equals("TimeIntervalSel")) {
            // USER unlocks TimeInterval and TimeOfDay together; any other selection locks both of
            // them.
            if (value.equals("USER")) {
                psModel.setPropertyEnable("TimeInterval", true);
                psModel.setPropertyEnable("TimeOfDay", true);
            } else {
                psModel.setPropertyEnable("TimeInterval", false);
                psModel.setPropertyEnable("TimeOfDay", false);
            }
        } else if (propertyName.equals("LengthCycleSel")) {
            if (value.equals("USER")) {
                psModel.setPropertyEnable("UserLengthCycle", true);
            } else {
                psModel.setPropertyEnable("UserLengthCycle", false);
            }
        } else if (propertyName.equals("Missing")) {
            if (value.equals("CONSTANT")) {
                psModel.setPropertyEnable("Constant", true);
            } else {
                psModel.setPropertyEnable("Constant", false);
            }
        } else if (propertyName.equals(STR_EXPORTED_DS)) {
            // ExportedDs picks one of four output kinds: each case opens its own section and
            // closes the other three, and a value other than SEASON, TREND, CORRSTAT or DECOMP
            // leaves every enable state unchanged.
            if (value.equals("SEASON")) {
                psModel.setPropertyEnable(STR_SEASON_STAT, true);
                psModel.setAllPropertiesInGroupViewEnable(STR_TREND_GROUP, false);
                psModel.setAllPropertiesInGroupViewEnable(STR_CORR_STAT_GROUP, false);
                psModel.setAllPropertiesInGroupViewEnable("DecompGroup", false);
            } else if (value.equals("TREND")) {
                psModel.setPropertyEnable(STR_SEASON_STAT, false);
                psModel.setAllPropertiesInGroupViewEnable(STR_TREND_GROUP, true);
                psModel.setAllPropertiesInGroupViewEnable(STR_CORR_STAT_GROUP, false);
                psModel.setAllPropertiesInGroupViewEnable("DecompGroup", false);

                // Read from the model rather than the event, because switching to TREND must
                // honour the trend default flag the user set earlier; the test ignores case, so
                // "n" or "FALSE" also enables TrendNPeriods.
                final String trendDefaultNPeriodsValue = psModel.getPropertyValue(STR_TREND_DEFAULT_N_PERIODS);
                if (trendDefaultNPeriodsValue.equalsIgnoreCase("N") || trendDefaultNPeriodsValue.equalsIgnoreCase(STR_FALSE)) {
                    psModel.setPropertyEnable(STR_TREND_N_PERIODS, true);
                } else {
                    psModel.setPropertyEnable(STR_TREND_N_PERIODS, false);
                }
            } else if (value.equals("CORRSTAT")) {
                psModel.setPropertyEnable(STR_SEASON_STAT, false);
                psModel.setAllPropertiesInGroupViewEnable(STR_TREND_GROUP, false);
                psModel.setAllPropertiesInGroupViewEnable(STR_CORR_STAT_GROUP, true);
                psModel.setAllPropertiesInGroupViewEnable("DecompGroup", false);

                // Same rule as the trend case: a CorrDefaultNLag of "N" or "false" in any case
                // means the user supplies the lag, so CorrNLag is enabled.
                final String corrDefaultNLagValue = psModel.getPropertyValue(STR_CORR_DEFAULT_N_LAG);
                if (corrDefaultNLagValue.equalsIgnoreCase("N") || corrDefaultNLagValue.equalsIgnoreCase(STR_FALSE)) {
                    psModel.setPropertyEnable(STR_CORR_N_LAG, true);
                } else {
                    psModel.setPropertyEnable(STR_CORR_N_LAG, false);
                }
            } else if (value.equals("DECOMP")) {
                psModel.setPropertyEnable(STR_SEASON_STAT, false);
                psModel.setAllPropertiesInGroupViewEnable(STR_TREND_GROUP, false);
                psModel.setAllPropertiesInGroupViewEnable(STR_CORR_STAT_GROUP, false);
                // DecompGroup is not opened as a whole; only Decomp, DecompMode and
                // DefaultDecompNPeriods are enabled directly, and DecompLambda and DecompNPeriods
                // are then decided from the stored values.
                psModel.setPropertyEnable(STR_DECOMP, true);
                psModel.setPropertyEnable(STR_DECOMP_MODE, true);
                psModel.setPropertyEnable(STR_DEFAULT_DECOMP_N_PERIODS, true);
                //TCC
                if (psModel.getPropertyValue(STR_DECOMP).equals("TCC")) {
                    psModel.setPropertyEnable(STR_DECOMP_LAMBDA, true);
                } else {
                    psModel.setPropertyEnable(STR_DECOMP_LAMBDA, false);
                }
                // Exact, case-sensitive match: a stored value of "false" or "N" enables
                // DecompNPeriods, while "n" or "FALSE" leaves it disabled.
                if (psModel.getPropertyValue(STR_DEFAULT_DECOMP_N_PERIODS).equals(STR_FALSE) || psModel.getPropertyValue(STR_DEFAULT_DECOMP_N_PERIODS).equals("N")) {
                    psModel.setPropertyEnable(STR_DECOMP_N_PERIODS, true);
                } else {
                    psModel.setPropertyEnable(STR_DECOMP_N_PERIODS, false);
                }
            }
        } else if (propertyName.equals(STR_TREND_DEFAULT_N_PERIODS)) {
            if (value.equals(STR_FALSE) || value.equals("N")) {
                psModel.setPropertyEnable(STR_TREND_N_PERIODS, true);
            } else {
                psModel.setPropertyEnable(STR_TREND_N_PERIODS, false);
            }
        } else if (propertyName.equals(STR_CORR_DEFAULT_N_LAG)) {
            if (value.equals(STR_FALSE) || value.equals("N")) {
                psModel.setPropertyEnable(STR_CORR_N_LAG, true);
            } else {
                psModel.setPropertyEnable(STR_CORR_N_LAG, false);
            }
        } else if (propertyName.equals("Decomp")) {
            // TCC
            if (value.equals("TCC")) {
                psModel.setPropertyEnable(STR_DECOMP_LAMBDA, true);
            } else {
                psModel.setPropertyEnable(STR_DECOMP_LAMBDA, false);
            }
        } else if (propertyName.equals(STR_DEFAULT_DECOMP_N_PERIODS)) {
            if (value.equals(STR_FALSE) || (value.equals("N"))) {
                psModel.setPropertyEnable(STR_DECOMP_N_PERIODS, true);
            } else {
                psModel.setPropertyEnable(STR_DECOMP_N_PERIODS, false);
            }
        }
    }
}
