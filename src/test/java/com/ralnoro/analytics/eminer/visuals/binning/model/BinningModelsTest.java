/*
 * Tests the table models of the binning and grouping editors directly on empty or one-row DTOs,
 * with no server involved. Each test fills a DTO's list through its getter, passes the DTO to a
 * model constructor or to refreshDataModel, and then reads counts or selection back, or reads the
 * DTO itself. The checks cover the column counts of two models held at once, the row count and
 * selection after a refresh, a null edit that clears the manual WOE, and a one-row fine chart
 * model that shows splits and keeps its row after filtering.
 */
package com.ralnoro.analytics.eminer.visuals.binning.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.ralnoro.analytics.eminer.midtier.client.binning.NodeCoarseDetailDTO;
import com.ralnoro.analytics.eminer.midtier.client.binning.NodeCoarseDetailsDTO;
import com.ralnoro.analytics.eminer.midtier.client.binning.NodeFineDetailDTO;
import com.ralnoro.analytics.eminer.midtier.client.binning.NodeFineDetailsDTO;
import com.ralnoro.analytics.eminer.midtier.client.binning.NodeResultDTO;
import com.ralnoro.analytics.eminer.midtier.client.binning.NodeResultsDTO;

/** The table models of the interactive binning and grouping editors. */
public class BinningModelsTest {

    @Test
    public void twoResultModelsOpenAtOnceKeepTheirOwnColumns() {
        // Both models exist before either count is read, so a column list shared between the two
        // classes would show up as equal counts.
        BinningNodeResultsModel binning = new BinningNodeResultsModel(new NodeResultsDTO());
        GroupingNodeResultsModel grouping = new GroupingNodeResultsModel(new NodeResultsDTO());
        assertEquals(7, binning.getColumnCount());
        assertEquals(10, grouping.getColumnCount());
    }

    @Test
    public void refreshingAnEmptyResultsTableShowsTheNewRows() {
        BinningNodeResultsModel model = new BinningNodeResultsModel(new NodeResultsDTO());
        NodeResultsDTO results = new NodeResultsDTO();
        NodeResultDTO row = new NodeResultDTO();
        row.setDisplayVar("AGE");
        results.getNodeResults().add(row);
        // The model starts with no rows; refreshing it with one row must give one row and select
        // index 0, the first row.
        model.refreshDataModel(results);
        assertEquals(1, model.getRowCount());
        assertEquals(0, model.getCurrentSelection());
    }

    @Test
    public void clearingTheManualWoeCellClearsTheWoe() {
        NodeCoarseDetailsDTO details = new NodeCoarseDetailsDTO();
        NodeCoarseDetailDTO row = new NodeCoarseDetailDTO();
        row.setManualWOE(0.5);
        details.getNodeCoarseDetails().add(row);
        GroupingNodeCoarseDetailsModel model = new GroupingNodeCoarseDetailsModel(details);
        // Column 3 is the manual WOE cell; writing null there must change the same DTO row object
        // that the test still holds.
        model.setValueAt(null, 0, 3);
        assertNull(row.getManualWOE());
    }

    @Test
    public void aCharacteristicWithOneFineRowShowsItsSplits() {
        NodeFineDetailsDTO details = new NodeFineDetailsDTO();
        NodeFineDetailDTO row = new NodeFineDetailDTO();
        // The single fine row is an interval value with bin flag 1 and code flag 0.
        row.setValue("1");
        row.setLevel("INTERVAL");
        row.setBinFlag(1);
        row.setCodeFlag(0);
        details.getNodeFineDetails().add(row);
        GroupingNodeFineDetailsChartModel model = new GroupingNodeFineDetailsChartModel(details);
        // Splits are checked before filtering, and the single row must still be there after
        // applyDataFilters.
        assertTrue(model.showSplits());
        model.applyDataFilters();
        assertEquals(1, model.getRowCount());
    }
}
