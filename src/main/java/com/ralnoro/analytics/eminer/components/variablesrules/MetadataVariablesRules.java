package com.ralnoro.analytics.eminer.components.variablesrules;

import com.ralnoro.analytics.eminer.VariableAttribute;
import com.ralnoro.analytics.eminer.VariablesTableModel;
import com.ralnoro.analytics.eminer.components.VariablesRuleException;
import com.ralnoro.analytics.eminer.controls.Choice;

/**
 * Class to handle table cell editor events on the Variable table in the
 * Variables Panel.
 */
public class MetadataVariablesRules extends DefaultVariablesRules {
  private static final String FREQ = "FREQ";
  private static final String DEFAULT = "DEFAULT";

  /**
   * Index 0 is DEFAULT, which validateAllRows treats as "keep the current ROLE" when counting FREQ
   * rows.
   */
  private final String[] NEWROLE_CHOICES = { DEFAULT, "ASSESS", "CENSOR",
      "CLASSIFICATION", "COST", "CROSSID", "DECISION", FREQ, "ID", "INPUT",
      "LABEL", "PREDICT", "REFERRER", "REJECTED", "RESIDUAL", "SEGMENT",
      "SEQUENCE", "TARGET", "TEXT", "TEXTLOC", "TIMEID", "TREATMENT", "URL" };

  private final String[] NEWLEVEL_CHOICES = { DEFAULT, "UNARY", "BINARY",
      "NOMINAL", "ORDINAL", "INTERVAL" };

  private final String[] NEWORDER_CHOICES = { DEFAULT, "ASC", "DESC", "FMTASC",
      "FMTDESC" };

  /**
   * HIDE and NEWREPORT use single-letter codes instead of DEFAULT, so their rules compare against
   * "D", not the DEFAULT constant.
   */
  private final String[] HIDE_CHOICES = { "D", "Y", "N" };

  private final String[] NEWREPORT_CHOICES = { "D", "Y", "N" };

  public MetadataVariablesRules(VariablesTableModel varModel) {
    super(varModel);

    // Set the column to be editable
    setEditableAttributeProperties(_newRoleColumnIndex, "C", 8);
    // Each editable column gets a choice list; its column index must match the attribute name
    // tested in getChoices.
    createChoiceListControlFor(_varModel
        .getVariableAttribute(_newRoleColumnIndex), NEWROLE_CHOICES);

    setEditableAttributeProperties(_newLevelColumnIndex, "C", 8);
    createChoiceListControlFor(_varModel
        .getVariableAttribute(_newLevelColumnIndex), NEWLEVEL_CHOICES);

    setEditableAttributeProperties(_newOrderColumnIndex, "C", 8);
    createChoiceListControlFor(_varModel
        .getVariableAttribute(_newOrderColumnIndex), NEWORDER_CHOICES);

    setEditableAttributeProperties(_newReportColumnIndex, "C", 8);
    createChoiceListControlFor(_varModel
        .getVariableAttribute(_newReportColumnIndex), NEWREPORT_CHOICES);

    setEditableAttributeProperties(_hideColumnIndex, "C", 8);
    createChoiceListControlFor(_varModel
        .getVariableAttribute(_hideColumnIndex), HIDE_CHOICES);
  }

  /**
   * The attribute name picks the rule method, which is passed by name as a string. Renaming an
   * apply method without updating this string breaks it. Any other column leaves choices as the
   * inherited value.
   */
  @Override
  public Choice[] getChoices(String columnName, String[] columns,
      int[] selRows) {
    VariableAttribute attr = getVariableAttribute(columnName);

    // Any failure, including a reflective call that cannot find the named rule, clears the choices
    // instead of propagating.
    try {
      if (attr.getName().equals("NEWROLE")) {
        choices = getRuleChoices("applyNewroleRule", NEWROLE_CHOICES, columns,
            selRows);
      } else if (attr.getName().equals("NEWLEVEL")) {
        choices = getRuleChoices("applyNewlevelRule", NEWLEVEL_CHOICES,
            columns, selRows);
      } else if (attr.getName().equals("NEWORDER")) {
        choices = getRuleChoices("applyNeworderRule", NEWORDER_CHOICES,
            columns, selRows);
      } else if (attr.getName().equals("HIDE")) {
        choices = getRuleChoices("applyHideRule", HIDE_CHOICES, columns,
            selRows);
      } else if (attr.getName().equals("NEWREPORT")) {
        choices = getRuleChoices("applyNewreportRule", NEWREPORT_CHOICES,
            columns, selRows);
      }
    } catch (Throwable t) {
      // An error occurred trying to set up the choices for the specified
      // attribute. Just clear the choices.
      choices = null;
    }

    return choices;
  }

