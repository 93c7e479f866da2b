/*
 * Builds one metadata row for WORK.CARS, with a null label and null dates, in a CachedRowSet. A
 * MiningWorkspace proxy answers every submitSQLQuery with that row set and every other method with
 * null. The test checks that the General tab model shows an empty string for the label and "3" for
 * the observation count. The client locale is set to English for the test and restored afterwards.
 */
package com.ralnoro.analytics.eminer.visuals;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.Locale;

import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetMetaDataImpl;
import javax.sql.rowset.RowSetProvider;

import org.junit.Test;

import com.ralnoro.analytics.eminer.MiningWorkspace;

public class TableMetaModelTest {

    @Test
    public void theGeneralTabOfATableWithoutALabelShowsAnEmptyLabel() throws Exception {
        String[] names = { "LIBNAME", "MEMNAME", "MEMTYPE", "MEMLABEL", "TYPEMEM", "ENGINE", "CRDATE", "MODATE", "NOBS", "NCOLS", "ROLE" };
        final CachedRowSet meta = RowSetProvider.newFactory().createCachedRowSet();
        RowSetMetaDataImpl md = new RowSetMetaDataImpl();
        md.setColumnCount(names.length);
        for (int i = 0; i < names.length; i++) {
            md.setColumnName(i + 1, names[i]);
            // Indexes 6 and 7 (CRDATE, MODATE) are timestamps, 8 and 9 (NOBS, NCOLS) are doubles,
            // and all other columns are strings.
            md.setColumnType(i + 1, i == 6 || i == 7 ? Types.TIMESTAMP : i == 8 || i == 9 ? Types.DOUBLE : Types.VARCHAR);
        }
        meta.setMetaData(md);
        meta.moveToInsertRow();
        meta.updateString(1, "WORK");
        meta.updateString(2, "CARS");
        meta.updateString(3, "DATA");
        // A null MEMLABEL is the case under test.
        meta.updateNull(4);
        meta.updateString(5, "DATA");
        meta.updateString(6, "V9");
        // Both dates are left null, so the tab must also cope with missing timestamps.
        meta.updateNull(7);
        meta.updateNull(8);
        meta.updateDouble(9, 3);
        meta.updateDouble(10, 2);
        meta.updateString(11, "RAW");
        meta.insertRow();
        meta.moveToCurrentRow();
        meta.beforeFirst();
        MiningWorkspace workspace = (MiningWorkspace) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { MiningWorkspace.class },
                (proxy, method, args) -> method.getName().equals("submitSQLQuery") ? (ResultSet) meta : null);

        // as the Table Properties dialog builds its General tab, in a client started with emclient.user.language=en
        Locale locale = Main.clientLocale;
        // Main.clientLocale is static and shared, hence the restore in finally.
        Main.clientLocale = Locale.ENGLISH;
        try {
            TableMetaModel model = new TableMetaModel("WORK.CARS", "WORK._TMETA", workspace);

            // The null label must show as an empty string in the value column, not as null.
            assertEquals("", model.getValueAt(2, 1));
            // NOBS, stored as the double 3, must display as "3"; NCOLS holds 2, so only NOBS
            // matches this value.
            assertEquals("3", model.getValueAt(7, 1));
        } finally {
            Main.clientLocale = locale;
        }
    }
}
