/*
 * Tests OLAPFindSelectorAdapter searching the cells of an embedded OLAP result set. setUp builds a
 * grid with 3 column tuples and 2 row tuples, fills its six cells in row order, and wraps it in an
 * OLAPDataSet. from() sets the 0-based start cell, runs find with a type code, "1", a value and a
 * direction code, and returns the found cell's 1-based column and row.
 */
package com.ralnoro.dataselectors.find;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import com.ralnoro.storage.olap.AxisInterface;
import com.ralnoro.storage.olap.TupleInterface;
import com.ralnoro.storage.olap.embedded.Axis;
import com.ralnoro.storage.olap.embedded.OLAPDataSet;
import com.ralnoro.storage.olap.embedded.ResultSet;
import com.ralnoro.storage.olap.embedded.ResultSetMetadata;
import com.ralnoro.storage.olap.embedded.Tuple;
import com.ralnoro.storage.olap.embedded.TupleElement;

public class OLAPFindSelectorAdapterTest {

    private OLAPFindSelectorAdapter find;

    /** A grid of 3 columns and 2 rows whose cells hold "v<column>_<row>". */
    @Before
    public void setUp() throws Exception {
        ResultSet cells = new ResultSet();
        cells.setResultSetMetadata(new ResultSetMetadata(new AxisInterface[] { axis(0, 3), axis(1, 2) }));
        // Cells run row by row, so the index is row*3+column; for example, v1_1 is at index 4.
        cells.setCells(0, -1, new Object[] { "v0_0", "v1_0", "v2_0", "v0_1", "v1_1", "v2_1" });
        find = new OLAPFindSelectorAdapter(new OLAPDataSet(cells));
    }

    private static Axis axis(int number, int count) throws Exception {
        TupleInterface[] tuples = new TupleInterface[count];
        for (int i = 0; i < count; i++)
            tuples[i] = new Tuple(new TupleElement[] { new TupleElement("m" + i) });
        return new Axis(number, null, tuples);
    }

    /** The 1-based column and row of the cell found from the given 0-based cell. */
    private String from(int column, int row, String type, String value, String direction) throws Exception {
        find.setCurrentColumn(column);
        find.setCurrentRow(row);
        // The result map carries 1-based COLUMN_NUMBER and ROW_NUMBER entries.
        Map found = find.find(type, "1", value, direction);
        return found.get("COLUMN_NUMBER") + "," + found.get("ROW_NUMBER");
    }

    @Test
    public void aCellSearchDownThenAcrossFindsTheCellInBothDirections() throws Exception {
        // Starting at 0-based (0,0), v1_1 is found at column 2, row 2 in 1-based terms; from
        // (1,0), searching with direction "2" finds v0_0, the cell before it, at "1,1".
        assertEquals("2,2", from(0, 0, "4", "v1_1", "1"));
        assertEquals("1,1", from(1, 0, "4", "v0_0", "2"));
    }

    @Test
    public void aBackwardCellSearchAcrossThenDownFindsACellOfAnEarlierRow() throws Exception {
        // Starting at (1,1) with type "3" and direction "2", the search must reach v0_0 in the
        // earlier row, at "1,1".
        assertEquals("1,1", from(1, 1, "3", "v0_0", "2"));
    }
}
