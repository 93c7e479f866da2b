/*
 * Extends the tree rules with a training lock, model import and sampling options. propertyUpdated
 * handles Freeze and ImportModel itself and reads both of their current values from the model;
 * every other name goes to subRules. subRules covers CreateSample and SampleMethod and otherwise
 * defers to the parent's rules. When neither lock is on, the parent's setEnableWhenFreezeIsOff
 * enables everything and replays subRules over getDefaultProperties, which this class widens with
 * its own names. Two hook overrides keep AssessMeasure and AssessPercentage usable for any subtree
 * method.
 */
package com.ralnoro.analytics.eminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.components.PropertySheetModel;

public class TreeExtPropertySheetListener extends TreePropertySheetListener {

    private static final String STR_SAMPLE_SEED = "SampleSeed";
    private static final String STR_SAMPLE_SIZE = "SampleSize";
    private static final String STR_SAMPLE_METHOD = "SampleMethod";
    private static final String STR_CREATE_SAMPLE = "CreateSample";
    private static final String STR_IMPORT_MODEL = "ImportModel";
    private static final String STR_IMPORTED_TREE_DATA = "ImportedTreeData";
    private static final String STR_FREEZE = "Freeze";
    /**
     * Freeze must stay first, because getDefaultProperties drops element 0 when merging; the
     * parent list already starts with Freeze.
     */
    private static final String[] DEFAULT_PROPERTIES_TREE_EXT = {STR_FREEZE, STR_SAMPLE_METHOD, STR_CREATE_SAMPLE, STR_IMPORT_MODEL};


    public TreeExtPropertySheetListener(PropertySheetModel propertySheetModel) {
        super(propertySheetModel, DEFAULT_PROPERTIES_TREE_EXT);
    }

    @Override
    public void propertyUpdated(String propertyName, final Object propertyValue) {
        final String value = propertyValue.toString();
        if (propertyName.equals(STR_FREEZE) || propertyName.equals(STR_IMPORT_MODEL)) {
            // Both flags are read from the model, not from the event, since a change to either one
            // must take the other into account; Freeze wins when both are on.
            final String isFreeze = getPropertyValue(STR_FREEZE);
            final String isImportModel = getPropertyValue(STR_IMPORT_MODEL);
            if (isFreeze.equalsIgnoreCase("Y") || isFreeze.equalsIgnoreCase("true")) {
                // Locks every property, then reopens the fixed non-training list and the toggle
                // that caused the lock, so the user can still undo it.
                setAllPropertyEnable(false);
                enableNonTrainProperties();
                setPropertyEnable(STR_FREEZE, true);
            }
            else {
                if(isImportModel.equalsIgnoreCase("Y") || isImportModel.equalsIgnoreCase("true")){
                    setAllPropertyEnable(false);
                    enableNonTrainProperties();
                    setPropertyEnable(STR_IMPORT_MODEL, true);
                }
                else {
                    setEnableWhenFreezeIsOff();
                }
            }

            // ImportedTreeData follows ImportModel alone, so it stays editable even while Freeze
            // has locked everything else.
            final boolean enabledImportTreeData = isImportModel.equalsIgnoreCase("Y") || isImportModel.equalsIgnoreCase("true");
            setPropertyEnable(STR_IMPORTED_TREE_DATA, enabledImportTreeData);

        }
        else {
            subRules(propertyName, value);
        }
    }

    @Override
    protected String[] getDefaultProperties() {
        final String[] defaultProperties = super.getDefaultProperties();
        // Example: the parent's twelve names plus SampleMethod, CreateSample and ImportModel give
        // 15 entries; the parent's replay loop starts at index 1, so Freeze at index 0 is never
        // fed to subRules.
        final String[] combined = new String[defaultProperties.length + DEFAULT_PROPERTIES_TREE_EXT.length - 1];
        System.arraycopy(defaultProperties, 0, combined, 0, defaultProperties.length);
        // Order matters on replay: SampleMethod is handled before CreateSample, so a NONE or
        // DEFAULT CreateSample turns SampleSeed off after SampleMethod may have turned it on.
        System.arraycopy(DEFAULT_PROPERTIES_TREE_EXT, 1, combined, defaultProperties.length, DEFAULT_PROPERTIES_TREE_EXT.length - 1);
        return combined;
    }

