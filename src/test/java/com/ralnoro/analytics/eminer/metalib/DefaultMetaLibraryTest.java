/*
 * Tests DefaultMetaLibrary over proxied SASService and ResultSet objects. A failed library query
 * must surface as MetadataReadException and must not be remembered, so the next getLibraries
 * queries the session again. Catalog entries read from a one-row result must work as hash set
 * members and print as a four-part dotted name.
 */
package com.ralnoro.analytics.eminer.metalib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Proxy;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

import com.ralnoro.analytics.eminer.SASService;
import com.ralnoro.analytics.eminer.exception.MetadataReadException;

/** The libraries of a SAS session, as the table selection dialog lists them. */
public class DefaultMetaLibraryTest {

    @Test
    public void theLibrariesAreReadAgainAfterAFailedRead() throws Exception {
        // A one-element array, so the lambda can count queries despite needing an effectively
        // final variable.
        final int[] queries = { 0 };
        // an empty list of libraries
        final ResultSet noRows = (ResultSet) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { ResultSet.class }, (proxy, method, args) -> "next".equals(method.getName()) ? false : null);
        // a session whose first library query fails
        SASService sas = (SASService) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { SASService.class },
                (proxy, method, args) -> {
                    if ("doesTableExist".equals(method.getName()))
                        return false;
                    // Only the first submitSQLQuery throws (the counter becomes 1); the second and
                    // later ones get the empty result.
                    if ("submitSQLQuery".equals(method.getName()) && ++queries[0] == 1)
                        throw new SQLException("The server is busy.");
                    return "submitSQLQuery".equals(method.getName()) ? noRows : null;
                });
        DefaultMetaLibrary metalib = new DefaultMetaLibrary(sas);
        try {
            metalib.getLibraries();
            fail("the failed read was not reported");
        } catch (MetadataReadException expected) {
        }

        metalib.getLibraries();
        // Two queries prove that the second getLibraries ran the query again after the failure.
        assertEquals(2, queries[0]);
    }

    @Test
    public void theEntriesOfACatalogCanBeKeptInASetAndPrinted() throws Exception {
        // one row of sashelp.vcatalg: libname, memname, memtype, objname, objtype, objdesc, created, modified
        final Object[] row = { "WORK", "FORMATS", "CATALOG", "GENDER ", "FORMATC ", "Gender labels", null, null };
        final int[] next = { 0 };
        final ResultSet entries = (ResultSet) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { ResultSet.class }, (proxy, method, args) -> {
                    switch (method.getName()) {
                    // True only on the first call, so exactly one row is read.
                    case "next": return ++next[0] == 1;
                    // A column index is 1-based, as in JDBC: getString(4) gives row[3], "GENDER ".
                    // A column label always gives row[5], the description.
                    case "getString": return args[0] instanceof Integer ? row[(Integer) args[0] - 1] : row[5];
                    default: return null;
                    }
                });
        SASService sas = (SASService) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { SASService.class },
                (proxy, method, args) -> "submitSQLQuery".equals(method.getName()) ? entries : null);
        Library work = (Library) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Library.class },
                (proxy, method, args) -> "getName".equals(method.getName()) ? "WORK" : null);
        CatalogEntry[] formats = new CatalogImpl("FORMATS", new DefaultMetaLibrary(sas), work).getEntries();

        Set<CatalogEntry> set = new HashSet<CatalogEntry>(Arrays.asList(formats));
        assertTrue(set.contains(formats[0]));
        // The trailing blanks of "GENDER " and "FORMATC " are trimmed in the printed name.
        assertEquals("WORK.FORMATS.GENDER.FORMATC", formats[0].toString());
    }
}
