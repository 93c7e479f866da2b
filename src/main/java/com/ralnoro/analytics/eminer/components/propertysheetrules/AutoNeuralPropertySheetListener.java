package com.ralnoro.analytics.eminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.components.PropertySheetModel;

/**
 * Property sheet listener for AutoNeural node.
 */
public class AutoNeuralPropertySheetListener extends DefaultPropertySheetListener
{
    /**
     * List of property names associated the AutoNeural property sheet.
     */
    private static final String[] DEAFULT_PROPERTIES =
    { "TrainAction", "AdjustIterations", "Freeze", "TotalHidden", "FinalTrain", "FinalIter" };

    /**
     * Sole constructor for AutoNeural property sheet listener. Since the property
     * sheet is operating in default mode, the default property names must be
     * specified.
     * @param propertySheetModel property sheet model associated with the property sheet
     */
    public AutoNeuralPropertySheetListener(PropertySheetModel propertySheetModel)
    {
        // Unlike some sibling listeners, the rules are not run for the starting values here.
        super(propertySheetModel, DEAFULT_PROPERTIES);
    }

    /**
     * Carries out property sheet rules.
     * 
     * @param propertyName name of the property that was updated.
     * @param propertyValue updated property value.
     */
    public void propertyUpdated(String propertyName, Object propertyValue)
    {

        // Only "TrainAction" is acted on; changes to the other listed properties do nothing here.
        String value = propertyValue.toString();

        if (propertyName.equals("TrainAction"))
        {
            // If "TrainAction" property is set to "TRAIN",
            // disable Adjust Iterations, Freeze,Total Hidden, Final Train, and Final Iter instance variables.
            if (value.equals("TRAIN"))
            {
                psModel.setPropertyEnable("AdjustIterations", false);
                psModel.setPropertyEnable("Freeze", false);
                psModel.setPropertyEnable("TotalHidden", false);
                psModel.setPropertyEnable("FinalTrain", false);
                psModel.setPropertyEnable("FinalIter", false);
            }
            // If "TrainAction" property is set to "INCREMENT",
            // enable Adjust Iterations, Freeze,Total Hidden, Final Train, and Final Iter instance variables.
            else if (value.equals("INCREMENT"))
            {
                psModel.setPropertyEnable("AdjustIterations", true);
                psModel.setPropertyEnable("Freeze", true);
                psModel.setPropertyEnable("TotalHidden", true);
                psModel.setPropertyEnable("FinalTrain", true);
                psModel.setPropertyEnable("FinalIter", true);
            }
            // If "TrainAction" property is set to "SEARCH",
            // enable AdjustIterations,Freeze,TotalHidden,FinalTrain and FinalIter
            else if (value.equals("SEARCH"))
            {
                psModel.setPropertyEnable("AdjustIterations", true);
                psModel.setPropertyEnable("Freeze", true);
                psModel.setPropertyEnable("TotalHidden", true);
                psModel.setPropertyEnable("FinalTrain", true);
                psModel.setPropertyEnable("FinalIter", true);
            }
        }

    }
}