    @Override
    protected void subRules(String propertyName, final String value) {
        if(propertyName.equals(STR_CREATE_SAMPLE)) {
            // NONE and DEFAULT both lock all three sampling fields; a value other than these and
            // USER changes nothing.
            if (value.equalsIgnoreCase("NONE") || value.equalsIgnoreCase("DEFAULT")) {
                setPropertyEnable(STR_SAMPLE_METHOD, false);
                setPropertyEnable(STR_SAMPLE_SIZE, false);
                setPropertyEnable(STR_SAMPLE_SEED, false);
            }
            else if (value.equalsIgnoreCase("USER")) {
                setPropertyEnable(STR_SAMPLE_METHOD, true);
                setPropertyEnable(STR_SAMPLE_SIZE, true);
                // With USER, the seed field also depends on the stored SampleMethod: FIRSTN in any
                // case disables it, and every other method enables it.
                final String sampleMethodValue = getPropertyValue(STR_SAMPLE_METHOD);
                boolean enableSampleSeed = true;
                if (sampleMethodValue.equalsIgnoreCase("FIRSTN")) {
                    enableSampleSeed = false;
                }
                setPropertyEnable(STR_SAMPLE_SEED, enableSampleSeed);
            }
        }
        else if(propertyName.equals(STR_SAMPLE_METHOD)) {
            boolean enableSampleSeed = true;
            if(value.equalsIgnoreCase("FirstN")) {
                enableSampleSeed = false;
            }
            setPropertyEnable(STR_SAMPLE_SEED, enableSampleSeed);
        }
        else {
            // ImportModel, replayed from the default list, reaches the parent here and matches
            // none of its branches, so nothing changes.
            super.subRules(propertyName, value);
        }
    }

    @Override
    protected boolean isAssesmentMeasureEnabledWhenMethodIsLargestOrN() {
        // Returning true makes the parent keep AssessMeasure enabled when Subtree is LARGEST or N.
        return true;
    }

    @Override
    protected boolean isAssesmentFractionEnabledWhenMethodIsLargestOrN() {
        // Lets AssessPercentage follow the LIFT check for LARGEST and N instead of being forced
        // off.
        return true;
    }


    /*
     * Assessment Percentage property in TreeExt is enabled when ASSESS_MEASURE is LIFT.
     * @param assessMeasureValue: value of ASSESS_MEASURE property
     * @param subtreeMethodValue: value of SUBTREE_METHOD property, unused in TreeExt
     * @return isEnabled: true if ASSESS_PERCENTAGE is enabled, otherwise false
     */
    @Override
    protected boolean isLiftEnabled(String assessMeasureValue, String subtreeMethodValue) {
        // The subtree method is not consulted: for example, LIFT with Subtree N still enables
        // AssessPercentage, where the parent version would disable it.
        boolean enableAssessPercentage = false;
        if (isLift(assessMeasureValue)) {
            enableAssessPercentage = true;
        }
        return enableAssessPercentage;
    }

    /**
     * <p> This method enables the properties that are not training options.
     * </p>
     */
    private void enableNonTrainProperties() {
        // Runs right after setAllPropertyEnable(false) in both lock paths, so these names stay
        // editable while the training options are locked.
        setPropertyEnable("ImportSet", true);
        setPropertyEnable("ExportSet", true);
        setPropertyEnable("NotesFile", true);
        setPropertyEnable("Precision", true);
        setPropertyEnable("SplitPrecision", true);
        setPropertyEnable("ClassColorBy", true);
        setPropertyEnable("IntColorBy", true);
        setPropertyEnable("ShowNodeId", true);
        setPropertyEnable("ShowValid", true);
        setPropertyEnable("Pred", true);
        setPropertyEnable("Target", true);
        setPropertyEnable("Count", true);
        setPropertyEnable("PercentCorrect", true);
        setPropertyEnable("ProfitLoss", true);
        setPropertyEnable("AVG", true);
        setPropertyEnable("RASE", true);
        setPropertyEnable("VarSelection", true);
        setPropertyEnable("NodeRole", true);
    }
}
