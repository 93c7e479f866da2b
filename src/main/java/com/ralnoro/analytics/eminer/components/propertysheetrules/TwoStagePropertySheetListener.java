/*
 * Keeps a property sheet's subgroups and fields in step with three choice properties. ClassModel
 * and ValueModel each switch on exactly one of a Tree, Regression or Neural subgroup and switch
 * off the other two. ModelType turns the SimModel and SimHidden fields off for SEQUENTIAL and on
 * for CONCURRENT. The constructor hands the watched names to the base listener and then replays
 * the current values through propertyUpdated, so the sheet starts out consistent before any user
 * change.
 */
package com.ralnoro.analytics.eminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.components.PropertySheetModel;

public class TwoStagePropertySheetListener extends DefaultPropertySheetListener {
  private final static String[] DEAFULT_PROPERTIES = { "ClassModel",
          "ValueModel", "ModelType" };

  public TwoStagePropertySheetListener(PropertySheetModel propertySheetModel) {
    super(propertySheetModel, DEAFULT_PROPERTIES);
    for(int i = 0; i < DEAFULT_PROPERTIES.length; i++) {
      // Reads the inherited values array at the same index as each name, so it must hold at least
      // three entries in the order ClassModel, ValueModel, ModelType.
      propertyUpdated(DEAFULT_PROPERTIES[i], values[i]);
    }
  }

  public void propertyUpdated(String propertyName, Object propertyValue) {
    // A null value throws here, and a value that matches none of the branches below leaves every
    // subgroup and field as it was.
    String value = propertyValue.toString();
    if (propertyName.equals("ClassModel")) {
      if (value.equals("TREE")) {
        psModel.setSubgroupEnabled("TreeClassModel", true);
        psModel.setSubgroupEnabled("RegressionClassModel", false);
        psModel.setSubgroupEnabled("NeuralClassModel", false);
      }
      else if (value.equals("REGRESSION")) {
        psModel.setSubgroupEnabled("TreeClassModel", false);
        psModel.setSubgroupEnabled("RegressionClassModel", true);
        psModel.setSubgroupEnabled("NeuralClassModel", false);
      }
      else if (value.equals("NEURAL")) {

        psModel.setSubgroupEnabled("TreeClassModel", false);
        psModel.setSubgroupEnabled("RegressionClassModel", false);
        psModel.setSubgroupEnabled("NeuralClassModel", true);
      }
    }
    if (propertyName.equals("ValueModel")) {
      if (value.equals("TREE")) {
        psModel.setSubgroupEnabled("TreeValueModel", true);
        psModel.setSubgroupEnabled("RegressionValueModel", false);
        psModel.setSubgroupEnabled("NeuralValueModel", false);
      }
      else if (value.equals("REGRESSION")) {
        psModel.setSubgroupEnabled("TreeValueModel", false);
        psModel.setSubgroupEnabled("RegressionValueModel", true);
        psModel.setSubgroupEnabled("NeuralValueModel", false);
      }
      else if (value.equals("NEURAL")) {

        psModel.setSubgroupEnabled("TreeValueModel", false);
        psModel.setSubgroupEnabled("RegressionValueModel", false);
        psModel.setSubgroupEnabled("NeuralValueModel", true);
      }
    }
    if (propertyName.equals("ModelType")) {
      if (value.equals("SEQUENTIAL")) {
        psModel.setPropertyEnable("SimModel", false);
        psModel.setPropertyEnable("SimHidden", false);
      }
      else if (value.equals("CONCURRENT")) {
        psModel.setPropertyEnable("SimModel", true);
        psModel.setPropertyEnable("SimHidden", true);

      }
    }
  }

}
