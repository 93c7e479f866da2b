/*
 * Tests the table editor's data model, sorting, printing and spin-box cell against a
 * TableEditorModel that the `model` helper builds as a dynamic proxy. The helper takes column
 * specs of the form "NAME:type" or "NAME:type:min:max" and a fixed row array. Its setCellValue
 * answer records each write in the shared `written` list, so the edit test can read back exactly
 * what the data model sent. The printing test adds a proxy control that answers false to boolean
 * methods and null to the rest.
 */
package com.ralnoro.analytics.eminer.visuals.tableeditor;

import static org.junit.Assert.assertEquals;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.ralnoro.analytics.eminer.components.tableeditor.ColumnDescriptor;
import com.ralnoro.analytics.eminer.controls.TableEditorControl;

public class TableEditorTest {

    /**
     * Filled only by the proxy model's setCellValue answer, as "arg0 arg1=arg2". JUnit creates a
     * new test instance for each test, so the list starts empty every time.
     */
    private final List<String> written = new ArrayList<String>();

    @Test
    public void aSingleCellEditIsWrittenToTheRowsObsIdAndAClearedNumberAsMissing() throws Exception {
        // two rows left after a row was deleted: their OBSIDs are 2 and 3
        TableEditorDataModel model = new TableEditorDataModel(model(new String[] { "_OBSID_:double", "NAME:String", "WEIGHT:double" },
                new Object[][] { { 2.0, "a", 1.5 }, { 3.0, "b", 2.5 } }));

        // Row 1 is written with key 3.0, the row's _OBSID_ value, not its index 1. So an edit
        // still reaches the right observation after earlier rows were deleted.
        model.setValueAt("c", 1, 1);
        assertEquals("[3.0 NAME=c]", written.toString());

        // An empty string typed into a double column is sent as NaN, keyed by row 0's OBSID of
        // 2.0.
        model.setValueAt("", 0, 2);
        assertEquals("[3.0 NAME=c, 2.0 WEIGHT=NaN]", written.toString());
    }

    @Test
    public void sortingCodesMixedWithNumbersPutsTheNumbersFirstInNumericOrder() {
        TableEditor table = new TableEditor(new TableEditorDataModel(model(new String[] { "CODE:String" },
                new Object[][] { { "2" }, { "1a" }, { "10" }, { "B" }, { "9" } })), null);

        // The expected order is 2, 9, 10, then 1a and B. The numeric codes come first in numeric
        // order, so 9 precedes 10, where plain text order would put "10" before "2" and "9".
        table.sort("CODE", false);

        String order = "";
        for (int r = 0; r < table.getRowCount(); r++)
            order += table.getValueAt(r, 0) + " ";
        assertEquals("2 9 10 1a B ", order);
    }

    @Test
    public void aOneColumnTablePrints() throws Exception {
        // Every boolean-returning method of the control answers false and every other method
        // answers null, which is all the component needs to build and print here.
        TableEditorControl control = (TableEditorControl) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] { TableEditorControl.class }, (proxy, method, args) -> method.getReturnType() == boolean.class ? false : null);
        TableEditorComponent component = new TableEditorComponent(model(new String[] { "NAME:String" }, new Object[][] { { "a" }, { "b" } }),
                control, null);
        component._attributesTable.setRowSelectionInterval(0, 1);
        // A 10x10 off-screen image supplies a real Graphics to print into without a display.
        Graphics g = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB).getGraphics();

        assertEquals(Printable.PAGE_EXISTS, component.print(g, new PageFormat(), 0));
    }

    @Test
    public void aSpinBoxCellStartsFromTheCellsValueAndReturnsTheSpunValue() {
        // The four-part spec gives the column a Range control with minimum 0 and maximum 10.
        TableEditorModel model = model(new String[] { "COUNT:int:0:10" }, new Object[][] { { 3 } });
        TableEditor table = new TableEditor(new TableEditorDataModel(model), null);
        SpinBoxCell cell = new SpinBoxCell(table, model, model.getColumnDescriptor(0));

        // The editor is opened for value 3 at row 0, column 0, so the spin box's text field must
        // show "3".
        cell.getTableCellEditorComponent(table, 3, false, 0, 0);
        assertEquals("3", cell._spinBox.getTextField().getText());

        // getValue reports what is in the text field, here the string "5", not the starting value.
        cell._spinBox.getTextField().setText("5");
        assertEquals("5", cell.getValue());
    }

    /**
     * Builds one DOM Column element per spec, with name and type attributes, and wraps each in a
     * ColumnDescriptor. It then answers TableEditorModel calls by method name from those
     * descriptors and the given rows.
     */
    private TableEditorModel model(String[] columns, final Object[][] rows) {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            final ColumnDescriptor[] descriptors = new ColumnDescriptor[columns.length];
            for (int i = 0; i < columns.length; i++) {
                String[] parts = columns[i].split(":");
                Element e = doc.createElement("Column");
                e.setAttribute("name", parts[0]);
                e.setAttribute("type", parts[1]);
                // Only four-part specs get a range; a three-part spec would be silently treated as
                // having none.
                if (parts.length > 3) {
                    // a range control with the given minimum and maximum
                    Element range = doc.createElement("Range");
                    range.setAttribute("min", parts[2]);
                    range.setAttribute("max", parts[3]);
                    // appendChild returns the node it appended, so this chain nests Range inside
                    // Control inside Column.
                    e.appendChild(doc.createElement("Control")).appendChild(range);
                }
                descriptors[i] = new ColumnDescriptor(e);
            }
            return (TableEditorModel) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { TableEditorModel.class },
                    (proxy, method, args) -> {
                        switch (method.getName()) {
                        case "getColumnDescriptor": return descriptors[(Integer) args[0]];
                        case "getColumnCount": return descriptors.length;
                        case "getRowCount": return rows.length;
                        // Reads come straight from the fixed array. setCellValue never changes it,
                        // so a value read after an edit is still the old one.
                        case "getValueAt": return rows[(Integer) args[0]][(Integer) args[1]];
                        case "setCellValue": written.add(args[0] + " " + args[1] + "=" + args[2]); return null;
                        // Methods not named above answer false if they return boolean and null
                        // otherwise.
                        default: return method.getReturnType() == boolean.class ? false : null;
                        }
                    });
        } catch (Exception e) {
            // The checked parser exceptions are wrapped so that tests without a throws clause can
            // call the helper.
            throw new RuntimeException(e);
        }
    }
}
