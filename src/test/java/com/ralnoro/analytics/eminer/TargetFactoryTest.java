/*
 * Tests TargetFactory and TargetLevel against a SASService faked by a dynamic proxy. The fake
 * records submitted code, answers SQL queries from fixed rows and reports that no table exists.
 * The first test sets up a profile whose decision tables are absent, checks that the profile is
 * invalid, then saves and checks that no submitted code builds the profile data set. The second
 * checks the rounding of a level's data prior.
 */
package com.ralnoro.analytics.eminer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.lang.reflect.Proxy;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class TargetFactoryTest {

    /** A data source's target profile dialog saved with no valid profile (its decision tables are gone). */
    @Test
    public void savingWithNoValidProfileLeavesTheProfileDataSetAlone() throws Exception {
        List<String> submitted = new ArrayList<String>();
        SASService sas = sas(submitted);

        Map<String, Object> profile = new HashMap<String, Object>();
        profile.put("ID", 1);
        profile.put("DecData", "EMDS.DS1_D1");
        profile.put("DecMeta", "EMDS.DS1_M1");
        Map<String, Object> profileMeta = new HashMap<String, Object>();
        // The key BAD matches the single class target that the fake columns query returns, so the
        // profile attaches to that target.
        profileMeta.put("BAD", new ArrayList<Object>(Collections.singletonList(profile)));

        TargetFactory factory = new TargetFactory();
        factory.setup("LIB.CUSTOMERS", "EMDS.DS1_CM", profileMeta, sas);
        assertEquals(1, factory.getValidTargets().length);
        assertFalse(factory.getValidTargets()[0].getProfiles()[0].isValid());

        factory.saveProfiles("EMDS.DS1_TP", "EMDS.DS1_D", "EMDS.DS1_M", sas);
        for (String code : submitted) {
            // The code is the failure message, so a failing run shows the offending submission.
            assertFalse(code, code.toUpperCase().contains("DATA EMDS.DS1_TP"));
        }
    }

    @Test
    public void aLevelWithNoAdjustedPriorSetHasItsRoundedDataPriorAsAdjustedPrior() {
        TargetLevel level = new TargetLevel("1");
        level.setDataPrior(0.123456);
        // 0.123456 rounded to four places is 0.1235. The delta of 0.0 demands that exact double.
        assertEquals(0.1235, level.getAdjustedPrior(), 0.0);
    }

    /** The workspace: the columns metadata holds one class target, BAD, and no cost variable. */
    private static SASService sas(final List<String> submitted) {
        return (SASService) Proxy.newProxyInstance(SASService.class.getClassLoader(), new Class[] {SASService.class},
                (proxy, method, args) -> {
                    // Dispatch is by method name. Any other SASService method returns null, so a
                    // method with a primitive return type would fail if called.
                    switch (method.getName()) {
                    case "submitSASCode":
                        submitted.add((String) args[0]);
                        return new SASServiceStatus(0);
                    case "submitSQLQuery":
                        String sql = (String) args[0];
                        // A query selecting NEWNAME fails, as if the metadata table had no such
                        // column.
                        if (sql.startsWith("SELECT NEWNAME"))
                            throw new SQLException("no NEWNAME column");
                        if (sql.contains("ROLE='TARGET'"))
                            return rows(Collections.singletonList(new Object[] {"BAD", "BINARY", "N", "Bad", "", "ASC"}));
                        return rows(Collections.<Object[]>emptyList());
                    case "doesTableExist":
                        return false;
                    default:
                        return null;
                    }
                });
    }

    private static ResultSet rows(final List<Object[]> rows) {
        final Iterator<Object[]> it = rows.iterator();
        // A one-element array holds the current row, because the lambda can only capture
        // effectively final variables yet must replace the row on each next().
        final Object[][] row = new Object[1][];
        return (ResultSet) Proxy.newProxyInstance(ResultSet.class.getClassLoader(), new Class[] {ResultSet.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                    case "next":
                        // After the last row, next() stores null and returns false, ending the
                        // caller's loop.
                        row[0] = it.hasNext() ? it.next() : null;
                        return row[0] != null;
                    case "getString":
                        // JDBC column indexes start at 1, so getString(1) reads element 0; for the
                        // BAD row that is "BAD".
                        return (String) row[0][(Integer) args[0] - 1];
                    default:
                        return null;
                    }
                });
    }
}
