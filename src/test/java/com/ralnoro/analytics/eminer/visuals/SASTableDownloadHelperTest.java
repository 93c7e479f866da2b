/*
 * Builds an in-memory CachedRowSet with a VARCHAR column MAKE, a DOUBLE column PRICE and one row.
 * It pairs that with a SASService proxy whose submitSQLQuery fails for a count(*) query and
 * otherwise returns that row set. SASTableDownloadHelper then downloads WORK.CARS for both
 * variables into a DataModel, which must hold two variables with MAKE first, one observation, and
 * Audi at 0,0.
 */
package com.ralnoro.analytics.eminer.visuals;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetMetaDataImpl;
import javax.sql.rowset.RowSetProvider;

import org.junit.Test;

import com.ralnoro.analytics.eminer.SASService;
import com.ralnoro.sg.datamodel.DataModel;

public class SASTableDownloadHelperTest {

    @Test
    public void aTableDownloadedForChosenVariablesHoldsTheirColumnsAndRows() throws Exception {
        final CachedRowSet data = RowSetProvider.newFactory().createCachedRowSet();
        RowSetMetaDataImpl md = new RowSetMetaDataImpl();
        md.setColumnCount(2);
        md.setColumnName(1, "MAKE");
        md.setColumnType(1, Types.VARCHAR);
        md.setColumnName(2, "PRICE");
        md.setColumnType(2, Types.DOUBLE);
        data.setMetaData(md);
        // A row is added by moving to the insert row, filling it, inserting it and returning;
        // beforeFirst then makes a reader's first next() land on that row.
        data.moveToInsertRow();
        data.updateString(1, "Audi");
        data.updateDouble(2, 3.0);
        data.insertRow();
        data.moveToCurrentRow();
        data.beforeFirst();
        // the table's SAS session: the row count query fails, so the helper reads up to its default
        SASService sas = (SASService) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { SASService.class },
                (proxy, method, args) -> {
                    if (method.getName().equals("submitSQLQuery")) {
                        if (((String) args[0]).contains("count(*)"))
                            throw new SQLException("no count");
                        return (ResultSet) data;
                    }
                    // symget answers "0" for any macro variable asked for.
                    if (method.getName().equals("symget"))
                        return "0";
                    // Boolean methods get false, because a proxy returning null for a primitive
                    // return type throws NullPointerException. Every other method gets null.
                    return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                });

        DataModel model = new SASTableDownloadHelper(sas, "WORK.CARS", new String[] { "MAKE", "PRICE" }).downloadData(false);

        assertEquals(2, model.getNumVars());
        assertEquals("MAKE", model.getVarName(0));
        // One observation comes back even though the count query failed, because the row set holds
        // a single row.
        assertEquals(1, model.getNumObs());
        assertEquals("Audi", model.getValue(0, 0));
    }
}
