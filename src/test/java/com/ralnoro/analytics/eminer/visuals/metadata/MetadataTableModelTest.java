/*
 * Tests that MetadataTableModel lists every column of a MiningRelationalTable even when a column
 * has no length. Only ID gets a length of 8; the model must still report two rows, with NOTE's
 * name in column 0 of row 1.
 */
package com.ralnoro.analytics.eminer.visuals.metadata;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.ralnoro.analytics.eminer.midtier.client.domain.MiningColumn;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningColumns;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningRelationalTable;

/** The column table of a relational table's metadata. */
public class MetadataTableModelTest {

    @Test
    public void aColumnWithoutLengthStillShowsEveryRow() {
        MiningRelationalTable table = new MiningRelationalTable();
        table.setName("CUSTOMERS");
        // The columns list must be set here, because the adds below go through getMiningColumns().
        table.setMiningColumns(new MiningColumns());
        MiningColumn id = new MiningColumn();
        id.setName("ID");
        id.setColumnLength(8);
        MiningColumn note = new MiningColumn();
        // NOTE is given no column length on purpose.
        note.setName("NOTE");
        table.getMiningColumns().getMiningColumn().add(id);
        table.getMiningColumns().getMiningColumn().add(note);
        MetadataTableModel model = new MetadataTableModel(table);
        assertEquals(2, model.getRowCount());
        assertEquals("NOTE", model.getValueAt(1, 0));
    }
}
