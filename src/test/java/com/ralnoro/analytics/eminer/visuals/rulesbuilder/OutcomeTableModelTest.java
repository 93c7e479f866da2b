/*
 * Tests OutcomeTableModel, which serves the rules builder as both a table model and a combo box
 * model. The model() helper builds it headless, with null for its first two constructor arguments
 * and three column names. One test checks selecting an outcome by its value and clearing the
 * selection; the other listens for table events and records the row each added outcome is
 * announced at.
 */
package com.ralnoro.analytics.eminer.visuals.rulesbuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.junit.Test;

import com.ralnoro.analytics.eminer.visuals.common.rule.OutcomeImpl;

/** The outcomes of the rules builder, one model for the outcome table and the outcome combo box. */
public class OutcomeTableModelTest {

    private static OutcomeTableModel model() {
        // Headless mode is set before the model is built, so no display is needed.
        System.setProperty("java.awt.headless", "true");
        return new OutcomeTableModel(null, null, new String[] { "Value", "Used", "Result" });
    }

    @Test
    public void theSelectionIsFoundByItsValueAndCanBeCleared() {
        OutcomeTableModel m = model();
        m.addElement(new OutcomeImpl("Accept"));
        m.addElement(new OutcomeImpl("Reject"));
        assertEquals(0, m.getSelectedIndex());
        // The plain string "Accept" is passed, not the OutcomeImpl, so the match is made by value;
        // the test expects index 1 after this call, against 0 before it.
        m.setSelectedItem("Accept");
        assertEquals(1, m.getSelectedIndex());
        // A null selection must clear both the item and the index, and the index then reads -1.
        m.setSelectedItem(null);
        assertNull(m.getSelectedItem());
        assertEquals(-1, m.getSelectedIndex());
    }

    @Test
    public void anAddedOutcomeIsAnnouncedAtTheRowItWentIn() {
        OutcomeTableModel m = model();
        final List<Integer> rows = new ArrayList<Integer>();
        m.addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
                // Only the first row of each event is recorded.
                rows.add(e.getFirstRow());
            }
        });
        m.addElement(new OutcomeImpl("Accept"));
        // Exactly one event must arrive, and it must start at row 0.
        assertEquals(Arrays.asList(0), rows);
    }
}
