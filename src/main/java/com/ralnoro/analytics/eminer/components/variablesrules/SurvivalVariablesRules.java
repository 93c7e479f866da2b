/*
 * Validates a survival node's variable table. One pass over every row reads the trimmed ROLE,
 * LEVEL and USE cell text and counts the rows that match each condition. The counts are then
 * tested in a fixed order, and the first failure throws a VariablesRuleException carrying a
 * resource-bundle message. The constructor makes the USE and REPORT columns editable through the
 * inherited setter.
 */
package com.ralnoro.analytics.eminer.components.variablesrules;

import com.ralnoro.analytics.eminer.VariablesTableModel;
import com.ralnoro.analytics.eminer.components.VariablesRuleException;

/**
 * Survival variables rule
 *
 *
 */
public class SurvivalVariablesRules extends DefaultVariablesRules
{


    public SurvivalVariablesRules(VariablesTableModel varModel)
    {
        super(varModel);
        setEditableAttributeProperties(_useColumnIndex, "C", 8);
        setEditableAttributeProperties(_reportColumnIndex, "C", 8);
    }

    /**
     * Applies a rules to a series of variables. Failure to meet rules will throw an exception where an error message
     * is thrown.
     *
     * @throws VariablesRuleException
     */
    public void validateAllRows() throws VariablesRuleException
    {

        int rows = _varModel.getRowCount();
        int id = 0;
        int nominaltarget = 0;
        int atLeastTwoTimeId = 0;
        int atMostOneBinaryTarget = 0;
        int atMostOneIntervalTarget = 0;
        int atLeastOneInputOrRejected = 0;
        for (int j = 0; j < rows; j++)
        {
            Object roleRawValObj = _varModel.getValueAt(j, // j'th row
                    _roleColumnIndex);
            // Trimming lets padded cell text such as "TARGET " match. A null cell would throw
            // NullPointerException at toString.
            String roleRawVal = roleRawValObj.toString().trim();
            Object levelRawValObj = _varModel.getValueAt(j, // j'th row
                    _levelColumnIndex);
            String levelRawVal = levelRawValObj.toString().trim();
            Object useRawValObj = _varModel.getValueAt(j, // j'th row
                    _useColumnIndex);
            String useRawVal = useRawValObj.toString().trim();

            // check for at most one ID variable

            if (roleRawVal.equals("ID") && (useRawVal.equals("Y") || useRawVal.equals("D")))
            {
                id++;
            }
            // Only USE "Y" counts for TIMEID, whereas ID and INPUT/REJECTED rows also count with
            // "D".
            if (roleRawVal.equals("TIMEID")  && useRawVal.equals("Y"))
            {
                atLeastTwoTimeId++;
            }
            // Only NOMINAL targets used with "Y" are counted, so other target levels never trigger
            // this limit.
            if (levelRawVal.equals("NOMINAL") && roleRawVal.equals("TARGET") && useRawVal.equals("Y"))
            {
                nominaltarget++;
            }
            if ((roleRawVal.equals("INPUT") || roleRawVal.equals("REJECTED")) && (useRawVal.equals("Y") || useRawVal.equals("D")))
            {
                atLeastOneInputOrRejected++;
            }
        }
        // Checks run ID, TIMEID, nominal target, then input. For example, two used ID rows and no
        // TIMEID report only the ID message. An empty table passes the ID check and then fails the
        // TIMEID check, since 0 < 2.
        if (id > 1)
        {
            throw new VariablesRuleException(RB.getString("rule.survival.id.txt"));
        }
        if (atLeastTwoTimeId < 2)
        {
            throw new VariablesRuleException(RB.getString("rule.survival.atleasttwotimeid.txt"));
        }
        if (nominaltarget > 1)
        {
            throw new VariablesRuleException(RB.getString("rule.survival.onlyonenominaltarget.txt"));
        }
        if (atLeastOneInputOrRejected < 1)
        {
            throw new VariablesRuleException(RB.getString("rule.netlift.atleastoneinputvariable"));
        }

    }

}
