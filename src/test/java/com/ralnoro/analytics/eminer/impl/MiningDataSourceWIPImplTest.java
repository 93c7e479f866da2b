package com.ralnoro.analytics.eminer.impl;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import com.ralnoro.analytics.eminer.midtier.client.MiningDataSourceServiceInterface;
import com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair;
import com.ralnoro.analytics.eminer.midtier.client.common.Properties;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDataSourcePath;

/** A data source's properties as the property sheet sets them. */
public class MiningDataSourceWIPImplTest {

    @Test
    public void aNewRoleAndSegmentSetTogetherAreBothKept() throws Exception {
        final Properties stored = new Properties();
        // Segment starts empty; Role starts as RAW.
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
        // The proxy returns the same stored object to every getProperties call and null to every
        // other call.
        MiningDataSourceWIPImpl dataSource = new MiningDataSourceWIPImpl(new MiningDataSourcePath(), null, service);

        Map<String, String> changes = new HashMap<String, String>();
        changes.put("Role", "TRAIN");
        changes.put("Segment", "S1");
        // Both changes go in one call; neither may overwrite or drop the other.
        dataSource.setProperties(changes);

        assertEquals("TRAIN", dataSource.getProperties().get("Role"));
        assertEquals("S1", dataSource.getProperties().get("Segment"));
    }
}
