/*
 * Checks that clearing the path up to a node empties the properties of the node upstream of it,
 * and that properties set afterwards survive a flush.
 */
package com.ralnoro.analytics.eminer.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.junit.Test;

/** The node graph of a diagram. */
public class MiningDGraphImplTest {

    @Test
    public void aClearedPathReadsEmptyAndTakesNewProperties() {
        MiningDGraphImpl graph = new MiningDGraphImpl();
        MiningNodeImpl parent = new MiningNodeImpl("DataSource", "Ids", 0, 0, "Data");
        MiningNodeImpl child = new MiningNodeImpl("ControlPoint", "CtrlPt", 1, 1, "Point");
        graph.add(parent);
        graph.add(child);
        // Makes the data source the parent of the control point, so clearing up to CtrlPt reaches
        // the parent.
        graph.connect(parent, child);
        parent.setProperties(Collections.singletonMap("Notes", "old"));

        graph.clearPathUpTo("CtrlPt");

        assertTrue(parent.getProperties().isEmpty());
        parent.setProperties(Collections.singletonMap("Notes", "new"));
        graph.flush();
        assertEquals("new", parent.getProperties().get("Notes"));
    }
}
