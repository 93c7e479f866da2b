/*
 * Tests the rule classes of a node's variables table. table() builds a VariablesTableModel over a
 * proxy VariablesModel whose cells are the given strings and whose column attributes are proxies
 * answering only getName. Each test builds a small table and then either calls validateAllRows,
 * expecting no exception or a VariablesRuleException, or asks applyMethodRule about a set of
 * selected rows.
 */
package com.ralnoro.analytics.eminer.components.variablesrules;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.ralnoro.analytics.eminer.VariableAttribute;
import com.ralnoro.analytics.eminer.VariablesModel;
import com.ralnoro.analytics.eminer.VariablesTableModel;
import com.ralnoro.analytics.eminer.components.ComponentInfo;
import com.ralnoro.analytics.eminer.components.VariablesRuleException;

/** The rules of a node's variables table, as the variables editor asks them. */
public class VariablesRulesTest {

    /** A variables table of the given columns and rows, all values text. */
    private static VariablesTableModel table(final String[] columns, final String[]... rows) {
        // The list lets getVariableAttribute find a column's attribute by name through indexOf.
        final List<String> names = Arrays.asList(columns);
        // The component has no property descriptors. getComponent hands it to the rules.
        final ComponentInfo component = ComponentInfo.makeComponent("<Component name=\"Node\"><PropertyDescriptors/></Component>");
        final VariableAttribute[] attrs = new VariableAttribute[columns.length];
        for (int i = 0; i < columns.length; i++) {
            final String name = columns[i];
            attrs[i] = (VariableAttribute) Proxy.newProxyInstance(VariableAttribute.class.getClassLoader(),
                    new Class[] { VariableAttribute.class }, (p, m, a) -> m.getName().equals("getName") ? name
                            : m.getReturnType() == int.class ? 0 : m.getReturnType() == boolean.class ? false : null);
        }
        VariablesModel model = (VariablesModel) Proxy.newProxyInstance(VariablesModel.class.getClassLoader(),
                new Class[] { VariablesModel.class }, (p, m, a) -> {
                    switch (m.getName()) {
                    case "getColumnCount": return columns.length;
                    // Both row counts are equal, so every row counts as shown.
                    case "getActualRowCount": case "getRowCount": return rows.length;
                    case "getAttributeName": return columns[(Integer) a[0]];
                    case "getVariableAttribute":
                        // Attributes are looked up by index or by column name. An unknown name
                        // gives indexOf -1 and an ArrayIndexOutOfBoundsException.
                        return a[0] instanceof Integer ? attrs[(Integer) a[0]] : attrs[names.indexOf(a[0])];
                    // The arguments are (row, column), both 0-based, so getValueAt(1, 3) is
                    // "BUCKET" in the first test.
                    case "getValueAt": return rows[(Integer) a[0]][(Integer) a[1]];
                    case "getComponent": return component;
                    default: return m.getReturnType() == int.class ? 0 : m.getReturnType() == boolean.class ? false : null;
                    }
                });
        return new VariablesTableModel(model);
    }

    @Test
    public void hpTransformValidatesATableWhoseRowsWithoutBucketHaveNoBinCount() throws Exception {
        VariablesTableModel t = table(new String[] { "NAME", "ROLE", "LEVEL", "METHOD", "NUMBINS" },
                new String[] { "AGE", "INPUT", "INTERVAL", "DEFAULT", "" },
                new String[] { "INCOME", "INPUT", "INTERVAL", "BUCKET", "4" });
        // The test passes when no exception is thrown. AGE uses DEFAULT with an empty NUMBINS, and
        // only INCOME, with BUCKET, gives a count of 4.
        new HPTransformVariablesRules(t).validateAllRows();
    }

    @Test
    public void aRowKeptAsFrequencyAndARowMadeFrequencyAreRefused() {
        VariablesTableModel t = table(
                new String[] { "NAME", "ROLE", "LEVEL", "NEWROLE", "NEWLEVEL", "NEWORDER", "NEWREPORT", "HIDE" },
                new String[] { "WEIGHT", "FREQ", "INTERVAL", "DEFAULT", "DEFAULT", "DEFAULT", "DEFAULT", "DEFAULT" },
                new String[] { "COUNT", "INPUT", "INTERVAL", "FREQ", "DEFAULT", "DEFAULT", "DEFAULT", "DEFAULT" });
        try {
            // WEIGHT keeps its FREQ role (NEWROLE DEFAULT) and COUNT is changed to FREQ, so the
            // table ends with two frequency variables.
            new MetadataVariablesRules(t).validateAllRows();
            fail("two frequency variables were accepted");
        } catch (VariablesRuleException e) {
            // the rule's message is shown
        }
    }

    @Test
    public void transformOffersNoDummyForAnIntervalInputSelectedWithAClassInput() {
        VariablesTableModel t = table(new String[] { "NAME", "ROLE", "LEVEL", "METHOD", "NUMBINS" },
                new String[] { "AGE", "INPUT", "INTERVAL", "DEFAULT", "4" },
                new String[] { "REGION", "INPUT", "NOMINAL", "DEFAULT", "4" },
                new String[] { "OWNER", "INPUT", "BINARY", "DEFAULT", "4" });
        TransformVariablesRules rules = new TransformVariablesRules(t);
        // Rows 0 and 1 pair interval AGE with nominal REGION, and rows 0 and 2 pair it with binary
        // OWNER; both are refused. Rows 1 and 2 are both class inputs and are accepted.
        assertFalse(rules.applyMethodRule("DUMMY", new int[] { 0, 1 }));
        assertFalse(rules.applyMethodRule("DUMMY", new int[] { 0, 2 }));
        assertTrue(rules.applyMethodRule("DUMMY", new int[] { 1, 2 }));
    }

    @Test
    public void textMiningRefusesATableWithNoTextVariableUsed() {
        // REVIEW has the TEXT role but USE is N, so no text variable is used.
        VariablesTableModel t = table(new String[] { "NAME", "ROLE", "USE" },
                new String[] { "ID", "ID", "Y" },
                new String[] { "REVIEW", "TEXT", "N" });
        try {
            new TextMiningVariablesRules(t).validateAllRows();
            fail("a table without a used text variable was accepted");
        } catch (VariablesRuleException e) {
            // the rule's message is shown
        }
    }

    @Test
    public void textMiningTakesOneTextLocationAndOneWebAddressVariable() throws Exception {
        VariablesTableModel t = table(new String[] { "NAME", "ROLE", "USE" },
                new String[] { "PATH", "TEXTLOC", "Y" },
                new String[] { "LINK", "URL", "Y" });
        // There is one TEXTLOC and one URL variable, both used. The test passes when
        // validateAllRows throws nothing.
        new TextMiningVariablesRules(t).validateAllRows();
    }
}
