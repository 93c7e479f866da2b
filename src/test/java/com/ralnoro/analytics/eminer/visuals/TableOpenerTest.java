/*
 * Tests the data viewer's table access. TableOpener must compute a row count separately for each
 * filter, from the _NOBS value of code submitted to SAS. RemoteJDBCTableModel must return a
 * VARBINARY cell as its byte array.
 */
package com.ralnoro.analytics.eminer.visuals;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.sql.Types;
import java.util.Collections;

import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetMetaDataImpl;
import javax.sql.rowset.RowSetProvider;

import org.junit.Test;

import com.ralnoro.analytics.eminer.SASService;
import com.ralnoro.analytics.eminer.SASServiceStatus;

public class TableOpenerTest {

    @Test
    public void eachFilterGetsTheRowCountOfItsOwnRows() throws Exception {
        // %emrowcount answers 5 rows for the BMW filter and 3 for any other
        SASService sas = (SASService) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { SASService.class },
                (proxy, method, args) -> {
                    if (method.getName().equals("submitSASCode"))
                        return new SASServiceStatus(0, Collections.singletonMap("_NOBS", ((String) args[0]).contains("'BMW'") ? "5" : "3"));
                    return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                });
        TableOpener opener = new TableOpener(sas);
        opener.setup("WORK.CARS");

        // as the data viewer's subset asks for each filter in turn
        assertEquals(3, opener.getRowCount("MAKE='Audi'"));
        assertEquals(5, opener.getRowCount("MAKE='BMW'"));
    }

    @Test
    public void aBinaryCellShowsItsBytes() throws Exception {
        RowSetMetaDataImpl meta = new RowSetMetaDataImpl();
        meta.setColumnCount(1);
        meta.setColumnName(1, "KEY");
        meta.setColumnType(1, Types.VARBINARY);
        CachedRowSet rs = RowSetProvider.newFactory().createCachedRowSet();
        rs.setMetaData(meta);
        rs.moveToInsertRow();
        rs.updateBytes(1, new byte[] { 1, 2, 3 });
        rs.insertRow();
        // Leaves the insert row, so the one inserted row can be read through the model.
        rs.moveToCurrentRow();

        RemoteJDBCTableModel model = new RemoteJDBCTableModel();
        model.setResultSet(rs);

        // The model's row and column indexes are 0-based; the bytes must come back as the array
        // itself.
        assertArrayEquals(new byte[] { 1, 2, 3 }, (byte[]) model.getValueAt(0, 0));
    }
}
