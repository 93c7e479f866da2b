/*
 * Checks what a variables table model sends to its model when cells are cleared, for one cell and
 * for several rows. A dynamic proxy plays the VariablesModel with two rows of three attributes. It
 * records each setAttribute or setAttributes call as the method name plus its first three
 * arguments, so each test edits the table and then reads that record.
 */
package com.ralnoro.analytics.eminer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class VariablesTableModelTest {

    private static final String[] NAMES = {"NAME", "LABEL", "LOWERLIMIT"};
    /**
     * Aligned with NAMES by index: only column 2, LOWERLIMIT, is numeric.
     */
    private static final String[] TYPES = {"C", "C", "N"};
    /**
     * The first cell of each row is the variable name, which the calls send as their third
     * argument.
     */
    private static final Object[][] ROWS = {{"AGE", "Age", 5.0}, {"INCOME", "Income", 0.0}};

    /** Clearing a variable's lower limit in the variables table sends the missing value. */
    @Test
    public void clearingANumericCellSendsTheMissingValue() throws Exception {
        List<Object[]> calls = new ArrayList<Object[]>();
        VariablesTableModel table = open(calls);

        // An empty string in a numeric column is sent as the quoted missing-value token '_', not
        // as an empty value.
        table.setValueAt("", 0, 2);

        assertEquals(1, calls.size());
        assertEquals("setAttribute", calls.get(0)[0]);
        assertEquals("LOWERLIMIT", calls.get(0)[1]);
        assertEquals("'_'", calls.get(0)[2]);
        assertEquals("AGE", calls.get(0)[3]);
    }

    /** Clearing the label of two selected variables at once sends the empty label for both. */
    @Test
    public void clearingACharacterColumnOfSeveralRowsSendsTheEdit() throws Exception {
        List<Object[]> calls = new ArrayList<Object[]>();
        VariablesTableModel table = open(calls);

        // A map of row indices and a value marks a multi-row edit. It yields one setAttributes
        // call naming the variable of each listed row.
        Map<String, Object> edit = new HashMap<String, Object>();
        edit.put("rows", new int[] {0, 1});
        // A null value in a character column is passed on as null, unlike the numeric case.
        edit.put("value", null);
        table.setValueAt(edit, 0, 1);

        assertEquals(1, calls.size());
        assertEquals("setAttributes", calls.get(0)[0]);
        assertEquals("LABEL", calls.get(0)[1]);
        assertNull(calls.get(0)[2]);
        assertArrayEquals(new String[] {"AGE", "INCOME"}, (String[]) calls.get(0)[3]);
    }

    /**
     * Answers the counts, reports loading complete and resolves attributes, so the table can open
     * without other setup. Any method not listed returns null.
     */
    private static VariablesTableModel open(final List<Object[]> calls) throws Exception {
        VariablesModel model = (VariablesModel) Proxy.newProxyInstance(VariablesModel.class.getClassLoader(),
                new Class[] {VariablesModel.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                    case "getColumnCount":
                        return NAMES.length;
                    case "getRowCount":
                    case "getActualRowCount":
                        return ROWS.length;
                    case "isDataLoadCompleted":
                        return true;
                    case "getAttributeName":
                        return NAMES[(Integer) args[0]];
                    case "getVariableAttribute":
                        // An attribute may be asked for by column index or by name; a name is
                        // turned into its index through NAMES.
                        int c = args[0] instanceof Integer ? (Integer) args[0] : Arrays.asList(NAMES).indexOf(args[0]);
                        return attribute(NAMES[c], TYPES[c]);
                    case "getValueAt":
                        return ROWS[(Integer) args[0]][(Integer) args[1]];
                    case "setAttribute":
                    case "setAttributes":
                        // The kept arguments are attribute name, value, and variable name or array
                        // of names.
                        calls.add(new Object[] {method.getName(), args[0], args[1], args[2]});
                        return null;
                    default:
                        return null;
                    }
                });
        VariablesTableModel table = new VariablesTableModel(model);
        table.open();
        return table;
    }

    /**
     * Each attribute reports the given name as both name and display name, the given type, and
     * that it is editable.
     */
    private static VariableAttribute attribute(final String name, final String type) {
        return (VariableAttribute) Proxy.newProxyInstance(VariableAttribute.class.getClassLoader(),
                new Class[] {VariableAttribute.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                    case "getName":
                    case "getDisplayName":
                        return name;
                    case "getType":
                        return type;
                    case "isEditable":
                        return true;
                    default:
                        return null;
                    }
                });
    }
}
