/*
 * Tests MiningDataSourceWIPImpl and VariablesModelWIPImpl against proxy fakes of the mid-tier and
 * SAS services. One test checks that two properties changed in one call both keep their new
 * values. Another checks that a role set by variable name is committed as a row of name and value
 * pairs. The last checks that a failure from data source creation reaches the caller as
 * ApplicationException.
 */
package com.ralnoro.analytics.eminer.impl;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.ralnoro.analytics.eminer.SASService;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.midtier.client.MiningDataSourceCreationInterface;
import com.ralnoro.analytics.eminer.midtier.client.MiningDataSourceExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.MiningDataSourceServiceInterface;
import com.ralnoro.analytics.eminer.midtier.client.common.DataTable;
import com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair;
import com.ralnoro.analytics.eminer.midtier.client.common.Properties;
import com.ralnoro.analytics.eminer.midtier.client.common.VariableAttribute;
import com.ralnoro.analytics.eminer.midtier.client.common.VariableAttributes;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDataSourcePath;

/** A data source's properties as the property sheet sets them. */
public class MiningDataSourceWIPImplTest {

    @Test
    public void aNewRoleAndSegmentSetTogetherAreBothKept() throws Exception {
        final Properties stored = new Properties();
        // Before the change, the stored properties have Role RAW.
        for (String[] p : new String[][] { { "Id", "IDS" }, { "Name", "HMEQ" }, { "Role", "RAW" }, { "Segment", "" } }) {
            NameValuePair nv = new NameValuePair();
            nv.setName(p[0]);
            nv.setValue(p[1]);
            stored.getProperty().add(nv);
        }
        // the mid-tier service: answers the stored properties, takes every change
        MiningDataSourceServiceInterface service = (MiningDataSourceServiceInterface) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] { MiningDataSourceServiceInterface.class },
                (proxy, method, args) -> "getProperties".equals(method.getName()) ? stored : null);
        MiningDataSourceWIPImpl dataSource = new MiningDataSourceWIPImpl(new MiningDataSourcePath(), null, service);

        Map<String, String> changes = new HashMap<String, String>();
        changes.put("Role", "TRAIN");
        changes.put("Segment", "S1");
        // Both changes go in one call. The assertions check that neither change overwrites the
        // other.
        dataSource.setProperties(changes);

        assertEquals("TRAIN", dataSource.getProperties().get("Role"));
        assertEquals("S1", dataSource.getProperties().get("Segment"));
    }

    @Test
    public void aRoleSetByVariableNameIsCommittedWithItsRow() throws Exception {
        final Object[][] rows = { { "AGE", "INPUT" }, { "INCOME", "INPUT" } };
        final int[] at = { 0 };
        ResultSet resultSet = (ResultSet) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { ResultSet.class }, (proxy, method, args) -> {
                    switch (method.getName()) {
                    // getRow always answers 2, whatever the cursor position. Cursor moves fall to
                    // the default and answer true.
                    case "getRow": return rows.length;
                    // absolute records the 1-based row position that getObject reads from.
                    case "absolute": at[0] = (Integer) args[0]; return true;
                    // Row and column are both 1-based: after absolute(2), getObject(1) is
                    // "INCOME".
                    case "getObject": return rows[at[0] - 1][(Integer) args[0] - 1];
                    default: return method.getReturnType() == boolean.class ? true : null;
                    }
                });
        DataTable columns = new DataTable();
        columns.setVariableAttributes(new VariableAttributes());
        for (String name : new String[] { "NAME", "ROLE" }) {
            VariableAttribute attribute = new VariableAttribute();
            attribute.setName(name);
            // Both columns are declared type "C".
            attribute.setType("C");
            columns.getVariableAttributes().getVariableAttribute().add(attribute);
        }
        final List<DataTable> committed = new ArrayList<DataTable>();
        SASService sas = (SASService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { SASService.class }, (proxy, method, args) -> {
                    // Each table passed to commitChange is captured for the assertions.
                    if ("commitChange".equals(method.getName()))
                        committed.add((DataTable) args[0]);
                    return null;
                });
        VariablesModelWIPImpl model = new VariablesModelWIPImpl(resultSet, columns, null, sas);

        // Only INCOME gets ROLE REJECTED; AGE is left as it was.
        model.setAttributes("ROLE", "REJECTED", new String[] { "INCOME" });
        model.commitChanges();

        // The pair order follows the columns table, NAME then ROLE. The first committed row is
        // expected to be INCOME, so the unchanged AGE row must not come before it.
        List<NameValuePair> row = committed.get(0).getTableRows().get(0).getDataRow();
        assertEquals("INCOME", row.get(0).getValue());
        assertEquals("REJECTED", row.get(1).getValue());
    }

    @Test(expected = ApplicationException.class)
    public void aCommitThatTheDataSourceCreationRefusesIsReportedToTheCaller() throws Exception {
        MiningDataSourceCreationInterface creation = (MiningDataSourceCreationInterface) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] { MiningDataSourceCreationInterface.class },
                (proxy, method, args) -> {
                    // Every call on the creation service throws, wrapping the cause in
                    // MiningDataSourceExceptionHolder.
                    throw new MiningDataSourceExceptionHolder(new IllegalStateException("table is locked"));
                });
        DataTable columns = new DataTable();
        columns.setVariableAttributes(new VariableAttributes());
        // This constructor takes no result set and no SAS service, but it takes the creation
        // service and a table name.
        VariablesModelWIPImpl model = new VariablesModelWIPImpl(null, columns, null, null, creation, "WORK.COLUMNMETABAK");

        // No edits are made. The test expects commitChanges still to reach the creation service
        // and report its failure as ApplicationException.
        model.commitChanges();
    }
}