  /**
   * A choice is disabled if any one selected row rejects it. An empty selection leaves every
   * choice enabled.
   */
  protected boolean applyNewroleRule(String rawChoiceItemValue, int[] selRows) {
    // By default assume all choices are valid.
    boolean enabled = true;

    // Check the rules for the selected rows to determine whether we should
    // disable the choice or not.
    for (int j = 0; enabled && j < selRows.length; j++) {
      Object typeRawValObj = _varModel.getValueAt(selRows[j], _typeColumnIndex);
      // Cell values are trimmed before comparison, so padded values still match.
      String typeRawVal = typeRawValObj.toString().trim();

      Object levelRawValObj = _varModel.getValueAt(selRows[j],
          _levelColumnIndex);
      String levelRawVal = levelRawValObj.toString().trim();

      Object newLevelRawValObj = _varModel.getValueAt(selRows[j],
          _newLevelColumnIndex);
      String newLevelRawVal = newLevelRawValObj.toString().trim();

      // Check NEWROLE based on TYPE and LEVEL
      if (typeRawVal.equals("C")) {
        // Type char
        if (rawChoiceItemValue.equals("CENSOR")
            || rawChoiceItemValue.equals("COST")
            || rawChoiceItemValue.equals(FREQ)
            || rawChoiceItemValue.equals("PREDICT")
            || rawChoiceItemValue.equals("RESIDUAL")) {
          // Character variables cannot take the numeric-only roles CENSOR, COST, FREQ, PREDICT or
          // RESIDUAL.
          enabled = false;
        }
      } else if (typeRawVal.equals("N")) {
        // Type Numeric
        if (rawChoiceItemValue.equals("DECISION")
            || rawChoiceItemValue.equals("REFERRER")
            || rawChoiceItemValue.equals("TEXT")
            || rawChoiceItemValue.equals("TEXTLOC")
            || rawChoiceItemValue.equals("URL")) {
          // Numeric variables cannot take the text-oriented roles DECISION, REFERRER, TEXT,
          // TEXTLOC or URL. Types other than C and N get no type restriction.
          enabled = false;
        }
      }

      if (rawChoiceItemValue.equals("TREATMENT")) {
        enabled = false;
        // TREATMENT needs an effective BINARY level, either NEWLEVEL BINARY or NEWLEVEL DEFAULT
        // with LEVEL BINARY. The loop stops at the first row that leaves enabled false, so one
        // failing row keeps the choice disabled.
        if (newLevelRawVal.equals("BINARY")
            || (levelRawVal.equals("BINARY") && newLevelRawVal.equals(DEFAULT))) {
          enabled = true;
        }
      }
    }

    return enabled;
  }

  /**
   * Only character variables are restricted: INTERVAL is disabled if any selected row has type C.
   */
  protected boolean applyNewlevelRule(String rawChoiceItemValue, int[] selRows) {
    // By default assume all choices are valid.
    boolean enabled = true;

    // Check the rules for the selected rows to determine whether we should
    // disable the choice or not.
    for (int j = 0; j < selRows.length; j++) {
      // Check NEWLEVEL based on TYPE
      Object typeRawValObj = _varModel.getValueAt(selRows[j], _typeColumnIndex);
      String typeRawVal = typeRawValObj.toString().trim();

      if (typeRawVal.equals("C")) {
        // Type char
        if (rawChoiceItemValue.equals("INTERVAL")) {
          enabled = false;
        }
      }
    }

    return enabled;
  }

  protected boolean applyNeworderRule(String rawChoiceItemValue, int[] selRows) {
    // All choices are valid.
    boolean enabled = true;

    return enabled;
  }

  protected boolean applyHideRule(String rawChoiceItemValue, int[] selRows) {
    // All choices are valid.
    boolean enabled = true;

    return enabled;
  }

  protected boolean applyNewreportRule(String rawChoiceItemValue, int[] selRows) {
    // All choices are valid.
    boolean enabled = true;

    return enabled;
  }

  /**
   * Rules are checked across the whole table, not only the selection. The TREATMENT level check
   * throws on the first offending row, before the FREQ count is checked.
   */
  @Override
  public void validateAllRows() throws VariablesRuleException {
    int rows = _varModel.getRowCount();

    int frequency = 0;
    int newRoleFrequency = 0;

    for (int j = 0; j < rows; j++) {
      Object roleRawValObj = _varModel.getValueAt(j, _roleColumnIndex);
      String roleRawVal = roleRawValObj.toString().trim();

      Object newRoleRawValObj = _varModel
          .getValueAt(j, _newRoleColumnIndex);
      String newRoleRawVal = newRoleRawValObj.toString().trim();

      Object newLevelRawValObj = _varModel.getValueAt(j,
          _newLevelColumnIndex);
      String newLevelRawVal = newLevelRawValObj.toString().trim();

      Object levelRawValObj = _varModel.getValueAt(j, _levelColumnIndex);
      String levelRawVal = levelRawValObj.toString().trim();

      // This counts rows that stay FREQ because NEWROLE is DEFAULT. Rows newly assigned FREQ are
      // counted separately.
      if (roleRawVal.equals(FREQ) && newRoleRawVal.equals(DEFAULT)) {
        frequency++;
      }

      if (newRoleRawVal.equals(FREQ)) {
        newRoleFrequency++;
      }

      if (roleRawVal.equals("TREATMENT") || newRoleRawVal.equals("TREATMENT")) {
        // This condition is true unless the effective level is BINARY. For example, NEWLEVEL
        // ORDINAL with LEVEL BINARY throws.
        boolean newLevelIsNotBinary = (!newLevelRawVal.equals("BINARY"));

        boolean newLevelIsDefault = newLevelRawVal.equals(DEFAULT);
        boolean levelIsBinary = levelRawVal.equals("BINARY");
        boolean newLevelIsNotDefaultAndlevelIsNotBinary = !newLevelIsDefault
            || !levelIsBinary;

        if (newLevelIsNotBinary && newLevelIsNotDefaultAndlevelIsNotBinary) {
          throw new VariablesRuleException(RB
              .getString("rule.treatment.nobinary.txt"));
        }
      }
    }

    // If there is more than 1 variable with role FREQ, throw an exception
    if (frequency + newRoleFrequency > 1) {
      throw new VariablesRuleException(RB.getString("rule.freq.txt"));
    }
  }
}
